package com.acme.algebralineal_1_new;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

/**
 * Activity for 3D geometry problems; the constructor below fills the lists and the numeric codes
 * of each kind of calculation.
 */
public class Geometria_3D extends AppCompatActivity {

    final char PROBLEMA_GEOMETRICO = 'G';
    boolean salidaDirecta = false;
    /**
     * Eight point names, so at most eight points can be named (see nMaxPuntos).
     */
    final Character[] nombrePuntos = new Character[]{'A', 'B', 'C', 'D', Character.valueOf('M'), Character.valueOf('P'), Character.valueOf('Q'), Character.valueOf('R')};
    /**
     * Six names, so at most six vectors can be named.
     */
    final Character[] nombreVectores = new Character[]{'u', 'v', 'w', 'x', 'd', 'n'};
    /**
     * Six names, so at most six lines can be named.
     */
    final Character[] nombreRectas = new Character[]{'r', 's', 't', 'm', 'p', 'q'};
    final String[] nombreDistancias = new String[]{"dist"};
    final String[] nombreAngulos = new String[]{"ang"};
    final String[] nombrePosRel = new String[]{"Pos"};
    final String[] nombreAreasVolum = new String[]{"A/V"};
    Character[] puntosEditados = null, vectoresEditados = null, rectasEditadas = null, planosEditados = null;
    final int nMaxProblemasGeom = 4;

    /**
     * Greek letters used as plane names in nombrePlanos.
     */
    final char alfa = '\u03B1';
    final char beta = '\u03B2';
    final char gamma = '\u03B3';
    final char delta = '\u03B4';
    final char epsilon = '\u03B5';
    final char pi = '\u03C0';

    // Los planos se nombran con letras griegas
    final Character[] nombrePlanos = new Character[]{
            alfa, beta, gamma, delta, epsilon, 'π'
    };

    /**
     * These limits read the lengths of the name arrays, so they must stay below those
     * declarations: Java field initializers run top to bottom, and a forward reference here does
     * not compile. With the arrays as given, the limits are 8 points, 6 vectors, 6 lines and 6
     * planes; adding a name raises the limit by one.
     */
    private final int nMaxPuntos = nombrePuntos.length;
    private final int nMaxVectores = nombreVectores.length;
    private final int nMaxRectas = nombreRectas.length;
    private final int nMaxPlanos = nombrePlanos.length;

    boolean calculadoraActiva = false;
    boolean introduccionCoordenadasActiva = false;
    String puntosMV = "";
    String vectoresMV = "";
    String rectasMV = "";
    String planosMV = "";
    String solucionMV = "";
    String solucionesMV = "";
    String rectasEcOtrasMV = "";
    String planosEnParametricasMV = "";
    String rectasDadasPor2PlanosMV = "";

    boolean cambioPuntos = true;
    boolean cambioVectores = true;
    boolean cambioRectas = true;
    boolean cambioPlanos = true;

    boolean cambioSoluciones = true;
    boolean cambioPlanosEnParametricas = true;
    boolean cambioRectasEcOtras = true;


    String probGeo1 = "";
    String probGeo2 = "";
    String probGeo3 = "";
    String probGeo4 = "";
    String probGeo5 = "";
    String probGeo6 = "";
    String probGeo7 = "";
    String probGeo8 = "";
    String[] problemasGeometricos = null;

    String ayudaSpinnerVacio = "";
    int tiempoAyudaSpinnerVacio = 400;
    String etiquetaBorrarBtn = "";

    String ayuda = "";

    int numPunto = 1, numVector = 1, numRecta = 1, numPlano = 1;

    String condicPuntoCoordenadas = "", condicPunto0 = "", condicPunto1 = "", condicPunto2 = "",
            condicPunto3 = "", condicPunto4 = "", condicPunto5 = "", condicPunto6 = "", condicPunto7 = "";

    String condicVectorCoordenadas = "", condicVector0 = "", condicVector1 = "",
            condicVector2 = "", condicVector3 = "", condicVector4 = "", condicVector5 = "",
            condicVector6 = "", condicVector7 = "";

    String condicRectaEcuacion = "", condicRecta0 = "", condicRecta1 = "",
            condicRecta2 = "", condicRecta3 = "", condicRecta4 = "",
            condicRecta5 = "", condicRecta6 = "", condicRecta7 = "", condicRecta8 = "";

