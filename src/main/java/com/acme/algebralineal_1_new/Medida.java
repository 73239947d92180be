/*
 * Computes angles, areas, distances and projections between the program's 2D and 3D points,
 * vectors, lines and planes. Each method returns a double or a string and also writes a
 * step-by-step LaTeX explanation into shared static strings. Composite methods call simpler ones
 * first and then read the strings those calls left behind, so the order of calls inside a method
 * matters. Any nested call to this class overwrites those fields. Several distance methods first
 * classify the pair with PosicionRelativa and give zero when the objects meet or coincide.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;

/**
 * Holds only static members, and being abstract it cannot be instantiated directly; every result
 * of a computation is also published through the static strings below.
 */
abstract class Medida {

    /**
     * LaTeX for the projection method of a point distance. The point-to-2D-line and point-to-plane
     * string distances set it, and the skew-lines string distance reads it right after calling the
     * point-to-plane version.
     */
    static String calculoProyeccion;
    /**
     * The full expanded explanation of the latest computation. Callers that nest calls must
     * capture it right after the inner call, before a later call in this class replaces it.
     */
    static String calculosExpMV = "";
    /**
     * The main displayed chain of the latest computation; most methods build it first and then
     * copy it into calculosExpMV.
     */
    static String calculosMV = "";
    /**
     * This and the next three fields hold the parts of one formula line: the symbolic left side,
     * the numeric result with unit, the symbolic formula and the substituted numbers. Some callers
     * reuse the values a callee left, as the area-by-points methods do with calculosNumeros and
     * calculosResultado.
     */
    static String calculosResultadoSimbolos = "";
    static String calculosResultado = "";
    static String calculosSimbolos = "";
    static String calculosNumeros = "";
    /**
     * Dashed line placed between alternative solution methods in the combined LaTeX.
     */
    private static final String separacion_calculos = "-------------";

    /*********************************** Angulos *****************************/

    static double angulo(Vector a, Vector b, boolean gradosToRadianes, int precisionDecimales) {
        // Takes arccos of |a·b| / (|a|·|b|), so the absolute value keeps the angle between 0 and
        // 90 degrees (or 0 and π/2). For a=(1,0,0) and b=(-1,1,0) the product is -1, its absolute
        // value over 1·√2 is about 0.7071, and the result is 45 rather than 135. The value is then
        // rounded to precisionDecimales places by scaling by 10^n, Math.round and dividing back:
        // 45.0000001 with n=2 becomes 4500/100 = 45.0.
        double potenciaDiezDecimales = Math.pow(10, precisionDecimales);
        String moduloA = Vector.modulo(a, true);
        String moduloB = Vector.modulo(b, true);
        double moduloAdouble = Vector.modulo(a);
        double moduloBdouble = Vector.modulo(b);
        Racionales prodEsc = Vector.pEscalar(a, b);
        double producto = Racionales.toDouble(prodEsc);
        producto = Math.abs(producto) / (moduloAdouble * moduloBdouble);
        double resultado = Math.acos(producto);
        if (gradosToRadianes) resultado = Math.toDegrees(resultado);
        resultado *= potenciaDiezDecimales;
        resultado = Math.round(resultado);
        resultado = resultado / potenciaDiezDecimales;

        String resultadoString = String.valueOf(resultado);
        // Degree superscript or a thin space plus "rad", matching the unit chosen by
        // gradosToRadianes.
        String unidad = (gradosToRadianes) ? "^o " : "\\, rad ";

        calculosSimbolos = " \\frac{ |" + prodEsc.calculosResultadoSimbolos + "| }{ | " + a.nombreStringVector +
                " |  \\cdot | " + b.nombreStringVector + " | }";
        calculosResultadoSimbolos = " \\varphi  =  \\arccos " + calculosSimbolos;
        calculosNumeros = " \\arccos  \\frac{ |" + prodEsc.calculosResultado + "| }{ " + moduloA + " \\cdot " +
                moduloB + " }";
        calculosResultado = resultadoString + " \\, " + unidad;
        // The chained assignment leaves the same line in both fields; the line, plane and area
        // methods read calculosExpMV and calculosResultado right after calling this.
        calculosExpMV = calculosMV = calculosResultadoSimbolos + " = " + calculosNumeros + " = " +
                calculosResultado;

        return resultado;
    }

    static double angulo(Recta r, Plano p, boolean gradosToRadianes, int precisionDecimales) {
        double potenciaDiezDecimales = Math.pow(10, precisionDecimales);

        // The line-plane angle is the complement of the angle between the line's direction and the
        // plane's normal, so it starts from 90 or π/2. A direction parallel to the normal gives an
        // inner angle of 0 and a result of 90°.
        double resultado = (gradosToRadianes) ? 90 : Math.toRadians(90);

        // This call must come before the strings below are built, because it sets the
        // calculosExpMV and calculosResultado that they embed.
        resultado -= angulo(r.d, p.n, gradosToRadianes, precisionDecimales);

        // Rounded again because π/2 has unbounded decimals. In radians with 2 places, 1.5707963 -
        // 0.79 = 0.7807963, which becomes 0.78.
        resultado *= potenciaDiezDecimales;
        resultado = Math.round(resultado);
        resultado = resultado / potenciaDiezDecimales;

        String resultadoString = String.valueOf(resultado);
        String unidad;
        if (gradosToRadianes)
            unidad = "^o ";
        else
            unidad = " \\, rad ";

        String numeroNoventa;
        if (gradosToRadianes)
            numeroNoventa = "90";
        else
            numeroNoventa = " \\frac{ \\pi }{2} ";

        calculosResultadoSimbolos = " \\theta  = " + numeroNoventa + " -  \\varphi ";

        calculosMV = " \\begin{array}{l} " + calculosResultadoSimbolos +
                Mathview.saltoLin + calculosExpMV + Mathview.saltoLin + " \\theta  = " + numeroNoventa + " - " + calculosResultado + " = " + resultadoString + " \\, "
                + unidad + " \\end{array}";

        // Set only after calculosMV above has used the inner φ value, so from here on it holds θ.
        calculosResultado = resultadoString + " \\, " + unidad;

        String sParam = r.setEcuacParametricasRecta(true, false) + "\\Rightarrow " + r.d.nombreStringVector +
                r.d.setVector();
        String sGeneral = p.setEcuacGeneralPlano(true, false) + "\\Rightarrow " +
                p.n.nombreStringVector + p.n.setVector();

        // For a line given as the intersection of two planes, the direction is the cross product
        // of their normals, so the display shows that product instead of the parametric form.
        if (r.dada_en_implicita) {
            Vector r_ = Vector.pVectorial(r.plano1.n, r.plano2.n, r.d.nombreStringVector);
            sParam = r.setEcuacionRecta(true, false) + ", \\; " +
                    r.d.nombreStringVector + "=" + r_.calculosMV;
        }

        // Replaced last, after calculosMV has already embedded the inner angle's explanation.
        calculosExpMV = "\\begin{array}{l} " + sParam + Mathview.saltoLin +
                sGeneral + Mathview.saltoLin + calculosMV + "\\end{array} ";

        return resultado;
    }

