/*
 * Boots the app in Robolectric, optionally opens the screen named by the "pantalla" system
 * property, then prints the visible texts and saves a picture of the window. abre walks the menu's
 * view tree and clicks each Button until the started intent's class name ends with "." plus the
 * requested name, and builds that activity. The main looper is then advanced so that delayed
 * rendering finishes. imprime walks the same tree for the texts, and the window is drawn into a
 * bitmap written as a PNG file.
 */
package com.acme.algebralineal_1_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric: the launcher, and the screen named by -Dpantalla
 * through its menu button. Prints the texts shown and writes target/pantalla.png.
 * mvn -B -q test -Dtest=Arranque [-Dpantalla=Calculo_Polinomios]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arranca() throws Exception {
        Activity pantalla = Robolectric.buildActivity(AlgebraLineal.class).setup().get();
        // An empty default means only the launcher is shown.
        String nombre = System.getProperty("pantalla", "");
        if (!nombre.isEmpty()) {
            // Starts from the decor view so that buttons are found at any depth of the layout.
            pantalla = abre(pantalla, (ViewGroup) pantalla.getWindow().getDecorView(), nombre);
        }
        // the expressions are shown once their rendering delay (at most a second) has passed
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        imprime(pantalla.getWindow().getDecorView());
        View vista = pantalla.getWindow().getDecorView();
        // The size is clamped to at least 320 by 470 because Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height, which an unmeasured view would
        // give.
        Bitmap imagen = Bitmap.createBitmap(Math.max(vista.getWidth(), 320),
                Math.max(vista.getHeight(), 470), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(imagen));
        // The path is relative to the working directory; try-with-resources closes the stream even
        // if compress fails.
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }

    // pulsa el botón del menú que abre la pantalla pedida y la arranca
    private Activity abre(Activity menu, ViewGroup grupo, String nombre) throws ClassNotFoundException {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View hijo = grupo.getChildAt(i);
            if (hijo instanceof Button) {
                // Every button gets clicked until one matches, and each non-matching intent is
                // taken off the queue and dropped.
                hijo.performClick();
                Intent pedido = Shadows.shadowOf(menu).getNextStartedActivity();
                // Requiring the "." before the name stops a name from matching only the end of a
                // longer class name.
                if (pedido != null && pedido.getComponent().getShortClassName().endsWith("." + nombre)) {
                    return Robolectric.buildActivity(Class.forName(pedido.getComponent().getClassName())
                            .asSubclass(Activity.class), pedido).setup().get();
                }
            } else if (hijo instanceof ViewGroup) {
                Activity abierta = abre(menu, (ViewGroup) hijo, nombre);
                // The recursion returns menu when nothing was found below, so any other object
                // means the screen was opened.
                if (abierta != menu) {
                    return abierta;
                }
            }
        }
        return menu;
    }

    private void imprime(View vista) {
        // Hidden views are skipped together with all their children.
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof MathView) {
            System.out.println(((MathView) vista).getText());
        } else if (vista instanceof TextView) {
            CharSequence texto = ((TextView) vista).getText();
            // An empty field falls back to its hint, so blank inputs still print their prompt.
            if (texto.length() == 0) {
                texto = ((TextView) vista).getHint();
            }
            if (texto != null && texto.length() > 0) {
                System.out.println(texto);
            }
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprime(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
