package com.acme.algebralineal_1_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen for editing the options. The chosen values reach the rest of the program only through the
 * static ...Act fields, because the result Intent carries no extras.
 */
public class Configuracion extends AppCompatActivity {

    // por defecto se producirá el redondeo a dos lugares decimales
    // por defecto, se usarán símbolos para la geometría 3D
    // se usará grado para medir ángulos en la geometría 3D

    // contendrá el texto de una alerta o mensaje de
    // información para el usuario
    String alerta;
    // para el botón que permite cancelar
    Button cancelarConfiguracion;
    // para el botón de aceptar
    Button aceptarConfiguracion;
    // para los elementos del layout que muestran el valor actual
    // de cada barra de selección
    TextView dimensionTv, gradoTv, precisionTv;
    // para capturar la configuración elegida al aceptar
    static int dimensionAct, gradoAct, precisionAct;
    // los valores por defecto
    static int dimensionDef = 2, gradoDef = 3, precisionDef = 2;
    // opciones actuales y por defecto
    static boolean desactivar_errorAct, desactivar_error_def,
            utilizar_simbolosAct, utlizar_grados_def = true,
            utilizar_simbolos_def = true, utilizar_gradosAct;
    // valores recibidos al entrar y mínimos de las barras de selección
    int dimensionAlEntrar, gradoAlEntrar, precisionAlEntrar,
            dimensionMin = 2, gradoMin = 0, precisionMin = 0;
    /**
     * Snapshot of what arrived in the Intent. Cancel uses it to put back the static ...Act fields,
     * which the bar listeners overwrite while the user drags.
     */
    boolean utilizar_simbolosAlEntrar, utilizar_gradosAlEntrar,
            desactiva_error_AlEntrar;
    // referencia a las barras de selección
    SeekBar dimensionSb, gradoSb, precisionSb;
    // referencia al checkbox para especificar si se usarán símbolos
    // para la geometría 3D
    CheckBox utilizar_simbolos_geometria_3D_CB;
    // referencia al radiogroup para elegir grados o radianes para
    // medir ángulos
    RadioGroup utilizar_grados_geometria_3D_RG,
    // referencia al group para elegir si se va a recibir mensaje de
    // error o no al escribir un número no válido
            desactivar_mensajes_error_escritura_RG;
    // referencia al radio button que desactiva los mensajes de error
    // de escritura
    RadioButton desactivar_mensajes_error_escritura_RB;

    // permite mostrar un texto en info y provocar su desaparición,
    // pero en un corto tiempo para muestras rápidas
    protected void showToastCorta(String msj) {
        // The message has already been handed to the Toast, so alerta is cleared and does not keep
        // the last shown text.
        Toast t = Toast.makeText(
                getApplicationContext(), msj, Toast.LENGTH_SHORT);
        alerta = null;
        // muestra duranta un "corto" tiempo
        t.show();
    }

    // permite mostrar un texto en info y provocar su desaparición,
    // pero en un largo tiempo para muestras de textos largos
    protected void showToastLarga(String msj) {
        // Same as showToastCorta, but with LENGTH_LONG for longer texts.
        Toast t = Toast.makeText(
                getApplicationContext(), msj, Toast.LENGTH_LONG);
        alerta = null;
        // muestra duranta un "largo" tiempo
        t.show();
    }

    // actualiza la posición de una barra de selección y el
    // TextView que muestra su valor actual
    protected void actualizaSeekBarDimension() {
        // sitúa la barra en el valor actual
        dimensionSb.setProgress(dimensionAct - dimensionDef);
        // actualiza el contenido del TextView asociado
        String t = "" + dimensionAct;
        // Above, the bar's progress is the dimension minus dimensionDef (2). For example,
        // dimensionAct 5 sets progress 3, and the listener turns it back with dimensionMin +
        // progress, dimensionMin also being 2.
        dimensionTv.setText(t);
    }

    /**
     * Grado and precision have a minimum of 0, so the progress is the value itself, with no
     * offset.
     */
    protected void actualizaSeekBarGrado() {
        // sitúa la barra en el valor actual
        gradoSb.setProgress(gradoAct);
        // actualiza el contenido del TextView asociado
        String t = "" + gradoAct;
        gradoTv.setText(t);
    }

    protected void actualizaSeekBarPrecision() {
        // sitúa la barra en el valor actual
        precisionSb.setProgress(precisionAct);
        // actualiza el contenido del TextView asociado
        String t = "" + precisionAct;
        precisionTv.setText(t);
    }

    // se actualizan visualmente todas las barras de selección
    protected void actualizaSeekBars() {
        // Called from cargaConfiguracion before any listener exists. When called from inside a
        // listener, each bar is re-set to the position it already holds, so in effect only its
        // text changes.
        actualizaSeekBarDimension();
        actualizaSeekBarGrado();
        actualizaSeekBarPrecision();
    }

