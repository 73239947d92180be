package com.acme.algebralineal_1_new;

import android.content.Context;

/**
 * A 3D vector with rational components and a one-letter name. The calculos* strings carry the
 * MathView steps that produced it. Ordering and equality look only at the char nombre, never at
 * the components.
 */
public class Vector implements Comparable<Object> {


    // VARIABLES
    Racionales x;
    Racionales y;
    Racionales z;
    char nombre;
    String nombreString=""; // en versión String //(incluye también la versión char)
    String nombreStringVector=""; // en versión vectorial
    int numero;

    // VARIABLES para guardar los detalles de todos los cálculos
    String calculosResultadoSimbolos =""; // ejemplo: u*v
    String calculosSimbolos =""; // ejemplo: r_v - r_u //siempre con el caracter \vec
    String calculosNumeros =""; // ejemplo: (2,2,2) + (1,1,1) //MathView expression
    String calculosResultado =""; // ejemplo: (3,3,3) //MathView expression
    String calculosMV =""; //ejemplo: (2,2,2) + (1,1,1) = (3,3,3) //MathViewexpression
    String calculosExpMV =""; //ejemplo: s-r_ma = \vec {s} - \vec {r_{ma}} = (
    //1,1,1) //MathView express.


    // CONSTRUCTORES

    // Creo un vector de nombre vacio ' ', con las 3 componentes a cero.
    Vector() {
        this(' ');
    }


    //creo un Vector con nombre=nombre, con las 3 componentes a cero.
    Vector(char nombre) {
        this(new Racionales(0.0), new Racionales(0.0), new Racionales(0.0), nombre);
    }

    //Crea el vector (x,y,z) de nombre z por defecto
    Vector(int x, int y, int z) {
        this(x, y, z, 'z');
    }

    //Crea un vector de nombre=nombre, con sus componentes (x,y,z); con coordenadas tipo int
    Vector(int x, int y, int z, char nombre) {
        this(new Racionales(x), new Racionales(y), new Racionales(z), nombre);
    }

    // crea el vector (x,y,z) de nombre z por defecto
    Vector(long x, long y, long z) {
        this(new Racionales(x), new Racionales(y), new Racionales(z), 'z');
    }

    //Crea un vector de nombre=nombre, con sus componentes (x,y,z); con coordenadas tipo long
    Vector(long x, long y, long z, char nombre) {
        this(new Racionales(x), new Racionales(y), new Racionales(z), nombre);
    }

    Vector(Racionales x, Racionales y, Racionales z) {
        this(x, y, z, 'z');
    }

    //crea un vector de nombre=nombre y coordenadas (x,y,z)
    Vector(Racionales x, Racionales y, Racionales z, char nombre) {
        this.nombre = nombre;
        this.nombreString = "" + nombre;
        this.nombreStringVector = " \\vec{" + this.nombreString + "}";
        this.x = x.copia();
        this.y = y.copia();
        this.z = z.copia();
    }

    //Crea un vector de nombre=nombre y coordenadas (x,y,z).
    Vector(Racionales x, Racionales y, Racionales z, String nombre) {
        this.nombre = nombre.charAt(0);
        this.nombreString = nombre;
        this.nombreStringVector = " \\vec{" + this.nombreString + "}";
        this.x = x.copia();
        this.y = y.copia();
        this.z = z.copia();
    }


    // MÉTODOS

    // Devuelve el ángulo expresado en radianes formado por dos vectores u y v.
// Determina el coseno del ángulo.
// Si u o v = vector nulo, se produce un error de división por cero.
    static double angulo(Vector u, Vector v) {
        double coseno;
        // The absolute value folds obtuse angles, so the result lies in [0, π/2]. For u=(1,0,0)
        // and v=(-1,0,0) the cosine is 1 and the angle 0, not π.
        coseno = Math.abs(Racionales.toDouble(Vector.pEscalar(u, v))) /
                (Vector.modulo(u) * Vector.modulo(v));
        return Math.acos(coseno);
    }

    //AB, AC son dos vectores que salen del mismo pto. A.
// Devuelve el área x^2 del paralelogramo generado por esos becotres
    static double areaParalelogramo(Punto A, Punto B, Punto C) {
        // The area is the length of AB × AC. For AB=(2,0,0) and AC=(0,3,0) the cross product is
        // (0,0,6), so the area is 6.
        return modulo(pVectorial(vectorAB(A, B), vectorAB(A, C)));
    }

    //AB, AC son dos vectores que salen del mismo pto. A.
// Devuelve el área x^2 del paralelogramo generado por esos becotres
// Con los cálculos explicados tipo MathView, en Vector.
    static Vector areaParalelogramo_V_W(Punto A, Punto B, Punto C) {
        return areaParalelogramo_V_W(vectorAB(A, B), vectorAB(A, C));
    }