    static double angulo(Plano p1, Plano p2, boolean gradosToRadianes, int precisionDecimales) {
        // The angle between planes is the angle between their normals. The inner call's
        // calculosExpMV is appended below the plane equations before this method replaces it.
        double resultado = angulo(p1.n, p2.n, gradosToRadianes, precisionDecimales);

        /********* Math View ****************/
        String p1String = p1.setEcuacGeneralPlano(true, false) + "\\Rightarrow " +
                p1.n.nombreStringVector + p1.n.setVector();
        String p2String = p2.setEcuacGeneralPlano(true, false) + "\\Rightarrow " +
                p2.n.nombreStringVector + p2.n.setVector();
        String resultadoY = " \\varphi (" + p1.nombreString + " , \\, " + p2.nombreString + " ) = " +
                " \\varphi (" + p1.n.nombreStringVector + " , \\, " + p2.n.nombreStringVector + " )";

        calculosExpMV = "\\begin{array}{l} " + p1String + Mathview.saltoLin + p2String +
                Mathview.saltoLin + resultadoY + Mathview.saltoLin +
                calculosExpMV + "\\end{array} ";

        return resultado;
    }

    static double angulo(Recta2D r1, Recta2D r2, boolean gradosToRadianes, int precisionDecimales) {
        // The angle between 2D lines is the angle between their directions. For a line given by
        // its general equation, the display shows the direction as perpendicular to the normal.
        double resultado = angulo(r1.d, r2.d, gradosToRadianes, precisionDecimales);

        /********* Math View ****************/
        String r1String = r1.setEcuacionesParametricasRecta(true, false) + "\\Rightarrow " + r1.d.nombreStringVector +
                r1.d.setVector();
        String r2String = r2.setEcuacionesParametricasRecta(true, false) + "\\Rightarrow " + r2.d.nombreStringVector +
                r2.d.setVector();

        if (r1.dada_en_implicita || r2.dada_en_implicita) {
            if (r1.dada_en_implicita) {
                r1String = r1.setEcuacionGeneralRecta(true, false) + ", \\; " +
                        r1.d.nombreStringVector + "\\perp " + r1.n.nombreStringVector + r1.n.setVector()
                        + "\\Rightarrow " + r1.d.nombreStringVector + r1.d.setVector();
            }

            if (r2.dada_en_implicita) {
                r2String = r2.setEcuacionGeneralRecta(true, false) + ", \\; " +
                        r2.d.nombreStringVector + "\\perp " + r2.n.nombreStringVector + r2.n.setVector()
                        + "\\Rightarrow " + r2.d.nombreStringVector + r2.d.setVector();
            }
        }

        calculosExpMV = "\\begin{array}{l} " + r1String + Mathview.saltoLin + r2String +
                Mathview.saltoLin + calculosExpMV + "\\end{array} ";

        return resultado;
    }

    static double angulo(Recta r1, Recta r2, boolean gradosToRadianes, int precisionDecimales) {
        // The angle between 3D lines is the angle between their directions. For implicit lines the
        // direction shown comes from the cross product of the two planes' normals.
        double resultado = angulo(r1.d, r2.d, gradosToRadianes, precisionDecimales);

        /********* Math View ****************/
        String r1String = r1.setEcuacParametricasRecta(true, false) + "\\Rightarrow " + r1.d.nombreStringVector +
                r1.d.setVector();
        String r2String = r2.setEcuacParametricasRecta(true, false) + "\\Rightarrow " + r2.d.nombreStringVector +
                r2.d.setVector();

        if (r1.dada_en_implicita || r2.dada_en_implicita) {
            if (r1.dada_en_implicita) {
                Vector r1_ = Vector.pVectorial(r1.plano1.n, r1.plano2.n, r1.d.nombreStringVector);
                r1String = r1.setEcuacionRecta(true, false) + ", \\; " +
                        r1.d.nombreStringVector + "=" + r1_.calculosMV;
                // When simplificaVector returns true, the proportional simplified vector is
                // appended with a parallel sign.
                if (r1_.simplificaVector())
                    r1String += "\\parallel " + r1_.setVector();
            }

            if (r2.dada_en_implicita) {
                Vector r2_ = Vector.pVectorial(r2.plano1.n, r2.plano2.n, r2.d.nombreStringVector);
                r2String = r2.setEcuacionRecta(true, false) + ", \\; " +
                        r2.d.nombreStringVector + "=" + r2_.calculosMV;
                if (r2_.simplificaVector())
                    r2String += "\\parallel " + r2_.setVector();
            }
        }

        calculosExpMV = "\\begin{array}{l} " + r1String + Mathview.saltoLin + r2String +
                Mathview.saltoLin + calculosExpMV + "\\end{array} ";

        return resultado;
    }

    static double angulo(Vector2D a, Vector2D b, boolean gradosToRadianes, int precisionDecimales) {
        // Same arithmetic and rounding as the 3D overload, using Vector2D and the symbol α; the
        // result again lies between 0 and 90 degrees.
        double potenciaDiezDecimales = Math.pow(10, precisionDecimales);
        String moduloA = Vector2D.modulo(a, true);
        String moduloB = Vector2D.modulo(b, true);
        double moduloAdouble = Vector2D.modulo(a);
        double moduloBdouble = Vector2D.modulo(b);
        Racionales prodEsc = Vector2D.pEscalar(a, b);
        double producto = Racionales.toDouble(prodEsc);
        producto = Math.abs(producto) / (moduloAdouble * moduloBdouble);
        double resultado = Math.acos(producto);
        if (gradosToRadianes) resultado = Math.toDegrees(resultado);
        resultado *= potenciaDiezDecimales;
        resultado = Math.round(resultado);
        resultado = resultado / potenciaDiezDecimales;

        String resultadoString = String.valueOf(resultado);
        String unidad = (gradosToRadianes) ? "^o " : "\\, rad ";

        calculosSimbolos = " \\frac{ |" + prodEsc.calculosResultadoSimbolos + "| }{ | " + a.nombreStringVector +
                " |  \\cdot | " + b.nombreStringVector + " | }";
        calculosResultadoSimbolos = " \\alpha  =  \\arccos " + calculosSimbolos;
        calculosNumeros = " \\arccos  \\frac{ |" + prodEsc.calculosResultado + "| }{ " + moduloA + " \\cdot " +
                moduloB + " }";
        calculosResultado = resultadoString + " \\, " + unidad;
        calculosMV = calculosResultadoSimbolos + " = " + calculosNumeros + " = " +
                calculosResultado;
        calculosExpMV = calculosMV;

        return resultado;
    }

    /**
     * Unlike angulo, this keeps obtuse angles and writes no display strings.
     */
    static double anguloInteriorTriangulo(Vector2D vectorLado1, Vector2D vectorLado2, boolean gradosToRadianes, int precisionDecimales) {
        double potenciaDiezDecimales = Math.pow(10, precisionDecimales);

        double modulo1 = Vector2D.modulo(vectorLado1);
        double modulo2 = Vector2D.modulo(vectorLado2);
        Racionales prodEsc = Vector2D.pEscalar(vectorLado1, vectorLado2);
        double producto = Racionales.toDouble(prodEsc);
        producto = Math.abs(producto) / (modulo1 * modulo2);
        double resultado = Math.acos(producto);
        // A negative scalar product means the real angle is obtuse, so the acute value is replaced
        // by π minus it. For (1,0) and (-1,1) the acute angle is 45°, the product is -1, and the
        // result is 135°.
        if (prodEsc.esNegativo()) resultado = Math.PI - resultado;
        if (gradosToRadianes) resultado = Math.toDegrees(resultado);
        resultado *= potenciaDiezDecimales;
        resultado = Math.round(resultado);
        resultado = resultado / potenciaDiezDecimales;

        return resultado;
    }

