/*
 * An Android screen that manages eight polynomial slots named A to G and P. The user can edit each
 * slot in another activity, evaluate it at a rational value, and view its factorization, roots and
 * steps. An expression that combines slots can be evaluated, and its result is stored in P. Every
 * calculation is also appended as LaTeX to a temporary file, which is renamed into the polynomials
 * folder on save and deleted on back. Most display work runs through the spinner listener: other
 * actions reset the adapter, set a flag such as pasosFactorizacionEnVisor, and select a slot so
 * that the listener redraws the viewer.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activity state lives in plain fields that the spinner listener, the touch listeners and the
 * button handlers read and write. Their order matters: for example, raices and expresion must
 * already be set when guardarCalculo uses them.
 */
@SuppressWarnings("ALL")
public class Calculo_Polinomios extends AppCompatActivity {

    /**
     * True until the first spinner callback. That first callback, fired by the initial selection
     * in onCreate, shows the help text and the expression hint instead of a polynomial.
     */
    boolean inicioPolinomios;
    DisplayMetrics dm;
    /**
     * Set by the numeric-value button just before guardarCalculo(CALCULO_VALORNUMERICO) reads
     * them. valorXActual is a simplified copy of the typed value.
     */
    Racionales valorXActual, valorNumActual;
    /**
     * These three codes select the branch in guardarCalculo: factorization of the current slot,
     * value at a point, and evaluation of an expression into P.
     */
    private final  int CALCULO_FACTORIZACION =1;
    private final  int CALCULO_VALORNUMERICO = 2;
    private final  int CALCULO_OPERACIONES = 3;
    /**
     * Holds the last expression evaluated without error. It is read for P's calculation steps and
     * for the CALCULO_OPERACIONES record, and it stays null until the first such evaluation.
     */
    ExpresionesMat expresion;
    /**
     * The roots line that the spinner listener builds for the current slot. guardarCalculo reuses
     * it, so it must be filled before a factorization or operations record is written.
     */
    String raices;
    EditText expresionPolinomiosValor;
    EditText valorNumericoPolEt;
    /**
     * True while a LaTeX file is open for recording. It is cleared once the file is saved or
     * deleted.
     */
    boolean comienzoFichero;
    OutputStream outputStream;
    /**
     * Pending user message. Each showToast method clears it, so a later `alerta != null` check
     * shows only messages set since the last toast.
     */
    String alerta;
    String tituloDatos;
    String tituloResultados;
    /**
     * Writer for the open temporary LaTeX file, or null when recording is off or the file could
     * not be created. Every writing method checks it first.
     */
    OutputStreamWriter outputStreamWriter;
    File carpetaApl;
    String carpetaAplNombre;
    String rutaCarpetaApl;
    String ficheroPol;
    String ficheroPolNombre;
    File carpetaPol;
    String carpetaPolNombre;
    String rutaFicheroPol;
    File carpetaTemp;
    String carpetaTmpNombre ="tmp";
    /**
     * Both files share the same generated name. The file is written in the tmp folder and moved to
     * the polynomials folder when saved.
     */
    File fileTmp;
    File rutaFileDef;
    TextView visorValorNumericoPolTv;
    String hintExpMV;
    private static final int EDITAR = 1;
    private final int nMaxPolinomios = 8;
    /**
     * Slot labels in index order. The spinner shows them, and indicePolinomio maps each letter
     * back to the same index, so the two must stay in step.
     */
    final Character [] nombrePolinomios = new Character[]{'A','B','C','D','E','F','G','P'};
    String rutaCarpetaTmp;
    Spinner nombrePolinomioSpn = null;
    ArrayAdapter<Character> adaptador;
    /**
     * True while the viewer shows the list of all polynomials. The list button uses it to toggle
     * back to the single-slot view, and the spinner listener clears it after drawing an edited
     * slot.
     */
    boolean listaPolActiva = false;
    /**
     * One flag per slot, true once the slot holds a polynomial. Slots whose flag is false are
     * skipped or reported as missing.
     */
    private boolean[] editado;
    int cifrasSignificativas = AlgebraLineal.precisionRealesIni;
    String expresionPolStringMV = null;
    /**
     * Storage for the eight slots, indexed like nombrePolinomios. Entries stay null until they are
     * edited or, for P, computed from an expression.
     */
    Polinomios [] polinomio = new Polinomios[nMaxPolinomios];
    int iActual = 0;
    MathView expresionPolinomiosMV = null, visorPolinomiosMV = null;
    /**
     * Letter of the slot shown now. It holds '\0' until the first spinner callback, and
     * indicePolinomio maps that value to index 0.
     */
    char nombrePolinomioActual;
    /**
     * The static Polinomios.nombreVar is shared with other screens. onCreate saves it here before
     * forcing 'x', and onBackPressed puts it back.
     */
    char nombreVarAntigua;
    /**
     * pasosFactorizacionEnVisor decides what the next redraw of a slot shows: when true the result
     * is drawn and the flag becomes false, otherwise the stored steps are drawn and it becomes
     * true. pasosCalculosEnVisor toggles P's expression steps in the same way.
     */
    boolean pasosFactorizacionEnVisor = false, pasosCalculosEnVisor = false;
    /**
     * When false, the next onItemSelected call only sets this back to true and draws nothing.
     * setSelectionSpinnerSinCodigo uses this to move the spinner silently.
     */
    boolean ejecutar_codigo_Spinner = true;
    String ayuda = "";
    String pasosFactorizacionMV, pasosFactorizacionFinalMV;
    int anchuraPantallaReal;
    /**
     * Set by the expression button just before it selects P. The spinner listener then records the
     * calculation as an operation instead of a factorization and resets the flag.
     */
    boolean vieneDeResolverExpresion;
    /**
     * These start at zero and are computed in the first global-layout callback of the button row,
     * which then applies them to both button grids.
     */
    int anchuraBoton = 0;
    int alturaBoton = 0;
    float alturaTextoBotones = 0.0F;

    /**
     * The scale factor is computed in floating point. For example, 420 dpi gives 420 / 160 =
     * 2.625, so 3 dp becomes 7 px.
     */
    private int dpToPixels(int dp) {
        return (int) (dp * (dm.densityDpi / 160f));
    }
    /**
     * The view's grandparent must be a HorizontalScrollView, or the cast throws. The second
     * target, the left edge minus the full width, is normally negative, and the scroll view clamps
     * it, so the row ends at its leftmost position.
     */
    private static void focusOnViewLeft(final View view) {
        final HorizontalScrollView sv = (HorizontalScrollView) view.getParent().getParent();
        sv.smoothScrollTo(sv.getLeft(), 0);
        int x = sv.getWidth();
        sv.smoothScrollTo(sv.getLeft() - x, 0);
    }
    /**
     * alerta is cleared because the message has already been passed to the toast. Callers can
     * therefore reuse the field without showing the same text twice.
     */
    protected void showToastCorta(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
        alerta = null;
        toast.show();
    }
    protected void showToastLarga(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
        alerta = null;
        toast.show();
    }

    /**
     * Builds the timestamp that makes each LaTeX file name unique. The pattern includes spaces,
     * colons and the time zone, so all of them appear in the file name.
     */
    private String fecha_A_M_D_H_m_s() {
        Date date = new Date();
        DateFormat d = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return d.format(date);
    }