    //ídem  a la anterior
    static Vector areaParalelogramo_V_W(Vector AB, Vector AC) {
        Vector vectorial;
        vectorial = pVectorial(AB, AC, "A_p");
        // The name is saved before calculosResultadoSimbolos is rewritten below, so the "name =
        // ..." prefix reads the name and not the rewritten text.
        String nombreVectorial = vectorial.nombreStringVector; //guardo el nombre
        //cálculo del módulo
        String areaSimbolica = modulo(vectorial, true);
        String areaAproximada = modulo(vectorial, false);

        // expresión MathView
        vectorial.calculosResultadoSimbolos = nombreVectorial + " = " + vectorial.calculosResultadoSimbolos;
        String finLinea = Mathview.saltoLin;
        String nums = "";
        // The sub-steps for AB and AC are shown only when one of them carries numeric steps, as
        // vectors built by vectorAB do. Vectors built from plain components add nothing here.
        if (!AB.calculosNumeros.equals("") || !AC.calculosNumeros.equals("")) {
            nums = " \\begin{array}{l} " + AB.calculosExpMV + finLinea
                    + AC.calculosExpMV + " \\end{array} " + finLinea;
        }
        vectorial.calculosNumeros = nums;
        vectorial.calculosExpMV = " \\begin{array}{l} " + vectorial.calculosResultadoSimbolos + finLinea
                + vectorial.calculosNumeros + vectorial.calculosExpMV + finLinea
                + vectorial.nombre + " = | " + nombreVectorial + " | = "
                + areaSimbolica + " \\, u^2 "
                + " \\approx " + areaAproximada + " \\, u^2 "
                + " \\end{array} ";
        return vectorial;
    }

    //AB, AC son dos vectores que salen del mismo pto. A.
// Devuelve el área en unidades^2 del triángulo generado por éstos.
    static double areaTriangulo(Punto A, Punto B, Punto C) {
        return areaParalelogramo(A, B, C) / 2;
    }

    //AB, AC son dos vectores que salen del mismo pto. A.
    // Devuelve el área x^2 del triángulo generado por esos becotres,
    // con los cálculos explicados tipo MathView, en Vector.
    static Vector areaTriangulo_V_W(Punto A, Punto B, Punto C) {
        return areaTriangulo_V_W(vectorAB(A, B), vectorAB(A, C));
    }

    //ídem  a la anterior
    static Vector areaTriangulo_V_W(Vector AB, Vector AC) {
        Vector vectorial;
        // This holds the rational 1/2, the triangle's share of the parallelogram.
        Racionales unMedio = new Racionales(1L, 2L);
        vectorial = pVectorial(AB, AC, "A");
        String nombreVectorial = vectorial.nombreStringVector; //guardo el nombre
        //cálculo del módulo
        String areaSimbolica = unMedio.toStringMathView(true) + " \\cdot "
                + modulo(vectorial, true);
        // |k·v| = |k|·|v|, so the decimal area is taken from the halved vector. For a cross
        // product (0,0,6) this gives 3.
        String areaAproximada = modulo(pExterno(unMedio, vectorial), false);

        // expresion MathView
        vectorial.calculosResultadoSimbolos = nombreVectorial + " = " + vectorial.calculosResultadoSimbolos;
        String finLinea = Mathview.saltoLin;
        String nums = "";
        if (!AB.calculosNumeros.equals("") || !AC.calculosNumeros.equals("")) {
            nums = " \\begin{array}{l} " + AB.calculosExpMV + finLinea
                    + AC.calculosExpMV + " \\end{array} " + finLinea;
        }
        vectorial.calculosNumeros = nums;
        // The string is built while vectorial still holds the full cross product, so the steps
        // show it unscaled next to the halved area.
        vectorial.calculosExpMV = " \\begin{array}{l} " + vectorial.calculosResultadoSimbolos + finLinea
                + vectorial.calculosNumeros + vectorial.calculosExpMV + finLinea
                + vectorial.nombre + "_t = " + unMedio.toStringMathView(true) + " \\cdot "
                + " | " + nombreVectorial + " | = "
                + areaSimbolica + " \\, u^2 "
                + " \\approx " + areaAproximada + " \\, u^2 "
                + " \\end{array} ";
        // The components are halved only after every string is built. Moving these lines up would
        // make the shown cross product half its real value.
        vectorial.x = Racionales.producto(unMedio, vectorial.x);
        vectorial.y = Racionales.producto(unMedio, vectorial.y);
        vectorial.z = Racionales.producto(unMedio, vectorial.z);
        return vectorial;
    }

