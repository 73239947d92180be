/*
 * Shows the help for whichever screen opened it: the "origenLlamada" extra names the caller, and
 * textosAyuda maps that name to an array of string resource ids. The first id is the title and any
 * further ids are help paragraphs. onCreate sets the title, joins the paragraphs with blank lines
 * and shows them. volver only finishes, so the calling screen comes back on top.
 */
package com.acme.algebralineal_1_new;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Help screen: shows the title and the help texts of the screen named in the extra
 * "origenLlamada", and goes back.
 */
public class AyudaPrograma extends AppCompatActivity {

    // título y textos de ayuda de cada pantalla que llama a esta
    static int[] textosAyuda(String origenLlamada) {
        // Maps null to "" because a switch on a null String throws NullPointerException; ""
        // matches no case and falls to the default.
        switch (origenLlamada == null ? "" : origenLlamada) {
            // Keys are exact and case-sensitive, so "calculo_matricial" and "Calculo_MatricialP"
            // select different texts; a caller that sends any other name gets only the generic
            // title.
            case "calculo_division_polinomios":
                return new int[]{R.string.tituloAyudaPolinomios, R.string.ayudaDivisionPolinomios};
            case "Calculo_MatricialP":
                return new int[]{R.string.tituloAyudaCalculoMatricialP,
                        R.string.ayudaToqueRapidoCalculoMatricialP,
                        R.string.ayudaToqueIntermCalculoMatricialP};
            case "calculo_matricial":
                return new int[]{R.string.tituloAyudaCalculoMatricialQ,
                        R.string.ayudaIntroducirMatrizCalculoMatricial,
                        R.string.ayudaToqueRapidoCalculoMatricial,
                        R.string.ayudaToqueIntermCalculoMatricial,
                        R.string.ayudaToqueLentoCalculoMatricial};
            case "calculo_polinomios":
                return new int[]{R.string.tituloAyudaPolinomios, R.string.ayudaIntroducirPolinomio,
                        R.string.ayudaToqueRapidoCalculoPolinomios,
                        R.string.ayudaToqueIntermCalculoPolinomios,
                        R.string.ayudaToqueLentoCalculoPolinomios};
            case "SistemasEcuacionesP":
                return new int[]{R.string.tituloAyudaSistemasP, R.string.ayudaIntroducirSistemaP,
                        R.string.ayudaToqueRapidoIntroducirSistemaP,
                        R.string.ayudaToqueIntermIntroducirSistemaP};
            case "SistemasEcuaciones":
                return new int[]{R.string.tituloAyudaSistemasQ, R.string.ayudaIntroducirSistema,
                        R.string.ayudaToqueRapidoIntroducirSistema,
                        R.string.ayudaToqueIntermIntroducirSistema};
            case "Endomorfismos":
                return new int[]{R.string.endomorfismosBtnTxt, R.string.ayudaEndomorfismos};
            case "Geometria_2D":
                return new int[]{R.string.tituloAyudaGeometria2D,
                        R.string.ayudaToqueRapidoGeometria3D, R.string.ayudaToqueIntermGeometria2D,
                        R.string.ayudaToqueLentoGeometria3D};
            case "Geometria_3D":
                return new int[]{R.string.tituloAyudaGeometria3D,
                        R.string.ayudaToqueRapidoGeometria3D, R.string.ayudaToqueIntermGeometria3D,
                        R.string.ayudaToqueLentoGeometria3D};
            case "Introducir_recta_2D":
                return new int[]{R.string.tituloAyudaGeometria2D,
                        R.string.ayuda_aviso_IntroducirRectas_Edit_and_Save};
            case "Introducir_recta_3D":
                return new int[]{R.string.tituloAyudaGeometria3D,
                        R.string.ayuda_aviso_IntroducirRectas_Edit_and_Save};
            case "configuracion":
                return new int[]{R.string.configuracionBtnTxt, R.string.ayudaConfiguracion};
            default:
                // This array holds just a title, so the paragraph loop adds nothing and the body
                // stays empty.
                return new int[]{R.string.tituloAyuda};
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayuda_programa);
        // Index 0 is always present in every returned array, so reading the title never goes out
        // of bounds.
        int[] textos = textosAyuda(getIntent().getStringExtra("origenLlamada"));
        ((TextView) findViewById(R.id.tituloAyudaTxt)).setText(textos[0]);
        StringBuilder ayuda = new StringBuilder();
        // Starts at 1 so that the title is not repeated in the body.
        for (int i = 1; i < textos.length; i++) {
            // With paragraphs A and B this builds "A\n\nB\n\n"; the trim below drops the trailing
            // blank lines and leaves "A\n\nB".
            ayuda.append(getString(textos[i])).append("\n\n");
        }
        ((TextView) findViewById(R.id.textoAyudaTxt)).setText(ayuda.toString().trim());
    }

    // vuelve a la pantalla que pidió la ayuda
    public void volver(View view) {
        finish();
    }
}
