package com.acme.algebralineal_1_new;

import android.content.Context;

abstract class Incidencia {

    /**
     * These statics hold the result of the most recent interseccion call of each kind and are
     * overwritten on every call.
     */
    static Punto2D I2D = new Punto2D('I');  //    Punto intersección
    static Recta2D i2D = new Recta2D('t');  //    Recta intersección
    static Punto I = new Punto('I');  //    Punto intersección
    static Recta i = new Recta('t');  //    Recta intersección

    /*
     *    Obtiene coordenada de varias formas:
     *          1 :' La primera coordenada
     *          2 :' La segunda coordenada
     */
    private static String coord_xi_parametricas(Recta2D r, int i, int tipo_Parametro) {

        String salida = "", signo, t = "";
        if (tipo_Parametro == 1)
            t = "\\lambda";
        else
            t = "\\mu";
        // These defaults double as the result for any i outside the switch cases, which then falls
        // back to the first coordinate.
        Racionales xi = r.d.x, xiP = r.P.x;
        switch (i) {
            case 1:
                xi = r.d.x;
                xiP = r.P.x;
                break;
            case 2:
                xi = r.d.y;
                xiP = r.P.y;
                break;
        }
        // A zero coefficient counts as positive here. That case is never appended, because of the
        // esNulo check below.
        if (Long.signum(xi.num) >= 0)
            signo = "+";
        else
            signo = "-";
        // A coefficient of absolute value 1 is not written, so only its sign precedes the
        // parameter.
        if (!xi.valorAbsoluto().esLaUnidad())
            signo += Mathview.toStringMV(xi, false, false);
        // The point coordinate is written when nonzero, or when both it and the direction
        // coordinate are zero so that "0" is shown. This also keeps salida from being empty, since
        // charAt(0) below would throw on an empty string.
        if (!xiP.esNulo() || (xiP.esNulo() && xi.esNulo()))
            salida += xiP.toString();
        if (!xi.esNulo())
            salida += signo + t;
        // A zero point coordinate followed by a positive or unit term leaves a leading '+'.
        // Example: P.x=0, d.x=1 gives "+\lambda", which is trimmed to "\lambda".
        if (salida.charAt(0) == '+')
            salida = salida.substring(1);
        return salida;
    }

    /*
     *    Obtiene coordenada de varias formas:
     *          1 :' La primera coordenada
     *          2 :' La segunda coordenada
     *          3 :' La tercera coordenada
     */
    private static String coord_xi_parametricas(Recta r, int i, int tipo_Parametro) {
        String salida = "", signo, t = "";
        if (tipo_Parametro == 1)
            t = "\\lambda";
        else
            t = "\\mu";
        Racionales xi = r.d.x, xiP = r.P.x;
        switch (i) {
            case 1:
                xi = r.d.x;
                xiP = r.P.x;
                break;
            case 2:
                xi = r.d.y;
                xiP = r.P.y;
                break;
            case 3:
                xi = r.d.z;
                xiP = r.P.z;
                break;
        }
        if (Long.signum(xi.num) >= 0)
            signo = "+";
        else
            signo = "-";
        if (!xi.valorAbsoluto().esLaUnidad())
            signo += Mathview.toStringMV(xi, false, false);
        if (!xiP.esNulo() || (xiP.esNulo() && xi.esNulo()))
            salida += xiP.toString();
        if (!xi.esNulo())
            salida += signo + t;
        if (salida.charAt(0) == '+')
            salida = salida.substring(1);
        return salida;
    }

    /*
     *   Calcula la intersección de dos rectas en R^2.
     *   Da como resultado el punto intersección y crea los cálculos explicativos para formular
     *   la intersección
     */
    static Punto2D interseccion(Recta2D r1, Recta2D r2, char nombre, Context context) throws Exception {
        return interseccion(r1, r2, nombre, new PosicionRelativa(r1, r2), context);
    }

