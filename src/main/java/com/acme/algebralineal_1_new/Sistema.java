package com.acme.algebralineal_1_new;

import android.content.Context;

/**
 * <h1>Clase: Sistema</h1>
 * <p>
 *    Definición y operaciones de un sistema de ecuaciones lineales
 * </p>
 */
public class Sistema {

   int filasAamp;      // dimensiones de la matriz ampliada del sistema dado
   int columnasAamp;
   int rAamp;          // rango de la matriz ampliada del sistema dado
   Matrices AampLI;    // AampLI = Matriz ampliada de un sistema de filas LI --> Número de filas = rAampLI
   int rAampLI;        // rAampLI = rango de AampLI = rA   --> Número de filas = rAampLI = rA (rango de la matriz de coeficientes )
   int filasA, columnasA;   // dimensiones de la matriz de coeficientes A
   Matrices A;         // A = Matriz de coeficientes de AampLI = sistema equivalente de filas LI = matriz de rango rA y número de filas rAampLI
   Matrices b;         // b = vector de términos independientes de AampLI
   int rA;             // rango de A
   int n;              // número de incognitas del sistema A*X = b
   int filasAsCI, columnasAsCI; // dimensiones de la matriz A sin columnas de incognitas libres
   Matrices AsCI;      // la matriz A, pero sin columnas de incognitas libres: rango(AsCI) = rAampLI, si el sistema tiene soluciones
   Matrices X;         // X = resultado o solución del sistema de ecuaciones
   Matrices B;         // B = valores que puede tomar el vector b sin tener en cuenta las columnas de incognitas libres
   double DetA;        // Determinante de la submatriz de A sin columnas de incognitas libres
   boolean sC;
   boolean sCD;        // true = el sistema ampliado original AX = b es compatible determinado
   boolean sCI;        // true = el sistema ampliado original AX = b es compatible indeterminado
   boolean sI;         // true = el sistema ampliado original AX = b es incompatible
   int i, j;

   /**
    * <h1>Sistema(Matrices E)</h1>
    * <p>
    *    Constructor de un Sistema a partir de una Matrices ampliada
    * </p>
    * @param E  Matriz ampliada del sistema de ecuaciones lineales
    *
    * <p> Los objetos de Sistema lleva las propiedades A y b del sistema ampliado del tipo
    * A*X = b
    *
    */
   Sistema( Matrices E ) {
      filasAamp = E.filas;
      columnasAamp = E.columnas;
      columnasAamp = E.columnas;

      // Must run before filasLI is read, since it fills E.rango and E.filasLI. AampLI is sized to
      // rAamp, so exactly rAamp rows are expected to be flagged.
      E.rango( );
      rAamp = E.rango;                       // rAamp = rango de la matriz dada
      AampLI = new Matrices( rAamp, columnasAamp );
      // creación de la matriz ampliada con sus filas linealmente independientes del sistema ampliado
      int indLI = -1;

      // Independent rows are packed in their original order; dependent rows add no equation and
      // are dropped.
      for( int iAamp = 0; iAamp < filasAamp; iAamp++ ) {
         if( E.filasLI[ iAamp ] ) {
            indLI++;
            for( int j = 0; j < columnasAamp; j++ ) {
               AampLI.m[ indLI ][ j ] = E.m[ iAamp ][ j ];
            }
         }
      }

      // creación de la matriz de coeficientes filas LI del sistema ampliado, A, y el vector de términos independientes b
      filasA = rAamp;
      // The last column of the augmented matrix is the right-hand side, so there is one unknown
      // fewer than columns.
      columnasA = columnasAamp - 1;
      A = new Matrices( filasA, columnasA );    // Lleva la matriz de coeficientes del sistema ampliado con filas LI
      b = new Matrices( filasA, 1 );            // lleva el vector de términos independientes del sistema ampliado

      // se asignan los coeficientes del sistema ampliado más las filas LI a A
      for( int iA = 0; iA < filasA; iA++ ) {
         for( int j = 0; j < columnasA; j++ ) {
            A.m[ iA ][ j ] = AampLI.m[ iA ][ j ];
         }
      }
      // se asignan los términos independientes del sistema ampliado más las filas LI a b
      for( int iA = 0; iA < filasA; iA++ ) {
         b.m[ iA ][ 0 ] = AampLI.m[ iA ][ columnasA ];
      }

      //  el objeto es un sistema ampliado con filas LI
      rAampLI = rAamp;

      // cálculo del rango de A y del número de incognitas del sistema original ampliado (o del sistema A)
      A.rango( );
      // Dependent rows are already gone, so rA smaller than rAampLI means b is outside the column
      // space and resolver reports no solution.
      rA = A.rango;
      n = columnasA;

   }  // fin Sistema( Matrices E )

