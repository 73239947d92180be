/*
 * Holds a rational root with a multiplicity that starts at 1, and orders and compares values by
 * the sign of their Racionales difference, so equal fractions match whatever their form.
 * Multiplicity plays no part in comparison or equality.
 */
package com.acme.algebralineal_1_new;

public class RaizRacional implements Comparable {
    Racionales valor;
    int multiplicidad;

    private RaizRacional() {
        valor = Racionales.toRational(0);
        multiplicidad = 1;
    }

    RaizRacional(Racionales raiz) {
        // The argument is reduced in place and stored itself, not copied, so later changes to it
        // show here.
        raiz.simplifica();
        this.valor = raiz;
        multiplicidad=1;
    }

    @Override
    public RaizRacional clone() {
        RaizRacional copia = new RaizRacional();
        // copia gives the clone its own value object, independent of this one.
        copia.valor = this.valor.copia();
        copia.multiplicidad = this.multiplicidad;
        return copia;
    }
    @Override
    public int compareTo(Object o) {
        return ((Racionales.resta(this.valor, ((RaizRacional) o).valor).esPositivo()) ? 1 :
                (   (Racionales.resta(this.valor, ((RaizRacional) o).valor).esNegativo()) ? -1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof RaizRacional) && Racionales.resta(this.valor, ((RaizRacional) o).valor).esNulo();
    }

    @Override
    public int hashCode() {
        // Equality is decided by the difference of values, so every root shares one hash.
        return 0;
    }

    @Override
    public String toString() {
        return this.valor.toString();
    }


}