    /********************** Areas ***********************/

    static String areaParalelogramo(Punto2D a, Punto2D b, Punto2D c) {
        // Builds AB and AC from a and delegates to the vector overload. It then rebuilds
        // calculosSimbolos with both vector constructions and reuses the calculosNumeros and
        // calculosResultado the delegate left, so it must run after that call; calculosMV keeps
        // the delegate's version.
        Vector2D ab = Vector2D.vectorAB(a, b);
        Vector2D ac = Vector2D.vectorAB(a, c);
        String resultado = areaParalelogramo(ab, ac);

        calculosSimbolos = "\\begin{array}{l} A = B\u00b7h  = |" + ab.nombreStringVector + "|\\cdot h" +
                Mathview.saltoLin + ab.calculosExpMV + Mathview.saltoLin + ac.calculosExpMV + "\\end{array}";
        calculosExpMV = "\\begin{array}{l}" + calculosSimbolos + Mathview.saltoLin + calculosNumeros +
                Mathview.saltoLin + calculosResultado + "\\end{array}";

        return resultado;
    }

    static String areaParalelogramo(Vector2D a, Vector2D b) {
        int precisionDecimales = AlgebraLineal.precisionRealesIni;
        double potenciaDiezDecimales = Math.pow(10, precisionDecimales);
        // The angle is computed with two more decimals than configured, so the sine works on a
        // finer value while the display uses anguloRedondeado. With precision 2, an angle of
        // 36.8699 is used, but 36.87 is shown.
        double anguloAB = angulo(a, b, AlgebraLineal.utilizarGradosIni, precisionDecimales + 2);
        double anguloRedondeado = Math.round(anguloAB * potenciaDiezDecimales) / potenciaDiezDecimales;
        // angulo() devuelve grados o radianes según la configuración
        double anguloRadianes = AlgebraLineal.utilizarGradosIni ? Math.toRadians(anguloAB) : anguloAB;
        // Captured now because the assignments below replace calculosExpMV.
        String calculosAngulo = calculosExpMV;

        double moduloA = Vector2D.modulo(a);
        String moduloAString = String.valueOf(Math.round(moduloA * potenciaDiezDecimales) / potenciaDiezDecimales);
        // The height is |a|·sin α. Since angulo returns the acute angle and sin α = sin(180° − α),
        // the height is the same either way. For a=(0,2) and b=(3,0), α is 90°, h is 2, |b| is 3
        // and the area is 6.0.
        double altura = moduloA * Math.sin(anguloRadianes);
        String alturaString = String.valueOf(Math.round(altura * potenciaDiezDecimales) / potenciaDiezDecimales);
        double moduloB = Vector2D.modulo(b);
        String moduloBString = String.valueOf(Math.round(moduloB * potenciaDiezDecimales) / potenciaDiezDecimales);
        // The area comes from the unrounded moduloB and altura, so it can differ in the last digit
        // from the product of the rounded strings shown in calculosResultado.
        String area = String.valueOf(Math.round(moduloB * altura * potenciaDiezDecimales) / potenciaDiezDecimales);

        /***************** Para Math View *****************/
        calculosSimbolos = "A = B\u00b7h  = |" + b.nombreStringVector + "|\\cdot h";
        calculosNumeros = "\\begin{array}{l}|" + b.nombreStringVector + "| = " + moduloBString + "\\; u" +
                Mathview.saltoLin + "h = |" + a.nombreStringVector + "|\\cdot \\sin{\\alpha}" + Mathview.saltoLin +
                "\\quad\\begin{array}{l}|" + a.nombreStringVector + "| = " + moduloAString + "\\; u" +
                Mathview.saltoLin + calculosAngulo + Mathview.saltoLin + "h = " + moduloAString + "\\cdot \\sin{" +
                anguloRedondeado + "} = " + alturaString + "\\; u\\end{array}" + Mathview.saltoLin + "\\end{array}";
        calculosResultado = "A = " + moduloBString + "\\cdot " + alturaString + " = " + area + "\\; u^2";
        calculosExpMV = calculosMV = "\\begin{array}{l}" + calculosSimbolos + Mathview.saltoLin + calculosNumeros +
                Mathview.saltoLin + calculosResultado + "\\end{array}";

        return area;
    }

    static String areaTriangulo(Punto2D a, Punto2D b, Punto2D c) {
        Vector2D ab = Vector2D.vectorAB(a, b);
        Vector2D ac = Vector2D.vectorAB(a, c);
        // Same pattern as the parallelogram-by-points method: it delegates first, then rebuilds
        // calculosSimbolos and reuses the delegate's calculosNumeros and calculosResultado.
        String resultado = areaTriangulo(ab, ac);

        calculosSimbolos = "\\begin{array}{l} A = \\frac{B\u00b7h}{2}  = \\frac {|" + ab.nombreStringVector +
                "|\\cdot h}{2}" + Mathview.saltoLin + ab.calculosExpMV + Mathview.saltoLin + ac.calculosExpMV +
                "\\end{array}";
        calculosExpMV = "\\begin{array}{l}" + calculosSimbolos + Mathview.saltoLin + calculosNumeros +
                Mathview.saltoLin + calculosResultado + "\\end{array}";

        return resultado;
    }

    static String areaTriangulo(Vector2D a, Vector2D b) {
        int precisionDecimales = AlgebraLineal.precisionRealesIni;
        double potenciaDiezDecimales = Math.pow(10, precisionDecimales);
        double anguloAB = angulo(a, b, AlgebraLineal.utilizarGradosIni, precisionDecimales + 2);
        double anguloRedondeado = Math.round(anguloAB * potenciaDiezDecimales) / potenciaDiezDecimales;
        // angulo() devuelve grados o radianes según la configuración
        double anguloRadianes = AlgebraLineal.utilizarGradosIni ? Math.toRadians(anguloAB) : anguloAB;
        String calculosAngulo = calculosExpMV;

        double moduloA = Vector2D.modulo(a);
        String moduloAString = String.valueOf(Math.round(moduloA * potenciaDiezDecimales) / potenciaDiezDecimales);
        double altura = moduloA * Math.sin(anguloRadianes);
        String alturaString = String.valueOf(Math.round(altura * potenciaDiezDecimales) / potenciaDiezDecimales);
        double moduloB = Vector2D.modulo(b);
        String moduloBString = String.valueOf(Math.round(moduloB * potenciaDiezDecimales) / potenciaDiezDecimales);
        // The same base times height as the parallelogram, halved. For a=(0,2) and b=(3,0) this
        // gives 3·2/2 = 3.0.
        String area = String.valueOf(Math.round(moduloB * altura / 2.0 * potenciaDiezDecimales) / potenciaDiezDecimales);

        /***************** Para Math View *****************/
        calculosSimbolos = "A = \\frac{B\u00b7h}{2}  = \\frac {|" + b.nombreStringVector + "|\\cdot h}{2}";
        calculosNumeros = "\\begin{array}{l}|" + b.nombreStringVector + "| = " + moduloBString + "\\; u" +
                Mathview.saltoLin + "h = |" + a.nombreStringVector + "|\\cdot \\sin{\\alpha}" + Mathview.saltoLin +
                "\\quad\\begin{array}{l}|" + a.nombreStringVector + "| = " + moduloAString + "\\; u" +
                Mathview.saltoLin + calculosAngulo + Mathview.saltoLin + "h = " + moduloAString + "\\cdot \\sin{" +
                anguloRedondeado + "} = " + alturaString + "\\; u\\end{array}" + Mathview.saltoLin + "\\end{array}";
        calculosResultado = "A = \\frac{" + moduloBString + "\\cdot " + alturaString + "}{2} = " + area + "\\; u^2";
        calculosExpMV = calculosMV = "\\begin{array}{l}" + calculosSimbolos + Mathview.saltoLin + calculosNumeros +
                Mathview.saltoLin + calculosResultado + "\\end{array}";

        return area;
    }

