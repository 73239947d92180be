/*
 * Orders Recta2D objects by descending numero, computed by subtracting the two values.
 */
package com.acme.algebralineal_1_new;

import java.util.Comparator;

public class Compara_Num_Recta2D_OrdenInverso implements Comparator<Recta2D> {
    @Override
    public int compare(Recta2D r1, Recta2D r2) {
        return  (r2.numero - r1.numero);
    }
}
