package com.acme.algebralineal_1_new;

import android.content.Context;

/**
 * A line in the plane, stored as point P with director d, as normal n, and as general coefficients
 * A, B and C, together with LaTeX step strings for the Mathview.
 */
public class Recta2D implements Comparable<Object> {
    /**
     * Separator line placed between stacked calculation blocks.
     */
    private static final String separacion_calculos = "-------------";

    //Una recta en el plano está definida por dos puntos
    //o por un punto y su dirección (definición vectorial).
    int numero;
    char nombre;
    String nombreString = "";

    //Cálculos para la Mathview:
    String calculosResultadoSimbolos = "";   //Expresión literal del vector director/normal
    String calculosSimbolos = "";            //Expresión literal de la cadena de cálculos
    String calculosNumeros = "";
    String calculosResultado = "";          //Línea única de resultado de los cálculos
    String calculosMV = "";                 //String con línea de resultado de la Mathview
    String calculosExpMV = "";             //Expresión para Mathview con todos los cálculos

    Punto2D P;
    Vector2D d, n;  //Vector director y vector normal de la recta

    Racionales A, B; //Coeficientes ecuación general

    boolean existe;
    boolean dada_en_parametricas, dada_en_explicita, dada_en_implicita;

    /**
     * Null in a default-constructed line until a constructor sets it.
     */
    Racionales C;
    //-----------------------------------------------------------------------CONSTRUCTORES
    Recta2D() {
        this(' ');
    }

    Recta2D(char nombre) {
        this.nombre = nombre;

        P = new Punto2D();
        d = new Vector2D(new Racionales(1.0), new Racionales(1.0));

        n = new Vector2D(new Racionales(1.0), new Racionales(1.0));
        // In the default line A and B are the same objects as n.x and n.y. C stays null until
        // another constructor sets it, and copia allows for that null.
        A = n.x;
        B = n.y;

        existe = false;  //Invalidamos la recta hasta que se la asignen parámetros
        dada_en_parametricas = true;
        dada_en_explicita = false;
        dada_en_implicita = false;
    }

    Recta2D(Punto2D A, Punto2D B) throws Exception {
        this(A, B, ' ', "");
    }

    Recta2D(Punto2D A, Punto2D B, char nombre) throws Exception {
        this(A, B, nombre, "");
    }
    Recta2D(Punto2D A, Punto2D B, char nombre, String sufijo) throws Exception {
        // Delegates to the point–vector form with AB as director. It then puts the "through A and
        // B" step in front of the symbols that constructor built and rebuilds calculosMV and
        // calculosExpMV from them, so this order must stay.
        this(A, Vector2D.vectorAB(A, B), nombre, sufijo);

        String S = nombreString + " \\equiv  \\left\\{ \\begin{array}{l}  ";
        S = S + "\\supset " + A.nombre + Mathview.saltoLin + " \\supset " + B.nombre + " \\end{array} \\right. ";

        calculosSimbolos = S + " \\Rightarrow " + calculosSimbolos;

        calculosMV = calculosSimbolos + " \\Rightarrow " + calculosResultado;
        calculosExpMV = calculosMV;
    }
    Recta2D(Punto2D P, Vector2D v) throws Exception {
        this(P, v, ' ');
    }

    Recta2D(Punto2D P, Vector2D v, char nombre) throws Exception {
        this(P, v, nombre, "");
    }

