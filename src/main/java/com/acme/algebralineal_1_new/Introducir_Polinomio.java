/*
 * Activity for entering a polynomial's coefficients, up to degree 9, in a grid of paired label and
 * input fields. onCreate reads the caller's intent extras and takes the starting polynomial from
 * Comunicador. It builds the degree spinner, whose selection listener rebuilds the grid through
 * PolinomioAGridLayout. The accept button parses each visible field with Dato.leeRacional, hands
 * the result back through Comunicador and returns RESULT_OK, while cancel returns RESULT_CANCELED.
 * presionaBotonEditarPolinomio edits whichever field has focus, and the fields grado,
 * polinomioInicial, gl and alerta are shared by all these callbacks.
 */
package com.acme.algebralineal_1_new;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Introducir_Polinomio extends AppCompatActivity {

    /**
     * Currently selected degree; fields 0 through grado are shown and read back on accept.
     */
    int grado;
    /**
     * Polynomial whose coefficients fill the grid; it is replaced by an empty one when the user
     * picks a different degree.
     */
    Polinomios polinomioInicial;
    GridLayout gl;
    /**
     * True when the caller passes an existing polynomial to edit, so the start degree comes from
     * that polynomial rather than the default.
     */
    boolean editado;
    char nombre;
    /**
     * Last parse error message from the accept button; showToastCorta resets it to null.
     */
    String alerta;

    Spinner gradoPolSpn;
    ArrayAdapter<Integer> adaptador = null;
    TextView tv;
    /**
     * Suffix of the title; onCreate prefixes the polynomial's name character, so 'Q' gives "Q(x)".
     */
    String tituloIni = "(x)";
    String origenActivity;

    /**
     * Shows one label and input pair per degree from 0 to grado, hides the rest, and leaves focus
     * on the highest-degree field with the soft keyboard hidden. It depends on gl having been
     * assigned first, which the spinner listener does before calling it.
     */
    private void PolinomioAGridLayout(Polinomios p){
        int gradoSig, nGrid;
        int ladoIzq, ladoDch, margenSup, margenInf;

        gl.setRowCount(2);
        gl.setColumnCount(p.maxGrado + 1);
        ladoIzq = (int)getResources().getDimension(R.dimen.padding_left_texto_grid_introducir_matriz);
        ladoDch = (int)getResources().getDimension(R.dimen.padding_right_texto_grid_introducir_matriz);
        margenSup = (int)getResources().getDimension(R.dimen.padding_top_texto_grid_introducir_matriz);
        margenInf = (int)getResources().getDimension(R.dimen.padding_bottom_texto_grid_introducir_matriz);

        gradoSig = 0;
        if (grado <= p.maxGrado) {    // Entrar sólo tiene sentido si "grado" cabe en la matriz. Si no cabe, ningun campo aparecera puesto a 'visible'
            for (nGrid = 0; nGrid <= p.maxGrado; nGrid++) {
                EditText e = getEditText(nGrid);
                TextView t = getTextView(nGrid);
                e.setPadding(ladoIzq, margenSup, ladoDch, margenInf);
                t.setPadding(ladoIzq, margenSup, ladoDch, margenInf);
                if (nGrid <= grado) {
                    e.setVisibility(View.VISIBLE);
                    String nombre_x = Character.toString(Polinomios.nombreVar);
                    try {
                        t.setText(nGrid != gradoSig ? nombre_x + polinomioInicial.exponentePL(nGrid) : nombre_x + "\u00ba");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    t.setVisibility(View.VISIBLE);
                    // Coefficients come from the field polinomioInicial, which is the same object
                    // the only caller passes in as p.
                    e.setText(polinomioInicial.p[nGrid].toString());
                    // Each input passes the touch to the view so focus and cursor still work, then
                    // hides the system keyboard. Returning true stops any further default
                    // handling, so text arrives only through presionaBotonEditarPolinomio.
                    e.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.onTouchEvent(event);
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            return true; // Returning true means that the listener has consumed the event, in this case consume everything
                        }
                    });
                } else {
                    e.setVisibility(View.GONE);
                    t.setVisibility(View.GONE);
                }
            }
            // Recentres the scroll views on the grid after fields change visibility.
            focusGridOnDobleScrollView(gl);
        }
        // Desde el campo de grado 0, ">" salta al campo de mayor grado
        if (grado > 0)
            getEditText(0).setNextFocusRightId(getEditText(grado).getId());

        // Focus starts on the highest-degree coefficient, which is the first one written in the
        // polynomial.
        EditText e = getEditText(grado);
        e.requestFocus();
        InputMethodManager imm = (InputMethodManager) e.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
        }
    }
    /**
     * Scrolls the two nested scroll views so the grid's centre sits in the middle of the viewport.
     * The grid's parent must be a ScrollView inside a HorizontalScrollView, or the casts fail.
     * Example: left 0, right 1000 and viewport width 600 give scrollXTo 400, so the scroll is 200
     * and the grid's centre at 500 lands at 200 + 300. A grid narrower than the viewport gives a
     * negative value.
     */
    public static void focusGridOnDobleScrollView(View gridLayout) {
        HorizontalScrollView gridHostVScroll = (HorizontalScrollView) gridLayout.getParent().getParent();
        ScrollView gridHostHScroll = (ScrollView) gridLayout.getParent();
        int left = gridLayout.getLeft();
        int right = gridLayout.getRight();
        int width = gridHostVScroll.getWidth();
        int scrollXTo = left + right - width;
        int top = gridLayout.getTop();
        int bottom = gridLayout.getBottom();
        int height = gridHostHScroll.getHeight();
        int scrollYTo = top + bottom - height;
        gridHostVScroll.scrollTo(scrollXTo / 2, 0);
        gridHostHScroll.scrollTo(0, scrollYTo / 2);
    }
    /**
     * Maps a degree index from 0 to 9 to its input field in the layout; any other index returns
     * null.
     */
    private EditText getEditText(int nGrid) {
        EditText e = null;

        switch (nGrid) {
            case 0:
                e = findViewById(R.id.grado0EdtTxt);
                break;
            case 1:
                e = findViewById(R.id.grado1EdtTxt);
                break;
            case 2:
                e = findViewById(R.id.grado2EdtTxt);
                break;
            case 3:
                e = findViewById(R.id.grado3EdtTxt);
                break;
            case 4:
                e = findViewById(R.id.grado4EdtTxt);
                break;
            case 5:
                e = findViewById(R.id.grado5EdtTxt);
                break;
            case 6:
                e = findViewById(R.id.grado6EdtTxt);
                break;
            case 7:
                e = findViewById(R.id.grado7EdtTxt);
                break;
            case 8:
                e = findViewById(R.id.grado8EdtTxt);
                break;
            case 9:
                e = findViewById(R.id.grado9EdtTxt);
                break;
        }
        return e;
    }

    /**
     * Same mapping as getEditText, but for the label beside each field.
     */
    private TextView getTextView(int nGrid) {
        TextView t = null;

        switch (nGrid) {
            case 0:
                t = findViewById(R.id.grado0Txt);
                break;
            case 1:
                t = findViewById(R.id.grado1Txt);
                break;
            case 2:
                t = findViewById(R.id.grado2Txt);
                break;
            case 3:
                t = findViewById(R.id.grado3Txt);
                break;
            case 4:
                t = findViewById(R.id.grado4Txt);
                break;
            case 5:
                t = findViewById(R.id.grado5Txt);
                break;
            case 6:
                t = findViewById(R.id.grado6Txt);
                break;
            case 7:
                t = findViewById(R.id.grado7Txt);
                break;
            case 8:
                t = findViewById(R.id.grado8Txt);
                break;
            case 9:
                t = findViewById(R.id.grado9Txt);
                break;
        }
        return t;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducir__polinomio);
        // Spinner values equal their positions, which lets setSelection(grado) below use the
        // degree directly as a position.
        final Integer grados[] = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

        gradoPolSpn = (Spinner) findViewById(R.id.gradoPolSpn);

        tv = findViewById(R.id.tituloPolinomioTxt);

        origenActivity = getIntent().getStringExtra("origenLlamada");

        if(origenActivity.equals("calculo_polinomios")) {
            // Defaults to 'P' when the caller sends no name.
            nombre = this.getIntent().getCharExtra("nombrePolinomio", 'P');
            tituloIni = nombre + tituloIni;
            tv.setText(tituloIni);
            adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item_peq, grados);
        }else if(origenActivity.equals("division_polinomios")) {
            nombre = this.getIntent().getCharExtra("nombrePolinomio", 'P');
            tituloIni = nombre + tituloIni;
            tv.setText(tituloIni);
            adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item_peq, grados);
        }

        editado = getIntent().getBooleanExtra("editado", false);
        polinomioInicial = Comunicador.getPolinomio();
        // An edited polynomial opens at its own degree; a new one opens at the app-wide default
        // degree.
        if (editado)
            grado = polinomioInicial.grado();
        else
            grado = AlgebraLineal.gradoPolIni;

        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradoPolSpn.setAdapter(adaptador);

        gradoPolSpn.setSelection(grado);

        gradoPolSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Picking the degree already in use keeps the current coefficients, while any
                // other degree starts again from an empty polynomial.
                int gradoSel = (Integer) parentView.getItemAtPosition(position);
                if (gradoSel != grado)
                    polinomioInicial = new Polinomios();    // Si seleccionamos un grado diferente al que tenía el polinomio inicial -> borro todo el grid anterior
                grado = gradoSel;
                // gl must be set here because PolinomioAGridLayout reads the field, not a
                // parameter.
                gl = (GridLayout) findViewById(R.id.visorPolinomioGL);
                PolinomioAGridLayout(polinomioInicial);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        Button bEditarPolinomioAceptar = (Button) findViewById(R.id.botonAceptarEdicionPolinomio);
        bEditarPolinomioAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vista) {
                Intent intent = null;
                Polinomios elPolinomio = new Polinomios();
                EditText e;
                // Every visible field is parsed even after a failure, so alerta ends up holding
                // the message from the last field that failed.
                for (int nGrid = 0; nGrid <= grado; nGrid++) {
                    e = getEditText(nGrid);
                    try {
                        elPolinomio.p[nGrid] = Dato.leeRacional(e.getText().toString());
                    } catch (Exception pe) {
                        alerta = pe.getMessage();
                    }
                }
                // On error the activity stays open, and showToastCorta clears alerta so the next
                // press checks the fields again.
                if (alerta != null) {
                    showToastCorta(alerta);
                } else {
                    // The intent only carries the result code; the polynomial itself goes back
                    // through Comunicador, set before finish so the caller can read it.
                    intent = new Intent((String) null);
                    Comunicador.setPolinomio(elPolinomio);
                    setResult(RESULT_OK, intent);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(vista.getWindowToken(), 0);
                    }
                    finish();
                }
            }
        });

        Button bEditarPolinomioCancelar = (Button) findViewById(R.id.botonCancelarEdicionPolinomio);
        bEditarPolinomioCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vista) {
                setResult(RESULT_CANCELED);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(vista.getWindowToken(), 0);
                }
                finish();
            }
        });

        // Tapping the grid's background hides the keyboard; this local variable is separate from
        // the gl field.
        GridLayout gl = findViewById(R.id.visorPolinomioGL);
        gl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vista) {
                // hay que ocultar el teclado
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(vista.getWindowToken(), 0);
                }
            }
        });
    }
    /**
     * Acts on the focused input field according to the pressed button's text: ">" moves focus
     * right, the three clear labels empty the field, and any other text is typed in. It requires
     * the grid's focused child to be an EditText.
     */
    public void presionaBotonEditarPolinomio(View vista) {
        String textoBoton = ((Button)vista).getText().toString();
        EditText campoActivo;
        GridLayout gl = (GridLayout) findViewById(R.id.visorPolinomioGL);

        campoActivo = (EditText) gl.getFocusedChild();

        // inicio de la selección en el campo activo
        int start = Math.max(campoActivo.getSelectionStart(), 0);
        // fin de la selección en el campo activo
        int end = Math.max(campoActivo.getSelectionEnd(), 0);

        switch (textoBoton) {
            case ">":
                // The next field selects all of its text when focused, so the following key
                // replaces its old value; from degree 0 this jumps to the highest degree because
                // of setNextFocusRightId.
                EditText nuevoEditText = (EditText) campoActivo.focusSearch(View.FOCUS_RIGHT);
                nuevoEditText.setSelectAllOnFocus(true);
                nuevoEditText.requestFocus();
                break;
            // "CL", "CLR" and "CLEAR" all empty the field.
            case "CL":
                campoActivo.selectAll();
                campoActivo.setText("");
                break;
            case "CLR":
                campoActivo.selectAll();
                campoActivo.setText("");
                break;
            case "CLEAR":
                campoActivo.selectAll();
                campoActivo.setText("");
                break;
            default:
                // Replaces the selection with the button's text and puts the cursor after it;
                // negative selection bounds were clamped to 0 above. Example: with "12" and the
                // cursor at 1, pressing "3" gives "132" and the cursor moves to 2.
                campoActivo.getText().replace(Math.min(start, end), Math.max(start, end), textoBoton, 0, textoBoton.length());
                campoActivo.setSelection(Math.min(start, end) + textoBoton.length());
                // After typing, later focus changes keep the field's text instead of selecting all
                // of it.
                campoActivo.setSelectAllOnFocus(false);
                break;
        }
    }
    /**
     * Clearing alerta here, before showing the message, makes each error appear once per accept
     * press.
     */
    protected void showToastCorta(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        alerta = null;
        toast.show();
    }
}
