package com.acme.algebralineal_1_new;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

public class Geometria_2D extends AppCompatActivity {

    Spinner condicion1Geometria2DSpn;
    Spinner condicion2Geometria2DSpn;
    Spinner condicion3Geometria2DSpn;
    String alerta;

    /**
     * Click handler for the calculator keys. The button's own label decides the action, so the
     * labels must match the constants below exactly.
     */
    public void presionaBotonCalculadoraGeom2D(View view) {
        final String accion_igual = ">";
        final String accion_limpia_entrada = "CL";
        final String accion_todo_limpio = "CLR";
        final String accion_borra_seleccion = "CLEAR";

        String data = ((Button) view).getText().toString();

        LinearLayout calculadoraLinearLayout = findViewById(R.id.condicionesGeometria2DPuntosVectoresEditTexts);

        // Null when no child of the layout has focus. The cast assumes every child of this layout
        // is an EditText.
        EditText EditTextActualGeometria2DCondicion1 = (EditText) calculadoraLinearLayout.getFocusedChild();// el editText_Actual sera: NULL ó el focusedChil

        if (EditTextActualGeometria2DCondicion1 != null) {     // si:= "algún elemento focused", data irá: a ese EditText
            int start = EditTextActualGeometria2DCondicion1.getSelectionStart();
            // Selection positions are -1 when the field has no cursor. Clamping to 0 keeps
            // replace() from getting a negative index.
            start = Math.max(start, 0);
            int end = EditTextActualGeometria2DCondicion1.getSelectionEnd();
            end = Math.max(end, 0);

            String simboloEsconderFlechaAbajo = getResources().getString(R.string.simbolo_esconder_flecha_abajo);

            switch (data) {
                case accion_igual:                  // pasa al siguiente EditText
                    // Set on the field being left, so its whole content is selected the next time
                    // it gains focus.
                    EditTextActualGeometria2DCondicion1.setSelectAllOnFocus(true);
                    View nextView = EditTextActualGeometria2DCondicion1.focusSearch(View.FOCUS_RIGHT);
                    EditText nextEditText = (EditText) nextView;
                    nextEditText.requestFocus();
                    break;
                // All three clear keys act the same way: they empty only the focused field.
                case accion_limpia_entrada:
                    EditTextActualGeometria2DCondicion1.selectAll();
                    EditTextActualGeometria2DCondicion1.setText("");
                    break;
                case accion_todo_limpio:
                    EditTextActualGeometria2DCondicion1.selectAll();
                    EditTextActualGeometria2DCondicion1.setText("");
                    break;
                case accion_borra_seleccion:
                    EditTextActualGeometria2DCondicion1.selectAll();
                    EditTextActualGeometria2DCondicion1.setText("");
                    break;
                default:                            // data
                    // The hide symbol comes from a string resource, not a constant, so it cannot
                    // be a case label and is checked here.
                    if (data.equals(simboloEsconderFlechaAbajo)) {
                        desactivarCalculadora();        // desactiva Calculadora
                        break;
                    }
                    // Using min/max covers a selection made right to left. With no selection,
                    // start equals end and the text is inserted at the cursor.
                    EditTextActualGeometria2DCondicion1.getText().replace(Math.min(start, end), Math.max(start, end), data, 0, data.length());
                    EditTextActualGeometria2DCondicion1.setSelection(start + data.length());
                    break;
            }        // switch
        } else { // EditTextActualGeometria2DCondicion1= NULL // si:= ningún elemento focused, desactiva Calculadora
            desactivarCalculadora();        // desactiva Calculadora
        }
    }                                                                   // BOTONES GEOMETRIA_2D UI



    /* manejo de Toasts ----------------------------------------- */
    protected void showToast(String toastMensaje, int toastDuracion) {
        final Toast toast = Toast.makeText(getApplicationContext(), toastMensaje, toastDuracion);
        alerta = null;
        toast.show();
    }

    protected void showToastCorta(String toastMensaje) {
        final Toast toast = Toast.makeText(getApplicationContext(), toastMensaje, Toast.LENGTH_SHORT);
        alerta = null;
        toast.show();
    }

    protected void showToastLarga(String toastMensaje) {
        final Toast toast = Toast.makeText(getApplicationContext(), toastMensaje, Toast.LENGTH_LONG);
        alerta = null;
        toast.show();
    }                                                       // MANEJO DE TOASTS



    /**
     * Values other than 1, 2 or 3 leave every spinner's visibility unchanged.
     */
    public void visibilizarSpinnersDeCalculo(int condicionesCasoGeometria2D) {      // en funcion de “condicionesCasoGeometria2D”
        // visibiliza/esconde los spinners de Condicion según sean los reqeridos por Geometria2D.Caso___
        switch (condicionesCasoGeometria2D) {
            case 1:  // visibilizar Condicion1 = caso1    puntosCasoGeometria2D
                condicion1Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria2DSpn.setVisibility(View.GONE);
                condicion3Geometria2DSpn.setVisibility(View.GONE);
                break;
            case 2:  // visibilizar Condicion1+2 = caso2    puntosCasoGeometria2D
                condicion1Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria2DSpn.setVisibility(View.GONE);
                break;
            case 3:  // visibilizar Condicion1+2+3 = caso3 puntosCasoGeometria2D
                condicion1Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria2DSpn.setVisibility(View.VISIBLE);
                break;
        }
    }

}
