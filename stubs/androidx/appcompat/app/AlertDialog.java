/*
 * Stand-in for androidx.appcompat's AlertDialog, which no registry here serves.
 * Only the members the app calls; the dialog itself is android.app.AlertDialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike androidx, where AlertDialog is itself a Dialog subclass, this stub is no Dialog: it wraps
 * a platform android.app.AlertDialog, built by the platform builder, and only forwards show() to
 * it.
 */
public class AlertDialog {
    private final android.app.AlertDialog dialogo;

    AlertDialog(android.app.AlertDialog dialogo) {
        this.dialogo = dialogo;
    }

    public void show() {
        dialogo.show();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder constructor;

        public Builder(Context context) {
            constructor = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence titulo) {
            constructor.setTitle(titulo);
            return this;
        }

        public Builder setMessage(CharSequence mensaje) {
            constructor.setMessage(mensaje);
            return this;
        }

        public Builder setPositiveButton(int texto, DialogInterface.OnClickListener escucha) {
            constructor.setPositiveButton(texto, escucha);
            return this;
        }

        public Builder setPositiveButton(CharSequence texto, DialogInterface.OnClickListener escucha) {
            constructor.setPositiveButton(texto, escucha);
            return this;
        }

        public Builder setNegativeButton(CharSequence texto, DialogInterface.OnClickListener escucha) {
            constructor.setNegativeButton(texto, escucha);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(constructor.create());
        }

        public AlertDialog show() {
            AlertDialog dialogo = create();
            dialogo.show();
            return dialogo;
        }
    }
}
