package com.acme.algebralineal_1_new;

import android.content.Context;

public class SistemaQ {

   int filasAamp;      // dimensiones de la matriz ampliada del sistema dado
   int columnasAamp;
   int rAamp;          // rango de la matriz ampliada del sistema dado
   MatricesQ AampLI;    // AampLI = Matriz ampliada de un sistema de filas LI --> Número de filas = rAampLI
   int rAampLI;        // rAampLI = rango de AampLI = rA   --> Número de filas = rAampLI = rA (rango de la matriz de coeficientes )
   int filasA, columnasA;   // dimensiones de la matriz de coeficientes A
   MatricesQ A;         // A = Matriz de coeficientes de AampLI = sistema equivalente de filas LI = matriz de rango rA y número de filas rAampLI
   MatricesQ b;         // b = vector de términos independientes formado sólo con los términos independientes de las filas LI
   boolean[] incog;
   int rA;             // rango de A
   int n;              // número de incognitas del sistema A*X = b
   int filasAsCI, columnasAsCI; // dimensiones de la matriz A sin columnas de incognitas libres
   MatricesQ AsCI;      // la matriz A, pero sin columnas de incognitas libres: rango(AsCI) = rAampLI, si el sistema tiene soluciones
   MatricesQ X;         // X = matriz con las soluciones del sistema original, en función de los parámetros
   MatricesQ B;         // B = valores que puede tomar el vector b sin tener en cuenta las columnas de incognitas libres
   boolean sCD;        // true = el sistema ampliado original AX = b es compatible determinado
   boolean sCI;        // true = el sistema ampliado original AX = b es compatible indeterminado
   boolean sI;         // true = el sistema ampliado original AX = b es incompatible
   int i, j;
   MatricesQ AampIni; // Matriz ampliada del sistema original
   MatricesQ AIni;    // Matriz de coeficientes del sistema original (no corresponde a AampLI, que es el sistema filtrado)
   MatricesQ bIni;    // b de partida: términos independientes del sistema original con todas las filas
   MatricesQ AIniLI;

   // Para método de Cramer:
   MatricesQ AsCIinv ;
   MatricesQ bIniLI;
   MatricesQ XCramer; // Vector solución por Cramer
   MatricesQ XParam;  // Vector solución con parámetros
   MatricesQ Ainversa;

   int nParametros,
       nReal;

   String error;


   /**
    * <h1>SistemaQ(MatricesQ E)</h1>
    * <p>
    *    Constructor de un SistemaQ a partir de una MatricesQ ampliada
    * </p>
    * @param E  Matriz ampliada del sistema de ecuaciones lineales
    *
    * <p> Los objetos de SistemaQ lleva las propiedades A y b del sistema ampliado del tipo
    * A*X = b
    *
    */
   SistemaQ( MatricesQ E ) {
      filasAamp = E.filas;
      columnasAamp = E.columnas;

      E.rango( );
      rAamp = E.rango;           // rAamp = rango de la matriz dada

      AampIni = MatricesQ.producto( 1L, E );  // La matriz debe ser copia original independiente de la inicial
      AIni = new MatricesQ( AampIni.filas, AampIni.columnas - 1 );   // A original
      bIni = new MatricesQ( AampIni.filas, 1 );                      // b original (de todos los términos independientes)


      // se asignan los coeficientes del sistema original a AIni
      for( int i = 0; i < AIni.filas; i++ ) {
         for( int j = 0; j < AIni.columnas; j++ ) {
            AIni.m[ i ][ j ] = E.m[ i ][ j ];
         }
      }
      // se asignan los términos independientes del sistema original a bIni
      for( int i = 0; i < AIni.filas; i++ ) {
         // bIni keeps the right-hand side of every original row, dependent ones included, unlike
         // b, which holds only independent rows.
         bIni.m[ i ][ 0 ] = AampIni.m[ i ][ AampIni.columnas - 1 ];
      }

      // The flag arrays are cloned, so later rango() calls on E cannot change what AIni reports.
      AIni.filasLI = E.filasLI.clone( );
      AIni.columnasLI = E.columnasLI.clone( );
      AIni.rango = E.rango;

      AampLI = new MatricesQ( rAamp, columnasAamp );      // creación de la matriz ampliada con sus filas linealmente independientes del sistema ampliado
      int indLI = -1;

      for( int iAamp = 0; iAamp < filasAamp; iAamp++ ) {
         // Relies on E.rango() above having flagged exactly rAamp rows, since AampLI has rAamp
         // rows.
         if( E.filasLI[ iAamp ] ) {
            indLI++;
            for( int j = 0; j < columnasAamp; j++ ) {
               AampLI.m[ indLI ][ j ] = E.m[ iAamp ][ j ];
            }
         }
      }

      // creación de la matriz de coeficientes filas LI del sistema ampliado, A, y el vector de términos independientes b
      filasA = rAamp;
      columnasA = columnasAamp - 1;
      A = new MatricesQ( filasA, columnasA );    // Lleva la matriz de coeficientes del sistema ampliado con filas LI
      b = new MatricesQ( filasA, 1 );            // lleva el vector de términos independientes del sistema ampliado

      // se asignan los coeficientes del sistema ampliado más las filas LI a A
      for( int i = 0; i < filasA; i++ ) {
         for( int j = 0; j < columnasA; j++ ) {
            A.m[ i ][ j ] = AampLI.m[ i ][ j ];
         }
      }
      // se asignan los términos independientes del sistema ampliado más las filas LI a b
      for( int i = 0; i < filasA; i++ ) {
         b.m[ i ][ 0 ] = AampLI.m[ i ][ columnasA ];
      }

      //  el objeto es un sistema ampliado con filas LI
      rAampLI = rAamp;

      // cálculo del número de incognitas del sistema original ampliado (o del sistema A)
      A.rango( );      // cálculo del rango de A
      // rA is compared with rAampLI in resolver; a smaller rA means the system has no solution.
      rA = A.rango;
      n = columnasA;

      // Inicialización de incog[]
      incog = new boolean[ n ];
      // incog starts all true; resolver marks free unknowns false and later uses it to split X.
      for( int i = 0; i < n; i++ ) {
         incog[ i ] = true;
      }

   }  // fin Sistema( MatricesQ E )

   
   /*
    *  -------------- Métodos privados ---------
    *
    */

