package com.acme.algebralineal_1_new;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Screen for 2D geometry: holds the created points, vectors and lines, fills the condition
 * spinners with their names, and appends each finished calculation to outputStreamWriter as a
 * LaTeX section.
 */
public class Geometria_2D extends AppCompatActivity {
    //Datos
    private final int nMaxPuntos;  //Puntos maximos
    /**
     * These limits size the scratch arrays in the spinner loaders, so a list longer than its limit
     * would write past the end of the array and throw ArrayIndexOutOfBoundsException.
     */
    private final int nMaxVectores;
    private final int nMaxRectas;

    /**
     * May be null; guardarCalculo then writes nothing and leaves numEjercicio and alerta
     * unchanged.
     */
    OutputStreamWriter outputStreamWriter;// Fichero para guardar los cálculos
    /**
     * Grows by one only after all four writes of a calculation have succeeded.
     */
    int numEjercicio;
//////general///////////
    String datosMV;     //Mathjax. Datos condiciones para el calculo
    String resultadoMV; //Mathjax. Resultados del calculo
    /**
     * Holds the message of the last failed write plus a newline; each failure replaces it rather
     * than adding to it.
     */
    String alerta;

////////////compartido///////////
    ArrayList<Punto2D> punto;
    ArrayList<Vector2D> vector;
    ArrayList<Recta2D> recta;
    boolean introduccionCoordenadasActiva;  //Indica si la introduccion de coordenadas esta visible
    boolean calculadoraActiva;// Para cerrar la calculadora cuando se cierra el dialogo
    /**
     * Shared by all loaders: each call replaces it, so afterwards it refers to the adapter of
     * whichever spinner was loaded last.
     */
    ArrayAdapter<Character> adaptador;  //adaptador global para spiners
//Condicion
    int nSpinnerCondicPuntos;    //Para que se escojan puntos o rectas en orden de creacion
    int nSpinnerCondicVectores;
    int nSpinnerCondicRectas;
    //variables globales; para identificar lo q se pulsa//
    Character[] puntosEditados;//Producto de las condiciones
    Character[] vectoresEditados;
    Character[] rectasEditadas;
//bundle
    String tituloDatos;
    String tituloResultados;


//condiciones/////////
    //Inicializa (carga) el spinner con nombre de los puntos creados hasta el momento//
    private void cargaSpinnerDeCondicPuntos(Spinner spinnerCondic) {

        // Precondition: punto holds at most nMaxPuntos entries, because temp is indexed by list
        // position.
        Character[] temp = new Character[nMaxPuntos];   //valor inicial maximo
        int indice = 0;
        // With no points the spinner is not passed to habilitarSpinner, and its adapter, its
        // selection and puntosEditados are left as they were.
        if (!punto.isEmpty()) {    //Si hay puntos creados
            habilitarSpinner(spinnerCondic.getId());   //Habilita / Deshabilita spinner
            for (Punto2D pt : punto) {
                temp[indice] = pt.nombre;   //Captura el nombre de los puntos creados
                indice++;
            }
            //establece el tamaño del array con el numero de puntos.
            puntosEditados = new Character[indice];
            // Trims to the names actually filled, so the adapter never receives the unused null
            // slots at the end of temp.
            System.arraycopy(temp, 0, puntosEditados, 0, indice);//copia lo desado del origen "temp" al destino "puntosEditados;
            adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item, puntosEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCondic.setAdapter(adaptador);    //Pone las nuevas opciones en el spinner

            //Para que se seleccionen en orden de creacion.
            if (nSpinnerCondicPuntos < puntosEditados.length) {//mientras haya opciones diferentes
                nSpinnerCondicPuntos++;
                spinnerCondic.setSelection(nSpinnerCondicPuntos-1);//pone el indice del seleccionado
            }
        }
    }
    /**
     * Same rules as the point loader, applied to recta, nMaxRectas, rectasEditadas and
     * nSpinnerCondicRectas.
     */
    private void cargaSpinnerDeCondicRectas(Spinner spinnerRectas) {

        Character[] temp = new Character[nMaxRectas];   //valor inicial maximo
        int indice = 0;
        if (!recta.isEmpty()) {    //Si hay rectas creadas
            habilitarSpinner(spinnerRectas.getId());   //Habilita / Deshabilita spinner
            for (Recta2D lineaRecta2D : recta) {
                temp[indice] = lineaRecta2D.nombre;   //Captura el nombre de las rectas creadas
                indice++;
            }
            //establece el tamaño del array con el numero de rectas creadas
            rectasEditadas = new Character[indice];

            System.arraycopy(temp, 0, rectasEditadas, 0, indice);//copia lo desado del origen "temp"
                        // al destino "rectasEditadas;
            adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item, rectasEditadas);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRectas.setAdapter(adaptador);    //Pone las nuevas opciones en el spinner
            if (nSpinnerCondicRectas < rectasEditadas.length){//mientras haya opciones diferentes
                nSpinnerCondicRectas++;
                spinnerRectas.setSelection(nSpinnerCondicRectas-1);
            }
        }
    }
    /**
     * Same rules as the point loader, applied to vector, nMaxVectores, vectoresEditados and
     * nSpinnerCondicVectores.
     */
    private void cargaSpinnerDeCondicVectores(Spinner spinnerVectores) {

        Character[] temp = new Character[nMaxVectores]; //valor maximo
        int cont = 0;
        if (!vector.isEmpty()) {//Si hay vectores creados
            habilitarSpinner(spinnerVectores.getId());
            for (Vector2D v : vector) {
                temp[cont] = v.nombre;           //Captura el nombre de los vectores creados
                cont++;
            }
            vectoresEditados = new Character[cont];  //Dimensiona el array segun vectores creados
            System.arraycopy(temp, 0, vectoresEditados, 0, cont);
            adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item, vectoresEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerVectores.setAdapter(adaptador);
            if (nSpinnerCondicVectores < vectoresEditados.length) {//mientras haya op diferentes
                nSpinnerCondicVectores++;
                spinnerVectores.setSelection(nSpinnerCondicVectores - 1);
            }
        }
    }


