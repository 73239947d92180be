package com.acme.algebralineal_1_new;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for the 3D geometry problems. This method picks, for the selected problem and
 * condition, which of the four condition spinners get filled and with which kind of element
 * (Puntos, Vectores, Rectas or Planos).
 */
public class Geometria_3D extends AppCompatActivity {

    /**
     * Both names are compared with equals in cargaSpinnersDeCalculo, so they must be non-null
     * before it runs or it throws NullPointerException. A null in any probGeo or condic field only
     * makes that one comparison false.
     */
    private String nombreProbActual, nombreCondicActual;

    /**
     * These are matched against nombreProbActual in order, probGeo1 to probGeo8. If two held the
     * same text, only the earlier branch could ever run.
     */
    String probGeo1, probGeo2, probGeo3, probGeo4, probGeo5, probGeo6, probGeo7, probGeo8; //Nombre de los 8 problemas


    String condicPuntoCoordenadas, condicPunto0, condicPunto1, condicPunto2, condicPunto3, condicPunto4, condicPunto5, condicPunto6, condicPunto7 ;  //Nombre de las condiciones del problema "Puntos"
    /**
     * One counter per element type. cargaSpinnersDeCalculo sets all four to 0 before any spinner
     * is loaded.
     */
    int nSpinnerCondicPuntos;

    String condicVectorCoordenadas, condicVector0, condicVector1, condicVector2, condicVector3, condicVector4, condicVector5, condicVector6, condicVector7; //Nombre de las condiciones del problema "Vectores"
    int nSpinnerCondicVectores;

    String condicRecta0, condicRecta1, condicRecta2, condicRecta3, condicRecta4, condicRecta5, condicRecta6, condicRecta7, condicRecta8; //Nombre de las condiciones del problema "Rectas"
    int nSpinnerCondicRectas;

    String condicPlanoEcuacion, condicPlano0, condicPlano1, condicPlano2, condicPlano3, condicPlano4, condicPlano5, condicPlano6, condicPlano7, condicPlano8, condicPlano9, condicPlano10, condicPlano11, condicPlano12; //Nombre de las condiciones del problema "Planos"
    int nSpinnerCondicPlanos;

    /**
     * Distancias, Angulos, Posición relativa and Areas_Vol have no counter field. Only Puntos,
     * Vectores, Rectas and Planos have one, one per cargaSpinnerDeCondic method.
     */
    String condicDistModuloVector, condicDistPuntos, condicDistPunto_Recta, condicDistPuntoPlano, condicDistRectas, condicDistPlanos, condicDistRectaPlano, condicDistProyecVector; //Nombre de las condiciones del problema "Distancias"

    String condicAnguloVectores, condicAnguloRectas, condicAnguloRectaPlano, condicAnguloPlanos; //Nombre de las condiciones del problema "Angulos"

    String condicPosRel_3Puntos, condicPosRel_4Puntos, condicPosRel_PuntoRecta, condicPosRel_PuntoPlano, condicPosRel_RectaRecta, condicPosRel_RectaPlano, condicPosRel_2Planos, condicPosRel_3Planos; //Nombre de las condiciones del problema "Posición relativa"

    String condicAreaVol_triang_3P, condicAreaVol_triang_2V, condicAreaVol_paralelogramo_3P, condicAreaVol_paralelogramo_2V, condicAreaVol_paralelepipedo_4P, condicAreaVol_paralelepipedo_3V, condicAreaVol_tetraedro_4P, condicAreaVol_tetraedro_3V; //Nombre de las condiciones del problema "Areas_Vol construidos con puntos o vectores"


    /**
     * Spinners are always filled from spinner 1 upward. A condition that needs n inputs uses
     * spinners 1 to n, and the rest keep a null adapter.
     */
    Spinner condicion1Geometria3DSpn, condicion2Geometria3DSpn, condicion3Geometria3DSpn, condicion4Geometria3DSpn;

    /**
     * All four flags are set to false on every reload, and nothing in this method sets them back
     * to true.
     */
    boolean condicion1Geometria3dSpn_habilitado,
            condicion2Geometria3dSpn_habilitado,
            condicion3Geometria3dSpn_habilitado,
            condicion4Geometria3dSpn_habilitado;




