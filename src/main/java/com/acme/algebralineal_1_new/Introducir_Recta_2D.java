package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

/**
 * Lets the user enter 2D lines by point and direction vector or by the general equation Ax + By +
 * C = 0. Name lists and counters arrive as intent extras. Edited lines, points and vectors go back
 * through Comunicador.
 */
public class Introducir_Recta_2D extends AppCompatActivity {

	/**
	 * Next numbers to assign; they default to 1 when the caller passes none. Each save increments
	 * the matching counter.
	 */
	int numPunto, numVector, numRecta;

	//rectas2D
	char[] nombreRectasLibres = null;
	char[] nombrePuntosLibres = null;
	char[] nombreVectoresLibres = null;
	Character[] rectasLibres = null;
	Character[] puntosLibres = null;
	Character[] vectoresLibres = null;
	
	ArrayAdapter<Character> adaptadorRectas;
	ArrayAdapter<Character> adaptadorPuntos;
	ArrayAdapter<Character> adaptadorVectores;

	boolean hayPuntosLibres;
	boolean hayVectoresLibres;
	
	Recta2D rActual = null;
	char nombre_rActual = ' ';
	String rActualMV = "";
	
	Punto2D pActual = null;
	char nombre_pActual = ' ';
	
	Vector2D vActual = null;
	char nombre_vActual = ' ';
	
	//contadores de los nombres auxiliares para los puntos y vectores de las rectas introducidas
	int numNombresPuntosRectaUtilizados = 0;
	int numNombresVectoresUtilizados = 0;
	
	ArrayList<Recta2D> rectasEditadas = null;
	ArrayList<Punto2D> puntosEditados = null;
	ArrayList<Vector2D> vectoresEditados = null;
	
	ArrayList<Punto2D> punto = new ArrayList<Punto2D>();
	ArrayList<Vector2D> vector = new ArrayList<Vector2D>();

	Spinner nombre_rActual_Spn = null;
	Spinner nombre_pActual_Spn = null;
	Spinner nombre_vActual_Spn = null;
	
	RadioGroup tipoEcuacionRecta2D_RG = null;
	LinearLayout recta2D_ec_punto_vector_LL = null;
	LinearLayout recta2D_ec_general_LL = null;
	
	LinearLayout editTexts_punto2D_LL = null;
	LinearLayout editTexts_vector2D_LL = null;
	EditText xP = null;
	EditText yP = null;
	EditText xV = null;
	EditText yV = null;

	LinearLayout editTexts_recta2d_ec_general_LL = null;
	EditText recta_coef_A_Txt = null;
	EditText recta_coef_B_Txt = null;
	EditText recta_coef_C_Txt = null;
	
	
	CheckBox guardaPuntoYVector2D_CB = null;
	
	MathView visorIntroducirRecta = null;//visorIntroducirEcRecta2DMathView
	boolean inicioIntroducirRecta = true;
	String ayuda = "";

