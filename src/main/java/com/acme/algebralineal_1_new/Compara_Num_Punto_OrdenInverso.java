/*
 * Orders Punto objects by descending numero, computed by subtracting the two values.
 */
package com.acme.algebralineal_1_new;

import java.util.Comparator;

public class Compara_Num_Punto_OrdenInverso implements Comparator<Punto> {
    @Override
    public int compare(Punto p1, Punto p2) {
        return  (p2.numero - p1.numero);
    }
}
