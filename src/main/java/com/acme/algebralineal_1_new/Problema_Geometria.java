/*
 * Holds one geometry problem identified by numero with label and answer strings, and renders them
 * as display text. Ordering, equality and hashing all look only at numero, so two problems with
 * the same number count as equal.
 */
package com.acme.algebralineal_1_new;

public class Problema_Geometria implements Comparable<Object>{
    private String ejercicio, datos,solucion,solucionMV,datosMV;
    int numero;
    private Problema_Geometria() {} ;

    Problema_Geometria(int n) {
        numero=n;
    } ;

    @Override
    public Problema_Geometria clone() {
        return copia();
    }

    /**
     * eje must hold at least three labels, used in setProblema as exercise title, data heading and
     * solution heading, in that order.
     */
    Problema_Geometria(int n, String dat,String sol,String eje[]){
        ejercicio = eje[0];
        datos = eje[1];
        solucion = eje[2];
        numero = n;
        solucionMV=sol;
        datosMV=dat;}


@Override
public int compareTo(Object arg0) {
    Problema_Geometria ec = (Problema_Geometria)arg0;
    // Casts without checking, so comparing with any other type throws ClassCastException.
    return numero>ec.numero?1:numero<ec.numero?-1:0;
}
    public Problema_Geometria copia(){
        Problema_Geometria p = new Problema_Geometria();
        p.ejercicio = ejercicio;
        p.datos = datos;
        p.solucion = solucion;
        p.numero = numero;
        p.solucionMV=solucionMV;
        p.datosMV=datosMV;
        return p;
}

 @Override
    public boolean equals(Object obj) {
        return obj instanceof Problema_Geometria && ((Problema_Geometria) obj).numero == numero;
    }

    @Override
    public int hashCode() {
        return numero;
    }

    public String setProblema(boolean ej, boolean dat) {

        // The solution is always included; ej adds the numbered title and dat the data, each part
        // wrapped in $$ delimiters, and a dotted rule closes the text.
        String p, sol, dat_s, eje_s;
        eje_s = "$$"+ejercicio+" \\;"+numero+"$$" ;
        dat_s = "$$"+datos+": $$" + datosMV;
        sol = "$$"+solucion+": $$" + solucionMV;
        p = "";
        if( ej ) p = p + eje_s;
        if (dat) p= p+ dat_s;
        p+= sol;
       p+= "$$ \u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7 $$";
       return p;
    }
}
