/*
 * Orders Recta objects by descending numero, computed by subtracting the two values.
 */
package com.acme.algebralineal_1_new;

import java.util.Comparator;

public class Compara_Num_Recta_OrdenInverso implements Comparator<Recta> {
    @Override
    public int compare(Recta r1, Recta r2) {
        return  (r2.numero - r1.numero);
    }
}