    /********************** Distancias ***********************/

    static double dist(Plano p1, Plano p2, Context context) throws Exception {
        // Constructing PosicionRelativa with the context may throw, and the exception propagates
        // to the caller.
        return dist(p1, p2, new PosicionRelativa(p1, p2, context));
    }

    static double dist(Plano p1, Plano p2, PosicionRelativa posRelativa) {
        double resultado = 0;

        // Only parallel planes get a positive value: the distance from p1's point P to p2.
        // Otherwise the result stays 0.
        if (posRelativa.sonParalelos) {
            resultado = Medida.dist(p1.P, p2);
        }

        return resultado;
    }

    static double dist(Punto2D p1, Punto2D p2) {
        // The length of the vector from p1 to p2.
        Vector2D vector_p1p2 = Vector2D.vectorAB(p1, p2);
        return Vector2D.modulo(vector_p1p2);
    }

    static double dist(Punto2D p, Recta2D r, Context context) {
        double resultado = 0;

        /****** Hallamos el pie de la perpendicular bajada desde P a r ******/
        Punto2D pie = new Punto2D();
        boolean error = false;
        Recta2D rPerp = new Recta2D();
        try {
            rPerp = Recta2D.perpendicular(p, r);
            pie = Incidencia.interseccion(r, rPerp, context);
        } catch (Exception e) {
            String err = e.getMessage();
            error = true;
        }
        //******** fin pie de la perpendicular ***********

        if (!error) resultado = dist(p, pie);

        return resultado;
    }

    static double dist(Punto p, Plano plan) {
        Punto punto_a = plan.P;
        Vector normal = plan.n;

        // Computes |AP·n| / |n|; the absolute value makes the direction of AP irrelevant. For a
        // plane through the origin with n=(0,0,1) and p=(1,2,3), the product is ±3 and the
        // distance is 3.
        Vector ap = Vector.vectorAB(p, punto_a);
        double producto = Racionales.toDouble(Vector.pEscalar(ap, normal));

        return Math.abs(producto) / Vector.modulo(normal);
    }

    static double dist(Punto p1, Punto p2) {
        return Vector.modulo(Vector.vectorAB(p1, p2));
    }

    static double dist(Punto p, Recta r) {
        double resultado;
        Punto punto_a = r.P;
        Vector director = r.d;

        // Computes |AP × d| / |d|, the parallelogram area over its base. For the x-axis (P at the
        // origin, d=(1,0,0)) and p=(0,3,4), the cross product has length 5, so the distance is 5.
        Vector ap = Vector.vectorAB(p, punto_a);
        Vector prodVect = Vector.pVectorial(ap, director);
        double moduloPV = Vector.modulo(prodVect);
        double moduloDirector = Vector.modulo(director);

        resultado = moduloPV / moduloDirector;

        return resultado;
    }

    static double dist(Recta2D rV, Recta2D r, Context context) {
        return dist(rV, r, new PosicionRelativa(rV, r), context);
    }

    static double dist(Recta2D rV, Recta2D r, PosicionRelativa posRelativa, Context context) {
        boolean coinciden = posRelativa.sonCoincidentes;

        // Coincident or cutting lines are at distance 0. Otherwise the lines are parallel, so the
        // distance from any point of rV, here rV.P, to r gives the answer.
        if (coinciden || posRelativa.seCortanEnUnPunto)
            return 0;
        else {
            return dist(rV.P, r, context);
        }
    }

    static double dist(Recta r, Plano p) {
        return dist(r, p, new PosicionRelativa(r, p));
    }

    static double dist(Recta r, Plano p, PosicionRelativa posRelativa) {
        double resultado = 0;

        boolean paralelos = posRelativa.sonParalelos;

        // Only a parallel line gets a positive value, the distance from r.P to p; in any other
        // position the result stays 0.
        if (paralelos) {
            resultado = Medida.dist(r.P, p);
        }

        return resultado;
    }

    static double dist(Recta r1, Recta r2) {
        return dist(r1, r2, new PosicionRelativa(r1, r2));
    }

    static double dist(Recta r1, Recta r2, PosicionRelativa posRelativa) {
        double resultado = 0;

        boolean corta = posRelativa.seCortanEnUnPunto;
        boolean coinciden = posRelativa.sonCoincidentes;
        boolean paralelas = posRelativa.sonParalelas;

        // Cutting or coincident lines give 0, and parallel lines use the point-line distance from
        // r1.P.
        if (corta || coinciden) {
            resultado = 0;
        } else {
            if (paralelas) {
                resultado = Medida.dist(r1.P, r2);
            } else {
                /******* OJO: r1.P y r2.P no son directores de r1 y r2 respectivamente *******/
                Vector r1P_r2P;
                // For skew lines this is |P1P2 · (d1×d2)| / |d1×d2|. With r1 through the origin
                // along (1,0,0) and r2 through (0,0,1) along (0,1,0), the cross product is
                // (0,0,1), the dot product is 1 and the distance is 1.
                r1P_r2P = Vector.vectorAB(r1.P, r2.P);
                Vector prodV;
                prodV = Vector.pVectorial(r1.d, r2.d);
                double m = Vector.modulo(prodV);
                resultado = Racionales.toDouble(Vector.pEscalar(r1P_r2P, prodV));
                resultado = Math.abs(resultado) / m;
            }
        }

        return resultado;
    }

    static String dist(Plano p1, Plano p2, boolean devuelveExacto, Context context)
            throws Exception {
        // The string overload builds its own PosicionRelativa and passes it on, so its explanation
        // is available for the display.
        PosicionRelativa posRelativa = new PosicionRelativa(p1, p2, context);
        return dist(p1, p2, devuelveExacto, posRelativa, context);
    }

    static String dist(Plano p1, Plano p2, boolean devuelveExacto, PosicionRelativa posRelativa, Context context)
            throws Exception {
        String resultado;
        String distCadena = " d( " + p1.nombreString + " , \\, " + p2.nombreString + " ) ";
        calculosResultadoSimbolos = distCadena;

        // The string point-to-plane distance sets calculosExpMV, which is embedded in calculosMV
        // below before the field is overwritten at the end.
        if (posRelativa.sonParalelos) {
            resultado = dist(p1.P, p2, devuelveExacto, context);

            /* Para Math View */
            calculosMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                    Mathview.saltoLin + distCadena + " =  d( " + p1.P.nombre + " , \\, " + p2.nombreString +
                    " )  , \\quad " + p1.P.setPunto(true, false) + Mathview.saltoLin + Mathview.saltoLin +
                    calculosExpMV + " \\end{array} ";
        } else {
            calculosMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                    calculosResultadoSimbolos + " =  0  \\end{array} ";
            resultado = "0";
        }

        calculosExpMV = calculosMV;

        return resultado;
    }