    //v, w, u son los vectores de un nuevo sist.coord. tq
    //v es un vector cualquiera de coords. v.x, v.y, v.z
// La otra base es la base Diadica-> v = {i, j, k}
// Devuelve un vector de nombre nuevoNombre,
// que ~ v, pero respecto de la nueva base {w, u, o}.
    static Vector cambio_de_Base(Vector v, Vector w, Vector u, Vector o, char nuevoNombre, Context contexto) throws Exception {
        // Creo la matriz de Camb. de Bases.
        MatricesQ changeBase = new MatricesQ(3, 3);
        // w, u and o fill the columns, so C·(a,b,c)ᵀ = a·w + b·u + c·o. Solving for (a,b,c) gives
        // C⁻¹·V.
        changeBase.m[0][0] = w.x.copia();
        changeBase.m[1][0] = w.y.copia();
        changeBase.m[2][0] = w.z.copia();
        changeBase.m[0][1] = u.x.copia();
        changeBase.m[1][1] = u.y.copia();
        changeBase.m[2][1] = u.z.copia();
        changeBase.m[0][2] = o.x.copia();
        changeBase.m[1][2] = o.y.copia();
        changeBase.m[2][2] = o.z.copia();

        // Versiones del nombre de vEnBase1
        String nombreVectorv = "" + v.nombre;
        // The upper-case name stands for v's column, and the hat version for its coordinates in
        // the new base.
        String nombreVectorvMayus = nombreVectorv.toUpperCase();
        String nombreVectorvEnBase2 = " \\hat " + nombreVectorvMayus;

        changeBase.aplicaGaussJordan(false);// aplico método de Gauss-Jordan

        // Convierto string a formato MathView
        Mathview.quitaDolarsMV(changeBase.pasosGaussJordanMVKatex);

        Vector vectorEnBase2;
        // Si det(BC) no se anula...
        if (!changeBase.determinante().esNulo()) {
            // Crea la matriz inversa de cambioDeBase_C.
            MatricesQ changeBaseInv = MatricesQ.inversa(changeBase, contexto);

            // Crea la columna vVector que contiene las componentes de v.
            MatricesQ vVector = new MatricesQ(3, 1);
            vVector.m[0][0] = v.x.copia();
            vVector.m[1][0] = v.y.copia();
            vVector.m[2][0] = v.z.copia();

            // Multiplica la matriz inversa BCI por la columna vVector.
            MatricesQ prodMatrices_V_Base2 =
                    MatricesQ.producto(changeBaseInv, vVector, contexto);

            // Crea vEnBase2. Asigna el nombrePunto deseado.
            vectorEnBase2 = new Vector(prodMatrices_V_Base2.m[0][0],
                    prodMatrices_V_Base2.m[1][0],
                    prodMatrices_V_Base2.m[2][0],
                    nuevoNombre);

            // Prepara los cálculos: los pasos a seguir (en formato MathView)
            vectorEnBase2.calculosResultadoSimbolos = v.nombreStringVector + " = "
                    + "a" + w.nombreStringVector
                    + " + b" + u.nombreStringVector
                    + " + c" + o.nombreStringVector;
            vectorEnBase2.calculosNumeros = " \\begin{array}{l} "
                    + v.setVector() + " = a \\cdot " + w.setVector()
                    + " + b \\cdot " + u.setVector()
                    + " + c \\cdot " + o.setVector()
                    + Mathview.saltoLin + nombreVectorvMayus + " = C \\cdot "
                    + nombreVectorvEnBase2 + " \\Rightarrow "
                    + nombreVectorvEnBase2 + " = C^{-1} \\cdot " +
                    nombreVectorvMayus + ", \\qquad C = "
                    + Mathview.setMatrizMV(changeBase, false)
                    + " \\end{array} ";
            vectorEnBase2.calculosResultado = nombreVectorvEnBase2
                    + " = " + Mathview.setMatrizMV(changeBaseInv, false)
                    + " \\cdot " + Mathview.setMatrizMV(vVector, false)
                    + " = " + Mathview.setMatrizMV(prodMatrices_V_Base2, false);
            // calculosExpMV and calculosMV get the same text here.
            vectorEnBase2.calculosExpMV = vectorEnBase2.calculosMV = " \\begin{array}{l} "
                    + vectorEnBase2.calculosResultadoSimbolos + Mathview.saltoLin
                    + vectorEnBase2.calculosNumeros
                    + Mathview.saltoLin
                    + vectorEnBase2.calculosResultado + Mathview.saltoLin
                    + vectorEnBase2.nombreStringVector + " = " + vectorEnBase2.setVector()
                    + " \\end{array} ";

            // Si det(BC) sí se anula...
        } else { // (v,w,u,o) son vectores lin.dependientes
            // Prepara los cálculos: los pasos a seguir (en formato MathView)
            vectorEnBase2 = new Vector(' ');
            vectorEnBase2.calculosResultadoSimbolos = v.nombreStringVector + " = "
                    + "a" + w.nombreStringVector
                    + " + b" + u.nombreStringVector
                    + " + c" + o.nombreStringVector;
            vectorEnBase2.calculosNumeros = " \\begin{array}{l} "
                    + v.setVector() + " = a \\cdot " + w.setVector()
                    + " + b \\cdot " + u.setVector()
                    + " + c \\cdot " + o.setVector()
                    + Mathview.saltoLin + nombreVectorvMayus + " = C \\cdot "
                    + nombreVectorvEnBase2 + " \\Rightarrow "
                    + nombreVectorvEnBase2 + " = C^{-1} \\cdot " +
                    nombreVectorvMayus + ", \\qquad C = "
                    + Mathview.setMatrizMV(changeBase, false)
                    + " \\end{array} ";
            vectorEnBase2.calculosResultado = " \\text{ " + AlgebraLineal.vectores_son_ld + "}";
            vectorEnBase2.calculosExpMV = vectorEnBase2.calculosMV = " \\begin{array}{l} "
                    + vectorEnBase2.calculosResultadoSimbolos + Mathview.saltoLin
                    + vectorEnBase2.calculosNumeros
                    + Mathview.saltoLin
                    + vectorEnBase2.calculosResultado + Mathview.saltoLin
                    + " \\not \\exists  \\,  a, b, c \\in R /  \\; " +
                    vectorEnBase2.calculosResultadoSimbolos
                    + " \\end{array} ";
        }
        return vectorEnBase2;
    }

    //devuelve el módulo del vector.
    static double modulo(Vector v) {
        // v·v is the squared length. For (1,2,2) this is 9, so the length is 3.
        return Math.sqrt(Racionales.toDouble(pEscalar(v, v)));
    }

    // Determina el módulo del vector v con distintas precisiones
    // (simbólica o decimal aproximada).
    static String modulo(Vector v, boolean exacto) {
        String resul;
        // This is the squared length. Only the output form changes between the exact (symbolic
        // root) and rounded branches.
        Racionales moduloQ = Vector.pEscalar(v, v);
        if (exacto) {
            resul = moduloQ.raizCuadradaToString(false);
        } else {
            resul = Double.toString(moduloQ.redondeaRaizCuadrada());
        }
        return resul;
    }

