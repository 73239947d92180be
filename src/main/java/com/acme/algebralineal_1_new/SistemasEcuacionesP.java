/*
 * Lets the user enter a linear system whose coefficients may contain a parameter, then finds the
 * parameter's critical values and shows a solution for each case, with several solving methods.
 * The edit button sends a matrix through Comunicador to Introducir_MatrizP; onActivityResult reads
 * the edited matrix back, resets every result and sets editado. The solve button then fills
 * parallel per-case string arrays, where index 0 is the general case and index i+1 is critical
 * value i. The spinner, the next and previous buttons and the swipe gestures only choose which
 * entry of those arrays to show. Each solve also appends LaTeX to a temporary file, which
 * guardarFicheroTex moves to the final folder and borrarFicheroTxtTemp discards.
 */
package com.acme.algebralineal_1_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Most fields are shared by the listeners built in onCreate. Resetting state means clearing
 * several of them together, as onActivityResult does.
 */
public class SistemasEcuacionesP extends Activity {

    /**                                                           VARIABLES APLICACIÓN  */
    // ********************************************** GUARDAR FICHERO *****************************************************
    File rutaFileDef;                                                                                                                                               // Donde se guardará el fichero definitivamente.
    /**
     * Root folder under external storage; abreFicheroLatex creates it along with its tmp and
     * parameter-systems subfolders.
     */
    File carpetaApl;
    File carpetaSistP;                                                                                                                                              // Carpeta (futura) del fichero.
    File carpetaTemp;                                                                                                                                               // Carpeta (futura) del fichero temporal.
    File fileTmp;                                                                                                                                                   // Fichero temporal.
    /**
     * Set to true whenever abreFicheroLatex returns a writer, and to false after the temporary
     * file is renamed or deleted.
     */
    boolean comienzoFichero;

    /**
     * Raw stream on fileTmp. It is only closed through the writer that wraps it.
     */
    OutputStream outputStream;
    /**
     * Null when writing is switched off or the file could not be opened; guardarCalculo,
     * guardarFicheroTex and borrarFicheroTxtTemp then do nothing.
     */
    OutputStreamWriter outputStreamWriter;
    String rutaFicheroSistP;                                                                                                                                        // Ruta para guardar el nuevo fichero en el directorio correspondiente.
    /**
     * Full path of the final file. It is only used in the saved / not saved messages.
     */
    String ficheroSistP;
    String ficheroSistPNombre;                                                                                                                                      // Nombre del fichero a guardar.
    String carpetaAplNombre;                                                                                                                                        // Nombre de la Carpeta principal.
    String carpetaSistPNombre;                                                                                                                                      // Nombre de la Carpeta de los sistemas con parámetro.
    String rutaCarpetaApl;                                                                                                                                          // Ruta para cada carpeta de la aplicación.
    String rutaCarpetaTmp;                                                                                                                                          // Ruta para cada carpeta del fichero temporal.
    String carpetaTmpNombre = "tmp";
    String alerta;                                                                                                                                                  // Mensaje de error/información.
    String tituloDatos;                                                                                                                                             // Título para los datos introducidos.
    String tituloResultados;                                                                                                                                        // Título para las operaciones realizadas.
    /**
     * The four position constants also index metodosSolucionStr. The inverse and Cramer values are
     * passed to Mathview to pick the method.
     */
    static final int SOLUCION_SIMPLE = 0;                                                                                                                           // Posición en el spinner del método de resolución.
    static final int SOLUCION_GAUSS = 1;                                                                                                                            // Posición en el spinner del método de resolución.
    static final int SOLUCION_INVERSA = 2;                                                                                                                          // Posición en el spinner del método de resolución.
    static final int SOLUCION_CRAMER = 3;                                                                                                                           // Posición en el spinner del método de resolución.
    /**
     * The unknown count is columnas - 1. Systems with at most this many unknowns get the
     * four-method spinner, and larger ones get only simple and Gauss.
     */
    static final int MAX_NUM_INCOG_INV_CRAMER = 5;
    // ************************************************************************************************************************
    private static final int EDITAR_SISTEMA_P = 5;                                                                                                                      // Código para editar el sistema.
    /**
     * Becomes true once the solve button has filled the case arrays for the current edit. Later
     * presses reuse them instead of recomputing.
     */
    boolean resuelto = false;
    /**
     * The system as entered, with nVar set to the parameter symbol. It is the source for the
     * system view, the Gauss steps and every substitution.
     */
    MatricesP AamplPOriginal;                                                                                                                                       // Matriz aumentada.
    /**
     * Starts from productoP(1, matrizPEditada) and is then replaced by eliminaFilasLDYTriangula
     * when that call succeeds.
     */
    MatricesP AamplP;                                                                                                                                               // Matriz aumentada simplificada por filas LD.
    /**
     * Result of eliminaFilasLD. It stays null if that call throws, and the solve handler's try
     * then catches the failure and returns without solving.
     */
    MatricesP AamplP_filasLI;                                                                                                                                       // Matriz aumentada simplificada por filas LD.
    MatricesQ X = null;                                                                                                                                             // Matriz vector solución.
    /**
     * Matrix handed to and received from the editing activity through Comunicador.
     */
    private MatricesP matrizPEditada;                                                                                                                               // Almacena la Matriz en un objeto MatricesP para mandarlo a la actividad 'Introducir_MatrizP'.
    /**
     * Parameter symbol, 'k' until the editor returns another one. It appears in every case label.
     */
    char parametro = 'k';
    /**
     * The first nParamCriticos - nParamRealesCriticos entries are exact rationals. The rest are
     * labelled with decimal approximations and solved with paramCriticosReales in the same order.
     */
    Racionales[] paramCriticos = null;
    int nParamCriticos;
    int nParamRealesCriticos;
    double[] paramCriticosReales;
    /**
     * Index of the shown case in every per-case array. 0 is the general case and 1 to nCasos - 1
     * are the critical values.
     */
    int casoActual = 0;
    /**
     * Always nParamCriticos + 1 after a solve. Before the first solve it stays 0.
     */
    int nCasos;
    /**
     * True once an edited system has come back. The solve, navigation, tap-toast and file-writing
     * paths all check it.
     */
    boolean editado = false;
    /**
     * The spinner fires onItemSelected for position 0 after setAdapter/setSelection in
     * onActivityResult. This flag swallows that one call.
     */
    boolean recienEditado = false;                                                                                                                                  // Es 'true' cuando acabamos de editar una matriz, así en el Spinner no sacamos ningún resultado.
    /**
     * Matrix letter used in the LaTeX record, written as A' before the Gauss steps.
     */
    char nombreMat = 'A';                                                                                                                                           // Nombre de la matriz.
    MathView sistemaMV = null;                                                                                                                                      // MathView del sistema de ecuaciones introducido.
    MathView solucionMV = null;                                                                                                                                     // Variable para mostrar la solución del sistema de ecuaciones en un MathView.
    /**
     * Shows the label of the current case. Its text is also read back for the tap toasts.
     */
    MathView casoCriticoMV = null;
    HorizontalScrollView visorSistemaScrlV = null;                                                                                                                  // Scroll Horizonntal para el MathView del sistema.
    /**
     * Touch target on the system viewer: a quick tap opens the editor and a long press toggles the
     * Gauss steps.
     */
    LinearLayout visorSistemaLayout = null;
    /**
     * Taken from the edit button in onCreate. It is used for the editor Intent and for the
     * Mathview and MatricesP calls.
     */
    Context context = null;                                                                                                                                         // Contexto de la aplicación.
    Button editarSistemaBtn = null;                                                                                                                                 // Botón para editar el sistema (matriz aumentada).
    Spinner metodoSolucionSpn = null;                                                                                                                               // Elegir el método de resolución.
    String[] metodosSolucionStr = null;                                                                                                                             // Textos del 'Spinner' para elegir el método de resolución del sistema.
    /**
     * Two-entry list used when the system has too many unknowns for the inverse and Cramer
     * methods.
     */
    String[] metodosSolucionStr2 = null;
    ArrayAdapter<String> adaptadorStr;                                                                                                                              // Textos del 'Spinner' para elegir el método de resolución del sistema.
    ArrayAdapter<String> adaptadorStr2;
    /**
     * The five arrays below have length nParamCriticos + 1 and share casoActual as their index.
     * They are set to null on each edit, so the spinner shows nothing until the next solve.
     */
    String solucionImprimirMV[];
    String solucionImprimirGaussMV[];
    String solucionImprimirCramerMV[];
    String solucionImprimirInversaMV[];
    String casosImprimir[];
    /**
     * Replaced in onCreate, where dimension 10 is also reduced by one.
     */
    static int filasIniciales = AlgebraLineal.dimensionMatricesIni;                                                                                                 // Valor inicial de filas y columnas de la matriz.
    static int columnasIniciales = AlgebraLineal.dimensionMatricesIni + 1;
    /**
     * Two-column table of all cases and their solutions, rebuilt on every solve press and written
     * to the LaTeX record.
     */
    String solucionSistemaMV;
    /**
     * Copied from Mathview.solFinalCramerMV right after the general Cramer call and before the
     * inverse call. It is appended to other views when the general case is SCI.
     */
    String solFinalCramerP;
    /**
     * MathJax text of the entered system, shown in the viewer and reused in the LaTeX data
     * section.
     */
    String sistemaStringMV;
    /**
     * Shown in place of the Gauss, inverse and Cramer results for critical values that are only
     * known as decimals.
     */
    String avisoNoDisponible;
    String solucionSimple = "";                                                                                                                                     // Texto del método de resolución en el 'Spinner'.
    String solucionGauss = "";                                                                                                                                      // Texto del método de resolución en el 'Spinner'.
    String solucionInversa = "";                                                                                                                                    // Texto del método de resolución en el 'Spinner'.
    String solucionCramer = "";                                                                                                                                     // Texto del método de resolución en el 'Spinner'.
    /**
     * Help text built in onCreate and shown in the system viewer on the first layout pass.
     */
    String ayuda = "";
    /**
     * X coordinate at ACTION_DOWN. It is written by two touch listeners, and only solucionMV uses
     * it to measure swipes.
     */
    float xIni = 0;
    /**
     * False while sistemaMV shows the system and true while it shows the Gauss steps. A long press
     * on the viewer flips it.
     */
    boolean metodoGaussEnVisor = false;
    /**
     * True only until the first global layout pass has put the help text in the viewer.
     */
    boolean inicioSistemasP;