	Button guardarRecta2D_Bt = null;
	/**
	 * Shared error flag. Null means no error. Every path that sets it must end in showToastCorta
	 * or showToastLarga, which reset it to null. Otherwise every later save would skip its work
	 * and only show the stale message.
	 */
	String alerta = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introducir__recta_2_d);
		
		//rectas
		//inicializamos los elementos de la interfaz de edición de rectas 2D
		
		ayuda = getResources().getString(R.string.ayuda_aviso_IntroducirRectas_Edit_and_Save);
		nombre_rActual_Spn = (Spinner) findViewById(R.id.nombreRecta2DActualSpn);
		tipoEcuacionRecta2D_RG = (RadioGroup) findViewById(R.id.tipoEcuacionRecta2D_RG);
		
		// puntos
		//inicializamos los elementos de la interfaz de edición de puntos 2D
		nombre_pActual_Spn = (Spinner) findViewById(R.id.nombrePunto2DActualSpn);
		nombre_pActual_Spn.setEnabled(false);

		//inicializamos el nombre del vector
		nombre_vActual_Spn = (Spinner) findViewById(R.id.nombreVector2DActualSpn);
		nombre_vActual_Spn.setEnabled(false);
		
		//LinearLayouts de los dos tipos de ecuaciones
		recta2D_ec_punto_vector_LL = (LinearLayout) findViewById(R.id.recta2D_ec_punto_vector_LL);
		recta2D_ec_general_LL = (LinearLayout) findViewById(R.id.recta2D_ec_general_LL);
		
		//LinearLayout que contiene los EditTexts del Punto y el Vector de la recta 2D que están definidos por la ec. Paramétrica
		editTexts_punto2D_LL = (LinearLayout) findViewById(R.id.editTexts_punto2D_LL);
		editTexts_vector2D_LL = (LinearLayout) findViewById(R.id.editTexts_vector2D_LL);
		
		//EditTexts del Punto y el Vector de la recta 2D que están definidos por la ec. Paramétrica
		// PUNTO
		xP = (EditText) findViewById(R.id.coordenada_x_del_punto2D_Txt);
		yP = (EditText) findViewById(R.id.coordenada_y_del_punto2D_Txt);
		// VECTOR
		xV = (EditText) findViewById(R.id.coordenada_x_del_vector2D_Txt);
		yV = (EditText) findViewById(R.id.coordenada_y_del_vector2D_Txt);
    	// DESABILITAMOS EL TECLADO PREDETERMINADO DEL SISTEMA...PARA QUE NO INTERFIERA CON NUESTROS TECLADOS PROPIOS
		// PUNTO
		xP.setInputType(0);
		yP.setInputType(0);
		// VECTOR
		xV.setInputType(0);
		yV.setInputType(0);
   	
		//LinearLayout que contiene los EditTexts de la recta 2D definidos por la ec. General
		editTexts_recta2d_ec_general_LL = (LinearLayout) findViewById(R.id.editTexts_recta2d_ec_general_LL);
		
		//EditTexts de la recta 2D definida por la ec. general
		recta_coef_A_Txt = (EditText) findViewById(R.id.coeficiente_A_recta2D_Txt);
		recta_coef_B_Txt = (EditText) findViewById(R.id.coeficiente_B_recta2D_Txt);
		recta_coef_C_Txt = (EditText) findViewById(R.id.coeficiente_C_recta2D_Txt);
    	// DESABILITAMOS EL TECLADO PREDETERMINADO DEL SISTEMA...PARA QUE NO INTERFIERA CON NUESTROS TECLADOS PROPIOS
		recta_coef_A_Txt.setInputType(0);
		recta_coef_B_Txt.setInputType(0);
		recta_coef_C_Txt.setInputType(0);
		//a cero
		recta_coef_A_Txt.setText("0");
		recta_coef_B_Txt.setText("0");
		recta_coef_C_Txt.setText("0");
		
		visorIntroducirRecta = findViewById(R.id.visorIntroducirEcRecta2DMathView);
        Mathview.escalaVisorMathView(visorIntroducirRecta, this);
		
        guardarRecta2D_Bt = (Button) findViewById(R.id.guardarRecta2D_Bt);
        
        numPunto = getIntent().getIntExtra("numPunto", 1);
        numVector = getIntent().getIntExtra("numVector", 1);
        numRecta = getIntent().getIntExtra("numRecta", 1);

		// getCharArrayExtra returns null when the extra is absent, so the caller must supply
		// "rectasLibres". Each char is boxed, because ArrayAdapter needs objects.
		rectasLibres = new Character[(nombreRectasLibres = getIntent().getCharArrayExtra("rectasLibres")).length];
		for (int i = 0; i < nombreRectasLibres.length; i++) {
			rectasLibres[i] = nombreRectasLibres[i]; //autoboxed (autoconversion a Character)
		}
		adaptadorRectas = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, rectasLibres);
		adaptadorRectas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombre_rActual_Spn.setAdapter(adaptadorRectas);
        
        rectasEditadas = new ArrayList<Recta2D>();

        nombre_rActual_Spn.setSelection(0);
        
        // puntos
        nombrePuntosLibres = getIntent().getCharArrayExtra("puntosLibres");
        			
        puntosEditados = new ArrayList<Punto2D>();
        
        
        cargaPuntosLibres();
        
        //vectores
        nombreVectoresLibres = getIntent().getCharArrayExtra("vectoresLibres");
        
        vectoresEditados = new ArrayList<Vector2D>();
        
        cargaVectoresLibres();

        nombre_rActual_Spn.setOnItemSelectedListener(
    		new AdapterView.OnItemSelectedListener(){
	
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The same name-only probe as in guardarRecta decides whether this name
					// already has a saved line.
					char nombreSeleccionado = (Character)(parent.getItemAtPosition(position));
					Recta2D r2Dtest = new Recta2D(nombreSeleccionado);
					int ind = rectasEditadas.indexOf(r2Dtest);
					((TextView)(findViewById(R.id.nombreEcGeneralActualSpnTxt))).setText(nombreSeleccionado+"");
					
					// A saved line under this name refills both forms from its stored values.
					// Otherwise both forms are reset to zeros and the help text is shown.
					if (ind != -1) {
						// rectasEditadas
						rActual  = rectasEditadas.get(ind);
						
						rActualMV = imprimirRectaMV(rActual);
						
						// Recta
						// Parametrica
						xP.setText(rActual.P.x.toString());
						yP.setText(rActual.P.y.toString());
						xV.setText(rActual.d.x.toString());
						yV.setText(rActual.d.y.toString());
						// General
						recta_coef_A_Txt.setText(rActual.A.toString());
						recta_coef_B_Txt.setText(rActual.B.toString());
						recta_coef_C_Txt.setText(rActual.C.toString());

						// Focus goes to the first field of the visible form, so keypad presses
						// land there.
						if (tipoEcuacionRecta2D_RG.getCheckedRadioButtonId() == R.id.recta2D_ec_punto_vector_RB){
							xP.requestFocus();
			    			xP.selectAll();
						}
						else if (tipoEcuacionRecta2D_RG.getCheckedRadioButtonId() == R.id.recta2D_ec_general_RB){
							recta_coef_A_Txt.requestFocus();
							recta_coef_A_Txt.selectAll();
						}
						Mathview.setTextInScrollViewNuevo(visorIntroducirRecta, rActualMV);
					}
					else{ //no hay una recta guardada como rActual: pongo la ayuda en el visor
						Mathview.setTextInScrollViewNuevo(visorIntroducirRecta, ayuda);

						xP.setText("0");
						yP.setText("0");
						xV.setText("0");
						yV.setText("0");
						recta_coef_A_Txt.setText("0");
						recta_coef_B_Txt.setText("0");
						recta_coef_C_Txt.setText("0");

						if (tipoEcuacionRecta2D_RG.getCheckedRadioButtonId() == R.id.recta2D_ec_punto_vector_RB){
							xP.requestFocus();
			    			xP.selectAll();
						}
						else if (tipoEcuacionRecta2D_RG.getCheckedRadioButtonId() == R.id.recta2D_ec_general_RB){
							recta_coef_A_Txt.requestFocus();
							recta_coef_A_Txt.selectAll();
						}
						rActualMV = "";
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
    		}
		);

        //----------------------------
        
        tipoEcuacionRecta2D_RG.check(R.id.recta2D_ec_general_RB); //por defecto aparece seleccionado la Ecuación General

        // The listener is attached after check() on the general form, so that initial check does
        // not run it. Both layouts keep the visibility set in the layout file.
        tipoEcuacionRecta2D_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (inicioIntroducirRecta) inicioIntroducirRecta = false;
				if (checkedId == R.id.recta2D_ec_punto_vector_RB) {
					recta2D_ec_punto_vector_LL.setVisibility(View.VISIBLE);
					recta2D_ec_general_LL.setVisibility(View.GONE);
					xP.requestFocus();
				} 
				else if (checkedId == R.id.recta2D_ec_general_RB) {
					recta2D_ec_punto_vector_LL.setVisibility(View.GONE);
					recta2D_ec_general_LL.setVisibility(View.VISIBLE);
					recta_coef_A_Txt.requestFocus();
				}
			}
        	
        });
        
  
        guardarRecta2D_Bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoEcuacionRecta2D_RG.getCheckedRadioButtonId() == R.id.recta2D_ec_punto_vector_RB){

					Racionales x_punto = new Racionales(0.0);
					Racionales y_punto = new Racionales(0.0);
					Racionales x_vector = new Racionales(0.0);
					Racionales y_vector = new Racionales(0.0);

					// Parsing stops at the first failure. Its message becomes the alert, and the
					// coordinates not yet read stay at 0.
					try {
						x_punto = Dato.leeRacional(xP.getText().toString());
						y_punto = Dato.leeRacional(yP.getText().toString());
						x_vector = Dato.leeRacional(xV.getText().toString());
						y_vector = Dato.leeRacional(yV.getText().toString());

					   	} catch (Exception e) {
		    			alerta = e.getMessage();
		    		}
					
					if (alerta == null){
						pActual = new Punto2D(x_punto, y_punto, nombrePuntoRecta());
						vActual = new Vector2D(x_vector, y_vector);
						
				        // getSelectedItem is null when the spinner has no items, and the cast then
				        // unboxes to char. The list of free line names must not be empty when
				        // saving.
				        nombre_rActual = (Character) nombre_rActual_Spn.getSelectedItem();

						try {
							rActual = new Recta2D(pActual, vActual, nombre_rActual);
						} catch (Exception e1) {
				    		alerta = getResources().getString(R.string.error_recta_mal_definida_geometria_2D);
						}
						
						if (alerta == null){
							//guardo la recta...
							guardarRecta(rActual); //asigno el numero...
							
							//ahora si deseo guardar punto y vector 2d...
							if (guardaPuntoYVector2D_CB.isChecked() && hayVectoresLibres && hayPuntosLibres){
								//punto
								nombre_pActual = (Character) nombre_pActual_Spn.getSelectedItem();
								// The point keeps its auxiliary letter from nombrePuntoRecta until
								// now. Here it takes the user-chosen free name before being
								// stored.
								pActual.nombre = nombre_pActual;
			        			guardarPunto(); //Asigno el numero...antes de guardarlo...e incremento el número de puntos
						        // This must run after guardarPunto so the name just used drops out
						        // of the spinner and hayPuntosLibres is updated.
						        cargaPuntosLibres();
						        
						        //vector
						        nombre_vActual = (Character) nombre_vActual_Spn.getSelectedItem();
								// The vector is rebuilt with its chosen name rather than renamed
								// in place, unlike the point above.
								vActual = new Vector2D(x_vector, y_vector, nombre_vActual);

								guardarVector(); //Asigno el numero...antes de guardarlo...e incremento el número de vectores
						        cargaVectoresLibres();
						        
						        guardaPuntoYVector2D_CB.setChecked(false);
							}
							// ...muestro la Recta en el SalidaMathViewVisor de Introduccion de Rectas
							rActualMV = imprimirEcuacionesRectaMV(rActual); //todas las ecuaciones de la recta
	        				Mathview.setTextInScrollViewNuevo(visorIntroducirRecta, rActualMV);
	    	                
		        	        //Para, facilitar la correcion, paso los coef. A, B y C a los EditTexts
							Racionales recta_coef_A = rActual.A;
							Racionales recta_coef_B = rActual.B;
							Racionales recta_coef_C = rActual.C;
	
							//a los editText de la ecuación General
							recta_coef_A_Txt.setText(recta_coef_A.toString());
							recta_coef_B_Txt.setText(recta_coef_B.toString());
							recta_coef_C_Txt.setText(recta_coef_C.toString());
							
							xP.requestFocus(); //para que  pueda volver a pulsar el botón de guardar...si quieres otra recta parecida a esta
						}
					}
							
					if (alerta != null) {
						// muestro la alerta
						showToastLarga(alerta);
					}
				}
				else if (tipoEcuacionRecta2D_RG.getCheckedRadioButtonId() == R.id.recta2D_ec_general_RB){
					Racionales recta_coef_A = new Racionales(0.0);
					Racionales recta_coef_B = new Racionales(0.0);
					Racionales recta_coef_C = new Racionales(0.0);
					
					try {
						recta_coef_A = Dato.leeRacional(recta_coef_A_Txt.getText().toString());
						recta_coef_B = Dato.leeRacional(recta_coef_B_Txt.getText().toString());
						recta_coef_C = Dato.leeRacional(recta_coef_C_Txt.getText().toString());
					   	} catch (Exception e) {
		    			alerta = e.getMessage();
		    		}

					if (alerta == null){
						Context c = getApplicationContext();
				        nombre_rActual = (Character) nombre_rActual_Spn.getSelectedItem();
						//creamos la recta
						try {
							rActual = new Recta2D(recta_coef_A, recta_coef_B, recta_coef_C, nombre_rActual, c);
							// The point derived from A, B and C receives an auxiliary letter only
							// after the line is built. If construction throws, the letter is not
							// consumed.
							rActual.P.nombre = nombrePuntoRecta();//nombre del punto que pertenece a la recta
						} catch (Exception e1) {
				    		alerta = getResources().getString(R.string.error_recta_mal_definida_geometria_2D);
						}
						
						if (alerta == null){
							//solo es necesario avisar que esta definida en formato implicito
							rActual.dada_en_parametricas = false;
							rActual.dada_en_implicita = true;
							rActual.dada_en_explicita = false;
	
							//guardo la recta...
							guardarRecta(rActual);//pedirá el numero que le toca...
							
							// ...muestro la Recta en el SalidaMathViewVisor de Introduccion de Rectas
							rActualMV = imprimirEcuacionesRectaMV(rActual); //todas las ecuaciones de la recta
							Mathview.setTextInScrollViewNuevo(visorIntroducirRecta, rActualMV);
	
							//a los EditText
							Racionales _pX = rActual.P.x;
							Racionales _pY = rActual.P.y;
							Racionales _dX = rActual.d.x;
							Racionales _dY = rActual.d.y;
	
							xP.setText(_pX.toString());
							yP.setText(_pY.toString());
							xV.setText(_dX.toString());
							yV.setText(_dY.toString());
							
							recta_coef_A_Txt.requestFocus();
						}
					}
							
					if (alerta != null) {
						// muestro la alerta
						showToastLarga(alerta);
					}
				}				
			}
        });
        
        Button cancelarIntroducirRecta2D = (Button) findViewById(R.id.cancelarIntroducirRecta2D_Btn);
        cancelarIntroducirRecta2D.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
        
        Button guardarRectas2DEditadas_Btn = (Button) findViewById(R.id.guardarRectas2DEditadas_Btn);
        guardarRectas2DEditadas_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With nothing edited, the user confirms leaving. The result is RESULT_CANCELED,
				// but the counters are still returned in the intent. The saved branch returns
				// RESULT_OK and passes the lists through Comunicador, with no counters in the
				// intent.
				if (rectasEditadas.isEmpty()){
					//aviso de que si quiere salir, Sin Guardar, ninguna recta NUEVA
					AlertDialog.Builder builder = null;
					builder = new AlertDialog.Builder(v.getContext());
					
					String tituloGeometria2DTxt = getResources().getString(R.string.tituloGeometria2DTxt);
					String mostrarTxt = getResources().getString(R.string.salir_sin_guardar_Introducir_Recta);
					
					builder.setTitle(tituloGeometria2DTxt);
					builder.setMessage(mostrarTxt);
					
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) {
					        // boton OK	
					    	if (which == DialogInterface.BUTTON_POSITIVE) {
					    		Intent quieresGuardar = new Intent();
					    		Comunicador.setRectas2DEditadas(rectasEditadas);//para ver si han hecho alguna al hacer click en OK
					    		quieresGuardar.putExtra("numPunto", numPunto);
					    		quieresGuardar.putExtra("numVector", numVector);
					    		quieresGuardar.putExtra("numRecta", numRecta);
					    		setResult(RESULT_CANCELED, quieresGuardar);
					    		finish();
					    	}
					      }
					    };

					    // Set the Buttons
					    builder.setPositiveButton("OK", listener);
					    // Both buttons share the listener. Only BUTTON_POSITIVE acts, so CANCEL
					    // just closes the dialog.
					    builder.setNegativeButton("CANCEL", listener);

					    AlertDialog dialog = builder.create();
					    dialog.show();
				}
				else{
					Intent enviarResultado = new Intent();
					Comunicador.setRectas2DEditadas(rectasEditadas);
					Comunicador.setPuntos2DEditadoss(puntosEditados);
					Comunicador.setVectores2DEditadoss(vectoresEditados);
					setResult(RESULT_OK, enviarResultado);
					finish();
				}
			}
		});
        
						
        //puntos
        //CheckBox
    	guardaPuntoYVector2D_CB = (CheckBox) findViewById(R.id.guardaPuntoYVector2D_CB);
    	guardaPuntoYVector2D_CB.setOnCheckedChangeListener(new myCheckBoxChangeClicker());
		
	}

	/**
	 * Enables the name spinners only when both a point name and a vector name are free. Otherwise
	 * it warns and unchecks the box. That call re-enters this listener with isChecked false and
	 * disables the spinners.
	 */
	class myCheckBoxChangeClicker  implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	if (isChecked){
	            if (buttonView == guardaPuntoYVector2D_CB){
	    			// Habilito los Spinner de los nombres del punto y vector
	    			// si hay vectores y puntos libres...
	    	        if (hayPuntosLibres && hayVectoresLibres){
	    	            nombre_pActual_Spn.setEnabled(true);
	    	            nombre_vActual_Spn.setEnabled(true);
	    	        }
	    	        else{ //no hay puntos o vectores libres
	            		alerta = getResources().getString(R.string.aviso_no_hay_punto_o_vector_libres);
	            		showToastCorta(alerta);
	            		guardaPuntoYVector2D_CB.setChecked(false);
	    	        }
	            }
	    	}
	    	else{
	            if (buttonView == guardaPuntoYVector2D_CB){
	            	nombre_pActual_Spn.setEnabled(false);
	            	nombre_vActual_Spn.setEnabled(false);
	            }
	    	}
		}
	}

	private void cargaPuntosLibres() {
		// The array is sized as total names minus edited points. It is filled exactly only when
		// each entry of puntosEditados matches one name in nombrePuntosLibres under contains().
		// The fill index starts at -1 so the first free name lands in slot 0.
		puntosLibres = new Character[nombrePuntosLibres.length - puntosEditados.size()];
		int i = -1;
		for (char nl : nombrePuntosLibres) { //x cada nombre libre
			Punto2D p = new Punto2D(nl);
			if (!puntosEditados.contains(p)) puntosLibres[++i] = nl; //autoboxed (Conversion Automatica a Character)
		}
		// This flag and hayVectoresLibres decide whether point and vector can be saved with the
		// line.
		hayPuntosLibres = puntosLibres.length > 0;

		// los nombres de los puntos libres
		adaptadorPuntos = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, puntosLibres);
		adaptadorPuntos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombre_pActual_Spn.setAdapter(adaptadorPuntos);
        nombre_pActual_Spn.setSelection(0);
	}

	private void cargaVectoresLibres() {
		// The same sizing rule as for points applies here, using vectoresEditados and
		// nombreVectoresLibres.
		vectoresLibres = new Character[nombreVectoresLibres.length - vectoresEditados.size()];
		int i = -1;
		for (char nl : nombreVectoresLibres) { //x cada nombre libre
			Vector2D v = new Vector2D(nl);
			if (!vectoresEditados.contains(v)) vectoresLibres[++i] = nl; //autoboxed (conversion Automatica a Character)
		}
		hayVectoresLibres = vectoresLibres.length > 0;

		// los nombres de los vectores libres
		adaptadorVectores = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, vectoresLibres);
		adaptadorVectores.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nombre_vActual_Spn.setAdapter(adaptadorVectores);
        nombre_vActual_Spn.setSelection(0);
	}

	  private void guardarPunto(){
        	int indice = puntosEditados.indexOf(pActual);
        	// A number is taken even when an existing entry is replaced. Re-saving the same name
        	// gives it a new, higher number, and numPunto advances on every save.
        	pActual.numero = numPunto++;
        	if (indice != -1) //Ya existia ese punto en la lista de "puntosEditados"
        		puntosEditados.set(indice, pActual); // Sustituye al antiguo por el nuevo (respetando el orden)
        	else
        		puntosEditados.add(pActual); //Lo inserta al final
    }

	private void guardarRecta(Recta2D r2D_aux){
		//asigno el numero...
    	Recta2D aux = new Recta2D(r2D_aux.nombre);
    	int indice = rectasEditadas.indexOf(aux); 
    	// As with points, replacing a line of the same name still draws a fresh number from
    	// numRecta.
    	r2D_aux.numero = numRecta++;
    	if (indice != -1) //Ya existia el recta en la lista de "rectasEditadas"
    		rectasEditadas.set(indice, r2D_aux); // Sustituye al antiguo por el nuevo (respetando el orden)
    	else
    		rectasEditadas.add(r2D_aux); //Lo inserta al final
	}

	private void guardarVector(){
		//asigno el numero y guardo
    	int indice = vectoresEditados.indexOf(vActual); 
    	vActual.numero = numVector++;
    	if (indice != -1) //Ya existia el vector en la lista de "vectoresEditados"
    		vectoresEditados.set(indice, vActual); // Sustituye al antiguo por el nuevo (respetando el orden)
    	else
    		vectoresEditados.add(vActual); //Lo inserta al final
	}
	
	/********************************************************************************************************************************************/
	// Métodos de utilidad general
	//Estos devuelven un String con todas las Ecuaciones en "modo" MathView
	private String imprimirRectaMV(Recta2D r_aux){ 
	    // Used when a saved line is selected again. The save path uses imprimirEcuacionesRectaMV
	    // instead.
	    String mV = "";
	    
	    // r:
	    boolean EcuacionGeneral = true;
	    boolean EcuacionExplicita = true;
	    boolean inService = false;

    	String aux = r_aux.toString(EcuacionGeneral, EcuacionExplicita, inService);
	    mV = mV + aux;
	    
	    return mV;
	}
	
	// Estos devuelven un String con todas las Ecuaciones de las rectas en "modo" MathView
	private String imprimirEcuacionesRectaMV(Recta2D r_aux){
		String mV = "";

		boolean inService = true;
		mV = mV + r_aux.setEcuacionesParametricasRecta(true, inService);
		mV = mV + r_aux.setEcuacionGeneralRecta(true, inService);
		mV = mV + r_aux.setEcuacionExplicitaRecta(true, inService);

		return mV;
	}
	
		     
	//para seleccionar letra que acompañe al punto que se usará para definir
	// la ecuación de una recta
	  private char nombrePuntoRecta(){ 
		  numNombresPuntosRectaUtilizados++;
		  // Each call consumes one letter, starting at 'E': the first call gives 'E', the second
		  // 'F'. The counter never resets, so a save that fails after this call still uses up a
		  // letter. After 22 calls the result passes 'Z' (90) and continues into '[' and beyond.
		  return (char)(69 + (numNombresPuntosRectaUtilizados - 1)); //A partir de 69, que es la E (dejando 65, 66, 67 y 68 libres)
	    }


	  //para seleccionar letra que acompañe al vector que se usará para definir
	  // la ecuación general de una recta
	  private char nombreVector(){
		  numNombresVectoresUtilizados++;
		  // Letters start at 'a' (97) and skip 'd' (100). The fourth call returns 'e' and pushes
		  // the counter to 5, so the sequence runs a, b, c, e, f.
		  char aux = (char)(97 + (numNombresVectoresUtilizados  - 1));
		  if (aux == 100){ //se salta la 'd'
			  aux = (char)(aux + 1);
			  numNombresVectoresUtilizados++;
		  }
		  return aux;
	  }
	  
	 
	  /**
	   * The toggle reads the button's current text. Any text other than the down arrow counts as
	   * expanded and hides the layout.
	   */
	  public void escondeGuardarPuntoVector_2D(View v) {
		  Button b = (Button) v;
		  
		  String flechaArriba = getResources().getString(R.string.simbolo_esconder_flecha_arriba);
		  String flechaAbajo = getResources().getString(R.string.simbolo_esconder_flecha_abajo);

		  
		  if (v.getId() == R.id.esconderGuardaPuntoYVector2D_Btn) {
			  //añado el LinearLayout que queremos esconder (se puede difinir en el layout como hijo de un layout padre con HORIZONTAL
		      //y ponemos el botón que lo esconde como si fuera otro hijo más...segun la pantalla, lo veremos mejor uno debajo del otro)
	          LinearLayout quitarOponerVista = (LinearLayout)findViewById(R.id.guardaPuntoYVector2D_LL);
              if (b.getText().toString().equals(flechaAbajo)) {
            	quitarOponerVista.setVisibility(View.VISIBLE);
            	b.setText(flechaArriba);
              }
              else{
              	quitarOponerVista.setVisibility(View.GONE);
              	b.setText(flechaAbajo);
              }
		  }
	}

	  public void mostrarAyuda(View v) {

		// lanza la actividad de ayuda
	    Intent intent  = new Intent(this,AyudaPrograma.class);

	    intent.putExtra("origenLlamada", "Introducir_recta_2D");
		startActivity(intent);
	  }

	/**
	 * Handler for the on-screen keypad. getFocusedChild only sees direct children of each layout,
	 * so the field must sit directly inside it. The point layout is checked first, then the vector
	 * layout.
	 */
	public void presionaBotonIntroducirRecta2D(View v) {
		Button boton = (Button) v;
		String textoBoton = boton.getText().toString(); //Leer elemento donde se introduce el texto

		EditText textoAlterar = null;
		if (tipoEcuacionRecta2D_RG.getCheckedRadioButtonId() == R.id.recta2D_ec_punto_vector_RB){
			// intentar poner el foco automáticamente, si tocamos alguna tecla en la interfaz, digamos
			// el elemento de texto introducirRecta
			textoAlterar = (EditText) editTexts_punto2D_LL.getFocusedChild(); //Elemento donde se permite introducir el texto
			if (textoAlterar == null) // el foco está en los EditText del vector
				textoAlterar = (EditText) editTexts_vector2D_LL.getFocusedChild(); //Elemento donde se permite introducir el texto
		}
		else if (tipoEcuacionRecta2D_RG.getCheckedRadioButtonId() == R.id.recta2D_ec_general_RB){
			// intentar poner el foco automáticamente, si tocamos alguna tecla en la interfaz, digamos
			// el elemento de texto introducirRecta
			textoAlterar = (EditText) editTexts_recta2d_ec_general_LL.getFocusedChild(); //Elemento donde se permite introducir el texto
		}
		else
			textoAlterar = null;

		if (textoAlterar != null) {
			// Selection offsets are -1 when the field has no cursor, so they are clamped to 0.
			int start = Math.max(textoAlterar.getSelectionStart(), 0);
			int end = Math.max(textoAlterar.getSelectionEnd(), 0);

			switch (textoBoton) {
			case "CLEAR":
			case "CLR":
			case "CL":
				textoAlterar.selectAll();
				// borrar contenido del EditText seleccionado
				textoAlterar.setText("");
				break;

			case ">":
				// selecciona el texto - Si pulso sobre el ">" llevo cursor al siguiente EditText con texto seleccionado
				EditText siguiente = (EditText) textoAlterar.focusSearch(View.FOCUS_RIGHT);
				siguiente.setSelectAllOnFocus(true);
				siguiente.requestFocus(); //selecciona automáticamente el contenido del EditText
				break;

			default:
				// Start and end can be reversed. For example, start 5 and end 2 replaces
				// characters 2 to 4.
				textoAlterar.getText().replace(Math.min(start, end), Math.max(start, end), textoBoton, 0, textoBoton.length());
				//colocar el cursor tras el texto insertado
				textoAlterar.setSelection(Math.min(start, end) + textoBoton.length());
				break;
			}
		}
	}
	
	
	protected void showToastCorta(String corta) {
        Toast toastCorta = Toast.makeText(getApplicationContext(),
        		corta, Toast.LENGTH_SHORT);
		// Cleared before showing, so the next save starts with no pending error.
		alerta = null;
        toastCorta.show();
    } 

	protected void showToastLarga(String larga) {
        Toast toastLarga = Toast.makeText(getApplicationContext(),
        		larga, Toast.LENGTH_LONG);
		alerta = null;
        toastLarga.show();
    }
	
}
