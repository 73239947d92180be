/*
 * Activity that takes a square rational matrix A from an editor screen and then shows, one button
 * at a time, its characteristic polynomial, its eigenvalues with their associated subspaces, the
 * change-of-basis matrix P, its inverse, and D = P^(-1)·A·P. Each result is built on the first
 * press that needs it and cached, both as an object and as a LaTeX string for the MathView viewer.
 * actualizarPolinomioCaracteristico has to run before actualizarInvariantes, and getBaseCanonica
 * has to run before P or D are read. An accepted return from the editor replaces A and clears the
 * cached results, and the flag editada keeps every result button idle until that first return. A
 * short tap on the viewer opens the editor.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

public class Endomorfismos extends AppCompatActivity {

    /**
     * Display strings, each wrapped in $$ ... $$ for the viewer. invariantesMV starts as null.
     * Only onActivityResult sets it to "", and that same call sets editada, so
     * actualizarInvariantes, which calls equals on it, runs only after it is non-null.
     */
    String ayuda, matrizMV = "", polCaracteristicoMV, invariantesMV,invariantesTxt, matrizDMV, matrizPMV, matrizPinvMV ;

    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult, so only
     * results from the matrix editor are handled there.
     */
    private static final int EDITAR_ENDOMORFISMO=3;

    MathView visorEndomorfismosMV;
    TextView tituloTxt; String tituloTxtIni;
    Context context;

    /**
     * primeraLLamada lets the layout listener show the help text once. editada turns true after
     * the editor returns RESULT_OK, and every result button checks it.
     */
    boolean primeraLLamada, editada = false;

    /**
     * P, Pinv and D stay null until the first press that needs them, and they go back to null
     * whenever A is replaced.
     */
    MatricesQ matriz= null, matrizP = null, matrizPinv = null, matrizD = null;
    /**
     * Significant digits used to round real eigenvalues and to format matrices that have real
     * entries.
     */
    int  cifrasSignificativas = AlgebraLineal.precisionRealesIni;

    boolean diagonalizable;
    Polinomios polCaracteristico = null;
    Racionales[] autovalores = null, autovaloresRacionales = null;
    double[] autovaloresReales = null;
    /**
     * nAutovaloresRacionales is derived as the total count minus the real roots. Indices below it
     * are printed as exact rationals, and the rest as rounded decimals.
     */
    int nAutovalores = 0, nAutovaloresRacionales = 0, nAutovaloresReales = 0;
    MatricesQ[] autovectoresRacionales = null;

    char lambda = (char) 0x03BB;

    float xIni = 0;

    Button matrizABtn = null;

    /**
     * Pending message. showToastCorta resets it to null once shown, so a handler that tests it
     * after its own checks shows only what was set during that press.
     */
    String alerta = null;

    /**
     * Builds the eigenvalue and subspace text once per matrix, using the empty invariantesMV as
     * the "not yet built" mark.
     */
    protected void actualizarInvariantes() {

        int i; String cadenaTxt, cadenaMV, AutovectoresAsociadosTxtMV="", AutovectoresAsociadosTxtTxt="";

        // Fills nAutovalores, nAutovaloresRacionales and autovalores, which the loop below depends
        // on.
        actualizarPolinomioCaracteristico();

        //////////////////////////////////////////////////////////////
        // SUBESPACIOS INVARIANTES
        if (invariantesMV.equals("")) {
            // With no eigenvalues it shows a toast and leaves both strings empty, so the next
            // press tries again instead of showing a stale result.
            if (nAutovalores > 0) {
                // Eigenvectors are loaded into matriz before autovectoresAsociadosToString(i) is
                // read for each index.
                matriz.cargaAutovectores(context);
                // Opens a one-column array inside display math. Each row reads lambda_i = value :
                // S_i = vectors.
                invariantesMV = "$$ \\left. \\begin{array}{l}"; invariantesTxt = "";
                cadenaMV = "";cadenaTxt = "";
                for (i=0;i<nAutovalores;i++){
                    cadenaTxt+=Polinomios.nombreVar+(i+1)+"="; cadenaMV+= "\\lambda_"+(i+1)+"=";
                    if(i<nAutovaloresRacionales){
                        cadenaTxt+=autovalores[i].toString(); cadenaMV+=Mathview.toStringMV(autovalores[i],false,true); cadenaTxt+= ": "; cadenaMV+= ": &";
                        cadenaTxt+=("S"+(i+1)+"="); cadenaMV+=("S_"+(i+1)+"=");
                        AutovectoresAsociadosTxtTxt=matriz.autovectoresAsociadosToString(i);
                        AutovectoresAsociadosTxtMV=matriz.autovectoresAsociadosToString(i);
                        cadenaTxt+=AutovectoresAsociadosTxtTxt; cadenaMV+=AutovectoresAsociadosTxtMV;
                    }
                    else{
                        // A real eigenvalue is converted to double, approximated as a rational
                        // with cifrasSignificativas digits, converted back, and then printed with
                        // Double.toString.
                        double autovalor = Racionales.toDouble(Racionales.toRationalAproximado(Racionales.toDouble(autovalores[i]),cifrasSignificativas));
                        String numeroConFormato = Double.toString(autovalor);
                        cadenaTxt+=numeroConFormato; cadenaMV+=numeroConFormato; cadenaTxt+= ": "; cadenaMV+= ": &";
                        cadenaTxt+=("S"+(i+1)+"="); cadenaMV+=("S_"+(i+1)+"=");
                        AutovectoresAsociadosTxtTxt=matriz.autovectoresAsociadosToString(i);
                        AutovectoresAsociadosTxtMV=matriz.autovectoresAsociadosToString(i);
                        cadenaTxt+=AutovectoresAsociadosTxtTxt; cadenaMV+=AutovectoresAsociadosTxtMV;
                    }
                    // The separator goes only between rows. With three eigenvalues the rows get
                    // two separators and there is no trailing empty row.
                    if(i<nAutovalores-1){cadenaTxt+="\n"; cadenaMV+="\\\\";}
                }
                // Closes the array and the display-math block opened above.
                cadenaMV+="\\end{array}\\right. $$";
                invariantesMV+=cadenaMV;
                invariantesTxt+=cadenaTxt;
            } else {
                alerta = getResources().getString(R.string.noExistenAutovalores);
                showToastCorta(alerta);
                invariantesMV = ""; invariantesTxt = "";
            }
        }
    }

    /**
     * Picks the exact rational formatter when there are no real eigenvalues, and otherwise the
     * decimal formatter limited to cifrasSignificativas. A null matrix leaves the previous string
     * as it is.
     */
    public void actualizarMatrizD(){
        if (matrizD != null) {
            if (nAutovaloresReales == 0) {
                matrizDMV= Mathview.setMatrizMV(matrizD, true);
            } else {
                matrizDMV= Mathview.setMatrizRealesMV(matrizD, cifrasSignificativas, true);
            }
        }
    }

    /**
     * Same choice of formatter as for D, applied to P.
     */
    public void actualizarMatrizP(){
        if (matrizP != null) {
            if (nAutovaloresReales == 0) {
                matrizPMV= Mathview.setMatrizMV(matrizP, true);
            } else {
                matrizPMV= Mathview.setMatrizRealesMV(matrizP, cifrasSignificativas, true);
            }
        }
    }

    /**
     * Same choice of formatter as for D, applied to P^(-1).
     */
    public void actualizarMatrizPinv(){
        if (matrizPinv != null) {
            if (nAutovaloresReales == 0) {
                matrizPinvMV= Mathview.setMatrizMV(matrizPinv, true);
            } else {
                matrizPinvMV= Mathview.setMatrizRealesMV(matrizPinv, cifrasSignificativas, true);
            }
        }
    }

    /**
     * Runs only while polCaracteristico is null, so it computes once per matrix until
     * onActivityResult clears it.
     */
    protected void actualizarPolinomioCaracteristico() {
        if (polCaracteristico == null) {
            // P(lambda)=|A-I·lambda|
            polCaracteristico = matriz.polinomioCaracteristico(context);
            // If factoring fails, the error is logged and the counts below are still read from the
            // polynomial and the matrix.
            try {
                polCaracteristico.factoriza();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // nRaicesReales is read after factoriza, and nAutovalores and autovalores are read
            // from matriz after polinomioCaracteristico.
            nAutovaloresReales=polCaracteristico.nRaicesReales;
            nAutovalores = matriz.nAutovalores;nAutovaloresRacionales=nAutovalores-nAutovaloresReales;
            autovalores=matriz.autovalores;

            ////////////////////////////////////////////////////////////////////////////////////////
            polCaracteristicoMV = "$$";

            polCaracteristicoMV += "P(" + " \\lambda )=";
            try {
                polCaracteristicoMV += Mathview.setPolinomioSimpleMV(polCaracteristico, false); // P(lambda) expresado como polinomio
                // The factored form is added only when at least one eigenvalue is rational. The "=
                // $$ $$ =" closes the first display line and opens a second one.
                if (nAutovaloresRacionales>0) {
                    polCaracteristicoMV += " = $$ $$ =";
                    polCaracteristicoMV += Mathview.setPolinomioFactorizadoMV(polCaracteristico, false); // P(lambda) factorizado
                }
            } catch (Exception ex) {
                // If formatting fails, the polynomial and its text are cleared and nAutovalores is
                // set to 0. The next call then recomputes, and actualizarInvariantes goes to its
                // no-eigenvalue branch.
                polCaracteristico = null; polCaracteristicoMV = ""; nAutovalores = 0;
                ex.printStackTrace();
            }
            polCaracteristicoMV +="$$";
        }
    }

    /////////////////////////////////////////////////////////////
    // MENU AYUDA
    public void mostrarAyuda (View view){
        // origenLlamada tells the help screen which screen opened it.
        Intent intent = new Intent(this,AyudaPrograma.class);
        intent.putExtra("origenLlamada","Endomorfismos");
        startActivity(intent);
    }

    /////////////////////////////////////////////////////////////
    // ACTIVAR EL BOTON DE RETORNO DE OTRO ACTIVITY
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted result from the matrix editor changes state. Any other result just goes
        // to the superclass.
        if(resultCode == RESULT_OK && requestCode == EDITAR_ENDOMORFISMO){
            editada = true;
            // Every cached result belongs to the old matrix, so it is cleared here to make the
            // next press rebuild it from the new A.
            polCaracteristico = null; matrizD= null; matrizP= null; matrizPinv= null; polCaracteristicoMV = "";
            autovaloresRacionales = null; autovaloresReales = null;
            nAutovalores = 0; nAutovaloresRacionales = 0; nAutovaloresReales = 0;
            autovectoresRacionales = null; invariantesMV = "";invariantesTxt = "";matrizDMV = "";matrizPMV = "";matrizPinvMV = "";
            diagonalizable=false;
            // The edited matrix comes back through Comunicador, the same holder the edit button
            // filled before launching the editor.
            matriz= Comunicador.getMatrizQ();
            matrizMV = Mathview.setMatrizMV(matriz,true);
            Mathview.setTextInScrollViewNuevo(visorEndomorfismosMV,matrizMV);
            String tituloTxt1 = tituloTxtIni + " A ";
            tituloTxt.setText(tituloTxt1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /////////////////////////////////////////////////////////////
    // CREACION
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_endomorfismos);

        // The title text without any suffix is kept in tituloTxtIni, so each handler can build its
        // own title from it instead of piling suffixes onto the current one.
        tituloTxt = findViewById(R.id.tituloEndomTxt); tituloTxtIni = tituloTxt.getText().toString(); tituloTxt.append(" A "); // Texto del titulo

        visorEndomorfismosMV = findViewById(R.id.visorEndomorfismosMV);

        // USADO PARA CAPTURAR TOQUES MANUALES SOBRE EL MatrizView
        LinearLayout visorEndomorfismosLayout = findViewById(R.id.visorEndomorfismosLayout);
        context = visorEndomorfismosMV.getContext();

        matrizABtn = findViewById(R.id.matrizABtn);

        // Ajuste de la escala de la letra
        Mathview.escalaVisorMathView(visorEndomorfismosMV,this);

        // Sets the variable name on Polinomios as a class-level value, so it applies to polynomial
        // text built anywhere after this point.
        Polinomios.nombreVar=lambda;

        primeraLLamada = true;
        ayuda = getApplicationContext().getString(R.string.ayudaEndomorfismos);


        //////////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // BOTONES
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////////

        // EDITAR MATRIZ
        Button editarMatrizEndomBtn = findViewById(R.id.editarMatrizEndomBtn);
        // Launches the editor with the current matrix and its size, and the result comes back in
        // onActivityResult.
        editarMatrizEndomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editarMatrizQIntent = new Intent(context, Introducir_MatrizQ.class);
                int filas, columnas;
                // Before any matrix exists, it sends an n×n zero matrix with n =
                // dimensionMatricesIni. Once a matrix exists, it sends the current one with its
                // own size.
                if(!editada) {
                    filas=AlgebraLineal.dimensionMatricesIni;
                    columnas=AlgebraLineal.dimensionMatricesIni;
                    matriz= new MatricesQ(filas, columnas);
                    for (int i = 0; i < filas; i++) {
                        for (int j = 0; j < columnas; j++) {
                            matriz.m[i][j] = Racionales.toRational(0.0);
                        }
                    }
                } else {
                    filas=matriz.filas;
                    columnas=matriz.columnas;
                }

                editarMatrizQIntent.putExtra("filas", filas);
                editarMatrizQIntent.putExtra("columnas", columnas);
                editarMatrizQIntent.putExtra("origenLlamada","Endomorfismos");
                editarMatrizQIntent.putExtra("nombreMatriz", 'A');
                editarMatrizQIntent.putExtra("editada",editada);
                // The matrix goes through Comunicador instead of the Intent extras.
                Comunicador.setMatrizQ(matriz);
                startActivityForResult(editarMatrizQIntent,EDITAR_ENDOMORFISMO);
            }
        });

        // BOTON MATRIZ
        matrizABtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tituloTxt1 = tituloTxtIni + " A ";
                if (editada) {
                    tituloTxt.setText(tituloTxt1);
                    Mathview.setTextInScrollViewNuevo(visorEndomorfismosMV,matrizMV);
                } else {
                    // The message is only built here. The check below shows it, and that check
                    // also shows any message still pending from elsewhere.
                    alerta = context.getString(R.string.noExisteMatriz); alerta += context.getString(R.string.presionaEditar);
                }
                if(alerta!=null){showToastCorta(alerta);}
            }
        });

        // BOTON P(LAMBDA)
        Button polinomioCarBtn = findViewById(R.id.polinomioCarBtn);
        String textLabel="P(" + lambda+")"; polinomioCarBtn.setText(textLabel);
        // Shows the characteristic polynomial, computing it first if this matrix has none cached.
        polinomioCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tituloTxt1 = tituloTxtIni + " A"+ ": " ;
                tituloTxt1+="P("+lambda+")";
                if (editada) {
                    actualizarPolinomioCaracteristico();
                    Mathview.setTextInScrollViewNuevo(visorEndomorfismosMV,polCaracteristicoMV);
                    tituloTxt.setText(tituloTxt1);
                } else {
                    alerta = getResources().getString(R.string.noExisteMatriz);
                    showToastCorta(alerta);
                }
            }
        });

        // BOTON INVARIANTES
        Button invariantesBtn = findViewById(R.id.invariantesBtn);
        textLabel="S(" + lambda+")"; invariantesBtn.setText(textLabel);
        // Shows the eigenvalues and subspaces. Both update calls return early when their cache is
        // already filled.
        invariantesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tituloTxt1 = tituloTxtIni + " A"+ ": " ;
                tituloTxt1+= getResources().getString(R.string.invariantes);
                if (editada) {
                    actualizarPolinomioCaracteristico();
                    actualizarInvariantes();
                    Mathview.setTextInScrollViewNuevo(visorEndomorfismosMV,invariantesMV);
                    tituloTxt.setText(tituloTxt1);
                } else {
                    alerta = getResources().getString(R.string.noExisteMatriz);
                    showToastCorta(alerta);
                }
            }
        });

        // BOTON MATRIZ-P
        Button matrizPBtn = findViewById(R.id.matrizPBtn);
        // Recomputes the canonical basis on every press. Its boolean result decides between
        // showing P and showing the not-diagonalizable toast.
        matrizPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tituloTxt1 = tituloTxtIni + " P"+ ": " ;
                if (editada) {
                    actualizarInvariantes();
                    diagonalizable = matriz.getBaseCanonica(context);
                    if (diagonalizable) {
                        matrizP = matriz.baseCanonica;
                        // P^(-1) is computed together with P, so the P^(-1) and D buttons can
                        // reuse it.
                        matrizPinv = MatricesQ.inversa(matrizP,context);
                        actualizarMatrizP();
                        Mathview.setTextInScrollViewNuevo(visorEndomorfismosMV,matrizPMV);
                        tituloTxt.setText(tituloTxt1);
                    } else {
                        alerta = getResources().getString(R.string.noDiagonalizable);
                        showToastCorta(alerta);
                    }
                } else {
                    alerta = getResources().getString(R.string.noExisteMatriz);
                    showToastCorta(alerta);
                }
            }
        });

        // BOTON MATRIZ-P^(-1)
        Button matrizPInvBtn = findViewById(R.id.matrizPInvBtn);
        matrizPInvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tituloTxt1 = tituloTxtIni + " P\u207B\u00B9"+ ": " ;
                if (editada) {
                    actualizarInvariantes();
                    diagonalizable = matriz.getBaseCanonica(context);
                    if (diagonalizable) {
                        // An existing P and P^(-1) are kept. They are built here only when the P
                        // button has not done it yet.
                        if (matrizP == null) {
                            matrizP = matriz.baseCanonica;
                            matrizPinv = MatricesQ.inversa(matrizP,context);
                        }
                        actualizarMatrizPinv();
                        Mathview.setTextInScrollViewNuevo(visorEndomorfismosMV,matrizPinvMV);
                        tituloTxt.setText(tituloTxt1);
                    } else {
                        alerta = getResources().getString(R.string.noDiagonalizable);
                        showToastCorta(alerta);
                    }
                } else {
                    alerta = getResources().getString(R.string.noExisteMatriz);
                    showToastCorta(alerta);
                }
            }
        });

        // BOTON MATRIZ D
        Button matrizDBtn = findViewById(R.id.matrizDBtn);
        matrizDBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tituloTxt1 = tituloTxtIni + " D" + ": " ;
                if (editada) {
                    MatricesQ matrizAP;
                    // P is computed only if missing. If it already exists, diagonalizable keeps
                    // the value from the press that built it.
                    if (matrizP == null) {
                        actualizarInvariantes();
                        diagonalizable = matriz.getBaseCanonica(context);
                        if (diagonalizable) {
                            matrizP = matriz.baseCanonica;
                            matrizPinv = MatricesQ.inversa(matrizP,context);
                            actualizarMatrizP();
                        }
                    }
                    if (diagonalizable) {
                        // D = P^(-1)·A·P
                        matrizAP = MatricesQ.producto(matriz, matrizP,context);
                        matrizD = MatricesQ.producto(matrizPinv, matrizAP,context);
                        tituloTxt.setText(tituloTxt1);
                        actualizarMatrizD();
                        Mathview.setTextInScrollViewNuevo(visorEndomorfismosMV,matrizDMV);
                    } else {
                        alerta = getResources().getString(R.string.noDiagonalizable);
                    }
                } else {
                    alerta = getResources().getString(R.string.noExisteMatriz);
                }
                // One check at the end shows whichever message either branch set.
                if(alerta!=null){showToastCorta(alerta);}
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // TOQUE CORTO SOBRE EL VISOR: EDITAR MATRIZ
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        visorEndomorfismosLayout.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The event is passed to the view's own handling before the tap timing is
                        // checked.
                        view.onTouchEvent(motionEvent);
                        long duracion;
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                xIni= motionEvent.getX();
                                return true;
                            case MotionEvent.ACTION_UP:
                                duracion=motionEvent.getEventTime()-motionEvent.getDownTime();
                                // A press released within 75 ms of going down counts as a short
                                // tap and opens the editor. For example, 40 ms opens it and 200 ms
                                // does nothing.
                                if(duracion<75) {
                                    editarMatrizEndomBtn.performClick();
                                }
                                return true;
                        }
                        return true;
                    }
                });

        ////////////////////////////
        final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) visorEndomorfismosMV.getParent().getParent();
        ViewTreeObserver vto = horizontalScrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            // The listener fires on every layout pass, but the flag shows the help text only on
            // the first one.
            if (primeraLLamada) {
                Mathview.setTextInScrollViewNuevo(visorEndomorfismosMV,ayuda);
                primeraLLamada=false;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //////////////////////
    // VISOR DE INFORMES
    protected void showToastCorta(String textoAMostrar){
        // Toast Corto : muestra el mensaje durante poco tiempo
        Toast toast = Toast.makeText(getApplicationContext(), textoAMostrar, Toast.LENGTH_SHORT);
        // alerta is cleared as the toast is shown, so later checks of alerta != null do not show
        // the same message again.
        alerta=null; toast.show();
    }
}
