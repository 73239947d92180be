/*
 * Runs a screen where the user builds a matrix whose entries are polynomials in one symbolic
 * parameter, then shows its determinant (expanded and factorised), its rank or its inverse, either
 * symbolically or after putting a rational value typed on an on-screen keypad in place of the
 * symbol. The matrix goes to the editing activity and comes back through the static Comunicador
 * slot; onActivityResult stores it and sets editada, and the view, rank, determinant and inverse
 * buttons each check editada before using matrizP. All output goes to one MathView, and each
 * successful calculation is appended by guardarCalculo to a LaTeX file opened in a temporary
 * folder during onCreate. guardarFicheroTex moves that file to the matrices folder and opens a
 * fresh one, while the back button deletes it. The handlers share mutable state: alerta as a
 * pending-message slot, the cached strings inv and determ, and the success flags.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Esta clase permite la entrada de parámetros para una matriz, y realizar
 * tres operaciones:
 * 1) Calcular el determinante, y presentar el polinomio resultante tanto en su forma habitual, como factorizado.
 * 2) Calcular el rango de la matriz de parametros.
 * 3) Obtener su matriz inversa.
 */

public class Calculo_MatricialP extends AppCompatActivity {

    /**
     * Request code for the matrix editor started by the edit button. onActivityResult acts only
     * when the returned code matches it and the result is RESULT_OK.
     */
    private static final int EDITAR_MATRIZ_PARAMETROS = 3;

    /**
     * Dimensions sent to the editor as extras. They come from matrizP once a matrix exists,
     * otherwise from AlgebraLineal.dimensionMatricesIni for a square default.
     */
    int filas, columnas;
    /**
     * Stays null until the edit button creates a zero matrix or onActivityResult takes the edited
     * one from Comunicador. The handlers read it only while editada is true.
     */
    private MatricesP matrizP = null;
    /**
     * parametro is the symbol of the unknown, used in keypad labels and in the " (k = value)"
     * title suffixes. nombreMatriz labels the matrix in titles and LaTeX, giving text such as "|A|
     * = ...".
     */
    char parametro, nombreMatriz = 'A';

    /**
     * Set true when abreFicheroLatex returns a writer, and false once the temporary file has been
     * deleted or renamed.
     */
    boolean comienzoFichero;
    /**
     * False until the editor returns a matrix. While it is false, the view, rank, determinant and
     * inverse buttons only report noExisteMatriz.
     */
    boolean editada;

    /**
     * Headings that guardarCalculo writes as \section and \subsection for every recorded
     * calculation.
     */
    String tituloDatos, tituloResultados;

    /**
     * String paths under external storage, built in onCreate. The temporary folder is emptied at
     * each start of this screen.
     */
    String rutaCarpetaApl, rutaCarpetaTmp;

    /**
     * Destination in the matrices folder to which guardarFicheroTex renames the temporary file.
     */
    File rutaFileDef;
    /**
     * LaTeX file currently being written in the temporary folder. It has the same name as
     * rutaFileDef.
     */
    File fileTmp;

    /**
     * Byte stream under the writer. Closing outputStreamWriter also closes this stream.
     */
    OutputStream os;

    /**
     * Pending message. Handlers fill it on error and test it against null to decide whether to go
     * on. showAlert and both toast helpers reset it to null.
     */
    String alerta = null;

    /**
     * MathJax text built in onCreate from help strings, shown once in the viewer after the first
     * layout.
     */
    String ayuda = "";

    /**
     * Reference to the activity for use inside anonymous listeners, where this refers to the
     * listener instead.
     */
    final Context context = this;

    /**
     * Edit-matrix button. A short tap on the viewer triggers it through performClick.
     */
    Button button = null;
    MathView visorMatrizMVP = null;
    /**
     * Button width and height in pixels, computed once by the keypad layout listener.
     */
    int anchuraBoton = 0;
    int alturaBoton = 0;
    /**
     * Button text size in pixels, read from a dimension resource.
     */
    float alturaTextoBotones = 0;
    /**
     * True while the viewer shows matrizP.pasosGaussMV instead of a result. A long tap toggles it,
     * and every handler that draws a result sets it back to false.
     */
    boolean metodoGaussEnVisor = false;

    /**
     * Cached MathJax: inv is the symbolic inverse, invConcreta the inverse for a given value, and
     * determ the determinant display. onActivityResult clears inv and determ, so a new matrix
     * forces them to be recomputed.
     */
    String inv = "", invConcreta = "", determ = "";

    /**
     * Success flags that guardarCalculo reads to know whether there is a result to record.
     * inversaCalculadaConExito also marks inv as reusable on the next press.
     */
    boolean determinanteCalculadoConExito = false;
    boolean rangoCalculadoConExito = false;
    boolean inversaCalculadaConExito = false;
    boolean inversaConcretaCalculadaConExito = false;

    //Para visualizar la matriz P
    int anchuraPantallaReal;
    /**
     * True until the help text has been shown once by the scroll view's layout listener.
     */
    boolean inicioEndomorismos;

    /**
     * ficheroMatrP is the full path of the saved file and appears in the save messages.
     */
    String carpetaApl_Nombre, carpetaMatP_Nombre, ficheroMatrP, ficheroMatrP_Nombre, rutaFicheroMatP; // carpeta de la APP; SubCarpeta de matrices de parámetros; fichero latex

    File carpetaApl;  //Carpeta de la APP
    File carpetaMatrP; //SubCarpeta matrices parametros
    File carpetaTemp; //SubCarpeta temporal
    // definición de variables para calcular tamaño botones
    DisplayMetrics dm;
    /**
     * Name of the subfolder of the app folder that holds the LaTeX file until it is saved.
     */
    String carpetaTmp_Nombre = "tmp"; // carpeta temporal de la app
    /**
     * Operation codes passed to guardarCalculo to choose what gets written.
     */
    private final int CALCULO_DETERMINANTE = 1, CALCULO_RANGO = 2, CALCULO_INVERSA = 3;
    /**
     * Counter increased after every section written to the file.
     */
    int numEjercicio = 1;
    /**
     * Writer for the open LaTeX file, or null when the file could not be opened. guardarCalculo
     * and the save and discard methods do nothing while it is null.
     */
    OutputStreamWriter outputStreamWriter;


    /***********************************************************************************
     * Métodos privados para utilizar parámetros simbólicos y permitir mostrarlos
     ***********************************************************************************/

    //Para cambiar cada vez que se cambie el "parametro"
    private void cambiarParametro() {
        //Cambiar el HINT del valor de k
        TextView valorDeK = findViewById(R.id.valorDeKEdtTxt);
        // The hint is the resource text followed by the current symbol. Both labels therefore have
        // to be refreshed whenever parametro changes, as onActivityResult does.
        valorDeK.setHint(context.getResources().getString(R.string.valorDeKHint) + " " + Character.toString(parametro));

        //Cambiar el texto de la casilla del valor de k
        CheckBox valorDeKCb = findViewById(R.id.valorDeKChkBx);
        valorDeKCb.setText(context.getResources().getString(R.string.valorDeKTxt) + " " + Character.toString(parametro));
    }

