package com.acme.algebralineal_1_new;

import java.math.BigDecimal;
import java.util.Arrays;

// =======================================================================  <------------------------ NO MODIFICAR  =========v
public class Fracciones {
     long precision = 1000000;                                          // Despreciar decimales a partir de la millonésima parte de la unidad
     long N,                                                            // Numerador de la Fracción
          D;                                                            // Denominador de la Fracción
     
     // Definir Fracción como: CERO
     Fracciones () { N = 0; D = 1; }
     
     // Definir Fracción con valores conocidos:
     Fracciones ( long num, long den ) { N = num; D = den; }
     
     
     
     
          // Bloque con Métodos: |------------------------- NO MODIFICAR ------------------------|
          
     
          // Generar fraccion:
     static String fraccion     ( int num, int den ){ 
          // Each divisor from 2 upward is applied while it divides both values, then the next one
          // is tried, until it exceeds either value. For 12 and
          // 18: 2 gives 6/9, 3 gives 2/3, and the result is "Fracción: 2/3".
          int divisor = 1;                                              // 1er. divisor potencial
                
          // Si el numerador y el denominador tienen algún divisor común, distinto de "1"...
          // ...los dividimos:
          do{
               if( divisor>1 && num%divisor==0 && den%divisor==0 ){ num = num/divisor; den = den/divisor; }
               else { divisor++; }                                      // Probar con el siguiente entero
          }                                                                                          while( divisor <= Math.abs(num) && divisor <= Math.abs(den) );
          return "Fracción: " + num + "/" + den;
     }
     
     
     // Potencia de 10 según el número de decimales de "x":
      static long roundDenominador( double x ) {
          // The number of decimals comes from the text of the double. For 0.25 the text is "0.25",
          // which has 2 digits after the point, so the result is 100. For 3.0 the text is "3.0",
          // so the result is 10. At most 18 are counted, the most that a long holds.
          String fraccion = String.valueOf(x);
          int nDecimales = Math.min(18, Math.max(0, new BigDecimal(fraccion).scale()));
          return (long)Math.pow(10, nDecimales);
     }
     
     
     
     // M.C.D para dos números:
          public double MCD( double a, double b ){
               long   d, dd;
               double mcd1;
               
               // Zero tests use the rounded values. So an input such as 0.4 counts as zero, and
               // the other argument is returned as it was given.
               d = Math.round(a);
               dd= Math.round(b);
               
               if     (d==0) {
                    // -1 is the marker for "M.C.D. indefinido" (both zero) and for non-integer
                    // input.
                    if(!(dd==0)) { return mcd1 = b; }
                    else         { return mcd1 = -1; }
               }
               else   if(dd==0){ return mcd1 = a; }
               else   if(!(a-d==0) || !(b-dd==0)){ return mcd1 = -1; }
               else{
                    // d and dd are long, so this calls the long overload, not this method again.
                    mcd1 =   MCD( d, dd );
                    return   mcd1;
               }          
          }
          
          // M.C.D para TRES números:
          public double MCD( double a, double b, double c ){
               long   d, dd, ddd;
               double mcd;
               
               d    = Math.round(a);
               dd   = Math.round(b);
               ddd  = Math.round(c);
               
               // A zero argument is dropped and the lower-arity method handles the rest. If every
               // argument is zero, the chain ends in -1.
               if     ( d==0) { return mcd = MCD( b, c ); }
               else if( dd==0){ return mcd = MCD( a, c ); }
               else if(ddd==0){ return mcd = MCD( a, b ); }
               else   if ( ( a-d==0 ) && ( b-dd==0 ) && ( c-ddd==0) ){ return MCD( d, dd, ddd); }               // LLAMADA al MCD de TRES enteros
               else   return mcd=-1;
          }
     
          // Masterizar: M.C.D mediante "tentativa" de divisores comunes:
            public double MCD( double a, double b, double c, double cd ){
                    long   d, dd, ddd, dddd;
                    double mcd;
               
               d     = Math.round(a);
               dd    = Math.round(b);
               ddd   = Math.round(c);
               dddd  = Math.round(cd);
               
               // Same rule as the three-argument version: each zero removes one argument before
               // the integer check.
               if          ( d==0 ){ return mcd = MCD( b, c, cd ); }
               else if     ( dd==0 ){ return mcd = MCD( a, c, cd ); }
               else if     ( ddd==0 ){ return mcd = MCD( a, b, cd ); }
               else if     ( dddd==0 ){ return mcd = MCD( a, b, c ); }
               else if     ( ( a-d==0) && ( b-dd==0) && ( c-ddd==0) && ( cd-dddd==0) ){ return MCD( d, dd, ddd, dddd ); }
               else return mcd=-1;
          }
          