    // devuelve el vector opuesto a A, de nombre Z
    static Vector opuesto(Vector A) { //A es cualquier vector
        // The result carries pExterno's default name "Z".
        return pExterno(-1L, A);
    }

    // devuelve el producto escalar u*v
    static Racionales pEscalar(Vector u, Vector v) {
        Racionales productoX = Racionales.producto(u.x, v.x);
        Racionales productoY = Racionales.producto(u.y, v.y);
        Racionales productoZ = Racionales.producto(u.z, v.z);
        // For (1,2,3)·(4,5,6) this is 4 + 10 + 18 = 32. The returned rational also carries the
        // MathView strings for the product.
        Racionales escalar = Racionales.suma(Racionales.suma(productoX, productoY), productoZ);

        // Grabo los detalles del cálculo.
        escalar.calculosResultadoSimbolos = u.nombreStringVector + " \\cdot " + v.nombreStringVector;
        escalar.calculosNumeros = u.setVector() + " \\cdot " + v.setVector();
        escalar.calculosResultado = escalar.toStringMathView(true);
        escalar.calculosMV = escalar.calculosResultadoSimbolos + " = "
                + escalar.calculosNumeros + " = " + escalar.calculosResultado;
        escalar.calculosExpMV = escalar.calculosResultadoSimbolos + " = " +
                escalar.calculosResultado;
        return escalar;
    }

    //devuelve el vector k*A con el nombre Z.
    static Vector pExterno(long k, Vector A) { //A es un vector cualquiera
        return pExterno(k, A, "Z");
    }

    //devuelve el vector k*A con el nombre= nombreResult.
    static Vector pExterno(long k, Vector A, String nombreResult) { //A es un vector cualquiera
        // The integer k becomes the rational k/1.
        return pExterno(new Racionales(k, 1L), A, nombreResult);
    }

    //devuelve el vector k*A con el nombre Z.
    static Vector pExterno(Racionales k, Vector A) {//A es cualquier vector
        return pExterno(k, A, "Z");
    }

    //devuelve el vector k*A con el nombre= nombreResult.
    static Vector pExterno(Racionales k, Vector A, String nombreResult) { //A es un vector cualquiera
        // Each component is multiplied by k. The result takes the given name, and A is left
        // unchanged.
        Vector vectorResultante = new Vector(Racionales.producto(k, A.x),
                Racionales.producto(k, A.y),
                Racionales.producto(k, A.z),
                nombreResult);
        vectorResultante.calculosResultadoSimbolos =
                vectorResultante.nombreStringVector;
        vectorResultante.calculosSimbolos = k.toStringMathView(true) + " \\cdot " +
                A.nombreStringVector;
        vectorResultante.calculosNumeros = k.toStringMathView(true) + "\\cdot" +
                A.setVector();
        vectorResultante.calculosResultado = vectorResultante.setVector();
        vectorResultante.calculosMV = vectorResultante.calculosNumeros + " = " +
                vectorResultante.calculosResultado;
        vectorResultante.calculosExpMV = vectorResultante.calculosResultadoSimbolos + " = " +
                vectorResultante.calculosSimbolos + " = " + vectorResultante.calculosMV;
        return vectorResultante;
    }

    //devuelve Racionales numerico = u*(vXw)
    static Racionales pMixto(Vector u, Vector v, Vector w) {
        Vector vXwVector = Vector.pVectorial(v, w);
        // This must run before pEscalar. It makes the cross product's symbol "v × w", so the
        // dot-product steps read u · (v × w) instead of the default name "z".
        vXwVector.nombreStringVector = vXwVector.calculosResultadoSimbolos;
        Racionales mixto = Vector.pEscalar(u, vXwVector);

        String tituloMixto = AlgebraLineal.metodo_prod_mixto;
        String tituloPEscalar = AlgebraLineal.metodo_prod_vect_escalar;
        String userXStr = u.x.toStringMathView(true);
        String userYStr = u.y.toStringMathView(true);
        String userZStr = u.z.toStringMathView(true);
        String vXStr = v.x.toStringMathView(true);
        String vYStr = v.y.toStringMathView(true);
        String vZStr = v.z.toStringMathView(true);
        String wXStr = w.x.toStringMathView(true);
        String wYStr = w.y.toStringMathView(true);
        String wZStr = w.z.toStringMathView(true);
        String finLinea = Mathview.saltoLin;

        // expresiones MathView
        mixto.calculosResultadoSimbolos =
                " V_p:  [ " + u.nombreStringVector + " , \\, "
                        + v.nombreStringVector + " , \\, " + w.nombreStringVector + " ] ";
        // The 3×3 determinant with rows u, v, w equals u · (v × w), so it shows the same signed
        // value as mixto.
        mixto.calculosResultado = " \\begin{array}{l} "
                + " \\left| \\begin{array}{ccc} " + userXStr + " & "
                + userYStr + " & " + userZStr + finLinea
                + vXStr + " & " + vYStr + " & " + vZStr + finLinea
                + wXStr + " & " + wYStr + " & " + wZStr + " \\end{array} \\right| "
                + " = " + mixto.toStringMathView(true)
                + " \\Rightarrow  V_p = "
                + " | " + mixto.toStringMathView(true) + " |  = "
                + mixto.toStringMathView(false) + " \\, u^3 "
                + " \\end{array} ";
        mixto.calculosMV = " \\begin{array}{l} " +
                " V_p =  | " + vXwVector.calculosResultadoSimbolos + " | "
                + " \\cdot  proy_{" + u.nombreStringVector + "} \\, ( " +
                vXwVector.calculosResultadoSimbolos + " ) "
                + " = " + u.nombreStringVector + " \\cdot "
                + " ( " + vXwVector.calculosResultadoSimbolos + " ) "
                + finLinea
                + vXwVector.calculosExpMV + finLinea
                + " V_p = | " + u.nombreStringVector + " \\cdot "
                + " ( " + vXwVector.calculosResultadoSimbolos + " ) |"
                + " = " + mixto.toStringMathView() + " \\, u^3 "
                + " \\end{array} ";
        mixto.calculosExpMV = " \\begin{array}{l} \\text{ " +
                tituloMixto + " } " + finLinea +// Prod Mixto
                mixto.calculosResultadoSimbolos + " = " +
                mixto.calculosResultado
                + finLinea + "\\text{ " +
                tituloPEscalar + " } " + finLinea + // P Escalar
                mixto.calculosMV + " \\end{array}";
        return mixto;
    }