    //Para abrir un fichero donde guardar el latex
    private OutputStreamWriter abreFicheroLatex() {
        OutputStreamWriter avisaceso;
        // When AlgebraLineal.desactivarErrorIni is set, no file is opened and null is returned, so
        // every method that depends on the writer skips its file work.
        if (!AlgebraLineal.desactivarErrorIni) {
            // The name embeds the current date and time from fecha_A_M_D_H_m_s, so each file
            // opened gets a distinct name down to the second.
            ficheroMatrP_Nombre = "Mat_Param_" + fecha_A_M_D_H_m_s() + ".tex";
            ficheroMatrP = rutaFicheroMatP + File.separator + ficheroMatrP_Nombre ;
            // variables para latex
            String aplicacion = getResources().getString(R.string.matricesP).toUpperCase();
            String author = AlgebraLineal.autor_aplicacion;
            avisaceso = null;
            try {
                // Folders are created one level at a time with mkdir: first the app folder, then
                // the matrices and temporary subfolders inside it. A failed mkdir only records the
                // not-saved message in alerta; the method goes on, and stream creation below
                // throws if the folder is really missing.
                carpetaApl = new File(Environment.getExternalStorageDirectory(), carpetaApl_Nombre);
                String avisarNoGuardado = getResources().getString(R.string.avisoFicheroNoGuardado);
                // Si no existe el directorio se crea
                if (!carpetaApl.exists()) {
                    if (!carpetaApl.mkdir()) {
                        alerta = avisarNoGuardado;
                    }
                }
                carpetaMatrP = new File(carpetaApl, carpetaMatP_Nombre);
                // Si no existe el directorio se crea
                if (!carpetaMatrP.exists()) {
                    if (!carpetaMatrP.mkdir()) {
                        alerta = avisarNoGuardado;
                    }
                }
                carpetaTemp = new File(carpetaApl, carpetaTmp_Nombre);
                // Si no existe el directorio se crea
                if (!carpetaTemp.exists()) {
                    if (!carpetaTemp.mkdir()) {
                        alerta = avisarNoGuardado;
                    }
                }

                // Both File objects use the same name. Writing happens in the temporary folder,
                // and saving renames the file into the matrices folder.
                fileTmp = new File(carpetaTemp, ficheroMatrP_Nombre);
                rutaFileDef = new File(carpetaMatrP, ficheroMatrP_Nombre);
                // Creates the file, or truncates an existing file with the same name.
                os = new FileOutputStream(fileTmp); //para crear el fichero inicial
                avisaceso = new OutputStreamWriter(os);
                // Only the preamble is written here. Each calculation adds a section later, and
                // \end{document} is written only when the file is saved or discarded.
                avisaceso.write("\\title{" + aplicacion + "}\n");
                avisaceso.write("\\author{" + author + "}\n");
                avisaceso.write("\\date{\\today}\n");
                avisaceso.write("\\documentclass[10pt]{article}\n");
                avisaceso.write("\\usepackage{amsmath}\n");
                avisaceso.write("\\usepackage{amssymb}\n");
                avisaceso.write("\\usepackage{mathpazo}\n");
                avisaceso.write("\\usepackage[mathpazo]{flexisym}\n");
                avisaceso.write("\\usepackage{breqn}\n");
                avisaceso.write("\\usepackage{fancyhdr}\n");
                avisaceso.write("\\pagestyle{fancy}\n");
                avisaceso.write("\\usepackage{hyperref}\n");
                avisaceso.write("\\setlength{\\textwidth}{183mm}\n" +
                        "\\setlength{\\textheight}{260mm}\n" +
                        "\\setlength{\\oddsidemargin}{-10mm}\n" +
                        "\\setlength{\\topmargin}{-20mm}\n");
                avisaceso.write("\\begin{document}\n");
                avisaceso.write("\\maketitle\n");
                avisaceso.write("\\fancyhf{}\n");
                avisaceso.write("\\lhead{\\url{" + AlgebraLineal.web + "}}\n");
            } catch (Exception e) {
                // Any failure while creating folders or writing the preamble ends here with a null
                // writer.
                Log.e("Error", "e: " + e);
                if (alerta == null) {
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                }
                alerta += "Cause: Writing Permission required";
                // The toast appears only while the shared AlgebraLineal flag is unset, so a later
                // failure, even on a reopened screen, does not repeat the warning.
                if (!AlgebraLineal.error_escritura_avisado) {
                    AlgebraLineal.error_escritura_avisado = true;
                    showToastLarga(alerta);
                }
                // alerta is cleared even when no toast was shown, so a later handler does not take
                // this as a calculation error.
                alerta = null;
                return null;
            }
            return avisaceso;
        } else {
            return null;
        }
    }


    /******************************************************
     * Métodos públicos para la comunicación de activities
     ******************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Looked up first so that a failure while drawing the new matrix can fall back on the view
        // button's handler.
        Button verMatriz = findViewById(R.id.verMatrizPBtn);
        if (resultCode == RESULT_OK) {
            // Only the editor started with EDITAR_MATRIZ_PARAMETROS is handled. A cancelled editor
            // leaves the previous matrix and the caches untouched.
            if (requestCode == EDITAR_MATRIZ_PARAMETROS) {
                MathView matriz = (MathView) findViewById(R.id.visorMatrizMathViewP);
                Context visor = matriz.getContext();

                String salida = "";
                // A new matrix invalidates the cached symbolic inverse and determinant, so the
                // next press of either button recomputes them.
                inv = "";
                inversaCalculadaConExito = false;
                determ = "";
                //Cambiar el TextView para que muestre la matriz A
                TextView tituloMatrizTxt = findViewById(R.id.tituloMatrizPTxt);
                tituloMatrizTxt.setText(getResources().getString(R.string.matrizPTxt));  //Para que muestre M
                char nombre = nombreMatriz;
                String nombreF = Character.toString(nombre);
                tituloMatrizTxt.append(" " + nombreF + ":");

                //El parámetro estará en el data
                parametro = data.getCharExtra("parametro", 'k');
                // Marks that a matrix exists, which enables every calculation button.
                editada = true; //La matriz P ha sido editada
                cambiarParametro();  //Cambiar el texto del valor de k

                // The edited matrix comes back through the static Comunicador slot, not through
                // the Intent.
                matrizP = Comunicador.getMatrizP();
                if (editada) {
                    matriz.setText("");
                    try {
                        // The matrix is drawn first, and then eliminaFilasLDYTriangula(false) is
                        // run on it. An exception from either one sets salida to null and shows
                        // matrizP.error in a dialog.
                        salida = Mathview.setMatrizPMV(matrizP, false, true, visor);
                        matrizP.eliminaFilasLDYTriangula(false);
                    } catch (Exception e) {
                        alerta = matrizP.error;
                        showAlert(alerta, visor);
                        salida = null;
                    }
                    // Both a clear alerta and a non-null output are needed. Otherwise the view
                    // button's listener redraws the viewer and alerta is reset.
                    if (alerta == null && salida != null) {
                        Mathview.setTextInScrollViewNuevo(matriz, salida);
                        metodoGaussEnVisor = false;
                    } else {
                        verMatriz.performClick();
                        alerta = null;
                    }
                } else {
                    alerta = visor.getResources().getString(R.string.noExisteMatriz);
                    showToastCorta(alerta);
                }
            }
        }

        // Reached for every request code and result code, including cancelled results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /************************************************************************************
     * Método para borrar el fichero temporal cuando no se quiere guardar con el nombre *
     * fijado por el sistema                                                            *
     ***********************************************************************************/
    public void borrarFicheroTxtTemp() {
        // Discards the file. The document is closed first, then the temporary file is deleted, and
        // comienzoFichero turns false only if the deletion succeeds. Exceptions are only logged.
        try {
            if (outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                if (fileTmp.delete()) {
                    comienzoFichero = false;
                }

            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
        }
    }

    /**********************************************************
     * Método para pasar un fichero temporal a un fichero con *
     * nombre guardado                                        *
     ********************************************************** */
    public void guardarFicheroTex(View v) {
        // Saves by finishing the document and renaming the temporary file into the matrices
        // folder. renameTo reports failure by returning false rather than by throwing, and that
        // return value selects the message.
        try {
            if (outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();

                if (fileTmp.renameTo(rutaFileDef)) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado);
                    alerta += ficheroMatrP;
                } else {  // No se ha podido guardar el fichero
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                    alerta += ficheroMatrP;
                }
                // The message ends with the full path, in both the saved and the not-saved case.
                showToastLarga(alerta);
                // A new temporary file with a fresh timestamp is opened at once, so calculations
                // made after saving go into a new document.
                outputStreamWriter = abreFicheroLatex(); //Reconstruir el fichero latex
                if (outputStreamWriter != null) {
                    comienzoFichero = true;
                }
            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
            alerta += "Cause: " + ex.getMessage();
            showToastLarga(alerta);
        }
    }

