/*
 * Exact fractions held as a pair of long values, reduced by simplifica in both constructors.
 * Static arithmetic (sum, difference, product, quotient, integer power) cross-multiplies
 * numerators and denominators and then divides out their gcd. Helpers cover gcd, lcm, divisors,
 * conversion between double and fraction, and plain or LaTeX text. The reducirComunDenominador
 * overloads instead rewrite their arguments in place to share one denominator, leaving them
 * unreduced until the next simplifica. Sign tests read only the numerator, so the denominator is
 * expected to stay positive; inverso keeps this by moving the sign when it swaps parts.
 */
package com.acme.algebralineal_1_new;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Racionales implements Comparable {

    long num; // numerador
    long denom; // denominador

    /**
     * Text fields carried along with the value; copia copies all six, and no other method in this
     * class reads them.
     */
    String calculosResultadoSimbolos="";
    String calculosSimbolos="";
    String calculosNumeros="";
    String calculosResultado="";
    String calculosMV="";
    String calculosExpMV="";

    /**
     * Turns a double into a fraction over a power of ten taken from its decimal text, then reduces
     * it: 123.456 gives 123456/1000, reduced by gcd 8 to 15432/125, and 5.0 gives 50/10, reduced
     * to 5.
     */
    public Racionales(double decimal) {

        String textoDecimal = String.valueOf(decimal);
        // Counts the digits after the point in the text form. For example, "123.456" gives 3.
        // At most 18 are kept, the most that a long denominator holds.
        int numeroDecimales = Math.min(18, textoDecimal.indexOf('E') < 0 ? textoDecimal.length()-1 - textoDecimal.indexOf('.') : Math.max(0, new BigDecimal(textoDecimal).scale()));
        long denomAux = 1;
        double decimalAux = decimal;

        for (int i=0; i<numeroDecimales; i++) {
            decimalAux *= 10;
            denomAux *= 10;
        }

        // Rounding absorbs binary error from the repeated multiplication, since 123.456 times 1000
        // in double may land just off 123456.
        long numerador = Math.round(decimalAux);
        this.num = numerador;
        this.denom = denomAux;
        simplifica();

    }

    public Racionales(long numerador, long denominador) {
        this.num =numerador;
        this.denom=denominador;
        simplifica();
    }

    /**
     * Multiplies by the inverse; because inverso turns zero into 0/1, dividing by zero yields 0
     * rather than throwing.
     */
    static Racionales division(Racionales a, Racionales b) {
        Racionales result = producto(a, inverso(b));
        result.simplifica();
        return result;
    }

    /**
     * Trial division from 1 to |n|, storing each positive divisor followed by its negative, so 6
     * gives [1, -1, 2, -2, 3, -3, 6, -6] and 0 gives an empty array. The scratch array is sized
     * from the square root because n has at most about 2·√n divisors; the result is trimmed to the
     * count found.
     */
    static long[] divisores(long n) {
        n = Math.abs(n);
        long[] valores = new long[(int) (2  *(2*Math.round(Math.sqrt(n)) + 1))];
        int contador = 0;
        for (int i=1; i<=n; i++) {
            if ( (n % i) == 0) {
                valores[contador] = i;
                contador++;
                valores[contador] = -i;
                contador++;
            }
        }
        long[] result = new long[contador];
        System.arraycopy(valores, 0, result, 0, contador);
        return result;
    }

    /**
     * Same trial division as divisores but keeps only positive divisors, in ascending order: 12
     * gives [1, 2, 3, 4, 6, 12].
     */
    static long[] divisoresPositivos(long n) {
        n = Math.abs(n);
        long[] valores = new long[(int) (2*Math.round(Math.sqrt(n)) + 1)];
        int contador = 0;
        for (int i=1; i<=n; i++) {
            if ( (n % i) == 0) {
                valores[contador] = i;
                contador++;
            }
        }
        long[] result = new long[contador];
        System.arraycopy(valores, 0, result, 0, contador);
        return result;
    }

    // result[0]: factor que sale del radical, result[1]: lo que queda dentro
    private long[] extraeFactoresDelRadical(long n) {
        // Walks the list from factoriza, which starts with a 1 and then lists primes in ascending
        // order with repeats. Each adjacent equal pair moves one prime outside and divides n by
        // its square. The extra i++ skips the used partner so a third copy is not paired again.
        // For 72 = [1,2,2,2,3,3] the result is [6, 2], i.e. √72 = 6√2; for 8 it is [2, 2].
        long factorExt = 1;
        long result[] = new long[2];
        long[] factores = factoriza(n);
        int longitud = factores.length;
        // Fewer than three entries means at most one prime, so nothing can pair.
        if (longitud > 2) {
            for (int i=2; i< longitud; i++) {
                if (factores[i] == factores[i-1]) {
                    factorExt *= factores[i];
                    n /= factores[i]*factores[i];
                    i++;
                }
            }
        }
        result[0] = factorExt;
        result[1] = n;

        return result;
    }

    /**
     * Trial division with a divisor that only grows, so each factor found is prime. The result
     * lists the factors in ascending order with repeats after a leading 1: 12 gives [1, 2, 2, 3].
     * Values of 1 or less give just [1].
     */
    private static long[] factoriza(long n) {
        ArrayList resultado = new ArrayList();
        long absolutValueN = n;
        int divisor = 2;

        resultado.add(1);
        while (absolutValueN>1) {
            if (absolutValueN % divisor == 0) {
                resultado.add(divisor);
                absolutValueN = absolutValueN / divisor;
            }
            else {
                divisor++;
            }
        }

        int longitud = resultado.size();
        long[] result = new long[longitud];
        for (int i = 0; i<longitud; i++) {
            // The list holds boxed int values, so each is unboxed as int before widening to long.
            result[i] = (int) resultado.get(i);
        }
        return result;
    }


    /**
     * Swaps numerator and denominator. For a negative value both are negated, so the sign stays on
     * the numerator: -2/3 is built as (-3, 2), i.e. -3/2. Zero has no inverse here and returns
     * 0/1.
     */
    static Racionales inverso(Racionales a) {
        Racionales result = new Racionales(0,1);
        if (!a.esNulo()) {
            if (a.esPositivo()) {
                result = new Racionales(a.denom,a.num);
            }
            else {
                result = new Racionales(-a.denom, -a.num);
            }
            result.simplifica();
        }
        return result;
    }

    public static void main(String p[]) {
        // Prints 15432/125, the reduced form of 123.456.
        System.out.println(new Racionales(123.456));
    }

    //OJO: MCD de dos numeros cualquiera, positivos, negativos, o con signos diferentes
    public static long mcd(long a, long b) {
        // Euclid's algorithm on absolute values: (-12, 18) steps 12,18 → 18,12 → 12,6 → 6,0 and
        // returns 6. With b = 0 the result is |a|, so mcd(0, 0) is 0.
        long x;
        a = Math.abs(a);
        b = Math.abs(b);
        if (b!=0) {
            while (b!=0) {
                x=b;
                b=(a % b);
                a=x;
            }
        }
        return a;
    }

    //OJO: MCD de tres numeros cualquiera, positivos, negativos, o con signos diferentes
    public static long mcd(long a, long b, long c){
        return mcd(new long[] {a,b,c});
    }

    //OJO: MCD de cuatro numeros cualquiera, positivos, negativos, o con signos diferentes
    public static long mcd(long a, long b, long c, long d){
        return mcd(new long[] {a,b,c,d});
    }

    //OJO: MCD de cualquier conjunto de valores, positivos, negativos, o con signos diferentes
    //OJO: El conjunto de datos tiene que estar contenido en un array de long
    public static long mcd(long[] datos) {
        int longitud = datos.length;
        long x =0;

        long[] datosPositivos = new long[longitud];
        for (int i=0; i<longitud; i++) {
            datosPositivos[i] = Math.abs(datos[i]);
        }
        // Folds the two-value gcd over the absolute values; a single element returns its absolute
        // value.
        if (longitud>1) {
            x = mcd(datosPositivos[0], datosPositivos[1]);
            for (int i=2; i<longitud; i++) {
                x=mcd(datosPositivos[i], x);
            }
        }
        else {
            x = datosPositivos[0];
        }
        return x;
    }

    //OJO: MCM de dos numeros
    public static long mcm(long a, long b) {
        // Uses a·b / gcd, e.g. (4, 6) gives 24 / 2 = 12. The sign follows the product, since only
        // the array form takes absolute values first; a single zero argument gives 0.
        return (a * b) / mcd(a,b);
    }

    //OJO: MCM de tres numeros
    private static long mcm(long a, long b, long c) {
        return mcm(mcm(a, b), c);
    }

    //OJO: MCM de cuatro numeros
    private static long mcm(long a, long b, long c, long d) {
        return mcm(mcm(mcm(a, b), c), d);
    }

    //OJO: MCM de cualquier conjunto de valores, positivos, negativos, o con signos diferentes
    //OJO: El conjunto de datos tiene que estar contenido en un array de long
    private static long mcm(long[] datos) {

        int longitud = datos.length;
        long x =0;

        long[] datosPositivos = new long[longitud];
        for (int i=0; i<longitud; i++) {
            datosPositivos[i] = Math.abs(datos[i]);
        }

        // Same fold as mcd(long[]): the lcm of the first two values, then of each further value
        // with the running result.
        if (longitud>1) {
            x = mcm(datosPositivos[0], datosPositivos[1]);
            for (int i=2; i<longitud; i++) {
                x=mcm(datosPositivos[i], x);
            }
        }
        else {
            x = datosPositivos[0];
        }

        return x;
    }

    /**
     * Builds a holder from 1.0, then overwrites its fields with the negated numerator and the same
     * denominator, without reducing again.
     */
    static Racionales opuesto(Racionales a) {
        Racionales result = new Racionales(1.0);
        result.num = - a.num;
        result.denom = a.denom;
        return result;
    }

    /**
     * Raises to an integer power by multiplying |n| times, using the inverse for negative n:
     * (2/3)^-2 multiplies 3/2 twice to give 9/4. n = 0 gives 1, and n = 1 returns the argument
     * object itself after simplifying it in place. Cost grows linearly with |n|.
     */
    static Racionales potencia(Racionales a, long n) {
        Racionales result = new Racionales(1,1);
        Racionales result2 = new Racionales(1,1);
        Racionales aux = a;
        if (n !=0) {
            if (Math.abs(n) == 1) { // n es un 1 o un -1
                if (n==1) {
                    result2 = a;
                }
                else {
                    result2 = inverso(a);
                }
            } else { // |n| > 1
                if (n > 0) { // n > 1
                    for (int i = 0; i < n; i++) {
                        result = producto(result, aux);
                    }
                } else { // n < -1
                    aux = inverso(a);
                    for (int i = 0; i < -n; i++) {
                        result = producto(result, aux);
                    }
                }
                result2 = result;
            }
        }
        else { // n = 0
            result2 = result; // result2 = unidad
        }

        result2.simplifica();
        return result2;
    }

    /**
     * Scales only the numerator, then the constructor and simplifica reduce it: 4 · 3/8 = 12/8 =
     * 3/2.
     */
    static Racionales producto(long a, Racionales b) {
        Racionales result = new Racionales(a * b.num, b.denom);
        result.simplifica();
        return result;
    }

    static Racionales producto(Racionales a, Racionales b) {
        Racionales result = new Racionales(a.num * b.num, a.denom * b.denom);
        result.simplifica();
        return result;
    }

    /**
     * Rewrites both arguments in place to the lcm of their denominators: 1/4 and 5/6 become 3/12
     * and 10/12. They are reduced first so the lcm is as small as possible; any later simplifica
     * on them undoes the shared denominator.
     */
    public static void reducirComunDenominador (Racionales a, Racionales b) {
        a.simplifica();
        b.simplifica();
        long comunDenom = mcm(a.denom, b.denom);
        a.num *= (comunDenom / a.denom);
        b.num *= (comunDenom / b.denom);
        a.denom = comunDenom;
        b.denom = comunDenom;
    }

    public static void reducirComunDenominador (Racionales a, Racionales b, Racionales c) {
        a.simplifica();
        b.simplifica();
        c.simplifica();
        long comunDenom = mcm(a.denom, b.denom, c.denom);
        a.num *= (comunDenom / a.denom);
        b.num *= (comunDenom / b.denom);
        c.num *= (comunDenom / c.denom);
        a.denom = comunDenom;
        b.denom = comunDenom;
        c.denom = comunDenom;
    }

    public static void reducirComunDenominador (Racionales a, Racionales b, Racionales c, Racionales d) {
        a.simplifica();
        b.simplifica();
        c.simplifica();
        d.simplifica();
        long comunDenom = mcm(a.denom, b.denom, c.denom, d.denom);
        a.num *= (comunDenom / a.denom);
        b.num *= (comunDenom / b.denom);
        c.num *= (comunDenom / c.denom);
        d.num *= (comunDenom / d.denom);
        a.denom = comunDenom;
        b.denom = comunDenom;
        c.denom = comunDenom;
        d.denom = comunDenom;
    }

    /**
     * Integers are left out of the lcm because their denominator 1 cannot change it. If every
     * entry is an integer nothing is rewritten, and with a single fraction its denominator is used
     * as is. [2, 1/3, 3/4] becomes 24/12, 4/12, 9/12.
     */
    public static void reducirComunDenominador (Racionales[] x) {
        long commonDenominador;
        int noEntero = 0, cont = 0;
        for (Racionales y : x) { // Simplifico los datos
            y.simplifica();
        }

        for (Racionales y : x) {
            if (!y.esEntero()) {
                noEntero++;
            }
        }

        if (noEntero>0) {
            long[] denominadores = new long[noEntero];
            for (Racionales y : x) {
                if (!y.esEntero()) {
                    denominadores[cont] = y.denom;
                    cont++;
                }
            }
            if (noEntero == 1) {
                commonDenominador = denominadores[0];
            }
            else {
                commonDenominador = mcm(denominadores);
            }

            for (Racionales y : x) {
                y.num = y.num * (commonDenominador / y.denom);
                y.denom = commonDenominador;
            }
        }
    }

    static Racionales resta(Racionales a, Racionales b) {
        Racionales c = opuesto(b);
        // Subtraction is adding the opposite, so it gets the same cross-multiplication and
        // reduction as suma.
        Racionales result = suma(a, c);
        result.simplifica();
        return result;
    }



    static Racionales suma(Racionales a, Racionales b) {
        Racionales result;
        // Cross-multiplies, then reduces: 1/4 + 1/6 = (6 + 4)/24 = 10/24 = 5/12.
        result = new Racionales( (a.num * b.denom + b.num * a.denom), (a.denom * b.denom ) );
        result.simplifica();
        return result;
    }

    static double toDouble (Racionales a) {
        return ((double) a.num / (double) a.denom);
    }

    public static Racionales toRational (double valor) {
        // Searches with eight digits; see the two-argument form.
        Racionales result = toRational (valor, 8);
        result.simplifica();
        return result;
    }

    // Busca m e i (potencias de 10) tales que valor*(m-i) sea entero
    public static Racionales toRational(double valor, int nAproximado) {
        long i, p, m, signo;
        double reduccionError, errorActual, error_i;

        if (valor<0) {
            valor = -valor;
            signo = -1;
        }
        else {
            signo = 1;
        }
        // With nAproximado = 8, p is 10^7 and m starts at 10^8. The fallback is valor truncated to
        // eight decimals over 10^8, and the match tolerance is 10^-9.
        p = (long) (Math.pow(10, nAproximado - 1));
        m = p * 10;

        reduccionError = Math.pow(10, -nAproximado - 1);
        long parteEntera = (long) valor;
        Racionales aproximado = new Racionales(signo * (long) (valor * m), m);

        // If the fractional part is already below the tolerance, the search is skipped and the
        // fallback reduces to the whole number.
        error_i = valor - parteEntera;
        errorActual = error_i;
        boolean numeroEntero = false;

        m = 1;
        i = 1;
        // Tries m = 10, 100, … and, for each, every smaller power i up to p, testing whether
        // valor·(m − i) is whole; that difference cancels a repeating tail. For 0.5, m = 10 with i
        // = 1 gives 4.5. Then m = 100 gives 49.5 at i = 1 and 45 at i = 10, so the result is 45/90
        // = 1/2.
        while ((errorActual>=reduccionError) && (m<= p*10)) {
            m *= 10;
            for (i=1; ((i<=p) && (i<m)); i *= 10) {
                error_i = (valor*m) - (valor * i);
                errorActual = error_i - ((long) error_i);
                if (errorActual<reduccionError) {
                    numeroEntero = true;
                    break;
                }
            }
        }
        Racionales result= aproximado;
        if (numeroEntero) {
            // Restores the sign removed at the start; the constructor reduces the fraction.
            result = new Racionales(signo * ((long) error_i), m-i);
        }
        return result;
    }

    static Racionales toRationalAproximado(double valor, int nDecimales) {

        // Plain text without an exponent, so the digits after the point can be scanned one by one.
        String numeroD = String.valueOf(valor).indexOf('E') < 0 ? String.valueOf(valor) : BigDecimal.valueOf(valor).toPlainString();
        int posPunto = numeroD.indexOf('.');
        boolean queda0Decimales = true;
        int cont = 0, contCero = 0;

        // Only values that round to 0 count their leading zeros.
        if (Math.round(valor)==0) {
            // Los ceros tras el punto no cuentan como decimales significativos
            for (cont=posPunto+1; (cont<numeroD.length()) && (queda0Decimales); cont++) {
                if (numeroD.charAt(cont)=='0') {
                    contCero++;
                }
                else {
                    queda0Decimales = false;
                }
            }

            // For 0.00123456 with nDecimales = 3, the two leading zeros make it 5 places, keeping
            // 0.00123 rather than 0.001.
            nDecimales+=contCero;
        }

        long escala = (long) (Math.pow(10, nDecimales));
        valor = (double) ((double) Math.round(valor*escala)/ (double) escala);
        return toRational(valor);
    }

    @Override
    public int compareTo(Object o) {
        // Orders by the sign of o − this: for this = 1/2 and o = 2/3 the difference 1/6 is
        // positive, so this sorts first with −1. The cast throws for an argument that is not a
        // Racionales.
        int resultado = 0;
        Racionales r=resta((Racionales) o, this);
        if (r.esPositivo()) {
            resultado = -1;
        }
        else if (r.esNegativo()) {
            resultado = 1;
        }
        return resultado;
    }
    public Racionales copia() {
        // The constructor reduces the copy, and the six text fields are carried across.
        Racionales resultado = new Racionales (this.num, this.denom);
        resultado.calculosResultadoSimbolos = this.calculosResultadoSimbolos;
        resultado.calculosResultado = this.calculosResultado;
        resultado.calculosSimbolos = this.calculosSimbolos;
        resultado.calculosNumeros = this.calculosNumeros;
        resultado.calculosMV =this.calculosMV;
        resultado.calculosExpMV =this.calculosExpMV;
        return resultado;
    }

    boolean esEntero() {
        // Reads only the denominator, so it expects reduced form: 12/12 left by
        // reducirComunDenominador does not count as an integer.
        return (this.denom == 1);
    }

    boolean esIgual(Racionales b) {
        // Compares by difference, so 1/2 equals an unreduced 2/4.
        return resta(this,b).esNulo();
    }

    boolean esLaUnidad() {
        return (this.esEntero()) && (this.num == 1);
    }

    boolean esNegativo() {
        return (this.num<0);
    }

    public boolean esNulo() {
        boolean nulo=false;
        if (this.num==0) {
            nulo = true;
        }
        return nulo;
    }

    boolean esPositivo() {
        return (this.num>0);
    }

    boolean esPositivoONulo() {
        return (this.num>=0);
    }

    /**
     * Writes √(this) in LaTeX as a coefficient times a reduced radical. Square factors come out of
     * numerator and denominator. A radical left in the denominator is moved up, since √(a/b) =
     * √(ab)/b, and the new radicand is reduced again. For 3/8, 8 gives [2, 2], so the radicand
     * becomes 3·2 = 6 over 2·2 = 4, printing \frac{\sqrt{6}}{4}. A perfect-square fraction such as
     * 4/9 prints through toString as 2/3. Negative values give a fixed message.
     */
    public String raizCuadradaToString(boolean rodeadoPorSimbDolar) {
        String resultado;
        Racionales copiaThis = this.copia();
        if (copiaThis.esPositivoONulo()) {
            copiaThis.simplifica();
            long[] fRadicalNumerador = extraeFactoresDelRadical(copiaThis.num);
            long[] fRadicalDenominador = extraeFactoresDelRadical(copiaThis.denom);
            if (fRadicalDenominador[1] != 1) {
                fRadicalNumerador[1] *= fRadicalDenominador[1] ;
                fRadicalDenominador[0] *= fRadicalDenominador[1] ;
                fRadicalDenominador[1] *= 1 ;
            }
            Racionales raizCuadradaFactor1 = new Racionales(fRadicalNumerador[0], fRadicalDenominador[0]);
            long[] fRadicalFactor1 = extraeFactoresDelRadical(fRadicalNumerador[1]);
            raizCuadradaFactor1.num *= fRadicalFactor1[0];
            raizCuadradaFactor1.simplifica();

            if (fRadicalFactor1[1]==1) {
                resultado = "" + raizCuadradaFactor1.toString();
            }
            else {
                resultado = "\\sqrt{"+fRadicalFactor1[1]+"}";
                // A coefficient of 1 is not written before the root.
                if (raizCuadradaFactor1.num !=1) {
                    resultado = (raizCuadradaFactor1.num) + resultado;
                }
                String denom = ""+ raizCuadradaFactor1.denom;
                if (raizCuadradaFactor1.esEntero()) {
                    resultado = "" + resultado;
                }
                else {
                    resultado = "\\frac{" + resultado + "}{" + denom + "}";
                }
            }
            // Wrapping in $$ marks the text as display math.
            if (rodeadoPorSimbDolar) {
                resultado = "$$"+resultado+"$$";
            }

        }
        else {
            resultado =  "It is a complex number";
        }
        return resultado;
    }

    public double redondeaRaizCuadrada() {
        // Takes the double square root and rounds it through a fraction to
        // AlgebraLineal.precisionRealesIni places; at three places √2 would give 1.414.
        int n = AlgebraLineal.precisionRealesIni;
        double resultado = Math.sqrt(toDouble(this));
        resultado = toDouble(toRationalAproximado(resultado,n));
        return resultado;
    }

    /**
     * Divides both parts by their positive gcd, so the sign stays where it was: 10/24 becomes
     * 5/12. Zero is normalised to 0/1 so every zero prints and compares alike.
     */
    public void simplifica() {

        if (this.num == 0) {
            this.denom = 1;
        }
        else {
            long mcd = mcd ( this.num, this.denom);
            this.num /= mcd;
            this.denom /= mcd;
        }
    }

    @Override
    public String toString (){
        String frac;

        // Integers print without a denominator: 5/1 gives 5, and -3/4 stays -3/4.
        if (this.denom == 1) {
            frac = "" + this.num;
        }
        else {
            frac = "" + this.num + "/" + this.denom;
        }
        return frac;
    }

    String toStringMathView() {
        String frac = "";

        // Drops the sign and leaves it for the caller to write: -3/4 gives \frac{3}{4}.
        if (this.esEntero()) {
            frac = ""+Math.abs(this.num);
        }
        else {
            frac = "\\frac{"+Math.abs(this.num)+"}{"+this.denom+"}";
        }
        return frac;
    }

    String toStringMathView(boolean conSigno) {
        String frac = "";

        // With conSigno the sign stays on the numerator, e.g. \frac{-3}{4}.
        if (conSigno) {
            if (this.esEntero()) {
                frac = "" + this.num;
            } else {
                frac = "\\frac{" + this.num + "}{" + this.denom + "}";
            }
        } else {
            frac = this.toStringMathView();
        }
        return frac;
    }

    Racionales valorAbsoluto() {
        // Returns this object itself when it is not negative, and otherwise a new negated object.
        Racionales resultado = this;
        if (!this.esPositivoONulo()) {
            resultado = opuesto(this);
        }
        return resultado;
    }
}