    /*
     *   Calcula la intersección de dos rectas en R^2.
     *   Da como resultado el punto intersección y crea los cálculos explicativos para formular
     *   la intersección
     */
    static Punto2D interseccion(Recta2D r1, Recta2D r2, char nombre, PosicionRelativa pos, Context context) throws Exception {
        Punto2D I = new Punto2D();
        MatricesQ S = new MatricesQ(2, 3);
        // Precondition: pos must describe r1 and r2. A mismatched pos can pass this check and
        // still reach the sCD failure below.
        if (!pos.seCortanEnUnPunto)
            throw new Exception("No se cortan");
        //   Establecer el sistema :
        //    (S)  d_{1,x} · lambda - d_{2,x} · mu = P_{2,x} - P_{1,x}
        //    (S)  d_{1,y} · lambda - d_{2,y} · mu = P_{2,y} - P_{1,y}
        S.m[0][0] = r1.d.x.copia();
        S.m[0][1] = Racionales.opuesto(r2.d.x);
        S.m[0][2] = Racionales.resta(r2.P.x, r1.P.x);
        S.m[1][0] = r1.d.y.copia();
        S.m[1][1] = Racionales.opuesto(r2.d.y);
        S.m[1][2] = Racionales.resta(r2.P.y, r1.P.y);

        SistemaQ s_Q = new SistemaQ(S);
        MatricesQ sol = s_Q.resolver(context);
        //   Interpretación de la solución para el cálculo del punto de corte.
        if (!s_Q.sCD)
            throw new Exception("No se cortan. Falla PosicionRelativa");
        // Only λ is needed, because the point is rebuilt on r1. The sol.m[0][0] position must
        // match column 0 of S.
        Racionales t = sol.m[0][0];
        I.x = Racionales.suma(r1.P.x, Racionales.producto(t, r1.d.x));
        I.y = Racionales.suma(r1.P.y, Racionales.producto(t, r1.d.y));
        I.nombre = nombre;
        I.nombreString = "" + nombre;
        // Falls back to the single-character name when no string name was set.
        String n1 = (r1.nombreString.equals("")) ? "" + r1.nombre : r1.nombreString;
        String n2 = (r2.nombreString.equals("")) ? "" + r2.nombre : r2.nombreString;
        String pasos = setPasosInterseccion_r_s(r1, r2, S);
        String paso2 = " \\lambda = " + t.toStringMathView(true);
        I.calculosSimbolos = I.nombreString + "\\equiv " + n1 + " \\cap " + n2;
        I.calculosMV = I.nombreString + " = " + I.setPunto();
        I.calculosExpMV = I.calculosSimbolos + "\\Rightarrow " + I.calculosMV;
        // The λ value is shown above the arrow that leads from the substituted equations to the
        // point.
        I.calculosExpExtendidoMV = "\\begin{array}{l} " + I.calculosSimbolos + ": \\, " + pasos + "\\overset{" + paso2 + "}{ \\Rightarrow }" + I.calculosMV + "\\end{array}";
        I2D = I.copia();
        return I;
    }

    /*
     *   Calcula la intersección de dos rectas en R^2 dadas devuelve el punto intersección
     */
    static Punto2D interseccion(Recta2D r1, Recta2D r2, Context context) throws Exception {
        return interseccion(r1, r2, new PosicionRelativa(r1, r2), context);
    }

    /*
     *   Calcula la intersección de dos rectas en R^2 dadas devuelve el punto intersección
     */
    static Punto2D interseccion(Recta2D r1, Recta2D r2, PosicionRelativa pos, Context context) throws Exception {
        // A blank name is used when the caller gives none.
        return interseccion(r1, r2, ' ', pos, context);
    }

    /*
     * 	Intersección de una recta y un plano   Devuelve el punto de corte de la recta con el plano, si no se cortan devuelve el
     * 	mensaje "No se cortan"
     */
    static Punto interseccion(Recta r, Plano plano) throws Exception {
        return interseccion(r, plano, 'I', new PosicionRelativa(r, plano));
    }

