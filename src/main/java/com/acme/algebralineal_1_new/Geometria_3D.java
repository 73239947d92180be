package com.acme.algebralineal_1_new;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Activity for 3D geometry problems. Every field except the static name counters belongs to one
 * instance, so those fields start over whenever Android creates a new instance of the activity.
 */
public class Geometria_3D extends AppCompatActivity{

    /**
     * Blank final: Java requires it to be assigned exactly once in every constructor or instance
     * initializer. Assigning it in onCreate will not compile, because that runs after
     * construction.
     */
    final int INTRODUCIR_RECTA_3D;

    Context context;
    int nSpinnerCondicPuntos, nSpinnerCondicVectores, nSpinnerCondicRectas, nSpinnerCondicPlanos;

    String carpetaAplNombre;
    String carpetaGeo3DNombre;
    String ficheroGeo3DNombre;
    String ficheroGeo3D;
    String rutaCarpetaApl;
    String carpetaTmpNombre;
    String rutaCarpetaTmp;
    String rutaFicheroGeo3D;
    /**
     * The same blank-final rule applies to these strings and to every other final field below that
     * has no initializer.
     */
    final String interseccion;
    final String implica;

    File carpetaTemp, fileTmp, carpetaApl, carpetaGeo3D;
    File rutaFileDef;
    OutputStreamWriter outputStreamWriter;
    OutputStream outputStream;
    boolean comienzoFichero;

    boolean esClickRapido = false;
    String tituloDatos, tituloResultados;
    private String[] textosProbGeom;

    boolean salidaDirecta = false;

    final String[] nombreDistancias;
    final String[] nombrePosRel;
    final String[] nombreAngulos;
    final String[] nombreAreasVolum;

    // A LIST CON LOS NOMBRES DE LOS ELEMENTOS GEOMÉTRICOS
    // =====================================================
    final Character[] nombrePuntos;
    final Character[] nombreVectores;
    final Character[] nombreRectas;
    /**
     * Static, so all instances of the activity share this count, and it outlives a recreated
     * activity in the same process. A new instance continues from the previous value rather than
     * from zero.
     */
    static int numNombresPuntosRectaUtilizados = 0;
    static int numNombresPuntosPlanoUtilizados = 0;
    static int numNombresVectoresUtilizados = 0;
    /**
     * These arrays are null until assigned. Once created, each Character slot starts as null, not
     * as a char, so unboxing a slot that was never set throws NullPointerException.
     */
    Character[] puntosEditados,
            vectoresEditados,
            rectasEditadas,
            planosEditados;
    private final int nMaxPuntos, nMaxVectores, nMaxRectas, nMaxPlanos;
    final int nMaxProblemasGeom;
    /**
     * These char arrays are null until created. After that, each slot holds the char zero until it
     * is filled.
     */
    private char[] puntosLibres, vectoresLibres, rectasLibres, planosLibres;
    final Character[] nombrePlanos;
    final char PROBLEMA_GEOMETRICO,
            alfa,
            beta,
            gamma,
            delta,
            epsilon,
            pi;
    /**
     * Static like the other name counters, so its value carries over between instances.
     */
    static int numNombresPlanosUtilizados=0;

    private char nombreElementoACalcularActual;

    Spinner problemaGeometrico3DSpn, problemaGeometrico3DCondicionesSpn, nombreElementoACalcularGeometria3DSpn,
            condicion1Geometria3DSpn, condicion2Geometria3DSpn, condicion3Geometria3DSpn, condicion4Geometria3DSpn;

    EditText condicion1Geometria3DPlanosEt, condicion2Geometria3DPlanosEt, condicion3Geometria3DPlanosEt,
            condicion4Geometria3DPlanosEt;
    EditText condicion1Geometria3DPuntosVectoresEt, condicion2Geometria3DPuntosVectoresEt, condicion3Geometria3DPuntosVectoresEt;
    RadioGroup mostrarEleGeomVisorRG;
    Button borrarElementoGeometria3DBtn;

    ArrayAdapter<CondicionGeometria> adaptadorPuntos, adaptadorVectores, adaptadorRectas, adaptadorPlanos,
            adaptadorDistancias, adaptadorAngulos, adaptadorPosRel,
            adaptadorAreaVol;

    ArrayAdapter<Character> adaptador;
    ArrayAdapter<String> adaptadorStr;

