package com.acme.algebralineal_1_new;
import androidx.appcompat.app.AppCompatActivity;
import java.io.OutputStreamWriter;

/**
 * Activity whose fields keep the texts of the latest 3D geometry calculation, so that
 * guardarCalculo can append them to a LaTeX file.
 */
public class Geometria_3D extends AppCompatActivity {
    /**
     * datosMV and resultadoMV are converted with Mathview.pasaMathJaxALatex before writing. alerta
     * receives the message of the last failed write.
     */
    String tituloDatos, datosMV, tituloResultados, resultadoMV, alerta;
    /**
     * Number of exercises fully written by guardarCalculo.
     */
    int numEjercicio;
    /**
     * Null means no file is open, and guardarCalculo then writes nothing.
     */
    OutputStreamWriter outputStreamWriter;

    // Escribe en el fichero LaTeX abierto el título, los datos y el resultado del cálculo indicado
    private void guardarCalculo(int calculo){
        // The empty starting values mean an unmatched calculo writes blank data and result lines
        // instead of failing.
        String cadena="", datosLatex="", resultadoLatex="", tituloDatosSalida, tituloResultadosSalida;

        // Without an open writer the call does nothing at all. No title is built, nothing is
        // counted and alerta is left as it was.
        if(outputStreamWriter!=null) {
            // These defaults survive for any calculo value without a case below. The section then
            // uses the generic tituloDatos field with empty data and result lines, and
            // numEjercicio is still incremented.
            tituloDatosSalida = tituloDatos;
            // No case changes the subsection title, so every exercise's result heading comes from
            // the tituloResultados field.
            tituloResultadosSalida = tituloResultados;
            // These strings are read on every call, although only cases 8 and 9 use them.
            String sobre = getResources().getString(R.string.sobre), punto = getResources().getString(R.string.punto);
            String proyOrto = getResources().getString(R.string.proy_orto);
            String planoItem = getResources().getString(R.string.plano_item_Spn), rectaItem = getResources().getString(R.string.recta_item_Spn);
            // Each case sets only the section title and the two converted texts. A new calculo
            // code needs its own case here, or it falls back to the defaults above.
            switch (calculo) {
                case 21:
                    tituloDatosSalida = ponerPrimeraLetraMayusculas(getString(R.string.vector) + " " + getResources().getString(R.string.vector_2puntos_item_Spn));
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 22:
                    tituloDatosSalida = ponerPrimeraLetraMayusculas(getResources().getString(R.string.vector_producto_vectorial_item_Spn));
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 2:
                    // Titles for codes 2 and 4 to 7 are written exactly as the resource string,
                    // with no upper-casing or capitalisation step, unlike the line and plane
                    // cases.
                    tituloDatosSalida = getResources().getString(R.string.punto_interseccion_recta_recta_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 3:
                    // toUpperCase without a Locale uses the device's default locale, so the title
                    // can vary with language settings. The " AB " suffix is added after
                    // upper-casing and is written exactly as shown.
                    tituloDatosSalida = getResources().getString(R.string.punto_medio_segmento_item_Spn).toUpperCase() + " AB ";
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 4:
                    tituloDatosSalida = getResources().getString(R.string.punto_interseccion_recta_plano_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 5:
                    tituloDatosSalida = getResources().getString(R.string.punto_simetrico_punto_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 6:
                    tituloDatosSalida = getResources().getString(R.string.punto_simetrico_recta_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 7:
                    tituloDatosSalida = getResources().getString(R.string.punto_simetrico_plano_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 8:
                    // Only punto is upper-cased. It is joined with single spaces to the unchanged
                    // proyOrto, sobre and rectaItem strings. Code 9 builds the same title with
                    // planoItem in place of rectaItem.
                    tituloDatosSalida = punto.toUpperCase() + " " + proyOrto + " " + sobre + " " + rectaItem;
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 9:
                    tituloDatosSalida = punto.toUpperCase() + " " + proyOrto + " " + sobre + " " + planoItem;
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    // Only here does the result go through pasaLetrasGriegasALatex before the
                    // LaTeX conversion. The order matters because pasaMathJaxALatex receives that
                    // method's output, not resultadoMV itself.
                    resultadoLatex = Mathview.pasaMathJaxALatex(Mathview.pasaLetrasGriegasALatex(resultadoMV), false);
                    break;

                case 42:
                    tituloDatosSalida = ponerPrimeraLetraMayusculas(getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_2puntos_item_Spn));
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 41:
                    tituloDatosSalida = ponerPrimeraLetraMayusculas(getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_vector_Spn));
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 43:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_interseccion_2planos_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 44:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_paralela_a_recta_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 45:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_perpendicular_a_plano_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 46:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_perpendicular_a_recta_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 47:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_paralela_a_2planos_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 48:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_perpendicular_comun_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 49:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_y_corta_a_2recta_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 61:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_3puntos_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 62:
                   tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_y_normal_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 63:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_2vectores_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 64:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_recta_contenidos_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 65:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_y_perpendicular_a_recta_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 66:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_2rectas_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 67:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_contiene_recta_y_paralelo_a_recta_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 68:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_contiene_recta_y_perpendicular_a_plano_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 69:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_y_paralelo_otro_plano_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 70:
                    tituloDatosSalida = getResources().getString(R.string.plano_mediador_de_segmento_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 26:
                    tituloDatosSalida = getResources().getString(R.string.vector).toUpperCase() + " " + getResources().getString(R.string.paralelo) +
                            " " + getResources().getString(R.string.dos) + " " + getResources().getString(R.string.planos);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 27:
                    tituloDatosSalida = getResources().getString(R.string.vector).toUpperCase() + " " + getResources().getString(R.string.perpendicular) + " " +
                            getResources().getString(R.string.a) + " " + getResources().getString(R.string.recta) + " " + getResources().getString(R.string.y) +
                            " " + getResources().getString(R.string.paralelo) + " " + getResources().getString(R.string.a) + " " +
                            getResources().getString(R.string.plano) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 25:
                    tituloDatosSalida = getResources().getString(R.string.vector).toUpperCase() + " " +
                            getResources().getString(R.string.recta_perpendicular_comun_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 28:
                    tituloDatosSalida = getResources().getString(R.string.vector_cambio_de_base_item_Spn).toUpperCase();
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 82:
                    tituloDatosSalida = getResources().getString(R.string.dist_puntos);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    // From code 81 on, the result is converted with true while the data keep
                    // false. Codes 2 to 9, 21 to 28, 41 to 49 and 61 to 70 use false for both.
                    // Keep that split when adding a case to either group.
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 83:
                    tituloDatosSalida = getResources().getString(R.string.dist_punto_recta);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 84:
                    tituloDatosSalida = getResources().getString(R.string.dist_punto_plano);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 85:
                    tituloDatosSalida = getResources().getString(R.string.dist_recta_recta);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 86:
                    tituloDatosSalida = getResources().getString(R.string.dist_plano_plano);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 87:
                    tituloDatosSalida = getResources().getString(R.string.dist_recta_plano);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 81:
                    tituloDatosSalida = getResources().getString(R.string.dist_modulo_vector);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 88:
                    tituloDatosSalida = "";
                    tituloDatosSalida += getResources().getString(R.string.proy_orto_of) + getResources().getString(R.string.un) + getResources().getString(R.string.vector) +
                            getResources().getString(R.string.sobre) + getResources().getString(R.string.vector);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 90:
                    tituloDatosSalida = getResources().getString(R.string.angulo_vectores) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 93:
                    tituloDatosSalida = getResources().getString(R.string.angulo_plano_plano) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 91:
                    tituloDatosSalida = getResources().getString(R.string.angulo_recta_recta) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 92:
                    tituloDatosSalida = getResources().getString(R.string.angulo_recta_plano) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 105:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.recta) + " " + getResources().getString(R.string.y) + " " + getResources().getString(R.string.recta);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 107:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.plano) + " " + getResources().getString(R.string.y) + " " + getResources().getString(R.string.plano);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 100:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    // The plural is formed by appending "s" to the singular resource string, so
                    // every translation of punto must take its plural that way for the title to
                    // read correctly.
                    tituloDatosSalida += getResources().getString(R.string.tres) + " " + getResources().getString(R.string.punto) + "s";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 101:
                // Codes 101, 102 and 103 share one title. What tells them apart in the file is
                // only the content of datosMV and resultadoMV.
                case 102:
                case 103:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.cuatro) + " " + getResources().getString(R.string.punto) + "s";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 108:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    // Same rule as for points: the plural of plano is built by appending "s" to
                    // the singular string.
                    tituloDatosSalida += getResources().getString(R.string.tres) + " " + getResources().getString(R.string.plano) + "s";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 106:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.recta) + " " + getResources().getString(R.string.y) + " " + getResources().getString(R.string.plano);

                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 112:
                    tituloDatosSalida =  getResources().getString(R.string.area_del) + " " + getResources().getString(R.string.paralelogramo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 113:
                    // Gives exactly the same title as code 112. The two exercises differ only in
                    // their data and result text.
                    tituloDatosSalida =  getResources().getString(R.string.area_del) + " " + getResources().getString(R.string.paralelogramo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 110:
                    tituloDatosSalida =  getResources().getString(R.string.area_del) + " " + getResources().getString(R.string.triangulo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 111:
                    // Gives exactly the same title as code 110. Only the data and result text
                    // differ.
                    tituloDatosSalida =  getResources().getString(R.string.area_del) + " " + getResources().getString(R.string.triangulo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 114:
                    tituloDatosSalida =  getResources().getString(R.string.volumen_del) + " " + getResources().getString(R.string.paralelepipedo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 115:
                    // Gives exactly the same title as code 114. Only the data and result text
                    // differ.
                    tituloDatosSalida =  getResources().getString(R.string.volumen_del) + " " + getResources().getString(R.string.paralelepipedo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 116:
                    tituloDatosSalida =  getResources().getString(R.string.volumen_del) + " " + getResources().getString(R.string.tetraedro);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 117:
                    // Gives exactly the same title as code 116. Only the data and result text
                    // differ.
                    tituloDatosSalida =  getResources().getString(R.string.volumen_del) + " " + getResources().getString(R.string.tetraedro);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

            }

            // All four writes share one try, so a failure midway leaves the heading and any later
            // pieces already written in the file while numEjercicio stays unchanged. The next
            // exercise then starts right after the partial one.
            try {
                // The doubled backslash in the Java literal writes a single one, giving the LaTeX
                // section command. The title goes inside the braces without escaping, so resource
                // strings used in titles must not contain characters LaTeX treats as special, such
                // as % or braces.
                cadena = "\\section{" + tituloDatosSalida + "}\n";
                outputStreamWriter.write(cadena);
                // Each block ends in a newline so the next LaTeX command starts on its own line.
                cadena = datosLatex + "\n";
                outputStreamWriter.write(cadena);
                cadena = "\\subsection{" + tituloResultadosSalida + "}\n";
                outputStreamWriter.write(cadena);
                cadena = resultadoLatex + "\n";
                outputStreamWriter.write(cadena);
                // Counts only exercises whose four writes all succeeded. It is not raised when the
                // writer is null or when any write throws.
                numEjercicio++;
            }catch (Exception e){
                // Replaces any earlier alert rather than appending to it, so only the latest
                // failure is kept. If the exception carries no message, string concatenation
                // stores "null" followed by the newline.
                alerta=e.getMessage()+"\n";
            }
        }
    }
}
