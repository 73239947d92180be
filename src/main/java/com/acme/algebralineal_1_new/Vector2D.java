package com.acme.algebralineal_1_new;

import android.content.Context;

/**
 * Vectors are ordered and compared only by their one-character name, not by their coordinates.
 */
public class Vector2D implements Comparable<Object>
{
    int numero;

    char nombre;
    /**
     * Besides x and y, every vector carries MathView text describing how it was obtained.
     */
    String nombreString = "", nombreStringVector = "";

    // resultad0 se usa como string para guardar el procedimiento usando
    // simbolos, numeros y el resultado, "mv" es para Mathview

    String calculosResultadoSimbolos = "", calculosSimbolos = "",
            calculosNumeros = "", calculosResultado = "", calculosMV = "",
                    calculosExpMV ="";

    Racionales x, y;

    Vector2D()
    {
        this(' ');
    }

    Vector2D(char nombre)
    {
        this(new Racionales(0.0), new Racionales(0.0), nombre);
    }

    Vector2D(int x, int y)
    {
        this(x, y, ' ');
    }

    Vector2D(int x, int y, char nombre)
    {
        this(new Racionales(x), new Racionales(y), nombre);
    }

    Vector2D(long x, long y)
    {
        this(new Racionales(x), new Racionales(y), ' ');
    }

    Vector2D(long x, long y,  char nombre)
    {
        this(new Racionales(x), new Racionales(y), nombre);
    }

    Vector2D(Racionales x, Racionales y)
    {
        this(x, y, ' ');
    }

    /**
     * The coordinates are copied, so later changes to the arguments do not reach this vector.
     */
    Vector2D(Racionales x, Racionales y, char nombre)
    {
        this.nombre = nombre;
        nombreString = "" + nombre;

        nombreStringVector = " \\vec{" + nombreString + "}";

        this.x = x.copia();
        this.y = y.copia();
    }

    /**
     * nombre must not be empty; only its first character goes into the char field, but the whole
     * string is used in the displayed name.
     */
    Vector2D(Racionales x, Racionales y, String nombre)
    {
        this.nombre = nombre.charAt(0);
        nombreString = "" + nombre;
        nombreStringVector = " \\vec{" + nombreString + "}";

        this.x = x.copia();
        this.y = y.copia();
    }

    // angulo en radianes entre 2 vectores
    // el angulo es el mismo entre ±V y ±W

    static double angulo(Vector2D V, Vector2D W)
    {
        // The absolute value keeps the result between 0 and pi/2; if either vector is zero, the
        // division is 0/0 and acos returns NaN.
        return  Math.acos( Math.abs(Racionales.toDouble(pEscalar(V, W)))/(modulo(V) * modulo(W)) );
    }

    // area de un paralelogramo formado por los puntos A, B y C

    static
    double areaParalelogramo(Punto2D A, Punto2D B, Punto2D C )
    {
        // For A=(0,0), B=(2,0), C=(0,3) the sides are AB=(2,0) and AC=(0,3).
        Vector2D AB = vectorAB(A, B);

        // se convierte el vector 2D a 3D para realizar el producto vectorial

        Vector VAB = new Vector(AB.x, AB.y, new Racionales(0.0));

        Vector2D AC = vectorAB(A, C);
        Vector VAC = new Vector(AC.x, AC.y, new Racionales(0.0));

        return  Vector.modulo(Vector.pVectorial(VAB, VAC));
    }

    // area de un triangulo formado por los puntos A, B y C

    static
    double areaTriangulo(Punto2D A, Punto2D B, Punto2D C)
    {
         // The triangle is half of the parallelogram spanned by AB and AC.
         return areaParalelogramo( A, B, C)/2.0;
    }

    // cambio de base del vector V (representado en la base canonica)
    // a la base formada por los vectores B1 y B2.
    // si V = (a, b) y V = x*B1 + y*B2, entonces
    // el resultado es el vector nuevo = (x, y):
    // V = (a, b) = x*B1 + y*B2.