    Recta2D(Punto2D P, Vector2D v, char nombre, String sufijo) throws Exception {
        // A zero director defines no line, so construction fails with an exception. Callers never
        // get an object from this path with existe false.
        if (v.esNulo()) {
            existe = false;
            throw new Exception("Los datos no definen una recta");
        } else {
            existe = true;   //Validamos la operación
            dada_en_parametricas = true;  //Ojo, esta recta podría almacenarse como implícita, posteriormente
            dada_en_explicita = false;
            dada_en_implicita = false;

            this.P = P;

            this.d = v.copia();
            // The normal and the step string below are built from v, not from the simplified d.
            // simp adds the simplified d only when simplificaVector reports a change.
            boolean vectorSimplificado = this.d.simplificaVector();
            this.d.nombre = 'd';
            this.d.nombreStringVector = " \\vec " + this.d.nombre + "_" + nombre;   //Ponemos su nombre y lo almacenamos en la cadena de generación.

            this.nombre = nombre;

            // An empty suffix gives the bare name. Otherwise it becomes a subscript, e.g. 'h' and
            // "A" give h_{A}.
            if (!sufijo.equals("")) nombreString = nombre + "_{" + sufijo + "}";
            else nombreString = nombre + "";

            //Obtenemos el vector normal a partir del director
            n = Vector2D.vectorNormal(v);
            n.nombre = 'n';
            n.nombreStringVector = " \\vec " + n.nombre + "_" + nombre;

            A = n.x.copia();
            B = n.y.copia();

            //Obtenemos el valor C
            Racionales A_xo = Racionales.producto(A, P.x);
            Racionales B_yo = Racionales.producto(B, P.y);
            // C = -(A·x0 + B·y0), so P satisfies Ax + By + C = 0. E.g. n(2, -1) and P(1, 3) give C
            // = -(2 - 3) = 1, so 2x - y + 1 = 0.
            C = Racionales.opuesto(Racionales.suma(A_xo, B_yo));

            // This must run after C is set, because it rescales A, B and C together. It stores new
            // objects, so A and B no longer share with n afterwards.
            simplificarCoefEcuacion();

            //Operaciones para la Mathview:
            String simp = "";
            if (vectorSimplificado) simp = "\\parallel " + this.d.setVector();
            calculosResultadoSimbolos = "" + nombre;
            calculosSimbolos = nombreString + " \\equiv  \\left\\{ \\begin{array}{l}  " +
                    "\\supset " + P.nombre + P.setPunto() + Mathview.saltoLin +
                    this.d.nombreStringVector + " \\parallel " + v.nombreStringVector + v.setVector() + simp +
                    " \\end{array} \\right. ";
            calculosNumeros = "";
            // The result line always uses the parametric form here, whatever the flags are changed
            // to later.
            calculosResultado = nombreString + "\\equiv " + setEcuacionesParametricasRecta(false, false);
            calculosMV = calculosSimbolos + " \\Rightarrow " + calculosResultado;
            calculosExpMV= calculosMV;
        }
    }
    
    /**
     * Builds the line from Ax + By + C = 0. this() fills defaults first, and these are overwritten
     * below. A null normal throws.
     */
    Recta2D(Racionales A, Racionales B, Racionales C, char nombre, Context c) throws Exception {
        this();

        Racionales A_=A.copia(), B_=B.copia(), C_=C.copia();
        
        this.n = new Vector2D(A_, B_);

        if (n.esNulo()) {
            existe = false;
            this.nombre = ' ';
            throw new Exception("Los datos no definen un plano");
        } else {
            // Marked as given in implicit form, so setEcuacionRecta writes it as a general
            // equation.
            dada_en_parametricas = false;
            dada_en_explicita = false;
            dada_en_implicita = true;

            this.A = A_;
            this.B = B_;
            this.C = C_;

            simplificarCoefEcuacion();
            this.n.simplificaVector();

            //Encontramos los parámetros paramétricos mediante un sistema compatible indeterminado:
            MatricesQ M = new MatricesQ(1, 3);
            //    [ A  B | -C ] x,y
            M.m[0][0] = A_;
            M.m[0][1] = B_;
            M.m[0][2] = Racionales.opuesto(C_);

            SistemaQ SC = new SistemaQ(M);
            // Sol is read as rows x, y. Column 0 is a particular solution, used as P, and column 1
            // is the free direction, used as d.
            MatricesQ Sol = SC.resolver(c);
            //    Punto de paso según la ecuación de la recta
            this.P = new Punto2D(Sol.m[0][0], Sol.m[1][0], 'T');
            //    Vector director según la solución del sistema
            this.d = new Vector2D(Sol.m[0][1], Sol.m[1][1]);

            this.existe = true;   //Validamos la recta si hemos podido definir el punto de partida

            // d is simplified before the normal is taken from it. That normal replaces the one
            // built from A and B, while A, B and C keep the simplified input coefficients.
            this.d.simplificaVector();
            this.d.nombre = 'd';
            this.d.nombreStringVector = " \\vec " + this.d.nombre + "_" + nombre;   //Ponemos su nombre y lo almacenamos en la cadena de generación.

            this.nombre = nombre;

            //Obtenemos el vector normal a partir del director
            n = Vector2D.vectorNormal(this.d);
            n.nombre = 'n';
            n.nombreStringVector = " \\vec " + n.nombre + "_" + nombre;
        }
    }

