package com.acme.algebralineal_1_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.RadioGroup;
import android.widget.Spinner;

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

    private final AlgebraLineal menu = Robolectric.buildActivity(AlgebraLineal.class).setup().get();
    private final Geometria_2D g = abre();

    // abre Geometria_2D con su botón del menú
    private Geometria_2D abre() {
        menu.findViewById(R.id.geometria2DBtn).performClick();
        Intent pedido = shadowOf(menu).getNextStartedActivity();
        Geometria_2D pantalla = Robolectric.buildActivity(Geometria_2D.class, pedido).setup().get();
        espera();
        return pantalla;
    }

    private static void espera() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void elige(int spinner, int posicion) {
        ((Spinner) g.findViewById(spinner)).setSelection(posicion);
        espera();
    }

    private void eligeNombre(Activity a, int spinner, char nombre) {
        Spinner s = a.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++)
            if (s.getItemAtPosition(i).equals(nombre)) s.setSelection(i);
        espera();
    }

    // pulsa, en orden, las teclas con esos textos; un texto de varias cifras, tecla a tecla
    private static void teclea(Activity a, String... teclas) {
        for (String t : teclas) {
            if (t.length() > 1 && !t.startsWith("C")) teclea(a, t.split(""));
            else assertTrue(t, pulsa((ViewGroup) a.getWindow().getDecorView(), t));
        }
    }

    private static boolean pulsa(ViewGroup grupo, String texto) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View h = grupo.getChildAt(i);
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

    private void coordenadas(int problema, char nombre, String x, String y) {
        elige(R.id.problemaGeometrico2DSpn, problema);
        elige(R.id.problemaGeometrico2DCondicionesSpn, 0);
        eligeNombre(g, R.id.nombreElementoACalcularGeometria2DSpn, nombre);
        g.findViewById(R.id.condicion1Geometria2DPuntosVectoresEt)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(g.findViewById(R.id.botonesCalculadoraIntroducirPuntoVect2D).isShown());
        teclea(g, "CL", x, ">", "CL", y);
        g.findViewById(R.id.obtenerElementoGeometria2DBtn).performClick();
        espera();
    }

    // calcula el elemento "nombre" (0: ninguno) con la condición elegida y sus datos
    private void calculo(int problema, int condicion, char nombre, char... datos) {
        elige(R.id.problemaGeometrico2DSpn, problema);
        elige(R.id.problemaGeometrico2DCondicionesSpn, condicion);
        if (nombre != 0) eligeNombre(g, R.id.nombreElementoACalcularGeometria2DSpn, nombre);
        int[] c = {R.id.condicion1Geometria2DSpn, R.id.condicion2Geometria2DSpn, R.id.condicion3Geometria2DSpn};
        for (int i = 0; i < datos.length; i++) eligeNombre(g, c[i], datos[i]);
        g.findViewById(R.id.obtenerElementoGeometria2DBtn).performClick();
        espera();
    }

    private void assertVisor(String... trozos) {
        for (String t : trozos) assertTrue(t + " en " + visor(), visor().contains(t));
    }

    private void triangulo() {
        coordenadas(PUNTOS, 'A', "0", "0");
        coordenadas(PUNTOS, 'B', "4", "0");
        coordenadas(PUNTOS, 'C', "0", "3");
    }

    private void toque(long milisegundos) {
        g.findViewById(R.id.visorGeometria2DLayout)
                .dispatchTouchEvent(MotionEvent.obtain(0, milisegundos, MotionEvent.ACTION_UP, 0, 0, 0));
        espera();
    }

    @Test
    public void puntos() {
        triangulo();
        coordenadas(PUNTOS, 'D', "1/2", "-1");
        assertVisor("D= (1/2,\\;-1)", "C= (0,\\;3)");
        calculo(RECTAS, 1, 'r', 'A', 'B');
        calculo(RECTAS, 1, 's', 'A', 'C');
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
        calculo(PUNTOS, 6, 'R', 'A', 'B', 'C');
        assertVisor("R= (2,\\;3/2)");
        calculo(PUNTOS, 7, 'R', 'A', 'B', 'C');
        assertVisor("R= (4/3,\\;1)");
        calculo(PUNTOS, 8, 'R', 'A', 'B', 'C');
        assertVisor("R= (0,\\;0)", "D= (1/2,\\;-1)");
        assertEquals(R.id.puntos2DRB, marcado());
    }

    @Test
    public void vectores() {
        coordenadas(PUNTOS, 'A', "0", "0");
        coordenadas(PUNTOS, 'B', "2", "0");
        calculo(RECTAS, 1, 'r', 'A', 'B');
        coordenadas(VECTORES, 'u', "1", "2");
        assertVisor("\\vec{u} = (1, 2)");
        calculo(VECTORES, 1, 'v', 'B', 'A');
        assertVisor("\\vec{v} = (-2, 0)");
        calculo(VECTORES, 2, 'w', 'r');
        assertVisor("\\vec{w} = (1, 0)");
        calculo(VECTORES, 3, 'x', 'r');
        assertVisor("\\vec{x} = (0, -1)");
        calculo(VECTORES, 4, 'd', 'u');
        assertVisor("\\vec{d} = (2, -1)");
        // u = 5 w - 2 d
        calculo(VECTORES, 5, 'n', 'u', 'w', 'd');
        assertVisor("\\vec{n} = (5, -2)");
        assertEquals(R.id.vectores2DRB, marcado());
    }
}