    /**
     * cambio de base de V a otra base formada por los vectores B1 y B2
     * base original: [(1, 0), (0, 1)]
     * base nueva:    [B1, B2], [B1, B2] = [(x1, y1), (x2, y2)]
     * Como [r]c es la representacion de r en la base original
     * y se busca [v]b1b2, donde b1b2 es la nueva base (v = v). Entonces:
     *
     * [r]b1b2 = [B1, B2]^-1 * [v]C
     *
     * y
     * [v]b1b2 = [Vnuevo]c  // en la nueva base
     * [v]c = v // en la base canonica, solo que la escribo con formato de matriz
     * [Vnuevo]c = [B1, B2]^-1 * [v]c
     * siendo [B1, B2]^-1 la inversa de la matiz [B1, B2]
     */

    static
    Vector2D cambio_de_Base(Vector2D Vector, Vector2D B1, Vector2D B2, char nombre, Context contexto_APP)
            throws Exception
    {
        Vector2D Vnuevo;

        // la matriz para cambio de base usa la nueva matriz transpuesta

        MatricesQ AB = new MatricesQ( 2, 2 );

        // B1 and B2 are the columns of C. For B1=(1,1), B2=(1,-1), V=(3,1): C^-1*V = (2,1), since
        // 2*(1,1)+1*(1,-1) = (3,1).
        AB.m[0][0] = B1.x.copia();
        AB.m[1][0] = B1.y.copia();

        AB.m[0][1] = B2.x.copia();
        AB.m[1][1] = B2.y.copia();

        // nombre del vector

        String Vnombre = Vector.nombre + "";
        Vnombre = Vnombre.toUpperCase();
        String Vnombre2 = " \\hat " + Vnombre;

        // This runs before the determinant test, so the elimination steps exist even when the base
        // is dependent.
        AB.aplicaGaussJordan(false);      // el arreglo pasosGaussJordan se llena aqui

        // quita los $$ del string MV

        Mathview.quitaDolarsMV(AB.pasosGaussJordanMVKatex);

        // verifica que la nueva base sea linealmente independiente,
        // es decir que el determinante de la matriz
        // que la representa sea != 0

        if( !AB.determinante().esNulo())
        {
            // Only reached with a nonzero determinant, so C has an inverse.
            MatricesQ AB_Inv = MatricesQ.inversa(AB, contexto_APP);

            // la matriz del vector se construye

            MatricesQ V = new MatricesQ(2, 1);

            V.m[0][0] = Vector.x.copia();
            V.m[1][0] = Vector.y.copia();

            // el vector resultante es A_B_Inv por  Vector

            MatricesQ B2Vector = MatricesQ.producto(AB_Inv, V, contexto_APP);

            // el vector nuevo se construye de la matriz resultante
            // Vnuevo = [B1, B2]^-1 * Vector

            Vnuevo = new Vector2D( B2Vector.m[0][0], B2Vector.m[1][0],  nombre );

            Vnuevo.calculosResultadoSimbolos = Vector.nombreStringVector + " = a" + B1.nombreStringVector
                    + " + b" + B2.nombreStringVector;

            // texto del procedimiento en MV y resultado

            Vnuevo.calculosNumeros =
                    " \\begin{array}{l}"
                    + " " + Vector.setVector() + " = a \\cdot "
                    + B1.setVector() + " + b \\cdot " + B2.setVector()
                    + Mathview.saltoLin
                    + Vnombre + " = C \\cdot " + Vnombre2
                    + " \\Rightarrow " + Vnombre2 + " = C^{-1} \\cdot " + Vnombre
                    + ", \\qquad C = " + Mathview.setMatrizMV(AB, false)
                    + " \\end{array} ";

            // resultados
            Vnuevo.calculosResultado = Vnombre2 + " = " +
                    Mathview.setMatrizMV( AB, false) +"^{-1} \\cdot "
                    + Mathview.setMatrizMV(V, false)
                    + " = " +  Mathview.setMatrizMV( AB_Inv, false)
                    + " \\cdot " + Mathview.setMatrizMV(V, false)
                    + " = " +  Mathview.setMatrizMV(B2Vector, false);

            // construye el procedimiento completo en MV

            Vnuevo.calculosExpMV = Vnuevo. calculosMV =
                        " \\begin{array}{l} "
                        + Vnuevo.calculosResultadoSimbolos
                        + Mathview.saltoLin
                        + Vnuevo.calculosNumeros
                        + Mathview.saltoLin
                        + Vnuevo.calculosResultado
                        + Mathview.saltoLin
                        + Vnuevo.nombreStringVector + " = " + Vnuevo.setVector()
                        + " \\end{array} ";
        }
        else
        {
            // los vectores son LD

            Vnuevo = new Vector2D(  ' ' );

            // With a dependent base, the result is the zero vector named ' ', and its text
            // explains that no a, b exist.
            Vnuevo.calculosResultadoSimbolos = Vector.nombreStringVector + " = a" + B1.nombreStringVector
                    + " + b" + B2.nombreStringVector;

            // construye el procedimiento completo en MV

            Vnuevo.calculosNumeros =
                   " \\begin{array}{l}"
                    + " " + Vector.setVector() + " = a \\cdot "
                    + B1.setVector() + " + b \\cdot " + B2.setVector()
                    + Mathview.saltoLin
                    + Vnombre + " = C \\cdot " + Vnombre2
                    + " \\Rightarrow " + Vnombre2 + " = C^{-1} \\cdot " + Vnombre
                    + ", \\qquad C = " + Mathview.setMatrizMV(AB, false)
                    + " \\end{array} ";

            Vnuevo.calculosResultado = " \\text{ " +  AlgebraLineal.vectores_son_ld + "}";

            Vnuevo.calculosExpMV = Vnuevo. calculosMV =
                    " \\begin{array}{l} "
                    + Vnuevo.calculosResultadoSimbolos
                    + Mathview.saltoLin
                    + Vnuevo.calculosNumeros
                    + Mathview.saltoLin
                    + Vnuevo.calculosResultado
                    + Mathview.saltoLin
                    + " \\not \\exists  \\,  a, b \\in R / " + " \\; "
                    + Vnuevo.calculosResultadoSimbolos
                    + " \\end{array} ";

        }

        return Vnuevo;
    }

