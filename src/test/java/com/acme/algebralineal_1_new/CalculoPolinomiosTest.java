/*
 * Robolectric tests for the polynomial screen opened from the main menu, its coefficient editor,
 * the division screen, help and the saved .tex files. Direct tests of Polinomios parsing and
 * factoring, Mathview LaTeX output and ExpresionesMat polynomial evaluation follow. The @Before
 * method opens the screen into pol. edita selects a slot, opens the editor with a button, picks
 * the degree, fills the coefficient fields highest first, accepts, and delivers the result with
 * receiveResult. The static settings Polinomios.nombreVar and AlgebraLineal.precisionRealesIni are
 * reset after each test. Assertions read MathView LaTeX text and ShadowToast.
 */
package com.acme.algebralineal_1_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import io.github.kexanie.library.MathView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalculoPolinomiosTest {

    /**
     * Captured when the test instance is built and restored in restaura. The field is static, so a
     * change would otherwise reach later tests.
     */
    private final char varAntes = Polinomios.nombreVar;
    private Calculo_Polinomios pol;

    // Robolectric's Spinner shadow calls the listener on setSelection besides the real selection
    // notice, so every selection would run twice (the viewer's toggles would flip twice); use the
    // real Spinner behaviour, as on a device.
    @Before
    public void abrePolinomiosDesdeElMenu() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Also called directly by tests that reopen the screen after changing static settings, so
        // each call replaces pol.
        AlgebraLineal menu = Robolectric.buildActivity(AlgebraLineal.class).setup().get();
        menu.findViewById(R.id.polinomiosBtn).performClick();
        pol = Robolectric.buildActivity(Calculo_Polinomios.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void restaura() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Polinomios.nombreVar = varAntes;
        // Precision goes back to Configuracion.precisionDef, not to whatever value it held before.
        AlgebraLineal.precisionRealesIni = Configuracion.precisionDef;
    }

    private static Button boton(View v, String texto) {
        // Depth-first search by exact text that returns the first match or null. Callers click the
        // result directly, so a missing button throws NullPointerException.
        if (v instanceof Button && ((Button) v).getText().toString().equals(texto)) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = boton(((ViewGroup) v).getChildAt(i), texto);
            if (b != null) return b;
        }
        return null;
    }

    // pulsa las teclas de la pantalla; cada carácter de una cadena que no es CL, DL o SP es una tecla
    private static void teclea(Activity a, String... teclas) {
        for (String t : teclas) {
            // Strings longer than one character are split into single keys, so "-1/2" presses "-",
            // "1", "/" and "2". Only CL, DL and SP are pressed as whole button texts.
            if (t.length() > 1 && !t.matches("CL|DL|SP")) teclea(a, t.split(""));
            else boton(a.getWindow().getDecorView(), t).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static EditText campo(Activity ed, int grado) {
        // Field ids are looked up by name at runtime, so degree n maps to the view named
        // grado<n>EdtTxt.
        return ed.findViewById(ed.getResources().getIdentifier("grado" + grado + "EdtTxt", "id", ed.getPackageName()));
    }

    private static void eligeGrado(Introducir_Polinomio ed, int grado) {
        ((Spinner) ed.findViewById(R.id.gradoPolSpn)).setSelection(grado);
        ShadowLooper.idleMainLooper();
    }

    private void selecciona(int hueco) {
        ((Spinner) pol.findViewById(R.id.nombrePolinomioSpn)).setSelection(hueco);
        ShadowLooper.idleMainLooper();
    }

    // pulsa el botón que abre el editor, escribe los coeficientes (de mayor a menor grado) y acepta
    private static void edita(Activity quien, int boton, String... coef) {
        quien.findViewById(boton).performClick();
        Intent pedido = shadowOf(quien).getNextStartedActivity();
        Introducir_Polinomio ed = Robolectric.buildActivity(Introducir_Polinomio.class, pedido).setup().get();
        eligeGrado(ed, coef.length - 1);
        // Coefficients run highest degree first. For {"1","-3","2"}, field 2 gets "1", field 1
        // gets "-3" and field 0 gets "2". They are set directly with setText, not typed on the
        // keypad.
        for (int i = 0; i < coef.length; i++) campo(ed, coef.length - 1 - i).setText(coef[i]);
        ed.findViewById(R.id.botonAceptarEdicionPolinomio).performClick();
        // Passes the editor's result to the calling screen as its activity result; otherwise the
        // caller never sees the edit.
        shadowOf(quien).receiveResult(pedido, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private void edita(int hueco, String... coef) {
        // Slot positions are letters: 0 is A, 1 is B and 7 is P.
        selecciona(hueco);
        edita(pol, R.id.editarPolinomioBtn, coef);
    }

    private static String visor(Activity a, int id) {
        return ((MathView) a.findViewById(id)).getText();
    }

    private String visor() {
        return visor(pol, R.id.visorPolinomioMathView);
    }

    // pulsación en el visor que dura ms milisegundos
    private void toque(long ms) {
        // Event time ms after down time 0 gives the press length. 50 reopens the editor, 300
        // toggles factorization steps, and 600 toggles the full steps including Ruffini.
        pol.findViewById(R.id.visorPolinomiosLayout).dispatchTouchEvent(
                MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    private void resuelve(String expresion) {
        // Reset first, so a null latest toast afterwards means the expression raised none.
        ShadowToast.reset();
        teclea(pol, "CL", expresion);
        pol.findViewById(R.id.botonResolverExpresionPolinomios).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static File[] ficheros(int carpeta, Activity a) {
        // listFiles returns null when the folder does not exist, and callers would then fail on
        // .length.
        return new File(Environment.getExternalStorageDirectory(),
                a.getString(R.string.carpetaApp) + File.separator + a.getString(carpeta)).listFiles();
    }

    private static Calculo_Division_Polinomios abreDivision(Calculo_Polinomios pol) {
        // The click only records the intent. The division screen is built from it and set up here.
        pol.findViewById(R.id.divisionPolinomiosBtn).performClick();
        return Robolectric.buildActivity(Calculo_Division_Polinomios.class,
                shadowOf(pol).getNextStartedActivity()).setup().get();
    }

    // ---------------------------------- jobs, from the menu ----------------------------------

    @Test
    public void editarAbreElEditorYElTecladoEscribeEnElCampoActivo() {
        pol.findViewById(R.id.editarPolinomioBtn).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(pol).getNextStartedActivityForResult();
        // The editor is started for a result with request code 1, for slot A, marked as not yet
        // edited.
        assertEquals(1, pedido.requestCode);
        assertEquals("calculo_polinomios", pedido.intent.getStringExtra("origenLlamada"));
        assertEquals('A', pedido.intent.getCharExtra("nombrePolinomio", ' '));
        assertFalse(pedido.intent.getBooleanExtra("editado", true));
        Introducir_Polinomio ed = Robolectric.buildActivity(Introducir_Polinomio.class, pedido.intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("A(x)", texto(ed, R.id.tituloPolinomioTxt));
        assertEquals(View.VISIBLE, campo(ed, 3).getVisibility());
        eligeGrado(ed, 2);
        // After choosing degree 2, the x^3 field is hidden and focus moves to the degree-2 field.
        assertEquals(View.GONE, campo(ed, 3).getVisibility());
        assertTrue(campo(ed, 2).isFocused());
        // ">" moves focus down one degree, so 1, -3 and 1/0 land in the fields for degrees 2, 1
        // and 0.
        teclea(ed, "CL", "1", ">", "CL", "-3", ">", "CL", "1/0");
        assertEquals("1/0", campo(ed, 0).getText().toString());
        ShadowToast.reset();
        ed.findViewById(R.id.botonAceptarEdicionPolinomio).performClick();
        assertEquals("División entre cero", ShadowToast.getTextOfLatestToast());
        // 1/0 is refused with a toast and the editor stays open. Replacing it with 2 is then
        // accepted.
        assertFalse(ed.isFinishing());
        teclea(ed, "CL", "2");
        ed.findViewById(R.id.botonAceptarEdicionPolinomio).performClick();
        assertTrue(ed.isFinishing());
        shadowOf(pol).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(visor().startsWith("$$ A(x)=x^2-3x+2="));

        toque(50);
        Intent otra = shadowOf(pol).getNextStartedActivity();
        // A quick tap on the viewer reopens the editor for the same polynomial, marked edited,
        // with its coefficients and degree 2 restored.
        assertTrue(otra.getBooleanExtra("editado", false));
        ed = Robolectric.buildActivity(Introducir_Polinomio.class, otra).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("-3", campo(ed, 1).getText().toString());
        assertEquals(View.GONE, campo(ed, 3).getVisibility());
    }

    @Test
    public void muestraFactorizacionRaicesYPasosSegunLaPulsacion() {
        edita(0, "1", "-3", "2");
        // x^2-3x+2 = (x-1)(x-2), with roots listed as {1, 2}.
        assertTrue(visor(), visor().contains("=(x-1)(x-2)$$$$\\text{\\text{Raíces}={1, 2}}$$"));
        toque(300);
        assertTrue(visor(), visor().contains("\\overset{(1)}{=} (x-1)(x-2)"));
        // The 300 ms view has the numbered steps but not the Ruffini text. That text appears only
        // with the 600 ms press.
        assertFalse(visor().contains(pol.getString(R.string.factorizar_Ruffini)));
        toque(300);
        assertTrue(visor().startsWith("$$ A(x)="));
        toque(600);
        assertTrue(visor().contains(pol.getString(R.string.factorizar_Ruffini)));
        edita(1, "2", "-3", "1");
        // 2x^2-3x+1 = 2(x-1)(x-1/2), and its roots are listed in ascending order.
        assertTrue(visor(), visor().contains("=2(x-1)(x- \\frac{1}{2} )$$$$\\text{\\text{Raíces}={1/2, 1}}$$"));
        edita(2, "1", "0", "-2");
        // x^2-2 has only irrational roots. No factorization is shown and the roots are rounded to
        // ±1.41.
        assertTrue(visor(), visor().endsWith("$$ C(x)=x^2-2$$$$\\text{\\text{Raíces}={-1.41, 1.41}}$$"));
        edita(3, "5");
        // A constant has no roots and shows the empty set.
        assertEquals("$$ D(x)=5$$$$\\text{\\text{Raíces}=}\\phi$$", visor());
        boton(pol.getWindow().getDecorView(), "<").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(visor().startsWith("$$ C(x)="));
        boton(pol.getWindow().getDecorView(), ">").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(visor().startsWith("$$ D(x)=5"));
        // P edited by hand, before any expression: a long press shows its full steps
        edita(7, "1", "0", "-1");
        toque(600);
        assertTrue(visor().contains("x^2-1\\overset{(1)}{=} (x-1)(x+1)"));
    }

    @Test
    public void evaluaLaExpresionTecleadaEnP() {
        edita(0, "1", "-3", "2");
        edita(1, "2", "-3", "1");
        edita(2, "1", "0", "-2");
        resuelve("A*B-C");
        assertEquals("$$A\u00b7B-C$$", visor(pol, R.id.expresionPolinomiosMV));
        // Worked check: (x^2-3x+2)(2x^2-3x+1) = 2x^4-9x^3+14x^2-9x+2, and subtracting x^2-2 gives
        // 2x^4-9x^3+13x^2-9x+4.
        assertTrue(visor().startsWith("$$ P(x)=2x^4-9x^3+13x^2-9x+4$$"));
        resuelve("(A+1)*B");
        assertNull(ShadowToast.getTextOfLatestToast());
        // (A+1)*B = (x^2-3x+3)(2x^2-3x+1) = 2x^4-9x^3+16x^2-12x+3, with no toast.
        assertTrue(visor().startsWith("$$ P(x)=2x^4-9x^3+16x^2-12x+3="));
        toque(600);
        assertTrue(visor().contains("=(x^2-3x+3)\u00b7(2x^2-3x+1) ="));
        resuelve("(A+B");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(pol.getString(R.string.errorExpresion)));
        // The unbalanced expression shows an error toast and P keeps the previous result.
        assertTrue(visor(), visor().startsWith("$$ P(x)=2x^4-9x^3+16x^2-12x+3="));
    }

    @Test
    public void laTeclaDeBorrarConSeleccionBorraSoloLaSeleccion() {
        EditText exp = pol.findViewById(R.id.expresionPolinomiosValor);
        // A forward selection and a backward one both cover "B*". In each case DL removes it and
        // leaves the cursor at 2.
        for (int[] sel : new int[][]{{2, 4}, {4, 2}}) {
            teclea(pol, "CL");
            exp.setText("A+B*A");
            exp.setSelection(sel[0], sel[1]);
            teclea(pol, "DL");
            assertEquals("A+A", exp.getText().toString());
            assertEquals(2, exp.getSelectionStart());
        }
    }

    @Test
    public void elEditorSobrescribeElCampoAlcanzadoYLaSeleccionHaciaAtras() {
        edita(0, "1", "-3", "2");
        pol.findViewById(R.id.editarPolinomioBtn).performClick();
        Introducir_Polinomio ed = Robolectric.buildActivity(Introducir_Polinomio.class,
                shadowOf(pol).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        campo(ed, 2).requestFocus();
        // ">" moves from degree 2 to degree 1, and the first key typed there replaces the "-3"
        // instead of appending to it.
        teclea(ed, ">", "5");
        assertEquals("5", campo(ed, 1).getText().toString());
        campo(ed, 0).requestFocus();
        campo(ed, 0).setText("123");
        campo(ed, 0).setSelection(3, 1);
        teclea(ed, "4");
        // A backward selection from 3 to 1 in "123" covers "23". Typing 4 replaces it, giving "14"
        // with the cursor after the 4.
        assertEquals("14", campo(ed, 0).getText().toString());
        assertEquals(2, campo(ed, 0).getSelectionStart());
    }

    @Test
    public void unExponenteQueEmpiezaComoOtroSeMuestraEntero() {
        edita(0, "1", "-3", "2");
        resuelve("A*2^1+2^10");
        // The exponents 1 and 10 are each braced whole, so 10 is not split after its leading 1.
        assertEquals("$$A\u00b72^{1}+2^{10}$$", visor(pol, R.id.expresionPolinomiosMV));
    }

    @Test
    public void lasRaicesRacionalesSeHallanConCoeficientesFraccionarios() {
        edita(0, "1/3", "1/6", "-1/2");
        // Times 6 the polynomial is 2x^2+x-3 = (2x+3)(x-1), so the roots are -3/2 and 1.
        assertTrue(visor(), visor().endsWith("{-3/2, 1}}$$"));
    }

    @Test
    public void unaExpresionQueFallaNoCambiaP() {
        edita(0, "1", "0", "-2", "0");
        edita(7, "2", "1", "-3");
        resuelve("A^4");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A^4 is refused with a toast, and P keeps the 2x^2+x-3 edited by hand.
        assertTrue(visor(), visor().startsWith("$$ P(x)=2x^2+x-3"));
    }

    @Test
    public void trasUnaExpresionQueFallaLaPulsacionLargaEnPMuestraLosPasosDeLaQueHizoP() {
        edita(0, "1", "0", "-2", "0");
        edita(1, "2", "1", "-3");
        resuelve("2*B");
        resuelve("A^4");
        toque(600);
        // The failed A^4 leaves the steps shown on a long press as those of 2*B.
        assertTrue(visor(), visor().contains("2\u00b7(2x^2+x-3)") && !visor().contains("^4"));
    }

    @Test
    public void laPrecisionElegidaLlegaALosPasosDeLaFactorizacion() {
        AlgebraLineal.precisionRealesIni = 5;
        // The screen is reopened so it picks up the new precision.
        abrePolinomiosDesdeElMenu();
        edita(0, "1", "2", "-1");
        toque(600);
        // The roots of x^2+2x-1 are -1±√2, shown to 5 decimals as -2.41421 and 0.41421.
        assertTrue(visor(), visor().contains("(x+2.41421)(x-0.41421)"));
    }

    @Test
    public void calculaElValorNumerico() {
        edita(0, "1", "0", "0", "-2");
        pol.findViewById(R.id.valorNumericoPolEt).requestFocus();
        pol.findViewById(R.id.calcularValorNumericoBtn).performClick();
        // With the value field empty, the screen asks for a value.
        assertEquals(pol.getString(R.string.introduce_valor), ShadowToast.getTextOfLatestToast());
        // The value field has focus, so keypad keys type into it.
        teclea(pol, "-1/2");
        pol.findViewById(R.id.calcularValorNumericoBtn).performClick();
        // A(-1/2) = -1/8 - 2 = -17/8, and the left label names the selected slot.
        assertEquals("-17/8", texto(pol, R.id.visorValorNumericoPolTv));
        assertEquals("A (", texto(pol, R.id.valorNumericoPolIzTxt));
        selecciona(1);
        pol.findViewById(R.id.calcularValorNumericoBtn).performClick();
        // B was never edited, so there is nothing to evaluate.
        assertEquals(pol.getString(R.string.noExistePolinomio), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listaLosPolinomiosEditados() {
        edita(0, "1", "-3", "2");
        edita(2, "1", "0", "-2");
        pol.findViewById(R.id.listaPolinomiosBtn).performClick();
        assertEquals("$$ \\text{" + pol.getString(R.string.listaPolinomiosTxt) + "}$$"
                + "$$A(x)=x^2-3x+2$$$$C(x)=x^2-2$$", visor());
        pol.findViewById(R.id.listaPolinomiosBtn).performClick();
        ShadowLooper.idleMainLooper();
        // A second click leaves the list and shows the previous view again.
        assertTrue(visor().contains("x^2-2") && !visor().contains(pol.getString(R.string.listaPolinomiosTxt)));
    }

    @Test
    public void divideDividendoEntreDivisor() {
        Calculo_Division_Polinomios div = abreDivision(pol);
        div.findViewById(R.id.calcularBtn).performClick();
        // Calculating before both polynomials are edited gives a toast.
        assertEquals(div.getString(R.string.debeEditarDividendoYDivisor), ShadowToast.getTextOfLatestToast());
        div.findViewById(R.id.dividendoBtn).performClick();
        Intent pedido = shadowOf(div).getNextStartedActivity();
        assertEquals("division_polinomios", pedido.getStringExtra("origenLlamada"));
        assertEquals('D', pedido.getCharExtra("nombrePolinomio", ' '));
        edita(div, R.id.dividendoBtn, "1", "0", "-2", "5");
        assertEquals("$$D(x)=x^3-2x+5$$ ", visor(div, R.id.visorDividendoMV));
        edita(div, R.id.divisorBtn, "1", "-3");
        assertEquals("$$d(x)=x-3$$ ", visor(div, R.id.visorDivisorMV));
        ShadowToast.reset();
        div.findViewById(R.id.calcularBtn).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        String division = visor(div, R.id.visorDivisionPolinomioMathView);
        // Synthetic division of x^3-2x+5 by x-3: 1, 3, 7, 26, so the quotient is x^2+3x+7 and the
        // remainder is 26.
        assertTrue(division, division.contains("x^2+3x+7") && division.contains("{r}+26"));
        // the result shows after its rendering delay, without holding the screen's thread
        View resultado = div.findViewById(R.id.visorDivisionPolinomioMathView);
        assertEquals(View.INVISIBLE, resultado.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, resultado.getVisibility());
        edita(div, R.id.divisorBtn, "5");
        div.findViewById(R.id.calcularBtn).performClick();
        // A constant divisor is refused.
        assertEquals("grad(d) >= 1", ShadowToast.getTextOfLatestToast());
        edita(div, R.id.divisorBtn, "1", "0", "0", "0", "0");
        div.findViewById(R.id.calcularBtn).performClick();
        // A divisor of higher degree than the dividend is refused.
        assertEquals("grad(D) < grad(d)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guardaLosCalculosEnElFicheroTex() throws Exception {
        edita(0, "1", "0", "0", "-2");
        ((EditText) pol.findViewById(R.id.valorNumericoPolEt)).setText("-1/2");
        pol.findViewById(R.id.calcularValorNumericoBtn).performClick();
        boton(pol.getWindow().getDecorView(), pol.getString(R.string.guardarTexPolBtnTxt)).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(pol.getString(R.string.avisoFicheroGuardado)));
        File[] guardados = ficheros(R.string.carpetaPolinomios, pol);
        assertEquals(1, guardados.length);
        String tex = new String(Files.readAllBytes(guardados[0].toPath()), "UTF-8");
        // One numeric value was calculated, and the test expects the file to hold two \section
        // headers.
        assertEquals(2, tex.split("\\\\section\\{").length - 1);
        assertTrue(tex.contains("$$A(\\frac{-1}{2})\\,=\\,\\frac{-17}{8}$$"));
        assertTrue(tex.endsWith("\\end{document}"));

        Calculo_Division_Polinomios div = abreDivision(pol);
        edita(div, R.id.dividendoBtn, "1", "0", "-1");
        edita(div, R.id.divisorBtn, "1", "1");
        div.findViewById(R.id.calcularBtn).performClick();
        boton(div.getWindow().getDecorView(), div.getString(R.string.guardarTexPolBtnTxt)).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(div.getString(R.string.avisoFicheroGuardado)));
        guardados = ficheros(R.string.carpetaDivisionPolinomios, div);
        assertEquals(1, guardados.length);
        // The division screen saves to its own folder, under a Polin_Div name that starts with a
        // year.month.day date.
        assertTrue(guardados[0].getName(), guardados[0].getName().matches("Polin_Div\\d{4}\\.\\d\\d\\.\\d\\d .*\\.tex"));
        tex = new String(Files.readAllBytes(guardados[0].toPath()), "UTF-8");
        assertEquals(1, tex.split("\\\\section\\{").length - 1);
    }

    @Test
    public void visitarLaDivisionNoBorraElFicheroTexDeLosPolinomios() {
        edita(0, "1", "-3", "2");
        // Opening the division screen and going back must not remove the polynomial screen's
        // pending .tex, so saving still succeeds.
        abreDivision(pol).onBackPressed();
        boton(pol.getWindow().getDecorView(), pol.getString(R.string.guardarTexPolBtnTxt)).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(pol.getString(R.string.avisoFicheroGuardado)));
    }

    private static void borra(File f) {
        File[] hijos = f.listFiles();
        // Children are deleted first, because File.delete fails on a non-empty directory.
        if (hijos != null) for (File h : hijos) borra(h);
        f.delete();
    }

    @Test
    public void sinPoderAbrirElTexSeAvisaUnaVezYLaListaYLaDivisionSeMuestran() throws Exception {
        File app = new File(Environment.getExternalStorageDirectory(), pol.getString(R.string.carpetaApp));
        borra(app);
        // A plain file takes the app folder's name, so the folder cannot be created. The static
        // warning flag is reset so the first opening warns again.
        assertTrue(app.createNewFile());
        AlgebraLineal.error_escritura_avisado = false;
        for (int vez = 0; vez < 2; vez++) {
            ShadowToast.reset();
            abrePolinomiosDesdeElMenu();
            String aviso = ShadowToast.getTextOfLatestToast();
            // Only the first opening warns; the second shows no toast. The list works both times.
            assertTrue(aviso, vez == 0 ? aviso != null && aviso.startsWith(pol.getString(R.string.avisoFicheroNoGuardado)) : aviso == null);
            edita(0, "1", "-3", "2");
            pol.findViewById(R.id.listaPolinomiosBtn).performClick();
            assertEquals("$$ \\text{" + pol.getString(R.string.listaPolinomiosTxt) + "}$$$$A(x)=x^2-3x+2$$", visor());
        }
        Calculo_Division_Polinomios div = abreDivision(pol);
        edita(div, R.id.dividendoBtn, "1", "0", "-1");
        edita(div, R.id.divisorBtn, "1", "1");
        ShadowToast.reset();
        div.findViewById(R.id.calcularBtn).performClick();
        // The division still calculates and displays without a toast when nothing can be written.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(visor(div, R.id.visorDivisionPolinomioMathView).contains("x-1"));
        assertTrue(app.delete());
    }

    @Test
    public void laAyudaEsLaDeCadaPantalla() {
        boton(pol.getWindow().getDecorView(), pol.getString(R.string.ayudaBtnTxt)).performClick();
        AyudaPrograma ayuda = Robolectric.buildActivity(AyudaPrograma.class,
                shadowOf(pol).getNextStartedActivity()).setup().get();
        // The help text for this screen starts with the polynomial editor's help, while the
        // division screen shows exactly its own help.
        assertTrue(texto(ayuda, R.id.textoAyudaTxt).startsWith(pol.getString(R.string.ayudaIntroducirPolinomio)));
        Calculo_Division_Polinomios div = abreDivision(pol);
        boton(div.getWindow().getDecorView(), div.getString(R.string.ayudaBtnTxt)).performClick();
        ayuda = Robolectric.buildActivity(AyudaPrograma.class, shadowOf(div).getNextStartedActivity()).setup().get();
        assertEquals(div.getString(R.string.ayudaDivisionPolinomios), texto(ayuda, R.id.textoAyudaTxt));
    }

    // ----------------------------------- rules the jobs rest on -----------------------------------

    private Polinomios lee(String texto) throws Exception {
        Polinomios p = new Polinomios();
        // pol supplies the context for parse messages, and grado() runs right after reading,
        // before any factoring or evaluation.
        p.leePolinomio(texto, pol);
        p.grado();
        return p;
    }

    private Polinomios factoriza(String texto) throws Exception {
        Polinomios p = lee(texto);
        p.factoriza();
        return p;
    }

    private static String factorizado(Polinomios p) throws Exception {
        return Mathview.setPolinomioFactorizadoMV(p, false);
    }

    @Test
    public void factorizaPorFactorComunRuffiniYEcuacionDeSegundoGrado() throws Exception {
        Polinomios p = factoriza("3x^2+6x");
        // 3x^2+6x has the common factor 3x.
        assertEquals("3x(x+2)", factorizado(p));
        assertTrue(p.pasosFactorizacionMV.contains("\\textbf{Factor común} \\newline 3x^2+6x\\overset{(1)}{ = }3x(x+2)"));
        // 2x^3-2 = 2(x^3-1). Ruffini finds root 1, shown in red, and the quotient x^2+x+1 has
        // discriminant -3, so no real roots.
        p = factoriza("2x^3-2");
        assertEquals("2(x-1)(x^2+x+1)", factorizado(p));
        assertTrue(p.pasosFactorizacionMV.contains("2x^3-2=2(x^3-1)"));
        assertTrue(p.pasosFactorizacionMV.contains("{\\color{red}{1}} &  & 1 & 1 & 1"));
        assertTrue(p.pasosFactorizacionMV.contains("\\sqrt{-3}}{2}\\, \\; x\\not \\in \\mathbb{R}"));
        // x^4-3x^2+2 = (x^2-1)(x^2-2). Only the two irrational roots ±1.41 are counted by
        // getRaicesReales.
        p = factoriza("x^4-3x^2+2");
        assertTrue(p.pasosFactorizacionFinalMV.contains("\\overset{(*)}{=}(x-1)(x+1)(x+1.41)(x-1.41)"));
        assertTrue(p.pasosFactorizacionMV.contains("(1) \\;\\textbf{Alternativa: Ecuación bicuadrada}"));
        assertEquals(2, p.getRaicesReales().length);
        // 2x^3/3 - x/2 = (2/3)x(x^2-3/4), with roots ±√3/2 rounded to ±0.87.
        p = factoriza("2x^3/3-x/2");
        assertTrue(p.pasosFactorizacionFinalMV.contains("\\overset{(*)}{=}\\frac{2}{3}\\cdot x(x+0.87)(x-0.87)"));
        assertTrue(p.pasosFactorizacionMV.contains("\\frac{1}{2} \\overset{(*)}{=}\\frac{2}{3}(x+0.87)(x-0.87)"));
    }

    @Test
    public void factorizaEcuacionesIncompletasBicuadradasYConstantes() throws Exception {
        Polinomios p = factoriza("x^4+2x");
        assertEquals("x(x^3+2)", factorizado(p));
        String pasos = p.pasosFactorizacionMV;
        assertTrue(pasos, pasos.contains("\\textbf{Ecuación incompleta}: ax^n+b=0"));
        // x^4+2x = x(x^3+2), and the cube root of -2 is about -1.26.
        assertTrue(pasos.contains("x = \\sqrt[3]{-2}\\Rightarrow x\\approx -1.26"));
        // Splitting with limit -1 keeps trailing empty pieces, so equal piece counts mean equal
        // numbers of { and }.
        assertEquals(pasos, pasos.split("\\{", -1).length, pasos.split("\\}", -1).length);
        p = factoriza("x^5-4x^3+2x");
        assertTrue(p.pasosFactorizacionMV.contains("\\textbf{Ecuación bicuadrada}"));
        double[] raices = p.getRaicesReales();
        Arrays.sort(raices);
        assertEquals(4, raices.length);
        // With z=x^2, z^2-4z+2 gives z=2±√2. Sorted, the roots are -1.8478, -0.7654, 0.7654 and
        // 1.8478.
        assertEquals("x(x^4-4x^2+2)", factorizado(p));
        assertEquals(-1.8478, raices[0], 1e-4);
        assertEquals(0.7654, raices[2], 1e-4);
        p = factoriza("x^4/3-17x^2/12+1/3");
        // Times 12 the polynomial is (4x^2-1)(x^2-4). All four roots are rational, so
        // getRaicesReales returns null.
        assertEquals("[-2, -1/2, 1/2, 2]", Arrays.toString(p.getRaicesRacionalesTodas()));
        assertNull(p.getRaicesReales());
        p = factoriza("5");
        assertEquals("5", factorizado(p));
    }

    @Test
    public void unaBicuadradaIncompletaSeResuelveUnaSolaVez() throws Exception {
        Polinomios p = factoriza("2x^4-8");
        assertTrue(p.pasosFactorizacionMV, p.pasosFactorizacionMV.contains("\\textbf{Ecuación bicuadrada}"));
        assertFalse(p.pasosFactorizacionMV.contains("\\textbf{Ecuación incompleta}"));
        // 2x^4-8 is solved as a biquadratic only, and the final steps stop at 2(x^4-4).
        assertEquals(" $$ \\begin{array}{l}2x^4-8=2(x^4-4) \\newline \\end{array}  $$ ", p.pasosFactorizacionFinalMV);
    }

    private Polinomios evalua(String expresion, ExpresionesMat[] salida) throws Exception {
        // Only A and B are filled and the other six slots stay null. salida[0] hands back the
        // evaluator so callers can read errorExpresion and error.
        Polinomios[] polinomios = new Polinomios[8];
        polinomios[0] = lee("x^2-3x+2");
        polinomios[1] = lee("2x^2-3x+1");
        salida[0] = new ExpresionesMat(expresion);
        return salida[0].evaluaExpPolinomicaTerminos(polinomios, pol);
    }

    @Test
    public void evaluaExpresionesYSusErrores() throws Exception {
        ExpresionesMat[] e = new ExpresionesMat[1];
        String[][] casos = {{"A+1+B", "3x^2-6x+4"}, {"2*3*A", "6x^2-18x+12"}, {"1-A", "-x^2+3x-1"},
                {"A^2+2*A", "x^4-6x^3+15x^2-18x+8"}, {"-A*2", "-2x^2+6x-4"}, {"A/2", " \\frac{ x^2}{2}- \\frac{ 3x}{2}+1"}};
        for (String[] caso : casos) {
            assertEquals(caso[0], caso[1], Mathview.setPolinomioSimpleMV(evalua(caso[0], e), false));
            assertFalse(e[0].errorExpresion);
        }
        evalua("A/B", e);
        assertTrue(e[0].errorExpresion);
        // Dividing by a polynomial throws nothing. Instead it sets errorExpresion with the
        // operation message.
        assertEquals(pol.getString(R.string.errorOperacionPolinomios) + "\n", e[0].error);
        for (String mal : new String[]{"2+3", "(A+B"}) {
            try {
                evalua(mal, e);
                // AssertionError is not an Exception, so it escapes the catch and fails the test
                // when no exception was thrown.
                throw new AssertionError(mal);
            } catch (Exception ex) {
                assertTrue(e[0].error.startsWith(pol.getString(R.string.errorExpresion)));
            }
        }
    }
}