    // ********************************************** GUARDAR FICHERO *****************************************************
    private OutputStreamWriter abreFicheroLatex(){
        // With errors disabled at start, no folders or file are created and null is returned; the
        // callers treat that as no record.
        if (AlgebraLineal.desactivarErrorIni) return null;

        // The timestamp makes each name distinct per second, and the same name is used in both the
        // tmp and final folders.
        ficheroSistPNombre = "Sist_Param" + fecha_A_M_D_H_m_s() + ".tex";                                                                                        // Nombre del fichero.
        ficheroSistP = rutaFicheroSistP + File.separator + ficheroSistPNombre;
        String tituloLatex = getResources().getString(R.string.sistemasP).toUpperCase();                                                                            // Título en mayúsculas en el fichero.
        String autorLatex = AlgebraLineal.autor_aplicacion;                                                                                                         // Autor en latex.

        try {
            // A failed mkdir only records the message and does not stop the method. If tmp is
            // missing, the FileOutputStream below throws and control lands in the catch.
            carpetaApl = new File(Environment.getExternalStorageDirectory(), carpetaAplNombre);
            String avisoNoGuardado = getResources().getString(R.string.avisoFicheroNoGuardado);
            if (!carpetaApl.exists()) {
                if (!carpetaApl.mkdir())alerta=avisoNoGuardado;
            }
            carpetaSistP = new File(carpetaApl, carpetaSistPNombre);
            if (!carpetaSistP.exists()) {
                if (!carpetaSistP.mkdir()) alerta=avisoNoGuardado;
            }
            carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
            if (!carpetaTemp.exists()) {
                if (!carpetaTemp.mkdir()) alerta=avisoNoGuardado;
            }
            // Same file name in both folders, so guardarFicheroTex can move the file with a single
            // renameTo.
            fileTmp = new File(carpetaTemp, ficheroSistPNombre);
            rutaFileDef = new File(carpetaSistP, ficheroSistPNombre);
            outputStream = new FileOutputStream(fileTmp);
            // No charset is given, so the platform default encoding is used.
            OutputStreamWriter fout= new OutputStreamWriter(outputStream);

            // Writes the preamble and opens the document body. Callers append sections later, and
            // \end{document} is only written when the file is saved or discarded.
            fout.write("\\title{" + tituloLatex + "}\n");
            fout.write("\\author{" + autorLatex + "}\n");
            fout.write("\\date{\\today}\n");
            fout.write("\\documentclass[10pt]{article}\n");                                                                                                     // Tamaño texto.
            fout.write("\\usepackage{amsmath}\n");

            fout.write("\\usepackage{amssymb}\n");                                                                                                              // Símbolos para el modo matemático.
            fout.write("\\usepackage{mathpazo}\n");                                                                                                             // Letra Palatino para el modo matemático.
            fout.write("\\usepackage[mathpazo]{flexisym}\n");                                                                                                   // Letra Palatino para el resto del documento.
            fout.write("\\usepackage{breqn}\n");                                                                                                                // Ecuaciones.
            fout.write("\\usepackage{fancyhdr}\n");                                                                                                             // Cabecera con la web.
            fout.write("\\pagestyle{fancy}\n");                                                                                                                 // Cabecera con la web.
            fout.write("\\usepackage{hyperref}\n");                                                                                                             // Cabecera con la web.

            // Widens the text area and pulls the margins in for long matrix expressions.
            fout.write("\\setlength{\\textwidth}{183mm}\n" +
                    "\\setlength{\\textheight}{260mm}\n" +
                    "\\setlength{\\oddsidemargin}{-10mm}\n" +
                    "\\setlength{\\topmargin}{-20mm}\n");
            fout.write("\\begin{document}\n");

            fout.write("\\maketitle\n");
            fout.write("\\fancyhf{}\n");                                                                                                                        // Cabecera con la web.
            // Running header holding AlgebraLineal.web.
            fout.write("\\lhead{\\url{" + AlgebraLineal.web + "}}\n");                                                                                              // Cabecera con la web.
            return fout;

        } catch (Exception ex) {
            // Any failure, including a missing write permission, ends here and null is returned.
            Log.e("Error", "e: " + ex);
            // alerta may already hold the mkdir message; otherwise it starts from the not-saved
            // text before the cause is added.
            if (alerta == null) alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
            alerta += "Cause: Writing Permission required";
            // The static flag limits the toast to the first failure for as long as it stays set.
            // Later failures only log.
            if (!AlgebraLineal.error_escritura_avisado){
                AlgebraLineal.error_escritura_avisado=true;
                showToastLarga(alerta);
            }
        }
        return null;
    }