    // actualiza la visualización de la casilla de verificación
    // para utilizar símbolos en los planos, al entrar
    protected void actualizaCheckBox() {
        utilizar_simbolos_geometria_3D_CB.setChecked(utilizar_simbolosAct);
    }

    // para actualizar la opción de determinar si se mostrarán o no los
    //mensajes de error al introducir datos
    protected void actualizaRadioGroupMsjError() {
        //Marca el radio correspondiente al activar o desactivar
        // error de escritura
        int id;
        // True checks the "desactivar" button and false the "activar" one, so one of the two is
        // always checked after this.
        if(desactivar_errorAct){
            id = R.id.desactivar_mensajes_error_escritura_RB;
        }
        else{
            id = R.id.activar_mensajes_error_escritura_RB;
        }
        desactivar_mensajes_error_escritura_RG.check(id);

    }

    // para actualizar la configuración correspondiente a la representación
    //de los ángulos en la geometría 3D
    protected void actualizaRadioGroup() {
        // Same two-way choice: true selects degrees, false selects radians.
        int id;
        // selecciona al que corresponda
        if (utilizar_gradosAct) {
            id = R.id.utilizar_grados_geometria_3D_RB;
        }
        else {
            id = R.id.utilizar_radianes_geometria_3D_RB;
        }
        utilizar_grados_geometria_3D_RG.check(id);
    }

    // carga la configuración recibida de la Activity que
    // llamó a esta
    protected void cargaConfiguracion() {
        // The snapshot is copied into the static fields first, because the actualiza... methods
        // below read the ...Act fields, not the AlEntrar ones.
        dimensionAct = dimensionAlEntrar;
        gradoAct = gradoAlEntrar;
        precisionAct = precisionAlEntrar;
        utilizar_simbolosAct = utilizar_simbolosAlEntrar;
        utilizar_gradosAct = utilizar_gradosAlEntrar;
        desactivar_errorAct = desactiva_error_AlEntrar;
        // actualiza la información visual según los valores cargados
        actualizaSeekBars();
        //Actualiza Checkbox
        actualizaCheckBox();
        //Actualiza los radioButtons
        actualizaRadioGroup();
        actualizaRadioGroupMsjError();
    }

    /**
     * Opens the help screen, passing "configuracion" in "origenLlamada" as the calling screen.
     */
    public void mostrarAyuda(View view) {
        Intent i = new Intent(this, AyudaPrograma.class);
        i.putExtra("origenLlamada", "configuracion");
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_configuracion);

        // referencia a la barra de selección para la dimensión (sistemas)
        dimensionSb = (SeekBar) findViewById(R.id.dimensionDefSb);
        // referencia a la visualización del texto asociado a esa barra
        // de selección
        dimensionTv = (TextView) findViewById(R.id.dimensionValorTxt);

        // referencia a la barra de selección para el grado (polinomios)
        gradoSb = (SeekBar) findViewById(R.id.gradoDefSb);
        // referencia a la visualización del texto asociado a esa barra
        // de selección
        gradoTv = (TextView) findViewById(R.id.gradoValorTxt);

        // referencia a la barra de selección para la precisión
        precisionSb = (SeekBar) findViewById(R.id.precisionDefSb);
        // referencia a la visualización del texto asociado a esa barra
        // de selección
        precisionTv = (TextView) findViewById(R.id.precisionValorTxt);

        // referencia al checkbox para el uso de símbolos
        // en la geometría analítica 3D
        utilizar_simbolos_geometria_3D_CB = (CheckBox)
                findViewById(R.id.utilizar_simbolos_geometria_3D_CB);

        // referencia al radio group para el uso de grados o radianes
        // en la geometría analítica 3D
        utilizar_grados_geometria_3D_RG = (RadioGroup)
                findViewById(R.id.utilizar_grados_radianes_geometria_3D_RG);

        // referencia al radio group para mostrar o no los errores
        // al escribir datos no válidos
        desactivar_mensajes_error_escritura_RG = (RadioGroup)
                findViewById(R.id.desactivar_mensajes_error_escritura_RG);

        desactivar_mensajes_error_escritura_RB = (RadioButton)
                findViewById(R.id.desactivar_mensajes_error_escritura_RB);

        // referencia al botón para aceptar
        aceptarConfiguracion = (Button)
                findViewById(R.id.aceptarConfiguracionBtn);

        // referencia al botón para cancelar
        cancelarConfiguracion = (Button)
                findViewById(R.id.cancelarConfiguracionBtn);

        // obtiene la configuración de la Activity que llama a esta
        dimensionAlEntrar = getIntent().getIntExtra(
                "dimension", dimensionDef);