    // modulo de un vector

    static double modulo(Vector2D V)
    {
        // Decimal length: the square root of V·V, e.g. 5.0 for (3,4).
        return Math.sqrt( Racionales.toDouble(pEscalar(V, V)) );
    }

    // modulo de un vector

    static String modulo(Vector2D V, boolean deja_Raiz)
    {
        Racionales mod2 =  pEscalar(V, V);

        // true keeps the exact root as text; false returns the rounded decimal value.
        return deja_Raiz ? mod2.raizCuadradaToString(false) : Double.toString(mod2.redondeaRaizCuadrada());
    }

    // opuesto del vector, es un vector con -x, -y

    static Vector2D opuesto( Vector2D V )
    {
        return pExterno(-1, V);
    }

    // producto escalar de dos vectores, resultado escalar

    static Racionales pEscalar( Vector2D V, Vector2D W)
    {
        // Algebraic dot product x1*x2 + y1*y2; the remaining lines only build its text.
        Racionales R = Racionales.suma(Racionales.producto(V.x, W.x), Racionales.producto(V.y, W.y));

        R.calculosResultadoSimbolos = V.nombreStringVector + " \\cdot " + W.nombreStringVector;
        R.calculosNumeros =  V.setVector() + " \\cdot " + W.setVector();
        R.calculosResultado = R.toStringMathView(true);

        R.calculosMV = R.calculosResultadoSimbolos + " = " + R.calculosNumeros
                + " = " + R.calculosResultado;

        // The expanded text leaves out the numeric step that calculosMV includes.
        R.calculosExpMV = R.calculosResultadoSimbolos + " = "
                 + R.calculosResultado;

        return R;
    }

    // producto externo empleando el nombre Z para el vector

    static Vector2D pExterno( long k, Vector2D vector)
    {
        return pExterno(k, vector, "Z");
    }

    // producto externo de un escalar k por un vector

    static Vector2D pExterno( long k, Vector2D vector, String nombre)
    {
        // The scalar is passed on as a Racionales, so the procedure text and the name are recorded.
        Vector2D vectorK = pExterno(new Racionales(k), vector, nombre);


        return vectorK;
    }