//Botones
//Auxiliares para los botones superiores (calculadora..)
    private void desactivarCalculadora(){
        // Hides the keypad only while the flag is set, so the flag must be changed together with
        // every change to the keypad's visibility.
        LinearLayout botonesCalculadora = findViewById(R.id.botonesCalculadoraIntroducirPuntoVect2D);
        if (calculadoraActiva){
            botonesCalculadora.setVisibility(LinearLayout.GONE);
            calculadoraActiva = false;
        }
    }
    /**
     * Closes the calculator first, then swaps the coordinate text fields back out for the
     * condition and spinner panels.
     */
    private void desactivarIntroduccionCoordenadas(){
        desactivarCalculadora();
        //Referencia de los linearLayout
        LinearLayout condiciones =findViewById(R.id.condicionesGeometria2DLL);
        LinearLayout selecSpinners = findViewById(R.id.condicionesGeometria2DSpiners);
        LinearLayout introduc_puntoVect_EditText = findViewById(R.id.condicionesGeometria2DPuntosVectoresEditTexts);
        // When entry is not active, visibility is left alone, so calling this more than once has
        // no further effect.
        if (introduccionCoordenadasActiva){
            condiciones.setVisibility(View.VISIBLE);
            selecSpinners.setVisibility(View.VISIBLE);
            introduc_puntoVect_EditText.setVisibility(View.GONE);
            introduccionCoordenadasActiva =false;
        }
    }

