/*
 * Robolectric tests for the endomorphism screen: each test reaches it through the main menu, types
 * a matrix into the matrix editor activity, then presses the result buttons one at a time. pulsa
 * joins the title, the MathView text and the latest toast into one "title|viewer|toast" string, so
 * one assertion checks all three. An empty toast part reads "null". The editor round trip and the
 * help check use helpers shared with SistemasEcuacionesTest.
 */
package com.acme.algebralineal_1_new;

import static com.acme.algebralineal_1_new.SistemasEcuacionesTest.acepta;
import static com.acme.algebralineal_1_new.SistemasEcuacionesTest.ayuda;
import static com.acme.algebralineal_1_new.SistemasEcuacionesTest.tamano;
import static com.acme.algebralineal_1_new.SistemasEcuacionesTest.toca;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EndomorfismosTest {

    /**
     * The screen under test; JUnit builds a new instance for each test method, so every test
     * starts from a freshly opened screen with no matrix.
     */
    private final Endomorfismos e;

    public EndomorfismosTest() {
        AlgebraLineal menu = Robolectric.buildActivity(AlgebraLineal.class).setup().get();
        menu.findViewById(R.id.endomorfismosBtn).performClick();
        // The screen is built from the Intent the menu button actually started, so whatever extras
        // the menu puts on it reach the screen as in the app.
        e = Robolectric.buildActivity(Endomorfismos.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private void introduce(String[][] m) {
        e.findViewById(R.id.editarMatrizEndomBtn).performClick();
        // The same Intent is used to build the editor and is handed to acepta, which links the
        // editor's answer back to e.
        Intent pedido = shadowOf(e).getNextStartedActivity();
        Introducir_MatrizQ editor = Robolectric.buildActivity(Introducir_MatrizQ.class, pedido).setup().get();
        tamano(editor, R.id.filasSpn, 0, m);
        acepta(e, pedido, editor, R.id.visorMatrizGL, R.id.botonAceptarEdicion, m);
    }

    // pulsa el botón y devuelve "título|visor|aviso"
    private String pulsa(int boton) {
        // Without the reset, a toast from an earlier click would show up as this click's warning.
        ShadowToast.reset();
        e.findViewById(boton).performClick();
        return ((TextView) e.findViewById(R.id.tituloEndomTxt)).getText() + "|"
                + ((MathView) e.findViewById(R.id.visorEndomorfismosMV)).getText() + "|"
                + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void matrizDiagonalizableConAutovalorDoble() {
        // Trace 9 = 2 + 2 + 5: eigenvalue 2 is double with a two-vector eigenspace, so the matrix
        // is diagonalizable. P's columns are the eigenvectors in that order, and D = diag(2, 2,
        // 5).
        introduce(new String[][]{{"3", "1", "1"}, {"1", "3", "1"}, {"1", "1", "3"}});
        assertEquals("Matriz A |$$\\left( \\begin{array}{ccc} 3 &  1 &  1 \\newline  1 &  3 &  1 \\newline  1 &  1 &  3 "
                + "\\end{array} \\right)$$|null", pulsa(R.id.matrizABtn));
        assertEquals("Matriz A: P(λ)|$$P( \\lambda )=-λ^3+9λ^2-24λ+20 = $$ $$ =-(λ-2)^2(λ-5)$$|null",
                pulsa(R.id.polinomioCarBtn));
        assertEquals("Matriz A: autovalores y autoespacios|$$ \\left. \\begin{array}{l}"
                + "\\lambda_1=2: &S_1=<(-1, 1, 0), (-1, 0, 1)>\\\\\\lambda_2=5: &S_2=<(1, 1, 1)>"
                + "\\end{array}\\right. $$|null", pulsa(R.id.invariantesBtn));
        assertEquals("Matriz P: |$$\\left( \\begin{array}{ccc} -1 &  -1 &  1 \\newline  1 &  0 &  1 \\newline  0 &  1 &  1 "
                + "\\end{array} \\right)$$|null", pulsa(R.id.matrizPBtn));
        // Only the start of P⁻¹ is pinned, its first row beginning -1/3, 2/3.
        assertTrue(pulsa(R.id.matrizPInvBtn).startsWith("Matriz P⁻¹: |$$\\left( \\begin{array}{ccc}  \\frac{-1}{3}  &   \\frac{2}{3}"));
        assertEquals("Matriz D: |$$\\left( \\begin{array}{ccc} 2 &  0 &  0 \\newline  0 &  2 &  0 \\newline  0 &  0 &  5 "
                + "\\end{array} \\right)$$|null", pulsa(R.id.matrizDBtn));
        // un toque rápido en el visor vuelve a editar la matriz, con su tamaño
        toca(e.findViewById(R.id.visorEndomorfismosLayout), 10, 0, 0);
        // A quick tap on the viewer reopens the editor, and the row count 3 travels as the "filas"
        // extra.
        Intent pedido = shadowOf(e).getNextStartedActivity();
        assertEquals(Introducir_MatrizQ.class.getName(), pedido.getComponent().getClassName());
        assertEquals(3, pedido.getIntExtra("filas", 0));
    }

    @Test
    public void matricesNoDiagonalizablesYSinAutovalores() {
        String noDiagonalizable = e.getString(R.string.noDiagonalizable);
        // Eigenvalue 2 is double but its eigenspace is only <(1, 0, 0)>, so P, P⁻¹ and D cannot be
        // built.
        introduce(new String[][]{{"2", "1", "0"}, {"0", "2", "0"}, {"0", "0", "3"}});
        assertTrue(pulsa(R.id.invariantesBtn).contains("\\lambda_1=2: &S_1=<(1, 0, 0)>\\\\\\lambda_2=3: &S_2=<(0, 0, 1)>"));
        pulsa(R.id.polinomioCarBtn);
        int[] botones = {R.id.matrizPBtn, R.id.matrizPInvBtn, R.id.matrizDBtn};
        for (int boton : botones) {
            // Each of these buttons leaves the polynomial in the viewer and only raises the
            // not-diagonalizable toast.
            assertTrue(pulsa(boton).endsWith("=-(λ-2)^2(λ-3)$$|" + noDiagonalizable));
        }
        // λ² + 1 has no real roots: the invariants viewer stays empty and D is refused.
        introduce(new String[][]{{"0", "-1"}, {"1", "0"}});
        assertTrue(pulsa(R.id.polinomioCarBtn).endsWith("|$$P( \\lambda )=λ^2+1$$|null"));
        assertTrue(pulsa(R.id.invariantesBtn).endsWith("||" + e.getString(R.string.noExistenAutovalores)));
        assertTrue(pulsa(R.id.matrizDBtn).endsWith("|" + noDiagonalizable));
    }

    @Test
    public void sinMatrizCadaBotonLoAvisa() {
        String noExiste = e.getString(R.string.noExisteMatriz);
        // The A button with no matrix puts the notice plus the hint to press edit into the toast.
        assertTrue(pulsa(R.id.matrizABtn).endsWith("|" + noExiste + e.getString(R.string.presionaEditar)));
        int[] botones = {R.id.polinomioCarBtn, R.id.invariantesBtn, R.id.matrizPBtn, R.id.matrizPInvBtn, R.id.matrizDBtn};
        for (int boton : botones) {
            // Every other button falls back to title "Matriz A " with the help text in the viewer.
            assertEquals("Matriz A |" + e.getString(R.string.ayudaEndomorfismos) + "|" + noExiste, pulsa(boton));
        }
    }

    @Test
    public void laAyudaEsLaDeEndomorfismos() {
        assertEquals(e.getString(R.string.endomorfismosBtnTxt) + "|" + e.getString(R.string.ayudaEndomorfismos), ayuda(e));
    }

    @Test
    public void autovaloresIrracionalesDanAutovectoresYMatrizDFinitos() {
        // The 2×2 block [[1,1],[1,0]] has eigenvalues (1 ± √5)/2, so 1.62 shows up rounded. D
        // keeps the rounded decimals, including the small -9.8E-4 entry.
        introduce(new String[][]{{"1", "1", "0"}, {"1", "0", "0"}, {"0", "0", "2"}});
        assertTrue(pulsa(R.id.invariantesBtn).contains("\\lambda_2=1.62: &S_2=<(-0.38, -0.24, 0.0)>"));
        assertTrue(pulsa(R.id.matrizDBtn).contains("2.0 &  0.0 &  0.0 \\newline  0.0 &  1.62 &  -9.8E-4 \\newline"));
    }
}