    private void actualizaBotonesAvance(){
        Button siguienteCasoCriticoBtn = (Button) findViewById(R.id.siguienteCasoCriticoBtn);
        Button anteriorCasoCriticoBtn = (Button) findViewById(R.id.anteriorCasoCriticoBtn);
        // Hides next on the last case and previous on the first. With nCasos 3, case 0 shows only
        // next and case 2 shows only previous; with nCasos 1 both are hidden.
        if (casoActual+1 == nCasos) siguienteCasoCriticoBtn.setVisibility(View.INVISIBLE);
        else siguienteCasoCriticoBtn.setVisibility(View.VISIBLE);
        if (casoActual == 0) anteriorCasoCriticoBtn.setVisibility(View.INVISIBLE);
        else anteriorCasoCriticoBtn.setVisibility(View.VISIBLE);
    }

    // Para pasar de formato MathView a texto y reutilizar Toast, por ejemplo.
    private String convertirMVaTexto(String textoMV){
        // Turns a MathView case label into short text for a toast. Text of four characters or
        // fewer is returned unchanged.
        String texto = textoMV;

        int n = texto.length();
        if ( n > 4) {
            int p0 = texto.indexOf("{{");
            if (p0 != -1) {                                                                                                                                     // El parámetro es un racional. (@@ \neq {{k0}} @@).
                int pf = texto.indexOf("}}");
                if (pf != -1) {                                                                                                                                 // El parámetro es un racional. ({{k0}}).
                    // From "{{" to "}}" it keeps the inner braces, so "@@ \neq {{3/2}} @@" becomes
                    // "k <> {3/2}" when parametro is k.
                    texto = texto.substring(p0+1,pf+1);
                    texto = parametro + " <> " + texto;
                    return texto;
                }
            }
            else {
                // Labels without "neq" end up as the text between the first pair of $$. For
                // example "$$k=3$$" gives "k=3".
                p0 = texto.indexOf("$$");
                if (p0 != -1) {
                    p0 += 2;
                    if (p0 < texto.length()) {
                        int pf = texto.indexOf("$$", p0);
                        if (pf != -1) {
                            texto = texto.substring(p0,pf);
                        }
                        // La posición de "neq" se busca en el texto original.
                        p0 = textoMV.indexOf("neq");
                        if (p0 != -1) {
                            // Keeps the text after "neq" and, from that, only the first {...}
                            // group, which is prefixed with parametro and " <> ".
                            texto = texto.substring(p0+3);
                            p0 = texto.indexOf("{");
                            if (p0 != -1) {
                                pf = texto.indexOf("}");
                                if (pf != -1) {
                                    texto = texto.substring(p0,pf+1);
                                    texto = parametro + " <> " + texto;
                                    return texto;
                                }
                            }
                        }
                    }
                }
            }
        }
        return texto;
    }

    // Para añadir la fecha a los ficheros guardados en formato latex.
    private String fecha_A_M_D_H_m_s() {                                                                                                                            // Formato de la fecha que queremos obtener.
        Date tDate = new Date();
        // Default locale and zone name; the result becomes part of the file name, spaces and
        // colons included.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return sdf.format(tDate);
    }

    /**
     * Appends a data section (the entered system) and a results section to the open record. It
     * reads solucionSistemaMV, so it must run after the solve handler builds that table.
     */
    private void guardarCalculo(){

        // Nothing is written when no record file is open.
        if (outputStreamWriter == null) return;

        StringBuilder str;
        str = new StringBuilder();

        // Before the first edit there is no system, so the call writes nothing.
        if(editado) {
            str.append(Mathview.pasaMathJaxALatex(sistemaStringMV,true));
            // The results part is A' equal to the Gauss steps, then the reduced system, an
            // implication arrow and the table of all cases.
            String strLatex = "$$ " + nombreMat + "'\\, = \\,";
            strLatex += Mathview.quitaDolarsMV(AamplPOriginal.pasosGaussMVKatex);
            strLatex += "$$" + Mathview.espacioVerticalEntreLineas + "$$";
            strLatex += Mathview.pasaMathJaxALatex(Mathview.setSistemaPMV(AamplP_filasLI,false),true);
            strLatex += " \\Rightarrow ";
            // Closes the display block after the arrow and opens a new one, so the case table
            // starts on its own line.
            strLatex += "$$ $$";
            strLatex += Mathview.pasaMathJaxALatex(Mathview.quitaDolarsMV(solucionSistemaMV),true);
            strLatex += "$$";

            try {
                outputStreamWriter.write("\\section{" + tituloDatos + "}\n");
                outputStreamWriter.write(str + "\n");
                outputStreamWriter.write("\\subsection{" + tituloResultados + "}\n");
                outputStreamWriter.write(strLatex + "\n");

            } catch (Exception ex) {
                // Write errors are only stored in alerta; no toast is shown here.
                alerta = ex.getMessage();
            }
        }
    }

