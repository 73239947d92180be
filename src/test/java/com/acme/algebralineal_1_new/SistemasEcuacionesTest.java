/*
 * Robolectric tests drive the numeric and parametric linear-system screens the way a user would. A
 * menu button starts a screen, and its edit button starts a matrix editor. The test fills the
 * editor grid, presses accept, and hands the editor's result back to the screen with
 * receiveResult. Assertions then read the LaTeX held by the MathView widgets, toasts, spinner
 * adapters, started intents and the .tex files saved under external storage. The helpers share the
 * per-test menu activity and the main looper, which must be idled after spinner selections and
 * touches so queued work runs before views are read.
 */
package com.acme.algebralineal_1_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SistemasEcuacionesTest {

    /**
     * Augmented rows hold three coefficients and then the constant. Its solution is x1=1, x2=2,
     * x3=3: 1+2+3=6, 1-2+6=5, 2+2-3=1.
     */
    static final String[][] DETERMINADO = {{"1", "1", "1", "6"}, {"1", "-1", "2", "5"}, {"2", "1", "-1", "1"}};
    /**
     * The determinant of this coefficient matrix is a^3-3a+2 = (a-1)^2(a+2), so the parametric
     * tests expect the critical cases a=-2 and a=1.
     */
    static final String[][] PARAMETRICO = {{"a", "1", "1", "1"}, {"1", "a", "1", "1"}, {"1", "1", "a", "1"}};

    /**
     * JUnit builds a fresh instance per test method, so each test gets its own created, started
     * and resumed menu activity.
     */
    private final AlgebraLineal menu = Robolectric.buildActivity(AlgebraLineal.class).setup().get();

    /**
     * Only the intent the menu actually started is used to build the screen, so its extras reach
     * the screen; pantalla must be the class that button launches.
     */
    private <T extends Activity> T abre(int boton, Class<T> pantalla) {
        menu.findViewById(boton).performClick();
        return Robolectric.buildActivity(pantalla, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Runs everything queued on the main looper, so listeners and callbacks posted by selections
     * or touches have acted before the test reads any view.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Spinner positions are zero-based, so size n is position n-1; for example, 3 rows select
     * position 2. Each selection is idled before the next so its listener runs first, and a
     * columnasSpn of 0 skips the columns spinner.
     */
    static void tamano(Activity editor, int filasSpn, int columnasSpn, String[][] m) {
        ((Spinner) editor.findViewById(filasSpn)).setSelection(m.length - 1);
        idle();
        if (columnasSpn != 0) {
            ((Spinner) editor.findViewById(columnasSpn)).setSelection(m[0].length - 1);
            idle();
        }
    }

    // rellena la rejilla del editor, pulsa Aceptar y devuelve el resultado a la pantalla
    static void acepta(Activity pantalla, Intent pedido, Activity editor, int rejilla, int aceptar, String[][] m) {
        // The grid's children are taken as row-major with m[0].length cells per row; in a 4-column
        // matrix, row 1 column 2 is child 1*4+2=6.
        GridLayout gl = editor.findViewById(rejilla);
        for (int i = 0; i < m.length; i++) {
            for (int j = 0; j < m[0].length; j++) {
                ((EditText) gl.getChildAt(i * m[0].length + j)).setText(m[i][j]);
            }
        }
        // Accept sets the editor's result code and intent, which are only read afterwards.
        editor.findViewById(aceptar).performClick();
        // Activities built separately are not linked, so the editor's result is passed to the
        // screen's onActivityResult by hand together with the original request intent.
        shadowOf(pantalla).receiveResult(pedido, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private SistemasEcuacionesQ sistemaQ(String[][] m) {
        // The numeric screen is opened from the menu; its edit button then starts the editor from
        // the intent read below.
        SistemasEcuacionesQ q = abre(R.id.sistemasQBtn, SistemasEcuacionesQ.class);
        q.findViewById(R.id.editarSistemaBtn).performClick();
        Intent pedido = shadowOf(q).getNextStartedActivity();
        Introducir_MatrizQ editor = Robolectric.buildActivity(Introducir_MatrizQ.class, pedido).setup().get();
        tamano(editor, R.id.filasSpn, R.id.columnasSpn, m);
        acepta(q, pedido, editor, R.id.visorMatrizGL, R.id.botonAceptarEdicion, m);
        return q;
    }

    // letra: posición en la lista de parámetros del editor (a, b, k, m, t, x)
    private void editaP(SistemasEcuacionesP p, int letra, String[][] m) {
        // The parameter is selected before the sizes; the idle calls inside tamano run whatever
        // that selection queued.
        p.findViewById(R.id.editarSistemaBtn).performClick();
        Intent pedido = shadowOf(p).getNextStartedActivity();
        Introducir_MatrizP editor = Robolectric.buildActivity(Introducir_MatrizP.class, pedido).setup().get();
        ((Spinner) editor.findViewById(R.id.cambiarParametroSpn)).setSelection(letra);
        tamano(editor, R.id.filasPSpn, R.id.columnasPSpn, m);
        acepta(p, pedido, editor, R.id.visorMatrizPGL, R.id.botonAceptarEdicionP, m);
    }

    static String mv(Activity a, int id) {
        // The text returned is the LaTeX source the screen set, which is why the assertions match
        // backslash markup.
        return ((MathView) a.findViewById(id)).getText();
    }

    private static String metodo(Activity a, int posicion) {
        ((Spinner) a.findViewById(R.id.metodoSolucionSpn)).setSelection(posicion);
        idle();
        return mv(a, R.id.visorSolucionSistemaMathView);
    }

    // toque de ms milisegundos que se desplaza de x0 a x1
    static void toca(View v, long ms, float x0, float x1) {
        // Both events share downTime 1000 and y=10, and no move events come between them. The
        // screens tell a 10 ms tap from a 300 ms long press by the gap in event time, and a swipe
        // by the change from x0 to x1.
        v.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, x0, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + ms, MotionEvent.ACTION_UP, x1, 10, 0));
        idle();
    }

    static String ayuda(Activity pantalla) {
        ArrayList<View> botones = new ArrayList<>();
        // The help button is found by its visible text rather than by id, and the first match is
        // used, so at least one such view must exist.
        pantalla.getWindow().getDecorView().findViewsWithText(botones,
                pantalla.getString(R.string.ayudaBtnTxt), View.FIND_VIEWS_WITH_TEXT);
        botones.get(0).performClick();
        Intent pedido = shadowOf(pantalla).getNextStartedActivity();
        AyudaPrograma ayuda = Robolectric.buildActivity(AyudaPrograma.class, pedido).setup().get();
        // The help screen's title and body are joined with "|" so one string can be compared
        // against both resources.
        return ((TextView) ayuda.findViewById(R.id.tituloAyudaTxt)).getText() + "|"
                + ((TextView) ayuda.findViewById(R.id.textoAyudaTxt)).getText();
    }

    private static String fichero(Activity pantalla, int carpeta, String prefijo) throws Exception {
        // The latest toast must start with the saved-file notice and end with the saved file's
        // name, tying the notice to the file found below.
        String aviso = ShadowToast.getTextOfLatestToast();
        assertTrue(aviso, aviso.startsWith(pantalla.getString(R.string.avisoFicheroGuardado)));
        // The folder is the app folder plus the screen-specific subfolder under external storage,
        // and it must hold exactly one file after a single save.
        File[] ficheros = new File(Environment.getExternalStorageDirectory(), pantalla.getString(R.string.carpetaApp)
                + File.separator + pantalla.getString(carpeta)).listFiles();
        assertEquals(1, ficheros.length);
        // The name must begin with the prefix followed by the current year in the default locale
        // and a dot.
        String anio = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        assertTrue(ficheros[0].getName(), ficheros[0].getName().startsWith(prefijo + anio + "."));
        assertTrue(aviso.endsWith(ficheros[0].getName()));
        // The file is read as UTF-8 and must contain the data section and end with the document
        // close.
        String tex = new String(Files.readAllBytes(ficheros[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(tex.contains("\\section{Datos}") && tex.endsWith("\\end{document}"));
        return tex;
    }

    @Test
    public void sistemaQSeIntroduceSeResuelveYSeVePorCadaMetodo() {
        SistemasEcuacionesQ q = sistemaQ(DETERMINADO);
        String sistema = mv(q, R.id.visorSistemaMathView);
        // The system is shown as an aligned block; the second equation's 2x_3 term appears with
        // its constant 5.
        assertTrue(sistema.contains("2x_{3} &  = \\, &  \\;  & 5"));
        q.findViewById(R.id.resolverSistemaBtn).performClick();
        String simple = mv(q, R.id.visorSolucionSistemaMathView);
        // Ranks of A and of the augmented A' are both 3, which equals the number of unknowns,
        // hence a determinate system.
        assertTrue(simple.contains("rg(A)=3 , rg(A')=3} \\Rightarrow  \\text{Sistema compatible determinado}"));
        assertTrue(simple.contains("x_1 &=1 \\newline x_2 &=2 \\newline x_3 &=3"));
        String gauss = metodo(q, SistemasEcuacionesQ.SOLUCION_GAUSS);
        // Gauss elimination leaves the row -7x3=-21, giving x3=3, and its output ends with the
        // same text as the simple solution.
        assertTrue(gauss.contains("0 &  0 &  -7 &  -21") && gauss.endsWith(simple));
        assertTrue(metodo(q, SistemasEcuacionesQ.SOLUCION_INVERSA).contains("X = A^{-1}B"));
        String cramer = metodo(q, SistemasEcuacionesQ.SOLUCION_CRAMER);
        // |A| = 1(1-2) - 1(-1-4) + 1(1+2) = 7, and replacing column 3 with the constants gives
        // |A_3|=21, so x3=21/7=3.
        assertTrue(cramer.contains("x_3 = \\frac{|A_3|}{|A|} =  \\frac{21}{7} = 3"));
        // Returning to the simple method reproduces exactly the first output.
        assertEquals(simple, metodo(q, SistemasEcuacionesQ.SOLUCION_SIMPLE));

        // toque largo: pasos de Gauss en el visor y vuelta al sistema
        View visor = q.findViewById(R.id.visorSistemaLayout);
        // A 300 ms press swaps the system viewer to the Gauss steps (marked by \sim), and a second
        // long press restores the aligned system.
        toca(visor, 300, 0, 0);
        assertTrue(mv(q, R.id.visorSistemaMathView).contains("\\sim"));
        toca(visor, 300, 0, 0);
        assertTrue(mv(q, R.id.visorSistemaMathView).contains("\\left\\{ \\begin{alignedat}"));
        // toque rápido: vuelve al editor con el sistema introducido
        toca(visor, 10, 0, 0);
        Intent pedido = shadowOf(q).getNextStartedActivity();
        assertEquals(Introducir_MatrizQ.class.getName(), pedido.getComponent().getClassName());
        assertEquals(4, pedido.getIntExtra("columnas", 0));
        assertTrue(pedido.getBooleanExtra("editada", false));
    }

    @Test
    public void sistemaQClasificaIndeterminadoEIncompatibleConInversaYCramerSobreUnMenor() {
        // The second row is twice the first, so both ranks are 2, and one unknown becomes the
        // parameter alpha.
        SistemasEcuacionesQ q = sistemaQ(new String[][]{{"1", "1", "1", "6"}, {"2", "2", "2", "12"}, {"1", "-1", "0", "1"}});
        q.findViewById(R.id.resolverSistemaBtn).performClick();
        String simple = mv(q, R.id.visorSolucionSistemaMathView);
        assertTrue(simple.contains("rg(A)=2 , rg(A')=2} \\Rightarrow  \\text{Sistema compatible indeterminado}"));
        assertTrue(simple.contains("x_1 &= \\frac{7}{2} - \\alpha \\newline x_2 &= \\frac{5}{2} - \\alpha \\newline x_3 &=2 \\alpha"));
        // The nonzero minor used by the inverse and Cramer methods takes rows 1 and 3 and columns
        // 1 and 2: 1·(-1) - 1·1 = -2.
        String menor = "\\left| \\begin{array}{cc} 1 &  1 \\newline  1 &  -1 \\end{array} \\right| = -2 \\neq 0";
        String inversa = metodo(q, SistemasEcuacionesQ.SOLUCION_INVERSA);
        assertTrue(inversa.contains(menor) && inversa.contains("x_3 =  \\alpha"));
        String cramer = metodo(q, SistemasEcuacionesQ.SOLUCION_CRAMER);
        assertTrue(cramer.contains(menor) && cramer.contains("\\frac{-7+ \\alpha}{-2}"));

        // The second row repeats the first's coefficients with a different constant, so rg(A)=2
        // and rg(A')=3.
        q = sistemaQ(new String[][]{{"1", "1", "1", "6"}, {"1", "1", "1", "7"}, {"1", "-1", "0", "1"}});
        q.findViewById(R.id.resolverSistemaBtn).performClick();
        simple = mv(q, R.id.visorSolucionSistemaMathView);
        assertTrue(simple.contains("rg(A)=2 , rg(A')=3} \\Rightarrow  \\text{Sistema incompatible}"));
        assertTrue(simple.contains("Sistema sin solución"));
        cramer = metodo(q, SistemasEcuacionesQ.SOLUCION_CRAMER);
        // For an incompatible system, Cramer computes no |A_1| determinant at all.
        assertTrue(cramer.contains("Sistema incompatible") && !cramer.contains("|A_1|"));
    }

    @Test
    public void sistemaConMasDeCincoIncognitasOfreceSoloDosMetodosYLoAvisaEnElFichero() throws Exception {
        // The system has six unknowns; every row below the first fixes one unknown, 2 through 6.
        SistemasEcuacionesQ q = sistemaQ(new String[][]{{"1", "1", "1", "1", "1", "1", "1"},
                {"0", "1", "0", "0", "0", "0", "2"}, {"0", "0", "1", "0", "0", "0", "3"}, {"0", "0", "0", "1", "0", "0", "4"},
                {"0", "0", "0", "0", "1", "0", "5"}, {"0", "0", "0", "0", "0", "1", "6"}});
        q.findViewById(R.id.resolverSistemaBtn).performClick();
        // With more than five unknowns, the method spinner offers only two entries.
        assertEquals(2, ((Spinner) q.findViewById(R.id.metodoSolucionSpn)).getAdapter().getCount());
        // x1 = 1-(2+3+4+5+6) = -19.
        assertTrue(mv(q, R.id.visorSolucionSistemaMathView).contains("x_1 &=-19 \\newline x_2 &=2"));
        // The save handler is called directly with a null view, as a click on its button would
        // call it.
        q.guardarFicheroTex(null);
        // The saved file carries the large-system notice.
        assertTrue(fichero(q, R.string.carpetaSistemas_Q, "Sist_").contains(q.getString(R.string.avisoSistemaGrande_1)));
    }

    @Test
    public void sistemaPSeDiscuteYSeRecorrenSusCasos() {
        SistemasEcuacionesP p = abre(R.id.sistemasPBtn, SistemasEcuacionesP.class);
        editaP(p, 0, PARAMETRICO);
        assertTrue(mv(p, R.id.visorSistemaMathView).contains("ax_1 & +x_2 & +x_3 &  = &1"));
        p.findViewById(R.id.resolverSistemaBtn).performClick();
        // The general case excludes both roots of the determinant and is shown as a≠{-2, 1}, with
        // solutions of the form 1/(a+2).
        assertEquals("$$\\text{a}\\neq\\text{{-2, 1}}$$", mv(p, R.id.casoCriticoMV));
        String general = mv(p, R.id.visorSolucionSistemaMathView);
        assertTrue(general.contains("Sistema compatible determinado") && general.contains("\\frac{1}{a+2}"));
        assertTrue(metodo(p, SistemasEcuacionesP.SOLUCION_CRAMER).contains("= a^3-3a+2 = (a-1)^2(a+2) \\neq 0"));
        assertTrue(metodo(p, SistemasEcuacionesP.SOLUCION_INVERSA).contains("X = A^{-1}B"));
        assertTrue(metodo(p, SistemasEcuacionesP.SOLUCION_GAUSS).contains("a^3+a^2-2a &  a^2-a"));

        // The next-case button moves to a=-2, where elimination leaves 0=6, so the system is
        // incompatible.
        p.findViewById(R.id.siguienteCasoCriticoBtn).performClick();
        idle();
        assertEquals("$$a=-2$$", mv(p, R.id.casoCriticoMV));
        assertTrue(mv(p, R.id.visorSolucionSistemaMathView).contains("Sistema incompatible"));
        assertTrue(metodo(p, SistemasEcuacionesP.SOLUCION_GAUSS).contains("0 &  0 &  0 &  6"));
        // deslizar hacia la izquierda pasa al caso siguiente; un toque rápido lo muestra
        toca(p.findViewById(R.id.visorSolucionSistemaMathView), 300, 500, 0);
        assertEquals("$$a=1$$", mv(p, R.id.casoCriticoMV));
        assertTrue(mv(p, R.id.visorSolucionSistemaMathView).contains("Sistema compatible indeterminado"));
        assertEquals(View.INVISIBLE, p.findViewById(R.id.siguienteCasoCriticoBtn).getVisibility());
        // A quick tap on the case viewer shows the case as plain text in a toast.
        toca(p.findViewById(R.id.casoCriticoMV), 10, 0, 0);
        assertEquals("a=1", ShadowToast.getTextOfLatestToast());
        // The previous button goes back to a=-2, and a rightward swipe then reaches the general
        // case, whose toast reads "a <> {-2, 1}".
        p.findViewById(R.id.anteriorCasoCriticoBtn).performClick();
        toca(p.findViewById(R.id.visorSolucionSistemaMathView), 300, 0, 500);
        toca(p.findViewById(R.id.casoCriticoMV), 10, 0, 0);
        assertEquals("a <> {-2, 1}", ShadowToast.getTextOfLatestToast());
        assertEquals(general, mv(p, R.id.visorSolucionSistemaMathView));

        // toque largo: pasos de Gauss y, aunque haya otra pasada de maquetación, vuelta al sistema
        View visor = p.findViewById(R.id.visorSistemaLayout);
        toca(visor, 300, 0, 0);
        assertTrue(mv(p, R.id.visorSistemaMathView).contains("\\sim"));
        // A forced global layout pass between the two long presses must not stop the second one
        // from restoring the system.
        p.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        toca(visor, 300, 0, 0);
        assertTrue(mv(p, R.id.visorSistemaMathView).contains("ax_1 & +x_2"));
    }

    @Test
    public void sistemaPNuevoNoMuestraLasSolucionesDelAnterior() {
        SistemasEcuacionesP p = abre(R.id.sistemasPBtn, SistemasEcuacionesP.class);
        // Index 2 selects k; the first system's determinant is k-1, so its general case is k≠1.
        editaP(p, 2, new String[][]{{"1", "1", "k"}, {"1", "k", "1"}});
        p.findViewById(R.id.resolverSistemaBtn).performClick();
        assertEquals("$$\\text{k}\\neq\\text{1}$$", mv(p, R.id.casoCriticoMV));
        editaP(p, 2, new String[][]{{"1", "1", "k"}, {"1", "-1", "1"}});
        // After a new system is entered, every method position from SOLUCION_CRAMER down to 0
        // shows an empty viewer until the system is solved again.
        for (int metodo = SistemasEcuacionesP.SOLUCION_CRAMER; metodo >= 0; metodo--) {
            assertEquals("", metodo(p, metodo));
        }
        p.findViewById(R.id.siguienteCasoCriticoBtn).performClick();
        // Before solving, the next-case button only asks for a solve.
        assertEquals(p.getString(R.string.resuelveSistema), ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.resolverSistemaBtn).performClick();
        // The determinant is 1·(-1) - 1·1 = -2 for every k, so there is one case. x1+x2=k and
        // x1-x2=1 give (k+1)/2 and (k-1)/2.
        assertEquals("$$\\forall \\text{k}\\in \\mathbb{R}$$", mv(p, R.id.casoCriticoMV));
        assertTrue(mv(p, R.id.visorSolucionSistemaMathView).contains("\\frac{k+1}{2}  \\newline   \\frac{k-1}{2}"));
    }

    @Test
    public void sistemaPConUnCoeficienteAnteUnFactorSuelto() {
        SistemasEcuacionesP p = abre(R.id.sistemasPBtn, SistemasEcuacionesP.class);
        // The determinant is 4-k^2. The solution 2(k+1)/(k+2) checks that the coefficient 2 is
        // written in front of the factor (k+1).
        editaP(p, 2, new String[][]{{"2", "k", "2k+2"}, {"k", "2", "2k+2"}});
        p.findViewById(R.id.resolverSistemaBtn).performClick();
        assertTrue(mv(p, R.id.visorSolucionSistemaMathView).contains("\\frac{2(k+1)}{k+2}  \\newline   \\frac{2(k+1)}{k+2}"));
    }

    @Test
    public void inversaDeUnSistemaPIndeterminadoEscribeCadaSignoUnaVez() {
        SistemasEcuacionesP p = abre(R.id.sistemasPBtn, SistemasEcuacionesP.class);
        // One equation in three unknowns leaves two parameters, alpha and beta, in the inverse
        // method's output.
        editaP(p, 2, new String[][]{{"1", "k", "1", "1"}});
        p.findViewById(R.id.resolverSistemaBtn).performClick();
        String inversa = metodo(p, SistemasEcuacionesP.SOLUCION_INVERSA);
        assertTrue(inversa, inversa.contains("= 1 \\left(\\begin{array}{c} 1+ (-k) \\alpha-  \\beta \\newline"));
    }

    @Test
    public void unaTeclaSobreUnaSeleccionHechaHaciaAtrasLaSustituye() {
        Activity[] editores = new Activity[2];
        SistemasEcuacionesQ q = abre(R.id.sistemasQBtn, SistemasEcuacionesQ.class);
        q.findViewById(R.id.editarSistemaBtn).performClick();
        editores[0] = Robolectric.buildActivity(Introducir_MatrizQ.class, shadowOf(q).getNextStartedActivity()).setup().get();
        SistemasEcuacionesP p = abre(R.id.sistemasPBtn, SistemasEcuacionesP.class);
        p.findViewById(R.id.editarSistemaBtn).performClick();
        editores[1] = Robolectric.buildActivity(Introducir_MatrizP.class, shadowOf(p).getNextStartedActivity()).setup().get();
        int[] rejillas = {R.id.visorMatrizGL, R.id.visorMatrizPGL};
        for (int i = 0; i < 2; i++) {
            // In each editor the first grid cell receives focus before text is typed.
            EditText celda = (EditText) ((GridLayout) editores[i].findViewById(rejillas[i])).getChildAt(0);
            celda.requestFocus();
            celda.setText("12345");
            // The selection is made backwards, from 5 to 1, so start is greater than end. Key 7
            // must replace characters 1 to 4, leaving "17" with the cursor at 2.
            celda.setSelection(5, 1);
            ArrayList<View> teclas = new ArrayList<>();
            // The key is located by its visible text "7", and the first match is pressed.
            editores[i].getWindow().getDecorView().findViewsWithText(teclas, "7", View.FIND_VIEWS_WITH_TEXT);
            teclas.get(0).performClick();
            assertEquals("17", celda.getText().toString());
            assertEquals(2, celda.getSelectionStart());
        }
    }

    @Test
    public void elTexDeSistemaPEscribeLaTablaDeCasosEnUnaSolaFormula() throws Exception {
        SistemasEcuacionesP p = abre(R.id.sistemasPBtn, SistemasEcuacionesP.class);
        editaP(p, 0, PARAMETRICO);
        p.findViewById(R.id.resolverSistemaBtn).performClick();
        p.guardarFicheroTex(null);
        String tex = fichero(p, R.string.carpetaSistemas_P, "Sist_Param");
        // The span runs from the start of the case table to the last $$. If it holds no other $$,
        // the whole table sits inside one display formula.
        String tabla = tex.substring(tex.indexOf("\\begin{array}{ll}\\textbf{Si"), tex.lastIndexOf("$$"));
        assertTrue(tabla, !tabla.contains("$$"));
    }

    @Test
    public void sinSistemaCadaAccionLoAvisa() {
        String noExiste = menu.getString(R.string.noExisteSistema);
        SistemasEcuacionesQ q = abre(R.id.sistemasQBtn, SistemasEcuacionesQ.class);
        // With no system entered, solving warns noExisteSistema, and the numeric screen keeps the
        // critical-case row gone.
        q.findViewById(R.id.resolverSistemaBtn).performClick();
        assertEquals(noExiste, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, q.findViewById(R.id.casoCriticoLL).getVisibility());
        SistemasEcuacionesP p = abre(R.id.sistemasPBtn, SistemasEcuacionesP.class);
        int[] vistas = {R.id.resolverSistemaBtn, R.id.siguienteCasoCriticoBtn, R.id.anteriorCasoCriticoBtn};
        for (int vista : vistas) {
            // The toast record is cleared before each click, so a match can only come from that
            // click.
            ShadowToast.reset();
            p.findViewById(vista).performClick();
            assertEquals(noExiste, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        toca(p.findViewById(R.id.casoCriticoMV), 10, 0, 0);
        assertEquals(noExiste, ShadowToast.getTextOfLatestToast());
        // Once a system exists but is not yet solved, a tap on the case viewer asks for a solve
        // instead.
        editaP(p, 0, PARAMETRICO);
        toca(p.findViewById(R.id.casoCriticoMV), 10, 0, 0);
        assertEquals(p.getString(R.string.resuelveSistema), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guardarMueveElFicheroTexASuCarpeta() throws Exception {
        SistemasEcuacionesQ q = sistemaQ(DETERMINADO);
        q.findViewById(R.id.resolverSistemaBtn).performClick();
        q.guardarFicheroTex(null);
        String tex = fichero(q, R.string.carpetaSistemas_Q, "Sist_");
        // The numeric file includes the Cramer solution section, with 21/7 = 3, although no method
        // was picked in the spinner.
        assertTrue(tex.contains("\\subsection{Resultados: \\textbf{Solución por Cramer}}"));
        assertTrue(tex.contains("\\frac{21}{7} = 3"));

        SistemasEcuacionesP p = abre(R.id.sistemasPBtn, SistemasEcuacionesP.class);
        editaP(p, 2, new String[][]{{"1", "1", "k"}, {"1", "k", "1"}});
        p.findViewById(R.id.resolverSistemaBtn).performClick();
        p.guardarFicheroTex(null);
        tex = fichero(p, R.string.carpetaSistemas_P, "Sist_Param");
        assertTrue(tex.contains("\\subsection{Resultados}"));
        // The parametric file's case table lists k=1 with rank 1 for both A and A'.
        assertTrue(tex.contains("\\textbf{Si } \\; k=1 &   \\textbf{T. R. rg(A)=1 , rg(A')=1}"));
    }

    @Test
    public void laAyudaDeCadaPantallaDeSistemas() {
        // Only the first line is compared, so just the title and the first line of the help text
        // must match.
        assertEquals(menu.getString(R.string.tituloAyudaSistemasQ) + "|" + menu.getString(R.string.ayudaIntroducirSistema),
                ayuda(abre(R.id.sistemasQBtn, SistemasEcuacionesQ.class)).split("\n")[0]);
        assertEquals(menu.getString(R.string.tituloAyudaSistemasP) + "|" + menu.getString(R.string.ayudaIntroducirSistemaP),
                ayuda(abre(R.id.sistemasPBtn, SistemasEcuacionesP.class)).split("\n")[0]);
    }

    @Test
    public void cramerDeUnIndeterminadoNombraCadaIncognitaResueltaPorSuPosicion() {
        // Column 2 is twice column 1, so x2 becomes the parameter and Cramer works on columns 1
        // and 3. The unknown solved in column 3 must be called x_3 with |A_3|, never |A_2|.
        SistemasEcuacionesQ q = sistemaQ(new String[][]{{"1", "2", "1", "3"}, {"2", "4", "3", "5"}, {"0", "0", "1", "-1"}});
        q.findViewById(R.id.resolverSistemaBtn).performClick();
        String cramer = metodo(q, SistemasEcuacionesQ.SOLUCION_CRAMER);
        assertTrue(cramer.contains("x_2 =  \\alpha") && cramer.contains("|A_3|= "));
        assertTrue(cramer.contains("x_3 = \\frac{|A_3|}{|A|}") && !cramer.contains("|A_2|"));
    }

    @Test
    public void cadaAperturaDeSistemasTomaLaDimensionDeLaConfiguracion() {
        try {
            // d=4 yields a 4x5 editor. d=10 is capped to 9 rows and 10 columns, and it is tried
            // twice so a second opening also takes the setting.
            for (int d : new int[]{4, 10, 10}) {
                AlgebraLineal.dimensionMatricesIni = d;
                Activity[] pantallas = {abre(R.id.sistemasQBtn, SistemasEcuacionesQ.class), abre(R.id.sistemasPBtn, SistemasEcuacionesP.class)};
                for (Activity pantalla : pantallas) {
                    pantalla.findViewById(R.id.editarSistemaBtn).performClick();
                    Intent pedido = shadowOf(pantalla).getNextStartedActivity();
                    // Expected rows are min(d,9) and columns are min(d+1,10), the extra column
                    // holding the constants.
                    assertEquals(Math.min(d, 9) + "x" + Math.min(d + 1, 10),
                            pedido.getIntExtra("filas", 0) + "x" + pedido.getIntExtra("columnas", 0));
                }
            }
        } finally {
            // The static setting outlives this test, so it is set back to 2 even if an assertion
            // fails.
            AlgebraLineal.dimensionMatricesIni = 2;
        }
    }
}
