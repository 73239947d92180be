/*
 * Provides an Android screen for entering a matrix of polynomials in one parameter letter, with
 * one EditText per entry laid out in a GridLayout. Two spinners (1 to 10) set the row and column
 * counts, and a third picks the parameter letter. The starting matrix comes from Comunicador. The
 * grid is built only from the size spinners' selection listeners, which also assign gl; they call
 * MatrizQPAGridLayout, which rebuilds the cells and records their view ids in ids. Accepting
 * parses every cell into a new MatricesP, stores it back in Comunicador and finishes with
 * RESULT_OK, while cancelling finishes with RESULT_CANCELED. The field alerta holds a pending
 * error message, and showAlert displays it and then clears it.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class Introducir_MatrizP extends AppCompatActivity {

    /**
     * Matrix currently shown in the grid; a size spinner replaces it with a fresh MatricesP when
     * the chosen size differs.
     */
    MatricesP matrizQP;
    /**
     * Null until a size spinner listener first runs, so MatrizQPAGridLayout must not be called
     * before that.
     */
    GridLayout gl;
    String origenActivity;
    TextView tv;
    int filas, columnas;
    String nombreMat;
    /**
     * parametro is the current parameter letter; it is passed to every new MatricesP and returned
     * in the result Intent.
     */
    char nombre, parametro;
    /**
     * Pending error text; null means no error, and the accept button proceeds only while it is
     * null.
     */
    String alerta;
    boolean editada;
    /**
     * Title prefix; touching or focusing a cell writes it followed by the cell's name and
     * position.
     */
    String tituloIni;
    /**
     * ids[i][j] is the view id of the cell at row i, column j, rebuilt on every grid build and
     * read by the accept button.
     */
    private int [] [] ids = null;

    /**
     * Returns a copy without the rows whose every entry esPolinomioNulo; e.g. a 3x4 matrix with
     * zero row 1 becomes 2x4 holding copies of rows 0 and 2. If no row or every row is zero, the
     * same object is returned unchanged.
     */
    private MatricesP eliminaEcuacionesTriviales(MatricesP matriz){
        int fil=matriz.filas, col=matriz.columnas;
        int filInternas;
        MatricesP mEliminada;

        // Each flag starts true and is cleared at the first non-zero entry, which also ends that
        // row's scan early.
        boolean[] filaVaciaQ = new boolean [fil];
        int cont = 0;
        for (int f = 0; f<fil; ++f){
            filaVaciaQ[f]=true;
            for (int c =0; c<col && filaVaciaQ[f] == true; ++c){
                if (!(matriz.mP[f][c].esPolinomioNulo()))
                    filaVaciaQ[f]=false;
            }
            if (!filaVaciaQ[f])
                cont++;
        }

        filInternas = cont;

        // The filInternas > 0 test keeps an all-zero matrix as it is instead of building one with
        // no rows.
        if (filInternas<fil && filInternas>0){
            mEliminada = new MatricesP(filInternas,col, parametro);

            // Starts at -1 because it is incremented before use, giving the next destination row.
            cont = -1;
            for (int f = 0; f<fil; ++f){
                if (!filaVaciaQ[f]){
                    cont++;
                    for (int c=0; c<col;c++){
                        mEliminada.mP[cont][c] = matriz.mP[f][c].copiaPolinomio();
                    }
                }
            }
            return mEliminada;
        }
        else
            return matriz;
    }

    /**
     * Requires child to sit directly in a ScrollView that itself sits in a HorizontalScrollView;
     * otherwise the casts throw. Scrolls so the child's centre meets the viewport's centre, e.g.
     * left 0, right 1000 and width 600 give an X scroll of (0+1000-600)/2 = 200.
     */
    public static void focusGridOnDobleScrollView(View child)
    {
        HorizontalScrollView parentHorizontal = (HorizontalScrollView) child.getParent().getParent();
        ScrollView parentVertical = (ScrollView) child.getParent();
        int left = child.getLeft();
        int right = child.getRight();
        int horizontalScrollLeft = (left+right-parentHorizontal.getWidth())/2;
        int top = child.getTop();
        int bottom = child.getBottom();
        int verticalScrollTop = (top+bottom-parentVertical.getHeight())/2;
        parentHorizontal.scrollTo(horizontalScrollLeft, 0);
        parentVertical.scrollTo(0,verticalScrollTop);
    }


    /**
     * Rebuilds the grid from mQP with one centred cell per entry, then chains the focus-right
     * links in row-major order, with the last cell wrapping to the first.
     */
    public void MatrizQPAGridLayout(Context context, final MatricesP mQP) {
        int i, j;
        EditText editText;
        final String nombreEle;

        int alturaText = (int) context.getResources().getDimension(R.dimen.altura_texto_grid_introducir_matriz);
        final int paddingLeft = (int) getResources().getDimension(R.dimen.padding_left_texto_grid_introducir_matriz);
        final int paddingRight = (int) getResources().getDimension(R.dimen.padding_right_texto_grid_introducir_matriz);
        final int paddingTop = (int) getResources().getDimension(R.dimen.padding_top_texto_grid_introducir_matriz);
        final int paddingBottom = (int) getResources().getDimension(R.dimen.padding_bottom_texto_grid_introducir_matriz);

        int fil = mQP.filas;
        int col = mQP.columnas;

        // Lowercases only the first character of the matrix name, e.g. "A'" becomes "a'", for the
        // title text.
        nombreEle = (Character.toString(Character.toLowerCase(nombreMat.charAt(0)))) + nombreMat.substring(1);

        // Ids start above 99. The do-while skips any id already in use, and because removeAllViews
        // runs first, a rebuild can reuse the old cells' ids.
        int id = 99;
        int[][] vId = new int[fil][col];
        ids = vId;
        gl.removeAllViews();
        gl.setRowCount(fil);
        gl.setColumnCount(col);

        for (i = 0; i < fil; ++i)
            for (j = 0; j < col; ++j) {

                // One-based row and column captured by the listeners for the title.
                final int iFil = i+1;
                final int iCol = j+1;

                do {
                    ++id;
                } while (findViewById(id) != null);

                editText = new EditText(context);

                // If converting the entry to text throws, its errorOperacion is shown and the cell
                // is left empty.
                try{
                    editText.setText(mQP.mP[i][j].setPolinomioSimple());
                }
                catch (Exception ex){
                    alerta =  mQP.mP[i][j].errorOperacion;
                    showAlert(alerta);
                    editText.setText(null);
                }

                editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                // Selecting everything on focus lets the next input replace the old entry.
                editText.setSelectAllOnFocus(true);

                editText.setGravity(Gravity.CENTER);

                editText.setId(id);
                // The dimension is already in pixels, hence COMPLEX_UNIT_PX.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, alturaText);
                editText.setMaxLines(1);

                ids[i][j] = id;

                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.rowSpec = GridLayout.spec(i);
                param.columnSpec = GridLayout.spec(j);
                param.setGravity(Gravity.CENTER);

                editText.setLayoutParams(param);

                // behaviours for selecting cells and editing
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Passes the touch on to the cell, updates the title, then hides the soft
                        // keyboard; returning true consumes the event.
                        v.onTouchEvent(event);
                        String s = tituloIni + ",   " + nombreEle + "(" + iFil + "," + iCol + ")";
                        tv.setText(s);
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        return true;
                    }
                });

                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String s = tituloIni + ",   " + nombreEle + "(" + iFil + "," + iCol + ")";
                        tv.setText(s);
                    }
                });

                gl.addView(editText);

                // puts grid in the center of the scrollview independently on the number of rows and columns
                focusGridOnDobleScrollView(gl);

            }

        // Gives the first cell a right link (to [0][1], or to [1][0] for a single column) and then
        // focuses it. The loop below skips [0][0], so this link is the one that stays.
        if (col > 1) {
            ((EditText) findViewById(ids[0][0])).setNextFocusRightId(ids[0][1]);
            ((EditText) findViewById(ids[0][1])).requestFocus();
        }
        else if (fil > 1) {
            ((EditText) findViewById(ids[0][0])).setNextFocusRightId(ids[1][0]);
            ((EditText) findViewById(ids[1][0])).requestFocus();
        }

        ((EditText) findViewById(ids[0][0])).requestFocus();

        // Links every cell except the first and the last to its right neighbour, and a row's end
        // to the next row's start; e.g. in 2x3, [0][2] goes to [1][0].
        for (i = 0; i < fil; ++i)
            for (j = 0; j < col; ++j) {
                if (!(i == 0 && j == 0))
                    if (!((i == fil - 1) && (j == col - 1))) {
                        EditText et = findViewById(ids[i][j]);
                        if (j != col - 1) {
                            et.setNextFocusRightId(ids[i][j + 1]);
                        } else {
                            et.setNextFocusRightId(ids[i + 1][0]);
                        }
                    }
            }

        // The last cell wraps to the first; in a 1x1 grid that is the same cell.
        editText = findViewById(ids[fil - 1][col - 1]);
        editText.setNextFocusRightId(ids[0][0]);
    }


    /**
     * Reads the caller's extras, fills the spinners and wires every button. The caller must supply
     * origenLlamada, since equals is called on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducir__matriz_p);
        // Spinner values equal position + 1, which setSelection(filas - 1) and
        // setSelection(columnas - 1) rely on.
        final Integer[] intArray = {1,2,3,4,5,6,7,8,9,10};
        // The order must match posicionParametro's mapping from letter to position.
        final Character[] letterArray = {'a', 'b', 'k', 'm', 't', 'x'};


        Spinner filasPSpn = findViewById(R.id.filasPSpn);
        Spinner columnasPSpn = findViewById(R.id.columnasPSpn);
        Spinner cambiarParametroSpn = findViewById(R.id.cambiarParametroSpn);

        ArrayAdapter<Character> letterAdapter = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item_peq, letterArray);
        letterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cambiarParametroSpn.setAdapter(letterAdapter);

        tv = (TextView) findViewById(R.id.tituloPTxt);

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.mi_spinner_item_peq, intArray);

        origenActivity = getIntent().getStringExtra("origenLlamada");
        if (origenActivity.equals("Calculo_MatricialP")) {
            nombreMat = "A";
            tituloIni = tv.getText().toString()+": "+nombreMat;
            tv.setText(tituloIni);
        }
        else if (origenActivity.equals("SistemasEcuacionesP")){
            nombreMat="A'";
            tituloIni = getApplicationContext().getString(R.string.tituloIntroducirMatrizSistemaP);
            tv.setText(tituloIni);
        }
        filas = getIntent().getIntExtra("filas", AlgebraLineal.dimensionMatricesIni);
        columnas = getIntent().getIntExtra("columnas", AlgebraLineal.dimensionMatricesIni);
        editada = getIntent().getBooleanExtra("editada", false);
        // Falls back to the letter stored in the static Polinomios.nombreVar.
        parametro = getIntent().getCharExtra("parametro",Polinomios.nombreVar); // parametro actual
        matrizQP = Comunicador.getMatrizP();

        //spinner para seleccionar el parametro
        cambiarParametroSpn.setSelection(posicionParametro(parametro));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filasPSpn.setAdapter(adapter);
        filasPSpn.setSelection(filas - 1);

        columnasPSpn.setAdapter(adapter);
        columnasPSpn.setSelection(columnas - 1);

        filasPSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A different row count discards the entered values and starts a blank matrix,
                // e.g. 3x3 with 4 chosen becomes a new 4x3. The same count, as on the first call,
                // keeps matrizQP.
                int nuevasFilas = (int) adapterView.getItemAtPosition(i);
                if (nuevasFilas != filas) {
                    matrizQP = new MatricesP(nuevasFilas, columnas, parametro);
                }
                filas = nuevasFilas;
                gl = findViewById(R.id.visorMatrizPGL);
                Context context = gl.getContext();
                // A null matrix or a zero dimension is reset to the default square size, reported,
                // and drawn.
                if (matrizQP != null) {
                    if ((matrizQP.filas >= 1) && (matrizQP.columnas >= 1))
                        MatrizQPAGridLayout(context, matrizQP);
                    else{
                        matrizQP = new MatricesP(AlgebraLineal.dimensionMatricesIni, AlgebraLineal.dimensionMatricesIni, parametro );
                        filas = AlgebraLineal.dimensionMatricesIni;
                        columnas = AlgebraLineal.dimensionMatricesIni;
                        alerta = getResources().getString(R.string.errorDesconocidoMatrizQAGridLayout);
                        showAlert(alerta);
                        MatrizQPAGridLayout(context, matrizQP);
                    }
                }
                else {
                    matrizQP = new MatricesP(AlgebraLineal.dimensionMatricesIni, AlgebraLineal.dimensionMatricesIni, parametro );
                    filas = AlgebraLineal.dimensionMatricesIni;
                    columnas = AlgebraLineal.dimensionMatricesIni;
                    alerta = getResources().getString(R.string.errorDesconocidoMatrizQAGridLayout);
                    showAlert(alerta);
                    MatrizQPAGridLayout(context, matrizQP);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        columnasPSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Mirrors the row listener: a new column count starts a blank matrix with the
                // current row count.
                int nuevasColumnas = (int) adapterView.getItemAtPosition(i);
                if (nuevasColumnas != columnas) {
                    matrizQP = new MatricesP(filas, nuevasColumnas, parametro);
                }
                columnas = nuevasColumnas;
                gl = findViewById(R.id.visorMatrizPGL);
                Context context = gl.getContext();
                if (matrizQP != null) {
                    if ((matrizQP.filas >= 1) && (matrizQP.columnas >= 1))
                        MatrizQPAGridLayout(context, matrizQP);
                    else{
                        matrizQP = new MatricesP(AlgebraLineal.dimensionMatricesIni, AlgebraLineal.dimensionMatricesIni, parametro );
                        filas = AlgebraLineal.dimensionMatricesIni;
                        columnas = AlgebraLineal.dimensionMatricesIni;
                        alerta = getResources().getString(R.string.errorDesconocidoMatrizQAGridLayout);
                        showAlert(alerta);
                        MatrizQPAGridLayout(context, matrizQP);
                    }
                }
                else {
                    matrizQP = new MatricesP(AlgebraLineal.dimensionMatricesIni, AlgebraLineal.dimensionMatricesIni, parametro);
                    filas = AlgebraLineal.dimensionMatricesIni;
                    columnas = AlgebraLineal.dimensionMatricesIni;
                    alerta = getResources().getString(R.string.errorDesconocidoMatrizQAGridLayout);
                    showAlert(alerta);
                    MatrizQPAGridLayout(context, matrizQP);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        cambiarParametroSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also changes the static Polinomios.nombreVar, so later polynomial parsing uses
                // the new letter; the parameter button's label becomes that letter.
                char cambio = (char) adapterView.getItemAtPosition(i);
                Polinomios.nombreVar = cambio;
                parametro = cambio;
                String letter= Character.toString(cambio);

                Button botonparam = findViewById(R.id.botonParametroP);
                botonparam.append(" ");
                botonparam.setText(letter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        //Boton para aceptar la matriz introducida
        Button botonAceptarEdicionP = (Button) findViewById(R.id.botonAceptarEdicionP);
        botonAceptarEdicionP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the result from the cell texts rather than from matrizQP. A 1x1 size is
                // rejected with the esUnEscalar message.
                MatricesP mQQP= new MatricesP (filas, columnas, parametro);
                if (filas == 1 && columnas == 1){
                    alerta = getResources().getString(R.string.esUnEscalar);
                }
                else{
                    for (int i = 0; i<filas; i++){
                        for (int j = 0; j< columnas; j++){
                            EditText et =  findViewById(ids[i][j]);
                            // Any exception from parsing or from grado marks the input as invalid.
                            // Every cell is still parsed, but only one message is kept.
                            try{
                                mQQP.mP[i][j].leePolinomio(et.getText().toString(), v.getContext());
                                mQQP.mP[i][j].grado();
                            }
                            catch (Exception ex){
                                alerta = getResources().getString(R.string.polinomioIncorrecto);
                            }

                        }
                    }
                }
                // Any pending message blocks acceptance and leaves the screen open.
                if (alerta!=null){
                    showAlert(alerta);
                }
                else{
                    Intent mIntent = new Intent();
                    mIntent.putExtra("parametro",parametro);

                    //si la matriz proviene de sistema, elimina las ecuaciones triviales
                    if (origenActivity.equals("SistemasEcuacionesP"))
                        Comunicador.setMatrizP(eliminaEcuacionesTriviales(mQQP));
                    else
                        Comunicador.setMatrizP(mQQP);
                    // The Intent carries only the parameter letter; the matrix travels through
                    // Comunicador.
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            }
        });


        //puts a listener on the GridLayout
        GridLayout visorMatrizPgl = findViewById(R.id.visorMatrizPGL);
        // Tapping the grid background closes the soft keyboard.
        visorMatrizPgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switch off the virtual keyboard

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


        Button botonCancelarEdicionQP = (Button) findViewById(R.id.botonCancelarEdicionP);
        botonCancelarEdicionQP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comunicador is not touched here, so the caller sees no change.
                setResult(RESULT_CANCELED);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                finish();
            }
        });
    }

    /**
     * Inverse of letterArray's order; any other letter maps to position 2, the 'k' entry.
     */
    public int posicionParametro (char  param){
        switch (param){
            case 'a':
                return 0;
            case 'b':
                return 1;
            case 'k':
                return 2;
            case 'm':
                return 3;
            case 't':
                return 4;
            case 'x':
                return 5;
            default:
                return 2;
        }
    }

    /**
     * Handles the on-screen edit buttons, using the button's label as the command. A cell of the
     * grid must have focus, because the focused child is cast and used directly.
     */
    public void presionaBotonEditarMatrizP (View v){
        String s = ((Button) v).getText().toString();
        EditText editText = (EditText) ((GridLayout) findViewById(R.id.visorMatrizPGL)).getFocusedChild();

        // These can be -1 when there is no selection, so both are clamped to 0.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        start = Math.max(start, 0);
        end = Math.max(end, 0);

        switch (s){
            // Replaces each "^1" to "^9" with the character exponentePL returns for that digit,
            // writes the text back, then moves focus along the focus-right chain built in
            // MatrizQPAGridLayout.
            case ">":
                Polinomios pol = new Polinomios();
                String exp = "";
                String polSt=editText.getText().toString();
                char let;
                //buscar si hay exponentes y reemplazarlos
                for (int i = 1; i<10; i++){
                    exp="^"+i;
                    try { let = pol.exponentePL(i);
                        polSt = polSt.replace(exp, Character.toString(let));
                    } catch (Exception e) {e.printStackTrace(); }
                }
                editText.setText(polSt);
                editText.setSelectAllOnFocus(true);
                ((EditText) editText.focusSearch(View.FOCUS_RIGHT)).requestFocus();
                break;

            // CL and CLR both empty the focused cell.
            case "CL":
                editText.selectAll();
                editText.setText("");
                break;

            case "CLR":
                editText.selectAll();
                editText.setText("");
                break;


            // Replaces the selected range with the label and puts the caret after it; e.g.
            // selection 2..5 and label "x" replace three characters and leave the caret at 3.
            // Turning off select-on-focus keeps the caret when the cell is refocused.
            default:
                editText.getText().replace(Math.min(start, end), Math.max(start, end),
                        s, 0, s.length());
                editText.setSelection(Math.min(start, end)+s.length());
                editText.setSelectAllOnFocus(false);
                break;
        }
    }


    /**
     * The dialog does not block, so alerta is cleared as soon as it is shown and the next
     * validation starts with no pending message.
     */
    protected void showAlert(String mensaje) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(mensaje);

        builder.setPositiveButton(android.R.string.ok, null);

        builder.show();

        alerta = null;

    }
}
