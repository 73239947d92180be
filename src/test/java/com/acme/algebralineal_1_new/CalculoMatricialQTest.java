/*
 * Drives the rational-matrix calculator screen under Robolectric, then tests the matrix arithmetic
 * directly. abre opens the screen from the main menu into q. edita picks a matrix with the name
 * spinner, opens the editor, sets its size with the row and column spinners, and enters cells one
 * character per keypad button. It then hands the editor's result back to q with receiveResult.
 * Assertions read the LaTeX held by the MathView viewer, the latest toast and the saved .tex file.
 * After each UI step, espera idles the main looper so posted work finishes first. The final tests
 * call ExpresionesMat, MatricesQ and Racionales with no screen.
 */
package com.acme.algebralineal_1_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalculoMatricialQTest {

    /**
     * LaTeX array body the viewer uses for the 2x2 matrix (1 2; 3 4), which every test edits into
     * A. A_INV is the same for its inverse (-2 1; 3/2 -1/2).
     */
    private static final String A = "\\begin{array}{cc} 1 &  2 \\newline  3 &  4 \\end{array}";
    private static final String A_INV = "\\begin{array}{cc} -2 &  1 \\newline   \\frac{3}{2}  &   \\frac{-1}{2}  \\end{array}";
    /**
     * Screen under test; abre sets it, and every UI test calls abre first.
     */
    private calculo_matricialQ q;

    // Robolectric's Spinner calls its listener inside setSelection and again after the layout;
    // a device calls it once, after the layout. The screen counts on that.
    @Before
    public void spinnerComoEnElDispositivo() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void restaura() {
        // System properties are global to the JVM, so the flag is cleared after each test to keep
        // it from reaching other tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void espera() {
        // Runs every task queued on the main looper, so spinner callbacks and viewer updates
        // posted by a click have happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // pulsa el botón de la pantalla cuyo texto es tecla
    private static boolean pulsa(View v, String tecla) {
        // Depth-first search; the first Button whose text matches exactly is clicked and the
        // search stops. Returns false when no button matches.
        if (v instanceof Button && ((Button) v).getText().toString().equals(tecla)) {
            v.performClick();
            espera();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (pulsa(((ViewGroup) v).getChildAt(i), tecla)) return true;
            }
        }
        return false;
    }

    private static void teclea(Activity a, String... teclas) {
        // Each key is searched from the content root. The key text is the assertion message, so a
        // missing key fails with its name.
        for (String t : teclas) assertTrue(t, pulsa(a.findViewById(android.R.id.content), t));
    }

    private void abre() {
        // setup() creates and resumes the menu. Clicking matricesQBtn only records an intent, and
        // that intent is used to build the calculator screen.
        AlgebraLineal menu = Robolectric.buildActivity(AlgebraLineal.class).setup().get();
        menu.findViewById(R.id.matricesQBtn).performClick();
        q = Robolectric.buildActivity(calculo_matricialQ.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        espera();
    }

    private void elige(int posicion) {
        ((Spinner) q.findViewById(R.id.nombreMatrizSpn)).setSelection(posicion);
        espera();
    }

    private Introducir_MatrizQ abreEditor(Intent pedido) {
        // The editor is built from the intent q recorded. It is not started by the click itself.
        Introducir_MatrizQ ed = Robolectric.buildActivity(Introducir_MatrizQ.class, pedido).setup().get();
        espera();
        return ed;
    }

    // edita la matriz de la posición dada: tamaño con los spinners, celdas con el teclado
    private void edita(int posicion, int filas, int columnas, String... celdas) {
        elige(posicion);
        q.findViewById(R.id.editarMatrizBtn).performClick();
        Intent pedido = shadowOf(q).getNextStartedActivity();
        Introducir_MatrizQ ed = abreEditor(pedido);
        ((Spinner) ed.findViewById(R.id.filasSpn)).setSelection(filas - 1);
        ((Spinner) ed.findViewById(R.id.columnasSpn)).setSelection(columnas - 1);
        espera();
        for (String celda : celdas) {
            // Each character is a separate keypad button. ">" moves focus to the next cell, so the
            // cells fill in order.
            for (char c : celda.toCharArray()) teclea(ed, "" + c);
            teclea(ed, ">");
        }
        ed.findViewById(R.id.botonAceptarEdicion).performClick();
        // Delivers the editor's result code and intent to q as an activity result. Without this
        // step q never receives the edited matrix.
        shadowOf(q).receiveResult(pedido, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
        espera();
    }

    /**
     * Sets A=(1 2; 3 4), B=(1/2 1; -1 2), C as the 2x3 matrix (1 2 3; 4 5 6) and D=(1 2; 2 4). D
     * is singular with rank 1.
     */
    private void editaABCD() {
        edita(0, 2, 2, "1", "2", "3", "4");
        edita(1, 2, 2, "1/2", "1", "-1", "2");
        edita(2, 2, 3, "1", "2", "3", "4", "5", "6");
        edita(3, 2, 2, "1", "2", "2", "4");
    }

    private String visor() {
        // The MathView text is the LaTeX source, so tests compare strings rather than rendered
        // output.
        return ((MathView) q.findViewById(R.id.visorMatrizMathView)).getText().toString();
    }

    private String texto(int id) {
        return ((TextView) q.findViewById(id)).getText().toString();
    }

    private Object elegida() {
        return ((Spinner) q.findViewById(R.id.nombreMatrizSpn)).getSelectedItem();
    }

    /**
     * The event has down time 0 and event time duracion, so duracion is the length of the press.
     * Tests use 50 for a quick tap, 300 and 600 for the two viewer modes.
     */
    private void toca(long duracion) {
        q.findViewById(R.id.visorMatrizQLayout).dispatchTouchEvent(
                MotionEvent.obtain(0, duracion, MotionEvent.ACTION_UP, 0, 0, 0));
        espera();
    }

    private static String celdas(Activity ed) {
        GridLayout gl = ed.findViewById(R.id.visorMatrizGL);
        StringBuilder s = new StringBuilder();
        // Reads the grid's EditTexts in child order and joins their texts with single spaces.
        for (int i = 0; i < gl.getChildCount(); i++) s.append(((EditText) gl.getChildAt(i)).getText()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void editarUnaMatrizDevuelveLaMatrizAceptadaYNadaAlCancelarOFallar() {
        abre();
        elige(6);
        q.findViewById(R.id.editarMatrizBtn).performClick();
        Intent pedido = shadowOf(q).getNextStartedActivity();
        // The editor request carries the default dimension from AlgebraLineal. A matrix that has
        // not been edited sends editada=false.
        int n = AlgebraLineal.dimensionMatricesIni;
        assertEquals(n, pedido.getIntExtra("filas", 0));
        assertEquals(n, pedido.getIntExtra("columnas", 0));
        assertEquals("calculo_matricial", pedido.getStringExtra("origenLlamada"));
        assertEquals('I', pedido.getCharExtra("nombreMatriz", ' '));
        assertFalse(pedido.getBooleanExtra("editada", true));
        Introducir_MatrizQ ed = abreEditor(pedido);
        assertEquals(n * n, ((GridLayout) ed.findViewById(R.id.visorMatrizGL)).getChildCount());
        ((Spinner) ed.findViewById(R.id.filasSpn)).setSelection(1);
        ((Spinner) ed.findViewById(R.id.columnasSpn)).setSelection(2);
        espera();
        // After the size changes to 2x3, all six cells read 0.
        assertEquals("0 0 0 0 0 0", celdas(ed));
        // la celda (1,1) tiene el foco; ">" pasa a la siguiente y de la última vuelve a la primera
        teclea(ed, "7", "CL", "-", "1", "/", "2", ">", ">", "3", ">", ">", ">", ">", "5");
        // Trace: "-1/2" goes into cell 1, two ">" reach cell 3 for "3", and four ">" wrap through
        // cells 4, 5 and 6 back to cell 1. There "5" replaces "-1/2".
        assertEquals("5 0 3 0 0 0", celdas(ed));
        teclea(ed, "CLEAR", "-", ".");
        ed.findViewById(R.id.botonAceptarEdicion).performClick();
        // "-." fails to parse, so the toast shows the parse exception's message and the editor
        // stays open.
        assertEquals("For input string: \"-.\"", ShadowToast.getTextOfLatestToast());
        assertFalse(ed.isFinishing());
        teclea(ed, "CLR", "1", ".", "5");
        ed.findViewById(R.id.botonAceptarEdicion).performClick();
        assertTrue(ed.isFinishing());
        shadowOf(q).receiveResult(pedido, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
        espera();
        // The value 1.5 typed into cell 1 is shown as the fraction 3/2.
        String matriz = "$$\\left( \\begin{array}{ccc}  \\frac{3}{2}  &  0 &  3 \\newline  0 &  0 &  0 \\end{array} \\right)$$";
        assertEquals(matriz, visor());

        toca(50); // un toque rápido en el visor también abre el editor, con la matriz editada
        pedido = shadowOf(q).getNextStartedActivity();
        assertTrue(pedido.getBooleanExtra("editada", false));
        assertEquals(3, pedido.getIntExtra("columnas", 0));
        ed = abreEditor(pedido);
        // When reopened, the edited matrix comes back with 1.5 already stored as 3/2.
        assertEquals("3/2 0 3 0 0 0", celdas(ed));
        teclea(ed, "9");
        ed.findViewById(R.id.botonCancelarEdicion).performClick();
        assertTrue(ed.isFinishing());
        shadowOf(q).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        espera();
        // A cancel with null data leaves the viewer exactly as it was. The "9" typed in the editor
        // is dropped.
        assertEquals(matriz, visor());
    }

    @Test
    public void anteriorSiguienteYElSpinnerRecorrenLasMatrices() {
        abre();
        edita(0, 2, 2, "1", "2", "3", "4");
        q.verMatrizAnterior(null);
        espera();
        // Going back from A stays on A; the list does not wrap.
        assertEquals('A', elegida());
        q.verMatrizPosterior(null);
        espera();
        assertEquals('B', elegida());
        // B was never edited, so the viewer is empty.
        assertEquals("", visor());
        q.verMatrizAnterior(null);
        espera();
        assertEquals("$$\\left( " + A + " \\right)$$", visor());
        for (int i = 0; i < 8; i++) {
            q.verMatrizPosterior(null);
            espera();
        }
        // Eight steps forward from A end on X and stop there.
        assertEquals('X', elegida());
        elige(2);
        assertEquals('C', elegida());
        assertEquals("", visor());
    }

    @Test
    public void unaExpresionTecleadaVaAXYSusErroresSeAvisan() {
        abre();
        editaABCD();
        // "DL" deletes the trailing "*", leaving 2*A-B.
        teclea(q, "CL", "2", "*", "A", "-", "B", "*", "DL");
        assertEquals("2*A-B", texto(R.id.expresionValor));
        teclea(q, "Calcular");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals('X', elegida());
        assertEquals("$$2·A-B$$", ((MathView) q.findViewById(R.id.expresionMV)).getText());
        // Worked check: 2A-B = (2-1/2, 4-1; 6+1, 8-2) = (3/2 3; 7 6).
        assertEquals("$$\\left( \\begin{array}{cc}  \\frac{3}{2}  &  3 \\newline  7 &  6 \\end{array} \\right)$$", visor());

        teclea(q, "CL", "(", "A", "+", "B", ")", "t", "*", "A", "x⁻¹", "Calcular");
        assertEquals("$$(A+B)^t·A^{-1}$$", ((MathView) q.findViewById(R.id.expresionMV)).getText());
        // (A+B)^t = (3/2 2; 3 6), A^-1 = (-2 1; 3/2 -1/2)
        assertEquals("$$\\left( \\begin{array}{cc} 0 &   \\frac{1}{2}  \\newline  3 &  0 \\end{array} \\right)$$", visor());

        // Each pair is an expression and its expected toast: E is not a matrix, C*A and A+C have
        // mismatched sizes, and "(A" is unbalanced.
        String[][] errores = {
                {"E+A", q.getString(R.string.noExisteMatriz) + ": E\n"},
                {"C*A", q.getString(R.string.productoImposible) + " C*A\n"},
                {"A+C", q.getString(R.string.sumaImposible) + " A+C\n"},
                {"(A", q.getString(R.string.errorExpresion) + " in (\n"},
        };
        for (String[] error : errores) {
            elige(3);
            teclea(q, "CL", "CL");
            for (char c : error[0].toCharArray()) teclea(q, "" + c);
            teclea(q, "Calcular");
            assertEquals(error[1], ShadowToast.getTextOfLatestToast());
            // After a failed expression the selection stays on D, where it was before Calcular.
            assertEquals('D', elegida());
        }
        teclea(q, "CL", "Calcular");
        // An empty expression gives the bare expression error with no fragment after it.
        assertEquals(q.getString(R.string.errorExpresion) + "\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inversaDeterminanteYRangoDeLaMatrizElegida() {
        abre();
        editaABCD();
        elige(0);
        q.findViewById(R.id.determinanteMatrizBtn).performClick();
        // det A = 1*4 - 2*3 = -2.
        assertEquals("|A|= -2", texto(R.id.determinanteMatrizValor));
        q.findViewById(R.id.determinanteMatrizValor).performClick();
        // Clicking the determinant text repeats it as a toast.
        assertEquals("|A|= -2", ShadowToast.getTextOfLatestToast());
        q.findViewById(R.id.rangoMatrizBtn).performClick();
        assertEquals("rg(A)= 2", texto(R.id.rangoMatrizValor));
        teclea(q, "Inversa");
        assertEquals('X', elegida());
        assertEquals("$$\\left( " + A_INV + " \\right)$$", visor());

        elige(3);
        q.findViewById(R.id.determinanteMatrizBtn).performClick();
        // D's second row is twice its first, so det D = 0 and rank 1. Its inverse fails with the
        // singular-matrix toast, and the selection stays on D.
        assertEquals("|D|= 0", texto(R.id.determinanteMatrizValor));
        q.findViewById(R.id.rangoMatrizBtn).performClick();
        assertEquals("rg(D)= 1", texto(R.id.rangoMatrizValor));
        teclea(q, "Inversa");
        assertEquals(q.getString(R.string.matrizSingular) + "\nD^(-1)\n", ShadowToast.getTextOfLatestToast());
        assertEquals('D', elegida());

        elige(2);
        q.findViewById(R.id.determinanteMatrizBtn).performClick();
        // C is 2x3. The determinant and the inverse are refused as not square, but the rank is
        // still computed.
        assertEquals(q.getString(R.string.matrizNoCuadrada) + "\n", ShadowToast.getTextOfLatestToast());
        q.findViewById(R.id.rangoMatrizBtn).performClick();
        assertEquals("rg(C)= 2", texto(R.id.rangoMatrizValor));
        teclea(q, "Inversa");
        assertEquals(q.getString(R.string.matrizNoCuadrada) + "\nC^(-1)\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elVisorMuestraGaussGaussJordanYLosPasosDeXSegunElToque() {
        abre();
        editaABCD();
        elige(0);
        toca(300);
        // A 300 ms press adds a Gauss reduction after A. A second press of the same length returns
        // to the plain matrix.
        assertEquals("$$\\left( " + A + " \\right)\\sim\\left( \\begin{array}{cc} 1 &  2 \\newline  0 &  2 \\end{array} \\right)$$", visor());
        toca(300);
        assertEquals("$$\\left( " + A + " \\right)$$", visor());
        toca(600);
        // A 600 ms press shows Gauss-Jordan on A augmented with the identity. It ends with the
        // identity next to A_INV, and a second long press turns it off.
        assertTrue(visor(), visor().startsWith("$$ \\left( \\begin{array}{cc|cc} 1 &  2 &  1 &  0 \\newline  3 &  4 &  0 &  1"));
        assertTrue(visor(), visor().contains("\\sim \\left( \\begin{array}{cc|cc} 1 &  0 &  -2 &  1 \\newline  0 &  1 &   \\frac{3}{2}  &   \\frac{-1}{2}"));
        toca(600);
        assertEquals("$$\\left( " + A + " \\right)$$", visor());

        teclea(q, "CL", "(", "1", "-", "3", ")", "*", "A", "Calcular");
        elige(3);
        // Inverting the singular D fails, so X keeps (1-3)*A.
        teclea(q, "Inversa"); // falla: X sigue siendo el resultado anterior
        elige(7);
        toca(600);
        // A long press on X set by an expression shows that expression's steps: (1-3)·A = -2·A =
        // (-2 -4; -6 -8).
        assertEquals(" $$ (1-3)·A =   \\left ( 1-3\\right ) ·\\left( " + A + " \\right) =  $$  $$ -2·\\left( " + A
                + " \\right) =  $$  $$ \\left( \\begin{array}{cc} -2 &  -4 \\newline  -6 &  -8 \\end{array} \\right)   $$ ", visor());
    }

    @Test
    public void unaXEditadaAManoMuestraGaussJordanConElToqueLargo() {
        abre();
        edita(7, 2, 2, "1", "2", "3", "4");
        // An X edited by hand has no expression steps, so the long press shows Gauss-Jordan.
        toca(600);
        assertTrue(visor(), visor().startsWith("$$ \\left( \\begin{array}{cc|cc} 1 &  2 &  1 &  0"));
        edita(0, 2, 2, "1", "2", "3", "4");
        teclea(q, "CL", "2", "*", "A", "Calcular");
        // Editing X by hand again after an expression set it brings back Gauss-Jordan on the long
        // press.
        edita(7, 2, 2, "1", "2", "3", "4");
        toca(600);
        assertTrue(visor(), visor().startsWith("$$ \\left( \\begin{array}{cc|cc} 1 &  2 &  1 &  0"));
    }

    @Test
    public void unaExpresionQueFallaNoCambiaX() {
        abre();
        edita(0, 2, 2, "1", "2", "3", "4");
        teclea(q, "CL", "A", "Calcular");
        teclea(q, "CL", "2", "t", "*", "A", "Calcular");
        // "2t*A" fails, so X keeps A from the previous Calcular.
        assertEquals(q.getString(R.string.errorExpresion), ShadowToast.getTextOfLatestToast().trim());
        elige(7);
        assertEquals("$$\\left( " + A + " \\right)$$", visor());
    }

    @Test
    public void borrarSobreUnaSeleccionHaciaAtrasYExponentesQueEmpiezanIgual() {
        abre();
        edita(0, 2, 2, "1", "2", "3", "4");
        EditText exp = q.findViewById(R.id.expresionValor);
        teclea(q, "CL");
        exp.setText("A+A*A");
        // A backward selection from 4 to 2 covers "*A". DL removes it and leaves the cursor at 2.
        exp.setSelection(4, 2);
        teclea(q, "DL");
        assertEquals("A+A", exp.getText().toString());
        assertEquals(2, exp.getSelectionStart());
        teclea(q, "CL", "A", "^", "2", "+", "A", "^", "2", "3", "Calcular");
        // The exponents 2 and 23 stay separate, even though 23 begins with 2.
        assertEquals("$$A^{2}+A^{23}$$", ((MathView) q.findViewById(R.id.expresionMV)).getText());
    }

    @Test
    public void guardarMueveElTexConUnaSeccionPorCalculo() throws Exception {
        abre();
        edita(0, 2, 2, "1", "2", "3", "4");
        q.findViewById(R.id.determinanteMatrizBtn).performClick();
        teclea(q, "CL", "2", "*", "A", "Calcular");
        // Saves after one determinant and one expression. The test expects one file with one
        // \section per calculation.
        q.guardarFicheroTex(null);
        File carpeta = new File(Environment.getExternalStorageDirectory(),
                q.getString(R.string.carpetaApp) + "/" + q.getString(R.string.carpetaMatrices_Q));
        File[] ficheros = carpeta.listFiles();
        assertEquals(1, ficheros.length);
        assertEquals(q.getString(R.string.avisoFicheroGuardado) + "\n" + ficheros[0].getPath(), ShadowToast.getTextOfLatestToast());
        // Only the "Mat_" prefix and the current year are checked, because the rest of the name
        // depends on the time.
        assertTrue(ficheros[0].getName(), ficheros[0].getName().startsWith("Mat_" + new SimpleDateFormat("yyyy.").format(new Date())));
        String tex = new String(Files.readAllBytes(ficheros[0].toPath()), "UTF-8");
        // split gives one more piece than there are matches when the text does not end in a match.
        // The file ends with \end{document}, so pieces minus one counts the \section{ headers.
        assertEquals(2, tex.split("\\\\section\\{").length - 1);
        assertTrue(tex, tex.contains("\\subsection{" + q.getString(R.string.tituloResultadosMatricesQ) + "}\n$$|A|\\,=\\,-2$$"));
        assertTrue(tex, tex.contains("$$ 2\\cdot A = 2\\cdot \\left( "));
        assertTrue(tex, tex.endsWith("\\end{document}"));
    }

    @Test
    public void laAyudaMuestraLaDeEstaPantalla() {
        abre();
        q.mostrarAyuda(null);
        AyudaPrograma ayuda = Robolectric.buildActivity(AyudaPrograma.class, shadowOf(q).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) ayuda.findViewById(R.id.textoAyudaTxt)).getText().toString()
                .contains(q.getString(R.string.ayudaToqueLentoCalculoMatricial)));
    }

    // ---- reglas de las expresiones y de las matrices ----

    private static MatricesQ matriz(int filas, int columnas, double... v) {
        MatricesQ m = new MatricesQ(filas, columnas);
        // Values fill row by row: entry k goes to row k/columnas and column k%columnas. For
        // example, with 3 columns k=4 lands at (1,1).
        for (int k = 0; k < v.length; k++) m.m[k / columnas][k % columnas] = Racionales.toRational(v[k]);
        return m;
    }

    private static String evalua(String exp) {
        // The slots are A, B, C and D as in editaABCD, except that B is null.
        MatricesQ[] ms = {matriz(2, 2, 1, 2, 3, 4), null, matriz(2, 3, 1, 2, 3, 4, 5, 6), matriz(2, 2, 1, 2, 2, 4)};
        Context ctx = RuntimeEnvironment.getApplication();
        try {
            // Returns the entries row by row, or the exception message, so success and failure are
            // both compared as strings.
            MatricesQ r = new ExpresionesMat(exp).evaluaExpMatricialTerminos(ms, ctx);
            StringBuilder s = new StringBuilder();
            for (Racionales[] fila : r.m) for (Racionales x : fila) s.append(x).append(' ');
            return s.toString().trim();
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void reglasDeLasExpresiones() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A^0 gives the identity, and A^2 = (1+6, 2+8; 3+12, 6+16) = (7 10; 15 22).
        assertEquals("1 0 0 1", evalua("A^0"));
        assertEquals("-2 1 3/2 -1/2", evalua("A^(-1)"));
        assertEquals("7 10 15 22", evalua("A^2"));
        // C$ gives the 3x2 transpose of C, read row by row.
        assertEquals("1 4 2 5 3 6", evalua("C$"));
        assertEquals("-1 -2 -3 -4", evalua("-A"));
        assertEquals(ctx.getString(R.string.errorExpresion) + "\n", evalua(""));
        // An expression with no matrix in it is an expression error.
        assertEquals(ctx.getString(R.string.errorExpresion) + "\n", evalua("2+3"));
        assertEquals(ctx.getString(R.string.errorExpresion) + " A/D\n", evalua("A/D"));
        assertEquals(ctx.getString(R.string.divisionPorCero) + "\n", evalua("2/0*A"));
        assertEquals(ctx.getString(R.string.potenciaImposible) + "\nA^(1/2)\n", evalua("A^(1/2)"));
        assertEquals(ctx.getString(R.string.matrizSingular) + "\nD^(-1)\n", evalua("D^(-1)"));
        // The message writes C^2 as C^(2), the same form used for the other power errors.
        assertEquals(ctx.getString(R.string.matrizNoCuadrada) + "\nC^(2)\n", evalua("C^2"));
    }

    @Test
    public void lasExpresionesMalFormadasDanUnErrorDeExpresion() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(ctx.getString(R.string.errorExpresion) + "\n", evalua("A B"));
        assertEquals("error in *\n", evalua("*A"));
        assertEquals("error in *\n", evalua("A*"));
        assertEquals("error in )\n", evalua("(A+)"));
        assertEquals(ctx.getString(R.string.errorExpresion) + "\n", evalua("A2"));
        // A fractional power of a scalar is refused even when the product would be a matrix.
        assertEquals(ctx.getString(R.string.potenciaImposible) + "\n", evalua("2^(1/2)*A"));
    }

    @Test
    public void losRacionalesDeUnDecimalGuardanSuValor() {
        // los numeradores enteros que guardan Plano, Recta2D y Vector pasan por este constructor
        assertEquals("12345678", new Racionales(12345678L).toString());
        // The decimal's digits become the fraction: 0.00025 = 25/100000 = 1/4000.
        assertEquals("1/4000", new Racionales(0.00025).toString());
        // 1/3 as a double keeps its 16 printed digits over 10^16 instead of reducing to 1/3.
        assertEquals("3333333333333333/10000000000000000", new Racionales(1.0 / 3).toString());
        // toRationalAproximado with 2 still turns back into exactly -9.8E-4; the tolerance is 0.
        assertEquals(-9.8E-4, Racionales.toDouble(Racionales.toRationalAproximado(-9.8E-4, 2)), 0);
    }

    @Test
    public void reglasDeInversaDeterminanteYRango() {
        MatricesQ a = matriz(3, 3, 2, 0, 1, 1, 1, 0, 0, 3, 1);
        // Cofactor expansion along row 1: 2*(1*1-0*3) - 0 + 1*(1*3-1*0) = 2+3 = 5.
        assertEquals("5", a.determinanteGauss().toString());
        // rango() stores its result in the rango field, so it is called before the field is read.
        a.rango();
        assertEquals(3, a.rango);
        Context ctx = RuntimeEnvironment.getApplication();
        // A times its inverse is checked entry by entry against the identity.
        MatricesQ producto = MatricesQ.producto(a, MatricesQ.potencia(a, -1, ctx), ctx);
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                assertEquals(i == j ? "1" : "0", producto.m[i][j].toString());
        // Row 2 is twice row 1, so det is 0 and rank is 2. The inverse returns a matrix whose
        // errorOperacion holds the singular message.
        MatricesQ s = matriz(3, 3, 1, 2, 3, 2, 4, 6, 1, 0, 1);
        assertEquals("0", s.determinanteGauss().toString());
        s.rango();
        assertEquals(2, s.rango);
        assertEquals(ctx.getString(R.string.matrizSingular), MatricesQ.potencia(s, -1, ctx).errorOperacion);
        MatricesQ c = matriz(2, 3, 1, 2, 3, 4, 5, 6);
        // For a non-square matrix determinanteGauss returns null instead of throwing.
        assertNull(c.determinanteGauss());
        c.rango();
        assertEquals(2, c.rango);
    }
}
