/*
 * Holds the shared Robolectric helpers that the calculation tests import statically. They open
 * Geometria_3D from the main menu, press buttons found by their text, type on the on-screen
 * calculator, pick spinner items, start the Introducir_Recta_3D line editor and return its result,
 * and read the MathView. Its own tests cover entry through the calculator, the condition lists,
 * the line editor, the viewer's touch gestures and deletions, the .tex file, help and the exit
 * dialogs. Most helpers idle the main looper after acting so that posted work finishes before the
 * next check; lines saved in the editor reach the screen only after vuelve.
 */
package com.acme.algebralineal_1_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Geometria3DTest {

    // los spinners avisan al elegir como en Android, una vez y solo si cambia la posición
    @Before
    public void seleccionReal() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void seleccionDeRobolectric() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // abre Geometria_3D con el botón del menú
    static Geometria_3D abre() {
        // setup() takes the menu through create, start and resume so that its buttons have
        // listeners.
        AlgebraLineal menu = Robolectric.buildActivity(AlgebraLineal.class).setup().get();
        menu.findViewById(R.id.geometria3DBtn).performClick();
        Intent pedido = shadowOf(menu).getNextStartedActivity();
        // Starting from the Intent the menu actually sent gives the screen whatever extras the
        // menu put in it.
        return Robolectric.buildActivity(Geometria_3D.class, pedido).setup().get();
    }

    // el botón de texto dado dentro de la vista
    private static Button boton(View vista, String texto) {
        // Depth-first search of the view tree that returns the first Button whose text matches
        // exactly. It returns null when none matches, and callers then fail on performClick.
        if (vista instanceof Button && ((Button) vista).getText().toString().equals(texto)) {
            return (Button) vista;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                Button b = boton(((ViewGroup) vista).getChildAt(i), texto);
                if (b != null) return b;
            }
        }
        return null;
    }

    static void pulsa(Activity a, String texto) {
        // Searching from the decor view covers the whole window, calculator panel and bottom
        // buttons alike.
        boton(a.getWindow().getDecorView(), texto).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void toca(View v, long duracion) {
        // Both events share the down time t, and only the up event's time is pushed to t+duracion,
        // so the view sees a press of duracion ms without the clock moving. The tests use 10, 300
        // and 700 ms to get different responses from the viewer.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + duracion, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    // toca el campo y pulsa las teclas de la calculadora de la pantalla
    static void teclea(Geometria_3D g, int campo, String... teclas) {
        // The touch gives the field focus and shows the calculator, as
        // puntosVectoresYPlanosConLaCalculadora asserts, so the keys below go into this field.
        toca(g.findViewById(campo), 10);
        View teclado = g.findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano);
        for (String t : teclas) {
            // Keys are clicked without idling; the caller's next pulsa or elige idles afterwards.
            boton(teclado, t).performClick();
        }
    }

    static void elige(Activity a, int spinner, int posicion) {
        ((Spinner) a.findViewById(spinner)).setSelection(posicion);
        // Idling runs the onItemSelected callback that setSelection queues, so the screen has
        // reacted before the next step.
        ShadowLooper.idleMainLooper();
    }

    static void muestra(Geometria_3D g, int radio) {
        ((RadioGroup) g.findViewById(R.id.mostrar_ele_geom_3D_en_visor_RG)).check(radio);
    }

    static String visor(Geometria_3D g) {
        return ((MathView) g.findViewById(R.id.visorGeometria3DMV)).getText();
    }

    private static void escribe(Activity a, int campo, String texto) {
        ((EditText) a.findViewById(campo)).setText(texto);
    }

    // elige la ecuación de la recta y abre el editor que esta pide
    static Intent pideEditor(Geometria_3D g) {
        elige(g, R.id.problemaGeometrico3DSpn, 2);
        elige(g, R.id.problemaGeometrico3DCondicionesSpn, 0);
        // Condition 0 of problem 2 is what makes the screen ask for the editor; editorPedido then
        // finds that request.
        return editorPedido(g);
    }

    // el editor de rectas pedido por la pantalla, o null si no pidió ninguno
    private static Intent editorPedido(Activity g) {
        Intent editor = null;
        // Drains every activity started for a result and ignores those that are not the editor.
        // The assert fails if the editor was requested twice, and null means it was never
        // requested.
        for (ShadowActivity.IntentForResult i = shadowOf(g).getNextStartedActivityForResult(); i != null;
             i = shadowOf(g).getNextStartedActivityForResult()) {
            if (i.intent.getComponent().getClassName().equals(Introducir_Recta_3D.class.getName())) {
                assertEquals(null, editor);
                editor = i.intent;
            }
        }
        return editor;
    }

    static Introducir_Recta_3D editor(Intent pedido) {
        // Each call builds a new editor activity from the request, so state left in an earlier
        // editor is not carried over.
        return Robolectric.buildActivity(Introducir_Recta_3D.class, pedido).setup().get();
    }

    // guarda en el editor la recta de punto (px,py,pz) y vector (vx,vy,vz)
    static void rectaPuntoVector(Introducir_Recta_3D e, String... c) {
        // The values go in the order px, py, pz, vx, vy, vz, and c needs at least six of them.
        int[] campos = {R.id.coordenada_x_del_punto_Txt, R.id.coordenada_y_del_punto_Txt, R.id.coordenada_z_del_punto_Txt,
                R.id.coordenada_x_del_vector_Txt, R.id.coordenada_y_del_vector_Txt, R.id.coordenada_z_del_vector_Txt};
        for (int i = 0; i < 6; i++) escribe(e, campos[i], c[i]);
        // The line is stored under the name currently selected in nombreRectaActualSpn.
        e.findViewById(R.id.guardarRecta_Bt).performClick();
    }

    static void vuelve(Geometria_3D g, Intent pedido, Introducir_Recta_3D e) {
        // Passes the editor's result code and data to the screen's result handler, paired with the
        // original request.
        shadowOf(g).receiveResult(pedido, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static Spinner spinner(Activity a, int id) {
        return (Spinner) a.findViewById(id);
    }

    @Test
    public void puntosVectoresYPlanosConLaCalculadora() {
        Geometria_3D g = abre();
        // puntos por coordenadas
        teclea(g, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "1", ">", "CL", "2", ">", "CL", "-", "3");
        assertEquals(View.VISIBLE, g.findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano).getVisibility());
        pulsa(g, "Obtener");
        assertEquals("$$A= (1,\\;2,\\;-3)$$", visor(g));
        assertEquals('B', spinner(g, R.id.nombreElementoACalcularGeometria3DSpn).getSelectedItem());
        // un número mal escrito muestra su error y no guarda nada
        teclea(g, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "1", "/", "0");
        pulsa(g, "Obtener");
        assertEquals("División entre cero", ShadowToast.getTextOfLatestToast());
        assertEquals("$$A= (1,\\;2,\\;-3)$$", visor(g));
        // "▼" hides the calculator panel.
        boton(g.findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano), "▼").performClick();
        assertEquals(View.GONE, g.findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano).getVisibility());
        // vectores por coordenadas
        elige(g, R.id.problemaGeometrico3DSpn, 1);
        // "1/2" is kept as an exact fraction, \frac{1}{2}.
        teclea(g, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "1", ">", "CL", "0", ">", "CL", "1", "/", "2");
        pulsa(g, "Obtener");
        assertEquals("$$ \\vec{u} = (1, 0, \\frac{1}{2})$$", visor(g));
        // planos por coeficientes; sin A, B ni C no hay plano
        elige(g, R.id.problemaGeometrico3DSpn, 3);
        assertEquals(View.VISIBLE, g.findViewById(R.id.condicionesGeometria3DPlanosEditTexts).getVisibility());
        teclea(g, R.id.condicion1Geometria3DPlanosEt, "CL", "1", ">", "CL", "1", ">", "CL", "1", ">", "CL", "-", "1");
        pulsa(g, "Obtener");
        assertEquals("$$ \\alpha \\;\\equiv\\;x+y+z-1=0$$", visor(g));
        // With A=B=C=0 there is no normal, so 5 alone defines no plane and nothing is stored.
        teclea(g, R.id.condicion1Geometria3DPlanosEt, "CL", "0", ">", "CL", "0", ">", "CL", "0", ">", "CL", "5");
        pulsa(g, "Obtener");
        assertEquals("Los datos no definen un plano", ShadowToast.getTextOfLatestToast());
        assertEquals("$$ \\alpha \\;\\equiv\\;x+y+z-1=0$$", visor(g));
    }

    @Test
    public void unCalculoSinElementosAvisaAlTocarSusSpinners() {
        Geometria_3D g = abre();
        // With nothing saved, condition 1 hides the point and vector fields.
        elige(g, R.id.problemaGeometrico3DCondicionesSpn, 1);
        assertEquals(View.GONE, g.findViewById(R.id.condicionesGeometria3DPuntosVectoresEditTexts).getVisibility());
        // Touching an empty element spinner explains why it has nothing to offer.
        toca(g.findViewById(R.id.condicion2Geometria3DSpn), 10);
        assertEquals(g.getString(R.string.hint_spinner_de_calculo_vacio3D), ShadowToast.getTextOfLatestToast());
    }

    // cuenta las condiciones de cada problema, que han de ser distintas dentro de él
    private int[] condiciones() {
        Geometria_3D g = abre();
        // The same spinner object is read for each of the eight problems; each elige refills it.
        Spinner condiciones = spinner(g, R.id.problemaGeometrico3DCondicionesSpn);
        int[] n = new int[8];
        for (int p = 0; p < 8; p++) {
            elige(g, R.id.problemaGeometrico3DSpn, p);
            Set<String> nombres = new HashSet<>();
            for (int c = 0; c < condiciones.getCount(); c++) {
                // A set of names is used, so two conditions with the same name would lower the
                // count and fail the comparison.
                nombres.add(((CondicionGeometria) condiciones.getItemAtPosition(c)).getNombre());
            }
            n[p] = nombres.size();
        }
        return n;
    }

    @Test
    public void cadaProblemaOfreceSusCondicionesDistintasConSimbolosOConPalabras() {
        // The expected number of distinct conditions for problems 0 to 7.
        int[] esperadas = {9, 9, 10, 12, 8, 4, 8, 8};
        assertArrayEquals(esperadas, condiciones());
        boolean simbolos = AlgebraLineal.utilizarSimbolosIni;
        AlgebraLineal.utilizarSimbolosIni = !simbolos;
        // The same counts must hold whether conditions are named with symbols or with words; each
        // abre in condiciones builds a new screen after the flag is flipped.
        try {
            assertArrayEquals(esperadas, condiciones());
        } finally {
            // The static flag is restored in finally so that later tests see its original value
            // even when the assertion fails.
            AlgebraLineal.utilizarSimbolosIni = simbolos;
        }
    }

    @Test
    public void rectasDelEditorPorPuntoYVectorYPorDosPlanos() {
        Geometria_3D g = abre();
        Intent pedido = pideEditor(g);
        Introducir_Recta_3D e = editor(pedido);
        // r por un punto y un vector, guardando también el punto y el vector
        e.findViewById(R.id.esconderGuardaPuntoYVector3D_Btn).performClick();
        ((CheckBox) e.findViewById(R.id.guardaPuntoYVector_CB)).setChecked(true);
        rectaPuntoVector(e, "1", "0", "0", "0", "1", "1");
        // s como corte de dos planos, guardando también los planos
        ((RadioGroup) e.findViewById(R.id.tipoEcuacionRecta_RG)).check(R.id.recta_ec_2_planos_RB);
        elige(e, R.id.nombreRectaActualSpn, 1);
        escribe(e, R.id.coeficiente_A_del_plano_1_Txt, "1");
        escribe(e, R.id.coeficiente_D_del_plano_1_Txt, "-1");
        escribe(e, R.id.coeficiente_B_del_plano_2_Txt, "1");
        escribe(e, R.id.coeficiente_D_del_plano_2_Txt, "-2");
        e.findViewById(R.id.esconderGuardaplanos3D_Btn).performClick();
        ((CheckBox) e.findViewById(R.id.guardaPlanos_CB)).setChecked(true);
        e.findViewById(R.id.guardarRecta_Bt).performClick();
        e.findViewById(R.id.guardarRectasEditadas_Btn).performClick();
        assertTrue(e.isFinishing());
        vuelve(g, pedido, e);

        assertEquals(2, spinner(g, R.id.problemaGeometrico3DSpn).getSelectedItemPosition());
        // r and s are taken, so the next name offered is t; the visor then lists s before r.
        assertEquals('t', spinner(g, R.id.nombreElementoACalcularGeometria3DSpn).getSelectedItem());
        assertEquals("$$s\\equiv\\left\\{\\begin{array}{ll}x\\quad\\quad-1=0 \\newline \\quad y\\quad-2=0\\end{array}\\right.$$"
                + "$$ r \\equiv  \\left\\{ \\begin{alignedat}{3} x \\, & = \\, &   & 1 & \\,   &   \\newline y \\, & = \\, &   &  & \\,   &  \\lambda "
                + " \\newline z \\, & = \\, &  &  & \\,   &  \\lambda  \\end{alignedat} \\right.$$", visor(g));
        // The point, vector and two planes saved alongside the lines show up under their own
        // lists.
        muestra(g, R.id.puntosRB);
        assertEquals("$$A= (1,\\;0,\\;0)$$", visor(g));
        muestra(g, R.id.vectoresRB);
        assertEquals("$$ \\vec{u} = (0, 1, 1)$$", visor(g));
        muestra(g, R.id.planosRB);
        assertEquals("$$ \\beta \\;\\equiv\\;\\quad y\\quad-2=0$$$$ \\alpha \\;\\equiv\\;x\\quad\\quad-1=0$$", visor(g));
        // las dos rectas se ofrecen en los spinners de un cálculo con rectas
        elige(g, R.id.problemaGeometrico3DCondicionesSpn, 8);
        assertEquals('s', spinner(g, R.id.condicion1Geometria3DSpn).getSelectedItem());
        assertEquals('r', spinner(g, R.id.condicion2Geometria3DSpn).getSelectedItem());
        // Condition 8 only uses the saved lines, so it starts no editor.
        assertEquals(null, editorPedido(g));
    }

    @Test
    public void laFlechaDelUltimoCampoDeCadaFilaDelEditorPasaAlSiguienteCampo() {
        Introducir_Recta_3D e = editor(pideEditor(abre()));
        // The arrow wraps within each group: the last point field goes to the first vector field
        // and back, and likewise for the two plane rows.
        int[][] saltos = {{R.id.coordenada_z_del_punto_Txt, R.id.coordenada_x_del_vector_Txt},
                {R.id.coordenada_z_del_vector_Txt, R.id.coordenada_x_del_punto_Txt},
                {R.id.coeficiente_D_del_plano_1_Txt, R.id.coeficiente_A_del_plano_2_Txt},
                {R.id.coeficiente_D_del_plano_2_Txt, R.id.coeficiente_A_del_plano_1_Txt}};
        for (int[] salto : saltos) {
            // The plane rows are switched on before their first jump is tried.
            if (salto[0] == R.id.coeficiente_D_del_plano_1_Txt) {
                ((RadioGroup) e.findViewById(R.id.tipoEcuacionRecta_RG)).check(R.id.recta_ec_2_planos_RB);
            }
            toca(e.findViewById(salto[0]), 10);
            boton(e.getWindow().getDecorView(), ">").performClick();
            assertTrue(e.findViewById(salto[1]).hasFocus());
        }
    }

    @Test
    public void sinPoderAbrirElTexSeAvisaAlEntrarYSeGuardaElPrimerPunto() throws Exception {
        // un fichero con el nombre de la carpeta de la aplicación impide abrir el .tex
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AlgebraLineal").createNewFile());
        // Resetting the static flag lets the warning be shown again in this test.
        AlgebraLineal.error_escritura_avisado = false;
        Geometria_3D g = abre();
        assertEquals(g.getString(R.string.avisoFicheroNoGuardado) + "Cause: Writing Permission required",
                ShadowToast.getTextOfLatestToast());
        teclea(g, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "1");
        pulsa(g, "Obtener");
        assertEquals("$$A= (1,\\;0,\\;0)$$", visor(g));
    }

    @Test
    public void unaTeclaSustituyeLaSeleccionHechaHaciaAtras() {
        Geometria_3D g = abre();
        // una selección hecha hacia atrás se sustituye por la tecla y el cursor queda tras ella
        EditText campo = (EditText) g.findViewById(R.id.condicion1Geometria3DPuntosVectoresEt);
        teclea(g, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "1", "2", "3");
        // Anchor 3 and end 0 make a backwards selection covering all of "123".
        campo.setSelection(3, 0);
        boton(g.findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano), "5").performClick();
        assertEquals("5", campo.getText().toString());
        // The key replaces the whole selection, leaving "5" with the cursor after it at 1.
        assertEquals(1, campo.getSelectionStart());
        // y lo mismo en el editor de rectas
        Introducir_Recta_3D e = editor(pideEditor(g));
        EditText x = (EditText) e.findViewById(R.id.coordenada_x_del_punto_Txt);
        toca(x, 10);
        x.setText("123");
        x.setSelection(3, 0);
        boton(e.getWindow().getDecorView(), "5").performClick();
        assertEquals("5", x.getText().toString());
        assertEquals(1, x.getSelectionStart());
    }

    @Test
    public void elEditorRechazaRectasMalDefinidasYNoAbreSinNombresLibres() {
        Geometria_3D g = abre();
        Intent pedido = pideEditor(g);
        Introducir_Recta_3D e = editor(pedido);
        // A zero direction vector defines no line, so it is rejected.
        rectaPuntoVector(e, "1", "2", "3", "0", "0", "0");
        assertEquals(e.getString(R.string.error_recta_mal_definida_geometria_3D), ShadowToast.getTextOfLatestToast());
        // salir sin ninguna recta pide confirmación y vuelve sin cambios
        e.findViewById(R.id.guardarRectasEditadas_Btn).performClick();
        // Leaving with no lines asks for confirmation; the positive button finishes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(e.isFinishing());
        vuelve(g, pedido, e);
        // After returning without lines the condition spinner sits at position 2 and nothing is
        // shown.
        assertEquals(2, spinner(g, R.id.problemaGeometrico3DCondicionesSpn).getSelectedItemPosition());
        assertEquals("", visor(g));
        // con las seis rectas guardadas no queda nombre libre
        pedido = pideEditor(g);
        e = editor(pedido);
        // Filling all six name slots leaves no free name for a new line.
        for (int i = 0; i < 6; i++) {
            elige(e, R.id.nombreRectaActualSpn, i);
            rectaPuntoVector(e, "" + i, "0", "0", "1", "0", "0");
        }
        e.findViewById(R.id.guardarRectasEditadas_Btn).performClick();
        vuelve(g, pedido, e);
        elige(g, R.id.problemaGeometrico3DCondicionesSpn, 0);
        assertEquals(g.getString(R.string.aviso_no_hay_rectas_disponibles_borrar_alguna), ShadowToast.getTextOfLatestToast());
        // With no free name the screen warns, requests no editor and puts the condition back at 2.
        assertEquals(null, editorPedido(g));
        assertEquals(2, spinner(g, R.id.problemaGeometrico3DCondicionesSpn).getSelectedItemPosition());
    }

    @Test
    public void elVisorMuestraCadaListaYSeBorraUnoOTodos() {
        Geometria_3D g = abre();
        View visor = g.findViewById(R.id.visorGeometria3DLayout);
        // puntos: se borra uno y luego todos
        teclea(g, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "1");
        pulsa(g, "Obtener");
        teclea(g, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "2");
        pulsa(g, "Obtener");
        assertEquals("$$B= (2,\\;0,\\;0)$$$$A= (1,\\;0,\\;0)$$", visor(g));
        // Position 0 is A; deleting it leaves only B.
        elige(g, R.id.nombreElementoACalcularGeometria3DSpn, 0);
        g.findViewById(R.id.borrarElementoGeometria3DBtn).performClick();
        assertEquals("$$B= (2,\\;0,\\;0)$$", visor(g));
        pulsa(g, "Borrar todo");
        assertEquals("", visor(g));
        // planos: toque intermedio, en paramétricas y de vuelta; toque largo, el último cálculo y de vuelta
        elige(g, R.id.problemaGeometrico3DSpn, 3);
        teclea(g, R.id.condicion3Geometria3DPlanosEt, "CL", "1");
        pulsa(g, "Obtener");
        String general = visor(g);
        assertEquals("$$ \\alpha \\;\\equiv\\;\\quad\\quad z\\quad=0$$", general);
        // A 300 ms touch toggles the plane between general and parametric form (λ, μ); a 700 ms
        // touch toggles to the last calculation, empty here, and back.
        toca(visor, 300);
        assertTrue(visor(g).contains("\\lambda") && visor(g).contains("\\mu"));
        toca(visor, 300);
        assertEquals(general, visor(g));
        toca(visor, 700);
        assertEquals("", visor(g));
        toca(visor, 700);
        assertEquals(general, visor(g));
        // rectas: toque intermedio, todas sus formas; toque rápido, el editor; se borra la recta
        Intent pedido = pideEditor(g);
        Introducir_Recta_3D e = editor(pedido);
        rectaPuntoVector(e, "0", "0", "0", "1", "0", "0");
        e.findViewById(R.id.guardarRectasEditadas_Btn).performClick();
        vuelve(g, pedido, e);
        toca(visor, 300);
        // A 300 ms touch on the lines list shows every form of each line; a 10 ms touch requests
        // the editor.
        assertTrue(visor(g).startsWith(" $$ \\begin{array}{c} r \\equiv") && visor(g).contains("\\newline r\\equiv"));
        toca(visor, 10);
        assertTrue(editorPedido(g) != null);
        elige(g, R.id.nombreElementoACalcularGeometria3DSpn, 0);
        g.findViewById(R.id.borrarElementoGeometria3DBtn).performClick();
        assertEquals("", visor(g));
        // soluciones
        elige(g, R.id.problemaGeometrico3DSpn, 4);
        // Choosing problem 4 switches the visor to the solution list, which is still empty.
        assertEquals(R.id.solucionRB, ((RadioGroup) g.findViewById(R.id.mostrar_ele_geom_3D_en_visor_RG)).getCheckedRadioButtonId());
        assertEquals("", visor(g));
    }

    @Test
    public void unToqueRapidoSobreLasRectasAbreElEditorDesdeOtroProblema() {
        Geometria_3D g = abre();
        elige(g, R.id.problemaGeometrico3DSpn, 4);
        muestra(g, R.id.rectasRB);
        // A quick touch on the lines list from another problem moves the screen to problem 2 and
        // requests the editor.
        toca(g.findViewById(R.id.visorGeometria3DLayout), 10);
        assertEquals(2, spinner(g, R.id.problemaGeometrico3DSpn).getSelectedItemPosition());
        assertTrue(editorPedido(g) != null);
    }

    @Test
    public void guardaElTexMuestraLaAyudaYPreguntaAlSalir() throws Exception {
        Geometria_3D g = abre();
        pulsa(g, "Guardar .tex");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(g.getString(R.string.avisoFicheroGuardado)));
        File[] tex = new File(Environment.getExternalStorageDirectory(), "AlgebraLineal/Geometria_3D").listFiles();
        assertEquals(1, tex.length);
        String texto = new String(Files.readAllBytes(tex[0].toPath()), StandardCharsets.UTF_8);
        // The saved .tex is a full LaTeX document, from \title{ to \end{document}.
        assertTrue(texto.startsWith("\\title{") && texto.endsWith("\\end{document}"));

        pulsa(g, "Ayuda");
        Intent ayuda = shadowOf(g).getNextStartedActivity();
        assertEquals(AyudaPrograma.class.getName(), ayuda.getComponent().getClassName());
        // The help screen is told which screen called it through the origenLlamada extra.
        assertEquals("Geometria_3D", ayuda.getStringExtra("origenLlamada"));

        // con elementos, volver pregunta antes de salir
        teclea(g, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "1");
        pulsa(g, "Obtener");
        g.onBackPressed();
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(g.getString(R.string.ayuda_salir_Geometria3D), shadowOf(pregunta).getMessage());
        // The negative answer keeps the screen open; the positive one closes it.
        pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(g.isFinishing());
        g.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(g.isFinishing());
        // sin elementos sale sin preguntar; Cancelar sale siempre sin preguntar
        Geometria_3D vacia = abre();
        vacia.onBackPressed();
        assertTrue(vacia.isFinishing());
        Geometria_3D otra = abre();
        teclea(otra, R.id.condicion1Geometria3DPuntosVectoresEt, "CL", "1");
        pulsa(otra, "Obtener");
        pulsa(otra, "Cancelar");
        assertTrue(otra.isFinishing());
    }
}