    /*
     * 	Intersección de una recta y un plano   Devuelve el punto de corte de la recta con el plano, si no se cortan devuelve el
     * 	mensaje "No se cortan"
     */
    static Punto interseccion(Recta r, Plano plano, char caracter_punto_resultado) throws Exception {
        return interseccion(r, plano, caracter_punto_resultado, new PosicionRelativa(r, plano));
    }

    /*
     * 	Intersección de una recta y un plano   Devuelve el punto de corte de la recta con el plano, si no se cortan devuelve el
     * mensaje "No se cortan"
     */
    static Punto interseccion(Recta r, Plano plano, char n, PosicionRelativa pos) throws Exception {
        Punto I = new Punto();
        String paso1, paso2, paso3;
        if (!pos.seCortanEnUnPunto)
            throw new Exception("No se cortan");
        Racionales A = plano.A;
        Racionales B = plano.B;
        Racionales C = plano.C;
        Racionales D = plano.D;
        Racionales vx = r.d.x;
        Racionales vy = r.d.y;
        Racionales vz = r.d.z;
        Racionales P0x = r.P.x;
        Racionales P0y = r.P.y;
        Racionales P0z = r.P.z;
        Punto P0 = new Punto(P0x, P0y, P0z);
        Vector N = new Vector(A, B, C);
        Vector p0 = Vector.vectorPosicion(P0);
        Vector d = new Vector(vx, vy, vz);
        // Solves A(x0+λvx)+B(y0+λvy)+C(z0+λvz)+D=0 for λ, giving λ = -(N·P0 + D)/(N·d). N·d must
        // be nonzero, which only the seCortanEnUnPunto check above ensures. Example: plane z-2=0
        // (N=(0,0,1), D=-2), P0=(0,0,0), d=(0,0,1): λ = -(0-2)/1 = 2, so I=(0,0,2).
        Racionales r0 = Racionales.division(Racionales.opuesto(Racionales.suma(Vector.pEscalar(N, p0), D)), Vector.pEscalar(N, d));
        I.x = Racionales.suma(r.P.x, Racionales.producto(r0, d.x));
        I.y = Racionales.suma(r.P.y, Racionales.producto(r0, d.y));
        I.z = Racionales.suma(r.P.z, Racionales.producto(r0, d.z));
        I.nombre = n;
        I.nombreString = "" + n;
        // The line is named by its char nombre, and the plane by its nombreString.
        I.calculosSimbolos = I.nombreString + "\\equiv " + r.nombre + " \\cap " + plano.nombreString;
        paso1 = Incidencia.setPasosInterseccion_r_pi(r, plano);
        paso2 = "\\lambda = " + r0.toStringMathView(true);
        paso3 = I.nombre + I.setPunto();
        I.calculosResultado = paso1 + "\\overset{" + paso2 + "}{\\Rightarrow}" + paso3;
        I.calculosMV = I.calculosSimbolos + " : \\; " + I.nombreString + I.setPunto();
        I.calculosExpMV = I.calculosMV;
        I.calculosExpExtendidoMV = (I.calculosSimbolos + " : \\; " + I.calculosResultado);
        // Overwrites the shared last 3D point. interseccion(Recta, Recta, ...) writes the same
        // field.
        Incidencia.I = I.copia();
        return I;
    }

    /*
     * 	Intersección de una recta y un plano   Devuelve el punto de corte de la recta con el plano, si no se cortan devuelve el mensaje
     * 	"No se cortan"
     */
    static Punto interseccion(Recta r, Plano P, PosicionRelativa pos) throws Exception {
        return interseccion(r, P, 'I', pos);
    }