   /**
    * <h1>resolver</h1>
    * <p>
    *    Resolución del objeto Sistema: AX = b, si el sistema es compatible
    * </p>
    * @return  X --> solución o resultado del sistema si existe,
    *                X = matriz de 1 columna si es un sistema compatible determinado
    *                X = matriz de (1 + nº parámetros) columnas con los coeficientes de los
    *                parámetros a partir de la 2ª columna
    *
    *                si no es compatible, se devuelve la matriz nula
    */
   public Matrices resolver( Context context ) {
      int p = 0;        // variable de control del número de parámetros del sistema
      // Rouché–Frobenius test: equal ranks mean a solution exists. If rA also equals n the
      // solution is unique; otherwise p = n - rA unknowns stay free.
      if( rA == rAampLI ) {
         if ( rA != n ) {     // compatible indeterminado
            p = n - rA;     // número de parámetros
            filasAsCI = filasA;
            // Rows were filtered, so filasA equals rA here and AsCI is square, rA x rA. For
            // example, 2 independent equations in 4 unknowns give a 2 x 2 AsCI and p = 2.
            columnasAsCI = columnasA - p;
            boolean[] incognitas = new boolean[ n ];
            Matrices Incog = new Matrices( n, n );
            int r = 0;

            // Se inicializan X y B
            X = new Matrices( n, 1 + p );
            B = new Matrices( filasA, 1 + p );

            AsCI = new Matrices( filasAsCI, columnasAsCI );    // Matriz A con sus columnasLI
            Matrices AampsCI = new Matrices( filasAsCI, columnasAsCI );

            // se calcula la matriz AsCI
            A.rango( );

            // Extracción de las columnas linealmente independientes de A

            // Inicialización de incognitas[]
            for( int i = 0; i < n; i++ ) {
               incognitas[ i ] = true;
            }

            // Splits each row. Columns flagged in A.columnasLI go to AsCI; the others move to the
            // right-hand side with their sign changed, filling B columns 1..p in order. This turns
            // A X = b into AsCI Xbasic = b minus each free column times its parameter.
            for( int i = 0; i < filasA; i++ ) {
               int i1 = -1, i2 = 0;
               for( int j = 0; j < columnasA; j++ ) {
                  // columnasLI is filled by the A.rango() call above, which must stay before this
                  // loop.
                  if( A.columnasLI[ j ] ) {
                     i1++;
                     AsCI.m[ i ][ i1 ] = A.m[ i ][ j ];
                     incognitas[ j ] = true;
                  } else {
                     // Se obtienen las columnas no LI de A con signo cambiado
                     i2++;
                     B.m[ i ][ i2 ] = -A.m[ i ][ j ];
                     incognitas[ j ] = false;
                  }

               }  // fin for(j=0
            }  // fin for(i=0

            // La 1ª columna de B es la de b
            for( int i = 0; i < filasA; i++ ) {
               B.m[ i ][ 0 ] = b.m[ i ][ 0 ];
            }

            // The products are divided by detACoefSist afterwards (here and in the determined
            // case), so the result of inversa is used as the inverse multiplied by that
            // determinant. AsCI must be nonsingular.
            Matrices InvAsCI = Matrices.inversa( AsCI, context );      // cálculo de la inversa de AsCI

            // determinante de AsCI
            double DetAsCI = InvAsCI.detACoefSist;
            // cálculo de los valores de X que dependen de estas columnas : XsCI

            Matrices XsCI = Matrices.producto( InvAsCI, B, context );

            for( int i = 0; i < filasA; i++ ) {
               // Only the constant column is divided by the determinant. The parameter columns
               // keep the factor DetAsCI, and the free rows below are set to DetAsCI too, so the
               // whole parameter part shares one factor. That only renames each parameter and
               // keeps the coefficients whole.
               XsCI.m[ i ][ 0 ] = XsCI.m[ i ][ 0 ] * ( 1 / DetAsCI );
            }
            // se asignan los valores del vector XsCI en X
            for( int i = 0; i < filasA; i++ ) {
               for( int j = 0; j < 1 + p; j++ ) {
                  X.m[ i ][ j ] = XsCI.m[ i ][ j ];
               }
            }
            r = 0;                  // es el indice para las columnas de xi con incógnitas libres

            // Rows filasA..n-1 are the free unknowns. Each one equals its own parameter, with r
            // running 1..p, and has a zero constant.
            for( int i = filasA; i < n; i++ ) {
               r++;
               for( int j = 0; j < 1 + p; j++ ) {
                  if( j == 0 ) {
                     X.m[ i ][ j ] = 0;
                  } else {
                     if( j == r ) {
                        X.m[ i ][ j ] = DetAsCI * ( ( 1 ) );
                     } else
                        X.m[ i ][ j ] = 0;
                  }
               }  // fin for(j=0
            }  // fin for(i=0
            // Se obtiene la matriz diagonal de incognitas Incog con una matriz
            // unidad cuyas columnas han sido colocadas en su lugar
            int is = 0, ir = 0;
            // Builds a permutation that returns each row of X to its unknown's original position.
            // Basic unknowns take rows 0..n-p-1 in order and free ones take rows n-p onward. For
            // example, n = 3 with only column 1 free gives incognitas = {true, false, true}:
            // result row 1 takes X row 2 (the parameter) and result row 2 takes X row 1.
            for( int i = 0; i < n; i++ ) {
               if( incognitas[ i ] ) {
                  Incog.m[ i ][ is ] = 1;
                  is++;
               } else {
                  Incog.m[ i ][ n - p + ir ] = 1;
                  ir++;
               }
            }

            // Se calcula X localizada
            X = Matrices.producto( Incog, X, context );

            // Simplificación de Fracciones
            long arrayMcd[];             // Listas para incluir los elementos de cada columna
            long mcd;
            // Each parameter column is divided by the gcd of its entries, which again only
            // rescales that parameter. Column 0 holds the actual constants and is left alone.
            // Entries are cast to long for the gcd, so fractional parts do not take part in it.
            for( int j = 1; j < 1 + p; j++ ) {
               arrayMcd = new long[ n ];
               for( int i = 0; i < n; i++ ) {
                  arrayMcd[ i ] = ( long ) X.m[ i ][ j ];
               }
               mcd = Racionales.mcd( arrayMcd );
               if( mcd == 0 ) mcd = 1;   // entries all below 1 in absolute value give gcd 0
               for( int i = 0; i < n; i++ ) {
                  X.m[ i ][ j ] = X.m[ i ][ j ] / mcd;
               }
            }
            sCI = true;
         } else    // compatible determinado
         {
            p = 0;
            X = new Matrices( n, 1 + p );
            Matrices invA;
            invA = Matrices.inversa( A, context );
            // Determined case: A is square n x n here, because rA = n and filasA = rA.
            X = Matrices.producto( 1 / invA.detACoefSist, Matrices.producto( invA, b, context ) );
            sCD = true;
         }
      } else {
         // sistema incompatible --> no se puede resolver
         X = new Matrices( 1, 1 );
         // Incompatible case: sI is set, so the printing methods skip this 1 x 1 zero result.
         X.m[ 0 ][ 0 ] = 0;                 // se devuelve X = matriz nula con 1 fila y 1 columna
         sI = true;
      }

      X.filas = n;
      X.columnas = 1 + p;
      return X;
   } // FIN resolver(

