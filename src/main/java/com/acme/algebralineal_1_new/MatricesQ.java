/*
 * Represents a matrix of Racionales and implements exact rational linear algebra on it: sums,
 * products, powers, transposes, determinants by cofactor expansion or Gaussian elimination,
 * inverses by adjugate or Gauss-Jordan, rank by bordering minors, and eigenvalues and eigenvectors
 * from the characteristic polynomial. Static operations build a new MatricesQ and report failure
 * through its error flag and errorOperacion string instead of throwing. Instance methods cache
 * results in fields: aplicaGaussJordan fills det, determinanteCalculado, esRegular, inv and LaTeX
 * step traces; rango fills rango, filasLI and columnasLI; polinomioCaracteristico fills the
 * eigenvalue fields that cargaAutovectores and getBaseCanonica then read. Minor-based methods
 * share the fActivasMenor and cActivasMenor flags and the menor buffer, and rango and both inversa
 * methods leave every row and column active again when they finish.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.res.Resources;

public class MatricesQ {
    /**
     * Double copy of m, refilled from m by determinante(int) just before determinanteReal expands
     * it.
     */
    private double[][] mReal;
    /**
     * Square submatrix built by setMenor from the currently active rows and columns; nMenor holds
     * its order.
     */
    private Racionales[][] menor;
    /**
     * Determinant of A - tI, set by polinomioCaracteristico and used as the marker that
     * eigenvalues have already been computed.
     */
    private Polinomios polCaracteristico;
    /**
     * One matrix per eigenvalue, in the same index order as autovalores followed by
     * autovaloresReales; each column is one basis eigenvector.
     */
    private MatricesQ[] autovectores;
    /**
     * Determinant written onto the temporary adjugate matrix by the static inversa.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Racionales detACoefSist;
    /**
     * Eigenvalues obtained only as doubles; they come after the rational ones, so index p maps
     * here as p - nAutovaloresRacionales.
     */
    private double[] autovaloresReales;
    /**
     * Total eigenvalue count, rational plus real.
     */
    int nAutovalores;
    /**
     * Total number of eigenvector columns summed over all eigenvalues by cargaAutovectores; it
     * sets the width of the basis matrix in getBaseCanonica.
     */
    int nAutovectores;
    int filas;
    int columnas;
    int nAutovaloresReales;
    int nAutovaloresRacionales;
    private int nMenor;
    /**
     * Digit count passed to toRationalAproximado when eigenvectors of real eigenvalues are turned
     * back into rationals.
     */
    int cifrasSignificativas = AlgebraLineal.precisionRealesIni;
    /**
     * Rank found by rango; it is also the order of the matrix returned by mayorMenorNoNulo.
     */
    int rango;

    /**
     * LaTeX trace of the forward elimination steps, wrapped in $$ delimiters; the Katex variant
     * adds spacing between rows via Mathview.
     */
    String pasosGaussMV;
    String pasosGaussMVKatex;
    /**
     * LaTeX trace of the Gauss-Jordan reduction of [A | I], or a text message when the matrix is
     * not square or is singular.
     */
    String pasosGaussJordanMV = "";
    String pasosGaussJordanMVKatex = "";

    Racionales[][] m;
    /**
     * Inverse entries: filled by the instance inversa by cofactors or by aplicaGaussJordan from
     * the right half of [I | A^-1], and set to null by aplicaGaussJordan when the matrix is not
     * regular.
     */
    public Racionales[][] inv;
    Racionales[][] mTriangular;
    Racionales []autovalores;
    /**
     * Last determinant computed; the recursive cofactor expansion and aplicaGaussJordan both
     * overwrite it.
     */
    Racionales det;

    boolean error;
    /**
     * True once det holds the elimination-based determinant; inversaGauss then reuses det and inv
     * without recomputing.
     */
    boolean determinanteCalculado;
    boolean inversaCalculada;
    boolean esCuadrada;
    boolean gaussAplicado;
    /**
     * True when the matrix is square with a nonzero determinant, as decided by aplicaGaussJordan.
     */
    boolean esRegular;
    /**
     * Selection flags for setMenor: only rows and columns marked true enter the current minor.
     */
    private boolean[] cActivasMenor;
    private boolean[] fActivasMenor;
    /**
     * Rows and columns of the largest nonzero minor found by rango; mayorMenorNoNulo copies
     * exactly these.
     */
    boolean[] columnasLI;
    boolean[] filasLI;
    String errorOperacion;

    /**
     * Matrix whose columns are all eigenvectors, set by getBaseCanonica only when they span the
     * whole space.
     */
    MatricesQ baseCanonica = null;

    /**
     * Fills m in row-major order from a flat array, so c must hold at least filas*columnas values;
     * for a 2x3 matrix, c[4] lands in m[1][1] since z = i*columnas + j.
     */
    MatricesQ(int filas, int columnas, Racionales[] c) {
        this(filas, columnas);
        int z = 0;
        for (int i = 0; i < filas; i++)
            for (int j = 0; j < columnas; j++) {
                this.m[i][j] = c[z];
                inv[i][j] = Racionales.toRational(0.0);
                z++;
            }
        polCaracteristico = null;
        autovalores = null;
        autovectores = null;
        nAutovalores = 0;
        nAutovectores = 0;
        nAutovectores = 0;
        error = false;
        errorOperacion = "";
        determinanteCalculado = false;
        inversaCalculada = false;
        esRegular = false;
        esCuadrada = false;
        mTriangular = null;
    }

    /**
     * Stores the entries of c as given, without calling copia, so this matrix refers to the same
     * Racionales objects as c.
     */
    MatricesQ(int filas, int columnas, Racionales[][] c) {
        this(filas, columnas);
        for (int i = 0; i < filas; i++)
            for (int j = 0; j < columnas; j++) {
                this.m[i][j] = c[i][j];
                inv[i][j] = Racionales.toRational(0.0);
            }
        polCaracteristico = null;
        autovalores = null;
        autovectores = null;
        nAutovalores = 0;
        nAutovectores = 0;
        nAutovaloresReales = 0;
        nAutovaloresRacionales = 0;
        error = false;
        errorOperacion = "";
        determinanteCalculado = false;
        inversaCalculada = false;
        esRegular=false;
        esCuadrada = false;
        mTriangular = null;
    }

    /**
     * Main constructor: allocates zero-filled m, mReal and inv, marks every row and column active
     * for minors, and clears rank and independence flags.
     */
    MatricesQ(int filas, int columnas) {
        int i, j;
        this.filas = filas;
        this.columnas = columnas;
        m = new Racionales[filas][columnas];
        mReal = new double[filas][columnas];
        inv = new Racionales[filas][columnas];
        for (i = 0; i < this.filas; i++)
            for (j = 0; j < this.columnas; j++) {
                m[i][j] = Racionales.toRational(0.0);
                inv[i][j] = Racionales.toRational(0.0);
            }

        // Independence flags start false and only change when rango finds a nonzero entry.
        filasLI = new boolean[this.filas];
        columnasLI = new boolean[this.columnas];
        rango = 0;
        fActivasMenor = new boolean[filas];
        cActivasMenor = new boolean[columnas];
        for (i = 0; i < filas; i++) {
            fActivasMenor[i] = true;
            filasLI[i] = false;
        }

        for (i = 0; i < columnas; i++) {
            cActivasMenor[i] = true;
            columnasLI[i] = false;
        }

        polCaracteristico = null;
        autovalores = null;
        autovectores = null;
        autovaloresReales = null;
        nAutovalores = 0;
        nAutovectores = 0;
        nAutovaloresReales = 0;
        nAutovaloresRacionales = 0;
        error = false;
        errorOperacion = "";
        determinanteCalculado = false;
        inversaCalculada = false;
        esRegular = false;
        esCuadrada = false;
        mTriangular = null;
    }

    /**
     * Builds a 1x1 zero matrix; it does not allocate the minor-selection or independence arrays,
     * so rank and cofactor methods need a matrix made by another constructor.
     */
    MatricesQ() {
        filas = 1;
        columnas = 1;
        m = new Racionales[filas][columnas];
        mReal = new double[filas][columnas];
        inv = new Racionales[filas][columnas];
        for (int i = 0; i < filas; i++)
            for (int j = 0; j < columnas; j++) {
                m[i][j] = Racionales.toRational(0.0);
                inv[i][j] = Racionales.toRational(0.0);
            }
        polCaracteristico = null;
        autovalores = null;
        autovectores = null;
        autovaloresReales = null;
        nAutovalores = 0;
        nAutovectores = 0;
        nAutovaloresReales = 0;
        nAutovaloresRacionales = 0;
        error = false;
        errorOperacion = "";
        determinanteCalculado = false;
        inversaCalculada = false;
        esRegular = false;
        esCuadrada = false;
        mTriangular = null;

    }

    private void activaColumna(int i) {
        cActivasMenor[i] = true;
    }

    private void activaFila(int i) {
        fActivasMenor[i] = true;
    }

    /**
     * Eigenvectors for eigenvalue index p, found by solving the homogeneous system (A - tI)x = 0;
     * returns null if the matrix is not square or p is out of range.
     */
    private MatricesQ autovectoresAsociados(int p, Context context) {
        MatricesQ autovectores = null;
        // Computes the eigenvalues on demand, since the index p refers to autovalores and
        // autovaloresReales filled there.
        if (polCaracteristico == null)
            polinomioCaracteristico(context);
        if (filas == columnas && p < nAutovalores) {
            int i, j, k;
            // Rational eigenvalues are handled exactly with SistemaQ; the rest go through the
            // double-valued Matrices and Sistema.
            if (p < nAutovaloresRacionales) {
                // Augmented matrix with one extra zero column, so the system is homogeneous;
                // diagonal entries get the eigenvalue subtracted.
                MatricesQ a = new MatricesQ(filas, columnas + 1);
                Racionales t = autovalores[p];
                for (i = 0; i < filas; i++) {
                    for (j = 0; j < columnas; j++) {
                        Racionales c = this.m[i][j];
                        if (i != j)
                            a.m[i][j] = c;
                        else
                            a.m[i][j] = Racionales.resta(c, t);
                    }
                }
                for (i = 0; i < filas; i++)
                    a.m[i][columnas] = Racionales.toRational(0.0);
                // The solver returns a matrix whose column 0 is skipped below; columns 1 onward
                // are kept as the eigenvector basis.
                SistemaQ sistX = new SistemaQ(a);
                a = sistX.resolver(context);
                // With only one column in the solution there are no basis vectors to copy, and a
                // filas x 1 zero matrix is returned instead.
                if (a.columnas > 1) {
                    autovectores = new MatricesQ(a.filas, a.columnas - 1);
                    for (i = 0; i < a.filas; i++) {
                        // Shifts each column left by one, so solution column j becomes eigenvector
                        // column j - 1.
                        for (j = 1, k = 0; j < a.columnas; j++, k++)
                            autovectores.m[i][k] = a.m[i][j].copia();
                    }
                } else
                    autovectores = new MatricesQ(a.filas, 1);
            } else {
                Matrices a = new Matrices(filas, columnas + 1);
                // Real eigenvalues are stored after the rational ones, hence the offset by
                // nAutovaloresRacionales.
                double t = autovaloresReales[p - nAutovaloresRacionales];
                for (i = 0; i < filas; i++)
                    for (j = 0; j < columnas; j++) {
                        double c = Racionales.toDouble(this.m[i][j]);
                        if (i != j)
                            a.m[i][j] = c;
                        else
                            a.m[i][j] = c - t;
                    }
                for (i = 0; i < filas; i++)
                    a.m[i][columnas] = 0.0;
                Sistema sistX = new Sistema(a);
                Matrices autovectoresR = sistX.resolver(context);
                if (autovectoresR.columnas > 1) {
                    autovectores = new MatricesQ(autovectoresR.filas, autovectoresR.columnas - 1);
                    for (i = 0; i < autovectoresR.filas; i++) {
                        for (j = 1, k = 0; j < autovectoresR.columnas; j++, k++) {
                            // Converts each double component back to a rational with
                            // cifrasSignificativas digits so all eigenvectors share the MatricesQ
                            // type.
                            Racionales x = Racionales.toRationalAproximado(autovectoresR.m[i][j], cifrasSignificativas);
                            autovectores.m[i][k] = x;
                        }
                    }
                } else
                    autovectores = new MatricesQ(autovectoresR.filas, 1);
            }
        }
        return autovectores;
    }

    private void desactivaColumna(int i) {
        cActivasMenor[i] = false;
    }

    private void desactivaFila(int i) {
        fActivasMenor[i] = false;
    }

    /**
     * Laplace expansion along row fila over the columns still flagged true in f; col is the column
     * the caller removed, or -1 at the top level.
     */
    private Racionales determinante(int fila, int col, boolean[] f) {
        Racionales res = Racionales.toRational(0.0);
        int i;
        // Removes the caller's column from f for this level and all deeper ones; the caller
        // restores it after the recursive call returns.
        if (col >= 0)
            f[col] = false;
        // Sign of the cofactor inside the current minor: it alternates over active columns only,
        // so in a 2x2 [[a,b],[c,d]] the terms are +a*d then -b*c, giving ad - bc.
        long z = 1;
        for (i = 0; i < this.filas; i++)
            if (f[i]) {
                // On the last row exactly one column is still active, and its entry is the 1x1
                // determinant.
                if (fila != this.filas - 1) {
                    // Zero entries skip the recursive call entirely, which saves the factorial
                    // cost of expanding their minors.
                    Racionales t = m[fila][i].esNulo() ? Racionales.toRational(0.0) :
                            Racionales.producto(z, Racionales.producto(m[fila][i], determinante(fila + 1, i, f)));
                    res = Racionales.suma(res, t);
                    z = -1 * z;
                    // Restores column i, which the recursive call disabled, before trying the next
                    // column at this level.
                    f[i] = true;
                } else
                    res = m[fila][i];
            }
        // Every recursion level writes det, but the top-level call writes last, so det ends as the
        // full determinant.
        det = res;
        return res;
    }

    /**
     * Determinant of the current minor, starting the expansion at row 0 with every minor column
     * active.
     */
    private Racionales determinanteMenor() {
        Racionales det;
        int i;
        boolean[] f = new boolean[nMenor];
        for (i = 0; i < nMenor; i++)
            f[i] = true;
        det = determinanteMenor(0, -1, f);
        return det;
    }

    /**
     * Same Laplace expansion as determinante(int, int, boolean[]), applied to menor of order
     * nMenor; it does not touch det.
     */
    private Racionales determinanteMenor(int fila, int col, boolean[] f) {
        Racionales res = Racionales.toRational(0.0);
        int i;
        if (col >= 0)
            f[col] = false;
        long z = 1;
        for (i = 0; i < nMenor; i++)
            if (f[i]) {
                if (fila != nMenor - 1) {
                    Racionales t = menor[fila][i].esNulo() ? Racionales.toRational(0.0) :
                                    Racionales.producto(z, Racionales.producto(menor[fila][i], determinanteMenor(fila + 1, i, f)));
                    res = Racionales.suma(res, t);
                    z = -1 * z;
                    f[i] = true;
                } else
                    res = menor[fila][i];
            }
        return res;
    }

    /**
     * Double-valued Laplace expansion over mReal with the same column-flag scheme; zero entries
     * are still expanded.
     */
    private double determinanteReal(int fila, int col, boolean[] f) {
        double res = 0.0;
        int i, z = 1;
        if (col >= 0)
            f[col] = false;
        for (i = 0; i < filas; i++)
            if (f[i]) {
                if (fila != filas - 1) {
                    res += z * mReal[fila][i] * determinanteReal(fila + 1, i, f);
                    z = -1 * z;
                    f[i] = true;
                } else
                    res = mReal[fila][i];
            }
        return res;
    }

    /**
     * Inverse by the adjugate: cofactor C(i,j) is written to mt[j][i] so mt is already transposed,
     * then scaled by 1/det. For [[a,b],[c,d]] this yields (1/(ad-bc))·[[d,-b],[-c,a]]. Also stores
     * the determinant in mr.det.
     */
    static MatricesQ inversa(MatricesQ mr, Context context) {
        MatricesQ in = null;
        int filas = mr.filas;
        int columnas = mr.columnas;
        // A 1x1 matrix has no proper minors, so its inverse is just 1/det.
        if (filas == columnas && filas == 1) {
            Racionales det = mr.determinante();
            mr.det = det;
            MatricesQ mt = new MatricesQ(filas, filas);
            in = new MatricesQ(filas, filas);
            mt.detACoefSist = det;
            mt.m[0][0] = Racionales.toRational(1.0);
            if (!det.esNulo())
                in.m[0][0] = Racionales.division(mt.m[0][0], det);
            else {
                in.error = true;
                in.errorOperacion = context.getResources().getString(R.string.matrizSingular);
            }
        } else if (filas == columnas) {
            Racionales det = mr.determinante();
            mr.det = det;
            MatricesQ mt = new MatricesQ(filas, filas);
            in = new MatricesQ(filas, filas);
            mt.detACoefSist = det;
            // Singular input yields a zero matrix with error set and the singular-matrix message.
            if (!det.esNulo()) {
                // Removing row i and column j and rebuilding menor each time gives the (n-1)x(n-1)
                // minor; reactivating them afterwards keeps the flags valid for the next pair.
                for (int i = 0; i < filas; i++) {
                    mr.desactivaFila(i);
                    for (int j = 0; j < filas; j++) {
                        mr.desactivaColumna(j);
                        mr.setMenor();
                        // (i + j) % 2 chooses the cofactor sign (-1)^(i+j).
                        Racionales c = Racionales.producto(((i + j) % 2 == 0) ? 1 : -1, mr.determinanteMenor());
                        mt.m[j][i] = c;
                        mr.activaColumna(j);
                    }
                    mr.activaFila(i);
                }
                in = producto(Racionales.inverso(det), mt);
            } else {
                in.error = true;
                in.errorOperacion = context.getResources().getString(R.string.matrizSingular);
            }
        } else {
            // For non-square input only mr.error is set, and in stays null.
            mr.error = true;
            MatricesQ mt = new MatricesQ(); //Matriz vacía
            mt.error = true;
            mt.errorOperacion = context.getResources().getString(R.string.matrizNoCuadrada);
        }
        return in;
    }

    /**
     * Inverse through Gauss-Jordan: reuses mr.det and mr.inv when already computed, otherwise runs
     * the elimination via determinanteGauss. Returns null for non-square or singular input; any
     * exception falls back to the cofactor inversa.
     */
    static MatricesQ inversaGauss(MatricesQ mr, Context context) {
        MatricesQ inv = null;
        int filas = mr.filas;
        int columnas = mr.columnas;
        if (filas == columnas)
            try {
                Racionales det = mr.determinanteCalculado ? mr.det : mr.determinanteGauss();
                if (!det.esNulo()) {
                    // Wraps the inv array that aplicaGaussJordan filled; the entries are not
                    // copied.
                    inv = new MatricesQ(mr.filas, mr.columnas, mr.inv);
                }
            } catch (Exception e) {
                e.printStackTrace();
                inv = inversa(mr, context); //Cálculo con el Método Clásico (Cofactores)
            }
        return inv;
    }

    /**
     * Returns a new matrix with every entry negated.
     */
    static MatricesQ opuesta(MatricesQ mr) {
        MatricesQ mt;
        int filas = mr.filas;
        int columnas = mr.columnas;
        mt = new MatricesQ(filas, columnas);
        for (int i = 0; i < filas; i++)
            for (int j = 0; j < columnas; j++) {
                mt.m[i][j] = Racionales.opuesto(mr.m[i][j]);
            }
        return mt;
    }

    /**
     * Bordering step for rango: adds one inactive row and one inactive column to the current
     * nonzero minor and keeps the first pair whose enlarged minor has a nonzero determinant.
     */
    private void orlaMenor() {
        Racionales det = Racionales.toRational(0.0);
        int i, j;
        // Both loops stop as soon as a nonzero determinant is found, so the successful row and
        // column stay active.
        for (i = 0; i < filas && det.esNulo(); i++) {
            if (!fActivasMenor[i]) { //Si la fila i está desactivada en el menor
                activaFila(i);
                for (j = 0; j < columnas && det.esNulo(); j++) {
                    if (!cActivasMenor[j]) { //Si la columna j está desactivada en el menor
                        activaColumna(j);
                        setMenor(); //Rellena el menor
                        det = determinanteMenor(); //Calcula su determinante
                        // A zero result means that column does not extend the minor; it is
                        // deactivated again before the next candidate.
                        if (det.esNulo())
                            desactivaColumna(j);
                    }
                }
                if (det.esNulo())
                    desactivaFila(i); //Desactiva la fila
            }
        }
        // rango goes up by one only on success, which is the signal rango uses to keep bordering.
        if (!det.esNulo())
            rango++; //Hay un menor orlado no nulo de un orden más
    }

    /**
     * Integer power by repeated multiplication: p > 0 multiplies p-1 times, p < 0 does the same
     * with the cofactor inverse, and p == 0 gives the identity. For p = 3, res starts as A and the
     * loop runs for i = 1 and 2, giving A^3.
     */
    static MatricesQ potencia(MatricesQ mr, long p, Context context) {
        int filas = mr.filas;
        int columnas = mr.columnas;
        MatricesQ res = new MatricesQ(filas, columnas);
        if (mr.filas == mr.columnas) {
            // Copies the references of mr into res so the loop can start from A^1.
            if (p > 0) {
                for (int i = 0; i < filas; i++)
                    for (int j = 0; j < columnas; j++) {
                        res.m[i][j] = mr.m[i][j];
                    }
                for (long i = 1; i < p; i++) {
                    res = producto(res, mr, context);
                }
            } else if (p < 0) {
                // A negative power needs an inverse, so singular matrices are reported instead.
                Racionales det = mr.determinante();
                if (!det.esNulo()) {
                    MatricesQ r = inversa(mr, context);
                    // Multiplying by 1 gives a fresh matrix holding the entries of the inverse, to
                    // start the product chain.
                    res = producto(1, r);
                    long p1 = Math.abs(p);
                    for (long i = 1; i < p1; i++) {
                        res = producto(res, r, context);
                    }
                } else {
                    res.error = true;
                    res.errorOperacion = context.getResources().getString(R.string.matrizSingular);
                }
            } else {
                // res was created zero-filled, so setting the diagonal to 1 yields the identity
                // for p == 0.
                for (int i = 0; i < filas; i++)
                    res.m[i][i] = Racionales.toRational(1.0);
            }
        } else {
            res.error = true;
            res.errorOperacion = context.getResources().getString(R.string.matrizNoCuadrada);
        }
        return res;
    }

    /**
     * Multiplies every entry by the integer p into a new matrix; producto(1, x) is used throughout
     * as a copy.
     */
    static MatricesQ producto(long p, MatricesQ mr) {
        MatricesQ mt;
        int filas = mr.filas;
        int columnas = mr.columnas;
        mt = new MatricesQ(filas, columnas);
        for (int i = 0; i < filas; i++)
            for (int j = 0; j < columnas; j++) {
                mt.m[i][j] = Racionales.producto(p, mr.m[i][j]);
            }
        return mt;
    }

    /**
     * Standard row-by-column product; the result is sized mr.filas x mt.columnas even when the
     * inner sizes differ and only the error flag is set.
     */
    static MatricesQ producto(MatricesQ mr, MatricesQ mt, Context context) {
        MatricesQ mp;
        Racionales C;
        int filas = mr.filas;
        int columnas = mt.columnas;
        mp = new MatricesQ(filas, columnas);
        // Entry (i,j) is the sum over k of mr[i][k]·mt[k][j], which requires mr.columnas ==
        // mt.filas.
        if (mr.columnas == mt.filas) {
            for (int i = 0; i < filas; i++)
                for (int j = 0; j < columnas; j++) {
                    C = Racionales.toRational(0.0);
                    for (int k = 0; k < mr.columnas; k++)
                        C = Racionales.suma(C, Racionales.producto(mr.m[i][k], mt.m[k][j]));
                    mp.m[i][j] = C;
                }
        } else {
            mp.error = true;
            mp.errorOperacion = context.getResources().getString(R.string.productoImposible);
        }
        return mp;
    }

    /**
     * Multiplies every entry by the rational p into a new matrix.
     */
    static MatricesQ producto(Racionales p, MatricesQ mr) {
        MatricesQ mt;
        int filas = mr.filas;
        int columnas = mr.columnas;
        mt = new MatricesQ(filas, columnas);
        for (int i = 0; i < filas; i++)
            for (int j = 0; j < columnas; j++) {
                mt.m[i][j] = Racionales.producto(p, mr.m[i][j]);
            }
        return mt;
    }

    /**
     * Entry-wise difference; both matrices must have the same size, otherwise the zero result
     * carries the sumaImposible message.
     */
    static MatricesQ resta(MatricesQ mr, MatricesQ mt, Context context) {
        MatricesQ mp;
        int filas = mr.filas;
        int columnas = mr.columnas;
        mp = new MatricesQ(filas, columnas);
        if (mr.filas == mt.filas && mr.columnas == mt.columnas) {
            for (int i = 0; i < filas; i++)
                for (int j = 0; j < columnas; j++) {
                    Racionales C = Racionales.resta(mr.m[i][j], mt.m[i][j]);
                    mp.m[i][j] = C;
                }
        } else {
            mp.error = true;
            mp.errorOperacion = context.getResources().getString(R.string.sumaImposible);
        }
        return mp;
    }

    /**
     * Copies the entries at active rows and active columns of m into menor, keeping their order.
     * The number of active columns must equal the number of active rows, since menor is sized from
     * the row count alone.
     */
    private void setMenor() {
        int to = 0;
        for (int i = 0; i < filas; i++)
            if (fActivasMenor[i])
                to++;
        nMenor = to;
        menor = new Racionales[to][to];
        int e = -1;
        // e and u are the row and column indices inside menor, advanced only when an active row or
        // column is met.
        for (int i = 0; i < filas; i++) {
            if (fActivasMenor[i]) {
                int u = -1;
                e++;
                for (int j = 0; j < columnas; j++) {
                    if (cActivasMenor[j]) {
                        u++;
                        menor[e][u] = m[i][j];
                    }
                }
            }
        }
    }

    /**
     * Entry-wise sum; mismatched sizes give a zero matrix with the error flag and sumaImposible
     * message.
     */
    static MatricesQ suma(MatricesQ mr, MatricesQ mt, Context context) {
        MatricesQ mp;
        int filas = mr.filas;
        int columnas = mr.columnas;
        mp = new MatricesQ(filas, columnas);
        if (mr.filas == mt.filas && mr.columnas == mt.columnas) {
            for (int i = 0; i < filas; i++)
                for (int j = 0; j < columnas; j++) {
                    Racionales C = Racionales.suma(mr.m[i][j], mt.m[i][j]);
                    mp.m[i][j] = C;
                }
        } else {
            mp.error = true;
            mp.errorOperacion = context.getResources().getString(R.string.sumaImposible);
        }
        return mp;
    }

    /**
     * Builds a columnas x filas matrix with entry (i,j) taken from (j,i).
     */
    static MatricesQ traspuesta(MatricesQ mt) {
        MatricesQ mtr;
        int dim1 = mt.columnas;
        int dim2 = mt.filas;
        mtr = new MatricesQ(dim1, dim2);
        for (int i = 0; i < dim1; i++)
            for (int j = 0; j < dim2; j++) {
                mtr.m[i][j] = mt.m[j][i];
            }
        return mtr;
    }

    /**
     * Row-reduces a copy of this matrix to echelon form and records LaTeX steps; for square input
     * it also reduces [A | I] in parallel, yielding the determinant, regularity, and the inverse
     * in inv. Returns the nonzero echelon rows, carrying det, esRegular and both traces. ampliada
     * only changes how the echelon trace is drawn.
     */
    public MatricesQ aplicaGaussJordan(boolean ampliada) throws Exception {
        MatricesQ res, a, A;
        Racionales[] temp;
        Racionales factor, factorf, factorp, ndet, diagonal;
        StringBuilder sb;
        StringBuilder sb2;
        int i, e;
        int i2, j;
        int p, p1, x, x1, p2;
        boolean cond, sinLineas;
        boolean[] lineaCero;
        int indice, loop5, loop3;
        int nLC;
        int[] idF;
        int maxFilasMatrizAmpliada = 5, maxFilasMatriz = 3;
        // Wider matrices fit fewer per display line: maxFilasMatrizAmpliada limits the echelon
        // trace and maxFilasMatriz the trace of [A | I], which is twice as wide.
        switch (this.columnas) {
            case 2: {
                maxFilasMatrizAmpliada = 5;
                maxFilasMatriz = 3;
                break;
            }
            case 3: {
                maxFilasMatrizAmpliada = 4;
                maxFilasMatriz = 2;
                break;
            }
            case 4: {
                maxFilasMatrizAmpliada = 3;
                maxFilasMatriz = 2;
                break;
            }
            case 5: {
                maxFilasMatrizAmpliada = 2;
                maxFilasMatriz = 1;
                break;
            }
            default: {
                maxFilasMatrizAmpliada = 1;
                maxFilasMatriz = 1;
            }
        }

        // ndet accumulates how elimination scaled the determinant: negated on each row swap and
        // multiplied by factorp on each row replacement, so the true determinant is the diagonal
        // product divided by ndet.
        ndet = new Racionales(1.0);
        sb = new StringBuilder();
        sb2 = new StringBuilder();
        // Row permutation record, updated on each swap.
        idF = new int[this.filas];
        for (i = 0; i < this.filas; i++) {
            idF[i] = i;
        }
        //Copio la matriz en A
        A = MatricesQ.producto(1, this);
        // esCuadrada is only ever switched on here; it starts false from the constructors.
        if (this.filas == this.columnas)
            esCuadrada = true;
        // For square input a is [A | I]; its left half undergoes the same swaps and row operations
        // as A, so the two stay equal while the right half becomes the row transform applied.
        a = new MatricesQ(this.filas, this.columnas * 2);
        if (esCuadrada)
            for (i = 0; i < this.filas; i++) {
                for (j = 0; j < a.columnas; j++) {
                    if (j < this.columnas) {
                        a.m[i][j] = A.m[i][j].copia();
                    } else {
                        if (j - this.columnas == i) {
                            a.m[i][j] = new Racionales(1.0);
                        } else {
                            a.m[i][j] = new Racionales(0.0);
                        }
                    }
                }
            }

        if (ampliada)
            sb.append(Mathview.setMatrizAumentadaMV(A, true, false));
        else
            sb.append(Mathview.setMatrizMV(A, false));
        if (esCuadrada) {
            sb2.append(Mathview.setMatrizAumentadaMV(a, false, false));
        }
        // e is the pivot row and j the pivot column; the loop stops one row early because the last
        // row has nothing below it to eliminate.
        e = 0;
        loop3 = 1;
        loop5 = 1;
        //Tomo la primera columna como candidata
        for (j = 0; j < this.columnas && e < this.filas - 1; j++, e++) {
            cond = true;
            x1 = e;
            // Looks down column j from row e for a nonzero entry; if the column is zero there,
            // moves to the next column, so pivot columns can skip ahead of pivot rows.
            while (cond && j < this.columnas) {
                for (x1 = e; x1 < filas; x1++) {
                    if (!A.m[x1][j].esNulo()) {
                        cond = false;
                        break;
                    }
                }
                if (cond)
                    j++;
            }
            // No nonzero entry remains in rows e and below, so elimination is complete.
            if (cond) {
                break;
                //A es nula a partir de la fila e
            } else if (j >= this.columnas) {
                break;
            }
            //Hay un elemento distinto de cero: Posición x1,j
            if (x1 != e) { //Si está en una fila que no sea la e
                // For square input the swap spans both halves of [A | I]; otherwise only A is
                // swapped.
                p1 = this.columnas;
                if (esCuadrada)
                    p1 = 2 * p1; //Si es cuadrada trabajo con la ampliada
                for (x = 0; x < p1; x++) {
                    if (x < this.columnas) {
                        temp = new Racionales[1];
                        temp[0] = A.m[e][x].copia();
                        A.m[e][x] = A.m[x1][x].copia();
                        A.m[x1][x] = temp[0].copia(); //Permuto esas filas
                        if (esCuadrada) {
                            a.m[e][x] = a.m[x1][x].copia();
                            a.m[x1][x] = temp[0].copia();
                        }
                    } else if (esCuadrada) {
                        temp = new Racionales[1];
                        temp[0] = a.m[e][x].copia();
                        a.m[e][x] = a.m[x1][x].copia();
                        a.m[x1][x] = temp[0].copia(); //Y en la aumentada
                    }
                }
                // Records the exchange in idF and flips the sign tracked in ndet, since a row swap
                // negates the determinant.
                indice = idF[e];
                idF[e] = idF[x1];
                idF[x1] = indice;
                p = 1; //Si hubo intercambio de filas, la emulación del determinante cambia de signo y posteriormente se divide por factor de proporcionalidad
                ndet = Racionales.opuesto(ndet);
            } else
                p = 0;

            // Each row below is replaced by factorp·row_x + factorf·row_e with factorp = -pivot
            // and factorf = row_x's entry, which zeroes column j without any division. With pivot
            // 4 and entry 6, if mcd returns 2 these become -2 and 3, and -2·6 + 3·4 = 0.
            factor = Racionales.opuesto(A.m[e][j]); //Factor de emulación del determinante.
            sinLineas = true;
            for (x = e + 1; x < this.filas; x++) { //A partir de la fila siguiente
                if (!A.m[x][j].esNulo()) {
                    sinLineas = false;
                    factorf = A.m[x][j]; //Multiplico la fila a transformar
                    //Evitamos números enormes!
                    if (factor.esEntero() && factorf.esEntero()) {
                        // Dividing both factors by their common divisor keeps the integers small;
                        // the combination still cancels column j.
                        long mcd = Racionales.mcd(factor.num, factorf.num);
                        if (mcd != 1) {
                            factorp = Racionales.division(factor, new Racionales(mcd, 1L));
                            factorf = Racionales.division(factorf, new Racionales(mcd, 1L));
                        } else {
                            factorp = factor.copia();
                            factorf = factorf.copia();
                        }
                    } else {
                        factorp = factor.copia();
                        factorf = factorf.copia();
                    }
                    //Reemplazamos toda la fila con la combinación Lineal
                    for (p1 = j; p1 < this.columnas; p1++) {
                        // Entries left of column j are already zero in rows below the pivot, so
                        // the replacement starts at j.
                        A.m[x][p1] = Racionales.suma(Racionales.producto(factorp, A.m[x][p1]), Racionales.producto(factorf, A.m[e][p1]));
                    }
                    if (esCuadrada) {
                        // Multiplying row_x by factorp scales the determinant by factorp, so ndet
                        // records it. Example [[2,1],[4,3]]: factors -1 and 2 give row [0,-1],
                        // ndet = -1, and det = (2·-1)/(-1) = 2.
                        ndet = Racionales.producto(ndet, factorp);
                        for (p1 = j; p1 < a.columnas; p1++) {
                            a.m[x][p1] = Racionales.suma(Racionales.producto(factorp, a.m[x][p1]), Racionales.producto(factorf, a.m[e][p1]));
                        }
                    }
                }
            }
            // A trace step is drawn only when the matrix actually changed through a swap or an
            // elimination.
            if (!sinLineas || p != 0) {
                sb.append("\\sim");
                if (esCuadrada) {
                    sb2.append("\\sim");
                }
                //Salto de línea cada cierto número de pasos
                if (loop3 == maxFilasMatrizAmpliada) {
                    // Closes the display block and reopens one so long traces wrap, restarting the
                    // per-line counter.
                    sb.append("$$ $$");
                    sb.append("\\sim");
                    loop3 = 0;
                }
                if (esCuadrada && loop5 == maxFilasMatriz) {
                    sb2.append("$$ $$");
                    sb2.append("\\sim");
                    loop5 = 0;
                }
                if (ampliada)
                    sb.append(Mathview.setMatrizAumentadaMV(A, true, false));
                else
                    sb.append(Mathview.setMatrizMV(A, false));
                if (esCuadrada)
                    sb2.append(Mathview.setMatrizAumentadaMV(a, false, false));
                loop5++;
                loop3++;
            }
        }
        // The trace is finished here, before the backward phase, so it shows only forward
        // elimination.
        pasosGaussMV = "$$";
        pasosGaussMV += sb.toString();
        pasosGaussMV += "$$";
        pasosGaussMVKatex = Mathview.agregarEspacioEntreFilas(pasosGaussMV);
        //Determino las Filas Nulas
        lineaCero = new boolean[this.filas];
        // nLC starts at the row count and drops by one for each all-zero echelon row, leaving the
        // number of nonzero rows.
        nLC = this.filas;
        for (i = 0; i < this.filas; i++) {
            cond = true;
            for (j = 0; cond && j < this.columnas; j++) {
                if (!A.m[i][j].esNulo())
                    cond = false;
            }
            if (cond) {
                lineaCero[i] = true;
                nLC--;
            }
        }
        // The echelon form is triangular, so the determinant is the diagonal product, undone by
        // the scaling recorded in ndet.
        if (esCuadrada) {
            diagonal = new Racionales(1.0);
            for (i = 0; i < this.filas; i++)
                diagonal = Racionales.producto(diagonal, A.m[i][i]);
            // Zero determinant marks the matrix as singular, which disables the backward phase and
            // the inverse below.
            this.det = Racionales.division(diagonal, ndet);
            determinanteCalculado = true;
            esRegular = !this.det.esNulo(); //Matrices Regulares
        }
        //Armo la matriz con las filas distintas de cero
        res = new MatricesQ(nLC, this.columnas);
        // Copies the nonzero echelon rows, in order, into the returned matrix.
        for (i = i2 = 0; i < this.filas && i2 < nLC; i++)
            if (!lineaCero[i]) {
                for (j = 0; j < this.columnas; j++)
                    res.m[i2][j] = A.m[i][j].copia();
                i2++;
            }
        res.esCuadrada = this.esCuadrada;
        if (esCuadrada)
            res.det = det.copia();
        res.esRegular = esRegular;
        res.determinanteCalculado = determinanteCalculado;
        res.pasosGaussMV = pasosGaussMV;
        res.pasosGaussMVKatex = pasosGaussMVKatex;

        // Backward phase on [A | I]: from the last pivot upward, clears every entry above each
        // diagonal pivot with the same division-free combination.
        if (esRegular) { //Solo se aplica a matrices regulares
            for (i2 = this.filas - 1; i2 > 0; i2--) {
                p1 = i2;
                // ndet is reused as -pivot of row p1; the determinant was already stored.
                ndet = Racionales.opuesto(a.m[p1][p1]);
                sinLineas = true;
                for (i = i2 - 1; i >= 0; i--) {
                    if (!a.m[i][p1].esNulo()) {
                        //Multiplico la fila a transformar
                        factorf = a.m[i][p1];
                        //Evitamos números enormes!
                        if (ndet.esEntero() && factorf.esEntero()) {
                            long mcd = Racionales.mcd(ndet.num, factorf.num);
                            if (mcd != 1) {
                                factorp = Racionales.division(ndet, new Racionales(mcd, 1L));
                                factorf = Racionales.division(factorf, new Racionales(mcd, 1L));
                            } else {
                                factorp = ndet.copia();
                                factorf = factorf.copia();
                            }
                        } else {
                            factorp = ndet.copia();
                            factorf = factorf.copia();
                        }
                        //Reemplazamos toda la fila con la combinación Lineal
                        for (p2 = 0; p2 < a.columnas; p2++) {
                            // The combination covers all columns of a so the right half keeps
                            // recording the row operations.
                            a.m[i][p2] = Racionales.suma(Racionales.producto(factorp, a.m[i][p2]), Racionales.producto(factorf, a.m[p1][p2]));
                        }
                        sinLineas = false;
                    }
                }
                if (!sinLineas) {
                    sb2.append("\\sim");
                    if (loop5 == maxFilasMatriz) {
                        sb2.append("$$ $$");
                        sb2.append("\\sim");
                        loop5 = 0;
                    }
                    sb2.append(Mathview.setMatrizAumentadaMV(a, false, false));
                    loop5++;
                }
            }
            //Divido cada fila por su pivote
            for (i = 0; i < a.filas; i++) {
                ndet = a.m[i][i].copia();
                for (j = 0; j < a.columnas; j++) {
                    a.m[i][j] = Racionales.division(a.m[i][j], ndet);
                }
            }
            sb2.append("\\sim");
            if (loop5 == maxFilasMatriz) {
                sb2.append("$$ $$");
                sb2.append("\\sim");
            }
            sb2.append(Mathview.setMatrizAumentadaMV(a, false, false));
        }

        // Non-square input gets a text message in place of a Gauss-Jordan trace, and square
        // singular input gets the singular-matrix message appended.
        if (esCuadrada) {
            pasosGaussJordanMV = "$$";
            pasosGaussJordanMV += sb2.toString();
            pasosGaussJordanMV += "$$";
        } else {
            pasosGaussJordanMV = "$$ \\text{";
            pasosGaussJordanMV += AlgebraLineal.matrizNoCuadrada;
            pasosGaussJordanMV += "} $$";
        }
        if (esCuadrada && !esRegular) {
            pasosGaussJordanMV += "$$ \\text{";
            pasosGaussJordanMV += AlgebraLineal.matrizSingular;
            pasosGaussJordanMV += "} $$";
        }

        res.pasosGaussJordanMV = pasosGaussJordanMV;
        res.pasosGaussJordanMVKatex = pasosGaussJordanMVKatex = Mathview.agregarEspacioEntreFilas(pasosGaussJordanMV);

        // The inverse is the right half of the reduced [I | A^-1]; a non-regular matrix sets inv
        // to null.
        if (esRegular) { //Solo para matrices regulares; copiar la inversa en la matriz inv
            for (i = 0; i < this.filas; i++)
                for (j = 0; j < this.columnas; j++)
                    inv[i][j] = a.m[i][j + this.columnas].copia();
        } else
            inv = null;
        return res;
    }

    /**
     * Formats the eigenvectors of eigenvalue index as <(x1, x2, ...), (...)>, one parenthesised
     * vector per column. Rational eigenvalues print exact fractions, real ones print doubles.
     * Needs cargaAutovectores first; out-of-range indexes give an empty string.
     */
    String autovectoresAsociadosToString(int index) {
        StringBuilder sb = new StringBuilder();
        if (index < nAutovalores) {
            int i, j;
            // Each column of the stored matrix is one eigenvector, so the outer loop runs over
            // columns and the inner one over rows.
            int columnas = autovectores[index].columnas;
            sb.append("<");
            for (i = 0; i < columnas; i++) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("(");
                if (index < nAutovaloresRacionales) {
                    for (j = 0; j < autovectores[index].filas; j++) {
                        sb2.append(autovectores[index].m[j][i].toString());
                        if (j < autovectores[index].filas - 1)
                            sb2.append(", ");
                        else
                            sb2.append(")");
                    }
                } else {
                    for (j = 0; j < autovectores[index].filas; j++) {
                        sb2.append(Racionales.toDouble(autovectores[index].m[j][i]));
                        if (j < autovectores[index].filas - 1)
                            sb2.append(", ");
                        else
                            sb2.append(")");
                    }
                }
                sb.append(sb2);
                if (i < columnas - 1)
                    sb.append(", ");
                else
                    sb.append(">");
            }
        }
        return sb.toString();
    }

    /**
     * Computes the eigenvectors of every eigenvalue and counts their total number of columns in
     * nAutovectores.
     */
    void cargaAutovectores(Context context) {
        if (polCaracteristico == null)
            polinomioCaracteristico(context);
        // polCaracteristico stays null for non-square matrices, in which case no eigenvectors are
        // built.
        if (polCaracteristico != null) {
            nAutovectores = 0;
            autovectores = new MatricesQ[nAutovalores];
            for (int i = 0; i < nAutovalores; i++) {
                autovectores[i] = autovectoresAsociados(i, context);
                nAutovectores += autovectores[i].columnas;
            }
        }
    }

    /**
     * Double-valued determinant rounded to segCifras decimal places: with segCifras = 3, k = 1000
     * and 2.34567 becomes round(2345.67)/1000 = 2.346. Non-square input sets the error fields and
     * gives 0.0.
     */
    public double determinante(int segCifras) {
        int i, j;
        boolean[] f = new boolean[filas];
        double det = 0.0;
        if (filas == columnas) {
            for (i = 0; i < filas; i++)
                for (j = 0; j < columnas; j++)
                    mReal[i][j] = Racionales.toDouble(m[i][j]);
            for (i = 0; i < filas; i++)
                f[i] = true;
            det = determinanteReal(0, -1, f);
        } else {
            error = true;
            errorOperacion = AlgebraLineal.matrizNoCuadrada;
        }
        long k = (long) Math.pow(10.0, segCifras);
        det = (double) Math.round(det * k) / k;
        return det;
    }

    /**
     * Exact determinant by cofactor expansion, also stored in det; non-square input sets the error
     * fields and returns zero.
     */
    public Racionales determinante() {
        int i;
        boolean[] f = new boolean[filas];
        Racionales det;
        if (filas == columnas) {
            for (i = 0; i < filas; i++)
                f[i] = true;
            det = determinante(0, -1, f);
            this.det = det;
        } else {
            error = true;
            errorOperacion = AlgebraLineal.matrizNoCuadrada;
            det = Racionales.toRational(0.0);
        }
        return det;
    }

    /**
     * Determinant by elimination, cached across calls through determinanteCalculado; non-square
     * input gives null.
     */
    public Racionales determinanteGauss() {
        Racionales det;
        if (filas == columnas) {
            esCuadrada = true;
            // aplicaGaussJordan(false) sets det and, for regular matrices, inv as a side effect.
            if (determinanteCalculado)
                det = this.det;
            else try {
                aplicaGaussJordan(false);
                det = this.det;
                determinanteCalculado = true;
            } catch (Exception e) {
                // If elimination throws, the cofactor determinant and cofactor inverse are
                // computed instead so det and inv are still filled.
                e.printStackTrace();
                det = determinante();
                inversa();
                determinanteCalculado = true;
            }
        } else
            det = null;
        return det;
    }

    /**
     * Runs the same forward elimination as aplicaGaussJordan on A only, then returns the original
     * rows (not the reduced ones) whose echelon rows did not vanish. idF maps each echelon row
     * back to the original row index that a zero row marks.
     */
    public MatricesQ eliminaFilasLD() throws Exception {
        MatricesQ res;
        Racionales[] temp;
        Racionales factor, factorf, factorp;
        StringBuilder sb;
        int e;
        int i, i2, j;
        int p, p1, x, x1;
        boolean cond, sinLineas;
        boolean[] lineaCero;
        int indice;
        int nLC;
        int[] idF;
        sb = new StringBuilder();
        idF = new int[this.filas];
        for (i = 0; i < this.filas; i++)
            idF[i] = i;
        //Copio la matriz en A
        MatricesQ A = MatricesQ.producto(1, this);
        sb.append(Mathview.setMatrizMV(A, false));
        // e is the pivot row and j the pivot column; the last row is never a pivot because nothing
        // lies below it.
        e = 0;
        //Tomo la primera columna como candidata
        for (j = 0; j < this.columnas && e < this.filas - 1; j++, e++) {
            cond = true;
            x1 = e;
            // Skips columns that are zero from row e down, moving the pivot column right.
            while (cond && j < this.columnas) {
                for (x1 = e; x1 < filas; x1++) {
                    if (!A.m[x1][j].esNulo()) {
                        cond = false;
                        break;
                    }
                }
                if (cond)
                    j++;
            }
            if (cond) {
                break;
                //A es nula a partir de la fila e
            } else if (j >= this.columnas) {
                break;
            }
            //Hay un elemento distinto de cero: Posición x1,j
            if (x1 != e) { //Si está en una fila que no sea la e
                // Swaps the full rows of A and records the swap in idF so zero rows can be traced
                // back to original rows.
                p1 = this.columnas;
                for (x = 0; x < p1; x++) {
                    temp = new Racionales[1];
                    temp[0] = A.m[e][x].copia();
                    A.m[e][x] = A.m[x1][x].copia();
                    A.m[x1][x] = temp[0].copia(); //Permuto esas filas
                }
                indice = idF[e];
                idF[e] = idF[x1];
                idF[x1] = indice;
                p = 1; //Hubo intercambio de filas
            } else
                p = 0;

            // Eliminates below the pivot with factorp·row_x + factorf·row_e, reducing both factors
            // by their common divisor when both are integers.
            factor = Racionales.opuesto(A.m[e][j]); //Factor de eliminación
            sinLineas = true;
            for (x = e + 1; x < this.filas; x++) { //A partir de la fila siguiente
                if (!A.m[x][j].esNulo()) {
                    sinLineas = false;
                    factorf = A.m[x][j]; //Multiplico la fila a transformar
                    //Evitamos números enormes!
                    if (factor.esEntero() && factorf.esEntero()) {
                        long mcd = Racionales.mcd(factor.num, factorf.num);
                        if (mcd != 1) {
                            factorp = Racionales.division(factor, new Racionales(mcd, 1L));
                            factorf = Racionales.division(factorf, new Racionales(mcd, 1L));
                        } else {
                            factorp = factor.copia();
                            factorf = factorf.copia();
                        }
                    } else {
                        factorp = factor.copia();
                        factorf = factorf.copia();
                    }
                    //Reemplazamos toda la fila con la combinación Lineal
                    for (p1 = j; p1 < this.columnas; p1++) {
                        A.m[x][p1] = Racionales.suma(Racionales.producto(factorp, A.m[x][p1]), Racionales.producto(factorf, A.m[e][p1]));
                    }
                }
            }
            // Adds a trace step only when a swap or elimination changed A.
            if (!sinLineas || p != 0) {
                sb.append("\\sim");
                sb.append(Mathview.setMatrizMV(A, false));
            }
        }
        pasosGaussMV = "$$";
        pasosGaussMV += sb.toString();
        pasosGaussMV += "$$";
        pasosGaussMVKatex = Mathview.agregarEspacioEntreFilas(pasosGaussMV);
        //Determino las Filas Nulas
        lineaCero = new boolean[this.filas];
        // nLC ends as the number of nonzero echelon rows, which sizes the result.
        nLC = this.filas;
        for (i = 0; i < this.filas; i++) {
            cond = true;
            for (j = 0; cond && j < this.columnas; j++) {
                if (!A.m[i][j].esNulo())
                    cond = false;
            }
            if (cond) {
                // The mark goes to the original row idF[i], not to echelon position i.
                lineaCero[idF[i]] = true;
                nLC--;
            }
        }
        //Armo la matriz con las filas distintas de cero
        res = new MatricesQ(nLC, this.columnas);
        for (i = i2 = 0; i < this.filas && i2 < nLC; i++)
            if (!lineaCero[i]) {
                // Copies from this.m, so the output keeps the original entries of the rows left
                // unmarked.
                for (j = 0; j < this.columnas; j++)
                    res.m[i2][j] = this.m[i][j].copia();
                i2++;
            }
        return res;
    }

    /**
     * Places every eigenvector as a column of one matrix and, when its rank equals the dimension,
     * stores it as baseCanonica and returns true; otherwise returns false and leaves baseCanonica
     * unchanged.
     */
    boolean getBaseCanonica(Context context) {
        if (autovectores == null)
            cargaAutovectores(context);
        // Width nAutovectores is the total number of eigenvector columns counted by
        // cargaAutovectores.
        MatricesQ b = new MatricesQ(filas, nAutovectores);
        int i, j, i1, i2, j2;
        i2 = -1;
        // i2 is the running column index in b across all eigenvalues.
        for (i = 0; i < nAutovalores; i++) {
            j2 = autovectores[i].columnas;
            for (j = 0; j < j2; j++) {
                i2++;
                for (i1 = 0; i1 < filas; i1++) {
                    b.m[i1][i2] = autovectores[i].m[i1][j].copia();
                }
            }
        }
        // Full rank means the eigenvectors span the whole space.
        b.rango();
        if (b.rango == filas) {
            baseCanonica = MatricesQ.producto(1, b);
            return true;
        } else
            return false;
    }

    /**
     * Fills this.inv by cofactors, dividing each entry by det directly; a singular matrix leaves
     * inv as it was, and a non-square one sets the error fields.
     */
    public void inversa() {
        int filas = this.filas;
        int columnas = this.columnas;
        if (filas == columnas && filas == 1) {
            Racionales det = determinante();
            this.det = det;
            // A 1x1 matrix has inverse 1/det.
            if (!det.esNulo())
                inv[0][0] = Racionales.division(Racionales.toRational(1.0), det);
        } else if (filas == columnas) {
            Racionales det = determinante();
            this.det = det;
            if (!det.esNulo()) {
                // For each row i and column j, the minor without them gives cofactor
                // (-1)^(i+j)·det(minor), written transposed at inv[j][i].
                for (int i = 0; i < filas; i++) {
                    desactivaFila(i);
                    for (int j = 0; j < filas; j++) {
                        desactivaColumna(j);
                        setMenor();
                        Racionales c = Racionales.producto(((i + j) % 2 == 0) ? 1 : -1, determinanteMenor());
                        inv[j][i] = Racionales.division(c, det);
                        activaColumna(j);
                    }
                    activaFila(i);
                }
            }
        } else { //Matriz no Cuadrada
            error = true;
            errorOperacion = AlgebraLineal.matrizNoCuadrada;
        }
    }

    /**
     * Returns a rango x rango submatrix built from the rows and columns rango marked independent;
     * by construction its determinant is nonzero.
     */
    public MatricesQ mayorMenorNoNulo() {
        rango();
        MatricesQ menor = new MatricesQ(rango, rango);
        int i, j, k, l;
        // k and l are the row and column indices in the result, advanced only at flagged rows and
        // columns.
        for (i = k = 0; i < filas && k < rango; i++)
            if (filasLI[i]) {
                for (j = l = 0; j < columnas && l < rango; j++)
                    if (columnasLI[j]) {
                        menor.m[k][l] = this.m[i][j].copia();
                        l++;
                    }
                k++;
            }
        return menor;
    }

    /**
     * Builds A - tI as a polynomial matrix, takes its determinant as the characteristic
     * polynomial, and finds eigenvalues as the parameter values where the homogeneous system (A -
     * tI)x = 0 has nonzero solutions. Non-square input leaves every field unchanged and returns
     * polCaracteristico as it was.
     */
    Polinomios polinomioCaracteristico(Context context) {
        Polinomios u, f;
        if (filas == columnas) {
            u = new Polinomios();
            f = new Polinomios();
            // u is the polynomial t, subtracted from each diagonal entry.
            u.p[1] = Racionales.toRational(1.0);
            // a holds A - tI for the determinant; a1 is the same with one extra zero column,
            // forming the homogeneous system passed to the critical-parameter search.
            MatricesP a = new MatricesP(filas, columnas, 't');
            MatricesP a1 = new MatricesP(filas, columnas + 1, 't');
            for (int i = 0; i < filas; i++)
                for (int j = 0; j < columnas; j++) {
                    // f is reused for every entry, so each entry stores its own copy instead of f
                    // itself.
                    f.p[0] = m[i][j];
                    if (i != j)
                        a.mP[i][j] = f.copiaPolinomio();
                    else
                        a.mP[i][j] = Polinomios.resta(f, u);
                    a1.mP[i][j] = a.mP[i][j].copiaPolinomio();
                }
            // grado() is called on the result before the eigenvalue search uses it.
            polCaracteristico = a.determinanteP();
            polCaracteristico.grado();
            // The extra column of a1 is the zero right-hand side.
            for (int i = 0; i < filas; i++)
                a1.mP[i][columnas] = new Polinomios();
            try {
                // The search fills the rational eigenvalues and the double-only ones; the code
                // treats the first nAutovaloresRacionales entries of autovalores as rational.
                a1.parametrosCriticosSistemaCualquiera(context);
                autovalores = a1.paramCriticosSistema;
                autovaloresReales = a1.paramCriticosReales;
            } catch (Exception e) {
                // Failure leaves empty eigenvalue arrays so later loops over nAutovalores do
                // nothing.
                e.printStackTrace();
                autovalores = new Racionales[0];
                autovaloresReales = new double[0];
            }
            nAutovalores = autovalores.length;
            nAutovaloresReales = autovaloresReales.length;
            // Rational eigenvalues are the count remaining after the real-only ones.
            nAutovaloresRacionales = nAutovalores - nAutovaloresReales;
        }
        return polCaracteristico;
    }

    /**
     * Rank by bordering minors: picks the first nonzero entry as a 1x1 minor, then calls orlaMenor
     * to grow it by one row and one column while that succeeds. Records the rows and columns of
     * the final minor in filasLI and columnasLI.
     */
    public void rango() {
        int i, j, h, k;
        boolean orden;
        // Starts from an empty selection so the minors contain only rows and columns chosen below.
        for (i = 0; i < filas; i++)
            desactivaFila(i);
        for (i = 0; i < columnas; i++)
            desactivaColumna(i);
        rango = 0;
        orden = false;
        // The first nonzero entry in row-major order becomes the initial 1x1 minor; a zero matrix
        // leaves rango at 0 and the LI flags as they were.
        for (i = 0; !orden && i < filas; i++)
            for (j = 0; !orden && j < columnas; j++)
                if (!m[i][j].esNulo()) {
                    activaFila(i);
                    activaColumna(j);
                    setMenor();
                    rango = 1;
                    orden = true;
                }
        if (rango > 0) { //Existe al menos una entrada no nula en la matriz
            // The rank cannot exceed min(filas, columnas), which bounds the bordering.
            h = filas >= columnas ? columnas : filas; //rango <= min{filas, columnas}
            // Each pass runs while the previous one raised the rank; the first failed bordering
            // ends the search.
            for (k = 2; rango == k - 1 && k <= h; k++) { //No se busca ninguna forma particular de elegir los menores.
                orlaMenor();
            }
            // The active flags at this point mark the rows and columns of a nonzero minor of order
            // rango.
            for (i = 0; i < filas; i++)
                filasLI[i] = fActivasMenor[i];
            for (i = 0; i < columnas; i++)
                columnasLI[i] = cActivasMenor[i];
        }
        // Reactivates every row and column so later cofactor computations see the full matrix.
        for (i = 0; i < filas; i++)
            activaFila(i);
        for (j = 0; j < columnas; j++)
            activaColumna(j);
    }

    /**
     * Prints the matrix to standard output with every entry divided by n and simplified, one
     * bracketed row per line with tab-separated entries.
     */
    public void setMatriz(Racionales n) {
        Racionales t;
        String s;
        for (int i = 0; i < filas; i++) {
            System.out.print("[ ");
            for (int j = 0; j < columnas; j++) {
                if (j > 0)
                    System.out.print("\t");
                // A leading space before non-negative entries lines them up with negative ones
                // that print a minus sign.
                if (m[i][j].esPositivoONulo())
                    System.out.print(" ");
                // simplifica is applied to the quotient, so m itself is not changed.
                t = Racionales.division(m[i][j], n);
                t.simplifica();
                s = t.toString();
                System.out.print(s);
            }
            System.out.println(" ]");
        }
    }

}