    // producto externo de un escalar k por un vector
    // empleando el nombre 'Z' para el vector

    static Vector2D pExterno(Racionales k, Vector2D V)
    {
        return pExterno( k, V, "Z" );
    }


    static Vector2D pExterno(Racionales k, Vector2D V, String nombre)
    {
        // This version records the procedure text.
        Vector2D VRespuesta = new Vector2D(Racionales.producto(k, V.x), Racionales.producto(k, V.y), nombre);

        // texto con procedimiento y resultado

        VRespuesta.calculosResultadoSimbolos = VRespuesta.nombreStringVector;
        VRespuesta.calculosSimbolos = k.toStringMathView(true) + " \\cdot " + V.nombreStringVector;
        VRespuesta.calculosNumeros =  k.toStringMathView(true)  + "\\cdot"  + V.setVector();
        VRespuesta.calculosResultado = VRespuesta.setVector();
        VRespuesta.calculosMV = VRespuesta.calculosNumeros + " = " + VRespuesta.calculosResultado;
        VRespuesta.calculosExpMV = VRespuesta.calculosResultadoSimbolos + " = " + VRespuesta.calculosSimbolos
                + " = " + VRespuesta.calculosMV;

        return VRespuesta;
    }

    // resta de vectores o puntos, el resultado es un vector resta

    static Vector2D resta(Punto2D A, Punto2D B)
    {
        // las operaciones de puntos
        // equivalentes a vectores

        return vectorAB(A, B);
    }

    // resta de vectores por (-1)*vector

    static Vector2D resta(Vector2D A, Vector2D B)
    {
        // A - B is computed as A + (-1)*B.
        return suma(A, opuesto(B));
    }

    static boolean sonCoplanarios(Punto2D[] puntos)
    {
        int n = puntos.length;
        boolean tantos_a_planos;
        // puntos must not be empty: with n = 0 the array size -1 throws
        // NegativeArraySizeException.
        Vector2D planos[] = new Vector2D[n-1];
        MatricesQ A = new MatricesQ(n-1, 2);

        for(int p=0; p < n-1; p++)
        {
            // cada vector sale del primer punto (fijo puntos[0])
            // hacia el punto siguiente puntos[p+1]

            planos[p] = resta(puntos[p+1], puntos[0]);

            // llena la matriz con los vectores partiendo
            // del primer punto (fijo puntos[0])

            A.m[p][0] = planos[p].x;
            A.m[p][1] = planos[p].y;
        }

        // compara el rango de la matriz

        A.rango();
        // rango() must run first; it sets the rango field read here.
        tantos_a_planos = A.rango <= 2;

        return tantos_a_planos;
    }

    // verifica si los vectores V y W son paralelos
    // si uno de estos vectores o los dos son nulos
    // devuelve true, esto es correcto algebraicamente

    static boolean sonParalelos(Vector2D V, Vector2D W)
    {
        MatricesQ V_W = new MatricesQ(2, 2);

        // The matrix holds the vectors' own Racionales objects, not copies.
        V_W.m[0][0] = V.x;
        V_W.m[0][1] = V.y;

        V_W.m[1][0] = W.x;
        V_W.m[1][1] = W.y;

        // si alguno de ellos o los 2 es 0, el determinante
        // es 0 y son paralelos, por lo tanto el rango es < 2

        V_W.rango();

        // Two rows have rank below 2 exactly when the determinant is zero, e.g. (2,4) and (1,2).
        return V_W.rango != 2;
    }

    // true si el producto escalar de V con W es cero
    // si uno de estos vectores o los dos son nulos
    // es true,

    static boolean sonPerpendiculares(Vector2D V, Vector2D W)
    {
        // A zero vector is perpendicular to every vector, because the product is then 0.
        return pEscalar(V, W).esNulo();
    }

    // suma de vectores o de puntos
    // el resultado es un vector suma

    static Vector2D suma(Punto2D A, Punto2D B)
    {
        return suma( vectorPosicion(A), vectorPosicion(B));
    }

