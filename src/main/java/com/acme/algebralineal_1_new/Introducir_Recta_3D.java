/*
 * An Android activity where the user defines 3D lines, either by a point and a direction vector or
 * as the meeting of two planes, and can also save that point and vector or those planes under free
 * names. It reads the next serial numbers and the arrays of free names from its launching Intent,
 * and fills spinners from the names not yet used. Each save builds a Recta, stores it in
 * rectasEditadas, renders it in the MathView and copies the other form of the line into the hidden
 * fields. On leaving, the edited lists go to the caller through Comunicador's static setters. The
 * point, vector and plane letters come from shared counters in Geometria_3D.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Arrays;

public class Introducir_Recta_3D extends AppCompatActivity {

    /**
     * Next serial numbers, read from the Intent with a default of 1. Each guardar* method stamps
     * the current value on the object it stores and then increments it.
     */
    int numPunto ;
    int numVector;
    int numRecta;
    int numPlano;

    /**
     * Free names received from the caller. The Character arrays below hold the subset not yet used
     * in this session and back the spinners.
     */
    char[] nombreRectasLibres = null;
    char[] nombrePuntosLibres = null;
    char[] nombreVectoresLibres = null;
    char[] nombrePlanosLibres = null;
    Character[] rectasLibres = null;
    Character[] puntosLibres = null;
    Character[] vectoresLibres = null;
    Character[] planosLibres = null;



    /**
     * The line that was last saved, or the one loaded when an already edited name is picked in the
     * spinner. rActualMV holds its rendered text, or "" when the name has no line yet.
     */
    Recta rActual = null;
    char nombre_rActual = ' ';
    String rActualMV = "";

    Punto pActual = null;
    char nombre_pActual = ' ';

    Vector vActual = null;
    char nombre_vActual = ' ';

    Plano plano1_Actual = null;
    Plano plano2_Actual = null;
    char nombre_plano1_Actual = ' ';
    char nombre_plano2_Actual = ' ';


    /**
     * Lines saved in this session. Lookups pass a key made only from the name, so indexOf finds an
     * entry only when Recta.equals treats that key as equal to the stored line.
     */
    ArrayList<Recta> rectasEditadas = null;

    ArrayList<Punto> puntos = new ArrayList<>();
    ArrayList<Punto> puntosEditados = null;
    ArrayList<Vector> vectores = new ArrayList<>();
    ArrayList<Vector> vectoresEditados = null;
    ArrayList<Plano> planos = new ArrayList<>();
    ArrayList<Plano> planosEditados = null;

    ArrayAdapter<Character> adaptadorRectas;
    Spinner nombre_rActual_Spn = null;
    ArrayAdapter<Character> adaptadorPuntos;
    Spinner nombre_pActual_Spn = null;
    ArrayAdapter<Character> adaptadorVectores;
    Spinner nombre_vActual_Spn = null;
    ArrayAdapter<Character> adaptadorPlanos1;
    ArrayAdapter<Character> adaptadorPlanos2;
    Spinner nombre_plano1Actual_Spn = null;
    Spinner nombre_plano2Actual_Spn = null;

    RadioGroup tipoEcuacion = null;
    LinearLayout punto_vector_LL = null;
    LinearLayout planos_LL = null;
    LinearLayout editTexts_punto_LL = null;
    LinearLayout editTexts_vector_LL = null;

    EditText xP = null;
    EditText yP = null;
    EditText zP = null;

    EditText xV = null;
    EditText yV = null;
    EditText zV = null;

    LinearLayout editTexts_plano1_LL = null;
    LinearLayout editTexts_plano2_LL = null;


    EditText plano1_A = null;
    EditText plano1_B = null;
    EditText plano1_C = null;
    EditText plano1_D = null;

    EditText plano2_A = null;
    EditText plano2_B = null;
    EditText plano2_C = null;
    EditText plano2_D = null;

    /**
     * Set by the carga* methods. The save handler and the checkbox listener read them before they
     * let a point, vector or plane pair be saved.
     */
    boolean hayPuntosLibres;
    boolean hayVectoresLibres;
    boolean hayDosPlanosLibres;

    CheckBox guardaPuntoYVector_CB = null;
    CheckBox guardaPlanos_CB = null;

    MathView visorIntroducirRecta = null;
    boolean inicioIntroducirRecta = true;


    String ayuda = "";
    Button guardarRectaBt = null;
    /**
     * Error message of the current save attempt, where null means no error. Each step in the save
     * handler runs only while it is still null. Both toast methods reset it, so the next click
     * starts clean.
     */
    String alerta = null;


    /**
     * Rebuilds the free plane names and both plane spinners. It runs at start-up and again after
     * each stored plane.
     */
    private void cargaPlanosLibres(){
        // The size assumes every edited plane carries one of the received names. Example: names
        // {A,B,C} with plane B edited gives a length of 3-1=2 and the array {A,C}.
        planosLibres = new Character[nombrePlanosLibres.length -planosEditados.size()];

        int k = -1;
        for(char c : nombrePlanosLibres){
            if(!planosEditados.contains(new Plano(c))) {
                planosLibres[++k] = c;
            }
        }

        // Two free names are needed because saving stores two planes at once.
        hayDosPlanosLibres = planosLibres.length > 1 ?true:false;

        adaptadorPlanos1 = new ArrayAdapter<>(this, R.layout.mi_spinner_item, planosLibres);
        adaptadorPlanos1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombre_plano1Actual_Spn.setAdapter(adaptadorPlanos1);

        // The second spinner drops the first free name, so the two spinners start on different
        // names. With {A,C}, the first spinner shows A and C and the second shows only C.
        // copyOfRange returns a new array, so the first adapter keeps the full list.
        if(planosLibres.length > 1) {
            planosLibres = Arrays.copyOfRange(planosLibres, 1, planosLibres.length);// Aquí se le ha de asignar un nuevo objeto
        }
        adaptadorPlanos2 = new ArrayAdapter<>(this, R.layout.mi_spinner_item, planosLibres);
        adaptadorPlanos2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombre_plano2Actual_Spn.setAdapter(adaptadorPlanos2);
    }

    /**
     * Same filtering as for planes, but one free name is enough. Selection is reset to the first
     * entry because the adapter is replaced.
     */
    private void cargaPuntosLibres(){
        puntosLibres = new Character[nombrePuntosLibres.length -puntosEditados.size()];
        int k = -1;
        for(char c : nombrePuntosLibres){
            if(!puntosEditados.contains(new Punto(c))) {
                puntosLibres[++k] = c;
            }
        }

        hayPuntosLibres = puntosLibres.length > 0 ?true:false;

        adaptadorPuntos = new ArrayAdapter<>(this, R.layout.mi_spinner_item, puntosLibres);
        adaptadorPuntos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombre_pActual_Spn.setAdapter(adaptadorPuntos);
        nombre_pActual_Spn.setSelection(0);
    }

    /**
     * Mirrors cargaPuntosLibres for direction vectors.
     */
    private void cargaVectoresLibres(){
        vectoresLibres = new Character[nombreVectoresLibres.length -vectoresEditados.size()];
        int k = -1;
        for(char c : nombreVectoresLibres){
            if(!vectoresEditados.contains(new Vector(c))) {
                vectoresLibres[++k] = c;
            }
        }

        hayVectoresLibres = vectoresLibres.length > 0 ?true:false;

        adaptadorVectores = new ArrayAdapter<>(this, R.layout.mi_spinner_item, vectoresLibres);
        adaptadorVectores.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombre_vActual_Spn.setAdapter(adaptadorVectores);
        nombre_vActual_Spn.setSelection(0);
    }

    /**
     * Replaces an equal plane already stored, or appends. A fresh serial number is assigned even
     * on replacement, e.g. numPlano 3 stamps 3 and leaves 4.
     */
    private void guardarPlano(Plano p){
        int i = planosEditados.indexOf(p);
        p.numero = numPlano++;
        if (i != -1)//si se ha encontrado el objeto
            planosEditados.set(i, p);
        else
            planosEditados.add( p);
    }

    /**
     * Same replace-or-append rule as guardarPlano, applied to pActual.
     */
    private void guardarPunto() {
        int i = puntosEditados.indexOf(pActual);
        pActual.numero = numPunto++;
        if (i != -1)//si se ha encontrado el objeto
            puntosEditados.set(i, pActual);
        else
            puntosEditados.add( pActual);
    }

    /**
     * Matches by name through a key Recta. Saving again under a line name already used overwrites
     * that entry but still takes a new number.
     */
    private void guardarRecta(Recta r) {
        Recta rectaClave = new Recta(r.nombre);
        int i = rectasEditadas.indexOf(rectaClave);
        r.numero = numRecta++;
        if (i != -1)//si se ha encontrado el objeto
            rectasEditadas.set(i, r);
        else
            rectasEditadas.add( r);
    }



    /**
     * Same replace-or-append rule, applied to vActual.
     */
    private void guardarVector() {
        int i = vectoresEditados.indexOf(vActual);
        vActual.numero = numVector++;
        if (i != -1)//si se ha encontrado el objeto
            vectoresEditados.set(i, vActual);
        else
            vectoresEditados.add( vActual);
    }

    /**
     * Passes the line's own dada_en_implicita flag as the last argument of toString.
     */
    private String imprimirRectaMV(Recta recta) {
        return recta.toString(true, true, recta.dada_en_implicita);
    }

    /**
     * Returns a LaTeX Greek letter chosen by the shared counter and then increments it. Counter
     * values 0 to 7 give different letters, and every value from 8 on gives pi.
     */
    private String nombrePlano(){
        String nombre = "";
        switch(Geometria_3D.numNombresPlanosUtilizados){
            case 0: {nombre = " \\rho ";break;}
            case 1: {nombre = " \\sigma ";break;}
            case 2: {nombre = " \\upsilon ";break;}
            case 3: {nombre = " \\phi ";break;}
            case 4: {nombre = " \\psi ";break;}
            case 5: {nombre = " \\omega ";break;}
            case 6: {nombre = " \\mu ";break;}
            case 7: {nombre = " \\theta ";break;}
            default: {nombre = " \\pi ";break;}
        }
        Geometria_3D.numNombresPlanosUtilizados++;
        return nombre;
    }

    private char nombrePuntoPlano() {
        // The shared counter is post-incremented, so every call uses up a name. Counter 0 gives
        // 'R' and counter 8 gives 'Z'. After 'Z' the letters start again at 'R'.
        int i = (int) 'R' + Geometria_3D.numNombresPuntosPlanoUtilizados++ % 9;
        return (char) i;
    }

    /**
     * Point names for lines start at 'E' and advance with the shared counter, with no wrap.
     * Counter 0 gives 'E' and counter 3 gives 'H'. Each call uses up one letter.
     */
    private char nombrePuntoRecta() {
        int i = (int) 'E' + Geometria_3D.numNombresPuntosRectaUtilizados++;
        return (char) i;
    }

    /**
     * Vector letters start at 'a' and skip 'd'. Counter 3 would give 'd', so the method returns
     * 'e' and increments the counter a second time, leaving it at 5. Counter 2 gives 'c' and
     * leaves it at 3.
     */
    private char nombreVector(){
        int i = (int)'a' + Geometria_3D.numNombresVectoresUtilizados++;
        char caracter = (char) i;
        if(caracter == 'd') {
            caracter = (char) (i+1);
            Geometria_3D.numNombresVectoresUtilizados++;
        }
        return caracter;
    }



    /**
     * Shows or hides one of the two save-extra panels. Each button's own arrow text holds the
     * state: the down arrow means the panel is hidden.
     */
    public void escondeGuardarPuntoVectorPlanos(View view){
        Button boton = (Button)view;
        String flechaArriba = this.getResources().getString(R.string.simbolo_esconder_flecha_arriba);
        String flechaAbajo = this.getResources().getString(R.string.simbolo_esconder_flecha_abajo);
        if(view.getId() == R.id.esconderGuardaPuntoYVector3D_Btn){
            LinearLayout ll = (LinearLayout)findViewById(R.id.guardaPuntoYVector_LL);
            if(boton.getText().toString().equals(flechaAbajo)) {
                ll.setVisibility(View.VISIBLE);
                boton.setText(flechaArriba);
            }
            else {
                ll.setVisibility(View.GONE);
                boton.setText(flechaAbajo);
            }
        }else if(view.getId() == R.id.esconderGuardaplanos3D_Btn){
            LinearLayout ll = (LinearLayout)findViewById(R.id.guardaPlanos_LL);
            if(boton.getText().toString().equals(flechaAbajo)) {
                ll.setVisibility(View.VISIBLE);
                boton.setText(flechaArriba);
            }
            else {
                ll.setVisibility(View.GONE);
                boton.setText(flechaAbajo);
            }
        }
    }

    /**
     * The extra names this screen so the help activity knows where it was called from.
     */
    public void mostrarAyuda(View view){
        Intent i = new Intent(this, AyudaPrograma.class);
        i.putExtra("origenLlamada","Introducir_recta_3D");
        startActivity(i);
    }

    /**
     * Finds the views, reads the counters and free names from the Intent, fills the spinners and
     * then attaches the listeners. The spinners that pick names for the extra objects start
     * disabled and are enabled only by the checkbox listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducir_recta3_d);

        ayuda = this.getResources().getString(R.string.ayuda_aviso_IntroducirRectas_Edit_and_Save);

        nombre_rActual_Spn = (Spinner) findViewById(R.id.nombreRectaActualSpn);
        tipoEcuacion = (RadioGroup)findViewById(R.id.tipoEcuacionRecta_RG);
        nombre_pActual_Spn = (Spinner) findViewById(R.id.nombrePuntoActualSpn);
        nombre_pActual_Spn.setEnabled(false);

        nombre_vActual_Spn = (Spinner) findViewById(R.id.nombreVectorActualSpn);
        nombre_vActual_Spn.setEnabled(false);

        nombre_plano1Actual_Spn = (Spinner) findViewById(R.id.nombrePlano1ActualSpn);
        nombre_plano1Actual_Spn.setEnabled(false);
        nombre_plano2Actual_Spn = (Spinner) findViewById(R.id.nombrePlano2ActualSpn);
        nombre_plano2Actual_Spn.setEnabled(false);

        punto_vector_LL = (LinearLayout)findViewById(R.id.recta_ec_punto_vector_LL);
        planos_LL = (LinearLayout)findViewById(R.id.recta_ec_2_planos_LL);

        editTexts_punto_LL = (LinearLayout)findViewById(R.id.editTexts_punto_LL);
        editTexts_vector_LL = (LinearLayout)findViewById(R.id.editTexts_vector_LL);


        xP = (EditText)findViewById(R.id.coordenada_x_del_punto_Txt);
        yP = (EditText)findViewById(R.id.coordenada_y_del_punto_Txt);
        zP = (EditText)findViewById(R.id.coordenada_z_del_punto_Txt);

        xV = (EditText)findViewById(R.id.coordenada_x_del_vector_Txt);
        yV = (EditText)findViewById(R.id.coordenada_y_del_vector_Txt);
        zV = (EditText)findViewById(R.id.coordenada_z_del_vector_Txt);

        // TYPE_NULL keeps the soft keyboard away. These fields get their text only from
        // presionaBotonIntroducirRecta and from the handlers below.
        xP.setInputType(InputType.TYPE_NULL);
        yP.setInputType(InputType.TYPE_NULL);
        zP.setInputType(InputType.TYPE_NULL);
        xV.setInputType(InputType.TYPE_NULL);
        yV.setInputType(InputType.TYPE_NULL);
        zV.setInputType(InputType.TYPE_NULL);


        editTexts_plano1_LL = (LinearLayout)findViewById(R.id.editTexts_plano1_LL);
        editTexts_plano2_LL = (LinearLayout)findViewById(R.id.editTexts_plano2_LL);

        plano1_A = (EditText)findViewById(R.id.coeficiente_A_del_plano_1_Txt);
        plano1_B = (EditText)findViewById(R.id.coeficiente_B_del_plano_1_Txt);
        plano1_C = (EditText)findViewById(R.id.coeficiente_C_del_plano_1_Txt);
        plano1_D = (EditText)findViewById(R.id.coeficiente_D_del_plano_1_Txt);

        plano2_A = (EditText)findViewById(R.id.coeficiente_A_del_plano_2_Txt);
        plano2_B = (EditText)findViewById(R.id.coeficiente_B_del_plano_2_Txt);
        plano2_C = (EditText)findViewById(R.id.coeficiente_C_del_plano_2_Txt);
        plano2_D = (EditText)findViewById(R.id.coeficiente_D_del_plano_2_Txt);


        plano1_A.setInputType(InputType.TYPE_NULL);
        plano1_B.setInputType(InputType.TYPE_NULL);
        plano1_C.setInputType(InputType.TYPE_NULL);
        plano1_D.setInputType(InputType.TYPE_NULL);

        plano2_A.setInputType(InputType.TYPE_NULL);
        plano2_B.setInputType(InputType.TYPE_NULL);
        plano2_C.setInputType(InputType.TYPE_NULL);
        plano2_D.setInputType(InputType.TYPE_NULL);

        // The plane fields start at "0", so a plane entry never begins with an empty field.
        plano1_A.setText("0");
        plano1_B.setText("0");
        plano1_C.setText("0");
        plano1_D.setText("0");
        plano2_A.setText("0");
        plano2_B.setText("0");
        plano2_C.setText("0");
        plano2_D.setText("0");



        visorIntroducirRecta = (MathView)findViewById(R.id.visorIntroducirEcRectaMathView);
        com.acme.algebralineal_1_new.Mathview.escalaVisorMathView(visorIntroducirRecta, this);


        guardarRectaBt = (Button) findViewById(R.id.guardarRecta_Bt);

        // The same extra keys are written back when the user leaves with no line edited.
        numPunto = getIntent().getIntExtra("numPunto", 1);
        numVector = getIntent().getIntExtra("numVector", 1);
        numRecta =  getIntent().getIntExtra("numRecta",  1);
        numPlano =  getIntent().getIntExtra("numPlano",   1);

        //rectas
        nombreRectasLibres = getIntent().getCharArrayExtra("rectasLibres");
        // Copies the char array into boxed Characters because ArrayAdapter needs an object array.
        rectasLibres = new Character[nombreRectasLibres.length];
        for(int i = 0; i < nombreRectasLibres.length; i++)
            rectasLibres[i] = nombreRectasLibres[i];
        adaptadorRectas = new ArrayAdapter<>(this, R.layout.mi_spinner_item, rectasLibres);
        adaptadorRectas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombre_rActual_Spn.setAdapter(adaptadorRectas);
        rectasEditadas = new ArrayList<>();
        nombre_rActual_Spn.setSelection(0);

        //puntos
        nombrePuntosLibres = getIntent().getCharArrayExtra("puntosLibres");
        // Each edited list must exist before its carga* call, because that call reads the list's
        // size.
        puntosEditados = new ArrayList<>();
        cargaPuntosLibres();

        //vectores
        nombreVectoresLibres = getIntent().getCharArrayExtra("vectoresLibres");
        vectoresEditados = new ArrayList<>();
        cargaVectoresLibres();

        //planos
        nombrePlanosLibres = getIntent().getCharArrayExtra("planosLibres");
        planosEditados = new ArrayList<>();
        cargaPlanosLibres();


        // Choosing a line name loads the line already saved under it into every field and the
        // viewer. A name with no saved line resets every field to "0" and shows the help text
        // instead.
        nombre_rActual_Spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                char nombreRecta = (char)parent.getItemAtPosition(position);
                // The key Recta carries only the name, as in guardarRecta.
                int i = rectasEditadas.indexOf(new Recta(nombreRecta));
                if (i != -1) {//si se ha encontrado el objeto
                    rActual = rectasEditadas.get(i);
                    rActualMV = imprimirRectaMV(rActual);

                    plano1_A.setText(rActual.plano1.A.toString());
                    plano1_B.setText(rActual.plano1.B.toString());
                    plano1_C.setText(rActual.plano1.C.toString());
                    plano1_D.setText(rActual.plano1.D.toString());

                    plano2_A.setText(rActual.plano2.A.toString());
                    plano2_B.setText(rActual.plano2.B.toString());
                    plano2_C.setText(rActual.plano2.C.toString());
                    plano2_D.setText(rActual.plano2.D.toString());

                    xP.setText(rActual.P.x.toString());
                    yP.setText(rActual.P.y.toString());
                    zP.setText(rActual.P.z.toString());

                    xV.setText(rActual.d.x.toString());
                    yV.setText(rActual.d.y.toString());
                    zV.setText(rActual.d.z.toString());

                    // Focus goes to the first field of the visible form, so keypad input lands
                    // there.
                    if(tipoEcuacion.getCheckedRadioButtonId() == R.id.recta_ec_punto_vector_RB){
                        xP.requestFocus();
                        xP.selectAll();
                    }else if(tipoEcuacion.getCheckedRadioButtonId() == R.id.recta_ec_2_planos_RB){
                        plano1_A.requestFocus();
                        plano1_A.selectAll();
                    }

                    com.acme.algebralineal_1_new.Mathview.setTextInScrollViewNuevo(visorIntroducirRecta,rActualMV);
                }else {
                    com.acme.algebralineal_1_new.Mathview.setTextInScrollViewNuevo(visorIntroducirRecta,ayuda);

                    xP.setText("0");
                    yP.setText("0");
                    zP.setText("0");

                    xV.setText("0");
                    yV.setText("0");
                    zV.setText("0");


                    plano1_A.setText("0");
                    plano1_B.setText("0");
                    plano1_C.setText("0");
                    plano1_D.setText("0");

                    plano2_A.setText("0");
                    plano2_B.setText("0");
                    plano2_C.setText("0");
                    plano2_D.setText("0");

                    if(tipoEcuacion.getCheckedRadioButtonId() == R.id.recta_ec_punto_vector_RB){
                        xP.requestFocus();
                        xP.selectAll();
                    }else if(tipoEcuacion.getCheckedRadioButtonId() == R.id.recta_ec_2_planos_RB){
                        plano1_A.requestFocus();
                        plano1_A.selectAll();
                    }



                    rActualMV = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent){}
        });


        // check() runs before the listener is attached, so this first selection fires no callback.
        // The panels therefore keep their visibility from the layout.
        tipoEcuacion.check(R.id.recta_ec_punto_vector_RB);
        tipoEcuacion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                if (inicioIntroducirRecta) {
                    inicioIntroducirRecta = false;
                }

                if (selectedId == R.id.recta_ec_punto_vector_RB) {
                    punto_vector_LL.setVisibility(View.VISIBLE);
                    planos_LL.setVisibility(View.GONE);
                    xP.requestFocus();
                } else if (selectedId == R.id.recta_ec_2_planos_RB) {
                    punto_vector_LL.setVisibility(View.GONE);
                    planos_LL.setVisibility(View.VISIBLE);
                    plano1_A.requestFocus();
                }
            }
        });



        // Saves the current line in the form shown by the radio group. Each stage runs only if
        // alerta is still null, and any message is shown once at the end.
        guardarRectaBt.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {//guarda recta y también el punto y vector si el checkbox está checked

                Context con = getApplicationContext();


                if(tipoEcuacion.getCheckedRadioButtonId() == R.id.recta_ec_punto_vector_RB) {
                    Racionales px = new Racionales(0.0);
                    Racionales py = new Racionales(0.0);
                    Racionales pz = new Racionales(0.0);
                    Racionales vx = new Racionales(0.0);
                    Racionales vy = new Racionales(0.0);
                    Racionales vz = new Racionales(0.0);

                    // A parse failure puts its exception message in alerta. The 0.0 defaults are
                    // then never used, because every later step needs alerta to be null.
                    try {
                        px = Dato.leeRacional(xP.getText().toString());
                        py = Dato.leeRacional(yP.getText().toString());
                        pz = Dato.leeRacional(zP.getText().toString());
                        vx = Dato.leeRacional(xV.getText().toString());
                        vy = Dato.leeRacional(yV.getText().toString());
                        vz = Dato.leeRacional(zV.getText().toString());
                    } catch (Exception e) {
                        alerta = e.getMessage();
                    }

                    if (alerta == null) {
                        nombre_rActual = (char) nombre_rActual_Spn.getSelectedItem();
                        // nombrePuntoRecta runs only after all six values parse, so a failed parse
                        // uses up no point letter.
                        pActual = new Punto(px, py, pz, nombrePuntoRecta());
                        vActual = new Vector(vx, vy, vz);

                        try {
                            rActual = new Recta(pActual, vActual, nombre_rActual, con);
                        } catch (Exception e2) {
                            alerta = getResources().getString(R.string.error_recta_mal_definida_geometria_3D);
                        }

                        if (alerta == null) {
                            guardarRecta(rActual);

                            // The extras are saved only if both free lists have a name. The user's
                            // picked names replace the generated point name and name a new Vector.
                            // Each list is reloaded right after its save, so the used name leaves
                            // its spinner.
                            if(guardaPuntoYVector_CB.isChecked() && hayVectoresLibres && hayPuntosLibres) {
                                nombre_pActual = (char) nombre_pActual_Spn.getSelectedItem();
                                pActual.nombre = nombre_pActual;
                                guardarPunto();
                                cargaPuntosLibres();

                                nombre_vActual = (char) nombre_vActual_Spn.getSelectedItem();
                                vActual = new Vector(vx, vy, vz, nombre_vActual);
                                guardarVector();
                                cargaVectoresLibres();
                                // Unchecking fires myCheckBoxChangeClicker, which disables the two
                                // name spinners again.
                                guardaPuntoYVector_CB.setChecked(false);
                            }

                            rActualMV = imprimirRectaMV(rActual);
                            Mathview.setTextInScrollViewNuevo(visorIntroducirRecta, rActualMV);


                            // The plane fields are filled from the planes the Recta built, so
                            // switching the radio group shows the same line in the other form.
                            plano1_A.setText(rActual.plano1.A.toString());
                            plano1_B.setText(rActual.plano1.B.toString());
                            plano1_C.setText(rActual.plano1.C.toString());
                            plano1_D.setText(rActual.plano1.D.toString());

                            plano2_A.setText(rActual.plano2.A.toString());
                            plano2_B.setText(rActual.plano2.B.toString());
                            plano2_C.setText(rActual.plano2.C.toString());
                            plano2_D.setText(rActual.plano2.D.toString());


                            xP.requestFocus();
                        }
                    }
                    if (alerta != null) showToastLarga(alerta);

                }else if(tipoEcuacion.getCheckedRadioButtonId() == R.id.recta_ec_2_planos_RB){
                    Racionales plano1_A_valor = new Racionales(0.0), plano1_B_valor = new Racionales(0.0), plano1_C_valor  = new Racionales(0.0), plano1_D_valor = new Racionales(0.0),
                            plano2_A_valor = new Racionales(0.0), plano2_B_valor = new Racionales(0.0), plano2_C_valor  = new Racionales(0.0), plano2_D_valor = new Racionales(0.0);
                    // Same parse-then-build chain as the point-vector branch, with eight plane
                    // coefficients.
                    try {
                        plano1_A_valor = Dato.leeRacional(plano1_A.getText().toString());
                        plano1_B_valor = Dato.leeRacional(plano1_B.getText().toString());
                        plano1_C_valor =  Dato.leeRacional(plano1_C.getText().toString());
                        plano1_D_valor =  Dato.leeRacional(plano1_D.getText().toString());

                        plano2_A_valor = Dato.leeRacional(plano2_A.getText().toString());
                        plano2_B_valor = Dato.leeRacional(plano2_B.getText().toString());
                        plano2_C_valor =  Dato.leeRacional(plano2_C.getText().toString());
                        plano2_D_valor =  Dato.leeRacional(plano2_D.getText().toString());

                    } catch (Exception e) {
                        alerta = e.getMessage();
                    }
                    if (alerta == null) {
                        // sin puntos libres el spinner no tiene elemento seleccionado
                        if (hayPuntosLibres) nombre_pActual = (char) nombre_pActual_Spn.getSelectedItem();

                        try {//en caso de que alguno de los planos esté mal definido salta la excepción
                            // A failure in either plane constructor replaces alerta with the plane
                            // error text, and the Recta is not built.
                            plano1_Actual = new Plano(plano1_A_valor, plano1_B_valor, plano1_C_valor, plano1_D_valor,  con);
                            plano2_Actual = new Plano(plano2_A_valor, plano2_B_valor, plano2_C_valor, plano2_D_valor,  con);
                        } catch (Exception e) {
                            e.getMessage();
                            alerta = getResources().getString(R.string.error_plano_mal_definido_geometria_3D);
                        }

                        if (alerta == null) {
                            nombre_rActual = (char) nombre_rActual_Spn.getSelectedItem();
                            if (hayPuntosLibres) nombre_pActual = (char) nombre_pActual_Spn.getSelectedItem();

                            try {
                                // After this, the line gets a generated point name and is marked
                                // as given in implicit form. imprimirRectaMV passes that flag to
                                // toString.
                                rActual = new Recta(plano1_Actual, plano2_Actual, nombre_rActual, con);
                                rActual.P.nombre = nombrePuntoRecta();
                                rActual.dada_en_parametricas = false;
                                rActual.dada_en_implicita = true;
                            } catch (Exception e2) {
                                alerta = getResources().getString(R.string.error_recta_mal_definida_geometria_3D);
                            }

                            if (alerta == null) {
                                try{
                                    // The line stores copies of the two planes the user typed. A
                                    // failure while copying is ignored, and the line is saved
                                    // anyway.
                                    rActual.plano1 = plano1_Actual.copia();
                                    rActual.plano2 = plano2_Actual.copia();
                                }catch (Exception e) {
                                    e.getMessage();
                                }
                                guardarRecta(rActual);



                                // Both spinner names are read before any reload. Each
                                // cargaPlanosLibres call replaces both adapters, and reading a
                                // spinner after that would give the name that moves up to take the
                                // first's place.
                                if(guardaPlanos_CB.isChecked() && hayDosPlanosLibres) {
                                    nombre_plano1_Actual = (char) nombre_plano1Actual_Spn.getSelectedItem();
                                    nombre_plano2_Actual = (char) nombre_plano2Actual_Spn.getSelectedItem();

                                    try {
                                        plano1_Actual = new Plano(plano1_A_valor, plano1_B_valor, plano1_C_valor, plano1_D_valor,nombre_plano1_Actual,  con);
                                        plano2_Actual = new Plano(plano2_A_valor, plano2_B_valor, plano2_C_valor, plano2_D_valor, nombre_plano2_Actual, con);
                                    } catch (Exception e) {
                                        e.getMessage();
                                        alerta = getResources().getString(R.string.error_plano_mal_definido_geometria_3D);
                                    }

                                    // Each stored plane's point gets a letter from the 'R'..'Z'
                                    // cycle.
                                    plano1_Actual.P.nombre = nombrePuntoPlano();
                                    plano2_Actual.P.nombre = nombrePuntoPlano();

                                    guardarPlano(plano1_Actual);
                                    cargaPlanosLibres();
                                    guardarPlano(plano2_Actual);
                                    cargaPlanosLibres();
                                    guardaPlanos_CB.setChecked(false);
                                }

                                rActualMV = imprimirRectaMV(rActual);
                                Mathview.setTextInScrollViewNuevo(visorIntroducirRecta, rActualMV);

                                // The derived point and direction go into the point-vector fields,
                                // so that form also shows the line.
                                Racionales pxTexto = rActual.P.x;
                                Racionales pyTexto = rActual.P.y;
                                Racionales pzTexto = rActual.P.z;
                                Racionales vxTexto = rActual.d.x;
                                Racionales vyTexto = rActual.d.y;
                                Racionales vzTexto = rActual.d.z;

                                xP.setText(pxTexto.toString());
                                yP.setText(pyTexto.toString());
                                zP.setText(pzTexto.toString());
                                xV.setText(vxTexto.toString());
                                yV.setText(vyTexto.toString());
                                zV.setText(vzTexto.toString());

                                plano1_A.requestFocus();
                            }
                        }
                    }
                    if (alerta != null) showToastLarga(alerta);
                }
            }
        });


        // Leaves without calling setResult, so the caller receives Activity's default
        // RESULT_CANCELED and no data.
        Button cancelarIntroducirRectaBt = (Button) findViewById(R.id.cancelarIntroducirRecta_Btn);
        cancelarIntroducirRectaBt.setOnClickListener(new View.OnClickListener() {
                                                   public void onClick(View view) {
                                                                finish();
                                                   }
                                                   });



        Button guardarRectasEditadas_Btn = (Button)findViewById(R.id.guardarRectasEditadas_Btn);

        guardarRectasEditadas_Btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){

            // When no line was edited, the user confirms leaving. OK sends the still empty line
            // list and the current counters with RESULT_CANCELED, and CANCEL only closes the
            // dialog.
            if(rectasEditadas.isEmpty()){//si no se ha editado ninguna recta
                String mensajeCerrarSinGuardar = getResources().getString(R.string.salir_sin_guardar_Introducir_Recta);
                String titulo = getResources().getString(R.string.tituloGeometria3DTxt);

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle(titulo);
                builder.setMessage(mensajeCerrarSinGuardar);

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            Intent i = new Intent();
                            Comunicador.setRectasEditadas(rectasEditadas);
                            i.putExtra("numPunto", numPunto);
                            i.putExtra("numVector", numVector);
                            i.putExtra("numRecta", numRecta);
                            i.putExtra("numPlano",  numPlano);

                            setResult(RESULT_CANCELED, i);

                            finish();
                        }
                    }
                };

                builder.setPositiveButton("OK", dialogClickListener);
                builder.setNegativeButton("CANCEL", dialogClickListener);
                AlertDialog alertDialog = builder.create();

                alertDialog.show();

            }else{
                Intent i = new Intent();
                // The four lists travel through Comunicador's static setters, not through the
                // Intent. The Intent here carries no extras.
                Comunicador.setRectasEditadas(rectasEditadas);
                Comunicador.setPuntosEditadoss(puntosEditados);
                Comunicador.setVectoresEditadoss(vectoresEditados);
                Comunicador.setPlanosEditadoss(planosEditados);


                setResult(RESULT_OK, i);

                finish();
            }

            }
        });



        // The checkboxes are assigned at the end of onCreate. The save handler reads them only on
        // a click, after onCreate has returned.
        guardaPuntoYVector_CB = (CheckBox)findViewById(R.id.guardaPuntoYVector_CB);
        guardaPuntoYVector_CB.setOnCheckedChangeListener(new myCheckBoxChangeClicker());

        guardaPlanos_CB = (CheckBox)findViewById(R.id.guardaPlanos_CB);
        guardaPlanos_CB.setOnCheckedChangeListener(new myCheckBoxChangeClicker());


    }//fin de onCreate()




    /**
     * Keypad handler. It edits whichever field has focus in the visible form, using the button's
     * text as the command or the text to insert.
     */
    public void presionaBotonIntroducirRecta(View view){
        String textoBoton = ((Button)view).getText().toString();
        EditText hasfocus = null;


        if(tipoEcuacion.getCheckedRadioButtonId() == R.id.recta_ec_punto_vector_RB) {
            // getFocusedChild gives the focused direct child of each container. The cast relies on
            // those children being EditTexts.
            hasfocus = (EditText) editTexts_punto_LL.getFocusedChild();
            if(hasfocus == null){
                hasfocus = (EditText)editTexts_vector_LL.getFocusedChild();
            }

        }else if(tipoEcuacion.getCheckedRadioButtonId() == R.id.recta_ec_2_planos_RB){
            hasfocus = (EditText)editTexts_plano1_LL.getFocusedChild();
            if(hasfocus == null){
                hasfocus = (EditText)editTexts_plano2_LL.getFocusedChild();
            }

        }

        if (hasfocus != null) {
            // A selection index can be -1 when there is no selection, so both are clamped to 0.
            int start = hasfocus.getSelectionStart();
            int end = hasfocus.getSelectionEnd();
            start = Math.max(start,0);
            end = Math.max(end,0);

            switch (textoBoton){
                case "CL":{hasfocus.selectAll(); hasfocus.setText(""); break;}
                case "CLR":{hasfocus.selectAll();hasfocus.setText(""); break;}
                case "CLEAR":{hasfocus.selectAll();hasfocus.setText(""); break;}
                case ">":{//pasa el foco al campo de la derecha
                    // The field reached selects all its text as it gains focus, so typing there
                    // overwrites the old value.
                    EditText nextTextBox = (EditText)hasfocus.focusSearch(View.FOCUS_RIGHT);
                    nextTextBox.setSelectAllOnFocus(true);
                    nextTextBox.requestFocus();
                    break;}
                default:{
                    // Replaces the selected range with the button text and puts the caret after
                    // it. min/max handle a selection made backwards. Example: "12" with the caret
                    // at 1 and button "5" gives "152" with the caret at 2.
                    hasfocus.getText().replace(Math.min(start, end), Math.max(start, end), textoBoton, 0, textoBoton.length());
                    hasfocus.setSelection(Math.min(start, end) + textoBoton.length());
                }
            }
        }
    }//fin de presionaBotonIntroducirRecta






    /**
     * Both toast methods clear this.alerta, which the save handler needs before its next attempt.
     */
    protected void showToastCorta(String alerta){
        CharSequence menuError = alerta;
        Context context = getApplicationContext();
        int duracion = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, menuError, duracion);
        this.alerta = null;
        toast.show();
    }

    protected void showToastLarga(String alerta){
        CharSequence menuError = alerta;
        Context context = getApplicationContext();
        int duracion = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, menuError, duracion);
        this.alerta = null;
        toast.show();
    }