    /**
     * Returns null without touching the disk when AlgebraLineal.desactivarErrorIni is set.
     * Otherwise it creates the app, polynomials and tmp folders as needed, opens a new file in
     * tmp, and writes the LaTeX preamble up to the page header. The caller keeps the returned
     * writer. The folders and file are created at the moment of the call.
     */
    private OutputStreamWriter abreFicheroLatex() {
        OutputStreamWriter outputStreamWriter = null;
        if(!AlgebraLineal.desactivarErrorIni) {

            // ficheroPol is the final path in the polynomials folder. It is only used in the save
            // message, while the data itself is written to fileTmp.
            ficheroPolNombre = "Polin_" + fecha_A_M_D_H_m_s() + ".tex";
            ficheroPol = rutaFicheroPol + File.separator + ficheroPolNombre;
            String tituloPolinomios = getResources().getString(R.string.polinomios).toUpperCase();
            String autor_aplicacion = AlgebraLineal.autor_aplicacion;
            try {
                carpetaApl = new File(Environment.getExternalStorageDirectory(),
                        carpetaAplNombre);
                String avisoNoGuardado = getResources().getString(R.string.avisoFicheroNoGuardado);
                // A failed mkdir only records the warning here. Opening the stream below then
                // fails and lands in the catch, which reports it.
                if (!carpetaApl.exists()) {
                    if (!carpetaApl.mkdir())
                        alerta = avisoNoGuardado;//No se ha podido crear la carpeta
                }
                carpetaPol = new File(carpetaApl, carpetaPolNombre);
                if (!carpetaPol.exists()) {
                    if (!carpetaPol.mkdir()) alerta = avisoNoGuardado;
                }
                carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
                if (!carpetaTemp.exists()) {
                    if (!carpetaTemp.mkdir()) alerta = avisoNoGuardado;
                }
                fileTmp = new File(carpetaTemp, ficheroPolNombre);
                rutaFileDef = new File(carpetaPol, ficheroPolNombre);

                // Stored in the field so onDestroy can close the underlying stream as well as the
                // writer.
                outputStream = new FileOutputStream(fileTmp);
                outputStreamWriter = new OutputStreamWriter(outputStream);
                outputStreamWriter.write("\\title{" + tituloPolinomios + "}\n");
                outputStreamWriter.write("\\author{" + autor_aplicacion + "}\n");
                outputStreamWriter.write("\\date{\\today}\n");
                outputStreamWriter.write("\\documentclass[10pt]{article}\n");
                outputStreamWriter.write("\\usepackage{amsmath}\n");
                outputStreamWriter.write("\\usepackage{amssymb}\n");
                outputStreamWriter.write("\\usepackage[usenames]{color}\n");
                outputStreamWriter.write("\\usepackage{mathpazo}\n");
                outputStreamWriter.write("\\usepackage[mathpazo]{flexisym}\n");
                outputStreamWriter.write("\\usepackage{breqn}\n");
                outputStreamWriter.write("\\usepackage{fancyhdr}\n");
                outputStreamWriter.write("\\pagestyle{fancy}\n");
                outputStreamWriter.write("\\usepackage{hyperref}\n");
                outputStreamWriter.write("\\setlength{\\textwidth}{183mm}\n" +
                        "\\setlength{\\textheight}{260mm}\n" +
                        "\\setlength{\\oddsidemargin}{-10mm}\n" +
                        "\\setlength{\\topmargin}{-20mm}\n");
                outputStreamWriter.write("\\begin{document}\n");
                outputStreamWriter.write("\\maketitle\n");
                outputStreamWriter.write("\\fancyhf{}\n");
                outputStreamWriter.write("\\lhead{\\url{" + AlgebraLineal.web + "}}\n");
            } catch (Exception ex) {
                outputStreamWriter = null;
                Log.e("Error", "e: " + ex);
                // On any failure the writer is set to null, and recording stays off until a later
                // successful open. The toast is shown only once per process, because the static
                // error_escritura_avisado flag suppresses repeats from every screen that shares
                // it.
                if (alerta == null) alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                alerta = alerta + "Cause: Writing Permission required";
                if (!AlgebraLineal.error_escritura_avisado) {
                    AlgebraLineal.error_escritura_avisado = true;
                    showToastLarga(alerta);
                }
                alerta = null;
            }
        }
        return outputStreamWriter;
    }

    /**
     * Called on back: the document is closed and the temporary file deleted, so calculations not
     * saved by guardarFicheroTex are discarded. comienzoFichero is cleared only if the delete
     * succeeds.
     */
    public void borrarFicheroTxtTemp() {

        try {
            if (outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                    if(fileTmp.delete())
                        comienzoFichero = false;
            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
        }
    }

    /**
     * Handler for a button, as its View parameter shows. It closes the document, moves the file
     * from tmp to the polynomials folder, reports the outcome, and opens a fresh file straight
     * away. The reopen happens even when the rename fails, so later calculations are still
     * recorded.
     */
    public void guardarFicheroTex(View view) {
        try {
            if (outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                if(fileTmp.renameTo(rutaFileDef)) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado);
                    alerta = alerta + ficheroPol;
                }
                else{
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                    alerta = alerta + ficheroPol;
                }
                showToastLarga(alerta);
                outputStreamWriter = abreFicheroLatex();
                if(outputStreamWriter!=null)
                    comienzoFichero = true;
            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
            alerta = alerta + "Cause: " + ex.getMessage();
            showToastLarga(alerta);
        }
    }

    public void mostrarAyuda(View view) {
        Intent ayudaIntent = new Intent(this, AyudaPrograma.class);
        ayudaIntent.putExtra("origenLlamada","calculo_polinomios");
        startActivity(ayudaIntent);
    }

    /**
     * Builds one MathJax display block per edited slot under a translated heading, in the form
     * "X(x)=...". If any slot fails to render, alerta is set and a toast is shown in place of the
     * list.
     */
    private void listaPolinomios(){
        String textoAMostrar = "$$ "+"\\text{".concat(this.getApplicationContext().
                getString(R.string.listaPolinomiosTxt));
        textoAMostrar = textoAMostrar.concat("}$$");
        int i;
        char c = 0;
        String nombreVar = Character.toString(Polinomios.nombreVar);
        StringBuilder textoReturn = new StringBuilder("");

        for(i=0;i<nMaxPolinomios;i++){
            if(editado[i]) {
                textoReturn.append("$$");
                c = nombrePolinomios[i];
                textoReturn.append(Character.toString(c));
                textoReturn.append("(".concat(nombreVar.concat(")=")));
                try {
                    textoReturn.append(
                            Mathview.setPolinomioSimpleMV(polinomio[i],false));
                    textoReturn.append("$$");
                } catch (Exception e) {
                    e.printStackTrace();
                    alerta = e.getMessage();
                }
            }
        }
        textoAMostrar = textoAMostrar.concat(textoReturn.toString());
        if(alerta==null) {
            Mathview.setTextInScrollViewNuevo(visorPolinomiosMV, textoAMostrar);
        }
        else{
            showToastCorta(alerta);
        }
    }

    /**
     * Maps a slot letter to its array index. Any other character, including the initial '\0' of
     * nombrePolinomioActual, falls to the default and returns 0, so it is treated as slot A.
     */
    private int indicePolinomio(char c){
        int retornar = 0;
        switch (c){
            case 'A':
                retornar = 0;
                break;
            case 'B':
                retornar = 1;
                break;
            case 'C':
                retornar = 2;
                break;
            case 'D':
                retornar = 3;
                break;
            case 'E':
                retornar = 4;
                break;
            case 'F':
                retornar = 5;
                break;
            case 'G':
                retornar = 6;
                break;
            case 'P':
                retornar = 7;
                break;
            default:
                break;
        }
        return retornar;
    }