   /**
    * Renders the augmented matrix as a LaTeX brace of equations. Each coefficient is shown as a
    * simplified fraction of its absolute value, and its sign is written separately.
    */
   public String setSistemaImprimirMathView( Matrices sistOriginal ) {
      String sistSt = "";
      int filas = sistOriginal.filas;
      int columnas = sistOriginal.columnas;
      char signo;

      sistSt += "$$\\left\\{\\begin{array}{c}";
      for( int i = 0; i < filas; i++ ) {
         for( int j = 0; j < columnas; j++ ) {

               String sNum;
               Racionales frac;

               frac = Racionales.toRational(Math.abs( sistOriginal.m[ i ][ j ] ) );   // valor absoluto: el signo se pone aparte
               frac.simplifica( );
               sNum = ( frac.num == 0 ? "0" : frac.denom == 1 ? String.valueOf( Math.abs( frac.num ) )
                     : "\\frac{" + String.valueOf( Math.abs( frac.num ) ) + "}{" + String.valueOf( frac.denom ) + "}" );

               signo = sistOriginal.m[ i ][ j ] >= 0 ? '+' : '-';

            // Coefficient columns: zero terms are omitted, a positive term in column 0 gets no
            // leading '+', and a coefficient of magnitude 1 shows only x_(j+1).
            if( j < columnas - 1 ) {
               if( sistOriginal.m[ i ][ j ] != 0 ) {
                  if( j != 0 || !(sistOriginal.m[ i ][ j ] > 0 ) ) sistSt += signo;
                  if( Math.abs( sistOriginal.m[ i ][ j ] ) == 1 )
                     sistSt += "x_" + ( j + 1 );                     // signo sin fracción
                  else
                     sistSt += sNum + "x_" + ( j + 1 );                     // signo y fracción
               }
            } else {
               // Right-hand side: it follows an alignment marker, a zero value is written as 0,
               // and a row break is added after every row except the last.
               sistSt += " &=";
               if( sistOriginal.m[ i ][ j ] != 0 ) {
                  if( sistOriginal.m[ i ][ j ] < 0 ) sistSt += signo;
                  sistSt += sNum;
                  if( i < filas - 1 )
                        sistSt += " \\\\";
               } else {
                  sistSt += "0";
                  if( i < filas - 1 )
                        sistSt += " \\\\";
               }
            }
         }
      }
      sistSt += "\\end{array}\\right.$$";
      return sistSt;
  }

