/*
 * Orders Punto2D objects by descending numero, computed by subtracting the two values.
 */
package com.acme.algebralineal_1_new;

import java.util.Comparator;

public class Compara_Num_Punto2D_OrdenInverso implements Comparator<Punto2D> {
    @Override
    public int compare(Punto2D p1, Punto2D p2) {
        return  (p2.numero - p1.numero);
    }
}
