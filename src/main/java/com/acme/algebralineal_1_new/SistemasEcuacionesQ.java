/*
 * An Android screen that edits, solves and logs linear systems with rational coefficients. The
 * editor button opens Introducir_MatrizQ with a matrix handed over through Comunicador, and
 * onActivityResult stores the returned augmented matrix and its Gauss-Jordan form and shows the
 * system. The solve button builds MathJax solutions for the simple, Gauss, inverse and Cramer
 * methods, and the spinner picks which one is shown. Each solved system is appended to a temporary
 * LaTeX file that is opened in onCreate, moved to the systems folder by guardarFicheroTex and then
 * reopened, or deleted on back press.
 */
package com.acme.algebralineal_1_new;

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

import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SistemasEcuacionesQ extends AppCompatActivity {
    //Spinner
    Spinner metodoSolucionSpn = null;
    /**
     * Spinner labels for small systems; their order must match the SOLUCION_* constants, because
     * the spinner position is switched on directly.
     */
    String[] metodosSolucionStr = null;
    /**
     * Only the first two methods, used when the system has too many unknowns for the inverse and
     * Cramer methods.
     */
    String[] metodosSolucionStr2 = null;
    //ListAdapters
    ArrayAdapter<String> adaptadorStr;
    /**
     * Adapter over metodosSolucionStr2, put on the spinner in onActivityResult when the unknowns
     * exceed MAX_NUM_INCOG_INV_CRAMER.
     */
    ArrayAdapter<String> adaptadorStr2;
    //Matrices
    MatricesQ A = null;
    /**
     * Gauss-Jordan form of AamplOriginal, or the matrix returned by the editor if the reduction
     * throws; it is solved for large systems and shown when the Gauss steps are toggled off.
     */
    MatricesQ Aampl = null;
    /**
     * Augmented system as returned by the editor, last column being the right-hand side; its
     * pasosGaussMV text feeds the Gauss view.
     */
    MatricesQ AamplOriginal = null;
    MatricesQ b = null;
    MatricesQ X = null;

    //Objetos Mathview
    MathView sistemaMV = null;
    MathView solucionMV = null;
    //ScrollViews
    HorizontalScrollView visorSistemaScrlV = null;
    //LinearLayout
    LinearLayout visorSistemaLayout = null;
    LinearLayout casoCriticoLL;
    //Otros botones
    Button editBtn = null;
    //Strings para pasos
    String solucionSimple = "";
    String solucionGauss = "";
    String solucionInversa = "";
    String solucionCramer = "";
    /**
     * MathJax text of each method's solution; onActivityResult clears them and the solve button
     * fills them, so the spinner shows empty text until the system is solved.
     */
    String solucionSimpleMV = "";
    String solucionGaussMV = "";
    String solucionInversaMV = "";
    String solucionCramerMV = "";
    /**
     * Tells the long-press handler whether the system viewer currently shows the Gauss steps or
     * the reduced system.
     */
    boolean metodoGaussEnVisor = false;
    //Indicadores de casos
    boolean solucionInversaCalculada = false;
    boolean solucionCramerCalculada = false;
    /**
     * Set once a system has come back from the editor and never cleared; until then solving only
     * shows a toast and editing starts from a zero matrix.
     */
    boolean editado = false;
    /**
     * Keeps the solve button from recomputing until the system is edited again.
     */
    boolean resuelto = false;
    //Caracteres genéricos para las matrices
    char nombreMat = 'A';
    //Constantes
    final static int SOLUCION_SIMPLE = 0;
    /**
     * Spinner positions, matching the order of metodosSolucionStr.
     */
    final static int SOLUCION_GAUSS = 1;
    final static int SOLUCION_INVERSA = 2;
    final static int SOLUCION_CRAMER = 3;
    /**
     * Unknowns counted as columns minus one: 5 unknowns means 6 columns and all four methods, 6
     * unknowns means 7 columns and only simple and Gauss.
     */
    final static int MAX_NUM_INCOG_INV_CRAMER = 5;
    /**
     * Request code that onActivityResult checks for results from the matrix editor.
     */
    private final static int EDITAR_SISTEMA = 2;

    /**
     * Static defaults for a new system, recomputed in onCreate from
     * AlgebraLineal.dimensionMatricesIni.
     */
    static int filasIniciales = AlgebraLineal.dimensionMatricesIni;
    static int columnasIniciales = AlgebraLineal.dimensionMatricesIni + 1;
    //Strings
    String solucionSistemaMV;
    //Avisos
    String alerta;
    //Contextos
    Context context;
    //Gestión de archivos
    File carpetaApl;
    File carpetaSistQ;
    File carpetaTemp;
    String carpetaAplNombre;
    String carpetaSistQNombre;
    String ficheroSistQ;
    String ficheroSistQNombre;
    String sistemaStringMV;
    String tituloDatos, tituloResultados;
    String rutaCarpetaApl;
    /**
     * Folder paths rebuilt in onCreate from the external storage root plus the app and systems
     * folder names read from resources.
     */
    String rutaFicheroSistQ;
    String rutaCarpetaTmp;
    String carpetaTmpNombre="tmp";
    /**
     * Final place of the LaTeX file inside the systems folder; guardarFicheroTex renames fileTmp
     * to it.
     */
    File rutaFileDef;
    /**
     * Temporary LaTeX file in the tmp folder that calculations are written to until it is saved or
     * deleted.
     */
    File fileTmp;
    OutputStream outputStream = null;
    /**
     * Writer over the temporary LaTeX file; null when abreFicheroLatex failed or was skipped, and
     * every writer of the file checks for that.
     */
    OutputStreamWriter outputStreamWriter = null;
    /**
     * True while a temporary file is open for writing.
     */
    boolean comienzoFichero;
    /**
     * Makes the help text appear only on the first global layout pass.
     */
    boolean ayudaVista;
    String ayuda="";
    /**
     * Matrix handed to and read back from the editor through Comunicador.
     */
    MatricesQ matrizEditada;
    //metodos

    private OutputStreamWriter abreFicheroLatex(){
        // Builds a timestamped file name, creates the app, systems and tmp folders when missing,
        // opens the temp file and writes the LaTeX preamble, title block and page header,
        // returning the writer. It returns null without touching disk when
        // AlgebraLineal.desactivarErrorIni is set, or when anything throws; a failed mkdir only
        // records the alert and the file open then decides.
        String alerta2;

        if(!AlgebraLineal.desactivarErrorIni) {
            ficheroSistQNombre = "Sist_" + fecha_A_M_D_H_m_s() + ".tex";
            ficheroSistQ = rutaFicheroSistQ + File.separator + ficheroSistQNombre;
            String titulo = getResources().getString(R.string.sistemas).toUpperCase();
            String autor = AlgebraLineal.autor_aplicacion;
            try {
                carpetaApl = new File(Environment.getExternalStorageDirectory(), carpetaAplNombre);
                alerta2 = getResources().getString(R.string.avisoFicheroNoGuardado);
                if (!carpetaApl.exists()) {
                    if (!carpetaApl.mkdir()) {alerta = alerta2;}
                }
                carpetaSistQ = new File(carpetaApl, carpetaSistQNombre);
                if (!carpetaSistQ.exists()) {
                    if (!carpetaSistQ.mkdir()) {alerta = alerta2;}
                }
                //Carpeta de trabajo
                carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
                if (!carpetaTemp.exists()) {
                    if (!carpetaTemp.mkdir()) {alerta = alerta2;}
                }
                fileTmp=new File(carpetaTemp,ficheroSistQNombre);
                rutaFileDef=new File(carpetaSistQ,ficheroSistQNombre);
                outputStream = new FileOutputStream(fileTmp);

                OutputStreamWriter outStreamWriter = new OutputStreamWriter(outputStream);
                outStreamWriter.write("\\title{" + titulo + "}\n");
                outStreamWriter.write("\\author{" + autor + "}\n");
                outStreamWriter.write("\\date{\\today}\n");
                outStreamWriter.write("\\documentclass[10pt]{article}\n");
                outStreamWriter.write("\\usepackage{amsmath}\n");
                outStreamWriter.write("\\usepackage{amssymb}\n");
                outStreamWriter.write("\\usepackage{mathpazo}\n");
                outStreamWriter.write("\\usepackage[mathpazo]{flexisym}\n");
                outStreamWriter.write("\\usepackage{breqn}\n");
                //Estilo cabecera y pie
                outStreamWriter.write("\\usepackage{fancyhdr}\n");
                outStreamWriter.write("\\pagestyle{fancy}\n");
                //Hipervínculo en cabecera
                outStreamWriter.write("\\usepackage{hyperref}\n");
                //ajusta pagina
                outStreamWriter.write("\\setlength{\\textwidth}{183mm}\n" +
                        "\\setlength{\\textheight}{260mm}\n" +
                        "\\setlength{\\oddsidemargin}{-10mm}\n" +
                        "\\setlength{\\topmargin}{-20mm}\n");
                outStreamWriter.write("\\begin{document}\n");
                outStreamWriter.write("\\maketitle\n");
                //Comienza cabecera de secciones
                outStreamWriter.write("\\fancyhf{}\n");
                outStreamWriter.write("\\lhead{\\url{" + AlgebraLineal.web + "}}\n");
                return outStreamWriter;
            }
            catch (Exception e) {
                Log.e("Error", "e: " + e);
                if (alerta == null) alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                alerta = alerta + "Cause: Writing Permission required";
                // The write error toast appears only once per process because the flag lives in
                // the static AlgebraLineal.
                if(!AlgebraLineal.error_escritura_avisado){
                    AlgebraLineal.error_escritura_avisado=true;
                    showToastLarga(alerta);
                }
            }
        }
        return null;
    }

    /**
     * Current time formatted with the device's default locale, used as the distinguishing part of
     * the .tex file name.
     */
    private String fecha_A_M_D_H_m_s(){
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Appends the current system as a section and its Cramer-method solution as a subsection to
     * the open LaTeX file, converting MathJax text to LaTeX; nothing is written before a system
     * has been edited or when no file is open. A write error only lands in alerta.
     */
    private void guardarCalculo() {
        if (outputStreamWriter != null) {
            StringBuilder matricesStr = new StringBuilder();
            StringBuilder texto;
            if (editado) {
                //Datos
                texto = matricesStr.append(Mathview.pasaMathJaxALatex(sistemaStringMV, true));
                //Solución Cramer
                String solCramer = "\\text{" + getResources().getString(R.string.solucionCramer) + "}";
                // The true flag keeps the surrounding dollars for the heading text; the solution
                // is converted with false.
                String strConDolars = Mathview.pasaMathJaxALatex(solCramer, true);
                String sinDolars = Mathview.pasaMathJaxALatex(solucionCramerMV, false);
                try {
                    outputStreamWriter.write("\\section{" + tituloDatos + "}\n");
                    outputStreamWriter.write(texto + "\n");
                    outputStreamWriter.write("\\subsection{" + tituloResultados + ": " + strConDolars + "}\n");
                    outputStreamWriter.write(sinDolars + "\n");
                } catch (Exception e) {
                    alerta = e.getMessage();
                }
            }
        }
    }

    /**
     * Drops two characters from each end, so "$$x$$" (length 5) gives substring(2, 3) = "x"; a
     * string of length 4 gives "" and a shorter one makes substring throw.
     */
    private String quitaDolars(String str) {
        return new StringBuilder().append(str).substring(2, str.length() - 2);
    }

    /**
     * Ends and closes the LaTeX document and deletes the temp file, so leaving the screen keeps no
     * unsaved calculations; comienzoFichero is cleared only when the delete succeeds.
     */
    public void borrarFicheroTxtTemp() {
        try {
            if(outputStreamWriter!=null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                if (fileTmp.delete()) {
                    comienzoFichero = false;
                }
            }
        }
        catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
        }
    }

    /**
     * The document must be ended and closed before renameTo moves the temp file to rutaFileDef,
     * and a new temp file is opened afterwards so later calculations go to a fresh document. The
     * toast shows the systems folder path whether the move worked or not.
     */
    public void guardarFicheroTex(@SuppressWarnings("unused") View v) {
        String alerta2;

        try {
            if(outputStreamWriter!=null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                if(fileTmp.renameTo(rutaFileDef)){
                    comienzoFichero = false;
                    alerta2= getResources().getString(R.string.avisoFicheroGuardado);
                    alerta=alerta2+ficheroSistQ;
                }
                else{
                    alerta2= getResources().getString(R.string.avisoFicheroNoGuardado);
                    alerta=alerta2+ficheroSistQ;
                }
                showToastLarga(alerta);
                outputStreamWriter=abreFicheroLatex();
                if(outputStreamWriter!=null){comienzoFichero=true;}
            }
        }
        catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
            alerta2= getResources().getString(R.string.avisoFicheroNoGuardado);
            alerta=alerta2+"Cause: "+ex.getMessage();
            showToastLarga(alerta);
        }
    }

    /**
     * Opens the help screen, telling it which screen called it through the origenLlamada extra.
     */
    public void mostrarAyuda(@SuppressWarnings("unused") View v) {
        String origenLlamada="SistemasEcuaciones";
        Intent i = new Intent(this, AyudaPrograma.class);
        i.putExtra("origenLlamada", origenLlamada);
        this.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Only a successful result from the editor request changes state; anything else falls
        // through to the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDITAR_SISTEMA) {
                editado = true;
                //Obtiene el sistema introducido con el editor
                matrizEditada=Comunicador.getMatrizQ();
                // Builds AamplOriginal as the editor's matrix multiplied by 1, then reduces it
                // with Gauss-Jordan into Aampl.
                AamplOriginal = MatricesQ.producto(1L, matrizEditada);
                Aampl=Comunicador.getMatrizQ();
                try {
                    Aampl = AamplOriginal.aplicaGaussJordan(true);
                }
                catch (Exception e) {
                    e.getMessage();
                }
                //Pone el sistema en el visor
                sistemaStringMV = Mathview.setSistemaMV(AamplOriginal, true);
                Mathview.setTextInScrollViewNuevo(sistemaMV, sistemaStringMV);
                metodoGaussEnVisor = false;
                //Borra la solución anterior en el visor de resultado
                solucionMV.setText("");
                //Habilita volver a resolver el sistema
                resuelto = false;
                //Borra las soluciones anteriores si existen
                solucionSimpleMV="";
                solucionGaussMV="";
                solucionInversaMV="";
                solucionCramerMV="";
                //Cambia el adapter del Spinner según las matrices sean grandes o pequeñas
                if((AamplOriginal.columnas-1)<=MAX_NUM_INCOG_INV_CRAMER){
                    metodoSolucionSpn.setAdapter(adaptadorStr);
                }
                else {
                    metodoSolucionSpn.setAdapter(adaptadorStr2);
                }
                metodoSolucionSpn.setSelection(SOLUCION_SIMPLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The temp file is deleted before the screen finishes, so an unsaved log is discarded.
        borrarFicheroTxtTemp();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the writer without writing the document end; the back-press path has already done
        // that when it ran.
        if (outputStreamWriter != null) {
            try {
                outputStreamWriter.close();
            } catch (Exception e) {
                Log.e("Error", "e: " + e);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sistemas_ecuaciones_q);
        //Iniciar los MathView
        sistemaMV = (MathView) findViewById(R.id.visorSistemaMathView);
        // View lookups must follow setContentView, or findViewById returns null.
        visorSistemaScrlV = (HorizontalScrollView) findViewById(R.id.visorSistemaScrlV);
        solucionMV = (MathView) findViewById(R.id.visorSolucionSistemaMathView);
        //Establecer tamaño inicial de las matrices A y b
        filasIniciales = AlgebraLineal.dimensionMatricesIni;
        // With a starting dimension of 3 the default augmented matrix is 3 by 4; with 10 it
        // becomes 9 by 10, keeping the augmented width at 10.
        columnasIniciales = AlgebraLineal.dimensionMatricesIni + 1;
        if (AlgebraLineal.dimensionMatricesIni == 10) {
            filasIniciales = filasIniciales - 1;
            columnasIniciales = columnasIniciales - 1;
        }
        Mathview.escalaVisorMathView(sistemaMV, this);
        Mathview.escalaVisorMathView(solucionMV, this);
        //Establecer las variables para los pasos
        solucionSimple = getResources().getString(R.string.solucionSimple);
        // Method names read from resources serve as the spinner labels.
        solucionGauss = getResources().getString(R.string.solucionGauss);
        solucionInversa = getResources().getString(R.string.solucionInversa);
        solucionCramer = getResources().getString(R.string.solucionCramer);
        //Listas para las opciones en el Spinner
        metodosSolucionStr = new String[]{solucionSimple, solucionGauss, solucionInversa, solucionCramer};
        // Both adapters are built here; only adaptadorStr is set on the spinner now, and
        // onActivityResult switches between them.
        metodosSolucionStr2 = new String[]{solucionSimple, solucionGauss};
        //Inicializar el Spinner
        metodoSolucionSpn = (Spinner) findViewById(R.id.metodoSolucionSpn);
        //Create an ArrayAdapter using a simple spinner layout and the methods array
        adaptadorStr = new ArrayAdapter<>(this, R.layout.mi_spinner_item, metodosSolucionStr);
        //Set layout to use when the list of choices appears
        adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set Adapter to Spinner
        metodoSolucionSpn.setAdapter(adaptadorStr);

        adaptadorStr2 = new ArrayAdapter<>(this, R.layout.mi_spinner_item, metodosSolucionStr2);
        adaptadorStr2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the default method
        metodoSolucionSpn.setSelection(SOLUCION_SIMPLE);
        //Ayuda sistemas Q
        ayuda=ayuda + "$$\\text{";
        // Help text is four MathJax display lines, each a \text block, shown in the system viewer
        // on the first layout.
        ayuda=ayuda +getApplicationContext().getString(R.string.tituloAyudaSistemasQ);
        ayuda=ayuda +"}$$";
        ayuda=ayuda + "$$\\text{";
        ayuda=ayuda +getApplicationContext().getString(R.string.ayudaIntroducirSistema);
        ayuda=ayuda +"}$$";
        ayuda=ayuda + "$$\\text{";
        ayuda=ayuda +getApplicationContext().getString(R.string.ayudaToqueRapidoIntroducirSistema);
        ayuda=ayuda +"}$$";
        ayuda=ayuda + "$$\\text{";
        ayuda=ayuda +getApplicationContext().getString(R.string.ayudaToqueIntermIntroducirSistema);
        ayuda=ayuda +"}$$";

        //Obtiene los botones
        editBtn = (Button) findViewById(R.id.editarSistemaBtn);
        //Oculta y desactiva los botones de exploración de casos extremos
        Button anteriorCasoCriticoBtn = (Button) findViewById(R.id.anteriorCasoCriticoBtn);
        // The critical-case navigation controls are hidden on this screen.
        anteriorCasoCriticoBtn.setVisibility(View.GONE);
        Button siguienteCasoCriticoBtn = (Button) findViewById(R.id.siguienteCasoCriticoBtn);
        siguienteCasoCriticoBtn.setVisibility(View.GONE);
        casoCriticoLL = (LinearLayout) findViewById(R.id.casoCriticoLL);
        casoCriticoLL.setVisibility(View.GONE);

        carpetaAplNombre = getResources().getString(R.string.carpetaApp);
        carpetaSistQNombre= getResources().getString(R.string.carpetaSistemas_Q);
        rutaCarpetaApl = Environment.getExternalStorageDirectory() + File.separator+carpetaAplNombre;
        rutaFicheroSistQ=rutaCarpetaApl+File.separator+carpetaSistQNombre;
        rutaCarpetaTmp=rutaCarpetaApl + File.separator+carpetaTmpNombre;
        tituloDatos=getResources().getString(R.string.tituloDatosMatricesQ);
        tituloResultados=getResources().getString(R.string.tituloResultadosMatricesQ);

        //borrar carpeta tmp y todo
        File carpetaTmp=new File(rutaCarpetaTmp);
        // Empties and removes the tmp folder left from a previous session; listFiles returns null
        // when the folder does not exist, which skips the loop. abreFicheroLatex then creates the
        // folder again.
        File[] archivos=carpetaTmp.listFiles();
        if (archivos != null) {
            for (File archivo : archivos) {
                archivo.delete();
            }
        }
        carpetaTmp.delete();
        //creación del fichero tex temporal
        outputStreamWriter=abreFicheroLatex();
        // The temp file is opened once per screen creation; failure leaves the writer null and
        // logging is skipped silently.
        if(outputStreamWriter!=null){comienzoFichero=true;}

        // Context captured for use inside the anonymous listeners below.
        context = editBtn.getContext();
        // Opens the editor with the current system after an edit, or with a zero matrix of the
        // default size before one; the matrix goes through Comunicador and the size and state go
        // as extras.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int filas;
                int columnas;
                if(editado) {
                    filas = AamplOriginal.filas;
                    columnas = AamplOriginal.columnas;
                    matrizEditada=MatricesQ.producto(1L,AamplOriginal);
                }
                else {
                    filas = filasIniciales;
                    columnas = columnasIniciales;
                    matrizEditada=new MatricesQ(filas, columnas);
                    for (int i = 0; i < filas; i++) {
                        for (int j = 0; j < columnas; j++) {
                            matrizEditada.m[i][j] = Racionales.toRational(0.0);
                        }
                    }
                }
                // The result comes back to onActivityResult under EDITAR_SISTEMA.
                Intent i = new Intent(context, Introducir_MatrizQ.class);
                //Pasar variables como extras
                i.putExtra("filas", filas);
                i.putExtra("columnas", columnas);
                i.putExtra("origenLlamada", "SistemasEcuaciones");
                i.putExtra("sistema", getResources().getString(R.string.AmpliadaA));
                i.putExtra("editada", editado);
                Comunicador.setMatrizQ(matrizEditada);
                startActivityForResult(i, EDITAR_SISTEMA);
            }
        });

        //Resolver el Sistema
        Button resolverSistemaBtn = (Button) findViewById(R.id.resolverSistemaBtn);
        // Solves only once per edited system; without an edit it just warns.
        resolverSistemaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editado) {
                    if (!resuelto) {
                        // Small systems are solved from the original matrix and also get inverse
                        // and Cramer solutions; those two calls get only the method constant and
                        // context, no matrix.
                        if ((AamplOriginal.columnas - 1) <= MAX_NUM_INCOG_INV_CRAMER) {
                            //sistema pequeño. Se resuelve por todos los métodos
                            String strSol= Mathview.resuelveYSetSolucionSistemaQMV(AamplOriginal, true, context);
                            // The Rouché theorem text is put before the solution so every method's
                            // view starts with it.
                            String str1=Mathview.teormaRouche(context);
                            solucionSistemaMV=str1+strSol;
                            solucionSimpleMV=solucionSistemaMV;
                            solucionInversaMV= Mathview.setSolucionSistemaQMV_Met_Inversa_Cramer(SOLUCION_INVERSA, context);
                            solucionCramerMV= Mathview.setSolucionSistemaQMV_Met_Inversa_Cramer(SOLUCION_CRAMER, context);

                        } else {
                            //sistema grande. Se resuelve añadiendo un aviso
                            String strSol= Mathview.resuelveYSetSolucionSistemaQMV(Aampl, true, context);
                            // Large systems are solved from the reduced matrix, and the inverse
                            // and Cramer entries hold a two-line notice instead of a solution.
                            String str1=Mathview.teormaRouche(context);
                            solucionSistemaMV=str1+strSol;
                            solucionSimpleMV=solucionSistemaMV;
                            String avisoSistemaGrande_1="$$ \\text{"+getResources().getString(R.string.avisoSistemaGrande_1)+"} $$";
                            String avisoSistemaGrande_2="$$ \\text{"+getResources().getString(R.string.avisoSistemaGrande_2)+"} $$";
                            solucionInversaMV =avisoSistemaGrande_1+avisoSistemaGrande_2;
                            solucionCramerMV = solucionInversaMV;
                        }
                        // The Gauss view is the elimination steps followed by the simple solution,
                        // so it needs solucionSimpleMV from either branch above.
                        solucionGaussMV=AamplOriginal.pasosGaussMV+solucionSimpleMV;
                        //Pone por defecto la solución con el método simple
                        Mathview.setTextInScrollViewNuevo(solucionMV, solucionSimpleMV);
                        resuelto = true;
                        // Marks the system solved and appends it to the LaTeX file.
                        guardarCalculo();
                    }
                } else {
                    //No existe sistema
                    alerta = getResources().getString(R.string.noExisteSistema);
                    showToastCorta(alerta);
                }
            }
        });

        //Registrar evento ItemSelected en el Spinner
        metodoSolucionSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            // Shows the stored text for the chosen method; before solving these strings are empty,
            // so the viewer clears. The two Calculada flags are only set here.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case SOLUCION_SIMPLE:
                        Mathview.setTextInScrollViewNuevo(solucionMV, solucionSimpleMV);
                        break;
                    case SOLUCION_GAUSS:
                        Mathview.setTextInScrollViewNuevo(solucionMV, solucionGaussMV);
                        break;
                    case SOLUCION_INVERSA:
                        Mathview.setTextInScrollViewNuevo(solucionMV, solucionInversaMV);
                        solucionInversaCalculada = true;
                        break;
                    case SOLUCION_CRAMER:
                        Mathview.setTextInScrollViewNuevo(solucionMV, solucionCramerMV);
                        solucionCramerCalculada = true;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        //Registrar el evento TouchEvent para el visor del sistemas
        visorSistemaLayout = (LinearLayout) findViewById(R.id.visorSistemaLayout);
        // Passes the touch on to the view and then classifies the tap by how long it was held.
        visorSistemaLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Here we handle the touch of the button directly :
                view.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Duration from press to release in milliseconds.
                    long duration = event.getEventTime() - event.getDownTime();
                    // Under 75 ms opens the editor; over 200 ms after an edit toggles between the
                    // Gauss steps and the reduced system; 75 to 200 ms does nothing.
                    if (duration < 75) {
                        //Toque rápido. Llama a la edición del sistema
                        editBtn.performClick();
                    } else if (duration > 200 && editado) {
                        //Pone/quita del mathview del visor los pasos de Gauss para el sistema
                        if (metodoGaussEnVisor) {
                            String sistemaA = Mathview.setSistemaMV(Aampl, true);
                            Mathview.setTextInScrollViewNuevo(sistemaMV, sistemaA);
                            metodoGaussEnVisor = false;
                        } else {
                            String sA = AamplOriginal.pasosGaussMV;
                            Mathview.setTextInScrollViewNuevo(sistemaMV, sA);
                            metodoGaussEnVisor = true;
                        }
                    }
                }
                return true;
            }
        });
        //Registrar el evento TouchEvent para el scrollView del sistemas
        visorSistemaScrlV.setOnTouchListener(new View.OnTouchListener() {
            // The scroll view uses a looser 100 ms threshold and only opens the editor.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Here we handle the touch of the button directly :
                view.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    long duration = event.getEventTime() - event.getDownTime();
                    if (duration < 100) {
                        //Toque rápido. Llama a la edición del sistema
                        editBtn.performClick();
                    }
                }
                return true;
            }
        });

        // The global layout listener runs on every layout pass, so ayudaVista limits it to showing
        // the help text once, after the viewer has been laid out.
        ViewTreeObserver vto = visorSistemaScrlV.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(!ayudaVista){
                    String sistemaA = ayuda;
                    Mathview.setTextInScrollViewNuevo(sistemaMV, sistemaA);
                    metodoGaussEnVisor = false;
                    ayudaVista=true;
                }
            }
        });
    }

    //Método que muestra una alerta con Toast de corta duración
    protected void showToastCorta(String ms) {
        // Shows the message and clears alerta, so the next alert starts empty.
        Toast.makeText(getApplicationContext(), ms, Toast.LENGTH_SHORT).show();
        alerta = null;
    }

    //Método que muestra una alerta con Toast de larga duración
    protected void showToastLarga(String ms) {
        // Same as showToastCorta but with the long duration, used for file save and error
        // messages.
        Toast.makeText(getApplicationContext(), ms, Toast.LENGTH_LONG).show();
        alerta = null;
    }
}
