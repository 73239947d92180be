/*
 * Holds an integer root value with a multiplicity count that starts at 1. Ordering, equality and
 * hashing look only at the value, so entries with equal values but different multiplicities are
 * equal; the hash is the usual long hash, which keeps it consistent with equals.
 */
package com.acme.algebralineal_1_new;

public class RaizEntera implements Comparable {
    long valor;
    int multiplicidad;

    private RaizEntera() {
        multiplicidad=1;
    }

    RaizEntera(long raiz) {
        this.valor = raiz;
        multiplicidad=1;
    }

    @Override
    public RaizEntera clone() {
        // Copies both fields through the private constructor.
        RaizEntera copia = new RaizEntera();
        copia.valor = this.valor;
        copia.multiplicidad = this.multiplicidad;
        return copia;
    }
    @Override
    public int compareTo(Object o) {
        return ((this.valor > ((RaizEntera) o).valor) ? 1 : (   (this.valor <((RaizEntera) o).valor) ? -1 : 0));
    }



    @Override
    public boolean equals(Object o) {
        return (o instanceof RaizEntera) && ((RaizEntera) o).valor == this.valor;
    }

    @Override
    public int hashCode() {
        return (int) (valor ^ (valor >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(this.valor);
    }


}