    /**
     * Appends one section to the open LaTeX file: a data part taken from textoOperacion and a
     * results part taken from textoSolucion, both passed through Mathview.pasaMathJaxALatex. It
     * does nothing while no file is open. An unknown code, or 0, writes the two headings with
     * empty content.
     */
    private void guardarCalculo(int idTipoCalculo){
        if (outputStreamWriter != null) {
            StringBuilder textoOperacion = new StringBuilder();
            String textoSolucion = "";
            char nombrePol = nombrePolinomioActual;
            int indicePol = indicePolinomio(nombrePol);
            int idAux = idTipoCalculo;
            switch (idAux) {
                default:
                case 0:
                    break;
                case 1:
                    textoOperacion.append("$$");
                    try {
                        textoOperacion.append(Mathview.setPolinomioConNombreMV(nombrePol,
                                polinomio[indicePol], false));
                        textoOperacion.append("$$");
                        // Factorizes a copy so that the stored polynomial is not changed by the
                        // factorization.
                        Polinomios polinomioFactor = polinomio[indicePol].copiaPolinomio();
                        polinomioFactor.factoriza();
                        textoSolucion = Mathview.setPolinomioConNombreMV(nombrePol,
                                polinomio[indicePol],false);
                        textoSolucion = textoSolucion.concat(" = ");
                        textoSolucion = textoSolucion.concat(Mathview.setPolinomioFactorizadoMV(
                                polinomioFactor,false));
                        // raices is the MathJax roots line that the spinner listener built for
                        // this same slot just before the call. It is stripped of dollars and
                        // medskips, then converted, so it can sit inside the array environment.
                        String raicesLaTex = Mathview.pasaMathJaxALatex(Mathview.quitaMedSkip(Mathview.quitaDolarsMV(raices)),true);
                        String pasosFL = polinomioFactor.pasosFactorizacionMV;
                        pasosFL = Mathview.pasaMathJaxALatex(pasosFL,true);
                        pasosFL = Mathview.quitaDolarsMV(pasosFL);
                        pasosFL = Mathview.quitaMedSkip(pasosFL);
                        textoSolucion = "\\begin{array}{l} ".concat(textoSolucion);
                        textoSolucion = textoSolucion.concat("\\quad");
                        textoSolucion = textoSolucion.concat(raicesLaTex);
                        textoSolucion = textoSolucion.concat(Mathview.saltoLin);
                        textoSolucion = textoSolucion.concat(pasosFL);
                        textoSolucion = textoSolucion.concat("\\end{array}");
                        textoSolucion = "$$".concat(textoSolucion).concat("$$");
                    } catch (Exception e) {
                        e.printStackTrace();
                        alerta = polinomio[indicePol].errorOperacion;
                        showToastLarga(alerta);
                    }
                    break;
                case 2:
                        textoOperacion.append("$$");
                        try {
                            // valorXActual and valorNumActual must have been set by the
                            // numeric-value button just before this call. The record reads as
                            // "X(value) = result".
                            textoOperacion.append(nombrePolinomioActual + "=" +
                                    Mathview.setPolinomioSimpleMV(polinomio[indicePol], false));
                            textoOperacion.append("$$");
                            textoSolucion = nombrePolinomioActual+"("+ valorXActual.toStringMathView(true)+
                                    ")\\,=\\,"+valorNumActual.toStringMathView(true);
                            textoSolucion = "$$".concat(textoSolucion).concat("$$");
                        } catch (Exception e) {
                            e.printStackTrace();
                            alerta = polinomio[indicePol].errorOperacion;
                            showToastLarga(alerta);
                        }
                    break;
                case 3:
                    textoOperacion.append("$$");
                    String lineaCalculos = "";
                    // Lists slots A to G with two per display line: after each odd index, as with
                    // B, D or F, the display is closed and reopened, otherwise \quad separates
                    // them. With only A, B and C edited this gives "A \quad B $$ $$ C \quad".
                    for(int i=0;i<7;i++)
                        try {
                            if(editado[i]) {
                                textoOperacion.append(Mathview.setPolinomioConNombreMV(nombrePolinomios[i], polinomio[i], false));
                                if ((i + 1) % 2 == 0) textoOperacion.append("$$ $$");
                                else textoOperacion.append("\\quad ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    textoOperacion.append("$$ ");
                    try {
                        // expresion is the field set by the expression button on success, so this
                        // branch relies on that button having run first. The result then shows the
                        // calculation steps, two line breaks, and the factorization of the current
                        // slot, which is P on that path.
                        lineaCalculos = Mathview.setCalculosExpPolMV(expresion.pasosCalculos);
                        lineaCalculos = Mathview.quitaDolarsMV(lineaCalculos);
                        lineaCalculos = Mathview.pasaOperacionMultiplicarALatex(lineaCalculos);
                        Polinomios polinomioFactor = polinomio[indicePol].copiaPolinomio();
                        polinomioFactor.factoriza();
                        textoSolucion = Mathview.setPolinomioConNombreMV(nombrePol,
                                polinomio[indicePol],false);
                        textoSolucion = textoSolucion.concat(" = ");
                        textoSolucion = textoSolucion.concat(Mathview.setPolinomioFactorizadoMV(
                                polinomioFactor,false));
                        String raicesLaTex = Mathview.pasaMathJaxALatex(Mathview.quitaMedSkip(Mathview.quitaDolarsMV(raices)),true);
                        String pasosFL = polinomioFactor.pasosFactorizacionMV;
                        pasosFL = Mathview.pasaMathJaxALatex(pasosFL,true);
                        pasosFL = Mathview.quitaDolarsMV(pasosFL);
                        pasosFL = Mathview.quitaMedSkip(pasosFL);
                        textoSolucion = "\\begin{array}{l} ".concat(lineaCalculos)
                                .concat(Mathview.saltoLin).concat(Mathview.saltoLin)
                                .concat(textoSolucion);
                        textoSolucion = textoSolucion.concat("\\quad");
                        textoSolucion = textoSolucion.concat(raicesLaTex);
                        textoSolucion = textoSolucion.concat(Mathview.saltoLin);
                        textoSolucion = textoSolucion.concat(pasosFL);
                        textoSolucion = textoSolucion.concat("\\end{array}");
                        textoSolucion = "$$".concat(textoSolucion).concat("$$");
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            try {
                String textoOp = Mathview.pasaMathJaxALatex(textoOperacion.toString(), true);
                outputStreamWriter.write("\\section{"+tituloDatos+"}\n");
                outputStreamWriter.write(textoOp+"\n");
                outputStreamWriter.write("\\subsection{"+tituloResultados+"}\n");
                String textoSol = Mathview.pasaMathJaxALatex(textoSolucion,true);
                outputStreamWriter.write(textoSol+"\n");
            }
            catch (Exception e2){
                alerta = e2.getMessage();
                showToastLarga(alerta);
            }
        }
    }

    /**
     * Returns a position different from origen: 1 for 0 and 0 for anything else.
     */
    private int getPosicionSpinnerFalsa(int origen){
        if(origen ==0)return 1;
        else return 0;
    }

    /**
     * Disables the listener's work for one callback and moves the spinner to a different position.
     * The slot is no longer visible in the spinner, but nothing is redrawn.
     */
    private void setSelectionSpinnerSinCodigo(int posicion){
        ejecutar_codigo_Spinner = false;
        int posicionFalsa = getPosicionSpinnerFalsa(posicion);
        nombrePolinomioSpn.setSelection(posicionFalsa);
    }

    /**
     * Restores the shared variable name and discards the unsaved temporary file before closing the
     * screen.
     */
    @Override
    public void onBackPressed() {
                Polinomios.nombreVar = nombreVarAntigua;
                borrarFicheroTxtTemp();
                finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // A result from the editor launched by the edit button. The edited polynomial comes back
        // through the static Comunicador and not through the Intent, and it is stored in the slot
        // that was current when the editor was started.
        if(resultCode == RESULT_OK){
            if(requestCode == EDITAR){
                int indicePol = indicePolinomio(nombrePolinomioActual);
                editado[indicePol] = true;
                polinomio[indicePol] = Comunicador.getPolinomio();
                // Setting the flag and resetting the adapter before selecting makes the listener
                // run for the same position and draw the result view. The click on the expression
                // editor afterwards fires that field's click handling.
                pasosFactorizacionEnVisor = true;
                    nombrePolinomioSpn.setAdapter(adaptador);
                    nombrePolinomioSpn.setSelection(indicePol);
                expresionPolinomiosValor.performClick();
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy(){
        try {
            if (outputStreamWriter != null) outputStreamWriter.close();
            if (outputStream != null) outputStream.close();
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
        }
        super.onDestroy();
    }

    /**
     * Replaces the rendered expression with the editable text field and gives that field focus, so
     * the calculator buttons type into it.
     */
    public void desactivarExpresionMathView(){
        EditText visorExpEt = (EditText) findViewById(R.id.expresionPolinomiosValor);
        expresionPolinomiosMV.setVisibility(View.GONE);
        visorExpEt.setVisibility(View.VISIBLE);
        expresionPolinomiosValor.requestFocus();
    }

    /**
     * Handler for every calculator key. Keys write into the value field when it has focus,
     * otherwise into the expression field. The selection bounds are clamped to 0 because the
     * selection methods return -1 when there is no selection.
     */
    public void presionaBotonCalculadora(View view) {
        EditText editor;
        if(valorNumericoPolEt.isFocused())editor = valorNumericoPolEt;
        else editor = expresionPolinomiosValor;
        int start = Math.max(editor.getSelectionStart(), 0);
        int end = Math.max(editor.getSelectionEnd(), 0);
        String miBotonEnElTexto = ((Button) view).getText().toString();
        // Only the expression field is ever hidden. While it is hidden, the first key press just
        // shows the field again, and only CL also clears it, so no text is typed.
        if(editor.getVisibility() == View.GONE){
            desactivarExpresionMathView();
            if(miBotonEnElTexto.equals("CL"))editor.setText("");
            focusOnViewLeft(expresionPolinomiosValor);
        }
        else{
            switch (miBotonEnElTexto) {
                case "DL":
                    editor.getText().replace(Math.min(start, end), Math.max(start, end),
                            "", 0, 0);
                    // With no selection, DL deletes the character before the cursor. For "x+1"
                    // with the cursor at 3 the result is "x+" with the cursor at 2.
                    if (start == end && start > 0) {
                        String texto = editor.getText().toString();
                        int pos = start - 1;
                        texto = texto.substring(0, pos).concat(texto.substring(start, texto.length()));
                        editor.setText(texto);
                        editor.setSelection(pos);
                    } else
                        editor.setSelection(Math.min(start, end));
                    break;
                case "CL":
                    editor.setText("");
                    break;
                case "SP":
                    editor.getText().replace(Math.min(start, end), Math.max(start, end),
                            "", 0, 0);

                    // With no selection, SP deletes the character after the cursor, as a forward
                    // delete, unless the cursor is at the end. For "x+1" with the cursor at 1 the
                    // result is "x1" with the cursor still at 1.
                    int posSelStart = editor.getSelectionStart();
                    String textoActual = editor.getText().toString();
                    if (posSelStart < editor.getText().length()) {
                        editor.setText(textoActual.substring(0, start).
                                concat(textoActual.substring(start + 1, editor.getText().length())));
                        editor.setSelection(start);
                    } else
                        editor.setSelection(start + 0);
                    break;
                default:
                    // Any other key replaces the selection with the key's label and puts the
                    // cursor after the inserted text.
                    editor.getText().replace(Math.min(start, end), Math.max(start, end),
                            miBotonEnElTexto, 0,
                            miBotonEnElTexto.length());
                    editor.setSelection(Math.min(start, end) + miBotonEnElTexto.length());
                    break;
            }
        }
    }

    /**
     * Moves to the previous slot and shows its result view. Nothing happens on slot A.
     */
    public void verPolinomioAnterior(View view){
        int indicePol = indicePolinomio(nombrePolinomioActual);
        if(indicePol > 0){
            indicePol--;
            pasosFactorizacionEnVisor = true;
                nombrePolinomioSpn.setAdapter(adaptador);
                nombrePolinomioSpn.setSelection(indicePol);

        }
    }

    /**
     * Moves to the next slot and shows its result view. Nothing happens on P, the last slot.
     */
    public void verPolinomioPosterior(View view){
        int indicePol = indicePolinomio(nombrePolinomioActual);
        if(indicePol < indicePolinomio('P')){
            pasosFactorizacionEnVisor = true;
            nombrePolinomioSpn.setAdapter(adaptador);
            nombrePolinomioSpn.setSelection(indicePol + 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculo__polinomios);
        // The variable name is forced to 'x' for this screen. The previous value is kept so that
        // onBackPressed can restore it.
        nombreVarAntigua = Polinomios.nombreVar;
        Polinomios.nombreVar = 'x';
        editado = new boolean[nMaxPolinomios];
        expresionPolinomiosMV = (MathView) findViewById(R.id.expresionPolinomiosMV);
        expresionPolinomiosValor = (EditText) findViewById(R.id.expresionPolinomiosValor);
        expresionPolinomiosValor.requestFocus();
        valorNumericoPolEt = (EditText) findViewById(R.id.valorNumericoPolEt);
        visorPolinomiosMV = (MathView)findViewById(R.id.visorPolinomioMathView);
        visorValorNumericoPolTv = (TextView)findViewById(R.id.visorValorNumericoPolTv);
        Mathview.escalaVisorMathView(visorPolinomiosMV, this);
        Mathview.escalaExpresionMathView(expresionPolinomiosMV,this);
        inicioPolinomios = true;
        // The screen starts with the rendered hint visible and the text field hidden. The first
        // calculator key press or a quick tap on the rendering switches to the field.
        expresionPolinomiosValor.setVisibility(View.GONE);
        expresionPolinomiosMV.setVisibility(View.VISIBLE);
        hintExpMV = "$$"+"\\text{"+expresionPolinomiosValor.getHint().toString()+"}"+"$$";
        // Help text made of five MathJax text blocks. The listener shows it once, on the first
        // spinner callback.
        ayuda = ayuda + "$$"+"\\text{";
        ayuda = ayuda + this.getApplicationContext().getString(R.string.tituloAyudaPolinomios);
        ayuda = ayuda+"}$$";
        ayuda = ayuda + "$$"+"\\text{";
        ayuda = ayuda + this.getApplicationContext().getString(R.string.ayudaIntroducirPolinomio);
        ayuda = ayuda+"}$$";
        ayuda = ayuda + "$$"+"\\text{";
        ayuda = ayuda + this.getApplicationContext().getString(R.string.ayudaToqueRapidoCalculoPolinomios);
        ayuda = ayuda+"}$$";
        ayuda = ayuda +"$$"+"\\text{";
        ayuda = ayuda +  this.getApplicationContext().getString(R.string.ayudaToqueIntermCalculoPolinomios);
        ayuda = ayuda+"}$$";
        ayuda = ayuda +  "$$"+"\\text{";
        ayuda = ayuda+this.getApplicationContext().getString(R.string.ayudaToqueLentoCalculoPolinomios);
        ayuda = ayuda + "}$$";
        carpetaAplNombre = getResources().getString(R.string.carpetaApp);
        carpetaPolNombre = getResources().getString(R.string.carpetaPolinomios);
        rutaCarpetaApl = Environment.getExternalStorageDirectory()+
                File.separator+carpetaAplNombre;
        rutaFicheroPol = rutaCarpetaApl +
                File.separator+carpetaPolNombre;
        rutaCarpetaTmp = rutaCarpetaApl +
                File.separator+carpetaTmpNombre;
        tituloDatos = getResources().getString(R.string.tituloDatosMatricesQ);
        tituloResultados = getResources().getString(R.string.tituloResultadosMatricesQ);
        // Deletes every file left in the tmp folder, and then the folder itself, before opening a
        // new file. abreFicheroLatex recreates the folder, so only the new file remains there.
        File directorio = new File(rutaCarpetaTmp);
        File[] files = directorio.listFiles();
        if(files!= null){
            for(File f:files) {
                f.delete();
            }
        }
        directorio.delete();
        outputStreamWriter = abreFicheroLatex();
        if(outputStreamWriter!=null)
            comienzoFichero = true;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        anchuraPantallaReal = dm.widthPixels;
                GridLayout miContenedorBotones = (GridLayout) findViewById(R.id.botonesPolinomios);
                GridLayout miContenedorBotonesNumeros = (GridLayout) findViewById(R.id.botonesNumerosPolinomios);
            // Both grids are indexed with the same i, so the number grid needs at least as many
            // children as the polynomial grid. Each button goes to row i / 4 and column i % 4.
            // Because anchuraBoton and alturaBoton are still 0 here, the layout listener later
            // replaces these parameters with computed sizes.
            for (int i = 0; i < miContenedorBotones.getChildCount(); i++) {
                GridLayout.LayoutParams botonPolinomiosParams = new GridLayout.LayoutParams();
                botonPolinomiosParams.width = anchuraBoton;
                botonPolinomiosParams.height = alturaBoton;
                int fila = i / 4;
                int columna = i % 4;
                GridLayout.Spec filaSpec = GridLayout.spec(fila);
                GridLayout.Spec columnaSpec = GridLayout.spec(columna);
                botonPolinomiosParams.rowSpec = filaSpec;
                botonPolinomiosParams.columnSpec = columnaSpec;
                Button miBotonPolinomios = (Button) miContenedorBotones.getChildAt(i);
                miBotonPolinomios.setLayoutParams(botonPolinomiosParams);
                miBotonPolinomios.setGravity(Gravity.CENTER);
                miBotonPolinomios.setTextSize(alturaTextoBotones);

                Button miBotonNumeros = (Button)miContenedorBotonesNumeros.getChildAt(i);
                miBotonNumeros.setLayoutParams(botonPolinomiosParams);
                miBotonNumeros.setGravity(Gravity.CENTER);
                miBotonNumeros.setTextSize(alturaTextoBotones);

            }

        //------------------------SPINNER-----------------------------------
        nombrePolinomioSpn = findViewById(R.id.nombrePolinomioSpn);
        adaptador = new ArrayAdapter<Character>(this,R.layout.mi_spinner_item,nombrePolinomios);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombrePolinomioSpn.setAdapter(adaptador);
        nombrePolinomioSpn.setSelection(0);
        // Central display routine, run for every slot selection. It updates the value label and
        // result for the chosen slot, factorizes a copy of the polynomial, and stores the steps
        // back on the slot. It then builds the result text with its roots, draws either the result
        // or the steps according to pasosFactorizacionEnVisor, and records the calculation in the
        // LaTeX file.
        nombrePolinomioSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(ejecutar_codigo_Spinner) {
                    // A different slot, or P selected again, forces the result view. Reselecting
                    // any other slot follows the toggle of pasosFactorizacionEnVisor.
                    if(nombrePolinomioActual != (Character) parent.getItemAtPosition(position)){
                        pasosFactorizacionEnVisor = true;
                    }
                    else if(nombrePolinomioActual =='P') pasosFactorizacionEnVisor = true;
                    nombrePolinomioActual = (Character) parent.getItemAtPosition(position);
                    int indicePol = indicePolinomio(nombrePolinomioActual);
                    String nombreVar = Character.toString(Polinomios.nombreVar);
                    if (inicioPolinomios) {
                        Mathview.setTextInScrollViewNuevo(visorPolinomiosMV,ayuda);
                        Mathview.setTextInScrollView(expresionPolinomiosMV,hintExpMV);
                        inicioPolinomios = false;
                    }
                    else {
                        String textoAMostrar = "", nomPol = Character.toString(nombrePolinomioActual);
                        TextView lu = (TextView) findViewById(R.id.valorNumericoPolIzTxt);
                        lu.setText(nomPol + " (");
                        String valorX = valorNumericoPolEt.getText().toString();
                        Racionales valorXdecimal;
                        Racionales valorNumericoPolinomio;
                        try {
                            // The value at x is recomputed for the newly chosen slot, or cleared
                            // when no value was typed or the slot is empty. A value that cannot be
                            // read as a rational shows errorRacional.
                            if (!valorX.equals("") && editado[indicePol]) {
                                valorXdecimal = Dato.leeRacional(valorX);
                                polinomio[indicePol].grado();
                                valorNumericoPolinomio = polinomio[indicePol].valorNumerico(valorXdecimal);
                                visorValorNumericoPolTv.setText(valorNumericoPolinomio.toString());
                            } else {
                                visorValorNumericoPolTv.setText("");
                            }
                        }catch (Exception ex){
                            alerta = getApplicationContext().getString(R.string.errorRacional);
                            showToastLarga(alerta);

                        }
                        Polinomios factorizado;
                        if (editado[indicePol] ) {
                            Polinomios original = polinomio[indicePol];
                            factorizado = polinomio[indicePol].copiaPolinomio();
                            textoAMostrar = Character.toString(nombrePolinomioActual) + "(" + nombreVar + ")=";
                            try {
                                textoAMostrar = textoAMostrar.concat(
                                        Mathview.setPolinomioSimpleMV(original, false));
                            } catch (Exception e) {
                                e.printStackTrace();
                                String textoExcepcion = e.getMessage();
                                showToastCorta(textoExcepcion);
                            }
                            try {
                                factorizado.factoriza();
                                pasosFactorizacionMV = factorizado.pasosFactorizacionMV;
                                pasosFactorizacionFinalMV = factorizado.pasosFactorizacionFinalMV;
                                polinomio[indicePol].pasosFactorizacionMV = pasosFactorizacionMV;
                                polinomio[indicePol].pasosFactorizacionFinalMV = pasosFactorizacionFinalMV;
                                int mostrarIgual = factorizado.nRaices;
                                boolean igual;
                                // The "= factored form" line is shown only when
                                // factorizado.nRaices > 0, except when nRaices == 1 and both the
                                // common factor and the leading coefficient are 1. For example,
                                // two roots show it, while one root with both coefficients equal
                                // to 1 does not.
                                if (mostrarIgual > 0 &&
                                        !(mostrarIgual == 1 && factorizado.coefFactorComun.esLaUnidad() &&
                                                factorizado.coefPpal.esLaUnidad())
                                ) {
                                    igual = true;
                                } else igual = false;
                                String textoFactorizado = "$$" + "=";
                                textoFactorizado = textoFactorizado + Mathview.setPolinomioFactorizadoMV(factorizado, false);
                                textoFactorizado = textoFactorizado + "$$";

                                if (igual) {
                                    textoAMostrar = "$$ " + textoAMostrar + "=$$";
                                    textoAMostrar = textoAMostrar + textoFactorizado;
                                } else textoAMostrar = "$$ " + textoAMostrar + "$$";

                                raices = "";
                                Context c = nombrePolinomioSpn.getContext();
                                Racionales[] raicesRacionalesTodas = factorizado.getRaicesRacionalesTodas();
                                double[] raicesReales = factorizado.getRaicesReales();
                                // The roots line starts as "$$\text{label={". Rational roots are
                                // printed as they are, and real roots are rounded to
                                // cifrasSignificativas digits by converting them to an approximate
                                // rational and back. A comma joins the two lists only when the
                                // rational list exists.
                                raices = raices + "$$\\text{";
                                raices = raices + c.getString(R.string.raicesTxt);
                                raices = raices + "={";
                                //numero de raices
                                if (factorizado.nRaices + factorizado.nRaicesReales > 0) {
                                    if (raicesRacionalesTodas != null) {
                                        String lineaParcial = "";
                                        StringBuilder textoReturn = new StringBuilder("");
                                        for (int igl = 0; igl < raicesRacionalesTodas.length; igl++) {
                                            lineaParcial = raicesRacionalesTodas[igl].toString();
                                            textoReturn.append(lineaParcial);
                                            if (igl < raicesRacionalesTodas.length - 1)
                                                textoReturn.append(", ");
                                        }
                                        raices = raices.concat(textoReturn.toString());
                                    }
                                    if (raicesReales != null) {
                                        StringBuilder textoReturn = new StringBuilder("");
                                        boolean primero = true;
                                        for (double descomp : raicesReales) {
                                            if (!primero) textoReturn.append(", ");
                                            else if (raicesRacionalesTodas != null) {
                                                textoReturn.append(", ");
                                            }
                                            String lineaParcial = String.valueOf(Racionales.toDouble(
                                                    Racionales.toRationalAproximado(descomp, cifrasSignificativas)));
                                            textoReturn.append(lineaParcial);
                                            primero = false;
                                        }
                                        raices = raices.concat(textoReturn.toString());
                                        raices = raices.concat("}}$$");
                                    } else raices = raices.concat("}}$$");
                                } else {
                                    // With no roots, the trailing "{" is removed and the \text
                                    // group is closed, giving "$$\text{label=}\phi$$", which shows
                                    // the empty-set symbol.
                                    raices = raices.substring(0, raices.length() - 1);
                                    raices = raices.concat("}");
                                    raices = raices + "\\phi$$";
                                }
                                textoAMostrar = textoAMostrar + raices;

                                // The result view clears the flag, so the next reselection shows
                                // the stored steps. The steps view sets it again, so the
                                // reselection after that shows the result.
                                if (pasosFactorizacionEnVisor) {
                                    Mathview.setTextInScrollViewNuevo(visorPolinomiosMV, textoAMostrar);
                                    pasosFactorizacionEnVisor = false;
                                } else {
                                    Mathview.setTextInScrollViewNuevo(visorPolinomiosMV,
                                            polinomio[indicePol].pasosFactorizacionMV);
                                    pasosFactorizacionEnVisor = true;
                                }

                                listaPolActiva = false;
                                expresionPolinomiosValor.requestFocus();
                                // Records a factorization when the user picked a slot, or an
                                // operation record when the expression button triggered this
                                // selection. The flag is reset so the next selection is again
                                // recorded as a factorization.
                                if(!vieneDeResolverExpresion) {
                                    guardarCalculo(CALCULO_FACTORIZACION);
                                }
                                else{
                                    guardarCalculo(CALCULO_OPERACIONES);
                                    vieneDeResolverExpresion = false;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showToastCorta(ex.getMessage());
                            }

                        }
                        else {
                            Mathview.setTextInScrollViewNuevo(visorPolinomiosMV, "");
                        }
                    }
                }
                else {
                    // Skips exactly one callback after setSelectionSpinnerSinCodigo and re-enables
                    // the listener.
                    ejecutar_codigo_Spinner = true;
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
            final LinearLayout fila_det = (LinearLayout) findViewById(R.id.botonescalculadoraPolinomios);
            ViewTreeObserver vto = fila_det.getViewTreeObserver();
            // This listener runs on the first layout pass of the row and then removes itself.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    GridLayout miContenedorBotones = (GridLayout) findViewById(R.id.botonesPolinomios);
                    GridLayout miContenedorBotonesNumeros = (GridLayout) findViewById(R.id.botonesNumerosPolinomios);
                    // dpToPixels gives a 3 dp gap in pixels, so it is 7 px at 420 dpi. On a screen
                    // 1080 px wide the width left is 1080 − 70 − 28 = 982 px, so each button is
                    // 982 / 8 = 122 px wide, eight across the two grids side by side.
                    int separa_Btn_filas = dpToPixels(3);
                    int separa_Btn_colum = dpToPixels(3);
                    int anchura_botones = anchuraPantallaReal - separa_Btn_colum * 1 * 10 - separa_Btn_filas * 4;
                    anchuraBoton = anchura_botones / 8;
                    alturaBoton = (int) getResources().
                            getDimension(R.dimen.altura_calculadoraBtn);
                    alturaTextoBotones = getResources().
                            getDimension(R.dimen.altura_texto_calculadoraBtn);
                    float dim_boton = getResources().getDimension(R.dimen.altura_texto_calculadoraBtn420_720);
                    for (int i = 0; i < miContenedorBotones.getChildCount(); i++) {

                        GridLayout.LayoutParams botonPolinomiosParams = new GridLayout.LayoutParams();
                        botonPolinomiosParams.width = anchuraBoton;
                        botonPolinomiosParams.height = alturaBoton;
                        int fila = i / 4;
                        int columna = i % 4;
                        GridLayout.Spec filaSpec = GridLayout.spec(fila);
                        GridLayout.Spec columnaSpec = GridLayout.spec(columna);
                        botonPolinomiosParams.rowSpec = filaSpec;
                        botonPolinomiosParams.columnSpec = columnaSpec;
                        Button miBotonPolinomios = (Button) miContenedorBotones.getChildAt(i);
                        miBotonPolinomios.setLayoutParams(botonPolinomiosParams);
                        miBotonPolinomios.setGravity(Gravity.CENTER);
                        // getDimension returns pixels, so the size is applied in pixel units. Row
                        // 3 and column 0 of the polynomial grid use the alternate text dimension.
                        if(fila==3||columna==0) miBotonPolinomios.setTextSize(TypedValue.COMPLEX_UNIT_PX, dim_boton);
                        else miBotonPolinomios.setTextSize(TypedValue.COMPLEX_UNIT_PX, alturaTextoBotones);

                        Button miBotonNumeros = (Button)miContenedorBotonesNumeros.getChildAt(i);
                        miBotonNumeros.setLayoutParams(botonPolinomiosParams);
                        miBotonNumeros.setGravity(Gravity.CENTER);
                        miBotonNumeros.setTextSize(TypedValue.COMPLEX_UNIT_PX, alturaTextoBotones);

                    }
                    // Removing the listener stops the buttons from being sized again on every
                    // later layout pass.
                    fila_det.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            final Button editarPolinomioBtn = (Button) findViewById(R.id.editarPolinomioBtn);
            editarPolinomioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the current polynomial, or an empty one for a slot that was never
                    // edited, through the static Comunicador. The slot letter and its edited flag
                    // go as Intent extras. The result returns in onActivityResult under the EDITAR
                    // request code.
                    int iActual = indicePolinomio(nombrePolinomioActual);
                    Polinomios polActual;
                    if (editado[iActual]) {
                        polinomio[iActual].grado();
                        polActual = polinomio[iActual];
                    } else
                        polActual = new Polinomios();
                    Context contexto = view.getContext();
                    Intent editor = new Intent(contexto, Introducir_Polinomio.class);
                    editor.putExtra("origenLlamada", "calculo_polinomios");
                    editor.putExtra("nombrePolinomio", nombrePolinomioActual);
                    editor.putExtra("editado", editado[iActual]);
                    Comunicador.setPolinomio(polActual);
                    startActivityForResult(editor, EDITAR);
                }
            });

            final Button calcularValorNumericoBtn = (Button) findViewById(R.id.calcularValorNumericoBtn);
            calcularValorNumericoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String valorX;
                    Racionales valorXdecimal;
                    Racionales valorNumericoPolinomio;
                    // Writes to the activity field iActual, not to a local variable. On success it
                    // records the value, whose input is simplified for display, and appends a
                    // value record to the LaTeX file. An empty field or an empty slot sets a
                    // message instead, and the message is shown at the end.
                    iActual = indicePolinomio(nombrePolinomioActual);
                    Context comprobarpolinomio = calcularValorNumericoBtn.getContext();
                    TextView lu = (TextView) findViewById(R.id.valorNumericoPolIzTxt);
                    TextView resultadoTextView = (TextView) findViewById(R.id.visorValorNumericoPolTv);
                    valorX = valorNumericoPolEt.getText().toString();
                    lu.setText(String.valueOf(nombrePolinomioActual)+" (");
                    if (editado[iActual]) {
                        if(!valorX.equals("")) {
                            try {
                                valorXdecimal = Dato.leeRacional(valorX);
                                // The evaluation uses the value as it was read. Only the stored
                                // copy, which appears in the file record, is simplified.
                                valorXActual = valorXdecimal.copia();
                                valorXActual.simplifica();
                                polinomio[iActual].grado();
                                Polinomios factorizado = polinomio[iActual];
                                valorNumericoPolinomio = factorizado.valorNumerico(valorXdecimal);
                                valorNumActual = valorNumericoPolinomio;
                                resultadoTextView.setText(valorNumericoPolinomio.toString());
                                guardarCalculo(CALCULO_VALORNUMERICO);
                            } catch (Exception e) {
                                    alerta = e.getMessage();
                                    alerta = alerta + getApplicationContext().getString(R.string.errorRacional);
                            }
                        }
                        else{alerta = comprobarpolinomio.getString(R.string.introduce_valor);}
                    } else {
                        alerta = comprobarpolinomio.getString(R.string.noExistePolinomio);
                    }
                    if(alerta != null) {showToastLarga(alerta);}
                }
            });

            Button avanzadoPolinomios = (Button) findViewById(R.id.divisionPolinomiosBtn);
            avanzadoPolinomios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, Calculo_Division_Polinomios.class);
                    startActivity(intent);

                }
            });

        // A tap shorter than 100 ms on the rendered expression switches to the editable field and
        // scrolls it to the left edge. Longer presses only pass through to the view's own click
        // handling.
        expresionPolinomiosMV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        long tDuration  = event.getEventTime() - event.getDownTime();
                        view.performClick();
                        if (tDuration < 100) {
                            desactivarExpresionMathView();
                                focusOnViewLeft(expresionPolinomiosValor);

                        }
                        break;
                }
                return true;
            }
        });

        valorNumericoPolEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.onTouchEvent(event);
                // The soft keyboard is hidden on every touch, so input comes only from the
                // on-screen key grid. The event is passed to the field first, so the cursor still
                // moves, and returning true consumes it.
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null) {
                    //Hide the keyboard
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
            }
        });

        LinearLayout contenedorPolinomios = (LinearLayout) findViewById(R.id.visorPolinomiosLayout);
        contenedorPolinomios.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Press length selects the action. Under 75 ms opens the editor. 200 to
                        // 500 ms alternates between the result and the short steps (P uses its
                        // full steps). Over 500 ms alternates between the result and the full
                        // steps, and for P (once an expression was evaluated) between the result
                        // and the expression's calculation steps. A press of 75 to 200 ms, or
                        // exactly 500 ms, does nothing.
                        long tDuration = event.getEventTime() - event.getDownTime();
                        // Every release marks an edited slot's polynomial as factorized before the
                        // press length is checked.
                        int indicePol = indicePolinomio(nombrePolinomioActual);
                        if (editado[indicePol])
                            polinomio[indicePol].factorizado = true;
                        if (tDuration < 75) editarPolinomioBtn.performClick();

                        else if (tDuration > 200 && tDuration <500 && editado[indicePol]) {
                            if (pasosFactorizacionEnVisor) {
                                nombrePolinomioSpn.setAdapter(adaptador);
                                nombrePolinomioSpn.setSelection(indicePol);
                            } else {
                                if(nombrePolinomios[indicePol] != 'P') {
                                    String textoLu = polinomio[indicePol].pasosFactorizacionFinalMV;
                                    Mathview.setTextInScrollViewNuevo(visorPolinomiosMV, textoLu);
                                    pasosFactorizacionEnVisor = true;
                                }
                                else {
                                    String textoLu = polinomio[indicePol].pasosFactorizacionMV;
                                    Mathview.setTextInScrollViewNuevo(visorPolinomiosMV, textoLu);
                                    pasosFactorizacionEnVisor = true;
                                }
                            }
                        }
                        else if (tDuration > 500 && editado[indicePol]
                                && (nombrePolinomios[indicePol] != 'P' || expresion == null)) {
                            if (pasosFactorizacionEnVisor) {
                                nombrePolinomioSpn.setAdapter(adaptador);
                                nombrePolinomioSpn.setSelection(indicePol);
                            } else {
                                String textoLu = polinomio[indicePol].pasosFactorizacionMV;
                                Mathview.setTextInScrollViewNuevo(visorPolinomiosMV, textoLu);
                                pasosFactorizacionEnVisor = true;
                            }
                        }
                        else if (tDuration > 500 && editado[indicePol] &&  nombrePolinomios[indicePol] == 'P') {
                            // A P slot with an evaluated expression toggles between the result and
                            // the expression's calculation steps, using pasosCalculosEnVisor
                            // instead of the factorization flag.
                            MathView visorPolinomiosMV  = (MathView)findViewById(R.id.visorPolinomioMathView);
                            String textoLu = "";
                            if (pasosCalculosEnVisor){
                                pasosCalculosEnVisor = false;
                                nombrePolinomioSpn.setAdapter(adaptador);
                                nombrePolinomioSpn.setSelection(indicePol);
                            }
                            else {
                                textoLu = Mathview.setCalculosExpPolMV(expresion.pasosCalculos);
                                Mathview.setTextInScrollViewNuevo(visorPolinomiosMV, textoLu);
                                pasosCalculosEnVisor = true;
                            }
                        }
                        break;
                }
                return true;
            }
        });

        Button resolverExpresionBtn = (Button)findViewById(R.id.botonResolverExpresionPolinomios);
        resolverExpresionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context comprobarExpresion = resolverExpresionBtn.getContext();
                String entradaExpresion = expresionPolinomiosValor.getText().toString().trim();
                EditText valorNumEt = (EditText) findViewById(R.id.valorNumericoPolEt);
                String valorNumTxt = valorNumEt.getText().toString().trim();
                // The button acts on whichever field has focus. For the expression field it checks
                // the slot letters, evaluates the expression, and stores the result in P. For the
                // value field it delegates to the numeric-value button.
                if(expresionPolinomiosValor.isFocused()){
                    if(!entradaExpresion.equals("")) {
                        ExpresionesMat expresion = new ExpresionesMat(entradaExpresion);
                        boolean ko;
                        ko = false;
                        // Every slot letter that appears anywhere in the expression must belong to
                        // an edited slot. Each missing one gets its own message, so for "A*B" with
                        // B empty the message ends in ": B", and nothing is evaluated.
                        for (int i = 0; i < nMaxPolinomios; i++) {
                            int indPolinomioExp = entradaExpresion.indexOf(nombrePolinomios[i]);
                            if (indPolinomioExp != -1 && !editado[i]) {
                                alerta = comprobarExpresion.getString(R.string.noExistePolinomio);
                                alerta = alerta+": "+String.valueOf(nombrePolinomios[i]);
                                showToastCorta(alerta);
                                ko = true;
                            }
                        }
                        if (!ko) {
                            int posicionSpinnerActual = 0;
                            posicionSpinnerActual = nombrePolinomioSpn.getSelectedItemPosition();
                            try {
                                int iActual = indicePolinomio('P');
                                // This local expresion shadows the field. Only a successful
                                // evaluation is copied into the field, so the steps and records of
                                // P always come from the last valid expression.
                                if (editado[iActual])
                                    polinomio[iActual].factorizado = true;
                                // On success, the result replaces P, the expression's
                                // rendering replaces the text editor, and selecting slot 7 runs
                                // the spinner listener, which displays the result and records it
                                // in the file.
                                Polinomios resultado = expresion.evaluaExpPolinomicaTerminos(polinomio,
                                        comprobarExpresion);
                                if (!expresion.errorExpresion) {
                                    polinomio[iActual] = resultado;
                                    editado[iActual] = true;
                                    Calculo_Polinomios.this.expresion = expresion;
                                    polinomio[iActual].factorizado = false;
                                    pasosFactorizacionEnVisor = false;
                                    pasosCalculosEnVisor = false;
                                    String tituloExpresion = expresionPolinomiosValor.getText().toString();
                                    String cadenaMV = convertirExpresionAMV(tituloExpresion);
                                    expresionPolStringMV = cadenaMV;
                                    expresionPolinomiosValor.setVisibility(View.GONE);
                                    Mathview.setTextInScrollView(expresionPolinomiosMV, cadenaMV);
                                    vieneDeResolverExpresion = true;
                                    nombrePolinomioSpn.setAdapter(adaptador);
                                    nombrePolinomioSpn.setSelection(iActual);
                                } else {
                                    alerta = expresion.error;
                                    nombrePolinomioSpn.setAdapter(adaptador);
                                    nombrePolinomioSpn.setSelection(posicionSpinnerActual);
                                }
                            } catch (Exception e) {
                                alerta = expresion.error;
                                alerta = alerta + e.getMessage();
                                nombrePolinomioSpn.setAdapter(adaptador);
                                nombrePolinomioSpn.setSelection(posicionSpinnerActual);
                            }
                        }

                } else{
                        alerta = comprobarExpresion.getString(R.string.introduce_expresion);
                    }
                }
                else if(valorNumEt.isFocused()){
                    if(valorNumTxt.equals("")){
                        alerta = comprobarExpresion.getString(R.string.introduce_expresion);
                    }
                    else calcularValorNumericoBtn.performClick();
                }
                if(alerta != null) {showToastLarga(alerta);}
            }
        });

        EditText editExpArr = (EditText) findViewById(R.id.expresionPolinomiosValor);
        editExpArr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null) {
                    //Hide the keyboard
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
            }
        });

        Button lista = (Button)findViewById(R.id.listaPolinomiosBtn);
        lista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press shows every edited polynomial. The next press returns to the
                // current slot's result through the spinner listener, which clears listaPolActiva
                // if that slot is edited.
                if (!listaPolActiva) {
                    listaPolinomios();
                    listaPolActiva = true;
                }
                else {//de lista a ciclicidad
                    nombrePolinomioSpn.setAdapter(adaptador);
                    nombrePolinomioSpn.setSelection(indicePolinomio(nombrePolinomioActual));
                }
            }
        });

    } //onCreate

    /**
     * Turns the typed expression into MathJax: it is wrapped in $$, '*' becomes a middle dot, and
     * each exponent is braced. A letter exponent or a '^' with no digits after it shows
     * errorExpresion and throws. For example "x^2*A" becomes "$$x^{2}·A$$" and "x^(10)" becomes
     * "$$x^{10}$$".
     */
    private String convertirExpresionAMV(String cadena) throws Exception {
            cadena = "$$"+cadena;
            String operadorMV = "\u00b7";
            cadena = cadena.replaceAll("\\*",operadorMV);
            cadena = cadena+"$$";
            int indicePot = cadena.indexOf('^');
            while(indicePot != -1){
                String potenciaTxt;
                int pos = indicePot +1, numDigitos = 0;
                if(pos < cadena.length()) {
                    if (cadena.charAt(pos) == '(') {
                        int posCierre = cadena.indexOf(')', pos);
                        potenciaTxt = cadena.substring(pos + 1, posCierre);
                        // String.replace changes every identical "^(…)" occurrence at once. The
                        // search then resumes after pos and skips any '^' already followed by '{',
                        // so converted exponents are not processed twice.
                        cadena = cadena.replace("^" + "(" + potenciaTxt + ")",
                                "^{" + potenciaTxt + "}");
                        indicePot = cadena.indexOf('^', pos);
                        int posActual = indicePot, posProximaPot;
                        posProximaPot = posActual + 1;
                        while (posProximaPot < cadena.length() && indicePot != -1 &&
                                cadena.charAt(posProximaPot) == '{') {
                            indicePot = cadena.indexOf('^', posProximaPot);
                            posProximaPot = indicePot + 1;
                        }
                    } else if (Character.isLetter(cadena.charAt(pos))) {
                        // No se permite una variable como exponente
                        alerta = getResources().getString(R.string.errorExpresion);
                        showToastCorta(alerta);
                        throw new Exception();
                    } else {
                        // Counts the digits that directly follow '^'. Because the string ends in
                        // "$$", a trailing '^' reaches the '$' with zero digits and takes the
                        // error branch.
                        boolean potenciaHallada = false;
                        int posPot, posInicial = pos;
                        for (posPot = posInicial; posPot < cadena.length() && !potenciaHallada; posPot++) {
                            if (Character.isDigit(cadena.charAt(posPot)))
                                    numDigitos++;
                            else potenciaHallada = true;
                        }
                        if (numDigitos == 0) {
                            alerta = getResources().getString(R.string.errorExpresion);
                            showToastCorta(alerta);
                            throw new Exception();
                        } else {
                            potenciaTxt = cadena.substring(posInicial,
                                    posInicial + numDigitos);
                            cadena = cadena.substring(0, indicePot) + "^{" + potenciaTxt + "}"
                                    + cadena.substring(posInicial + numDigitos);
                            // Searching again from pos, and skipping each '^' already followed by
                            // '{', ends the loop once every exponent is braced and indexOf returns
                            // -1.
                            indicePot = cadena.indexOf('^',pos);
                            int posActual = indicePot, posProximaPot;
                            posProximaPot = posActual + 1;
                            while (posProximaPot < cadena.length() && indicePot != -1 &&
                                    cadena.charAt(posProximaPot) == '{') {
                                indicePot = cadena.indexOf('^', posProximaPot);
                                posProximaPot = indicePot + 1;
                            }
                        }
                    }
                }
                else {
                    alerta = getResources().getString(R.string.errorExpresion);
                    showToastCorta(alerta);
                    throw new Exception();
                }
            }//while(indicePot != -1)
            return cadena;
    }

} //class
