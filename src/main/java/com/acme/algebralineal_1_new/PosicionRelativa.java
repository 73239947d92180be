/*
 * Classifies the relative position of geometric objects and builds a LaTeX-style derivation of
 * that result. The cases are planes, lines, points and vectors, in space and in the plane. Each
 * constructor handles one combination. Most build a matrix from coefficients, direction vectors or
 * point-to-point vectors, take its rank through MatricesQ.rango(), and run aplicaGaussJordan so
 * the reduction steps can be shown. The rank, or a direct substitution test, decides which boolean
 * flags are set. Flags a constructor does not touch stay false, and the full explanation ends up
 * in calculosExpMV, built from the Mathview helpers and the AlgebraLineal labels.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;

/**
 * Posición relativa de puntos, rectas y planos (en el plano y en el espacio).
 */
public class PosicionRelativa {
    /**
     * In the plane constructors this holds the system written in braces; in the two-line
     * constructor it holds the matrix rows and base points; in the line/plane case it holds the
     * scalar product test.
     */
    String calculosResultadoSimbolos = "";
    String calculosSimbolos= "";
    String calculosNumeros= "";
    String calculosResultado = "";
    /**
     * Some constructors assign calculosMV and calculosExpMV the same final string; the point and
     * vector constructors fill only calculosExpMV and leave calculosMV empty.
     */
    String calculosMV="";
    String calculosExpMV="";
    /**
     * Set only by the three-plane constructor when the coefficient rank is 3 and the planes meet
     * in one point.
     */
    boolean sCD;
    /**
     * sCI1 marks three planes sharing a line (both ranks 2); sCI2 marks three coincident planes
     * (both ranks 1).
     */
    boolean sCI1, sCI2 ;
    /**
     * Set only in the three-plane inconsistent branch with coefficient rank 2, after testing the
     * cross products of the normals pair by pair.
     */
    boolean sonParalelos12,sonParalelos13,sonParalelos23,seCortan2a2;
    boolean sonParalelos;
    /**
     * Marks an inconsistent three-plane system, whether all normals are parallel or only some
     * pairs are.
     */
    boolean sI;
    boolean sonCoincidentes;
    boolean seCortanEnUnaRecta;
    boolean seCortanEnUnPunto;
    boolean colineales;
    boolean coplanarios;
    boolean seCruzan;
    /**
     * Set by the point/line, point/plane, 2D point/2D line and line/plane constructors; elsewhere
     * it stays false.
     */
    boolean pertenece;
    /**
     * Assigned only when three planes meet in a line; in every other case it stays null.
     */
    Recta i;
    /**
     * Assigned only when three planes meet in a single point.
     */
    Punto I;
    /**
     * seCortan is set only by the 2D line pair; sonParalelas is set by both line pair
     * constructors.
     */
    boolean seCortan, sonParalelas;

    Matrices X;

    // 2 Planos
    PosicionRelativa(Plano p1, Plano p2, Context ctx) throws Exception {
        // Augmented 2x4 matrix A': columns 0 to 2 hold the normal coefficients, and column 3 holds
        // the moved constant.
        MatricesQ A=new MatricesQ(2,4);
        // The last column holds -D, which moves the constant of Ax + By + Cz + D = 0 to the right-hand
        // side. Example: x + 2y - z + 3 = 0 gives the row (1, 2, -1, -3).
        A.m[0][0]=p1.A;A.m[0][1]=p1.B;A.m[0][2]=p1.C;A.m[0][3]=Racionales.opuesto(p1.D);
        A.m[1][0]=p2.A;A.m[1][1]=p2.B;A.m[1][2]=p2.C;A.m[1][3]=Racionales.opuesto(p2.D);

        String pasosMV, MVAp;
        // rango() runs before the reduction, so r_con_T is the rank of the full augmented matrix
        // as entered.
        A.rango();
        int r_con_T=A.rango;
        // The reduction works on A in place and records its steps in pasosGaussMV, so d below
        // copies reduced entries; row operations keep the rank, so d still gives the coefficient
        // rank.
        A.aplicaGaussJordan(true);
        pasosMV=A.pasosGaussMV;
        // The recorded steps go through quitaDolarsMV before being placed inside the larger array
        // expression.
        MVAp=Mathview.quitaDolarsMV(pasosMV);
        // d is the 2x3 coefficient block, and r_sin_T is its rank r(A).
        MatricesQ d=new MatricesQ(2,3);
        for (int i=0; i<2; i++)
            for (int j=0; j<3; j++)
                d.m[i][j]=A.m[i][j];
        d.rango();
        int r_sin_T=d.rango;
        // Free parameters are the 3 unknowns minus the rank. For example, rank 1 gives 2 (a whole
        // plane shared) and rank 2 gives 1 (a line).
        int N_parametros_libres=3-r_con_T;

        // Shows both plane equations stacked in a left brace as the system A'.
        calculosResultadoSimbolos=" A':  \\left\\{ \\begin{array}{l} "+p1.nombreString+ Mathview.saltoLin+p2.nombreString+" \\end{array} \\right.";
        calculosResultado=" A' = "+MVAp+" \\Rightarrow  r(A') = "+A.rango+", \\; r(A)="+r_sin_T;

        // The switch uses the augmented rank. A rank of 0 matches no case, so no flag is set and
        // calculosMV stays empty.
        switch (A.rango)
        {
            // Augmented rank 1 means both rows are proportional, constants included, so the planes
            // are taken as coincident without looking at r_sin_T.
            case 1:
                sonCoincidentes=true;
                calculosMV=" \\begin{array}{l}  \\text{ "+AlgebraLineal.posic_relativa+"} "+
                        Mathview.saltoLin+calculosResultadoSimbolos+
                        " \\Rightarrow "+calculosResultado+
                        Mathview.saltoLin+" r(A') = "+A.rango+" =  r(A)  \\overset{T. Rouche}"+"" +
                        "{\\underset{n-r= "+N_parametros_libres+"}{\\Longrightarrow}}"+p1.nombreString+" \\equiv "+p2.nombreString+" \\end{array}";
                break;
            case 2:
                // Normals are proportional but the constants are not. For example, x+y+z=1 and
                // 2x+2y+2z=5 give r(A)=1 and r(A')=2, so the planes are parallel and distinct.
                if (r_sin_T==1) {
                    sonParalelos=true;
                    calculosMV=" \\begin{array}{l}  \\text{ "+AlgebraLineal.posic_relativa+"} "+
                            Mathview.saltoLin+calculosResultadoSimbolos+
                            " \\Rightarrow "+calculosResultado+
                            Mathview.saltoLin+" r(A') = "+A.rango+" \\neq  r(A) = "+r_sin_T
                            +" \\overset{T. Rouche}{\\Longrightarrow}"+p1.nombreString+" \\parallel "+p2.nombreString+" \\end{array}";
                }
                else {
                    // Both ranks are 2, leaving one free parameter. The line built from the two
                    // planes is named 'i' and kept only locally, so the field i is not set here.
                    seCortanEnUnaRecta=true;
                    Recta r = new Recta(p1, p2, 'i',  ctx);
                    calculosMV=" \\begin{array}{l}  \\text{ "+AlgebraLineal.posic_relativa+"} "+
                            Mathview.saltoLin+calculosResultadoSimbolos+
                            " \\Rightarrow "+calculosResultado+
                            Mathview.saltoLin+" r(A') = "+A.rango+" =  r(A)  \\overset{T. Rouche}{\\underset{n-r= "+
                            N_parametros_libres+"}{\\Longrightarrow}}"+p1.nombreString+" , \\, "+p2.nombreString+AlgebraLineal.secantes+
                            " , \\; "+ r.nombre +" \\equiv "+p1.nombreString+" \\cap "+p2.nombreString+
                            " \\end{array}";
                }
                break;
        }
        // calculosExpMV receives the same text as calculosMV; if no case matched, both are empty.
        calculosExpMV=calculosMV;

    }