    String condicPlanoEcuacion = "", condicPlano0 = "", condicPlano1 = "",
            condicPlano2 = "", condicPlano3 = "", condicPlano4 = "",
            condicPlano5 = "", condicPlano6 = "", condicPlano7 = "",
            condicPlano8 = "", condicPlano9 = "", condicPlano10 = "", condicPlano12 = "",
            condicPlano11 = "";

    int numeroProbGeomMasAntiguo = 1;

    String condicDistModuloVector = "";
    String condicDistPuntos = "";
    String condicDistPunto_Recta = "";
    String condicDistPuntoPlano = "";
    String condicDistRectas = "";
    String condicDistPlanos = "";
    String condicDistRectaPlano = "";
    String condicDistProyecVector = "";

    String condicAnguloVectores = "";
    String condicAnguloRectas = "";
    String condicAnguloRectaPlano = "";
    String condicAnguloPlanos = "";

    String condicPosRel_3Puntos = "";
    String condicPosRel_4Puntos = "";
    String condicPosRel_PuntoRecta = "";
    String condicPosRel_PuntoPlano = "";
    String condicPosRel_RectaRecta = "";
    String condicPosRel_RectaPlano = "";
    String condicPosRel_2Planos = "";
    String condicPosRel_3Planos = "";

    String condicAreaVol_triang_3P = "", condicAreaVol_triang_2V = "";
    String condicAreaVol_paralelogramo_3P = "", condicAreaVol_paralelogramo_2V = "";
    String condicAreaVol_paralelepipedo_4P = "", condicAreaVol_paralelepipedo_3V = "";
    String condicAreaVol_tetraedro_4P = "", condicAreaVol_tetraedro_3V = "";

    Spinner problemaGeometrico3DSpn = null;
    Spinner problemaGeometrico3DCondicionesSpn = null;
    Spinner nombreElementoACalcularGeometria3DSpn = null;
    Spinner condicion1Geometria3DSpn = null;
    Spinner condicion2Geometria3DSpn = null;
    Spinner condicion3Geometria3DSpn = null;
    Spinner condicion4Geometria3DSpn = null;
    boolean condicion1Geometria3dSpn_habilitado = true;
    boolean condicion2Geometria3dSpn_habilitado = true;
    boolean condicion3Geometria3dSpn_habilitado = true;
    boolean condicion4Geometria3dSpn_habilitado = true;

    RadioGroup mostrarEleGeomVisorRG = null;

    Button borrarElementoGeometria3DBtn = null;

    EditText condicion1Geometria3DPlanosEt = null;
    EditText condicion2Geometria3DPlanosEt = null;
    EditText condicion3Geometria3DPlanosEt = null;

