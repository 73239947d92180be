package com.acme.algebralineal_1_new;

import java.util.Scanner;

// toda la declaración de los métodos**********************************
// para dato numérico o racional y otros tipos de datos *************
abstract class Dato {
    // lector compartido de teclado, para no perder la entrada ya leída
    private static final Scanner TECLADO = new Scanner(System.in);

    // método para eliminar valores repetidos de un
    // campo de valores, devolviendo un campo
    // sin los valores repetidos**************************
    static double[] eliminaRepetidos(double[] d) {
        // tamaño del campo original
        int i, j, n = d.length;
        // el campo valores se declara del mismo tamaño que d, aunque
        // inicialmente no se usen todas sus casillas
        double[] val = new double[n];
        // se usará cuenta para llevar un contador de casillas
        // ocupadas dentro de val
        boolean repe;
        int cuenta = 0;
        // The first occurrence of each value is kept and order is preserved, so {2, 1, 2, 3} gives
        // {2, 1, 3}. An empty input returns an empty array.
        for (i = 0; i < n; i++) {
            // inicialmente asume que d[i] no se encuentra
            // en el campo val, por tanto no es repetido
            repe = false;
            // comprueba si d[i] ya está en val
            for (j = 0; j < cuenta; j++) {
                // Exact comparison by difference. 0.0 and -0.0 count as the same value, but NaN
                // and infinity minus infinity give NaN, so {1, NaN, NaN} keeps all three values.
                if (d[i] - val[j] == 0) {
                    // si lo está lo marca como repetido
                    repe = true;
                }
            }
            // si d[i] no aparece dentro de val (repe sigue en falso)
            // lo incorpora a val
            if (repe == false) {
                val[cuenta] = d[i];
                // incrementa el contador de casillas ocupadas en val
                cuenta++;
            }
        }

        // reduce el tamaño de val a cuenta
        double[] acopio = new double[cuenta];
        // pone en acopio sólo la parte ocupada de val
        System.arraycopy(val, 0, acopio, 0, cuenta);
        return acopio;
    }// fin de eliminaRepetidos

    // metodo para eliminar valores repetidos de un
    // campo de valores, devolviendo un campo
    // sin los valores repetidos********************
    static Racionales[] eliminaRepetidos(Racionales[] d) {
        // tamaño del campo original
        int i, j, m, n = d.length;
        // el campo valores se declara del mismo tamaño que d, aunque
        // inicialmente todas sus casillas estén en nulo
        Racionales[] val = new Racionales[n];
        // se usará cuenta para llevar un contador de casillas
        // con valores no nulos dentro de val
        boolean repe;
        int cuenta = 0;
        for (i = 0; i < n; i++) {
            // inicialmente asume que d[i] no se encuentra
            // en el campo val, por tanto no es repetido
            repe = false;
            // comprueba si d[i] ya está en val
            for (j = 0; j < cuenta; j++) {
                // Repetition is decided by Racionales.resta and esNulo. Order and first occurrence
                // are handled as in the double version.
                if (Racionales.resta(d[i], val[j]).esNulo()) {
                    // si lo está lo marca como repetido
                    repe = true;
                }
            }
            // si d[i] no aparece dentro de val (repe sigue en falso)
            // lo incorpora a val
            if (repe == false) {
                val[cuenta] = d[i];
                // incrementa el contador de variables no nulas en val
                cuenta++;
            }
        }

        // reduce el tamaño de val a cuenta
        Racionales[] acopio = new Racionales[cuenta];
        // pone en acopio copias de la parte no nula de val
        for (m = 0; m < cuenta; m++) {
            // The result holds copia() of each kept element, not the references taken from d.
            acopio[m] = val[m].copia();
        }// fin del for
        return acopio;
    }// fin de eliminaRepetidos
     // fin de métodos eliminaRepetidos-------------------------------------

    // metodo para leer un valor desde teclado para luego ser
    // transformado a un número real (double)----------------
    static double leeDouble() {
        // para guardar la cadena que se introduzca desde teclado
        String cadena;
        // para el número final
        double valor = 0;
        // permite salir del bucle cuando el usuario teclea un número
        boolean sal;
        do {
            sal = true;
            // para leer el input del usuario
            Scanner sc = TECLADO;
            // next() reads one whitespace-delimited token, so typing "3 / 4" is read as just "3".
            cadena = sc.next();
            // le quita los espacios al principio y al final
            cadena = cadena.trim();
            // identifica en la cadena la posición del caracter /
            int pos = cadena.indexOf('/');

            // The input is split at the first '/', so "3/4" gives 0.75. The cast makes the
            // division floating point, so 1/3 gives 0.333... and not 0. A zero denominator gives
            // infinity, or NaN for 0/0.
            if (pos != -1) {
                // si se encontró /, es un racional
                String auxcadena = (cadena.substring(0, pos));
                String auxcadena2 = (cadena.substring(pos + 1));
                // A malformed fraction such as "a/2" asks again for a valid value.
                try {
                    long numerador = Long.parseLong(auxcadena);
                    long denominador = Long.parseLong(auxcadena2);
                    valor = (double) numerador / denominador;
                } catch (NumberFormatException nfe) {
                    System.out.print("Introduce un dato numérico válido: ");
                    sal = false;
                }
            } else {
                // no se encontró /, se lee como número decimal
                try {
                    valor = Double.parseDouble(cadena);
                } catch (NumberFormatException nfe) {
                    // lanza el mensaje de que su dato no es válido
                    System.out.print("Introduce un dato numérico válido: ");
                    // repite la lectura
                    sal = false;
                }
            }
        } while (!sal);
        return valor;
    } // fin de leeDouble

    // metodo para leer un valor de una cadena para luego ser
    // transformado a un número Racionales--------------------------------
    static Racionales leeRacional(String cadena)
            throws Exception {
        // le quita los espacios al principio y al final
        cadena = cadena.trim();
        // identifica en la cadena la posición del caracter /
        int pos = cadena.indexOf('/');
        Racionales r;
        if (pos != -1) {
            // si se encontró /, es un racional
            String auxcadena;
            String auxcadena2;
            auxcadena = (cadena.substring(0, pos));
            auxcadena2 = (cadena.substring(pos + 1));
            // Only the outer spaces are trimmed, so "3 / 4" throws NumberFormatException here.
            // "-3/4" parses with the sign on the numerator.
            long numerador = Long.parseLong(auxcadena);
            long denominador = Long.parseLong(auxcadena2);
            // comprueba división por cero
            if (denominador == 0) {
                // Rejects a zero denominator such as "5/0" before any Racionales is built.
                throw new Exception("División entre cero");
            }
            r = new Racionales(numerador, denominador);
        } else {
            // sin /, se convierte el número decimal a racional
            double v1 = Double.parseDouble(cadena);
            // Without '/', the text goes through Double.parseDouble, so inputs like "0.5" or "1e3"
            // are accepted and then converted by toRational.
            r = Racionales.toRational(v1);
        }
        return r;
    } // fin de leeRacional
} // fin de Dato-------------------------------------------------------