    static Vector2D suma(Vector2D A, Vector2D B)
    {
        return suma(A, B, "Z");
    }

    // suma de vectores

    static Vector2D suma(Vector2D A, Vector2D B, String nombre)
    {
        Vector2D VRespuesta;

        VRespuesta = new Vector2D(Racionales.suma(A.x, B.x), Racionales.suma(A.y, B.y), nombre);

        // con simbolos

        VRespuesta.calculosResultadoSimbolos = A.nombreStringVector + " + " + B.nombreStringVector;

        // sigue con simbolos

        VRespuesta.calculosSimbolos = A.nombreStringVector + " + " + B.nombreStringVector;

        // operacion con numeros

        VRespuesta.calculosNumeros = A.setVector() + " + "  + B.setVector();

        // el vector resultado

        VRespuesta.calculosResultado = VRespuesta.setVector();

        // operacion con numeros = vector resultado

        VRespuesta.calculosMV = VRespuesta.calculosNumeros + " = " + VRespuesta.calculosResultado;

        // todo el procedimiento

        VRespuesta.calculosExpMV = VRespuesta.calculosSimbolos  + " = " +
                VRespuesta.calculosMV;

        return VRespuesta;
    }

    static Vector2D vectorAB(Punto2D A, Punto2D B)
    {
        // AB = rB - rA, e.g. A=(1,2), B=(4,6) gives (3,4), shown as the arrow over "AB".
        Vector2D AB = resta( vectorPosicion(B), vectorPosicion(A));

        AB.nombreString = A.nombre + "" + B.nombre + "";

        AB.nombreStringVector = "\\overrightarrow{" + AB.nombreString + "}";

        // resultad0 se usa para guardar el procedimiento usando
        // simbolos, numeros y el resultado

        String ARecNombre = vectorPosicion(A).nombreStringVector;
        String BRecNombre = vectorPosicion(B).nombreStringVector;

        // con simbolos y sin ecs

        AB.calculosResultadoSimbolos = AB.nombreStringVector;
        AB.calculosSimbolos = BRecNombre + " - " + ARecNombre;
        AB.calculosNumeros =  B.setPunto() + " - " + A.setPunto();
        AB.calculosResultado = AB.setVector();

        AB.calculosMV = AB.calculosNumeros + " = " + AB.calculosResultado;

        AB.calculosExpMV = AB.calculosResultadoSimbolos + " = " +
                AB.calculosSimbolos + " = " +  AB.calculosMV;

        return AB;
    }

    // recibe la recta R y devuelve un vector normal a su vector director

    public static Vector2D vectorNormal(Recta2D R)
    {
        Vector2D N;

        // The normal is built from the line's direction vector d and is named with the line's
        // name.
        N = vectorNormal(R.d, R.nombre + "");
        String s = N.nombreStringVector + " \\perp " + R.nombre;

        N.calculosExpMV = s +  " \\Rightarrow " + N.calculosMV;

        return N;
    }

    // recibe el vector V y devuelve un vector normal a V,
    // usando el nombre de V como subindice

    public static Vector2D vectorNormal(Vector2D V)
    {
        return vectorNormal(V, V.nombreStringVector);
    };

    public static Vector2D vectorNormal(Vector2D V, char nombre)
    {
        return vectorNormal(V, nombre + "");
    }

    public static Vector2D vectorNormal(Vector2D V, String nombre)
    {
        Vector2D N;

        // (x, y) becomes (y, -x), e.g. (3,2) becomes (2,-3); the dot product is 3*2 + 2*(-3) = 0.
        N = new Vector2D(V.y, Racionales.opuesto(V.x));
        // The normal is always named 'n'; the given name is used only as its subscript.
        N.nombre = 'n';
        N.nombreString = N.nombre + "";
        N.nombreStringVector = " \\vec n_{" + nombre + "}";

        // procedimiento y resultado

        N.calculosSimbolos =
                 N.nombreStringVector + " \\perp " + V.nombreStringVector + V.setVector();
        N.calculosNumeros = "";
        N.calculosResultado = N.nombreStringVector + N.setVector();
        N.calculosResultadoSimbolos = "";

        // calculosMV is still empty here, so both fields start with the symbolic step.
        N.calculosExpMV = N.calculosMV = N.calculosMV
                 + N.calculosSimbolos + " \\Rightarrow " + N.calculosResultado;

        return N;
    }


