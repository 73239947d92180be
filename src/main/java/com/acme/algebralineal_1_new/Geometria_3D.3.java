package com.acme.algebralineal_1_new;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class Geometria_3D extends AppCompatActivity {

    String rutaFicheroGeo3D;
    String ficheroGeo3DNombre;
    String ficheroGeo3D;
    File fileTmp, rutaFileDef, carpetaTemp, carpetaApl, carpetaGeo3D;
    OutputStream outputStream;
    String carpetaTmpNombre;
    String carpetaAplNombre;
    String carpetaGeo3DNombre;
    boolean calculadoraActiva, introduccionCoordenadasActiva;
    int nSpinnerCondicPlanos, nSpinnerCondicPuntos, nSpinnerCondicRectas, nSpinnerCondicVectores;
    String alerta;
    Spinner problemaGeometrico3DCondicionesSpn;
    String condicPuntoCoordenadas, condicVectorCoordenadas;
    String condicPlanoEcuacion;
    ArrayAdapter<Character> adaptador;
    ArrayList<Punto> punto;
    ArrayList<Vector> vector;
    ArrayList<Recta> recta;
    ArrayList<Plano> plano;
    Character[] puntosEditados;
    private final int nMaxPuntos;
    Character[] vectoresEditados;
    private final int nMaxVectores;
    Character[] rectasEditadas;
    private final int nMaxRectas;
    Character[] planosEditados;
    private final int nMaxPlanos;


    /**
     * Returns a writer on a new .tex file in the temporary folder, with the preamble and the start
     * of the document already written, or null if desactivarErrorIni is set or any step throws.
     * rutaFileDef is only computed here as the file's final place under carpetaGeo3D; nothing is
     * written there.
     */
    private OutputStreamWriter abreFicheroLatex(){

            if (!AlgebraLineal.desactivarErrorIni) {
                // The name is the prefix, a timestamp with seconds, and ".tex". Two calls in the
                // same second get the same name, and FileOutputStream truncates the earlier file.
                ficheroGeo3DNombre = "Geo_3D_" + fecha_A_M_D_H_m_s() + ".tex";
                ficheroGeo3D = rutaFicheroGeo3D + File.separator + ficheroGeo3DNombre;

                String titulo = getResources().getString(R.string.tituloGeometria3DTxt).toUpperCase(), //*** debe haber un string tituloGeometria3DTxt en el fichero strings.xml del Idioma
                    autor_aplicacion = AlgebraLineal.autor_aplicacion;

                try {
                    // mkdir creates one level only, so carpetaApl must exist before the two
                    // subfolders below are made inside it.
                    carpetaApl = new File(Environment.getExternalStorageDirectory(), carpetaAplNombre);
                    String aviso = getResources().getString(R.string.avisoFicheroNoGuardado); //*** debe haber un string avisoFicheroNoGuardado en el fichero strings.xml del Idioma
                    // A failed mkdir only records the notice in alerta and carries on. If the
                    // folder is still missing, the FileOutputStream below throws and the catch
                    // handles it.
                    if (!carpetaApl.exists()) {
                        if (!carpetaApl.mkdir())
                            alerta = aviso;
                    }
                    carpetaGeo3D = new File(carpetaApl, carpetaGeo3DNombre);
                    if (!carpetaGeo3D.exists()) {
                        if (!carpetaGeo3D.mkdir())
                            alerta = aviso;
                    }
                    carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
                    if (!carpetaTemp.exists()) {
                        if (!carpetaTemp.mkdir())
                            alerta = aviso;
                    }
                    fileTmp = new File(carpetaTemp, ficheroGeo3DNombre);
                    rutaFileDef=new File(carpetaGeo3D,ficheroGeo3DNombre);
                    // The caller owns this stream through the returned writer and must close it.
                    // It is not closed here, even on success.
                    outputStream = new FileOutputStream(fileTmp);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                    outputStreamWriter.write("\\title{" + titulo + "}\n");
                    outputStreamWriter.write("\\author{" + autor_aplicacion + "}\n");
                    outputStreamWriter.write("\\date{\\today}\n");
                    outputStreamWriter.write("\\documentclass[10pt]{article}\n");
                    outputStreamWriter.write("\\usepackage{amsmath}\n");
                    outputStreamWriter.write("\\usepackage{mathpazo}\n");
                    outputStreamWriter.write("\\usepackage[mathpazo]{flexisym}\n");
                    outputStreamWriter.write("\\usepackage{breqn}\n");
                    outputStreamWriter.write("\\usepackage{fancyhdr}\n");
                    outputStreamWriter.write("\\pagestyle{fancy}\n");
                    outputStreamWriter.write("\\usepackage{hyperref}\n");
                    outputStreamWriter.write("\\setlength{\\textwidth}{183mm}\n\\setlength{\\textheight}{260mm}\n\\setlength{\\oddsidemargin}{-10mm}\n\\setlength{\\topmargin}{-20mm}\n");
                    outputStreamWriter.write("\\begin{document}\n");
                    outputStreamWriter.write("\\maketitle\n");
                    // \fancyhf{} clears all header and footer fields, so it must come before
                    // \lhead or the web address would be cleared too.
                    outputStreamWriter.write("\\fancyhf{}\n");
                    outputStreamWriter.write("\\lhead{\\url{" + AlgebraLineal.web + "}}\n"); //*** cabeza - web

                    return outputStreamWriter;
                } catch (Exception ex) {
                    Log.e("Error", "e: " + ex);
                    // This appends to whatever alerta already holds, so a folder notice set above
                    // comes first.
                    alerta = alerta + "Cause: Writing Permission required";
                    if (!AlgebraLineal.error_escritura_avisado) {
                        AlgebraLineal.error_escritura_avisado = true;
                    }
                }
            }
        return null;
    }

    private void activarCalculadora(){

        // The flag keeps the view lookup and visibility change to one call per state change.
        if (!calculadoraActiva) {
            LinearLayout lLBotonesCalculadora = (LinearLayout) findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano);
            lLBotonesCalculadora.setVisibility(View.VISIBLE);
            calculadoraActiva = true;
        }
    }

    private void activarIntroduccionCoordenadas(){

        LinearLayout lLSpiners = (LinearLayout) findViewById(R.id.condicionesGeometria3DSpiners),
                     lLPuntosVectores = (LinearLayout) findViewById(R.id.condicionesGeometria3DPuntosVectoresEditTexts),
                     lLPlanos = (LinearLayout) findViewById(R.id.condicionesGeometria3DPlanosEditTexts);

        // Point and vector entry share one panel. If the selection matches none of the three
        // conditions, nothing changes and introduccionCoordenadasActiva keeps its value.
        String cadenaSpinnerActual = ((CondicionGeometria) problemaGeometrico3DCondicionesSpn.
                getSelectedItem()).getNombre();
        if (cadenaSpinnerActual.equals(condicPlanoEcuacion)) {
                lLSpiners.setVisibility(View.GONE);
                lLPuntosVectores.setVisibility(View.GONE);
                lLPlanos.setVisibility(View.VISIBLE);
                introduccionCoordenadasActiva = true;
        }
        else if (cadenaSpinnerActual.equals(condicPuntoCoordenadas)){
                lLSpiners.setVisibility(View.GONE);
                lLPlanos.setVisibility(View.GONE);
                lLPuntosVectores.setVisibility(View.VISIBLE);
                introduccionCoordenadasActiva = true;
        }
        else if (cadenaSpinnerActual.equals(condicVectorCoordenadas)){
                lLSpiners.setVisibility(View.GONE);
                lLPlanos.setVisibility(View.GONE);
                lLPuntosVectores.setVisibility(View.VISIBLE);
                introduccionCoordenadasActiva = true;
        }
    }

    /**
     * Fills the spinner with plane names and preselects the next unused index, so successive
     * spinners get distinct planes by default. If there are no planes, the spinner is neither
     * enabled nor given an adapter. The buffer holds nMaxPlanos names, so more planes than that
     * throw ArrayIndexOutOfBoundsException.
     */
    private void cargaSpinnerDeCondicPlanos(Spinner spinnerActual){

        Character [] planos = new Character[nMaxPlanos];
        Character p;
        int nP = 0;
        if (!plano.isEmpty()) {
            habilitarSpinner(spinnerActual.getId());
            Iterator<Plano> iteratorP = plano.iterator();
            while (iteratorP.hasNext()) {
                // This local shadows the field list being iterated. It refers to one element only.
                Plano plano = iteratorP.next();
                p = plano.nombre;
                planos[nP++] = p;
            }
            planosEditados = new Character[nP];
            System.arraycopy(planos, 0, planosEditados, 0, nP);
            adaptador = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, planosEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerActual.setAdapter(adaptador);
            // Example: with 3 planes, calls select 0, 1 and 2. A fourth call leaves the adapter's
            // default selection, and the counter stays at 3.
            int i = nSpinnerCondicPlanos;
            if (i < planosEditados.length) {
                nSpinnerCondicPlanos = i + 1;
                spinnerActual.setSelection(i);
            }
        }
    }

    /**
     * Same scheme as the plane spinner, using nMaxPuntos and nSpinnerCondicPuntos.
     */
    private void cargaSpinnerDeCondicPuntos(Spinner spinnerActual){

        Character [] puntos = new Character[nMaxPuntos];
        Character p;
        int nP = 0;
        if (!punto.isEmpty()) {
            habilitarSpinner(spinnerActual.getId());

            Iterator<Punto> iteratorP = punto.iterator();
            while (iteratorP.hasNext()) {
                Punto punto = iteratorP.next();
                p = punto.nombre;
                puntos[nP++] = p;
            }
            puntosEditados = new Character[nP];
            System.arraycopy(puntos, 0, puntosEditados, 0, nP);
            adaptador = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, puntosEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerActual.setAdapter(adaptador);
            int i = nSpinnerCondicPuntos;
            if (i < puntosEditados.length) {
                nSpinnerCondicPuntos = i + 1;
                spinnerActual.setSelection(i);
            }
        }
    }

    /**
     * Same scheme as the plane spinner, using nMaxRectas and nSpinnerCondicRectas.
     */
    private void cargaSpinnerDeCondicRectas(Spinner spinnerActual){

        Character [] rectas = new Character[nMaxRectas];
        Character p;
        int nP = 0;
        if (!recta.isEmpty()) {
            habilitarSpinner(spinnerActual.getId());

            Iterator<Recta> iteratorP = recta.iterator();
            while (iteratorP.hasNext()) {
                Recta recta = iteratorP.next();
                p = recta.nombre;
                rectas[nP++] = p;
            }
            rectasEditadas = new Character[nP];
            System.arraycopy(rectas, 0, rectasEditadas, 0, nP);
            adaptador = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, rectasEditadas);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerActual.setAdapter(adaptador);
            int i = nSpinnerCondicRectas;
            if (i < rectasEditadas.length) {
                nSpinnerCondicRectas = i + 1;
                spinnerActual.setSelection(i);
            }
        }
    }

    /**
     * Same scheme as the plane spinner, using nMaxVectores and nSpinnerCondicVectores.
     */
    private void cargaSpinnerDeCondicVectores(Spinner spinnerActual){

        Character [] vectores = new Character[nMaxVectores];
        Character p;
        int nP = 0;
        if (!vector.isEmpty()) {
            habilitarSpinner(spinnerActual.getId());

            Iterator<Vector> iteratorP = vector.iterator();
            while (iteratorP.hasNext()) {
                Vector vector = iteratorP.next();
                p = vector.nombre;
                vectores[nP++] = p;
            }
            vectoresEditados = new Character[nP];
            System.arraycopy(vectores, 0, vectoresEditados, 0, nP);
            adaptador = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, vectoresEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerActual.setAdapter(adaptador);
            int i = nSpinnerCondicVectores;
            if (i < vectoresEditados.length) {
                nSpinnerCondicVectores = i + 1;
                spinnerActual.setSelection(i);
            }
        }
    }

    private void desactivarCalculadora(){

        if (calculadoraActiva) {
            LinearLayout lLBotonesCalculadora = (LinearLayout) findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano);
            lLBotonesCalculadora.setVisibility(View.GONE);
            calculadoraActiva = false;
        }
    }

    private void desactivarIntroduccionCoordenadas(){

        // The calculator is hidden even when coordinate entry was not active.
        desactivarCalculadora();
        if (introduccionCoordenadasActiva) {
            LinearLayout lL = (LinearLayout) findViewById(R.id.condicionesGeometria3DLL),
                    lLSpiners = (LinearLayout) findViewById(R.id.condicionesGeometria3DSpiners),
                    lLPuntosVectores = (LinearLayout) findViewById(R.id.condicionesGeometria3DPuntosVectoresEditTexts),
                    lLPlanos = (LinearLayout) findViewById(R.id.condicionesGeometria3DPlanosEditTexts);

            // This restores the spinner view and hides both entry panels, undoing any of the three
            // branches of activarIntroduccionCoordenadas.
            lL.setVisibility(View.VISIBLE);
            lLSpiners.setVisibility(View.VISIBLE);
            lLPuntosVectores.setVisibility(View.GONE);
            lLPlanos.setVisibility(View.GONE);
            introduccionCoordenadasActiva = false;
        }
    }

    private String fecha_A_M_D_H_m_s() {

        Date date = new Date();
        // The pattern uses the device locale and time zone, and its output contains spaces and
        // colons that go straight into the file name.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return formato.format(date);
    }
}