    String solucionesMV, solucionMV, puntosMV, rectasMV, vectoresMV, planosMV, rectasEcOtrasMV, rectasDadasPor2PlanosMV;
    String planosEnParametricasMV;
    String probGeo1, probGeo2, probGeo3, probGeo4, probGeo5, probGeo6, probGeo7, probGeo8,
            problemasGeometricos[];
    String ayuda, ayudaSpinnerVacio, etiquetaBorrarBtn;
    String ayudaSalir;
    int tiempoAyudaSpinnerVacio;
    boolean calculadoraActiva, introduccionCoordenadasActiva;

    /**
     * planosEnParametricas has no initializer, so it also starts false, like the two flags before
     * it.
     */
    boolean rectasDadasPor2Planos = false, rectasEcOtras = false, planosEnParametricas;
    int numPunto, numVector, numRecta, numPlano;
    boolean cambioPuntos, cambioVectores, cambioRectas, cambioPlanos, cambioRectasEcOtras, cambioPlanosEnParametricas,
            cambioSoluciones;

    Racionales coef_A, coef_B, coef_C, coef_D, coord_x, coord_y, coord_z;
    String simbolo_unidades_angulos;
    /**
     * These are copied from the AlgebraLineal start values once, when the instance is created.
     * They are primitives, so later changes to those static values never reach an existing
     * instance.
     */
    boolean utilizar_grados=AlgebraLineal.utilizarGradosIni, poner_condiciones_simbolicas=AlgebraLineal.utilizarSimbolosIni;
    int cifrasSignificativas= AlgebraLineal.precisionRealesIni;
    private int indCondDistIncial, indCondAgulosInicial, indCondPosRelInicial,
            indCondAreaVolInicial, indCondPuntosIntRectasInicial;
    private String nombreProbActual, nombreCondicActual;
    private int indCondPuntosActual, indCondVectoresActual, indCondRectasActual, indCondPlanosActual,
                indCondPuntosInicial, indCondVectoresInicial, indCondRectasInicial, indCondPlanosInicial;

    int numeroProbGeomMasAntiguo, numeroProbGeom;
    MathView visorGeometria3DMV;
    // CONDICIONES PUNTOS
    String condicPuntoCoordenadas, condicPunto0, condicPunto1, condicPunto2, condicPunto3,
            condicPunto4, condicPunto5, condicPunto6, condicPunto7;
    // CONDICIONES VECTORES
    String condicVectorCoordenadas, condicVector0, condicVector1, condicVector2, condicVector3,
            condicVector4, condicVector5, condicVector6, condicVector7;
    // CONDICIONES RECTAS
    String condicRectaEcuacion, condicRecta0, condicRecta1, condicRecta2, condicRecta3, condicRecta4,
            condicRecta5, condicRecta6, condicRecta7, condicRecta8;
    // CONDICIONES PLANOS
    String condicPlanoEcuacion, condicPlano0, condicPlano1, condicPlano2, condicPlano3, condicPlano4,
            condicPlano5, condicPlano6, condicPlano7, condicPlano8, condicPlano9, condicPlano10,
            condicPlano11, condicPlano12;
    // CONDICIONES DISTANCIAS, ÁNGULOS, POSICIONES RELATIVAS, ÁREAS Y VOLÚMENES
    String condicDistModuloVector, condicDistPuntos, condicDistPunto_Recta, condicDistPuntoPlano,
            condicDistRectas, condicDistPlanos, condicDistRectaPlano, condicDistProyecVector, condicAnguloVectores, condicAnguloRectas,
            condicAnguloRectaPlano, condicAnguloPlanos, condicPosRel_3Puntos, condicPosRel_4Puntos,
            condicPosRel_PuntoRecta, condicPosRel_PuntoPlano, condicPosRel_RectaRecta,
            condicPosRel_RectaPlano, condicPosRel_2Planos, condicPosRel_3Planos,
            condicAreaVol_triang_3P, condicAreaVol_triang_2V,
            condicAreaVol_paralelogramo_3P, condicAreaVol_paralelogramo_2V,
            condicAreaVol_paralelepipedo_4P, condicAreaVol_paralelepipedo_3V,
            condicAreaVol_tetraedro_4P, condicAreaVol_tetraedro_3V;
    int numEjercicio = 0;
    /**
     * All are blank finals, so each must be assigned exactly once during construction.
     */
    private final int CALCULO_PUNTO_COORDENADAS, CALCULO_PUNTO_CORTE_RECTAS,  CALCULO_PUNTO_MEDIO,
            CALCULO_PUNTO_CORTE_RECTA_PLANO, CALCULO_PUNTO_SIMET_PUNTO,
            CALCULO_PUNTO_SIMET_RECTA, CALCULO_PUNTO_SIMET_PLANO,
            CALCULO_PUNTO_PROY_RECTA, CALCULO_PUNTO_PROY_PLANO,