   /**
    * Console form of the solution; nothing is printed for an incompatible system. Rows are
    * labelled from X0, unlike the LaTeX form, which starts at x_1.
    */
   public void setSolucSist( Matrices solSist ) {
      if( !sI ) {
         System.out.println( );
         System.out.println( "*** Soluciones del Sistema: ***" );
         System.out.println( );
         for( int i = 0; i < solSist.filas; i++ ) {
            String solSt = "X" + i + " = ";
            for( int j = 0; j < solSist.columnas; j++ ) {
               if( j == 0 ) {
                  Racionales frac = Racionales.toRational( solSist.m[ i ][ j ] );
                  frac.simplifica( );
                  // el término independiente se imprime si no es nulo o si no hay parámetros
                  boolean noNulo = solSist.m[ i ][ j ] != 0;
                  // This loop runs only when the constant is zero. A solution identical to 0
                  // therefore still prints "0" instead of an empty right side.
                  boolean sinParametros = true;
                  for( int k = 1; k < solSist.columnas && !noNulo; k++ ) {
                     if( solSist.m[ i ][ k ] != 0 ) sinParametros = false;
                  }
                  if( noNulo || sinParametros ) {
                     solSt += frac.toString( );
                  }
               } else if( solSist.m[ i ][ j ] != 0 ) {
                  // Parameter terms: zero coefficients are skipped, and a magnitude of 1 prints
                  // only the symbol.
                  char signo = operacion( solSist.m[ i ][ j ] );
                  solSt += " " + signo + " ";
                  Racionales frac = Racionales.toRational( Math.abs( solSist.m[ i ][ j ] ) );
                  frac.simplifica( );
                  if( Math.abs( solSist.m[ i ][ j ] ) != 1 ) {
                     solSt += frac.toString( );
                  }
                  solSt += parametro( j );
               }
            }
            System.out.println( "\t" + solSt );
         }
      }
   }