    /**
     * Used when leaving the screen: it finishes and closes the record, then deletes the temporary
     * file so an unsaved record leaves nothing behind.
     */
    public void borrarFicheroTxtTemp(){
        try{
            if (outputStreamWriter!=null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // comienzoFichero only changes if the delete succeeded.
                if (fileTmp.delete())
                    comienzoFichero = false;
            }

        }catch(Exception ex){
            Log.e("Error", "ex: " + ex);
        }
    }

    /**
     * Ends the current record, moves it from tmp to the final folder, and reports the result with
     * its path. Its View parameter matches the click-handler signature.
     */
    public void guardarFicheroTex(View v) {
        try{
            if (outputStreamWriter!=null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // renameTo returns false rather than throwing, for example when the final folder
                // is missing. That path shows the not-saved message.
                if (fileTmp.renameTo(rutaFileDef)) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado);
                    alerta += ficheroSistP;
                } else {
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                    alerta += ficheroSistP;
                }
                showToastLarga(alerta);

                // A new temporary record with a new timestamp is opened, so later solves go to a
                // separate file.
                outputStreamWriter = abreFicheroLatex();
                if (outputStreamWriter!=null)
                    comienzoFichero=true;

            }

        }catch(Exception ex){
            // An exception skips reopening, so outputStreamWriter still refers to the closed
            // writer.
            Log.e("Error", "ex: " + ex);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
            alerta += "Cause: " + ex.getMessage();
            showToastLarga(alerta);
        }
    }

    // ********************************************************** AYUDA ***************************************************
    /** Llama al Intent "AyudaPrograma" para mostrar la ayuda del programa. */
    public void mostrarAyuda(View view) {
        // The extra tells AyudaPrograma which screen asked for help.
        Intent origenLlamada = new Intent(this,AyudaPrograma.class);
        origenLlamada.putExtra("origenLlamada","SistemasEcuacionesP");
        startActivity(origenLlamada);
    }

    /** Devuelve el código dado a la Activity de Editar el sistema una vez terminada y
     *  guarda el sistema introducido.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {                                                                                 // Cuando acaba la actividad se ejecuta este método.
        // Cancelled edits return without RESULT_OK and leave the previous system and results
        // untouched.
        if (resultCode == RESULT_OK) {                                                                                                                              // Check which request we are responding to
            if (requestCode == EDITAR_SISTEMA_P ) {                                                                                                                 // Code devuelto al editar la matriz

                // A new system invalidates everything computed before: the next solve press
                // recomputes and navigation starts again at case 0.
                editado = true;
                resuelto=false;
                casoActual=0;
                // Falls back to 'k' if the editor returns no parameter.
                parametro = data.getCharExtra("parametro",'k');
                Mathview.setTextInScrollView(casoCriticoMV,"");
                Button siguienteCasoCriticoBtn = (Button) findViewById(R.id.siguienteCasoCriticoBtn);
                Button anteriorCasoCriticoBtn = (Button) findViewById(R.id.anteriorCasoCriticoBtn);
                // Both navigation buttons are shown until the next solve calls
                // actualizaBotonesAvance.
                siguienteCasoCriticoBtn.setVisibility(View.VISIBLE);
                anteriorCasoCriticoBtn.setVisibility(View.VISIBLE);

                // Comunicador must have been filled by the editor before this result arrives.
                matrizPEditada = Comunicador.getMatrizP();                                                                                                          // Capturamos el objeto del Comunicador (enviado desde la actividad anterior).
                // AamplPOriginal and AamplP are each built from a separate productoP(1, ...) call
                // on the edited matrix.
                AamplPOriginal = MatricesP.productoP(1,matrizPEditada);
                AamplPOriginal.nVar = parametro;
                AamplP = MatricesP.productoP(1,matrizPEditada);
                try{
                    // If either call throws, AamplP keeps the value assigned just above and
                    // AamplP_filasLI is left null.
                    AamplP = AamplPOriginal.eliminaFilasLDYTriangula(true);
                    AamplP_filasLI = AamplPOriginal.eliminaFilasLD(true);
                }catch (Exception e) {
                    // The message is read and dropped; the only effect is the null below.
                    e.getMessage();
                    AamplP_filasLI = null;
                }
                // The viewer now shows the new system instead of the help text or old Gauss steps,
                // so the toggle flag is reset next.
                sistemaStringMV = Mathview.setSistemaPMV(AamplPOriginal,true);
                Mathview.setTextInScrollViewNuevo(sistemaMV, sistemaStringMV);
                metodoGaussEnVisor = false;
                solucionMV.setText("");
                resuelto=false;
                //Borra las soluciones anteriores si existen
                solucionImprimirMV = solucionImprimirGaussMV = solucionImprimirInversaMV = solucionImprimirCramerMV = null;
                // For example, a 3x6 matrix has 5 unknowns and keeps all four methods, while a 3x7
                // matrix has 6 and gets only simple and Gauss.
                if (AamplPOriginal.columnas-1 <= MAX_NUM_INCOG_INV_CRAMER)
                    metodoSolucionSpn.setAdapter(adaptadorStr);
                else
                    metodoSolucionSpn.setAdapter(adaptadorStr2);
                // Must be set before setSelection(SOLUCION_SIMPLE) so the listener call it triggers shows
                // nothing.
                recienEditado = true;
                metodoSolucionSpn.setSelection(SOLUCION_SIMPLE);
            }
        }
        // Called for every result, whatever the code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        // Discards the unsaved record before closing; a file already moved by guardarFicheroTex is
        // not touched.
        borrarFicheroTxtTemp();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers destruction without a back press. The temporary file then stays in tmp until the
        // next onCreate clears that folder.
        if (outputStreamWriter != null) {
            try {
                outputStreamWriter.close();
            } catch (Exception e) {
                Log.e("Error", "e: " + e);
            }
        }
        super.onDestroy();
    }

    /**                                                           MÉTODO PRINCIPAL DEL "Activity" - onCreate()  */

    /** Inicializa todas las variables, recoge el contexto ...  */
    /** ... y sólo se ejecuta una vez al principio. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, or the listeners that use them fail.
        setContentView(R.layout.activity_sistemas_ecuaciones_q);
        sistemaMV = (MathView) findViewById(R.id.visorSistemaMathView);

        // Read by the global layout listener at the end of onCreate.
        inicioSistemasP = true;

            // ****** TEXTO AYUDA *****
        ayuda += "$$\\text{";
        // Each help string sits in its own \text display block so the MathView shows it as a
        // separate line.
        ayuda += getApplicationContext().getString(R.string.tituloAyudaSistemasP);
        ayuda += "}$$";
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaIntroducirSistemaP);
        ayuda += "}$$";
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaToqueRapidoIntroducirSistemaP);
        ayuda += "}$$";
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaToqueIntermIntroducirSistemaP);
        ayuda += "}$$";

        avisoNoDisponible= getResources().getString(R.string.no_disponible_aun);

        // An initial dimension n gives n equations and n + 1 columns; for example 3 gives a 3x4
        // augmented matrix.
        filasIniciales = AlgebraLineal.dimensionMatricesIni;
        columnasIniciales = AlgebraLineal.dimensionMatricesIni + 1;
        // At dimension 10 the augmented matrix would need 11 columns, so both values drop by one,
        // to 9x10.
        if (AlgebraLineal.dimensionMatricesIni==10) {                                                                                                             // Si elegimos dimensión máxima para matrices.
            filasIniciales--;                                                                                                                                       // Las filas iniciales serán la dimensión máxima menos uno.
            columnasIniciales--;                                                                                                                                    // Las columnas iniciales serán la dimensión máxima menos uno.
        }

        solucionSimple = getResources().getString(R.string.solucionSimple);
        solucionGauss = getResources().getString(R.string.solucionGauss);
        solucionInversa = getResources().getString(R.string.solucionInversa);
        solucionCramer = getResources().getString(R.string.solucionCramer);

        // Indices equal the spinner constants, so the listener's position maps straight to a
        // method.
        metodosSolucionStr = new String[4];
        metodosSolucionStr[SOLUCION_SIMPLE] = solucionSimple;
        metodosSolucionStr[SOLUCION_GAUSS] = solucionGauss;
        metodosSolucionStr[SOLUCION_INVERSA] = solucionInversa;
        metodosSolucionStr[SOLUCION_CRAMER] = solucionCramer;

        // Positions 0 and 1 match SOLUCION_SIMPLE and SOLUCION_GAUSS, so the same switch serves
        // this shorter list.
        metodosSolucionStr2 = new String[2];
        metodosSolucionStr2[SOLUCION_SIMPLE] = solucionSimple;
        metodosSolucionStr2[SOLUCION_GAUSS] = solucionGauss;

            // ****** SPINNER - MÉTODO DE RESOLUCIÓN *****
        metodoSolucionSpn = (Spinner) findViewById(R.id.metodoSolucionSpn);
        adaptadorStr = new ArrayAdapter<String>(this, R.layout.mi_spinner_item, metodosSolucionStr);                                                                         // Configuramos el 'adaptador'.
        adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                                                                        // Indicamos el tipo de 'Spinner'.
        // The four-method list is the initial one; onActivityResult swaps adapters by unknown
        // count.
        metodoSolucionSpn.setAdapter(adaptadorStr);                                                                                                                       // Aplicamos el 'adaptador' para indicar el texto del 'Spinner'.

        adaptadorStr2 = new ArrayAdapter<String>(this, R.layout.mi_spinner_item, metodosSolucionStr2);                                                                         // Configuramos el 'adaptador'.
        adaptadorStr2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                                                                        // Indicamos el tipo de 'Spinner'.

        // The listener is attached later. Any selection callback that arrives while
        // solucionImprimirMV is null shows nothing.
        metodoSolucionSpn.setSelection(SOLUCION_SIMPLE);
        visorSistemaScrlV = (HorizontalScrollView) findViewById(R.id.visorSistemaScrlV);

        solucionMV = (MathView) findViewById(R.id.visorSolucionSistemaMathView);

        casoCriticoMV = (MathView) findViewById(R.id.casoCriticoMV);

        visorSistemaLayout = (LinearLayout) findViewById(R.id.visorSistemaLayout);                                                                                                                      // Layout del visor del sistema.
        Mathview.escalaVisorMathView(sistemaMV,this);
        Mathview.escalaVisorMathView(solucionMV,this);
        Mathview.escalaExpresionMathView(casoCriticoMV,this);
            // *** GUARDAR FICHERO ***
        carpetaAplNombre = getResources().getString(R.string.carpetaApp);                                                                                           // Nombre de la carpeta de la aplicación desde el fichero '.strings'.
        carpetaSistPNombre = getResources().getString(R.string.carpetaSistemas_P);                                                                                  // Nombre de otra carpeta para colocar el fichero (también en el '.strings').
        // These path strings are used for the final-file message path and the tmp cleanup;
        // abreFicheroLatex builds its own File objects.
        rutaCarpetaApl = Environment.getExternalStorageDirectory() + File.separator + carpetaAplNombre;                                                              // Ruta para la primera carpeta.
        rutaFicheroSistP = rutaCarpetaApl + File.separator + carpetaSistPNombre;                                                                                    // Ruta para la segunda carpeta (donde, en principio, se guardará el fichero).
        rutaCarpetaTmp = rutaCarpetaApl + File.separator + carpetaTmpNombre;                                                                                     // Ruta para la carpeta temporal.
        tituloDatos = getResources().getString(R.string.tituloDatosMatricesQ);                                                                                      // Título para el fichero en formato '.tex'.
        tituloResultados = getResources().getString(R.string.tituloResultadosMatricesQ);

            // *** BORRAMOS EL DIRECTORIO TEMPORAL CON SU CONTENIDO ***
        File dir = new File(rutaCarpetaTmp);                                                                                                                        // Si hay un fichero temporal aún en el directorio (de la sesión anterior) lo eliminamos y, sobre todo, a través del 'File' creado ...
        // listFiles returns null when the folder does not exist, which skips the loop.
        File[] filesTmp = dir.listFiles();
        if (filesTmp != null) {
            for (File fTmp : filesTmp) {
                fTmp.delete();
            }
        }
        dir.delete();                                                                                                                                               // ... borramos también el directorio con su contenido (antes vaciado).

        // Opens the first record now, so the first solve has somewhere to write.
        outputStreamWriter = abreFicheroLatex();
        if (outputStreamWriter!=null) comienzoFichero=true;

            // *** COGEMOS EL BOTÓN INTRODUCIR SISTEMA ***
        editarSistemaBtn = (Button) findViewById(R.id.editarSistemaBtn);                                                                                            // Capturamos el botón para editar el sistema (la matriz aumentada).
        context = editarSistemaBtn.getContext();                                                                                                                    // Capturamos el contexto, necesario para el 'Intent'.

        // Sends the current system, or a blank one of the initial size, to the editor.
        editarSistemaBtn.setOnClickListener(new View.OnClickListener() {                                                                                            // Botón para editar la matriz.
            @Override
            public void onClick(View v) {
                int filas;
                int columnas;
                // After an edit, the editor receives a copy of the current system with its own
                // dimensions.
                if (editado){
                    filas = AamplPOriginal.filas;
                    columnas = AamplPOriginal.columnas;
                    matrizPEditada = MatricesP.productoP(1,AamplPOriginal);
                }
                else{
                    filas = filasIniciales;
                    columnas = columnasIniciales;
                    // Every cell gets an empty Polinomios, so the editor never receives a null
                    // entry.
                    matrizPEditada = new MatricesP(filas,columnas,parametro);
                    for (int i=0;i<filas;i++) {
                        for (int j = 0; j < columnas; j++) {
                            matrizPEditada.mP[i][j] = new Polinomios();
                        }
                    }
                }
                Intent entradaSistema = new Intent(context, Introducir_MatrizP.class);
                entradaSistema.putExtra("filas", filas);
                entradaSistema.putExtra("columnas", columnas);
                entradaSistema.putExtra("origenLlamada", "SistemasEcuacionesP");
                entradaSistema.putExtra("sistema", "AMPLIADA");
                // Tells the editor whether the matrix holds an existing system or a blank one.
                entradaSistema.putExtra("editada", editado);
                entradaSistema.putExtra("parametro", parametro);
                // Must be set before startActivityForResult; the editor reads the matrix from
                // Comunicador.
                Comunicador.setMatrizP(matrizPEditada);                                                                                                     // Para mandar datos de la matriz a la otra actividad.
                // The request code is what onActivityResult checks before accepting the matrix.
                startActivityForResult(entradaSistema, EDITAR_SISTEMA_P);
            }
        });

            // *** COGEMOS EL BOTÓN RESOLVER ***
        Button resolverSistemaBtn = (Button) findViewById(R.id.resolverSistemaBtn);
        // Solves once per edit, then on every press shows case 0 and appends the case table to the
        // record.
        resolverSistemaBtn.setOnClickListener(new View.OnClickListener() {                                                                                          // Pulsamos el botón resolver matriz.
            @Override
            public void onClick(View v) {
                if (editado) {
                    // Skipped when the arrays are already filled for this system, so repeat
                    // presses only redisplay and rewrite.
                    if (!resuelto) {
                        try {
                            // If this throws, the system is left unsolved and nothing else is
                            // computed.
                            AamplP_filasLI.parametrosCriticosSistemaCualquiera(context);
                            paramCriticos = AamplP_filasLI.paramCriticosSistema;
                            paramCriticosReales = AamplP_filasLI.paramCriticosRealesSistema;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }
                        // Every per-case array gets one slot per critical value plus slot 0 for
                        // the general case. With 2 critical values that is 3 cases.
                        nParamCriticos = AamplP_filasLI.nParamCriticosSistema;
                        nParamRealesCriticos = AamplP_filasLI.nParamCriticosRealesSistema;
                        solucionImprimirMV = new String[nParamCriticos+1];
                        solucionImprimirGaussMV = new String[nParamCriticos+1];
                        solucionImprimirInversaMV = new String[nParamCriticos+1];
                        solucionImprimirCramerMV = new String[nParamCriticos+1];
                        casosImprimir = new String[nParamCriticos+1];
                        // Index into paramCriticosReales, advanced only for the decimal-only
                        // values.
                        int cont=-1;
                        for (int i=0;i<nParamCriticos;i++){
                            // For example, with nParamCriticos 3 and nParamRealesCriticos 1,
                            // values 0 and 1 are exact and value 2 is decimal with cont 0.
                            if (i<(nParamCriticos-nParamRealesCriticos)) {

                                casosImprimir[i+1] = "$$" + parametro + "=" + paramCriticos[i].toString() + "$$";

                                // Particular solution of the reduced parametric system at this
                                // exact value.
                                solucionImprimirMV[i+1] = Mathview.setSolucionParticularSistemaPTRoucheMV(AamplP_filasLI,paramCriticos[i],true,context);

                                // Substitutes the value into the original system to get a numeric
                                // matrix for the Gauss-method view.
                                MatricesQ AamplP_agm = AamplPOriginal.sustituyeParametro(paramCriticos[i]);
                                try {
                                    AamplP_agm.aplicaGaussJordan(true);                                                                                             // Simplificamos por filas.
                                } catch (Exception e) {
                                    // A failed Gauss-Jordan is only printed, and the matrix is
                                    // still passed to the solver below.
                                    e.printStackTrace();
                                }

                                String solucionYsolFinalCramerQ = Mathview.resuelveYSetSolucionSistemaQMV(AamplP_agm,true,context);
                                // The Rouché theorem text is placed before the solution, and the
                                // Gauss steps go before both.
                                solucionYsolFinalCramerQ = Mathview.teormaRouche(context) + solucionYsolFinalCramerQ;
                                solucionImprimirGaussMV[i+1] = AamplP_agm.pasosGaussMV + solucionYsolFinalCramerQ;

                                // These calls receive no matrix, only the method code and context,
                                // and run right after the Gauss solve for this same value.
                                solucionImprimirInversaMV[i+1] = Mathview.setSolucionSistemaQMV_Met_Inversa_Cramer(SOLUCION_INVERSA,context);
                                solucionImprimirCramerMV[i+1] = Mathview.setSolucionSistemaQMV_Met_Inversa_Cramer(SOLUCION_CRAMER,context);
                            }
                            else{
                                cont++;
                                // Decimal-only values get a \simeq label and a Rouché solution
                                // only; the other three methods show the not-available notice.
                                String numDec = Double.toString(Racionales.toDouble(paramCriticos[i]));
                                casosImprimir[i+1] = "$$" + parametro + "\\simeq" + numDec + "$$";
                                solucionImprimirMV[i+1] = Mathview.setSolucionParticularSistemaPTRoucheMV(AamplP_filasLI,paramCriticosReales[cont],true,context);

                                solucionImprimirGaussMV[i+1] = avisoNoDisponible;
                                solucionImprimirInversaMV[i+1] = avisoNoDisponible;
                                solucionImprimirCramerMV[i+1] = avisoNoDisponible;
                            }
                        }
                        // General case label. With critical values 1 and -2 it reads
                        // \text{k}\neq\text{{1, -2}}; with only 3 it reads \text{k}\neq\text{3},
                        // without the inner braces.
                        if (nParamCriticos > 0) {
                            casosImprimir[0] = "$$\\text{";
                            casosImprimir[0] += parametro;
                            casosImprimir[0] += "}";
                            casosImprimir[0] += "\\neq";
                            casosImprimir[0] += "\\text{";
                            if (nParamCriticos>1) casosImprimir[0] += "{";
                            for (int i = 0; i < nParamCriticos; i++) {
                                if (i < (nParamCriticos - nParamRealesCriticos)) {
                                    casosImprimir[0] += paramCriticos[i].toString();
                                }
                                else
                                    casosImprimir[0] += Racionales.toDouble(paramCriticos[i]);
                                if (i<nParamCriticos-1)
                                    casosImprimir[0] += ", ";
                                else if (nParamCriticos>1) casosImprimir[0]+="}";
                            }
                            casosImprimir[0] += "}$$";
                        }
                        else{
                            // With no critical values the only case is every real value of the
                            // parameter.
                            casosImprimir[0]= "$$\\forall ";
                            casosImprimir[0]+= "\\text{";
                            casosImprimir[0]+= parametro;
                            casosImprimir[0]+= "}";
                            casosImprimir[0]+= "\\in ";
                            casosImprimir[0] += "\\mathbb{R}";
                            casosImprimir[0]+= "$$";
                        }

                        // The general solution receives all critical values.
                        solucionImprimirMV[0] = Mathview.setSolucionGeneralSistemaPTRoucheMV(AamplP_filasLI,paramCriticos,context);

                        solucionImprimirGaussMV[0] = AamplPOriginal.pasosGaussMV;
                        // Cramer runs before the inverse method, and solFinalCramerMV is read
                        // between the two calls.
                        solucionImprimirCramerMV[0] = Mathview.setSolucionSistemaPMV_Met_Inversa_Cramer(AamplPOriginal,AamplP_filasLI,SOLUCION_CRAMER, context);
                        solFinalCramerP = Mathview.solFinalCramerMV;
                        solucionImprimirInversaMV[0] = Mathview.setSolucionSistemaPMV_Met_Inversa_Cramer(AamplPOriginal,AamplP_filasLI,SOLUCION_INVERSA, context);
                        // When Mathview flags the general case as SCI, the Cramer final solution
                        // is added to the simple, Gauss and inverse general views.
                        if (Mathview.sistKnoCritico_es_SCI) {
                            solucionImprimirInversaMV[0] += solFinalCramerP;
                            solucionImprimirMV[0] += solFinalCramerP;
                            solucionImprimirGaussMV[0] += solFinalCramerP;
                        }
                        resuelto=true;
                        // Equals nParamCriticos + 1 because all the arrays were sized that way
                        // above.
                        nCasos = solucionImprimirMV.length;
                    }
                    // Every press returns to the general case, even when the results were already
                    // computed.
                    casoActual=0;
                    Mathview.setTextInScrollView(casoCriticoMV,casosImprimir[casoActual]);
                    Mathview.setTextInScrollViewNuevo(solucionMV,solucionImprimirMV[casoActual]);
                    // Builds a two-column array with one row per case, "if <case> & <solution>",
                    // separated by vertical space.
                    solucionSistemaMV = "$$ ";
                    solucionSistemaMV += "\\begin{array}{ll}";
                    String siStr = "\\text{" + getResources().getString(R.string.si) + "} \\; ";
                    for(int i=0;i<casosImprimir.length;i++){
                        String casosImprimirLatex = Mathview.pasaMathJaxALatex(Mathview.quitaDolarsMV(casosImprimir[i]),true);
                        // The $$ delimiters are stripped here with a plain replace before
                        // conversion.
                        String solucionImprimirLatex = Mathview.pasaMathJaxALatex(solucionImprimirMV[i].replace("$$", ""),true);
                        solucionSistemaMV += siStr + casosImprimirLatex +" & " + solucionImprimirLatex ;
                        if (i!=casosImprimir.length-1)
                            solucionSistemaMV += Mathview.espacioVerticalEntreLineas;
                    }
                    solucionSistemaMV += "\\end{array}";
                    solucionSistemaMV += " $$";                                                                                                     // Delimitador de cierre MathJax.
                    // Must follow the table build, since guardarCalculo writes solucionSistemaMV.
                    guardarCalculo();
                    // With only the general case (nCasos 1) both navigation buttons end up hidden.
                    actualizaBotonesAvance();
                }
                else{
                    alerta = getResources().getString(R.string.noExisteSistema);
                    showToastCorta(alerta);
                }
            }
        });


            // *** COGEMOS EL SPINNER DEL MÉTODO DE RESOLUCION  Y CREAMOS SU LISTENER ***
        metodoSolucionSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {                                                                       // Para reaccionar al elegir un método de resolución en el 'Spinner'.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {                            // Pulsamos un item del 'Spinner'.
                // Each method shows its own array's entry for casoActual. Null arrays mean nothing
                // is solved yet, so nothing changes.
                switch (pos) {
                    case SOLUCION_SIMPLE:
                        // Consumes the one position-0 call caused by onActivityResult and leaves
                        // the solution view as it is.
                        if (recienEditado)
                            recienEditado = false;
                        else{
                            if (solucionImprimirMV!=null) {
                                Mathview.setTextInScrollViewNuevo(solucionMV,solucionImprimirMV[casoActual]);
                            }
                        }
                        break;
                    case SOLUCION_GAUSS:
                        if (solucionImprimirGaussMV!=null) {
                            Mathview.setTextInScrollViewNuevo(solucionMV,solucionImprimirGaussMV[casoActual]);
                        }
                        break;
                    case SOLUCION_INVERSA:
                        if (solucionImprimirInversaMV!=null) {
                            Mathview.setTextInScrollViewNuevo(solucionMV,solucionImprimirInversaMV[casoActual]);
                        }
                        break;
                    case SOLUCION_CRAMER:
                        if (solucionImprimirCramerMV!=null) {
                            Mathview.setTextInScrollViewNuevo(solucionMV,solucionImprimirCramerMV[casoActual]);
                        }
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Advances to the next critical case. Before a system or a solve, it shows which of those
        // is missing.
        Button siguienteCasoCriticoBtn = (Button) findViewById(R.id.siguienteCasoCriticoBtn);
        siguienteCasoCriticoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editado && resuelto) {
                    // Stops at the last case; nCasos - 1 is the highest index.
                    if (casoActual + 1 < nCasos) {
                        casoActual++;
                        Mathview.setTextInScrollView(casoCriticoMV, casosImprimir[casoActual]);
                        Mathview.setTextInScrollViewNuevo(solucionMV, solucionImprimirMV[casoActual]);
                        // Returns the spinner to the simple method. The text is set directly
                        // above, not left to the listener.
                        metodoSolucionSpn.setSelection(SOLUCION_SIMPLE);
                    }
                }
                else{
                    if (!editado) {
                        alerta = getResources().getString(R.string.noExisteSistema);
                        showToastCorta(alerta);
                    }
                    else {
                        alerta = getResources().getString(R.string.resuelveSistema);
                        showToastCorta(alerta);
                    }
                }
                // Runs on every press, including refused ones, so the buttons always match
                // casoActual and nCasos.
                actualizaBotonesAvance();
            }
        });

        // Mirror of the next button, stopping at the general case 0.
        Button anteriorCasoCriticoBtn = (Button) findViewById(R.id.anteriorCasoCriticoBtn);
        anteriorCasoCriticoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editado && resuelto) {
                    if (casoActual > 0) {
                        casoActual--;
                        Mathview.setTextInScrollView(casoCriticoMV, casosImprimir[casoActual]);
                        Mathview.setTextInScrollViewNuevo(solucionMV, solucionImprimirMV[casoActual]);
                        metodoSolucionSpn.setSelection(SOLUCION_SIMPLE);
                    }
                }
                else{
                    if (!editado) {
                        alerta = getResources().getString(R.string.noExisteSistema);
                        showToastCorta(alerta);
                    }
                    else {
                        alerta = getResources().getString(R.string.resuelveSistema);
                        showToastCorta(alerta);
                    }
                }
                actualizaBotonesAvance();
            }
        });

        // Tap opens the editor; a long press toggles the viewer between the system and its Gauss
        // steps.
        visorSistemaLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String s2;
                // The view still gets its own handling, such as scrolling, before the gesture is
                // checked.
                v.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        // A press shorter than 75 ms counts as a tap and one longer than 200 ms as
                        // a long press; durations in between do nothing.
                        long dt = event.getEventTime() - event.getDownTime();
                        if (dt < 75) {
                             editarSistemaBtn.performClick();
                        }
                        else if (dt> 200){
                            // Before any edit there are no Gauss steps, so a long press is
                            // ignored.
                            if (editado) {
                                if (metodoGaussEnVisor) {
                                    String sistemaMVStr = Mathview.setSistemaPMV(AamplPOriginal, true);
                                    Mathview.setTextInScrollViewNuevo(sistemaMV, sistemaMVStr);
                                    metodoGaussEnVisor=false;
                                } else {
                                    s2 = AamplPOriginal.pasosGaussMV;
                                    Mathview.setTextInScrollViewNuevo(sistemaMV, s2);
                                    metodoGaussEnVisor = true;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                    default:
                        break;
                }
                // Consumes every event so this listener also receives ACTION_UP.
                return true;
            }
        });

        // A quick tap shows the current case label as plain text in a toast.
        casoCriticoMV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String alerta3 = "";
                v.onTouchEvent(event);

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only stored here; this listener does not measure swipes.
                        xIni = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();

                        long dt = event.getEventTime() - event.getDownTime();
                        if (dt< 75){                                                                                                                        // Se ha realizado un toque rápido.
                            if (editado){                                                                                                                          // La solución que aparece en la parte inferior es la correspondiente al sistema introducido.
                                String text2Toast = casoCriticoMV.getText();
                                // An empty label means the system has not been solved yet.
                                if (text2Toast.equals("")) {
                                    alerta3 = getResources().getString(R.string.resuelveSistema);
                                }
                                else {
                                    alerta3 = convertirMVaTexto(text2Toast);
                                }
                            }
                            else{
                                alerta3 = getResources().getString(R.string.noExisteSistema);
                            }
                            showToastCorta(alerta3);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // A tap shows the current case label; a swipe moves between cases through the navigation
        // buttons.
        solucionMV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String alerta3 = "";
                v.onTouchEvent(event);

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        xIni = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The swipe distance is measured from the x stored at ACTION_DOWN.
                        long dt = event.getEventTime() - event.getDownTime();
                        float xFin = event.getX();
                        float avance = xFin - xIni;
                        // Even a tap on the solution area reports the case label, not the
                        // solution.
                        if (dt< 75){                                                                                                                        // Se ha realizado un toque rápido.
                            if (editado){                                                                                                                          // La solución que aparece en la parte inferior es la correspondiente al sistema introducido.
                                String text2Toast = casoCriticoMV.getText();
                                if (text2Toast.equals("")) {
                                    alerta3 = getResources().getString(R.string.resuelveSistema);
                                }
                                else {
                                    alerta3 = convertirMVaTexto(text2Toast);
                                }
                            }
                            else{
                                alerta3 = getResources().getString(R.string.noExisteSistema);
                            }
                            showToastCorta(alerta3);
                        }
                        else{
                            // Leftward swipes over 200 px go to the next case, for example from x
                            // 500 to x 250 (distance -250); rightward ones go back. Smaller moves
                            // do nothing.
                            if (avance < -200) {
                                Button siguienteCasoCriticoBtn = (Button) findViewById(R.id.siguienteCasoCriticoBtn);
                                // Going through the buttons reuses their checks, toasts and
                                // visibility updates.
                                siguienteCasoCriticoBtn.performClick();
                            }
                            else if (avance > 200){
                                Button anteriorCasoCriticoBtn = (Button) findViewById(R.id.anteriorCasoCriticoBtn);
                                anteriorCasoCriticoBtn.performClick();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // This runs on every layout pass, not only the first. The help text is shown once, and the
        // Gauss toggle is reset to "system shown" only then.
        visorSistemaScrlV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (inicioSistemasP) {
                    // The help text sits in the system viewer until the first edit replaces it.
                    Mathview.setTextInScrollViewNuevo(sistemaMV, ayuda);
                    inicioSistemasP = false;
                    metodoGaussEnVisor=false;
                }
            }
        });
    }

    /** FIN - MÉTODO PRINCIPAL DEL "Activity" - onCreate()  */
    /** MÉTODOS DE LA APLICACIÓN */

    /**
     Muestra '*txt*' en pantalla mediante un 'Toast' y vacía '*alerta*'.
     */
    protected void showToastCorta(String txt){                                                                                                             // Mensaje con 'Toast' que se desvanece rápido.
        // Clearing alerta lets abreFicheroLatex start a fresh message on its next failure.
        Toast toast1 =
                Toast.makeText(getApplicationContext(),txt,Toast.LENGTH_SHORT);
        alerta = null;
        toast1.show();
    }

    /**
     * Same as showToastCorta but with the long duration, used for file messages that carry a path.
     */
    protected void showToastLarga(String txt){                                                                                                             // Mensaje con 'Toast' que dura más tiempo.
        Toast toast1 =
                Toast.makeText(getApplicationContext(),txt,Toast.LENGTH_LONG);
        alerta = null;
        toast1.show();
    }
}
