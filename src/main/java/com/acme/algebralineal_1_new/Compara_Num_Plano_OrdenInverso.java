/*
 * Orders Plano objects by descending numero, computed by subtracting the two values.
 */
package com.acme.algebralineal_1_new;

import java.util.Comparator;

public class Compara_Num_Plano_OrdenInverso implements Comparator<Plano> {
    @Override
    public int compare(Plano p1, Plano p2) {
        return  (p2.numero - p1.numero);
    }
}
