/*
 * Keeps the app-wide settings and the shared texts in static fields that other screens read, and
 * sends each menu button to its screen. onCreate loads the string resources into those fields, so
 * they stay null until this activity has been created. The configuration button passes the current
 * settings as extras and starts Configuracion for a result. onActivityResult then copies
 * Configuracion's static current values back only on an OK result, so a cancel leaves every
 * setting as it was.
 */
package com.acme.algebralineal_1_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: a menu with one button per screen. Every other class reads the settings and the
 * texts that it keeps in its static fields.
 */
public class AlgebraLineal extends AppCompatActivity {

    // código de petición para la configuración
    static final int CONFIGURACION = 1;

    // configuración actual, con los valores por defecto de Configuracion
    static int dimensionMatricesIni = Configuracion.dimensionDef;
    static int gradoPolIni = Configuracion.gradoDef;
    static int precisionRealesIni = Configuracion.precisionDef;
    static boolean utilizarSimbolosIni = Configuracion.utilizar_simbolos_def;
    static boolean utilizarGradosIni = Configuracion.utlizar_grados_def;
    static boolean desactivarErrorIni = Configuracion.desactivar_error_def;
    // las pantallas avisan una sola vez de un error al escribir el fichero .tex
    static boolean error_escritura_avisado = false;

    // textos que usan las demás clases
    static String web, autor_aplicacion, relojEsperar, posic_relativa, secantes, paralelas,
            coincidentes, se_cruzan, vectores_son_ld, matrizSingular, matrizNoCuadrada,
            metodo_r_perp, metodo_formula_dis_P_r, metodo_proyeccion, metodo_prod_vect,
            metodo_plano_perp, metodo_perp_comun, metodo_plano_paralelo, metodo_prod_mixto,
            metodo_prod_vect_escalar, metodo_P_V1_V2_Plano, metodo_P_n_Plano,
            factorizar_factor_comun, factorizar_Ruffini, factorizar_Ec_cuadratica,
            factorizar_incompleta, factorizar_Ec_bicuadrada, factorizar_alternativa;

    /**
     * Loads the texts here because getString needs a Context, which a static initializer does not
     * have; each later creation reloads them for the current locale.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_algebra_lineal);

        // The fields are static, so every screen sees the values set by the last run of this
        // method.
        web = getString(R.string.web);
        autor_aplicacion = getString(R.string.autor_aplicacion);
        relojEsperar = getString(R.string.relojEsperar);
        posic_relativa = getString(R.string.posic_relativa);
        secantes = getString(R.string.secantes);
        paralelas = getString(R.string.paralelas);
        coincidentes = getString(R.string.coincidentes);
        se_cruzan = getString(R.string.se_cruzan);
        vectores_son_ld = getString(R.string.vectores_son_ld);
        matrizSingular = getString(R.string.matrizSingular);
        matrizNoCuadrada = getString(R.string.matrizNoCuadrada);
        metodo_r_perp = getString(R.string.metodo_r_perp);
        metodo_formula_dis_P_r = getString(R.string.metodo_formula_dis_P_r);
        metodo_proyeccion = getString(R.string.metodo_proyeccion);
        metodo_prod_vect = getString(R.string.metodo_prod_vect);
        metodo_plano_perp = getString(R.string.metodo_plano_perp);
        metodo_perp_comun = getString(R.string.metodo_perp_comun);
        metodo_plano_paralelo = getString(R.string.metodo_plano_paralelo);
        metodo_prod_mixto = getString(R.string.metodo_prod_mixto);
        metodo_prod_vect_escalar = getString(R.string.metodo_prod_vect_escalar);
        metodo_P_V1_V2_Plano = getString(R.string.metodo_P_V1_V2_Plano);
        metodo_P_n_Plano = getString(R.string.metodo_P_n_Plano);
        factorizar_factor_comun = getString(R.string.factorizar_factor_comun);
        factorizar_Ruffini = getString(R.string.factorizar_Ruffini);
        factorizar_Ec_cuadratica = getString(R.string.factorizar_Ec_cuadratica);
        factorizar_incompleta = getString(R.string.factorizar_incompleta);
        factorizar_Ec_bicuadrada = getString(R.string.factorizar_Ec_bicuadrada);
        factorizar_alternativa = getString(R.string.factorizar_alternativa);
    }

    // abre la pantalla del botón pulsado
    public void abrirPantalla(View view) {
        // The clicked view's id alone picks the target screen, so every menu button shares this
        // one handler.
        int id = view.getId();
        // Configuration is handled first and returns early because it is the only screen started
        // for a result; the others are plain starts.
        if (id == R.id.configuracionBtn) {
            Intent i = new Intent(this, Configuracion.class);
            i.putExtra("dimension", dimensionMatricesIni);
            i.putExtra("grado", gradoPolIni);
            i.putExtra("precision", precisionRealesIni);
            i.putExtra("utilizar_simbolos", utilizarSimbolosIni);
            i.putExtra("utilizar_grados", utilizarGradosIni);
            i.putExtra("desactivar_error", desactivarErrorIni);
            // The request code must match the check in onActivityResult, or the accepted settings
            // are never copied back.
            startActivityForResult(i, CONFIGURACION);
            return;
        }
        // Any id not named below reaches the final else, so the email button, and any button added
        // without its own branch, opens Enviar_Email.
        Class<?> pantalla;
        if (id == R.id.matricesPBtn) {
            pantalla = Calculo_MatricialP.class;
        } else if (id == R.id.matricesQBtn) {
            pantalla = calculo_matricialQ.class;
        } else if (id == R.id.polinomiosBtn) {
            pantalla = Calculo_Polinomios.class;
        } else if (id == R.id.sistemasPBtn) {
            pantalla = SistemasEcuacionesP.class;
        } else if (id == R.id.sistemasQBtn) {
            pantalla = SistemasEcuacionesQ.class;
        } else if (id == R.id.endomorfismosBtn) {
            pantalla = Endomorfismos.class;
        } else if (id == R.id.geometria2DBtn) {
            pantalla = Geometria_2D.class;
        } else if (id == R.id.geometria3DBtn) {
            pantalla = Geometria_3D.class;
        } else {
            pantalla = Enviar_Email.class;
        }
        startActivity(new Intent(this, pantalla));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass: a cancel or another request code leaves all six settings
        // untouched.
        if (requestCode == CONFIGURACION && resultCode == RESULT_OK) {
            // The values come from Configuracion's static fields, not from the returned Intent, so
            // they must be set there before it finishes with RESULT_OK.
            dimensionMatricesIni = Configuracion.dimensionAct;
            gradoPolIni = Configuracion.gradoAct;
            precisionRealesIni = Configuracion.precisionAct;
            utilizarSimbolosIni = Configuracion.utilizar_simbolosAct;
            utilizarGradosIni = Configuracion.utilizar_gradosAct;
            desactivarErrorIni = Configuracion.desactivar_errorAct;
        }
    }
}