    /**
     * Rebuilds the calculation spinners from the current pair of nombreProbActual and
     * nombreCondicActual. A pair that matches no branch leaves all four spinners without an
     * adapter and disabled, and visibilizarSpinnersDeCalculo is not called.
     */
    public void cargaSpinnersDeCalculo() {

        //Reinicia los contadores y deja todos los spinners sin adapter y deshabilitados, antes de cargar los que hagan falta
        nSpinnerCondicPuntos = 0;
        nSpinnerCondicVectores = 0;
        nSpinnerCondicRectas = 0;
        nSpinnerCondicPlanos = 0;
        // Clearing adapters first keeps items from the previous condition out of spinners the new
        // one does not use. For example, going from a four-vector condition to a two-point one
        // leaves spinners 3 and 4 empty instead of still listing vectors.
        condicion1Geometria3DSpn.setAdapter(null);
        condicion2Geometria3DSpn.setAdapter(null);
        condicion3Geometria3DSpn.setAdapter(null);
        condicion4Geometria3DSpn.setAdapter(null);
        // Reset together with the adapters so a spinner cleared above is never left marked as
        // enabled.
        condicion1Geometria3dSpn_habilitado = false;
        condicion2Geometria3dSpn_habilitado = false;
        condicion3Geometria3dSpn_habilitado = false;
        condicion4Geometria3dSpn_habilitado = false;


        // Matching uses String.equals, so it is exact and case-sensitive, and the first equal name
        // wins.
        if (nombreProbActual.equals(probGeo1)) {                                                                 //Prob 01 - Puntos

            // Coordinate entry takes the place of the spinners. No spinner is loaded and
            // visibilizarSpinnersDeCalculo is not called, so all four stay as the reset above left
            // them.
            if (nombreCondicActual.equals(condicPuntoCoordenadas)) {

                activarIntroduccionCoordenadas();                                                           //Entrada por coordenadas

            } else {
                // Runs before any spinner is loaded, so coordinate entry is off whenever the
                // element comes from the spinners instead.
                desactivarIntroduccionCoordenadas();

                if (nombreCondicActual.equals(condicPunto0)) {

                    //spn1,2 = Recta

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    // The count passed must equal the number of spinners just loaded, counting
                    // from spinner 1. Here that is 2.
                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto1)) {

                    //spn1 = Recta, spn2 = Plano

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto2)) {

                    //spn1,2 = Punto

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto3)) {

                    //spn1 = Punto, spn2 = Recta
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto4)) {

                    //spn1 = Punto, spn2 = Plano
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto5)) {

                    //spn1 = Punto, spn2 = Recta
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    // Same spinner layout as condicPunto3. In this method the two conditions
                    // differ only by name.
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto6)) {

                    //spn1 = Punto, spn2 = Plano
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    // Same spinner layout as condicPunto4.
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto7)) {

                    //spn1,2 = Punto
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    // Same spinner layout as condicPunto2.
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                }


            }


        } else if (nombreProbActual.equals(probGeo2)) {                                                         //Prob 02 - Vectores
            if (nombreCondicActual.equals(condicVectorCoordenadas)) {

                // As with Puntos, choosing coordinates loads no spinner.
                activarIntroduccionCoordenadas();                                                           //Entrada por coordenadas

            } else {
                desactivarIntroduccionCoordenadas();


                if (nombreCondicActual.equals(condicVector0)) {

                    //spn1,2 = Punto

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector1)) {

                    //spn1,2 = Vector

                    cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector2)) {


                    //spn1 = Recta
                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);

                    // Single input. Only spinner 1 is loaded and shown; spinner 2 keeps the null
                    // adapter from the reset.
                    visibilizarSpinnersDeCalculo(1);

                } else if (nombreCondicActual.equals(condicVector3)) {

                    //spn1 = Plano
                    cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(1);

                } else if (nombreCondicActual.equals(condicVector4)) {

                    //spn1,2 = Recta
                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector5)) {

                    //spn1,2 = Plano
                    cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector6)) {

                    //spn1 = Recta, spn2 = Plano
                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector7)) {

                    //spn1,2,3,4 = Vector
                    cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion3Geometria3DSpn);
                    // The only Vectores condition that fills all four spinners, so the count
                    // passed is 4.
                    cargaSpinnerDeCondicVectores(condicion4Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(4);

                }
            }

        } else if (nombreProbActual.equals(probGeo3)) {                                                         //Prob 03 - Rectas
            if (nombreCondicActual.equals(condicRecta0)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta1)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta2)) {

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta3)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta4)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta5)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                // Same spinner layout as condicRecta3.
                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta6)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);
                // Three inputs, one point and two planes, loaded into spinners 1, 2 and 3 in that
                // order.
                cargaSpinnerDeCondicPlanos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            } else if (nombreCondicActual.equals(condicRecta7)) {//Recta-Recta

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta8)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);
                // One point and two lines, in that order. Same layout as condicPlano10.
                cargaSpinnerDeCondicRectas(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }


        } else if (nombreProbActual.equals(probGeo4)) {                                                         //Prob 04 - Planos

            if (nombreCondicActual.equals(condicPlanoEcuacion)) {

                // As with Puntos and Vectores, entering the plane equation loads no spinner.
                activarIntroduccionCoordenadas();                                                           //Entrada por coordenadas

            } else {
                desactivarIntroduccionCoordenadas();

                if (nombreCondicActual.equals(condicPlano0)) {//Plano Puntos

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);
                    // Three points fill spinners 1 to 3.
                    cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(3);

                } else if (nombreCondicActual.equals(condicPlano1)) {//Plano Vector-Punto

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano2)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);
                    // One point and two vectors, in that order.
                    cargaSpinnerDeCondicVectores(condicion3Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(3);

                } else if (nombreCondicActual.equals(condicPlano3)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano4)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    // Same spinner layout as condicPlano3.
                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano5)) {

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano6)) {

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    // Same spinner layout as condicPlano5.
                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano7)) {

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano8)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano9)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano10)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion3Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(3);

                } else if (nombreCondicActual.equals(condicPlano11)) {

                    cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano12)) {

                    cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    // Same spinner layout as condicPlano11.
                    visibilizarSpinnersDeCalculo(2);

                }


            }


        } else if (nombreProbActual.equals(probGeo5)) {                                                         //Prob 05 - Distancias

            if (nombreCondicActual.equals(condicDistModuloVector)) {//Módulo de un vector

                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);

                // Single input. Only spinner 1 is loaded and shown.
                visibilizarSpinnersDeCalculo(1);

            } else if (nombreCondicActual.equals(condicDistPuntos)) {//DistanciaPuntos

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistPunto_Recta)) {//DistPunto_Recta

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                // Point first, then line. Distancias, Angulos and Posición relativa keep this
                // order of simpler element in spinner 1 throughout.
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistPuntoPlano)) {//DistPuntoPlano

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistRectas)) {//DistRectas

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistPlanos)) {//DistPlanos

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistRectaPlano)) {//DistRectaPlano

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistProyecVector)) {//Proyección de un vector sobre otro

                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);
                // Two vectors in spinners 1 and 2, the same layout as condicAnguloVectores.
                cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            }


        } else if (nombreProbActual.equals(probGeo6)) {                                                         //Prob 06 - Ángulos

            if (nombreCondicActual.equals(condicAnguloVectores)) {//AnguloVectores

                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicAnguloRectas)) {//AnguloRectas

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicAnguloRectaPlano)) {//AnguloRectaPlano

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicAnguloPlanos)) {//AnguloPlanos

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            }


        } else if (nombreProbActual.equals(probGeo7)) {                                                         //Prob 07 - Posición relativa
            if (nombreCondicActual.equals(condicPosRel_3Puntos)) {//3Puntos

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);
                // Three points use spinners 1 to 3. The four-point case below is one of the few
                // conditions that fills spinner 4.
                cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            } else if (nombreCondicActual.equals(condicPosRel_4Puntos)) {//4Puntos

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion4Geometria3DSpn);

                visibilizarSpinnersDeCalculo(4);

            } else if (nombreCondicActual.equals(condicPosRel_PuntoRecta)) {//Punto-Recta

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_PuntoPlano)) {//Punto-Plano

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_RectaRecta)) {//Recta-Recta

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_RectaPlano)) {//Recta-Plano

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_2Planos)) {//2Planos

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_3Planos)) {//3Planos

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);
                // Three planes use spinners 1 to 3.
                cargaSpinnerDeCondicPlanos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }

        }else if (nombreProbActual.equals(probGeo8)){                                                            //Prob 08 - Áreas/Volúmenes

            if( nombreCondicActual.equals(condicAreaVol_triang_3P) ){ //Área del triángulo con 3 puntos
                // Three points fix the triangle. The two-vector form below needs one spinner fewer
                // because two sides from a common vertex already determine it.
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }else if ( nombreCondicActual.equals(condicAreaVol_triang_2V)){ //Área del triángulo con 2 vectores
                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            }else if ( nombreCondicActual.equals(condicAreaVol_paralelogramo_3P)){
                // Same input layout as the three-point triangle.
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }else if ( nombreCondicActual.equals(condicAreaVol_paralelogramo_2V)){
                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            }else if ( nombreCondicActual.equals(condicAreaVol_paralelepipedo_4P)){
                // Four points give three edges from a common vertex, so the point forms of the
                // paralelepipedo and tetraedro take four spinners and the vector forms take three.
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion4Geometria3DSpn);

                visibilizarSpinnersDeCalculo(4);

            }else if ( nombreCondicActual.equals(condicAreaVol_paralelepipedo_3V)){
                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }else if ( nombreCondicActual.equals(condicAreaVol_tetraedro_4P)){
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion4Geometria3DSpn);

                visibilizarSpinnersDeCalculo(4);

            }else if ( nombreCondicActual.equals(condicAreaVol_tetraedro_3V)){
                // Same input layout as condicAreaVol_paralelepipedo_3V.
                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }

        }



    }



}
