/*
 * Holds a dense matrix of doubles and computes its determinant by recursive cofactor expansion,
 * its rank by bordering nonzero minors, and its inverse or transposed adjugate from cofactors.
 * Static methods build sums, differences, products, powers, negations and transposes as new
 * objects. Failures are reported rather than thrown: the result has error set and errorOperacion
 * filled from Android string resources. Minors work through shared state: callers mark rows and
 * columns in fActivasMenor and cActivasMenor, call setMenor to copy that submatrix into menor,
 * then call determinanteMenor. rango and the cofactor loops in both inversa methods set the flags
 * they cleared back to active afterwards.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.res.Resources;

public class Matrices {

    /**
     * menor is the square submatrix built by setMenor from the active rows and columns; inv
     * receives the inverse computed by the instance inversa.
     */
    private double[][] menor,inv ;
    double[][] m ;
    /**
     * rango is written only by rango() and counts the order of the largest nonzero minor that
     * bordering reached.
     */
    int filas, columnas, rango ;
    /**
     * filasLI and columnasLI mark the rows and columns of the nonzero minor found by rango; rango
     * leaves them unchanged when every entry is zero.
     */
    boolean error, filasLI[], columnasLI[] ;
    private String errorOperacion ;
    /**
     * Selection flags for the current minor, where true means the row or column is included;
     * constructors start them all true, which the cofactor loops depend on.
     */
    private boolean fActivasMenor[], cActivasMenor[] ;
    /**
     * Side length of menor, read by determinanteMenor.
     */
    private int nMenor ;
    /**
     * Last determinant computed, kept unrounded; potencia divides by it right after calling
     * determinante().
     */
    double det ;
    /**
     * Results are rounded to multiples of 1/precision, which is six decimal places for 1000000.
     */
    private long precision ;
    /**
     * Set on the result of the static inversa to the source determinant, because that result holds
     * the adjugate not yet divided by it.
     */
    double detACoefSist ;
//______________________________________________________________________________________________
    private void activaFila(int f) { fActivasMenor[f] = true ; }
//______________________________________________________________________________________________
    private void desactivaFila(int f) { fActivasMenor[f] = false ; }
//______________________________________________________________________________________________
    private void activaColumna(int f) { cActivasMenor[f] = true ; }
//______________________________________________________________________________________________
     private void desactivaColumna(int f) { cActivasMenor[f] = false ; }