    /************************************************************************
     *****************************MÉTODOS PÚBLICOS***************************
     ************************************************************************/

    /************************************************************************
     * Método para llamar a la activity que muestra la ayuda del programa   *
     ************************************************************************/

    public void mostrarAyuda(View v) {
        // Opens the help activity with this screen's class name as origenLlamada; this activity
        // stays underneath.
        Intent activityAyuda = new Intent(this, AyudaPrograma.class);
        activityAyuda.putExtra("origenLlamada", "Calculo_MatricialP");
        startActivity(activityAyuda);
    }


    //El método para los botones de la calculadora del valor del parámetro

    public void presionaBotonCalculadora(View v) {
        // Handles the keypad buttons that edit the value field. The pressed button's own label
        // selects the action: SP, CL, DL, or else the label is inserted as text.
        EditText cajaTexto = (EditText) findViewById(R.id.valorDeKEdtTxt);
        String texto;

        //Recuperar la posición del cursor:
        int inicio = cajaTexto.getSelectionStart();
        // Selection start and end may come in either order, so the cases below use Math.min and
        // Math.max on them.
        int fin = cajaTexto.getSelectionEnd();
        inicio = Math.max(inicio, 0);  //Así se evita un posible -1
        fin = Math.max(fin, 0);

        // Capturar el valor del botón presionado
        texto = ((Button) v).getText().toString();
        switch (texto) {
            case "SP":
                // SP removes the selected text. Then, while the cursor is still before the end, it
                // also removes the character at position inicio, like a forward delete. Example:
                // "1234" with the cursor at 2 becomes "124".
                cajaTexto.getText().replace(Math.min(inicio, fin), Math.max(inicio, fin), "", 0, "".length());
                if ((cajaTexto.getSelectionStart()) < (cajaTexto.getText().length())) {
                    String cadena_original = cajaTexto.getText().toString();
                    String Pre = cadena_original.substring(0, inicio);
                    String Post = cadena_original.substring(inicio + 1);
                    String cadena_final = Pre.concat(Post);
                    cajaTexto.setText(cadena_final);
                    cajaTexto.setSelection(inicio + 0);
                } else {
                    cajaTexto.setSelection(inicio + 0);
                }
                break;
            // CL empties the field whatever the selection.
            case "CL":
                cajaTexto.setText("");
                break;
            case "DL":
                // The selection is removed first. Without a selection, the character before the
                // cursor is removed as a backspace. At position 0 nothing more is removed.
                cajaTexto.getText().replace(Math.min(inicio, fin), Math.max(inicio, fin), "", 0, "".length());
                if (inicio == fin && inicio > 0) {
                    String cadena_original = cajaTexto.getText().toString();
                    String Pre = cadena_original.substring(0, inicio - 1);
                    String Post = cadena_original.substring(inicio);
                    String cadena_final = Pre.concat(Post);
                    cajaTexto.setText(cadena_final);
                    cajaTexto.setSelection(inicio - 1);
                } else {
                    cajaTexto.setSelection(Math.min(inicio, fin));
                }
                break;
            default:
                // Any other label replaces the selection, and the cursor moves to just after the
                // inserted text. Example: "12" with the cursor at 1 and label "5" gives "152" with
                // the cursor at 2.
                cajaTexto.getText().replace(Math.min(inicio, fin), Math.max(inicio, fin), texto, 0, texto.length());
                cajaTexto.setSelection(Math.min(inicio, fin) + texto.length());
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Going back discards the unsaved LaTeX file before closing, so only files saved through
        // guardarFicheroTex stay in the matrices folder.
        borrarFicheroTxtTemp();
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            if (outputStreamWriter != null) {
                // Closing a writer that borrarFicheroTxtTemp already closed has no effect, so this
                // covers both the back path and destruction by the system.
                outputStreamWriter.close();
            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
        }
        super.onDestroy();
    }

    /*************************************************************************
     * Método auxiliar para convertir dp en píxeles                          *
     ************************************************************************/
    private int dpToPixels(int dp) {
        // The density factor is computed in floating point. At densityDpi 480 the factor is 3,
        // so 3 dp becomes 9 px. At 240 the factor is 1.5, so 3 dp becomes 4 px.
        return (int) (dp * (dm.densityDpi / 160f));
    }


    //Fecha para el nombre del fichero latex
    private String fecha_A_M_D_H_m_s() {
        // Builds the timestamp for the LaTeX file name, formatted with the device's default
        // locale.
        Date fecha = new Date();
        SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return formatoDelTexto.format(fecha);
    }

    //Para mostrar el texto completo en un AlertDialog
    protected void showAlert(String mensaje, Context c) {
        // Modal dialog for errors that need the full text. alerta is cleared before the dialog is
        // shown, so the next handler starts with no pending message.
        AlertDialog.Builder ventanaDialogo = new AlertDialog.Builder(c);
        ventanaDialogo.setMessage(mensaje);
        ventanaDialogo.setPositiveButton(android.R.string.ok, null);
        alerta = null;
        ventanaDialogo.show();
    }

    //Mostrar mensajes con corta duración
    protected void showToastCorta(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
        // Clears alerta in the same way as showAlert.
        alerta = null;
        toast.show();
    }

    //Mostrar mensajes con larga duración
    protected void showToastLarga(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
        // Clears alerta in the same way as showAlert.
        alerta = null;
        toast.show();
    } // showToastLarga

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Startup order: layout first, then titles and help text, then folders and the LaTeX file,
        // then the listeners that size the keypad and wire the buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculo_matricial_p);
        // No matrix exists yet; the first edit creates a zero matrix.
        editada = false; // La matriz P no ha sido editada todavía

        //Para poner el título M:
        parametro = Polinomios.nombreVar;
        // The title is the resource text followed by " A:".
        TextView tituloMatrizTxt = findViewById(R.id.tituloMatrizPTxt);
        tituloMatrizTxt.setText(getResources().getString(R.string.matrizPTxt));  //Para que muestre M
        char nombre = nombreMatriz;
        String nombreF = Character.toString(nombre);
        tituloMatrizTxt.append(" " + nombreF + ":");


        //Mostrar en ventana auxiliar:
        inicioEndomorismos = true;

        // Each help string is wrapped in $$\text{...}$$ so the MathView shows it as a line of text
        // in display mode.
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.tituloAyudaCalculoMatricialP);
        ayuda += "}$$";

        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaToqueRapidoCalculoMatricialP);
        ayuda += "}$$";

        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaToqueRapidoCalculoMatricialP);
        ayuda += "}$$";

        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaToqueIntermCalculoMatricialP);
        ayuda += "}$$";

        // Sets the value-field hint and the checkbox text for the default symbol taken from
        // Polinomios.nombreVar.
        cambiarParametro();  //Cambiar el texto del valor de k
        // Both views are captured by the anonymous listeners below to read the value to substitute
        // and whether substitution is enabled.
        EditText valorDeK = findViewById(R.id.valorDeKEdtTxt);
        CheckBox valorDeKCb = findViewById(R.id.valorDeKChkBx);

        visorMatrizMVP = (MathView) findViewById(R.id.visorMatrizMathViewP);
        // The viewer is scaled before any content is placed in it.
        Mathview.escalaVisorMathView(visorMatrizMVP, this);
        dm = new DisplayMetrics();
        // Metrics are read once. dm is needed by dpToPixels, and widthPixels is needed by the
        // keypad layout.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // necesario para calcular el tamaño de los botones
        anchuraPantallaReal = dm.widthPixels;

        // Inicializar carpetas de la app, temporal y de matricesP
        carpetaApl_Nombre = getResources().getString(R.string.carpetaApp);
        carpetaMatP_Nombre = getResources().getString(R.string.carpetaMatrices_P);
        // Paths are built under Environment.getExternalStorageDirectory with the app folder name
        // from resources.
        rutaCarpetaApl = Environment.getExternalStorageDirectory() + File.separator + carpetaApl_Nombre;
        rutaFicheroMatP = rutaCarpetaApl + File.separator + carpetaMatP_Nombre;
        rutaCarpetaTmp = rutaCarpetaApl + File.separator + carpetaTmp_Nombre;
        // Inicializar variables
        tituloDatos = getResources().getString(R.string.tituloDatosMatricesQ);
        tituloResultados = getResources().getString(R.string.tituloResultadosMatricesQ);
        // Borrar los ficheros temporales y su carpeta
        File tmp = new File(rutaCarpetaTmp);
        // Leftover temporary files from earlier sessions are removed. listFiles returns null when
        // the folder does not exist, and then the loop is skipped.
        File[] tmpArchivos = tmp.listFiles();    // Se obtienen los archivos de esa carpeta
        if (tmpArchivos != null) {
            for (int i = 0; i < tmpArchivos.length; i++) {
                tmpArchivos[i].delete();
            }
        }
        // Files are deleted before the folder because File.delete removes only an empty folder.
        // abreFicheroLatex creates it again just below.
        tmp.delete();

        // Para abrir el fichero latex. Si es necesario se crean las carpetas.
        outputStreamWriter = abreFicheroLatex();
        // comienzoFichero stays false when no writer could be opened.
        if (outputStreamWriter != null) {
            comienzoFichero = true;
        }

        // Crear la anchura de la botonera
        final GridLayout botones = (GridLayout) findViewById(R.id.botonesCalculadoraMatrizPGL);
        // Button sizes depend on the laid-out view, so they are computed in a global layout
        // listener.
        ViewTreeObserver vtoCalculadora = botones.getViewTreeObserver();
        vtoCalculadora.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int anchuraBotones = anchuraPantallaReal;
                        int margenI_D = dpToPixels(3); // EL MARGEN TOTAL ES EL DOBLE: IZQUIERDA + DERECHA
                        int margenTotal = 0;
                        int espacioBotones = dpToPixels(3); // ESPACIO ENTRE BOTONES
                        margenTotal += (espacioBotones * 8);
                        anchuraBotones -= margenTotal;
                        anchuraBotones -= 2 * margenI_D;

                        anchuraBotones -= 50;

                        // Eight buttons per row share what is left. Example: widthPixels 1080 at
                        // densityDpi 480 makes each 3 dp value 9 px, so 1080 - 72 - 18 - 50 = 940,
                        // and each button is 940 / 8 = 117 px wide with integer division.
                        anchuraBoton = anchuraBotones / 8;

                        // getDimension returns pixels, already scaled for the display.
                        alturaBoton = (int) (getResources().getDimension(R.dimen.altura_calculadoraBtn));

                        alturaTextoBotones = getResources().getDimension(R.dimen.altura_texto_calculadoraBtn);

                        //Establecer la anchura y altura de cada botón en una rejilla de 8 columnas
                        for (int i = 0; i < botones.getChildCount(); i++) {
                            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                            layoutParams.width = anchuraBoton;
                            layoutParams.height = alturaBoton;

                            // Children are placed row by row in child order. For example, child 10
                            // goes to row 1, column 2.
                            int fila = i / 8;
                            int columna = i % 8;
                            layoutParams.rowSpec = GridLayout.spec(fila);
                            layoutParams.columnSpec = GridLayout.spec(columna);
                            Button btn = ((Button) botones.getChildAt(i));
                            btn.setLayoutParams(layoutParams);
                            btn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            // The size is given in pixels because alturaTextoBotones already holds
                            // pixels.
                            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, alturaTextoBotones);
                        }
                        // Removing the listener makes the sizing run only once; otherwise every
                        // later layout pass would reset every button's parameters.
                        botones.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

    /*
     * Botón editar matriz
     */
        button = (Button) findViewById(R.id.editarMatrizPBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing matrix keeps its dimensions. Otherwise a square zero matrix of the
                // default size is built, so the editor always gets a complete matrix.
                if (editada) {
                    filas = matrizP.filas;
                    columnas = matrizP.columnas;
                } else {
                    filas = AlgebraLineal.dimensionMatricesIni;
                    columnas = AlgebraLineal.dimensionMatricesIni;
                    // Crearla por si no se introduce
                    matrizP = new MatricesP(filas, columnas, parametro);

                    for (int i = 0; i < filas; i++)
                        for (int j = 0; j < columnas; j++)
                            try {
                                // Each entry is parsed from "0". A parse failure shows a toast for
                                // that entry, and the editor still opens.
                                matrizP.mP[i][j].leePolinomio("0", v.getContext());
                            } catch (Exception e) {
                                alerta = getResources().getString(R.string.polinomioIncorrecto);
                                showToastCorta(alerta);
                            }

                }

                Intent activityM = new Intent(context, Introducir_MatrizP.class);
                activityM.putExtra("filas", filas);
                activityM.putExtra("columnas", columnas);
                activityM.putExtra("origenLlamada", "Calculo_MatricialP");
                activityM.putExtra("TituloMatricesParametros", "AMPLIADA DEL SISTEMA");
                // Tells the editor whether it receives an existing matrix and which symbol to use.
                activityM.putExtra("editada", editada);
                activityM.putExtra("parametro", parametro);
                // Pasar la matriz P a la otra activity a través de "Comunicador"
                Comunicador.setMatrizP(matrizP);

                // Ejecutarla en modo "resultado"; la matriz se recoge en onActivityResult
                startActivityForResult(activityM, EDITAR_MATRIZ_PARAMETROS);
            }
        });

    /*
     * Botón ver matriz
     */
        final Button verMatriz = findViewById(R.id.verMatrizPBtn);

        // Draws the current matrix, either symbolically or with the value substituted. Other
        // handlers also call it through performClick to restore the viewer after an error.
        verMatriz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MathView matriz = (MathView) findViewById(R.id.visorMatrizMathViewP);

                tituloMatrizTxt.setText(context.getString(R.string.matrizPTxt));  //Para que muestre M
                tituloMatrizTxt.append(" " + nombreMatriz + ":");
                if (editada) {
                    String salida;
                    tituloMatrizTxt.setText(context.getString(R.string.matrizPTxt));
                    tituloMatrizTxt.append(" " + nombreMatriz + ":");
                    // Without the checkbox the symbolic matrix is drawn. With it, the value field
                    // is parsed and the resulting numeric matrix is drawn instead.
                    if (!valorDeKCb.isChecked()) {

                        try {
                            salida = Mathview.setMatrizPMV(matrizP, false, true, context);
                            Mathview.setTextInScrollViewNuevo(matriz, salida);
                            metodoGaussEnVisor = false;
                        } catch (Exception e) {
                            // On a drawing error the viewer is emptied and matrizP.error is shown
                            // as a toast.
                            alerta = matrizP.error;
                            showToastCorta(alerta);
                            salida = "";
                            Mathview.setTextInScrollViewNuevo(matriz, salida);
                        }
                    } else {
                        String valor_de_k = valorDeK.getText().toString();
                        // Spaces around the typed value are ignored. An empty value uses the hint
                        // text as the message and leaves the viewer unchanged.
                        valor_de_k = valor_de_k.trim();
                        //Validar el valor de k
                        if (valor_de_k.equals("")) {
                            alerta = context.getResources().getString(R.string.valorDeKHint);
                            alerta += " ";
                            alerta += Character.toString(parametro);
                            showToastCorta(alerta);
                            return;
                        }

                        // Leer el valor de k como instancia de Racionales
                        Racionales k = null;
                        try {
                            k = Dato.leeRacional(valor_de_k);
                        } catch (Exception e) {
                            // Any parse failure reports the divisionPorCero message in a dialog.
                            alerta = getResources().getString(R.string.divisionPorCero);
                        }
                        // Substitution goes ahead only when alerta is null, which is also the
                        // state the toast and dialog helpers leave behind.
                        if (alerta == null) {
                            String k_Racionl = k.toString();
                            k_Racionl = " (" + parametro + " = " + k_Racionl + ")";
                            tituloMatrizTxt.append(k_Racionl);

                            // sustituyeParametro returns a numeric MatricesQ, drawn with
                            // setMatrizMV rather than the polynomial renderer.
                            MatricesQ QAux = matrizP.sustituyeParametro(k);

                            salida = Mathview.setMatrizMV(QAux, true);
                            Mathview.setTextInScrollViewNuevo(matriz, salida);
                            metodoGaussEnVisor = false;
                        } else {
                            showAlert(alerta, context);
                        }
                    }
                } else {
                    // With no matrix the viewer is emptied as well as the message shown.
                    alerta = context.getResources().getString(R.string.noExisteMatriz);
                    showToastCorta(alerta);
                    String salidaVacia = "";
                    Mathview.setTextInScrollViewNuevo(matriz, salidaVacia);
                }
            }
        });



    /*
     * Botón rango matriz    */
        Button rango = findViewById(R.id.rangoPBtn);
        // Computes and shows the rank of the symbolic matrix, then records it in the LaTeX file.
        rango.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String rgA = "";
                if (editada) {
                    tituloMatrizTxt.setText(context.getString(R.string.matrizPTxt));
                    tituloMatrizTxt.append(" " + nombreMatriz + ":");
                    // While a result is shown, the title is left without the trailing colon.
                    tituloMatrizTxt.setText(context.getResources().getString(R.string.matrizPTxt));
                    tituloMatrizTxt.append(" " + nombreMatriz);
                    // The viewer is emptied and hidden before the new content is placed in it.
                    visorMatrizMVP.setText("");
                    visorMatrizMVP.setVisibility(View.INVISIBLE);
                    //Calcular y tratar el resultado
                    try {
                        rangoCalculadoConExito = false;
                        // The flag is set only after rangoPMV and the display both succeed, so
                        // guardarCalculo records only complete results.
                        rgA = Mathview.rangoPMV(matrizP, parametro, context);
                        Mathview.setTextInScrollViewNuevo(visorMatrizMVP, rgA);
                        metodoGaussEnVisor = false;
                        rangoCalculadoConExito = true;
                        guardarCalculo(CALCULO_RANGO);
                    } catch (Exception e) {
                        // On failure the matrix is drawn again and the exception message is shown
                        // as a toast.
                        verMatriz.performClick();
                        alerta = e.getMessage();
                        showToastCorta(alerta);
                    }
                } else {
                    alerta = context.getResources().getString(R.string.noExisteMatriz);
                    showToastCorta(alerta);
                    rangoCalculadoConExito = false;
                }
            }
        });

    /*
     * Botón determinante                  */
        Button determinante = findViewById(R.id.determinantePBtn);

        // Computes the determinant symbolically, or at the typed value when the checkbox is
        // ticked. Messages from every branch are collected in alerta and shown once at the end.
        determinante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MathView matriz = (MathView) findViewById(R.id.visorMatrizMathViewP);
                if (editada) {
                    // Only square matrices have a determinant. Otherwise matrizNoCuadrada is
                    // appended to any pending message.
                    if (matrizP.filas == matrizP.columnas) {
                        tituloMatrizTxt.setText(context.getString(R.string.matrizPTxt));  //Para que muestre M
                        tituloMatrizTxt.append(" " + nombreMatriz + ":");
                        Polinomios polDet;
                        if (!valorDeKCb.isChecked()) {
                            determinanteCalculadoConExito = false;
                            // determinanteP runs on every press, but the displayed text in determ
                            // is built only when it is empty.
                            polDet = matrizP.determinanteP();
                            if (determ.equals("")) {
                                determ = "$$";
                                determ += "|";
                                determ += nombreMatriz + "| = ";
                                // Formatting, factorising and the factorised formatting each
                                // append polDet.errorOperacion to alerta if they throw, and the
                                // collected text is shown as a toast at the end.
                                try {
                                    determ += Mathview.setPolinomioSimpleMV(polDet, false);
                                } catch (Exception e) {
                                    if (alerta != null) {
                                        alerta += polDet.errorOperacion;
                                    } else {
                                        alerta = polDet.errorOperacion;
                                    }
                                }

                                try {
                                    polDet.factoriza();
                                } catch (Exception e) {
                                    if (alerta != null) {
                                        alerta += polDet.errorOperacion;
                                    } else {
                                        alerta = polDet.errorOperacion;
                                    }
                                }
                                // The factorised form is appended only for degree above zero. A
                                // constant determinant shows just its value.
                                if (polDet.grado() > 0 && !matrizP.hayError) {
                                    // The Java literal "\\\\" becomes the LaTeX line break "\\",
                                    // which puts the factorised form on its own line.
                                    determ += " = \\\\";

                                    try {
                                        determ += Mathview.setPolinomioFactorizadoMV(polDet, false);
                                    } catch (Exception e) {
                                        if (alerta != null) {
                                            alerta += polDet.errorOperacion;
                                        } else {
                                            alerta = polDet.errorOperacion;
                                        }
                                    }
                                }
                                determ += "$$";
                            }
                            matriz.setVisibility(View.INVISIBLE);

                            // Success is judged by polDet.error, not by alerta. On error the
                            // cached text is dropped and the matrix is redrawn.
                            if (!polDet.error) {
                                tituloMatrizTxt.setText(context.getResources().getString(R.string.matrizPTxt));
                                tituloMatrizTxt.append(" " + nombreMatriz);
                                Mathview.setTextInScrollViewNuevo(matriz, determ);
                                metodoGaussEnVisor = false;
                                determinanteCalculadoConExito = true;
                                guardarCalculo(CALCULO_DETERMINANTE);
                            } else {
                                determ = "";
                                verMatriz.performClick();
                            }
                        }
                        else{
                            // The flag is cleared first, so an invalid value leaves nothing to
                            // record.
                            determinanteCalculadoConExito = false;
                            String valor_de_k = valorDeK.getText().toString();
                            //Validar el valor de k
                            if (valor_de_k.equals("")) {
                                alerta = context.getResources().getString(R.string.valorDeKHint);
                                alerta += " ";
                                alerta += Character.toString(parametro);
                            } else {
                                // Leer el valor de k como instancia de Racionales
                                Racionales k = null;
                                try {
                                    k = Dato.leeRacional(valor_de_k);
                                } catch (Exception e) {
                                    // A parse failure shows the exception message followed by the
                                    // errorRacional text.
                                    alerta = e.getMessage();
                                    alerta += getResources().getString(R.string.errorRacional);
                                }
                                if (alerta == null){
                                    determinanteCalculadoConExito = true;
                                    // k.simplifica() runs before printing, so the title shows the
                                    // value after simplifica.
                                    k.simplifica();
                                    String k_Racional = k.toString();
                                    k_Racional = " (" + parametro + " = " + k_Racional + ")";
                                    tituloMatrizTxt.append(k_Racional);
                                    // The symbolic determinant is evaluated at k with
                                    // valorNumerico; the determinant of the substituted matrix is
                                    // not computed.
                                    polDet = matrizP.determinanteP();
                                    Racionales det_k = polDet.valorNumerico(k);
                                    // The value is placed inside \text{...} and shown in the
                                    // viewer.
                                    String determK = "$$\\text{|" + nombreMatriz + "| = " + det_k.toString();
                                    Mathview.setTextInScrollViewNuevo(matriz, determK + "}$$");
                                    metodoGaussEnVisor = false;
                                    guardarCalculo(CALCULO_DETERMINANTE);
                                }
                            }
                        }

                    } else {
                        if (alerta != null) {
                            alerta += context.getResources().getString(R.string.matrizNoCuadrada);
                        } else {
                            alerta = context.getResources().getString(R.string.matrizNoCuadrada);
                        }
                    }
                } else {
                    alerta = v.getContext().getResources().getString(R.string.noExisteMatriz);
                }
                // Single exit for messages. showToastCorta clears alerta afterwards.
                if (alerta != null) {
                    showToastCorta(alerta);
                }
            }
        });
    /*
     * Botón Inversa algebraica
     */

        Button inversa = findViewById(R.id.inversaPBtn);

        // Computes the inverse symbolically or at the typed value. Either way it first requires a
        // square matrix whose symbolic determinant is not the null polynomial.
        inversa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MathView matriz = (MathView) findViewById(R.id.visorMatrizMathViewP);
                Context visor = matriz.getContext();

                String salida;
                MatricesP aux = null;
                // alerta is cleared at the start, so a leftover message cannot block this
                // calculation.
                alerta = null;
                inversaConcretaCalculadaConExito = false;

                if (editada) {
                    if (matrizP.filas == matrizP.columnas) {
                        // The test uses the symbolic determinant. A null polynomial makes the
                        // matrix singular for every value, so even the substituted path stops with
                        // matrizSingular.
                        Polinomios determinanteP = matrizP.determinanteP();
                        if (!determinanteP.esPolinomioNulo()) {
                            //La matriz es invertible se calcula su inversa.
                            if (!valorDeKCb.isChecked()) {
                                tituloMatrizTxt.setText(visor.getString(R.string.matrizPTxt));
                                tituloMatrizTxt.append(" " + nombreMatriz + ":");
                                // A symbolic inverse already computed for this matrix is shown
                                // again from inv without recomputing it and without writing a
                                // second section to the file.
                                if (!inversaCalculadaConExito) {
                                    try {
                                        // adjuntaP returns a separate MatricesP. Its hayError flag
                                        // puts aux.error into alerta, but rendering is still
                                        // attempted.
                                        aux = MatricesP.adjuntaP(matrizP, visor);
                                        if (aux.hayError) {
                                            alerta = aux.error;
                                        }

                                        // The renderer receives the matrix from adjuntaP and
                                        // matrizP.detP together.
                                        salida = Mathview.setMatrizInvPMV(aux, matrizP.detP, true, visor);
                                        if (alerta == null) { // en el proceso no se ha encontrado ningun error
                                            tituloMatrizTxt.setText(visor.getResources().getString(R.string.matrizPTxt));
                                            tituloMatrizTxt.append(" ");
                                            tituloMatrizTxt.append(inversa.getText());
                                            Mathview.setTextInScrollViewNuevo(matriz, salida);
                                            // Stored for reuse on the next press and for
                                            // guardarCalculo.
                                            inv = salida;
                                            metodoGaussEnVisor = false;
                                            inversaCalculadaConExito = true;
                                            guardarCalculo(CALCULO_INVERSA);
                                        }
                                    } catch (Exception e) {
                                        if (alerta != null) {
                                            alerta += matrizP.error;
                                        } else alerta = matrizP.error;
                                        inversaCalculadaConExito = false;
                                        // inv then holds the error text, but the flag stays false,
                                        // so that text is never reused as a result.
                                        inv = alerta;
                                    }
                                } else {       // Ha sido calculada en la misma sesión
                                    Mathview.setTextInScrollViewNuevo(matriz, inv);
                                    inversaCalculadaConExito = true;
                                    metodoGaussEnVisor = false;
                                }

                            } else {  // inversa con valor para el parámetro
                                String valor_de_k = valorDeK.getText().toString();
                                valor_de_k = valor_de_k.trim();
                                //Validar el valor de k
                                if (valor_de_k.equals("")) {
                                    alerta = visor.getResources().getString(R.string.valorDeKHint);
                                    alerta += " ";
                                    alerta += Character.toString(parametro);
                                    inversaConcretaCalculadaConExito = false;
                                } else {
                                    // Leer el valor de k como instancia de Racionales
                                    Racionales k = null;
                                    try {
                                        k = Dato.leeRacional(valor_de_k);
                                    } catch (Exception e) {
                                        alerta = e.getMessage();
                                        alerta += getResources().getString(R.string.errorRacional);
                                        inversaConcretaCalculadaConExito = false;
                                    }
                                    if (alerta == null) {
                                        // The numeric matrix gets its own determinant test,
                                        // because a non-null polynomial can still vanish at the
                                        // chosen value. Example: a determinant of k - 2 with k =
                                        // 2.
                                        MatricesQ QAux = matrizP.sustituyeParametro(k);
                                        Racionales determinante = QAux.determinante();
                                        if (!determinante.esNulo()){
                                            // The numeric inverse is cached in invConcreta for
                                            // guardarCalculo.
                                            MatricesQ iQAux = MatricesQ.inversa(QAux, visor);
                                            salida = Mathview.setMatrizMV(iQAux, true);
                                            invConcreta = salida;
                                            tituloMatrizTxt.setText(visor.getResources().getString(R.string.matrizPTxt));
                                            tituloMatrizTxt.append(" ");
                                            tituloMatrizTxt.append(inversa.getText());
                                            // Runs k.simplifica() before the value is appended to
                                            // the title.
                                            k.simplifica();
                                            String k_Racional = k.toString();
                                            k_Racional = " (" + parametro + " = " + k_Racional + ")";
                                            tituloMatrizTxt.append(k_Racional);

                                            Mathview.setTextInScrollViewNuevo(matriz, salida);
                                            metodoGaussEnVisor = false;
                                            inversaConcretaCalculadaConExito = true;
                                            guardarCalculo(CALCULO_INVERSA);
                                        }
                                        else{
                                            alerta = visor.getResources().getString(R.string.matrizSingular);

                                        }
                                    }
                                }
                            }
                        } else {    // =========== La matriz no es invertible ===========
                            alerta = getResources().getString(R.string.matrizSingular);
                        }
                    } else { //La matriz no es cuadrada, no se puede calcular la inversa
                        alerta = visor.getResources().getString(R.string.matrizNoCuadrada);
                    }
                } else { // no existe la matriz
                    alerta = visor.getResources().getString(R.string.noExisteMatriz);
                }
                if (alerta != null) {
                    showToastCorta(alerta);
                }
            }
        });


        //======================================CALCULADORA PARA VALOR DE K=======================================

    /*
     * Cancelar el teclado del EditText (al contenido solo se puede acceder con la calculadora)*/
        EditText edtTxtValorDeK = (EditText) findViewById(R.id.valorDeKEdtTxt);
        // Keeps the system keyboard away from the value field, so only the keypad buttons change
        // its text.
        edtTxtValorDeK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Se pasa el evento para que se pueda seguir colocando el cursor
                v.onTouchEvent(event);
                /* Para ocultar el teclado*/
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Consuming the event stops the default handling that would show the keyboard
                // again. onTouchEvent has already placed the cursor by then.
                return true; // El contenido solo se modifica con los botones de la calculadora
            }
        });

    /*
     * Visor: pulsación corta edita la matriz, pulsación larga alterna con los pasos del método de Gauss*/
        LinearLayout aux = (LinearLayout) findViewById(R.id.visorMatrizQLayout);
        // Measures each gesture on the viewer from finger down to finger up.
        aux.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    long duracion = event.getEventTime() - event.getDownTime();

                    // Under 75 ms opens the editor through the edit button, and over 200 ms
                    // toggles the Gauss steps. Durations from 75 to 200 ms do nothing.
                    if (duracion < 75) { //Pulsación corta
                        button.performClick();
                    }
                    else if (duracion > 200) { // Pulsación durante más de 200ms
                        // The steps toggle only when a matrix exists.
                        if (editada) {
                            MathView matriz = (MathView) findViewById(R.id.visorMatrizMathViewP);

                            if (metodoGaussEnVisor) {
                                verMatriz.performClick();
                                metodoGaussEnVisor = false;
                            } else {
                                // The stored steps are shown as they are, and the next long tap
                                // restores the matrix through the view button.
                                Mathview.setTextInScrollViewNuevo(matriz, matrizP.pasosGaussMV);
                                metodoGaussEnVisor = true;

                            }
                        }
                    }
                }
                // Every event is consumed, so the layout never receives its own default touch
                // handling.
                return true;
            }
        });



    /*
     * Mostrar la ayuda en el visor al iniciar
     */
        HorizontalScrollView scrl = (HorizontalScrollView) findViewById(R.id.visorHScrl);
        // This listener stays registered, and the inicioEndomorismos flag limits the help display
        // to the first layout pass.
        scrl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (inicioEndomorismos) {
                            Mathview.setTextInScrollViewNuevo(visorMatrizMVP, ayuda);
                            inicioEndomorismos = false;
                        }

                    }
                }
        );
    }

    /************************************************************************
     * Método para guardar los cálculos en un fichero .tex
     *
     * @param operacion : Tipo de operación que es la ya realizada           *
     ***********************************************************************/
    private void guardarCalculo(int operacion) {
        // Builds a data string and a result string for the given operation and writes them as one
        // section. Nothing happens when no file is open.
        if (outputStreamWriter != null) {
            StringBuilder datosEjercicio = new StringBuilder();
            String resultadosEjercicio = "";

            EditText valorDeK = findViewById(R.id.valorDeKEdtTxt);
            CheckBox valorDeKCb = findViewById(R.id.valorDeKChkBx);

            switch (operacion) {
                case CALCULO_DETERMINANTE:
                    if (determinanteCalculadoConExito) {
                        // The checkbox state at save time chooses between the symbolic and the
                        // substituted form.
                        if (!valorDeKCb.isChecked()) {
                            datosEjercicio.append("$$");
                            try {
                                // setMatrizPMVKatex gives the symbolic matrix in LaTeX for the
                                // data part.
                                datosEjercicio.append(nombreMatriz + "=" + Mathview.setMatrizPMVKatex(matrizP, false, context));
                                datosEjercicio.append("$$");
                                resultadosEjercicio = "|" + nombreMatriz + "|\\,=\\,";
                                resultadosEjercicio += Mathview.setPolinomioSimpleMV(matrizP.detP, false);
                                // The factorised form is added only for a positive degree, as in
                                // the viewer.
                                if (matrizP.detP.grado() > 0) {
                                    resultadosEjercicio += " = ";
                                    // a repeated press keeps determ cached but recomputes detP unfactorised
                                    if (!matrizP.detP.factorizado) matrizP.detP.factoriza();
                                    resultadosEjercicio += Mathview.setPolinomioFactorizadoMV(matrizP.detP, false);
                                }
                                resultadosEjercicio = "$$" +resultadosEjercicio+ "$$";
                            } catch (Exception e) {
                                alerta = matrizP.error;
                                showToastCorta(alerta);
                            }
                        }
                        else{
                            resultadosEjercicio = "";
                            Racionales k = null;
                            // The field is read and parsed again here, separately from the value
                            // parsed by the handler.
                            String valor_de_k = valorDeK.getText().toString();
                            datosEjercicio.append("$$");
                            try {
                                k = Dato.leeRacional(valor_de_k);
                            } catch (Exception e) {
                                alerta = e.getMessage();
                                alerta += getResources().getString(R.string.errorRacional);
                            }
                            if (alerta == null){
                                k.simplifica();
                                String k_Racional = k.toString();
                                try {
                                    datosEjercicio.append(nombreMatriz + "=" + Mathview.setMatrizPMVKatex(matrizP, false, context));
                                    datosEjercicio.append(" \\quad ");
                                    // The data shows the symbolic matrix and, after \quad, the
                                    // substituted matrix labelled with the value as a subscript.
                                    datosEjercicio.append(nombreMatriz +" _{("+ parametro + " = " + k_Racional + ")}=" + Mathview.setMatrizMVKatex(matrizP.sustituyeParametro(k), false));
                                    datosEjercicio.append("$$");
                                } catch (Exception e) {
                                    alerta = e.getMessage();
                                }
                                // The result is detP evaluated at k, using the same value as the
                                // data part.
                                resultadosEjercicio = " $$ |" + nombreMatriz + "|_{" + parametro + "=" + k_Racional + "}= " + matrizP.detP.valorNumerico(k).toStringMathView(true) + " $$ ";

                            }
                        }
                        }
                    break;
                case CALCULO_RANGO:
                    if (rangoCalculadoConExito) {
                        datosEjercicio.append("$$");
                        try {
                            datosEjercicio.append(nombreMatriz + "=" + Mathview.setMatrizPMVKatex(matrizP, false, context));
                            datosEjercicio.append("$$");
                            resultadosEjercicio = " $$ ";
                            resultadosEjercicio += nombreMatriz + "\\,=\\,";
                            // The Gauss steps are stripped of their $$ delimiters and converted
                            // from MathJax form. The rank text from rangoPMVKatex is appended
                            // after the closing $$.
                            resultadosEjercicio += Mathview.pasaMathJaxALatex(quitaDolars(matrizP.pasosGaussMV), true);
                            resultadosEjercicio += " $$";
                            resultadosEjercicio += Mathview.rangoPMVKatex(matrizP, parametro, context);

                            metodoGaussEnVisor = false;
                            rangoCalculadoConExito = true;
                        } catch (Exception e) {
                            alerta = matrizP.error;
                            showToastCorta(alerta);
                        }
                    }
                    break;

                case CALCULO_INVERSA:

                    // Either inverse flag allows writing. The checkbox then picks the cached
                    // string, inv or invConcreta.
                    if (inversaCalculadaConExito || inversaConcretaCalculadaConExito){
                        if (!valorDeKCb.isChecked()) {
                            datosEjercicio.append("$$");
                            try {
                                datosEjercicio.append(nombreMatriz + "=" + Mathview.setMatrizPMVKatex(matrizP, false, context));
                                datosEjercicio.append("$$");
                                resultadosEjercicio = nombreMatriz + "^{-1}\\,=\\,";
                                resultadosEjercicio += Mathview.pasaMathJaxALatex(quitaDolars(inv), true);
                                resultadosEjercicio = "$$" +resultadosEjercicio+ "$$";
                            } catch (Exception e) {
                                alerta = matrizP.error;
                                showToastCorta(alerta);
                            }
                        }
                        else{
                            String valor_de_k = valorDeK.getText().toString();
                            Racionales k = null;
                            resultadosEjercicio = "";
                            datosEjercicio.append("$$");
                            try {
                                k = Dato.leeRacional(valor_de_k);
                            } catch (Exception e) {
                                alerta = e.getMessage();
                                alerta += getResources().getString(R.string.errorRacional);
                            }
                            if (alerta == null){
                                k.simplifica();
                                String k_Racional = k.toString();
                                try {
                                    datosEjercicio.append(nombreMatriz + "=" + Mathview.setMatrizPMVKatex(matrizP, false, context));
                                    datosEjercicio.append(" \\quad ");
                                    datosEjercicio.append(nombreMatriz +" _{("+ parametro + " = " + k_Racional + ")}=" + Mathview.setMatrizMVKatex(matrizP.sustituyeParametro(k), false));
                                    datosEjercicio.append("$$");
                                } catch (Exception e) {
                                    alerta = e.getMessage();
                                }

                                resultadosEjercicio = nombreMatriz + "^{-1}\\,=\\,";
                                resultadosEjercicio += Mathview.pasaMathJaxALatex(quitaDolars(invConcreta), true);
                                resultadosEjercicio = " $$ " +resultadosEjercicio+ " $$ ";

                            }
                        }
                    }
                    break;
            } // case opciones ppales
            // forma del latex al guardar
            try {
                // Each recorded calculation becomes a \section holding the data and a \subsection
                // holding the results. Nothing is flushed here; that happens when the file is
                // saved or discarded.
                outputStreamWriter.write("\\section{" + tituloDatos + "}\n");
                outputStreamWriter.write(datosEjercicio + "\n");
                outputStreamWriter.write("\\subsection{" + tituloResultados + "}\n");
                outputStreamWriter.write(resultadosEjercicio + "\n");
                numEjercicio++;
            } catch (Exception e) {
                // A write failure is only reported as a toast, and the file stays open for later
                // calculations.
                alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                alerta += "Cause: " + e.getMessage();
                showToastLarga(alerta);
            }
        }
    }


    //Quita los dos caracteres iniciales y finales ("$$") de una expresión
    private String quitaDolars(String expresion_Latex) {
        // Example: "$$x^2$$" gives "x^2". An input of length 4 gives an empty string, and shorter
        // inputs make substring throw StringIndexOutOfBoundsException.
        return (new StringBuilder().append(expresion_Latex).substring(2, expresion_Latex.length() - 2));
    }

}