    Recta2D(Racionales A, Racionales B, Racionales C, Context c) throws Exception {
        this(A, B, C, ' ', c);
    }

//--------------------------------------------------------------------------------------------- ALTURA
    public static Recta2D alturaDeA(Punto2D A, Punto2D B, Punto2D C, char nA, boolean ecImplicita, Context context) throws Exception {
        PosicionRelativa posRelativa = new PosicionRelativa(A, B, C, context);

        // Coincident or collinear points give no triangle, so no line is built.
        if (posRelativa.sonCoincidentes || posRelativa.colineales) {
            throw new Exception("A, B y C no definen un triángulo");
        } else {
            // The altitude from A passes through A perpendicular to side BC. r is null, so the
            // vector branch of perpendicular is used, and A's name becomes the subscript.
            return perpendicular(A, Vector2D.vectorAB(B, C), nA, ecImplicita, "" + A.nombre, null);
        }
    }

    public static Recta2D alturaDeA(Punto2D A, Punto2D B, Punto2D C, boolean ecImplicita, Context c) throws Exception {
        return alturaDeA(A, B, C, ' ', ecImplicita, c);
    }

    //--------------------------------------------------------------------------------------------- MEDIANA
    public static Recta2D medianaDeA(Punto2D A, Punto2D B, Punto2D C, char medA, Context c) throws Exception {
        PosicionRelativa posRelativa = new PosicionRelativa(A, B, C, c);

        if (posRelativa.sonCoincidentes || posRelativa.colineales) {
            throw new Exception("A, B y C no definen un triángulo");
        } else {

            Punto2D M = Punto2D.pMedio(B, C, 'M');
            Recta2D m = new Recta2D(A, M, medA, "" + A.nombre);
            m.nombreString = medA + "_{" + A.nombre + "}";

            //Nos paramos en las operaciones para la Mathview:
            String paso1 = " \\left\\{ \\begin{array}{l}  ";
            paso1 += "\\supset " + A.nombre + Mathview.saltoLin + " \\supset " + M.nombre + M.setPunto() + " \\end{array} \\right.";

            m.calculosSimbolos = m.nombreString + " \\equiv " + paso1;
            // calculosMV is rebuilt with the midpoint step. The expression below reads the
            // constructor's calculosExpMV before replacing it and puts M's own steps first.
            m.calculosMV = m.calculosSimbolos + " \\Rightarrow " + m.calculosResultado;

            //Forzamos los cálculos gráficos: Esta vez tenemos que mostrar los cálculos de M realizados previamente
            m.calculosExpMV = " \\begin{array}{l} "
                    + M.calculosExpMV + Mathview.saltoLin
                    + m.calculosExpMV
                    + " \\end{array} ";

            return m;
        }
    }

    public static Recta2D medianaDeA(Punto2D A, Punto2D B, Punto2D C, Context c) throws Exception {
        return medianaDeA(A, B, C, ' ', c);
    }

    //--------------------------------------------------------------------------------------------- MEDIATRIZ
    public static Recta2D mediatriz(Punto2D A, Punto2D B) throws Exception {
        return mediatriz(A, B, ' ', false);
    }

    public static Recta2D mediatriz(Punto2D A, Punto2D B, char mA, boolean ec_explicita) throws Exception {
        Punto2D M = Punto2D.pMedio(A, B, 'M');
        Vector2D AB = Vector2D.vectorAB(A, B);
        // The side's name is passed as suffix, so the bisector's name carries the side as
        // subscript.
        String nombreAB = AB.nombreString;  //Truco para que se quede siendo nombre simbólico el nombre del lado

        // ec_explicita goes into the ecImplicita slot. With r null, true stores the bisector as
        // implicit and false as parametric.
        Recta2D m = perpendicular(M, AB, mA, ec_explicita, nombreAB, null);

        String M_nombre = " M(" + A.nombre + ", \\, " + B.nombre + ")";
        String paso1 = " \\left\\{ \\begin{array}{l}  ";
        paso1 += "\\supset " + M.nombre + " = " + M_nombre + Mathview.saltoLin + " \\perp " + AB.nombreStringVector + " \\end{array} \\right.";

        //Forzamos los cálculos gráficos:
        m.calculosExpMV = " \\begin{array}{l} "
                + m.nombreString + "\\equiv " + paso1 + Mathview.saltoLin
                + "\\qquad " + AB.calculosExpMV + Mathview.saltoLin
                + "\\qquad " + M.calculosExpMV + Mathview.saltoLin
                + "\\qquad " + m.calculosExpMV
                + " \\end{array} ";

        return m;
    }

