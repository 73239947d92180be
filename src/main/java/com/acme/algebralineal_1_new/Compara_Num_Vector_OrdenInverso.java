/*
 * Orders Vector objects by descending numero, computed by subtracting the two values.
 */
package com.acme.algebralineal_1_new;

import java.util.Comparator;

public class Compara_Num_Vector_OrdenInverso implements Comparator<Vector> {
    @Override
    public int compare(Vector v1, Vector v2) {
        return  (v2.numero - v1.numero);
    }
}