    public Geometria_3D() {
        condicion4Geometria3DPlanosEt = null;

        condicion1Geometria3DPuntosVectoresEt = null;
        condicion2Geometria3DPuntosVectoresEt = null;
        condicion3Geometria3DPuntosVectoresEt = null;

        indNombrePuntoACalcActualSpn = 0;
        indNombreVectorACalcActualSpn = 0;
        indNombreRectaACalcActualSpn = 0;
        indNombrePlanoACalcActualSpn = 0;

        // Created here, empty, so the lists already exist when the first lifecycle callback runs.
        punto = new ArrayList<>();
        vector = new ArrayList<>();
        recta = new ArrayList<>();
        plano = new ArrayList<>();

        problemaGeom = new ArrayList<>();

        rectasLibres = null;
        puntosLibres = null;
        vectoresLibres = null;
        planosLibres = null;
        INTRODUCIR_RECTA_3D = 1;

        visorGeometria3DMV = null;
        ayudaSalir = "";
        inicioGeometria3D = true;
        contadorInicio = 1;
        datosMV = "";
        resultadoMV = "";

        // LaTeX operators. The doubled backslash in Java source becomes a single backslash in the
        // string, giving \cap and \Rightarrow. The surrounding spaces keep them from running into
        // the neighbouring tokens when strings are joined.
        interseccion = " \\cap ";
        implica = " \\Rightarrow ";

        carpetaTmpNombre = "tmp";

        // Problema 1: PUNTOS

        CALCULO_PUNTO_COORDENADAS = 1;
        CALCULO_PUNTO_CORTE_RECTAS = 2;
        CALCULO_PUNTO_MEDIO = 3;
        CALCULO_PUNTO_CORTE_RECTA_PLANO = 4;
        CALCULO_PUNTO_SIMET_PUNTO = 5;
        CALCULO_PUNTO_SIMET_RECTA = 6;
        CALCULO_PUNTO_SIMET_PLANO = 7;
        CALCULO_PUNTO_PROY_RECTA = 8;
        CALCULO_PUNTO_PROY_PLANO = 9;

        // Problema 2: VECTORES

        CALCULO_VECTOR_COORD = 20;
        CALCULO_VECTOR_A_B = 21;
        CALCULO_VECTOR_PROD_VECT = 22;
        CALCULO_VECTOR_PARALELO_RECTA = 23;
        CALCULO_VECTOR_PERPEND_PLANO = 24;
        CALCULO_VECTOR_PERPED_2RECTAS = 25;
        CALCULO_VECTOR_PARALELO_2PLANOS = 26;
        CALCULO_VECTOR_PERPEND_RECTA_PARALELO_PLANO = 27;
        CALCULO_VECTOR_CAMBIO_BASE = 28;

        // Problema 3: RECTAS

        CALCULO_RECTA_ECUACION = 40;
        CALCULO_RECTA_PUNTO_VECTOR = 41;
        CALCULO_RECTA_A_B = 42;
        CALCULO_RECTA_CORTE_PLANOS = 43;
        CALCULO_RECTA_PUNTO_PARALELA_RECTA = 44;
        CALCULO_RECTA_PUNTO_PERPEND_PLANO = 45;
        CALCULO_RECTA_PUNTO_PERPEND_RECTA = 46;
        CALCULO_RECTA_PUNTO_PARALELA_2PLANOS = 47;
        CALCULO_RECTA_PERPEND_COMUN = 48;
        CALCULO_RECTA_PUNTO_CORTA_2RECTAS = 49;

        // Problema 4: PLANOS

        CALCULO_PLANO_ECUACION = 60;
        CALCULO_PLANO_3PUNTOS = 61;
        CALCULO_PLANO_PUNTO_VECTOR = 62;
        CALCULO_PLANO_PUNTO_PARALELO_2VECTORES = 63;
        CALCULO_PLANO_CONTIENE_PUNTO_RECTA = 64;
        CALCULO_PLANO_CONTIENE_PUNTO_PERPEND_RECTA = 65;
        CALCULO_PLANO_CONTIENE_2RECTAS = 66;
        CALCULO_PLANO_CONTIENE_R_PARALELA_S = 67;
        CALCULO_PLANO_CONTIENE_R_PERPEND_PLANO = 68;
        CALCULO_PLANO_CONTIENE_PUNTO_PARALELO_PLANO = 69;
        CALCULO_PLANO_MEDIADOR = 70;

        // Problema 5: DISTANCIAS

        CALCULO_DIST_MODULO_V = 81;
        CALCULO_DIST_A_B = 82;
        CALCULO_DIST_A_R = 83;
        CALCULO_DIST_A_PLANO = 84;
        CALCULO_DIST_R_S = 85;
        CALCULO_DIST_2PLANOS = 86;
        CALCULO_DIST_R_PLANO = 87;
        CALCULO_DIST_PROY_U_V = 88;

        // Problema 6: ÁNGULOS

        CALCULO_ANGULO_2VECTORES = 90;
        CALCULO_ANGULO_R_S = 91;
        CALCULO_ANGULO_R_PLANO = 92;
        CALCULO_ANGULO_2PLANOS = 93;

        // Problema 7: POSICIONES RELATIVAS

        CALCULO_POSREL_3PUNTOS = 100;
        CALCULO_POSREL_4PUNTOS = 101;
        CALCULO_POSREL_P_R = 102;
        CALCULO_POSREL_P_PLANO = 103;
        // Value 104 is not assigned, so the relative-position codes are not contiguous.
        CALCULO_POSREL_R_S = 105;
        CALCULO_POSREL_R_PLANO = 106;
        CALCULO_POSREL_2PLANOS = 107;
        CALCULO_POSREL_3_PLANOS = 108;

        // Problema 8: ÁREAS Y VOLÚMENES:

        CALCULO_AREA_TRIANGULO_3PUNTOS = 110;
        CALCULO_AREA_TRIANGULO_U_V = 111;
        CALCULO_AREA_PARALELOGRAMO_3PUNTOS = 112;
        CALCULO_AREA_PARALAELOGRAMO_U_V = 113;
        CALCULO_VOL_PARALELEP_4PUNTOS = 114;
        CALCULO_VOL_PARALELEP_3VECT = 115;
        CALCULO_VOL_TETRAEDRO_4PUNTOS = 116;
        CALCULO_VOL_TETRAEDRO_3VECT = 117;

        numEjercicio = 1;
    }
}
