/*
 * Runs a calculator screen for up to eight named matrices of rationals. Each matrix is filled in a
 * separate editor activity and shown in a MathView, either as the matrix itself or as its Gauss or
 * Gauss-Jordan steps. The user can take a matrix's determinant and rank, and a typed expression
 * over the filled matrices is evaluated into X. The arrays matrices, matricesCopia and editada are
 * parallel, indexed by indiceMatriz in the order of nombreMatrices. The spinner's selection
 * listener draws the help, the plain matrix or its Gauss steps, steered by metodoGaussEnVisor, so
 * other handlers set that flag and reselect an item to refresh the viewer. Each determinant, rank
 * or expression result is appended to a LaTeX log in a temporary file, which guardarFicheroTex
 * moves to the matrices folder and reopens afresh, and which back navigation or destruction
 * discards.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class calculo_matricialQ extends AppCompatActivity {

    /**
     * Each letter's position here is the index used by the spinner and by every per-matrix array.
     * indiceMatriz must give the same numbers, so adding or reordering a name means changing both.
     */
    final Character[] nombreMatrices = new Character[]{'A','B','C','D','E','F','I','X'};
    private final int nMaxMatrices=nombreMatrices.length;

    ArrayAdapter<Character> adaptador;
    Spinner nombreSpn = null;
    /**
     * Slot k holds the matrix named nombreMatrices[k]. It is only read when editada[k] is true,
     * since unfilled slots stay null.
     */
    MatricesQ[] matrices = new MatricesQ[nMaxMatrices];
    /**
     * Gauss-Jordan form of each filled matrix, refreshed whenever a slot is set by the editor or
     * by an expression result.
     */
    MatricesQ[] matricesCopia = new MatricesQ[nMaxMatrices];
    /**
     * Steps of the last expression whose result now sits in X. It is cleared when X is edited by
     * hand, and that decides what a long touch on X shows.
     */
    ExpresionesMat expresion;

    MathView expresionMV = null;
    MathView visorMatrizMV = null;
    /**
     * True once the matching slot of matrices has been filled. It is checked before any display,
     * determinant, rank or expression use of that slot.
     */
    private boolean[] editada;
    String ayuda = "";
    String hintExpMV;
    /**
     * Makes the first spinner callback, fired after setup, show the help and the hint instead of a
     * matrix.
     */
    boolean inicioMatrices = true;
    /**
     * nombreMatrizActual is the letter currently selected in the spinner, and every per-matrix
     * action goes through indiceMatriz of this value.
     */
    char nombreMatrizActual, nombreMatrizActualAInvertir;
    int anchuraBoton = 0;
    int alturaBoton = 0;
    float alturaTextoBotones = 0;
    EditText expresionValor;
    int anchuraPantallaReal;
    DisplayMetrics dm;

    OutputStreamWriter outputStreamWriter;
    OutputStream outputStream;
    /**
     * Steers the spinner listener. True makes the next redraw show the plain matrix and clears the
     * flag; false makes it show the Gauss steps and sets the flag again. Handlers set it to true
     * before reselecting an item to force the plain view.
     */
    boolean metodoGaussEnVisor = false;
    String carpetaAplNombre, carpetaMatNombre, ficheroMatr, rutaCarpetaApl, rutaFicheroMat, carpetaTmpNombre = "tmp", ficheroMatrNombre, tituloDatos, tituloResultados;
    /**
     * Request code matched in onActivityResult to recognise a return from the matrix editor.
     */
    private static final int EDITAR = 1;
    String alerta, expMatricialActual = "";
    File carpetaApl, carpetaMatrQ, carpetaTemp, fileTmp, rutaFileDef;
    String rutaCarpetaTmp;
    /**
     * Kinds of entry written by guardarCalculo. Only their being distinct matters, since they
     * serve as switch labels.
     */
    private final int CALCULO_DETERMINANTE = 1, CALCULO_RANGO = 2, CALCULO_OPERACIONES = 4;
    int numEjercicio = 1;
    boolean comienzoFichero;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculo_matricial_q);
        // Sized to the same count as nombreMatrices so that editada[k] pairs with matrices[k]. All
        // entries start false.
        editada = new boolean[nMaxMatrices];

        expresionMV = findViewById(R.id.expresionMV);
        expresionValor = findViewById(R.id.expresionValor);
        visorMatrizMV = findViewById(R.id.visorMatrizMathView);

        Mathview.escalaExpresionMathView(expresionMV, this);
        expresionValor.setVisibility(View.GONE);
        expresionMV.setVisibility(View.VISIBLE);
        // Wraps the field's hint as LaTeX text so the MathView can show it in place of an empty
        // expression.
        hintExpMV = "$$\\text{" + expresionValor.getHint().toString() + "}$$";
        // Builds the help as five display blocks, one per string resource. Each block is wrapped
        // in \text so the MathView renders it as prose.
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.tituloAyudaCalculoMatricialQ);
        ayuda += "}$$";
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaIntroducirMatrizCalculoMatricial);
        ayuda += "}$$";
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaToqueRapidoCalculoMatricial);
        ayuda += "}$$";
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaToqueIntermCalculoMatricial);
        ayuda += "}$$";
        ayuda += "$$\\text{";
        ayuda += getApplicationContext().getString(R.string.ayudaToqueLentoCalculoMatricial);
        ayuda += "}$$";

        // The screen width in pixels is read once here; the keypad sizing below divides it among
        // the buttons, and dpToPixels also uses these metrics.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        anchuraPantallaReal = dm.widthPixels;

        carpetaAplNombre = getResources().getString(R.string.carpetaApp);
        carpetaMatNombre = getResources().getString(R.string.carpetaMatrices_Q);
        // All paths sit under the external storage root. The app folder holds the matrices folder,
        // where saved logs end up, and the tmp folder, where the log being written lives.
        rutaCarpetaApl = Environment.getExternalStorageDirectory() + File.separator + carpetaAplNombre;
        rutaFicheroMat = rutaCarpetaApl + File.separator + carpetaMatNombre;
        rutaCarpetaTmp = rutaCarpetaApl + File.separator + carpetaTmpNombre;
        tituloDatos = getResources().getString(R.string.tituloDatosMatricesQ);
        tituloResultados = getResources().getString(R.string.tituloResultadosMatricesQ);

        /* Borraje de la carpeta tmp */
        File carpeta = new File(rutaCarpetaTmp);
        // Logs left in tmp by an earlier run are deleted, then the folder itself. listFiles gives
        // null when the folder does not exist, which skips the loop. The folder delete only
        // succeeds once the folder is empty, and abreFicheroLatex recreates it.
        File[] listOfFiles = carpeta.listFiles();
        if (listOfFiles != null) {
            for (File file : listOfFiles)
                file.delete();
        }
        carpeta.delete();

        // Opening the new log must come after the cleanup, since it writes into the same tmp
        // folder. A null writer means there is no log, and guardarCalculo then writes nothing.
        if ((outputStreamWriter = abreFicheroLatex()) != null) {
            comienzoFichero = true;
        }

        nombreSpn = findViewById(R.id.nombreMatrizSpn);
        // The spinner lists the letters of nombreMatrices, so its positions equal the matrix
        // indices.
        adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item, nombreMatrices);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombreSpn.setAdapter(adaptador);
        nombreSpn.setSelection(0);
        nombreSpn.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                    /*Coloco en el visor el Método de Gauss de la matriz apuntada por el spinner*/
                    if (nombreMatrizActual != ((Character) parent.getItemAtPosition(position)).charValue()) {
                        metodoGaussEnVisor = true;
                    }
                    nombreMatrizActual = (Character) parent.getItemAtPosition(position);
                    int indiceMatriz = indiceMatriz(nombreMatrizActual);
                    String textoMat;
                    // Only the very first callback shows the help; later ones depend on whether
                    // the selected slot has been filled.
                    if (inicioMatrices) {
                        Mathview.setTextInScrollViewNuevo(visorMatrizMV, ayuda);
                        Mathview.setTextInScrollView(expresionMV, hintExpMV);
                        inicioMatrices = false;
                    } else if (editada[indiceMatriz]) {
                        // The flag flips on each call, so two redraws of the same letter alternate
                        // between the matrix and its Gauss steps.
                        if (metodoGaussEnVisor) {
                            textoMat = Mathview.setMatrizMV(matrices[indiceMatriz], true);
                            Mathview.setTextInScrollViewNuevo(visorMatrizMV, textoMat);
                            metodoGaussEnVisor = false;
                        } else {
                            Mathview.setTextInScrollViewNuevo(visorMatrizMV, matrices[indiceMatriz].pasosGaussMV);
                            metodoGaussEnVisor = true;
                        }
                    } else {
                        // An unfilled slot clears the viewer.
                        textoMat = "";
                        Mathview.setTextInScrollViewNuevo(visorMatrizMV, textoMat);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // vacío
                }
            }
        );

        /* Dimensiones de los botones */

        final LinearLayout ly = findViewById(R.id.botonesCalculadoraMatricesQ);
        ViewTreeObserver vto = ly.getViewTreeObserver();
        // This runs after the first layout pass and then removes itself: setting the buttons'
        // layout params asks for another pass.
        vto.addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    GridLayout botonesMatrices;

                    botonesMatrices = findViewById(R.id.botonesMatrices);
                    GridLayout botonesNumeros = findViewById(R.id.botonesNumeros);
                    int horMarginBtn = dpToPixels(3);
                    int verMarginBtn = dpToPixels(3);
                    final int MAXNUMBTN = 8;
                    // Eight button columns share the screen width after the margins are
                    // subtracted. Example: a screen 1080 px wide at 480 dpi gives 9 px margins, so
                    // the width is (1080 - 9*10 - 9*8/2)/8 = (1080 - 90 - 36)/8 = 119 px per
                    // button after truncation.
                    anchuraBoton = (anchuraPantallaReal - verMarginBtn * (MAXNUMBTN + 2) - horMarginBtn * MAXNUMBTN / 2) / MAXNUMBTN;
                    alturaBoton = (int) getResources().getDimension(R.dimen.altura_calculadoraBtn);
                    alturaTextoBotones = getResources().getDimension(R.dimen.altura_texto_calculadoraBtn);
                    float alturaTextoBotonesComando = getResources().getDimension(R.dimen.altura_texto_calculadoraBtn420_720);

                    for (int currentChild = 0; currentChild < botonesMatrices.getChildCount(); currentChild++) {
                        GridLayout.LayoutParams par = new GridLayout.LayoutParams();
                        par.width = anchuraBoton;
                        par.height = alturaBoton;
                        // Children fill a grid four columns wide, row by row. Child 5 lands in row
                        // 1, column 1, and child 13 in row 3, column 1.
                        int row = currentChild / (MAXNUMBTN / 2);
                        int col = currentChild % (MAXNUMBTN / 2);
                        par.rowSpec = GridLayout.spec(row);
                        par.columnSpec = GridLayout.spec(col);
                        Button btn = (Button) botonesMatrices.getChildAt(currentChild);
                        btn.setLayoutParams(par);
                        btn.setGravity(Gravity.CENTER);
                        // Buttons in row 3 or in column 0 get the command text size; the others
                        // get the plain one.
                        if (row != 3 && col != 0) {
                            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, alturaTextoBotones);
                        } else {
                            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, alturaTextoBotonesComando);
                        }

                        // The child at the same index in the number grid gets the very same
                        // LayoutParams object and cell, so that grid needs at least as many
                        // children as the matrix grid.
                        btn = (Button) botonesNumeros.getChildAt(currentChild);
                        btn.setLayoutParams(par);
                        btn.setGravity(Gravity.CENTER);
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, alturaTextoBotones);
                    }
                    ly.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        );

        // Opens the editor on the selected letter. A filled slot is sent as a new MatricesQ built
        // from its rows, columns and entries.
        final Button editarMatrizBtn = (Button) findViewById(R.id.editarMatrizBtn);
        editarMatrizBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int filas, columnas, indiceMatriz = indiceMatriz(nombreMatrizActual);
                    MatricesQ matrizAEditar;

                    if (editada[indiceMatriz]) {
                        filas = matrices[indiceMatriz].filas;
                        columnas = matrices[indiceMatriz].columnas;
                        matrizAEditar = new MatricesQ(filas, columnas, matrices[indiceMatriz].m);
                    } else {
                        // An unfilled slot starts as a square of
                        // AlgebraLineal.dimensionMatricesIni rows and columns, all zero, with ones
                        // on the diagonal when the letter is I.
                        filas = AlgebraLineal.dimensionMatricesIni;
                        columnas = AlgebraLineal.dimensionMatricesIni;
                        matrizAEditar = new MatricesQ(filas, columnas);
                        for (int i = 0; i < filas; i++) {
                            for (int j = 0; j < columnas; j++) {
                                if (nombreMatrizActual == 'I' && i == j) {
                                    matrizAEditar.m[i][j] = Racionales.toRational(1.0);
                                } else {
                                    matrizAEditar.m[i][j] = Racionales.toRational(0.0);
                                }
                            }
                        }
                    }

                    Context context = v.getContext();
                    Intent intent = new Intent(context, Introducir_MatrizQ.class);
                    intent.putExtra("filas", filas);
                    intent.putExtra("columnas", columnas);
                    intent.putExtra("origenLlamada", "calculo_matricial");
                    intent.putExtra("nombreMatriz", nombreMatrizActual);
                    intent.putExtra("editada", editada[indiceMatriz]);
                    // The matrix itself travels through Comunicador rather than through the intent
                    // extras, and onActivityResult reads it back from there.
                    Comunicador.setMatrizQ(matrizAEditar);
                    // EDITAR ties the answer to onActivityResult. The letter being edited is taken
                    // from nombreMatrizActual when the result arrives, not from the returned
                    // intent.
                    startActivityForResult(intent, EDITAR);
                }
            }
        );

        // A quick tap on the rendered expression swaps it for the editable field and scrolls that
        // field to its start. Longer presses leave the expression rendered.
        expresionMV.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    view.onTouchEvent(event);
                    int action = event.getActionMasked();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // Duration is measured from the down event. Example: a 60 ms tap
                            // switches to editing, while a 150 ms press does not.
                            long dur = event.getEventTime() - event.getDownTime();
                            if (dur < 100) {
                                desactivarExpresionMathView();
                                focusOnViewLeft(expresionValor);
                            }
                            break;
                        }
                    }
                    // The event is forwarded to the view, reported as a click and always consumed.
                    view.performClick();
                    return true;
                }
            }
        );

        LinearLayout visorQLayout = findViewById(R.id.visorMatrizQLayout);
        visorQLayout.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    view.onTouchEvent(event);
                    int action = event.getActionMasked();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            long dur = event.getEventTime() - event.getDownTime();
                            int indiceMatriz = indiceMatriz(nombreMatrizActual);
                            // Touch duration picks the action: under 75 ms opens the editor, 200
                            // to 500 ms toggles between the matrix and its Gauss steps, and 500 ms
                            // or more shows Gauss-Jordan steps, or the steps of X's expression.
                            // Between 75 and 200 ms, or on an unedited matrix, nothing happens.
                            if (dur < 75) {
                                editarMatrizBtn.performClick();
                            } else if (dur > 200 && dur < 500 && editada[indiceMatriz]) {
                                MathView mtView = findViewById(R.id.visorMatrizMathView);
                                if (metodoGaussEnVisor) {
                                    nombreSpn.setAdapter(adaptador);
                                    nombreSpn.setSelection(indiceMatriz);
                                } else {
                                    Mathview.setTextInScrollViewNuevo(mtView, matrices[indiceMatriz].pasosGaussMV);
                                    metodoGaussEnVisor = true;
                                }
                            } else if (dur > 200 && editada[indiceMatriz] && (nombreMatrices[indiceMatriz] != 'X' || expresion == null)) {
                                String strGauss;
                                MathView mtView = findViewById(R.id.visorMatrizMathView);
                                if (metodoGaussEnVisor) {
                                    nombreSpn.setAdapter(adaptador);
                                    nombreSpn.setSelection(indiceMatriz);
                                } else {
                                    strGauss = matrices[indiceMatriz].pasosGaussJordanMV;
                                    Mathview.setTextInScrollViewNuevo(mtView, strGauss);
                                    metodoGaussEnVisor = true;
                                }
                            } else if (dur > 200 && editada[indiceMatriz] && nombreMatrices[indiceMatriz] == 'X') {
                                String strGauss;
                                MathView mtView = findViewById(R.id.visorMatrizMathView);
                                if (metodoGaussEnVisor) {
                                    nombreSpn.setAdapter(adaptador);
                                    nombreSpn.setSelection(indiceMatriz);
                                } else {
                                    strGauss  = Mathview.setCalculosExpMatMV(expresion.pasosCalculos, false);
                                    strGauss = Mathview.quitaDolarsMV(strGauss);
                                    // Dollar signs are stripped from both parts so that the whole
                                    // line, expression = steps, can be wrapped as one display
                                    // block.
                                    strGauss = " $$ " + Mathview.quitaDolarsMV(expMatricialActual) + " = " + strGauss + " $$ ";
                                    Mathview.setTextInScrollViewNuevo(mtView, strGauss);
                                    metodoGaussEnVisor = true;
                                }
                            }
                            break;
                        }
                    }
                    return true;
                }
            }
        );

        // Evaluates the typed expression into X. It first rewrites transposes, then refuses to
        // evaluate if any letter in the text names an unfilled matrix, warning once for each such
        // letter.
        final Button resolverExpresionBtn = (Button) findViewById(R.id.botonResolverExpresion);
        resolverExpresionBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String exp = expresionValor.getText().toString();
                    exp = expresionParaCalcular(exp);

                    /* Comprobar que todas las matrices presentes están editadas*/
                    ExpresionesMat expresion = new ExpresionesMat(exp);
                    boolean matNoEd = false;
                    for (int k = 0; k < nMaxMatrices; k++) {
                        if (exp.indexOf(nombreMatrices[k]) != -1) {
                            if (!editada[k]) {
                                alerta = getResources().getString(R.string.noExisteMatriz);
                                alerta += ": " + nombreMatrices[k] + "\n";
                                showToastCorta(alerta);
                                matNoEd = true;
                            }
                        }
                    }
                    if (!matNoEd) {
                        // The current position is kept so that a failure can return the spinner to
                        // the matrix shown before.
                        int posicionSel = nombreSpn.getSelectedItemPosition();
                        // The adapter is set again before each setSelection, here and throughout.
                        // Spinner.setAdapter forgets the previous selection, so the following
                        // setSelection fires the listener even for the same position.
                        nombreSpn.setAdapter(adaptador);
                        try {
                            /* Calcular la expresión */
                            int indX = indiceMatriz('X');
                            nombreSpn.setSelection(1);
                            // evaluaExpMatricialTerminos receives all eight slots and the
                            // spinner's context. Failure can come back through errorExpresion and
                            // error or as a thrown exception, and both paths are handled below.
                            MatricesQ resultado = expresion.evaluaExpMatricialTerminos(matrices, nombreSpn.getContext());
                            if (!expresion.errorExpresion) {
                                matrices[indX] = resultado;
                                editada[indX] = true;
                                calculo_matricialQ.this.expresion = expresion;
                                exp = expresionValor.getText().toString();
                                // The text shown afterwards is the original field text, not the
                                // rewritten form, converted to LaTeX with exponents braced. A
                                // malformed exponent throws here and lands in the catch.
                                String strExp = convertirExpresionAMV(exp, true);
                                expresionValor.setVisibility(View.GONE);
                                Mathview.setTextInScrollView(expresionMV, strExp);
                                expMatricialActual = strExp;

                                /* Copia de la matriz */
                                matricesCopia[indX] = matrices[indX].aplicaGaussJordan(false);
                                metodoGaussEnVisor = true;
                                nombreSpn.setAdapter(adaptador);
                                nombreSpn.setSelection(indX);
                                // Logged only after X, the field text and expMatricialActual are
                                // current, because the log entry reads all of them together with
                                // the stored steps.
                                guardarCalculo(CALCULO_OPERACIONES);
                            } else {
                                alerta = expresion.error;
                                showToastCorta(alerta);
                                metodoGaussEnVisor = true;
                                nombreSpn.setAdapter(adaptador);
                                nombreSpn.setSelection(posicionSel);
                            }
                        }catch(Exception e){
                            alerta = e.getMessage();
                            showToastLarga(alerta);
                            metodoGaussEnVisor = true;
                            nombreSpn.setAdapter(adaptador);
                            nombreSpn.setSelection(posicionSel);
                        }
                    }
                }
            }
        );

        final Button determinanteMatrizBtn = findViewById(R.id.determinanteMatrizBtn);
        determinanteMatrizBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int indiceMatrizSel = indiceMatriz(nombreMatrizActual);
                    TextView detMatriz = findViewById(R.id.determinanteMatrizValor);
                    if (editada[indiceMatrizSel]) {
                        MatricesQ mat = matrices[indiceMatrizSel];
                        // Only square matrices get a determinant. The field shows the result of
                        // determinanteGauss, while the log entry written next reads the matrix's
                        // det field.
                        if (mat.filas == mat.columnas) {
                            Racionales det = mat.determinanteGauss();
                            String textoDeterminante = "|" + nombreMatrizActual + "|=" + " ";
                            textoDeterminante += det.toString();
                            detMatriz.setText(textoDeterminante);
                            Mathview.focusOnView((HorizontalScrollView) detMatriz.getParent(), detMatriz);
                            guardarCalculo(CALCULO_DETERMINANTE);
                        } else {
                            alerta = getResources().getString(R.string.matrizNoCuadrada) + "\n";
                            showToastCorta(alerta);
                        }
                    } else {
                        String textoDeterminante = "";
                        detMatriz.setText(textoDeterminante);
                        alerta = getResources().getString(R.string.noExisteMatriz) + "\n";
                        showToastCorta(alerta);
                    }
                }
            }
        );

        final Button rangoMatrizBtn = findViewById(R.id.rangoMatrizBtn);
        rangoMatrizBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView rgMatriz = findViewById(R.id.rangoMatrizValor);

                    nombreMatrizActualAInvertir = nombreMatrizActual;
                    if (editada[indiceMatriz(nombreMatrizActual)]) {
                        int indiceMatrizSel = indiceMatriz(nombreMatrizActual);
                        MatricesQ matR = matrices[indiceMatrizSel];
                        // rango() is called for its effect; the count is then read from the rango
                        // field, which guardarCalculo also reads.
                        matR.rango();
                        int rg = matR.rango;
                        String textoRango = "rg(" + nombreMatrizActual + ")=" + " ";
                        textoRango += String.valueOf(rg);
                        rgMatriz.setText(textoRango);
                        guardarCalculo(CALCULO_RANGO);
                    } else {
                        String textoRango = "";
                        rgMatriz.setText(textoRango);
                        alerta = getResources().getString(R.string.noExisteMatriz) + "\n";
                        showToastCorta(alerta);
                    }
                }
            }
        );

        // Touching the field hides the soft keyboard, so text enters only through the calculator
        // buttons, and any selection collapses to its end.
        expresionValor.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.onTouchEvent(event);
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    expresionValor.setSelection(expresionValor.getSelectionEnd());
                    return true;
                }
            }
        );

    }


    /**
     * On a successful return from the editor, the result goes into the slot of the selected
     * letter, which is then marked as filled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        /* Regreso de Introducir Matriz(Q) */
        if (resultCode == RESULT_OK && requestCode == EDITAR) {
            int indiceMatriz = indiceMatriz(nombreMatrizActual);
            editada[indiceMatriz] = true;
            matrices[indiceMatriz] = Comunicador.getMatrizQ();
            // A hand-edited X no longer comes from an expression, so the stored steps are dropped.
            if (nombreMatrices[indiceMatriz] == 'X') expresion = null;
            try {
                matricesCopia[indiceMatriz] = matrices[indiceMatriz].aplicaGaussJordan(false);
            } catch (Exception e) {
                e.printStackTrace();
                // If Gauss-Jordan throws, the copy falls back to the product of 1 and the matrix,
                // so the slot still holds a value.
                matricesCopia[indiceMatriz] = MatricesQ.producto(1L, matrices[indiceMatriz]);
            }
            // The flag together with the adapter reset makes the listener redraw the new matrix in
            // plain form.
            metodoGaussEnVisor = true;
            nombreSpn.setAdapter(adaptador);
            nombreSpn.setSelection(indiceMatriz);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /* ***************** botones calculadora matricial **********************************/


    public void verMatrizAnterior(View view) {
        int indiceMatriz;

        // Moves one letter back in nombreMatrices order, stopping at A, and the viewer then shows
        // the plain matrix.
        indiceMatriz = indiceMatriz(nombreMatrizActual);
        if (indiceMatriz > 0) {
            indiceMatriz--;
            metodoGaussEnVisor = true;
            nombreSpn.setAdapter(adaptador);
            nombreSpn.setSelection(indiceMatriz);
        }
    }


    public void verMatrizPosterior(View view) {
        int indiceMatriz;

        indiceMatriz = indiceMatriz(nombreMatrizActual);
        // Moves one letter forward, stopping at X, the last name in the order.
        if (indiceMatriz < indiceMatriz('X')) {
            metodoGaussEnVisor = true;
            nombreSpn.setAdapter(adaptador);
            nombreSpn.setSelection(indiceMatriz + 1);
        }
    }


    /**
     * Edits the expression field from a calculator key, using the key's label as the command. The
     * current selection, clamped at 0, is replaced by the inserted text or simply removed for
     * deletions.
     */
    public void presionaBotonCalculadora(View vista) {
        int posIni = Math.max(expresionValor.getSelectionStart(), 0);
        int posFin = Math.max(expresionValor.getSelectionEnd(), 0);
        String cad = ((Button) vista).getText().toString();
        String textoCursor = "", textoActual;

        // While the rendered expression is showing, a key only switches to the editable field. CL
        // also empties the field, and any other key's text is not inserted.
        if (expresionValor.getVisibility() == View.GONE) {
            desactivarExpresionMathView();
            if (cad.equals("CL")) {
                textoCursor = "";
                expresionValor.setText(textoCursor);
            }
            focusOnViewLeft(expresionValor);
        } else {

            switch (cad) {
                case "CL":
                    expresionValor.setText("");
                    break;
                case "DL":
                    expresionValor.getText().replace(Math.min(posIni, posFin), Math.max(posIni, posFin), "", 0, 0);
                    // With a selection, or at position 0, only the cursor is reset.
                    if (posIni == posFin && posIni > 0) {
                        // Example: text AB with the cursor at 2 becomes A with the cursor at 1.
                        textoActual = expresionValor.getText().toString();
                        textoCursor = textoActual.substring(0, posIni - 1).concat(textoActual.substring(posIni));
                        expresionValor.setText(textoCursor);
                        expresionValor.setSelection(posIni - 1);
                    } else {
                        expresionValor.setSelection(Math.min(posIni, posFin));
                    }
                    break;
                case "SP":
                    // SP deletes forward. With no selection the character right after the cursor
                    // goes: AB with the cursor at 0 becomes B with the cursor at 0, and at the end
                    // of the text nothing is removed.
                    expresionValor.getText().replace(Math.min(posIni, posFin), Math.max(posIni, posFin), "", 0, 0);
                    if (expresionValor.getSelectionStart() < expresionValor.getText().length()) {
                        textoActual = expresionValor.getText().toString();
                        textoCursor = textoActual.substring(0, posIni).concat(textoActual.substring(posIni + 1));
                        expresionValor.setText(textoCursor);
                        expresionValor.setSelection(posIni);
                    } else {
                        expresionValor.setSelection(posIni + 0);
                    }
                    break;
                case "t":
                    // The transpose key inserts ^t and the inverse keys insert ^(-1), leaving the
                    // cursor after the inserted text, two or five places past the insertion point.
                    expresionValor.getText().replace(Math.min(posIni, posFin), Math.max(posIni, posFin), "^t", 0, 2);
                    expresionValor.setSelection(Math.min(posIni, posFin) + 2);
                    break;
                case "x⁻¹":
                case "IN":
                    expresionValor.getText().replace(Math.min(posIni, posFin), Math.max(posIni, posFin), "^(-1)", 0, 5);
                    expresionValor.setSelection(Math.min(posIni, posFin) + 5);
                    break;
                default:
                    // Any other key's label is inserted as it reads, with the cursor placed after
                    // it.
                    expresionValor.getText().replace(Math.min(posIni, posFin), Math.max(posIni, posFin), cad, 0, cad.length());
                    expresionValor.setSelection(Math.min(posIni, posFin) + cad.length());
                    break;
            }
        }
    }


    /* ***************** funciones auxiliares **********************************/


    private int indiceMatriz(char cad) {

        // Letters not listed in the switch map to 0, the index of A.
        int m = 0;

        switch (cad) {
            case 'A':
                m = 0;
                break;
            case 'B':
                m = 1;
                break;
            case 'C':
                m = 2;
                break;
            case 'D':
                m = 3;
                break;
            case 'E':
                m = 4;
                break;
            case 'F':
                m = 5;
                break;
            case 'I':
                m = 6;
                break;
            case 'X':
                m = 7;
                break;
        }
        return m;
    }


    private int dpToPixels(int dp){

        // Converts using the 160 dpi baseline, and the cast truncates. Example: 3 dp at 480 dpi
        // gives 3 * 3 = 9 px.
        return (int) (dp * (dm.densityDpi / 160f));
    }


    /**
     * Scrolls the view's grandparent, which must be a HorizontalScrollView, back to its start. The
     * second target, the left edge minus the width, is negative, and the scroll view limits it to
     * 0.
     */
    private static void focusOnViewLeft(final View view) {

        HorizontalScrollView scrollView_h;
        scrollView_h = ((HorizontalScrollView) view.getParent().getParent());
        scrollView_h.smoothScrollTo(scrollView_h.getLeft(), 0);
        int amountToScroll_h = scrollView_h.getWidth();
        amountToScroll_h = scrollView_h.getLeft() - amountToScroll_h;
        scrollView_h.smoothScrollTo(amountToScroll_h, 0);
    }


    /**
     * Turns typed expression text into LaTeX: * becomes a centred dot and each exponent is braced,
     * optionally inside $$ delimiters. Example: A^2*B^(-1) becomes $$A^{2}·B^{-1}$$, while ^t
     * stays as typed. A ^ at the end, one followed by a letter other than t, or one followed by no
     * digit shows a toast and throws.
     */
    private String convertirExpresionAMV(String exp, boolean dolars) throws Exception {
        int pos, pos1, posFin;
        String expMV, cad;

        expMV = exp;
        expMV = expMV.replaceAll("\\*", "\u00B7");
        if (dolars) {
            expMV = "$$" + expMV + "$$";
        }
        pos = expMV.indexOf('^');
        while (pos != -1) {
            pos1 = pos + 1;
            if (pos1 >= expMV.length()) {
                alerta = getResources().getString(R.string.errorExpresion) + "\n";
                showToastCorta(alerta);
                throw new Exception();
            }
            // A transpose is left as it is, and the search moves past it.
            if (expMV.charAt(pos1) == 't') {
                cad = expMV;
            } else if (expMV.charAt(pos1) == '(') {
                posFin = expMV.indexOf(')', pos1);
                cad = expMV.substring(pos1 + 1, posFin);
                cad = expMV.replace("^(" + cad + ")", "^{" + cad + "}");
            } else if (Character.isLetter(expMV.charAt(pos1))) {
                alerta = getResources().getString(R.string.errorExpresion) + "\n";
                showToastCorta(alerta);
                throw new Exception();
            } else {
                // Counts the run of digits after ^. Example: ^12B gives cont 2 and becomes ^{12}B;
                // ^+ gives cont 0 and is rejected.
                int cont = 0;
                boolean finCad = false;
                int f;
                for (f = pos1; f < expMV.length() && !finCad; f++) {
                    if (Character.isDigit(expMV.charAt(f))) {
                        cont++;
                    } else {
                        finCad = true;
                    }
                }
                if (cont == 0) {
                    alerta = getResources().getString(R.string.errorExpresion) + "\n";
                    showToastCorta(alerta);
                    throw new Exception();
                }
                cad = expMV.substring(pos1, pos1 + cont);
                cad = expMV.substring(0, pos) + "^{" + cad + "}" + expMV.substring(pos1 + cont);
            }
            expMV = cad;
            // Every rewrite leaves the text before pos1 unchanged, so resuming the search from
            // pos1 cannot miss or revisit an exponent.
            pos = expMV.indexOf('^', pos1);
            // Salta los exponentes ya convertidos a la forma ^{...}
            while (pos + 1 < expMV.length() && pos != -1 && expMV.charAt(pos + 1) == '{') {
                pos = expMV.indexOf('^', pos + 1);
            }
        }
        return expMV;
    }


    /**
     * Prepares the text for evaluation by trimming it and replacing each ^t with $, the form
     * passed to ExpresionesMat. Example: " A^t*B " becomes A$*B.
     */
    private String expresionParaCalcular(String exp) {
        exp = exp.trim();
        exp = exp.replace("^t", "$");
        return exp;
    }


    public void invertirMatriz(View view) {
        // Inverts the selected matrix by typing letter^(-1) into the field and running the solve
        // button's path, so the inverse lands in X.
        String exp = nombreMatrizActual + "^(-1)";
        expresionValor.setText(exp);
        Button botonResolverExpresion = findViewById(R.id.botonResolverExpresion);
        botonResolverExpresion.performClick();
    }


    public void desactivarExpresionMathView() {

        // Hides the rendered expression and shows the editable field with focus; the text already
        // in the field is kept.
        expresionMV.setVisibility(View.GONE);
        expresionValor.setVisibility(View.VISIBLE);
        expresionValor.requestFocus();
    }


    public void mostrarDeterminante(View view) {

        TextView det = findViewById(R.id.determinanteMatrizValor);
        // Repeats the determinant field's current text in a short toast.
        String cad = det.getText().toString();
        showToastCorta(cad);
    }


    protected void showToastCorta(String texto) {
        Context context = getApplicationContext();
        CharSequence text = texto;
        final int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        // Both toast helpers clear alerta after building the toast. A message is therefore shown
        // once, and abreFicheroLatex can tell that no earlier warning is pending.
        alerta = null;
        toast.show();
    }


    protected void showToastLarga(String texto) {
        Context context = getApplicationContext();
        CharSequence text = texto;
        final int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        alerta = null;
        toast.show();
    }


    /**
     * Opens a new LaTeX log in tmp and writes its preamble, returning the writer or null. It does
     * nothing and returns null when AlgebraLineal.desactivarErrorIni is set.
     */
    private OutputStreamWriter abreFicheroLatex() {

        OutputStreamWriter outputStreamWriter = null;

        if (!AlgebraLineal.desactivarErrorIni) {

            // The file name carries the current time to the second, from fecha_A_M_D_H_m_s.
            ficheroMatrNombre = "Mat_" + fecha_A_M_D_H_m_s() + ".tex";
            ficheroMatr = rutaFicheroMat + File.separator + ficheroMatrNombre;
            String cad, titulo, autor_aplicacion;
            titulo = getResources().getString(R.string.matrices).toUpperCase();
            autor_aplicacion = AlgebraLineal.autor_aplicacion;

            try {
                carpetaApl = new File(Environment.getExternalStorageDirectory(), carpetaAplNombre);
                String cad1 = getResources().getString(R.string.avisoFicheroNoGuardado);
                // A folder that cannot be created only records a warning here. Opening the stream
                // in a missing folder then throws and reaches the catch.
                if (!carpetaApl.exists()) {
                    if (!carpetaApl.mkdir()) {
                        alerta = cad1;
                    }
                }
                carpetaMatrQ = new File(carpetaApl, carpetaMatNombre);
                if (!carpetaMatrQ.exists()) {
                    if (!carpetaMatrQ.mkdir()) {
                        alerta = cad1;
                    }
                }
                carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
                if (!carpetaTemp.exists()) {
                    if (!carpetaTemp.mkdir()) {
                        alerta = cad1;
                    }
                }
                // The log is written in tmp and only moved to the matrices folder by
                // guardarFicheroTex; rutaFileDef is that destination.
                fileTmp = new File(carpetaTemp, ficheroMatrNombre);
                rutaFileDef = new File(carpetaMatrQ, ficheroMatrNombre);
                outputStream = new FileOutputStream(fileTmp);
                outputStreamWriter = new OutputStreamWriter(outputStream);

                /* Cabecera del documento */

                /* Datos de la práctica */
                cad = "\\title{" + titulo + "}\n";
                outputStreamWriter.write(cad);
                cad = "\\author{" + autor_aplicacion + "}\n";
                outputStreamWriter.write(cad);
                cad = "\\date{\\today}\n";
                outputStreamWriter.write(cad);
                outputStreamWriter.write("\\documentclass[10pt]{article}\n");
                outputStreamWriter.write("\\usepackage{amsmath}\n");
                outputStreamWriter.write("\\usepackage{amssymb}\n");
                outputStreamWriter.write("\\usepackage{mathpazo}\n");
                outputStreamWriter.write("\\usepackage[mathpazo]{flexisym}\n");
                outputStreamWriter.write("\\usepackage{breqn}\n");
                outputStreamWriter.write("\\usepackage{fancyhdr}\n");
                outputStreamWriter.write("\\pagestyle{fancy}\n");
                outputStreamWriter.write("\\usepackage{hyperref}\n");
                cad = "\\setlength{\\textwidth}{183mm}\n"
                    + "\\setlength{\\textheight}{260mm}\n"
                    + "\\setlength{\\oddsidemargin}{-10mm}\n"
                    + "\\setlength{\\topmargin}{-20mm}\n";
                outputStreamWriter.write(cad);
                outputStreamWriter.write("\\begin{document}\n");
                outputStreamWriter.write("\\maketitle\n");
                cad = "\\fancyhf{}\n";
                outputStreamWriter.write(cad);
                cad = "\\lhead{\\url{" + AlgebraLineal.web + "}}\n";
                outputStreamWriter.write(cad);
            } catch (Exception e) {
                // Any failure yields a null writer, so later calculations are not logged. The
                // warning reuses a folder message if one was recorded, and it is shown only the
                // first time, as tracked in AlgebraLineal.error_escritura_avisado.
                outputStreamWriter = null;
                Log.e("Error", "e: " + e);
                if (alerta == null) alerta = getResources().getString(R.string.avisoFicheroNoGuardado);
                alerta = alerta + "Cause: Writing Permission required";
                if (!AlgebraLineal.error_escritura_avisado) {
                    AlgebraLineal.error_escritura_avisado = true;
                    showToastLarga(alerta);
                }
            }
        }
        return (outputStreamWriter);
    }


    public void guardarFicheroTex(View view) {

        try {
            // Closes the current log with \end{document}, moves it from tmp to the matrices folder
            // and reports the outcome with the full path. It then opens a fresh log so that later
            // calculations keep being recorded. Without an open log it does nothing.
            if (outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // If renameTo returns false, the closed file stays in tmp and the toast reports
                // that it was not saved.
                if (fileTmp.renameTo(rutaFileDef)) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado) + "\n";
                    alerta = alerta + ficheroMatr;
                } else {
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + "\n";
                    alerta = alerta + ficheroMatr;
                }
                showToastLarga(alerta);
                if ((outputStreamWriter = abreFicheroLatex()) != null) {
                    comienzoFichero = true;
                }
            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + "\n";
            alerta = alerta + "Cause: " + ex.getMessage();
            showToastLarga(alerta);
        }
    }


    public void borrarFicheroTxtTemp() {

        try {
            // Ends, closes and deletes the temporary log without keeping it. Nulling the writer
            // makes a second call do nothing, which matters because back navigation calls this and
            // onDestroy calls it again.
            if (outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                outputStreamWriter = null;
                if (fileTmp.delete()) {
                    comienzoFichero = false;
                }
            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
        }
    }


    @Override
    public void onBackPressed() {

        borrarFicheroTxtTemp();
        finish();
    }


    @Override
    protected void onDestroy() {
        // The unsaved log is discarded whenever the activity goes away.
        borrarFicheroTxtTemp();
        super.onDestroy();
    }


    private String fecha_A_M_D_H_m_s() {
        // Formats the current time with the device's default locale for use in log file names.
        Date elements = new Date();
        String fechaCalendarioHora, fechaHora;
        SimpleDateFormat calendario;
        fechaCalendarioHora = "yyyy.MM.dd HH: mm: ss zzz";
        calendario = new SimpleDateFormat(fechaCalendarioHora, Locale.getDefault());
        fechaHora = calendario.format(elements);
        return fechaHora;
    }


    private void guardarCalculo(int tipoCalculo) {

        // Appends one entry to the open log: a data section with the matrix or matrices involved,
        // then a results subsection. Nothing is written without an open log, and a write failure
        // only stores its message in alerta.
        int indice = indiceMatriz(nombreMatrizActual);

        if (outputStreamWriter != null) {
            String textoTmp, textoMat = "";

            StringBuilder textoMatriz;

            textoMatriz = new StringBuilder();
            switch (tipoCalculo) {
                // Determinant entries show the selected matrix and the value of its det field.
                case CALCULO_DETERMINANTE:
                    textoMatriz.append("$$");
                    textoMatriz.append(nombreMatrizActual + "=" + Mathview.setMatrizMVKatex(matrices[indice], false));
                    textoMatriz.append("$$");
                    textoMat = "|" + nombreMatrizActual + "|\\,=\\,";
                    textoMat += matrices[indice].det.toStringMathView(true);
                    textoMat = "$$" + textoMat + "$$";
                    break;
                // Rank entries show the matrix, its Gauss steps, and the count from the rango
                // field set by rango().
                case CALCULO_RANGO:
                    textoMatriz.append("$$");
                    textoMatriz.append(nombreMatrizActual + "=" + Mathview.setMatrizMVKatex(matrices[indice], false));
                    textoMatriz.append("$$");
                    textoTmp = nombreMatrizActual + "=";
                    textoTmp += Mathview.quitaDolarsMV(matrices[indice].pasosGaussMVKatex);
                    textoTmp += "$$ $$";
                    textoTmp += "rg(" + nombreMatrizActual + ")\\,=\\,";
                    textoTmp += matrices[indice].rango;
                    textoMat = "$$" + textoTmp + "$$";
                    break;
                // Expression entries list every filled matrix on one display line. The expression
                // and its steps go into a breqn dgroup, whose dmath environment can break a long
                // result across lines.
                case CALCULO_OPERACIONES:
                    /* Rellenar el campo con las matrices editadas */
                    textoMatriz.append("$$");
                    for (int k = 0; k < nMaxMatrices; k++) {
                        if (editada[k]) {
                            textoMatriz.append((nombreMatrices[k] + "=" + Mathview.setMatrizMVKatex(matrices[k], false)));
                            textoMatriz.append("\\quad ");
                        }
                    }
                    textoMatriz.append("$$");
                    /* Campo matriz X */
                    String exp = Mathview.setCalculosExpMatLatexMV(expresion.pasosCalculos, true);
                    exp = Mathview.quitaDolarsMV(exp);
                    exp = Mathview.quitaMedSkip(exp);
                    // The steps lose their dollar signs and spacing commands, are joined after the
                    // displayed expression, and pass through pasaOperacionMultiplicarALatex
                    // together.
                    exp = Mathview.pasaOperacionMultiplicarALatex(Mathview.quitaDolarsMV(expMatricialActual) + " = " + exp);
                    textoMat = " \\begin{dgroup*} \n" +
                        " \\begin{dmath*} \n" +
                        "  $$ " + exp + " $$ " +
                        "  \\end{dmath*} \n" +
                        " \\end{dgroup*} \n ";
            }

            try {
                // Each entry is a section plus a subsection, so entries follow one another in the
                // order the calculations were made.
                outputStreamWriter.write("\\section{" + tituloDatos + "}\n");
                outputStreamWriter.write(textoMatriz + "\n");
                outputStreamWriter.write("\\subsection{" + tituloResultados + "}\n");
                outputStreamWriter.write(textoMat + "\n");
                numEjercicio++;
            } catch (Exception e) {
                alerta = e.getMessage() + "\n";
            }
        }
    }


    public void mostrarAyuda(View view) {

        // Opens the help screen, telling it through origenLlamada which screen called it.
        Intent intent = new Intent(this, AyudaPrograma.class);
        intent.putExtra("origenLlamada", "calculo_matricial");
        startActivity(intent);
    }



}