        // Any extra the caller did not send falls back to its default: dimension 2, grado 3,
        // precision 2, symbols and degrees true, desactivar_error false.
        gradoAlEntrar = getIntent().getIntExtra("grado", gradoDef);

        precisionAlEntrar = getIntent().getIntExtra("precision", precisionDef);

        utilizar_simbolosAlEntrar = getIntent().getBooleanExtra("utilizar_simbolos",
                utilizar_simbolos_def);

        utilizar_gradosAlEntrar = getIntent().getBooleanExtra("utilizar_grados",
                utlizar_grados_def);

        //Define si desactivar los mensajes de error cuando se escribe un
        // número no válido
        desactiva_error_AlEntrar = getIntent().getBooleanExtra("desactivar_error",
                desactivar_error_def);

        // actualiza las barras de selección y los demás
        // en función de los valores recibidos
        cargaConfiguracion();

        // actualiza el valor y su texto indicador cada
        // vez que movamos la barra
        dimensionSb.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // valor elegido por el usuario, a partir del mínimo
                        dimensionAct = dimensionMin + progress;
                        // refresca la visualización correspondiente
                        actualizaSeekBarDimension();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });

        // These listeners are attached only after cargaConfiguracion has positioned the bars, so
        // loading the entry values does not run them.
        gradoSb.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // valor elegido por el usuario, a partir del mínimo
                        gradoAct = gradoMin + progress;
                        // refresca la visualización correspondiente
                        actualizaSeekBarGrado();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });

        precisionSb.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // valor elegido por el usuario, a partir del mínimo
                        precisionAct = precisionMin + progress;
                        // refresca la visualización correspondiente
                        actualizaSeekBarPrecision();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });

        // Attached after cargaConfiguracion has checked the stored option, so entering with
        // desactivar_error already true shows no warning. Only a later switch to the desactivar
        // button does, and switching back to activar shows nothing.
        desactivar_mensajes_error_escritura_RG.setOnCheckedChangeListener
                (new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // avisa al usuario al desactivar los mensajes de error
                        if(checkedId == R.id.desactivar_mensajes_error_escritura_RB){
                            alerta = getString(R.string.aviso_desactivar_msj_error_escritura_txt);
                            showToastLarga(alerta);
                        }
                    }
                }
                );

        // acciones emitidas al aceptar la configuración
        aceptarConfiguracion.setOnClickListener(new View.OnClickListener() {
            // Only the checkbox and the radio groups are read here, since the bar values were
            // written to the static fields as the bars moved. The (String) cast below selects the
            // Intent(String action) constructor, which a bare null would leave ambiguous with
            // Intent(Intent).
            @Override
            public void onClick(View v) {
                // los valores de las barras ya están en las
                // variables actuales
                //Copia la configuración elegida a cada valor correspondiente
                utilizar_simbolosAct =
                        utilizar_simbolos_geometria_3D_CB.isChecked();
                // getCheckedRadioButtonId returns -1 when nothing is checked, which yields false
                // here: radians, and error messages left on.
                utilizar_gradosAct = (utilizar_grados_geometria_3D_RG.
                        getCheckedRadioButtonId()
                        == R.id.utilizar_grados_geometria_3D_RB);
                //Define si retorna la configuración para desactivar
                // o activar los mensajes de error
                desactivar_errorAct = (desactivar_mensajes_error_escritura_RG.
                        getCheckedRadioButtonId()
                        == R.id.desactivar_mensajes_error_escritura_RB);
                //Prepara un intent para resultado
                Intent resultadoGradoIntent = new Intent((String) null);
                // no hay datos adicionales
                setResult(RESULT_OK, resultadoGradoIntent);
                // regresa a la Activity que llamó a esta
                finish();
            }

        });

        // acciones emitidas al cancelar la configuración
        cancelarConfiguracion.setOnClickListener(new View.OnClickListener() {
            // Puts the entry snapshot back, since dragging a bar has already changed the static
            // ...Act fields. No setResult is called, so the caller receives RESULT_CANCELED.
            @Override
            public void onClick(View v) {
                // restaura la configuración al estado de entrada
                dimensionAct = dimensionAlEntrar;
                gradoAct = gradoAlEntrar;
                precisionAct = precisionAlEntrar;
                utilizar_simbolosAct = utilizar_simbolosAlEntrar;
                utilizar_gradosAct = utilizar_gradosAlEntrar;
                desactivar_errorAct = desactiva_error_AlEntrar;
                // regresa a la Activity que llamó a esta
                finish();
            }

        });
    }

    // el botón Atrás del sistema actúa igual que el botón de cancelar
    @Override
    public void onBackPressed() {
        cancelarConfiguracion.performClick();
    }
}