   public String setSolucionSistemaImprimirMathView( Matrices solSist ) {

      // Se supone que solSist está definida y es el vector de soluciones del sistema:
      // la 1ª columna tiene los términos independientes y las demás los coeficientes de los parámetros
      String solSistemaImp = "";
      int filas = solSist.filas;
      int columnas = solSist.columnas;

      // An incompatible system yields an empty string, not an empty brace.
      if( sI ) {       // Si el sistema es incompatible --> no se imprime nada más
         return solSistemaImp;
      }

      // Si el sistema es compatible determinado o compatible indeterminado, se imprime;
      solSistemaImp = "$$\\left\\{\\begin{array}{ll}";

      char signo;

      for( int i = 0; i < filas; i++ ) {
         solSistemaImp += "x_" + ( i + 1 ) + " &=";
         for( int j = 0; j < columnas; j++ ) {
            String sNum;
            Racionales frac;

            if( j == 0 ) {
               // término independiente de x_i
                  frac = Racionales.toRational(Math.abs( solSist.m[ i ][ j ] ) );   // valor absoluto: el signo se pone aparte
                  frac.simplifica( );
                  sNum = ( frac.num == 0 ? "0" : frac.denom == 1 ? String.valueOf( Math.abs( frac.num ) )
                        : "\\frac{" + String.valueOf( Math.abs( frac.num ) ) + "}{" + String.valueOf( frac.denom ) + "}" );

               // se imprime si no es nulo o si no hay parámetros con coeficiente no nulo
               boolean noNulo = solSist.m[ i ][ j ] != 0;
               boolean sinParametros = true;
               for( int k = 1; k < columnas && !noNulo; k++ ) {
                  if( solSist.m[ i ][ k ] != 0 ) sinParametros = false;
               }
               if( noNulo || sinParametros ) {
                  signo = solSist.m[ i ][ j ] >= 0 ? '+' : '-';
                  solSistemaImp += ( signo == '+' ? sNum : '-' + sNum );
               }
            } else {
               // coeficiente del parámetro de la columna j

               if( solSist.m[ i ][ j ] != 0 ) {

                  // Same rules as the console form; parameters are named through
                  // letraGriegaMathView(j).
                  signo = operacion( solSist.m[ i ][ j ] );
                  solSistemaImp += signo;
                  frac = Racionales.toRational(Math.abs( solSist.m[ i ][ j ] ) );   // valor absoluto: el signo se pone aparte
                  frac.simplifica( );
                  sNum = ( frac.num == 0 ? "0" : frac.denom == 1 ? String.valueOf( Math.abs( frac.num ) )
                        : "\\frac{" + String.valueOf( Math.abs( frac.num ) ) + "}{" + String.valueOf( frac.denom ) + "}" );
                  if( Math.abs( solSist.m[ i ][ j ] ) != 1 ) {
                     solSistemaImp += sNum;
                  }

                  solSistemaImp += letraGriegaMathView( j );      // parámetros con letras griegas
               }
            }
         }
         // Every row ends with a LaTeX row break, the last one included.
         solSistemaImp += " \\\\ ";
      }
      solSistemaImp += "\\end{array}\\right.$$";

      return solSistemaImp;
   }

   static char operacion( double v ) {
      char operacion;
      // Zero counts as '+'.
      operacion = v < 0 ? '-' : '+';
      return operacion;
   }

   static char parametro( int j ) {
      // Column j maps to code point 954 + j, so column 1 is U+03BB (λ) and column 2 is U+03BC (μ).
      return (char) ( j + 954 );      // 954 = 'κ' en Unicode
   }

   private String letraGriegaMathView( int indiceLetraGriega ) {
      // letras griegas con notación LaTeX
      String letraGriegaMathView;
      // Indices 1 to 6 get distinct letters. Any other index, including a seventh parameter, falls
      // back to \lambda.
      switch ( indiceLetraGriega ) {
         case 1:
            letraGriegaMathView = "\\alpha";
            break;
         case 2:
            letraGriegaMathView = "\\beta";
            break;
         case 3:
            letraGriegaMathView = "\\gamma";
            break;
         case 4:
            letraGriegaMathView = "\\delta";
            break;
         case 5:
            letraGriegaMathView = "\\varepsilon";
            break;
         case 6:
            letraGriegaMathView = "\\varphi";
            break;
         default:
            letraGriegaMathView = "\\lambda";
            break;
      }

      return letraGriegaMathView;
   }

}     // FIN class Sistema