   private String letraGriegaMathView( int indiceLetraGriega ) {
      // letras griegas con notación LaTeX
      String letraGriegaMathView;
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

   static char operacion( Racionales q ) {
      char operacion;
      // The sign is read from num alone, and zero counts as '+'.
      operacion = q.num >= 0 ? '+' : '-';
      return operacion;
   }

   /**
    * <h1>setSistemaPImprimirMathView</h1>
    * <p>
    *    Creación de un String en notación LaTeX con el sistema de coeficientes polinomiales
    * </p>
    * @param sistOriginalP     MatricesP con los coeficientes polinomiales del sistema original
    * @return      String() - String con los polinomios del sistema original
    */
   static String setSistemaPImprimirMathView( MatricesP sistOriginalP ) {

      // Polynomial-coefficient version of the equation layout; the last column is the right-hand
      // side.
      String sistSt = "";
      int filas = sistOriginalP.filas;
      int columnas = sistOriginalP.columnas;
      char signo;
      Polinomios P;
      int grado;
      boolean ultimaColumna;
      String pol = "";

      sistSt += "$$\\left\\{\\begin{array}{c}";
      for( int i = 0; i < filas; i++ ) {
         for( int j = 0; j < columnas; j++ ) {

            P = sistOriginalP.mP[ i ][ j ];
            grado = P.grado( );
            try {
               pol = P.setPolinomioSimpleMV( );     // Se devuelve con notación LaTeX
            } catch ( Exception e ) {
               e.printStackTrace( );
            }

            // si el polinomio tiene más de un monomio se pone entre paréntesis
            ultimaColumna = ( j == columnas - 1 );
            // A coefficient whose leading term is not positive is joined with a blank instead of
            // '+'.
            signo = P.p[ grado ].esPositivo( ) ? '+' : ' ';
            int nMonomios = P.cuentaMonomios( );

            // Coefficients with several monomials are wrapped in parentheses and always joined
            // with '+'.
            if( nMonomios > 1 && !ultimaColumna ) {
               pol = "(" + pol + ")";
               signo = '+';
            }

            if( !ultimaColumna ) {
               if( !sistOriginalP.mP[ i ][ j ].esPolinomioNulo( ) ) {
                  if( !( j == 0 && P.p[ grado ].esPositivo( ) ) ) sistSt += signo;

                  // A coefficient of 1 or -1 prints only x_(j+1), preceded by '-' for -1.
                  if( !P.esLaUnidad( ) && !Polinomios.op( P ).esLaUnidad( ) ) {
                     sistSt += pol;                                                 // signo y polinomios
                     sistSt += "x_" + ( j + 1 );
                  } else {
                     if( Polinomios.op( P ).esLaUnidad( ) ) sistSt += "-";
                     sistSt += "x_" + ( j + 1 );                               // signo sin coeficiente
                  }
               } else {
                  // A zero coefficient leaves a \qquad gap instead of being dropped.
                  sistSt += "\\qquad";
               }

            } else {
               sistSt += " &=";
               if( !P.esPolinomioNulo( ) ) {
                  sistSt += pol;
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
    * <h1>Public métodos  resolver</h1>
    * <p>
    *    Resolución del objeto Sistema: AX = b, si el sistema es compatible
    * </p>
    * @return  X --> solución o resultado del sistema si existe,
    *                X = matriz de 1 columna si es un sistema compatible determinado
    *                X = matriz de (1 + nº parámetros) columnas con los coeficientes de los
    *                parámetros a partir de la 2ª columna
    *
    *                si no es compatible, se devuelve la matriz nula
    * */
   public MatricesQ resolver( Context context ) {
      int p = 0;        // variable de control del número de parámetros del sistema
      if( rA == rAampLI ) {
         // Same Rouché–Frobenius test as the double version; p = n - rA unknowns become
         // parameters.
         if( rA != n ) {     // compatible indeterminado
            p = n - rA;     // número de parámetros
            filasAsCI = filasA;
            // AsCI is square, rA x rA, because filasA equals rA once the ranks match.
            columnasAsCI = columnasA - p;

            MatricesQ Incog = new MatricesQ( n, n );
            int r = 0;

            // Se inicializan X y B
            X = new MatricesQ( n, 1 + p );             // vector de incógnitas
            B = new MatricesQ( filasA, 1 + p );        // vector de los términos independientes candidatos a poder moverse

            AsCI = new MatricesQ( filasAsCI, columnasAsCI );    // Contendrá unas columnas de
                   // los coeficientes (las de las incógnitas que NO son libres) de la matriz de
                   // los coeficientes del sistema original

            // se calcula la matriz AsCI --> rAmp debe ser igual a rA
            A.rango( );

            // Extracción de las columnas linealmente independientes de A

            for( int i = 0; i < filasA; i++ ) {
               int i1 = -1, i2 = 0;
               for( int j = 0; j < columnasA; j++ ) {
                  // Flagged columns form AsCI; the rest move to B with opposite sign, so AsCI
                  // Xbasic = B gives the basic unknowns in terms of the parameters.
                  if( A.columnasLI[ j ] ) {
                     i1++;
                     AsCI.m[ i ][ i1 ] = A.m[ i ][ j ];
                     incog[ j ] = true;
                  } else {
                     // Se obtienen las columnas no LI de A con signo cambiado
                     i2++;
                     B.m[ i ][ i2 ] = Racionales.opuesto(A.m[ i ][ j ]);
                     incog[ j ] = false;
                  }

               }  // fin for(j=0   columnasA

            }  // fin for(i=0  filasA

            // La 1ª columna de B es la de b - vector de términos independientes
            for( int i = 0; i < filasA; i++ ) {
               B.m[ i ][ 0 ] = b.m[ i ][ 0 ];
            }

            // Cálculo de la solución con los parámetros (NO LOCALIZADA)

            AsCIinv = MatricesQ.inversa( AsCI, context );                // cálculo de la inversa de AsCI
            // Unlike the double version, the product is used as is, with no division by a
            // determinant.
            MatricesQ XsCIp = MatricesQ.producto( AsCIinv, B, context );

            // Se asignan los valores del vector XsCI en X
            for( int i = 0; i < filasA; i++ ) {
               for( int j = 0; j < 1 + p; j++ ) {
                  X.m[ i ][ j ] = XsCIp.m[ i ][ j ];
               }
            }

            // se asignan los valores de las incógnitas libres
            r = 0;       // es el índice para las columnas de xi con incógnitas libres

            // Free unknowns: a zero constant and a 1 in their own parameter column r.
            for( int i = filasA; i < n; i++ ) {
               r++;
               for( int j = 0; j < 1 + p; j++ ) {
                  if( j == 0 ) {
                     X.m[ i ][ j ] = Racionales.toRational(0.0);
                  } else {
                     if( j == r )    // la r-ésima columna de la matriz identidad
                        X.m[ i ][ j ] = Racionales.toRational(1.0);
                        else X.m[ i ][ j ] = Racionales.toRational(0.0);
                  }
               }  // fin for(j=0
            }  // fin for(i=0

            // Se obtiene la matriz diagonal de incognitas Incog con una matriz
            // unidad cuyas columnas han sido colocadas en su lugar

            int nProcesada = 0, nProcesadaCol = 0;
            // Same permutation as in Sistema. nProcesada ends as n - p basic unknowns and
            // nProcesadaCol as p parameters.
            for( int k = 0; k < n; k++ ) {
               if( incog[ k ] ) {
                  Incog.m[ k ][ nProcesada ] = Racionales.toRational(1.0);
                  nProcesada++;
               } else {
                  Incog.m[ k ][ n - p + nProcesadaCol ] = Racionales.toRational(1.0);
                  nProcesadaCol++;
               }
            }
            nReal = nProcesada;
            nParametros = nProcesadaCol;

            // Cálculo de la solución Localizada y con parámetros
            X = MatricesQ.producto( Incog, X, context );

            // Simplificación de Fracciones
            long arrayMcd[];             // Listas para incluir los elementos de cada columna
            
            XCramer = new MatricesQ( nReal, 1 + p );
            XParam = new MatricesQ( nParametros, 1 + p );
            
            int iCramer = 0, iParam = 0;
            // The split happens before simplification and uses copia(). The loop below rewrites
            // num and denom of the X entries in place, and this ordering keeps XCramer and XParam
            // holding the unscaled coefficients.
            for (int k = 0; k < n; k++) {
               if (incog[ k ] ) {
                  // pertenece al vector columna de incógnitas "reales", no parámetros
                  // La fila k de X va a la fila iCramer de XCramer
                  for( int col = 0; col < X.columnas; col++ ) {   // Matriz localizada
                     XCramer.m[ iCramer ][ col ] = X.m[ k ][ col ].copia(  );
                  }
                  iCramer++;
               } else {
                  for( int col = 0; col < X.columnas; col++ ) {  // Matriz localizada
                     XParam.m[ iParam ][ col ] = X.m[ k ][ col ].copia(  );
                  }
                  iParam++;
               }
            }

            for( int j = 1; j < 1 + p; j++ ) {
               Racionales[] arrayElemColumna = new Racionales[ n ];    // Inicialización
               for( int i = 0; i < n; i++ ) arrayElemColumna[i] = X.m[i][j];         // Columna j-ésima

               // Todos los coeficientes de esta columna deben ser de igual denominador
               Racionales.reducirComunDenominador( arrayElemColumna );

               arrayMcd = new long[ n ];
               for( int i = 0; i < n; i++ ) {
                  arrayMcd[ i ] = X.m[ i ][ j ].num;
               }
               // Each parameter column still holds the 1 placed for its own free unknown, so it
               // has at least one nonzero numerator.
               long mcd = Racionales.mcd( arrayMcd );
               for( int i = 0; i < n; i++ ) {
                  X.m[ i ][ j ].num = X.m[ i ][ j ].num / mcd;
                  // Setting denom to 1 drops the shared denominator, multiplying the whole column
                  // by it. Like dividing by the gcd, this only renames the parameter. With a
                  // shared denominator of 4, for example, 1/2, 3/4 and 1 become 2, 3 and 4.
                  X.m[ i ][ j ].denom = 1;
               }
            }

            sCI = true;
         } else    // compatible determinado
         {
            p = 0;
            nReal = n;
            nParametros = 0; // Siempre es 0, porque no dependen de parámetros

            // Todos los vectores X son constantes
            X = new MatricesQ( n, 1 + p );     // X es matriz de 1 columna
            
            // A is square n x n here, because rA = n and filasA = rA.
            Ainversa = MatricesQ.inversa( A, context );
            X = MatricesQ.producto( Ainversa, b, context );

            // El vector B no tiene variación, es una copia de b
            B = MatricesQ.producto( 1L, b );

            sCD = true;
         }

      } else {
         // sistema incompatible --> no se puede resolver
         X = new MatricesQ( 1, 1 );
         // Incompatible case: the result is a 1 x 1 zero, and sI tells callers to ignore it.
         X.m[ 0 ][ 0 ] = Racionales.toRational(0.0);                 // se devuelve X = matriz nula con 1 fila y 1 columna
         sI = true;
      }

      X.filas = n;
      X.columnas = 1 + p;
      return X;
   }

}