    //Devuelve el vector uXv (de nombre z), producto vectorial de u y v.
    static Vector pVectorial(Vector u, Vector v) {
        return Vector.pVectorial(u, v, "z");
    }

    static Vector pVectorial(Vector u, Vector v, String nombreVector) {
        // Standard cross-product components. For (1,0,0) × (0,1,0) this gives (0,0,1).
        Racionales cx = Racionales.resta(Racionales.producto(u.y, v.z),
                Racionales.producto(u.z, v.y));
        Racionales cy = Racionales.resta(Racionales.producto(u.z, v.x),
                Racionales.producto(u.x, v.z));
        Racionales cz = Racionales.resta(Racionales.producto(u.x, v.y),
                Racionales.producto(u.y, v.x));
        Vector i = new Vector('i');
        Vector j = new Vector('j');
        Vector k = new Vector('k');

        // Asigna el nombre correcto.
        Vector pVect = new Vector(cx, cy, cz, nombreVector);

        // Prepara los cálculos: los pasos a seguir (en formato MathView).
        pVect.calculosSimbolos = pVect.calculosResultadoSimbolos =
                u.nombreStringVector + " \\times " + v.nombreStringVector;
        pVect.calculosNumeros = Mathview.setDeterminanteProdVect(u, v);
        pVect.calculosResultado = pVect.setVector();
        pVect.calculosMV = pVect.calculosNumeros + " = " + pVect.calculosResultado;
        pVect.calculosExpMV = pVect.calculosResultadoSimbolos + " = " + pVect.calculosMV;

        return pVect;
    }

    //Devuelve el vector (de nombre z por defecto) PARALELO A LOS PLANOS p1 Y p2
    static Vector paralelo(Plano p1, Plano p2) {
        return paralelo(p1, p2, 'z');
    }

    static Vector paralelo(Plano p1, Plano p2, char nZ) {
        // The cross product of the two normals is perpendicular to both, which gives the direction
        // shared by both planes. Parallel planes give the zero vector.
        Vector pVect = pVectorial(p1.n, p2.n);

        // Asigna el nombre correcto.
        Vector paralelo = new Vector(pVect.x, pVect.y, pVect.z, nZ);

        // Prepara los cálculos: los pasos a seguir (en formato MathView).
        paralelo.calculosResultadoSimbolos = pVect.calculosResultadoSimbolos;
        paralelo.calculosSimbolos = paralelo.nombreStringVector + " \\equiv "
                + " \\left\\{ " + " \\begin{array}{l} " + " \\perp "
                + p1.n.nombreStringVector + Mathview.saltoLin + " \\perp "
                + p2.n.nombreStringVector + " \\end{array} " + " \\right."
                + " \\Rightarrow " + paralelo.nombreStringVector + " = "
                + pVect.calculosSimbolos;
        paralelo.calculosNumeros = pVect.calculosNumeros;
        paralelo.calculosResultado = pVect.calculosResultado;
        paralelo.calculosMV = paralelo.calculosNumeros + " = "
                + paralelo.calculosResultado;
        paralelo.calculosExpMV = paralelo.calculosSimbolos + " = " + paralelo.calculosMV;

        return paralelo;
    }

    //Devuelve el vector (de nombre z por defecto) PERPENDICULAR a la recta r, y paralelo al Plano Pi
    static Vector perp_r_paralelo_Pi(Recta r1, Plano pi) {
        return perp_r_paralelo_Pi(r1, pi, 'z');
    }