    // 3 Planos - Sistemas Lineales
    PosicionRelativa(Plano p1, Plano p2,  Plano p3, Context ctx) throws Exception {
        // A, B and C act as labels for the printed form C ∩ (A ∥ B); P1, P2 and P3 are fresh
        // default planes, used when no identical pair is found.
        Plano A, B, C, P1, P2, P3;
        A=new Plano(); B=new Plano(); C=new Plano(); P1=new Plano(); P2=new Plano(); P3=new Plano();
        // Augmented 3x4 matrix with one plane per row, built with the same -D convention as the
        // two-plane case.
        MatricesQ AA=new MatricesQ(3,4);
        AA.m[0][0]=p1.A;AA.m[0][1]=p1.B;AA.m[0][2]=p1.C;AA.m[0][3]=Racionales.opuesto(p1.D);
        AA.m[1][0]=p2.A;AA.m[1][1]=p2.B;AA.m[1][2]=p2.C;AA.m[1][3]=Racionales.opuesto(p2.D);
        AA.m[2][0]=p3.A;AA.m[2][1]=p3.B;AA.m[2][2]=p3.C;AA.m[2][3]=Racionales.opuesto(p3.D);
        // Clasifica el sistema lineal con el T. de Rouché. Obtiene el punto de corte si el sistema es
        // compatible determinado, o la recta de corte si es compatible indeterminado con rango 2.

        AA.rango();
        AA.aplicaGaussJordan(true);
        // In this constructor r_sin_T takes AA.rango, the rank of the full 3x4 matrix read after
        // the reduction, while r_con_T below is the rank of the 3x3 coefficient block.
        int r_sin_T=AA.rango;
        // The parameter count uses the augmented rank. For example, rank 2 leaves 1 parameter,
        // giving a line of common points.
        int N_parametros_libres=3-r_sin_T;
        String MVAp=Mathview.quitaDolarsMV(AA.pasosGaussMV);
        // Copies the reduced coefficient block, whose rank equals that of the original
        // coefficients.
        MatricesQ d=new MatricesQ(3,3);
        for (int i=0; i<3; i++)
            for (int j=0; j<3; j++)
                d.m[i][j]=AA.m[i][j];
        d.rango();
        int r_con_T=d.rango;

        calculosResultadoSimbolos=" A':  \\left\\{ \\begin{array}{l} "+p1.nombreString+ Mathview.saltoLin+p2.nombreString+Mathview.saltoLin+p3.nombreString+" \\end{array} \\right.";
        calculosResultado=" A' = "+MVAp+" \\Rightarrow  r(A') = "+AA.rango+", \\; r(A)="+r_con_T;

        // The switch uses the coefficient rank; a rank of 0 matches no case and leaves calculosMV
        // empty.
        switch (r_con_T)
        {
            case 1:
                // All normals are proportional. If the augmented rank is also 1, every equation is
                // a multiple of the others, so the three planes coincide with two free parameters.
                if (r_sin_T==1) {
                    sonCoincidentes=true;		sCI2=true;
                    calculosMV=" \\begin{array}{l}  \\text{ "+AlgebraLineal.posic_relativa+"} "+
                            Mathview.saltoLin+calculosResultadoSimbolos+
                            " \\Rightarrow "+calculosResultado+
                            Mathview.saltoLin+" r(A') = "+AA.rango+" =  r(A)  \\overset{T. Rouche}{\\underset{n-r= "+
                            N_parametros_libres+"}{\\Longrightarrow}}"+p1.nombreString+" \\equiv "+p2.nombreString+" \\equiv "+p3.nombreString+
                            " \\end{array}";
                }
                else {
                    // The normals are parallel but the system has no solution. The identical pair
                    // found by esIdenticoA becomes A and B, and the remaining plane becomes C. If
                    // no pair is identical, the default planes supply the printed names.
                    sonParalelos=true;		        sI=true;
                    if 		(p1.esIdenticoA(p2)) {  C=p3;  A=p1;  B=p2; }
                    else if (p1.esIdenticoA(p3)) { C=p2;	A=p1;	B=p3; }
                    else if (p2.esIdenticoA(p3)) { C=p1;	A=p2;	B=p3; }
                    else { C=P1;	A=P2;	B=P3; }
                    calculosMV=" \\begin{array}{l}  \\text{ "+AlgebraLineal.posic_relativa+"} "+
                            Mathview.saltoLin+calculosResultadoSimbolos+
                            " \\Rightarrow "+calculosResultado+
                            Mathview.saltoLin+" r(A') = "+AA.rango+" \\neq  r(A) = "+d.rango
                            +" \\overset{T. Rouche}{\\underset{Incompatible}{\\Longrightarrow}}"+C.nombreString+" \\cap  ( "+ A.nombreString+" \\parallel "+B.nombreString+" ) \\end{array}";
                }
                break;
            case 2:
                // A zero cross product means two normals are parallel. These three products are
                // only used in the inconsistent branch below.
                Vector u1u2=Vector.pVectorial(p1.n, p2.n), u1u3=Vector.pVectorial(p1.n, p3.n), u2u3=Vector.pVectorial(p2.n, p3.n);
                if (r_sin_T==2) // Sistema compatible indeterminado
                {
                    // The solution matrix is read as column 0, a particular point, and column 1, a
                    // direction, giving the line p0 + t·u0.
                    SistemaQ S=new SistemaQ(AA);
                    MatricesQ XX=S.resolver( ctx);
                    seCortanEnUnaRecta=true;	sCI1=true;
                    // The particular point is labelled 'H' and becomes the base point of the
                    // intersection line.
                    Punto p0=new Punto(XX.m[0][0], XX.m[1][0], XX.m[2][0], 'H');
                    Vector u0=new Vector(XX.m[0][1], XX.m[1][1], XX.m[2][1]);
                    this.i=new Recta(p0, u0, 'i',  ctx);

                    calculosMV=" \\begin{array}{l}  \\text{ "+AlgebraLineal.posic_relativa+"} "+
                            Mathview.saltoLin+calculosResultadoSimbolos+
                            " \\Rightarrow "+calculosResultado+
                            Mathview.saltoLin+" r(A') = "+AA.rango+" =  r(A)  \\overset{T. Rouche}{\\underset{n-r= "+
                            N_parametros_libres+"}{\\Longrightarrow}}"+this.i.nombre+" \\equiv "+p1.nombreString+" \\cap "+p2.nombreString+" \\cap "+p3.nombreString+
                            this.i.setEcuacParametricasRecta(false, false)+" \\end{array}";
                }
                else {// Sistema incompatible
                    // Coefficient rank 2 with a larger augmented rank means there is no common
                    // point, yet not all normals are parallel.
                    sI=true;
                    calculosMV=" \\begin{array}{l}  \\text{ "+AlgebraLineal.posic_relativa+"} "+
                            Mathview.saltoLin+calculosResultadoSimbolos+
                            " \\Rightarrow "+calculosResultado+
                            Mathview.saltoLin+" r(A') = "+AA.rango+" \\neq  r(A) = "+d.rango
                            +" \\overset{T. Rouche}{\\underset{Incompatible}{\\Longrightarrow}}";
                    // Asignamos etiquetas a los planos en función de cuáles son // y cuales secantes
                    if (u1u2.esNulo())  { sonParalelos12=true;  C=p3;  A=p1;  B=p2; }
                    else if (u1u3.esNulo())  { sonParalelos13=true;	C=p2;	A=p1;  B=p3; }
                    else if (!u2u3.esNulo()) {
                        // No pair of normals is parallel, so each pair of planes meets in its own
                        // line; the default planes fill the labels, which are not printed.
                        seCortan2a2=true; C=P1;  A=P2;  B=P3;
                    }
                    else        { sonParalelos23=true;	C=p1;	A=p2;	B=p3; }

                    // This is true only in the seCortan2a2 branch, so the text lists the three
                    // pairwise intersections.
                    if (!sonParalelos12 && !sonParalelos13 && !sonParalelos23)
                        calculosMV+=p1.nombreString+" \\cap "+p2.nombreString
                                +", \\; "+p1.nombreString+" \\cap "+p3.nombreString
                                +", \\; "+p2.nombreString+" \\cap "+p3.nombreString
                                +" \\end{array}";
                    else
                        calculosMV+=C.nombreString+" \\cap  ( "+ A.nombreString+" \\parallel "+B.nombreString+" ) \\end{array}";
                }
                break;

            case 3: // Si r_con_T es 3, la mrz 3x3 es inv y los 3 planos se cortan en un punto.
                sCD=true;	seCortanEnUnPunto=true;
                // With an invertible coefficient block the solution is unique, and column 0 of XX
                // holds its coordinates.
                SistemaQ S=new SistemaQ(AA);
                MatricesQ XX=S.resolver(ctx);
                I=new Punto(XX.m[0][0], XX.m[1][0], XX.m[2][0], 'I');
                calculosMV=" \\begin{array}{l}  \\text{ "+AlgebraLineal.posic_relativa+"} "+
                        Mathview.saltoLin+calculosResultadoSimbolos+
                        " \\Rightarrow "+calculosResultado+
                        Mathview.saltoLin+" r(A') = "+AA.rango+" =  r(A)  \\overset{T. Rouche}{\\underset{n-r= "+
                        N_parametros_libres+"}{\\Longrightarrow}}"+I.nombre+" \\equiv "+p1.nombreString+" \\cap "+p2.nombreString+" \\cap "+p3.nombreString+" = "+
                        I.setPunto()+" \\end{array}";
                break;
        }
        calculosExpMV=calculosMV;
    }