    static String dist(Punto2D p1, Punto2D p2, boolean devuelveExacto) {
        String resultado;
        Vector2D p1p2 = Vector2D.vectorAB(p1, p2);
        String resultado_aproximado;
        String simbolo_resultado_aExacto;
        Racionales pEsc;

        // Uses the squared length |p1p2|² as a rational, so the exact form is a single square
        // root. For p1=(0,0) and p2=(1,2), pEsc is 5, and both the exact and the approximate
        // strings come from the square root of 5.
        pEsc = Vector2D.pEscalar(p1p2, p1p2);

        resultado_aproximado = Double.toString(pEsc.redondeaRaizCuadrada());

        simbolo_resultado_aExacto = pEsc.raizCuadradaToString(false);

        // devuelveExacto only picks the returned string; the display always shows both the exact
        // form and the approximation.
        if (devuelveExacto)
            resultado = simbolo_resultado_aExacto;
        else
            resultado = resultado_aproximado;

        calculosResultadoSimbolos = " d( " + p1.nombre + " , \\, " + p2.nombre + " )";
        calculosSimbolos = " | " + p1p2.nombreStringVector + " | ";
        calculosResultado = simbolo_resultado_aExacto + " \\simeq " + resultado_aproximado;

        calculosMV = calculosResultadoSimbolos + " = " +
                calculosSimbolos + " = " + calculosResultado + "\\, u ";

        calculosExpMV = " \\begin{array}{l} " + p1p2.calculosExpMV + Mathview.saltoLin +
                calculosMV + " \\end{array}";

        return resultado;
    }

    static String dist(Punto2D p, Recta2D r, boolean devuelveExacto, Context context)
            throws Exception {
        /*** pie de la perpendicular ***/
        Punto2D pie;
        // The foot of the perpendicular is labelled 'I'. The next call to dist(p, pie) sets
        // calculosExpMV, which is captured below before the following calls can replace it.
        pie = Punto2D.piePerpendicular(p, r, 'I', context);
        /*****************************/

        String resultado = dist(p, pie, devuelveExacto);

        /***************** Para Math View *****************/
        String pasosParametricas = r.dada_en_parametricas ? r.setPasosEcParam_EcGeneral() + Mathview.saltoLin : "";

        String cadena_p_r = " d(" + p.nombre + " , \\, " + r.nombre + " ) =  d(" +
                p.nombre + " , \\, " + pie.nombre + " )  \\quad " + pie.nombre + " \\equiv proy_{" +
                r.nombre + "}" + p.nombre;

        String calculosExpMVAux = calculosExpMV;

        String cadena_r_perp = " \\begin{array}{l}  \\text{" + AlgebraLineal.metodo_r_perp + "}" + Mathview.saltoLin +
                cadena_p_r + Mathview.saltoLin + pie.calculosExpMV +
                Mathview.saltoLin + calculosExpMVAux + " \\end{array}";

        // Projection method: the vector from r.P to p is dotted with the normal and made
        // non-negative for display. p_pEsc_a is |PpP·n| / |n|, rounded to precisionRealesIni
        // through an approximate rational. For P=(0,0), n=(0,1) and p=(2,3), the dot product is 3
        // and the value is 3.
        Vector2D vPpP = Vector2D.vectorAB(r.P, p);
        String rn = r.n.nombreStringVector;
        Racionales pEsc = Vector2D.pEscalar(vPpP, r.n);
        String rAux22 = Vector2D.modulo(r.n, true);

        if (pEsc.esNegativo())
            pEsc = Racionales.opuesto(pEsc);

        double p_pEsc_a = Racionales.toDouble(pEsc);
        p_pEsc_a = Racionales.toDouble(Racionales.toRationalAproximado(p_pEsc_a / Vector2D.modulo(r.n),
                AlgebraLineal.precisionRealesIni));

        /* cadenas latex de la fórmula */
        String r2 = Mathview.setPasosformulaDist_P_r_2D(p, r);
        String cadena_formula = " \\begin{array}{l}  \\text{" + AlgebraLineal.metodo_formula_dis_P_r + "}" +
                Mathview.saltoLin + r2 + " \\approx " + p_pEsc_a + " \\, u \\end{array}";

        /* cadenas latex de proyección */
        String r3 = " d(" + p.nombre + " , \\, " + r.nombre + " ) = ";

        // Stored in the shared field as well as being placed in calculosMV below.
        calculoProyeccion = " \\begin{array}{l}  \\text{" + AlgebraLineal.metodo_proyeccion + "}" + Mathview.saltoLin +
                r3 + " proy_{" + rn + "}" + vPpP.nombreStringVector +
                " , \\quad " + r.P.setPunto(true, false) + " \\in " + r.nombre + ", \\; " +
                p.setPunto(true, false) +
                Mathview.saltoLin + vPpP.calculosExpMV + Mathview.saltoLin +
                r3 + " \\frac{ |" + vPpP.nombreStringVector + " \\times " + rn + "| }{| " + rn +
                "|} =  \\frac{ " + pEsc.toStringMathView() + "} {" + rAux22 + "} = " + resultado +
                " \\approx " + p_pEsc_a + " \\, u \\end{array}";

        /* cadenas latex resultado final */
        calculosMV = " \\begin{array}{l} " + pasosParametricas + separacion_calculos + Mathview.saltoLin +
                cadena_formula + Mathview.saltoLin + separacion_calculos + Mathview.saltoLin +
                cadena_r_perp + Mathview.saltoLin + separacion_calculos + Mathview.saltoLin +
                calculoProyeccion + " \\end{array}";

        calculosExpMV = calculosMV;

        /*******************************************************/

        return resultado;
    }

