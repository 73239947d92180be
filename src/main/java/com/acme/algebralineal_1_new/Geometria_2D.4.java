package com.acme.algebralineal_1_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity for plane geometry. It holds the user's points, vectors and lines, the spinners used to
 * choose a problem and its conditions, and the LaTeX file the results are written to.
 */
public class Geometria_2D extends AppCompatActivity {

    //PANTALLA PRINCIPAL
    int numPunto,numVector,numRecta;
    /**
     * The element lists are merged with edited elements in onActivityResult and re-sorted with the
     * inverse-order comparators.
     */
    ArrayList<Punto2D> punto;
    ArrayList<Vector2D> vector;
    ArrayList<Recta2D> recta;
    String ayudaSalir;

    /**
     * These flags are set to true when the matching list is changed in onActivityResult.
     */
    boolean cambioPuntos, cambioVectores, cambioRectas, cambioRectasEcOtras;
    /**
     * salidaDirecta skips the exit confirmation once and is then cleared. esClickRapido is reset
     * to false after every activity result.
     */
    boolean salidaDirecta,esClickRapido;

    //FICHEROS
    File rutaFileDef, fileTmp;
    /**
     * alerta holds the text of the last save message shown.
     */
    String ficheroGeo2D, alerta;
    OutputStreamWriter outputStreamWriter;
    /**
     * True after abreFicheroLatex returns a writer; false after a save whose rename succeeded.
     */
    boolean comienzoFichero;

    //PROBLEMAS
    String probGeo1,probGeo2,probGeo3,probGeo4,probGeo5;

    //PUNTOS
    int nSpinnerCondicPuntos;
    String condicPuntoCoordenadas,condicPunto0,condicPunto1,condicPunto2,condicPunto3,condicPunto4,
        condicPunto5,condicPunto6,condicPunto7;

    //VECTORES
    int nSpinnerCondicVectores;
    String condicVectorCoordenadas,condicVector0,condicVector1,condicVector2,condicVector3,condicVector4,
            condicVector5,condicVector6;

    //RECTAS
    int nSpinnerCondicRectas;
    String condicRecta0,condicRecta1,condicRecta2,condicRecta3,condicRecta4,condicRecta5,condicRecta6,
    condicRecta7,condicRecta8;

    //Posiciones relativas
    String condicPosRel1_P_Q_R,condicPosRel2_P_r,condicPosRel3_r_s;

    //Medidas
    String condicMedida1_dist_modulo_v,condicMedida2_dist_A_B,condicMedida3_dist_P_r,condicMedida4_dist_r_s,
            condicMedida5_dist_proy_v_w,condicMedida6_ang_u_v,condicMedida7_ang_r_s,
            condicMedida8_area_triang_ABC,condicMedida9_area_triang_u_v,
            condicMedida10_area_paralelog_ABC,condicMedida11_area_paralelog_u_v,condicMedida12_resolver_triangulo;

    //Otros
    Spinner problemaGeometrico2DSpn;
    private int indCondPuntosIntRectasInicial, indCondRectasInicial, indNombrePuntoACalcActualSpn,
            indNombreVectorACalcActualSpn, indNombreRectaACalcActualSpn;
    private String nombreProbActual, nombreCondicActual;
    Spinner problemaGeometrico2DCondicionesSpn;
    Spinner nombreElementoACalcularGeometria2DSpn;
    Spinner condicion1Geometria2DSpn;
    Spinner condicion2Geometria2DSpn;
    Spinner condicion3Geometria2DSpn;

    boolean condicion1Geometria2dSpn_habilitado,condicion2Geometria2dSpn_habilitado,
            condicion3Geometria2dSpn_habilitado;

    RadioGroup mostrarEleGeomVisorRG;

