/*
 * Stand-in for the MathView library (a WebView that typesets TeX), which no registry here serves.
 * It is a renderer, so it does not typeset: it keeps the TeX text it is given, returns it from
 * getText() and loads it as plain HTML.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String texto = "";

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String texto) {
        this.texto = texto;
        loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);
    }

    public String getText() {
        return texto;
    }
}