    static Vector perp_r_paralelo_Pi(Recta r1, Plano pi, char nZ) {
        // The cross product is perpendicular to the line's direction and to the plane's normal, so
        // it lies parallel to the plane. If the direction is parallel to the normal, the result is
        // the zero vector.
        Vector pVect = pVectorial(r1.d, pi.n);

        // Asigna el nombre correcto.
        Vector PERP_r_PAR_Pi = new Vector(pVect.x, pVect.y, pVect.z, nZ);

        // Prepara los cálculos: los pasos a seguir (en formato MathView).
        PERP_r_PAR_Pi.calculosResultadoSimbolos = pVect.calculosResultadoSimbolos;
        PERP_r_PAR_Pi.calculosSimbolos = PERP_r_PAR_Pi.nombreStringVector
                + " \\equiv " + " \\left\\{ " + " \\begin{array}{l} " + " \\perp "
                + r1.nombre + Mathview.saltoLin + " \\parallel "
                + pi.nombreString + " \\end{array} " + " \\right." + " \\Rightarrow "
                + PERP_r_PAR_Pi.nombreStringVector + " \\equiv " + " \\left\\{ "
                + " \\begin{array}{l} " + " \\perp "
                + r1.d.nombreStringVector + Mathview.saltoLin + " \\perp "
                + pi.n.nombreStringVector + " \\end{array} "
                + " \\right." + " \\Rightarrow " + PERP_r_PAR_Pi.nombreStringVector + " = " +
                pVect.calculosSimbolos;
        PERP_r_PAR_Pi.calculosNumeros = pVect.calculosNumeros;
        PERP_r_PAR_Pi.calculosResultado = pVect.calculosResultado;
        PERP_r_PAR_Pi.calculosMV = PERP_r_PAR_Pi.calculosNumeros + " = " +
                PERP_r_PAR_Pi.calculosResultado;
        PERP_r_PAR_Pi.calculosExpMV = PERP_r_PAR_Pi.calculosSimbolos + " = " +
                PERP_r_PAR_Pi.calculosMV;

        return PERP_r_PAR_Pi;
    }

    // Devuelve el Vector perpendicular a las rectas r1 y r2, de nombre z por defecto
    static Vector perpendicular(Recta r1, Recta r2) {
        return perpendicular(r1, r2, 'z');
    }

    static Vector perpendicular(Recta r1, Recta r2, char nZ) {
        // If the two direction vectors are parallel, the cross product and so the result are the
        // zero vector.
        Vector pVect = pVectorial(r1.d, r2.d);
        Vector perpendicular = new Vector(pVect.x, pVect.y, pVect.z, nZ);

        // Almaceno en perpendicular todos los datos previos
        // necesarios para su cálculo.
        perpendicular.calculosResultadoSimbolos = pVect.calculosResultadoSimbolos;
        perpendicular.calculosSimbolos = perpendicular.nombreStringVector + " \\equiv "
                + " \\left\\{ " + " \\begin{array}{l} " + " \\perp "
                + r1.d.nombreStringVector + Mathview.saltoLin + " \\perp "
                + r2.d.nombreStringVector + " \\end{array} " + " \\right."
                + " \\Rightarrow " + perpendicular.nombreStringVector + " = "
                + pVect.calculosSimbolos;
        perpendicular.calculosNumeros = pVect.calculosNumeros;
        perpendicular.calculosResultado = pVect.calculosResultado;
        perpendicular.calculosMV = perpendicular.calculosNumeros + " = "
                + perpendicular.calculosResultado;
        perpendicular.calculosExpMV = perpendicular.calculosSimbolos + " = " + perpendicular.calculosMV;

        return perpendicular;
    }

    static Vector resta(Punto A, Punto B) {
        // This returns B − A, the vector from A to B, not A − B.
        return  vectorAB(A, B);
    }

    static Vector resta(Vector u, Vector v) {
        // u − v is computed as u + (−v), so the result is named "Z" by the three-argument suma.
        return suma(u, opuesto(v));
    }

    static Vector resta(Vector u, Vector v, String nRes) {
        return suma(u, opuesto(v), nRes);
    }

    /*
     Devuelve true si todos los puntos son coplanarios.
     No depende de cuántos puntos se pasen como argumento.
      */
    static boolean sonCoplanarios(Punto... puntos) {
        boolean sonCopl;
        int nPuntos = puntos.length;
        Vector[] vectores = new Vector[nPuntos - 1];
        MatricesQ matrizAux = new MatricesQ(nPuntos - 1, 3);
        for (int i = 0; i < vectores.length; i++) {
            // resta(P, Q) gives Q − P, so each row is P0 − Pi. The sign does not change the rank.
            vectores[i] = resta(puntos[i + 1], puntos[0]);
            matrizAux.m[i][0] = vectores[i].x;
            matrizAux.m[i][1] = vectores[i].y;
            matrizAux.m[i][2] = vectores[i].z;
        }
        matrizAux.rango();
        // Coplanar means the difference vectors span at most a plane. With three or fewer points
        // there are at most two rows, so the test holds.
        sonCopl = (matrizAux.rango <= 2);
        return sonCopl;
    }

    /*
    Devuelve true si los dos Vectores son paralelos (forman un ángulo de 0º o de 180º)
     */
    static boolean sonParalelos(Vector v, Vector w) {
        boolean paralelos;

        MatricesQ matrizAux = new MatricesQ(2, 3);
        matrizAux.m[0][0] = v.x;
        matrizAux.m[0][1] = v.y;
        matrizAux.m[0][2] = v.z;

        matrizAux.m[1][0] = w.x;
        matrizAux.m[1][1] = w.y;
        matrizAux.m[1][2] = w.z;
        matrizAux.rango();
        // Rank below 2 means one row is a multiple of the other. A zero vector therefore counts as
        // parallel to any vector.
        paralelos = (matrizAux.rango != 2);

        return paralelos;
    }

    /*
    Devuelve true si u es Vector perp a v
     */
    static boolean sonPerpendiculares(Vector u, Vector v) {
        // The dot product is zero, so a zero vector counts as perpendicular to every vector.
        return pEscalar(u, v).esNulo();
    }

