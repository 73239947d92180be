package com.acme.algebralineal_1_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

public class Geometria_3D extends AppCompatActivity {

    String alerta;
    Spinner condicion1Geometria3DSpn, condicion2Geometria3DSpn, condicion3Geometria3DSpn, condicion4Geometria3DSpn;
    //------------------------------------------------------------------------------------------

    public void presionaBotonCalculadoraGeom3D(View boton) {
        Button miBoton = (Button) boton;
        String valor = miBoton.getText().toString();
        LinearLayout lyTextoPuntos = findViewById(R.id.condicionesGeometria3DPuntosVectoresEditTexts);
        LinearLayout lyTextoPlanos = findViewById(R.id.condicionesGeometria3DPlanosEditTexts);
        int visible = View.VISIBLE;
        EditText foco;
        // Only one of the two input layouts is visible at a time. The focused field is taken from
        // that layout, and the cast requires its direct focused child to be an EditText.
        if (lyTextoPuntos.getVisibility() == visible)
            foco = (EditText) lyTextoPuntos.getFocusedChild();
        else
            foco = (EditText) lyTextoPlanos.getFocusedChild();
        // With no focused field, any key just hides the calculator.
        if (foco != null) {
            // getSelectionStart and getSelectionEnd return -1 when the field has no cursor, so
            // both are clamped to 0 to keep the replace range valid.
            int star = Math.max(foco.getSelectionStart(), 0);
            int end = Math.max(foco.getSelectionEnd(), 0);
            String quitarTeclado = getResources().getString(R.string.simbolo_esconder_flecha_abajo);
            switch (valor) {
                case "CL":
                case "CLR":
                case "CLEAR": {
                    foco.selectAll();
                    foco.setText("");
                    break;
                }
                case ">": {
                    // When focus later returns to this field, all of its text is selected.
                    foco.setSelectAllOnFocus(true); //marca el texto como seleccionado
                    EditText otro = (EditText) foco.focusSearch(View.FOCUS_RIGHT);
                    otro.requestFocus();             //focus siguiente edittext para la derecha
                    break;
                }
                default: {
                    // The hide-keyboard symbol comes from a string resource, so it is not a
                    // constant. It cannot be a case label and is compared here instead.
                    if (valor.equals(quitarTeclado))
                        desactivarCalculadora();
                    else {
                        // The selection can run backwards (start after end), so min and max order
                        // the range. For example, a selection from 5 back to 2 replaces characters
                        // 2 to 5 with the key's text.
                        foco.getText().replace(Math.min(star, end), Math.max(star, end),
                                valor, 0, valor.length());
                        foco.setSelection(star + valor.length());
                    }
                    break;
                }
            }
        } else
            desactivarCalculadora();
    }
    //------------------------------------------------------------------------------------------

    protected void showToast(String mensaje, int duracion) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, duracion);
        // Showing any toast clears the pending alert text.
        alerta = null;
        toast.show();
    }
    //------------------------------------------------------------------------------------------

    protected void showToastCorta(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
        alerta = null;
        toast.show();
    }
    //------------------------------------------------------------------------------------------

    protected void showToastLarga(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
        alerta = null;
        toast.show();
    }
    //------------------------------------------------------------------------------------------

    public void visibilizarSpinnersDeCalculo(int numeroDeCondiciones){
        // Values outside 1 to 4 leave every spinner's visibility unchanged.
        switch (numeroDeCondiciones){
            case 4:
                condicion1Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion4Geometria3DSpn.setVisibility(View.VISIBLE);
                break;
            case 3:
                condicion1Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion4Geometria3DSpn.setVisibility(View.GONE);
                break;
            case 2:
                condicion1Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria3DSpn.setVisibility(View.GONE);
                condicion4Geometria3DSpn.setVisibility(View.GONE);
                break;
            case 1:
                condicion1Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria3DSpn.setVisibility(View.GONE);
                condicion3Geometria3DSpn.setVisibility(View.GONE);
                condicion4Geometria3DSpn.setVisibility(View.GONE);
                break;
        }
    }
    //------------------------------------------------------------------------------------------

}
