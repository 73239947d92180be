/*
 * Turns matrices, polynomials, linear systems with or without a parameter, and point-to-line or
 * point-to-plane distances into LaTeX text for MathView widgets, then loads that text into the
 * views and shows them after a delay. The builders write LaTeX, wrapped in '$$…$$' when a
 * displayMode or dolar flag asks for it or when the result has several blocks. The …Katex and
 * pasa… methods rewrite that text afterwards: they add row gaps, turn ':' into '|', and convert
 * Greek letters and '·'. Calls share state through static fields. resuelveYSetSolucionSistemaQMV
 * or setSolucionGeneralSistemaPTRoucheMV sets sistemaActual, which teormaRouche,
 * setSolucionSistemaQMV and the Cramer helpers read afterwards. For a parametric system,
 * setSolucionGeneralSistemaPTRoucheMV must run before setSolucionSistemaPMV_Met_Inversa_Cramer,
 * because it chooses kNoCritico and fills ApCramer, BpCramer, TRouche and the classification flags
 * that method uses.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The class is abstract and every member is static, so it is used through the class name. The
 * static fields below carry results from one call to the next, so a call made out of order reads
 * whatever the previous system left behind.
 */
public abstract class Mathview {

    /**
     * These character constants serve as case labels in letraGriegaALatex and letraGriegaAMathJax,
     * where each one selects the LaTeX command written for it.
     */
    static final char alfa = 0x3B1;
    static final char beta = 0x3B2;
    static final char gamma = 0x3B3;
    static final char delta = 0x3B4;
    static final char epsilon = 0x3B5;
    static final char pi = 0x3C0;
    static final char fi = 0xED;
    static final char sigma = 0xE5;

    /**
     * This is the row break written between array rows. In memory the text holds a single
     * backslash, ' \newline ', and the trailing space is part of it.
     */
    public static String saltoLin = " \\newline ";
    /**
     * This is the regular-expression form of saltoLin. Its doubled backslash matches the single
     * one, so it finds ' \newline' without the trailing space, which stays in the text after a
     * replacement.
     */
    public static String saltoLinBuscar = " \\\\newline";
    /**
     * This is the replacement text for replaceAll. Each pair of backslashes yields one, so a
     * matched row break becomes ' \medskip \\ ', a LaTeX row break followed by a medium gap.
     */
    public static String saltoLinLatex = " \\\\medskip \\\\\\\\ ";
    /**
     * This is the same as saltoLinLatex but with a big gap. It is used where saltoLinLatex serves
     * as the pattern, so it can only upgrade rows that already carry ' \medskip \\ '.
     */
    public static String saltoLinLatexGrande = " \\\\bigskip \\\\\\\\ ";

    /**
     * In pasaMathJaxALatex this text appears in both the pattern and the replacement. There its
     * doubled backslashes act as escapes, so it matches and writes '\ \' between two '$$' pairs.
     */
    public static String espacioVerticalEntreLineas = "\\\\ \\\\";

    /**
     * TRouche holds the rank text ('T. R.: rg(A)=…, rg(A')=…' plus the classification) built by
     * setSolucionGeneralSistemaPTRoucheMV. setSolucionSistemaPMV_Met_Inversa_Cramer appends it
     * again, so the builder must run first.
     */
    static String TRouche;

    /**
     * kNoCritico is a parameter value that is not a critical value, chosen by
     * setSolucionGeneralSistemaPTRoucheMV, and it holds -1 until then.
     * setMatrizPMaxMenorDestacadoMV and the Cramer branches substitute it to read ranks and
     * linearly independent rows and columns.
     */
    static Racionales kNoCritico = Racionales.toRational(-1.0);
    /**
     * ApCramer and BpCramer are filled by setSolucionGeneralSistemaPTRoucheMV. With no degrees of
     * freedom they hold the whole coefficient matrix and the independent terms. Otherwise they
     * hold the linearly independent columns and the remaining columns.
     * setSolucionSistemaPMV_Met_Inversa_Cramer reads them.
     */
    static MatricesP ApCramer;
    static MatricesP BpCramer;
    /**
     * Aampl is the last rational matrix obtained by substituting the parameter, set in
     * setSolucionGeneralSistemaPTRoucheMV and in the Racionales overload of
     * setSolucionParticularSistemaPMV.
     */
    public static MatricesQ Aampl;
    /**
     * X receives the result of SistemaQ.resolver for the last system solved by the public
     * resuelveYSetSolucionSistemaQMV. The rows written there are read from sistemaActual.X.
     */
    static MatricesQ X;

    /**
     * sistemaActual is the rational system most renderers read. It is replaced by the MatricesQ
     * overload of resuelveYSetSolucionSistemaQMV and by setSolucionGeneralSistemaPTRoucheMV. When
     * it is null, teormaRouche and setSolucionSistemaQMV_Met_Inversa_Cramer return empty text.
     */
    private static SistemaQ sistemaActual;
    /**
     * SReales is the real-valued system set by the Matrices overload of
     * resuelveYSetSolucionSistemaQMV. The double overload of
     * setSolucionParticularSistemaPTRoucheMV reads its ranks right after solving.
     */
    private static Sistema SReales = null;
    /**
     * mathView holds the last view passed to one of the setText methods, after the cast.
     */
    private static MathView mathView;
    /**
     * solFinalCramer holds the final Cramer column with one entry per unknown.
     * asignacionParametrosSistemaPMV writes Greek letters at the parameter positions and
     * solucion_Xi_CramerP writes the solved entries. solucion_X_CramerP prints the array.
     * setSolucionSistemaPMV_Met_Inversa_Cramer allocates it before any writer runs.
     */
    static String[] solFinalCramer;
    /**
     * This holds the last column text produced by solucion_X_CramerP in the non-square Cramer
     * path.
     */
    static String solFinalCramerMV;
    /**
     * setFraccionAlgebraicaMV sets this flag when it cancelled factors, moved a sign, or reduced
     * the fraction to a plain numerator. solucion_Xi_CramerP reads it and then clears it.
     */
    static boolean sePudoSimplificar;
    /**
     * These flags hold the classification of the system at kNoCritico, set together by
     * setSolucionGeneralSistemaPTRoucheMV. The incompatible flag decides whether
     * setSolucionSistemaPMV_Met_Inversa_Cramer renders a solution or only TRouche.
     */
    static boolean sistKnoCritico_es_Incompatible;
    static boolean sistKnoCritico_es_SCI;

    public static String agregarEspacioEntreFilas(String cadena){
        // Every ' \newline' becomes ' \medskip \\ ', and saltoLin's trailing space stays after it.
        // For example, '1 \newline 2' turns into '1 \medskip \\  2'.
        return cadena.replaceAll(saltoLinBuscar, saltoLinLatex);
    }

    public static String agregarEspacioEntreFilasMedSkipToBigSkip(String cadena){
        // Only rows already converted by agregarEspacioEntreFilas are found here: each ' \medskip
        // \\ ' becomes ' \bigskip \\ '.
        return cadena.replaceAll(saltoLinLatex, saltoLinLatexGrande);
    }

    /**
     * Lists, one per row, each unknown of sistemaActual whose incog flag is false together with
     * the Greek letter of its parameter, numbered from 1. With n = 3, incog {true, false, false}
     * and nParametros 2, the array holds 'x_2 = \alpha\\ x_3 = \beta'. The row break stops once
     * the count reaches nParametros, so that field is expected to equal the number of false flags.
     */
    private static String asignacionParametrosSistemaMV(boolean displayMode) {

        StringBuilder expresionMV = new StringBuilder();

        if (displayMode) expresionMV.append(" $$ ");

        expresionMV.append(" \\begin{array}{c} ");

        int contarParametros = 1;
        for (int inc = 0; inc < sistemaActual.n; inc++) {
            if (!sistemaActual.incog[inc]) {
                expresionMV.append(" x_").append(inc + 1).append(" = ").append(letraGriegaMathView(contarParametros));
                if (contarParametros < sistemaActual.nParametros) expresionMV.append("\\\\");
                contarParametros++;
            }
        }
        expresionMV.append(" \\end{array} ");
        if (displayMode) expresionMV.append(" $$ ");

        return expresionMV.toString();
    }

    /**
     * Works like asignacionParametrosSistemaMV, but takes a flag array in which a false entry
     * marks a parameter. It also stores each letter in solFinalCramer at the unknown's index, so
     * that array must already be allocated with at least parametroDeX.length entries.
     */
    private static String asignacionParametrosSistemaPMV(boolean[] parametroDeX, boolean displayMode) {

        StringBuilder expresionMV = new StringBuilder();
        int numCrit = parametroDeX.length;
        int contarParametros;
        int contarParametrosCriticos = 0;

        // The parameters are counted before writing so that the separator test can tell which
        // parameter is the last one and leave it without a trailing row break.
        for (int inc = 0; inc < numCrit; inc++) {
            if (!parametroDeX[inc]) {
                contarParametrosCriticos++;
            }
        }

        if (displayMode) expresionMV.append(" $$ ");

        expresionMV.append(" \\begin{array}{c} ");

        contarParametros = 1;
        for (int inc = 0; inc < numCrit; inc++) {
            if (!parametroDeX[inc]) {
                expresionMV.append(" x_").append(inc + 1).append(" = ").append(letraGriegaMathView(contarParametros));

                if (contarParametros < contarParametrosCriticos) expresionMV.append("\\\\");

                // These entries fill the parameter slots of the column that solucion_X_CramerP
                // prints. solucion_Xi_CramerP fills the solved slots.
                solFinalCramer[inc] = letraGriegaMathView(contarParametros);
                contarParametros++;
            }
        }

        expresionMV.append(" \\end{array} ");
        if (displayMode) expresionMV.append(" $$ ");

        return expresionMV.toString();
    }

    /**
     * The delay in milliseconds grows with the square root of the text length: round(20·√len) +
     * 120, capped at 1000. A 100-character expression waits 20·10 + 120 = 320 ms. The cap applies
     * from 1936 characters on, where 20·44 + 120 = 1000.
     */
    private static int calculaRetrasoMV(String expresion) {

        return Math.min((int) Math.round(
                20 * Math.sqrt(expresion.length())) + 120, 1000);
    }

    /**
     * Renders sistemaActual.B as a one-column parenthesised array. Each row comes from
     * convertir_fila_de_B_en_StringMV, so it is a constant plus parameter terms. saltoLin follows
     * every row, including the last.
     */
    private static String convertir_B_enBCramerString() {
        StringBuilder expresionMV = new StringBuilder();

        expresionMV.append(" \\left(\\begin{array}{c} ");

        for (int i = 0; i < sistemaActual.B.filas; i++) {
            expresionMV.append(convertir_fila_de_B_en_StringMV(sistemaActual.B, i));
            expresionMV.append(saltoLin);
        }

        expresionMV.append(" \\end{array}\\right) ");

        if (expresionMV.charAt(0) == '+')
            expresionMV = new StringBuilder(expresionMV.toString().replace("+", ""));

        return expresionMV.toString();
    }

    /**
     * This is the polynomial version of convertir_B_enBCramerString. It is used for the right-hand
     * side Bp in the non-square branch of setSolucionSistemaPMV_Met_Inversa_Cramer, and each row
     * comes from convertir_fila_de_Bp_en_StringMV.
     */
    private static String convertir_Bp_enBCramerString(MatricesP matriz) {
        StringBuilder expresionMV = new StringBuilder();

        expresionMV.append(" \\left(\\begin{array}{c} ");

        for (int i = 0; i < matriz.filas; i++) {
            expresionMV.append(convertir_fila_de_Bp_en_StringMV(matriz, i));
            expresionMV.append(saltoLin);
        }

        expresionMV.append(" \\end{array}\\right) ");

        return expresionMV.toString();
    }

    /**
     * Renders sistemaActual.XCramer as a column. In each row, column 0 is the constant and column
     * c ≥ 1 is the coefficient of letraGriegaMathView(c), so column 1 pairs with α and column 2
     * with β. The formatting rules match convertir_fila_de_B_en_StringMV.
     */
    private static String convertir_XCramerString() {
        StringBuilder expresionMV = new StringBuilder();
        StringBuilder expresionFila;
        String expresionA;
        boolean todoNulo;

        expresionMV.append(" \\left(\\begin{array}{c} ");

        for (int f = 0; f < sistemaActual.XCramer.filas; f++) {
            expresionFila = new StringBuilder();
            for (int c = 0; c < sistemaActual.XCramer.columnas; c++) {

                if (c == 0) {
                    // Only the magnitude is written here; the minus sign is added below only when
                    // the constant is shown.
                    Racionales valorAbsoluto = sistemaActual.XCramer.m[f][c].valorAbsoluto();
                    valorAbsoluto.simplifica();
                    expresionA = toStringMV(valorAbsoluto, false, false);

                    // realNulo is true when the constant is nonzero. The zero check over the other
                    // columns runs only when the constant is zero. A zero constant is therefore
                    // written as '0' only when every parameter coefficient is zero too: (0, 0, 0)
                    // shows 0, while (0, 2, 0) shows just the α term.
                    boolean realNulo = !sistemaActual.XCramer.m[f][c].esNulo();
                    todoNulo = true;
                    for (int cc = 1; cc < sistemaActual.XCramer.columnas && !realNulo; cc++) {
                        if (!sistemaActual.XCramer.m[f][cc].esNulo()) todoNulo = false;
                    }
                    if (realNulo || todoNulo) {
                        if (!sistemaActual.XCramer.m[f][c].esPositivoONulo()) {
                            expresionA = "-" + expresionA;
                        }
                        expresionFila.append(expresionA);
                    }
                } else {
                    // Zero coefficients are left out. A coefficient of magnitude one is written as
                    // the letter alone, right after the text SistemaQ.operacion gives for the
                    // entry.
                    if (!sistemaActual.XCramer.m[f][c].esNulo()) {

                        expresionFila.append(SistemaQ.operacion(sistemaActual.XCramer.m[f][c]));

                        Racionales valorAbsoluto = sistemaActual.XCramer.m[f][c].valorAbsoluto();
                        valorAbsoluto.simplifica();
                        expresionA = toStringMV(valorAbsoluto, false, false);

                        if (!sistemaActual.XCramer.m[f][c].valorAbsoluto().esLaUnidad()) {
                            expresionFila.append(expresionA);
                        }

                        expresionFila.append(letraGriegaMathView(c));
                    }
                }
            }
            // A leading '+' is dropped when the row starts with a parameter term. The row text
            // cannot be empty here, because the constant is written whenever every other entry is
            // zero.
            if (expresionFila.charAt(0) == '+')
                expresionFila = new StringBuilder(expresionFila.substring(1));

            expresionMV.append(expresionFila);

            expresionMV.append(saltoLin);
        }

        expresionMV.append(" \\end{array}\\right) ");

        return expresionMV.toString();
    }