    // Suma los vectores posición de los dos puntos y devuelve un vector de nombre Z
    static Vector suma(Punto A, Punto B) {
        // Calculo " rA + rB ".
        Vector rA = vectorPosicion(A);
        Vector rB = vectorPosicion(B);
        // These are the position vectors of the points, and the sum is named "Z".
        return suma(rA, rB);
    }

    //suma dos vectores de nombre Z
    static Vector suma(Vector u, Vector v) {
        return suma(u, v, "Z");
    }

    // Suma dos vectores cualesquiera y devuelve el v suma de nombre= nom
    static Vector suma(Vector u, Vector v, String nom) {
        Vector resul = new Vector(Racionales.suma(u.x, v.x),
                Racionales.suma(u.y, v.y),
                Racionales.suma(u.z, v.z),
                nom);
        // Almaceno en resul todos los datos previos necesarios para su cálculo.
        resul.calculosResultadoSimbolos = u.nombreStringVector + " + " + v.nombreStringVector;
        resul.calculosSimbolos = u.nombreStringVector + " + " + v.nombreStringVector;
        resul.calculosNumeros = u.setVector() + " + " + v.setVector();
        resul.calculosResultado = resul.setVector();
        resul.calculosMV = resul.calculosNumeros + " = " + resul.calculosResultado;
        resul.calculosExpMV = resul.calculosSimbolos + " = " + resul.calculosMV;
        return resul;
    }

    //Devuelve el vector B - A con el nombre= AB.
    static Vector vectorAB(Punto a, Punto b) {
        // This gives b − a. For a=(2,3,0) and b=(1,4,0) the result is (-1,1,0).
        Vector vAB = resta(vectorPosicion(b), vectorPosicion(a));
        // Only the string names are replaced with the two point names. The char nombre stays as
        // set by suma.
        vAB.nombreString = "" + a.nombre + b.nombre;
        vAB.nombreStringVector = "\\overrightarrow{" + vAB.nombreString + "}";

        // Prepara los cálculos: los pasos a seguir
        // Letras, nombres ; Ejemplo A=(2,3), B=(1,4), vAB=AB=(-1,1)
        String rA = (vectorPosicion(a)).nombreStringVector; // ej: " \\vec r_A"
        String rB = (vectorPosicion(b)).nombreStringVector; // ej: " \\vec r_B"
        // Cálculos
        vAB.calculosResultadoSimbolos = vAB.nombreStringVector; // ej: (\overrightarrow{AB} = )
        vAB.calculosSimbolos = rB + " - " + rA;
        vAB.calculosNumeros = b.setPunto() + " - " + a.setPunto();
        vAB.calculosResultado = vAB.setVector();
        vAB.calculosMV = vAB.calculosNumeros + " = " + vAB.calculosResultado;
        vAB.calculosExpMV = vAB.calculosResultadoSimbolos + " = "
                + vAB.calculosSimbolos + " = " + vAB.calculosMV;

        return vAB;
    }

    // devuelve el vector posición de este punto con el nombreString = r_P.
    static Vector vectorPosicion(Punto PtoP) {
        // The char name defaults to 'z'. Only the string names are set from the point's name.
        Vector vectorP = new Vector(PtoP.x, PtoP.y, PtoP.z);
        vectorP.nombreString = "r_" + PtoP.nombre;
        vectorP.nombreStringVector = " \\vec " + vectorP.nombreString; // ej: " \\vec r_A"
        return vectorP;
    }

    //genera el volumen del paralelepípedo de aristas AB, AC y AD.
    static Racionales volumenParalelepipedo(Punto ptoA, Punto B, Punto C, Punto D) {
        /* Genero los vectores AB , AC y AD.
         * pongo sus datos para los pasos del calculo. */
        Vector vAB = vectorAB(ptoA, B);
        Vector vAC = vectorAB(ptoA, C);
        Vector vAD = vectorAB(ptoA, D);

        /* Llamo al método Producto mixto. */
        Racionales volumenVAB_VAC_VAD = pMixto(vAB, vAC, vAD);

        // Pongo los detalles del cálculo.
        volumenVAB_VAC_VAD.calculosExpMV = " \\begin{array}{l} " +
                vAB.calculosExpMV + Mathview.saltoLin
                + vAC.calculosExpMV + Mathview.saltoLin
                + vAD.calculosExpMV + Mathview.saltoLin + Mathview.saltoLin
                + volumenVAB_VAC_VAD.calculosExpMV
                + " \\end{array} ";

        return volumenVAB_VAC_VAD;
    }

    static Racionales volumenParalelepipedo(Vector vAB, Vector vAC, Vector vAD) {
        return pMixto(vAB, vAC, vAD);
    }

    //genera el volumen del tetraedro de aristas AB, AC y AD.
    static Racionales volumenTetraedro(Punto ptoA, Punto B, Punto C, Punto D) {
        /* Genero los vectores AB , AC y AD.
         * pongo sus datos para los pasos del calculo. */
        Vector vAB = vectorAB(ptoA, B);
        Vector vAC = vectorAB(ptoA, C);
        Vector vAD = vectorAB(ptoA, D);
        Racionales volumen = volumenTetraedro(vAB, vAC, vAD);

        // Pongo los detalles del cálculo.
        volumen.calculosExpMV = " \\begin{array}{l} " +
                vAB.calculosExpMV + Mathview.saltoLin
                + vAC.calculosExpMV + Mathview.saltoLin
                + vAD.calculosExpMV + Mathview.saltoLin + Mathview.saltoLin
                + volumen.calculosExpMV
                + " \\end{array} ";

        return volumen;
    }

