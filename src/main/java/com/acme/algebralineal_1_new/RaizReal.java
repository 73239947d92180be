/*
 * Holds a double root with a multiplicity that starts at 1. equals and compareTo treat values
 * closer than 1e-6 as equal; beyond that, order is the sign of the difference.
 */
package com.acme.algebralineal_1_new;

public class RaizReal implements Comparable {
    double valor;
    int multiplicidad;
    final double PRECISION = 1.0E-6;

    RaizReal() {
        multiplicidad = 1;
    }

    RaizReal(double raiz) {
        this.valor = raiz;
        multiplicidad=1;
    }

    @Override
    public RaizReal clone() {
        RaizReal copia = new RaizReal();
        copia.valor = this.valor;
        copia.multiplicidad = this.multiplicidad;
        return copia;
    }

    @Override
    public int compareTo(Object o) {
        int res=-1;
        if (this.equals(o)) {
            res = 0;
        }
        else {
            double z = this.valor - ((RaizReal) o).valor;
            if (z > 0.0) {
                res = 1;
            }
            else /*(z<0)*/ {
                res = -1;
            }
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        // Differences under PRECISION count as equal, so 1.0000001 equals 1.0.
        return (o instanceof RaizReal) && (Math.abs(((RaizReal) o).valor - this.valor) < PRECISION);
    }

    @Override
    public String toString() {
        // Shows two decimals: 1.236 gives round(123.6) / 100.0 = 1.24.
        return String.valueOf(Math.round(100*this.valor)/100.0);
    }
}