    // 3 vectores
    PosicionRelativa(Punto p1, Punto p2, Punto p3, Punto p4)
    { // Casos: todos los puntos iguales, colineales, coplanarios o no coplanarios
        // Each text field is reset; this constructor fills only calculosExpMV at the end.
        calculosResultadoSimbolos = "";
        calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";
        // The three vectors all start at p1, so the rank of their matrix measures how many
        // independent directions the four points span.
        Vector P1P2 = Vector.vectorAB(p1, p2);
        Vector P1P3 = Vector.vectorAB(p1, p3);
        Vector P1P4 = Vector.vectorAB(p1, p4);
        // Rows are P1P2, P1P3 and P1P4. Rank 1 means collinear points, rank 2 means coplanar
        // points, and rank 3 means the points span space.
        MatricesQ m = new MatricesQ(3, 3);
        m.m[0][0] = P1P2.x;
        m.m[0][1] = P1P2.y;
        m.m[0][2] = P1P2.z;
        m.m[1][0] = P1P3.x;
        m.m[1][1] = P1P3.y;
        m.m[1][2] = P1P3.z;
        m.m[2][0] = P1P4.x;
        m.m[2][1] = P1P4.y;
        m.m[2][2] = P1P4.z;
        m.rango();
        // An exception from the reduction is only printed, so construction continues and the rank
        // already taken from rango() still decides the flags.
        try {
            m.aplicaGaussJordan(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal points are checked first with equals. If they are not all equal, a rank of 0
        // matches no case and leaves every flag false.
        if (p1.equals(p2) && p1.equals(p3) && p1.equals(p4))
            sonCoincidentes = true;
        else
            switch (m.rango) {
                // For example, (0,0,0), (1,1,1), (2,2,2) and (3,3,3) give rows that are all
                // multiples of (1,1,1), so the rank is 1.
                case 1: colineales = true;
                    break;
                case 2: coplanarios = true;    // Son COPLANARIOS, pero no colineales.
                    break;
                // Rank 3 means the four points are not coplanar; coplanarios keeps its default
                // false.
                case 3: coplanarios = false;
                    break;
            }

        // The text shows each vector as symbol, formula and value, then the reduction and r(M);
        // the flags themselves are not printed.
        calculosExpMV=" \\begin{array}{l} " + "\\text{ " + AlgebraLineal.posic_relativa + "} " + Mathview.saltoLin +
                " M : \\left\\{ \\begin{array}{l} "  + P1P2.calculosResultadoSimbolos + " = " + P1P2.calculosSimbolos
                + " = " + P1P2.calculosResultado + Mathview.saltoLin
                + P1P3.calculosResultadoSimbolos + " = " + P1P3.calculosSimbolos + " = " + P1P3.calculosResultado + Mathview.saltoLin
                + P1P4.calculosResultadoSimbolos + " = " + P1P4.calculosSimbolos + " = " + P1P4.calculosResultado + " \\end{array} \\right."
                + Mathview.saltoLin +
                " M = " + Mathview.quitaDolarsMV(m.pasosGaussMV) + " \\Rightarrow r(M) = " + m.rango
                + " \\end{array}";

    }


    // 2 vectores
    PosicionRelativa(Punto p1, Punto p2, Punto p3) {
        calculosResultadoSimbolos = "";
        calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";
        // Two vectors from p1 give a matrix of rank at most 2.
        Vector P1P2 = Vector.vectorAB(p1, p2);
        Vector P1P3 = Vector.vectorAB(p1, p3);

        MatricesQ m = new MatricesQ(2, 3);
        m.m[0][0] = P1P2.x;
        m.m[0][1] = P1P2.y;
        m.m[0][2] = P1P2.z;
        m.m[1][0] = P1P3.x;
        m.m[1][1] = P1P3.y;
        m.m[1][2] = P1P3.z;
        m.rango();
        // Any exception is swallowed, and the rank from rango() alone drives the flags.
        try {
            m.aplicaGaussJordan(false);
        } catch (Exception e) {
            e.getMessage();
        }
        // For example, (1,0,0), (2,0,0) and (3,0,0) give rows (1,0,0) and (2,0,0) with rank 1, so
        // the points are collinear. Rank 2 means the points are not collinear, and they still lie
        // in one plane.
        switch (m.rango) {
            case 2:
                sonCoincidentes = false;
                colineales = false;
                coplanarios = true;
                break;
            case 1:
                sonCoincidentes = false;
                colineales = true;
                coplanarios = true;
                break;
            // Rank 0 means both vectors are zero, that is, all three points coincide.
            default:
                sonCoincidentes = true;
        }
        calculosExpMV = " \\begin{array}{l} " + "\\text{ " + AlgebraLineal.posic_relativa + "} " + Mathview.saltoLin +
                " M : \\left\\{ \\begin{array}{l} " + P1P2.calculosResultadoSimbolos + " = " + P1P2.calculosSimbolos
                + " = " + P1P2.calculosResultado + Mathview.saltoLin
                + P1P3.calculosResultadoSimbolos + " = " + P1P3.calculosSimbolos + " = " + P1P3.calculosResultado
                + " \\end{array} \\right." + Mathview.saltoLin +
                " M = " + Mathview.quitaDolarsMV(m.pasosGaussMV) + " \\Rightarrow r(M) = " + m.rango
                + " \\end{array}";

    }

    // Punto / Recta
    PosicionRelativa(Punto p, Recta r)
    {
        calculosResultadoSimbolos = "";
        calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";
        // i becomes 1 only if the direction vector has a nonzero component; with a zero direction
        // pertenece stays false.
        int i=0;
        Punto p1=new Punto();
        Racionales coeficiente;
        // The parameter t comes from the first nonzero direction component, then the other
        // coordinates are rebuilt and compared. For example, P=(1,0,0), d=(2,1,0) and p=(5,2,0)
        // give t=(5-1)/2=2, y=0+2·1=2 and z=0, which equals p, so the point belongs.
        if (!r.d.x.esNulo()) {
            coeficiente=Racionales.division(Racionales.resta(p.x, r.P.x),r.d.x);
            p1.x=p.x.copia();
            p1.y=Racionales.suma(r.P.y, Racionales.producto(coeficiente, r.d.y));
            p1.z=Racionales.suma(r.P.z, Racionales.producto(coeficiente, r.d.z));
            i=1; }
        else
        if (!r.d.y.esNulo()) {
            coeficiente=Racionales.division(Racionales.resta(p.y, r.P.y),r.d.y);
            p1.y=p.y.copia();
            p1.x=Racionales.suma(r.P.x, Racionales.producto(coeficiente, r.d.x));
            p1.z=Racionales.suma(r.P.z, Racionales.producto(coeficiente, r.d.z));
            i=1; }
        else
        if (!r.d.z.esNulo()) {
            coeficiente=Racionales.division(Racionales.resta(p.z, r.P.z),r.d.z);
            p1.z=p.z.copia();
            p1.x=Racionales.suma(r.P.x, Racionales.producto(coeficiente, r.d.x));
            p1.y=Racionales.suma(r.P.y, Racionales.producto(coeficiente, r.d.y));
            i=1; }
        pertenece=i!=0 && p1.x.esIgual(p.x) && p1.y.esIgual(p.y) && p1.z.esIgual(p.z);

        // When the point and the line's base point share a name, r.P is replaced by a renamed copy
        // on the line object passed in, so the caller's line keeps the new label.
        if (p.nombre==r.P.nombre) { r.P=r.P.copia(); r.P.nombre++; }
        Vector P_P0 = Vector.vectorAB(r.P, p);
        // Rows are the vector from the base point to p and the direction. Rank 1 matches a point
        // on the line, but the rank only appears in the text; pertenece comes from the test above.
        MatricesQ m = new MatricesQ(2, 3);
        m.m[0][0] = P_P0.x.copia();		m.m[0][1] = P_P0.y.copia();		m.m[0][2] = P_P0.z.copia();
        m.m[1][0] = r.d.x.copia();       m.m[1][1] = r.d.y.copia();       m.m[1][2] = r.d.z.copia();
        m.rango();
        try {
            m.aplicaGaussJordan(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        calculosExpMV=" \\begin{array}{l} " + "\\text{ " + AlgebraLineal.posic_relativa + "} " + Mathview.saltoLin +
                r.P.nombre + " \\in " + r.nombre + " \\Rightarrow " + r.P.setPunto(true, false)
                + Mathview.saltoLin +
                " M : \\left\\{ \\begin{array}{l} " + P_P0.calculosResultadoSimbolos + " = " + P_P0.calculosSimbolos
                + " = " + P_P0.calculosResultado + Mathview.saltoLin
                + r.d.setVector(true, false) +
                " \\end{array} \\right." + Mathview.saltoLin +
                " M = " + Mathview.quitaDolarsMV(m.pasosGaussMV) + " \\Rightarrow  r(M) = " + m.rango + " \\end{array}";

    } // punto


    // Punto / Plano
    PosicionRelativa(Punto p, Plano pl)
    {
        calculosResultadoSimbolos = "";
        calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";
        // Substitutes the point into Ax+By+Cz+D. For example, the plane x+y+z-3=0 with p=(1,1,1)
        // gives 1+1+1-3=0, so pertenece is true.
        pertenece=Racionales.suma(Vector.pEscalar(new Vector(pl.A, pl.B, pl.C), Vector.vectorPosicion(p)), pl.D).esNulo();

        // Gives the same renaming as in the point/line case; here it changes pl.P on the plane
        // passed in.
        if (p.nombre==pl.P.nombre) { pl.P=pl.P.copia(); pl.P.nombre++; }
        Vector P_P0 = Vector.vectorAB(pl.P, p);
        // Rows are the vector from the plane's point to p and the two plane vectors. Rank 2 puts p
        // in the plane when V1 and V2 are independent.
        MatricesQ m = new MatricesQ(3, 3);
        m.m[0][0] = P_P0.x.copia();		m.m[0][1] = P_P0.y.copia();		m.m[0][2] = P_P0.z.copia();
        m.m[1][0] = pl.V1.x.copia();      m.m[1][1] = pl.V1.y.copia();      m.m[1][2] = pl.V1.z.copia();
        m.m[2][0] = pl.V2.x.copia();      m.m[2][1] = pl.V2.y.copia();      m.m[2][2] = pl.V2.z.copia();
        m.rango();
        try {
            m.aplicaGaussJordan(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        calculosExpMV=" \\begin{array}{l} " + "\\text{ " + AlgebraLineal.posic_relativa + "} " + Mathview.saltoLin +
                pl.P.nombre + " \\in " + pl.nombre + " \\Rightarrow " + pl.P.setPunto(true, false)
                + Mathview.saltoLin +
                " M : \\left\\{ \\begin{array}{l} " + P_P0.calculosResultadoSimbolos + " = " + P_P0.calculosSimbolos
                + " = " + P_P0.calculosResultado + Mathview.saltoLin
                + pl.V1.nombreStringVector + " \\parallel " + pl.nombreString + " \\Rightarrow " + pl.V1.setVector(true, false)
                + Mathview.saltoLin
                + pl.V2.nombreStringVector + " \\parallel " + pl.nombreString + " \\Rightarrow " + pl.V2.setVector(true, false) +
                " \\end{array} \\right." + Mathview.saltoLin +
                " M = " + Mathview.quitaDolarsMV(m.pasosGaussMV) + " \\Rightarrow  r(M) = " + m.rango + " \\end{array}";

    } // Punto/Plano


    PosicionRelativa(Punto2D p1, Punto2D p2, Punto2D p, Context ctx) // Casos: rango 2, no colineales; rango 1, colineales; rango 0, puntos coincidentes
    {
        calculosResultadoSimbolos = "";
        calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";

        Vector2D P1P2 = Vector2D.vectorAB(p1, p2);
        Vector2D P1P = Vector2D.vectorAB(p1, p);
        // For example, p1=(0,0), p2=(1,2) and p=(2,4) give rows (1,2) and (2,4) with rank 1, so
        // the points are collinear.
        MatricesQ m = new MatricesQ(2, 2);
        m.m[0][0] = P1P2.x;
        m.m[0][1] = P1P2.y;
        m.m[1][0] = P1P.x;
        m.m[1][1] = P1P.y;
        m.rango();
        try {
            m.aplicaGaussJordan(false);
        } catch (Exception e) {
            e.getMessage();
        }
        switch (m.rango) {
            case 2:
                sonCoincidentes = false;
                colineales = false;
                break;
            case 1:
                sonCoincidentes = false;
                colineales = true;
                break;
            // Rank 0 means both vectors are zero, so the three points coincide.
            default:
                sonCoincidentes = true;
        }

        calculosExpMV =" \\begin{array}{l} " + "\\text{ " + AlgebraLineal.posic_relativa + "} " + Mathview.saltoLin +
                " M : \\left\\{ \\begin{array}{l} " + P1P2.calculosResultadoSimbolos + " = " + P1P2.calculosSimbolos
                + " = " + P1P2.calculosResultado + Mathview.saltoLin
                + P1P.calculosResultadoSimbolos + " = " + P1P.calculosSimbolos + " = " + P1P.calculosResultado
                + " \\end{array} \\right." + Mathview.saltoLin +
                " M = " + Mathview.quitaDolarsMV(m.pasosGaussMV) + " \\Rightarrow r(M) = " + m.rango
                + " \\end{array}";


    } // 3 puntos


    PosicionRelativa(Punto2D p1, Recta2D r)
    {
        // Collects the steps that convert a parametric line to its general equation, used only
        // when the line was given in parametric form.
        String pasosCorbatin ="";
        calculosResultadoSimbolos = "";
        calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";
        int i=0;

        Punto2D p = new Punto2D();
        Racionales coeficiente;

        // Uses the same parameter method as in space. For example, P=(0,1), d=(1,2) and p1=(3,7)
        // give t=3 and y=1+2·3=7, so the point lies on the line.
        if (!r.d.x.esNulo()) {
            coeficiente = Racionales.division(Racionales.resta(p1.x, r.P.x), r.d.x);
            p.x = p1.x.copia();
            p.y = Racionales.suma(r.P.y, Racionales.producto(coeficiente, r.d.y));
            i = 1;
        } else
            if (!r.d.y.esNulo()) {
            coeficiente = Racionales.division(Racionales.resta(p1.y, r.P.y), r.d.y);
            p.y = p1.y.copia();
            p.x = Racionales.suma(r.P.x, Racionales.producto(coeficiente, r.d.x));
            i = 1;
        }
        pertenece = i != 0 && p.x.esIgual(p1.x) && p.y.esIgual(p1.y);


        // Unlike the 3D constructors, the renaming works on a copy, so r.P itself is left
        // unchanged.
        Punto2D rP = r.P.copia();
        if (p1.nombre == rP.nombre) rP.nombre++;
        Vector2D P_P0 = Vector2D.vectorAB(rP, p1);
        MatricesQ m = new MatricesQ(2, 2);
        m.m[0][0] = P_P0.x.copia();		m.m[0][1] = P_P0.y.copia();
        m.m[1][0] = r.d.x.copia();       m.m[1][1] = r.d.y.copia();
        m.rango();
        try {
            m.aplicaGaussJordan(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (r.dada_en_parametricas)
        pasosCorbatin+=r.setPasosEcParam_EcGeneral()+Mathview.saltoLin;

        // The substituted expression is shown as = 0 or ≠ 0 according to pertenece, not by
        // evaluating the string.
        String sustP1enERc=Mathview.setSustitucion_p_en_r(p1, r);
        String resultadoSustP1enERc, pertenencia;
        if (pertenece)
        {
            resultadoSustP1enERc=sustP1enERc+ " = "+0;
            pertenencia=p1.nombre+"\\in "+r.nombre;
        }
        else		{
            resultadoSustP1enERc=sustP1enERc+ "\\neq "+0;
            pertenencia=p1.nombre+"\\not \\in "+r.nombre;
        }

        calculosExpMV=" \\begin{array}{l} " + "\\text{ " + AlgebraLineal.posic_relativa + "} " + Mathview.saltoLin +
                pasosCorbatin
                +resultadoSustP1enERc + " \\Rightarrow " + pertenencia
                + " \\end{array}";

    } // Punto2D/Recta2D


    PosicionRelativa(Recta r1, Recta r2) //Rec/Rec
    {
        calculosResultadoSimbolos = "";			calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";
        // Despite its name, P2P1 runs from r1's base point to r2's base point; it tests whether
        // the two points lie along the directions.
        Vector P2P1 = Vector.vectorAB(r1.P, r2.P);
        // Rows are d1, d2 and P1P2. Rank 1 gives coincident lines and rank 3 gives lines that
        // cross, while rank 2 depends on the rank of the directions alone.
        MatricesQ m = new MatricesQ(3, 3);
        m.m[0][0] = r1.d.x.copia();  m.m[0][1] = r1.d.y.copia();  m.m[0][2] = r1.d.z.copia();
        m.m[1][0] = r2.d.x.copia();  m.m[1][1] = r2.d.y.copia();  m.m[1][2] = r2.d.z.copia();
        m.m[2][0] = P2P1.x.copia();  m.m[2][1] = P2P1.y.copia();  m.m[2][2] = P2P1.z.copia();
        m.rango();
        try {
            m.aplicaGaussJordan(false);
        } catch (Exception e) { e.printStackTrace(); }

        calculosResultadoSimbolos=" M  \\left\\{ \\begin{array}{l}  \\supset "+ r1.d.setVector(true, false)+Mathview.saltoLin+
                " \\supset "+ r2.d.setVector(true, false)+Mathview.saltoLin+
                " \\supset "+ P2P1.nombreStringVector+P2P1.calculosResultado+" , \\;  \\left\\{ \\begin{array}{l} "+
                r1.P.nombre+ r1.P.setPunto()+" \\in "+ r1.nombre+" , \\,"+Mathview.saltoLin+
                r2.P.nombre+ r2.P.setPunto()+" \\in "+ r2.nombre+" \\end{array} \\right. " +
                " \\end{array} \\right. ";
        // Rank 0 matches no case, so no flag is set and calculosResultado stays empty.
        switch (m.rango)
        {
            case 1: sonCoincidentes=true;
                calculosResultado="\\begin{array}{l}  M = "+Mathview.quitaDolarsMV(m.pasosGaussMV)+Mathview.saltoLin+
                        "r(M) = "+m.rango+" \\Rightarrow "+r1.d.nombreStringVector+" \\parallel " +
                        r2.d.nombreStringVector+" \\parallel "+ P2P1.nombreStringVector+" \\Rightarrow "+
                        r1.nombre+", \\, "+r2.nombre+" \\, "+AlgebraLineal.coincidentes+" \\end{array} "; break;
            case 2:
                // The directions are placed as columns; this is the same rank as placing them as
                // rows. For example, r1 through (0,0,0) with d=(1,0,0) and r2 through (0,1,0) with
                // d=(1,0,0) give r(M)=2 and r(d)=1, so the lines are parallel.
                MatricesQ d=new MatricesQ(3,2);
                d.m[0][0]=r1.d.x;       d.m[1][0]=r1.d.y;       d.m[2][0]=r1.d.z;
                d.m[0][1]=r2.d.x;       d.m[1][1]=r2.d.y;       d.m[2][1]=r2.d.z;
                d.rango();
                try {
                    d.aplicaGaussJordan(false);
                } catch (Exception e) { e.printStackTrace(); }
                if (d.rango==2) {
                    seCortanEnUnPunto=true;
                    calculosResultado="\\begin{array}{l}  M = "+Mathview.quitaDolarsMV(m.pasosGaussMV)+Mathview.saltoLin+
                            " \\left\\{ \\begin{array}{l} r(M) = "+m.rango+Mathview.saltoLin+ r1.d.nombreStringVector+
                            " \\not \\parallel " + r2.d.nombreStringVector+" \\end{array} \\right. " +
                            " \\Rightarrow "+r1.nombre +", \\, "+r2.nombre+" \\, "+AlgebraLineal.secantes+" \\end{array} ";
                }
                else {
                    sonParalelas=true;
                    calculosResultado="\\begin{array}{l}  M = "+Mathview.quitaDolarsMV(m.pasosGaussMV)+Mathview.saltoLin+
                            " \\left\\{ \\begin{array}{l} r(M) = "+m.rango+Mathview.saltoLin+ r1.d.nombreStringVector+
                            " \\parallel " + r2.d.nombreStringVector+" \\end{array} \\right. " +
                            " \\Rightarrow "+r1.nombre +", \\, "+r2.nombre+" \\, "+AlgebraLineal.paralelas+" \\end{array} "; }
                break;
            case 3: seCruzan=true;
                calculosResultado="\\begin{array}{l}  M = "+Mathview.quitaDolarsMV(m.pasosGaussMV)+Mathview.saltoLin+
                        "r(M) = "+m.rango+" \\Rightarrow "+
                        r1.nombre+", \\, "+r2.nombre+" \\, "+AlgebraLineal.se_cruzan+" \\end{array} "; break;
        }
        // A chained assignment gives calculosMV and calculosExpMV the same text.
        calculosExpMV=calculosMV= " \\begin{array}{l}  \\text{ "+ AlgebraLineal.posic_relativa+"} "+Mathview.saltoLin+
                calculosResultadoSimbolos+Mathview.saltoLin+ calculosResultado+" \\end{array}";
    }



    PosicionRelativa(Recta2D r2D1, Recta2D r2D2) {
        String pasosCorbatin ="";
        calculosResultadoSimbolos = "";
        calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";

        Recta2D r2D = r2D1, s2D = r2D2;
        // The parametric line is placed in r2D when there is one. If neither line is parametric,
        // r2D is r2D2.
        if (!r2D1.dada_en_parametricas) { r2D = r2D2;  s2D = r2D1; }// r2D es la recta en paramétricas, si la hay

        // Conversion steps are added only when both lines are parametric.
        if (r2D.dada_en_parametricas && s2D.dada_en_parametricas)
            pasosCorbatin+=r2D.setPasosEcParam_EcGeneral()+Mathview.saltoLin;

        Vector2D P=Vector2D.vectorAB(r2D.P,s2D.P);
        // Rows are the two directions and the vector between base points. Rank 1 means coincident
        // lines; rank 2 splits into secant or parallel by the rank of the directions.
        MatricesQ m = new MatricesQ(3, 2);
        m.m[0][0] = r2D.d.x.copia();  m.m[0][1] = r2D.d.y.copia();
        m.m[1][0] = s2D.d.x.copia();  m.m[1][1] = s2D.d.y.copia();
        m.m[2][0] = P.x.copia();         m.m[2][1] = P.y.copia();
        m.rango();
        try {
            m.aplicaGaussJordan(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        calculosResultadoSimbolos=	r2D.d.setVector(true, false) + " , \\, " +s2D.d.setVector(true, false) + " , \\, " +
                r2D.P.nombre+ r2D.P.setPunto()+" \\in "+ r2D.nombre+" , \\,"+ s2D.P.nombre+ s2D.P.setPunto()+" \\in "+ s2D.nombre;
        switch (m.rango)
        {
            case 1:
                sonCoincidentes=true;
                // In the coincident case the substitution is printed as = 0 by construction, since
                // rank 1 already places r2D.P on s2D.
                String sustP1enERc2=Mathview.setSustitucion_p_en_r( r2D.P, s2D)+" = "+0;
                calculosResultado="\\left. \\begin{array}{l} "+ pasosCorbatin+r2D.d.nombreStringVector+"\\parallel " +  s2D.d.nombreStringVector+ Mathview.saltoLin+
                        r2D.P.setPunto(true, false)+"\\in "+ r2D.nombre+ Mathview.saltoLin+sustP1enERc2+"\\Rightarrow "+ r2D.P.nombre+"\\in "+s2D.nombre+" \\end{array} \\right\\}  \\Rightarrow "+ r2D.nombre +
                        ", \\, "+s2D.nombre+" \\, " +AlgebraLineal.coincidentes; break;
            case 2:
                // For example, r through (0,0) with d=(1,1) and s through (1,0) with d=(2,2) give
                // r(M)=2 and a direction rank of 1, so the lines are parallel and distinct.
                MatricesQ d=new MatricesQ(2,2);
                d.m[0][0]=r2D.d.x;       d.m[1][0]=r2D.d.y;
                d.m[0][1]=s2D.d.x;       d.m[1][1]=s2D.d.y;
                d.rango();
                try {
                    d.aplicaGaussJordan(false);
                } catch (Exception e) { e.printStackTrace(); }
                if (d.rango==2) {
                    seCortanEnUnPunto=true;
                    // Secant 2D lines set both seCortanEnUnPunto and seCortan.
                    seCortan=true;
                    calculosResultado=r2D.d.nombreStringVector+
                            "\\not\\parallel " + s2D.d.nombreStringVector+" \\Rightarrow "+r2D.nombre +
                            ", \\, "+s2D.nombre+" \\, "+AlgebraLineal.secantes;
                }
                else {
                    sonParalelas=true;
                    sustP1enERc2=Mathview.setSustitucion_p_en_r( r2D.P, s2D)+" \\neq "+0;
                    calculosResultado="\\left. \\begin{array}{l} "+ pasosCorbatin+r2D.d.nombreStringVector+"\\parallel " +  s2D.d.nombreStringVector+ Mathview.saltoLin+
                            r2D.P.setPunto(true, false)+"\\in "+ r2D.nombre+ Mathview.saltoLin+sustP1enERc2+"\\Rightarrow "+ r2D.P.nombre+"\\not \\in "+s2D.nombre+" \\end{array} \\right\\} \\Rightarrow "+ r2D.nombre +
                            ", \\, "+s2D.nombre+" \\, " +AlgebraLineal.paralelas;
                }
                break;
        }
        calculosExpMV=calculosMV= " \\begin{array}{l}  \\text{ "+ AlgebraLineal.posic_relativa+"} "+Mathview.saltoLin+
                calculosResultadoSimbolos+Mathview.saltoLin+ calculosResultado+" \\end{array}";
    }

    PosicionRelativa(Recta r, Plano p)
    {
        calculosResultadoSimbolos = "";
        calculosSimbolos = "";
        calculosNumeros = "";
        calculosResultado = "";
        calculosMV = "";
        calculosExpMV = "";

        // A zero scalar product of the direction and the normal means the line is parallel to the
        // plane or lies in it. For example, d=(1,-1,0) and n=(1,1,1) give 1-1+0=0.
        Racionales prodEscalar_r_n=Vector.pEscalar(r.d, p.n);
        calculosResultadoSimbolos=r.d.nombreStringVector+" \\times "+p.n.nombreStringVector+" = "+prodEscalar_r_n.toStringMathView(true);
        if ( prodEscalar_r_n.esNulo() )
        {
            calculosResultadoSimbolos+=" \\Rightarrow "+r.d.nombreStringVector+" \\perp "+p.n.nombreStringVector;
            Vector plano=new Vector(p.A, p.B, p.C);
            // Substitutes the line's base point into the plane equation. If it satisfies the
            // equation, the whole parallel line lies in the plane; for example, P=(0,0,3) in
            // x+y+z-3=0.
            if (Racionales.suma(Vector.pEscalar(plano, Vector.vectorPosicion(r.P)), p.D).esNulo()) {
                // A contained line also sets sonParalelos, so callers must check pertenece to tell
                // containment apart from strict parallelism.
                pertenece=true;
                sonParalelos=true;
                calculosSimbolos=r.P.nombre+r.P.setPunto()+" \\in "+r.nombre+" , \\; "+r.P.nombre+" \\in "+p.nombreString;
                calculosResultado=r.nombre+" \\subset "+p.nombreString;
            }
            else { sonParalelos=true; pertenece=false;
                calculosSimbolos=r.P.nombre+r.P.setPunto()+" \\in "+r.nombre+" , \\; "+
                        r.P.nombre+r.P.setPunto()+" \\not \\in "+p.nombreString;
                calculosResultado=r.nombre+" \\parallel "+p.nombreString; }
        }
        else{
            // A nonzero product means the direction has a component along the normal, so the line
            // meets the plane in exactly one point; no point is computed here.
            seCortanEnUnPunto=true;
            calculosResultadoSimbolos+=" \\neq 0 \\Rightarrow "+r.d.nombreString+" \\not \\parallel "+p.nombreString;
            calculosResultado=r.nombre+" , \\, "+p.nombreString+" \\, "+AlgebraLineal.secantes;
        }
        calculosExpMV=calculosMV= " \\text{ "+ AlgebraLineal.posic_relativa+"}"+Mathview.saltoLin+" \\left\\{ \\begin{array}{l} "+
                calculosResultadoSimbolos+Mathview.saltoLin+calculosSimbolos+" \\end{array} \\right\\} \\Rightarrow "+calculosResultado;

    }

}