    static String dist(Punto p, Plano plan, boolean devuelveExacto, Context context)
            throws Exception {
        // All later steps use p2 and plan2, the values returned by copia(), rather than the
        // arguments.
        Punto p2 = p.copia();
        Plano plan2 = plan.copia();

        /*** pie de la perpendicular ***/
        Punto pie;
        // The foot of the perpendicular is labelled 'I'. dist(p2, pie) then sets calculosExpMV,
        // which is captured right after.
        pie = Punto.piePerpendicular(p2, plan2, 'I', context);
        /*****************************/

        String resultado = dist(p2, pie, devuelveExacto);

        /***************** Para Math View *****************/
        String cadena_p_plan = " d(" + p2.nombre + " , \\, " + plan2.nombreString + " ) =  d(" +
                p2.nombre + " , \\, " + pie.nombre + " )  \\quad " + pie.nombre + " \\equiv proy_{" +
                plan2.nombreString + "}" + p2.nombre;

        String calculosExpMVAux = calculosExpMV;

        String cadena_r_perp = " \\begin{array}{l}  \\text{" + AlgebraLineal.metodo_r_perp + "}" + Mathview.saltoLin +
                cadena_p_plan + Mathview.saltoLin + pie.calculosExpMV +
                Mathview.saltoLin + calculosExpMVAux + " \\end{array}";

        /* cadenas latex de la fórmula */
        String r2 = Mathview.setPasosformulaDist_P_Pi_3D(p2, plan2);
        String cadena_formula = " \\begin{array}{l}  \\text{" + AlgebraLineal.metodo_formula_dis_P_r + "}" +
                Mathview.saltoLin + r2 + " \\end{array}";

        Vector vPpP = Vector.vectorAB(plan2.P, p2);

        Racionales pEsc = Vector.pEscalar(vPpP, plan2.n);
        double p_pEsc_a;

        String rn = plan2.n.nombreStringVector;
        String rAux22 = Vector.modulo(plan2.n, true);

        // As in the 2D case, the product is made non-negative. The approximation is |PpP·n| / |n|,
        // rounded to precisionRealesIni; for a plane through the origin with n=(0,0,1) and
        // p=(1,2,3), it is 3.
        if (pEsc.esNegativo())
            pEsc = Racionales.opuesto(pEsc);
        p_pEsc_a = Racionales.toDouble(Racionales.toRationalAproximado(Racionales.toDouble(pEsc) /
                Vector.modulo(plan2.n), AlgebraLineal.precisionRealesIni));

        /* cadenas latex de proyección */
        String r3 = " d(" + p2.nombre + " , \\, " + plan2.nombreString + " ) = ";

        // The skew-lines string distance reads this field right after calling this method with the
        // plane through r1 parallel to r2.
        calculoProyeccion = " \\begin{array}{l}  \\text{" + AlgebraLineal.metodo_proyeccion + "}" + Mathview.saltoLin +
                r3 + " proy_{" + rn + "}" + vPpP.nombreStringVector +
                " , \\quad " + plan2.P.setPunto(true, false) + " \\in " + plan2.nombreString + ", \\; " +
                p2.setPunto(true, false) +
                Mathview.saltoLin + vPpP.calculosExpMV + Mathview.saltoLin +
                r3 + " \\frac{ |" + vPpP.nombreStringVector + " \\times " + rn + "| }{| " + rn +
                "|} =  \\frac{ " + pEsc.toStringMathView() + "} {" + rAux22 + "} = " + resultado +
                " \\approx " + p_pEsc_a + " \\, u \\end{array}";

        /* cadenas latex resultado final */
        calculosMV = " \\begin{array}{l} ";
        // calculosMV is built in steps: the formula method with its approximation, then the
        // perpendicular-line method and the projection method, separated by dashes.
        calculosMV += cadena_formula + " " + "\\approx " + p_pEsc_a + " \\, u";
        calculosMV += Mathview.saltoLin + separacion_calculos + Mathview.saltoLin +
                cadena_r_perp + Mathview.saltoLin + separacion_calculos;
        calculosMV += Mathview.saltoLin + calculoProyeccion + " \\end{array}";

        calculosExpMV = calculosMV;

        /*******************************************************/

        return resultado;
    }

    static String dist(Punto p1, Punto p2, boolean devuelveExacto) {
        String resultado;
        Vector p1p2 = Vector.vectorAB(p1, p2);
        String resultado_aproximado;
        String simbolo_resultado_aExacto;
        Racionales pEsc;

        // The 3D counterpart of the two-point string distance: the exact root of the squared
        // length plus its approximation. For (0,0,0) and (1,2,2), pEsc is 9, so the distance is 3.
        pEsc = Vector.pEscalar(p1p2, p1p2);

        resultado_aproximado = Double.toString(pEsc.redondeaRaizCuadrada());

        simbolo_resultado_aExacto = pEsc.raizCuadradaToString(false);

        if (devuelveExacto)
            resultado = simbolo_resultado_aExacto;
        else
            resultado = resultado_aproximado;

        calculosResultadoSimbolos = " d( " + p1.nombre + " , \\, " + p2.nombre + " )";
        calculosSimbolos = " | " + p1p2.nombreStringVector + " | ";
        calculosResultado = simbolo_resultado_aExacto + " \\simeq " + resultado_aproximado;

        calculosMV = calculosResultadoSimbolos + " = " +
                calculosSimbolos + " = " + calculosResultado + "\\, u ";

        calculosExpMV = " \\begin{array}{l} " + p1p2.calculosExpMV + Mathview.saltoLin +
                calculosMV + " \\end{array}";

        return resultado;
    }

    static String dist(Punto p, Recta r, boolean devuelveExacto, Context context)
            throws Exception {

        String resultado;

        /*** pie de la perpendicular ***/
        Punto pie;
        // The foot on the line is labelled 'I'. dist(p, pie) sets the calculosExpMV that
        // cadena_plano_perp embeds, so no call to this class may come between them.
        pie = Punto.piePerpendicular(p, r, 'I', context);
        /*****************************/
        resultado = dist(p, pie, devuelveExacto);

        /***************** Para Math View *****************/
        String rString = r.setEcuacParametricasRecta(true, false) + "\\Rightarrow " + r.d.nombreStringVector +
                r.d.setVector();
        // An implicit line gets its direction from the cross product of the two plane normals,
        // with the simplified parallel vector added when simplificaVector returns true.
        if (r.dada_en_implicita) {
            Vector r_ = Vector.pVectorial(r.plano1.n, r.plano2.n, r.d.nombreStringVector);
            rString = r.setEcuacionRecta(true, false) + ", \\; " +
                    r.d.nombreStringVector + "=" + r_.calculosMV;
            if (r_.simplificaVector())
                rString += "\\parallel " + r_.setVector();
        }

        String cadena_p_r = " d(" + p.nombre + " , \\, " + r.nombre + " ) =  d(" +
                p.nombre + " , \\, " + pie.nombre + " )  \\quad " + pie.nombre + " \\equiv proy_{" +
                r.nombre + "}" + p.nombre;

        String cadena_plano_perp = " \\begin{array}{l} " + cadena_p_r + Mathview.saltoLin +
                pie.calculosExpMV +
                Mathview.saltoLin + calculosExpMV + " \\end{array}";

        /* cadenas latex del producto vectorial */
        Vector r2 = Vector.vectorAB(p, r.P);
        Vector r3 = Vector.pVectorial(r2, r.d);

        String r3Mod = Vector.modulo(r3, true);
        String rMod = Vector.modulo(r.d, true);
        /*----- fracción ----*/
        String r4 = " \\frac{ |" + r3.calculosResultadoSimbolos + " | } { |" +
                r.d.nombreStringVector + " | }";
        /*----------------------*/
        String r5 = " d(" + p.nombre + " , \\, " + r.nombre + " ) = " + r4 + " , \\quad " +
                r.P.setPunto(true, false) + " \\in " + r.nombre;
        String cadena_prod_vect = " \\begin{array}{l} " + r5 + Mathview.saltoLin +
                r2.calculosExpMV + Mathview.saltoLin +
                r3.calculosExpMV + Mathview.saltoLin +
                r4 + " =  \\frac{ " + r3Mod + " } { " + rMod + " }  = " + resultado + " \\, u \\end{array}";

        /* cadenas latex resultado final */
        calculosMV = " \\begin{array}{l} " + rString + Mathview.saltoLin + separacion_calculos +
                Mathview.saltoLin + " \\text{ " + AlgebraLineal.metodo_prod_vect + "}" + Mathview.saltoLin +
                cadena_prod_vect + Mathview.saltoLin + Mathview.saltoLin +
                " \\text{ " + AlgebraLineal.metodo_plano_perp + "}" + Mathview.saltoLin +
                cadena_plano_perp + " \\end{array}";

        calculosExpMV = calculosMV;

        /*******************************************************/

        return resultado;
    }