          // M.C.D para DOS números:
          public long MCD(long a, long b) {
               // Sin usar divisiones:
               long   m1 = Math.abs(a),                                 // |a|
                         m2   = Math.abs(b),                            // |b|
                         m3 = 1;                                        // Valor por defecto del M.C.D.
               
               // DESCARTAR condiciones especiales:    |--------------------|
               if (m1 == 1 || m2 == 1) {                                // El M.C.D. vale 1
                    m3 = 1;
               } else if ( m1 == 0 ) {                                  // |a| == 0
                    if (m2 != 0) {                                      // ...y |b| != 0
                         m3 = m2;
                    } else {                                            // |a| == |b| == 0: M.C.D. indefinido
                         // -1 is the only result that is not a positive value.
                         m3 = -1;
                    }
               } else if (m2 == 0) {                                    // |b| == 0 y |a| != 0
                    m3 = m1;
               }
               
               
               // GENERAR especies de divisores de los números a tratar:       |--------------------|
               else {
                    long [] divisoresNum1 = Racionales.divisores(m1);   // Divisores de |a|
                    long [] divisoresNum2 = Racionales.divisores(m2);   // Divisores de |b|
                    // Arrays.binarySearch needs arrays in ascending order. Without the sort, the
                    // searches below give undefined results.
                    Arrays.sort(divisoresNum1);                         // Ordenar divisores de |a|
                    Arrays.sort(divisoresNum2);                         // Ordenar divisores de |b|
                    
                    boolean divisorHallado = false;                     // Divisor común de |a| y de |b| encontrado...
                    // The scan runs from the largest element of divisoresNum1 downward and stops
                    // at the first hit. So the first common value found is also the largest.
                    for (int n = (divisoresNum1.length) - 1; divisorHallado == false && n >= 0; n--) {
                         if ( (Arrays.binarySearch(divisoresNum2, divisoresNum1[n])) > 0 ) { // Si existe el divisoresNumero en otro array...
                              divisorHallado = true;
                              m3 = Math.abs(divisoresNum1[n]);
                         }
                    }     
               }
               // If the scan finds no common value, the default of 1 is returned.
               return m3;
          }
          
          // M.C.D para TRES números:
          public long MCD(long a, long b, long c) {
               // Sin usar divisiones:
               long   m1 = Math.abs(a),                                 // |a|
                         m2   = Math.abs(b),                            // |b|
                         m3   = Math.abs(c),                            // |c|
                         m4   = 1;                                      // Valor por defecto del M.C.D.
               
               // DESCARTAR condiciones especiales:    |--------------------|
               if (m1 == 1 || m2 == 1 || m3 == 1) {                     // El M.C.D. vale 1
                    m4 = 1;
               } else if ( m1 == 0 ) { m4 = MCD( m2, m3 ); }            // CASO: |a| = 0
                    else                             if (m2 == 0){ m4 = MCD( m1, m3 ); }            // CASO: |b| = 0
                    else                             if (m3 == 0){ m4 = MCD( m1, m2 ); }            // CASO: |c| = 0
                    else {                                                                                     // GENERAR especies de divisores de los números a tratar:
                         // This branch is reached only when all three values are nonzero and none
                         // equals 1. A single zero has already been reduced to the two-number
                         // case.
                         long [] divisoresNum1 = Racionales.divisores(m1);   // Divisores de |a|
                         long [] divisoresNum2 = Racionales.divisores(m2);   // Divisores de |b|
                         long [] divisoresNum3 = Racionales.divisores(m3);   // Divisores de |c|
                         Arrays.sort(divisoresNum1);                         // Ordenar divisores de |a|
                         Arrays.sort(divisoresNum2);                         // Ordenar divisores de |b|
                         Arrays.sort(divisoresNum3);                         // Ordenar divisores de |c|
                         
                         boolean divisorHallado = false;                     // Divisor común de |a| y de...
                         // One descending scan over |a|'s values is enough: a value is accepted
                         // only when it appears in both other arrays.
                         for (int n = (divisoresNum1.length) - 1; divisorHallado == false && n >= 0; n--) {
                              int divisoresComunes = Arrays.binarySearch(divisoresNum2, divisoresNum1[n]);
                              int divisoresComunes2= Arrays.binarySearch(divisoresNum3, divisoresNum1[n]);
                              if ( (divisoresComunes>0) && divisoresComunes2>0 ) { // Si existe el divisoresNumero en otro array...
                                   divisorHallado = true;
                                   m4 = Math.abs(divisoresNum1[n]);
                              }
                         } 
                    }
               return m4;
          }
          