    //--------------------------------------------------------------------------------------------- PARALELA
    public static Recta2D paralela(Punto2D P, Recta2D r) throws Exception {
        return paralela(P, r, ' ');
    }

    public static Recta2D paralela(Punto2D P, Recta2D r, char nombre) throws Exception {
        // The parallel through P reuses r's director.
        Recta2D paralela = new Recta2D(P, r.d, nombre);

        String paso1 = " \\left\\{  \\begin{array}{l} " + paralela.nombre + " \\supset " + P.nombre + Mathview.saltoLin;
        paso1 += paralela.nombre + " \\parallel" + r.nombre + " \\end{array}  \\right.";

        paralela.calculosSimbolos = paralela.nombre + " \\equiv " + paso1;
        // The "through P, parallel to r" step is put in front of the constructor's calculosMV.
        paralela.calculosExpMV = paralela.calculosSimbolos + " \\Rightarrow " + paralela.calculosMV;

        return paralela;
    }

    //--------------------------------------------------------------------------------------------- PERPENDICULAR
    public static Recta2D perpendicular(Punto2D P, Recta2D r) throws Exception {
        return perpendicular(P, r, ' ', false);
    }

    public static Recta2D perpendicular(Punto2D P, Recta2D r, char nombre, boolean ecImplicita) throws Exception { //Recta secante a r trazada por P
        return perpendicular(P, r, nombre, "", ecImplicita);
    }
    
    public static Recta2D perpendicular(Punto2D P, Recta2D r, char nombreRecta, String nombrePerpendicular, boolean ecImplicita) throws Exception { //Recta secante a r trazada por P
        // r's director goes in as n. Since r is not null, the new director is normal to it, so h
        // is perpendicular to r.
        Recta2D h = perpendicular(P, r.d, nombreRecta, ecImplicita, nombrePerpendicular, r);

        //Nos paramos en las operaciones para la Mathview:
        String paso1 = h.nombre + " \\equiv ";
        paso1 += " \\left\\{  \\begin{array}{l}  ";
        paso1 += "\\supset " + P.nombre + Mathview.saltoLin + " \\perp " + r.nombre + " \\end{array}  \\right.";

        //Forzamos los cálculos gráficos:
        h.calculosExpMV = " \\begin{array}{l} "
                + paso1 + "\\Rightarrow " + h.calculosSimbolos + " \\Rightarrow " + h.d.calculosResultadoSimbolos + Mathview.saltoLin
                + h.calculosMV
                + " \\end{array} ";

        return h;
    }

    public static Recta2D perpendicular(Punto2D P, Vector2D n, char nombreRecta, boolean ecImplicita, Recta2D r) throws Exception { //Recta secante a r trazada por P
        return perpendicular(P, n, nombreRecta, ecImplicita, "", r);
    }

    public static Recta2D perpendicular(Punto2D P, Vector2D n, char nombreRecta, boolean ecImplicita, String perpendicularA, Recta2D r) throws Exception { //Recta secante a r trazada por P
        String condicionVector = "";
        Vector2D m;
        Recta2D h;
        String calculosSimbolos;

        // n here is the vector h must be perpendicular to, and ecImplicita alone picks the stored
        // form.
        if (r == null) {   //Va perpendicular a un vector que no es uno de los vectores de una recta

            m = Vector2D.vectorNormal(n, n.nombreStringVector);
            h = new Recta2D(P, m, nombreRecta, perpendicularA);     //La nueva recta h usará la forma paramétrica

            boolean vectorSimplificado = h.d.simplificaVector();
            if (vectorSimplificado) {
                condicionVector = "\\Rightarrow " + h.n.nombreStringVector + n.setVector();
            }

            //Del vector que obtenemos como perpendicular, podemos usarlo del modo paramétrico o implícito
            if (ecImplicita) {
                h.dada_en_parametricas = false;
                h.dada_en_implicita = true;
                calculosSimbolos = h.n.nombreStringVector + "\\parallel " + n.setVector() + condicionVector;
            } else {
                h.dada_en_parametricas = true;
                h.dada_en_implicita = false;
                calculosSimbolos = h.d.nombreStringVector + "\\perp " + n.setVector() + "\\Rightarrow " + h.d.nombreStringVector + h.d.setVector();
            }

        } else {  //Va perpendicular a la recta

            m = Vector2D.vectorNormal(n, nombreRecta);
            h = new Recta2D(P, m, nombreRecta, perpendicularA);     //La nueva recta h usará la forma paramétrica

            // With a line given, h takes the opposite form from r: a parametric r gives an
            // implicit h and the other way round. dada_en_explicita keeps what the constructor
            // set.
            h.dada_en_parametricas = !r.dada_en_parametricas;
            h.dada_en_implicita = !r.dada_en_implicita;

            h.d.simplificaVector();
            if (h.dada_en_parametricas) {
                calculosSimbolos = h.d.nombreStringVector + "\\perp " + n.setVector() + "\\Rightarrow " + h.d.nombreStringVector + h.d.setVector();
            } else {
                calculosSimbolos = h.n.nombreStringVector + "\\parallel " + n.setVector();
            }
        }

        //Ponemos los cálculos según el formato aplicado
        h.d.calculosResultadoSimbolos = calculosSimbolos;

       //Ponemos la ecuación de la recta según el formato aplicado
        String paso1 = " \\left\\{  \\begin{array}{l}  ";
        paso1 += "\\supset " + P.nombre+P.setPunto() + Mathview.saltoLin + " \\perp " + n.nombreStringVector +n.setVector()+ " \\end{array}  \\right.";
        h.calculosSimbolos = h.nombreString + " \\equiv " + paso1;
        // setEcuacionRecta follows the flags set above, so the shown equation matches the chosen
        // form.
        h.calculosMV = h.nombreString + " \\equiv " + h.setEcuacionRecta(false, false);
        h.calculosExpMV = " \\begin{array}{l} "
                + h.calculosSimbolos + " \\Rightarrow " + h.d.calculosResultadoSimbolos + Mathview.saltoLin
                + h.calculosMV
                + " \\end{array} ";

        return h;
    }