    static String dist(Recta2D r1, Recta2D r2, boolean devuelveExacto, Context context)
            throws Exception {
        PosicionRelativa posRelativa = new PosicionRelativa(r1, r2);
        return dist(r1, r2, devuelveExacto, posRelativa, context);
    }

    static String dist(Recta2D r1, Recta2D r2, boolean devuelveExacto, PosicionRelativa posRelativa, Context context)
            throws Exception {

        // The swap makes r1 the line whose point r1.P is used when r1 was not given in parametric
        // form. posRelativa was computed before the swap.
        if (!r1.dada_en_parametricas) {
            Recta2D rAux = r2;
            r2 = r1;
            r1 = rAux;
        }

        String resultado;
        boolean coinciden = posRelativa.sonCoincidentes;
        boolean seCortan = posRelativa.seCortanEnUnPunto;

        String distCadena = " d( " + r1.nombre + " , \\, " + r2.nombre + " ) ";

        // Coincident or cutting lines give 0. Otherwise the lines are parallel, and the distance
        // is the point-line distance from r1.P to r2.
        if (coinciden || seCortan) {
            resultado = "0";
            calculosMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                    distCadena + " = 0 \\end{array}";
        } else {
            resultado = dist(r1.P, r2, devuelveExacto, context);

            /* Para Math View */
            String p_r = distCadena + " =  d( " + r1.P.nombre +
                    " , \\, " + r2.nombre + " )  \\quad " + r1.P.setPunto(true, false) + " \\in " + r1.nombre;

            calculosMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                    Mathview.saltoLin + p_r + Mathview.saltoLin + separacion_calculos +
                    Mathview.saltoLin + calculosExpMV + " \\end{array}";
        }

        calculosExpMV = calculosMV;

        return resultado;
    }

    static String dist(Recta r1, Recta r2, boolean devuelveExacto, Context context)
            throws Exception {
        PosicionRelativa posRelativa = new PosicionRelativa(r1, r2);
        return dist(r1, r2, devuelveExacto, posRelativa, context);
    }

    static String dist(Recta r1, Recta r2, boolean devuelveExacto, PosicionRelativa posRelativa, Context context)
            throws Exception {
        String resultado;
        boolean corta = posRelativa.seCortanEnUnPunto;
        boolean coinciden = posRelativa.sonCoincidentes;
        boolean paralelas = posRelativa.sonParalelas;

        String distCadena = " d( " + r1.nombre + " , \\, " + r2.nombre + " ) ";

        if (corta || coinciden) {
            resultado = "0";
            calculosMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                    distCadena + " = 0 \\end{array}";
        } else {
            // The parallel case uses the point-line distance from r1.P; its calculosExpMV is
            // embedded right away.
            if (paralelas) {
                resultado = dist(r1.P, r2, devuelveExacto, context);

                String p_r = distCadena + " =  d( " + r1.P.nombre +
                        " , \\, " + r2.nombre + " )  \\quad " + r1.P.setPunto(true, false) + " \\in " + r1.nombre;

                calculosMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                        p_r + Mathview.saltoLin + calculosExpMV + " \\end{array}";
            } else {
                /************* Obtenemos los puntos más cercanos ************/
                Recta r3 = new Recta(r1, r2, 't', posRelativa, context);
                // Skew case: r3 is the common perpendicular, and its intersections with r1 and r2,
                // labelled 'I' and 'J', are the closest points. Their distance is the result.
                Punto r1Pi = Incidencia.interseccion(r1, r3, 'I', new PosicionRelativa(r1, r3), context);
                Punto r2Pj = Incidencia.interseccion(r2, r3, 'J', new PosicionRelativa(r2, r3), context);

                resultado = dist(r1Pi, r2Pj, devuelveExacto);

                /*********************************/

                /**************** para Math View *******************/
                String cadena_perpendicular_comun = " \\begin{array}{l}  \\text{2. " +
                        AlgebraLineal.metodo_perp_comun + "} " + Mathview.saltoLin +
                        r3.calculosExpMV + Mathview.saltoLin +
                        r1Pi.calculosExpMV + Mathview.saltoLin +
                        r2Pj.calculosExpMV +
                        Mathview.saltoLin + calculosExpMV + " \\end{array}";
                /************************************************/

                Plano Pi_r2 = Plano.contiene_r_Paralelo_s(r1, r2, '\u00e5', context);
                // The returned string is discarded. The call is made for calculoProyeccion, the
                // distance from r2.P to the plane through r1 parallel to r2. It also rewrites
                // calculosExpMV, so the common-perpendicular text had to be built before it.
                dist(r2.P, Pi_r2, true, context);

                /* Para MathView */
                String cadena_r2_a_plano_r1 = " \\begin{array}{l}  \\text{1. " + AlgebraLineal.metodo_plano_paralelo + "} " +
                        Mathview.saltoLin + Pi_r2.calculosExpMV + Mathview.saltoLin +
                        distCadena + " =  d( " + r2.P.nombre + ", \\, " + Pi_r2.nombreString + " ) " +
                        Mathview.saltoLin + calculoProyeccion + " \\end{array}";

                /**********************************/

                calculosMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                        Mathview.saltoLin + cadena_r2_a_plano_r1 + Mathview.saltoLin + Mathview.saltoLin +
                        cadena_perpendicular_comun + " \\end{array} ";
            }
        }

        // Every branch has set calculosMV, so the copy always matches the branch taken.
        calculosExpMV = calculosMV;

        return resultado;
    }

    static String dist(Recta r, Plano plan, boolean devuelveExacto, Context context)
            throws Exception {
        PosicionRelativa posRelativa = new PosicionRelativa(r, plan);
        return dist(r, plan, devuelveExacto, posRelativa, context);
    }

    static String dist(Recta r, Plano p, boolean devuelveExacto, PosicionRelativa posRelativa, Context context)
            throws Exception {
        String resultado;
        boolean paralelos = posRelativa.sonParalelos;

        // The distance from r.P runs before the position check and in both branches. A
        // non-parallel result is then replaced by "0" and its explanation by a short one.
        resultado = dist(r.P, p, devuelveExacto, context);


        if (paralelos) {
            String p_r = " d(" + r.nombre + " , \\, " + p.nombreString + " ) =  d(" + r.P.nombre
                    + " , \\, " + p.nombreString + " )  \\quad " +
                    r.P.nombre + r.P.setPunto() + " \\in " + r.nombre;
            // The point's explanation, left in calculosExpMV by the call above, is wrapped with
            // the position analysis before the field is replaced.
            calculosExpMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                    p_r + Mathview.saltoLin + Mathview.saltoLin + calculosExpMV + Mathview.saltoLin + " \\end{array}";
        } else {
            resultado = "0";
            calculosExpMV = " \\begin{array}{l} " + posRelativa.calculosExpMV + Mathview.saltoLin +
                    " d(" + r.nombre + " , \\, " + p.nombreString + " ) = 0 \\end{array}";
        }

        return resultado;
    }

