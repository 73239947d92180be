/*
 * Models a plane in space with rational coefficients, building it from points, vectors, lines or
 * another plane and keeping each derivation as LaTeX text for display. Each constructor fills a
 * point P, a normal n, two direction vectors V1 and V2 and the coefficients A, B, C, D of
 * Ax+By+Cz+D=0. Many constructors chain into the point-normal constructor or the
 * point-and-two-directions constructor, then overwrite the calculos* strings with steps that fit
 * their own case. When the data give a null normal, existe is set false and an Exception is
 * thrown, so no object is returned. setEcuacGeneralPlano and setEcuacParametricaPlano print the
 * stored values, and the general form first normalizes A..D in place through
 * simplificarCoefEcuacion.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;

public class Plano implements Comparable<Object> {
    /**
     * Set false only just before a constructor throws; copia carries the flag over to the copy.
     */
    boolean existe = true;
    /**
     * LaTeX fragments of the derivation; most constructors end by filling calculosMV and
     * calculosExpMV with the full chain of steps, and the two often hold the same text.
     */
    String nombreString = "", calculosResultadoSimbolos = "", calculosSimbolos = "", calculosNumeros = "",
            calculosResultado = "", calculosMV = "", calculosExpMV = "";
    char nombre;
    int numero;
    /**
     * P is a point on the plane, n its normal and V1, V2 two direction vectors; constructors keep
     * all four consistent with A..D.
     */
    Punto P;
    Vector n, V1, V2;
    /**
     * Coefficients of Ax+By+Cz+D=0; after simplificarCoefEcuacion they are integers with no common
     * factor, and the first nonzero one among A, B, C is positive.
     */
    Racionales A, B, C, D;
    final String espacioSeparacion = "-----------";
    /**
     * Shared by every Plano in the process and never reset, so the letters handed out by
     * nombrePuntoPlano depend on how many planes were built before.
     */
    private static int nPlanos = 0;

    //Constructores
    Plano() {
        // Blank name; the call still goes through Plano(char) and so uses up one point letter.
        this(' ');
    }

    /**
     * Builds a placeholder plane z=0: normal (0,0,1), directions (1,0,0) and (0,1,0), D zero. Here
     * A, B and C are the same Racionales objects as n's components, not copies.
     */
    Plano(char nombre) {
        this.nombre = nombre;
        // nombreString is the label written into every LaTeX string, so it must be set before any
        // of them is built.
        nombreString = Mathview.pasaLetrasGriegasALatex(nombre + "");
        // The call to nombrePuntoPlano advances the shared counter even though the point is
        // renamed 'T' two lines below.
        P = new Punto(nombrePuntoPlano());
        n = new Vector(0, 0, 1, 'n');
        n.nombre = 'n';
        n.nombreStringVector = " \\vec n_{" + nombreString + "}";
        P.nombre = 'T';
        V1 = new Vector(1, 0, 0, 'v');
        V2 = new Vector(0, 1, 0, 'w');
        A = n.x;
        B = n.y;
        C = n.z;
        D = new Racionales(0.0);
    }

    /**
     * Plane through the midpoint of PQ with vector PQ as its normal, i.e. the perpendicular
     * bisector plane of the segment; a null PQ (P equal to Q) makes the chained constructor throw.
     */
    Plano(Punto P, Punto Q, char nombre, Context c) throws Exception {
        this(Punto.pMedio(P, Q), Vector.vectorAB(P, Q), nombre, c);
        // The chained constructor named the point 'R'; this gives it the next letter from the
        // shared counter instead, so the midpoint label in the text below matches.
        this.P.nombre = nombrePuntoPlano();
        String mediatriz = "M_{" + P.nombre + Q.nombre + "}";
        String texto = " \\left\\{ \\begin{array}{l}  \\supset " + mediatriz + " : \\, " + this.P.calculosResultadoSimbolos + " = "
                + this.P.calculosSimbolos + " = " + this.P.calculosResultado + Mathview.saltoLin + " \\perp " + n.calculosResultadoSimbolos +
                " \\Rightarrow " + n.nombreStringVector + " \\parallel " + n.calculosSimbolos + " = " + n.calculosResultado + " \\end{array} \\right.";
        // Overwrites the text from the chained constructor; calculosResultado is still its general
        // equation, reused in calculosMV.
        calculosSimbolos = nombreString + " \\equiv " + texto;
        calculosMV = calculosSimbolos + " \\Rightarrow " + nombreString + " \\equiv " + calculosResultado;
        calculosExpMV = calculosMV;
    }


    Plano(Punto P, Punto Q, Context c) throws Exception {
        this(P, Q, ' ', c);
    }

    /**
     * Plane through three points, using PQ and PR as directions; if the product of the two is null
     * the chained constructor throws.
     */
    Plano(Punto P, Punto Q, Punto R, char nombre) throws Exception {
        this(P, Vector.vectorAB(P, Q), Vector.vectorAB(P, R), nombre);
        // Written after the chain so that it replaces that constructor's symbolic text; calculosMV
        // below still embeds the chained calculosExpMV.
        calculosSimbolos = nombreString + " \\equiv  \\left\\{ \\begin{array}{l} \\supset " + P.nombre + Mathview.saltoLin + " \\supset " + Q.nombre + Mathview.saltoLin
                + " \\supset " + R.nombre + " \\end{array} \\right.\\Rightarrow " +
                nombreString + " \\equiv  \\left\\{ \\begin{array}{l} \\supset " + P.nombre
                + Mathview.saltoLin + " \\parallel " + V1.nombreStringVector + Mathview.saltoLin
                + " \\parallel " + V2.nombreStringVector + " \\end{array} \\right.";
        calculosMV = "\\begin{array}{l}" + calculosSimbolos + Mathview.saltoLin
                + V1.calculosExpMV + Mathview.saltoLin + V2.calculosExpMV
                + Mathview.saltoLin + "------------" + Mathview.saltoLin + calculosExpMV + " \\end{array} ";
        calculosExpMV = calculosMV;
    }

    /**
     * The name is applied only after the chain runs, so strings already built there still carry
     * the blank label; only nombreString and the normal's label get the new text.
     */
    Plano(Punto p, Punto q, String nombre, Context c) throws Exception {
        this(p, q, ' ', c);
        this.nombreString = nombre;
        n.nombreStringVector = " \\vec n_{" + this.nombreString + "}";
    }

    /**
     * Plane through P that contains line r: directions r.d and the vector from P to r's point. A
     * null product of the two (P on r, for example) makes the chained constructor throw.
     */
    Plano(Punto P, Recta r, char nombre) throws Exception {
        this(P, r.d, Vector.vectorAB(P, r.P), nombre);
        calculosSimbolos = nombreString + "\\equiv  \\left\\{ \\begin{array}{l}  \\supset " + P.nombre
                + P.setPunto() + Mathview.saltoLin + " \\supset " + r.nombre +
                " \\end{array} \\right. \\Rightarrow "
                + nombreString + "\\equiv  \\left\\{ \\begin{array}{l}  \\supset "
                + P.nombre + P.setPunto() + Mathview.saltoLin + " \\supset " + r.P.nombre + r.P.setPunto() + " \\in " + r.nombre +
                Mathview.saltoLin + " \\parallel " + r.nombre +
                " \\end{array} \\right. \\Rightarrow  \\left\\{ \\begin{array}{l}  \\supset " + P.setPunto(true, false) + Mathview.saltoLin +
                " \\parallel " + V1.nombreStringVector + V1.setVector() + Mathview.saltoLin +
                " \\parallel " + V2.nombreStringVector + V2.calculosResultado
                + " \\end{array} \\right.";
        calculosMV = "\\begin{array}{l}" + calculosSimbolos + " \\Rightarrow " + Mathview.saltoLin +
                " \\Rightarrow " + calculosResultadoSimbolos + "\\end{array}";
        calculosExpMV = calculosMV;
    }

    /**
     * Point-normal constructor that several others chain into. It copies P and n, derives D, then
     * solves the single equation Ax+By+Cz=-D with SistemaQ to get two direction vectors.
     */
    Plano(Punto P, Vector n, char nombre, Context c) throws Exception {
        // Checked before any field is set, so a null normal leaves nothing half built besides
        // existe.
        if (n.esNulo()) {
            existe = false;
            throw new Exception("Los datos no definen un plano");
        }
        this.P = P.copia();
        this.n = n.copia();
        A = this.n.x;
        B = this.n.y;
        C = this.n.z;
        // D = -(n·OP), so P satisfies the equation; e.g. n=(2,4,6), P=(1,0,0) gives D=-2, which
        // simplifies to x+2y+3z-1=0.
        D = Racionales.opuesto(Vector.pEscalar(this.n, Vector.vectorPosicion(this.P)));
        simplificarCoefEcuacion();
        MatricesQ sistEc = new MatricesQ(1, 4);
        sistEc.m[0][0] = A;
        sistEc.m[0][1] = B;
        sistEc.m[0][2] = C;
        // The system row is A, B, C and the right-hand side -D, using the already simplified
        // coefficients.
        sistEc.m[0][3] = Racionales.opuesto(D);
        SistemaQ s = new SistemaQ(sistEc);
        MatricesQ resuelto = s.resolver(c);
        // Column 0 of the solved matrix is read as a point and columns 1 and 2 as directions;
        // column 0 is replaced by P's coordinates so the stored point stays the given one.
        resuelto.m[0][0] = this.P.x;
        resuelto.m[1][0] = this.P.y;
        resuelto.m[2][0] = this.P.z;
        V1 = new Vector(resuelto.m[0][1], resuelto.m[1][1], resuelto.m[2][1], 'v');
        V1.simplificaVector();
        V2 = new Vector(resuelto.m[0][2], resuelto.m[1][2], resuelto.m[2][2], 'w');
        V2.simplificaVector();
        this.n.simplificaVector();
        existe = true;
        this.nombre = nombre;
        nombreString = Mathview.pasaLetrasGriegasALatex(nombre + "");
        this.n.nombre = 'n';
        this.n.nombreStringVector = " \\vec n_{" + nombreString + "}";
        // Only the copy is renamed; the caller's P keeps its name, and the display text below uses
        // that original name and the caller's n.
        this.P.nombre = 'R';
        // setEcuacGeneralPlano simplifies A..D again before printing, which leaves them unchanged
        // here because they were simplified above.
        calculosResultado = setEcuacGeneralPlano(false, false);
        calculosMV = nombreString + " \\equiv " + calculosResultado;
        calculosExpMV = nombreString + " \\equiv  \\left\\{ \\begin{array}{l}  \\supset " + P.nombre + P.setPunto()
                + Mathview.saltoLin + " \\perp " + n.nombreStringVector + " \\Rightarrow "
                + this.n.nombreStringVector + " \\parallel " + n.nombreStringVector + n.setVector()
                + " \\end{array} \\right.  \\Rightarrow " + calculosMV;
    }

    /**
     * Unnamed point-normal plane.
     */
    Plano(Punto Q, Vector n, Context c) throws Exception {
        this(Q, n, ' ', c);
    }

    /**
     * Unnamed plane through P with directions v and u.
     */
    Plano(Punto P, Vector v, Vector u) throws Exception {
        this(P, v, u, ' ');
    }


    /**
     * Point-and-two-directions constructor; texto, when not empty, is a heading placed before the
     * derivation with a \Rightarrow. The normal is the product of the original v and u, not of the
     * simplified copies.
     */
    Plano(Punto P, Vector v, Vector u, char nombre, String texto) throws Exception {
        // Stores the caller's Punto object itself, not a copy.
        this.P = P;
        // A vector with a blank name and empty nombreString is rebuilt with the default names 'v'
        // or 'w' so the display has a label; named vectors are copied as they are.
        if (v.nombre == ' ' && v.nombreString.equals("")) {
            this.V1 = new Vector(v.x.copia(), v.y.copia(), v.z.copia(), 'v');
        } else {
            this.V1 = v.copia();
        }
        if (u.nombre == ' ' && u.nombreString.equals("")) {
            this.V2 = new Vector(u.x.copia(), u.y.copia(), u.z.copia(), 'w');
        } else {
            this.V2 = u.copia();
        }
        this.V1.simplificaVector();
        this.V2.simplificaVector();
        n = Vector.pVectorial(v, u, "n");
        n.simplificaVector();
        // Checked after V1 and V2 are set but before any coefficient, so a failing call ends with
        // existe false and a blank name.
        if (n.esNulo()) {
            existe = false;
            this.nombre = ' ';
            throw new Exception("Los datos no definen un plano");
        }
        A = n.x.copia();
        B = n.y.copia();
        C = n.z.copia();
        D = Racionales.opuesto(Vector.pEscalar(n, Vector.vectorPosicion(P)));
        simplificarCoefEcuacion();
        existe = true;
        this.nombre = nombre;
        nombreString = Mathview.pasaLetrasGriegasALatex(nombre + "");
        n.nombreStringVector = " \\vec n_{" + nombreString + "}";
        this.P.nombre = P.nombre;
        calculosResultadoSimbolos = nombreString;
        // Leaves calculosSimbolos empty when texto is empty, so no leading \Rightarrow appears.
        if (!texto.equals("")) {
            calculosSimbolos = texto + "\\Rightarrow ";
        }
        calculosSimbolos = calculosSimbolos + nombreString + " \\left\\{ \\begin{array}{l}  \\supset "
                + P.nombre + Mathview.saltoLin + " \\parallel "
                + v.nombreStringVector + Mathview.saltoLin
                + " \\parallel " + u.nombreStringVector + " \\end{array} \\right.";
        String dfProdVec = Mathview.setDeterminanteProdVect(v, u);
        String ec_n = nombreString + " \\left\\{ \\begin{array}{l}  \\supset " + P.nombre + P.setPunto() + Mathview.saltoLin
                + n.nombreStringVector + " = " + n.calculosSimbolos + " = " + dfProdVec + " = " +
                n.calculosResultado + " \\end{array} \\right\\}  \\Rightarrow " + Mathview.saltoLin + "\\Rightarrow " + setEcuacGeneralPlano(true, false);
        String vector = "\\overrightarrow{" + P.nombre + "X}";
        String prodMixto = "[" + vector + "," + v.nombreStringVector + "," + u.nombreStringVector + "] = 0";
        String detMV = Mathview.setDeterminante_Ec_PlanoMV(P, v, u, false);
        String prodMixtoMV = detMV + " = 0";
        // Derivation by the mixed product [PX, v, u]=0 written as a determinant, followed by the
        // general equation.
        String ec_n_MV = nombreString + "\\equiv " + prodMixto + "\\Rightarrow " + prodMixtoMV + "\\Rightarrow " + Mathview.saltoLin + "\\Rightarrow " + setEcuacGeneralPlano(true, false);
        calculosResultadoSimbolos = calculosSimbolos + " \\Rightarrow " + ec_n_MV;
        // calculosMV shows two methods one after the other: the determinant one and the one
        // through the normal n (ec_n).
        calculosMV = "\\begin{array}{l} \\text{" + AlgebraLineal.metodo_P_V1_V2_Plano + "}" + Mathview.saltoLin + calculosSimbolos
                + " \\Rightarrow " + ec_n_MV + Mathview.saltoLin + "------------" + Mathview.saltoLin + "\\text{" + AlgebraLineal.metodo_P_n_Plano + "}" + Mathview.saltoLin + calculosSimbolos + " \\Rightarrow " + ec_n + " \\end{array} ";
        calculosExpMV = calculosMV;
    }

    Plano(Punto P, Vector v, Vector u, char nombre) throws Exception {
        this(P, v, u, nombre, "");
    }


    /**
     * Plane from the general coefficients. The inputs are copied first so simplificarCoefEcuacion
     * never changes the caller's Racionales; this() runs first and uses up a point letter.
     */
    Plano(Racionales A, Racionales B, Racionales C, Racionales D, char nombre, Context c)
            throws Exception {
        this();
        Racionales A1 = A.copia();
        Racionales B1 = B.copia();
        Racionales C1 = C.copia();
        Racionales D1 = D.copia();
        n = new Vector(A1, B1, C1, "n");
        // n1 keeps the normal as given, before simplification, for the auxiliary plane built
        // below.
        Vector n1 = n.copia();
        if (n.esNulo()) {
            existe = false;
            this.nombre = ' ';
            throw new Exception("Los datos no definen un plano");
        }
        this.A = A1;
        this.B = B1;
        this.C = C1;
        this.D = D1;
        simplificarCoefEcuacion();
        MatricesQ sistEc = new MatricesQ(1, 4);
        sistEc.m[0][0] = n.x;
        sistEc.m[0][1] = n.y;
        sistEc.m[0][2] = n.z;
        // Solving Ax+By+Cz=-D gives a particular point (column 0) and two directions (columns 1
        // and 2) that span the plane.
        sistEc.m[0][3] = Racionales.opuesto(D1);
        SistemaQ s = new SistemaQ(sistEc);
        MatricesQ resuelto = s.resolver(c);
        // The point takes a letter from the shared counter and is then renamed 'R' two lines on.
        this.P = new Punto(resuelto.m[0][0], resuelto.m[1][0], resuelto.m[2][0], nombrePuntoPlano());
        this.V1 = new Vector(resuelto.m[0][1], resuelto.m[1][1], resuelto.m[2][1], 'v');
        this.V2 = new Vector(resuelto.m[0][2], resuelto.m[1][2], resuelto.m[2][2], 'w');
        this.n.simplificaVector();
        existe = true;
        this.nombre = nombre;
        nombreString = Mathview.pasaLetrasGriegasALatex(nombre + "");
        n.nombreStringVector = " \\vec n_{" + nombreString + "}";
        this.P.nombre = 'R';
        calculosResultadoSimbolos = nombreString;
        calculosSimbolos = "";
        // Built only to print its general equation in the text; it runs its own solve of the same
        // equation.
        Plano m = new Plano(P, n1, ' ', c);
        String ec = nombreString + " \\equiv " + m.setEcuacGeneralPlano() + " \\Rightarrow"
                + setEcuacParametricaPlano(true, false);
        calculosResultado = ec;
        calculosMV = ec;
        calculosExpMV = ec;
    }

    Plano(Racionales A, Racionales B, Racionales C, Racionales D
            , Context c) throws Exception {
        this(A, B, C, D, ' ', c);
    }


    /**
     * Plane containing line r and perpendicular to plane p: through r's point, normal equal to the
     * product of r.d and p.n. If r.d is parallel to p.n that product is null and the chained
     * constructor throws.
     */
    Plano(Recta r, Plano p, char nombre, Context c) throws Exception {
        this(r.P, Vector.pVectorial(r.d, p.n, "n"), nombre, c);
        calculosSimbolos = calculosResultadoSimbolos + nombreString
                + " \\equiv  \\left\\{ \\begin{array}{l}  \\supset " + r.nombre + Mathview.saltoLin + " \\perp " + p.nombreString + Mathview.saltoLin +
                " \\end{array} \\right. \\Rightarrow  \\left\\{ \\begin{array}{l}  \\supset " + r.P.nombre +
                r.P.setPunto() + " \\in " + r.nombre + Mathview.saltoLin + n.nombreStringVector + " \\left\\{ \\begin{array}{l}  \\perp "
                + r.d.nombreStringVector + Mathview.saltoLin + " \\perp " + p.n.nombreStringVector + " \\end{array} \\right.  \\Rightarrow "
                + n.nombreStringVector + " = " + this.n.calculosExpMV + " \\end{array} \\right.";
        calculosExpMV = " \\begin{array}{l} " + calculosSimbolos + " \\Rightarrow " + Mathview.saltoLin + " \\Rightarrow "
                + nombreString + " \\equiv "
                + calculosResultado + " \\end{array}";
        calculosMV = calculosExpMV;
    }

    /**
     * Same plane without a name, built through the plain point-normal constructor, so the calculos
     * text is only that constructor's derivation.
     */
    Plano(Recta r, Plano p, Context c) throws Exception {
        this(r.P, Vector.pVectorial(r.d, p.n), c);
    }

    /**
     * As with the string-named bisector constructor, the name reaches only nombreString and the
     * normal's label, not the text built earlier.
     */
    Plano(Recta r, Plano p, String nombre, Context c) throws Exception {
        this(r, p, ' ', c);
        this.nombreString = nombre;
        n.nombreStringVector = " \\vec n_{" + this.nombreString + "}";
    }

    Plano(Recta r, Recta s) throws Exception {
        this(r, s, ' ');
    }


    /**
     * Plane containing two lines, chosen from their relative position: secant lines give normal
     * r.d×s.d, parallel lines give normal (r.P→s.P)×r.d, and any other position throws. Both
     * branches use r's point as P.
     */
    Plano(Recta r, Recta s, char nombre) throws Exception {
        this.nombre = nombre;
        nombreString = Mathview.pasaLetrasGriegasALatex(nombre + "");
        PosicionRelativa pr = new PosicionRelativa(r, s);
        // Secant case: V1 and V2 are rebuilt from the lines' direction components.
        if (pr.seCortanEnUnPunto) {
            n = Vector.pVectorial(r.d, s.d);
            n.simplificaVector();
            A = n.x;
            B = n.y;
            C = n.z;
            P = r.P.copia();
            D = Racionales.opuesto(Vector.pEscalar(n, Vector.vectorPosicion(P)));
            simplificarCoefEcuacion();
            V1 = new Vector(r.d.x, r.d.y, r.d.z, 'v');
            V2 = new Vector(s.d.x, s.d.y, s.d.z, 'w');
            V1.simplificaVector();
            V2.simplificaVector();
            existe = true;
            n.nombre = 'n';
            n.nombreStringVector = " \\vec n_{" + nombreString + "}";
            calculosResultadoSimbolos = nombreString;
            calculosSimbolos = nombreString + " \\equiv  \\left\\{ \\begin{array}{l} \\supset " +
                    r.nombre + Mathview.saltoLin + " \\supset " + s.nombre +
                    Mathview.saltoLin + r.nombre + " , \\, " +
                    s.nombre + " \\, " + AlgebraLineal.secantes + " \\end{array} \\right.";
            calculosMV = nombreString + " \\equiv  \\left\\{ \\begin{array}{l} \\supset " +
                    r.P.nombre + r.P.setPunto() + " \\in " + r.nombre
                    + Mathview.saltoLin + this.n.nombreStringVector + " \\parallel " + this.n.calculosResultadoSimbolos
                    + " = " + this.n.calculosResultado
                    + " \\end{array} \\right. \\Rightarrow " + setEcuacGeneralPlano(true, false);
            calculosResultado = calculosMV;
            calculosExpMV = calculosSimbolos + " \\Rightarrow " + calculosMV;

        } else {
            if (pr.sonParalelas) {
                // For parallel lines r.d and s.d give no normal, so the vector joining a point of
                // each line supplies the second direction.
                Vector w = Vector.vectorAB(r.P, s.P);
                n = Vector.pVectorial(w, r.d);
                A = n.x;
                B = n.y;
                C = n.z;
                P = r.P.copia();
                D = Racionales.opuesto(Vector.pEscalar(n, Vector.vectorPosicion(P)));
                simplificarCoefEcuacion();
                V1 = w;
                V1.simplificaVector();
                V2 = r.d.copia();
                V2.simplificaVector();
                existe = true;
                n.nombre = 'n';
                n.nombreStringVector = " \\vec n_{" + nombreString + "}";
                calculosResultadoSimbolos = nombreString;
                calculosSimbolos = nombreString + " \\equiv  \\left\\{ \\begin{array}{l} \\supset " +
                        r.nombre + Mathview.saltoLin + " \\supset " + s.nombre +
                        Mathview.saltoLin + r.nombre +
                        " \\parallel " + s.nombre + " \\end{array} \\right.";
                calculosMV = nombreString + " \\equiv  \\left\\{ \\begin{array}{l} \\supset " +
                        r.P.nombre + r.P.setPunto() + " \\in " + r.nombre
                        + Mathview.saltoLin + " \\supset " + s.P.nombre + s.P.setPunto() + " \\in " + s.nombre
                        + Mathview.saltoLin + this.n.nombreStringVector + " \\parallel " + this.n.calculosResultadoSimbolos
                        + " = " + this.n.calculosResultado
                        + " \\end{array} \\right. \\Rightarrow " + setEcuacGeneralPlano(true, false);
                calculosResultado = calculosMV;
                calculosExpMV = calculosSimbolos + " \\Rightarrow " + calculosMV;
            } else {
                // Neither secant nor parallel: no plane contains both lines.
                existe = false;
                this.nombre = ' ';
                throw new Exception("Los datos no definen un plano");
            }
        }
    }

    /**
     * Plane through P parallel to lines r and s, using r.d and s.d as directions. The placeholder
     * plane is built only to get nombreString for the heading and uses up one point letter.
     */
    public static Plano contiene_P_paral_r_s(Punto P, Recta r, Recta s, char nombre
    ) throws Exception {
        Plano pi = new Plano(nombre);
        String calculos = pi.nombreString + "\\equiv  \\left\\{ " +
                "\\begin{array}{l}  " +
                "\\supset " + P.nombre + Mathview.saltoLin + " \\parallel " + r.nombre + Mathview.saltoLin +
                " \\parallel " + s.nombre + " \\end{array} \\right.";
        return new Plano(P, r.d, s.d, nombre, calculos);
    }

    /**
     * Plane through P parallel to q: reuses q's normal, then puts a heading in front of the
     * point-normal derivation.
     */
    public static Plano contiene_P_paralelo_Pi(Punto P, Plano q, char nombre
            , Context c) throws Exception {
        Plano p = new Plano(P, q.n, nombre, c);
        String calculos = p.nombreString + " \\equiv  \\left\\{ \\begin{array}{l}  \\supset "
                + P.nombre + Mathview.saltoLin + " \\parallel " + q.nombreString + " \\end{array} \\right. ";
        calculos = calculos + " \\Rightarrow " + p.calculosExpMV;
        p.calculosExpMV = calculos;
        p.calculosMV = calculos;
        return p;
    }

    public static Plano contiene_P_paralelo_Pi(Punto P, Plano q, Context c) throws Exception {
        return contiene_P_paralelo_Pi(P, q, ' ', c);
    }


    /**
     * Plane containing r and parallel to s: through r's point, normal from r.d and s.d. If that
     * product is null the chained constructor throws. All display strings are rewritten after
     * construction.
     */
    public static Plano contiene_r_Paralelo_s(Recta r, Recta s, char nombre, Context c) throws Exception {
        Plano pi = new Plano(r.P, Vector.pVectorial(r.d, s.d), nombre, c);
        pi.calculosResultadoSimbolos = pi.nombreString + " \\equiv  \\left\\{ \\begin{array}{l}  \\supset "
                + r.nombre + Mathview.saltoLin + " \\parallel " + s.nombre +
                " \\end{array} \\right.  \\Rightarrow " + pi.nombreString +
                " \\equiv  \\left\\{ \\begin{array}{l}  \\supset " + r.P.nombre + r.P.setPunto()
                + " \\in " + r.nombre + Mathview.saltoLin
                + pi.n.nombreStringVector + " = " + pi.n.calculosResultadoSimbolos + " \\end{array} \\right.";
        pi.calculosResultado = pi.n.nombreStringVector + " \\parallel " + pi.n.calculosExpMV;
        pi.calculosExpMV = " \\begin{array}{l} " + pi.calculosResultadoSimbolos + Mathview.saltoLin
                + pi.calculosResultado + Mathview.saltoLin
                + pi.nombreString + " \\equiv  \\left\\{ \\begin{array}{l}  \\supset " + r.P.nombre + r.P.setPunto() + Mathview.saltoLin +
                " \\perp " + pi.n.nombreStringVector + " = " + pi.n.setVector() + " \\end{array} \\right.  \\Rightarrow "
                + pi.setEcuacGeneralPlano(true, false) + " \\end{array} ";
        pi.calculosMV = pi.calculosExpMV;
        return pi;
    }


    /**
     * Plane containing both lines, with the relative-position derivation placed first in the text.
     * When r's point has non-integer coordinates the two lines swap roles so s's point is the one
     * shown; s's point is not checked.
     */
    public static Plano contiene_r_s(Recta r, Recta s, char nombre) throws Exception {
        Recta r1 = r;
        Recta s1 = s;
        PosicionRelativa pos_r_s = new PosicionRelativa(r, s);
        Plano pi1;
        if (pos_r_s.seCortanEnUnPunto) {
            if (!r.P.coordenadasEnteras()) {
                Recta aux = s1;
                s1 = r1;
                r1 = aux;
            }
            // Secant lines: point of r1 and the two directions.
            pi1 = new Plano(r1.P, r1.d, s1.d, nombre);
            String calculos = pi1.nombreString + "\\equiv  \\left\\{ \\begin{array}{l} \\supset "
                    + r1.nombre + Mathview.saltoLin + " \\supset " + s1.nombre + Mathview.saltoLin
                    + r1.nombre + " , \\, " + s1.nombre
                    + " \\, " + AlgebraLineal.secantes + " \\end{array} \\right.";
            calculos += "\\Rightarrow " + pi1.nombreString + "\\equiv  \\left\\{ \\begin{array}{l} \\supset "
                    + r1.P.nombre + r1.P.setPunto() + " \\in " + r1.nombre + Mathview.saltoLin
                    + " \\parallel " + r1.nombre + Mathview.saltoLin
                    + " \\parallel " + s1.nombre + " \\end{array} \\right.";
            pi1.calculosExpMV = " \\begin{array}{l}" + pos_r_s.calculosExpMV + Mathview.saltoLin
                    + "-----------" + Mathview.saltoLin + calculos
                    + "\\Rightarrow " + Mathview.saltoLin + "-----------" + Mathview.saltoLin + pi1.calculosExpMV + " \\end{array} ";
        } else {
            if (pos_r_s.sonParalelas) {
                if (!r.P.coordenadasEnteras()) {
                    Recta aux = s1;
                    s1 = r1;
                    r1 = aux;
                }
                // Parallel lines: the joining vector replaces the second direction, which would
                // repeat r1.d.
                Vector v = Vector.vectorAB(r1.P, s1.P);
                pi1 = new Plano(r1.P, r1.d, v, nombre);
                String calculos = pi1.nombreString + "\\equiv  \\left\\{ \\begin{array}{l} \\supset "
                        + r1.nombre + Mathview.saltoLin + " \\supset " + s1.nombre + Mathview.saltoLin
                        + r1.nombre + " \\parallel " + s1.nombre + " \\end{array} \\right.";
                calculos += "\\Rightarrow " + pi1.nombreString + "\\equiv  \\left\\{ \\begin{array}{l} \\supset "
                        + r1.P.nombre + r1.P.setPunto() + " \\in " + r1.nombre + Mathview.saltoLin
                        + " \\supset " + s1.P.nombre + s1.P.setPunto() + " \\in " + s1.nombre + Mathview.saltoLin + " \\parallel " + r1.d.nombreStringVector + " \\end{array} \\right.";
                calculos += "\\Rightarrow " + pi1.nombreString + "\\equiv  \\left\\{ \\begin{array}{l} \\supset "
                        + r1.P.nombre + r1.P.setPunto() + " \\in " + r1.nombre + Mathview.saltoLin
                        + " \\parallel " + r1.d.nombreStringVector + Mathview.saltoLin
                        + " \\parallel " + v.nombreStringVector + v.setVector() + " \\end{array} \\right.";
                pi1.calculosExpMV = " \\begin{array}{l}" + pos_r_s.calculosExpMV + Mathview.saltoLin
                        + "-----------" + Mathview.saltoLin + calculos
                        + "\\Rightarrow " + Mathview.saltoLin + "-----------" + Mathview.saltoLin + pi1.calculosExpMV + " \\end{array} ";
            } else {
                // Lines that neither cut nor are parallel: no plane holds both.
                throw new Exception("Los datos no definen un plano");
            }
        }
        return pi1;
    }

    // Nombres consecutivos de punto a partir de 'R' (82)
    private char nombrePuntoPlano() {
        // nPlanos is static and only ever incremented, so each call takes the next letter for the
        // whole process: the first call gives 'R', the fourth 'U'. After 'Z' the letters start
        // again at 'R'. Every path through Plano(char) uses one up, including copia() and this().
        return (char) (82 + (nPlanos++ % 9));
    }

    /**
     * Normalizes A..D in place: brought to a common denominator, then only the numerators are
     * kept, which is the same equation. E.g. -2/3, 4/3, 0, -2 become -2, 4, 0, -6, then -1, 2, 0,
     * -3 after dividing by the mcd, then 1, -2, 0, 3 after the sign flip: x-2y+3=0.
     */
    private void simplificarCoefEcuacion() {
        Racionales.reducirComunDenominador(A, B, C, D);
        // Fresh objects, so the Racionales shared with n or with a caller are not changed by the
        // division and sign steps below.
        A = new Racionales(A.num);
        B = new Racionales(B.num);
        C = new Racionales(C.num);
        D = new Racionales(D.num);
        long mCD = Racionales.mcd(A.num, B.num, C.num, D.num);
        if (mCD != 1) {
            A.num = A.num / mCD;
            B.num = B.num / mCD;
            C.num = C.num / mCD;
            D.num = D.num / mCD;
        }
        // Flips all signs so the first nonzero of A, B, C is positive; with A zero B decides, with
        // A and B zero C decides.
        if (A.num < 0) {
            A.num = A.num * (-1);
            B.num = B.num * (-1);
            C.num = C.num * (-1);
            D.num = D.num * (-1);
        } else {
            if (A.esNulo()) {
                if (B.num < 0) {
                    B.num = B.num * (-1);
                    C.num = C.num * (-1);
                    D.num = D.num * (-1);
                } else {
                    if (B.esNulo()) {
                        if (C.num < 0) {
                            C.num = C.num * (-1);
                            D.num = D.num * (-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Orders planes by the name char alone; an argument that is not a Plano raises
     * ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object otro) {
        int resultado;
        char x = ((Plano) otro).nombre;
        if (nombre > x) {
            resultado = 1;
        } else if (nombre < x) {
            resultado = -1;
        } else {
            resultado = 0;
        }
        return resultado;
    }

    @Override
    public Plano clone() {
        return this.copia();
    }

    /**
     * Deep copy of every part. Plano() first builds placeholder parts, which are then replaced,
     * and it uses up one point letter. The strings are shared, which is fine because Java strings
     * are immutable.
     */
    public Plano copia() {
        Plano r = new Plano();
        r.nombre = this.nombre;
        r.nombreString = this.nombreString;
        r.calculosResultadoSimbolos = this.calculosResultadoSimbolos;
        r.calculosSimbolos = this.calculosSimbolos;
        r.calculosNumeros = this.calculosNumeros;
        r.calculosResultado = this.calculosResultado;
        r.calculosMV = this.calculosMV;
        r.calculosExpMV = this.calculosExpMV;
        r.numero = this.numero;
        r.P = this.P.copia();
        r.V1 = this.V1.copia();
        r.V2 = this.V2.copia();
        r.n = this.n.copia();
        r.A = this.A.copia();
        r.B = this.B.copia();
        r.C = this.C.copia();
        r.D = this.D.copia();
        r.existe = this.existe;
        return r;
    }

    /**
     * Two planes are equal when their names match, whatever their coefficients.
     */
    @Override
    public boolean equals(Object p) {
        return (p instanceof Plano) &&
                nombre == ((Plano) p).nombre;
    }

    /**
     * Compares only the three normal coefficients; since they are normalized, scaled normals such
     * as (2,4,6) and (1,2,3) both end up as 1, 2, 3.
     */
    public boolean esIdenticoA(Plano p) {
        return A.compareTo(p.A) == 0 && B.compareTo(p.B) == 0 && C.compareTo(p.C) == 0;
    }

    public String setEcuacGeneralPlano() {
        return setEcuacGeneralPlano(false, false);
    }

    /**
     * Prints the general equation; c adds the name prefix and modoDisplay wraps it in $$. Each
     * zero coefficient becomes \quad to keep terms aligned, and a coefficient of magnitude 1
     * prints no number.
     */
    public String setEcuacGeneralPlano(boolean c, boolean modoDisplay) {
        // Normalizes the coefficients first, so this call changes A..D.
        simplificarCoefEcuacion();
        int signoBa = 0;
        int signoB = 0;
        int signoC = 0;
        int signoD = 0;
        // The sign characters are kept as int and cast back to char when appended.
        signoBa = (A.num < 0) ? '-' : '+';
        signoB = (B.num < 0) ? '-' : '+';
        signoC = (C.num < 0) ? '-' : '+';
        signoD = (D.num < 0) ? '-' : '+';
        String prefijo = "";
        if (c == true) {
            prefijo = nombreString + "\\;\\equiv\\;";
        }
        String texto = "";
        if (!A.esNulo()) {
            String A_texto = "";
            // Only a minus is written for the x term, so a positive leading term has no sign.
            if (signoBa == '-') {
                A_texto = A_texto + (char) signoBa;
            }
            if (!A.valorAbsoluto().esLaUnidad()) {
                A_texto = A_texto + A.valorAbsoluto().toStringMathView(true);
            }
            A_texto = A_texto + "x";
            texto = texto + A_texto;
        } else {
            texto = texto + "" + "\\quad";
        }
        if (!B.esNulo()) {
            String signo = "";
            // The sign is always written before the y, z and constant terms; a leading one after
            // \quad's is handled by the regex below.
            signo = texto + (char) signoB;
            String Bb_texto = "";
            if (!B.valorAbsoluto().esLaUnidad()) {
                Bb_texto = B.valorAbsoluto().toStringMathView(true);
            }
            Bb_texto = signo + Bb_texto + "y";
            texto = Bb_texto;
        } else {
            texto = texto + "\\quad";
        }
        if (!C.esNulo()) {
            String signo = "";
            signo = texto + (char) signoC;
            String Cc_texto = "";
            if (!C.valorAbsoluto().esLaUnidad()) {
                Cc_texto = C.valorAbsoluto().toStringMathView(true);
            }
            Cc_texto = signo + Cc_texto + "z";
            texto = Cc_texto;
        } else {
            texto = texto + "\\quad";
        }
        if (!D.esNulo()) {
            String sign = "";
            sign = texto + (char) signoD;
            sign = sign + D.valorAbsoluto().toStringMathView(true);
            texto = sign;
        } else {
            texto = texto + "\\quad";
        }
        if (texto.charAt(0) == '+') {
            texto = texto.substring(1);
        }
        // Turns a run of leading \quad's followed by '+' into those \quad's plus a space. E.g.
        // A=0, B=1, C=-2, D=3 builds "\quad+y-2z+3", which becomes "\quad y-2z+3=0".
        texto = texto.replaceFirst("^((\\\\quad)+)\\+", "$1 ");
        texto = prefijo + texto + "=0";
        if (modoDisplay) {
            texto = "$$" + texto + "$$";
        }
        return texto;
    }

    /**
     * Prints x=Px+aλ+bμ and the matching y and z rows in a four-column alignedat, from P, V1 and
     * V2. Zero terms are left out along with their signs, unit coefficients print no number, and a
     * row with all three terms zero prints 0.
     */
    public String setEcuacParametricaPlano(boolean c, boolean modoDisplay) {
        String signoBaX = "";
        String signoBbY = "";
        String signoBc_xZ = "-";
        signoBaX = (P.x.num >= 0) ? "" : "-";
        signoBbY = (P.y.num >= 0) ? "" : "-";
        signoBc_xZ = (P.z.num >= 0) ? "" : "-";
        String signolambdaV1X = "";
        String signolambdaV1Y = "";
        String signolambdaV1Z = "";
        String signoMuV2X = "";
        String signoMuV2Y = "";
        String signoMuV2Z = "-";
        // The λ sign is '+' only when a P term comes before it; the μ sign is '+' unless both the
        // P and λ terms of that row are zero.
        signolambdaV1X = (V1.x.num >= 0) ? ((!P.x.esNulo()) ? "+" : "") : "-";
        signolambdaV1Y = (V1.y.num >= 0) ? ((!P.y.esNulo()) ? "+" : "") : "-";
        signolambdaV1Z = (V1.z.num >= 0) ? ((!P.z.esNulo()) ? "+" : "") : "-";
        signoMuV2X = (V2.x.num >= 0) ? ((P.x.esNulo() && V1.x.esNulo()) ? "" : "+") : "-";
        signoMuV2Y = (V2.y.num >= 0) ? ((P.y.esNulo() && V1.y.esNulo()) ? "" : "+") : "-";
        signoMuV2Z = (V2.z.num >= 0) ? ((!P.z.esNulo() || !V1.z.esNulo()) ? "+" : "") : "-";
        String V1x_texto = "";
        String V1y_texto = "";
        String V1z_texto = "";
        String V2x_texto = "";
        String V2y_texto = "";
        String V2z_texto = "";
        String Px_texto = "";
        String Py_texto = "";
        String Pz_texto = "";
        String lambdaX_texto = "";
        String lambdaY_texto = "";
        String lambdaZ_texto = "";
        String muX_texto = "";
        String muY_texto = "";
        String muZ_texto = "";
        V1x_texto = (V1.x.valorAbsoluto().esLaUnidad()) ? "" : Mathview.toStringMV(V1.x, false, false);
        V1y_texto = (V1.y.valorAbsoluto().esLaUnidad()) ? "" : Mathview.toStringMV(V1.y, false, false);
        V1z_texto = (V1.z.valorAbsoluto().esLaUnidad()) ? "" : Mathview.toStringMV(V1.z, false, false);
        V2x_texto = (V2.x.valorAbsoluto().esLaUnidad()) ? "" : Mathview.toStringMV(V2.x, false, false);
        V2y_texto = (V2.y.valorAbsoluto().esLaUnidad()) ? "" : Mathview.toStringMV(V2.y, false, false);
        V2z_texto = (V2.z.valorAbsoluto().esLaUnidad()) ? "" : Mathview.toStringMV(V2.z, false, false);
        Px_texto = Mathview.toStringMV(P.x, false, false);
        Py_texto = Mathview.toStringMV(P.y, false, false);
        Pz_texto = Mathview.toStringMV(P.z, false, false);
        // A zero coordinate of P drops its text and sign, so the row starts with the next term.
        if (P.x.esNulo()) {
            if (signolambdaV1X.equals("+")) {
                signolambdaV1X = "";
            }
            if (V1.x.esNulo()) {
                if (signoMuV2X.equals("+")) {
                    signoBaX = "";
                    signoMuV2X = "";
                    Px_texto = "";
                }
            }
            Px_texto = "";
            signoBaX = "";
        }
        if (P.y.esNulo()) {
            if (signolambdaV1Y.equals("+")) {
                signolambdaV1Y = "";
            }
            if (V1.y.esNulo()) {
                if (signoMuV2Y.equals("+")) {
                    signoBbY = "";
                    signoMuV2Y = "";
                    Py_texto = "";
                }
            }
            Py_texto = "";
            signoBbY = "";
        }
        if (P.z.esNulo()) {
            if (signolambdaV1Z.equals("+")) {
                signolambdaV1Z = "";
            }
            if (V1.z.esNulo()) {
                if (signoMuV2Z.equals("+")) {
                    signoBc_xZ = "";
                    signoMuV2Z = "";
                    Pz_texto = "";
                }
            }
            Pz_texto = "";
            signoBc_xZ = "";
        }
        // A zero V1 component drops the λ term and its sign.
        if (V1.x.esNulo()) {
            lambdaX_texto = "";

            if (P.x.esNulo()) {
                if (signoMuV2X.equals("+")) {
                }
            }
            signolambdaV1X = "";
        } else {
            lambdaX_texto = V1x_texto + "\\lambda";
        }
        if (V1.y.esNulo()) {
            lambdaY_texto = "";

            if (P.y.esNulo()) {
                if (signoMuV2Y.equals("+")) {
                }
            }
            signolambdaV1Y = "";
        } else {
            lambdaY_texto = V1y_texto + "\\lambda";
        }
        if (V1.z.esNulo()) {
            lambdaZ_texto = "";

            if (P.z.esNulo()) {
                if (signoMuV2Z.equals("+")) {
                }
            }
            signolambdaV1Z = "";
        } else {
            lambdaZ_texto = V1z_texto + "\\lambda";
        }
        // With V2's component also zero and nothing else in the row, " 0 " is printed so the row
        // is not empty. E.g. P=(1,0,2), V1=(1,0,3), V2=(0,2,1) gives x=1+λ, y=2μ, z=2+3λ+μ.
        if (V2.x.esNulo()) {
            muX_texto = "";
            signoMuV2X = "";
            if (P.x.esNulo()) {
                if (V1.x.esNulo()) {
                    Px_texto = " 0 ";
                }
            }
        } else {
            muX_texto = V2x_texto + "\\mu";
        }
        if (V2.y.esNulo()) {
            muY_texto = "";
            signoMuV2Y = "";
            if (P.y.esNulo()) {
                if (V1.y.esNulo()) {
                    Py_texto = " 0 ";
                }
            }
        } else {
            muY_texto = V2y_texto + "\\mu";
        }
        if (V2.z.esNulo()) {
            muZ_texto = "";
            signoMuV2Z = "";
            if (P.z.esNulo()) {
                if (V1.z.esNulo()) {
                    Pz_texto = " 0 ";
                }
            }
        } else {
            muZ_texto = V2z_texto + "\\mu";
        }
        String texto = "";
        if (c) {
            texto = "" + nombreString;
            texto = texto + " \\equiv ";

        }
        // Each row has the columns sign, P term, λ sign, λ term, μ sign, μ term, aligned by
        // alignedat.
        String ec = " \\left\\{ " +
                "\\begin{alignedat}{4}" +
                "x \\, & = \\, & " + signoBaX + " & " + Px_texto + "& \\, " + signolambdaV1X + " & " + lambdaX_texto + "& \\, " + signoMuV2X + " & " + muX_texto + Mathview.saltoLin +
                "y \\, & = \\, & " + signoBbY + " & " + Py_texto + "& \\, " + signolambdaV1Y + " & " + lambdaY_texto + "& \\, " + signoMuV2Y + " & " + muY_texto + Mathview.saltoLin +
                "z \\, & = \\, & " + signoBc_xZ + " & " + Pz_texto + "& \\, " + signolambdaV1Z + " & " + lambdaZ_texto + "& \\, " + signoMuV2Z + " & " + muZ_texto +
                " \\end{alignedat}" + " \\right.";
        texto = texto + ec;
        if (modoDisplay) {
            texto = "$$" + texto + "$$";
        }
        return texto;
    }

    /**
     * Text form of the plane is its general equation, so this also normalizes A..D.
     */
    public String toString(boolean c, boolean modoDisplay) {
        return setEcuacGeneralPlano(c, modoDisplay);
    }
}