//metodos calculo
    private String fecha_A_M_D_H_m_s(){
        // A new formatter is built on every call, so no instance is shared between calls.
        Date fechaActual = new Date();
        // Gives year.month.day, then hours, minutes and seconds on a 24-hour clock, with a space
        // after each colon, then the time zone name. The zone name is written in the device's
        // default locale.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return formato.format(fechaActual);
    }
    /**
     * Turns the MathJax strings datosMV and resultadoMV into LaTeX and appends them under a title
     * chosen by opElig. Only the local title changes; the tituloDatos and tituloResultados fields
     * are read but never written here.
     */
    private void guardarCalculo (int opElig){
        // Without an open writer nothing is converted or written.
        if (outputStreamWriter != null) {
            getResources().getString(R.string.plano_item_Spn);
            String rectaItem = getResources().getString(R.string.recta_item_Spn);

            String sobre=getResources().getString(R.string.sobre);
            String pto = getResources().getString(R.string.punto);
            String orto = getResources().getString(R.string.proy_orto);
            //bundle
            String tituloDatos = this.tituloDatos;
            String tituloResultados = this.tituloResultados;
            String datosLatex ="";
            String resultadoLatex;


                    // Each case sets the section title and converts both strings. The cases from
                    // 61 upward pass true for the result conversion, the earlier ones false.
                    switch (opElig) {
                        //Puntos 2D
                        case 2:
                            tituloDatos=
                                    getResources().getString(R.string.punto_medio_segmento_item_Spn).toUpperCase() + " AB";
                                    tituloDatos=tituloDatos+" ";
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case 3:
                                    tituloDatos = getResources().getString(R.string.punto_interseccion_recta_recta_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case 4:
                                    //da simetrico respecto a otro punto
                                    tituloDatos = getResources().getString(R.string.punto_simetrico_punto_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case 5:
                                    //da simetrico respecto a una recta
                                    tituloDatos = getResources().getString(R.string.punto_simetrico_recta_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case 6:
                                    tituloDatos = pto.toUpperCase()+" "+orto+" "+sobre+" "+rectaItem;
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case 7:
                            tituloDatos = getResources().getString(R.string.punto_circuncentro_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    // Greek letters are converted first, and the result of that
                                    // goes into the MathJax-to-LaTeX conversion; cases 8 and 9
                                    // keep the same order.
                                    String res= Mathview.pasaLetrasGriegasALatex(resultadoMV);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(res, false);
                                    break;
                        case 8:
                                    tituloDatos = getResources().getString(R.string.punto_baricentro_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(Mathview.pasaLetrasGriegasALatex(resultadoMV), false);
                                    break;
                        case 9:
                            tituloDatos = getResources().getString(R.string.punto_ortocentro_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(Mathview.pasaLetrasGriegasALatex(resultadoMV), false);
                                    break;


                        //Vectores 2D
                        case 22:    //vector 2 puntos
                            String ptoVect2puntos = this.getString(R.string.vector) +" " +
                                    getResources().getString(R.string.vector_2puntos_item_Spn);
                            tituloDatos = ponerPrimeraLetraMayusculas(ptoVect2puntos);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case 23:    //vector paralelo a una recta
                            tituloDatos = getResources().getString(R.string.vector).toUpperCase() + " " +
                                    getResources().getString(R.string.paralelo) +" "+
                                        getResources().getString(R.string.recta);
                                    //mas legible
                                    tituloDatos= ponerPrimeraLetraMayusculas(tituloDatos);

                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case 24:
                            //vector perpendicular a una recta
                            tituloDatos = getResources().getString(R.string.vector).toUpperCase() + " " +
                                    getResources().getString(R.string.perpendicular) +" "+
                                    getResources().getString(R.string.recta);
                                    //mas legible
                                    tituloDatos= ponerPrimeraLetraMayusculas( tituloDatos);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case 25:
                                 //vector perpendicular a otro vector
                                 tituloDatos = getResources().getString(R.string.vector).toUpperCase() + " " +
                                    getResources().getString(R.string.perpendicular) +" "+
                                 getResources().getString(R.string.vector);
                                 //mas legible
                                 tituloDatos= ponerPrimeraLetraMayusculas( tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                 break;
                        case 26:
                             //cambio de base configuradora
                             tituloDatos =ponerPrimeraLetraMayusculas(getResources().getString(R.string.vector_cambio_de_base_item_Spn).toUpperCase());
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;

                        //Rectas 2D
                        case 42:    //pasa por dos puntos
                            // This local String hides the field list recta for the rest of the
                            // switch; cases 43 to 51 assign to it again instead of declaring it
                            // anew.
                            String recta=getResources().getString(R.string.recta).toUpperCase();
                            String recta2puntos = (recta + " "+getResources().getString(R.string.recta_2puntos_item_Spn));
                            recta2puntos = ponerPrimeraLetraMayusculas(recta2puntos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            tituloDatos = ponerPrimeraLetraMayusculas(recta2puntos);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;

                        case 43:    //pasa por punto y paralela a un vector
                             recta=getResources().getString(R.string.recta).toUpperCase();
                            String recta_punto_vector = (recta + " "+getResources().getString(R.string.recta_punto_vector_Spn));
                            recta_punto_vector = ponerPrimeraLetraMayusculas(recta_punto_vector);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            tituloDatos = ponerPrimeraLetraMayusculas(recta_punto_vector);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;

                        case 44:   //punto y paralela a una recta
                                 recta = getResources().getString(R.string.recta).toUpperCase();
                                 recta_punto_vector = (recta + " "+getResources().getString(R.string.recta_punto_paralela_a_recta_Spn));
                                 tituloDatos =  ponerPrimeraLetraMayusculas(recta_punto_vector);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                 break;
                        case 47:    //Punto y perpendicular a otra recta
                             recta=getResources().getString(R.string.recta).toUpperCase();
                            recta_punto_vector = (recta + " "+getResources().getString(R.string.recta_punto_perpendicular_a_recta_Spn));
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            recta_punto_vector = ponerPrimeraLetraMayusculas(recta_punto_vector);
                            tituloDatos = recta_punto_vector;
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;
                        case 48:    //Punto y paralela a dos planos
                             recta = getResources().getString(R.string.recta).toUpperCase();
                            String pto_paralelaA_2planos = (recta + " "+getResources().getString(R.string.recta_punto_paralela_a_2planos_item_Spn));
                            pto_paralelaA_2planos = ponerPrimeraLetraMayusculas(pto_paralelaA_2planos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            tituloDatos = pto_paralelaA_2planos;
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;
                        case 49:   //perpendicular comun a dos rectas
                            recta=getResources().getString(R.string.recta).toUpperCase();
                            String recta_perp_comun_rectas = (recta + " "+getResources().getString(R.string.recta_perpendicular_comun_item_Spn));
                            recta_perp_comun_rectas = ponerPrimeraLetraMayusculas(recta_perp_comun_rectas);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            tituloDatos = recta_perp_comun_rectas;
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;
                        case 50:   //recta por un punto y que corta a dos rectas
                                 recta=getResources().getString(R.string.recta).toUpperCase();
                                 String recta_pto_y_cortaA2rectas = (recta + " "+getResources().getString(R.string.recta_punto_y_corta_a_2recta_item_Spn));
                                 recta_pto_y_cortaA2rectas = ponerPrimeraLetraMayusculas(recta_pto_y_cortaA2rectas);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 tituloDatos = recta_pto_y_cortaA2rectas;
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        // Produces exactly the same title and conversion as case 50.
                        case 51:
                                 recta=getResources().getString(R.string.recta).toUpperCase();
                                 recta_pto_y_cortaA2rectas = (recta + " "+getResources().getString(R.string.recta_punto_y_corta_a_2recta_item_Spn));
                                 recta_pto_y_cortaA2rectas = ponerPrimeraLetraMayusculas(recta_pto_y_cortaA2rectas);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 tituloDatos = recta_pto_y_cortaA2rectas;
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;


                        //Distancias 2D
                        case 61:    //modulo de un vector
                            tituloDatos = (getResources().getString(R.string.dist_modulo_vector));
                            tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                            break;
                        case 62:    //distancia entre puntos
                            tituloDatos = (getResources().getString(R.string.dist_puntos));
                            tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                            break;
                        case 63:    //distancia entre punto y recta
                            tituloDatos = (getResources().getString(R.string.dist_punto_recta));
                            tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                            break;
                        case 64:    //distancia entre 2 rectas
                            tituloDatos = (getResources().getString(R.string.dist_recta_recta));
                            tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                            break;

                        case 65:    //proyeccion ortogonal de un vector sobre otro
                                 // The pieces are joined with no separator, so any spacing between
                                 // words has to come from the string resources themselves.
                                 tituloDatos  = getResources().getString(R.string.proy_orto_of);
                                 tituloDatos  += getResources().getString(R.string.un);
                                 tituloDatos  +=  getResources().getString(R.string.vector);
                                 tituloDatos  +=  getResources().getString(R.string.sobre);
                                 tituloDatos  +=  getResources().getString(R.string.vector);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case 66:    //Angulo de dos vectores
                                 tituloDatos = (getResources().getString(R.string.angulo_vectores)+" ");
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 // Each branch ends with break, so a title from one case is never
                                 // overwritten by the next.
                                 break;
                        case 67:    //angulo entre dos rectas
                                 tituloDatos = (getResources().getString(R.string.angulo_recta_recta)+" ");
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case 68:        //area del triangulo dos vectores
                                 tituloDatos = (getResources().getString(R.string.area_del) + " ");
                                 tituloDatos += getResources().getString(R.string.triangulo);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case 69:        //area del triangulo tres puntos
                                 tituloDatos = (getResources().getString(R.string.area_del) + " ");
                                 tituloDatos += getResources().getString(R.string.triangulo);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 // Same title as case 68; only the data and result strings differ
                                 // between the two.
                                 break;

                        case 70:        //area del paralelogramo dos vectores
                                 tituloDatos = (getResources().getString(R.string.area_del) + " ");
                                 tituloDatos += getResources().getString(R.string.paralelogramo);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        // Same title as case 70.
                        case 71:        //area del paralelogramo
                                 tituloDatos = (getResources().getString(R.string.area_del) + " ");
                                 tituloDatos += getResources().getString(R.string.paralelogramo);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;

                        case 81:    //Posicion relativa de tres puntos 2D
                                 String prueba0 = getResources().getString( R.string.posicion_relativa_of)+" ";
                                 prueba0 += getResources().getString( R.string.tres)+" ";
                                 // The plural is made by adding "s" to the resource text; case 82
                                 // does the same.
                                 prueba0 += getResources().getString( R.string.punto)+"s";
                                 tituloDatos = ponerPrimeraLetraMayusculas(prueba0);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case 82:    //Posicion relativa de cuatro puntos 2D
                                 prueba0 = getResources().getString( R.string.posicion_relativa_of)+" ";
                                 prueba0 += getResources().getString( R.string.cuatro)+" ";
                                 prueba0 += getResources().getString( R.string.punto)+"s";
                                 tituloDatos = ponerPrimeraLetraMayusculas(prueba0);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;

                        case 83:    //Posicion relativa de dos rectas 2D
                                 prueba0 = getResources().getString( R.string.posicion_relativa_of)+" ";
                                 prueba0 += getResources().getString( R.string.recta)+" ";
                                 prueba0 += getResources().getString( R.string.y)+" ";
                                 prueba0 += getResources().getString( R.string.recta);
                                 tituloDatos = ponerPrimeraLetraMayusculas(prueba0);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;

                        // For an unlisted option the section still gets written, using the title
                        // from the field and two empty bodies, and numEjercicio is still
                        // incremented.
                        default:
                            datosLatex = "";
                            resultadoLatex = "";
                            break;
                    }

//Sumario del problema y resultado
            try {
                // Order inside the file: section title, data, subsection with the results title,
                // result. Titles are inserted as they stand.
                outputStreamWriter.write("\\section{" + tituloDatos + "}\n");
                outputStreamWriter.write(datosLatex + "\n");
                outputStreamWriter.write("\\subsection{" + tituloResultados + "}\n");
                outputStreamWriter.write(resultadoLatex + "\n");
                // Reached only if all four writes succeeded. If a later write throws, the parts
                // written before it remain in the stream.
                numEjercicio++;//aumenta el número de ejercicios si se pudo guardar
            } catch (Exception e) {
                // Any exception from the writer is caught here, so a failed save does not stop the
                // screen; the message is kept in alerta.
                alerta = e.getMessage() + "\n";
            }

        }
    }

}