    static Racionales volumenTetraedro(Vector vAB, Vector vAC, Vector vAD) {
        // This holds the rational 1/6, the tetrahedron's share of the parallelepiped.
        Racionales unSexto = new Racionales(1L, 6L);
        String unSextoMV = unSexto.toStringMathView(true);

        // The pMixto object is kept as the return value so its step strings survive. Only its
        // numeric value is replaced below.
        Racionales volumenTetraedro =
                volumenParalelepipedo(vAB, vAC, vAD);
        Racionales volumenTetraedroCal =
                Racionales.producto(unSexto, volumenTetraedro);

        // The string is built before num and denom are overwritten, so it shows the parallelepiped
        // value. For a mixed product of 12 it shows 12 and then 2.
        volumenTetraedro.calculosExpMV = " \\begin{array}{l} "
                + " V_t = " + unSextoMV + " \\cdot  |V| "
                + Mathview.saltoLin
                + volumenTetraedro.calculosExpMV
                + Mathview.saltoLin
                + " V_t = " + unSextoMV
                + " \\cdot " + volumenTetraedro.toStringMathView(false)
                + " = " + volumenTetraedroCal.toStringMathView(false)
                + " \\, u^3 "
                + " \\end{array} ";
        // ponemos los datos bien para que los imprima el resto de métodos
        volumenTetraedro.num = volumenTetraedroCal.num;
        volumenTetraedro.denom = volumenTetraedroCal.denom;

        return volumenTetraedro;
    }

    // devuelve una copia de vector
    @Override
    public Vector clone() {
        // This delegates to copia, so Cloneable is not needed because super.clone is never called.
        return copia();
    }

    @Override
    public int compareTo(Object o) {
        // The comparison goes by the char nombre only. A non-Vector argument throws
        // ClassCastException.
        if (this.nombre > ((Vector) o).nombre) {
            return 1;
        }
        if (this.nombre < ((Vector) o).nombre) {
            return -1;
        }
        return 0;
    }

    public Vector copia() {
        Vector vector =
                new Vector(this.x, this.y, this.z);
        vector.nombre = this.nombre;
        vector.nombreString = this.nombreString;
        vector.nombreStringVector = this.nombreStringVector;
        vector.numero = this.numero;
        // Los cálculos con pasos.
        vector.calculosResultadoSimbolos = this.calculosResultadoSimbolos;
        vector.calculosSimbolos = this.calculosSimbolos;
        vector.calculosNumeros = this.calculosNumeros;
        vector.calculosResultado = this.calculosResultado;
        vector.calculosMV = this.calculosMV;
        vector.calculosExpMV = this.calculosExpMV;

        return (vector);
    }

    @Override
    public boolean equals(Object o) {
        // Two vectors are equal when their char names match, even if their components differ.
        return (o instanceof Vector
                && (this.nombre == ((Vector) o).nombre));
    }

    // Devuelve true si las componentes (x, y ,z) del vector son todas nulas.
    public boolean esNulo() {
        return (this.x.esNulo() && this.y.esNulo() && this.z.esNulo());
    }

    public String setVector() { // nombreArray = false; conDolars = false;
        return setVector(false, false);
    }

    // Devuelve el String correspondiente al vector (x, y, z,).
    public String setVector(boolean nombreArray, boolean conDolars) {
        // The output looks like "(x, y, z)", optionally prefixed by "name = " and wrapped in $$.
        String resultado = "";
        if (nombreArray) {
            resultado = this.nombreStringVector + " = ";
        }
        resultado += "(";
        resultado += x.toStringMathView(true) + ", ";
        resultado += y.toStringMathView(true) + ", ";
        resultado += z.toStringMathView(true) + ")";
        // Si conDolars == true pone los $$ al comienzo y al final del String.
        if (conDolars) {
            resultado = "$$" + resultado + "$$";
        }

        return resultado;
    }

    /*
    Simplifica el vector y devuelve true si hay factores comunes
    (ha reducido el vector).
     */
    public boolean simplificaVector() {
        boolean resultado = false;
        // The steps below read only the numerators. They rely on the three components sharing a
        // denominator after this call.
        Racionales.reducirComunDenominador(this.x, this.y, this.z);
        // Le cambio el signo
        if (this.x.esNegativo() && this.y.esNegativo() && this.z.esNegativo()) {
            this.x = Racionales.opuesto(this.x);
            this.y = Racionales.opuesto(this.y);
            this.z = Racionales.opuesto(this.z);
        }
        // Saca factor de los numeradores
        this.x = new Racionales(this.x.num);
        this.y = new Racionales(this.y.num);
        this.z = new Racionales(this.z.num);
        long mcd = Racionales.mcd(this.x.num, this.y.num, this.z.num);
        // Division by the gcd gives the smallest whole-number direction. Numerators 2, 4, 2 become
        // (1,2,1) and the method returns true.
        if (mcd > 1) {
            resultado = true;
            this.x.num = this.x.num / mcd;
            this.y.num = this.y.num / mcd;
            this.z.num = this.z.num / mcd;
        }
        return resultado;
    }

    // Devuelve el String correspondiente al vector v.
    public String toString(boolean nombreArray, boolean conDolars) {
        return setVector(nombreArray, conDolars);
    }


}