    /*
     *   Calcula la intersección de dos rectas en R^3 las dos en coordenadas paramétricas o las dos en implícitas o una en cada uno.
     *   Da como resultado el punto intersección y crea los cálculos explicativos para formular la intersección
     */
    static Punto interseccion(Recta s, Recta r, char nombre, PosicionRelativa pos, Context context) throws Exception {
        Punto I = new Punto();
        MatricesQ S = new MatricesQ(3, 3);
        if (!pos.seCortanEnUnPunto)
            throw new Exception("No se cortan");
        // Establecer el sistema :
        //	S	r_1 · x - s_1 · y = s_{0,x} - r_{0, x}
        //	S	r_2 · x - s_2 · y = s_{0,y} - r_{0, y}
        //	S	r_3 · x - s_3 · y = s_{0,z} - r_{0, z}
        S.m[0][0] = s.d.x.copia();
        S.m[0][1] = Racionales.opuesto(r.d.x);
        S.m[0][2] = Racionales.resta(r.P.x, s.P.x);
        S.m[1][0] = s.d.y.copia();
        S.m[1][1] = Racionales.opuesto(r.d.y);
        S.m[1][2] = Racionales.resta(r.P.y, s.P.y);
        S.m[2][0] = s.d.z.copia();
        S.m[2][1] = Racionales.opuesto(r.d.z);
        S.m[2][2] = Racionales.resta(r.P.z, s.P.z);
        SistemaQ s_Q = new SistemaQ(S);
        MatricesQ sol = s_Q.resolver(context);
        // Interpretación de la solución para el cálculo del punto de corte.
        if (!s_Q.sCD)
            throw new Exception("No se cortan. Falla PosicionRelativa");
        Racionales lambda = sol.m[0][0];
        // μ is read only to show it in the explanation. The point itself comes from λ on s.
        Racionales alfa = sol.m[1][0];
        I.x = Racionales.suma(s.P.x, Racionales.producto(lambda, s.d.x));
        I.y = Racionales.suma(s.P.y, Racionales.producto(lambda, s.d.y));
        I.z = Racionales.suma(s.P.z, Racionales.producto(lambda, s.d.z));
        I.nombre = nombre;
        I.nombreString = "" + nombre;
        String pasos = setPasosInterseccion_r_s(s, r, S);
        String paso2 = " \\lambda = " + lambda.toStringMathView(true);
        String paso2bis = paso2 + ", \\, \\mu = " + alfa.toStringMathView(true);
        I.calculosSimbolos = I.nombreString + "\\equiv " + s.nombre + " \\cap " + r.nombre;
        I.calculosMV = I.nombreString + " = " + I.setPunto();
        I.calculosExpMV = I.calculosSimbolos + "\\Rightarrow " + I.calculosMV;
        I.calculosExpExtendidoMV = "\\begin{array}{l} " + I.calculosSimbolos + ": \\; " + pasos + "\\overset{" + paso2bis + "}{ \\Rightarrow }" + I.calculosMV + "\\end{array}";
        Incidencia.I = I.copia();
        return I;
    }

    /*
     *   Calcula la intersección de dos rectas en R^3 las dos en coordenadas paramétricas o las dos en implícitas o una en cada una.
     *   Da como resultado el punto intersección y crea los cálculos explicativos para formular la intersección
     */
    static Punto interseccion(Recta s, Recta r, Context context) throws Exception {
        // Note the argument order (context, nombre) here, unlike the (nombre, pos, context)
        // overload.
        return interseccion(s, r, context, ' ');
    }

    /*
     *   Calcula la intersección de dos rectas en R^3 las dos en coordenadas paramétricas o las dos en implícitas o una en cada una.
     *   Da como resultado el punto intersección y crea los cálculos explicativos para formular la intersección
     */
    static Punto interseccion(Recta s, Recta r, Context context, char nombre) throws Exception {
        return interseccion(s, r, nombre, new PosicionRelativa(s, r), context);
    }

    /*
     *   Calcula la intersección de dos rectas en R^3 las dos en coordenadas paramétricas o las dos en implícitas o una en cada una.
     *   Da como resultado el punto intersección y crea los cálculos explicativos para formular la intersección
     */
    static Punto interseccion(Recta s, Recta r, PosicionRelativa pos, Context context) throws Exception {
        return interseccion(s, r, ' ', pos, context);
    }