    // r_? es el vector posicion, devuelve las coordenadas

    static Vector2D vectorPosicion(Punto2D P)
    {
        Vector2D r  = new Vector2D(P.x, P.y);

        r.nombreString = "r_" + P.nombre;
        r.nombreStringVector = " \\vec " + r.nombreString;

        return r;
    }

    @Override
    public Vector2D clone()
    {
        return copia();
    }

    // ascendente

    @Override
    public int compareTo(Object objeto) {


        // The cast throws ClassCastException if objeto is not a Vector2D.
        if (nombre > ((Vector2D)objeto).nombre)
            return 1;

        if (nombre < ((Vector2D)objeto).nombre)
            return -1;

        return 0;
    }

    public Vector2D copia()
    {
        // The constructor copies x and y, so the copy does not share coordinates with this vector.
        Vector2D w = new Vector2D(this.x, this.y);

        w.nombre = this.nombre;
        w.nombreString = this.nombreString;
        w.nombreStringVector = this.nombreStringVector;
        w.numero = this.numero;

        // resultad0 se usa como string para guardar el procedimiento usando
        // simbolos, numeros y el resultado, mv es 'mathview'

        w.calculosResultadoSimbolos = this.calculosResultadoSimbolos;
        w.calculosSimbolos = this.calculosSimbolos;
        w.calculosNumeros = this.calculosNumeros;
        w.calculosResultado = this.calculosResultado;
        w.calculosMV = this.calculosMV;

        w.calculosExpMV = this.calculosExpMV;

        return w;
    }

    @Override
    public boolean equals(Object objeto)
    {
        // Consistent with compareTo: only the name is compared.
        return (objeto instanceof Vector2D && this.nombre == ((Vector2D) objeto).nombre);
    }


    // true si x = 0 y tambien y = 0

    public boolean esNulo()
    {
        return (x.esNulo() && y.esNulo());
    }

    public
    String setVector()
    {
        return setVector(false, false);
    }

    public
    String setVector( boolean dejaVector, boolean agregaDolares)
    {
        String svector = dejaVector ? this.nombreStringVector +" = " : "";

        svector += "(" + this.x.toString() + ", " + this.y.toString() + ")";

        // agrega a svector $$ antes y despues

        svector = agregaDolares ?  "$$" + svector + "$$" : svector;

       return  svector;
    }

    // simplifica el vector, devuelve true si cambio

    public boolean simplificaVector()
    {
        // The result is a proportional vector with integer parts, not an equal one.
        boolean cambiados_a_neg = false;

        // pone comun denominador

        Racionales.reducirComunDenominador(x, y);

        // cambia signo si ambos son negativos

        if( x.esNegativo() && y.esNegativo())
        {
            x = Racionales.opuesto(x);
            y = Racionales.opuesto(y);
            cambiados_a_neg = true;
        }

        // After the common denominator only the numerators matter, e.g. (1/2, 3/4) becomes (2/4,
        // 3/4) and then (2, 3).
        long numero1 = x.num;
        long numero2 = y.num;

        // se queda solo con los numeradores

        x = new Racionales(numero1);
        y = new Racionales(numero2);

        // mcd de los 2 numeros

        long mcd = Racionales.mcd(numero1, numero2);

        // divide ambos por su mcd

        if(mcd != 1)
        {
            // Only the numerators are divided, e.g. (-4,-6) becomes (4,6) and then (2,3).
            x.num = x.num / mcd;
            y.num = y.num / mcd;

            // se simplificaron

            cambiados_a_neg = true;
        }

        // true if the signs were flipped or a common factor was removed; dropping the denominators
        // alone returns false.
        return cambiados_a_neg;
    }

    // para mostrar en la consola

    public String toString(boolean NombreVector, boolean dolares)
    {
        return setVector(NombreVector, dolares);
    }
}
