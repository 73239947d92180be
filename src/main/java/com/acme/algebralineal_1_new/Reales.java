/*
 * Represents a number of the form rational + √radical, with a char label, and stores its double
 * value when it is built.
 */
package com.acme.algebralineal_1_new;

/*************/
/** Reales  */
/**************/

public class Reales {

    char nombre = ' ';
    Racionales parteRacional;
    Racionales parteRadical;
    Racionales coeficienteRadical;
    long indiceRadical;
    double valor;

    /**
     * Rejects a negative radicand by throwing an Exception. The inputs are copied before reducing,
     * so the caller's objects stay unchanged.
     */
    Reales (Racionales parteRacionalNumero, Racionales parteDelRadical, char nom) throws Exception {
        if (parteDelRadical.esNegativo()) {
            throw new Exception ("El n\u00famero es Complejo");
        }
        nombre = nom;

        parteRacional = parteRacionalNumero.copia();
        parteRadical = parteDelRadical.copia();
        parteRacional.simplifica();
        parteRadical.simplifica();
        valor = Racionales.toDouble(parteRacional);
        if (!parteRadical.esNulo()) {
            valor += Math.sqrt(Racionales.toDouble(parteRadical));
        }
        // This runs after valor is set, so valor keeps the original radicand.
        if (esReal(parteRadical.denom)) {
            parteRadical.num *= parteRadical.denom;
        }
    }

    /**
     * True when numero is not a perfect square: 2 gives true and 4 gives false.
     */
    public boolean esReal(long numero) {
        double raizCuadrada = Math.sqrt(numero);
        return (!(raizCuadrada-Math.floor(raizCuadrada)==0.0));
    }

}