            CALCULO_VECTOR_COORD, CALCULO_VECTOR_A_B, CALCULO_VECTOR_PROD_VECT,
            CALCULO_VECTOR_PARALELO_RECTA, CALCULO_VECTOR_PERPEND_PLANO,
            CALCULO_VECTOR_PERPED_2RECTAS, CALCULO_VECTOR_PARALELO_2PLANOS,
            CALCULO_VECTOR_PERPEND_RECTA_PARALELO_PLANO, CALCULO_VECTOR_CAMBIO_BASE,

            CALCULO_RECTA_ECUACION, CALCULO_RECTA_PUNTO_VECTOR, CALCULO_RECTA_A_B,
            CALCULO_RECTA_CORTE_PLANOS,
            CALCULO_RECTA_PUNTO_PARALELA_RECTA, CALCULO_RECTA_PUNTO_PERPEND_PLANO,
            CALCULO_RECTA_PUNTO_PERPEND_RECTA, CALCULO_RECTA_PUNTO_PARALELA_2PLANOS,
            CALCULO_RECTA_PERPEND_COMUN, CALCULO_RECTA_PUNTO_CORTA_2RECTAS,

            CALCULO_PLANO_ECUACION, CALCULO_PLANO_3PUNTOS,
            CALCULO_PLANO_PUNTO_VECTOR, CALCULO_PLANO_PUNTO_PARALELO_2VECTORES,
            CALCULO_PLANO_CONTIENE_PUNTO_RECTA, CALCULO_PLANO_CONTIENE_PUNTO_PERPEND_RECTA,
            CALCULO_PLANO_CONTIENE_2RECTAS, CALCULO_PLANO_CONTIENE_R_PARALELA_S,
            CALCULO_PLANO_CONTIENE_R_PERPEND_PLANO, CALCULO_PLANO_CONTIENE_PUNTO_PARALELO_PLANO,
            CALCULO_PLANO_MEDIADOR,

            CALCULO_DIST_MODULO_V, CALCULO_DIST_A_B, CALCULO_DIST_A_R,
            CALCULO_DIST_A_PLANO, CALCULO_DIST_R_S, CALCULO_DIST_2PLANOS,
            CALCULO_DIST_R_PLANO, CALCULO_DIST_PROY_U_V,

            CALCULO_ANGULO_2VECTORES, CALCULO_ANGULO_R_S, CALCULO_ANGULO_R_PLANO,
            CALCULO_ANGULO_2PLANOS,

            CALCULO_POSREL_3PUNTOS, CALCULO_POSREL_4PUNTOS, CALCULO_POSREL_P_R,
            CALCULO_POSREL_P_PLANO, CALCULO_POSREL_R_S, CALCULO_POSREL_R_PLANO,
            CALCULO_POSREL_2PLANOS, CALCULO_POSREL_3_PLANOS,

            CALCULO_AREA_TRIANGULO_3PUNTOS, CALCULO_AREA_TRIANGULO_U_V,
            CALCULO_AREA_PARALELOGRAMO_3PUNTOS, CALCULO_AREA_PARALAELOGRAMO_U_V,
            CALCULO_VOL_PARALELEP_4PUNTOS, CALCULO_VOL_PARALELEP_3VECT,
            CALCULO_VOL_TETRAEDRO_4PUNTOS, CALCULO_VOL_TETRAEDRO_3VECT;

    private int indNombrePuntoACalcActualSpn, indNombreVectorACalcActualSpn,
            indNombreRectaACalcActualSpn, indNombrePlanoACalcActualSpn;

    /**
     * Each list is null until it is assigned, so using one before then throws
     * NullPointerException.
     */
    ArrayList<Punto> punto;
    ArrayList<Vector> vector;
    ArrayList<Recta> recta;
    ArrayList<Plano> plano;
    ArrayList<Problema_Geometria> problemaGeom;

    String datosMV, resultadoMV;
    boolean calculosPunto, calculosVector, calculosRecta, calculosPlano,
            calculosPosRel;

    String alerta;
    boolean inicioGeometria3D;
    int contadorInicio;

    /**
     * Unlike the final CALCULO_ codes above, this one can be reassigned. It reads 0 until it is
     * set.
     */
    int CALCULO_DISTANCIA_X;
    boolean condicion1Geometria3dSpn_habilitado, condicion2Geometria3dSpn_habilitado,
            condicion3Geometria3dSpn_habilitado, condicion4Geometria3dSpn_habilitado;

}