//______________________________________________________________________________________________
         ////////--------- ORLAR ------
            //Orlar el menor con una fila y una columna no usadas hasta obtener un menor no nulo
            private void orlaMenor( ) {
                // Tries each inactive row with each inactive column; the first pair whose bordered
                // minor is nonzero stays active and stops both loops through the minLI tests.
                // Pairs giving zero are switched off again, so a failed call leaves the flags and
                // rango as they were.
                double minLI =0 ; //valor del menor
                   for (int f = 0; f < filas && minLI ==0; f++) if( !fActivasMenor[f] ) {
                       activaFila(f) ;
                       for (int c = 0; c < columnas && minLI ==0; c++) if( !cActivasMenor[c] ) {
                           activaColumna(c) ;
                           setMenor( ) ;
                           // The determinant is rounded to six decimals, so a minor smaller than
                           // 5e-7 in absolute value counts as zero.
                           minLI = determinanteMenor( ) ;
                           if( minLI == 0) desactivaColumna(c) ;
                       }
                       if(minLI == 0) desactivaFila(f) ;
                   }
              if( minLI != 0 ) rango++ ;
           }

    //- - - - - - - - - - - - - - RANGO - - - - - - - - - - - - - - - - - - - - - - - - - - -
       public void rango( ) {
           // Clears every flag so the minor starts empty.
           for(int f =0; f<filas; f++) desactivaFila(f) ;
           for(int c =0; c<columnas; c++) desactivaColumna(c) ;
           rango = 0 ;
           int f, c ;
           boolean condicion = false ;
           //El primer elemento no nulo da el menor inicial de orden 1
           for (f=0; !condicion && f<filas; f++)
               for (c = 0; !condicion && c < columnas; c++)
                   if (m[f][c]!=0) {
                       // The row-major scan stops at the first nonzero entry; for
                       // [[0,2,4],[0,1,2]] that is m[0][1], giving a 1x1 minor and rango 1.
                       condicion = true ;
                       activaFila(f);
                       activaColumna(c);
                       setMenor();
                       rango = 1 ;
                   }
           if(rango> 0) {
               int orden = 2,
                       cotaMaxima = filas>=columnas ? columnas : filas ;
               // Each pass tries to grow the minor by one order; the loop ends once a bordering
               // fails (rango falls behind orden-1) or the order would exceed min(filas,
               // columnas). In the example, orden 2 tries row 1 with column 0 ([[0,2],[0,1]], det
               // 0) and column 2 ([[2,4],[1,2]], det 0), so rango stays 1.
               while(rango == orden-1 && orden <= cotaMaxima) {
                   orlaMenor( ) ;
                   orden++ ;
               }
               for(f=0; f<filas; f++) filasLI[f] = fActivasMenor[f] ;
               for(c=0; c<columnas; c++) columnasLI[c] = cActivasMenor[c] ;
           }
           // Leaves every row and column active for later determinant and cofactor work, even when
           // rango is 0.
           for(int i=0; i<filas; i++) activaFila(i) ;
           for(int i=0; i<columnas; i++) activaColumna(i) ;
       }

    //----------------------- IMPRIME --------------------------------

    public void setMatriz(double denominador) {
        int  c ;
        String cadena ;
        for (int f=0; f<filas; f++) {
            System.out.print("[ ");
            for (  c = 0; c<columnas; c++) {
                if(c>0) System.out.print("\t");
                // A leading space for nonnegative entries lines them up with negative ones that
                // carry a minus sign.
                if(m[f][c] >= 0)  System.out.print(" ");
                Racionales r = Racionales.toRational(m[f][c]/denominador) ;
                r.simplifica( ) ;
                cadena = r.toString( ) ;
                System.out.print(cadena);
            }
            System.out.println(" ]");
        }
    }
    //******************************* OPERACIONES ENTRE MATRICES  **************************
    //______________________ INVERSA _____________________________________________________
    //Devuelve la adjunta traspuesta; el determinante queda en detACoefSist
    static Matrices inversa(Matrices mtr, Context ctx) {
        //COMPROBAR SI ES CUADRADA
        Matrices resultado ;
        int t = mtr.filas, f, c ;
        double s ;
        //------------------------------[1X1]------------------------------------------------------------
        if(mtr.filas==mtr.columnas && t==1) {
            mtr.det = mtr.determinante( ) ;
            resultado = new Matrices(t, t);
            resultado.detACoefSist = mtr.det;
            // The transposed adjugate of any 1x1 matrix is [1]; the inverse comes from dividing by
            // detACoefSist.
            if( mtr.det != 0 ) resultado.m[0][0] = 1;
            else {
                resultado.error = true ;
                resultado.errorOperacion = ctx.getResources().getString(R.string.matrizSingular)  ;
            }
        }
        else if(mtr.filas==mtr.columnas) {
                   mtr.det = mtr.determinante( ) ;
                    resultado = new Matrices(t, t) ;
                    resultado.detACoefSist = mtr.det ;
        //-----<Matriz-Singular-NO-HAY INVERSA>
                if( resultado.detACoefSist != 0 ) {
                    // For each entry, clears row f and column c so setMenor copies the (t-1)x(t-1)
                    // minor, stores its signed determinant at [c][f] to transpose, then restores
                    // the flags; all flags of mtr must be active on entry. For [[1,2],[3,4]] the
                    // result is [[4,-2],[-3,1]] with detACoefSist -2.
                    for(f=0; f<t; f++) {
                           mtr.desactivaFila(f) ;
                        for(c=0; c<t; c++) {
                               mtr.desactivaColumna(c) ;
                               mtr.setMenor() ;
                            s = ( (f+c) %2 ==0 ) ? 1: -1 ;
                            resultado.m[c][f] =s * mtr.determinanteMenor() ;
                            mtr.activaColumna(c) ;
                        }
                        mtr.activaFila(f) ;
                    }
                                } else {
                        resultado.error = true ;
                        resultado.errorOperacion = ctx.getResources().getString(R.string.matrizSingular)  ;
                    }
        }
        else {
                    // Non-square input also flags the source matrix, and the result is a 1x1
                    // matrix carrying only the error.
                    mtr.error = true ;
                    resultado = new Matrices( ) ;
                    resultado.error = true ;
                    resultado.errorOperacion = ctx.getResources().getString(R.string.matrizNoCuadrada)  ;
            }
        return resultado ;
        }

        //================UNARIO
    static Matrices opuesta(Matrices mOpu) {
        int f, c, fil = mOpu.filas, col = mOpu.columnas ;
        Matrices resultado = new Matrices(fil, col), mtr = mOpu ;
        for(f=0; f<fil; f++)
            for(c=0; c<col; c++)
                resultado.m[f][c] = -mtr.m[f][c] ;
        return resultado ;
    }

    //******************************* POTENCIA  **************************
    static Matrices potencia(Matrices mPot, int pot, Context ctx) {
        int  f, c,fil = mPot.filas, col = mPot.columnas ;
        Matrices resultado = new Matrices(fil, col);
//COMPROBAR SI ES CUADRADA
if( mPot.filas != mPot.columnas )  {
            resultado.error = true ;
            resultado.errorOperacion = ctx.getResources().getString(R.string.matrizNoCuadrada);
            return resultado ;
        }
//------------------------** POT<0 **---INVERSA-------------------------
if ( pot < 0 ) {
            // determinante() stores the source determinant in mPot.det, which the next lines
            // divide by; the adjugate times 1/det is the inverse.
            if( mPot.determinante( ) != 0 ) {
                Matrices inverSoliteria = Matrices.inversa(mPot, ctx) ;
                 Matrices mtr2 = Matrices.producto(1d/mPot.det, inverSoliteria) ;
                 // Multiplying by 1 creates a new Matrices object to start the product chain.
                 resultado = Matrices.producto(1d, mtr2) ;
                 int pos = Math.abs(pot) ;
                    //tamanos ya comprobados: todas las matrices son cuadradas del mismo orden
                    for(int i=1; i<pos; i++) {
                        resultado = Matrices.producto(resultado,mtr2, ctx) ;
                    }
            } else {
                resultado.error = true ;
                resultado.errorOperacion = ctx.getResources().getString(R.string.matrizSingular)  ;
                return resultado ;
            }
        }
        //------------------------** POT==0 / POT>0 **---------------------------
else if( pot == 0 ) {
                // Power zero is reported as an error instead of returning the identity.
                resultado.error = true ;
                resultado.errorOperacion = ctx.getResources().getString(R.string.potenciaImposible);
                return resultado ;
            }
            else {
                // Copies the input, then the loop below multiplies by it pot-1 times; pot 1
                // returns just the copy.
                for(f=0; f<fil; f++)
                    for(c=0; c<col; c++) resultado.m[f][c] = mPot.m[f][c] ;
                    for(int i=1; i<pot; i++) resultado = Matrices.producto(resultado,mPot, ctx) ;
                }
                return resultado ;
    }

    //* * * * * * * * * * * * * * * * * * * * *TRASPUESTA * * * * * *  * * * * * * * * * * * * * * * * * * * *
            static Matrices traspuesta(Matrices mtrTRA) {
                    int f, c ;
                    // Swapping the counts makes the result columnas x filas, with entry [f][c]
                    // taken from source [c][f].
                    int col =mtrTRA.filas, fil=mtrTRA.columnas ;
                    Matrices resultado = new Matrices(fil, col) ;

            for(f=0; f<fil; f++) {
                for(c=0; c<col; c++) {
                                  resultado.m[f][c] = mtrTRA.m[c][f] ;
                                }
                            }
                    return resultado ;
            }
    //================DIFERENCIA
    static Matrices resta(Matrices mA, Matrices mB, Context ctx) {
        int f, c ;
        // The result takes mA's shape; on a shape mismatch it comes back as zeros with the error
        // set, sharing the message resource with suma.
        Matrices resultado = new Matrices(mA.filas, mA.columnas);
//COMPROBAR TAMANOS
        if (mA.filas != mB.filas || mA.columnas != mB.columnas)
        {
            resultado.error = true ;
            resultado.error = true ;
            resultado.errorOperacion = ctx.getResources().getString(R.string.sumaImposible)  ;
            return resultado ;
        }
        for(f=0; f<mA.filas; f++)
            for(c=0; c<mA.columnas; c++) {
                                resultado.m[f][c] = mA.m[f][c] - mB.m[f][c] ;
                                              }
        return resultado ;
    }
    //____________________ SUMA ____
    static Matrices suma(Matrices mA, Matrices mB, Context ctx) {
        // Entrywise addition; mismatched shapes return a zero matrix shaped like mA with the error
        // set.
        Matrices resultado = new Matrices(mA.filas, mA.columnas);
        int f, c ;
        if (mA.filas != mB.filas || mA.columnas != mB.columnas) {
            resultado.error = true ;
            resultado.errorOperacion = ctx.getResources().getString(R.string.sumaImposible) ;
            return resultado ;
        }
        for(f=0; f<mA.filas; f++)
            for(c=0; c<mA.columnas; c++) {
                                resultado.m[f][c] = mA.m[f][c] + mB.m[f][c];
                                                    }
        return resultado ;
    }

    //******************************* PRODUCTO * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