    /*
     *   Calcula la intersección de dos planos en R^3 y da como resultado una recta
     */
    static Recta interseccion(Plano pi1, Plano pi2, char nombre, Context context) throws Exception {
        return interseccion(pi1, pi2, nombre, new PosicionRelativa(pi1, pi2, context), context);
    }

    /*
     *   Calcula la intersección de dos planos en R^3 y da como resultado una recta
     */
    static Recta interseccion(Plano pi1, Plano pi2, char nombre, PosicionRelativa pR, Context context) throws Exception {
        if (!pR.seCortanEnUnaRecta) {
            new Recta().existe = false;
            throw new Exception("No se cortan");
        }
        Recta r = new Recta(pi1, pi2, nombre, context);
        r.existe = true;
        // Overwrites the shared last intersection line with a copy of the result.
        i = r.copia();
        return r;
    }

    /*
     *   Calcula la intersección de dos planos en R^3 y da como resultado una recta
     */
    static Recta interseccion(Plano pi1, Plano pi2, Context context) throws Exception {
        // 't' matches the initial name of the shared line i.
        return interseccion(pi1, pi2, 't', new PosicionRelativa(pi1, pi2, context), context);
    }

    /*
     *   Calcula la intersección de dos planos en R^3 y da como resultado una recta
     */
    static Recta interseccion(Plano pi1, Plano pi2, PosicionRelativa pR, Context context) throws Exception {
        return interseccion(pi1, pi2, 't', pR, context);
    }

    /*
     * 	Crea el string para obtener la secuencia del intento de cálculo de la intersección de una recta y un plano
     */
    static String setPasosInterseccion_r_pi(Recta r, Plano P) {
        // Sign characters are kept as int and cast back to char when appended.
        int A, B, C, D;
        if(P.A.num < 0)
            A = '-';
        else
            A = '+';
        if(P.B.num < 0)
            B = '-';
        else
            B = '+';
        if(P.C.num < 0)
            C = '-';
        else
            C = '+';
        if(P.D.num < 0)
            D = '-';
        else
            D = '+';
        String returnValue = "";
        if(!P.A.esNulo()) {
            // The first term writes only a '-'. Later terms always append their sign, and a
            // leading '+' is stripped at the end.
            if(A == '-')
                returnValue += (char) A;

            if(!P.A.valorAbsoluto().esLaUnidad())
                returnValue += P.A.valorAbsoluto().toStringMathView( true ) + "\\cdot ";
            // The parentheses are left out only when the coordinate is a plain positive constant
            // or exactly λ. Any other expression is wrapped so the product with the coefficient
            // reads correctly.
            if( ( r.P.x.esPositivo() && r.d.x.esNulo() ) || ( r.P.x.esNulo() && r.d.x.esLaUnidad() ) )
                returnValue += coord_xi_parametricas(r, 1, 1);
            else
                returnValue += ( "(" + coord_xi_parametricas(r, 1, 1) + ")" );
        }
        if(!P.B.esNulo()) {
            returnValue += (char) B;
            if(!P.B.valorAbsoluto().esLaUnidad())
                returnValue += ( P.B.valorAbsoluto().toStringMathView( true ) + "\\cdot " );
            if( ( r.P.y.esPositivo() && r.d.y.esNulo() ) || ( r.P.y.esNulo() && r.d.y.esLaUnidad() ) )
                returnValue += coord_xi_parametricas(r, 2, 1);
            else
                returnValue += ( "(" + coord_xi_parametricas(r, 2, 1) + ")" );
        }
        if(!P.C.esNulo())
        {
            returnValue +=(char)C;
            if(!P.C.valorAbsoluto().esLaUnidad())
                returnValue += (P.C.valorAbsoluto().toStringMathView( true ) + "\\cdot ");
            if( (r.P.z.esPositivo() && r.d.z.esNulo()) || ( r.P.z.esNulo() && r.d.z.esLaUnidad() ) )
                returnValue+=coord_xi_parametricas(r,3,1);
            else
                returnValue += ( "(" + coord_xi_parametricas(r, 3, 1) + ")" );
        }
        if( !P.D.esNulo() ) {
            returnValue += ((char) D);
            // The constant term is written as sign plus absolute value, with no \cdot.
            returnValue += P.D.valorAbsoluto().toStringMathView( true );
        }
        // At least one of A, B, C, D must be nonzero. Otherwise returnValue is empty and charAt
        // throws StringIndexOutOfBoundsException.
        if( returnValue.charAt(0) == '+')
            returnValue = returnValue.substring(1);
        returnValue += "=0";
        return(returnValue);
    }