    /**
     * This is the polynomial analogue of convertir_XCramerString, used for the product matrix in
     * the inverse method. Each row is a constant polynomial followed by polynomial coefficients of
     * α, β and so on. Signs come from the text setPolinomioSimpleMV writes.
     */
    private static String convertir_XpCramerString(MatricesP matriz) {
        String expresionA = "";
        boolean todoNulo;

        StringBuilder expresionMV = new StringBuilder();
        StringBuilder expresionFila;

        expresionMV.append(" \\left(\\begin{array}{c} ");

        for (int f = 0; f < matriz.filas; f++) {
            expresionFila = new StringBuilder();
            for (int c = 0; c < matriz.columnas; c++) {

                if (c == 0) {

                    Polinomios valorAbsoluto = matriz.mP[f][c].copiaPolinomio();
                    valorAbsoluto.grado();
                    try {
                        expresionA = setPolinomioSimpleMV(valorAbsoluto, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // As above, realNulo is true for a nonzero constant polynomial. A zero
                    // constant is shown only when the whole row is zero.
                    boolean realNulo = !matriz.mP[f][c].esPolinomioNulo();
                    todoNulo = true;
                    for (int cc = 1; cc < matriz.columnas && !realNulo; cc++) {
                        if (!matriz.mP[f][cc].esPolinomioNulo()) todoNulo = false;
                    }
                    if (realNulo || todoNulo) {
                        expresionFila.append(expresionA);
                    }
                } else {
                    if (!matriz.mP[f][c].esPolinomioNulo()) {

                        Polinomios valorAbsoluto = matriz.mP[f][c].copiaPolinomio();
                        valorAbsoluto.grado();
                        try {
                            expresionA = setPolinomioSimpleMV(valorAbsoluto, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Any coefficient of degree above zero is wrapped as '+ (…)', even a
                        // single monomial. A constant gets a '+' only when it is positive, because
                        // a negative constant's text already starts with '-'.
                        if (matriz.mP[f][c].grado != 0) {
                            expresionA = "+ (" + expresionA + ")";
                        } else {
                            if (matriz.mP[f][c].p[0].esPositivo()) expresionA = "+" + expresionA;
                            // For a constant coefficient of magnitude 1 the text here is "+1" or
                            // "-1", and the digit is blanked so "-1" becomes "- ".
                            if (matriz.mP[f][c].p[0].valorAbsoluto().esLaUnidad())
                                expresionA = expresionA.replace('1', ' ');
                        }

                        expresionFila.append(expresionA);

                        expresionFila.append(letraGriegaMathView(c));
                    }
                }
            }
            if (expresionFila.charAt(0) == '+')
                expresionFila = new StringBuilder(expresionFila.substring(1));

            expresionMV.append(expresionFila);

            expresionMV.append(saltoLin);
        }

        expresionMV.append(" \\end{array}\\right) ");

        return expresionMV.toString();
    }

    /**
     * Writes one matrix row as a linear expression: column 0 is the constant and column c ≥ 1 is
     * the coefficient of letraGriegaMathView(c). For the row (3, -1, 2/5) the text is 3, then
     * operacion's text for -1 with α alone, then operacion's text for 2/5 with \frac{2}{5} and β.
     */
    static String convertir_fila_de_B_en_StringMV(MatricesQ matriz, int fila) {
        StringBuilder expresionMV = new StringBuilder();
        String expresionA;
        boolean todoNulo;

        for (int c = 0; c < matriz.columnas; c++) {

            if (c == 0) {
                // toStringMV receives the magnitude here, so the sign is written separately below.
                Racionales valorAbsoluto = matriz.m[fila][c].valorAbsoluto();
                valorAbsoluto.simplifica();
                expresionA = toStringMV(valorAbsoluto, false, false);

                // realNulo is true when the constant is nonzero. A zero constant is written only
                // when every other column is zero, which makes an all-zero row read '0' instead of
                // being empty.
                boolean realNulo = !matriz.m[fila][c].esNulo();
                todoNulo = true;
                for (int cc = 1; cc < matriz.columnas && !realNulo; cc++) {
                    if (!matriz.m[fila][cc].esNulo()) todoNulo = false;
                }
                if (realNulo || todoNulo) {
                    if (!matriz.m[fila][c].esPositivoONulo()) {
                        expresionA = "-" + expresionA;
                    }
                    expresionMV.append(expresionA);
                }
            } else {
                // Zero coefficients produce no text. For a coefficient of magnitude one, only the
                // operacion text and the letter are written.
                if (!matriz.m[fila][c].esNulo()) {
                    expresionMV.append(SistemaQ.operacion(matriz.m[fila][c]));

                    Racionales valorAbsoluto = matriz.m[fila][c].valorAbsoluto();
                    valorAbsoluto.simplifica();
                    expresionA = toStringMV(valorAbsoluto, false, false);

                    if (!matriz.m[fila][c].valorAbsoluto().esLaUnidad()) {
                        expresionMV.append(expresionA);
                    }

                    expresionMV.append(letraGriegaMathView(c));

                }
            }
        }

        // A leading '+' left by a positive first parameter term is removed. The text is never
        // empty when the matrix has at least one column.
        if (expresionMV.charAt(0) == '+')
            expresionMV = new StringBuilder(expresionMV.substring(1));

        return expresionMV.toString();
    }

    /**
     * This is the polynomial version of convertir_fila_de_B_en_StringMV, used for Cramer
     * right-hand sides. Column 0 is the constant polynomial and column c ≥ 1 multiplies
     * letraGriegaMathView(c).
     */
    static String convertir_fila_de_Bp_en_StringMV(MatricesP matriz, int fila) {
        StringBuilder expresionMV = new StringBuilder();
        String expresionA = "";
        boolean todoNulo;

        for (int c = 0; c < matriz.columnas; c++) {

            if (c == 0) {

                Polinomios valorAbsoluto = matriz.mP[fila][c].copiaPolinomio();
                valorAbsoluto.grado();
                try {
                    expresionA = setPolinomioSimpleMV(valorAbsoluto, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // realNulo is true for a nonzero constant polynomial. The scan of the other
                // columns runs only when it is zero, so a zero constant appears only in an
                // all-zero row.
                boolean realNulo = !matriz.mP[fila][c].esPolinomioNulo();
                todoNulo = true;
                for (int cc = 1; cc < matriz.columnas && !realNulo; cc++) {
                    if (!matriz.mP[fila][cc].esPolinomioNulo()) todoNulo = false;
                }
                if (realNulo || todoNulo) {
                    expresionMV.append(expresionA);
                }
            } else {
                if (!matriz.mP[fila][c].esPolinomioNulo()) {

                    Polinomios valorAbsoluto = matriz.mP[fila][c].copiaPolinomio();
                    valorAbsoluto.grado();
                    try {
                        expresionA = setPolinomioSimpleMV(valorAbsoluto, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // cuentaMonomios decides the parentheses here, unlike in
                    // convertir_XpCramerString. With the variable written as x, x+1 becomes '+
                    // (x+1)' while 3x becomes '+3x'. A constant of magnitude one has its '1'
                    // digits blanked, so only the sign and the letter remain.
                    if (matriz.mP[fila][c].cuentaMonomios() > 1) {
                        expresionA = "+ (" + expresionA + ")";
                    } else {
                        int grado = matriz.mP[fila][c].grado();
                        if (matriz.mP[fila][c].p[grado].esPositivo()) expresionA = "+" + expresionA;
                        if (matriz.mP[fila][c].p[0].valorAbsoluto().esLaUnidad())
                            expresionA = expresionA.replace('1', ' ');
                    }

                    expresionMV.append(expresionA);
                    expresionMV.append(letraGriegaMathView(c));
                }
            }
        }

        if (expresionMV.charAt(0) == '+')
            expresionMV = new StringBuilder(expresionMV.substring(1));

        return expresionMV.toString();
    }

    /**
     * Writes |A_i| for Cramer's rule. Column colIGualAB of matriz is replaced, row by row, with
     * the linear expression of sistemaActual.B from convertir_fila_de_B_en_StringMV, so in a
     * system with parameters that column shows constants plus α and β terms. Other cells keep
     * their sign through toStringMV.
     */
    static String determinante_Ai_deCramer(MatricesQ matriz, int colIGualAB) {
        String expresionA;
        StringBuilder expresionMV = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        // There is one centered column per matrix column, so three columns give '{ccc}'.
        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        expresionMV.append("\\left| \\begin{array}");
        expresionMV.append(espcificacionColumnas);

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                if (c != colIGualAB) {
                    // simplifica is called on the stored entry itself, not on a copy.
                    Racionales valorAbsoluto = matriz.m[f][c];
                    valorAbsoluto.simplifica();
                    expresionA = toStringMV(valorAbsoluto, false, true);
                } else {
                    // The cell comes from the shared system's B, not from matriz, so sistemaActual
                    // must belong to the same system as matriz.
                    expresionA = convertir_fila_de_B_en_StringMV(sistemaActual.B, f);
                }
                expresionMV.append(" ").append(expresionA);
                // '&' goes between cells, and saltoLin follows every row except the last, so no
                // empty row closes the array.
                if (c < matriz.columnas - 1) expresionMV.append(" & ");
                else if (f < matriz.filas - 1) expresionMV.append(saltoLin);
            }
        }
        expresionMV.append(" \\end{array} \\right|");

        return expresionMV.toString();
    }

    /**
     * This is the polynomial counterpart of determinante_Ai_deCramer. The replaced column comes
     * from matrizBp through convertir_fila_de_Bp_en_StringMV rather than from sistemaActual, and
     * other cells are printed with setPolinomioSimpleMV.
     */
    static String determinante_Ai_deCramerP(MatricesP matriz, MatricesP matrizBp, int colIGualAB) {
        String expresionA = "", expresionMV;
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        expresionMV = "\\left| \\begin{array}" + espcificacionColumnas;

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                if (c != colIGualAB) {
                    Polinomios valorAbsoluto = matriz.mP[f][c].copiaPolinomio();
                    valorAbsoluto.grado();
                    try {
                        expresionA = setPolinomioSimpleMV(valorAbsoluto, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    expresionA = convertir_fila_de_Bp_en_StringMV(matrizBp, f);
                }
                expresionMV += " " + expresionA;
                if (c < matriz.columnas - 1) expresionMV += " & ";
                else if (f < matriz.filas - 1) expresionMV += saltoLin;
            }
        }
        expresionMV += " \\end{array} \\right|";

        return expresionMV;
    }

    /**
     * Lays out polynomial long division in a single 'rl' array. For each nonzero quotient term,
     * from the highest degree down, it writes a row with the current remainder and then a row with
     * the product being subtracted, under a rule. The divisor and quotient sit beside the first
     * pair. Dividing x²+3x+2 by x+1 (quotient x+2): the x term gives -x²-x and remainder 2x+2, and
     * the term 2 gives -2x-2 and remainder 0.
     */
    public static String divisionPolinomiosMV(Polinomios aPolinomio, Polinomios bPolinomio) {
        StringBuilder expresionMV = new StringBuilder();
        Polinomios cociente = Polinomios.dividePolinomios(aPolinomio, bPolinomio)[0];
        cociente.cuentaMonomios();
        Polinomios resto = aPolinomio.copiaPolinomio();
        aPolinomio.grado();
        bPolinomio.grado();
        resto.grado();
        int gradoCociente = cociente.grado();
        boolean primerTermMBErr = true;

        String espcificacionColumnas = "{rl}";
        expresionMV.append("$$ ");
        expresionMV.append(" \\begin {array}").append(espcificacionColumnas).append(" ");
        boolean primeraFila = true;
        int i = gradoCociente;

        // Quotient terms that are zero produce no step.
        while (i >= 0) {
            if (cociente.p[i].esNulo()) {
                i--;
                continue;
            }

            Polinomios aMenosMB = new Polinomios();
            String expresionRestoA = "" + polinomioAArrayMV(resto, false, false);
            expresionRestoA += " & ";
            // Only the first row carries the divisor. primerTermMBErr is true just for that call,
            // which gives the divisor's array a left bar, and it is already false when the
            // quotient is written.
            expresionMV.append((primeraFila) ? expresionRestoA + polinomioAArrayMV(bPolinomio, true, primerTermMBErr) : expresionRestoA);
            if (primeraFila) {
                primerTermMBErr = false;
            }
            expresionMV.append(saltoLin);

            // aMenosMB is the single monomial -q_i·x^i. Multiplying it by the divisor gives the
            // row shown, and adding that row to the remainder performs the subtraction.
            aMenosMB.p[i] = Racionales.opuesto(cociente.p[i]);

            Polinomios cocPorB = new Polinomios();
            try {
                cocPorB = Polinomios.producto(aMenosMB, bPolinomio);
            } catch (Exception e) {
                e.printStackTrace();
            }

            expresionMV.append("" + polinomioAArrayMV(cocPorB, true, false));
            expresionMV.append(" & ");
            expresionMV.append((primeraFila) ? polinomioAArrayMV(cociente, false, primerTermMBErr) : "");
            if (primeraFila) {
                primeraFila = false;
            }
            expresionMV.append(saltoLin);

            resto = Polinomios.suma(resto, cocPorB);
            i--;
        }
        // After the loop, the final remainder is written as the last row, with an empty right-hand
        // cell.
        expresionMV.append(polinomioAArrayMV(resto, false, false));
        expresionMV.append(" & ");
        expresionMV.append(" \\end{array} ");
        expresionMV.append(" $$ ");

        return expresionMV.toString();
    }

    /**
     * Performs the same division as divisionPolinomiosMV, but each remainder/product pair is its
     * own right-aligned array ending in \hline. Cells are padded by espacio so that terms line up,
     * and the divisor and quotient are stacked in a separate array beside the first pair.
     * displayMode only chooses between '^i' exponents and exponentePL in polinomioATerminosMV; the
     * result is always wrapped in '$$'.
     */
    static String divisionPolinomiosMV2(Polinomios aPolinomio, Polinomios bPolinomio, boolean displayMode) {
        StringBuilder expresionMV = new StringBuilder();
        Polinomios cociente = Polinomios.dividePolinomios(aPolinomio, bPolinomio)[0];
        Polinomios resto = aPolinomio.copiaPolinomio();
        aPolinomio.grado();
        bPolinomio.grado();
        int gradoResto = resto.grado();
        int gradoCociente = cociente.grado();

        expresionMV.append(" $$ ");
        expresionMV.append(" \\begin {array}{rl} ");
        boolean primeraFila = true;
        int i = gradoCociente;

        while (i >= 0) {
            if (cociente.p[i].esNulo()) {
                i--;
                continue;
            }

            Polinomios aMenosMB = new Polinomios();
            // The column count is the current remainder's degree plus one. gradoResto is updated
            // after each subtraction so that the next array, and the final one, fit the new
            // remainder.
            String espcificacionColumnas = " \\begin{array}{" + tipoArray(gradoResto) + "}";
            String expresionMB = espcificacionColumnas;
            expresionMB += polinomioATerminosMV(resto, displayMode);

            expresionMV.append(expresionMB);
            expresionMV.append(saltoLin);

            aMenosMB.p[i] = Racionales.opuesto(cociente.p[i]);

            Polinomios cocPorB = new Polinomios();
            try {
                cocPorB = Polinomios.producto(aMenosMB, bPolinomio);
            } catch (Exception e) {
                e.printStackTrace();
            }

            expresionMV.append("" + polinomioATerminosMV(cocPorB, displayMode));
            expresionMV.append(saltoLin).append(" \\hline  \\end{array} ");

            // Divisor and quotient are written only beside the first row
            String divisorYCociente = "";
            if (primeraFila) {
                String antesDePalo = "";
                String despuesDePalo;
                try {
                    antesDePalo += " \\begin{array}{|l} ";
                    antesDePalo += setPolinomioSimpleMV(bPolinomio, false);
                    antesDePalo += " \\end{array} ";
                    despuesDePalo = setPolinomioSimpleMV(cociente, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    despuesDePalo = "";
                }
                // The divisor goes on top, then a rule, then the quotient. The '|l' column of the
                // inner array draws the bar to the left of the divisor.
                divisorYCociente = " \\begin{array}{l} " + antesDePalo + saltoLin + " \\hline " + despuesDePalo
                        + " \\end{array} ";

                primeraFila = false;
            }
            expresionMV.append(" & ");
            expresionMV.append(divisorYCociente);

            expresionMV.append(saltoLin);

            resto = Polinomios.suma(resto, cocPorB);
            gradoResto = resto.grado();
            i--;
        }

        expresionMV.append(" \\begin{array}{").append(tipoArray(gradoResto)).append("}");
        expresionMV.append(polinomioATerminosMV(resto, displayMode));
        expresionMV.append(" \\end{array} ");
        expresionMV.append(" & ");
        expresionMV.append(" \\end{array} ");

        expresionMV.append(" $$ ");

        return expresionMV.toString();
    }

    /**
     * Removes one pair of outer parentheses only when the text is longer than 2 characters, starts
     * with '(' and ends with ')', and has no other '('. '(x+1)' becomes 'x+1', while '(x+1)(x-2)'
     * and '-(x+1)' are returned unchanged.
     */
    private static String eliminarParentesis(String expresion) {
        int longExpr = expresion.length();
        if (longExpr > 2) {
            if ((expresion.charAt(0) == '(') && (expresion.charAt(longExpr - 1) == ')')
                    && (expresion.indexOf('(', 1) == -1)) {
                expresion = expresion.substring(1, longExpr - 1);
            }
        }

        return expresion;
    }

    /**
     * Scales the view's default font size by the ratio of two dimension resources. If
     * altura_expresion_mat_pol is 60 px and the normal-screen height is 40 px, a font size of 16
     * becomes round(1.5·16) = 24.
     */
    static void escalaExpresionMathView(MathView mathView, Context context) {
        float altMathViewPXPant = context.getResources().getDimension(
                R.dimen.altura_expresion_mat_pol_pantalla_normal);
        float altMathViewPXObj = context.getResources().getDimension(R.dimen.altura_expresion_mat_pol);
        float escala = altMathViewPXObj / altMathViewPXPant;

        int tamTextoPX = mathView.getSettings().getDefaultFontSize();
        int tamTextoPXNuevo = Math.round(escala * tamTextoPX);

        mathView.getSettings().setDefaultFontSize(tamTextoPXNuevo);
    }

    /**
     * Multiplies the font size by a factor stored as a string resource. Double.parseDouble throws
     * NumberFormatException if that text is not a number. A factor of 1.25 turns 16 into 20.
     */
    static void escalaVisorMathView(MathView mathView, Context context) {

        int tamTextoPX = mathView.getSettings().getDefaultFontSize();
        double escalaTexto = Double.parseDouble(context.getResources().getString(R.string.escalaTextoMV));
        tamTextoPX = (int) Math.round(escalaTexto * tamTextoPX);

        mathView.getSettings().setDefaultFontSize(tamTextoPX);
    }

    /**
     * Computes the horizontal padding placed before each cell by polinomioATerminosMV, counted in
     * '\;' and '\,' units. A coefficient of ±1 gets 2 '\;' (1 for the constant term), and any
     * other nonzero coefficient gets none. A zero coefficient gets 5 '\;' as the constant term, 8
     * at degree 1, and 8 plus one '\,' at degree 2 or more.
     */
    private static String espacio(Racionales monomio, int grado) {
        StringBuilder expresionMV = new StringBuilder();
        int espacioFijo = 0;
        int espacioFino = 0;
        int espacioLargo = 0;

        if (!monomio.esNulo()) {
            Racionales monomioOpuesto = Racionales.opuesto(monomio);
            if (monomio.esLaUnidad() || monomioOpuesto.esLaUnidad()) {
                espacioLargo = (grado != 0) ? 2 : 1;
            }
        } else {
            if (grado != 0) {
                espacioFijo = 3;
                espacioFino = (grado != 1) ? 1 : 0;
            }
            espacioLargo = 5;
        }

        int espacioTotal = espacioLargo + espacioFijo;
        for (int i = 0; i < espacioTotal; i++)
            expresionMV.append(" \\; ");

        for (int i = 0; i < espacioFino; i++)
            expresionMV.append(" \\, ");

        return expresionMV.toString();
    }

    public static void focusOnView(final HorizontalScrollView scroll, final View view) {
        // Centers the view horizontally: the scroll offset puts the view's midpoint in the middle
        // of the viewport. With left 100, right 500 and width 300 the offset is (600 − 300)/2 =
        // 150, so the midpoint 300 shows at 150, the viewport's center.
        scroll.scrollTo((view.getLeft() + view.getRight() - scroll.getWidth()) / 2, 0);
    }

    /**
     * Expects the view's grandparent to be a HorizontalScrollView placed inside a ScrollView; any
     * other layout throws ClassCastException. It scrolls the vertical container to its own top
     * coordinate and then centers the view the way focusOnView does.
     */
    private static void focusOnViewNew(final View view) {
        HorizontalScrollView hsvFoco = (HorizontalScrollView) view.getParent().getParent();
        ScrollView sv = (ScrollView) hsvFoco.getParent();

        int coL = view.getLeft();
        int coR = view.getRight();
        int ancH = hsvFoco.getWidth();
        sv.scrollTo(0, sv.getTop());
        hsvFoco.scrollTo((coL + coR - ancH) / 2, 0);
    }

    /**
     * Writes the general formula with the point's name as subscript. For point P and plane π it
     * reads d(P, π) = |AX_P+BY_P+CZ_P+D| / √(A²+B²+C²).
     */
    private static String formulaDist_P_Pi_3D(Punto punto, Plano plano) {
        String exp;

        exp = " d(" + punto.nombre + " , \\, " + plano.nombreString + " ) = \\frac{|AX_" + punto.nombre +
                "+BY_" + punto.nombre + "+CZ_" + punto.nombre + "+D|}{\\sqrt{A^2 + B^2 + C^2}}";

        return exp;
    }

    /**
     * This is the two-dimensional counterpart: d(P, r) = |AX_P+BY_P+C| / √(A²+B²).
     */
    private static String formulaDist_P_r_2D(Punto2D punto, Recta2D recta) {
        String exp = " d(" + punto.nombre + " , \\, " + recta.nombre + " ) = \\frac{|AX_" + punto.nombre +
                "+BY_" + punto.nombre + "+C|}{\\sqrt{A^2 + B^2}}";

        return exp;
    }

    /**
     * Maps a letter constant to the replacement text used by pasaLetrasGriegasALatex. The string
     * holds two backslashes, which replaceAll turns into one, so ' \alpha ' is what ends up
     * inserted. A character not listed gives an empty string.
     */
    private static String letraGriegaALatex(char letraPar) {
        String expresionLatex = "";
        switch (letraPar) {
            case alfa:
                expresionLatex = " \\\\alpha ";
                break;
            case beta:
                expresionLatex = " \\\\beta ";
                break;
            case gamma:
                expresionLatex = " \\\\gamma ";
                break;
            case delta:
                expresionLatex = " \\\\delta ";
                break;
            case epsilon:
                expresionLatex = " \\\\varepsilon ";
                break;
            case pi:
                expresionLatex = " \\\\pi ";
                break;
            case fi:
                expresionLatex = " \\\\varphi ";
                break;
            case sigma:
                expresionLatex = " \\\\sigma ";
                break;
        }

        return expresionLatex;
    }

    /**
     * Only alfa and delta are handled here; any other character maps to an empty string, with the
     * same doubled backslash for use in replaceAll.
     */
    private static String letraGriegaAMathJax(char letraPar) {
        String expresionMJ = "";
        switch (letraPar) {
            case alfa:
                expresionMJ = " \\\\alpha ";
                break;
            case delta:
                expresionMJ = " \\\\delta ";
                break;
        }

        return expresionMJ;
    }

    /**
     * Maps a parameter number to a Greek letter: 1 → α, 2 → β, 3 → γ, 4 → δ, 5 → ε and 6 → φ
     * (\varphi). Every other value, including 0 and anything above 6, gives λ. The text has a
     * single backslash because callers append it directly rather than using it as a replacement.
     */
    private static String letraGriegaMathView(int cardinalParametro) {
        String expresionLatex = "";
        switch (cardinalParametro) {
            case 1:
                expresionLatex = " \\alpha";
                break;
            case 2:
                expresionLatex = " \\beta";
                break;
            case 3:
                expresionLatex = " \\gamma";
                break;
            case 4:
                expresionLatex = " \\delta";
                break;
            case 5:
                expresionLatex = " \\varepsilon";
                break;
            case 6:
                expresionLatex = " \\varphi";
                break;
            default:
                expresionLatex = " \\lambda";
        }

        return expresionLatex;
    }

    /**
     * Builds the column (x_1 … x_n) with '\\' between rows, so 3 gives x_1\\x_2\\x_3. The last
     * entry is written after the loop, so a count of 0 or less still produces one entry, x_0 or
     * lower.
     */
    private static String matrizColumnaIncognitasMV(int cantIncog, boolean displayMode) {
        StringBuilder matrizIncogMV = new StringBuilder();

        if (displayMode) matrizIncogMV.append(" $$ ");
        matrizIncogMV.append(" \\left( \\begin{array}{c} ");
        int i = 0;
        while (i < cantIncog - 1) {
            i++;
            matrizIncogMV.append("x_").append(i).append("\\\\");
        }
        matrizIncogMV.append("x_").append(cantIncog);
        matrizIncogMV.append(" \\end{array}  \\right) ");
        if (displayMode) matrizIncogMV.append(" $$ ");

        return matrizIncogMV.toString();
    }

    /**
     * Builds a column of the unknowns of sistemaActual whose incog flag is true, keeping their
     * original numbers. The row break is left off once nReal entries are written. With incog
     * {true, false, true} and nReal 2 the column is x_1\\x_3.
     */
    private static String matrizColumnaIncognitasRealesSistemaMV(boolean displayMode) {
        StringBuilder matrizIncogMV = new StringBuilder();

        if (displayMode) matrizIncogMV.append(" $$ ");
        matrizIncogMV.append(" \\left( \\begin{array}{c} ");

        int i = 0;
        int indiceIncog;
        for (int inc = 0; inc < sistemaActual.n; inc++) {
            if (sistemaActual.incog[inc]) {
                indiceIncog = inc + 1;
                i++;
                if (i < sistemaActual.nReal)
                    matrizIncogMV.append("x_").append(indiceIncog).append("\\\\");
                else matrizIncogMV.append("x_").append(indiceIncog);
            }
        }
        matrizIncogMV.append(" \\end{array}  \\right) ");
        if (displayMode) matrizIncogMV.append(" $$ ");

        return matrizIncogMV.toString();
    }

    /**
     * Works like matrizColumnaIncognitasRealesSistemaMV, but reads a flag array in which true
     * marks a solved unknown. It counts the true entries first, so the last one gets no row break;
     * {true, false, true} gives x_1\\x_3.
     */
    private static String matrizColumnaIncognitasRealesSistemaPMV(boolean[] parametroDeX, boolean displayMode) {
        StringBuilder matrizIncogMV = new StringBuilder();
        int numCrit = parametroDeX.length;
        int i = 0;
        int indiceIncog;
        int contarParametrosCriticosPlus = 0;

        for (boolean param : parametroDeX) {
            if (param) contarParametrosCriticosPlus++;
        }

        if (displayMode) matrizIncogMV.append(" $$ ");
        matrizIncogMV.append(" \\left( \\begin{array}{c} ");

        for (int inc = 0; inc < numCrit; inc++) {
            indiceIncog = inc + 1;
            if (parametroDeX[inc]) {
                i++;
                if (i < contarParametrosCriticosPlus) matrizIncogMV.append("x_").append(indiceIncog).append("\\\\");
                else matrizIncogMV.append("x_").append(indiceIncog);
            }
        }
        matrizIncogMV.append(" \\end{array}  \\right) ");
        if (displayMode) matrizIncogMV.append(" $$ ");

        return matrizIncogMV.toString();
    }

    public static String pasaLetrasGriegasALatex(String expPar) {
        // Each listed character is replaced by letraGriegaALatex's command for the constant named
        // in the same call. A plain-text 'α+β' becomes ' \alpha + \beta '.
        String expresionLatex = expPar.replaceAll("α", letraGriegaALatex(alfa));
        expresionLatex = expresionLatex.replaceAll("β", letraGriegaALatex(beta));
        expresionLatex = expresionLatex.replaceAll("γ", letraGriegaALatex(gamma));
        expresionLatex = expresionLatex.replaceAll("δ", letraGriegaALatex(delta));
        expresionLatex = expresionLatex.replaceAll("ε", letraGriegaALatex(epsilon));
        expresionLatex = expresionLatex.replaceAll("π", letraGriegaALatex(pi));
        expresionLatex = expresionLatex.replaceAll("å", letraGriegaALatex(sigma));
        expresionLatex = expresionLatex.replaceAll("í", letraGriegaALatex(fi));

        return expresionLatex;
    }

    public static String pasaLetrasGriegasAMathJax(String expPar) {
        // Only α and δ are converted here, by the MathJax map.
        String expresionMJ = expPar.replaceAll("α", letraGriegaAMathJax(alfa));
        expresionMJ = expresionMJ.replaceAll("δ", letraGriegaAMathJax(delta));

        return expresionMJ;
    }

    /**
     * Prepares MathJax-style text for KaTeX. Rows get a medium gap through
     * agregarEspacioEntreFilas, ':c' column specs become '|c', and display blocks that touch are
     * split by a newline.
     */
    public static String pasaMathJaxALatex(String exp, boolean mismoTamanioDeter) {
        String expresionMJ = agregarEspacioEntreFilas(exp);
        // ':' before a column letter is the separator setMatrizPAumetadaMV writes. Every ':c' is
        // replaced, including one that appears elsewhere in the text.
        expresionMJ = expresionMJ.replaceAll(":c", "|c");
        if (mismoTamanioDeter) {
            // With mismoTamanioDeter, "\text{" becomes "\textbf{" and each "{{…}}" gets literal
            // braces. "\textbf{{1, 2}}" becomes "\textbf{ \{1, 2\}}". rangoPMV writes its list of
            // critical values in this "{{" form.
            expresionMJ = expresionMJ.replaceAll("text\\{", "textbf{");
            expresionMJ = expresionMJ.replaceAll("\\{\\{(.*?)\\}\\}", "{ \\\\{$1\\\\}}");
        }
        // '$$$$', '$$ $$' and '$$  $$' (two spaces) each become '$$', a newline and ' $$', so
        // adjacent blocks are separated. rangoPMVKatex merges its first '$$$$' before this step
        // runs.
        expresionMJ = expresionMJ.replaceAll("\\$\\$\\$\\$", "\\$\\$ \n \\$\\$");
        expresionMJ = expresionMJ.replaceAll("\\$\\$ \\$\\$", "\\$\\$ \n \\$\\$");
        expresionMJ = expresionMJ.replaceAll("\\$\\$ {2}\\$\\$", "\\$\\$ \n \\$\\$");
        // With the doubled backslashes read as regex escapes, '$$\ \$$' becomes '$$\ \', a
        // newline, then ' $$'.
        expresionMJ = expresionMJ.replaceAll("\\$\\$" + espacioVerticalEntreLineas + "\\$\\$", "\\$\\$" + espacioVerticalEntreLineas + "\n \\$\\$");

        return expresionMJ;
    }

    public static String pasaOperacionMultiplicarALatex(String expPar) {
        // '·' is the text setExpMatricialMV and setExpPolinomicaMV write for '*'. The replacement
        // "\\\\cdot " writes "\cdot ", whose space ends the command before a letter such as A.
        return expPar.replaceAll("·", "\\\\cdot ");
    }

    public static String pasaRaicesPolinomioALatex(String expPar) {
        // Each 'í' becomes 'i', and '={' becomes '\{', so text such as '={1, 2}' starts with an
        // escaped brace instead of an equals sign.
        String expresionLatex = expPar.replaceAll("í", "i");
        expresionLatex = expresionLatex.replaceAll("=\\{", "\\\\{");

        return expresionLatex;
    }

    /**
     * Writes a polynomial as one right-aligned array cell per power, from the degree down to 0.
     * For 2x² - x (coefficients [0, -1, 2]) the cells are '+2' with x and exponentePL(2), then
     * '-x', then '..' for the missing constant. hLine ends the array with a row break and a rule,
     * which divisionPolinomiosMV uses under the subtracted product.
     */
    private static String polinomioAArrayMV(Polinomios polinomio, boolean hLine, boolean parLeft) {
        int gradoP = polinomio.grado();
        StringBuilder expresionMV = new StringBuilder();
        String espcificacionColumnas = "";
        String espcificacionColumnas1 = "";

        espcificacionColumnas1 = tipoArray(gradoP);
        // parLeft puts a vertical bar before the first column; divisionPolinomiosMV uses it for
        // the divisor.
        if (parLeft) espcificacionColumnas1 = "|" + espcificacionColumnas1;
        espcificacionColumnas = " \\begin{array}{" + espcificacionColumnas1 + "}";

        expresionMV.append(espcificacionColumnas);

        for (int i = gradoP; i >= 0; i--) {

            if (!polinomio.p[i].esNulo()) {

                String expresionA = "";
                // A coefficient of ±1 is written only for the constant term. At higher degrees the
                // variable alone carries it, with the sign added below.
                if (polinomio.p[i].esLaUnidad() || Racionales.opuesto(polinomio.p[i]).esLaUnidad()) {
                    if (i == 0) {
                        expresionA += toStringMV(polinomio.p[i], false, false);
                    }
                } else {
                    expresionA = toStringMV(polinomio.p[i], false, false);
                }

                // toStringMV gave the magnitude, so every term gets an explicit sign here, the
                // first one included.
                if (polinomio.p[i].esPositivo()) expresionA = "+" + expresionA;
                else expresionA = "-" + expresionA;

                if (i > 0) {
                    expresionA += Character.toString(Polinomios.nombreVar);
                }
                if (i > 1) {
                    try {
                        expresionA += polinomio.exponentePL(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (i > 0) expresionA += "&";
                expresionMV.append(expresionA);
            } else {
                // '..' holds the place of a missing power so that later terms stay under their
                // degree. A degree-0 polynomial whose only coefficient is zero prints '0' instead.
                if (gradoP != 0) {
                    if (i > 0) {
                        expresionMV.append("..").append("&");
                    } else {
                        expresionMV.append("..");
                    }
                } else expresionMV.append("0");
            }
        }

        if (hLine) expresionMV.append(saltoLin + "\\hline ");

        expresionMV.append(" \\end{array} ");

        return expresionMV.toString();
    }

    /**
     * Builds the same term cells as polinomioAArrayMV, but places espacio padding before every
     * cell instead of '..', so a zero coefficient leaves only blank space. displayMode writes '^i'
     * exponents, and otherwise exponentePL(i) is used. The caller opens and closes the array.
     */
    private static String polinomioATerminosMV(Polinomios polinomio, boolean displayMode) {
        int gradoP = polinomio.grado();
        StringBuilder expresionMV = new StringBuilder();

        for (int i = gradoP; i >= 0; i--) {

            String espacioPuntosSuspensivos = espacio(polinomio.p[i], i);
            if (!polinomio.p[i].esNulo()) {

                String expresionA = "";
                if (polinomio.p[i].esLaUnidad() || Racionales.opuesto(polinomio.p[i]).esLaUnidad()) {
                    if (i == 0) {
                        expresionA += toStringMV(polinomio.p[i], false, false);
                    }
                } else {
                    expresionA += toStringMV(polinomio.p[i], false, false);
                }

                if (polinomio.p[i].esPositivo()) expresionA = "+" + expresionA;
                else expresionA = "-" + expresionA;

                if (i > 0) {
                    expresionA += Character.toString(Polinomios.nombreVar);
                }
                if (i > 1) {
                    try {
                        if (!displayMode) {
                            expresionA += polinomio.exponentePL(i);
                        } else expresionA += "^" + i;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (i > 0) expresionA += "&";
                expresionMV.append(espacioPuntosSuspensivos).append(expresionA);
            } else {
                if (gradoP != 0) {
                    if (i > 0) {
                        expresionMV.append(espacioPuntosSuspensivos).append("&");
                    } else {
                        expresionMV.append(espacioPuntosSuspensivos);
                    }
                } else expresionMV.append(espacioPuntosSuspensivos).append("0");
            }
        }

        return expresionMV.toString();
    }

    /**
     * Removes the first '$$' and the last '$$'. The last one is found by reversing the text, which
     * works because '$$' reads the same backwards. '$$ a $$ $$ b $$' becomes ' a $$ $$ b '. With a
     * single '$$' only that one goes, and with none the text is unchanged.
     */
    public static String quitaDolarsMV(String expPar) {
        String expresionMV = expPar.replaceFirst("\\$\\$", "");

        StringBuilder expresionMVInvertida = new StringBuilder(expresionMV);
        expresionMV = expresionMVInvertida.reverse().toString();
        expresionMV = expresionMV.replaceFirst("\\$\\$", "");
        expresionMVInvertida = new StringBuilder(expresionMV);
        expresionMV = expresionMVInvertida.reverse().toString();

        return expresionMV;
    }

    public static String quitaMedSkip(String expPar) {
        // The pattern holds ' \medskip ' with one backslash, so ' \medskip \\ ' rows become plain
        // ' \\ ' row breaks.
        return expPar.replaceAll(" \\\\medskip ", " ");
    }

    /**
     * Writes a rank classification of a parametric matrix in a single '$$' block. There is one
     * line per critical value with the rank at that value, then one line with the rank for all
     * other values. If the determinant polynomial is zero, a single line gives the rank at value 1
     * for every real value. This overload writes Spanish labels directly instead of reading
     * resources.
     */
    static String rangoPMV(MatricesP matriz, char incognitaXParam) throws Exception {
        StringBuilder expresionMV = new StringBuilder();
        int numCrit = matriz.nParamCriticos;
        Racionales paramCrit[] = matriz.paramCriticos;
        Racionales determinante = matriz.det;

        // Critical values are cached on the matrix. A count of zero triggers parametrosCriticos(),
        // after which the count, the values and det are read again.
        if (numCrit == 0) {
            matriz.parametrosCriticos();
            numCrit = matriz.nParamCriticos;
            paramCrit = matriz.paramCriticos;
            determinante = matriz.det;
        }

        expresionMV.append("$$ ");

        expresionMV.append(" \\text{");
        expresionMV.append("Clasificiación del rango según");
        expresionMV.append(" ").append(incognitaXParam);
        expresionMV.append("}");
        expresionMV.append("\\\\");

        Racionales numTest;

        // When the determinant polynomial is nonzero, each critical value gets its own rank line,
        // followed by one line covering every other value.
        if (!determinante.esNulo()) {
            if (numCrit > 0) {
                for (int i = 0; i < numCrit; i++) {
                    paramCrit[i].simplifica();
                    // sustituyeParametro gives the rational matrix at that value. rango() must run
                    // before its rango field is read.
                    MatricesQ subMatriz = matriz.sustituyeParametro(paramCrit[i]);
                    subMatriz.rango();

                    expresionMV.append(" \\text{");
                    expresionMV.append("si");
                    expresionMV.append(" ").append(incognitaXParam).append(" = ")
                            .append(toStringMV(paramCrit[i], false, true)).append(" ");
                    expresionMV.append("}");

                    expresionMV.append(" \\Rightarrow ");

                    expresionMV.append(" \\text{");
                    expresionMV.append(" ").append("rg(A) = ").append(subMatriz.rango);
                    expresionMV.append("}");
                    expresionMV.append(saltoLin);
                }

                expresionMV.append(" \\text{");
                expresionMV.append("si");
                expresionMV.append(" ").append(incognitaXParam).append(" ");
                expresionMV.append("}");

                expresionMV.append(" \\neq ");
                expresionMV.append(" \\text{");
                // Braces are added only when there are at least two critical values, so a single
                // one reads 'x ≠ 2' rather than a set.
                if (numCrit > 1) expresionMV.append("{");
                for (int i = 0; i < numCrit; i++) {
                    expresionMV.append(paramCrit[i].toString());
                    if (i < numCrit - 1) expresionMV.append(", ");
                    else if (numCrit > 1) expresionMV.append("} ");
                }

                // First positive integer that is not a critical value
                boolean esValorNuevo = true;
                numTest = Racionales.toRational(1.0);
                // esValorNuevo is true when numTest hit a critical value, and the search then
                // continues. Critical values {1, 2} stop it at 3. If every value from 1 to 99 is
                // critical, the loop ends at 99, which is itself critical.
                for (int k = 1; k < 100 && esValorNuevo; k++) {
                    numTest = Racionales.toRational(k);
                    esValorNuevo = false;
                    for (int i = 0; i < numCrit; i++) {
                        if (Racionales.resta(paramCrit[i], numTest).esNulo()) {
                            esValorNuevo = true;
                        }
                    }
                }
                MatricesQ subMatriz = matriz.sustituyeParametro(numTest);
                subMatriz.rango();

                expresionMV.append("}");
                expresionMV.append(" \\Rightarrow ");
                expresionMV.append(" \\text{");
                expresionMV.append(" ").append("rg(A) = ").append(subMatriz.rango);
                expresionMV.append("}");
            } else {
                expresionMV.append(" \\forall ");
                expresionMV.append(" \\text{");
                expresionMV.append(incognitaXParam);
                expresionMV.append("}");
                expresionMV.append(" \\in \\mathbb{R} ");
                expresionMV.append(" \\text{");
                expresionMV.append(" ").append("}");
                expresionMV.append(" \\Rightarrow ");

                expresionMV.append(" \\text{");
                expresionMV.append(" ");
                MatricesQ subMatriz = matriz.sustituyeParametro(Racionales.toRational(1.0));
                subMatriz.rango();
                expresionMV.append("rg(A) = ").append(subMatriz.rango).append("}");
            }
        } else {
            // When the determinant is zero, the rank is the same line for every real value and is
            // sampled at value 1.
            MatricesQ subMatriz = matriz.sustituyeParametro(Racionales.toRational(1.0));
            subMatriz.rango();
            expresionMV.append(" \\forall");
            expresionMV.append(" \\text{");
            expresionMV.append(incognitaXParam);
            expresionMV.append("}");
            expresionMV.append(" \\in \\mathbb{R} ");
            expresionMV.append(" \\Rightarrow ");
            expresionMV.append(" ").append(" \\text{ ");
            expresionMV.append("rg(A) = ").append(subMatriz.rango).append("}");
        }
        expresionMV.append(" $$ ");

        return expresionMV.toString();
    }

    /**
     * Writes the rank classification with localized labels. A heading block is followed by a cases
     * array, 'rank(A) = { r if x = c … ; r if x ≠ {c1, c2} }', or by a '∀ x ∈ ℝ ⇒ rg(A) = r' line
     * when there are no critical values. rangoPMVKatex joins the two blocks into one line.
     */
    static String rangoPMV(MatricesP matriz, char incognitaXParam, Context context) throws Exception {
        StringBuilder expresionMV = new StringBuilder();
        String textoSi = context.getResources().getString(R.string.si);
        String textoRango = context.getResources().getString(R.string.rangoBtn);
        MatricesQ subMatriz;

        // Critical values are always recomputed here, unlike in the two-argument overload.
        matriz.parametrosCriticos();
        int numCrit = matriz.nParamCriticos;
        int numCritReales = matriz.nParamCriticosReales;
        int numCritCompl = numCrit - numCritReales;
        Racionales numTest;
        Racionales determinante = matriz.det;
        double paramCritReales[] = matriz.paramCriticosReales;
        Racionales paramCrit[] = matriz.paramCriticos;

        expresionMV.append("$$");
        expresionMV.append("\\text{");
        expresionMV.append(context.getResources().getString(R.string.clasificacionRangoSegun));
        expresionMV.append(" ").append(incognitaXParam);
        expresionMV.append("}");
        expresionMV.append(" $$");

        if (!determinante.esNulo()) {
            if (numCrit > 0) {
                expresionMV.append("$$ \\text{").append(textoRango).append("(A) = }");
                expresionMV.append("\\left\\{ \\begin{array}{ll}");

                int pReal = -1;

                for (int i = 0; i < numCrit; i++) {
                    // The first numCrit − nParamCriticosReales entries of paramCriticos are
                    // substituted as Racionales and printed exactly. The rest are substituted with
                    // paramCriticosReales in order, through pReal, and printed as decimals. Both
                    // arrays must follow that order.
                    if (i < numCritCompl) {
                        paramCrit[i].simplifica();
                        subMatriz = matriz.sustituyeParametro(paramCrit[i]);
                        subMatriz.rango();
                        expresionMV.append(subMatriz.rango).append(" & \\text{").append(textoSi).append("}");
                        expresionMV.append("\\;");
                        expresionMV.append(incognitaXParam).append("=");
                        expresionMV.append(toStringMV(paramCrit[i], false, true));
                        expresionMV.append(" \\\\ ");
                    } else {
                        pReal++;
                        Matrices subMatrizRe = matriz.sustituyeParametro(paramCritReales[pReal]);
                        subMatrizRe.rango();
                        expresionMV.append(subMatrizRe.rango).append(" & \\text{").append(textoSi).append("}");
                        expresionMV.append("\\;");
                        expresionMV.append(incognitaXParam).append("=");
                        expresionMV.append(Racionales.toDouble(paramCrit[i]));
                        expresionMV.append(" \\\\ ");
                    }
                }

                // First positive integer that is not a critical value
                boolean esValorNuevo = true;
                numTest = Racionales.toRational(1.0);
                // This is the same search as in the two-argument overload: it stops at the first
                // integer from 1 to 98 that is not critical and otherwise ends at 99.
                for (int k = 1; k < 100 && esValorNuevo; k++) {
                    numTest = Racionales.toRational(k);
                    esValorNuevo = false;
                    for (int i = 0; i < numCrit; i++) {
                        if (Racionales.resta(paramCrit[i], numTest).esNulo()) {
                            esValorNuevo = true;
                        }
                    }
                }
                subMatriz = matriz.sustituyeParametro(numTest);
                subMatriz.rango();

                expresionMV.append(subMatriz.rango).append(" & \\text{").append(textoSi).append("}");
                expresionMV.append("\\;");
                expresionMV.append(incognitaXParam).append(" \\neq");

                if (numCrit > 1) expresionMV.append(" \\text{{");
                for (int i = 0; i < numCrit; i++) {
                    // As in the cases above, the entries after the first numCrit − numCritReales
                    // are printed as decimals.
                    if (i < numCrit - numCritReales) expresionMV.append(paramCrit[i].toString());
                    else expresionMV.append(Racionales.toDouble(paramCrit[i]));

                    if (i < numCrit - 1) expresionMV.append(", ");
                }
                if (numCrit > 1) expresionMV.append("}} ");
                expresionMV.append("\\end{array} \\right.");
            } else {
                subMatriz = matriz.sustituyeParametro(Racionales.toRational(1.0));
                subMatriz.rango();

                expresionMV.append("$$ \\forall");
                expresionMV.append("\\,");
                expresionMV.append(" \\text{");
                expresionMV.append(incognitaXParam);
                expresionMV.append("}");
                expresionMV.append("\\,");
                expresionMV.append(" \\in \\mathbb{R} ");
                expresionMV.append("\\,");
                expresionMV.append(" \\Rightarrow ");
                expresionMV.append("\\,");
                expresionMV.append(" ").append(" \\text{");
                expresionMV.append("rg(A) = ").append(subMatriz.rango).append("}");
            }
            expresionMV.append(" $$ ");
        }

        return expresionMV.toString();
    }

    static String rangoPMVKatex(MatricesP matriz, char incognitaXParam, Context context) throws Exception {
        // The heading block ends with ' $$' and the cases block starts with '$$ ', so the first
        // '$$$$' is the seam between them. Replacing it with ': \quad' puts the heading and the
        // cases on one line. The mismoTamanioDeter flag then turns '\text{' into '\textbf{' and
        // the '{{…}}' list into literal braces.
        String expresionMV = rangoPMV(matriz, incognitaXParam, context);
        expresionMV = expresionMV.replaceFirst("\\$\\$\\$\\$", ": \\\\quad");
        expresionMV = pasaMathJaxALatex(expresionMV, true);

        return expresionMV;
    }

    /**
     * Solves a real-valued system and writes each unknown as a constant plus multiples of α, β and
     * so on, one row per unknown. It replaces SReales, which the double overload of
     * setSolucionParticularSistemaPTRoucheMV reads right after this call.
     */
    private static String resuelveYSetSolucionSistemaQMV(Matrices sistQ, boolean displayMode, Context context) {
        StringBuilder sistemaMV = new StringBuilder();
        Matrices sol;

        SReales = new Sistema(sistQ);
        sol = SReales.resolver(context);

        if (!SReales.sI) {
            sistemaMV.append(" \\left\\{\\begin{array}{ll} ");

            for (int fil = 0; fil < sol.filas; fil++) {
                sistemaMV.append("x_").append(fil + 1).append(" & =");
                StringBuilder fila = new StringBuilder();
                for (int col = 0; col < sol.columnas; col++) {
                    if (col == 0) {
                        // Magnitudes pass through toRationalAproximado(…, 3) and back to double
                        // before Double.toString prints them, so decimals appear rather than
                        // fractions.
                        String solRealStr = Double.toString(Racionales.toDouble(Racionales.toRationalAproximado(Math.abs(sol.m[fil][col]), 3)));

                        // realNulo is true when the constant is nonzero. A zero constant is
                        // printed only when all parameter coefficients are zero too.
                        boolean realNulo = sol.m[fil][col] != 0;
                        boolean todoNulo = true;
                        for (int cc = 1; cc < sol.columnas && !realNulo; cc++) {
                            if (sol.m[fil][cc] != 0) todoNulo = false;
                        }

                        if (realNulo || todoNulo) {
                            if (!(sol.m[fil][col] >= 0))
                                solRealStr = "-" + solRealStr;
                            fila.append(solRealStr);
                        }
                    } else {
                        if (!(sol.m[fil][col] == 0)) {
                            // The sign is written as a char and the magnitude is omitted when it
                            // is exactly 1, so only the Greek letter follows.
                            fila.append((sol.m[fil][col] > 0) ? '+' : '-');

                            String solRealStr = Double.toString(Racionales.toDouble(Racionales.toRationalAproximado(Math.abs(sol.m[fil][col]), 3)));
                            if (Math.abs(sol.m[fil][col]) != 1) fila.append(solRealStr);

                            fila.append(letraGriegaMathView(col));
                        }
                    }
                }
                if (fila.charAt(0) == '+')
                    fila = new StringBuilder(fila.substring(1));

                sistemaMV.append(fila).append(saltoLin);
            }

            sistemaMV.append(" \\end{array}\\right. ");
        } else {
            // An incompatible system gives an empty '$$ $$' pair followed by the localized
            // no-solution text.
            sistemaMV.append(" $$ $$ ");
            sistemaMV.append(" \\text{").append(context.getResources().getString(R.string.sistemaSinSolucion)).append("}");
        }

        // In displayMode the whole text is wrapped in one more '$$' pair, around both the array
        // and the no-solution case.
        if (displayMode) sistemaMV = new StringBuilder(" $$ " + sistemaMV + " $$ ");

        return sistemaMV.toString();
    }

    /**
     * Solves a rational system and writes each unknown as an exact constant plus parameter terms.
     * It replaces the shared sistemaActual, so every later renderer in this class works on this
     * system.
     */
    static String resuelveYSetSolucionSistemaQMV(MatricesQ sistQ, boolean displayMode, Context context) {
        StringBuilder sistemaMV = new StringBuilder();

        sistemaActual = new SistemaQ(sistQ);
        X = sistemaActual.resolver(context);

        if (!sistemaActual.sI) {
            sistemaMV.append(" \\left\\{\\begin{array}{ll} ");

            for (int f = 0; f < sistemaActual.X.filas; f++) {
                sistemaMV.append("x_").append(f + 1).append(" &=");
                StringBuilder fila = new StringBuilder();
                for (int c = 0; c < sistemaActual.X.columnas; c++) {
                    if (c == 0) {
                        Racionales valorAbsoluto = sistemaActual.X.m[f][c].valorAbsoluto();
                        valorAbsoluto.simplifica();
                        String solQStr = toStringMV(valorAbsoluto, false, false);

                        // realNulo is true for a nonzero constant. Zero constants appear only in
                        // rows where every parameter coefficient is also zero.
                        boolean realNulo = !sistemaActual.X.m[f][c].esNulo();
                        boolean todoNulo = true;
                        for (int cc = 1; cc < sistemaActual.X.columnas && !realNulo; cc++) {
                            if (!sistemaActual.X.m[f][cc].esNulo()) todoNulo = false;
                        }

                        if (realNulo || todoNulo) {
                            if (!sistemaActual.X.m[f][c].esPositivoONulo())
                                solQStr = "-" + solQStr;
                            fila.append(solQStr);
                        }
                    } else {
                        if (!sistemaActual.X.m[f][c].esNulo()) {
                            fila.append(SistemaQ.operacion(sistemaActual.X.m[f][c]));

                            Racionales valorAbsoluto = sistemaActual.X.m[f][c].valorAbsoluto();
                            valorAbsoluto.simplifica();
                            String solQStr = toStringMV(valorAbsoluto, false, false);
                            if (!sistemaActual.X.m[f][c].valorAbsoluto().esLaUnidad())
                                fila.append(solQStr);

                            fila.append(letraGriegaMathView(c));
                        }
                    }
                }
                // A leading '+' left by a positive parameter term is removed before the row is
                // added.
                if (fila.charAt(0) == '+')
                    fila = new StringBuilder(fila.substring(1));

                sistemaMV.append(fila).append(saltoLin);
            }

            sistemaMV.append(" \\end{array}\\right. ");

        } else {
            sistemaMV.append(" $$ $$ ");
            sistemaMV.append(" \\text{").append(context.getResources().getString(R.string.sistemaSinSolucion)).append("}");
        }

        if (displayMode) sistemaMV = new StringBuilder(" $$ " + sistemaMV + " $$");

        return sistemaMV.toString();
    }

    /**
     * Joins the rendering of each step with ' = ' in one run of text. It has no '$$' of its own,
     * so the caller decides how it is displayed.
     */
    static String setCalculosExpMatLatexMV(ArrayList<ArrayList<Termino>> listaOperacion, boolean d) {
        StringBuilder calculosMV = new StringBuilder();

        int numOperaciones = listaOperacion.size();
        int iNumOp = 0;

        for (ArrayList<Termino> operacionSimp : listaOperacion) {
            iNumOp++;
            calculosMV.append(setExpMatricialMV(operacionSimp, d));

            if (iNumOp < numOperaciones) {
                calculosMV.append(" = ");
            }
        }

        return calculosMV.toString();
    }

    /**
     * Wraps each step in its own '$$' block with ' = ' placed inside every block but the last.
     * Three steps give '$$ s1 = $$ $$ s2 = $$ $$ s3 $$'.
     */
    static String setCalculosExpMatMV(ArrayList<ArrayList<Termino>> listaOperacion, boolean d) {
        StringBuilder calculosMV = new StringBuilder();

        int numOperaciones = listaOperacion.size();
        int iNumOp = 0;

        for (ArrayList<Termino> operacionSimp : listaOperacion) {
            iNumOp++;
            calculosMV.append(" $$ ");
            calculosMV.append(setExpMatricialMV(operacionSimp, d));

            if (iNumOp < numOperaciones) {
                calculosMV.append(" = ");
            }
            calculosMV.append(" $$ ");
        }

        return calculosMV.toString();
    }

    /**
     * This is the polynomial version of setCalculosExpMatLatexMV: the steps are joined by ' = '
     * with no '$$'.
     */
    static String setCalculosExpPolLatexMV(ArrayList<ArrayList<Termino>> listaOperacion) {
        StringBuilder calculosMV = new StringBuilder();

        int numOperaciones = listaOperacion.size();
        int iNumOp = 0;

        for (ArrayList<Termino> operacionSimp : listaOperacion) {
            iNumOp++;
            calculosMV.append(setExpPolinomicaMV(operacionSimp));

            if (iNumOp < numOperaciones) {
                calculosMV.append(" = ");
            }
        }

        return calculosMV.toString();
    }

    /**
     * Writes the steps in a two-column 'rl' array headed 'P(x) & ='. Every step except the last
     * ends its row with ' = ', and the next row starts with '& ='.
     */
    static String setCalculosExpPolMV(ArrayList<ArrayList<Termino>> listaOperacion) {
        StringBuilder calculosMV = new StringBuilder();

        int numOperaciones = listaOperacion.size();
        int iNumOp = 0;

        calculosMV.append(" $$ ");
        calculosMV.append("\\begin{array}").append("{rl}");
        calculosMV.append("P(x) ").append(" & = ");

        for (ArrayList<Termino> operacionSimp : listaOperacion) {
            iNumOp++;
            String miniOperacion = setExpPolinomicaMV(operacionSimp);

            if (iNumOp < numOperaciones) miniOperacion += " = " + saltoLin + " & =";
            else {
                // In the last step only the text between the first '(' and the first ')' is kept.
                // setExpPolinomicaMV wraps a polynomial of degree above zero in parentheses, so a
                // final '(x^2+1)' shows as 'x^2+1'.
                int indabrirPar = miniOperacion.indexOf('(');
                int indCerrPar = miniOperacion.indexOf(')');
                if (indabrirPar != -1 && indCerrPar != -1) {
                    miniOperacion = miniOperacion.substring(indabrirPar + 1, indCerrPar);
                }
            }

            calculosMV.append(miniOperacion);
        }

        calculosMV.append("\\end{array}");
        calculosMV.append(" $$ ");

        return calculosMV.toString();
    }

    /**
     * Writes a determinant with bars, one centered column per matrix column, and signed entries
     * from toStringMV. simplifica runs on the stored entries themselves.
     */
    static String setDeterminanteMV(MatricesQ matriz, boolean displayMode) {
        StringBuilder matrizMV = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        matrizMV.append("\\left| \\begin{array}");
        matrizMV.append(espcificacionColumnas);

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                Racionales valorAbsoluto = matriz.m[f][c];
                valorAbsoluto.simplifica();
                String expresionA = toStringMV(valorAbsoluto, false, true);

                matrizMV.append(" ").append(expresionA);
                if (c < matriz.columnas - 1) matrizMV.append(" & ");
                else if (f < matriz.filas - 1) matrizMV.append(saltoLin);
            }
        }
        matrizMV.append(" \\end{array} \\right|");

        if (displayMode) matrizMV = new StringBuilder("$$" + matrizMV + "$$");

        return matrizMV.toString();
    }

    /**
     * Writes a polynomial determinant using each cell's own setPolinomioSimpleMV.
     */
    static String setDeterminantePMV(MatricesP matriz, boolean displayMode, Context context) throws Exception {
        StringBuilder matrizMV = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        matrizMV.append("\\left| \\begin{array}");
        matrizMV.append(espcificacionColumnas);
        String expresionPolinomio = "";

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                try {
                    matriz.mP[f][c].grado();
                    expresionPolinomio = matriz.mP[f][c].setPolinomioSimpleMV();
                } catch (Exception e) {
                    // A cell that fails to print sets hayError and the polinomioIncorrecto message
                    // on the matrix, and rendering continues with the other cells.
                    matriz.hayError = true;
                    matriz.error = context.getResources().getString(R.string.polinomioIncorrecto);
                }

                matrizMV.append(" ").append(expresionPolinomio);
                if (c < matriz.columnas - 1) matrizMV.append(" & ");
                else if (f < matriz.filas - 1) matrizMV.append(saltoLin);
            }
        }
        matrizMV.append(" \\end{array} \\right| ");

        if (displayMode) matrizMV = new StringBuilder("$$ " + matrizMV + " $$");

        return matrizMV.toString();
    }

    /**
     * Writes the 3×3 determinant for a cross product: the unit-vector names in the first row, then
     * the components of the two vectors, each printed with toStringMathView(true).
     */
    static String setDeterminanteProdVect(Vector vec1, Vector vec2) {

        String expresionMV;
        Vector versorI = new Vector('i');
        Vector versorJ = new Vector('j');
        Vector versorK = new Vector('k');

        expresionMV = " \\left| \\begin{array}{ccc} " + versorI.nombreStringVector + " & " + versorJ.nombreStringVector + " & " + versorK.nombreStringVector +
                saltoLin + vec1.x.toStringMathView(true) + " & " + vec1.y.toStringMathView(true) + " & " + vec1.z.toStringMathView(true) +
                saltoLin + vec2.x.toStringMathView(true) + " & " + vec2.y.toStringMathView(true) + " & " + vec2.z.toStringMathView(true) +
                " \\end{array} \\right|";

        return expresionMV;
    }

    /**
     * Writes the determinant form of a plane equation. The first row is x, y and z each minus the
     * point's coordinate, and the next rows are the two direction vectors. Every value is copied
     * into a rational 3×3 matrix first and then printed row by row.
     */
    static String setDeterminante_Ec_PlanoMV(Punto punto, Vector vec1, Vector vec2, boolean displayMode) {
        StringBuilder matrizMV = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        String nombreIncogDPl[] = new String[]{"x", "y", "z"};
        MatricesQ matriz = new MatricesQ(3, 3);
        Racionales numDevuelto;

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                numDevuelto = new Racionales(0.0);
                switch (f) {
                    case 0:
                        switch (c) {
                            case 0:
                                numDevuelto = punto.x.copia();
                                break;
                            case 1:
                                numDevuelto = punto.y.copia();
                                break;
                            case 2:
                                numDevuelto = punto.z.copia();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        switch (c) {
                            case 0:
                                numDevuelto = vec1.x.copia();
                                break;
                            case 1:
                                numDevuelto = vec1.y.copia();
                                break;
                            case 2:
                                numDevuelto = vec1.z.copia();
                                break;
                        }
                        break;
                    case 2:
                        switch (c) {
                            case 0:
                                numDevuelto = vec2.x.copia();
                                break;
                            case 1:
                                numDevuelto = vec2.y.copia();
                                break;
                            case 2:
                                numDevuelto = vec2.z.copia();
                                break;
                        }
                        break;
                }
                matriz.m[f][c] = numDevuelto;
            }
        }

        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        matrizMV.append("\\left| \\begin{array}");
        matrizMV.append(espcificacionColumnas);

        String valorEnMatriz;
        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                Racionales valorAbsoluto = matriz.m[f][c];
                valorAbsoluto.simplifica();
                if (f == 0) {
                    // The sign is the opposite of the coordinate's, so a coordinate of 2 yields
                    // 'x-' followed by toStringMathView's text for 2.
                    String signo = (valorAbsoluto.esPositivo()) ? "-" : "+";
                    valorEnMatriz = nombreIncogDPl[c] + signo + valorAbsoluto.toStringMathView();
                } else {
                    valorEnMatriz = toStringMV(valorAbsoluto, false, true);
                }

                matrizMV.append(" ").append(valorEnMatriz);
                if (c < matriz.columnas - 1) matrizMV.append(" & ");
                else if (f < matriz.filas - 1) matrizMV.append(saltoLin);
            }
        }
        matrizMV.append(" \\end{array} \\right|");

        if (displayMode) matrizMV = new StringBuilder("$$" + matrizMV + "$$");

        return matrizMV.toString();
    }

    /**
     * Converts a token list into LaTeX. Numbers, fractions and matrices are printed, and operators
     * become symbols. Rendering 'A^2' gives the matrix followed by '^{2}'. With displayMode,
     * matrices get KaTeX row gaps through setMatrizMVKatex.
     */
    static String setExpMatricialMV(ArrayList<Termino> operacion, boolean displayMode) {
        StringBuilder expMatMV = new StringBuilder();
        String valorTel;
        boolean terminoEntreParentesis = false;
        boolean terminoEntreLlaves = false;
        // posCaret holds the index of the last '^'. -10 can never equal i − 1 for an index i ≥ 0,
        // so no token counts as following a caret before one is seen.
        int posCaret = -10;

        for (Termino tel : operacion) {
            // indexOf returns the first element equal to tel, so the position is the token's own
            // only when no earlier token is equal to it.
            int i = operacion.indexOf(tel);
            // Brace wrapping applies only to the token right after '^'. At any other position the
            // flag is cleared.
            if ((i - 1) != posCaret) {
                terminoEntreLlaves = false;
            }
            valorTel = "";
            if (tel.tipo == Termino.Tipo.OPERANDO) {
                switch (tel.tipoOperando) {
                    case NUMERO:
                        valorTel = tel.coeficiente.toStringMathView(true);
                        if (terminoEntreLlaves) {
                            valorTel = "{" + valorTel + "}";
                            terminoEntreLlaves = false;
                        }
                        break;
                    case FRACCION:
                        valorTel = tel.coeficiente.toStringMathView();
                        if (terminoEntreLlaves) {
                            valorTel = "{" + valorTel + "}";
                            terminoEntreLlaves = false;
                        }
                        break;
                    case MATRIZ:
                        if (displayMode) valorTel = setMatrizMVKatex(tel.matriz, false);
                        else valorTel = setMatrizMV(tel.matriz, false);
                        break;
                    default:
                        valorTel = "";
                }
            } else {
                switch (tel.tipoOperador) {
                    case PARENTESIS_IZ:
                        // A parenthesis right after '^' becomes the exponent's braces
                        if ((operacion.indexOf(tel) - 1) == posCaret) {
                            valorTel = "{";
                            terminoEntreParentesis = true;
                        } else {
                            valorTel = "\\left ( ";
                            terminoEntreParentesis = false;
                        }
                        break;
                    case PARENTESIS_DE:
                        // A single flag tracks the exponent group, so the first ')' after a '('
                        // that follows a caret becomes '}', whatever the nesting depth.
                        if (terminoEntreParentesis) valorTel = "}";
                        else valorTel = "\\right ) ";
                        terminoEntreParentesis = false;
                        break;
                    case OPERACION:
                        switch (tel.operador) {
                            case '*':
                                valorTel = "·";
                                break;
                            case '/':
                            case '+':
                            case '-':
                                valorTel = tel.operador + "";
                                break;
                            case '^':
                                valorTel = "^";
                                posCaret = operacion.indexOf(tel);
                                terminoEntreLlaves = true;
                                break;
                            // '!' is written as a minus sign and '$' as the superscript t.
                            case '!':
                                valorTel = "-";
                                break;
                            case '$':
                                valorTel = "^t";
                                break;
                            default:
                                valorTel = "";
                                break;
                        }
                        break;
                    default:
                        valorTel = "";
                }
            }
            expMatMV.append(valorTel);
        }

        return expMatMV.toString();
    }

    /**
     * Handles polynomial expressions the same way as setExpMatricialMV. Polynomial operands are
     * printed by setPolinomioSimpleMV, numbers use toStringMathView() without an argument, and '$'
     * has no case, so it writes nothing.
     */
    static String setExpPolinomicaMV(ArrayList<Termino> operacion) {
        StringBuilder expPolMV = new StringBuilder();
        String valorTel;
        boolean terminoEntreParentesis = false;
        boolean terminoEntreLlaves = false;
        int posCaret = -10;

        for (Termino tel : operacion) {
            int i = operacion.indexOf(tel);
            if ((i - 1) != posCaret) {
                terminoEntreLlaves = false;
            }
            valorTel = "";
            if (tel.tipo == Termino.Tipo.OPERANDO) {
                switch (tel.tipoOperando) {
                    case NUMERO:
                        valorTel = tel.coeficiente.toStringMathView();
                        if (terminoEntreLlaves) {
                            valorTel = "{" + valorTel + "}";
                            terminoEntreLlaves = false;
                        }
                        break;
                    case FRACCION:
                        valorTel = tel.coeficiente.toStringMathView();
                        if (terminoEntreLlaves) {
                            valorTel = "{" + valorTel + "}";
                            terminoEntreLlaves = false;
                        }
                        break;
                    case POLINOMIO:
                        try {
                            // A polynomial of degree above zero is put in parentheses; the '('
                            // goes straight into the output before valorTel is built.
                            // setCalculosExpPolMV relies on those parentheses to pick out the last
                            // step.
                            if (tel.polinomio.grado > 0) {
                                expPolMV.append("(");
                                valorTel = setPolinomioSimpleMV(tel.polinomio, false) + ")";
                            } else valorTel = setPolinomioSimpleMV(tel.polinomio, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        valorTel = "";
                }
            } else {
                switch (tel.tipoOperador) {
                    case PARENTESIS_IZ:
                        // A parenthesis right after '^' becomes the exponent's braces
                        if ((operacion.indexOf(tel) - 1) == posCaret) {
                            valorTel = "{";
                            terminoEntreParentesis = true;
                        } else {
                            valorTel = "\\left ( ";
                            terminoEntreParentesis = false;
                        }
                        break;
                    case PARENTESIS_DE:
                        if (terminoEntreParentesis) valorTel = "}";
                        else valorTel = "\\right ) ";
                        terminoEntreParentesis = false;
                        break;
                    case OPERACION:
                        switch (tel.operador) {
                            case '*':
                                valorTel = "·";
                                break;
                            case '/':
                            case '+':
                            case '-':
                                valorTel = tel.operador + "";
                                break;
                            case '^':
                                valorTel = "^";
                                posCaret = operacion.indexOf(tel);
                                terminoEntreLlaves = true;
                                break;
                            case '!':
                                valorTel = "-";
                                break;
                            default:
                                valorTel = "";
                                break;
                        }
                        break;
                    default:
                        valorTel = "";
                }
            }
            expPolMV.append(valorTel);
        }

        return expPolMV.toString();
    }

    /**
     * setPolinomioFactorizadoMV drops the parentheses of a lone factor; after a sign or a
     * coefficient they are put back: "2" and k+1 give "(k+1)", so the text reads "2(k+1)".
     */
    private static String factorTrasCoeficiente(String coeficiente, Polinomios factores) throws Exception {
        String factor = setPolinomioFactorizadoMV(factores, false);
        // suelto is true when the factor text has no '(' but contains a '+' or '-'. With
        // coefficient '-', x+1 gives '-(x+1)'. A lone factor x, or an empty coefficient, leaves
        // the text as it is.
        boolean suelto = factor.indexOf('(') == -1 && (factor.contains("+") || factor.contains("-"));
        return (coeficiente.isEmpty() || !suelto) ? factor : "(" + factor + ")";
    }

    /**
     * Writes A/B as a simplified fraction. Common integer and rational roots are cancelled by
     * multiplicity, equal irreducible factors are cancelled, and the ratio of leading coefficients
     * becomes the numeric part. The result is \frac{…}{…}, or the numerator alone when nothing is
     * left below. sePudoSimplificar reports whether anything changed.
     */
    private static String setFraccionAlgebraicaMV(Polinomios AMonomial, Polinomios BMonomial, boolean displayMode) throws Exception {
        StringBuilder fraccionMV = new StringBuilder();

        // The flag is reset on every call, so only the most recent fraction's outcome is visible
        // to solucion_Xi_CramerP.
        sePudoSimplificar = false;
        if (AMonomial.esPolinomioNulo()) {
            fraccionMV = new StringBuilder("0");
            sePudoSimplificar = true;
        } else if (AMonomial.esIgual(Polinomios.op(BMonomial))) {
            fraccionMV = new StringBuilder("-1");
            sePudoSimplificar = true;
        } else {
            Polinomios FNumerador = AMonomial.copiaPolinomio();
            Polinomios FDenom = BMonomial.copiaPolinomio();
            String numeradorFraccion;
            String denominadorFraccion;

            // Each side is factored only if it is not already. The root lists produced are what
            // the cancellation below works on.
            if (!FNumerador.factorizado)
                FNumerador.factoriza();
            if (!FDenom.factorizado)
                FDenom.factoriza();
            // For numerator roots {2 ×2} and denominator roots {2 ×1, −1 ×1}, the smaller
            // multiplicity, 1, is removed from both sides. That leaves 2 ×1 on top and only −1
            // below, and nRaices drops by 1 on each side. Matches are found with List.indexOf, so
            // they depend on how RaizEntera compares.
            for (Iterator<RaizEntera> iterCero = FNumerador.raizEntera.iterator(); iterCero.hasNext() && !FNumerador.raizEntera.isEmpty(); ) {
                RaizEntera cero = iterCero.next();
                int posCeroBMon = FDenom.raizEntera.indexOf(cero);
                if (posCeroBMon != -1) {
                    sePudoSimplificar = true;
                    RaizEntera ceroDenom = FDenom.raizEntera.get(posCeroBMon);
                    int multiplicidadDif = Math.min(cero.multiplicidad, ceroDenom.multiplicidad);
                    if ((cero.multiplicidad - multiplicidadDif) > 0) {
                        cero.multiplicidad -= multiplicidadDif;
                        FNumerador.nRaices -= multiplicidadDif;
                    } else {
                        iterCero.remove();
                        FNumerador.nRaices -= multiplicidadDif;
                    }
                    if ((ceroDenom.multiplicidad - multiplicidadDif) > 0) {
                        ceroDenom.multiplicidad -= multiplicidadDif;
                        FDenom.nRaices -= multiplicidadDif;
                    } else {
                        FDenom.raizEntera.remove(posCeroBMon);
                        FDenom.nRaices -= multiplicidadDif;
                    }
                }
            }
            // Rational roots are cancelled with the same multiplicity rule, matched through
            // RaizRacional's comparison.
            for (Iterator<RaizRacional> iterRacCero = FNumerador.raizRacional.iterator(); iterRacCero.hasNext() && !FNumerador.raizRacional.isEmpty(); ) {
                RaizRacional cero = iterRacCero.next();
                int posCeroBMon = FDenom.raizRacional.indexOf(cero);
                if (posCeroBMon != -1) {
                    sePudoSimplificar = true;
                    RaizRacional ceroDenom = FDenom.raizRacional.get(posCeroBMon);
                    int multiplicidadDif = Math.min(cero.multiplicidad, ceroDenom.multiplicidad);
                    if ((cero.multiplicidad - multiplicidadDif) > 0) {
                        cero.multiplicidad -= multiplicidadDif;
                        FNumerador.nRaices -= multiplicidadDif;
                    } else {
                        iterRacCero.remove();
                        FNumerador.nRaices -= multiplicidadDif;
                    }
                    if ((ceroDenom.multiplicidad - multiplicidadDif) > 0) {
                        ceroDenom.multiplicidad -= multiplicidadDif;
                        FDenom.nRaices -= multiplicidadDif;
                    } else {
                        FDenom.raizRacional.remove(posCeroBMon);
                        FDenom.nRaices -= multiplicidadDif;
                    }
                }
            }

            // The irreducible factors cancel only when both arrays have the same length and every
            // coefficient is exactly equal. A nonzero multiple of the other factor stays.
            if (FNumerador.factorIrreducible != null && FDenom.factorIrreducible != null) {
                boolean factorInv = false;
                if (FNumerador.factorIrreducible.length == FDenom.factorIrreducible.length) {
                    boolean igualCoefIndesc = true;
                    for (int i = 0; i < FNumerador.factorIrreducible.length && igualCoefIndesc; i++) {
                        Racionales diffCoeficistes = Racionales.resta(FDenom.factorIrreducible[i],
                                FNumerador.factorIrreducible[i]);
                        if (!diffCoeficistes.esNulo()) igualCoefIndesc = false;
                    }
                    factorInv = igualCoefIndesc;
                }
                if (factorInv) {
                    sePudoSimplificar = true;
                    FNumerador.factorIrreducible = null;
                    FDenom.factorIrreducible = null;
                }
            }

            // The ratio of leading coefficients becomes the fraction's numeric part, and both
            // polynomials are then printed with leading coefficient 1. Moving a negative leading
            // coefficient out of the denominator counts as a simplification.
            Racionales cociente = Racionales.division(FNumerador.coefPpal, FDenom.coefPpal);
            if (FDenom.coefPpal.esNegativo()) sePudoSimplificar = true;
            FNumerador.coefPpal = Racionales.toRational(1.0);
            FDenom.coefPpal = Racionales.toRational(1.0);
            // With |ratio| = 1, only a sign goes before the numerator's factors, or '1' or '-1'
            // when no factor is left. The denominator is just its factors, or empty.
            if (cociente.valorAbsoluto().esLaUnidad()) {
                if (FNumerador.nRaices > 0 || FNumerador.factorIrreducible != null) {
                    numeradorFraccion = (cociente.esPositivo()) ? "" : "-";
                    numeradorFraccion += factorTrasCoeficiente(numeradorFraccion, FNumerador);
                } else numeradorFraccion = (cociente.esPositivo()) ? "1" : "-1";

                if (FDenom.nRaices > 0 || FDenom.factorIrreducible != null) {
                    denominadorFraccion = "";
                    denominadorFraccion += setPolinomioFactorizadoMV(FDenom, false);
                } else denominadorFraccion = "";
            } else {
                // Otherwise the ratio's integer numerator and denominator go before the factors,
                // and a numerator of ±1 shrinks to its sign when factors follow. A ratio of 1/2
                // with numerator factor x−2 and nothing left below gives \frac{x-2}{2}.
                if (Math.abs(cociente.num) != 1)
                    numeradorFraccion = "" + cociente.num;
                else {
                    if (FNumerador.nRaices != 0 || FNumerador.factorIrreducible != null) {
                        numeradorFraccion = "";
                        numeradorFraccion += (cociente.num > 0) ? "" : "-";
                    } else numeradorFraccion = cociente.num + "";
                }

                if (FNumerador.nRaices > 0 || FNumerador.factorIrreducible != null) {
                    numeradorFraccion += factorTrasCoeficiente(numeradorFraccion, FNumerador);
                }

                if (cociente.denom != 1) {
                    denominadorFraccion = "" + cociente.denom;
                    if (FDenom.nRaices > 0 || FDenom.factorIrreducible != null) {
                        denominadorFraccion += factorTrasCoeficiente(denominadorFraccion, FDenom);
                    }
                } else {
                    denominadorFraccion = "";
                    if (FDenom.nRaices > 0 || FDenom.factorIrreducible != null) {
                        denominadorFraccion += setPolinomioFactorizadoMV(FDenom, false);
                    }
                }
            }

            // A lone parenthesised factor loses its parentheses here; a factor placed after a
            // coefficient starts with a digit or sign, so eliminarParentesis leaves it unchanged.
            numeradorFraccion = eliminarParentesis(numeradorFraccion);
            denominadorFraccion = eliminarParentesis(denominadorFraccion);

            if (numeradorFraccion.equals("0")) {
                sePudoSimplificar = true;
                fraccionMV = new StringBuilder("" + numeradorFraccion);
            } else {
                // An empty or ±1 denominator leaves the numerator alone, and that counts as
                // simplified. For example, (x−1)(x−2) over x−1 gives x−2 once the shared root is
                // cancelled and nothing remains below.
                if (denominadorFraccion.equals("") || denominadorFraccion.equals("1") || denominadorFraccion.equals("-1")) {
                    sePudoSimplificar = true;
                    fraccionMV = new StringBuilder("" + numeradorFraccion);
                } else {
                    fraccionMV = new StringBuilder(" \\frac{" + numeradorFraccion + "}" +
                            "{" + denominadorFraccion + "} ");
                }
            }
        }

        return (displayMode) ? " $$ " + fraccionMV + " $$ " : fraccionMV.toString();
    }

    /**
     * Writes a matrix in parentheses with a vertical bar in the column spec. Here displayMode only
     * chooses the bar's position, and dolar adds the '$$'. simplifica runs on the stored entries.
     */
    static String setMatrizAumentadaMV(MatricesQ matriz, boolean displayMode, boolean dolar) {
        StringBuilder expresionMV = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();
        String expresionA;
        // With displayMode the bar sits before the last column, so 4 columns give '{ccc|c}'.
        // Otherwise it splits the matrix in half, so 6 columns give '{ccc|ccc}' and 5 give
        // '{cc|ccc}'.
        int posBarra = (displayMode) ? matriz.columnas - 1 : matriz.columnas / 2;

        for (int c = 0; c < matriz.columnas; c++) {
            if (c == posBarra) especificacionColumnasStrBldr.append("|");

            especificacionColumnasStrBldr.append("c");
        }

        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");

        expresionMV.append(" \\left( \\begin{array}");
        expresionMV.append(espcificacionColumnas);
        for (int f = 0; f < matriz.filas; f++) {

            for (int c = 0; c < matriz.columnas; c++) {
                Racionales valorAbsoluto = matriz.m[f][c];
                valorAbsoluto.simplifica();
                expresionA = toStringMV(valorAbsoluto, false, true);

                expresionMV.append(" ").append(expresionA);

                if (c < matriz.columnas - 1) expresionMV.append(" & ");
                else if (f < matriz.filas - 1) expresionMV.append(saltoLin);
            }
        }

        expresionMV.append(" \\end{array} \\right)");

        if (dolar) expresionMV = new StringBuilder("$$" + expresionMV + "$$");

        return expresionMV.toString();
    }

    static String setMatrizAumentadaMVKatex(MatricesQ matriz, boolean displayMode, boolean dolar) {

        String expresionMV = setMatrizAumentadaMV(matriz, displayMode, dolar);
        expresionMV = agregarEspacioEntreFilas(expresionMV);

        return expresionMV;
    }

    /**
     * Writes each cell as that cell over the determinant, reduced by setFraccionAlgebraicaMV,
     * inside parentheses. Cells and the determinant are factored first when needed, and each cell
     * overwrites sePudoSimplificar.
     */
    static String setMatrizInvPMV(MatricesP matriz, Polinomios determinante, boolean displayMode, Context context) throws Exception {
        StringBuilder matrizMV = new StringBuilder();
        if (!determinante.factorizado) determinante.factoriza();

        StringBuilder especificacionColumnasStrBldr = new StringBuilder();
        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        matrizMV.append("\\left( \\begin{array}");
        matrizMV.append(espcificacionColumnas);

        String expresionPolinomio = "";
        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                try {
                    matriz.mP[f][c].grado();
                    if (!matriz.mP[f][c].factorizado) matriz.mP[f][c].factoriza();
                    // The fraction is built for the cell itself; the determinant divides every
                    // cell.
                    expresionPolinomio = setFraccionAlgebraicaMV(matriz.mP[f][c], determinante, false);
                } catch (Exception e) {
                    // A failing cell flags the matrix with hayError and the localized
                    // polinomioIncorrecto message, and the row continues.
                    matriz.hayError = true;
                    matriz.error = context.getResources().getString(R.string.polinomioIncorrecto);
                }

                matrizMV.append(" ").append(expresionPolinomio);
                if (c < matriz.columnas - 1) matrizMV.append(" & ");
                else if (f < matriz.filas - 1) matrizMV.append(saltoLin);
            }
        }
        matrizMV.append(" \\end{array} \\right) ");

        if (displayMode) matrizMV = new StringBuilder("$$" + matrizMV + "$$");

        return matrizMV.toString();
    }

    static String setMatrizInvPMVKatex(MatricesP matriz, Polinomios determinante, boolean displayMode, Context context) throws Exception {

        String expresionMV = setMatrizInvPMV(matriz, determinante, displayMode, context);
        expresionMV = agregarEspacioEntreFilas(expresionMV);

        return expresionMV;
    }

    /**
     * Writes a rational matrix in parentheses with signed entries. simplifica runs on each stored
     * entry before it is printed.
     */
    static String setMatrizMV(MatricesQ matriz, boolean displayMode) {
        StringBuilder matrizMV = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        matrizMV.append("\\left( \\begin{array}");
        matrizMV.append(espcificacionColumnas);

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                Racionales valorAbsoluto = matriz.m[f][c];
                valorAbsoluto.simplifica();
                String expresionA = toStringMV(valorAbsoluto, false, true);

                matrizMV.append(" ").append(expresionA);
                if (c < matriz.columnas - 1) matrizMV.append(" & ");
                else if (f < matriz.filas - 1) matrizMV.append(saltoLin);

            }
        }

        matrizMV.append(" \\end{array} \\right)");

        if (displayMode) matrizMV = new StringBuilder("$$" + matrizMV + "$$");

        return matrizMV.toString();
    }

    static String setMatrizMVKatex(MatricesQ matriz, boolean displayMode) {

        String matrizMV = setMatrizMV(matriz, displayMode);
        matrizMV = agregarEspacioEntreFilas(matrizMV);

        return matrizMV;
    }

    /**
     * Writes the matrix with a rango×rango minor in bold. The first rango rows with filasLI true
     * are combined with the first rango columns with columnasLI true in each of those rows. rango,
     * filasLI and columnasLI must already be set, for example by rango().
     */
    static String setMatrizMVMaxMenorDestacado(MatricesQ matriz, boolean displayMode) {

        StringBuilder matrizStr = new StringBuilder();
        StringBuilder espcificacionColumnasStrBldr = new StringBuilder();

        int rango = matriz.rango;

        for (int c = 0; c < matriz.columnas; c++) espcificacionColumnasStrBldr.append("c");

        StringBuilder espcificacionColumnas = new StringBuilder("{" + espcificacionColumnasStrBldr + "}");
        matrizStr.append("\\left( \\begin{array}");
        matrizStr.append(espcificacionColumnas);

        int contarFilLI = 0, contarColLI = 0;

        for (int f = 0; f < matriz.filas; f++) {
            // contarColLI restarts on every row, and contarFilLI grows after a marked row. With
            // rango 2, filasLI {T,F,T} and columnasLI {F,T,T,T}, columns 1 and 2 of rows 0 and 2
            // are bold.
            contarColLI = 0;
            for (int c = 0; c < matriz.columnas; c++) {

                Racionales valorAbsoluto = matriz.m[f][c];
                valorAbsoluto.simplifica();
                String expresionA = toStringMV(valorAbsoluto, false, true);

                if (matriz.filasLI[f] && contarFilLI < rango)
                    if (matriz.columnasLI[c] && contarColLI < rango) {
                        contarColLI++;
                        expresionA = " \\mathbf{" + expresionA + "}";
                    }

                matrizStr.append(" ").append(expresionA);
                if (c < matriz.columnas - 1) matrizStr.append(" & ");
                else if (f < matriz.filas - 1) matrizStr.append(saltoLin);
            }

            if (matriz.filasLI[f] && contarFilLI < rango) {
                contarFilLI++;
            }
        }
        matrizStr.append(" \\end{array} \\right)");

        if (displayMode) matrizStr = new StringBuilder("$$" + matrizStr + "$$");

        return matrizStr.toString();
    }

    /**
     * Writes the augmented polynomial matrix. The ':' separator before the last column is turned
     * into '|' by setMatrizPAumetadaMVKatex or pasaMathJaxALatex. A failing cell sets hayError and
     * an error message, and the remaining cells are still written.
     */
    static String setMatrizPAumetadaMV(MatricesP trianguloP, boolean displayMode) throws Exception {
        StringBuilder triangulo = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        for (int c = 0; c < trianguloP.columnas; c++) {
            if (c == (trianguloP.columnas - 1)) especificacionColumnasStrBldr.append(":");
            especificacionColumnasStrBldr.append("c");
        }

        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");

        triangulo.append(" \\left( \\begin{array} ");
        triangulo.append(espcificacionColumnas);
        String expresionPolinomio = "";
        for (int f = 0; f < trianguloP.filas; f++) {
            for (int c = 0; c < trianguloP.columnas; c++) {

                try {
                    trianguloP.mP[f][c].grado();
                    expresionPolinomio = trianguloP.mP[f][c].setPolinomioSimpleMV();
                } catch (Exception e) {
                    trianguloP.hayError = true;
                    trianguloP.error = Resources.getSystem().getString(R.string.polinomioIncorrecto);
                }

                triangulo.append(" ").append(expresionPolinomio);
                if (c < trianguloP.columnas - 1) triangulo.append(" & ");
                else if (f < trianguloP.filas - 1) triangulo.append(saltoLin);
            }
        }

        triangulo.append(" \\end{array} \\right) ");

        if (displayMode) triangulo = new StringBuilder("$$ " + triangulo + " $$");

        return triangulo.toString();
    }

    static String setMatrizPAumetadaMVKatex(MatricesP trianguloP, boolean displayMode) throws Exception {

        String matrizP = setMatrizPAumetadaMV(trianguloP, displayMode);
        matrizP = agregarEspacioEntreFilas(matrizP);
        // Every ':' in the text becomes '|', which turns the column separator from
        // setMatrizPAumetadaMV into a solid bar.
        matrizP = matrizP.replaceAll(":", "|");

        return matrizP;
    }

    /**
     * Writes a polynomial matrix in parentheses. When factoriza is true, cells of degree above
     * zero are factored and printed by setPolinomioFactorizado, and the other cells use
     * setPolinomioSimpleMV.
     */
    static String setMatrizPMV(MatricesP matriz, boolean factoriza, boolean displayMode) throws Exception {
        StringBuilder matrizMV = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");

        matrizMV.append("\\left( \\begin{array}");
        matrizMV.append(espcificacionColumnas);
        String expresionPolinomio = "";

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                try {
                    matriz.mP[f][c].grado();

                    if (factoriza && matriz.mP[f][c].grado > 0) {
                        matriz.mP[f][c].factoriza();
                        expresionPolinomio = matriz.mP[f][c].setPolinomioFactorizado();
                    } else {
                        expresionPolinomio = matriz.mP[f][c].setPolinomioSimpleMV();
                    }
                } catch (Exception e) {
                    matriz.hayError = true;
                    matriz.error = Resources.getSystem().getString(R.string.polinomioIncorrecto);
                }

                matrizMV.append(" ").append(expresionPolinomio);
                if (c < matriz.columnas - 1) matrizMV.append(" & ");
                else if (f < matriz.filas - 1) matrizMV.append(saltoLin);

            }
        }

        matrizMV.append(" \\end{array} \\right)");
        if (displayMode) matrizMV = new StringBuilder("$$ " + matrizMV + " $$");

        return matrizMV.toString();
    }

    /**
     * This is the same as the three-argument setMatrizPMV, except the error message comes from the
     * given context's resources and a trailing space follows '\right)'.
     */
    static String setMatrizPMV(MatricesP matriz, boolean factoriza, boolean displayMode, Context context) throws Exception {
        StringBuilder matrizMV = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        matrizMV.append("\\left( \\begin{array}");
        matrizMV.append(espcificacionColumnas);
        String expresionPolinomio = "";

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                try {
                    matriz.mP[f][c].grado();

                    if (factoriza && matriz.mP[f][c].grado > 0) {
                        matriz.mP[f][c].factoriza();
                        expresionPolinomio = matriz.mP[f][c].setPolinomioFactorizado();
                    } else {
                        expresionPolinomio = matriz.mP[f][c].setPolinomioSimpleMV();
                    }
                } catch (Exception e) {
                    matriz.hayError = true;
                    matriz.error = context.getResources().getString(R.string.polinomioIncorrecto);
                }

                matrizMV.append(" ").append(expresionPolinomio);
                if (c < matriz.columnas - 1) matrizMV.append(" & ");
                else if (f < matriz.filas - 1) matrizMV.append(saltoLin);

            }
        }