    //Rellena los Spinners "condicion" en función del problema y la condición actuales
    //(nombreProbActual, nombreCondicActual)
    public void cargaSpinnersDeCalculo() {
        //RESETEO
        nSpinnerCondicPuntos = 0;
        nSpinnerCondicVectores = 0;
        nSpinnerCondicRectas = 0;
        condicion1Geometria2DSpn.setAdapter(null);
        condicion2Geometria2DSpn.setAdapter(null);
        condicion3Geometria2DSpn.setAdapter(null);
        condicion1Geometria2dSpn_habilitado = false;
        condicion2Geometria2dSpn_habilitado = false;
        condicion3Geometria2dSpn_habilitado = false;

        // nombreProbActual must not be null, and nombreCondicActual must not be null once a
        // problem matches, because equals is called on them.
        if (nombreProbActual.equals(probGeo1)) {

            //Geometria con puntos

            if (nombreCondicActual.equals(condicPuntoCoordenadas)) {

                // The coordinates condition switches to typed coordinate entry and loads no
                // condition spinner.
                activarIntroduccionCoordenadas();

            } else {
                // Every other condition of this problem turns coordinate entry off before it fills
                // the spinners.
                desactivarIntroduccionCoordenadas();

                if (nombreCondicActual.equals(condicPunto0)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    // The count passed to visibilizarSpinnersDeCalculo always equals the number of
                    // condition spinners filled just above it.
                    visibilizarSpinnersDeCalculo(2);
                }

                if (nombreCondicActual.equals(condicPunto1)) {
                    cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicPunto2)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicPunto3)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicPunto4)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicPunto5)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(3);
                } else if (nombreCondicActual.equals(condicPunto6)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(3);
                } else if (nombreCondicActual.equals(condicPunto7)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(3);
                }
            }
        } else if (nombreProbActual.equals(probGeo2)) {

            //Geometria con vectores

            if (nombreCondicActual.equals(condicVectorCoordenadas)) {

                activarIntroduccionCoordenadas();

            } else {
                desactivarIntroduccionCoordenadas();

                if (nombreCondicActual.equals(condicVector0)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicVector1)) {
                    cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(1);
                } else if (nombreCondicActual.equals(condicVector2)) {
                    cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(1);
                } else if (nombreCondicActual.equals(condicVector3)) {
                    cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(1);
                } else if (nombreCondicActual.equals(condicVector4)) {
                    cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicVector5)) {
                    cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicVector6)) {
                    cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                    cargaSpinnerDeCondicVectores(condicion3Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(3);
                }
            }
        } else if (nombreProbActual.equals(probGeo3)) {

            //Geometria de recta

            if (nombreCondicActual.equals(condicRecta0)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta1)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta2)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta3)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta4)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta5)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta6)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicRecta7)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicRecta8)) {
                cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            }


        } else if (nombreProbActual.equals((probGeo4))) {

            //Medidas

            if (nombreCondicActual.equals(condicMedida1_dist_modulo_v)) {
                //Módulo de vector
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                visibilizarSpinnersDeCalculo(1);
            } else if (nombreCondicActual.equals(condicMedida2_dist_A_B)) {
                //Distancia entre 2 puntos
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida3_dist_P_r)) {
                //Distancia entre punto y una recta
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida4_dist_r_s)) {
                //Distancia entre 2 rectas
                cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida5_dist_proy_v_w)) {
                //Distancia proyección de v en w
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida6_ang_u_v)) {
                //Ángulo formado entre 2 vectores u y v
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida7_ang_r_s)) {
                //Ángulo formado entre 2 rectas r y s
                cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida8_area_triang_ABC)) {
                //Área de un triángulo ABC
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicMedida9_area_triang_u_v)) {
                //Área de un triángulo de lados u y v
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida10_area_paralelog_ABC)) {
                //Área de un paralelogramo a partir de los puntos A, B y C
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicMedida11_area_paralelog_u_v)) {
                //Área de un paralelogramo de lados u y v
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida12_resolver_triangulo)) {
                //Resolver un triángulo ABC
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            }
        } else if (nombreProbActual.equals((probGeo5))) {

            //Posiciones relativas

            if (nombreCondicActual.equals(condicPosRel1_P_Q_R)) {
                //Posición relativa de tres puntos P, Q y R
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicPosRel2_P_r)) {
                //Posición relativa de un punto y una recta
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicPosRel3_r_s)) {
                //Posición relativa de dos rectas
                cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            }
        }
    }

    //Guarda un .tex
    public void guardarFicheroTex(View vista) {
        try {

            // With no open writer this method does nothing and shows no message.
            if (outputStreamWriter != null) {

                // The closing command is written before flush and close, so the temporary file is
                // a complete LaTeX document when it is renamed.
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // The file reaches its final path only through the rename. comienzoFichero becomes
                // false only when the rename succeeds.
                if (fileTmp.renameTo(rutaFileDef)) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado) + '\n';
                    alerta += ficheroGeo2D;
                } else {
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + '\n';
                    alerta += ficheroGeo2D;
                }
                showToastLarga(alerta);
                // A new LaTeX file is opened after every save attempt, whether or not it
                // succeeded. comienzoFichero is set to true only if that open returns a writer.
                outputStreamWriter = abreFicheroLatex();
                if (outputStreamWriter != null) comienzoFichero = true;


            }

        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + '\n';
            alerta += "Cause: " + ex.getMessage();
            showToastLarga(alerta);
        }
    }

    /**
     * Opens the help screen for this activity.
     */
    public void mostrarAyuda(View vista) {
        Intent intentAyuda = new Intent(Geometria_2D.this, AyudaPrograma.class);
        String nombreActividad = "Geometria_2D";
        // The extra key and the activity name are passed as literal strings, so they must stay as
        // AyudaPrograma reads them.
        intentAyuda.putExtra("origenLlamada", nombreActividad);
        startActivity(intentAyuda);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Edited elements are merged only for request code 2. The spinner resets further down run
        // for any request code that returns RESULT_OK.
        if(resultCode == RESULT_OK && requestCode == 2) {
            ArrayList<Recta2D> rectas2DEditadas=Comunicador.getRectas2DEditadas();
            ArrayList<Punto2D> puntos2DEditados=Comunicador.getPuntos2DEditados();
            ArrayList<Vector2D> vectores2DEditados=Comunicador.getVectores2DEditados();

            // The count from the result is the base, or the current one if the extra is absent,
            // and the new lines are added on top. For example, an extra of 3 with 2 edited lines
            // leaves numRecta at 5.
            numRecta=data.getIntExtra("numRecta",numRecta);
            // Lines are always merged, even when the list is empty. Points and vectors below are
            // merged only when their lists are not empty.
            recta.addAll(rectas2DEditadas);
            // Re-sorting after the append keeps the list in the order that
            // Compara_Num_Recta2D_OrdenInverso defines, not in insertion order.
            Collections.sort(recta,new Compara_Num_Recta2D_OrdenInverso());
            numRecta=numRecta+rectas2DEditadas.size();
            cambioRectas=true;
            cambioRectasEcOtras=true;
            imprimirRectasMV();

            if(!puntos2DEditados.isEmpty()) {
                numPunto=data.getIntExtra("numPunto",numPunto);
                punto.addAll(puntos2DEditados);
                Collections.sort(punto,new Compara_Num_Punto2D_OrdenInverso());
                numPunto=numPunto+puntos2DEditados.size();
                cambioPuntos=true;
                imprimirPuntosMV();

                // Argument 1 is used for points, 2 for vectors and 3 for lines. The returned index
                // is selected at once in the element-name spinner.
                indNombrePuntoACalcActualSpn=indicePrimerElementoLibre(1);
                nombreElementoACalcularGeometria2DSpn.setSelection(indNombrePuntoACalcActualSpn);

            }
            if(!vectores2DEditados.isEmpty()) {
                numVector=data.getIntExtra("numVector",numVector);
                vector.addAll(vectores2DEditados);
                Collections.sort(vector,new Compara_Num_Vector2D_OrdenInverso());
                numVector=numVector+vectores2DEditados.size();
                cambioVectores=true;
                imprimirVectoresMV();

                indNombreVectorACalcActualSpn=indicePrimerElementoLibre(2);
                nombreElementoACalcularGeometria2DSpn.setSelection(indNombreVectorACalcActualSpn);
            }
        }

        // The selection is cleared first because RadioGroup.check does nothing when the id is
        // already checked. Clearing it lets the check on rectas2DRB at the end register as a
        // change every time.
        mostrarEleGeomVisorRG.check(-1);

        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            // The order matters: the conditions spinner is set after problem position 0 is
            // selected, and set again after position 2 is selected.
            problemaGeometrico2DSpn.setSelection(0);

            problemaGeometrico2DCondicionesSpn.setSelection(indCondPuntosIntRectasInicial);

            problemaGeometrico2DSpn.setSelection(2);

            //la posición en el spinner es indCondRectasInicial menos 1
            problemaGeometrico2DCondicionesSpn.setSelection(indCondRectasInicial-1);


            indNombreRectaACalcActualSpn=indicePrimerElementoLibre(3);
            nombreElementoACalcularGeometria2DSpn.setSelection(indNombreRectaACalcActualSpn);

        } else if(resultCode == RESULT_CANCELED) {
            problemaGeometrico2DCondicionesSpn.setSelection(indCondRectasInicial);
        }

        // This flag is reset whatever the result code was, including results not handled above.
        esClickRapido=false;

        mostrarEleGeomVisorRG.check(R.id.rectas2DRB);
    }

    @Override
    public void onBackPressed() {

        String ayuda=ayudaSalir;
        String titulo=getResources().getString(R.string.tituloGeometria2DTxt);
        // When salidaDirecta is set, the activity closes without a dialog, and the flag is cleared
        // so the next back press asks again.
        if (!salidaDirecta) {
            AlertDialog.Builder alertDialog=new AlertDialog.Builder(Geometria_2D.this);
            alertDialog.setTitle(titulo);
            alertDialog.setMessage(ayuda);
            // One listener serves both buttons. Only the positive button closes the activity, and
            // the negative one just dismisses the dialog.
            DialogInterface.OnClickListener escuchaDialog = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int opcion) {
                    if (opcion==DialogInterface.BUTTON_POSITIVE) {
                        finish();
                    }
                }
            };
            alertDialog.setPositiveButton("OK",escuchaDialog);
            alertDialog.setNegativeButton("CANCEL",escuchaDialog);

            AlertDialog dialog=alertDialog.create();
            //Sin elementos no hace falta confirmar la salida
            if ((punto.isEmpty())&&(recta.isEmpty())&&(vector.isEmpty())) {
                finish();
            } else {
                dialog.show();
            }
        } else {
            salidaDirecta=false;
            finish();
        }
    }
}