          // Masterizar: M.C.D para CUATRO números:
          public long MCD(long a, long b, long c, long cd) {
               // Sin usar divisiones:
               long   m1 = Math.abs(a),                                 // |a|
                         m2   = Math.abs(b),                            // |b|
                         m3   = Math.abs(c),                            // |c|
                         m4   = Math.abs(cd),                           // |cd|
                         m5   = 1;                                      // Valor por defecto del M.C.D.
               
               // DESCARTAR condiciones especiales:    |--------------------|
               if (m1 == 1 || m2 == 1 || m3 == 1 || m4 == 1) {                     // El M.C.D. vale 1
                    m5 = 1;
               } else if ( m1 == 0 ) { m5 = MCD( m2, m3, m4 ); }            // CASO: |a| = 0
                    else                             if (m2 == 0){ m5 = MCD( m1, m3, m4 ); }            // CASO: |b| = 0
                    else                             if (m3 == 0){ m5 = MCD( m1, m2, m4 ); }            // CASO: |c| = 0
                    else                             if (m4 == 0){ m5 = MCD( m1, m2, m3 ); }            // CASO: |cd| = 0
                    else {                                                                                     // GENERAR especies de divisores de los números a tratar:
                         // As in the three-number case, this branch is reached only with four
                         // nonzero values, none equal to 1.
                         long [] divisoresNum1 = Racionales.divisores(m1);   // Divisores de |a|
                         long [] divisoresNum2 = Racionales.divisores(m2);   // Divisores de |b|
                         long [] divisoresNum3 = Racionales.divisores(m3);   // Divisores de |c|
                         long [] divisoresNum4 = Racionales.divisores(m4);   // Divisores de |cd|
                         Arrays.sort(divisoresNum1);                         // Ordenar divisores de |a|
                         Arrays.sort(divisoresNum2);                         // Ordenar divisores de |b|
                         Arrays.sort(divisoresNum3);                         // Ordenar divisores de |c|
                         Arrays.sort(divisoresNum4);                         // Ordenar divisores de |cd|
                         
                         boolean divisorHallado = false;                     // Divisor común de |a| y de...
                         for (int n = (divisoresNum1.length) - 1; divisorHallado == false && n >= 0; n--) {
                              int divisoresComunes = Arrays.binarySearch(divisoresNum2, divisoresNum1[n]);
                              int divisoresComunes2= Arrays.binarySearch(divisoresNum3, divisoresNum1[n]);
                              int divisoresComunes3= Arrays.binarySearch(divisoresNum4, divisoresNum1[n]);
                              if ( divisoresComunes>0 && divisoresComunes2>0 && divisoresComunes3>0 ) { // Si existe el divisoresNumero en otro array...
                                   divisorHallado = true;
                                   m5 = Math.abs(divisoresNum1[n]);
                              }
                         } 
                    }
               return m5;
          }
          
     // Convertir numero real en fraccion:
     public boolean convierteEnFraccion ( double num, double den ){
          // Both values are scaled by 10^6 so the whole-number tests below allow up to six
          // decimals.
          double scalePrecision = 1000000;                      // Preparar precisión "en la escala de la prec."
          double scaleNumerador = scalePrecision*num,           // Adecuar numerado...
                    scaleDenominador = scalePrecision*den;      // Adecuar denominador...
               
          // N and D change only on a true return. On a false return they keep their earlier
          // values.
          if(den!=0){                                           // Comprobar denominador válido...
               
               // Convertir a fracción:
               if((long)scaleNumerador%(long)scaleDenominador==0) {
                    // This branch is for an exact quotient. For num=3 and den=1.5, the scaled
                    // values are 3000000 % 1500000 == 0, so N=2 and D=1.
                    N = (long)scaleNumerador / (long)scaleDenominador;
                    D = 1;
                    return true;
               }
               else{
                    // This is reached when both scaled values are whole numbers, which means at
                    // most six decimals.
                    if((scaleNumerador==Math.round(scaleNumerador)) && (scaleDenominador==Math.round(scaleDenominador))){
                         N = (long)scaleNumerador;
                         D = (long)scaleDenominador;
                         return true;
                    }
               }
          }
          // The method returns false when den is 0, or when neither scaled test succeeds.
          return false;
     }
     
     
     
     
 
     
     
     
     // Bloque con Métodos: |------------------------- MODIFICABLES -------------------------|
     
     
     
     
     
     
     
     

     
          public void setFraccion ( double num, double den){
               long MCD;
               String str;
               // The output text is chosen from the state after conversion: 0, a whole number, or
               // a reduced N/D. If conversion fails, the raw doubles are printed.
               if(convierteEnFraccion ( num, den ) ){
                    if( N==0 ){
                         str = ""  + 0;
                    }
                    else if( D==1 ){
                         str = "" + N;
                         } else {
                              // N and D are long, so MCD(long, long) is used. N is nonzero here,
                              // so the -1 marker cannot come back.
                              MCD = MCD ( N, D );                                    // Obtener M.C.D.
                              // MCD works on absolute values, so any sign stays where it was. For
                              // example, 4 and -6 give "2/-3".
                              if( MCD != 1 ){                                        // Reducir simplificación
                                   N = N / MCD;
                                   D = D / MCD;
                              }
                         str = N+"/"+D;
                         }                      
                    }
               else if(den==1) {str = "" + num;}
                    else{
                         str = "" + num + "/" + den;
                    }
               // print adds no line break, so the caller decides how outputs are separated.
               System.out.print(str);
     }
}
// =================================================================================  <------------------------ NO MODIFICAR  =========^