//------- PRODUCTO POR ESCALAR * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    static Matrices producto(double esc, Matrices mtr) {
        // Multiplies every entry by esc into a new matrix of the same shape.
        int fil = mtr.filas, col = mtr.columnas ;
        Matrices resultado = new Matrices(fil, col);

        for(int f=0; f<fil; f++)
            for(int c=0; c<col; c++)
                resultado.m[f][c] = mtr.m[f][c]*esc ;
        return resultado ;
    }
    //---------- MATRIZ MATRIZ -------
    static Matrices producto(Matrices mA, Matrices mB, Context ctx) {
        int f, c, d ;
        int fil =mA.filas, col = mB.columnas ;
        Matrices  resultado = new Matrices(fil, col);
        // Row-by-column sum over the shared inner dimension, so a 2x3 times a 3x4 gives a 2x4.
        // When inner sizes differ the result keeps shape mA.filas x mB.columnas, stays zero and
        // carries the error.
        if(mA.columnas == mB.filas ) {
            for(f=0; f<fil; f++)
                for(c=0; c<col; c++) {
                    resultado.m[f][c] = 0 ;
                    for(d=0; d<mA.columnas; d++) {
                                        resultado.m[f][c] = resultado.m[f][c]+mA.m[f][d]*mB.m[d][c] ;
                                                            }
                }
        }
       else {
            resultado.error = true ;
            resultado.error = true ;
            resultado.errorOperacion = ctx.getResources().getString(R.string.productoImposible)  ;
        }
        return resultado ; }

 //**************   	CONSTRUCTORES
    private Matrices() {
        // Builds a 1x1 zero matrix without allocating inv, filasLI, columnasLI or the flag arrays;
        // calling rango, setMenor or the instance inversa on it would throw a
        // NullPointerException.
        precision = 1000000 ;
        filas = columnas = 1 ;
        int i, j ;
        m = new double[filas][columnas] ;
        for(i=0; i<filas; i++)  for(j=0; j<columnas; j++) m[i][j] = 0 ;
        error = false ;
        errorOperacion ="" ;
    }

    /**
     * Allocates an f x c zero matrix with every row and column active for minors and no rank
     * information yet.
     */
    Matrices(int f, int c) {
        precision = 1000000 ;
        filas = f;
        columnas = c ;
       m = new double[filas][columnas] ;
       inv = new double[filas][columnas] ;
       filasLI = new boolean[filas] ;   columnasLI = new boolean[columnas] ;
       rango = 0;
       fActivasMenor = new boolean[f] ;   cActivasMenor = new boolean[c] ;
       for(int i=0; i<f; i++) {
                fActivasMenor[i] = true ;
                filasLI[i] = false ;
       }
       for(int i=0; i<c; i++) {
                cActivasMenor[i] = true ;
                columnasLI[i] = false ;
       }
       error = false ;
       errorOperacion = "" ;
    }
    //------------------------** CREAR LA MATRIZ*------------------------
    Matrices(int f, int c, double[]matrizA) {
        this(f, c) ;
        int i, j, t ;
        t = 0 ;
        // Fills row by row from a flat array holding at least f*c values; for f=2, c=3, matrizA[3]
        // lands in m[1][0].
        for(i=0; i<f; i++)
            for(j=0; j<c; j++) m[i][j] = matrizA[t++] ;
        error = false ;
        errorOperacion = "" ;
    }

 Matrices(int f, int c, double matrizAB[][]) {
        this(f, c) ;
        int i, j;
        // Copies element by element, so later writes to matrizAB do not reach m; the source must
        // be at least f x c.
        for(i=0; i<f; i++)
            for(j=0; j<c; j++) m[i][j] = matrizAB[i][j] ;
        error = false ;
        errorOperacion = "" ;
    }

       //********************      DETERMINANTES     ***********************************

    //Construye el menor con las filas y columnas activas
   private void setMenor() {
        int f, c ;
        int tot = 0 ;
        // Counts active rows only and uses that count for both sides, so callers must keep as many
        // active columns as active rows; the copy keeps the original row and column order.
        for(c=0; c<filas; c++) if(fActivasMenor[c]) tot++ ;
        nMenor =tot ;
       menor = new double[tot][tot] ;
       int f_ACT = -1, c_ACT ;
       for(f=0; f<filas; f++) {
           if(fActivasMenor[f]) {
               f_ACT++ ;
               c_ACT = -1 ;
               for(c=0; c<columnas; c++)
                   if(cActivasMenor[c]) {
                       c_ACT++ ;
                       menor[f_ACT][c_ACT] = m[f][c] ;
                   }
           }
       }
    }

    public double determinante( ) {
        int t = filas ;
        boolean[] fLibres = new boolean[t] ;
        double resultado ;
        //COMPROBAR SI ES CUADRADA
        if(filas == columnas) {
            for(int f=0; f<filas; f++) fLibres[f] = true ;
            resultado = determinante(0, -1, fLibres) ;
            det = resultado ;
        } else {
            error = true ;
            errorOperacion = AlgebraLineal.matrizNoCuadrada ;
            resultado = 0 ;
        }
        // det keeps the exact value while the return is rounded to six decimals, so 1.9999997
        // becomes 2.0.
        return Math.round(resultado*precision)/(double)precision ;
    }

    //Desarrollo por filas: rec es la fila actual, fILIBRES las columnas aun libres
    private double determinante(int rec, int colUsada,  boolean[] fILIBRES) {
    int f, tot = this.filas ;
        double det = 0, sig = 1 ;
        if(colUsada >= 0) fILIBRES[colUsada] = false ;  //Quitar la columna utilizada
    // fILIBRES is indexed by column, which works because the matrix is square; sig flips only on
    // free columns, giving the Laplace signs of the shrinking minor. For [[a,b],[c,d]], column 0
    // adds a*d, then column 1 adds -b*c. Work grows with the factorial of the size.
    for(f=0; f<tot; f++) {
            if( fILIBRES[f] ) {
                if( rec != tot - 1 ) {
                    det += sig * m[rec][f] * determinante(rec+1, f, fILIBRES) ;
                    sig *= -1 ;
                    fILIBRES[f] = true ;             //Dejar disponible f a efectos de otras columnas
                  }
                else {
                     // On the last row exactly one column is still free, so its entry is the 1x1
                     // determinant.
                     det = m[rec][f] ;
                    }
                }
           }
        // Inner calls also write this.det; the public wrapper then overwrites it with the
        // top-level value.
        this.det = det ;
        return det ;
    }

    //------------------------* * * INVERSA * * *------------------------
    public void inversa( ) {
        int t = filas, f, c ;
        double s ;
        if(filas==columnas && t==1) {
            det = determinante( ) ;
            // Unlike the static version, inv receives adjugate entries already divided by det, so
            // it holds the inverse itself; a singular matrix leaves inv as it was.
            if( det != 0 ) inv[0][0] = 1/det ;
        }
        else if(filas==columnas) {
            det = determinante( ) ;
            if( det != 0 ) {
                // Same cofactor loop as the static inversa; all flags must be active on entry, as
                // the constructors and rango leave them.
                for(f=0; f<t; f++) {
                    desactivaFila(f) ;
                    for(c=0; c<t; c++) {
                        desactivaColumna(c) ;
                        setMenor() ;
                        s = ( (f+c) %2 ==0 ) ? 1: -1 ;
                        inv[c][f] = s * determinanteMenor() / det ;
                        activaColumna(c) ;
                    }
                    activaFila(f) ;
                }
            }
        }
        else {
            error = true ;
            errorOperacion = AlgebraLineal.matrizNoCuadrada ;
        }
    }