    //--------------------------------------------------------------------------------------------- SIMÉTRICA
    public static Recta2D simetrica(Recta2D r, Punto2D A, char nombre, Context c) {
        // If any step throws, the exception is printed and this default line, with existe false,
        // is returned. Callers can tell failure by existe.
        Recta2D r_sim = new Recta2D();

        try {
            Punto2D Ii = Punto2D.piePerpendicular(A, r, 'I', c);
            Punto2D A_sim = Punto2D.pSimetrico(Ii, A, 'S');
            // The result passes through A_sim and keeps r's director, so it is parallel to r. Its
            // name is r's name with a prime.
            r_sim = new Recta2D(A_sim, r.d, nombre);
            r_sim.nombreString = r.nombre + "'";

            String paso1 = " \\left\\{ \\begin{array}{l}  ";
            paso1 += "\\supset " + A_sim.nombre + " = " + A.nombre + "' , \\; = sim(" + A.nombre + ", \\," + Ii.nombre + ")" + Mathview.saltoLin;
            paso1 += " \\parallel " + r.d.nombreStringVector + r.d.setVector() + " \\end{array} \\right.";

            r_sim.calculosSimbolos = r_sim.nombreString + " \\equiv " + paso1;

            // Steps for I, for A_sim and for the line itself are stacked, split by
            // separacion_calculos.
            r_sim.calculosExpMV = " \\begin{array}{l} " +
                    r_sim.calculosSimbolos + Mathview.saltoLin +
                    separacion_calculos + Mathview.saltoLin + Ii.calculosExpMV + Mathview.saltoLin +
                    separacion_calculos + Mathview.saltoLin + A_sim.calculosExpMV + Mathview.saltoLin +
                    separacion_calculos + Mathview.saltoLin + r_sim.calculosExpMV + " \\end{array} ";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return r_sim;
    }

    //-----------------------------------------------------------------------MÉTODOS
    //--------------------------------------------------------------Internos
    private void simplificarCoefEcuacion() {
        // A_, B_ and C_ start as the very objects held in A, B and C, so whatever
        // reducirComunDenominador changes in them is also seen through the fields.
        Racionales A_ = A, B_ = B, C_ = C;
        Racionales.reducirComunDenominador(A_, B_, C_);
        // Only numerators are kept. This multiplies the whole equation by a common denominator,
        // which keeps the same line only when A, B and C share that denominator here. E.g. 3/6,
        // -2/6, 6/6 become 3x - 2y + 6 = 0.
        A_=new Racionales(A_.num);
        B_=new Racionales(B_.num);
        C_=new Racionales(C_.num);
        

        // Dividing all three by their gcd scales the equation without moving the line. E.g. -2, 4,
        // -6 have gcd 2 and become -1, 2, -3.
        long mcd = Racionales.mcd(A_.num, B_.num, C_.num);
        if(mcd!=1){
            A_.num/=mcd;
            B_.num/=mcd;
            C_.num/=mcd;
        }
        
        // A is made positive, so -1, 2, -3 becomes 1, -2, 3 and proportional inputs end up with
        // the same coefficients.
        if (A_.num < 0) {
            A_.num *= -1;
            B_.num *= -1;
            C_.num *= -1;
        } else if(A_.esNulo())  // Aseguramos que el signo de B sea positivo
        if(B_.num < 0) {
            B_.num *= -1;
            C_.num *= -1;
        }

        A = A_;
        B = B_;
        C = C_;
    }

    //--------------------------------------------------------------Públicas
    @Override
    public Recta2D clone() {
        // Any exception from copia leaves the default line, with existe false, as the result.
        Recta2D r = new Recta2D();
        try {
            r=copia();
        } catch (Exception e) {
            String s=e.getMessage();
        }
        return r;
    }

    @Override
    public int compareTo(Object o) {
        Recta2D r = (Recta2D) o;
        // Order, like equals, depends only on the name character, so different lines with the same
        // name compare as equal. An argument of another type fails on the cast.
        return Character.compare(this.nombre, r.nombre);
    }

    /**
     * Each geometric member goes through its own copia, and the immutable strings are shared. C is
     * copied only if set, since the default line leaves it null.
     */
    public Recta2D copia() {
        Recta2D r = new Recta2D();
        //Parámetros de la recta:
        r.nombre = this.nombre;
        r.nombreString = this.nombreString;
        r.numero = this.numero;

        //Cadenas de cálculos:
        r.calculosResultadoSimbolos = this.calculosResultadoSimbolos;
        r.calculosSimbolos = this.calculosSimbolos;
        r.calculosNumeros = this.calculosNumeros;
        r.calculosResultado = this.calculosResultado;
        r.calculosMV=this.calculosMV;
        r.calculosExpMV = this.calculosExpMV;

        //Atributos de la recta:
        r.P = this.P.copia();
        r.d = this.d.copia();
        r.n = this.n.copia();
        r.A = this.A.copia();
        r.B = this.B.copia();
        if (this.C != null) r.C = this.C.copia();
        
        r.existe = this.existe;
        r.dada_en_parametricas = this.dada_en_parametricas;
        r.dada_en_explicita = this.dada_en_explicita;
        r.dada_en_implicita = this.dada_en_implicita;

        return r;
    }

    @Override
    public boolean equals(Object o) {
        boolean iguales = false;
        if (o instanceof Recta2D) {
            Recta2D r = (Recta2D) o;
            // Equality is by name only, matching compareTo.
            if (this.nombre == r.nombre) {
                iguales = true;
            }
        }
        return iguales;
    }

    /**
     * Escribe la ecuación continua de la recta
     *
     * @param nombreRecta    Si es TRUE, concatena al principio: "nombre=..."
     * @param cajaTeXdisplay Si es TRUE, concatena al principio y al final el
     *                       caracter $$
     * @return cadena de la ecuación
     */
    public String setEcuacionContinuaRecta(boolean nombreRecta, boolean cajaTeXdisplay) {
        String S = "";
        if (nombreRecta) {
            S += nombre + "";
            S += "\\equiv";
        }

        //  \frac{x}{d_x}= \frac{y}{d_y}
        String SignoSumaX = "+", SignoSumaY = "+";
        // The sign shown is the opposite of the coordinate's sign, as in x - x0. A zero coordinate
        // leaves the bare variable.
        if (P.x.esPositivo()) {
            SignoSumaX = "-";
        }
        if (P.y.esPositivo()) {
            SignoSumaY = "-";
        }

        //Generamos el término X (nombre variable+constante)
        String N = "";
        String X = "x";
        String N2 = "";
        if (!P.x.esNulo()) {
            N = P.x.toStringMathView(false);
            N2 = SignoSumaX + N;
            X += N2;
        }

        //Generamos el término Y (nombre variable+constante)
        String Y = "y";
        N2 = "";
        N = "";
        if (!P.y.esNulo()) {
            N = P.y.toStringMathView(false);
            N2 = SignoSumaY + N;
            Y += N2;
        }
        S += "" + " \\frac{" + X + "}{" + d.x.toStringMathView(true) + "}= \\frac{" + Y + "}{" + d.y.toStringMathView(true) + "}";

        if (cajaTeXdisplay) {
            S = "$$" + S + "$$";
        }
        return S;
    }

    /**
     * Escribe la ecuación explícita de la recta
     *
     * @param nombreRecta    Si es TRUE, concatena al principio: "nombre=..."
     * @param cajaTeXdisplay Si es TRUE, concatena al principio y al final el
     *                       caracter $$
     * @return cadena de la ecuación
     */
    public String setEcuacionExplicitaRecta(boolean nombreRecta, boolean cajaTeXdisplay) {
        String signoOrdenador, signoPendiente, X;

        String S = "";
        // With d.x zero the line is vertical and has no slope, so an empty string is returned.
        if (!d.x.esNulo()) {    //Si la dirección X NO es nula:
            
            //Pendiente m y ordenada en el origen b
            Racionales m=Racionales.division(d.y, d.x);
            m.simplifica();  //Sospechoso de continuar siendo fracción
            // m = d.y/d.x and b = y0 - m·x0. E.g. P(1, 3) and d(2, 4) give m = 2 and b = 1, so y =
            // 2x + 1.
            Racionales b=Racionales.resta(P.y, Racionales.producto(m, P.x));
            b.simplifica();  //Sospechoso de continuar siendo fracción

            //Generamos el término pendiente: m.x
            signoPendiente = "+";
            if(Long.signum(m.num)>=0) signoPendiente = "+";else  signoPendiente = "-";
            if(Long.signum(b.num)<0) signoOrdenador = "-";else signoOrdenador = "+";
               
            // A slope of 1 or -1 shows only its sign before x.
            if (!m.valorAbsoluto().esLaUnidad())
                    signoPendiente=Mathview.toStringMV(m, false, true);
            X=signoOrdenador+Mathview.toStringMV(b, false, false);
            
            if(!m.esNulo()) S=signoPendiente + " x ";
            // b is printed when nonzero, or when there is no x term, so the right side is never
            // empty.
            if(!b.esNulo() || m.esNulo()) S+=X;
            
            // Drops a leading plus so the expression does not start with a sign.
            if(S.charAt(0)=='+') S=S.substring(1);
            S=" y= "+S;
            if (nombreRecta) S=nombre +  "\\equiv"+S;
            if (cajaTeXdisplay) S = "$$" + S + "$$";
        }

        return S;
    }

    /**
     * Escribe la ecuación general de la recta
     *
     * @param nombreRecta    Si es TRUE, concatena al principio: "nombre=..."
     * @param cajaTeXdisplay Si es TRUE, concatena al principio y al final el
     *                       caracter $$
     * @return cadena de la ecuación
     */
    public String setEcuacionGeneralRecta(boolean nombreRecta, boolean cajaTeXdisplay) {
        String S = "", signoA, signoB, signoC;
        
        //Generamos el término X: A.x
        if (Long.signum(A.num) >= 0) signoA = "+";else signoA = "-";
        if (Long.signum(B.num) >= 0) signoB = "+"; else signoB = "-";
        if (Long.signum(C.num) >= 0) signoC = "+"; else signoC = "-";
            
        // Coefficients of absolute value 1 show only their sign, and a zero coefficient drops its
        // term.
        if (!A.valorAbsoluto().esLaUnidad())
            signoA=Mathview.toStringMV(A, false, true);
        if (!B.valorAbsoluto().esLaUnidad())
            signoB+=Mathview.toStringMV(B, false, false);

        if(!A.esNulo())S=signoA + " x ";
        if(!B.esNulo()) S+=signoB + " y ";
        if(!C.esNulo()) S+=signoC +Mathview.toStringMV(C,false, false);

             
        S+=" = 0";
        // Drops a leading plus left by a positive first term.
        if(S.charAt(0)=='+') S=S.substring(1);
        if (nombreRecta) S=nombre + "\\equiv"+S;
        if (cajaTeXdisplay) S = "$$" + S + "$$";

        return S;
    }

    /**
     * Escribe la ecuación RECTA de la recta según su tipo actual
     *
     * @param nombreRecta    Si es TRUE, concatena al principio: "nombre=..."
     * @param cajaTeXdisplay Si es TRUE, concatena al principio y al final el
     *                       caracter $$
     * @return cadena de la ecuación
     */
    public String setEcuacionRecta(boolean nombreRecta, boolean cajaTeXdisplay) {
        String S = "";

        // Only dada_en_parametricas is read. Any other line, dada_en_explicita included, is
        // written in general form.
        if (dada_en_parametricas) {
            S = setEcuacionesParametricasRecta(nombreRecta, cajaTeXdisplay);
        } else {
            S = setEcuacionGeneralRecta(nombreRecta, cajaTeXdisplay);
        }

        return S;
    }
    
    /**
     * Escribe el sistema de ecuaciones paramétricas de la recta
     *
     * @param nombreRecta    Si es TRUE, concatena al principio: "nombre=..."
     * @param cajaTeXdisplay Si es TRUE, concatena al principio y al final el
     *                       caracter $$
     * @return cadena de la ecuación
     */
    public String setEcuacionesParametricasRecta(boolean nombreRecta, boolean cajaTeXdisplay) {
        String S="", X_, Y_, signoX = "+", signoY = "+";

        if ((Long.signum(d.x.num)) >= 0)
            signoX = "+";
        else
            signoX = "-";
        if ((Long.signum(d.y.num)) < 0)
            signoY = "-";

        if (!d.x.valorAbsoluto().esLaUnidad())
            signoX += Mathview.toStringMV(d.x,false,false);
        if (!d.y.valorAbsoluto().esLaUnidad())
            signoY += Mathview.toStringMV(d.y,false,false);

        String SS="";
        
        if (nombreRecta) {
            SS += nombre + "";
            SS += "\\equiv";
        }

  /*
  \left\{
  \begin{array}{ll}
  x=1 +2 \cdot  \lambda \\
  y=3 + 4 \cdot \lambda
  \end{array}
  \right.
  */
        //Generamos el término X (nombre variable+constante)
        S=SS+"\\left\\{"+"\\begin{array}{ll}"+"x &=";
        X_ = "";

        // This holds only when x0 is zero and d.x is not, and then spacing replaces the 0 before
        // the λ term. When both are zero the 0 is printed so the row is not empty.
        if(P.x.esNulo() && (!P.x.esNulo() || !d.x.esNulo())) X_+="\\quad";
        else X_ += P.x.toString();
        if(!d.x.esNulo()) X_ += signoX + "\\lambda";

	if(X_.charAt(0)=='+') X_=X_.substring(1);
        S+=X_ + "\\\\";

        Y_ = "";

        S+= "y &="; 
        // Same rule as for x.
        if(P.y.esNulo() && (!P.y.esNulo() || !d.y.esNulo())) Y_+="\\quad";else Y_ += P.y.toString();
        if(!d.y.esNulo()) Y_ += signoY + "\\lambda";
	
        if(Y_.charAt(0)=='+') Y_=Y_.substring(1);
        S+=Y_ + "\\end{array}" +"\\right.";

        if (cajaTeXdisplay)  S = "$$" + S + "$$";

        return S;
    }

    
    public String setPasosEcParam_EcGeneral(){
        // Shows the continuous form, then the cross-multiplied d_y(x - x0) = d_x(y - y0), then the
        // general equation stored in A, B and C. E.g. P(1, 3) and d(2, 4) give 4(x - 1) = 2(y -
        // 3).
        String S=setEcuacionContinuaRecta( true,  false)+"\\Rightarrow ";
        String signoX = "+", signoY = "+";
        if (P.x.esPositivo()) {
            signoX = "-";
        }
        if (P.y.esPositivo()) {
            signoY = "-";
        }

        //Generamos el término X (nombre variable+constante)
        String X = "x";
        if (!P.x.esNulo()) {
            X = "(x" + signoX + P.x.toStringMathView(false) + ")";
        }

        //Generamos el término Y (nombre variable+constante)
        String Y = "y";
        if (!P.y.esNulo()) {
            Y = "(y" + signoY + P.y.toStringMathView(false) + ")";
        }


        String X2, Y2;

        X2 = d.x.toStringMathView(true);
        Y2 = d.y.toStringMathView(true);

        // A zero component writes 0 on its side instead of a product.
        if (d.y.esNulo()) S += "0"; else S+=Y2 + "\\cdot " + X;
        S += " = ";
        if (!d.x.esNulo())  S += X2 + "\\cdot " + Y ;
        else S += "0";
        S+="\\Rightarrow ";
        S+=setEcuacionGeneralRecta( true,  false);
        
        return S;
    }
    
    /**
     * The form is chosen by the argument, not by the stored flags.
     */
    public String toString(boolean nombreRecta, boolean cajaTeXdisplay, boolean ecImplicita) {
        String S = "";
        if (ecImplicita) S=setEcuacionGeneralRecta(nombreRecta, cajaTeXdisplay);
        else S=setEcuacionesParametricasRecta( nombreRecta, cajaTeXdisplay);
        return S;
    }

}
