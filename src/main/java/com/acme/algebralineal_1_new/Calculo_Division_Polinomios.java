/*
 * An activity that divides one polynomial by another and logs each division into a LaTeX file. The
 * two buttons hand the current dividend D or divisor d to Introducir_Polinomio through the static
 * Comunicador slot, and onActivityResult reads the edited polynomial back from that same slot and
 * redraws it. The divide button checks both operands, renders the quotient, and has guardarCalculo
 * append it to a LaTeX writer that onCreate opened on a file in the tmp folder. guardarFicheroTex
 * moves that file into the permanent folder and opens a fresh one, while onBackPressed closes and
 * deletes it. The field alerta holds a pending message, and the toast helpers reset it to null.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Calculo_Division_Polinomios extends AppCompatActivity {

    /**
     * Operands of the division; until an edit returns with RESULT_OK, each button press replaces
     * the operand with a new empty Polinomios.
     */
    Polinomios dividendo, divisor;
    MathView visorDividendoMV, visorDivisorMV, visorDivisionPolinomioMathView;
    /**
     * alerta is null when nothing needs reporting; division is the on-screen rendering and
     * divisionKatex the file rendering, and divisionKatex is overwritten with the alert text when
     * a division is rejected.
     */
    String alerta, division, divisionKatex;
    Button dividendoBtn, divisorBtn, dividirBtn;
    /**
     * nombrePolinomioActual picks which operand representaPolinomio draws ('D' dividend, 'd'
     * divisor); nombreVarAntigua keeps the variable name that onCreate replaces, so onBackPressed
     * can restore it.
     */
    char nombreVarAntigua, nombrePolinomioActual='D', var = Polinomios.nombreVar;
    boolean editadoDividendo, editadoDivisor;

    /**
     * Request codes that onActivityResult uses to tell which operand came back from the editor.
     */
    final int EDITAR_DIVIDENDO = 40;
    final int EDITAR_DIVISOR = 41;

    String carpetaAplNombre, carpetaPolDivNombre, rutaCarpetaApl, rutaFicheroPolDiv, ficheroPolDiv,
                   ficheroPolDivNombre, carpetaTmpNombre = "tmp", rutaCarpetaTmp, tituloDatos, tituloResultados;
    /**
     * fileTmp is the file being written; rutaFileDef has the same name in the permanent folder and
     * is the rename target in guardarFicheroTex.
     */
    File carpetaApl, carpetaPolDiv, carpetaTemp, fileTmp, rutaFileDef;
    OutputStream outputStream;
    OutputStreamWriter outputStreamWriter;
    boolean comienzoFichero;

    /**
     * Returns a writer on a new file in the tmp folder with the preamble already written, or null
     * when AlgebraLineal.desactivarErrorIni is set or any step throws. A failed mkdir only records
     * alerta; if the folder really is missing, opening the FileOutputStream throws and the catch
     * reports it.
     */
    private OutputStreamWriter abreFicheroLatex() {
        OutputStreamWriter y = null;
        if (!AlgebraLineal.desactivarErrorIni) {
            // The name embeds the current date, time to the second and time zone, so files opened
            // in different seconds get different names.
            ficheroPolDivNombre = "Polin_Div" + fecha_A_M_D_H_m_s() + ".tex";
            ficheroPolDiv = rutaFicheroPolDiv + File.separator + ficheroPolDivNombre;
            String tituloPolinomios = getResources().getString(R.string.polinomios).toUpperCase();
            String autor = AlgebraLineal.autor_aplicacion;

            try {
                carpetaApl = new File(Environment.getExternalStorageDirectory(), carpetaAplNombre);
                String avisoNoGuardado = getResources().getString(R.string.avisoFicheroNoGuardado);
                if (!carpetaApl.exists() && !carpetaApl.mkdir()) {alerta = avisoNoGuardado;}
                carpetaPolDiv = new File(carpetaApl, carpetaPolDivNombre);
                if (!carpetaPolDiv.exists() && !carpetaPolDiv.mkdir()) {alerta = avisoNoGuardado;}
                carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
                if (!carpetaTemp.exists() && !carpetaTemp.mkdir()) {alerta = avisoNoGuardado;}
                /******** Creamos ficheroLatex en carpetaTmp cuyo nombre es el definitivo que se usara al guardarlo *******/
                fileTmp = new File(carpetaTemp, ficheroPolDivNombre);
                rutaFileDef = new File(carpetaPolDiv, ficheroPolDivNombre);
                // outputStream is kept in a field so onDestroy can close it together with the
                // writer.
                outputStream = new FileOutputStream(fileTmp);
                y = new OutputStreamWriter(outputStream);
                // The preamble and \begin{document} are written only here, so guardarCalculo just
                // appends sections and the closing methods only add \end{document}.
                y.write("\\title{" + tituloPolinomios + "}\n");
                y.write("\\author{" + autor + "}\n");
                y.write("\\date{\\today}\n");
                y.write("\\documentclass[10pt]{article}\n");
                y.write("\\usepackage{amsmath}\n" + "\\usepackage{amssymb}\n" + "\\usepackage{mathpazo}\n");
                y.write("\\usepackage[mathpazo]{flexisym}\n");
                y.write("\\usepackage{breqn}\n" + "\\usepackage{fancyhdr}\n" + "\\pagestyle{fancy}\n");
                y.write("\\usepackage{hyperref}\n");
                y.write("\\setlength{\\textwidth}{183mm}\n" + "\\setlength{\\textheight}{260mm}\n" + "\\setlength{\\oddsidemargin}{-10mm}\n" + "\\setlength{\\topmargin}{-20mm}\n");
                y.write("\\begin{document}\n");
                y.write("\\maketitle\n");
                y.write("\\fancyhf{}\n");
                y.write("\\lhead{\\url{" +  AlgebraLineal.web + "}}\n");
            }
            catch (Exception e) {
                // Null tells callers no file is available, so guardarCalculo and the closing
                // methods skip all writing.
                y = null;
                Log.e("Error", "e: " + e);
                if (alerta == null) {alerta = getResources().getString(R.string.avisoFicheroNoGuardado);}
                alerta = alerta + "Cause: Writing Permission required";
                // AlgebraLineal.error_escritura_avisado is static, so the write-permission toast
                // appears once per process, not once per file.
                if (!AlgebraLineal.error_escritura_avisado) {
                    AlgebraLineal.error_escritura_avisado = true;
                    showToastLarga(alerta);
                }
                // Cleared even when no toast was shown, so the message does not later make the
                // divide button report an error.
                alerta = null;
            }
        }
        return y;
    }

    /**
     * Formats the current moment with the device's default locale, for use in file names.
     */
    private String fecha_A_M_D_H_m_s() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Appends a data section holding D and d and a results subsection holding divisionKatex, each
     * converted to LaTeX by Mathview.pasaMathJaxALatex. The divide button calls it only after a
     * division is accepted, and it does nothing when no writer is open.
     */
    private void guardarCalculo() {
        if (outputStreamWriter != null) {
            String expresionLatex;
            String pol;
            StringBuilder expresion = new StringBuilder();

            try {
                expresion.append(" $$ " + Mathview.setPolinomioConNombreMV('D', dividendo, false));
                expresion.append("\\; , \\;");
                expresion.append(Mathview.setPolinomioConNombreMV('d', divisor, false));
                expresion.append(" $$ ");
                pol = divisionKatex;
            }
            catch (Exception e) {
                e.printStackTrace();
                alerta = divisionKatex;
                showToastLarga(alerta);
                pol = "";
            }
            try {
                expresionLatex = Mathview.pasaMathJaxALatex(expresion.toString(), true);
                outputStreamWriter.write("\\section{" + tituloDatos + "}\n");
                outputStreamWriter.write(expresionLatex + "\n");
                outputStreamWriter.write("\\subsection{" + tituloResultados + "}\n");
                expresionLatex = Mathview.pasaMathJaxALatex(pol, true);
                outputStreamWriter.write(expresionLatex + "\n");
            }
            catch (Exception e) {
                // A write failure is only stored here; because the divide button checks alerta
                // after this call, that click shows the message instead of the quotient.
                alerta = e.getMessage();
            }
        }
    }

    /**
     * Builds "$$D(x)=…$$" or "$$d(x)=…$$" for the operand that nombrePolinomioActual selects. If
     * formatting throws, a toast appears and the viewer still gets the name with an empty right
     * side.
     */
    private void representaPolinomio() {
        Polinomios pol;
        MathView visor;
        if (nombrePolinomioActual == 'D') {
            pol = dividendo;
            visor = visorDividendoMV;
        }
        else {
            pol = divisor;
            visor = visorDivisorMV;
        }
        String pol4 = "$$" + Character.toString(nombrePolinomioActual);
        pol4 +=  "(" + var + ")=";

        try {
            pol4 += Mathview.setPolinomioSimpleMV(pol,false);
        }
        catch (Exception e) {
            e.printStackTrace();
            showToastCorta(e.getMessage());
        }
        pol4 +=  "$$ ";
        Mathview.setTextInScrollView(visor, pol4);
    }
    /**************************************************************************
     *                           EVENTOS
     *
     *      Cada activity tiene su propio conjunto de eventos, que generalmente
     *      se producirán en este orden.
     *     (activity_create, activity_start, activity_resume, activity_pause,
     *     activity_stop, activity_destroy o activity_restart()
     *************************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit changes nothing, so the previous operand and its edited flag stay. The
        // result comes from Comunicador, not from the data Intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDITAR_DIVIDENDO: {
                    nombrePolinomioActual = 'D';
                    editadoDividendo = true;
                    dividendo = Comunicador.getPolinomio();
                    break;
                }
                case EDITAR_DIVISOR: {
                    nombrePolinomioActual = 'd';
                    editadoDivisor = true;
                    divisor = Comunicador.getPolinomio();
                    break;
                }
            }
            // Redraws only the operand that was just returned.
            representaPolinomio();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Restores the variable name that onCreate replaced, then closes and deletes the tmp file,
        // so calculations that were never saved are discarded.
        Polinomios.nombreVar = nombreVarAntigua;
        borrarFicheroTxtTemp();
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            if (outputStreamWriter != null) outputStreamWriter.close();
            if (outputStream != null) outputStream.close();
        } catch (Exception e) {
            Log.e("Error", "ex: " + e);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculo__division__polinomios);

        // The previous variable name is kept so onBackPressed can put it back; this activity works
        // in x.
        nombreVarAntigua = Polinomios.nombreVar;
        Polinomios.nombreVar = 'x';

        visorDividendoMV = (MathView) findViewById(R.id.visorDividendoMV);
        visorDivisorMV = (MathView) findViewById(R.id.visorDivisorMV);
        visorDivisionPolinomioMathView = (MathView) findViewById(R.id.visorDivisionPolinomioMathView);
        dividendoBtn = (Button) findViewById(R.id.dividendoBtn);
        divisorBtn = (Button) findViewById(R.id.divisorBtn);
        dividirBtn = (Button) findViewById(R.id.calcularBtn);
        Mathview.escalaVisorMathView(visorDivisionPolinomioMathView, this);
        Mathview.escalaExpresionMathView(visorDividendoMV, this);
        Mathview.escalaExpresionMathView(visorDivisorMV, this);


        carpetaAplNombre = getResources().getString(R.string.carpetaApp);
        carpetaPolDivNombre = getResources().getString(R.string.carpetaDivisionPolinomios);
        // These paths must be set before abreFicheroLatex runs, because it builds the file and
        // folder locations from them.
        rutaCarpetaApl = Environment.getExternalStorageDirectory() + File.separator + carpetaAplNombre;
        rutaFicheroPolDiv = rutaCarpetaApl + File.separator + carpetaPolDivNombre;
        rutaCarpetaTmp = rutaCarpetaApl + File.separator + carpetaTmpNombre;
        tituloDatos = getResources().getString(R.string.tituloDatosMatricesQ);
        tituloResultados = getResources().getString(R.string.tituloResultadosMatricesQ);

        // A writer is opened at start so each session logs to its own tmp file.
        if ((outputStreamWriter = abreFicheroLatex()) != null) {
            comienzoFichero = true;
        }

        dividendoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editadoDividendo) {
                    int grado = dividendo.grado();
                }
                else {
                    // Before any successful edit, the editor receives a fresh empty polynomial;
                    // after one, it receives the stored operand to modify.
                    dividendo = new Polinomios();
                }
                final Context context = v.getContext();
                final Intent intent = new Intent(context, Introducir_Polinomio.class);
                intent.putExtra("origenLlamada", "division_polinomios");
                intent.putExtra("nombrePolinomio", 'D');

                intent.putExtra("editado", editadoDividendo);
                // The operand travels through the static Comunicador slot, so it must be set
                // before the editor starts.
                Comunicador.setPolinomio(dividendo);
                startActivityForResult(intent, EDITAR_DIVIDENDO);
            }
        });

        divisorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editadoDivisor) {
                    int grado = divisor.grado();
                }
                else {
                    divisor = new Polinomios();
                }
                final Context context = v.getContext();
                final Intent intent = new Intent(context, Introducir_Polinomio.class);
                intent.putExtra("origenLlamada", "division_polinomios");
                intent.putExtra("nombrePolinomio", 'd');

                intent.putExtra("editado", editadoDivisor);
                Comunicador.setPolinomio(divisor);
                startActivityForResult(intent, EDITAR_DIVISOR);
            }
        });

        dividirBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A division needs both operands edited, deg D ≥ deg d and a positive
                // divisor.grado. For example, a cubic over a linear divisor is divided, while a
                // constant divisor gives "grad(d) >= 1".
                if (editadoDividendo && editadoDivisor) {
                    if (dividendo.grado() >= divisor.grado()) {
                        if (divisor.grado > 0) {
                            // Computed twice: with false for the screen and with true for the text
                            // that guardarCalculo writes to the file.
                            division = Mathview.divisionPolinomiosMV2(dividendo,divisor, false);
                            divisionKatex = Mathview.divisionPolinomiosMV2(dividendo,divisor, true);
                            guardarCalculo();
                        }
                        else {
                            alerta = "grad(d) >= 1";
                        }
                    }
                    else {
                        alerta = "grad(D) < grad(d)";
                    }
                }
                else {
                    alerta = getApplicationContext().getString(R.string.debeEditarDividendoYDivisor);
                }
                // This check also catches a message left by guardarCalculo. On any alert, the
                // result viewer keeps its previous content.
                if (alerta != null) {
                    divisionKatex = alerta;
                    showToastCorta(alerta);
                }
                else {
                    Mathview.setTextInScrollViewNuevo(visorDivisionPolinomioMathView, division);
                }
            }
        });
    }

    /**
     * Clears alerta before showing, so callers can rely on it being null afterwards.
     */
    protected void showToastCorta(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
        alerta = null;
        toast.show();
    }

    /**
     * Same as showToastCorta but with a long duration; it also clears alerta.
     */
    protected void showToastLarga(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
        alerta = null;
        toast.show();
    }

    /**
     * Completes the document so the writer can be flushed and closed, then deletes the tmp file.
     */
    public void borrarFicheroTxtTemp() {
        try {
            if(outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                if(fileTmp.delete()) {
                    comienzoFichero = false;
                }
            }
        } catch (Exception e) {
            Log.e("Error", "ex: " + e);
            /*Comprobar el permiso de nuestro manifiesto "WRITE_EXTERNAL_STORAGE"*/
        }
    }

    /**
     * Layout click handler: completes and closes the current file, moves it to the permanent
     * folder, reports the outcome with the file path, and starts a new file.
     */
    public void guardarFicheroTex(View v) {
        try {
            if(outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // If the rename fails, the closed file stays in tmp. Calculo_Polinomios.onCreate
                // deletes it on its next start.
                if (fileTmp.renameTo(rutaFileDef)) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado);
                    alerta = alerta + ficheroPolDiv;
                }
                else {
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                    alerta += ficheroPolDiv;
                }
                showToastLarga(alerta);
                // A new file is opened whether or not the rename succeeded, so later divisions go
                // into a fresh document.
                if ((outputStreamWriter = abreFicheroLatex()) != null) {
                    comienzoFichero = true;
                }
            }
        } catch (Exception e) {
            Log.e("Error", "ex: " + e);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
            alerta += "Cause: " + e.getMessage();
            showToastLarga(alerta);
        }
    }

    /**
     * Opens the help screen; the origin extra tells it which page to show.
     */
    public void mostrarAyuda(View v) {
        Intent intent = new Intent(Calculo_Division_Polinomios.this, AyudaPrograma.class);
        intent.putExtra("origenLlamada", "calculo_division_polinomios");
        startActivity(intent);
    }
}