/**
 * Evaluates menor, whose side nMenor comes from the last setMenor, by the same row expansion and
 * rounds to six decimals; orlaMenor tests this rounded value against zero.
 */
private double determinanteMenor( ) {
        int f, filasMenor = nMenor ;
         boolean[] flibres = new boolean[filasMenor] ;
        for(f=0;f<filasMenor; f++) flibres[f] = true ;
        double resultado = determinanteMenor(0, -1, flibres) ;
        resultado = Math.round(resultado*precision)/(double)precision ;
        return resultado ;
    }

    /**
     * Mirrors the recursive determinante but reads menor and nMenor instead of m and filas, so
     * fILIBRES tracks the minor's free columns.
     */
    private double determinanteMenor(int rec_Iniciar, int colUsada, boolean[] fILIBRES) {
        int f, tot = this.nMenor ;
        double  cof, det = 0, sig = 1 ;
        if(colUsada >= 0) fILIBRES[colUsada] = false ;  //Quitar la columna utilizada
        for(f=0; f<tot; f++) {
            if( fILIBRES[f] ) {
                if( rec_Iniciar != tot - 1 ) {
                   cof = menor[rec_Iniciar][f] ;
                        det += sig * cof * determinanteMenor(rec_Iniciar+1, f, fILIBRES) ;
                    sig *= -1 ;
                    fILIBRES[f] = true ;             //Dejar disponible f a efectos de otras columnas
                  }
                else {
                    det = menor[rec_Iniciar][f] ;
                    }
                }
           }
        return det ;
    }

}
