/*
 * Orders Vector2D objects by descending numero, computed by subtracting the two values.
 */
package com.acme.algebralineal_1_new;

import java.util.Comparator;

public class Compara_Num_Vector2D_OrdenInverso implements Comparator<Vector2D> {
    @Override
    public int compare(Vector2D v1, Vector2D v2) {
        return  (v2.numero - v1.numero);
    }
}