    /*
     * 	Crea el string para obtener la secuencia del intento de cálculo de la intersección de una recta en R^2 y una recta también en R^2 (habitualmente implícita)
     */
    static String setPasosInterseccion_r_s(Recta2D r, Recta2D s) {
        Recta2D r_parametricas = r;
        Recta2D s_implicita = s;
        // The line given in parametric form is substituted into the implicit one. Only when r is
        // implicit and s parametric are the roles swapped. In every other case r is taken as
        // parametric and s as implicit.
        if(r.dada_en_implicita && s.dada_en_parametricas) {
            r_parametricas = s;
            s_implicita = r;
        }
        int aa, B, C;
        if(s_implicita.A.num < 0)
            aa = '-';
        else
            aa = '+';
        if(s_implicita.B.num < 0)
            B = '-';
        else
            B = '+';
        if(s_implicita.C.num < 0)
            C = '-';
        else
            C = '+';
        String returnValue = "";
        if(!s_implicita.A.esNulo()) {
            if(aa == '-')
                returnValue += (char) aa;
            if(!s_implicita.A.valorAbsoluto().esLaUnidad())
                returnValue += ( s_implicita.A.valorAbsoluto().toStringMathView( true ) + "\\cdot " );
            if( ( r_parametricas.P.x.esPositivo() && r_parametricas.d.x.esNulo() ) || ( r_parametricas.P.x.esNulo() && r_parametricas.d.x.esLaUnidad() ) )
                returnValue += coord_xi_parametricas(r_parametricas, 1, 1);
            else
                returnValue += ("(" + coord_xi_parametricas(r_parametricas, 1, 1) + ")");
        }
        if(!s_implicita.B.esNulo()) {
            returnValue += (char) B;
            if(!s_implicita.B.valorAbsoluto().esLaUnidad())
                returnValue += ( s_implicita.B.valorAbsoluto().toStringMathView( true ) + "\\cdot " );
            if( ( r_parametricas.P.y.esPositivo() && r_parametricas.d.y.esNulo() ) || (r_parametricas.P.y.esNulo() && r_parametricas.d.y.esLaUnidad() ) )
                returnValue += coord_xi_parametricas(r_parametricas, 2, 1);
            else
                returnValue += ("(" + coord_xi_parametricas(r_parametricas, 2, 1) + ")");
        }
        if(!s_implicita.C.esNulo()) {
            returnValue += (char) C;
            returnValue += s_implicita.C.valorAbsoluto().toStringMathView( true );

        }
        // At least one of A, B, C must be nonzero, or charAt(0) throws on the empty string.
        if(returnValue.charAt(0) == '+')
            returnValue = returnValue.substring(1);
        returnValue += "=0";
        return (returnValue);
    }