    /**
     * The same cross-product formula as the double point-to-line distance: |AP × d| / |d|.
     */
    static double distFormula(Punto p, Recta r) {
        double resultado;
        Punto punto_a = r.P;
        Vector director = r.d;

        Vector ap = Vector.vectorAB(p, punto_a);
        Vector prodVect = Vector.pVectorial(ap, director);
        double moduloPV = Vector.modulo(prodVect);
        double moduloDirector = Vector.modulo(director);

        resultado = moduloPV / moduloDirector;

        return resultado;
    }

    /**
     * Returns "0" when the perpendicular through p cannot be built and "" when the intersection or
     * distance throws. Otherwise it returns the exact or approximate distance to the foot.
     */
    static String distFormula(Punto2D p, Recta2D r, boolean devuelveExacto, Context context) {
        String resultado;

        Recta2D rPerp = new Recta2D();

        boolean error = false;
        try {
            rPerp = Recta2D.perpendicular(p, r, 't', true);
        } catch (Exception e) {
            String err = e.getMessage();
            error = true;
        }
        /********* si no hay error en el cálculo de la perpendicular se hallan los cálculos haciendo el pie de la perpendicular y midiendo el segmento p-pie de perp *********/

        try {
            if (!error)
                resultado = dist(p, Incidencia.interseccion(rPerp, r, context), devuelveExacto);
            else
                resultado = "0";
        } catch (Exception e) {
            String err = e.getMessage();
            resultado = "";
        }

        return resultado;
    }

    /**
     * Builds the line through p perpendicular to the plane and measures from p to its intersection
     * with the plane. The result stays "0" if the line cannot be built and becomes "" if the
     * intersection fails.
     */
    static String distFormula(Punto p, Plano plan, boolean devuelveExacto, Context context) {
        String resultado = "0";
        Recta r = new Recta();
        boolean errorRecta = false;
        try {
            r = new Recta(p, plan, context);
        } catch (Exception e) {
            String err = e.getMessage();
            errorRecta = true;
        }
        /********* si no hay error en el cálculo de la perpendicular se hallan los cálculos haciendo el pie de la perpendicular y midiendo el segmento p-pie de perp *********/
        if (!errorRecta) {
            Punto pie;
            try {
                pie = Incidencia.interseccion(r, plan);
                resultado = dist(p, pie, devuelveExacto);
            } catch (Exception e) {
                String err = e.getMessage();
                resultado = "";
            }
        }

        return resultado;
    }

    /**
     * Builds r2 through p perpendicular to r and measures from p to the intersection of r and r2,
     * using the same "0" and "" results for the two failure points.
     */
    static String distFormula(Punto p, Recta r, boolean devuelveExacto, Context context) {
        String resultado = "0";
        Recta r2 = new Recta();
        boolean errorRecta2 = false;
        try {
            r2 = new Recta(p, r, context);
        } catch (Exception e) {
            String err = e.getMessage();
            errorRecta2 = true;
        }
        /********* si no hay error en el cálculo de la perpendicular se hallan los cálculos haciendo el pie de la perpendicular y midiendo el segmento p-pie de perp *********/
        if (!errorRecta2) {
            Punto pie;
            try {
                pie = Incidencia.interseccion(r, r2, context);
                resultado = dist(p, pie, devuelveExacto);
            } catch (Exception e) {
                String err = e.getMessage();
                resultado = "";
            }
        }

        return resultado;
    }

    /********************* proyecciones *****************************/

    static String proy(Vector2D p1, Vector2D p2, boolean devuelveExacto) {

        // The scalar projection of p1 onto p2, |a·b| / |b|, computed as the root of (a·b)² / (b·b)
        // so the exact form stays under one root. For a=(3,4) and b=(1,0): a·b is 3, squared is 9,
        // b·b is 1, and the root of 9 is 3.
        String resultado_mal;
        Racionales pEsc_dAP_d = Vector2D.pEscalar(p2, p2);
        Racionales pEsc_dAP_a = Vector2D.pEscalar(p1, p2);
        Racionales proyCuadrado = Racionales.potencia(pEsc_dAP_a, 2L);
        proyCuadrado = Racionales.division(proyCuadrado, pEsc_dAP_d);
        resultado_mal = proyCuadrado.raizCuadradaToString(false);
        double aux = proyCuadrado.redondeaRaizCuadrada();
        String resultado = Double.toString(aux);

        if (devuelveExacto)
            resultado = resultado_mal;

        // The display shows |p1·p2| over |p2|, writing |p2| as the root of p2·p2, and then both
        // the exact and the approximate result.
        calculosSimbolos = " \\frac{ |" + p1.nombreStringVector + " \\cdot " + p2.nombreStringVector + "| }" +
                "{ | " + p2.nombreStringVector + " | }";
        calculosNumeros = " \\frac{ |" + pEsc_dAP_a.toStringMathView(true) + "| }{ | " +
                pEsc_dAP_d.raizCuadradaToString(false) + " | }";
        calculosResultadoSimbolos = " proy_{" + p2.nombreStringVector + "}" + p1.nombreStringVector;
        calculosResultado = resultado_mal + " \\approx " + aux + " u ";

        calculosMV = calculosResultadoSimbolos + " = " +
                calculosSimbolos + " = " + calculosNumeros + " = " + calculosResultado;
        calculosExpMV = calculosMV;

        return resultado;
    }

    static String proy(Vector p1, Vector p2, boolean devuelveExacto) {

        String resultado_mal;
        // The 3D counterpart of the projection above, with identical steps. For a=(1,2,2) and
        // b=(0,0,2): a·b is 4, squared is 16, b·b is 4, and the root of 4 is 2.
        Racionales pEsc_dAP_d = Vector.pEscalar(p2, p2);
        Racionales pEsc_dAP_a = Vector.pEscalar(p1, p2);
        Racionales proyCuadrado = Racionales.potencia(pEsc_dAP_a, 2L);
        proyCuadrado = Racionales.division(proyCuadrado, pEsc_dAP_d);
        resultado_mal = proyCuadrado.raizCuadradaToString(false);
        double aux = proyCuadrado.redondeaRaizCuadrada();
        String resultado = Double.toString(aux);

        if (devuelveExacto)
            resultado = resultado_mal;

        calculosSimbolos = " \\frac{ |" + p1.nombreStringVector + " \\cdot " + p2.nombreStringVector + "| }" +
                "{ | " + p2.nombreStringVector + " | }";
        calculosNumeros = " \\frac{ |" + pEsc_dAP_a.toStringMathView(true) + "| }{ | " +
                pEsc_dAP_d.raizCuadradaToString(false) + " | }";
        calculosResultadoSimbolos = " proy_{" + p2.nombreStringVector + "}" + p1.nombreStringVector;
        calculosResultado = resultado_mal + " \\approx " + aux + " u ";

        calculosMV = calculosResultadoSimbolos + " = " +
                calculosSimbolos + " = " + calculosNumeros + " = " + calculosResultado;

        calculosExpMV = calculosMV;

        return resultado;
    }
}
