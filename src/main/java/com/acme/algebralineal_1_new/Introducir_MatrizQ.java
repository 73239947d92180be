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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Introducir_MatrizQ extends AppCompatActivity {
    /*
        Activity para introducir una matriz Q.
    */

    private int[][] ids = null; // ids de los EditText de cada celda de la matriz

    int filas;
    int columnas;
    GridLayout gl;
    MatricesQ matrizQInicial;     // matriz que introducir. El usuario puede editarla.

    Spinner filSpn, colSpn;
    ArrayAdapter<Integer> adaptador = null;
    char nombre; // nombre matriz. I si es la identidad.
    TextView tv;    // título ventana
    String tituloIni;
    String alerta;
    String origenActivity;
    boolean editada;     // matriz editada?

    /**
     * Drops rows whose entries are all zero, copying the others in their original order. Example:
     * a 3x4 matrix with row 2 all zero becomes 2x4, holding rows 1 and 3. When no row is zero, or
     * every row is zero, the same object is returned unchanged, so the result never has 0 rows.
     */
    private MatricesQ eliminaEcuacionesTriviales(MatricesQ mat){
        int nuevoNumFilas = 0;
        boolean[] nula = new boolean[mat.filas];
        for(int i=0; i<mat.filas; i++){
            nula[i]=true;
            for(int j=0; j<mat.columnas && nula[i]; j++){
                if(!mat.m[i][j].esNulo()) nula[i]=false;
            }
            if(!nula[i]) nuevoNumFilas++;
        }
        if(nuevoNumFilas<mat.filas && nuevoNumFilas>0){
            MatricesQ matTemp = new MatricesQ(nuevoNumFilas, mat.columnas);
            int k=-1;
            for(int i=0; i< mat.filas; i++){
                if(!nula[i]){
                    k++;
                    for(int j=0; j< mat.columnas; j++){
                        matTemp.m[k][j] = mat.m[i][j].copia();
                    }
                }
            }
            return matTemp;
        }
        return mat;
    }

    public static void focusGridOnDobleScrollView(View view) {
        /*
        Hace scroll para que view aparezca centrada en el doble scroll view.
        Pre: el padre de view es un ScrollView que es hijo de un HorizontalScrollView.
        */
        HorizontalScrollView h = ((HorizontalScrollView) view.getParent().getParent());
        ScrollView v = (ScrollView) view.getParent();
        // left + right - width is twice the offset that puts the view's centre in the middle of
        // the viewport. Example: left 100, right 300 and a width of 200 give (400 - 200) / 2 =
        // 100, so the centre at 200 sits at the middle of 0..200.
        int scrollHorizontal = view.getLeft() + view.getRight() - h.getWidth();
        int scrollVertical = view.getTop() + view.getBottom() - v.getHeight();
        h.scrollTo((scrollHorizontal)/2, 0);
        v.scrollTo(0, (scrollVertical)/2);
    }

    public void MatrizQAGridLayout(final Context contextoGL, MatricesQ matA){
        /*
            Carga la matriz matA en la tabla definida por gl.
            Pre: gl incializado
        */
        int fil = matA.filas, col = matA.columnas, id=0;
        final char nombreEle = Character.toLowerCase(nombre); // Nombre matriz para usar en título.
        final int tam=(int) contextoGL.getResources().getDimension(R.dimen.altura_texto_grid_introducir_matriz);

        ids = new int[fil][col];

        gl.removeAllViews();
        gl.setRowCount(fil);
        gl.setColumnCount(col);

        int paddingLeft = (int) getResources().getDimension(R.dimen.padding_left_texto_grid_introducir_matriz);
        int paddingRight = (int) getResources().getDimension(R.dimen.padding_right_texto_grid_introducir_matriz);
        int paddingTop = (int) getResources().getDimension(R.dimen.padding_top_texto_grid_introducir_matriz);
        int paddingBottom = (int) getResources().getDimension(R.dimen.padding_bottom_texto_grid_introducir_matriz);
        for(int i=0; i<fil; i++) {
            for (int j = 0; j < col; j++) {
                final int iFil=i+1, iCol=j+1; // iFil..iCol se usan en clase interna y deben ser final
                // busca un id libre
                do {
                    // Ids restart from 1 on every call and skip any id a view in the window
                    // already uses. removeAllViews above must run first, so the ids of the
                    // previous grid are free again and get reused.
                    id++;
                } while (findViewById(id)!=null);

                EditText elementoTabla = new EditText(contextoGL);

                Racionales elementoTabla_ij = matA.m[i][j];
                // simplifica is applied in place to the entry of matA, so the caller's matrix is
                // changed as well as the text shown.
                elementoTabla_ij.simplifica();
                elementoTabla.setText(elementoTabla_ij.toString());
                elementoTabla.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                elementoTabla.setSelectAllOnFocus(true);
                elementoTabla.setGravity(Gravity.CENTER);
                elementoTabla.setId(id);
                elementoTabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
                elementoTabla.setMaxLines(1);

                ids[i][j]=id;

                // Define línea y columna de elementoTabla

                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.rowSpec = GridLayout.spec(i);
                param.columnSpec = GridLayout.spec(j);
                param.setGravity(Gravity.CENTER);
                elementoTabla.setLayoutParams(param);

                elementoTabla.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // The event is passed to the cell so it still takes focus and places the
                        // cursor, and returning true stops further handling. The soft keyboard is
                        // hidden because input comes from the on-screen buttons handled in
                        // presionaBotonEditarMatriz.
                        view.onTouchEvent(event);
                        String s = tituloIni + ",   " + nombreEle + "(" + iFil + "," + iCol + ")";
                        tv.setText(s);
                        InputMethodManager imm = (InputMethodManager)
                                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        };
                        return true;
                    }
                });

                elementoTabla.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String s = tituloIni + ",   " + nombreEle + "(" + iFil + "," + iCol + ")";
                        tv.setText(s);
                    };
                });

                // Añadir elementoTabla al gridLayout
                gl.addView(elementoTabla);
                // Requires gl's parent to be a ScrollView inside a HorizontalScrollView.
                focusGridOnDobleScrollView(gl); //Reencuadra el grid
            } // for j
        } // for i

        // The cells must exist before any nextFocus id is set. Focus finally rests on cell (0,0).
        // This needs at least one row and one column, which the spinner values (1..10) and the
        // size fallback in the listeners ensure.
        if(col >1){
            ((EditText) findViewById(ids[0][0])).setNextFocusRightId(ids[0][1]);
            ((EditText) findViewById(ids[0][1])).requestFocus();
        } else if (fil >1) {
            ((EditText) findViewById(ids[0][0])).setNextFocusRightId(ids[1][0]);
            ((EditText) findViewById(ids[1][0])).requestFocus();
        }
        ((EditText) findViewById(ids[0][0])).requestFocus();

        // Establece la secuencia del foco en los elementos EditText.
        // ids[i][j] es el id de cada elemento EditText.
        //
        // Se define `nextFocusRightId` en todas las columnas.
        // En la última columna este valor es `ids[i+1][0]` por lo que al salir de la última
        // columna se pasa al `EditText` [i+1][0].
        for(int i=0; i<fil; i++) {
            for (int j = 0; j < col; j++) {
                // The first cell's link was set above and the last cell's link is set after the
                // loop. Because the last cell is skipped here, ids[i+1][0] is always a valid row.
                // Example: in a 2x3 grid, (0,2) links to (1,0) and (1,2) wraps to (0,0). A 1x1
                // grid skips the loop and its cell links to itself.
                if ((i!=0 || j!=0) && (i!=fil-1 || j!=col-1)) { // Salvo la primera y la última celda.

                    EditText et = (EditText) findViewById(ids[i][j]);
                    if(j!=col-1){ // menos en última columna el foco está en ids[i][j+1]
                        et.setNextFocusRightId(ids[i][j+1]);
                    } else {          // última columna
                        et.setNextFocusRightId(ids[i+1][0]); // Al salir de última columna se pasa a ids[i+1][0]
                    }
                } // if i,j
            } // for j
        }  // for i
        ((EditText) findViewById(ids[fil-1][col-1])).setNextFocusRightId(ids[0][0]); // foco final
    } // MatrizQAGridLayout


    /**
     * Preprara pantalla con las condiciones iniciales.
     * Si no hay errores, devuelve la matriz introducida con `Comunicador.setMatrizQ`.
     *
     * ## Origen
     * El origen se indica en el `Intent` que llama en `origenLlamada`. Sus valores válidos son:
     * - `calculo_matricial`: llamada desde la ventana de cálculo matricial.
     * - `SistemasEcuaciones`: llamada desde la ventana de edición de la matriz del sistema.
     * - `Endomorfismos`: llamada desde la ventana de introducción de una matriz de un endomorfismo.
     *
     * ## Entrada
     * - (Entorno `GetIntent()`) `nombreMatriz`: nombre matriz. Por defecto A.
     * - (Entorno `GetIntent()`) `filas`: filas de la matriz.
     * - (Entorno `GetIntent()`) `columnas`: columnas de la matriz.
     * - (Entorno `GetIntent()`) `editada`: matriz editada.
     * - (Entorno `Comunicador.getMatrizQ()`) matriz cargada.
     *
     * ## Salida
     * - (Entorno `Comunicador.setMatrizQ(matriz)`) matriz introducida.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducir__matriz_q);

        final Integer[] numFilasSpn = {1,2,3,4,5,6,7,8,9,10};

        filSpn = (Spinner) findViewById(R.id.filasSpn);
        colSpn = (Spinner) findViewById(R.id.columnasSpn);
        tv = (TextView) findViewById(R.id.tituloTxt);

        origenActivity = getIntent().getStringExtra("origenLlamada");
        // origenLlamada must be one of the three cases. Any other value leaves adaptador null, and
        // a missing extra makes the String switch throw.
        switch(origenActivity) {
            case "calculo_matricial":
                nombre = getIntent().getCharExtra("nombreMatriz", 'A');
                tituloIni = tv.getText().toString() + ": " + Character.toString(nombre);
                tv.setText(tituloIni);

                // Spinner <-> ArrayAdapter.
                // Crear && asociar un ArrayAdapter con el Spinner.
                adaptador = new ArrayAdapter<Integer>(this, R.layout.mi_spinner_item_peq, numFilasSpn);
                break;

            case "SistemasEcuaciones":
                final Integer[] numFilas_Spn_ConSeparador = {1,2,3,4,5,6,7,8,9,10};

                nombre = 'A';

                tituloIni = getApplicationContext().getString(R.string.tituloIntroducirMatrizSistemaP);
                tv.setText(tituloIni);

                // Spinner <-> ArrayAdapter.
                // Crear && asociar un ArrayAdapter con el Spinner.
                adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item_peq, numFilas_Spn_ConSeparador);
                break;

            case "Endomorfismos":
                nombre = 'A';
                tituloIni = tv.getText().toString() + " " + Character.toString(nombre);
                tv.setText(tituloIni);

                // Forzar dim. matriz cuadrada.
                // Oculto spinner columnas.
                colSpn.setVisibility(View.GONE);
                // Dim en vez de Filas
                TextView sFilas = (TextView) findViewById(R.id.filasSpnTxt);
                sFilas.setText("Dim");
                // Oculto texto "Columnas".
                TextView sColumnas = (TextView) findViewById(R.id.columnasSpnTxt);
                sColumnas.setVisibility(View.GONE);

                adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item_peq, numFilasSpn);
                break;
        }

        // Si no se indica nada, dimensión por defecto.
        filas = getIntent().getIntExtra("filas", AlgebraLineal.dimensionMatricesIni);
        columnas = getIntent().getIntExtra("columnas", AlgebraLineal.dimensionMatricesIni);
        editada = getIntent().getBooleanExtra("editada", false);
        matrizQInicial = Comunicador.getMatrizQ();

        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filSpn.setAdapter(adaptador);
        // filas and columnas must be in 1..10, because the position is the value minus 1. Both
        // spinners share the same adapter.
        filSpn.setSelection(filas-1); // la selección empieza en 0
        colSpn.setAdapter(adaptador);
        // Poner el spinner col con el último valor columna recibido.
        // La selección empieza en 0
        colSpn.setSelection(columnas - 1);

        filSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * Crea una matriz de dim spinner fil x spinner col cargando el nuevo
                 * número de filas indicado.
                 */
                int f = (Integer) parent.getItemAtPosition(position);

                // On the first layout the spinner reports its initial selection, which equals
                // filas, so the matrix loaded from Comunicador is kept and drawn. Only a real
                // change of size replaces it with a zero matrix, and every value typed so far is
                // discarded.
                if (f != filas) {
                    // si se ha cambiado el nº de filas.
                    if (origenActivity.equals("Endomorfismos")) columnas = f;
                    // crea matriz filas*columnas nula.
                    matrizQInicial = new MatricesQ(f, columnas);
                    // The identity is only rebuilt when the new size is square. Otherwise an
                    // all-zero matrix remains.
                    if (f == columnas && nombre == 'I') {
                        // Si la matriz es cuadrada y es I, entonces I.
                        for (int i = 0; i < columnas; i++) {
                            matrizQInicial.m[i][i] = Racionales.toRational(1.0);
                        }
                    }
                }
                filas = f;
                gl = (GridLayout) findViewById(R.id.visorMatrizGL);
                final Context contextoVisorMatriz = gl.getContext();

                // Falls back to the default square size and warns the user. The grid is still
                // drawn from a matrix with at least one row and one column.
                if (matrizQInicial == null) {
                    matrizQInicial = new MatricesQ(AlgebraLineal.dimensionMatricesIni, AlgebraLineal.dimensionMatricesIni);
                    filas = AlgebraLineal.dimensionMatricesIni;
                    columnas = AlgebraLineal.dimensionMatricesIni;
                    alerta = getResources().getString(R.string.errorDesconocidoMatrizQAGridLayout);
                    showToastCorta(alerta);
                } else if (matrizQInicial.filas < 1 || matrizQInicial.columnas < 1) {
                    matrizQInicial = new MatricesQ(AlgebraLineal.dimensionMatricesIni, AlgebraLineal.dimensionMatricesIni);
                    filas = AlgebraLineal.dimensionMatricesIni;
                    columnas = AlgebraLineal.dimensionMatricesIni;
                    alerta = getResources().getString(R.string.errorDesconocidoMatrizQAGridLayout);
                    showToastCorta(alerta);
                } // if matrizQInicial..


                MatrizQAGridLayout(contextoVisorMatriz, matrizQInicial);

            } // onItemSelected fila
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        } );


        colSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * Crea una matriz de dim spinner fil x spinner col cargando el nuevo
                 * número de columnas indicado.
                 */

                int c = (Integer) parent.getItemAtPosition(position);
                if (c != columnas) {
                    // si se ha cambiado el nº de columnas.
                    // crea matriz filas*columnas nula.
                    matrizQInicial = new MatricesQ(filas, c);
                    if (filas == c && nombre == 'I') {
                        // Si la matriz es cuadrada y es I, entonces I.
                        for (int i = 0; i < c; i++) {
                            matrizQInicial.m[i][i] = Racionales.toRational(1.0);
                        }
                    }
                }
                columnas = c;
                gl = (GridLayout) findViewById(R.id.visorMatrizGL);
                final Context contextoVisorMatriz = gl.getContext();

                if (matrizQInicial == null) {
                    matrizQInicial = new MatricesQ(AlgebraLineal.dimensionMatricesIni, AlgebraLineal.dimensionMatricesIni);
                    filas = AlgebraLineal.dimensionMatricesIni;
                    columnas = AlgebraLineal.dimensionMatricesIni;
                    alerta = getResources().getString(R.string.errorDesconocidoMatrizQAGridLayout);
                    showToastCorta(alerta);
                } else if (matrizQInicial.filas < 1 || matrizQInicial.columnas < 1) {
                    matrizQInicial = new MatricesQ(AlgebraLineal.dimensionMatricesIni, AlgebraLineal.dimensionMatricesIni);
                    filas = AlgebraLineal.dimensionMatricesIni;
                    columnas = AlgebraLineal.dimensionMatricesIni;
                    alerta = getResources().getString(R.string.errorDesconocidoMatrizQAGridLayout);
                    showToastCorta(alerta);
                } // if matrizQInicial..

                MatrizQAGridLayout(contextoVisorMatriz, matrizQInicial);

            } // onItemSelected columna
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        } );

        // Botón ACEPTAR
        Button botonAceptar = (Button) findViewById(R.id.botonAceptarEdicion);
        botonAceptar.setOnClickListener( (new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Leo matriz
            MatricesQ matQ = new MatricesQ(filas, columnas);
            // A 1x1 matrix is always rejected as a scalar, and no cell is read.
            if(filas==1 && columnas ==1){
                alerta = getResources().getString(R.string.esUnEscalar);
            } else {
                for (int i = 0; i < filas; i++) {
                    for (int j = 0; j < columnas; j++) {
                        EditText texto = findViewById(ids[i][j]);
                        // On a parse error the whole result is reset to a zero matrix and the loop
                        // keeps going, so the message shown is the one from the last cell that
                        // failed. Any non-null alerta stops the activity from finishing.
                        try{
                            matQ.m[i][j] = Dato.leeRacional(texto.getText().toString());
                        } catch (Exception e) {
                            alerta = e.getMessage();
                            matQ = new MatricesQ(filas, columnas);
                        }
                    } // for j
                } // for i
            } // if columnas

            if (alerta != null) {
                showToastCorta(alerta);
            } else {
                // The Intent only carries RESULT_OK. The matrix itself travels through
                // Comunicador.
                Intent i = new Intent((String) null);  // nombre clase que recibe el resultado. null aquí.

                if (origenActivity.equals("SistemasEcuaciones")) {
                    // For linear systems, all-zero equations are removed before the matrix is
                    // stored.
                    Comunicador.setMatrizQ(eliminaEcuacionesTriviales(matQ)); // Guarda la matriz en un comunicador
                } else {
                    Comunicador.setMatrizQ(matQ); // Guarda la matriz en un comunicador
                }
                setResult(RESULT_OK, i);  // puede enviar un mensaje aquí.
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                  imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                };
                finish();
            }

        } }) );

        // Botón CANCELAR
        Button botonCancelarEdicion = (Button) findViewById(R.id.botonCancelarEdicion);
        botonCancelarEdicion.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED); // puede enviar un mensaje aquí.
        // Cierra teclado.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        };
        finish();
            }
        } );

        // Cerrar teclado al pulsar en la matriz
        GridLayout gl = (GridLayout) findViewById(R.id.visorMatrizGL);
        gl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        };
            }
        } );
    } // Create

    public void presionaBotonEditarMatriz(View v){
        /* Acción al presionar un botón de los que definen caracteres.
        *
        * CLEAR, CLR, CL: borra todo.
        * >: avanza una celda.
        * Otras teclas: insertan su texto en la celda con el foco.
        */
        Button de = (Button) v;
        String letra = de.getText().toString();
        GridLayout gl = (GridLayout) findViewById(R.id.visorMatrizGL);
        // Requires a cell of the grid to have focus. Otherwise celdaFoco is null.
        EditText celdaFoco = (EditText) gl.getFocusedChild();
        // identifica posición del carácter que el botón introduce.
        int comienzo = celdaFoco.getSelectionStart();
        int fin = celdaFoco.getSelectionEnd();
        // The start can be after the end when the selection was made backwards, which is why min
        // and max are used below.
        comienzo = Math.max(comienzo, 0); // Si No hay selección, -1
        fin = Math.max(fin, 0); // Si No hay selección, -1
        switch (letra) {
            case "CLEAR":
            case "CLR":
            case "CL":
                // borra todo
                celdaFoco.selectAll();
                celdaFoco.setText("");
                break;
            case ">":
                // salta de celda
                celdaFoco.setSelectAllOnFocus(true);
                // FOCUS_RIGHT follows the nextFocusRightId chain built in MatrizQAGridLayout, so
                // from the last cell it wraps to (0,0).
                EditText nuevaCelda = (EditText) celdaFoco.focusSearch(View.FOCUS_RIGHT);
                nuevaCelda.requestFocus();
                break;
            default:
                // añade nuevo texto si hay selección esta se sustituye.
                celdaFoco.getText().replace(Math.min(comienzo,fin),Math.max(comienzo,fin), letra, 0, letra.length());
                // coloca cursor después de la nueva letra
                celdaFoco.setSelection(Math.min(comienzo,fin) +letra.length());
                // Keeps the cursor position if this cell gets focus again, instead of selecting
                // everything.
                celdaFoco.setSelectAllOnFocus(false);
        } // switch
    }

    protected void showToastCorta(String contenido) {
        Toast.makeText(getApplicationContext(), contenido, Toast.LENGTH_SHORT).show();
        // Clearing alerta here resets the flag, so the next Accept press starts with no error.
        // Callers must show an error through this method, or the stale message would block every
        // later Accept.
        alerta = null;
    }

} // class
