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

@SuppressWarnings("FieldCanBeLocal")
public class Geometria_3D extends AppCompatActivity {

    boolean esClickRapido;
    File rutaFileDef;
    File fileTmp;
    String ficheroGeo3D;
    boolean comienzoFichero;
    boolean salidaDirecta;
    String alerta;
    OutputStreamWriter outputStreamWriter;

    Character[] puntosEditados;
    Character[] vectoresEditados;
    Character[] rectasEditadas;
    Character[] planosEditados;

    boolean cambioPuntos;
    boolean cambioVectores;
    boolean cambioRectas;
    boolean cambioPlanos;
    boolean cambioPlanosEnParametricas;
    boolean cambioRectasEcOtras;
    int numPunto;
    int numVector;
    int numRecta;
    int numPlano;

    ArrayList<Punto> punto;
    ArrayList<Vector> vector;
    ArrayList<Recta> recta;
    ArrayList<Plano> plano;
    RadioGroup mostrarEleGeomVisorRG;
    Spinner problemaGeometrico3DSpn;
    Spinner problemaGeometrico3DCondicionesSpn;
    Spinner nombreElementoACalcularGeometria3DSpn;
    private int indCondPuntosIntRectasInicial;
    private int indCondRectasInicial;
    private int indNombrePlanoACalcActualSpn;
    private int indNombreVectorACalcActualSpn;
    private int indNombrePuntoACalcActualSpn;
    private int indNombreRectaACalcActualSpn;
    String ayudaSalir;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Este método es llamado cuando se recibe una vuelta desde la actividad llamada
        //con requestCode 1.
        if (resultCode == RESULT_OK && requestCode == 1) {
            //Se reciben los elementos editados a través del Comunicador.
            ArrayList<Recta> rectasEditadas = Comunicador.getRectasEditadas();
            ArrayList<Punto> puntosEditados = Comunicador.getPuntosEditados();
            ArrayList<Vector> vectoresEditados = Comunicador.getVectoresEditados();
            ArrayList<Plano> planosEditados = Comunicador.getPlanosEditados();

            // The extra gives the base count and the merged size is added to it. For example, an
            // extra of 3 with 2 new lines leaves numRecta at 5. A missing extra keeps the current
            // value.
            numRecta = data.getIntExtra("numRecta", numRecta);
            // Unlike the other kinds, lines are always merged. An empty list still sets both
            // change flags and reprints.
            recta.addAll(rectasEditadas);
            // The whole list is re-sorted, so the appended items don't stay at the end.
            Collections.sort(recta, new Compara_Num_Recta_OrdenInverso());
            numRecta += rectasEditadas.size();
            cambioRectas = true;
            cambioRectasEcOtras = true;
            imprimirRectasMV();
            if (!puntosEditados.isEmpty()) {
                numPunto = data.getIntExtra("numPunto", numPunto);
                punto.addAll(puntosEditados);
                Collections.sort(punto, new Compara_Num_Punto_OrdenInverso());
                numPunto += puntosEditados.size();
                cambioPuntos = true;
                imprimirPuntosMV();
                // The kind codes used here are 1 for points, 2 for vectors, 3 for lines and 4 for
                // planes.
                indNombrePuntoACalcActualSpn = indicePrimerElementoLibre(1);
                nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePuntoACalcActualSpn);
            }
            if (!vectoresEditados.isEmpty()) {
                numVector = data.getIntExtra("numVector", numVector);
                vector.addAll(vectoresEditados);
                Collections.sort(vector, new Compara_Num_Vector_OrdenInverso());
                numVector += vectoresEditados.size();
                cambioVectores = true;
                imprimirVectoresMV();
                indNombreVectorACalcActualSpn = indicePrimerElementoLibre(2);
                nombreElementoACalcularGeometria3DSpn.setSelection(indNombreVectorACalcActualSpn);
            }
            if (!planosEditados.isEmpty()) {
                numPlano = data.getIntExtra("numPlano", numPlano);
                plano.addAll(planosEditados);
                Collections.sort(plano, new Compara_Num_Plano_OrdenInverso());
                numPlano += planosEditados.size();
                cambioPlanos = true;
                cambioPlanosEnParametricas = true;
                imprimirPlanosMV();
                indNombrePlanoACalcActualSpn = indicePrimerElementoLibre(4);
                nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePlanoACalcActualSpn);
            }

        }
        // Clearing the group first makes the later check of rectasRB a real change, because
        // RadioGroup skips listeners when the id is already checked.
        mostrarEleGeomVisorRG.check(-1);
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for any OK result, not only requestCode 1. The selected name always ends on
        // the first free line.
        if (resultCode == RESULT_OK) {
            problemaGeometrico3DSpn.setSelection(0);
            problemaGeometrico3DCondicionesSpn.setSelection(indCondPuntosIntRectasInicial);
            problemaGeometrico3DSpn.setSelection(2);
            problemaGeometrico3DCondicionesSpn.setSelection(indCondRectasInicial - 1);
            indNombreRectaACalcActualSpn = indicePrimerElementoLibre(3);
            nombreElementoACalcularGeometria3DSpn.setSelection(indNombreRectaACalcActualSpn);

        } else if (resultCode == RESULT_CANCELED) {
            problemaGeometrico3DCondicionesSpn.setSelection(indCondRectasInicial);
        }
        esClickRapido = false;
        mostrarEleGeomVisorRG.check(R.id.rectasRB);
    }

    @Override
    public void onBackPressed() {
        String ayuda = ayudaSalir;
        String tituloMensajeError = getResources().getString(R.string.tituloGeometria3DTxt);
        if (!salidaDirecta) {
            // Definir el Diálogo de alerta, su título, mensaje y botones
            AlertDialog.Builder mensajeError = new AlertDialog.Builder(this);
            mensajeError.setTitle(tituloMensajeError);
            mensajeError.setMessage(ayuda);
            DialogInterface.OnClickListener dialogoBuenoAyudaDialog =
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int boton) {
                            // Both buttons share this listener. Only OK deletes the temp file and
                            // leaves, while CANCEL just closes the dialog.
                            if (boton == DialogInterface.BUTTON_POSITIVE) {
                                borrarFicheroTxtTemp();
                                finish();
                            }
                        }
                    };
            mensajeError.setPositiveButton("OK", dialogoBuenoAyudaDialog);
            mensajeError.setNegativeButton("CANCEL", dialogoBuenoAyudaDialog);
            AlertDialog dialog = mensajeError.create();
            // With nothing defined, the app exits without asking and without deleting the temp
            // file.
            if (punto.isEmpty() && recta.isEmpty() && vector.isEmpty() && plano.isEmpty()) {
                finish();
            } else {
                dialog.show();
            }
        } else {
            // A direct exit works once, and the flag is reset for the next back press.
            salidaDirecta = false;
            borrarFicheroTxtTemp();
            finish();
        }
    }

    public void guardarFicheroTex(View view) {
        //Cierro el fichero.
        try {
            // With no open writer, nothing is saved and no message is shown.
            if (outputStreamWriter != null) {
                // The document is closed before the rename so the saved file is complete LaTeX.
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                //Renombrar fichero temporal.
                boolean todoBien = fileTmp.renameTo(rutaFileDef);
                if (todoBien) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado) + "\n";
                    alerta += ficheroGeo3D;
                } else {
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + "\n";
                    alerta += ficheroGeo3D;
                }
                showToastLarga(alerta);
                //Abrir de nuevo el fichero para poder seguir grabando.
                outputStreamWriter = abreFicheroLatex();
                if (outputStreamWriter != null) {
                    comienzoFichero = true;
                }
            }
        } catch (Exception error) {
            // A failure after close leaves the writer closed and not reopened.
            Log.e("Error", "ex: " + error);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + "\n";
            alerta += "Cause: " + error.getMessage();
            showToastLarga(alerta);
        }
    }

    public void mostrarAyuda(View view) {
        Intent i = new Intent(this, AyudaPrograma.class);
        i.putExtra("origenLlamada", "Geometria_3D");
        startActivity(i);
    }

}