    /*
     *   Crea el string para mostrar por pantalla el cálculo de la intersección de dos rectas en R^2
     */
    static String setPasosInterseccion_r_s(Recta2D r, Recta2D s, MatricesQ S) {
        String mystring="";
        // The equated λ/μ system is shown only when both lines are parametric. Otherwise the
        // substitution form is used and S is not shown.
        if( r.dada_en_parametricas && s.dada_en_parametricas ) {
            mystring = "\\left\\{\\begin{array}{ccc}";
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(mystring);
            for (int i = 1; i <= 2; i++) {
                sBuilder.append(coord_xi_parametricas(r, i, 1));
                sBuilder.append(" & ").append(" = ").append(" & ");
                sBuilder.append(coord_xi_parametricas(s, i, 2));
                if (i < 2)
                    sBuilder.append(Mathview.saltoLin);
            }
            mystring = sBuilder.append("\\end{array}\\right.").toString();
            mystring += " \\Rightarrow "+setSistema_r_s_parametricas_MV(S);
        }
        else
            mystring = setPasosInterseccion_r_s(r, s);
        return mystring;
    }

    /*
     *   Crea el string para mostrar por pantalla el cálculo del ajuste para el cálculo de la intersección de dos rectas en R^3 dadas
     *   -paramétricamente o las dos en implícitas o una en cada una.
     */
    static String setPasosInterseccion_r_s(Recta r, Recta s, MatricesQ S) {
        // Unlike the 2D version, this always shows both lines in parametric form, whatever form
        // they were given in.
        String mystring="";
        StringBuilder sb=new StringBuilder();
        sb.append("\\left\\{\\begin{array}{ccc}");
        for(int i=1; i<=3;i++) {
            sb.append(coord_xi_parametricas(r, i, 1));
            sb.append(" & ").append(" = ").append(" & ");
            sb.append(coord_xi_parametricas(s, i, 2));
            if (i < 3)
                sb.append(Mathview.saltoLin);
        }
        mystring=sb.append("\\end{array}\\right.").toString();
        mystring =mystring+ " \\Rightarrow "+ setSistema_r_s_parametricas_MV(S);
        return(mystring);
    }

    /*
     *   Escribe el sistema en lambda y mu como bloque alignedat
     */
    private static String setSistema_r_s_parametricas_MV(MatricesQ S) {
        StringBuilder sb=new StringBuilder();
        // Each row emits 2·columnas ampersands: two per variable column and two for "= value".
        // That is columnas+1 alignment pairs, so a 2x3 matrix gives alignedat{4}.
        sb.append(" \\left\\{ \\begin{alignedat}{").append(S.columnas + 1).append("} ");
        for(int i = 0; i < S.filas; ++i ) {
            boolean emptyequation=true;
            for( int j = 0; j < S.columnas; ++j ) {
                Racionales Q = S.m[i][j];
                String signo = " ";
                String sVariable;
                // A zero coefficient still emits its cells, with no sign or variable, so the
                // columns of every row stay aligned.
                if( Q.esNulo() )
                    sVariable=" ";
                else {
                    // The first nonzero term of a row carries no '+'. Later terms always get an
                    // explicit sign.
                    if( emptyequation )
                        signo = (Q.num > 0) ? " " : "-";
                    else
                        signo = (Q.num > 0) ? "+" : "-";
                    // A coefficient of ±1 on a variable is shown only through its sign. The
                    // constant column always shows its value.
                    if( ( Q.esLaUnidad() || Racionales.opuesto( Q ).esLaUnidad() ) && j < S.columnas - 1 )
                        sVariable = " ";
                    else
                        sVariable = Q.toStringMathView( false );
                    emptyequation = false;
                }
                if( j < S.columnas - 1 ) {
                    sb.append(" \\, ").append(signo).append(" & ").append(sVariable);
                    if( !Q.esNulo() )
                        sb.append(j == 0 ? "\\lambda" : "\\mu");
                    sb.append(" & ");
                }
                else {
                    // A zero right-hand side is printed as 0 so the equation never ends empty.
                    sb.append(" = \\, & ").append(Q.esNulo() ? " & \\, " + " 0 " : (Q.num > 0 ? " \\; " : "-") + " & " + sVariable);
                    if(i < S.filas - 1)
                        sb.append(Mathview.saltoLin);
                }
            }
        }
        sb.append(" \\end{alignedat} \\right. ");
        return sb.toString();
    }
}
