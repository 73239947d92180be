/*
 * Robolectric tests that drive the launcher menu, the configuration round trip, the checks on the
 * email screen and the help screen. Each screen the menu opens is read from the next started
 * intent and then built with that intent. Results are handed back to the menu through
 * receiveResult, which stands in for the framework's own delivery. The settings live in static
 * fields, so the configuration test puts back the values it changed.
 */
package com.acme.algebralineal_1_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlgebraLinealTest {

    /**
     * A field initializer runs again for each test because JUnit makes a new instance per test
     * method, so every test starts with a fresh menu.
     */
    private final ActivityController<AlgebraLineal> menu =
            Robolectric.buildActivity(AlgebraLineal.class).setup();

    // pulsa un botón del menú y devuelve el intent que pidió
    private Intent pulsa(int boton) {
        menu.get().findViewById(boton).performClick();
        // getNextStartedActivity removes the intent from the recorded queue, so each call returns
        // the one started by this click, or null if nothing was started.
        return shadowOf(menu.get()).getNextStartedActivity();
    }

    @Test
    public void elMenuAbreCadaPantalla() {
        // This array runs parallel to pantallas: the button at index i must open the class at
        // index i.
        int[] botones = {R.id.matricesPBtn, R.id.matricesQBtn, R.id.polinomiosBtn,
                R.id.sistemasPBtn, R.id.sistemasQBtn, R.id.endomorfismosBtn,
                R.id.geometria2DBtn, R.id.geometria3DBtn, R.id.configuracionBtn, R.id.enviarEmailBtn};
        Class<?>[] pantallas = {Calculo_MatricialP.class, calculo_matricialQ.class,
                Calculo_Polinomios.class, SistemasEcuacionesP.class, SistemasEcuacionesQ.class,
                Endomorfismos.class, Geometria_2D.class, Geometria_3D.class, Configuracion.class,
                Enviar_Email.class};
        for (int i = 0; i < botones.length; i++) {
            Intent pedido = pulsa(botones[i]);
            assertEquals(pantallas[i].getName(), pedido.getComponent().getClassName());
            // Builds each opened screen with the very intent the menu sent, to check that it
            // starts without finishing at once.
            Activity abierta = Robolectric.buildActivity(
                    pantallas[i].asSubclass(Activity.class), pedido).setup().get();
            assertFalse(abierta.isFinishing());
        }
    }

    private Configuracion abreConfiguracion(Intent pedido) {
        return Robolectric.buildActivity(Configuracion.class, pedido).setup().get();
    }

    @Test
    public void configuracionAceptarCambiaLosAjustesYCancelarNo() {
        // Starts from a known dimension of 2 so the change to 5 can be seen.
        AlgebraLineal.dimensionMatricesIni = 2;
        Intent pedido = pulsa(R.id.configuracionBtn);
        Configuracion conf = abreConfiguracion(pedido);
        ((SeekBar) conf.findViewById(R.id.dimensionDefSb)).setProgress(3);
        // The test expects progress 3 to read as dimension "5" on the label.
        assertEquals("5", ((TextView) conf.findViewById(R.id.dimensionValorTxt)).getText().toString());
        // Choosing radians is expected to turn utilizarGradosIni false once the change is
        // accepted.
        conf.findViewById(R.id.utilizar_radianes_geometria_3D_RB).performClick();
        conf.findViewById(R.id.aceptarConfiguracionBtn).performClick();
        assertTrue(conf.isFinishing());
        // Hands the configuration's own result code and intent to the menu, which runs its
        // onActivityResult.
        shadowOf(menu.get()).receiveResult(pedido, shadowOf(conf).getResultCode(), shadowOf(conf).getResultIntent());
        assertEquals(5, AlgebraLineal.dimensionMatricesIni);
        assertFalse(AlgebraLineal.utilizarGradosIni);

        pedido = pulsa(R.id.configuracionBtn);
        // The next request carries the accepted 5 as its "dimension" extra.
        assertEquals(5, pedido.getIntExtra("dimension", 0));
        conf = abreConfiguracion(pedido);
        ((SeekBar) conf.findViewById(R.id.dimensionDefSb)).setProgress(0);
        conf.findViewById(R.id.cancelarConfiguracionBtn).performClick();
        // A cancel is delivered as RESULT_CANCELED with no data, which the menu ignores.
        shadowOf(menu.get()).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertEquals(5, AlgebraLineal.dimensionMatricesIni);
        // Moving the bar and then cancelling must not change Configuracion's current value either.
        assertEquals(5, Configuracion.dimensionAct);
        // Puts back the values this test changed, since these static fields outlive the test.
        AlgebraLineal.dimensionMatricesIni = 2;
        AlgebraLineal.utilizarGradosIni = true;
    }

    @Test
    public void enviarEmailCompruebaLosCamposYLanzaElEnvio() {
        // The send button checks the sender first, then the message; each failure only shows a
        // toast and keeps the screen open.
        Enviar_Email correo = Robolectric.buildActivity(Enviar_Email.class, pulsa(R.id.enviarEmailBtn)).setup().get();
        correo.findViewById(R.id.aceptarMnsjBtn).performClick();
        assertEquals(correo.getString(R.string.debesEscribirDireccionEmailRemitente), ShadowToast.getTextOfLatestToast());
        ((EditText) correo.findViewById(R.id.fromEdtTxt)).setText("yo@correo.example");
        correo.findViewById(R.id.aceptarMnsjBtn).performClick();
        assertEquals(correo.getString(R.string.noHayMensajeEnEmail), ShadowToast.getTextOfLatestToast());
        assertFalse(correo.isFinishing());
        ((EditText) correo.findViewById(R.id.mensajeEdtTxt)).setText("Hola");
        correo.findViewById(R.id.aceptarMnsjBtn).performClick();
        Intent selector = shadowOf(correo).getNextStartedActivity();
        // A valid form starts a chooser that wraps an ACTION_SEND intent whose text is the sender,
        // a blank line and the message.
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("yo@correo.example\n\nHola", envio.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(correo.isFinishing());
    }

    @Test
    public void laAyudaMuestraLaDeQuienLaLlama() {
        Configuracion conf = abreConfiguracion(pulsa(R.id.configuracionBtn));
        // The configuration screen's help is expected to show the configuration paragraph as the
        // whole body.
        conf.mostrarAyuda(null);
        Intent pedido = shadowOf(conf).getNextStartedActivity();
        AyudaPrograma ayuda = Robolectric.buildActivity(AyudaPrograma.class, pedido).setup().get();
        assertEquals(ayuda.getString(R.string.ayudaConfiguracion),
                ((TextView) ayuda.findViewById(R.id.textoAyudaTxt)).getText().toString());
        ayuda.volver(null);
        assertTrue(ayuda.isFinishing());
    }
}