/**
 * One instance listens to each checkbox, and the handler tells them apart by reference. As an
 * inner class it reads and updates the activity's fields directly.
 */
class myCheckBoxChangeClicker implements CheckBox.OnCheckedChangeListener{

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking enables the name spinners only when enough free names exist. Otherwise it shows
        // a toast and unchecks the box, which calls this method again with isChecked false and
        // disables the spinners.
        if(isChecked){
            if(buttonView == guardaPuntoYVector_CB){
                if(hayPuntosLibres && hayVectoresLibres) {
                    nombre_pActual_Spn.setEnabled(true);
                    nombre_vActual_Spn.setEnabled(true);
                }else{
                    alerta = getResources().getString(R.string.aviso_no_hay_punto_o_vector_libres);
                    showToastCorta(alerta);
                    guardaPuntoYVector_CB.setChecked(false);
                }
            }else if(buttonView == guardaPlanos_CB){
                if(hayDosPlanosLibres) {
                    nombre_plano1Actual_Spn.setEnabled(true);
                    nombre_plano2Actual_Spn.setEnabled(true);
                }else{
                    alerta = getResources().getString(R.string.aviso_no_hay_planos_disponibles_suficientes);
                    showToastCorta(alerta);
                    guardaPlanos_CB.setChecked(false);
                }
            }

        }else{
            if(buttonView == guardaPuntoYVector_CB) {
                nombre_pActual_Spn.setEnabled(false);
                nombre_vActual_Spn.setEnabled(false);
            }else if(buttonView == guardaPlanos_CB){
                nombre_plano1Actual_Spn.setEnabled(false);
                nombre_plano2Actual_Spn.setEnabled(false);
            }
        }

    }

}

}
