/*
 * Robolectric tests that drive the 2D geometry screen the way a user would. Points and vectors are
 * typed on the on-screen keypad, calculations are chosen through the problem, condition, name and
 * data spinners, and lines come back from the line editor activity as a result. After each action
 * the main looper is idled so queued work has run before anything is checked. Results are read
 * from the MathView, the toasts, the saved .tex file and the screen's punto, recta and vector
 * lists. Within a test, each calculation refers by name to elements created earlier, so the order
 * of calls matters.
 */
package com.acme.algebralineal_1_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Geometria2DTest {

    // problemas y posiciones de sus condiciones en los spinners de la pantalla
    static final int PUNTOS = 0, VECTORES = 1, RECTAS = 2, MEDIDAS = 3, POS_REL = 4;

    /**
     * Declared before g on purpose: field initialisers run in textual order, and abre() clicks
     * this menu.
     */
    private final AlgebraLineal menu = Robolectric.buildActivity(AlgebraLineal.class).setup().get();
    /**
     * Not final, because sinCarpetaDeEscritura reopens the screen after changing the storage
     * folder.
     */
    private Geometria_2D g = abre();

    // abre Geometria_2D con su botón del menú
    private Geometria_2D abre() {
        menu.findViewById(R.id.geometria2DBtn).performClick();
        // getNextStartedActivity consumes the started Intent, so a second abre() gets the Intent
        // from its own click.
        Intent pedido = shadowOf(menu).getNextStartedActivity();
        Geometria_2D pantalla = Robolectric.buildActivity(Geometria_2D.class, pedido).setup().get();
        espera();
        return pantalla;
    }

    private static void espera() {
        // Runs everything posted to the main looper, such as spinner selection callbacks. Checks
        // made without this could see the state from before the last action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // como en un móvil, elegir la posición ya elegida no avisa al spinner
    private void elige(int spinner, int posicion) {
        Spinner s = g.findViewById(spinner);
        if (s.getSelectedItemPosition() != posicion) s.setSelection(posicion);
        espera();
    }

    private void eligeNombre(Activity a, int spinner, char nombre) {
        Spinner s = a.findViewById(spinner);
        int i = 0;
        while (i < s.getCount() && !s.getItemAtPosition(i).equals(nombre)) i++;
        // Fails with a message when the name is not offered, for example when an element has not
        // been created yet.
        assertTrue(nombre + " no está", i < s.getCount());
        if (s.getSelectedItemPosition() != i) s.setSelection(i);
        espera();
    }

    // pulsa, en orden, las teclas con esos textos; un número de varios caracteres, tecla a tecla
    private static void teclea(Activity a, String... teclas) {
        for (String t : teclas) {
            // Labels longer than one character that do not start with "C" are pressed one
            // character at a time, e.g. "-1" as "-" then "1", and "1/2" as "1", "/", "2". "CL" is
            // pressed whole.
            if (t.length() > 1 && !t.startsWith("C")) teclea(a, t.split(""));
            else assertTrue(t, pulsa((ViewGroup) a.getWindow().getDecorView(), t));
        }
    }

    private static boolean pulsa(ViewGroup grupo, String texto) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View h = grupo.getChildAt(i);
            // Depth-first search of the view tree. Only shown buttons count, so a hidden keypad
            // with the same label is never clicked. The first match wins.
            if (h instanceof Button && h.isShown() && ((Button) h).getText().toString().equals(texto)) {
                h.performClick();
                return true;
            }
            if (h instanceof ViewGroup && pulsa((ViewGroup) h, texto)) return true;
        }
        return false;
    }

    private String visor() {
        return ((MathView) g.findViewById(R.id.visorGeometria2DMathView)).getText();
    }

    private int marcado() {
        return ((RadioGroup) g.findViewById(R.id.mostrar_ele_geom_2D_en_visor_RG)).getCheckedRadioButtonId();
    }

    /**
     * Condition 0 is direct coordinate entry. Touching the x field is what brings up the keypad,
     * which the next line checks.
     */
    private void coordenadas(int problema, char nombre, String x, String y) {
        elige(R.id.problemaGeometrico2DSpn, problema);
        elige(R.id.problemaGeometrico2DCondicionesSpn, 0);
        eligeNombre(g, R.id.nombreElementoACalcularGeometria2DSpn, nombre);
        g.findViewById(R.id.condicion1Geometria2DPuntosVectoresEt)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(g.findViewById(R.id.botonesCalculadoraIntroducirPuntoVect2D).isShown());
        // Each field is cleared with "CL" before typing, so earlier text does not mix into the new
        // value.
        teclea(g, "CL", x, ">", "CL", y);
        g.findViewById(R.id.obtenerElementoGeometria2DBtn).performClick();
        espera();
    }

    // calcula el elemento "nombre" (0: ninguno) con la condición elegida y sus datos
    private void calculo(int problema, int condicion, char nombre, char... datos) {
        elige(R.id.problemaGeometrico2DSpn, problema);
        elige(R.id.problemaGeometrico2DCondicionesSpn, condicion);
        if (nombre != 0) eligeNombre(g, R.id.nombreElementoACalcularGeometria2DSpn, nombre);
        // Data fill these spinners in order, so a call can pass at most three data names.
        int[] c = {R.id.condicion1Geometria2DSpn, R.id.condicion2Geometria2DSpn, R.id.condicion3Geometria2DSpn};
        for (int i = 0; i < datos.length; i++) eligeNombre(g, c[i], datos[i]);
        g.findViewById(R.id.obtenerElementoGeometria2DBtn).performClick();
        espera();
    }

    private void assertVisor(String... trozos) {
        // The viewer is read again for each fragment, and the failure message shows its whole
        // text.
        for (String t : trozos) assertTrue(t + " en " + visor(), visor().contains(t));
    }

    private void triangulo() {
        // A right triangle with the right angle at A: legs AB = 4 and AC = 3, hypotenuse BC = 5.
        coordenadas(PUNTOS, 'A', "0", "0");
        coordenadas(PUNTOS, 'B', "4", "0");
        coordenadas(PUNTOS, 'C', "0", "3");
    }

    private void toque(long milisegundos) {
        // Down time is 0 and event time is the argument, so the press lasts that many
        // milliseconds. The tests use 10, 300 and 700 ms for quick, intermediate and long taps.
        g.findViewById(R.id.visorGeometria2DLayout)
                .dispatchTouchEvent(MotionEvent.obtain(0, milisegundos, MotionEvent.ACTION_UP, 0, 0, 0));
        espera();
    }

    @Test
    public void puntos() {
        triangulo();
        coordenadas(PUNTOS, 'D', "1/2", "-1");
        assertVisor("D= (1/2,\\;-1)", "C= (0,\\;3)");
        // r = AB is the x axis and s = AC is the y axis.
        calculo(RECTAS, 1, 'r', 'A', 'B');
        calculo(RECTAS, 1, 's', 'A', 'C');
        // From here on: M is the midpoint of AB (2, 0); P = r ∩ s = (0, 0); Q is B mirrored in A
        // (-4, 0); and R is C mirrored in r (0, -3).
        calculo(PUNTOS, 1, 'M', 'A', 'B');
        assertVisor("M= (2,\\;0)");
        calculo(PUNTOS, 2, 'P', 'r', 's');
        assertVisor("P= (0,\\;0)");
        calculo(PUNTOS, 3, 'Q', 'B', 'A');
        assertVisor("Q= (-4,\\;0)");
        calculo(PUNTOS, 4, 'R', 'C', 'r');
        assertVisor("R= (0,\\;-3)");
        // proyección de D sobre r: el punto toma el nombre elegido
        calculo(PUNTOS, 5, 'R', 'D', 'r');
        assertVisor("R= (1/2,\\;0)");
        // Condition 6 gives (2, 3/2), the midpoint of the hypotenuse BC, where the circumcentre of
        // a right triangle lies.
        calculo(PUNTOS, 6, 'R', 'A', 'B', 'C');
        assertVisor("R= (2,\\;3/2)");
        // ((0+4+0)/3, (0+0+3)/3) = (4/3, 1), the centroid.
        calculo(PUNTOS, 7, 'R', 'A', 'B', 'C');
        assertVisor("R= (4/3,\\;1)");
        // For a right triangle the orthocentre is the right-angle vertex A. Reusing the name R
        // replaces the point, and D is still listed.
        calculo(PUNTOS, 8, 'R', 'A', 'B', 'C');
        assertVisor("R= (0,\\;0)", "D= (1/2,\\;-1)");
        // After point calculations the viewer's radio group is on points.
        assertEquals(R.id.puntos2DRB, marcado());
    }

    @Test
    public void vectores() {
        coordenadas(PUNTOS, 'A', "0", "0");
        coordenadas(PUNTOS, 'B', "2", "0");
        calculo(RECTAS, 1, 'r', 'A', 'B');
        coordenadas(VECTORES, 'u', "1", "2");
        assertVisor("\\vec{u} = (1, 2)");
        // v goes from the first datum to the second: A − B = (-2, 0).
        calculo(VECTORES, 1, 'v', 'B', 'A');
        assertVisor("\\vec{v} = (-2, 0)");
        // With r the x axis, conditions 2 and 3 give the direction (1, 0) and the normal (0, -1).
        calculo(VECTORES, 2, 'w', 'r');
        assertVisor("\\vec{w} = (1, 0)");
        calculo(VECTORES, 3, 'x', 'r');
        assertVisor("\\vec{x} = (0, -1)");
        // (2, -1) is perpendicular to u = (1, 2), since 2·1 − 1·2 = 0.
        calculo(VECTORES, 4, 'd', 'u');
        assertVisor("\\vec{d} = (2, -1)");
        // u = 5 w - 2 d
        calculo(VECTORES, 5, 'n', 'u', 'w', 'd');
        // Check: 5·(1, 0) − 2·(2, -1) = (1, 2) = u.
        assertVisor("\\vec{n} = (5, -2)");
        assertEquals(R.id.vectores2DRB, marcado());
    }

    // coeficientes A, B, C de la ecuación general de la recta guardada con ese nombre
    private String general(char nombre) {
        // Returns null when no stored line has that name.
        for (Recta2D r : g.recta) if (r.nombre == nombre) return r.A + " " + r.B + " " + r.C;
        return null;
    }

    @Test
    public void rectas() {
        elige(R.id.problemaGeometrico2DSpn, RECTAS);
        elige(R.id.problemaGeometrico2DCondicionesSpn, 0);
        // Choosing lines with condition 0 opens Introducir_Recta_2D for a result instead of
        // computing anything. Six line names are offered as free.
        Intent pedido = shadowOf(g).getNextStartedActivityForResult().intent;
        assertEquals(6, pedido.getCharArrayExtra("rectasLibres").length);
        Introducir_Recta_2D e = Robolectric.buildActivity(Introducir_Recta_2D.class, pedido).setup().get();
        espera();
        MathView visorE = e.findViewById(R.id.visorIntroducirEcRecta2DMathView);
        teclea(e, "CL", "1", ">", "CL", "-1", ">", "CL", "1");
        e.findViewById(R.id.guardarRecta2D_Bt).performClick();
        // Coefficients 1, -1, 1 give x − y + 1 = 0.
        assertTrue(visorE.getText(), visorE.getText().contains("r\\equiv x - y +1 = 0"));
        // s por (0, 2) con vector (1, 1), guardando también el punto A y el vector u
        eligeNombre(e, R.id.nombreRecta2DActualSpn, 's');
        e.findViewById(R.id.recta2D_ec_punto_vector_RB).performClick();
        teclea(e, "▼");
        e.findViewById(R.id.guardaPuntoYVector2D_CB).performClick();
        teclea(e, "CL", "0", ">", "CL", "2", ">", "CL", "1", ">", "CL", "1");
        e.findViewById(R.id.guardarRecta2D_Bt).performClick();
        // Check: the point (0, 2) gives 0 − 2 + 2 = 0, and the direction (1, 1) is parallel to x −
        // y.
        assertTrue(visorE.getText(), visorE.getText().contains("s\\equiv x - y +2 = 0"));
        e.findViewById(R.id.guardarRectas2DEditadas_Btn).performClick();
        assertTrue(e.isFinishing());
        // Robolectric does not deliver the result by itself, so it is passed back to g here.
        shadowOf(g).receiveResult(pedido, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        espera();
        assertVisor("r\\equiv x - y +1 = 0", "s\\equiv");
        assertEquals("1 -1 2", general('s'));
        // The check box made the editor also hand back the point A and the vector u.
        assertTrue(g.punto.contains(new Punto2D('A')) && g.vector.contains(new Vector2D('u')));

        // A(0, 2), B(2, 0), C(0, 4), v = (1, 2)
        coordenadas(PUNTOS, 'B', "2", "0");
        coordenadas(PUNTOS, 'C', "0", "4");
        coordenadas(VECTORES, 'v', "1", "2");
        // Traces with A(0,2), B(2,0), C(0,4): t through A and B is x + y − 2 = 0. m through B
        // along v gives 2·2 − 0 − 4 = 0. p through C parallel to r is x − y + 4. q through C
        // perpendicular to v is 0 + 8 − 8 = 0. Reused names replace the earlier lines.
        calculo(RECTAS, 1, 't', 'A', 'B');
        assertVisor("t\\equiv");
        assertEquals("1 1 -2", general('t'));
        calculo(RECTAS, 2, 'm', 'B', 'v');
        assertEquals("2 -1 -4", general('m'));
        calculo(RECTAS, 3, 'p', 'C', 'r');
        assertEquals("1 -1 4", general('p'));
        calculo(RECTAS, 4, 'q', 'C', 'v');
        assertEquals("1 2 -8", general('q'));
        calculo(RECTAS, 5, 't', 'C', 'r');
        assertEquals("1 1 -4", general('t'));
        // The perpendicular bisector of AB passes through the midpoint (1, 1): x − y = 0.
        calculo(RECTAS, 6, 'm', 'A', 'B');
        assertEquals("1 -1 0", general('m'));
        // mediana y altura desde el primer vértice
        calculo(RECTAS, 7, 'p', 'A', 'B', 'C');
        // The midpoint of BC is (1, 2), so the median from A(0, 2) is y = 2.
        assertEquals("0 1 -2", general('p'));
        calculo(RECTAS, 8, 'q', 'A', 'B', 'C');
        // BC has direction (-2, 4), so the altitude from A is x − 2y + 4 = 0, and A gives 0 − 4 +
        // 4 = 0.
        assertEquals("1 -2 4", general('q'));
        calculo(RECTAS, 9, 't', 'r', 'C');
        // Mirroring r's point (0, 1) in C(0, 4) gives (0, 7), so the line becomes x − y + 7 = 0.
        assertEquals("1 -1 7", general('t'));
        assertEquals(R.id.rectas2DRB, marcado());
    }

    @Test
    public void medidas() {
        triangulo();
        calculo(RECTAS, 1, 'r', 'A', 'B');
        calculo(RECTAS, 3, 's', 'C', 'r');
        calculo(RECTAS, 1, 't', 'A', 'C');
        calculo(VECTORES, 2, 'w', 'r');
        coordenadas(VECTORES, 'u', "1", "2");
        elige(R.id.problemaGeometrico2DSpn, MEDIDAS);
        // Picking measurements alone switches the viewer to the solution.
        assertEquals(R.id.solucion2DRB, marcado());
        char[][] datos = {{'u'}, {'A', 'B'}, {'C', 'r'}, {'r', 's'}, {'u', 'w'}, {'u', 'w'}, {'r', 't'},
                {'A', 'B', 'C'}, {'u', 'w'}, {'A', 'B', 'C'}, {'u', 'w'}, {'A', 'B', 'C'}};
        // With r the x axis, s: y = 3, t the y axis, w = (1, 0), u = (1, 2): |u| = √5, and u·w =
        // 1. The angle of u is atan(2) ≈ 63.43°. Triangle ABC has area 4·3/2 = 6, and u, w give
        // |1·0 − 2·1|/2 = 1. The parallelogram areas are twice those: 12 and 2. Solving the
        // triangle gives a = 5, b = 3, c = 4.
        String[] resultados = {"= \\sqrt{5}\\approx2.24", "d(A,B)=4", "d(C,r)=3", "d(r,s)=3", "= 1\\approx1.0",
                "ang(u,w)\\approx63.43º", "ang(r,t)\\approx90.0º", "(A, B, C) ) = 6.0\\; u^2",
                "\\vec w) ) = 1.0\\; u^2", "(A, B, C) ) = 12.0\\; u^2", "\\vec w) ) = 2.0\\; u^2",
                "a=5\\, u,\\;b=3\\, u,\\;c=4\\, u,\\;\\\\\\hat A=90.0º,\\;\\hat B=36.87º,\\;\\hat C=53.13º\\\\A = 6\\; u^2"};
        for (int i = 0; i < datos.length; i++) {
            // The condition index is also the exercise number minus one that heads the viewer.
            calculo(MEDIDAS, i, (char) 0, datos[i]);
            assertVisor("\\text{Ejercicio} \\;" + (i + 1) + "$$", resultados[i]);
        }
    }

    @Test
    public void posicionesRelativas() {
        triangulo();
        coordenadas(PUNTOS, 'D', "2", "0");
        calculo(RECTAS, 1, 'r', 'A', 'B');
        calculo(RECTAS, 3, 's', 'C', 'r');
        calculo(RECTAS, 1, 't', 'A', 'C');
        // D(2, 0) lies on the x axis with A and B, while C(0, 3) does not.
        calculo(POS_REL, 0, (char) 0, 'A', 'B', 'D');
        assertVisor("A, B, D \\text{ están alineados}");
        calculo(POS_REL, 0, (char) 0, 'A', 'B', 'C');
        assertVisor("A, B, C \\text{ no están alineados}");
        calculo(POS_REL, 1, (char) 0, 'A', 'r');
        assertVisor("A \\in r");
        calculo(POS_REL, 1, (char) 0, 'C', 'r');
        assertVisor("C \\notin r$$ $$d ( C, r ) = 3");
        calculo(POS_REL, 2, (char) 0, 'r', 's');
        // s passes through C parallel to r, so the distance is C's height, 3.
        assertVisor("r \\parallel s$$ $$d ( r, s )= 3");
        calculo(POS_REL, 2, (char) 0, 'r', 't');
        assertVisor("r, t \\text{ se cortan}$$ $$I = r  \\cap  t = (0,\\;0)");
        // A, que está en r (hecha por A), sigue llamándose A
        calculo(PUNTOS, 1, 'M', 'A', 'B');
        assertVisor("M= (2,\\;0)", "A= (0,\\;0)");
    }

    @Test
    public void visorYBorrado() {
        // sin puntos: los datos faltan y el spinner de condición avisa
        calculo(PUNTOS, 1, 'M');
        assertEquals(g.getString(R.string.aviso_debes_editar_los_datos_primero), ShadowToast.getTextOfLatestToast());
        g.findViewById(R.id.condicion1Geometria2DSpn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(g.getString(R.string.hint_spinner_de_calculo_vacio), ShadowToast.getTextOfLatestToast());

        coordenadas(PUNTOS, 'A', "0", "0");
        coordenadas(PUNTOS, 'B', "2", "2");
        coordenadas(VECTORES, 'u', "1", "2");
        calculo(RECTAS, 1, 'r', 'A', 'B');
        g.findViewById(R.id.puntos2DRB).performClick();
        // The newest point is listed first.
        assertVisor("B= (2,\\;2)$$$$A= (0,\\;0)");
        g.findViewById(R.id.vectores2DRB).performClick();
        assertVisor("\\vec{u} = (1, 2)");
        g.findViewById(R.id.solucion2DRB).performClick();
        // No calculation with a result has been shown, so the solution view is empty.
        assertEquals("", visor());
        g.findViewById(R.id.rectas2DRB).performClick();
        String lista = visor();
        // toque intermedio: las otras ecuaciones de las rectas, y vuelta
        toque(300);
        assertVisor("r\\equiv x - y  = 0\\Rightarrow r\\equiv y=  x");
        toque(300);
        assertEquals(lista, visor());
        // toque largo: el último cálculo, y vuelta
        toque(700);
        // The long tap shows the last calculation, the line through A and B.
        assertVisor("\\supset A", "\\supset B");
        toque(700);
        assertEquals(lista, visor());
        // toque rápido sobre las rectas: introducir una recta
        toque(10);
        assertEquals(Introducir_Recta_2D.class.getName(),
                shadowOf(g).getNextStartedActivityForResult().intent.getComponent().getClassName());

        elige(R.id.problemaGeometrico2DSpn, PUNTOS);
        eligeNombre(g, R.id.nombreElementoACalcularGeometria2DSpn, 'A');
        // The delete button's label follows the chosen name, after two spaces.
        assertEquals(g.getString(R.string.etiquetaBorrarBtn) + "  A",
                ((Button) g.findViewById(R.id.borrarElementoGeometria2DBtn)).getText().toString());
        g.findViewById(R.id.borrarElementoGeometria2DBtn).performClick();
        espera();
        assertEquals("$$B= (2,\\;2)$$", visor());
        g.findViewById(R.id.borrarTodosElementosGeometria2DBtn).performClick();
        espera();
        assertEquals("", visor());
        assertTrue(g.punto.isEmpty());
    }

    @Test
    public void ficheroAyudaYSalida() throws Exception {
        String ayudaInicial = visor();
        coordenadas(PUNTOS, 'A', "0", "0");
        coordenadas(PUNTOS, 'B', "4", "0");
        calculo(RECTAS, 1, 'r', 'A', 'B');
        calculo(VECTORES, 2, 'w', 'r');
        // Saving writes one .tex file into the screen's folder on external storage.
        g.guardarFicheroTex(null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(g.getString(R.string.avisoFicheroGuardado)));
        File[] tex = new File(Environment.getExternalStorageDirectory(), "AlgebraLineal/Geometria_2D").listFiles();
        assertEquals(1, tex.length);
        String texto = new String(Files.readAllBytes(tex[0].toPath()), "UTF-8");
        // Three parts mean one preamble and two sections, one per calculation. Points typed as
        // coordinates add no section.
        assertEquals(3, texto.split("\\\\section\\{").length);
        assertTrue(texto, texto.contains("\\section{Recta que pasa por dos puntos}")
                && texto.contains("\\section{Vector paralelo recta}") && texto.endsWith("\\end{document}"));

        g.mostrarAyuda(null);
        Intent ayuda = shadowOf(g).getNextStartedActivity();
        assertEquals(AyudaPrograma.class.getName(), ayuda.getComponent().getClassName());
        assertEquals("Geometria_2D", ayuda.getStringExtra("origenLlamada"));
        // la ayuda muestra los textos que la pantalla da al abrirse, los del plano
        AyudaPrograma a = Robolectric.buildActivity(AyudaPrograma.class, ayuda).setup().get();
        String textos = ((TextView) a.findViewById(R.id.textoAyudaTxt)).getText().toString();
        // The initial viewer is the help title and each blank-line-separated paragraph, each
        // wrapped in \text inside $$.
        assertEquals(ayudaInicial, "$$\\text{" + ((TextView) a.findViewById(R.id.tituloAyudaTxt)).getText()
                + "}$$$$\\text{" + textos.replace("\n\n", "}$$$$\\text{") + "}$$");
        assertFalse(textos, textos.contains(g.getString(R.string.ayudaToqueIntermGeometria3D)));

        g.onBackPressed();
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(g.getString(R.string.ayuda_salir_Geometria2D), shadowOf(aviso).getMessage().toString());
        // Declining the exit dialog keeps the screen open, and accepting it finishes the screen.
        aviso.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        espera();
        assertFalse(g.isFinishing());
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
        assertTrue(g.isFinishing());
    }

    @Test
    public void seccionesTex() throws Exception {
        triangulo();
        coordenadas(VECTORES, 'u', "1", "2");
        calculo(RECTAS, 1, 'r', 'A', 'B');
        calculo(RECTAS, 4, 's', 'C', 'u');
        calculo(RECTAS, 6, 't', 'A', 'B');
        calculo(RECTAS, 7, 'm', 'A', 'B', 'C');
        calculo(RECTAS, 8, 'p', 'A', 'B', 'C');
        calculo(RECTAS, 9, 'q', 'r', 'C');
        calculo(MEDIDAS, 11, (char) 0, 'A', 'B', 'C');
        calculo(POS_REL, 1, (char) 0, 'C', 'r');
        g.guardarFicheroTex(null);
        File[] tex = new File(Environment.getExternalStorageDirectory(), "AlgebraLineal/Geometria_2D").listFiles();
        String[] s = new String(Files.readAllBytes(tex[0].toPath()), "UTF-8").split("\\\\section\\{");
        String[] titulos = {"Recta por un punto y perpendicular a un vector", "Recta mediatriz de un segmento",
                "Recta mediana de un triángulo", "Recta altura de un triángulo", "Recta r = sim C",
                "Resolver un triángulo", "Posición relativa de punto y recta"};
        // s[0] is the preamble and s[1] the line through A and B, so the listed titles start at
        // s[2].
        for (int i = 0; i < titulos.length; i++) assertTrue(s[i + 2], s[i + 2].startsWith(titulos[i] + "}"));
        // la mediana y la altura llevan los tres vértices; el triángulo, sus datos y su resultado
        assertTrue(s[4] + s[5], s[4].contains("C= (0") && s[5].contains("C= (0"));
        assertTrue(s[7], s[7].contains("C= (0") && s[7].contains("A = 6"));
    }

    @Test
    public void teclasSobreSeleccionHaciaAtras() {
        // "123" seleccionado de derecha a izquierda (de 3 a 1): la tecla sustituye "23"
        elige(R.id.problemaGeometrico2DSpn, PUNTOS);
        elige(R.id.problemaGeometrico2DCondicionesSpn, 0);
        eligeNombre(g, R.id.nombreElementoACalcularGeometria2DSpn, 'A');
        EditText x = g.findViewById(R.id.condicion1Geometria2DPuntosVectoresEt);
        x.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        teclea(g, "CL", "123");
        // The anchor is at 3 and the cursor at 1. Typing 5 replaces "23", leaving "15".
        x.setSelection(3, 1);
        teclea(g, "5", ">", "CL", "4");
        g.findViewById(R.id.obtenerElementoGeometria2DBtn).performClick();
        espera();
        assertVisor("A= (15,\\;4)");

        elige(R.id.problemaGeometrico2DSpn, RECTAS);
        elige(R.id.problemaGeometrico2DCondicionesSpn, 0);
        Intent pedido = shadowOf(g).getNextStartedActivityForResult().intent;
        Introducir_Recta_2D e = Robolectric.buildActivity(Introducir_Recta_2D.class, pedido).setup().get();
        espera();
        teclea(e, "CL", "123");
        // The field that received "123" is the focused child of the general-equation layout.
        EditText campo = (EditText) ((ViewGroup) e.findViewById(R.id.editTexts_recta2d_ec_general_LL)).getFocusedChild();
        campo.setSelection(3, 1);
        teclea(e, "5");
        assertEquals("15", campo.getText().toString());
    }

    @Test
    public void sinCarpetaDeEscritura() throws Exception {
        // la carpeta de la aplicación es un fichero: el .tex no se puede abrir al entrar
        File carpeta = new File(Environment.getExternalStorageDirectory(), "AlgebraLineal");
        // Reverse order removes children before their folders, since File.delete does not remove a
        // folder that still has entries.
        Files.walk(carpeta.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        // Passing here means nothing was left at that path, and a plain file now sits where the
        // folder would be.
        assertTrue(carpeta.createNewFile());
        // The screen is reopened from the same menu, so it starts with that path blocked.
        g = abre();
        // el primer punto se guarda igualmente
        coordenadas(PUNTOS, 'A', "1", "2");
        assertVisor("A= (1,\\;2)");
    }

    @Test
    public void reglas() {
        // rectas paralelas: no hay punto de corte
        coordenadas(PUNTOS, 'A', "0", "0");
        coordenadas(PUNTOS, 'B', "1", "1");
        coordenadas(PUNTOS, 'C', "2", "2");
        calculo(RECTAS, 1, 'r', 'A', 'B');
        coordenadas(VECTORES, 'u', "1", "1");
        calculo(RECTAS, 2, 's', 'A', 'u');
        calculo(PUNTOS, 2, 'P', 'r', 's');
        assertEquals(g.getString(R.string.error_interseccion_recta_recta), ShadowToast.getTextOfLatestToast());
        // tres puntos alineados no forman un triángulo
        calculo(PUNTOS, 6, 'P', 'A', 'B', 'C');
        assertEquals(g.getString(R.string.error_no_definen_un_triangulo_geometria_2D), ShadowToast.getTextOfLatestToast());
        // The reset makes the next assertion depend on the line calculation alone, not on the
        // earlier toast.
        ShadowToast.reset();
        calculo(RECTAS, 7, 't', 'A', 'B', 'C');
        assertEquals(g.getString(R.string.error_no_definen_un_triangulo_geometria_2D), ShadowToast.getTextOfLatestToast());
        assertFalse(g.punto.contains(new Punto2D('P')) || g.recta.contains(new Recta2D('t')));
        // vectores dependientes no forman base
        calculo(VECTORES, 1, 'v', 'A', 'C');
        calculo(VECTORES, 5, 'w', 'u', 'u', 'v');
        assertEquals(g.getString(R.string.aviso_no_forman_base), ShadowToast.getTextOfLatestToast());
        assertFalse(g.vector.contains(new Vector2D('w')));
    }
}
