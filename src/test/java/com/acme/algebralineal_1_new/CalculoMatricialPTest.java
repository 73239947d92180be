/*
 * Tests for the parametric-matrix screen: the editor round trip, the display, the rank, the
 * determinant, the inverse, the value keypad, the .tex output and the help. @Before resets the
 * shared statics (dimension 2, the write-warning flag, the parameter letter k) and opens the
 * screen through its menu button. editor() takes the request the Edit button starts, builds
 * Introducir_MatrizP with it, and acepta() feeds the result back with receiveResult. So every
 * matrix a test enters goes editor, cells, accept, result. visor() reads the LaTeX source of the
 * screen's MathView, which most assertions compare.
 */
package com.acme.algebralineal_1_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CalculoMatricialPTest {

    /**
     * The screen under test; abre() replaces it with a new instance.
     */
    private Calculo_MatricialP p;
    /**
     * The intent of the last editor request, kept so that acepta returns the result for that same
     * request.
     */
    private Intent pedido;

    @Before
    public void inicia() {
        // Dimension 2 makes the editor open with the 2x2 grid of 4 cells that the tests rely on.
        AlgebraLineal.dimensionMatricesIni = 2;
        // Cleared so that each test can see the once-only warning about writing the .tex file.
        AlgebraLineal.error_escritura_avisado = false;
        // The parameter letter is static and one test changes it to m, so it is reset here and
        // again after each test.
        Polinomios.nombreVar = 'k';
        abre();
    }

    private void abre() {
        Activity menu = Robolectric.buildActivity(AlgebraLineal.class).setup().get();
        menu.findViewById(R.id.matricesPBtn).performClick();
        p = Robolectric.buildActivity(Calculo_MatricialP.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @After
    public void restaura() {
        Polinomios.nombreVar = 'k';
    }

    // abre el editor como lo hace el botón Editar
    private Introducir_MatrizP editor() {
        p.findViewById(R.id.editarMatrizPBtn).performClick();
        ShadowActivity.IntentForResult pedida = shadowOf(p).getNextStartedActivityForResult();
        // The Edit button is expected to start the editor with request code 3.
        assertEquals(3, pedida.requestCode);
        pedido = pedida.intent;
        Introducir_MatrizP ed = Robolectric.buildActivity(Introducir_MatrizP.class, pedido).setup().get();
        // Runs the work the editor posted to the main thread, so the cell grid exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ed;
    }

    private GridLayout celdas(Introducir_MatrizP ed) {
        return ed.findViewById(R.id.visorMatrizPGL);
    }

    private void acepta(Introducir_MatrizP ed) {
        ed.findViewById(R.id.botonAceptarEdicionP).performClick();
        assertTrue(ed.isFinishing());
        shadowOf(p).receiveResult(pedido, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
    }

    // introduce una matriz 2x2 escribiendo en sus celdas
    private void matriz(String... entradas) {
        Introducir_MatrizP ed = editor();
        // Cells fill in child order, row by row: ("k","1","2","k^2") gives the rows k,1 and 2,k^2,
        // as the display test shows.
        for (int i = 0; i < entradas.length; i++) {
            ((EditText) celdas(ed).getChildAt(i)).setText(entradas[i]);
        }
        acepta(ed);
    }

    private String visor() {
        return ((MathView) p.findViewById(R.id.visorMatrizMathViewP)).getText();
    }

    private String pulsa(int boton) {
        p.findViewById(boton).performClick();
        return visor();
    }

    /**
     * null unchecks the box and clears the field, which selects the symbolic result; any string
     * checks it and uses that value.
     */
    private void valorDeK(String valor) {
        ((CheckBox) p.findViewById(R.id.valorDeKChkBx)).setChecked(valor != null);
        ((EditText) p.findViewById(R.id.valorDeKEdtTxt)).setText(valor == null ? "" : valor);
    }

    // pulsa la tecla con ese texto de una botonera
    private static void tecla(ViewGroup botonera, String texto) {
        // Presses the first button whose text matches exactly; a missing key fails the test with
        // its name.
        for (int i = 0; i < botonera.getChildCount(); i++) {
            View b = botonera.getChildAt(i);
            if (b instanceof Button && ((Button) b).getText().toString().equals(texto)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("sin tecla " + texto);
    }

    private void toque(long duracion) {
        View visor = p.findViewById(R.id.visorMatrizQLayout);
        // The down and up events share down time 1000 and the up comes duracion ms later, so
        // duracion is the press length: the tests use 10 ms as a quick tap and 300 ms as a long
        // press.
        visor.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 1, 1, 0));
        visor.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + duracion, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void editarDevuelveLaMatrizConSuParametroYPreparaSusPasos() {
        Introducir_MatrizP ed = editor();
        assertEquals("Calculo_MatricialP", pedido.getStringExtra("origenLlamada"));
        assertFalse(pedido.getBooleanExtra("editada", true));
        assertEquals('k', pedido.getCharExtra("parametro", ' '));
        assertEquals(4, celdas(ed).getChildCount());
        ((Spinner) ed.findViewById(R.id.filasPSpn)).setSelection(2);
        ((Spinner) ed.findViewById(R.id.cambiarParametroSpn)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner index 2 gives 3 rows, so 3x2 makes 6 cells; parameter index 3 is expected to
        // give the letter m.
        assertEquals(6, celdas(ed).getChildCount());
        Button letra = ed.findViewById(R.id.botonParametroP);
        assertEquals("m", letra.getText().toString());

        // teclado: la celda con el foco recibe las teclas, ">" pasa a la siguiente
        ViewGroup teclas = (ViewGroup) letra.getParent();
        // "9" then "CL" clears the cell; "2","m","^","0" writes "2m^0"; ">" moves on; "m","^","2"
        // shows as "m²"; then "1" and "-m" fill the next two cells.
        for (String t : new String[]{"9", "CL", "2", "m", "^", "0", ">", "m", "^", "2", ">", "1", ">", "-", "m", ">"}) {
            tecla(teclas, t);
        }
        assertEquals("2m^0", ((EditText) celdas(ed).getChildAt(0)).getText().toString());
        assertEquals("m²", ((EditText) celdas(ed).getChildAt(1)).getText().toString());
        for (int i = 4; i < 6; i++) {
            ((EditText) celdas(ed).getChildAt(i)).setText("m");
        }
        acepta(ed);
        // 2m^0 comes back as 2 and m² as m^2, so the editor's text is read as a polynomial before
        // it is shown.
        assertEquals("$$ \\left( \\begin{array}{cc} 2 &  m^2 \\newline  1 &  -m \\newline  m &  m \\end{array} \\right)  $$", visor());
        // The hint of the value field follows the new parameter letter.
        assertEquals("Valor de m", ((EditText) p.findViewById(R.id.valorDeKEdtTxt)).getHint().toString());

        // los pasos de Gauss quedan listos: el toque largo los muestra y otro vuelve a la matriz
        toque(300);
        assertTrue(visor(), visor().contains("\\sim"));
        toque(300);
        assertFalse(visor().contains("\\sim"));
        // el toque rápido abre de nuevo el editor, ya con la matriz editada
        toque(10);
        Intent otra = shadowOf(p).getNextStartedActivity();
        assertTrue(otra.getBooleanExtra("editada", false));
        assertEquals(3, otra.getIntExtra("filas", 0));
        assertEquals('m', otra.getCharExtra("parametro", ' '));
        Introducir_MatrizP de = Robolectric.buildActivity(Introducir_MatrizP.class, otra).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("m²", ((EditText) celdas(de).getChildAt(1)).getText().toString());
    }

    @Test
    public void elEditorRechazaUnEscalarYUnaCeldaQueNoSeLee() {
        Introducir_MatrizP ed = editor();
        ((EditText) celdas(ed).getChildAt(1)).setText("k^");
        ed.findViewById(R.id.botonAceptarEdicionP).performClick();
        assertEquals(ed.getString(R.string.polinomioIncorrecto),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((Spinner) ed.findViewById(R.id.filasPSpn)).setSelection(0);
        ((Spinner) ed.findViewById(R.id.columnasPSpn)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 on both spinners gives a 1x1 matrix, which is rejected as a scalar, and the
        // editor stays open.
        ed.findViewById(R.id.botonAceptarEdicionP).performClick();
        assertEquals(ed.getString(R.string.esUnEscalar),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(ed.isFinishing());
    }

    @Test
    public void verLaMatrizSimbolicaOEnUnValor() {
        // Before any matrix is entered, the button only shows a toast.
        pulsa(R.id.verMatrizPBtn);
        assertEquals(p.getString(R.string.noExisteMatriz), ShadowToast.getTextOfLatestToast());
        matriz("k", "1", "2", "k^2");
        assertEquals("$$ \\left( \\begin{array}{cc} k &  1 \\newline  2 &  k^2 \\end{array} \\right)  $$",
                pulsa(R.id.verMatrizPBtn));
        // With k = -2 the cell k^2 becomes 4.
        valorDeK("-2");
        assertEquals("$$\\left( \\begin{array}{cc} -2 &  1 \\newline  2 &  4 \\end{array} \\right)$$",
                pulsa(R.id.verMatrizPBtn));
        assertEquals("M A: (k = -2)", ((TextView) p.findViewById(R.id.tituloMatrizPTxt)).getText().toString());
        // A blank value is rejected with a toast that reads like the field's hint.
        valorDeK(" ");
        pulsa(R.id.verMatrizPBtn);
        assertEquals("Valor de k", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rangoSegunLosValoresCriticos() {
        // |A| = k^2-1 vanishes at k = -1 and k = 1, so the rank is 1 there and 2 for every other
        // k.
        matriz("k", "1", "1", "k");
        String rango = pulsa(R.id.rangoPBtn);
        assertTrue(rango, rango.contains("1 & \\text{Si }\\;k=-1 \\\\ 1 & \\text{Si }\\;k=1 \\\\ 2 & \\text{Si }\\;k \\neq \\text{{-1, 1}}"));
        // sin valores críticos el rango no depende de k
        matriz("1", "k", "0", "1");
        rango = pulsa(R.id.rangoPBtn);
        assertTrue(rango, rango.contains("\\text{rg(A) = 2}"));
    }

    @Test
    public void determinanteFactorizadoOEnUnValor() {
        matriz("2k", "2", "2", "k");
        // 2k*k - 2*2 = 2k^2-4, with the common factor taken out as 2(k^2-2).
        assertEquals("$$|A| = 2k^2-4 = \\\\2(k^2-2)$$", pulsa(R.id.determinantePBtn));
        matriz("k", "1", "1", "k");
        assertEquals("$$|A| = k^2-1 = \\\\(k-1)(k+1)$$", pulsa(R.id.determinantePBtn));
        // k = 1/2 gives 1/4 - 1 = -3/4.
        valorDeK("1/2");
        assertEquals("$$\\text{|A| = -3/4}$$", pulsa(R.id.determinantePBtn));
    }

    @Test
    public void inversaSimbolicaEnUnValorYSingularEnUnValor() {
        matriz("k", "1", "1", "k");
        assertEquals("$$\\left( \\begin{array}{cc}  \\frac{k}{(k-1)(k+1)}  &   \\frac{-1}{(k-1)(k+1)}  \\newline"
                + "   \\frac{-1}{(k-1)(k+1)}  &   \\frac{k}{(k-1)(k+1)}  \\end{array} \\right) $$", pulsa(R.id.inversaPBtn));
        // k = 2 gives |A| = 3 and an inverse of (1/3)(2,-1;-1,2), hence 2/3 and -1/3.
        valorDeK("2");
        String inversa = pulsa(R.id.inversaPBtn);
        assertTrue(inversa, inversa.contains("\\frac{2}{3}  &   \\frac{-1}{3}"));
        valorDeK("-1");
        // At k = -1 the matrix is singular: the display keeps the previous inverse and a toast
        // explains why.
        assertEquals(inversa, pulsa(R.id.inversaPBtn));
        assertEquals(p.getString(R.string.matrizSingular), ShadowToast.getTextOfLatestToast());
        // singular para todo k
        matriz("k", "k", "1", "1");
        pulsa(R.id.inversaPBtn);
        assertEquals(p.getString(R.string.matrizSingular), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inversaConUnSignoOUnCoeficienteAnteUnFactorSuelto() {
        // |A| = 2(k^2+4k+5): -(2k+2)/|A| y (k+3)/|A| llevan un signo y un coeficiente ante un factor
        matriz("2", "2k+2", "-k-3", "2");
        // |A| = 4 + (2k+2)(k+3) = 2k^2+8k+10; then 2/|A| = 1/(k^2+4k+5), and -(2k+2)/|A| drops the
        // 2 to give -(k+1)/(k^2+4k+5).
        assertEquals("$$\\left( \\begin{array}{cc}  \\frac{1}{k^2+4k+5}  &   \\frac{-(k+1)}{k^2+4k+5}  \\newline"
                + "   \\frac{k+3}{2(k^2+4k+5)}  &   \\frac{1}{k^2+4k+5}  \\end{array} \\right) $$", pulsa(R.id.inversaPBtn));
    }

    @Test
    public void tecladoDelValorDeK() {
        ViewGroup teclas = p.findViewById(R.id.botonesCalculadoraMatrizPGL);
        EditText k = p.findViewById(R.id.valorDeKEdtTxt);
        for (String t : new String[]{"1", "2", "/", "3", "DL"}) {
            tecla(teclas, t);
        }
        // "DL" removes the last character, so "12/3" becomes "12/".
        assertEquals("12/", k.getText().toString());
        k.setSelection(0);
        tecla(teclas, "SP");
        tecla(teclas, "-");
        // With the cursor at the start, "SP" then "-" turn "12/" into "-2/", as asserted.
        assertEquals("-2/", k.getText().toString());
        tecla(teclas, "CL");
        assertEquals("", k.getText().toString());
    }

    private String guardaYLee() throws Exception {
        // The toast text is the saved-file notice followed by the file path, so the path is
        // whatever follows that prefix.
        p.guardarFicheroTex(null);
        String aviso = ShadowToast.getTextOfLatestToast();
        String guardado = p.getString(R.string.avisoFicheroGuardado);
        assertTrue(aviso, aviso.startsWith(guardado));
        File tex = new File(aviso.substring(guardado.length()));
        // The file is expected in AlgebraLineal/Matrices_P under external storage.
        assertEquals(new File(new File(Environment.getExternalStorageDirectory(), "AlgebraLineal"), "Matrices_P"),
                tex.getParentFile());
        return new String(Files.readAllBytes(tex.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void guardarEscribeUnaSeccionConContenidoPorCalculo() throws Exception {
        matriz("k", "1", "1", "k");
        pulsa(R.id.rangoPBtn);
        pulsa(R.id.determinantePBtn);
        pulsa(R.id.determinantePBtn);
        valorDeK("2");
        pulsa(R.id.inversaPBtn);
        valorDeK("0");
        pulsa(R.id.determinantePBtn);
        String tex = guardaYLee();
        String[] secciones = tex.split("\\\\section\\{");
        // The first piece of the split is the preamble, so five calculations give five sections,
        // one for each press, the repeated determinant included.
        assertEquals(5, secciones.length - 1);
        assertTrue(secciones[1], secciones[1].contains("\\sim") && secciones[1].contains("Rango(A)"));
        for (int i = 2; i <= 3; i++) {
            assertTrue(secciones[i], secciones[i].contains("|A|\\,=\\,k^2-1 = (k-1)(k+1)"));
        }
        assertTrue(secciones[4], secciones[4].contains("A^{-1}\\,=\\,\\left( \\begin{array}{cc}  \\frac{2}{3}"));
        // At k = 0 the determinant is 0 - 1 = -1.
        assertTrue(secciones[5], secciones[5].contains("|A|_{k=0}= -1 $$"));
        assertTrue(tex.endsWith("\\end{document}"));

        // tras guardar se abre otro fichero: un determinante constante también tiene su sección
        matriz("k", "1", "k-1", "1");
        valorDeK(null);
        assertEquals("$$|A| = 1$$", pulsa(R.id.determinantePBtn));
        tex = guardaYLee();
        assertTrue(tex, tex.contains("\\subsection{" + p.getString(R.string.tituloResultadosMatricesQ) + "}\n$$|A|\\,=\\,1$$"));
    }

    @Test
    public void elTexDelRangoCierraLaListaDeValoresCriticos() throws Exception {
        matriz("k", "1", "1", "k");
        pulsa(R.id.rangoPBtn);
        String tex = guardaYLee();
        // The .tex form uses \textbf and escaped braces, and closes the array after the last case.
        assertTrue(tex, tex.contains("2 & \\textbf{Si }\\;k \\neq \\textbf{ \\{-1, 1\\}} \\end{array}"));
    }

    @Test
    public void sinPoderAbrirElTexSeAvisaUnaVezYLosCalculosSiguen() throws Exception {
        File app = new File(Environment.getExternalStorageDirectory(), "AlgebraLineal");
        deleteAll(app);
        // A plain file named AlgebraLineal stops the directory from being created, so the .tex
        // file cannot be opened.
        assertTrue(app.createNewFile());
        abre();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .startsWith(p.getString(R.string.avisoFicheroNoGuardado)));
        ShadowToast.reset();
        valorDeK("3");
        matriz("k", "1", "1", "k");
        assertEquals("$$ \\left( \\begin{array}{cc} k &  1 \\newline  1 &  k \\end{array} \\right)  $$", visor());
        // k = 3 gives 9 - 1 = 8, so calculations go on without the file.
        assertEquals("$$\\text{|A| = 8}$$", pulsa(R.id.determinantePBtn));
        // No second warning appears, since the flag set by the first warning stays set.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        abre();
        // Reopening the screen is also silent, because @Before does not run again to clear the
        // flag.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(app.delete());
    }

    private static void deleteAll(File f) {
        // listFiles returns null for a plain file or a missing path, so only directories recurse.
        File[] hijos = f.listFiles();
        if (hijos != null) {
            for (File h : hijos) {
                deleteAll(h);
            }
        }
        f.delete();
    }

    @Test
    public void laAyudaMuestraLaDeEstaPantalla() {
        // The help is opened with this screen's name, so it shows the parametric-matrix title and
        // texts.
        p.findViewById(R.id.ayudaMatrizPBtn).performClick();
        Intent ayuda = shadowOf(p).getNextStartedActivity();
        AyudaPrograma pantalla = Robolectric.buildActivity(AyudaPrograma.class, ayuda).setup().get();
        String texto = ((TextView) pantalla.findViewById(R.id.textoAyudaTxt)).getText().toString();
        assertEquals(p.getString(R.string.tituloAyudaCalculoMatricialP),
                ((TextView) pantalla.findViewById(R.id.tituloAyudaTxt)).getText().toString());
        assertTrue(texto, texto.contains(p.getString(R.string.ayudaToqueIntermCalculoMatricialP)));
    }
}