        matrizMV.append(" \\end{array} \\right) ");
        if (displayMode) matrizMV = new StringBuilder("$$ " + matrizMV + " $$");

        return matrizMV.toString();
    }

    static String setMatrizPMVKatex(MatricesP matriz, boolean displayMode) throws Exception {

        String matrizMV = setMatrizPMV(matriz, false, displayMode);
        matrizMV = agregarEspacioEntreFilas(matrizMV);

        return matrizMV;
    }

    static String setMatrizPMVKatex(MatricesP matriz, boolean displayMode, Context context) throws Exception {

        String matrizMV = setMatrizPMV(matriz, false, displayMode, context);
        matrizMV = agregarEspacioEntreFilas(matrizMV);

        return matrizMV;
    }

    /**
     * Takes rank information from the matrix at kNoCritico and copies clones of filasLI and
     * columnasLI, together with rango, onto the polynomial matrix itself. It then bolds a
     * rango×rango minor the same way setMatrizMVMaxMenorDestacado does.
     */
    static String setMatrizPMaxMenorDestacadoMV(MatricesP matriz, boolean displayMode, Context context) throws Exception {

        StringBuilder matrizStr = new StringBuilder();
        StringBuilder especificacionColumnasStrBldr = new StringBuilder();

        MatricesQ subMatriz = matriz.sustituyeParametro(kNoCritico);
        subMatriz.rango();
        matriz.filasLI = subMatriz.filasLI.clone();
        matriz.columnasLI = subMatriz.columnasLI.clone();
        matriz.rango = subMatriz.rango;
        int rango = matriz.rango;

        for (int c = 0; c < matriz.columnas; c++) especificacionColumnasStrBldr.append("c");
        StringBuilder espcificacionColumnas = new StringBuilder("{" + especificacionColumnasStrBldr + "}");
        matrizStr.append("\\left( \\begin{array}");
        matrizStr.append(espcificacionColumnas);

        int contarFilLI = 0, contarColLI = 0;
        String expresionPolinomio = "";

        for (int f = 0; f < matriz.filas; f++) {
            contarColLI = 0;
            for (int c = 0; c < matriz.columnas; c++) {

                try {
                    matriz.mP[f][c].grado();
                    expresionPolinomio = matriz.mP[f][c].setPolinomioSimpleMV();
                    if (matriz.filasLI[f] && contarFilLI < rango)
                        if (matriz.columnasLI[c] && contarColLI < rango) {
                            contarColLI++;
                            expresionPolinomio = " \\mathbf{" + expresionPolinomio + "}";
                        }
                } catch (Exception e) {
                    matriz.hayError = true;
                    matriz.error = context.getResources().getString(R.string.polinomioIncorrecto);
                }

                matrizStr.append(" ").append(expresionPolinomio);
                if (c < matriz.columnas - 1) matrizStr.append(" & ");
                else if (f < matriz.filas - 1) matrizStr.append(saltoLin);
            }

            if (matriz.filasLI[f] && contarFilLI < rango) {
                contarFilLI++;
            }
        }
        matrizStr.append(" \\end{array} \\right) ");

        if (displayMode) matrizStr = new StringBuilder("$$ " + matrizStr + " $$");

        return matrizStr.toString();
    }

    /**
     * Writes a bmatrix of decimals. Each entry is turned into a double, passed through
     * toRationalAproximado with numCifras, and printed with Double.toString.
     */
    static String setMatrizRealesMV(MatricesQ matriz, int numCifras, boolean displayMode) {
        StringBuilder matrizMV = new StringBuilder();

        matrizMV.append(" \\begin{bmatrix} ");

        for (int f = 0; f < matriz.filas; f++) {
            for (int c = 0; c < matriz.columnas; c++) {

                int numRealesAproximados = numCifras;
                String solRealStr = Double.toString(Racionales.toDouble(Racionales.toRationalAproximado(Racionales.toDouble(matriz.m[f][c]), numRealesAproximados)));

                matrizMV.append(" ").append(solRealStr);
                if (c < matriz.columnas - 1) matrizMV.append(" & ");
                else if (f < matriz.filas - 1) matrizMV.append(saltoLin);

            }
        }
        matrizMV.append(" \\end{bmatrix} ");
        if (displayMode) matrizMV = new StringBuilder("$$ " + matrizMV + " $$");

        return matrizMV.toString();
    }

    /**
     * Writes the distance formula, then the values substituted into it, then the result as a
     * fraction. For the plane 2x − y + 2z + 3 and the point (1, −2, 5), the numerator reads 2·1 −
     * (−2) + 2·5 + 3. The root reads 2² + (−1)² + 2², and the last step is \frac{17}{\sqrt{9}}.
     */
    static String setPasosformulaDist_P_Pi_3D(Punto punto, Plano planoPi) {
        StringBuilder formulaMV = new StringBuilder();
        String numeradorA, numeradorB1, numeradorC1, numeradorC2, numeradorC3;
        // Signs are stored as int char codes and cast back to char when appended.
        int signoA = '+', signoB = '+', signoC = '+', signoD = '+';

        formulaMV.append(formulaDist_P_Pi_3D(punto, planoPi)).append(" = ");

        signoA = (planoPi.A.num < 0) ? '-' : '+';
        signoB = (planoPi.B.num < 0) ? '-' : '+';
        signoC = (planoPi.C.num < 0) ? '-' : '+';
        signoD = (planoPi.D.num < 0) ? '-' : '+';

        formulaMV.append("\\frac{|");
        if (!planoPi.A.esNulo()) {
            // The first term shows only a minus sign. Each later term always writes its sign, and
            // zero coefficients are skipped entirely.
            if (signoA == '-') formulaMV.append((char) signoA);
            if (!planoPi.A.valorAbsoluto().esLaUnidad()) {
                formulaMV.append(planoPi.A.valorAbsoluto().toStringMathView(true));
                formulaMV.append("\\cdot ");
            }
            // A coordinate that is not positive goes in parentheses so that a negative value reads
            // correctly after a sign or '\cdot'.
            if (punto.x.esPositivo()) {
                formulaMV.append(punto.x.toStringMathView(false));
            } else formulaMV.append("(" + punto.x.toStringMathView(true) + ")");
        }

        if (!planoPi.B.esNulo()) {
            formulaMV.append((char) signoB);
            if (!planoPi.B.valorAbsoluto().esLaUnidad()) {
                formulaMV.append(planoPi.B.valorAbsoluto().toStringMathView(true));
                formulaMV.append("\\cdot ");
            }

            if (punto.y.esPositivo()) {
                formulaMV.append(punto.y.toStringMathView(false));
            } else formulaMV.append("(" + punto.y.toStringMathView(true) + ")");
        }

        if (!planoPi.C.esNulo()) {
            formulaMV.append((char) signoC);
            if (!planoPi.C.valorAbsoluto().esLaUnidad()) {
                formulaMV.append(planoPi.C.valorAbsoluto().toStringMathView(true));
                formulaMV.append("\\cdot ");
            }

            if (punto.z.esPositivo()) {
                formulaMV.append(punto.z.toStringMathView(false));
            } else formulaMV.append("(" + punto.z.toStringMathView(true) + ")");
        }

        if (!planoPi.D.esNulo()) {
            formulaMV.append((char) signoD);
            formulaMV.append(planoPi.D.valorAbsoluto().toStringMathView(true));
        }

        formulaMV.append("|}");

        numeradorA = (planoPi.A.esPositivo()) ? planoPi.A.toStringMathView(false) + "^2" :
                "(" + planoPi.A.toStringMathView(true) + ")^2";

        numeradorB1 = (planoPi.B.esPositivo()) ? planoPi.B.toStringMathView(false) + "^2" :
                "(" + planoPi.B.toStringMathView(true) + ")^2";

        numeradorC1 = (planoPi.C.esPositivo()) ? planoPi.C.toStringMathView(false) + "^2" :
                "(" + planoPi.C.toStringMathView(true) + ")^2";
        formulaMV.append("{\\sqrt{" + numeradorA + " + " + numeradorB1 + " + " +
                numeradorC1 + "}}");

        formulaMV.append(" = ");
        // The numerator value is A·x + B·y + C·z + D computed exactly, and the root holds A² + B²
        // + C², each printed with toStringMathView(false).
        numeradorC2 = Racionales.suma(
                Racionales.suma(
                        Racionales.suma(
                                Racionales.producto(planoPi.A, punto.x),
                                Racionales.producto(planoPi.B, punto.y)
                        ),
                        Racionales.producto(planoPi.C, punto.z)
                ), planoPi.D).toStringMathView(false);

        numeradorC3 = "\\sqrt{" + Racionales.suma(
                Racionales.suma(
                        Racionales.potencia(planoPi.A, 2L),
                        Racionales.potencia(planoPi.B, 2L)),
                Racionales.potencia(planoPi.C, 2L)).
                toStringMathView(false) + "}";
        formulaMV.append("\\frac{" + numeradorC2 + "}{" + numeradorC3 + "}");

        return formulaMV.toString();
    }

    static String setPasosformulaDist_P_r_2D(Punto2D puntoP, Recta2D rectar) {
        StringBuilder formulaMV = new StringBuilder();
        String numeradorA, numeradorB1, numeradorC1, numeradorC2;
        int signoA = '+', signoB = '+', signoC = '+';

        formulaMV.append(formulaDist_P_r_2D(puntoP, rectar)).append(" = ");

        signoB = (rectar.B.num < 0) ? '-' : '+';
        signoA = (rectar.A.num < 0) ? '-' : '+';
        signoC = (rectar.C.num < 0) ? '-' : '+';

        formulaMV.append("\\frac{|");
        if (!rectar.A.esNulo()) {
            if (signoA == '-') formulaMV.append((char) signoA);
            if (!rectar.A.valorAbsoluto().esLaUnidad()) {
                formulaMV.append(rectar.A.valorAbsoluto().toStringMathView(true));
                formulaMV.append("\\cdot ");
            }
            if (puntoP.x.esPositivo()) {
                formulaMV.append(puntoP.x.toStringMathView(false));
            } else formulaMV.append("(" + puntoP.x.toStringMathView(true) + ")");
        }

        if (!rectar.B.esNulo()) {
            formulaMV.append((char) signoB);
            if (!rectar.B.valorAbsoluto().esLaUnidad()) {
                formulaMV.append(rectar.B.valorAbsoluto().toStringMathView(true));
                formulaMV.append("\\cdot ");
            }

            if (puntoP.y.esPositivo()) {
                formulaMV.append(puntoP.y.toStringMathView(false));
            } else formulaMV.append("(" + puntoP.y.toStringMathView(true) + ")");
        }

        if (!rectar.C.esNulo()) {
            formulaMV.append((char) signoC);
            formulaMV.append(rectar.C.valorAbsoluto().toStringMathView(true));
        }

        formulaMV.append("|}");

        numeradorA = (rectar.A.esPositivo()) ? rectar.A.toStringMathView(false) + "^2" :
                "(" + rectar.A.toStringMathView(true) + ")^2";
        numeradorB1 = (rectar.B.esPositivo()) ? rectar.B.toStringMathView(false) + "^2" :
                "(" + rectar.B.toStringMathView(true) + ")^2";
        formulaMV.append("{\\sqrt{" + numeradorA + " + " + numeradorB1 + "}}");

        formulaMV.append(" = ");
        numeradorC1 = Racionales.suma(
                Racionales.suma(
                        Racionales.producto(rectar.A, puntoP.x),
                        Racionales.producto(rectar.B, puntoP.y)
                ), rectar.C).toStringMathView(false);

        numeradorC2 = "\\sqrt{" + Racionales.suma(
                Racionales.potencia(rectar.A, 2L),
                Racionales.potencia(rectar.B, 2L)).
                toStringMathView(false) + "}";
        formulaMV.append("\\frac{" + numeradorC1 + "}{" + numeradorC2 + "}");

        return formulaMV.toString();
    }

    /**
     * Writes the given letter followed by the polynomial variable in parentheses, as in 'P(x) \, =
     * \,', and then the expanded polynomial.
     */
    static String setPolinomioConNombreMV(char variable, Polinomios polinomio, boolean displayMode) throws Exception {
        StringBuilder expresionMV = new StringBuilder();

        expresionMV.append(variable + "(" + Polinomios.nombreVar + ") \\, = \\,");
        expresionMV.append(setPolinomioSimpleMV(polinomio, false));

        if (displayMode) expresionMV = new StringBuilder("$$ " + expresionMV + " $$");

        return expresionMV.toString();
    }

    /**
     * Writes a factored polynomial: the leading coefficient (only '-' when it is -1 and factors
     * follow), x^m for the root 0, (x−r)^m for integer and rational roots, and the irreducible
     * factor in parentheses. A coefficient of 2 with root 0 ×2 and root −3 gives '2x^2(x+3)'.
     * Callers must pass a factored polynomial; otherwise the builder stays empty and charAt(0)
     * throws.
     */
    static String setPolinomioFactorizadoMV(Polinomios polinomio, boolean displayMode) throws Exception {
        StringBuilder expresionMV = new StringBuilder();

        if (polinomio.factorizado) {
            if (polinomio.coefPpal.valorAbsoluto().esLaUnidad()) {
                if (polinomio.nRaices > 0 || polinomio.factorIrreducible != null) {
                    if (polinomio.coefPpal.esNegativo()) expresionMV.append("-");
                } else
                    expresionMV.append(toStringMV(polinomio.coefPpal, false, true));
            } else expresionMV.append(toStringMV(polinomio.coefPpal, false, true));

            // The root 0 is found through indexOf with a new RaizEntera(0L), so it depends on how
            // RaizEntera compares. It prints as a bare power of the variable, and the loop below
            // skips it.
            int i = polinomio.raizEntera.indexOf(new RaizEntera(0L));
            if (i != -1) {
                if (polinomio.raizEntera.get(i).multiplicidad > 1) {
                    expresionMV.append(Polinomios.nombreVar);
                    expresionMV.append("^").append(polinomio.raizEntera.get(i).multiplicidad);
                } else {
                    expresionMV.append(Polinomios.nombreVar);
                }
            }
            for (RaizEntera enteroCero : polinomio.raizEntera) {
                if (enteroCero.valor != 0) {
                    expresionMV.append("(").append(Polinomios.nombreVar);
                    if (enteroCero.valor > 0) expresionMV.append("-").append(enteroCero.valor).append(")");
                    else
                        expresionMV.append("+").append(Math.abs(enteroCero.valor)).append(")");

                    if (enteroCero.multiplicidad > 1) {
                        expresionMV.append("^").append(enteroCero.multiplicidad);
                    }
                }
            }
            for (RaizRacional cero : polinomio.raizRacional) {
                expresionMV.append("(").append(Polinomios.nombreVar);
                if (cero.valor.esPositivo()) {
                    expresionMV.append("-").append(toStringMV(cero.valor, false, false)).append(")");
                } else
                    expresionMV.append("+").append(toStringMV(cero.valor.valorAbsoluto(), false, false)).append(")");

                if (cero.multiplicidad > 1) {
                    expresionMV.append("^").append(cero.multiplicidad);
                }
            }
            if (polinomio.factorIrreducible != null) {
                expresionMV.append("(");
                Polinomios indescomponible = new Polinomios();
                // The coefficients of the irreducible factor are copied into a new polynomial so
                // it can be printed with setPolinomioSimpleMV.
                System.arraycopy(polinomio.factorIrreducible, 0,
                        indescomponible.p, 0, ((polinomio.factorIrreducible.length - 1) - 0 + 1));
                indescomponible.grado();
                expresionMV.append(setPolinomioSimpleMV(indescomponible, false));
                expresionMV.append(")");
            }
        }
        // One pair of parentheses wrapping the whole text is removed when it is the only '('
        // present. '(x-2)' becomes 'x-2', while '(x-2)(x+1)' and '(x-2)^2' are left as they are.
        if (expresionMV.charAt(0) == '(' && expresionMV.charAt(expresionMV.length() - 1) == ')') {
            int indicePrimero = expresionMV.indexOf("(");
            if (indicePrimero == expresionMV.lastIndexOf("(")) {
                expresionMV.deleteCharAt(indicePrimero);
                expresionMV.deleteCharAt(expresionMV.indexOf(")"));
            }
        }
        if (displayMode) expresionMV = new StringBuilder(" $$ " + expresionMV + " $$ ");

        return expresionMV.toString();
    }

    /**
     * Writes an expanded polynomial from the highest degree down. 2x² − x + 3/4 gives '2x^2-x+
     * \frac{3}{4} ', and a coefficient 3/2 on x² gives ' \frac{ 3x^2}{2}'. The zero polynomial
     * gives '0'.
     */
    static String setPolinomioSimpleMV(Polinomios polinomio, boolean displayMode) throws Exception {
        StringBuilder expresionMV = new StringBuilder();
        Polinomios polAux = polinomio.copiaPolinomio();

        polAux.grado();

        if (!polinomio.esPolinomioNulo()) {
            // polAux holds a copy. When coefFactorComun is not ±1, each coefficient up to the
            // degree is multiplied by it before printing.
            if (!polAux.coefFactorComun.valorAbsoluto().esLaUnidad()) {
                for (int i = 0; i <= polAux.grado; i++)
                    polAux.p[i] = Racionales.producto(polAux.coefFactorComun, polAux.p[i]);
            }

            // simplifica runs on the argument, while the text is built from polAux.
            polinomio.simplifica();

            for (int i = polAux.grado; i > 0; i--) {
                if (!polAux.p[i].esNulo()) {
                    int signo = '-';

                    signo = (polAux.p[i].esPositivo()) ? '+' : signo;

                    // The sign is left off only for a positive leading term, so the first term
                    // never starts with '+'.
                    if (i != polAux.grado || signo != '+') {
                        expresionMV.append((char) signo);
                    }

                    // An integer coefficient is written whole, with a magnitude of 1 omitted. A
                    // fraction puts the variable in its numerator, as in \frac{3x^2}{2}.
                    if (polAux.p[i].esEntero()) {
                        if (!polAux.p[i].valorAbsoluto().esLaUnidad())
                            expresionMV.append(toStringMV(polAux.p[i].valorAbsoluto(), false, false));

                        expresionMV.append(Polinomios.nombreVar);
                        if (i > 1) {
                            expresionMV.append("^").append(i);
                        }
                    } else {
                        expresionMV.append(" \\frac{ ");
                        if (Math.abs(polAux.p[i].num) != 1)
                            expresionMV.append(Math.abs(polAux.p[i].num));

                        expresionMV.append(Polinomios.nombreVar);

                        if (i > 1) {
                            expresionMV.append("^").append(i);
                        }
                        expresionMV.append("}{");
                        expresionMV.append(polAux.p[i].denom);
                        expresionMV.append("}");
                    }
                }
            }
            if (!polAux.p[0].esNulo()) {
                int signo = '-';

                signo = (polAux.p[0].esPositivo()) ? '+' : signo;

                // The constant term always gets its sign after other terms; alone, it shows only a
                // minus sign.
                if (polAux.grado > 0) {
                    expresionMV.append((char) signo);
                } else {
                    if (polAux.p[0].esNegativo()) {
                        expresionMV.append((char) signo);
                    }
                }
                expresionMV.append(toStringMV(polAux.p[0].valorAbsoluto(), false, false));
            }
        } else {
            expresionMV.append("0");
        }

        if (expresionMV.charAt(0) == '+')
            expresionMV = new StringBuilder(expresionMV.toString().replace("+", ""));

        if (displayMode) expresionMV = new StringBuilder("$$ " + expresionMV + " $$");

        return expresionMV.toString();
    }

    /**
     * Writes a linear system as an alignedat block. Each unknown takes a sign cell and a term
     * cell, and the right-hand side takes '=', a sign and the value. The block has columns + 1
     * alignment columns, as the directive states.
     */
    static String setSistemaMV(MatricesQ matrizQ, boolean displayMode) {
        StringBuilder expresionMV = new StringBuilder();
        String expresionA;
        boolean contaPrimeraCol;

        int numColsAlineadas = matrizQ.columnas + 1;
        expresionMV.append(" \\left\\{ \\begin{alignedat}{").append(numColsAlineadas).append("} ");

        for (int f = 0; f < matrizQ.filas; f++) {
            int c;
            contaPrimeraCol = false;
            for (c = 0; c < matrizQ.columnas; c++) {
                Racionales valorAbsoluto = matrizQ.m[f][c];
                String signo = " ";

                if (!valorAbsoluto.esNulo()) {
                    if (contaPrimeraCol) {
                        // The first nonzero term of a row gets a blank sign when positive, and
                        // later terms get '+' or '-'. Zero coefficients leave blank cells so that
                        // the unknowns stay in their columns.
                        signo = (valorAbsoluto.num > 0) ? "+" : "-";
                    } else {
                        signo = (valorAbsoluto.num > 0) ? " " : "-";
                    }
                    // A coefficient of ±1 shows only as x_i, but the last column, the right-hand
                    // side, always shows its value.
                    expresionA = (!valorAbsoluto.esLaUnidad() && !Racionales.opuesto(valorAbsoluto).esLaUnidad() ||
                            c >= matrizQ.columnas - 1) ?
                            valorAbsoluto.toStringMathView(false) : " ";

                    contaPrimeraCol = true;
                } else expresionA = " ";

                if (c < matrizQ.columnas - 1) {
                    expresionMV.append(" \\, ");

                    expresionMV.append(signo).append(" & ");

                    expresionMV.append(expresionA);
                    if (!valorAbsoluto.esNulo()) {
                        expresionMV.append("x_{").append((c + 1)).append("}");
                    }
                    expresionMV.append(" & ");
                } else {
                    expresionMV.append(" = \\, & ");

                    if (!valorAbsoluto.esNulo()) {
                        signo = (valorAbsoluto.num > 0) ? " \\; " : "-";
                        expresionMV.append(signo).append(" & ");

                        expresionMV.append(expresionA);
                    } else {
                        // A zero right-hand side is written as 0.
                        expresionMV.append(" & \\, ").append(" 0 ");
                    }

                    if (f < matrizQ.filas - 1) expresionMV.append(saltoLin);
                }
            }
        }

        expresionMV.append(" \\end{alignedat} \\right. ");

        return ((displayMode) ? new StringBuilder(" $$ " + expresionMV + " $$") : expresionMV).toString();
    }

    /**
     * Writes a system with polynomial coefficients in a brace-opened array. It uses right-aligned
     * columns for the unknowns and then two centered columns for '=' and the constant, columns + 1
     * in all.
     */
    static String setSistemaPMV(MatricesP matriz, boolean displayMode) {

        StringBuilder sistMatrizMV = new StringBuilder();
        Polinomios pol;
        String expresionA = "";
        boolean contaPrimeraCol, esUltimaCol;
        int filas = matriz.filas;
        int columnas = matriz.columnas;

        StringBuilder espcificacionColumnas = new StringBuilder();

        for (int i = 0; i < matriz.columnas - 1; i++)
            espcificacionColumnas.append("r");
        espcificacionColumnas.append("cc");

        sistMatrizMV.append(" \\left\\{\\begin{array}{").append(espcificacionColumnas).append("} ");

        for (int f = 0; f < filas; f++) {
            contaPrimeraCol = true;
            for (int c = 0; c < columnas; c++) {

                pol = matriz.mP[f][c];
                int grado = pol.grado();

                try {
                    expresionA = setPolinomioSimpleMV(pol, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int signo = '+';
                esUltimaCol = (c == columnas - 1);
                // A coefficient with several monomials is put in parentheses and keeps the '+'
                // sign. A single monomial gets '+' when its leading coefficient is positive and a
                // space otherwise, since its text already carries the '-'.
                if (pol.cuentaMonomios() > 1 && !esUltimaCol)
                    expresionA = "(" + expresionA + ")";
                else {
                    signo = (pol.p[grado].esPositivo()) ? '+' : ' ';
                }
                if (!esUltimaCol)
                    if (!matriz.mP[f][c].esPolinomioNulo()) {
                        // The first column gets no sign when it is positive. A coefficient of ±1
                        // shows as x_i or -x_i.
                        if (!(c == 0 && pol.p[grado].esPositivo())) sistMatrizMV.append((char) signo);
                        if (pol.esLaUnidad() || Polinomios.op(pol).esLaUnidad()) {
                            if (Polinomios.op(pol).esLaUnidad()) sistMatrizMV.append("-");
                            sistMatrizMV.append("x_").append((c + 1));
                        } else {
                            sistMatrizMV.append(expresionA);
                            sistMatrizMV.append("x_").append((c + 1));
                        }
                        contaPrimeraCol = false;
                    } else sistMatrizMV.append(" ");

                if (esUltimaCol) {
                    // contaPrimeraCol is still true only if every coefficient in the row was zero,
                    // and then '0' stands on the left of '='.
                    if (contaPrimeraCol) sistMatrizMV.append("0 ");

                    sistMatrizMV.append(" = &");
                    if (!pol.esPolinomioNulo()) {
                        sistMatrizMV.append(expresionA);
                        if (f < filas - 1) sistMatrizMV.append(saltoLin);
                    } else {
                        sistMatrizMV.append("0");
                        if (f < filas - 1) sistMatrizMV.append(saltoLin);
                    }
                } else {
                    sistMatrizMV.append(" & ");
                }
            }
        }

        sistMatrizMV.append(" \\end{array}\\right. ");

        return ((displayMode) ? new StringBuilder(" $$ " + sistMatrizMV + " $$ ") : sistMatrizMV).toString();
    }

    /**
     * Writes the solution of a system with no degrees of freedom. adjuntaP of the coefficient
     * matrix is multiplied by the independent terms, and each cell is printed over detACoefSistP
     * through setMatrizInvPMV.
     */
    private static String setSolucionGeneralSistemaPCDMV(MatricesP sistema, boolean displayMode, Context context) {
        String solucionMV = "";
        MatricesP ACambioSignos = new MatricesP();
        MatricesP A = MatricesP.extraeMatrizCoeficientes(sistema);
        MatricesP to = MatricesP.extraeMatrizTerminosIndependientes(sistema);
        try {
            ACambioSignos = MatricesP.adjuntaP(A, context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        MatricesP ACoefProdTo = MatricesP.productoP(ACambioSignos, to, context);
        try {
            solucionMV += setMatrizInvPMV(ACoefProdTo, ACambioSignos.detACoefSistP, displayMode, context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return solucionMV;
    }

    /**
     * This has the same body as setSolucionGeneralSistemaPCDMV and is called with ApCramer in the
     * case with degrees of freedom.
     */
    private static String setSolucionGeneralSistemaPCIMV(MatricesP sistema, boolean displayMode, Context context) {
        String solucionMV = "";
        MatricesP ACambioSignos = new MatricesP();
        MatricesP A = MatricesP.extraeMatrizCoeficientes(sistema);
        MatricesP to = MatricesP.extraeMatrizTerminosIndependientes(sistema);
        try {
            ACambioSignos = MatricesP.adjuntaP(A, context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        MatricesP ACoefProdTo = MatricesP.productoP(ACambioSignos, to, context);
        try {
            solucionMV += setMatrizInvPMV(ACoefProdTo, ACambioSignos.detACoefSistP, displayMode, context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return solucionMV;
    }

    /**
     * Chooses kNoCritico, substitutes it, and classifies that rational system through
     * sistemaActual. It writes the rank text into TRouche and sets the two classification flags.
     * It also fills ApCramer and BpCramer, which setSolucionSistemaPMV_Met_Inversa_Cramer needs,
     * so this call must come first. The solution is appended to the result only when the system
     * has no degrees of freedom.
     */
    static String setSolucionGeneralSistemaPTRoucheMV(MatricesP sistemaMatricesP, Racionales[] paramCriticos, Context context) {
        boolean esValorNuevo = false;
        kNoCritico = Racionales.toRational(-1.0);

        // Smallest non-negative integer that is not a critical value
        while (!esValorNuevo) {
            // Starting from -1 and adding 1 each pass, the first value tried is 0. Critical values
            // {0, 2} reject 0 and keep 1. The loop ends because the array is finite.
            esValorNuevo = true;
            kNoCritico = Racionales.suma(kNoCritico, new Racionales(1.0));
            for (Racionales paramCrit1 : paramCriticos) {
                if (Racionales.resta(paramCrit1, kNoCritico).esNulo())
                    esValorNuevo = false;
            }
        }
        Aampl = sistemaMatricesP.sustituyeParametro(kNoCritico);

        // sistemaActual is replaced by the system at kNoCritico, which teormaRouche and other
        // readers of the shared system then see.
        sistemaActual = new SistemaQ(Aampl);
        String solRouche = "";
        String expresionRoucheMV = "";
        expresionRoucheMV += " $$ " + "\\text{T. R.: rg(A)=" + sistemaActual.rA + " , rg(A')=" + sistemaActual.rAamp + "}" + " \\Rightarrow ";
        expresionRoucheMV += " \\text{";
        if (sistemaActual.rA != sistemaActual.rAamp) {
            expresionRoucheMV += context.getResources().getString(R.string.clasificacionSI);
            sistKnoCritico_es_Incompatible = true;
            sistKnoCritico_es_SCI = false;
        } else {
            // The degrees of freedom are the columns of A minus the rank. Zero degrees of freedom
            // means one solution, written as the column of unknowns equal to the inverse formula.
            int gradoLibertad = sistemaActual.A.columnas - sistemaActual.rA;
            sistKnoCritico_es_Incompatible = false;
            if (gradoLibertad == 0) {
                expresionRoucheMV += context.getResources().getString(R.string.clasificacionSCD);
                sistKnoCritico_es_SCI = false;
                solRouche = " $$ " + matrizColumnaIncognitasMV(sistemaActual.A.columnas, false);
                solRouche += "=";
                solRouche += setSolucionGeneralSistemaPCDMV(sistemaMatricesP, false, context);
                solRouche += " $$ ";
                ApCramer = MatricesP.extraeMatrizCoeficientes(sistemaMatricesP);
                BpCramer = MatricesP.extraeMatrizTerminosIndependientes(sistemaMatricesP);
            } else {
                expresionRoucheMV += context.getResources().getString(R.string.clasificacionSCI);
                sistKnoCritico_es_Incompatible = false;
                sistKnoCritico_es_SCI = true;

                Polinomios polZero = new Polinomios();
                polZero.p[0] = new Racionales(0.0);

                ApCramer = new MatricesP(sistemaMatricesP.filas, sistemaMatricesP.columnas - gradoLibertad, sistemaMatricesP.nVar);
                BpCramer = new MatricesP(sistemaMatricesP.filas, (gradoLibertad + 1), sistemaMatricesP.nVar);

                // For each row, BpCramer column 0 receives the last column (the independent
                // terms). Columns marked in columnasLI go to ApCramer from column 0 on, and the
                // rest go to BpCramer from column 1 on. With {true, false, true}, x_1 and x_3 fill
                // ApCramer and x_2 fills BpCramer column 1.
                for (int f = 0; f < sistemaMatricesP.filas; f++) {
                    BpCramer.mP[f][0] = sistemaMatricesP.mP[f][sistemaMatricesP.columnas - 1].copiaPolinomio();
                    int g = 1, k = 0;
                    for (int c = 0; c < sistemaMatricesP.columnas - 1; c++) {
                        if (sistemaActual.A.columnasLI[c]) {
                            ApCramer.mP[f][k] = sistemaMatricesP.mP[f][c].copiaPolinomio();
                            k++;
                        } else {
                            BpCramer.mP[f][g] = sistemaMatricesP.mP[f][c].copiaPolinomio();
                            g++;
                        }
                    }
                }
                Polinomios determinante = ApCramer.determinanteP();
                if (!determinante.esPolinomioNulo()) {
                    solRouche = " $$ " + matrizColumnaIncognitasMV(sistemaActual.A.columnas, false);
                    solRouche += "=";
                    solRouche += setSolucionGeneralSistemaPCIMV(ApCramer, false, context);
                    solRouche += " $$ ";
                }

            }
        }
        expresionRoucheMV += "}$$ ";

        TRouche = expresionRoucheMV;

        return (!sistKnoCritico_es_SCI) ? TRouche + solRouche : TRouche;
    }

    /**
     * sustituyeParametro with a double gives a Matrices, so the Matrices overload of
     * resuelveYSetSolucionSistemaQMV runs and SReales is replaced.
     */
    private static String setSolucionParticularSistemaPMV(MatricesP sistemaMatricesP, double k, boolean displayMode, Context context) {
        String sistemaMatrizPSustituida;
        double paramCandidato = k;
        sistemaMatrizPSustituida = resuelveYSetSolucionSistemaQMV(sistemaMatricesP.sustituyeParametro(paramCandidato), displayMode, context);

        return sistemaMatrizPSustituida;
    }

    /**
     * The Racionales overload gives a MatricesQ, stored in Aampl, so the public overload runs and
     * sistemaActual is replaced.
     */
    private static String setSolucionParticularSistemaPMV(MatricesP sistemaMatricesP, Racionales k, boolean displayMode, Context context) {
        String sistemaMatrizPSustituida;
        Racionales paramCandidato = k;

        Aampl = sistemaMatricesP.sustituyeParametro(paramCandidato);
        sistemaMatrizPSustituida = resuelveYSetSolucionSistemaQMV(Aampl, displayMode, context);

        return sistemaMatrizPSustituida;
    }

    /**
     * The system must be solved first, because the ranks printed below are read from the SReales
     * that solving creates.
     */
    static String setSolucionParticularSistemaPTRoucheMV(MatricesP sistemaMatricesP, double k, boolean displayMode, Context context) {
        String sistemaMatrizPSustituida;
        String expresionRoucheMV = "";

        sistemaMatrizPSustituida = setSolucionParticularSistemaPMV(sistemaMatricesP, k, displayMode, context);

        expresionRoucheMV += " $$ ";
        expresionRoucheMV += "\\text{T. R. rg(A)=" + SReales.rA + " , rg(A')=" + SReales.rAamp + "}";
        expresionRoucheMV += " \\Rightarrow";
        expresionRoucheMV += " \\text{";
        if (SReales.rA != SReales.rAamp) {
            expresionRoucheMV += context.getResources().getString(R.string.clasificacionSI);
        } else {
            int gradoLibertad = SReales.A.columnas - SReales.rA;
            if (gradoLibertad == 0) {
                expresionRoucheMV += context.getResources().getString(R.string.clasificacionSCD);
            } else expresionRoucheMV += context.getResources().getString(R.string.clasificacionSCI);
        }
        expresionRoucheMV += "} $$ ";
        expresionRoucheMV += sistemaMatrizPSustituida;

        return expresionRoucheMV;
    }

    /**
     * The ranks here come from sistemaActual, which the preceding solve has just replaced.
     */
    static String setSolucionParticularSistemaPTRoucheMV(MatricesP sistemaMatricesP, Racionales k, boolean displayMode, Context context) {
        String solSistemaPnoSCD;
        String expresionRoucheMV = "";

        solSistemaPnoSCD = setSolucionParticularSistemaPMV(sistemaMatricesP, k, displayMode, context);

        expresionRoucheMV += " $$ ";
        expresionRoucheMV += "\\text{T. R. rg(A)=" + sistemaActual.rA + " , rg(A')=" + sistemaActual.rAamp + "}";
        expresionRoucheMV += " \\Rightarrow ";
        expresionRoucheMV += " \\text{";
        if (sistemaActual.rA != sistemaActual.rAamp) {
            expresionRoucheMV += context.getResources().getString(R.string.clasificacionSI);
        } else {
            int gradoLibertad = sistemaActual.A.columnas - sistemaActual.rA;
            if (gradoLibertad == 0) {
                expresionRoucheMV += context.getResources().getString(R.string.clasificacionSCD);
            } else expresionRoucheMV += context.getResources().getString(R.string.clasificacionSCI);
        }
        expresionRoucheMV += "}$$ ";
        expresionRoucheMV += solSistemaPnoSCD;

        return expresionRoucheMV;
    }

    /**
     * Writes the full worked solution of a parametric system by the inverse or Cramer method. It
     * shows the coefficient matrix with a bold minor, then the determinant in expanded and
     * factored form with '≠ 0', then TRouche and the substituted system. Then it writes either X =
     * A^{-1}B with each cell over the determinant, or the |A_i| and x_i fractions. It depends on
     * ApCramer, TRouche, kNoCritico and the flags set by setSolucionGeneralSistemaPTRoucheMV.
     */
    static String setSolucionSistemaPMV_Met_Inversa_Cramer(MatricesP sistemaMatricesP, MatricesP sistemaMatricesPSustituida, int tipoSolucion, Context context) {
        String expresionPenMV = "$$ ";
        StringBuilder solSistemaPenMV = new StringBuilder();
        String paramX;
        int numIncogSSAmp = sistemaMatricesP.columnas - 1;
        MatricesP A = MatricesP.extraeMatrizCoeficientes(sistemaMatricesP);
        MatricesP to = MatricesP.extraeMatrizTerminosIndependientes(sistemaMatricesP);
        paramX = matrizColumnaIncognitasMV(numIncogSSAmp, false);

        try {
            expresionPenMV = "$$ " + setMatrizPMaxMenorDestacadoMV(A, false, context);
            expresionPenMV += paramX;
            expresionPenMV += " = ";
            expresionPenMV += setMatrizPMV(to, false, false, context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        expresionPenMV += " $$ ";
        solSistemaPenMV.append(expresionPenMV);

        if (!sistKnoCritico_es_Incompatible) {
            // The column is allocated before asignacionParametrosSistemaPMV and
            // solucion_Xi_CramerP write into it.
            solFinalCramer = new String[sistemaMatricesPSustituida.nIncog];
            StringBuilder solCramerPenMV;
            String solPropuesta;
            // ApCramer keeps the system's row count, so this compares the number of equations with
            // the number of unknowns.
            if (ApCramer.filas == numIncogSSAmp) {
                MatricesP Bp = new MatricesP();
                try {
                    Polinomios determinante = ApCramer.determinanteP();
                    determinante.factoriza();
                    solPropuesta = " $$ " + setDeterminantePMV(ApCramer, false, context);
                    solPropuesta += " = ";
                    solPropuesta += setPolinomioSimpleMV(determinante, false);
                    solPropuesta += " = ";
                    solPropuesta += setPolinomioFactorizadoMV(determinante, false);
                    solPropuesta += " \\neq 0";
                    solPropuesta += " $$ ";
                    solSistemaPenMV.append(solPropuesta);
                    solSistemaPenMV.append(TRouche);

                    A = MatricesP.extraeMatrizCoeficientes(sistemaMatricesPSustituida);
                    Bp = MatricesP.extraeMatrizTerminosIndependientes(sistemaMatricesPSustituida);

                    solPropuesta = " $$ " + setMatrizPMV(A, false, false, context);
                    solPropuesta += paramX;

                    solPropuesta += " = ";
                    solPropuesta += setMatrizPMV(Bp, false, false, context);
                    solPropuesta += " $$ ";
                    solSistemaPenMV.append(solPropuesta);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                solCramerPenMV = new StringBuilder();
                // In the inverse method, 1 over the determinant, written by
                // setFraccionAlgebraicaMV with numerator 1, is followed by the adjoint and B. The
                // next steps show the product first unfactored and then factored, and finally
                // every cell divided by the determinant.
                if (tipoSolucion == SistemasEcuacionesQ.SOLUCION_INVERSA) {
                    Polinomios unidad = new Polinomios();
                    unidad.p[0] = new Racionales(1.0);
                    try {
                        MatricesP ApCambioSignos = MatricesP.adjuntaP(ApCramer, context);
                        MatricesP numerador = MatricesP.productoP(ApCambioSignos, Bp, context);
                        unidad.grado();
                        unidad.factoriza();
                        ApCambioSignos.detACoefSistP.grado();
                        ApCambioSignos.detACoefSistP.factoriza();
                        solCramerPenMV.append(" $$ ");
                        solCramerPenMV.append(" X = A^{-1}B = ");

                        String fraccionMV = setFraccionAlgebraicaMV(unidad, ApCambioSignos.detACoefSistP, false);
                        solCramerPenMV.append(fraccionMV);
                        solCramerPenMV.append(setMatrizPMV(ApCambioSignos, false, false, context));
                        solCramerPenMV.append(setMatrizPMV(Bp, false, false, context));
                        solCramerPenMV.append(" = ");
                        solCramerPenMV.append(" $$ ");
                        solCramerPenMV.append(" $$ ");
                        solCramerPenMV.append(" = ");
                        solCramerPenMV.append(fraccionMV);
                        solCramerPenMV.append(setMatrizPMV(numerador, false, false, context));
                        solCramerPenMV.append(" = ");
                        solCramerPenMV.append(fraccionMV);
                        solCramerPenMV.append(setMatrizPMV(numerador, true, false, context));
                        solCramerPenMV.append(" = ");
                        solCramerPenMV.append(setMatrizInvPMV(numerador, ApCambioSignos.detACoefSistP, false, context));
                        solCramerPenMV.append(" $$ ");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        exception.getMessage();
                    }
                } else if (tipoSolucion == SistemasEcuacionesQ.SOLUCION_CRAMER) {
                    // The rank flags of the system at kNoCritico are copied onto the substituted
                    // matrix so that transformaEnSistPCramer runs with them set. Its ApCramer and
                    // BpCramer fields then feed the |A_i| and x_i loops.
                    MatricesQ AAmpl = sistemaMatricesPSustituida.sustituyeParametro(kNoCritico);
                    AAmpl.rango();
                    sistemaMatricesPSustituida.filasLI = AAmpl.filasLI.clone();
                    sistemaMatricesPSustituida.columnasLI = AAmpl.columnasLI.clone();
                    sistemaMatricesPSustituida.transformaEnSistPCramer(Polinomios.nombreVar);
                    solCramerPenMV.append(" $$ ");
                    for (int c = 0; c < sistemaMatricesPSustituida.ApCramer.columnas; c++) {
                        solCramerPenMV.append(" |A_").append(c + 1).append("|= ");
                        solCramerPenMV.append(determinante_Ai_deCramerP(sistemaMatricesPSustituida.ApCramer, sistemaMatricesPSustituida.BpCramer, c));
                        solCramerPenMV.append(" \\quad ");
                    }
                    solCramerPenMV.append(" $$ ");
                    solCramerPenMV.append(" $$ ");

                    for (int c = 0; c < sistemaMatricesPSustituida.ApCramer.columnas; c++) {
                        solCramerPenMV.append(solucion_Xi_CramerP(sistemaMatricesPSustituida.ApCramer, sistemaMatricesPSustituida.BpCramer, c, c));
                        if (c < sistemaMatricesPSustituida.ApCramer.columnas - 1) solCramerPenMV.append(", \\; ");
                    }
                    solCramerPenMV.append(" $$ ");
                }
            } else {
                // When the numbers of equations and unknowns differ, the same flags are copied
                // first, and the solved part A1 and the right-hand side Bp come from
                // transformaEnSistPCramer.
                MatricesQ AAmpl = sistemaMatricesPSustituida.sustituyeParametro(kNoCritico);
                AAmpl.rango();
                sistemaMatricesPSustituida.filasLI = AAmpl.filasLI.clone();
                sistemaMatricesPSustituida.columnasLI = AAmpl.columnasLI.clone();
                sistemaMatricesPSustituida.transformaEnSistPCramer(Polinomios.nombreVar);

                MatricesP A1 = sistemaMatricesPSustituida.ApCramer;
                MatricesP Bp = sistemaMatricesPSustituida.BpCramer;
                try {
                    Polinomios determinante = A1.determinanteP();
                    solPropuesta = " $$ " + setDeterminantePMV(A1, false, context);
                    solPropuesta += " = ";
                    solPropuesta += setPolinomioSimpleMV(determinante, false);
                    solPropuesta += " = ";
                    determinante.factoriza();
                    solPropuesta += setPolinomioFactorizadoMV(determinante, false);
                    solPropuesta += " \\neq 0";
                    solPropuesta += " $$ ";
                    solSistemaPenMV.append(solPropuesta);
                    solSistemaPenMV.append(TRouche);

                    MatricesP ASustituida = MatricesP.extraeMatrizCoeficientes(sistemaMatricesPSustituida);
                    MatricesP BpSustituida = MatricesP.extraeMatrizTerminosIndependientes(sistemaMatricesPSustituida);

                    solPropuesta = " $$ " + setMatrizPMV(ASustituida, false, false, context);
                    solPropuesta += paramX;

                    solPropuesta += " = ";
                    solPropuesta += setMatrizPMV(BpSustituida, false, false, context);
                    solPropuesta += " $$ ";
                    solSistemaPenMV.append(solPropuesta);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                solCramerPenMV = new StringBuilder();
                String msjNVar = matrizColumnaIncognitasRealesSistemaPMV(sistemaMatricesPSustituida.incogRealCramer, false);
                // The parameter positions of solFinalCramer are filled here. The Cramer loop below
                // fills the other positions, and solucion_X_CramerP prints them all.
                expresionPenMV = " $$ " + asignacionParametrosSistemaPMV(sistemaMatricesPSustituida.incogRealCramer, false);
                expresionPenMV += " \\Rightarrow ";
                try {
                    String pel = setMatrizPMV(A1, false, false, context);
                    expresionPenMV += pel;
                    expresionPenMV += msjNVar;
                    expresionPenMV += " = ";
                    String pel2 = convertir_Bp_enBCramerString(Bp);
                    expresionPenMV += pel2;
                    expresionPenMV += " $$ ";
                    solCramerPenMV.append(expresionPenMV);

                    if (tipoSolucion == SistemasEcuacionesQ.SOLUCION_INVERSA) {
                        MatricesP ApCambioSignos = MatricesP.adjuntaP(A1, context);
                        Polinomios determinante = ApCambioSignos.detACoefSistP;
                        Polinomios unidad = new Polinomios();
                        unidad.p[0] = new Racionales(1.0);
                        unidad.grado();
                        unidad.factoriza();
                        if (!determinante.factorizado) determinante.factoriza();
                        String fraccionMV = setFraccionAlgebraicaMV(unidad, determinante, false);
                        MatricesP numerador = MatricesP.productoP(ApCambioSignos, Bp, context);

                        solCramerPenMV.append(" $$ ");
                        solCramerPenMV.append(msjNVar);
                        solCramerPenMV.append(" = ");
                        solCramerPenMV.append(pel);
                        solCramerPenMV.append("^{-1}");
                        solCramerPenMV.append(pel2);
                        solCramerPenMV.append(" = ");
                        solCramerPenMV.append(" $$ ");
                        solCramerPenMV.append(" $$ ");
                        solCramerPenMV.append(" = ");
                        solCramerPenMV.append(fraccionMV);
                        solCramerPenMV.append(setMatrizPMV(ApCambioSignos, false, false, context));
                        solCramerPenMV.append(pel2);
                        solCramerPenMV.append(" = ");
                        solCramerPenMV.append(fraccionMV);
                        solCramerPenMV.append(convertir_XpCramerString(numerador));
                        solCramerPenMV.append(" $$ ");
                    } else if (tipoSolucion == SistemasEcuacionesQ.SOLUCION_CRAMER) {

                        solCramerPenMV.append(" $$ ");
                        // Skip the columns that are not linearly independent to number each |A_i|
                        int contarIncog = 0;
                        for (int c = 0; c < A1.columnas; c++) {
                            // With columnasLI {true, false, true}, column 0 is labelled |A_1| and
                            // column 1 skips the false entry to become |A_3|.
                            while (!(sistemaMatricesPSustituida.columnasLI[c + contarIncog])) {
                                contarIncog++;
                            }
                            solCramerPenMV.append(" |A_").append(c + contarIncog + 1).append("|= ");
                            solCramerPenMV.append(determinante_Ai_deCramerP(A1, Bp, c));
                            solCramerPenMV.append(" \\quad ");
                        }
                        solCramerPenMV.append(" $$ ");
                        solCramerPenMV.append(" $$ ");

                        contarIncog = 0;
                        for (int c = 0; c < A1.columnas; c++) {
                            // incogRealCramer marks the unknowns that are solved rather than
                            // turned into parameters. Skipping its false entries maps column c of
                            // A1 to the index of its unknown, so each result lands in the right
                            // slot of solFinalCramer.
                            while (!(sistemaMatricesPSustituida.incogRealCramer[c + contarIncog])) {
                                contarIncog++;
                            }
                            solCramerPenMV.append(solucion_Xi_CramerP(A1, Bp, c, c + contarIncog));
                            if (c < A1.columnas - 1) solCramerPenMV.append(", \\; ");
                        }
                        solCramerPenMV.append(" $$ ");

                        solCramerPenMV.append(solFinalCramerMV = solucion_X_CramerP(paramX));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            solSistemaPenMV.append(solCramerPenMV);
        } else {
            solSistemaPenMV.append(TRouche);
        }

        return solSistemaPenMV.toString();
    }

    /**
     * Rewrites sistemaActual.X as a system of expressions without solving again. Each unknown gets
     * a constant plus parameter terms, and an incompatible system gets the localized no-solution
     * text. The shared system must have been set and solved before this call.
     */
    static String setSolucionSistemaQMV(boolean displayMode, Context context) {
        StringBuilder sistemaMV = new StringBuilder();

        if (!sistemaActual.sI) {
            sistemaMV.append(" \\left\\{\\begin{array}{ll} ");

            for (int f = 0; f < sistemaActual.X.filas; f++) {
                sistemaMV.append("x_").append(f + 1).append(" &=");
                StringBuilder fila = new StringBuilder();
                for (int c = 0; c < sistemaActual.X.columnas; c++) {
                    if (c == 0) {
                        Racionales valorAbsoluto = sistemaActual.X.m[f][c].valorAbsoluto();
                        valorAbsoluto.simplifica();
                        String solQStr = toStringMV(valorAbsoluto, false, false);

                        // realNulo is true for a nonzero constant. A zero constant is written only
                        // when the row has no parameter terms.
                        boolean realNulo = !sistemaActual.X.m[f][c].esNulo();
                        boolean todoNulo = true;
                        for (int cc = 1; cc < sistemaActual.X.columnas && !realNulo; cc++) {
                            if (!sistemaActual.X.m[f][cc].esNulo()) todoNulo = false;
                        }

                        if (realNulo || todoNulo) {
                            if (!sistemaActual.X.m[f][c].esPositivoONulo())
                                solQStr = "-" + solQStr;
                            fila.append(solQStr);
                        }
                    } else {
                        if (!sistemaActual.X.m[f][c].esNulo()) {
                            fila.append(SistemaQ.operacion(sistemaActual.X.m[f][c]));

                            Racionales valorAbsoluto = sistemaActual.X.m[f][c].valorAbsoluto();
                            valorAbsoluto.simplifica();
                            String solQStr = toStringMV(valorAbsoluto, false, false);
                            if (!sistemaActual.X.m[f][c].valorAbsoluto().esLaUnidad()) {
                                fila.append(solQStr);
                            }

                            fila.append(letraGriegaMathView(c));
                        }
                    }
                }
                if (fila.charAt(0) == '+')
                    fila = new StringBuilder(fila.substring(1));
                sistemaMV.append(fila).append(saltoLin);
            }

            sistemaMV.append(" \\end{array}\\right. ");
        } else {
            sistemaMV.append(" $$ $$ ");
            sistemaMV.append(" \\text{").append(context.getResources().getString(R.string.sistemaSinSolucion)).append("}");
        }

        return ((displayMode) ? new StringBuilder(" $$ " + sistemaMV + " $$") : sistemaMV).toString();
    }

    /**
     * Writes the full worked solution of the shared rational system: AIni with a bold minor times
     * x equals bIni, then the rank text, and, when the system is compatible, the largest nonzero
     * minor and A·x = b. For a single solution it adds A^{-1}B or Cramer's |A_i| and x_i.
     * Otherwise it adds the parameter assignment, the reduced system, the inverse or Cramer steps
     * and the final expressions.
     */
    static String setSolucionSistemaQMV_Met_Inversa_Cramer(int tipoSolucion, Context context) {

        StringBuilder solSistemaQenMV = new StringBuilder();
        String expresionQenMV;

        if (sistemaActual != null) {
            expresionQenMV = "$$ " + setMatrizMVMaxMenorDestacado(sistemaActual.AIni, false);
            expresionQenMV += matrizColumnaIncognitasMV(sistemaActual.n, false);
            expresionQenMV += " = ";
            expresionQenMV += setMatrizMV(sistemaActual.bIni, false);
            expresionQenMV += " $$ ";
            solSistemaQenMV.append(expresionQenMV);

            String siguiente = teormaRouche(context);
            solSistemaQenMV.append(siguiente);

            MatricesQ maxMenorNoNulo;
            if (!sistemaActual.sI) {

                // mayorMenorNoNulo gives a minor with nonzero determinant, and its Gauss
                // determinant is shown with '≠ 0'.
                maxMenorNoNulo = sistemaActual.AIni.mayorMenorNoNulo();
                Racionales valorDeterminante = maxMenorNoNulo.determinanteGauss();
                expresionQenMV = " $$ " + setDeterminanteMV(maxMenorNoNulo, false);
                expresionQenMV += " = ";
                expresionQenMV += valorDeterminante.toStringMathView(true);
                expresionQenMV += " \\neq 0";
                expresionQenMV += " $$ ";
                solSistemaQenMV.append(expresionQenMV);

                expresionQenMV = " $$ " + setMatrizMV(sistemaActual.A, false);

                expresionQenMV += matrizColumnaIncognitasMV(sistemaActual.n, false);
                expresionQenMV += " = ";
                expresionQenMV += setMatrizMV(sistemaActual.b, false);
                expresionQenMV += " $$ ";
                solSistemaQenMV.append(expresionQenMV);

                if (sistemaActual.sCD) {
                    String solCramer;
                    if (tipoSolucion == SistemasEcuacionesQ.SOLUCION_INVERSA) {
                        expresionQenMV = " $$ ";
                        expresionQenMV += " X = A^{-1}B = ";
                        expresionQenMV += setMatrizMV(sistemaActual.Ainversa, false);
                        expresionQenMV += setMatrizMV(sistemaActual.b, false);
                        expresionQenMV += " = ";
                        expresionQenMV += setMatrizMV(sistemaActual.X, false);
                        expresionQenMV += " $$ ";
                        solSistemaQenMV.append(expresionQenMV);
                    } else if (tipoSolucion == SistemasEcuacionesQ.SOLUCION_CRAMER) {
                        expresionQenMV = " $$ ";
                        // Each |A_i| replaces column c with sistemaActual.B, and each x_i is |A_i|
                        // over |A|.
                        for (int c = 0; c < sistemaActual.A.columnas; c++) {
                            expresionQenMV += " |A_" + (c + 1) + "|= ";
                            solCramer = determinante_Ai_deCramer(sistemaActual.A, c);
                            expresionQenMV += solCramer;
                            expresionQenMV += " \\quad ";
                        }
                        expresionQenMV += " $$ ";
                        solSistemaQenMV.append(expresionQenMV);

                        expresionQenMV = " $$ ";
                        for (int c = 0; c < sistemaActual.A.columnas; c++) {
                            solCramer = solucion_Xi_Cramer(sistemaActual.A, c, c);
                            expresionQenMV += solCramer;
                            expresionQenMV += ", \\; ";
                        }
                        expresionQenMV += " $$ ";
                        solSistemaQenMV.append(expresionQenMV);
                    }
                } else if (sistemaActual.sCI) {
                    String solCramer;
                    // In the parametric case only the unknowns flagged in incog stay on the left.
                    // The others become α, β and so on, and pel2 is B written with those letters.
                    String msjNVar = matrizColumnaIncognitasRealesSistemaMV(false);

                    expresionQenMV = " $$ " + asignacionParametrosSistemaMV(false);
                    expresionQenMV += " \\Rightarrow ";
                    String pel = setMatrizMV(sistemaActual.AsCI, false);
                    expresionQenMV += pel;
                    expresionQenMV += msjNVar;
                    expresionQenMV += " = ";

                    String pel2 = convertir_B_enBCramerString();
                    expresionQenMV += pel2;
                    expresionQenMV += " $$ ";
                    solSistemaQenMV.append(expresionQenMV);

                    if (tipoSolucion == SistemasEcuacionesQ.SOLUCION_INVERSA) {
                        expresionQenMV = " $$ ";
                        expresionQenMV += msjNVar;
                        expresionQenMV += " = ";
                        expresionQenMV += pel;
                        expresionQenMV += "^{-1}";
                        expresionQenMV += pel2;
                        expresionQenMV += " = ";
                        expresionQenMV += setMatrizMV(sistemaActual.AsCIinv, false);
                        expresionQenMV += pel2;
                        expresionQenMV += " = ";
                        // The result of the inverse method is sistemaActual.XCramer, written with
                        // the parameter letters.
                        expresionQenMV += convertir_XCramerString();
                        expresionQenMV += " $$ ";
                        solSistemaQenMV.append(expresionQenMV);
                    } else if (tipoSolucion == SistemasEcuacionesQ.SOLUCION_CRAMER) {
                        expresionQenMV = " $$ ";
                        int contarIncog = 0;
                        for (int c = 0; c < sistemaActual.AsCI.columnas; c++) {
                            while (!sistemaActual.incog[c + contarIncog]) contarIncog++;
                            expresionQenMV += " |A_" + (c + contarIncog + 1) + "|= ";
                            solCramer = determinante_Ai_deCramer(sistemaActual.AsCI, c);
                            expresionQenMV += solCramer;
                            expresionQenMV += " \\quad ";
                        }
                        expresionQenMV += " $$ ";
                        solSistemaQenMV.append(expresionQenMV);

                        expresionQenMV = " $$ ";
                        contarIncog = 0;
                        for (int c = 0; c < sistemaActual.AsCI.columnas; c++) {
                            while (!sistemaActual.incog[c + contarIncog]) contarIncog++;
                            solCramer = solucion_Xi_Cramer(sistemaActual.AsCI, c, c + contarIncog);
                            expresionQenMV += solCramer + ", \\; ";
                        }
                        expresionQenMV += " $$ ";
                        solSistemaQenMV.append(expresionQenMV);
                    }

                    // The reduced solution closes the block, written from sistemaActual.X in its
                    // own '$$' pair.
                    String soluccionReducida = setSolucionSistemaQMV(true, context);
                    solSistemaQenMV.append(soluccionReducida);
                }
            }
        }

        return solSistemaQenMV.toString();
    }

    static String setSustitucion_p_en_r(Punto2D puntoP, Recta2D rectar) {
        StringBuilder formulaMV = new StringBuilder();
        int signoA = '+', signoB = '+', signoC = '+';

        signoA = (rectar.A.num < 0) ? '-' : '+';
        signoB = (rectar.B.num < 0) ? '-' : '+';
        signoC = (rectar.C.num < 0) ? '-' : '+';

        if (!rectar.A.esNulo()) {
            if (signoA == '-') formulaMV.append((char) signoA);
            if (!rectar.A.valorAbsoluto().esLaUnidad()) {
                formulaMV.append(rectar.A.valorAbsoluto().toStringMathView(true));
                formulaMV.append("\\cdot ");
            }
            if (puntoP.x.esPositivo()) {
                formulaMV.append(puntoP.x.toStringMathView(false));
            } else formulaMV.append("(" + puntoP.x.toStringMathView(true) + ")");
        }

        if (!rectar.B.esNulo()) {
            formulaMV.append((char) signoB);
            if (!rectar.B.valorAbsoluto().esLaUnidad()) {
                formulaMV.append(rectar.B.valorAbsoluto().toStringMathView(true));
                formulaMV.append("\\cdot ");
            }

            if (puntoP.y.esPositivo()) {
                formulaMV.append(puntoP.y.toStringMathView(false));
            } else formulaMV.append("(" + puntoP.y.toStringMathView(true) + ")");
        }

        if (!rectar.C.esNulo()) {
            formulaMV.append((char) signoC);
            formulaMV.append(rectar.C.valorAbsoluto().toStringMathView(true));
        }

        return  formulaMV.toString();
    }

    /**
     * The casts require a MathView and a HorizontalScrollView; anything else throws
     * ClassCastException. The scroll container is emptied before the text is set, and the view's
     * return is posted on the container itself.
     */
    static void setText(Object view, Object scroll, String expresionMV, int retardo) {
        mathView = (MathView) view;
        HorizontalScrollView hcView = (HorizontalScrollView) scroll;
        hcView.removeAllViews();
        mathView.setText("");
        mathView.setText(expresionMV);
        // The view is put back retardo milliseconds later, without blocking the calling thread.
        hcView.postDelayed(() -> { hcView.removeAllViews(); hcView.addView((View) view); }, retardo);
    }

    /**
     * Hides the view while the waiting text AlgebraLineal.relojEsperar and then the expression are
     * set, and makes it visible again after retardo milliseconds.
     */
    static void setText(Object view, String expresionMV, int retardo) {
        mathView = (MathView) view;
        mathView.setVisibility(View.INVISIBLE);
        mathView.setText(AlgebraLineal.relojEsperar);
        mathView.setText(expresionMV);
        mathView.postDelayed(() -> ((View) view).setVisibility(View.VISIBLE), retardo);
    }

    /**
     * The delay comes from calculaRetrasoMV. When it ends, the view is centered in its grandparent
     * HorizontalScrollView and shown. The grandparent is read before the delay, so the view must
     * already sit inside that layout.
     */
    static void setTextInScrollView(Object view, String expresionMV) {
        mathView = (MathView) view;
        HorizontalScrollView hsvFoco = (HorizontalScrollView) mathView.getParent().getParent();
        mathView.setVisibility(View.INVISIBLE);
        mathView.setText("");
        mathView.setText(expresionMV);
        mathView.postDelayed(() -> { focusOnView(hsvFoco, (View) view); ((View) view).setVisibility(View.VISIBLE); }, calculaRetrasoMV(expresionMV));
    }

    /**
     * This is the same as the overload above but uses the caller's delay in milliseconds.
     */
    static void setTextInScrollView(Object view, String expresionMV, int retardo) {
        mathView = (MathView) view;
        HorizontalScrollView hsvFoco = (HorizontalScrollView) mathView.getParent().getParent();
        mathView.setVisibility(View.INVISIBLE);
        mathView.setText("");
        mathView.setText(expresionMV);
        mathView.postDelayed(() -> { focusOnView(hsvFoco, (View) view); ((View) view).setVisibility(View.VISIBLE); }, retardo);
    }

    /**
     * Centering happens at once through focusOnViewNew, before the text is shown; only the
     * visibility change waits for calculaRetrasoMV's delay.
     */
    static void setTextInScrollViewNuevo(Object view, String expresionMV) {
        mathView = (MathView) view;
        mathView.setVisibility(View.INVISIBLE);
        mathView.setText("");
        mathView.setText(expresionMV);
        focusOnViewNew(mathView);
        mathView.postDelayed(() -> ((View) view).setVisibility(View.VISIBLE), calculaRetrasoMV(expresionMV));
    }

    /**
     * Writes x equal to the column in solFinalCramer, one entry per row. A null array gives an
     * empty string, and an entry never filled is appended as the text 'null' by string
     * concatenation.
     */
    static String solucion_X_CramerP(String incogMV) {
        String solSistema = "";

        if (solFinalCramer != null) {
            solSistema += " $$ ";
            solSistema += incogMV;
            solSistema += " = ";
            solSistema += "\\left( \\begin{array}{c} ";

            for (int i = 0; i < solFinalCramer.length; i++) {
                solSistema += solFinalCramer[i];
                if (i < solFinalCramer.length - 1) solSistema += saltoLin;
            }
            solSistema += " \\end{array} \\right)";
            solSistema += " $$ ";
        }

        return solSistema;
    }

    /**
     * Writes x_k = |A_k|/|A| for one unknown. Column i of matriz is replaced by each column of
     * sistemaActual.B in turn, and each determinant becomes one entry of a row: the constant, then
     * the coefficients of α, β and so on. With |A| = 2 and the row (4, −2), the fraction is shown
     * first and then the scaled row (2, −1), that is 2 − α.
     */
    static String solucion_Xi_Cramer(MatricesQ matriz, int i, int indiceX) {
        String solSistema = "", x_1;
        StringBuilder soluccionSistema = new StringBuilder();
        Racionales det;

        // B's column 0 is the constant part and later columns hold parameter coefficients, as
        // convertir_fila_de_B_en_StringMV reads them. There is one determinant per column.
        MatricesQ subAmpXCramer[] = new MatricesQ[sistemaActual.B.columnas];
        MatricesQ xCramer = new MatricesQ(1, sistemaActual.B.columnas);

        for (int g = 0; g < sistemaActual.B.columnas; g++) {
            subAmpXCramer[g] = new MatricesQ(matriz.filas, matriz.columnas);
            for (int f = 0; f < matriz.filas; f++) {
                for (int c = 0; c < matriz.columnas; c++) {
                    if (c != i) {
                        subAmpXCramer[g].m[f][c] = matriz.m[f][c].copia();
                    } else subAmpXCramer[g].m[f][c] = sistemaActual.B.m[f][g].copia();
                }
            }
            det = subAmpXCramer[g].determinanteGauss();
            xCramer.m[0][g] = det;
        }

        x_1 = "x_" + (indiceX + 1) + " = \\frac{|A_" + (indiceX + 1) + "|}" + "{|A|}";
        solSistema += x_1 + " = ";
        String subAmpXCramerMV = convertir_fila_de_B_en_StringMV(xCramer, 0);
        // A determinant already computed is reused; otherwise it is computed by Gauss elimination.
        Racionales det2 = (matriz.determinanteCalculado) ? matriz.det : matriz.determinanteGauss();
        solSistema += " \\frac{" + subAmpXCramerMV + "}{" + det2.toStringMathView(true) + "}";

        Racionales inverso;
        // Multiplying the row by 1/|A| divides every entry at once.
        inverso = Racionales.inverso(det2);
        MatricesQ sistX1 = MatricesQ.producto(inverso, xCramer);
        solSistema += " = " + convertir_fila_de_B_en_StringMV(sistX1, 0);

        return soluccionSistema.append(solSistema).toString();
    }

    /**
     * This is the polynomial version of solucion_Xi_Cramer. It computes one determinant per column
     * of Bp and always shows the raw fraction. With a single column and no parameters it tries
     * setFraccionAlgebraicaMV and appends the simplified form when something cancelled. The
     * simplified or raw text is stored in solFinalCramer[indiceX].
     */
    static String solucion_Xi_CramerP(MatricesP matriz, MatricesP Bp, int i, int indiceX) {
        String solSistema = "", x_1;
        StringBuilder soluccionSistema = new StringBuilder();

        MatricesP subAmpXCramer[] = new MatricesP[Bp.columnas];
        MatricesP xCramer = new MatricesP(1, Bp.columnas, Polinomios.nombreVar);
        Polinomios divisor;
        String det2;

        for (int g = 0; g < Bp.columnas; g++) {
            subAmpXCramer[g] = new MatricesP(matriz.filas, matriz.columnas, Polinomios.nombreVar);
            for (int f = 0; f < matriz.filas; f++) {
                for (int c = 0; c < matriz.columnas; c++) {
                    if (c != i) {
                        subAmpXCramer[g].mP[f][c] = matriz.mP[f][c].copiaPolinomio();
                    } else subAmpXCramer[g].mP[f][c] = Bp.mP[f][g].copiaPolinomio();
                }
            }
            xCramer.mP[0][g] = subAmpXCramer[g].determinanteP();
        }
        x_1 = "x_" + (indiceX + 1) + " = \\frac{|A_" + (indiceX + 1) + "|}" + "{|A|}";
        String solSistemaCramerP = convertir_fila_de_Bp_en_StringMV(xCramer, 0);
        // A determinant already computed is reused. If printing it fails, '1' stands in the
        // denominator.
        divisor = (matriz.determinanteCalculado) ? matriz.detP : matriz.determinanteP();
        try {
            det2 = divisor.setPolinomioSimple();
        } catch (Exception e) {
            e.printStackTrace();
            det2 = "1";
        }
        String fraccionSinSimplificar = " \\frac{" + solSistemaCramerP + "}{" + det2 + "}";
        String simplificacion = " ";

        // Only a one-column result is simplified. With parameters, a row that prints as '0' is
        // shown as '= 0' and the fraction is kept otherwise.
        if (xCramer.columnas == 1) {
            try {
                if (!divisor.factorizado) divisor.factoriza();
                xCramer.mP[0][0].factoriza();
                solSistemaCramerP = setFraccionAlgebraicaMV(xCramer.mP[0][0], divisor, false);
                // sePudoSimplificar is read right after setFraccionAlgebraicaMV and then cleared.
                if (sePudoSimplificar) {
                    simplificacion = " = " + solSistemaCramerP;
                    sePudoSimplificar = false;
                }
            } catch (Exception e) {
                solSistemaCramerP = fraccionSinSimplificar;
                e.printStackTrace();
            }
        } else if (solSistemaCramerP.equals("0")) {
            simplificacion = " = " + solSistemaCramerP;
        } else {
            solSistemaCramerP = fraccionSinSimplificar;
        }

        solSistema += x_1 + " = " + fraccionSinSimplificar + simplificacion;
        soluccionSistema.append(solSistema);
        solFinalCramer[indiceX] = solSistemaCramerP;
        return soluccionSistema.toString();
    }

    /**
     * Writes the rank text for sistemaActual. Different ranks of A and A' give the clasificacionSI
     * text. Equal ranks give clasificacionSCD when columns minus rank is zero and clasificacionSCI
     * otherwise. A null system gives an empty string.
     */
    static String teormaRouche(Context context) {
        String redRango = "";

        if (sistemaActual != null) {
            redRango += "$$ " + "\\text{T. R. rg(A)=" + sistemaActual.rA + " , rg(A')=" + sistemaActual.rAamp + "}";
            redRango += " \\Rightarrow ";
            redRango += " \\text{";
            if (sistemaActual.rA != sistemaActual.rAamp) {
                redRango += context.getResources().getString(R.string.clasificacionSI);
            } else {
                int gradoLibertad = sistemaActual.A.columnas - sistemaActual.rA;
                if (gradoLibertad == 0) {
                    redRango += context.getResources().getString(R.string.clasificacionSCD);
                } else redRango += context.getResources().getString(R.string.clasificacionSCI);
            }
            redRango += "}$$ ";
        }

        return redRango;
    }

    /**
     * Gives one right-aligned column per power from degree 0 up: degree 2 gives 'rrr', and a
     * negative degree gives an empty spec.
     */
    private static String tipoArray(int gradoP) {

        StringBuilder tipoArrayStr = new StringBuilder();
        for (int i = 0; i <= gradoP; i++) {
            tipoArrayStr.append("r");
        }

        return tipoArrayStr.toString();
    }

    /**
     * Writes a rational number in LaTeX. Integers print as digits and fractions as ' \frac{a}{b}
     * '. The minus sign appears only when parNeg is true. With parNeg false only the magnitude is
     * written, which callers rely on when they add the sign themselves. -3/4 with parNeg gives '
     * \frac{-3}{4} '.
     */
    static String toStringMV(Racionales num, boolean displayMode, boolean parNeg) {
        String expresionA, expresionB, expresionMV = "";

        if (num.esEntero()) {
            expresionB = String.valueOf(Math.abs(num.num));
            if (parNeg && num.esNegativo()) expresionB = "-" + expresionB;
            expresionMV += expresionB;
        } else {
            expresionA = String.valueOf(Math.abs(num.num));
            expresionB = String.valueOf(num.denom);
            if (parNeg && num.esNegativo())
                expresionA = "-" + expresionA;
            expresionMV += " \\frac{" + expresionA + "}{" + expresionB + "} ";
        }
        if (displayMode) expresionMV = " $$ " + expresionMV + " $$ ";

        return expresionMV;
    }
}
