/*
 * Drives the Geometria_3D screen under Robolectric to check its calculations. The helpers enter
 * points, vectors and planes through the on-screen calculator and store lines through the
 * Introducir_Recta_3D editor. They then pick a problem, a condition and elements in the spinners,
 * press Obtener, and read back either the first shown element or the solution from the MathView.
 * Each test opens a fresh screen with abre, and later steps refer to saved elements by the
 * one-character names the screen gives them. Every UI helper used here comes from Geometria3DTest.
 */
package com.acme.algebralineal_1_new;

import static com.acme.algebralineal_1_new.Geometria3DTest.abre;
import static com.acme.algebralineal_1_new.Geometria3DTest.editor;
import static com.acme.algebralineal_1_new.Geometria3DTest.elige;
import static com.acme.algebralineal_1_new.Geometria3DTest.muestra;
import static com.acme.algebralineal_1_new.Geometria3DTest.pideEditor;
import static com.acme.algebralineal_1_new.Geometria3DTest.pulsa;
import static com.acme.algebralineal_1_new.Geometria3DTest.rectaPuntoVector;
import static com.acme.algebralineal_1_new.Geometria3DTest.spinner;
import static com.acme.algebralineal_1_new.Geometria3DTest.teclea;
import static com.acme.algebralineal_1_new.Geometria3DTest.visor;
import static com.acme.algebralineal_1_new.Geometria3DTest.vuelve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.Spinner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Geometria3DCalculosTest {

    // los spinners avisan al elegir como en Android, una vez y solo si cambia la posición
    @Before
    public void seleccionReal() {
        // Runs before each test body, so the property is already set when abre builds the activity
        // and its spinners.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void seleccionDeRobolectric() {
        // Clearing it keeps the setting from reaching other test classes that run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // teclea los valores en los campos seguidos del problema y condición 0 (coordenadas o ecuación) y obtiene
    private static void entra(Geometria_3D g, int problema, int campo, String... valores) {
        // The problem is picked before the condition because each problem fills the condition
        // spinner with its own list, which condiciones in Geometria3DTest counts.
        elige(g, R.id.problemaGeometrico3DSpn, problema);
        elige(g, R.id.problemaGeometrico3DCondicionesSpn, 0);
        // Builds the key sequence: CL clears a field before its value, and ">" jumps to the next
        // field between values. For example, "3","-2" gives CL,3,>,CL,-,2, because each character
        // of a value becomes its own key.
        List<String> teclas = new ArrayList<>();
        for (String valor : valores) {
            if (!teclas.isEmpty()) teclas.add(">");
            teclas.add("CL");
            for (char c : valor.toCharArray()) teclas.add("" + c);
        }
        // teclea touches the field first, so the calculator keys go into it rather than into
        // whichever field had focus.
        teclea(g, campo, teclas.toArray(new String[0]));
        pulsa(g, "Obtener");
    }

    private static void punto(Geometria_3D g, String... xyz) {
        entra(g, 0, R.id.condicion1Geometria3DPuntosVectoresEt, xyz);
    }

    private static void vector(Geometria_3D g, String... xyz) {
        entra(g, 1, R.id.condicion1Geometria3DPuntosVectoresEt, xyz);
    }

    /**
     * Planes use their own row of four coefficient fields. For example, "0","0","1","-1" is the
     * plane z - 1 = 0, which is the α used in several tests below.
     */
    private static void plano(Geometria_3D g, String... abcd) {
        entra(g, 3, R.id.condicion1Geometria3DPlanosEt, abcd);
    }

    // guarda con el editor las rectas de punto y vector dados de seis en seis valores
    private static void rectas(Geometria_3D g, String... c) {
        // pideEditor leaves the screen on problem 2 with condition 0, which makes it start the
        // editor for a result.
        Intent pedido = pideEditor(g);
        Introducir_Recta_3D e = editor(pedido);
        // Integer division makes any trailing values that do not fill a group of six be ignored.
        for (int i = 0; i < c.length / 6; i++) {
            // Choosing slot i before each line stores every line under a different name instead of
            // overwriting the first one.
            elige(e, R.id.nombreRectaActualSpn, i);
            String[] seis = new String[6];
            System.arraycopy(c, 6 * i, seis, 0, 6);
            rectaPuntoVector(e, seis);
        }
        e.findViewById(R.id.guardarRectasEditadas_Btn).performClick();
        // The saved lines only reach the screen once vuelve hands the editor's result back.
        vuelve(g, pedido, e);
    }

    // elige el problema, la condición y sus elementos, y pulsa Obtener
    private static void calcula(Geometria_3D g, int problema, int condicion, Character... elementos) {
        elige(g, R.id.problemaGeometrico3DSpn, problema);
        elige(g, R.id.problemaGeometrico3DCondicionesSpn, condicion);
        // At most four elements are allowed, one per condition spinner; a fifth would index past
        // ids.
        int[] ids = {R.id.condicion1Geometria3DSpn, R.id.condicion2Geometria3DSpn, R.id.condicion3Geometria3DSpn, R.id.condicion4Geometria3DSpn};
        for (int i = 0; i < elementos.length; i++) {
            Spinner s = spinner(g, ids[i]);
            // Items are matched by Character equality. If a name is not offered, that spinner
            // keeps whatever item it already had.
            for (int j = 0; j < s.getCount(); j++) {
                if (elementos[i].equals(s.getItemAtPosition(j))) s.setSelection(j);
            }
        }
        // setSelection is not followed by an idle inside the loop, so the queued selection
        // callbacks run here, all before Obtener is pressed.
        ShadowLooper.idleMainLooper();
        pulsa(g, "Obtener");
    }

    // el primer elemento de la lista mostrada
    private static String primero(Geometria_3D g) {
        String v = visor(g);
        // The visor holds consecutive "$$…$$" blocks. Searching from index 2 skips the opening
        // "$$", so the first closing one is found, and +2 keeps it. For "$$B= (2,\;0,\;0)$$$$A=…"
        // this returns "$$B= (2,\;0,\;0)$$". The visor must not be empty.
        return v.substring(0, v.indexOf("$$", 2) + 2);
    }

    // la solución del último problema
    private static String solucion(Geometria_3D g) {
        String v = visor(g);
        // Takes the text between the first "Solución: $$$$" marker and the next "$$", so the
        // marker must be present in the visor.
        int i = v.indexOf("Solución: $$$$") + "Solución: $$$$".length();
        return v.substring(i, v.indexOf("$$", i));
    }

    @Test
    public void puntos() {
        Geometria_3D g = abre();
        punto(g, "1", "0", "0");
        punto(g, "3", "2", "4");
        plano(g, "0", "0", "1", "-1");
        rectas(g, "0", "0", "0", "1", "0", "0");
        // A=(1,0,0) and B=(3,2,4) give C=((1+3)/2, (0+2)/2, (0+4)/2) = (2,1,2).
        calcula(g, 0, 8, 'A', 'B');
        assertEquals("$$C= (2,\\;1,\\;2)$$", primero(g));
        // Once C is saved, the name offered for the next result moves on to D.
        assertEquals('D', spinner(g, R.id.nombreElementoACalcularGeometria3DSpn).getSelectedItem());
        // D keeps B's x and y and mirrors z=4 in α, z=1: 2·1 − 4 = −2.
        calcula(g, 0, 5, 'B', 'α');
        assertEquals("$$D= (3,\\;2,\\;-2)$$", primero(g));
        // The axis r through the origin with direction (1,0,0) projects B=(3,2,4) to (3,0,0), and
        // the step is named proy_{r}B in resultadoMV.
        calcula(g, 0, 6, 'B', 'r');
        assertEquals("$$M= (3,\\;0,\\;0)$$", primero(g));
        assertTrue(g.resultadoMV.contains("M = proy_{r}B"));
    }

    @Test
    public void vectores() {
        Geometria_3D g = abre();
        vector(g, "1", "0", "0");
        vector(g, "0", "1", "0");
        // (0,0,1) is u × v for u=(1,0,0) and v=(0,1,0).
        calcula(g, 1, 2, 'u', 'v');
        assertEquals("$$ \\vec{w} = (0, 0, 1)$$", primero(g));
        vector(g, "1", "2", "3");
        // The third vector (1,2,3), taken here as x, equals 3·w + 1·u + 2·v = (0,0,3) + (1,0,0) +
        // (0,2,0), which gives d = (3,1,2).
        calcula(g, 1, 8, 'x', 'w', 'u', 'v');
        assertEquals("$$ \\vec{d} = (3, 1, 2)$$", primero(g));
    }

    @Test
    public void rectas() {
        Geometria_3D g = abre();
        punto(g, "1", "0", "0");
        vector(g, "0", "0", "2");
        // The direction (0,0,2) is shown reduced, as z = λ, through A=(1,0,0).
        calcula(g, 2, 2, 'A', 'u');
        assertEquals("$$ r \\equiv  \\left\\{ \\begin{alignedat}{3} x \\, & = \\, &   & 1 & \\,   &   \\newline y \\, & = \\, &   & 0 & \\,   &   "
                + "\\newline z \\, & = \\, &  &  & \\,   &  \\lambda  \\end{alignedat} \\right.$$", primero(g));
        plano(g, "0", "0", "1", "-1");
        plano(g, "1", "0", "0", "-3");
        // z=1 and x=3 meet in the line with x=3, z=1 and y free.
        calcula(g, 2, 3, 'α', 'β');
        assertEquals("$$ s \\equiv  \\left\\{ \\begin{alignedat}{3} x \\, & = \\, &   & 3 & \\,   &   \\newline y \\, & = \\, &   &  & \\,   &  \\lambda  "
                + "\\newline z \\, & = \\, &   & 1 & \\,   &   \\end{alignedat} \\right.$$", primero(g));
        assertEquals('t', spinner(g, R.id.nombreElementoACalcularGeometria3DSpn).getSelectedItem());
    }

    @Test
    public void laRectaPorUnPuntoQueCortaADosRectasSeExplicaConSuNombre() {
        Geometria_3D g = abre();
        punto(g, "0", "0", "5");
        // r is the x axis; s passes through (0,0,1) with direction (0,1,0).
        rectas(g, "0", "0", "0", "1", "0", "0", "0", "0", "1", "0", "1", "0");
        elige(g, R.id.problemaGeometrico3DSpn, 2);
        elige(g, R.id.problemaGeometrico3DCondicionesSpn, 9);
        Spinner nombres = spinner(g, R.id.nombreElementoACalcularGeometria3DSpn);
        for (int j = 0; j < nombres.getCount(); j++) {
            if (Character.valueOf('m').equals(nombres.getItemAtPosition(j))) nombres.setSelection(j);
        }
        calcula(g, 2, 9, 'A', 'r', 's');
        assertTrue(primero(g), primero(g).startsWith("$$ m \\equiv"));
        // The explanation must name the line m throughout and never fall back to the default t.
        assertTrue(g.resultadoMV, g.resultadoMV.contains("m \\equiv  \\sigma  \\cap  \\varphi") && !g.resultadoMV.contains("t \\equiv"));
    }

    @Test
    public void planos() {
        Geometria_3D g = abre();
        punto(g, "1", "0", "0");
        punto(g, "0", "1", "0");
        punto(g, "0", "0", "1");
        // A=(1,0,0), B=(0,1,0) and C=(0,0,1) all satisfy x+y+z = 1.
        calcula(g, 3, 1, 'A', 'B', 'C');
        assertEquals("$$ \\alpha \\;\\equiv\\;x+y+z-1=0$$", primero(g));
        // For A=(1,0,0) and C=(0,0,1), the normal is C−A=(−1,0,1) through the midpoint (½,0,½),
        // giving −x+z=0, shown as x−z=0.
        calcula(g, 3, 10, 'A', 'C');
        assertEquals("$$ \\beta \\;\\equiv\\;x\\quad-z\\quad=0$$", primero(g));
        vector(g, "0", "0", "3");
        // Through C=(0,0,1) with normal u=(0,0,3), the plane is reduced to z−1=0.
        calcula(g, 3, 2, 'C', 'u');
        assertEquals("$$ \\gamma \\;\\equiv\\;\\quad\\quad z-1=0$$", primero(g));
    }

    @Test
    public void distancias() {
        Geometria_3D g = abre();
        punto(g, "0", "0", "0");
        punto(g, "1", "2", "2");
        plano(g, "1", "0", "0", "-3");
        rectas(g, "0", "0", "0", "1", "0", "1");
        calcula(g, 4, 1, 'A', 'B');
        // |B−A| = √(1+4+4) = 3.
        assertEquals("d ( A , \\, B ) = 3 \\approx 3.0 \\, u", solucion(g));
        // una recta que corta al plano está a distancia 0 de él
        calcula(g, 4, 6, 'r', 'α');
        assertEquals("d ( r , \\,  \\alpha  ) = 0 \\approx 0 \\, u", solucion(g));
    }

    // el plano guardado con el nombre dado
    private static Plano planoDe(Geometria_3D g, char nombre) {
        // Linear search by name that returns null when no plane has it; the caller then
        // dereferences .P without a check.
        for (Plano p : g.plano) if (p.nombre == nombre) return p;
        return null;
    }

    @Test
    public void laDistanciaEntrePlanosParalelosSeMideDesdeElPuntoDelPrimero() {
        Geometria_3D g = abre();
        punto(g, "0", "0", "0");
        punto(g, "2", "0", "0");
        plano(g, "1", "0", "0", "-3");
        plano(g, "1", "0", "0", "-5");
        // γ es el plano mediador de A y B, x = 1; su punto se nombra con una letra de R a Z
        calcula(g, 3, 10, 'A', 'B');
        // The point stored with γ is read here so that the next assertion can look for its name.
        char punto = planoDe(g, 'γ').P.nombre;
        assertTrue("" + punto, punto >= 'R' && punto <= 'Z');
        calcula(g, 4, 5, 'γ', 'α');
        // The distance from γ (x=1) to α (x=3) must be worked as the distance from γ's own point
        // to α.
        assertTrue(g.resultadoMV, g.resultadoMV.contains("=  d( " + punto + " , \\,  \\alpha  )"));
    }

    @Test
    public void angulos() {
        Geometria_3D g = abre();
        vector(g, "1", "0", "0");
        vector(g, "1", "1", "0");
        plano(g, "0", "0", "1", "0");
        plano(g, "0", "1", "1", "0");
        calcula(g, 5, 0, 'u', 'v');
        // cos = (1,0,0)·(1,1,0)/(1·√2) = 1/√2, which is 45°.
        assertEquals("\\angle (  \\vec{u} , \\,  \\vec{v} ) \\approx 45.0º", solucion(g));
        calcula(g, 5, 3, 'α', 'β');
        // The normals (0,0,1) and (0,1,1) give cos = 1/√2, so again 45°.
        assertEquals("\\angle (  \\alpha  , \\,  \\beta  ) \\approx 45.0º", solucion(g));
    }

    @Test
    public void posicionesDePuntos() throws Exception {
        Geometria_3D g = abre();
        String[][] coordenadas = {{"0", "0", "0"}, {"1", "1", "1"}, {"2", "2", "2"}, {"1", "0", "0"}, {"0", "1", "0"}, {"0", "0", "1"}};
        // Six points are saved in order; the later steps take the fifth and sixth under the names
        // M and P.
        for (String[] c : coordenadas) punto(g, c);
        vector(g, "1", "1", "1");
        plano(g, "0", "0", "1", "0");
        // la recta r pasa por A
        calcula(g, 2, 2, 'A', 'u');
        // A=(0,0,0), B=(1,1,1) and C=(2,2,2) lie on one line.
        calcula(g, 6, 0, 'A', 'B', 'C');
        assertEquals("A, \\, B, \\, C\\text{ están alineados}", solucion(g));
        calcula(g, 6, 0, 'A', 'B', 'D');
        assertEquals("A, \\, B, \\, D\\text{ no están alineados}", solucion(g));
        calcula(g, 6, 0, 'A', 'A', 'A');
        assertEquals("A, \\, A, \\, A\\text{ son coincidentes}", solucion(g));
        calcula(g, 6, 1, 'A', 'B', 'C', 'D');
        assertEquals("A, \\, B, \\, C, \\, D\\text{ son coplanarios}", solucion(g));
        calcula(g, 6, 1, 'A', 'D', 'M', 'P');
        assertEquals("A, \\, D, \\, M, \\, P\\text{ no son coplanarios}", solucion(g));
        calcula(g, 6, 2, 'A', 'r');
        assertEquals("A \\in r", solucion(g));
        calcula(g, 6, 2, 'D', 'r');
        // D=(1,0,0) against r through A with u=(1,1,1): |D×u|/|u| = |(0,−1,1)|/√3 = √2/√3 = √6/3.
        assertEquals("D \\notin r, \\; d ( D , \\, r ) = \\frac{\\sqrt{6}}{3} \\, u", solucion(g));
        calcula(g, 6, 3, 'A', 'α');
        assertEquals("A \\in  \\alpha ", solucion(g));
        calcula(g, 6, 3, 'P', 'α');
        // P has z=1, so it lies 1 unit from α, z=0.
        assertEquals("P \\notin  \\alpha , \\; d ( P , \\,  \\alpha  ) = 1 \\, u", solucion(g));
        // estudiar A con r, que pasa por A, no cambia el nombre del punto guardado
        muestra(g, R.id.puntosRB);
        assertTrue(visor(g).endsWith("$$A= (0,\\;0,\\;0)$$"));
        // cada posición relativa va al .tex con su título
        pulsa(g, "Guardar .tex");
        // Only the first file in the folder is read; guardaElTexMuestraLaAyudaYPreguntaAlSalir
        // asserts a single file after a save.
        File[] tex = new File(Environment.getExternalStorageDirectory(), "AlgebraLineal/Geometria_3D").listFiles();
        String texto = new String(Files.readAllBytes(tex[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(texto.contains("\\section{Posición relativa de cuatro puntos}"));
        assertTrue(texto.contains("\\section{Posición relativa de punto y recta}"));
        assertTrue(texto.contains("\\section{Posición relativa de punto y plano}"));
    }

    @Test
    public void elTexEscribeLosNombresDeLosPlanosConOrdenesDeLatex() throws Exception {
        Geometria_3D g = abre();
        punto(g, "0", "0", "2");
        plano(g, "0", "0", "1", "0");
        plano(g, "0", "0", "1", "-1");
        // Each of these three calculations involves α and adds its step to the .tex, which is
        // saved at the end.
        calcula(g, 0, 5, 'A', 'α');
        calcula(g, 6, 3, 'A', 'α');
        calcula(g, 4, 5, 'α', 'β');
        pulsa(g, "Guardar .tex");
        File[] tex = new File(Environment.getExternalStorageDirectory(), "AlgebraLineal/Geometria_3D").listFiles();
        String texto = new String(Files.readAllBytes(tex[0].toPath()), StandardCharsets.UTF_8);
        // Plane names must appear as LaTeX commands such as \alpha and never as the raw Greek
        // characters.
        assertTrue(texto.contains("\\alpha") && !texto.contains("α") && !texto.contains("β"));
    }

    @Test
    public void posicionesDeRectasYPlanos() {
        Geometria_3D g = abre();
        // Five lines, six values each, named r, s, t, m, p in turn: the x axis, the y axis,
        // (0,1,0)+(2,0,0), (0,0,5)+(0,1,0) and (3,0,0)+(−1,0,0).
        rectas(g, "0", "0", "0", "1", "0", "0", "0", "0", "0", "0", "1", "0", "0", "1", "0", "2", "0", "0",
                "0", "0", "5", "0", "1", "0", "3", "0", "0", "-1", "0", "0");
        plano(g, "0", "0", "1", "0");
        plano(g, "0", "0", "1", "-1");
        plano(g, "1", "0", "0", "-2");
        calcula(g, 6, 4, 'r', 's');
        assertEquals("r, \\, s\\text{ son secantes}, \\; I = r \\cap s = (0,\\;0,\\;0)", solucion(g));
        calcula(g, 6, 4, 'r', 't');
        // t has r's direction scaled by 2 and passes through (0,1,0), 1 unit from the x axis.
        assertEquals("r, \\, t\\text{ son paralelas}, \\; d ( r , \\, t ) = 1 \\, u", solucion(g));
        calcula(g, 6, 4, 'r', 'm');
        // m runs along y at height 5, so the common perpendicular to r has length 5.
        assertEquals("r, \\, m\\text{ se cruzan}, \\; d ( r , \\, m ) = 5 \\, u", solucion(g));
        calcula(g, 6, 4, 'r', 'p');
        assertEquals("r, \\, p\\text{ son coincidentes}", solucion(g));
        calcula(g, 6, 5, 'r', 'α');
        assertEquals("r \\subset  \\alpha ", solucion(g));
        calcula(g, 6, 5, 'r', 'β');
        assertEquals("r \\parallel  \\beta , \\; d ( r , \\,  \\beta  ) = 1 \\, u", solucion(g));
        calcula(g, 6, 5, 'r', 'γ');
        // r, the x axis, meets γ, x=2, at (2,0,0).
        assertEquals("r, \\,  \\gamma \\text{ son secantes}, \\; I = r \\cap  \\gamma  = (2,\\;0,\\;0)", solucion(g));
    }

    @Test
    public void posicionesDePlanos() {
        Geometria_3D g = abre();
        // In order these are α: z=0, β: z=1, γ: x=2, δ: x+z=2, ε: x+z=5 and π: y=3; the sixth is
        // taken as π below.
        String[][] planos = {{"0", "0", "1", "0"}, {"0", "0", "1", "-1"}, {"1", "0", "0", "-2"},
                {"1", "0", "1", "-2"}, {"1", "0", "1", "-5"}, {"0", "1", "0", "-3"}};
        for (String[] p : planos) plano(g, p);
        calcula(g, 6, 6, 'α', 'α');
        assertEquals(" \\alpha , \\,  \\alpha \\text{ son coincidentes}", solucion(g));
        calcula(g, 6, 6, 'α', 'β');
        assertEquals(" \\alpha , \\,  \\beta \\text{ son paralelos}, \\; d (  \\alpha  , \\,  \\beta  ) = 1 \\, u", solucion(g));
        calcula(g, 6, 6, 'α', 'γ');
        assertTrue(solucion(g).startsWith(" \\alpha , \\,  \\gamma \\text{ son secantes}, \\;  i \\equiv"));
        calcula(g, 6, 7, 'α', 'α', 'α');
        assertTrue(solucion(g).endsWith("\\text{ son coincidentes}"));
        calcula(g, 6, 7, 'α', 'β', 'α');
        assertTrue(solucion(g).endsWith("\\text{ son paralelos}"));
        calcula(g, 6, 7, 'α', 'β', 'γ');
        assertTrue(solucion(g).endsWith("\\text{: dos son paralelos y el otro los corta}"));
        // α, γ and δ all contain the line x=2, z=0.
        calcula(g, 6, 7, 'α', 'γ', 'δ');
        assertTrue(solucion(g).contains("\\text{ se cortan en una recta: } \\;  i \\equiv"));
        // x=2 and z=0 give x+z=2, never 5, so ε meets each of the other two but not their common
        // line.
        calcula(g, 6, 7, 'α', 'γ', 'ε');
        assertTrue(solucion(g).endsWith("\\text{ se cortan dos a dos}"));
        calcula(g, 6, 7, 'α', 'γ', 'π');
        // x=2, z=0 and y=3 give the single point (2,3,0).
        assertTrue(solucion(g).endsWith("\\text{ se cortan en un punto: } I = (2,\\;3,\\;0)"));
    }

    // cada fila del sistema es la ecuación del plano mostrado, no su normal simplificada
    @Test
    public void losPlanosSeResuelvenConSuPropiaEcuacion() {
        Geometria_3D g = abre();
        plano(g, "2", "-1", "2", "-5");
        plano(g, "4", "-2", "4", "-5");
        plano(g, "2", "4", "0", "1");
        plano(g, "1", "1", "1", "-1");
        calcula(g, 6, 6, 'α', 'β');
        // β is 2x−y+2z−5/2=0, so d = |−5+5/2| / |(2,−1,2)| = (5/2)/3 = 5/6. This only holds if β's
        // own coefficients are used.
        assertEquals(" \\alpha , \\,  \\beta \\text{ son paralelos}, \\; d (  \\alpha  , \\,  \\beta  ) = 5/6 \\, u", solucion(g));
        calcula(g, 6, 7, 'α', 'γ', 'δ');
        // (3/2,−1,1/2) satisfies all three equations: 3+1+1−5, 3−4+1 and 3/2−1+1/2−1 are all 0.
        assertTrue(solucion(g).endsWith(" I = (\\frac{3}{2},\\;-1,\\;\\frac{1}{2})"));
    }

    @Test
    public void areasYVolumenes() {
        Geometria_3D g = abre();
        String[][] puntos = {{"0", "0", "0"}, {"2", "0", "0"}, {"0", "2", "0"}, {"0", "0", "3"}};
        for (String[] p : puntos) punto(g, p);
        vector(g, "2", "0", "0");
        vector(g, "0", "3", "0");
        vector(g, "0", "0", "1");
        calcula(g, 7, 0, 'A', 'B', 'C');
        // The right triangle with legs AB=2 and AC=2 has area 2·2/2 = 2.
        assertEquals("A_t = 2 \\approx 2.0 \\, u^2", solucion(g));
        calcula(g, 7, 6, 'A', 'B', 'C', 'D');
        // The tetrahedron on the axes has volume 2·2·3/6 = 2.
        assertEquals("V_t = 2 \\, u^3", solucion(g));
        calcula(g, 7, 3, 'u', 'v');
        // |u × v| = |(2,0,0)×(0,3,0)| = 6.
        assertEquals("A_p = 6 \\approx 6.0 \\, u^2", solucion(g));
        calcula(g, 7, 5, 'v', 'u', 'w');
        // |det(v,u,w)| = 2·3·1 = 6.
        assertEquals("V_p = 6 \\, u^3", solucion(g));
    }

    @Test
    public void unFalloAlEscribirElTexSeAvisaYNoTapaElSiguienteResultado() throws Exception {
        Geometria_3D g = abre();
        punto(g, "0", "0", "0");
        punto(g, "1", "2", "2");
        // Closing the writer the screen uses for the .tex makes the next calculation's write fail;
        // the toast then carries that exception's message.
        g.outputStreamWriter.close();
        calcula(g, 4, 1, 'A', 'B');
        assertEquals("Stream closed\n", ShadowToast.getTextOfLatestToast());
        calcula(g, 4, 1, 'B', 'A');
        // The second calculation still shows its own solution in the visor.
        assertEquals("d ( B , \\, A ) = 3 \\approx 3.0 \\, u", solucion(g));
    }

    @Test
    public void losErroresMuestranSuMensajeYNoGuardanNada() {
        Geometria_3D g = abre();
        // sin elementos editados
        calcula(g, 0, 8);
        assertEquals(g.getString(R.string.aviso_debes_editar_los_datos_primero), ShadowToast.getTextOfLatestToast());
        // Nothing was stored, so the point list stays empty.
        assertEquals("", g.puntosMV);
        // planos paralelos: no hay recta intersección
        plano(g, "0", "0", "1", "0");
        plano(g, "0", "0", "1", "-1");
        calcula(g, 2, 3, 'α', 'β');
        assertEquals("No se cortan", ShadowToast.getTextOfLatestToast());
        assertEquals("", visor(g));
        // un punto de la recta no da perpendicular a ella
        punto(g, "5", "0", "0");
        rectas(g, "0", "0", "0", "1", "0", "0");
        calcula(g, 2, 6, 'A', 'r');
        assertEquals("Los datos no definen una recta", ShadowToast.getTextOfLatestToast());
        // The offered name is still s, so the failed calculation stored no line.
        assertEquals('s', spinner(g, R.id.nombreElementoACalcularGeometria3DSpn).getSelectedItem());
        // tres puntos alineados no dan plano
        punto(g, "1", "0", "0");
        calcula(g, 3, 1, 'A', 'B', 'A');
        assertEquals("Los datos no definen un plano", ShadowToast.getTextOfLatestToast());
        // α and β exist, so γ being the offered name shows that no plane was added.
        assertEquals('γ', spinner(g, R.id.nombreElementoACalcularGeometria3DSpn).getSelectedItem());
        // vectores coplanarios no forman base
        vector(g, "1", "0", "0");
        vector(g, "0", "1", "0");
        vector(g, "1", "1", "0");
        // w = u + v, so any three of these vectors lie in one plane.
        calcula(g, 1, 8, 'u', 'u', 'v', 'w');
        assertEquals(g.getString(R.string.aviso_no_forman_base), ShadowToast.getTextOfLatestToast());
        assertEquals("$$ \\vec{w} = (1, 1, 0)$$", primero(g));
    }
}
