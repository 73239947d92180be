/*
 * Runs a 3D analytic geometry screen: the user picks one of eight problem kinds, a condition, a
 * result name and up to four stored elements, and the obtain button dispatches on the condition's
 * display text. Points, vectors, lines and planes go into name-keyed lists; distances, angles,
 * relative positions, areas and volumes become numbered solutions, four at most. Each list has a
 * cached MathJax string, rebuilt only when its change flag is set and shown in a MathView chosen
 * by a radio group. Most calculations also go as LaTeX sections into a temporary .tex file; lines
 * are typed in a separate activity.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * All listeners made in onCreate are anonymous inner classes that read and write these fields
 * directly, so the fields are the only state shared between a selection, a calculation, the viewer
 * and the LaTeX file. Nothing here is saved across a recreation of the activity.
 */
@SuppressWarnings("FieldCanBeLocal")
public class Geometria_3D extends AppCompatActivity{

    /**
     * Request code passed to startActivityForResult when the line entry screen opens;
     * onActivityResult merges returned elements only when this code and RESULT_OK both match. It
     * is a blank final, assigned 1 in the constructor.
     */
    final int INTRODUCIR_RECTA_3D;

    Context context;
    /**
     * Each counter says how many condition spinners of its element kind have been filled since
     * cargaSpinnersDeCalculo reset it to 0, and its value is the position preselected in the next
     * spinner of that kind. With points A, B and C stored and a condition needing three points,
     * the spinners start on positions 0, 1 and 2, so three different points are proposed; with
     * only two points stored, the third spinner gets no explicit selection.
     */
    int nSpinnerCondicPuntos, nSpinnerCondicVectores, nSpinnerCondicRectas, nSpinnerCondicPlanos;

    String carpetaAplNombre;
    String carpetaGeo3DNombre;
    String ficheroGeo3DNombre;
    /**
     * Full path of the current .tex file in the Geometria_3D folder. guardarFicheroTex shows it in
     * its message, and every abreFicheroLatex call replaces it with the path of the new file.
     */
    String ficheroGeo3D;
    String rutaCarpetaApl;
    String carpetaTmpNombre;
    /**
     * Temporary folder under the app folder. onCreate empties and removes it first, and
     * abreFicheroLatex creates it again for the file being written.
     */
    String rutaCarpetaTmp;
    /**
     * Despite its name this holds a folder path, the app folder plus carpetaGeo3DNombre;
     * abreFicheroLatex appends the file name to it to build ficheroGeo3D.
     */
    String rutaFicheroGeo3D;
    final String interseccion;
    final String implica;

    /**
     * Set by abreFicheroLatex. fileTmp is the file actually written, inside the temporary folder,
     * and rutaFileDef is where guardarFicheroTex moves it under the same name.
     */
    File carpetaTemp, fileTmp, carpetaApl, carpetaGeo3D;
    File rutaFileDef;
    OutputStreamWriter outputStreamWriter;
    /**
     * Stream under the writer; abreFicheroLatex replaces both on every call, so they always refer
     * to the most recently opened file.
     */
    OutputStream outputStream;
    /**
     * True while a freshly opened temporary file is being written; set false once that file has
     * been deleted or renamed.
     */
    boolean comienzoFichero;

    /**
     * Raised by a quick tap on the viewer and read by the condition spinner listener, which opens
     * the line entry screen when the flag is up and the lines list is shown. That listener, the
     * quick tap handler itself and onActivityResult all lower it again.
     */
    boolean esClickRapido = false;
    String tituloDatos, tituloResultados;
    /**
     * The three labels that Problema_Geometria receives with each stored solution, read from
     * resources in onCreate.
     */
    private String[] textosProbGeom;

    /**
     * Value given to nombreElementoACalcularActual when the name spinner holds a word such as
     * "dist" instead of a one-letter element name; the delete button then finds nothing to delete.
     */
    final char PROBLEMA_GEOMETRICO = 'G';
    /**
     * Raised by the cancel button so that onBackPressed closes and deletes the temporary file and
     * finishes without asking; onBackPressed lowers it again.
     */
    boolean salidaDirecta = false;
    // A LIST CON LOS NOMBRES DE LOS ELEMENTOS GEOMÉTRICOS
    // =====================================================
    //Listas de nombres (character) de puntos, vectores, rectas y planos
    //es decir las cuatro posibles variables a calcular en la geometria 3D
    //esos Array[] conformaran los distintos "ArrayAdapter<Character>" para
    //seleccionar el "nombre" de la variable a hallar
    final Character[] nombrePuntos = new Character[]{'A', 'B', 'C', 'D', Character.valueOf('M'), Character.valueOf('P'), Character.valueOf('Q'), Character.valueOf('R')};
    /**
     * Vector, line and plane names follow the same rule as the point names: each name is a single
     * character, it is the key each list is searched by, and its position in the array is its
     * position in the name spinner.
     */
    final Character[] nombreVectores = new Character[]{'u', 'v', 'w', 'x', 'd', 'n'};
    final Character[] nombreRectas = new Character[]{'r', 's', 't', 'm', 'p', 'q'};
    //Listas de las condiciones de los problemas de geometria 3D
    final String[] nombreDistancias = new String[]{"dist"};
    /**
     * These one-item arrays fill the name spinner for the distance, angle, relative position and
     * area problems. Their text is longer than one character, which is how the name listener tells
     * them from element names.
     */
    final String[] nombreAngulos = new String[]{"ang"};
    final String[] nombrePosRel = new String[]{"Pos"};
    final String[] nombreAreasVolum = new String[]{"A/V"};
    /**
     * Names of the stored elements currently offered in a condition spinner, rebuilt from the
     * matching list on each cargaSpinnerDeCondic call and sized to the stored count.
     */
    Character[] puntosEditados = null, vectoresEditados = null, rectasEditadas = null, planosEditados = null;
    /**
     * Upper bound on stored solutions; guardarSolucion removes one entry each time the list grows
     * past it.
     */
    final int nMaxProblemasGeom = 4;

    /**
     * Greek letters used as plane names and inside the symbolic condition labels; pi also stands
     * for a generic plane in those labels.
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
     * Field initialisers run in textual order, so these lengths are read after the name arrays
     * above exist. They come to 8 points, 6 vectors, 6 lines and 6 planes, and bound both the
     * free-name searches and the scratch arrays built for the condition spinners.
     */
    private final int nMaxPuntos = nombrePuntos.length;
    private final int nMaxVectores = nombreVectores.length;
    private final int nMaxRectas = nombreRectas.length;
    private final int nMaxPlanos = nombrePlanos.length;

    static int numNombresPuntosRectaUtilizados = 0;
    static int numNombresPuntosPlanoUtilizados = 0;
    static int numNombresVectoresUtilizados = 0;
    /**
     * Free names computed just before the line entry screen opens and sent to it as extras.
     */
    private char[] puntosLibres, vectoresLibres, rectasLibres, planosLibres;
    static int numNombresPlanosUtilizados=0;

    /**
     * Name last chosen in the name spinner; the delete button removes the element with this name
     * from the list of the current problem.
     */
    private char nombreElementoACalcularActual;

    /**
     * Guards that let the keypad and the coordinate fields be shown or hidden only when their
     * state actually changes, so repeated calls do no layout work.
     */
    boolean calculadoraActiva = false;
    boolean introduccionCoordenadasActiva = false;
    /**
     * Cached MathJax texts for the viewer. Each is rebuilt by its imprimir method only while the
     * matching cambio flag below is true, so any code that changes a list must raise that flag
     * before printing or the viewer keeps the old text.
     */
    String puntosMV = "";
    String vectoresMV = "";
    String rectasMV = "";
    String planosMV = "";
    String solucionMV = "";
    String solucionesMV = "";
    String rectasEcOtrasMV = "";
    String planosEnParametricasMV = "";
    String rectasDadasPor2PlanosMV = "";

    /**
     * All flags start true so that the first imprimir call builds its text even when the list is
     * still empty.
     */
    boolean cambioPuntos = true;
    boolean cambioVectores = true;
    boolean cambioRectas = true;
    boolean cambioPlanos = true;

    /**
     * solucionesMV, planosEnParametricasMV and rectasEcOtrasMV follow the same rule, with these
     * three flags.
     */
    boolean cambioSoluciones = true;
    boolean cambioPlanosEnParametricas = true;
    boolean cambioRectasEcOtras = true;


    //Nombres de los problemas geometricos
    String probGeo1 = "";
    /**
     * The eight display names are read from resources in onCreate; until then all of them are
     * empty strings.
     */
    String probGeo2 = "";
    String probGeo3 = "";
    String probGeo4 = "";
    String probGeo5 = "";
    String probGeo6 = "";
    String probGeo7 = "";
    String probGeo8 = "";
    String[] problemasGeometricos = null;

    /**
     * Hint shown when a disabled condition spinner is touched; the second value is passed to
     * showToast as its duration argument.
     */
    String ayudaSpinnerVacio = "";
    int tiempoAyudaSpinnerVacio = 400;
    /**
     * Base label of the delete button; the name listener appends the selected name, or a dash when
     * the selection is not an element name.
     */
    String etiquetaBorrarBtn = "";

    /**
     * Help text assembled in onCreate, shown by the first problem selection and then emptied.
     */
    String ayuda = "";
    String ayudaSalir;

    /**
     * Sequence counters. Every element stored gets the next number and the lists are sorted by
     * that number, so the counters also fix the display order. They are sent to the line entry
     * screen and taken back from its result.
     */
    int numPunto = 1, numVector = 1, numRecta = 1, numPlano = 1;

    // CONDICIONES PUNTOS
    //Nombre de las condiciones del problema "Puntos"
    String condicPuntoCoordenadas = "", condicPunto0 = "", condicPunto1 = "", condicPunto2 = "",
            condicPunto3 = "", condicPunto4 = "", condicPunto5 = "", condicPunto6 = "", condicPunto7 = "";

    // CONDICIONES VECTORES
    //Nombre de las condiciones del problema "Vectores"
    String condicVectorCoordenadas = "", condicVector0 = "", condicVector1 = "",
            condicVector2 = "", condicVector3 = "", condicVector4 = "", condicVector5 = "",
            condicVector6 = "", condicVector7 = "";

    // CONDICIONES RECTAS
    //Nombre de las condiciones del problema "Rectas"
    String condicRectaEcuacion = "", condicRecta0 = "", condicRecta1 = "",
            condicRecta2 = "", condicRecta3 = "", condicRecta4 = "",
            condicRecta5 = "", condicRecta6 = "", condicRecta7 = "", condicRecta8 = "";

    // CONDICIONES PLANOS
    //Nombre de las condiciones del problema "Planos"
    String condicPlanoEcuacion = "", condicPlano0 = "", condicPlano1 = "",
            condicPlano2 = "", condicPlano3 = "", condicPlano4 = "",
            condicPlano5 = "", condicPlano6 = "", condicPlano7 = "",
            condicPlano8 = "", condicPlano9 = "", condicPlano10 = "", condicPlano12 = "",
            condicPlano11 = "";

    /**
     * numeroProbGeomMasAntiguo is the base that the obtain handler adds to the list size to number
     * a new solution; guardarSolucion raises it each time it trims the list, and delete-all leaves
     * it unchanged.
     */
    int numeroProbGeomMasAntiguo = 1;
    int numeroProbGeom;

    // CONDICIONES DISTANCIAS, ÁNGULOS, POSICIONES RELATIVAS, ÁREAS Y VOLÚMENES
    /**
     * Distancias, Angulos, Posición relativa and Areas_Vol have no counter field. Only Puntos,
     * Vectores, Rectas and Planos have one, one per cargaSpinnerDeCondic method.
     */
    //Nombre de las condiciones del problema "Distancias"
    String condicDistModuloVector = "";
    String condicDistPuntos = "";
    String condicDistPunto_Recta = "";
    String condicDistPuntoPlano = "";
    String condicDistRectas = "";
    String condicDistPlanos = "";
    String condicDistRectaPlano = "";
    String condicDistProyecVector = "";

    //Nombre de las condiciones del problema "Angulos"
    String condicAnguloVectores = "";
    String condicAnguloRectas = "";
    String condicAnguloRectaPlano = "";
    String condicAnguloPlanos = "";

    //Nombre de las condiciones del problema "Posición relativa"
    String condicPosRel_3Puntos = "";
    String condicPosRel_4Puntos = "";
    String condicPosRel_PuntoRecta = "";
    String condicPosRel_PuntoPlano = "";
    String condicPosRel_RectaRecta = "";
    String condicPosRel_RectaPlano = "";
    String condicPosRel_2Planos = "";
    String condicPosRel_3Planos = "";

    //Nombre de las condiciones del problema "Areas_Vol construidos con puntos o vectores"
    String condicAreaVol_triang_3P = "", condicAreaVol_triang_2V = "";
    String condicAreaVol_paralelogramo_3P = "", condicAreaVol_paralelogramo_2V = "";
    String condicAreaVol_paralelepipedo_4P = "", condicAreaVol_paralelepipedo_3V = "";
    String condicAreaVol_tetraedro_4P = "", condicAreaVol_tetraedro_3V = "";

    /**
     * Spinners for the problem kind, its condition and the result name, followed by four condition
     * spinners that offer the names of stored elements used as data.
     */
    Spinner problemaGeometrico3DSpn = null;
    Spinner problemaGeometrico3DCondicionesSpn = null;
    Spinner nombreElementoACalcularGeometria3DSpn = null;
    Spinner condicion1Geometria3DSpn = null;
    Spinner condicion2Geometria3DSpn = null;
    Spinner condicion3Geometria3DSpn = null;
    Spinner condicion4Geometria3DSpn = null;
    /**
     * Each flag is set false by cargaSpinnersDeCalculo and true by habilitarSpinner when its
     * spinner receives a non-empty list; the spinner touch listener reads it to decide whether to
     * show ayudaSpinnerVacio.
     */
    boolean condicion1Geometria3dSpn_habilitado = true;
    boolean condicion2Geometria3dSpn_habilitado = true;
    boolean condicion3Geometria3dSpn_habilitado = true;
    boolean condicion4Geometria3dSpn_habilitado = true;

    /**
     * Radio group choosing which cached text the viewer shows: points, vectors, lines, planes or
     * solutions.
     */
    RadioGroup mostrarEleGeomVisorRG = null;

    Button borrarElementoGeometria3DBtn = null;

    /**
     * Four coefficient fields for a plane equation and, below, three coordinate fields shared by
     * points and vectors; at most one of the two groups is visible at a time, in place of the
     * condition spinners.
     */
    EditText condicion1Geometria3DPlanosEt = null;
    EditText condicion2Geometria3DPlanosEt = null;
    EditText condicion3Geometria3DPlanosEt = null;
    EditText condicion4Geometria3DPlanosEt;
    EditText condicion1Geometria3DPuntosVectoresEt, condicion2Geometria3DPuntosVectoresEt, condicion3Geometria3DPuntosVectoresEt;

    /**
     * Condition adapters, built once in onCreate from the condition strings and swapped into
     * problemaGeometrico3DCondicionesSpn by cargaCondicionesProbGeom.
     */
    ArrayAdapter<CondicionGeometria> adaptadorPuntos, adaptadorVectores, adaptadorRectas, adaptadorPlanos,
            adaptadorDistancias, adaptadorAngulos, adaptadorPosRel,
            adaptadorAreaVol;

    ArrayAdapter<Character> adaptador; //adaptador para los nombres de las variables a calcular: (puntos, vectores, rectas y planos)
    ArrayAdapter<String> adaptadorStr; // adaptador para nombre problema geometrico: (Distancia, angulo, etc..)

    /**
     * rectasEcOtras and planosEnParametricas remember which form an intermediate tap on the viewer
     * last showed; choosing a radio button sets them back to false.
     */
    boolean rectasDadasPor2Planos = false, rectasEcOtras = false, planosEnParametricas;

    /**
     * Values parsed from the entry fields by lee_coeficientesPlano and
     * lee_coordenadas_Punto_O_Vector, read just before an element is built from them.
     */
    Racionales coef_A, coef_B, coef_C, coef_D, coord_x, coord_y, coord_z;
    String simbolo_unidades_angulos;
    /**
     * Angle units, symbolic labels and precision are copied from AlgebraLineal when the activity
     * object is constructed, so a later change there takes effect the next time this screen is
     * created.
     */
    boolean utilizar_grados=AlgebraLineal.utilizarGradosIni, poner_condiciones_simbolicas=AlgebraLineal.utilizarSimbolosIni;
    int cifrasSignificativas= AlgebraLineal.precisionRealesIni;
    /**
     * Condition positions selected when the distance, angle, relative position and area problems
     * are loaded; they stay 0, the first condition of each list.
     */
    private int indCondDistIncial=0;
    private int indCondAgulosInicial=0;
    private int indCondPosRelInicial=0;
    private int indCondAreaVolInicial=0;
    /**
     * Condition position selected in the points problem during onActivityResult.
     */
    private int indCondPuntosIntRectasInicial;
    /**
     * Compared against probGeo1, probGeo2 and probGeo4 to decide which element recuperarElemento
     * restores.
     * Both names are compared with equals in cargaSpinnersDeCalculo, so they must be non-null
     * before it runs or it throws NullPointerException. A null in any probGeo or condic field only
     * makes that one comparison false.
     */
    private String nombreProbActual, nombreCondicActual; // identificador del problema actual
    /**
     * Condition positions restored when points, vectors, lines or planes are loaded again. Only
     * onCreate and the delete handlers assign them, both times to the initial values, so a problem
     * always reopens on its initial condition.
     */
    private int indCondPuntosActual=0;
    private int indCondVectoresActual=0;
    private int indCondRectasActual=0;
    private int indCondPlanosActual=0;
    private int indCondPuntosInicial, indCondVectoresInicial, indCondRectasInicial, indCondPlanosInicial;

    /**
     * Viewer where every list, the help text and each calculation are rendered.
     */
    MathView visorGeometria3DMV;
    /**
     * Counts sections written to the LaTeX file; guardarCalculo increments it only after all four
     * writes of a section succeed.
     */
    int numEjercicio = 0;
    /**
     * Codes identifying each calculation, grouped by problem: 1-9 points, 20-28 vectors, 40-49
     * lines, 60-70 planes, 81-88 distances, 90-93 angles, 100-108 relative positions, 110-117
     * areas and volumes. guardarCalculo switches on the same numbers written as literals, so a
     * value changed here must also change there, and none may be 0, which the obtain handler uses
     * to mean no calculation.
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

    //Cada spinner se inicializa en el valor 0
    private int indNombrePuntoACalcActualSpn=0;
    private int indNombreVectorACalcActualSpn=0;
    private int indNombreRectaACalcActualSpn=0;
    private int indNombrePlanoACalcActualSpn=0;

    /**
     * Each list is null until it is assigned, so using one before then throws
     * NullPointerException.
     * These lists are searched by name in the recuperar methods. A name not found in its list is
     * shown as all zeros.
     */
    ArrayList<Punto> punto;
    ArrayList<Vector> vector;
    ArrayList<Recta> recta;
    ArrayList<Plano> plano;
    /**
     * Solutions of problems five to eight, at most nMaxProblemasGeom, in the order guardarSolucion
     * leaves them.
     */
    ArrayList<Problema_Geometria> problemaGeom;

    /**
     * Data and steps of the last calculation, whatever its problem: a long tap shows resultadoMV,
     * and guardarCalculo converts both to LaTeX.
     */
    String datosMV, resultadoMV;
    /**
     * Toggles for the long tap, one per radio button; each starts false, so the first long tap
     * shows resultadoMV and the next one the list again.
     */
    boolean calculosPunto, calculosVector, calculosRecta, calculosPlano,
            calculosPosRel;

    /**
     * Pending error message. null means no error; every show method sets it back to null after
     * displaying it.
     */
    String alerta;
    boolean inicioGeometria3D;
    int contadorInicio;

    int CALCULO_DISTANCIA_X;

    /**
     * Runs before onCreate, so only values that need no resources are set here: every blank final
     * (the request code, the two LaTeX fragments and all calculation codes), the empty element
     * lists and the start-up flags. Resource strings are read later in onCreate.
     */
    public Geometria_3D() {
        condicion4Geometria3DPlanosEt = null;

        condicion1Geometria3DPuntosVectoresEt = null;
        condicion2Geometria3DPuntosVectoresEt = null;
        condicion3Geometria3DPuntosVectoresEt = null;

        indNombrePuntoACalcActualSpn = 0;
        indNombreVectorACalcActualSpn = 0;
        indNombreRectaACalcActualSpn = 0;
        indNombrePlanoACalcActualSpn = 0;

        // The four element lists and the solution list start empty here, so every search and print
        // in onCreate and in the listeners works on a list and never on null.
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
        // The first run of the problem listener sees this flag, shows the help text and then
        // lowers it.
        inicioGeometria3D = true;
        contadorInicio = 1;
        datosMV = "";
        resultadoMV = "";

        interseccion = " \\cap ";
        implica = " \\Rightarrow ";

        // Name of the temporary folder under the app folder; it is set here because onCreate
        // builds rutaCarpetaTmp from it before anything else runs.
        carpetaTmpNombre = "tmp";

        // Problema 1: PUNTOS

        CALCULO_PUNTO_COORDENADAS = 1;
        // Code 1 belongs to the coordinate entry, which keeps calculo at 0, so only codes 2 to 9
        // reach guardarCalculo.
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
        // Vector codes start at 20. The coordinate entry keeps calculo at 0, and the director and
        // normal vector branches set no code, so 20, 23 and 24 never reach guardarCalculo.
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
        // The relative position codes skip 104; guardarCalculo's cases 101, 102, 103 and 105 to
        // 108 use these exact values.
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

    /* -------------------------------------------------------------------------------------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate works in a fixed order: paths and the LaTeX file, then the label strings, then
        // the adapters built from those strings, then the views and finally the listeners. Each
        // step reads values set by the previous one, so moving an adapter above the strings would
        // fill its list with the empty initial labels.
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_geometria_3_d);

        /* -------------------------------------------------------------------------------------------------------------- */
        /* Inicializar variables   */

        context=this;

        /*  Carpetas de la aplicación   */
        carpetaAplNombre=getResources().getString(R.string.carpetaApp);
        carpetaGeo3DNombre=getResources().getString(R.string.carpetaGeometria_3D);

        // Paths are built from the external storage root; nothing is created here, the folders are
        // made by abreFicheroLatex.
        rutaCarpetaApl= Environment.getExternalStorageDirectory()+File.separator+carpetaAplNombre;
        rutaFicheroGeo3D=rutaCarpetaApl+File.separator+carpetaGeo3DNombre;

        rutaCarpetaTmp=rutaCarpetaApl+File.separator+carpetaTmpNombre;

        // Default section and subsection titles used by guardarCalculo; the cases there replace
        // only the data title.
        tituloDatos=getResources().getString(R.string.tituloDatosMatricesQ);
        tituloResultados=getResources().getString(R.string.tituloResultadosMatricesQ);
        /*  Se borran todos los ficheros temporales existentes  */
        File carpetaTemporal=new File(rutaCarpetaTmp);
        // listFiles returns null when the folder does not exist, which the check below skips;
        // otherwise every leftover file from an earlier run, such as one left open when onDestroy
        // closed the writer, is deleted before the folder itself.
        File[] archivosTemporales=carpetaTemporal.listFiles();
        if (archivosTemporales != null) {
            for(int ic=0;ic<archivosTemporales.length;ic++){
                archivosTemporales[ic].delete();
            }
        }
        // A directory can only be deleted once it is empty, hence the files go first;
        // abreFicheroLatex creates the folder again on the next line.
        carpetaTemporal.delete();
        // Needs rutaFicheroGeo3D and carpetaTmpNombre, both already set. A null writer means no
        // file: guardarCalculo then writes nothing and the save handler does nothing.
        outputStreamWriter=abreFicheroLatex();
        if(outputStreamWriter !=null){
            comienzoFichero=true;
        }

        /* -------------------------------------------------------------------------------------------------------------- */

        etiquetaBorrarBtn=getResources().getString(R.string.etiquetaBorrar3DBtn);

        // Labels for the problem, data and solution parts of each stored solution, in the order
        // Problema_Geometria receives them.
        textosProbGeom=new String[]{getResources().getString(R.string.ejercicio3D_txt),
                getResources().getString(R.string.datos3D_txt),getResources().getString(R.string.solucion3D_txt)};

        // The unit is fixed when the screen opens: in degrees every angle gets º appended, in
        // radians it gets Rad.
        simbolo_unidades_angulos=utilizar_grados?"º":"Rad";

        /* -------------------------------------------------------------------------------------------------------------- */
        /* Inicializar índices para valores iniciales en Spinners  */

        indCondPuntosInicial=0;
        indCondVectoresInicial=0;
        // Lines start at position 2: position 0 is the equation entry, which opens Introducir_Recta_3D
        // as soon as it is selected, and onActivityResult selects indCondRectasInicial-1.
        indCondRectasInicial=2;
        indCondPlanosInicial=0;
        // Position 1 of the points list is the intersection of two lines.
        indCondPuntosIntRectasInicial=1;

        // The current indices start equal to the initial ones; cargaCondicionesProbGeom selects
        // them whenever a problem is loaded.
        indCondPuntosActual=indCondPuntosInicial;
        indCondVectoresActual=indCondVectoresInicial;
        indCondRectasActual=indCondRectasInicial;
        indCondPlanosActual=indCondPlanosInicial;

/* -------------------------------------------------------------------------------------------------------------- */

        probGeo1=getResources().getString(R.string.puntos3D_item_Spn);
        // The order of problemasGeometricos below fixes the spinner positions: 0 points, 1
        // vectors, 2 lines, 3 planes, then distances, angles, relative positions and areas. The
        // quick tap and onActivityResult select problems by these positions.
        probGeo2=getResources().getString(R.string.vectores3D_item_Spn);
        probGeo3=getResources().getString(R.string.recta_item_Spn);
        probGeo4=getResources().getString(R.string.planos);
        probGeo5=getResources().getString(R.string.distancias3D_item_Spn);
        probGeo6=getResources().getString(R.string.angulos3D_item_Spn);
        probGeo7=getResources().getString(R.string.posiciones_relativas3D_item_Spn);
        probGeo8=getResources().getString(R.string.areas_volumenes3D_item_Spn);

        // The array goes to the adapter as it is, so this order is the order in the problem
        // spinner.
        problemasGeometricos=new String[]{probGeo1,probGeo2,probGeo3,probGeo4,probGeo5,probGeo6,probGeo7,probGeo8};

/* -------------------------------------------------------------------------------------------------- */

        String simbolo_identidad=getResources().getString(R.string.simbolo_identidad3D);
        String simbolo_interseccion=getResources().getString(R.string.simbolo_interseccion3D);
        String simbolo_simetrico=getResources().getString(R.string.simbolo_simetrico3D);
        String simbolo_contiene=getResources().getString(R.string.simbolo_contiene3D);
        String simbolo_perpendicular=getResources().getString(R.string.simbolo_perpendicular3D);
        String simbolo_angulo=getResources().getString(R.string.simbolo_angulo3D);
        String simbolo_vector_u=getResources().getString(R.string.simbolo_vector_u3D);
        String simbolo_vector_v=getResources().getString(R.string.simbolo_vector_v3D);
        String simbolo_vector_W=getResources().getString(R.string.simbolo_vector_w3D);
        String simbolo_vector_n=getResources().getString(R.string.simbolo_vector_n3D);
        String proy_orto=getResources().getString(R.string.proy_orto);
        String proy_orto_de=getResources().getString(R.string.proy_orto_of);
        String sobre=getResources().getString(R.string.sobre);
        String punto_medio_segmento_item_Spn=getResources().getString(R.string.punto_medio_segmento_item_Spn);
        String plano_mediador_item_Spn=getResources().getString(R.string.plano_mediador_de_segmento_item_Spn);
        String vector_cambio_de_base_item_Spn=getResources().getString(R.string.vector_cambio_de_base_item_Spn);

        String posicion_relativa_of=getResources().getString(R.string.posicion_relativa_of);
        String dos=getResources().getString(R.string.dos);
        String tres=getResources().getString(R.string.tres);
        String cuatro=getResources().getString(R.string.cuatro);
        String a=getResources().getString(R.string.a);
        String y=getResources().getString(R.string.y);
        String puntoTxt=getResources().getString(R.string.punto);
        String vectorTxt=getResources().getString(R.string.vector);
        String rectaTxt=getResources().getString(R.string.recta);
        String planoTxt=getResources().getString(R.string.plano);
        String planosTxt=getResources().getString(R.string.planos);
        String paraleloTxt=getResources().getString(R.string.paralelo);
        String perpendicularTxt=getResources().getString(R.string.perpendicular);
        String triangulo=getResources().getString(R.string.triangulo);
        String paralelogramo=getResources().getString(R.string.paralelogramo);
        String paralelepipedo=getResources().getString(R.string.paralelepipedo);
        String tetraedro=getResources().getString(R.string.tetraedro);
        String area_del=getResources().getString(R.string.area_del);
        String volumen_del=getResources().getString(R.string.volumen_del);

        // Every later comparison of a selected condition uses these exact strings, so within each
        // problem they must be distinct.
        if(poner_condiciones_simbolicas){
            /* Puntos  */
            condicPuntoCoordenadas=" P = ( x, y, z )";
            // Symbolic labels show each condition as a short formula built from the symbols above,
            // with A, B, r, s and the Greek letters as placeholders rather than the names actually
            // chosen.
            condicPunto0=" A "+simbolo_identidad+" r "+simbolo_interseccion+" s";
            condicPunto1=" A "+simbolo_identidad+" r "+simbolo_interseccion+" "+pi;
            condicPunto2=" A "+simbolo_simetrico+" C";
            condicPunto3=" A "+simbolo_simetrico+" r";
            condicPunto4=" A "+simbolo_simetrico+" "+pi;
            condicPunto5=" A "+simbolo_identidad+" "+proy_orto+" r";
            condicPunto6=" A "+simbolo_identidad+" "+proy_orto+" "+pi;
            condicPunto7=" A "+simbolo_identidad+" "+punto_medio_segmento_item_Spn+" PQ";

            /* Vectores  */
            condicVectorCoordenadas=" "+simbolo_vector_W+" "+simbolo_identidad+" ( x, y, z ) ";
            condicVector0=" "+simbolo_vector_W+" "+simbolo_identidad+" { A, B }";
            condicVector1=" "+simbolo_vector_u+" × "+simbolo_vector_v;
            condicVector2=" "+simbolo_vector_W+" // r";
            condicVector3=" "+simbolo_vector_W+" "+simbolo_perpendicular+" "+pi;
            condicVector4=" "+simbolo_vector_W+" "+simbolo_perpendicular+" { r, s }";
            condicVector5=" "+simbolo_vector_W+" // { "+alfa+", "+beta+" }";
            condicVector6=" "+simbolo_vector_W+" "+simbolo_perpendicular+" r ;  // "+pi;
            // The change-of-base label is the same resource in both modes, with a leading space.
            condicVector7=" "+vector_cambio_de_base_item_Spn;

            /* Rectas    */
            condicRectaEcuacion=getResources().getString(R.string.condicRectaEcuacion3D);
            condicRecta0=" r "+simbolo_contiene+" { A, B }";
            condicRecta1=" r "+simbolo_identidad+" { "+simbolo_contiene+" A ;  // "+simbolo_vector_u+" }";
            condicRecta2=" r "+simbolo_identidad+" "+alfa+" "+simbolo_interseccion+" "+beta;
            condicRecta3=" r "+simbolo_identidad+" { "+simbolo_contiene+" A ;   // s }";
            condicRecta4=" r "+simbolo_identidad+" { "+simbolo_contiene+" A ; "+simbolo_perpendicular+" "+pi+" }";
            condicRecta5=" r "+simbolo_identidad+" { "+simbolo_contiene+" A ; "+simbolo_perpendicular+" s }";
            condicRecta6=" r "+simbolo_identidad+" { "+simbolo_contiene+" A ;  // "+alfa+", "+beta+" }";
            condicRecta7=" r "+simbolo_perpendicular+" { s, t }";
            condicRecta8=" r "+simbolo_identidad+" { "+simbolo_contiene+" A ; "+simbolo_interseccion+" s, t }";

            /* Planos    */
            condicPlanoEcuacion=" "+pi+" "+simbolo_identidad+" Ax + By + Cz + D = 0";
            condicPlano0=" "+pi+" "+simbolo_contiene+" { A, B, C }";
            condicPlano1=" "+pi+" "+simbolo_identidad+" { "+simbolo_contiene+" A ; "+simbolo_perpendicular+" "+simbolo_vector_n+" }";
            condicPlano2=" "+pi+" "+simbolo_identidad+" { "+simbolo_contiene+" A ;  // "+simbolo_vector_u+", "+simbolo_vector_v+" }";
            condicPlano3=" "+pi+" "+simbolo_contiene+" { A, r }";
            condicPlano4=" "+pi+" "+simbolo_identidad+" { "+simbolo_contiene+" A ; "+simbolo_perpendicular+" r }";
            condicPlano5=" "+pi+" "+simbolo_contiene+" { r, s }";
            condicPlano6=" "+pi+" "+simbolo_identidad+" { "+simbolo_contiene+" r ;  // s }";
            condicPlano7=" "+pi+" "+simbolo_identidad+" { "+simbolo_contiene+" r ; "+simbolo_perpendicular+" "+alfa+" }";
            condicPlano8=" "+pi+" "+simbolo_identidad+" { "+simbolo_contiene+" A ;  // "+alfa+" }";
            condicPlano9=" "+pi+" "+simbolo_identidad+" "+plano_mediador_item_Spn+" AB";
            condicPlano10=" "+pi+" "+simbolo_identidad+" { "+simbolo_contiene+" A ;  // r, s }";

            /* Distancias    */
            condicDistModuloVector=" | "+simbolo_vector_u+" |";
            condicDistPuntos=" d ( A, B )";
            condicDistPunto_Recta=" d ( A, r )";
            condicDistPuntoPlano=" d ( A, "+pi+" )";
            condicDistRectas=" d ( r, s )";
            condicDistPlanos=" d ( "+alfa+", "+beta+" )";
            condicDistRectaPlano=" d ( r, "+pi+" )";
            // This label is the same in both modes.
            condicDistProyecVector=proy_orto_de+" U "+sobre+" V";

            /* Ángulos    */
            condicAnguloVectores=" "+simbolo_angulo+" ( "+simbolo_vector_u+", "+simbolo_vector_W+" )";
            condicAnguloRectas=" "+simbolo_angulo+" ( r, s )";
            condicAnguloRectaPlano=" "+simbolo_angulo+" ( r, "+pi+" )";
            condicAnguloPlanos=" "+simbolo_angulo+" ( "+alfa+", "+beta+" )";

            /* Posición Relativa   */
            condicPosRel_3Puntos=posicion_relativa_of+" { A, B, C }";
            condicPosRel_4Puntos=posicion_relativa_of+" { A, B, C, D }";
            condicPosRel_PuntoRecta=posicion_relativa_of+" { P, r }";
            condicPosRel_PuntoPlano=posicion_relativa_of+" { P, "+pi+" }";
            condicPosRel_RectaRecta=posicion_relativa_of+" { r, s }";
            condicPosRel_RectaPlano=posicion_relativa_of+" { r, "+pi+" }";
            condicPosRel_2Planos=posicion_relativa_of+" { "+alfa+", "+beta+" }";
            condicPosRel_3Planos=posicion_relativa_of+" { "+alfa+", "+beta+", "+gamma+" }";

            /* Áreas y volúmenes    */
            condicAreaVol_triang_3P="A ( "+triangulo+" {A, B, C}  )";
            condicAreaVol_triang_2V="A ( "+triangulo+" {U, V}  )";
            condicAreaVol_paralelogramo_3P="A ( "+paralelogramo+" {A, B, C}  )";
            condicAreaVol_paralelogramo_2V="A ( "+paralelogramo+" {U, V}  )";
            condicAreaVol_paralelepipedo_4P="V ( "+paralelepipedo+" {A, B, C, D}  )";
            condicAreaVol_paralelepipedo_3V="V ( "+paralelepipedo+" {U, V, W}  )";
            condicAreaVol_tetraedro_4P="V ( "+tetraedro+" {A, B, C, D}  )";
            condicAreaVol_tetraedro_3V="V ( "+tetraedro+" {U, V, W}  )";
        }else{
            /* Puntos  */
            condicPuntoCoordenadas=getResources().getString(R.string.punto_coordenadas3D_item_Spn);
            condicPunto0=getResources().getString(R.string.punto_interseccion_recta_recta_item_Spn);
            condicPunto1=getResources().getString(R.string.punto_interseccion_recta_plano_item_Spn);
            condicPunto2=getResources().getString(R.string.punto_simetrico_punto_item_Spn);
            condicPunto3=getResources().getString(R.string.punto_simetrico_recta_item_Spn);
            condicPunto4=getResources().getString(R.string.punto_simetrico_plano_item_Spn);
            // Concatenated without separators, so any spacing must already be part of the
            // proy_orto and sobre resources.
            condicPunto5=proy_orto+sobre+rectaTxt;
            condicPunto6=proy_orto+sobre+planoTxt;
            condicPunto7=punto_medio_segmento_item_Spn;

            /* Vectores  */
            condicVectorCoordenadas=getResources().getString(R.string.vector_coordenadas3D_item_Spn);
            condicVector0=getResources().getString(R.string.vector_2puntos_item_Spn);
            condicVector1=getResources().getString(R.string.vector_producto_vectorial_item_Spn);
            condicVector2=getResources().getString(R.string.vector_director_recta_item_Spn);
            condicVector3=getResources().getString(R.string.vector_normal_plano_item_Spn);
            // Plurals are formed by appending s or es to the singular resource words.
            condicVector4=vectorTxt+" "+perpendicularTxt+" "+a+" "+dos+" "+rectaTxt+"s";
            condicVector5=vectorTxt+" "+paraleloTxt+" "+a+" "+dos+" "+planosTxt;
            condicVector6=vectorTxt+" "+perpendicularTxt+" "+a+" "+rectaTxt+" "+y+" "+paraleloTxt+" "+a+" "+planoTxt;
            condicVector7=" "+vector_cambio_de_base_item_Spn;

            /* Rectas    */
            condicRectaEcuacion=getResources().getString(R.string.condicRectaEcuacion3D);
            condicRecta0=getResources().getString(R.string.recta_2puntos_item_Spn);
            condicRecta1=getResources().getString(R.string.recta_punto_vector_Spn);
            condicRecta2=getResources().getString(R.string.recta_interseccion_2planos_item_Spn);
            condicRecta3=getResources().getString(R.string.recta_punto_paralela_a_recta_Spn);
            condicRecta4=getResources().getString(R.string.recta_punto_perpendicular_a_plano_item_Spn);
            condicRecta5=getResources().getString(R.string.recta_punto_perpendicular_a_recta_Spn);
            condicRecta6=getResources().getString(R.string.recta_punto_paralela_a_2planos_item_Spn);
            condicRecta7=getResources().getString(R.string.recta_perpendicular_comun_item_Spn);
            condicRecta8=getResources().getString(R.string.recta_punto_y_corta_a_2recta_item_Spn);

            /* Planos    */
            condicPlanoEcuacion=getResources().getString(R.string.condicPlanoEcuacion3D);
            condicPlano0=getResources().getString(R.string.plano_3puntos_item_Spn);
            condicPlano1=getResources().getString(R.string.plano_punto_y_normal_Spn);
            condicPlano2=getResources().getString(R.string.plano_punto_2vectores_Spn);
            condicPlano3=getResources().getString(R.string.plano_punto_recta_contenidos_item_Spn);
            condicPlano4=getResources().getString(R.string.plano_punto_y_perpendicular_a_recta_item_Spn);
            condicPlano5=getResources().getString(R.string.plano_2rectas_item_Spn);
            condicPlano6=getResources().getString(R.string.plano_contiene_recta_y_paralelo_a_recta_item_Spn);
            condicPlano7=getResources().getString(R.string.plano_contiene_recta_y_perpendicular_a_plano_item_Spn);
            condicPlano8=getResources().getString(R.string.plano_punto_y_paralelo_otro_plano_item_Spn);
            condicPlano9=plano_mediador_item_Spn;
            condicPlano10=getResources().getString(R.string.plano_punto_paralelo_2rectas_item_Spn);

            /* Distancias    */
            condicDistModuloVector=getResources().getString(R.string.dist_modulo_vector);
            condicDistPuntos=getResources().getString(R.string.dist_puntos);
            condicDistPunto_Recta=getResources().getString(R.string.dist_punto_recta);
            condicDistPuntoPlano=getResources().getString(R.string.dist_punto_plano);
            condicDistRectas=getResources().getString(R.string.dist_recta_recta);
            condicDistPlanos=getResources().getString(R.string.dist_plano_plano);
            condicDistRectaPlano=getResources().getString(R.string.dist_recta_plano);
            condicDistProyecVector=proy_orto_de+" U "+sobre+" V";

            /* Ángulos    */
            condicAnguloVectores=getResources().getString(R.string.angulo_vectores);
            condicAnguloRectas=getResources().getString(R.string.angulo_recta_recta);
            condicAnguloRectaPlano=getResources().getString(R.string.angulo_recta_plano);
            condicAnguloPlanos=getResources().getString(R.string.angulo_plano_plano);

            /* Posición Relativa   */
            condicPosRel_3Puntos=posicion_relativa_of+" "+tres+" "+puntoTxt+"s";
            condicPosRel_4Puntos=posicion_relativa_of+" "+cuatro+" "+puntoTxt+"s";
            condicPosRel_PuntoRecta=posicion_relativa_of+" "+puntoTxt+" "+y+" "+rectaTxt;
            condicPosRel_PuntoPlano=posicion_relativa_of+" "+puntoTxt+" "+y+" "+planoTxt;
            condicPosRel_RectaRecta=posicion_relativa_of+" "+rectaTxt+" "+y+" "+rectaTxt;
            condicPosRel_RectaPlano=posicion_relativa_of+" "+rectaTxt+" "+y+" "+planoTxt;
            condicPosRel_2Planos=posicion_relativa_of+" "+dos+" "+planosTxt;
            condicPosRel_3Planos=posicion_relativa_of+" "+tres+" "+planosTxt;

            /* Áreas y volúmenes    */
            condicAreaVol_triang_3P=area_del+" "+triangulo+" ( "+tres+" "+puntoTxt+"s )";
            condicAreaVol_triang_2V=area_del+" "+triangulo+" ( "+dos+" "+vectorTxt+"es )";
            condicAreaVol_paralelogramo_3P=area_del+" "+paralelogramo+" ( "+tres+" "+puntoTxt+"s )";
            condicAreaVol_paralelogramo_2V=area_del+" "+paralelogramo+" ( "+dos+" "+vectorTxt+"es )";
            condicAreaVol_paralelepipedo_4P=volumen_del+" "+paralelepipedo+" ( "+cuatro+" "+puntoTxt+"s )";
            condicAreaVol_paralelepipedo_3V=volumen_del+" "+paralelepipedo+" ( "+tres+" "+vectorTxt+"es )";
            condicAreaVol_tetraedro_4P=volumen_del+" "+tetraedro+" ( "+cuatro+" "+puntoTxt+"s )";
            condicAreaVol_tetraedro_3V=volumen_del+" "+tetraedro+" ( "+tres+" "+vectorTxt+"es )";
        }

        // Item order in each list sets the positions in its spinner: position 0 of points, vectors,
        // lines and planes is the direct entry, which the initial indices and the quick tap use.
        List<CondicionGeometria> listaPuntos= new ArrayList<CondicionGeometria>(9);
        // Each item pairs a condition label with its icon. The spinner reports the label, which
        // every later branch compares against the condic strings, so the icon never affects the
        // calculation.
        listaPuntos.add(new CondicionGeometria(condicPuntoCoordenadas,R.drawable.ic_punt_coordenadas));
        listaPuntos.add(new CondicionGeometria(condicPunto0,R.drawable.ic_punt_r_s));
        listaPuntos.add(new CondicionGeometria(condicPunto1,R.drawable.ic_punt_r_plano));
        listaPuntos.add(new CondicionGeometria(condicPunto2,R.drawable.ic_punt_simet_p));
        listaPuntos.add(new CondicionGeometria(condicPunto3,R.drawable.ic_punt_simet_r));
        listaPuntos.add(new CondicionGeometria(condicPunto4,R.drawable.ic_punt_simet_plano));
        listaPuntos.add(new CondicionGeometria(condicPunto5,R.drawable.ic_punt_proy_r));
        listaPuntos.add(new CondicionGeometria(condicPunto6,R.drawable.ic_punt_proy_plano));
        listaPuntos.add(new CondicionGeometria(condicPunto7,R.drawable.ic_punt_medio_pq));

        // Each list gets its own adapter instance, so switching problems only swaps adapters and
        // never rebuilds the lists.
        adaptadorPuntos = new CondicionGeometriaSpinnerAdapter(this,listaPuntos);

        List<CondicionGeometria> listaVectores= new ArrayList<CondicionGeometria>(9);
        listaVectores.add(new CondicionGeometria(condicVectorCoordenadas,R.drawable.ic_vect3d_coordenadas));
        listaVectores.add(new CondicionGeometria(condicVector0,R.drawable.ic_vect_2_puntos));
        listaVectores.add(new CondicionGeometria(condicVector1,R.drawable.ic_vect_prod_vect));
        listaVectores.add(new CondicionGeometria(condicVector2,R.drawable.ic_vect_direct_r));
        listaVectores.add(new CondicionGeometria(condicVector3,R.drawable.ic_vect_normal_plano));
        listaVectores.add(new CondicionGeometria(condicVector4,R.drawable.ic_vect_perp_2_rectas));
        listaVectores.add(new CondicionGeometria(condicVector5,R.drawable.ic_vect_paral_2_planos));
        listaVectores.add(new CondicionGeometria(condicVector6,R.drawable.ic_vect_perp_r_paral_plano));
        listaVectores.add(new CondicionGeometria(condicVector7,R.drawable.ic_vect_cambio_base));

        adaptadorVectores = new CondicionGeometriaSpinnerAdapter(this,listaVectores);

        List<CondicionGeometria> listaRectas= new ArrayList<CondicionGeometria>(10);
        listaRectas.add(new CondicionGeometria(condicRectaEcuacion,R.drawable.ic_rect3d_ecuacion));
        listaRectas.add(new CondicionGeometria(condicRecta0,R.drawable.ic_rect_2_puntos));
        listaRectas.add(new CondicionGeometria(condicRecta1,R.drawable.ic_rect_p_v));
        listaRectas.add(new CondicionGeometria(condicRecta2,R.drawable.ic_rect_2_planos));
        listaRectas.add(new CondicionGeometria(condicRecta3,R.drawable.ic_rect_p_paral_s));
        listaRectas.add(new CondicionGeometria(condicRecta4,R.drawable.ic_rect_p_perp_plano));
        listaRectas.add(new CondicionGeometria(condicRecta5,R.drawable.ic_rect_p_perp_s));
        listaRectas.add(new CondicionGeometria(condicRecta6,R.drawable.ic_rect_p_paral_2_planos));
        listaRectas.add(new CondicionGeometria(condicRecta7,R.drawable.ic_rect_perp_comun));
        listaRectas.add(new CondicionGeometria(condicRecta8,R.drawable.ic_rect_p_corta_r_s));

        adaptadorRectas = new CondicionGeometriaSpinnerAdapter(this,listaRectas);

        // condicPlano11 and condicPlano12 have no calculation, so they are not offered.
        List<CondicionGeometria> listaPlanos= new ArrayList<CondicionGeometria>(12);
        // Position 0 is the coefficient entry, which shows the four plane fields instead of the
        // condition spinners.
        listaPlanos.add(new CondicionGeometria(condicPlanoEcuacion,R.drawable.ic_plano_ecuacion));
        listaPlanos.add(new CondicionGeometria(condicPlano0,R.drawable.ic_plano_3_puntos));
        listaPlanos.add(new CondicionGeometria(condicPlano1,R.drawable.ic_plano_p_normal));
        listaPlanos.add(new CondicionGeometria(condicPlano2,R.drawable.ic_plano_p_2_vect));
        listaPlanos.add(new CondicionGeometria(condicPlano3,R.drawable.ic_plano_p_r));
        listaPlanos.add(new CondicionGeometria(condicPlano4,R.drawable.ic_plano_p_perp_r));
        listaPlanos.add(new CondicionGeometria(condicPlano5,R.drawable.ic_plano_r_s));
        listaPlanos.add(new CondicionGeometria(condicPlano6,R.drawable.ic_plano_r_paral_s));
        listaPlanos.add(new CondicionGeometria(condicPlano7,R.drawable.ic_plano_r_perp_plano));
        listaPlanos.add(new CondicionGeometria(condicPlano8,R.drawable.ic_plano_p_paral_plano));
        listaPlanos.add(new CondicionGeometria(condicPlano9,R.drawable.ic_plano_mediador));
        listaPlanos.add(new CondicionGeometria(condicPlano10,R.drawable.ic_plano_p_paral_r_s));

        adaptadorPlanos = new CondicionGeometriaSpinnerAdapter(this,listaPlanos);

        List<CondicionGeometria> listaDistancias= new ArrayList<CondicionGeometria>(8);
        // The distance list order is what indCondDistIncial indexes; the angle, relative position
        // and area lists follow the same rule with their own initial indices.
        listaDistancias.add(new CondicionGeometria(condicDistModuloVector,R.drawable.ic_dist_modulo_v));
        listaDistancias.add(new CondicionGeometria(condicDistPuntos,R.drawable.ic_dist_2_puntos));
        listaDistancias.add(new CondicionGeometria(condicDistPunto_Recta,R.drawable.ic_dist_p_r));
        listaDistancias.add(new CondicionGeometria(condicDistPuntoPlano,R.drawable.ic_dist_p_plano));
        listaDistancias.add(new CondicionGeometria(condicDistRectas,R.drawable.ic_dist_r_s_3d));
        listaDistancias.add(new CondicionGeometria(condicDistPlanos,R.drawable.ic_dist_2_planos));
        listaDistancias.add(new CondicionGeometria(condicDistRectaPlano,R.drawable.ic_dist_r_plano));
        listaDistancias.add(new CondicionGeometria(condicDistProyecVector,R.drawable.ic_dist_proy_v_w));

        adaptadorDistancias = new CondicionGeometriaSpinnerAdapter(this,listaDistancias);

        List<CondicionGeometria> listaAngulos= new ArrayList<CondicionGeometria>(4);
        listaAngulos.add(new CondicionGeometria(condicAnguloVectores,R.drawable.ic_ang_u_v));
        listaAngulos.add(new CondicionGeometria(condicAnguloRectas,R.drawable.ic_ang_r_s));
        listaAngulos.add(new CondicionGeometria(condicAnguloRectaPlano,R.drawable.ic_ang_r_plano));
        listaAngulos.add(new CondicionGeometria(condicAnguloPlanos,R.drawable.ic_ang_2_planos));

        adaptadorAngulos = new CondicionGeometriaSpinnerAdapter(this,listaAngulos);

        List<CondicionGeometria> listaPosRel= new ArrayList<CondicionGeometria>(8);
        listaPosRel.add(new CondicionGeometria(condicPosRel_3Puntos,R.drawable.ic_posrel_3_puntos));
        listaPosRel.add(new CondicionGeometria(condicPosRel_4Puntos,R.drawable.ic_posrel_4_puntos));
        listaPosRel.add(new CondicionGeometria(condicPosRel_PuntoRecta,R.drawable.ic_posrel_punto_recta));
        listaPosRel.add(new CondicionGeometria(condicPosRel_PuntoPlano,R.drawable.ic_posrel_punto_plano));
        listaPosRel.add(new CondicionGeometria(condicPosRel_RectaRecta,R.drawable.ic_posrel_2_rectas));
        listaPosRel.add(new CondicionGeometria(condicPosRel_RectaPlano,R.drawable.ic_posrel_recta_plano));
        listaPosRel.add(new CondicionGeometria(condicPosRel_2Planos,R.drawable.ic_posrel_2_planos));
        listaPosRel.add(new CondicionGeometria(condicPosRel_3Planos,R.drawable.ic_posrel_3_planos));

        adaptadorPosRel = new CondicionGeometriaSpinnerAdapter(this,listaPosRel);

        List<CondicionGeometria> listaAreaVol= new ArrayList<CondicionGeometria>(8);
        listaAreaVol.add(new CondicionGeometria(condicAreaVol_triang_3P,R.drawable.ic_areavol_triang_3_puntos));
        listaAreaVol.add(new CondicionGeometria(condicAreaVol_triang_2V,R.drawable.ic_areavol_triang_2_vect));
        listaAreaVol.add(new CondicionGeometria(condicAreaVol_paralelogramo_3P,R.drawable.ic_areavol_paralelog_3_puntos));
        listaAreaVol.add(new CondicionGeometria(condicAreaVol_paralelogramo_2V,R.drawable.ic_areavol_paralelog_2_vect));
        listaAreaVol.add(new CondicionGeometria(condicAreaVol_paralelepipedo_4P,R.drawable.ic_areavol_paralelep_4_puntos));
        listaAreaVol.add(new CondicionGeometria(condicAreaVol_paralelepipedo_3V,R.drawable.ic_areavol_paralelep_3_vect));
        listaAreaVol.add(new CondicionGeometria(condicAreaVol_tetraedro_4P,R.drawable.ic_areavol_tetraedro_4_puntos));
        listaAreaVol.add(new CondicionGeometria(condicAreaVol_tetraedro_3V,R.drawable.ic_areavol_tetraedro_3_vect));

        adaptadorAreaVol = new CondicionGeometriaSpinnerAdapter(this,listaAreaVol);

        // The viewer is scaled right after lookup, before any text is set into it.
        visorGeometria3DMV= (MathView) findViewById(R.id.visorGeometria3DMV);
        Mathview.escalaVisorMathView(visorGeometria3DMV,this);

/* -------------------------------------------------------------------------------------------------- */

        ayuda=ayuda+ "$$\\text{";
        ayuda=ayuda+getApplicationContext().getString(R.string.tituloAyudaGeometria3D);
        ayuda=ayuda+ "}$$";
        ayuda=ayuda+ "$$\\text{";
        ayuda=ayuda+getApplicationContext().getString(R.string.ayudaToqueRapidoGeometria3D);
        ayuda=ayuda+ "}$$";

        ayuda=ayuda+ "$$\\text{";
        ayuda=ayuda+getApplicationContext().getString(R.string.ayudaToqueIntermGeometria3D);
        ayuda=ayuda+ "}$$";

        ayuda=ayuda+ "$$\\text{";
        ayuda=ayuda+getApplicationContext().getString(R.string.ayudaToqueLentoGeometria3D);
        ayuda=ayuda+ "}$$";

        // The hint for disabled spinners and the exit message are read once here; ayudaSalir
        // becomes the body of the exit dialog.
        ayudaSpinnerVacio=getApplicationContext().getString(R.string.hint_spinner_de_calculo_vacio3D);
        ayudaSalir=getResources().getString(R.string.ayuda_salir_Geometria3D);

/* -------------------------------------------------------------------------------------------------- */
        //  Sin teclado: las coordenadas y los coeficientes se introducen con la calculadora
        condicion1Geometria3DPuntosVectoresEt=(EditText)findViewById(R.id.condicion1Geometria3DPuntosVectoresEt);
        condicion1Geometria3DPuntosVectoresEt.setInputType(0);
        condicion2Geometria3DPuntosVectoresEt=(EditText)findViewById(R.id.condicion2Geometria3DPuntosVectoresEt);
        condicion2Geometria3DPuntosVectoresEt.setInputType(0);
        condicion3Geometria3DPuntosVectoresEt=(EditText)findViewById(R.id.condicion3Geometria3DPuntosVectoresEt);
        condicion3Geometria3DPuntosVectoresEt.setInputType(0);

        condicion1Geometria3DPlanosEt=(EditText)findViewById(R.id.condicion1Geometria3DPlanosEt);
        condicion1Geometria3DPlanosEt.setInputType(0);
        condicion2Geometria3DPlanosEt=(EditText)findViewById(R.id.condicion2Geometria3DPlanosEt);
        condicion2Geometria3DPlanosEt.setInputType(0);
        condicion3Geometria3DPlanosEt=(EditText)findViewById(R.id.condicion3Geometria3DPlanosEt);
        condicion3Geometria3DPlanosEt.setInputType(0);
        condicion4Geometria3DPlanosEt=(EditText)findViewById(R.id.condicion4Geometria3DPlanosEt);
        condicion4Geometria3DPlanosEt.setInputType(0);
/* -------------------------------------------------------------------------------------------------- */

        problemaGeometrico3DCondicionesSpn =(Spinner) findViewById(R.id.problemaGeometrico3DCondicionesSpn);
        condicion1Geometria3DSpn =(Spinner) findViewById(R.id.condicion1Geometria3DSpn);
        condicion2Geometria3DSpn =(Spinner) findViewById(R.id.condicion2Geometria3DSpn);
        condicion3Geometria3DSpn =(Spinner) findViewById(R.id.condicion3Geometria3DSpn);
        condicion4Geometria3DSpn =(Spinner) findViewById(R.id.condicion4Geometria3DSpn);

/* -------------------------------------------------------------------------------------------------- */
        problemaGeometrico3DSpn =(Spinner) findViewById(R.id.problemaGeometrico3DSpn);
        // The problem spinner shows problemasGeometricos as plain strings.
        adaptadorStr = new ArrayAdapter<String>(this,R.layout.mi_spinner_item,problemasGeometricos);
        adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        problemaGeometrico3DSpn.setAdapter(adaptadorStr);

/* -------------------------------------------------------------------------------------------------- */
        nombreElementoACalcularGeometria3DSpn =(Spinner) findViewById(R.id.nombreElementoACalcularGeometria3DSpn);
        /*  RadioGroup que elige qué elementos se muestran en el visor    */
        mostrarEleGeomVisorRG=(RadioGroup)findViewById(R.id.mostrar_ele_geom_3D_en_visor_RG);
        // Points are checked before the radio listener is attached further down, so this check
        // paints nothing yet.
        mostrarEleGeomVisorRG.check(R.id.puntosRB);

        borrarElementoGeometria3DBtn=(Button)findViewById(R.id.borrarElementoGeometria3DBtn);

/* -------------------------------------------------------------------------------------------------- */

        problemaGeometrico3DSpn.setSelection(1);
        problemaGeometrico3DSpn.setSelection(0);

/* ------------------------------------------------------------------------------------------------------------    */

        // The keypad opens on any touch of a coordinate or coefficient field; the soft keyboard
        // stays closed (input type 0 above).
        View.OnTouchListener abreCalculadora=new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field still receives the event, so focus and cursor placement work as usual
                // before the keypad is shown.
                v.onTouchEvent(event);
                activarCalculadora();
                // performClick lets click handling and accessibility see the touch, and returning
                // true stops the event here.
                v.performClick();
                return true;
            }
        };
        condicion1Geometria3DPuntosVectoresEt.setOnTouchListener(abreCalculadora);
        condicion2Geometria3DPuntosVectoresEt.setOnTouchListener(abreCalculadora);
        condicion3Geometria3DPuntosVectoresEt.setOnTouchListener(abreCalculadora);
        condicion1Geometria3DPlanosEt.setOnTouchListener(abreCalculadora);
        condicion2Geometria3DPlanosEt.setOnTouchListener(abreCalculadora);
        condicion3Geometria3DPlanosEt.setOnTouchListener(abreCalculadora);
        condicion4Geometria3DPlanosEt.setOnTouchListener(abreCalculadora);

/* -------------------------------------------------------------------------------------------------- */
        // While a condition spinner is disabled, every touch shows ayudaSpinnerVacio.
        View.OnTouchListener avisaSpinnerVacio=new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int id=v.getId();
                // The view id picks the matching flag; any id other than the first three falls
                // through to the fourth spinner's flag.
                boolean habilitado=(id==R.id.condicion1Geometria3DSpn)?condicion1Geometria3dSpn_habilitado:
                        (id==R.id.condicion2Geometria3DSpn)?condicion2Geometria3dSpn_habilitado:
                        (id==R.id.condicion3Geometria3DSpn)?condicion3Geometria3dSpn_habilitado:
                        condicion4Geometria3dSpn_habilitado;
                if ( ! habilitado ){
                    showToast(ayudaSpinnerVacio,tiempoAyudaSpinnerVacio);
                }

                // The touch is consumed here, so this performClick is what still opens the
                // spinner's list.
                v.performClick();
                return true;
            }
        };
        condicion1Geometria3DSpn.setOnTouchListener(avisaSpinnerVacio);
        condicion2Geometria3DSpn.setOnTouchListener(avisaSpinnerVacio);
        condicion3Geometria3DSpn.setOnTouchListener(avisaSpinnerVacio);
        condicion4Geometria3DSpn.setOnTouchListener(avisaSpinnerVacio);

/* ------------------------------------------------------------------------------ */

        mostrarEleGeomVisorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Choosing any radio button resets all toggle flags, so the next intermediate or
                // long tap starts from the plain list. Checking -1 leaves the viewer as it was.
                rectasEcOtras=false;
                planosEnParametricas=false;
                calculosPunto=false;
                calculosVector=false;
                calculosRecta=false;
                calculosPlano=false;
                calculosPosRel=false;

                if(checkedId==R.id.puntosRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,puntosMV);

                }else if(checkedId==R.id.vectoresRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,vectoresMV);

                }else if(checkedId==R.id.rectasRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,rectasMV);

                }else if(checkedId==R.id.planosRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,planosMV);

                }else if (checkedId==R.id.solucionRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,solucionesMV);

                }

            }
        });
/*  ------------------------------------------------------------------------------    */

        Button cancelarElementoGeometria3DBtn=(Button)findViewById(R.id.cancelarElementoGeometria3DBtn);
        cancelarElementoGeometria3DBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // With salidaDirecta raised, onBackPressed skips the confirmation dialog, closes
                // and deletes the temporary file and finishes.
                salidaDirecta=true;
                onBackPressed();
            }
        });

        Button obtenerElementoGeometria3DBtn=(Button)findViewById(R.id.obtenerElementoGeometria3DBtn);
        obtenerElementoGeometria3DBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The selected name is the first character of the name spinner's text. In problems
                // five to eight that text is a word such as "dist", and the branches for those
                // problems never use this character.
                char nombreSeleccionado=nombreElementoACalcularGeometria3DSpn.getSelectedItem().toString().charAt(0);

                // A condition is recognised by its label text, compared against the condic strings.
                String nomCondic=((CondicionGeometria)problemaGeometrico3DCondicionesSpn.getSelectedItem()).getNombre();
                // Code of the calculation done, for guardarCalculo; 0 when none was done.
                int calculo=0;

                // Points. alerta must be null here, because every branch below treats a null
                // alerta as success; each earlier path that set it ended in a show method, which
                // resets it.
                if(nombreProbActual.equals(probGeo1)){
                    // Keeps the position of the chosen name, so cargaCondicionesProbGeom reselects
                    // it when the points problem is loaded again.
                    indNombrePuntoACalcActualSpn=nombreElementoACalcularGeometria3DSpn.getSelectedItemPosition();
                    Punto obtenido=null;

                    if(nomCondic.equals(condicPuntoCoordenadas)){

                        try {
                            // The first field that fails to parse throws, and its message becomes
                            // the alert; no point is stored then.
                            lee_coordenadas_Punto_O_Vector();
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }
                        // Success is signalled by alerta staying null.
                        if(alerta==null) {

                            Punto nuevo=new Punto(coord_x, coord_y, coord_z, nombreSeleccionado);
                            // guardarPunto stores the point and raises cambioPuntos, so
                            // imprimirPuntosMV on the next line rebuilds puntosMV.
                            guardarPunto(nuevo);
                            imprimirPuntosMV();
                            // RadioGroup.check ignores an id that is already checked, so checking
                            // -1 first makes the second call fire the radio listener, which
                            // repaints the viewer with the new puntosMV.
                            mostrarEleGeomVisorRG.check(-1);
                            mostrarEleGeomVisorRG.check(R.id.puntosRB);
                            // Selecting the first field's text lets the next keypad key replace
                            // it.
                            condicion1Geometria3DPuntosVectoresEt.selectAll();

                        }

                    } else if(nomCondic.equals(condicPunto0)){
                        // Punto de intersección de dos rectas
                        try{
                            // rectaElegida throws the edit-the-data-first message when the spinner
                            // has no selection or the name is not stored, and that message becomes
                            // the alert.
                            Recta r=rectaElegida(condicion1Geometria3DSpn), s=rectaElegida(condicion2Geometria3DSpn);
                            obtenido=Incidencia.interseccion(r, s, context, nombreSeleccionado);
                            // Each line is printed in implicit form only if it was given that way;
                            // datos joins the formulas into one MathJax block.
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpExtendidoMV+" $$ ";
                            // The code is assigned last inside the try, so a failing calculation
                            // leaves calculo at 0 and nothing is written to the file.
                            calculo=CALCULO_PUNTO_CORTE_RECTAS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPunto1)){
                        // Punto de intersección de una recta y un plano
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            obtenido=Incidencia.interseccion(r, pl, nombreSeleccionado);
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+obtenido.calculosExpExtendidoMV+" $$ ";
                            calculo=CALCULO_PUNTO_CORTE_RECTA_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPunto2)){
                        // Simétrico de un punto respecto de otro punto
                        try{
                            // pSimetrico is overloaded by the type of the second element: point
                            // here, line or plane below, and the line and plane versions also take
                            // the context.
                            Punto a=puntoElegido(condicion1Geometria3DSpn), c=puntoElegido(condicion2Geometria3DSpn);
                            obtenido=Punto.pSimetrico(a, c, nombreSeleccionado);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(c,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PUNTO_SIMET_PUNTO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPunto3)){
                        // Simétrico de un punto respecto de una recta
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta r=rectaElegida(condicion2Geometria3DSpn);
                            obtenido=Punto.pSimetrico(a, r, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(r,false,r.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PUNTO_SIMET_RECTA;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPunto4)){
                        // Simétrico de un punto respecto de un plano
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            obtenido=Punto.pSimetrico(a, pl, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PUNTO_SIMET_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPunto5)){
                        // Proyección ortogonal de un punto sobre una recta
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta r=rectaElegida(condicion2Geometria3DSpn);
                            obtenido=Punto.piePerpendicular(a, r, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(r,false,r.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PUNTO_PROY_RECTA;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPunto6)){
                        // Proyección ortogonal de un punto sobre un plano
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            obtenido=Punto.piePerpendicular(a, pl, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PUNTO_PROY_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPunto7)){
                        // Punto medio de un segmento
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn);
                            obtenido=Punto.pMedio(a, b, nombreSeleccionado);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PUNTO_MEDIO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }
                    }

                    // Calculated points are stored here; the coordinate branch stored its own
                    // point and leaves obtenido null, so it is not stored twice.
                    if(alerta==null && obtenido!=null){
                        guardarPunto(obtenido);
                        imprimirPuntosMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.puntosRB);
                    }

                    if(alerta!=null){
                        showToastCorta(alerta);
                    }else {
                        // After a success the name spinner moves to the first free point name.
                        // With A and B stored, nombrePuntosLibres starts with C, which is index 2
                        // of nombrePuntos; when no name is free the index is 0, which is A.
                        indNombrePuntoACalcActualSpn=indicePrimerElementoLibre(1);
                        nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePuntoACalcActualSpn);
                    }

                }else if(nombreProbActual.equals(probGeo2)){

                    // Vectors follow the same pattern as points: remember the name position,
                    // compute, store on success, then move to the first free name.
                    indNombreVectorACalcActualSpn=nombreElementoACalcularGeometria3DSpn.getSelectedItemPosition();
                    Vector obtenido=null;

                    if(nomCondic.equals(condicVectorCoordenadas)){

                        try {
                            lee_coordenadas_Punto_O_Vector();
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                        if(alerta==null) {

                            Vector nuevo =new Vector(coord_x, coord_y, coord_z, nombreSeleccionado);

                            guardarVector(nuevo);
                            imprimirVectoresMV();

                            mostrarEleGeomVisorRG.check(-1);
                            mostrarEleGeomVisorRG.check(R.id.vectoresRB);
                            condicion1Geometria3DPuntosVectoresEt.selectAll();
                        }

                    } else if(nomCondic.equals(condicVector0)){
                        // Vector de origen y extremo dados
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn);
                            // vectorAB takes no name, so the selected name is set on the result
                            // afterwards.
                            obtenido=Vector.vectorAB(a, b);
                            obtenido.nombre=nombreSeleccionado;
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_VECTOR_A_B;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicVector1)){
                        // Producto vectorial de dos vectores
                        try{
                            Vector a=vectorElegido(condicion1Geometria3DSpn), b=vectorElegido(condicion2Geometria3DSpn);
                            // pVectorial takes the name as a String, hence the empty-string prefix
                            // on the char.
                            obtenido=Vector.pVectorial(a, b, ""+nombreSeleccionado);
                            datosMV=datos(imprimirVectorMV(a,false), imprimirVectorMV(b,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_VECTOR_PROD_VECT;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicVector2)){
                        // Vector director de una recta
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn);
                            obtenido=new Vector(r.d.x, r.d.y, r.d.z, nombreSeleccionado);
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.nombreStringVector+" = "+r.d.nombreStringVector+" = "+obtenido.setVector()+" $$ ";
                            // guardarCalculo has no section for this code: not written to the file, as in 2D.
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicVector3)){
                        // Vector normal de un plano
                        try{
                            Plano pl=planoElegido(condicion1Geometria3DSpn);
                            obtenido=new Vector(pl.n.x, pl.n.y, pl.n.z, nombreSeleccionado);
                            datosMV=datos(imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+obtenido.nombreStringVector+" = "+pl.n.nombreStringVector+" = "+obtenido.setVector()+" $$ ";
                            // guardarCalculo has no section for this code: not written to the file, as in 2D.
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicVector4)){
                        // Vector perpendicular a dos rectas
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn), s=rectaElegida(condicion2Geometria3DSpn);
                            obtenido=Vector.perpendicular(r, s, nombreSeleccionado);
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_VECTOR_PERPED_2RECTAS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicVector5)){
                        // Vector paralelo a dos planos
                        try{
                            Plano p1=planoElegido(condicion1Geometria3DSpn), p2=planoElegido(condicion2Geometria3DSpn);
                            obtenido=Vector.paralelo(p1, p2, nombreSeleccionado);
                            datosMV=datos(imprimirPlanoMV(p1,false), imprimirPlanoMV(p2,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_VECTOR_PARALELO_2PLANOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicVector6)){
                        // Vector perpendicular a una recta y paralelo a un plano
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            obtenido=Vector.perp_r_paralelo_Pi(r, pl, nombreSeleccionado);
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_VECTOR_PERPEND_RECTA_PARALELO_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicVector7)){
                        // El primer vector expresado en la base de los otros tres
                        try{
                            Vector a=vectorElegido(condicion1Geometria3DSpn), b=vectorElegido(condicion2Geometria3DSpn),
                                    c=vectorElegido(condicion3Geometria3DSpn), d=vectorElegido(condicion4Geometria3DSpn);
                            Vector enNuevaBase=Vector.cambio_de_Base(a, b, c, d, nombreSeleccionado, context);
                            // A blank name means the three vectors are dependent: the steps are
                            // written to the file, as in 2D, but no vector is stored.
                            if(enNuevaBase.nombre!=' '){
                                obtenido=enNuevaBase;
                            }else{
                                alerta=getString(R.string.aviso_no_forman_base);
                            }
                            datosMV=datos(imprimirVectorMV(a,false), imprimirVectorMV(b,false), imprimirVectorMV(c,false), imprimirVectorMV(d,false));
                            resultadoMV=" $$ "+enNuevaBase.calculosExpMV+" $$ ";
                            calculo=CALCULO_VECTOR_CAMBIO_BASE;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }
                    }

                    // Same storage step as for points. When the three vectors form no base, alerta
                    // is already set, so no vector is stored even though a code was assigned.
                    if(alerta==null && obtenido!=null){
                        guardarVector(obtenido);
                        imprimirVectoresMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.vectoresRB);
                    }

                    if(alerta!=null){
                        showToastCorta(alerta);
                    }else {
                        indNombreVectorACalcActualSpn=indicePrimerElementoLibre(2);
                        nombreElementoACalcularGeometria3DSpn.setSelection(indNombreVectorACalcActualSpn);
                    }

                }else if(nombreProbActual.equals(probGeo3)){

                    // Lines. The equation condition never reaches this handler, because selecting
                    // it opens Introducir_Recta_3D, so every branch below builds a line from
                    // stored elements.
                    indNombreRectaACalcActualSpn=nombreElementoACalcularGeometria3DSpn.getSelectedItemPosition();
                    Recta obtenida=null;

                    if(nomCondic.equals(condicRecta0)){
                        // Recta que pasa por dos puntos
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn);
                            // Recta has one constructor per combination of argument types, so the
                            // types of the chosen elements decide which construction runs: two
                            // points here, then point and vector, point and plane, point and line,
                            // two lines, and a point with two lines below.
                            obtenida=new Recta(a, b, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_A_B;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicRecta1)){
                        // Recta dada por un punto y un vector
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Vector u=vectorElegido(condicion2Geometria3DSpn);
                            obtenida=new Recta(a, u, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirVectorMV(u,false));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_PUNTO_VECTOR;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicRecta2)){
                        // Recta intersección de dos planos
                        try{
                            Plano p1=planoElegido(condicion1Geometria3DSpn), p2=planoElegido(condicion2Geometria3DSpn);
                            // Incidencia.interseccion returns a point for two lines or for a line
                            // and a plane, and a line for two planes; the argument types choose
                            // the overload.
                            obtenida=Incidencia.interseccion(p1, p2, nombreSeleccionado, context);
                            datosMV=datos(imprimirPlanoMV(p1,false), imprimirPlanoMV(p2,false));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_CORTE_PLANOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicRecta3)){
                        // Recta por un punto y paralela a otra recta
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta s=rectaElegida(condicion2Geometria3DSpn);
                            obtenida=Recta.contiene_P_paralela_r(a, s, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_PUNTO_PARALELA_RECTA;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicRecta4)){
                        // Recta por un punto y perpendicular a un plano
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            obtenida=new Recta(a, pl, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_PUNTO_PERPEND_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicRecta5)){
                        // Recta por un punto y perpendicular a otra recta
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta s=rectaElegida(condicion2Geometria3DSpn);
                            obtenida=new Recta(a, s, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_PUNTO_PERPEND_RECTA;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicRecta6)){
                        // Recta por un punto y paralela a dos planos
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Plano p1=planoElegido(condicion2Geometria3DSpn), p2=planoElegido(condicion3Geometria3DSpn);
                            obtenida=Recta.contiene_P_paralela_2Planos(a, p1, p2, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPlanoMV(p1,false), imprimirPlanoMV(p2,false));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_PUNTO_PARALELA_2PLANOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicRecta7)){
                        // Perpendicular común a dos rectas que se cruzan
                        try{
                            Recta s=rectaElegida(condicion1Geometria3DSpn), t=rectaElegida(condicion2Geometria3DSpn);
                            obtenida=new Recta(s, t, nombreSeleccionado, context);
                            datosMV=datos(imprimirRectaMV(s,false,s.dada_en_implicita), imprimirRectaMV(t,false,t.dada_en_implicita));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_PERPEND_COMUN;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicRecta8)){
                        // Recta por un punto que corta a otras dos
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta s=rectaElegida(condicion2Geometria3DSpn), t=rectaElegida(condicion3Geometria3DSpn);
                            obtenida=new Recta(a, s, t, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(s,false,s.dada_en_implicita), imprimirRectaMV(t,false,t.dada_en_implicita));
                            resultadoMV=" $$ "+obtenida.calculosExpMV+" $$ ";
                            calculo=CALCULO_RECTA_PUNTO_CORTA_2RECTAS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }
                    }

                    if(alerta==null && obtenida!=null){
                        guardarRecta(obtenida);
                        imprimirRectasMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.rectasRB);
                    }

                    // Line results use the long toast, as in 2D.
                    if(alerta!=null){
                        showToastLarga(alerta);
                    }else {
                        // Same move to the first free name, here among r, s, t, m, p and q.
                        indNombreRectaACalcActualSpn=indicePrimerElementoLibre(3);
                        nombreElementoACalcularGeometria3DSpn.setSelection(indNombreRectaACalcActualSpn);
                    }

                }else if(nombreProbActual.equals(probGeo4)){

                    // Planes. The equation condition reads four coefficients; every other
                    // condition builds a plane from stored elements.
                    indNombrePlanoACalcActualSpn=nombreElementoACalcularGeometria3DSpn.getSelectedItemPosition();
                    Plano obtenido=null;

                    if(nomCondic.equals(condicPlanoEcuacion)){

                        Plano nuevo=null;
                        try {
                            lee_coeficientesPlano();
                            // Throws when A, B and C are all zero.
                            nuevo=new Plano(coef_A, coef_B, coef_C, coef_D, nombreSeleccionado, context);
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                        if(alerta==null) {

                            // nuevo is non-null whenever alerta is null, since the constructor is
                            // the last call inside the try that can throw.
                            guardarPlano(nuevo);
                            imprimirPlanosMV();

                            mostrarEleGeomVisorRG.check(-1);
                            mostrarEleGeomVisorRG.check(R.id.planosRB);
                            condicion1Geometria3DPlanosEt.selectAll();
                        }

                    } else if(nomCondic.equals(condicPlano0)){
                        // Plano que pasa por tres puntos
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn), c=puntoElegido(condicion3Geometria3DSpn);
                            // As with Recta, the Plano constructor is chosen by argument types:
                            // three points here, then point and vector, point and two vectors,
                            // point and line, two points for the mediator plane, and line with
                            // plane below.
                            obtenido=new Plano(a, b, c, nombreSeleccionado);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false), imprimirPuntoMV(c,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_3PUNTOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano1)){
                        // Plano por un punto y con un vector normal
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Vector n=vectorElegido(condicion2Geometria3DSpn);
                            obtenido=new Plano(a, n, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirVectorMV(n,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_PUNTO_VECTOR;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano2)){
                        // Plano por un punto y paralelo a dos vectores
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Vector u=vectorElegido(condicion2Geometria3DSpn), w=vectorElegido(condicion3Geometria3DSpn);
                            obtenido=new Plano(a, u, w, nombreSeleccionado);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirVectorMV(u,false), imprimirVectorMV(w,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_PUNTO_PARALELO_2VECTORES;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano3)){
                        // Plano que contiene a un punto y a una recta
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta r=rectaElegida(condicion2Geometria3DSpn);
                            obtenido=new Plano(a, r, nombreSeleccionado);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(r,false,r.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_CONTIENE_PUNTO_RECTA;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano4)){
                        // Plano por un punto y perpendicular a una recta: su vector director es el normal
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta r=rectaElegida(condicion2Geometria3DSpn);
                            obtenido=new Plano(a, r.d, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(r,false,r.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_CONTIENE_PUNTO_PERPEND_RECTA;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano5)){
                        // Plano que contiene a dos rectas
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn), s=rectaElegida(condicion2Geometria3DSpn);
                            obtenido=Plano.contiene_r_s(r, s, nombreSeleccionado);
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_CONTIENE_2RECTAS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano6)){
                        // Plano que contiene a una recta y es paralelo a otra
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn), s=rectaElegida(condicion2Geometria3DSpn);
                            obtenido=Plano.contiene_r_Paralelo_s(r, s, nombreSeleccionado, context);
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_CONTIENE_R_PARALELA_S;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano7)){
                        // Plano que contiene a una recta y es perpendicular a otro plano
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            obtenido=new Plano(r, pl, nombreSeleccionado, context);
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_CONTIENE_R_PERPEND_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano8)){
                        // Plano por un punto y paralelo a otro plano
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            obtenido=Plano.contiene_P_paralelo_Pi(a, pl, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_CONTIENE_PUNTO_PARALELO_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano9)){
                        // Plano mediador de un segmento
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn);
                            obtenido=new Plano(a, b, nombreSeleccionado, context);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                            calculo=CALCULO_PLANO_MEDIADOR;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPlano10)){
                        // Plano por un punto y paralelo a dos rectas: sin código, no va al fichero
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta r=rectaElegida(condicion2Geometria3DSpn), s=rectaElegida(condicion3Geometria3DSpn);
                            obtenido=Plano.contiene_P_paral_r_s(a, r, s, nombreSeleccionado);
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(r,false,r.dada_en_implicita), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+obtenido.calculosExpMV+" $$ ";
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }
                    }

                    if(alerta==null && obtenido!=null){
                        guardarPlano(obtenido);
                        imprimirPlanosMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.planosRB);
                    }

                    if(alerta!=null){
                        showToastCorta(alerta);
                    }else {
                        // Planes move to the first free Greek name, in the order α, β, γ, δ, ε, π.
                        indNombrePlanoACalcActualSpn=indicePrimerElementoLibre(4);
                        nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePlanoACalcActualSpn);
                    }

                }else{
                    // Distancias, ángulos, posiciones relativas, áreas y volúmenes: cada cálculo
                    // deja en solucion el resultado que se guarda como un problema
                    String solucion="", exacta, aproximada, pasos="";

                    // From here each branch fills solucion, datosMV and resultadoMV and sets a
                    // code; the result is then stored as a numbered solution instead of as an
                    // element.
                    if(nomCondic.equals(condicDistModuloVector)){
                        // Módulo de un vector: la distancia del origen al punto de sus coordenadas
                        try{
                            Vector u=vectorElegido(condicion1Geometria3DSpn);
                            // Each measure is requested twice: the call with true fills exacta and
                            // the call with false fills aproximada, and both go into the solution
                            // text.
                            exacta=Medida.dist(new Punto(), new Punto(u), true);
                            aproximada=Medida.dist(new Punto(), new Punto(u), false);
                            solucion="| "+u.nombreStringVector+" | = | "+u.setVector()+" | = "+exacta+" \\approx "+aproximada+" \\, u";
                            datosMV=datos(imprimirVectorMV(u,false));
                            resultadoMV=" $$ "+solucion+" $$ ";
                            calculo=CALCULO_DIST_MODULO_V;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicDistPuntos)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn);
                            exacta=Medida.dist(a, b, true);
                            aproximada=Medida.dist(a, b, false);
                            solucion="d ( "+a.nombre+" , \\, "+b.nombre+" ) = "+exacta+" \\approx "+aproximada+" \\, u";
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false));
                            // Medida.calculosExpMV is static state read after both calls, so it
                            // holds whatever the later dist call, the approximate one here, left
                            // there.
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_DIST_A_B;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicDistPunto_Recta)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta r=rectaElegida(condicion2Geometria3DSpn);
                            aproximada=Medida.dist(a, r, false, context);
                            exacta=Medida.dist(a, r, true, context);
                            solucion="d ( "+a.nombre+" , \\, "+r.nombre+" ) = "+exacta+" \\approx "+aproximada+" \\, u";
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(r,false,r.dada_en_implicita));
                            // Here the exact call comes last, so calculosExpMV holds what that
                            // call left; the remaining distance branches use the same order.
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_DIST_A_R;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicDistPuntoPlano)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            aproximada=Medida.dist(a, pl, false, context);
                            exacta=Medida.dist(a, pl, true, context);
                            solucion="d ( "+a.nombre+" , \\, "+pl.nombreString+" ) = "+exacta+" \\approx "+aproximada+" \\, u";
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_DIST_A_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicDistRectas)){
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn), s=rectaElegida(condicion2Geometria3DSpn);
                            aproximada=Medida.dist(r, s, false, context);
                            exacta=Medida.dist(r, s, true, context);
                            solucion="d ( "+r.nombre+" , \\, "+s.nombre+" ) = "+exacta+" \\approx "+aproximada+" \\, u";
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_DIST_R_S;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicDistPlanos)){
                        try{
                            Plano p1=planoElegido(condicion1Geometria3DSpn), p2=planoElegido(condicion2Geometria3DSpn);
                            aproximada=Medida.dist(p1, p2, false, context);
                            exacta=Medida.dist(p1, p2, true, context);
                            solucion="d ( "+p1.nombreString+" , \\, "+p2.nombreString+" ) = "+exacta+" \\approx "+aproximada+" \\, u";
                            datosMV=datos(imprimirPlanoMV(p1,false), imprimirPlanoMV(p2,false));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_DIST_2PLANOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicDistRectaPlano)){
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            aproximada=Medida.dist(r, pl, false, context);
                            exacta=Medida.dist(r, pl, true, context);
                            solucion="d ( "+r.nombre+" , \\, "+pl.nombreString+" ) = "+exacta+" \\approx "+aproximada+" \\, u";
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_DIST_R_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicDistProyecVector)){
                        // Proyección ortogonal del primer vector sobre el segundo
                        try{
                            Vector u=vectorElegido(condicion1Geometria3DSpn), w=vectorElegido(condicion2Geometria3DSpn);
                            aproximada=Medida.proy(u, w, false);
                            exacta=Medida.proy(u, w, true);
                            // Medida.calculosResultadoSimbolos is static state too, read after
                            // both proy calls.
                            solucion=Medida.calculosResultadoSimbolos+" = "+exacta+" \\approx "+aproximada+" \\, u";
                            datosMV=datos(imprimirVectorMV(u,false), imprimirVectorMV(w,false));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_DIST_PROY_U_V;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicAnguloVectores)){
                        try{
                            Vector u=vectorElegido(condicion1Geometria3DSpn), w=vectorElegido(condicion2Geometria3DSpn);
                            // angulo receives the degree flag and cifrasSignificativas and returns
                            // a double; the unit symbol chosen in onCreate is appended directly
                            // after the number.
                            double medida=Medida.angulo(u, w, utilizar_grados, cifrasSignificativas);
                            solucion="\\angle ( "+u.nombreStringVector+" , \\, "+w.nombreStringVector+" ) \\approx "+medida+simbolo_unidades_angulos;
                            datosMV=datos(imprimirVectorMV(u,false), imprimirVectorMV(w,false));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_ANGULO_2VECTORES;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicAnguloRectas)){
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn), s=rectaElegida(condicion2Geometria3DSpn);
                            double medida=Medida.angulo(r, s, utilizar_grados, cifrasSignificativas);
                            solucion="\\angle ( "+r.nombre+" , \\, "+s.nombre+" ) \\approx "+medida+simbolo_unidades_angulos;
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirRectaMV(s,false,s.dada_en_implicita));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_ANGULO_R_S;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicAnguloRectaPlano)){
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            double medida=Medida.angulo(r, pl, utilizar_grados, cifrasSignificativas);
                            solucion="\\angle ( "+r.nombre+" , \\, "+pl.nombreString+" ) \\approx "+medida+simbolo_unidades_angulos;
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_ANGULO_R_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicAnguloPlanos)){
                        try{
                            Plano p1=planoElegido(condicion1Geometria3DSpn), p2=planoElegido(condicion2Geometria3DSpn);
                            double medida=Medida.angulo(p1, p2, utilizar_grados, cifrasSignificativas);
                            solucion="\\angle ( "+p1.nombreString+" , \\, "+p2.nombreString+" ) \\approx "+medida+simbolo_unidades_angulos;
                            datosMV=datos(imprimirPlanoMV(p1,false), imprimirPlanoMV(p2,false));
                            resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                            calculo=CALCULO_ANGULO_2PLANOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPosRel_3Puntos)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn), c=puntoElegido(condicion3Geometria3DSpn);
                            PosicionRelativa posRel=new PosicionRelativa(a, b, c);
                            // Coincident points are also collinear, so coincidence is asked first.
                            solucion=a.nombre+", \\, "+b.nombre+", \\, "+c.nombre+(posRel.sonCoincidentes?AlgebraLineal.coincidentes:
                                    getString(posRel.colineales?R.string.alineados3D:R.string.no_alineados3D));
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false), imprimirPuntoMV(c,false));
                            resultadoMV=" $$ \\begin{array}{l} "+posRel.calculosExpMV+Mathview.saltoLin+solucion+" \\end{array} $$ ";
                            calculo=CALCULO_POSREL_3PUNTOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPosRel_4Puntos)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn),
                                    c=puntoElegido(condicion3Geometria3DSpn), d=puntoElegido(condicion4Geometria3DSpn);
                            // Collinear is asked before coplanar because collinear points are also
                            // coplanar, so the stricter answer is the one reported.
                            PosicionRelativa posRel=new PosicionRelativa(a, b, c, d);
                            solucion=a.nombre+", \\, "+b.nombre+", \\, "+c.nombre+", \\, "+d.nombre+(posRel.sonCoincidentes?AlgebraLineal.coincidentes:
                                    getString(posRel.colineales?R.string.alineados3D:posRel.coplanarios?R.string.coplanarios3D:R.string.no_coplanarios3D));
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false), imprimirPuntoMV(c,false), imprimirPuntoMV(d,false));
                            resultadoMV=" $$ \\begin{array}{l} "+posRel.calculosExpMV+Mathview.saltoLin+solucion+" \\end{array} $$ ";
                            calculo=CALCULO_POSREL_4PUNTOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPosRel_PuntoRecta)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Recta r=rectaElegida(condicion2Geometria3DSpn);
                            PosicionRelativa posRel=new PosicionRelativa(a, r);
                            // Off the line, the distance is added, as in 2D.
                            solucion=posRel.pertenece?a.nombre+" \\in "+r.nombre:
                                    a.nombre+" \\notin "+r.nombre+", \\; d ( "+a.nombre+" , \\, "+r.nombre+" ) = "+Medida.distFormula(a, r, true, context)+" \\, u";
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirRectaMV(r,false,r.dada_en_implicita));
                            resultadoMV=" $$ \\begin{array}{l} "+posRel.calculosExpMV+Mathview.saltoLin+solucion+" \\end{array} $$ ";
                            calculo=CALCULO_POSREL_P_R;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPosRel_PuntoPlano)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            PosicionRelativa posRel=new PosicionRelativa(a, pl);
                            solucion=posRel.pertenece?a.nombre+" \\in "+pl.nombreString:
                                    a.nombre+" \\notin "+pl.nombreString+", \\; d ( "+a.nombre+" , \\, "+pl.nombreString+" ) = "+Medida.distFormula(a, pl, true, context)+" \\, u";
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ \\begin{array}{l} "+posRel.calculosExpMV+Mathview.saltoLin+solucion+" \\end{array} $$ ";
                            calculo=CALCULO_POSREL_P_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPosRel_RectaRecta)){
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn), s=rectaElegida(condicion2Geometria3DSpn);
                            PosicionRelativa posRel=new PosicionRelativa(r, s);
                            solucion=r.nombre+", \\, "+s.nombre;
                            // For two lines the order is coincident, secant, then parallel or
                            // skew; only the secant case computes an intersection point, named I.
                            if(posRel.sonCoincidentes){
                                solucion+=AlgebraLineal.coincidentes;
                            }else if(posRel.seCortanEnUnPunto){
                                // This interseccion overload receives the PosicionRelativa already
                                // computed and the fixed name I, and its steps become pasos.
                                Punto i=Incidencia.interseccion(r, s, 'I', posRel, context);
                                solucion+=AlgebraLineal.secantes+", \\; I = "+r.nombre+" \\cap "+s.nombre+" = "+i.setPunto();
                                pasos=i.calculosExpExtendidoMV;
                            }else{
                                // Parallel or skew: the distance between them.
                                solucion+=(posRel.sonParalelas?AlgebraLineal.paralelas:AlgebraLineal.se_cruzan)+", \\; d ( "+r.nombre+" , \\, "+s.nombre+" ) = "
                                        +Medida.dist(r, s, true, posRel, context)+" \\, u";
                                pasos=Medida.calculosExpMV;
                            }
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirRectaMV(s,false,s.dada_en_implicita));
                            // resultadoMV stacks three rows: the relative position steps, the
                            // steps of the intersection or distance, and the conclusion.
                            resultadoMV=" $$ \\begin{array}{l} "+posRel.calculosExpMV+Mathview.saltoLin+pasos+Mathview.saltoLin+solucion+" \\end{array} $$ ";
                            calculo=CALCULO_POSREL_R_S;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPosRel_RectaPlano)){
                        try{
                            Recta r=rectaElegida(condicion1Geometria3DSpn);
                            Plano pl=planoElegido(condicion2Geometria3DSpn);
                            PosicionRelativa posRel=new PosicionRelativa(r, pl);
                            // A line in the plane is flagged as parallel too, so that is asked first.
                            if(posRel.pertenece){
                                solucion=r.nombre+" \\subset "+pl.nombreString;
                            }else if(posRel.sonParalelos){
                                solucion=r.nombre+" \\parallel "+pl.nombreString+", \\; d ( "+r.nombre+" , \\, "+pl.nombreString+" ) = "
                                        +Medida.dist(r, pl, true, posRel, context)+" \\, u";
                                pasos=Medida.calculosExpMV;
                            }else{
                                Punto i=Incidencia.interseccion(r, pl, 'I', posRel);
                                solucion=r.nombre+", \\, "+pl.nombreString+AlgebraLineal.secantes+", \\; I = "+r.nombre+" \\cap "+pl.nombreString+" = "+i.setPunto();
                                pasos=i.calculosExpExtendidoMV;
                            }
                            datosMV=datos(imprimirRectaMV(r,false,r.dada_en_implicita), imprimirPlanoMV(pl,false));
                            resultadoMV=" $$ \\begin{array}{l} "+posRel.calculosExpMV+Mathview.saltoLin+pasos+Mathview.saltoLin+solucion+" \\end{array} $$ ";
                            calculo=CALCULO_POSREL_R_PLANO;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPosRel_2Planos)){
                        try{
                            Plano p1=planoElegido(condicion1Geometria3DSpn), p2=planoElegido(condicion2Geometria3DSpn);
                            PosicionRelativa posRel=new PosicionRelativa(p1, p2, context);
                            solucion=p1.nombreString+", \\, "+p2.nombreString;
                            if(posRel.sonCoincidentes){
                                solucion+=AlgebraLineal.coincidentes;
                            }else if(posRel.sonParalelos){
                                solucion+=getString(R.string.paralelos3D)+", \\; d ( "+p1.nombreString+" , \\, "+p2.nombreString+" ) = "
                                        +Medida.dist(p1, p2, true, posRel, context)+" \\, u";
                                pasos=Medida.calculosExpMV;
                            }else{
                                // The intersection line is named i and shown in parametric form;
                                // it is not added to the line list.
                                Recta i=Incidencia.interseccion(p1, p2, 'i', posRel, context);
                                solucion+=AlgebraLineal.secantes+", \\; "+i.setEcuacParametricasRecta(true, false);
                                pasos=i.calculosExpMV;
                            }
                            datosMV=datos(imprimirPlanoMV(p1,false), imprimirPlanoMV(p2,false));
                            resultadoMV=" $$ \\begin{array}{l} "+posRel.calculosExpMV+Mathview.saltoLin+pasos+Mathview.saltoLin+solucion+" \\end{array} $$ ";
                            calculo=CALCULO_POSREL_2PLANOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicPosRel_3Planos)){
                        try{
                            Plano p1=planoElegido(condicion1Geometria3DSpn), p2=planoElegido(condicion2Geometria3DSpn), p3=planoElegido(condicion3Geometria3DSpn);
                            PosicionRelativa posRel=new PosicionRelativa(p1, p2, p3, context);
                            solucion=p1.nombreString+", \\, "+p2.nombreString+", \\, "+p3.nombreString;
                            // The first true flag decides, tested in this order; three planes
                            // matching none of them are reported as two parallel and one secant.
                            if(posRel.sonCoincidentes){
                                solucion+=AlgebraLineal.coincidentes;
                            }else if(posRel.seCortanEnUnPunto){
                                solucion+=getString(R.string.se_cortan_en_un_punto3D)+" I = "+posRel.I.setPunto();
                            }else if(posRel.seCortanEnUnaRecta){
                                solucion+=getString(R.string.se_cortan_en_una_recta3D)+" \\; "+posRel.i.setEcuacParametricasRecta(true, false);
                            }else if(posRel.seCortan2a2){
                                solucion+=getString(R.string.se_cortan_dos_a_dos3D);
                            }else if(posRel.sonParalelos){
                                solucion+=getString(R.string.paralelos3D);
                            }else{
                                solucion+=getString(R.string.dos_paralelos_y_uno_secante3D);
                            }
                            datosMV=datos(imprimirPlanoMV(p1,false), imprimirPlanoMV(p2,false), imprimirPlanoMV(p3,false));
                            resultadoMV=" $$ \\begin{array}{l} "+posRel.calculosExpMV+Mathview.saltoLin+solucion+" \\end{array} $$ ";
                            calculo=CALCULO_POSREL_3_PLANOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicAreaVol_triang_3P) || nomCondic.equals(condicAreaVol_paralelogramo_3P)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn), c=puntoElegido(condicion3Geometria3DSpn);
                            // One branch serves two conditions: the label is compared again to
                            // choose between triangle and parallelogram, and that flag picks the
                            // function, the symbol and the code.
                            boolean esTriangulo=nomCondic.equals(condicAreaVol_triang_3P);
                            Vector area=esTriangulo?Vector.areaTriangulo_V_W(a, b, c):Vector.areaParalelogramo_V_W(a, b, c);
                            // The returned vector's modulus, exact and approximate, is what is
                            // reported as the area in square units.
                            solucion=(esTriangulo?"A_t":"A_p")+" = "+Vector.modulo(area, true)+" \\approx "+Vector.modulo(area, false)+" \\, u^2";
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false), imprimirPuntoMV(c,false));
                            resultadoMV=" $$ "+area.calculosExpMV+" $$ ";
                            calculo=esTriangulo?CALCULO_AREA_TRIANGULO_3PUNTOS:CALCULO_AREA_PARALELOGRAMO_3PUNTOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicAreaVol_triang_2V) || nomCondic.equals(condicAreaVol_paralelogramo_2V)){
                        try{
                            Vector u=vectorElegido(condicion1Geometria3DSpn), w=vectorElegido(condicion2Geometria3DSpn);
                            boolean esTriangulo=nomCondic.equals(condicAreaVol_triang_2V);
                            Vector area=esTriangulo?Vector.areaTriangulo_V_W(u, w):Vector.areaParalelogramo_V_W(u, w);
                            solucion=(esTriangulo?"A_t":"A_p")+" = "+Vector.modulo(area, true)+" \\approx "+Vector.modulo(area, false)+" \\, u^2";
                            datosMV=datos(imprimirVectorMV(u,false), imprimirVectorMV(w,false));
                            resultadoMV=" $$ "+area.calculosExpMV+" $$ ";
                            calculo=esTriangulo?CALCULO_AREA_TRIANGULO_U_V:CALCULO_AREA_PARALAELOGRAMO_U_V;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicAreaVol_paralelepipedo_4P) || nomCondic.equals(condicAreaVol_tetraedro_4P)){
                        try{
                            Punto a=puntoElegido(condicion1Geometria3DSpn), b=puntoElegido(condicion2Geometria3DSpn),
                                    c=puntoElegido(condicion3Geometria3DSpn), d=puntoElegido(condicion4Geometria3DSpn);
                            // Same pairing for volumes: tetrahedron or parallelepiped, from four
                            // points here or from three vectors below.
                            boolean esTetraedro=nomCondic.equals(condicAreaVol_tetraedro_4P);
                            Racionales volumen=esTetraedro?Vector.volumenTetraedro(a, b, c, d):Vector.volumenParalelepipedo(a, b, c, d);
                            // toStringMathView() leaves the sign out: the volume is the absolute value.
                            solucion=(esTetraedro?"V_t":"V_p")+" = "+volumen.toStringMathView()+" \\, u^3";
                            datosMV=datos(imprimirPuntoMV(a,false), imprimirPuntoMV(b,false), imprimirPuntoMV(c,false), imprimirPuntoMV(d,false));
                            resultadoMV=" $$ "+volumen.calculosExpMV+" $$ ";
                            calculo=esTetraedro?CALCULO_VOL_TETRAEDRO_4PUNTOS:CALCULO_VOL_PARALELEP_4PUNTOS;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                    } else if(nomCondic.equals(condicAreaVol_paralelepipedo_3V) || nomCondic.equals(condicAreaVol_tetraedro_3V)){
                        try{
                            Vector u=vectorElegido(condicion1Geometria3DSpn), w=vectorElegido(condicion2Geometria3DSpn), x=vectorElegido(condicion3Geometria3DSpn);
                            boolean esTetraedro=nomCondic.equals(condicAreaVol_tetraedro_3V);
                            Racionales volumen=esTetraedro?Vector.volumenTetraedro(u, w, x):Vector.volumenParalelepipedo(u, w, x);
                            solucion=(esTetraedro?"V_t":"V_p")+" = "+volumen.toStringMathView()+" \\, u^3";
                            datosMV=datos(imprimirVectorMV(u,false), imprimirVectorMV(w,false), imprimirVectorMV(x,false));
                            resultadoMV=" $$ "+volumen.calculosExpMV+" $$ ";
                            calculo=esTetraedro?CALCULO_VOL_TETRAEDRO_3VECT:CALCULO_VOL_PARALELEP_3VECT;
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }
                    }

                    // Only problems five to eight reach this point, and each successful branch has
                    // set a code; a condition matching no branch leaves calculo at 0 and nothing
                    // is shown.
                    if(alerta==null && calculo!=0){
                        // A new solution is numbered by list size plus numeroProbGeomMasAntiguo:
                        // with four solutions kept and that value 1, the new one is number 5.
                        numeroProbGeom=problemaGeom.size()+numeroProbGeomMasAntiguo;
                        // The solution is wrapped in $$ so Problema_Geometria gets a ready MathJax
                        // block alongside the data block.
                        Problema_Geometria nuevo=new Problema_Geometria(numeroProbGeom, datosMV, "$$"+solucion+"$$", textosProbGeom);
                        solucionMV=nuevo.setProblema(true,true);
                        guardarSolucion(nuevo);
                        imprimirSolucionesMV();
                        mostrarEleGeomVisorRG.check(-1);
                        // Solutions are shown through the same check(-1) then check pattern as the
                        // element lists, so the viewer repaints even if solutions were already
                        // shown.
                        mostrarEleGeomVisorRG.check(R.id.solucionRB);
                    }else if(alerta!=null){
                        showToastCorta(alerta);
                    }
                }

                // Every calculation that set its data and steps goes to the .tex file.
                if(calculo!=0){
                    // This also runs for element problems, so the file records points, vectors,
                    // lines and planes built from conditions, but not those typed as coordinates
                    // or coefficients, which keep calculo at 0.
                    guardarCalculo(calculo);
                }

                // Reloads the condition spinners so a newly stored element is offered at once;
                // this also resets the preselection counters and the enabled flags.
                cargaSpinnersDeCalculo();

            }
        });
/* -------------------------------------------------------------------------------------------------- */

        problemaGeometrico3DSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // The problem type is the display string of the selected item; probGeo1 to probGeo8
                // must therefore be distinct.
                nombreProbActual=(String)parent.getItemAtPosition(position);

                // Hides the keypad and the coordinate fields first; cargaSpinnersDeCalculo shows
                // them again if the new problem's condition is a coordinate or coefficient entry.
                desactivarIntroduccionCoordenadas();

                // Swapping the adapters here makes the condition spinner report its selection, and
                // that listener calls cargaSpinnersDeCalculo for the new problem.
                cargaCondicionesProbGeom();

                // Checking -1 first forces the radio listener to run even when the button of the
                // new problem was already checked.
                mostrarEleGeomVisorRG.check(-1);

                if (nombreProbActual.equals(probGeo1)){
                    mostrarEleGeomVisorRG.check(R.id.puntosRB);

                }else if(nombreProbActual.equals(probGeo2)) {
                    mostrarEleGeomVisorRG.check(R.id.vectoresRB);

                } else if(nombreProbActual.equals(probGeo3)) {
                    mostrarEleGeomVisorRG.check(R.id.rectasRB);

                } else if(nombreProbActual.equals(probGeo4)) {
                    mostrarEleGeomVisorRG.check(R.id.planosRB);

                } else{
                    mostrarEleGeomVisorRG.check(R.id.solucionRB);
                }

                // The first selection shows the help; later problem changes show only the lists.
                if(inicioGeometria3D){
                    Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,ayuda);
                    ayuda="";
                    inicioGeometria3D=false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

/* ------------------------------------------------------------------------------------------------------------------ */
        //  Condiciones para el problema geométrico 3D actual

        problemaGeometrico3DCondicionesSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // The current condition is identified by its label text, which
                // cargaSpinnersDeCalculo and activarIntroduccionCoordenadas compare with the
                // condic strings.
                nombreCondicActual=((CondicionGeometria)parent.getItemAtPosition(position)).getNombre();

                // The line entry screen opens when the equation condition is chosen, or when the
                // quick-tap flag is up while the lines list is shown in the viewer.
                if(nombreCondicActual.equals(condicRectaEcuacion)||
                        (esClickRapido&&mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.rectasRB)){

                    if(esClickRapido){
                        esClickRapido=false;
                    }
                    // Names not yet used for lines; with all six taken the screen could not add a
                    // line, so it is not opened.
                    rectasLibres=nombreRectasLibres();
                    if(rectasLibres.length>0){
                        // The other free names are computed only when the screen opens, since its
                        // result may also carry points, vectors and planes, which onActivityResult
                        // merges.
                        puntosLibres=nombrePuntosLibres();
                        vectoresLibres=nombreVectoresLibres();
                        planosLibres=nombrePlanosLibres();
                        Intent introducir_recta_3D_Intent = new Intent(context,Introducir_Recta_3D.class);

                        // The entry screen receives the names still free and the current counters.
                        introducir_recta_3D_Intent.putExtra("rectasLibres",rectasLibres);
                        introducir_recta_3D_Intent.putExtra("puntosLibres",puntosLibres);
                        introducir_recta_3D_Intent.putExtra("vectoresLibres",vectoresLibres);
                        introducir_recta_3D_Intent.putExtra("planosLibres",planosLibres);
                        introducir_recta_3D_Intent.putExtra("numPunto",numPunto);
                        introducir_recta_3D_Intent.putExtra("numVector",numVector);
                        introducir_recta_3D_Intent.putExtra("numRecta",numRecta);
                        introducir_recta_3D_Intent.putExtra("numPlano",numPlano);

                        // The answer arrives in onActivityResult with this request code.
                        startActivityForResult(introducir_recta_3D_Intent,INTRODUCIR_RECTA_3D);

                    }else{

                        alerta=getResources().getString(R.string.aviso_no_hay_rectas_disponibles_borrar_alguna);
                        showToast(alerta,500);

                        // Back to indCondRectasInicial, not 0: selecting the equation again would
                        // run this branch once more.
                        problemaGeometrico3DCondicionesSpn.setSelection(indCondRectasInicial);

                    }

                }else{
                    cargaSpinnersDeCalculo();
                    // Any other condition clears a pending quick-tap flag, so it cannot open the
                    // line screen on a later selection.
                    esClickRapido=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

/* -------------------------------------------------------------------------------------------------------------------- */

        nombreElementoACalcularGeometria3DSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // Runs whenever the name spinner's selection changes, so the entry fields follow
                // the element named there.
                String texto=etiquetaBorrarBtn;

                String nombre=parent.getItemAtPosition(position).toString();
                // Single-character entries are element names; the names of the other problems
                // ("dist", "ang", ...) give PROBLEMA_GEOMETRICO and "-" on the delete button.
                if(nombre.length()==1){
                    nombreElementoACalcularActual=nombre.charAt(0);
                    // The delete button label shows the name it will delete.
                    texto+="  "+nombreElementoACalcularActual;
                }else{
                    nombreElementoACalcularActual=PROBLEMA_GEOMETRICO;
                    texto+="  -";
                }
                borrarElementoGeometria3DBtn.setText(texto);
                // Fills the entry fields with the stored element of that name, or with zeros;
                // recuperarElemento does this only for points, vectors and planes.
                recuperarElemento(nombreElementoACalcularActual);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

/* ------------------------------------------------------------------------------------------------------------------ */

        borrarElementoGeometria3DBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // Deletion acts only on points, vectors, lines and planes; in the other problems
                // this button does nothing.
                char cs=nombreElementoACalcularActual;

                if(nombreProbActual.equals(probGeo1)){
                    // The search uses a Punto built from the name alone, as the other list
                    // searches do.
                    int indexpl=punto.indexOf(new Punto(cs));

                    if(indexpl!=-1){
                        punto.remove(indexpl);
                        cambioPuntos=true;

                        imprimirPuntosMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.puntosRB);
                        // Refreshes the entry fields for that name, which is no longer stored.
                        recuperarElemento(cs);

                        // The condition goes back to the initial one, position 0, the coordinate
                        // entry.
                        indCondPuntosActual=indCondPuntosInicial;
                        problemaGeometrico3DCondicionesSpn.setSelection(indCondPuntosActual);
                    }
                }else if(nombreProbActual.equals(probGeo2)){
                    int indexvl=vector.indexOf(new Vector(cs));

                    if(indexvl!=-1){
                        vector.remove(indexvl);
                        cambioVectores=true;

                        imprimirVectoresMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.vectoresRB);
                        recuperarElemento(cs);

                        indCondVectoresActual=indCondVectoresInicial;
                        problemaGeometrico3DCondicionesSpn.setSelection(indCondVectoresActual);
                    }
                }else if(nombreProbActual.equals(probGeo3)){
                    // Deleting a line keeps any points, vectors or planes that were derived from
                    // it.
                    int indexrl=recta.indexOf(new Recta(cs));

                    if(indexrl!=-1){
                        recta.remove(indexrl);
                        // Deleting a line changes both the equation list and the list of all forms.
                        cambioRectas=true;
                        cambioRectasEcOtras=true;

                        imprimirRectasMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.rectasRB);

                        // The condition goes back to position 2, not to the equation at position
                        // 0, which would open the line screen.
                        indCondRectasActual=indCondRectasInicial;
                        problemaGeometrico3DCondicionesSpn.setSelection(indCondRectasActual);
                    }
                }else if(nombreProbActual.equals(probGeo4)){
                    int indexpn=plano.indexOf(new Plano(cs));

                    if(indexpn!=-1){
                        plano.remove(indexpn);
                        cambioPlanos=true;
                        // Both plane texts derive from the list, so both flags are raised.
                        cambioPlanosEnParametricas=true;

                        imprimirPlanosMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.planosRB);
                        recuperarElemento(cs);

                        indCondPlanosActual=indCondPlanosInicial;
                        problemaGeometrico3DCondicionesSpn.setSelection(indCondPlanosActual);
                    }
                }
            }
        });

/* ------------------------------------------------------------------------------------------------------------------ */

        Button borrarTodosElementosGeometria3DBtn=(Button)findViewById(R.id.borrarTodosElementosGeometria3DBtn);
        borrarTodosElementosGeometria3DBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // Clears only the list of the problem shown; for points, vectors, lines and planes
                // it also resets the name spinner to position 0 and the condition to its initial
                // position.
                if(nombreProbActual.equals(probGeo1)){

                    // Elements built from the deleted points stay in their own lists; only this
                    // list is cleared.
                    punto.clear();
                    cambioPuntos=true;

                    imprimirPuntosMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.puntosRB);

                    indNombrePuntoACalcActualSpn=0;
                    nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePuntoACalcActualSpn);

                    indCondPuntosActual=indCondPuntosInicial;
                    problemaGeometrico3DCondicionesSpn.setSelection(indCondPuntosActual);

                }else if(nombreProbActual.equals(probGeo2)){

                    vector.clear();
                    cambioVectores=true;

                    imprimirVectoresMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.vectoresRB);

                    indNombreVectorACalcActualSpn=0;
                    nombreElementoACalcularGeometria3DSpn.setSelection(indNombreVectorACalcActualSpn);

                    indCondVectoresActual=indCondVectoresInicial;
                    problemaGeometrico3DCondicionesSpn.setSelection(indCondVectoresActual);

                }else if(nombreProbActual.equals(probGeo3)){

                    recta.clear();
                    cambioRectas=true;
                    cambioRectasEcOtras=true;

                    imprimirRectasMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.rectasRB);

                    indNombreRectaACalcActualSpn=0;
                    nombreElementoACalcularGeometria3DSpn.setSelection(indNombreRectaACalcActualSpn);

                    indCondRectasActual=indCondRectasInicial;
                    problemaGeometrico3DCondicionesSpn.setSelection(indCondRectasActual);

                }else if(nombreProbActual.equals(probGeo4)){

                    plano.clear();
                    cambioPlanos=true;
                    cambioPlanosEnParametricas=true;

                    imprimirPlanosMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.planosRB);

                    indNombrePlanoACalcActualSpn=0;
                    nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePlanoACalcActualSpn);

                    indCondPlanosActual=indCondPlanosInicial;
                    problemaGeometrico3DCondicionesSpn.setSelection(indCondPlanosActual);

                }else {

                    // For distances, angles, positions, areas and volumes, "delete all" clears the
                    // stored solutions instead of elements.
                    problemaGeom.clear();
                    cambioSoluciones=true;

                    imprimirSolucionesMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.solucionRB);

                    // numeroProbGeomMasAntiguo keeps its value, so the next solution is numbered 0
                    // plus that value; numbering returns to 1 only if no solution was ever
                    // trimmed.
                    numeroProbGeom=0;

                }

            }
        });

/* -------------------------------------------------------------------------------------------------------------- */
        /*  VisorGeometria3D : OnTouch      */
        LinearLayout layout_visor_geometria3D=(LinearLayout)findViewById(R.id.visorGeometria3DLayout);
        layout_visor_geometria3D.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);

                // Only the release is classified, by the time from the press: under 75 ms a quick
                // tap, between 200 and 500 ms an intermediate tap, over 500 ms a long tap.
                if(event.getActionMasked()==MotionEvent.ACTION_UP){
                    // The bands leave gaps: a release 150 ms after the press, or exactly 75, 200
                    // or 500 ms after it, does nothing.
                    long duracion=event.getEventTime()-event.getDownTime();
                    int maxRapidoMS=75/*ms*/,minIntermedioMS=200/*ms*/,maxIntermedioMS=500/*ms*/;
                    int mostrado=mostrarEleGeomVisorRG.getCheckedRadioButtonId();

                    if(duracion<maxRapidoMS){
                        // Toque corto: seleccionar el problema correspondiente a los elementos mostrados,
                        // con su entrada directa (para las rectas, la pantalla de introducir recta)
                        esClickRapido=true;
                        if(mostrado==R.id.puntosRB){
                            // Points, vectors, lines and planes are problem positions 0 to 3, and
                            // condition 0 of each is its direct entry, which for lines opens the
                            // entry screen.
                            problemaGeometrico3DSpn.setSelection(0);
                            problemaGeometrico3DCondicionesSpn.setSelection(0);

                        }else if(mostrado==R.id.vectoresRB){
                            problemaGeometrico3DSpn.setSelection(1);
                            problemaGeometrico3DCondicionesSpn.setSelection(0);

                        }else if(mostrado==R.id.rectasRB){
                            problemaGeometrico3DSpn.setSelection(2);
                            problemaGeometrico3DCondicionesSpn.setSelection(0);

                        }else if(mostrado==R.id.planosRB){
                            problemaGeometrico3DSpn.setSelection(3);
                            problemaGeometrico3DCondicionesSpn.setSelection(0);
                        }
                        // The spinners call back after this handler; only a lines list always brings a condition callback to read the flag.
                        esClickRapido=(mostrado==R.id.rectasRB);

                    }else if((duracion>minIntermedioMS)&&(duracion<maxIntermedioMS)){
                        // Toque intermedio: rectas en todas sus formas, planos en paramétricas
                        if(mostrado==R.id.rectasRB){
                            // Each intermediate tap swaps between the normal list and the other
                            // form, rebuilding the text only if its cambio flag is set.
                            if(rectasEcOtras){
                                imprimirRectasMV();
                                Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,rectasMV);
                                rectasEcOtras=false;
                            }else{
                                imprimirRectasEcOtrasMV();
                                Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,rectasEcOtrasMV);
                                rectasEcOtras=true;
                            }

                        }else if(mostrado==R.id.planosRB){
                            if(planosEnParametricas){
                                imprimirPlanosMV();
                                Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,planosMV);
                                planosEnParametricas=false;
                            }else{
                                imprimirPlanosEnParametricasMV();
                                Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,planosEnParametricasMV);
                                planosEnParametricas=true;
                            }
                        }

                    }else if(duracion>maxIntermedioMS){
                        // Toque largo: alternar entre la lista de elementos y el último cálculo
                        if(mostrado==R.id.puntosRB){
                            // The flag starts false, so the first long tap shows the last
                            // calculation and the second returns to the list. resultadoMV is
                            // whatever the last calculation left, even if it belongs to another
                            // problem.
                            Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,calculosPunto?puntosMV:resultadoMV);
                            calculosPunto=!calculosPunto;

                        }else if(mostrado==R.id.vectoresRB){
                            Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,calculosVector?vectoresMV:resultadoMV);
                            calculosVector=!calculosVector;

                        }else if(mostrado==R.id.rectasRB){
                            Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,calculosRecta?rectasMV:resultadoMV);
                            calculosRecta=!calculosRecta;

                        }else if(mostrado==R.id.planosRB){
                            Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,calculosPlano?planosMV:resultadoMV);
                            calculosPlano=!calculosPlano;

                        }else if(mostrado==R.id.solucionRB){
                            Mathview.setTextInScrollViewNuevo(visorGeometria3DMV,calculosPosRel?solucionesMV:resultadoMV);
                            calculosPosRel=!calculosPosRel;
                        }
                    }
                }

                // Returning true consumes every touch on the viewer layout.
                return true;
            }
        });
/* -------------------------------------------------------------------------------------------------------------- */

    }

    /**
     * Opens a new temporary .tex file and writes its LaTeX header, returning the writer or null.
     * Nothing is opened while AlgebraLineal.desactivarErrorIni is true. The file lives in the tmp
     * folder until guardarFicheroTex moves it into the Geometria_3D folder under the same name.
     */
    private OutputStreamWriter abreFicheroLatex(){

            if (!AlgebraLineal.desactivarErrorIni) {
                // The name carries a timestamp from fecha_A_M_D_H_m_s, whose pattern contains
                // spaces and colons; two calls within the same second produce the same name.
                ficheroGeo3DNombre = "Geo_3D_" + fecha_A_M_D_H_m_s() + ".tex";
                ficheroGeo3D = rutaFicheroGeo3D + File.separator + ficheroGeo3DNombre;

                String titulo = getResources().getString(R.string.tituloGeometria3DTxt).toUpperCase(), //*** debe haber un string tituloGeometria3DTxt en el fichero strings.xml del Idioma
                    autor_aplicacion = AlgebraLineal.autor_aplicacion;

                try {
                    // Folders are made one level at a time with mkdir, parent first. A failed
                    // mkdir only records aviso in alerta; opening the FileOutputStream below then
                    // throws and the catch reports it.
                    carpetaApl = new File(Environment.getExternalStorageDirectory(), carpetaAplNombre);
                    String aviso = getResources().getString(R.string.avisoFicheroNoGuardado); //*** debe haber un string avisoFicheroNoGuardado en el fichero strings.xml del Idioma
                    if (!carpetaApl.exists()) {
                        if (!carpetaApl.mkdir())
                            alerta = aviso;
                    }
                    carpetaGeo3D = new File(carpetaApl, carpetaGeo3DNombre);
                    if (!carpetaGeo3D.exists()) {
                        if (!carpetaGeo3D.mkdir())
                            alerta = aviso;
                    }
                    carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
                    if (!carpetaTemp.exists()) {
                        if (!carpetaTemp.mkdir())
                            alerta = aviso;
                    }
                    fileTmp = new File(carpetaTemp, ficheroGeo3DNombre);
                    rutaFileDef=new File(carpetaGeo3D,ficheroGeo3DNombre);
                    outputStream = new FileOutputStream(fileTmp);
                    // This local writer is returned and becomes the outputStreamWriter field in
                    // the caller; the outputStream field keeps the underlying stream.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                    // The header lines are written in this order, ending with \begin{document},
                    // \maketitle and the page header; sections follow from guardarCalculo, and
                    // \end{document} is added by borrarFicheroTxtTemp or guardarFicheroTex.
                    outputStreamWriter.write("\\title{" + titulo + "}\n");
                    outputStreamWriter.write("\\author{" + autor_aplicacion + "}\n");
                    outputStreamWriter.write("\\date{\\today}\n");
                    outputStreamWriter.write("\\documentclass[10pt]{article}\n");
                    outputStreamWriter.write("\\usepackage{amsmath}\n");
                    outputStreamWriter.write("\\usepackage{mathpazo}\n");
                    outputStreamWriter.write("\\usepackage[mathpazo]{flexisym}\n");
                    outputStreamWriter.write("\\usepackage{breqn}\n");
                    outputStreamWriter.write("\\usepackage{fancyhdr}\n");
                    outputStreamWriter.write("\\pagestyle{fancy}\n");
                    outputStreamWriter.write("\\usepackage{hyperref}\n");
                    outputStreamWriter.write("\\setlength{\\textwidth}{183mm}\n\\setlength{\\textheight}{260mm}\n\\setlength{\\oddsidemargin}{-10mm}\n\\setlength{\\topmargin}{-20mm}\n");
                    outputStreamWriter.write("\\begin{document}\n");
                    outputStreamWriter.write("\\maketitle\n");
                    outputStreamWriter.write("\\fancyhf{}\n");
                    outputStreamWriter.write("\\lhead{\\url{" + AlgebraLineal.web + "}}\n"); //*** cabeza - web

                    return outputStreamWriter;
                } catch (Exception ex) {
                    Log.e("Error", "e: " + ex);
                    // The folder message, if any, is kept and the permission text is appended
                    // after it.
                    alerta = (alerta != null ? alerta : "") + "Cause: Writing Permission required";
                    // The flag is a static field of AlgebraLineal, so after the first warning
                    // later failures are silent until it is reset there; alerta is cleared in both
                    // cases.
                    if (!AlgebraLineal.error_escritura_avisado) {
                        AlgebraLineal.error_escritura_avisado = true;
                        showToastLarga(alerta);
                    }
                    alerta = null;
                }
            }
        return null;
    }

    /**
     * Shows the keypad row; the flag makes repeated calls cost no lookup while it is visible.
     */
    private void activarCalculadora(){

        if (!calculadoraActiva) {
            LinearLayout lLBotonesCalculadora = (LinearLayout) findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano);
            lLBotonesCalculadora.setVisibility(View.VISIBLE);
            calculadoraActiva = true;
        }
    }

    /**
     * Swaps the condition spinners for the entry fields that match the selected condition: four
     * plane coefficients or three coordinates. Any other condition changes nothing.
     */
    private void activarIntroduccionCoordenadas(){

        LinearLayout lLSpiners = (LinearLayout) findViewById(R.id.condicionesGeometria3DSpiners),
                     lLPuntosVectores = (LinearLayout) findViewById(R.id.condicionesGeometria3DPuntosVectoresEditTexts),
                     lLPlanos = (LinearLayout) findViewById(R.id.condicionesGeometria3DPlanosEditTexts);

        String cadenaSpinnerActual = ((CondicionGeometria) problemaGeometrico3DCondicionesSpn.
                getSelectedItem()).getNombre();
        if (cadenaSpinnerActual.equals(condicPlanoEcuacion)) {
                lLSpiners.setVisibility(View.GONE);
                lLPuntosVectores.setVisibility(View.GONE);
                lLPlanos.setVisibility(View.VISIBLE);
                introduccionCoordenadasActiva = true;
        }
        else if (cadenaSpinnerActual.equals(condicPuntoCoordenadas)){
                lLSpiners.setVisibility(View.GONE);
                lLPlanos.setVisibility(View.GONE);
                lLPuntosVectores.setVisibility(View.VISIBLE);
                introduccionCoordenadasActiva = true;
        }
        else if (cadenaSpinnerActual.equals(condicVectorCoordenadas)){
                lLSpiners.setVisibility(View.GONE);
                lLPlanos.setVisibility(View.GONE);
                lLPuntosVectores.setVisibility(View.VISIBLE);
                introduccionCoordenadasActiva = true;
        }
    }

    /**
     * Fills one condition spinner with the names of the stored planes, in list order, and
     * preselects the next unused position. An empty list leaves the spinner as
     * cargaSpinnersDeCalculo left it, without adapter and disabled. With planes α and β stored and
     * three plane spinners, the first two select positions 0 and 1 and the third gets no explicit
     * selection, since 2 is not below 2.
     */
    private void cargaSpinnerDeCondicPlanos(Spinner spinnerActual){

        Character [] planos = new Character[nMaxPlanos];
        Character p;
        int nP = 0;
        if (!plano.isEmpty()) {
            habilitarSpinner(spinnerActual.getId());
            Iterator<Plano> iteratorP = plano.iterator();
            while (iteratorP.hasNext()) {
                // The loop variable shadows the plano field; the iterator was taken from the field
                // before the loop, so the iteration is unaffected.
                Plano plano = iteratorP.next();
                p = plano.nombre;
                planos[nP++] = p;
            }
            // The array is trimmed to the stored count, so the spinner shows no empty slots.
            planosEditados = new Character[nP];
            System.arraycopy(planos, 0, planosEditados, 0, nP);
            adaptador = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, planosEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerActual.setAdapter(adaptador);
            int i = nSpinnerCondicPlanos;
            if (i < planosEditados.length) {
                nSpinnerCondicPlanos = i + 1;
                spinnerActual.setSelection(i);
            }
        }
    }

    /**
     * Same pattern as cargaSpinnerDeCondicPlanos, over the points list and nSpinnerCondicPuntos.
     */
    private void cargaSpinnerDeCondicPuntos(Spinner spinnerActual){

        Character [] puntos = new Character[nMaxPuntos];
        Character p;
        int nP = 0;
        if (!punto.isEmpty()) {
            habilitarSpinner(spinnerActual.getId());

            Iterator<Punto> iteratorP = punto.iterator();
            while (iteratorP.hasNext()) {
                // As with planes, the loop variable shadows the punto field.
                Punto punto = iteratorP.next();
                p = punto.nombre;
                puntos[nP++] = p;
            }
            puntosEditados = new Character[nP];
            System.arraycopy(puntos, 0, puntosEditados, 0, nP);
            adaptador = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, puntosEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerActual.setAdapter(adaptador);
            int i = nSpinnerCondicPuntos;
            if (i < puntosEditados.length) {
                nSpinnerCondicPuntos = i + 1;
                spinnerActual.setSelection(i);
            }
        }
    }

    /**
     * Same pattern over the lines list and nSpinnerCondicRectas.
     */
    private void cargaSpinnerDeCondicRectas(Spinner spinnerActual){

        Character [] rectas = new Character[nMaxRectas];
        Character p;
        int nP = 0;
        if (!recta.isEmpty()) {
            habilitarSpinner(spinnerActual.getId());

            Iterator<Recta> iteratorP = recta.iterator();
            while (iteratorP.hasNext()) {
                // The loop variable shadows the recta field.
                Recta recta = iteratorP.next();
                p = recta.nombre;
                rectas[nP++] = p;
            }
            rectasEditadas = new Character[nP];
            System.arraycopy(rectas, 0, rectasEditadas, 0, nP);
            adaptador = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, rectasEditadas);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerActual.setAdapter(adaptador);
            int i = nSpinnerCondicRectas;
            if (i < rectasEditadas.length) {
                nSpinnerCondicRectas = i + 1;
                spinnerActual.setSelection(i);
            }
        }
    }

    /**
     * Same pattern over the vectors list and nSpinnerCondicVectores.
     */
    private void cargaSpinnerDeCondicVectores(Spinner spinnerActual){

        Character [] vectores = new Character[nMaxVectores];
        Character p;
        int nP = 0;
        if (!vector.isEmpty()) {
            habilitarSpinner(spinnerActual.getId());

            Iterator<Vector> iteratorP = vector.iterator();
            while (iteratorP.hasNext()) {
                // The loop variable shadows the vector field.
                Vector vector = iteratorP.next();
                p = vector.nombre;
                vectores[nP++] = p;
            }
            vectoresEditados = new Character[nP];
            System.arraycopy(vectores, 0, vectoresEditados, 0, nP);
            adaptador = new ArrayAdapter<Character>(this, R.layout.mi_spinner_item, vectoresEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerActual.setAdapter(adaptador);
            int i = nSpinnerCondicVectores;
            if (i < vectoresEditados.length) {
                nSpinnerCondicVectores = i + 1;
                spinnerActual.setSelection(i);
            }
        }
    }

    /**
     * Hides the keypad row only when it is showing.
     */
    private void desactivarCalculadora(){

        if (calculadoraActiva) {
            LinearLayout lLBotonesCalculadora = (LinearLayout) findViewById(R.id.botonesCalculadoraIntroducirPuntoVectPlano);
            lLBotonesCalculadora.setVisibility(View.GONE);
            calculadoraActiva = false;
        }
    }

    /**
     * Always hides the keypad; the layouts are restored only when a coordinate entry was active.
     */
    private void desactivarIntroduccionCoordenadas(){

        desactivarCalculadora();
        if (introduccionCoordenadasActiva) {
            LinearLayout lL = (LinearLayout) findViewById(R.id.condicionesGeometria3DLL),
                    lLSpiners = (LinearLayout) findViewById(R.id.condicionesGeometria3DSpiners),
                    lLPuntosVectores = (LinearLayout) findViewById(R.id.condicionesGeometria3DPuntosVectoresEditTexts),
                    lLPlanos = (LinearLayout) findViewById(R.id.condicionesGeometria3DPlanosEditTexts);

            lL.setVisibility(View.VISIBLE);
            lLSpiners.setVisibility(View.VISIBLE);
            lLPuntosVectores.setVisibility(View.GONE);
            lLPlanos.setVisibility(View.GONE);
            introduccionCoordenadasActiva = false;
        }
    }

    /**
     * Builds the timestamp for file names with the device's default locale: year, month and day
     * separated by dots, then the time and the time zone.
     */
    private String fecha_A_M_D_H_m_s() {

        Date date = new Date();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return formato.format(date);
    }

    /**
     * Activity whose fields keep the texts of the latest 3D geometry calculation, so that
     * guardarCalculo can append them to a LaTeX file.
     */
    // Escribe en el fichero LaTeX abierto el título, los datos y el resultado del cálculo indicado
    private void guardarCalculo(int calculo){
        // Every code the obtain handler assigns has a case below; a new code without one would
        // still write a section, titled tituloDatos and with empty texts.
        String cadena="", datosLatex="", resultadoLatex="", tituloDatosSalida, tituloResultadosSalida;

        // With no open file, disabled or failed to open, nothing is written and numEjercicio stays
        // as it was.
        if(outputStreamWriter!=null) {
            tituloDatosSalida = tituloDatos;
            // Only the data title changes per case; every subsection is titled tituloResultados.
            tituloResultadosSalida = tituloResultados;
            String sobre = getResources().getString(R.string.sobre), punto = getResources().getString(R.string.punto);
            String proyOrto = getResources().getString(R.string.proy_orto);
            String planoItem = getResources().getString(R.string.plano_item_Spn), rectaItem = getResources().getString(R.string.recta_item_Spn);
            switch (calculo) {
                // Case labels are the values of the CALCULO_ constants: 21 is CALCULO_VECTOR_A_B,
                // 22 CALCULO_VECTOR_PROD_VECT, and so on.
                case 21:
                    tituloDatosSalida = ponerPrimeraLetraMayusculas(getString(R.string.vector) + " " + getResources().getString(R.string.vector_2puntos_item_Spn));
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 22:
                    tituloDatosSalida = ponerPrimeraLetraMayusculas(getResources().getString(R.string.vector_producto_vectorial_item_Spn));
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                // Here the title is the condition label itself, taken straight from its resource.
                case 2:
                    tituloDatosSalida = getResources().getString(R.string.punto_interseccion_recta_recta_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 3:
                    // Midpoint title: the label in capitals followed by AB.
                    tituloDatosSalida = getResources().getString(R.string.punto_medio_segmento_item_Spn).toUpperCase() + " AB ";
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 4:
                    tituloDatosSalida = getResources().getString(R.string.punto_interseccion_recta_plano_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 5:
                    tituloDatosSalida = getResources().getString(R.string.punto_simetrico_punto_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 6:
                    tituloDatosSalida = getResources().getString(R.string.punto_simetrico_recta_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 7:
                    tituloDatosSalida = getResources().getString(R.string.punto_simetrico_plano_item_Spn);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 8:
                    // Projection titles are assembled from words: the point word in capitals, then
                    // the projection, over, and the line or plane item.
                    tituloDatosSalida = punto.toUpperCase() + " " + proyOrto + " " + sobre + " " + rectaItem;
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV,false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV,false);
                    break;

                case 9:
                    tituloDatosSalida = punto.toUpperCase() + " " + proyOrto + " " + sobre + " " + planoItem;
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 42:
                    // ponerPrimeraLetraMayusculas keeps only the first letter in capitals, so a
                    // title such as "RECTA por dos puntos" becomes "Recta por dos puntos";
                    // applying it twice gives the same text.
                    tituloDatosSalida = ponerPrimeraLetraMayusculas(getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_2puntos_item_Spn));
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 41:
                    tituloDatosSalida = ponerPrimeraLetraMayusculas(getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_vector_Spn));
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 43:
                    // Line titles: the line word in capitals, then the condition label, then
                    // capitalised.
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_interseccion_2planos_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 44:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_paralela_a_recta_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 45:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_perpendicular_a_plano_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 46:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_perpendicular_a_recta_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 47:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_paralela_a_2planos_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 48:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_perpendicular_comun_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 49:
                    tituloDatosSalida = getResources().getString(R.string.recta).toUpperCase() + " " + getResources().getString(R.string.recta_punto_y_corta_a_2recta_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 61:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_3puntos_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 62:
                   tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_y_normal_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 63:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_2vectores_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 64:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_recta_contenidos_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 65:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_y_perpendicular_a_recta_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 66:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_2rectas_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 67:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_contiene_recta_y_paralelo_a_recta_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 68:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_contiene_recta_y_perpendicular_a_plano_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 69:
                    tituloDatosSalida = getResources().getString(R.string.plano).toUpperCase() + " " + getResources().getString(R.string.plano_punto_y_paralelo_otro_plano_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 70:
                    tituloDatosSalida = getResources().getString(R.string.plano_mediador_de_segmento_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 26:
                    // Titles with no single resource are assembled from separate words.
                    tituloDatosSalida = getResources().getString(R.string.vector).toUpperCase() + " " + getResources().getString(R.string.paralelo) +
                            " " + getResources().getString(R.string.dos) + " " + getResources().getString(R.string.planos);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 27:
                    tituloDatosSalida = getResources().getString(R.string.vector).toUpperCase() + " " + getResources().getString(R.string.perpendicular) + " " +
                            getResources().getString(R.string.a) + " " + getResources().getString(R.string.recta) + " " + getResources().getString(R.string.y) +
                            " " + getResources().getString(R.string.paralelo) + " " + getResources().getString(R.string.a) + " " +
                            getResources().getString(R.string.plano) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 25:
                    tituloDatosSalida = getResources().getString(R.string.vector).toUpperCase() + " " +
                            getResources().getString(R.string.recta_perpendicular_comun_item_Spn);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 28:
                    // Upper-cased and then capitalised, so only its first letter stays in
                    // capitals.
                    tituloDatosSalida = getResources().getString(R.string.vector_cambio_de_base_item_Spn).toUpperCase();
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                    break;

                case 82:
                    tituloDatosSalida = getResources().getString(R.string.dist_puntos);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    // From the distance codes on, the result is converted with the second argument
                    // true; the element codes above use false for both texts.
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 83:
                    tituloDatosSalida = getResources().getString(R.string.dist_punto_recta);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 84:
                    tituloDatosSalida = getResources().getString(R.string.dist_punto_plano);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 85:
                    tituloDatosSalida = getResources().getString(R.string.dist_recta_recta);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 86:
                    tituloDatosSalida = getResources().getString(R.string.dist_plano_plano);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 87:
                    tituloDatosSalida = getResources().getString(R.string.dist_recta_plano);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 81:
                    tituloDatosSalida = getResources().getString(R.string.dist_modulo_vector);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 88:
                    tituloDatosSalida = "";
                    // These words are concatenated without spaces, so spacing comes from the
                    // resources themselves.
                    tituloDatosSalida += getResources().getString(R.string.proy_orto_of) + getResources().getString(R.string.un) + getResources().getString(R.string.vector) +
                            getResources().getString(R.string.sobre) + getResources().getString(R.string.vector);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 90:
                    // Angle titles keep a trailing space.
                    tituloDatosSalida = getResources().getString(R.string.angulo_vectores) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 93:
                    tituloDatosSalida = getResources().getString(R.string.angulo_plano_plano) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 91:
                    tituloDatosSalida = getResources().getString(R.string.angulo_recta_recta) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 92:
                    tituloDatosSalida = getResources().getString(R.string.angulo_recta_plano) + " ";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 105:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.recta) + " " + getResources().getString(R.string.y) + " " + getResources().getString(R.string.recta);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 107:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.plano) + " " + getResources().getString(R.string.y) + " " + getResources().getString(R.string.plano);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 100:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.tres) + " " + getResources().getString(R.string.punto) + "s";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 101:
                // Codes 101, 102 and 103 share this case: four points, point and line, point and plane.
                case 102:
                case 103:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    // For 102 the title becomes the relative-position label plus point, and, line;
                    // 103 ends with the plane item instead, and 101 reads four points.
                    tituloDatosSalida += (calculo == 101) ? getResources().getString(R.string.cuatro) + " " + punto + "s" : punto + " " + getResources().getString(R.string.y) + " " + ((calculo == 102) ? getResources().getString(R.string.recta) : planoItem);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 108:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.tres) + " " + getResources().getString(R.string.plano) + "s";
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 106:
                    tituloDatosSalida = getResources().getString(R.string.posicion_relativa_of) + " ";
                    tituloDatosSalida += getResources().getString(R.string.recta) + " " + getResources().getString(R.string.y) + " " + getResources().getString(R.string.plano);

                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 112:
                    // Cases 112 and 113, and each following pair, share a title: the data part
                    // shows whether points or vectors were used.
                    tituloDatosSalida =  getResources().getString(R.string.area_del) + " " + getResources().getString(R.string.paralelogramo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 113:
                    tituloDatosSalida =  getResources().getString(R.string.area_del) + " " + getResources().getString(R.string.paralelogramo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 110:
                    tituloDatosSalida =  getResources().getString(R.string.area_del) + " " + getResources().getString(R.string.triangulo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 111:
                    tituloDatosSalida =  getResources().getString(R.string.area_del) + " " + getResources().getString(R.string.triangulo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 114:
                    tituloDatosSalida =  getResources().getString(R.string.volumen_del) + " " + getResources().getString(R.string.paralelepipedo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 115:
                    tituloDatosSalida =  getResources().getString(R.string.volumen_del) + " " + getResources().getString(R.string.paralelepipedo);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 116:
                    tituloDatosSalida =  getResources().getString(R.string.volumen_del) + " " + getResources().getString(R.string.tetraedro);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

                case 117:
                    tituloDatosSalida =  getResources().getString(R.string.volumen_del) + " " + getResources().getString(R.string.tetraedro);
                    tituloDatosSalida=ponerPrimeraLetraMayusculas(tituloDatosSalida);
                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                    break;

            }
            // The Greek plane names go to LaTeX commands in the data and the result of every section.
            datosLatex = Mathview.pasaLetrasGriegasALatex(datosLatex);
            resultadoLatex = Mathview.pasaLetrasGriegasALatex(resultadoLatex);

            try {
                // Each section is a \section with the data and a \subsection with the result; a
                // failure part way leaves a partial section in the file.
                cadena = "\\section{" + tituloDatosSalida + "}\n";
                outputStreamWriter.write(cadena);
                cadena = datosLatex + "\n";
                outputStreamWriter.write(cadena);
                cadena = "\\subsection{" + tituloResultadosSalida + "}\n";
                outputStreamWriter.write(cadena);
                cadena = resultadoLatex + "\n";
                outputStreamWriter.write(cadena);
                // Counted only when all four writes succeed.
                numEjercicio++;
            }catch (Exception e){
                // Replaces any earlier alert rather than appending to it, and shows it at once,
                // which clears alerta. If the exception carries no message, string concatenation
                // gives "null" followed by the newline.
                alerta=e.getMessage()+"\n";
                showToastLarga(alerta);
            }
        }
    }

    /**
     * Activity for 3D geometry. Points, vectors, lines and planes are kept in lists, each paired with
     * a cached display string and a change flag that says when that string must be rebuilt.
     */
    // INICIO sección Guardar Variables


    private void guardarPlano(Plano planoAux) {
        // crea un Objeto de la misma clase pero solo con nombre, xq es un objeto similar al buscado
        Plano planoSimilar = new Plano(planoAux.nombre);
        // The search looks for a stored plane with the same name through a Plano built from the
        // name alone; a hit is replaced in place.
        int indiceEncontrado = plano.indexOf(planoSimilar); // busca su indice
        // The counter advances on replace as well as on add, so a redefined plane gets the newest
        // number and the sort below moves it accordingly.
        planoAux.numero = this.numPlano++;
        if (indiceEncontrado != -1) { // si el objeto existe
            plano.set(indiceEncontrado, planoAux); // actualiza el valor en el arrayList
        } else { // si el objeto no existe
            plano.add(planoAux); // guarda el objeto en el arrayList
        }
        // The list is resorted by number on each store, so its order always follows the numero
        // values.
        Collections.sort(plano, new Compara_Num_Plano_OrdenInverso()); // reordena los objetos del arrayList

        cambioPlanos = true;
        // Both the equation text and the parametric text derive from the list, so both are marked
        // stale.
        cambioPlanosEnParametricas = true;

    } // fin void guardarPlano()

    private void guardarPunto(Punto puntoAux) {
        // crea una copia del Objeto, que se busca en el arrayList y se guarda con su nuevo numero
        Punto puntoSimilar = new Punto(puntoAux.x, puntoAux.y, puntoAux.z, puntoAux.nombre);
        int indiceEncontrado = punto.indexOf(puntoSimilar); // busca su indice
        // The copy, not the argument, receives the number and is stored, so the caller's object
        // keeps its own numero.
        puntoSimilar.numero = this.numPunto++;
        if (indiceEncontrado != -1) { // si el objeto existe
            punto.set(indiceEncontrado, puntoSimilar); // actualiza el valor en el arrayList
        } else { // si el objeto no existe
            punto.add(puntoSimilar); // guarda el objeto en el arrayList
        }
        Collections.sort(punto, new Compara_Num_Punto_OrdenInverso()); // reordena los objetos del arrayList
        cambioPuntos = true;

    } // fin void guardarPunto()

    private void guardarRecta(Recta rectaAux) {
        // crea un Objeto de la misma clase pero solo con nombre, xq es un objeto similar al buscado
        Recta rectaSimilar = new Recta(rectaAux.nombre);
        int indiceEncontrado = recta.indexOf(rectaSimilar); // busca su indice
        // Same storage rule as guardarPlano, storing the argument itself; both line texts are
        // marked stale below.
        rectaAux.numero = this.numRecta++;
        if (indiceEncontrado != -1) { // si el objeto existe
            recta.set(indiceEncontrado, rectaAux); // actualiza el valor en el arrayList
        } else { // si el objeto no existe
            recta.add(rectaAux); // guarda el objeto en el arrayList
        }
        Collections.sort(recta, new Compara_Num_Recta_OrdenInverso()); // reordena los objetos del arrayList
        cambioRectas = true;
        cambioRectasEcOtras = true;

    } // fin void guardarRecta()

    /**
     * Stores a solution, keeping at most nMaxProblemasGeom. The list is sorted, trimmed at its
     * first element, then reversed, so imprimirSolucionesMV prints it in the reverse of the sort
     * order.
     */
    private void guardarSolucion(Problema_Geometria problemaGeometria) {
        int indiceEncontrado = problemaGeom.indexOf(problemaGeometria); // busca su indice
        if (indiceEncontrado != -1) { // si el objeto existe
            problemaGeom.set(indiceEncontrado, problemaGeometria); // actualiza el valor en el arrayList
        } else { // si el objeto no existe
            problemaGeom.add(problemaGeometria); // guarda el objeto en el arrayList
        }
        Collections.sort(problemaGeom);

        // conserva solo los 4 problemas mas recientes
        if (problemaGeom.size() > nMaxProblemasGeom) {
            // The removed entry's number plus 1 becomes the base that the obtain handler adds to
            // the list size for the next number.
            numeroProbGeomMasAntiguo = problemaGeom.get(0).numero + 1;
            problemaGeom.remove(0);
        }

        // Each call sorts again before trimming, so the reversal left by the previous call does
        // not affect which entry is removed.
        Collections.reverse(problemaGeom);

        cambioSoluciones = true;

    } // fin void guardarSolucion()

    private void guardarVector(Vector vectorAux) {
        // crea una copia del Objeto, que se busca en el arrayList y se guarda con su nuevo numero
        Vector vectorSimilar = new Vector(vectorAux.x, vectorAux.y, vectorAux.z, vectorAux.nombre);
        int indiceEncontrado = vector.indexOf(vectorSimilar); // busca su indice
        // As in guardarPunto, the stored copy gets the number.
        vectorSimilar.numero = this.numVector++;
        if (indiceEncontrado != -1) { // si el objeto existe
            vector.set(indiceEncontrado, vectorSimilar); // actualiza el valor en el arrayList
        } else { // si el objeto no existe
            vector.add(vectorSimilar); // guarda el objeto en el arrayList
        }
        Collections.sort(vector, new Compara_Num_Vector_OrdenInverso()); // reordena los objetos del arrayList
        cambioVectores = true;

    } // fin void guardarVector()


    // FIN sección Guardar Variables

    // INICIO sección de Pintar las Variables
    private void habilitarSpinner(int idSeleccionado) {


        // Only enables; all four flags are disabled together at the start of
        // cargaSpinnersDeCalculo.
        if (idSeleccionado == R.id.condicion1Geometria3DSpn) {
            condicion1Geometria3dSpn_habilitado = true;

        } else if (idSeleccionado == R.id.condicion2Geometria3DSpn) {
            condicion2Geometria3dSpn_habilitado = true;

        } else if (idSeleccionado == R.id.condicion3Geometria3DSpn) {
            condicion3Geometria3dSpn_habilitado = true;

        } else if (idSeleccionado == R.id.condicion4Geometria3DSpn) {
            condicion4Geometria3dSpn_habilitado = true;

        }

    } // fin void habilitarSpinner


    /**
     * Parametric plane form with zero terms included and integer-and-fraction output, the same
     * flags as the two-plane line form below.
     */
    private String imprimirPlanoEnParametricasMV(Plano planoAux) {
        boolean incCeros = true;
        boolean enteroYFrac = true;
        return planoAux.setEcuacParametricaPlano(incCeros, enteroYFrac);

    } // fin imprimirPlanoEnParametricasMV()

    private String imprimirPlanoMV(Plano planoAux, boolean incComputo) {
        boolean sinVectorNiPropiedadSis = true;

        return planoAux.toString(sinVectorNiPropiedadSis, incComputo);

    } // fin imprimirPlanoMV()

    private String imprimirPuntoMV(Punto puntoAux, boolean incComputo) {
        boolean sinVectorNiPropiedadSis = true;

        return puntoAux.toString(sinVectorNiPropiedadSis, incComputo);

    } // fin imprimirPuntoMV()

    private String imprimirRectaDadaPor2PlanosMV(Recta rectaAux) {
        boolean incCeros = true;
        boolean enteroYFrac = true;
        return rectaAux.setEcuaciones2PlanosRecta(incCeros, enteroYFrac);

    } // fin imprimirRectaDadaPor2PlanosMV()

    /**
     * Shows a line in both forms inside one centred array: given in parametric form it lists the
     * parametric then the two-plane equations, otherwise the two-plane equations, an implication
     * arrow and the parametric form. enteroYFrac is false here, unlike the other printers, and
     * each line ends with a dashed separator block.
     */
    private String imprimirRectaEcTodasMV(Recta rectaAux) {
        boolean incCeros = true;
        boolean enteroYFrac = false;

        String cadena = " $$ \\begin{array}{c}";

        if (rectaAux.dada_en_parametricas) {
            cadena += rectaAux.setEcuacParametricasRecta(incCeros, enteroYFrac);
            cadena += Mathview.saltoLin;
            cadena += rectaAux.setEcuaciones2PlanosRecta(incCeros, enteroYFrac);
        } else {
            cadena += rectaAux.setEcuaciones2PlanosRecta(incCeros, enteroYFrac);
            cadena += "\\Rightarrow ";
            cadena += rectaAux.setEcuacParametricasRecta(incCeros, enteroYFrac);
        }

        cadena += "\\end{array}";

        cadena += " $$ ";

        cadena += "$$ --------- $$";

        return cadena;

    } // fin imprimirRectaEcTodasMV()

    /**
     * Every print helper passes sinVectorNiPropiedadSis true; incComputo is true for the viewer
     * lists and false for the data of a calculation.
     */
    private String imprimirRectaMV(Recta rectaAux, boolean incComputo, boolean incImplicita) {
        boolean sinVectorNiPropiedadSis = true;

        return rectaAux.toString(sinVectorNiPropiedadSis, incComputo, incImplicita);

    } // fin imprimirRectaMV()

    private String imprimirSolucionMV(Problema_Geometria problemaGeom_Aux) {
        boolean modoView = true;
        boolean comentarios = true;

        return problemaGeom_Aux.setProblema(modoView, comentarios);

    } // fin imprimirSolucionMV()

    /**
     * The one-argument overload is used for the vector list, the two-argument one for calculation
     * data.
     */
    private String imprimirVectorMV(Vector vectorAux) {
        boolean modoView = true;
        boolean sinPropiedadSis = true;

        return vectorAux.toString(modoView, sinPropiedadSis);

    } // fin imprimirVectorMV()

    private String imprimirVectorMV(Vector vectorAux, boolean incComputo) {
        boolean sinVectorNiPropiedadSis = true;
        return vectorAux.toString(sinVectorNiPropiedadSis, incComputo);

    } // fin imprimirVectorMV()

    /**
     * Rebuilds planosMV only while cambioPlanos is set, re-sorting the list first; otherwise the
     * cached text stays. The other list printers below follow the same pattern with their own
     * flag.
     */
    private void imprimirPlanosMV() {

        if (cambioPlanos == true) {
            planosMV = "";

            Collections.sort(plano, new Compara_Num_Plano_OrdenInverso());
            for (Plano planoAux : plano) {
                planosMV += imprimirPlanoMV(planoAux, true);
            } // fin for sobre el ArrayList de Planos

            cambioPlanos = false;
        }

    } // fin imprimirPlanosMV()

    private void imprimirPlanosEnParametricasMV() {

        if (cambioPlanosEnParametricas == true) {
            planosEnParametricasMV = "";

            Collections.sort(plano, new Compara_Num_Plano_OrdenInverso());
            for (Plano planoAux : plano) {
                planosEnParametricasMV += imprimirPlanoEnParametricasMV(planoAux);
            } // fin for sobre el ArrayList de Planos

            cambioPlanosEnParametricas = false;
        }

    } // fin imprimirPlanosEnParametricasMV()

    private void imprimirPuntosMV() {

        if (cambioPuntos == true) {
            puntosMV = "";

            Collections.sort(punto, new Compara_Num_Punto_OrdenInverso());
            for (Punto puntoAux : punto) {
                puntosMV += imprimirPuntoMV(puntoAux, true);
            } // fin for sobre el ArrayList de Puntos

            cambioPuntos = false;
        }

    } // fin imprimirPuntosMV()

    private void imprimirRectasMV() {

        if (cambioRectas == true) {
            rectasMV = "";
            Collections.sort(recta, new Compara_Num_Recta_OrdenInverso());

            for (Recta rectaAux : recta) {
                boolean incImplicita = rectaAux.dada_en_implicita;
                rectasMV += imprimirRectaMV(rectaAux, true, incImplicita);
            } // fin for sobre el ArrayList de Rectas

            cambioRectas = false;
        }

    } // fin imprimirRectasMV()

    private void imprimirRectasEcOtrasMV() {

        if (cambioRectasEcOtras == true) {
            rectasEcOtrasMV = "";
            Collections.sort(recta, new Compara_Num_Recta_OrdenInverso());

            for (Recta rectaAux : recta) {
                rectasEcOtrasMV += imprimirRectaEcTodasMV(rectaAux);
            } // fin for sobre el ArrayList de Rectas

            cambioRectasEcOtras = false;
        }

    } // fin imprimirRectasEcOtrasMV()

    /**
     * Solutions are not re-sorted here; they print in the order guardarSolucion left.
     */
    private void imprimirSolucionesMV() {

        if (cambioSoluciones == true) {
            solucionesMV = "";

            for (Problema_Geometria problemaGeom_Aux : problemaGeom) {
                solucionesMV += imprimirSolucionMV(problemaGeom_Aux);
            } // fin for sobre el ArrayList de problemaGeom

            cambioSoluciones = false;
        }

    } // fin imprimirSolucionesMV()

    private void imprimirVectoresMV() {

        if (cambioVectores == true) {
            vectoresMV = "";
            Collections.sort(vector, new Compara_Num_Vector_OrdenInverso());

            for (Vector vectorAux : vector) {
                vectoresMV += imprimirVectorMV(vectorAux);
            } // fin for sobre el ArrayList de Vectores

            cambioVectores = false;
        }

    } // fin imprimirVectoresMV()

// FIN sección de Pintar las Variables

    // INICIO sección de Obtener o Recuperar los Datos

    private int indicePrimerElementoLibre(int idElemento) {

        // Returns the spinner position of the first free name of the given kind, or 0 when no name
        // is free or the kind is unknown.
        int nMaxElementos = 0;
        char[] nombElemLibres = null;
        Character[] nombElementos = null;
        int primerLibre = 0;
        boolean libreNoEncontrado = true;

        /**
         * Valores de idElemento:
         * 1: puntos
         * 2: vectores
         * 3: rectas
         * 4: planos
         * */

        switch (idElemento) {

            case 1:
                nMaxElementos = nMaxPuntos;
                nombElemLibres = nombrePuntosLibres();
                nombElementos = nombrePuntos;
                break;
            case 2:
                nMaxElementos = nMaxVectores;
                nombElemLibres = nombreVectoresLibres();
                nombElementos = nombreVectores;
                break;
            case 3:
                nMaxElementos = nMaxRectas;
                nombElemLibres = nombreRectasLibres();
                nombElementos = nombreRectas;
                break;
            case 4:
                nMaxElementos = nMaxPlanos;
                nombElemLibres = nombrePlanosLibres();
                nombElementos = nombrePlanos;
                break;
            default:
                break;

        }

        if ((nombElemLibres != null) && (nombElemLibres.length > 0)) {
            for (int i = 0; i < nMaxElementos && libreNoEncontrado; i++) {
                // A Character compared with a char is unboxed, so this compares letters, not
                // object identities. With vectors u and v stored, the free names start at w, found
                // at index 2.
                if (nombElementos[i] == nombElemLibres[0]) {
                    primerLibre = i;
                    libreNoEncontrado = false;
                }

            }
        }

        return primerLibre;

    } // fin indicePrimerElementoLibre()

    /**
     * Reads the four coefficient fields in order; if Dato.leeRacional throws on one field, that
     * coefficient and the later ones keep their earlier values and the exception reaches the
     * caller.
     */
    private void lee_coeficientesPlano() throws Exception {

        String cadena;

        // lee el primer coeficiente

        cadena = condicion1Geometria3DPlanosEt.getText().toString();

        coef_A = Dato.leeRacional(cadena);

        // lee el 2do coeficiente

        cadena = condicion2Geometria3DPlanosEt.getText().toString();

        coef_B = Dato.leeRacional(cadena);

        // lee el 3er coeficiente

        cadena = condicion3Geometria3DPlanosEt.getText().toString();

        coef_C = Dato.leeRacional(cadena);

        // lee el 4to coeficiente

        cadena = condicion4Geometria3DPlanosEt.getText().toString();

        coef_D = Dato.leeRacional(cadena);

    } // fin void lee_coeficientesPlano


    /**
     * Same reading for the three coordinate fields shared by points and vectors.
     */
    private void lee_coordenadas_Punto_O_Vector() throws Exception {

        String cadena;

        // lee la coordenada X

        cadena = condicion1Geometria3DPuntosVectoresEt.getText().toString();

        coord_x = Dato.leeRacional(cadena);

        // lee la coordenada Y

        cadena = condicion2Geometria3DPuntosVectoresEt.getText().toString();

        coord_y = Dato.leeRacional(cadena);

        // lee la coordenada Z

        cadena = condicion3Geometria3DPuntosVectoresEt.getText().toString();

        coord_z = Dato.leeRacional(cadena);

    } // fin void lee_coordenadas_Punto_O_Vector


    /**
     * Collects, in the fixed order of nombrePuntos, every name with no stored point. With A and C
     * stored it returns B, D, M, P, Q, R. The presence test uses a name-only Punto, as the other
     * lookups do.
     */
    private char[] nombrePuntosLibres() {
        char[] temp = new char[nMaxPuntos];
        int j = 0;
        for (int i = 0; i < nMaxPuntos; i++) {
            Punto puntoAux = new Punto(nombrePuntos[i].charValue());
            if (!punto.contains(puntoAux)) {
                temp[j++] = nombrePuntos[i];
            }
        }

        // Arrays.copyOf trims the scratch array to the names actually found, so an empty result
        // means every name is taken.
        return Arrays.copyOf(temp, j);

    } // fin nombrePuntosLibres()

    /**
     * Same as nombrePuntosLibres, over the vector names.
     */
    private char[] nombreVectoresLibres() {
        char[] temp = new char[nMaxVectores];
        int j = 0;
        for (int i = 0; i < nMaxVectores; i++) {
            Vector vectorAux = new Vector(nombreVectores[i].charValue());
            if (!vector.contains(vectorAux)) {
                temp[j++] = nombreVectores[i];
            }
        }

        return Arrays.copyOf(temp, j);

    } // fin nombreVectoresLibres()

    /**
     * Same as nombrePuntosLibres, over the line names.
     */
    private char[] nombreRectasLibres() {
        char[] temp = new char[nMaxRectas];
        int j = 0;
        for (int i = 0; i < nMaxRectas; i++) {
            Recta rectaAux = new Recta(nombreRectas[i].charValue());
            if (!recta.contains(rectaAux)) {
                temp[j++] = nombreRectas[i];
            }
        }

        return Arrays.copyOf(temp, j);

    } // fin nombreRectasLibres()

    /**
     * Same as nombrePuntosLibres, over the plane names.
     */
    private char[] nombrePlanosLibres() {
        char[] temp = new char[nMaxPlanos];
        int j = 0;
        for (int i = 0; i < nMaxPlanos; i++) {
            Plano planoAux = new Plano(nombrePlanos[i].charValue());
            if (!plano.contains(planoAux)) {
                temp[j++] = nombrePlanos[i];
            }
        }

        return Arrays.copyOf(temp, j);

    } // fin nombrePlanosLibres()


    /**
     * Capitalises the first character and lowercases the rest: "VECTOR Paralelo" becomes "Vector
     * paralelo". An empty string throws StringIndexOutOfBoundsException at charAt(0).
     */
    private String ponerPrimeraLetraMayusculas(String cadena) {
        String primeraLetraMay = "" + Character.toUpperCase(cadena.charAt(0)); // convierte la 1ra letra a mayusc

        return primeraLetraMay.concat(cadena.substring(1).toLowerCase());

    } // fin ponerPrimeraLetraMayusculas()

    /**
     * Lines and problems five to eight load nothing into the entry fields.
     */
    private void recuperarElemento(char id) {

        if (nombreProbActual.equals(probGeo1)) {
            recuperarPunto(id);
        } else if (nombreProbActual.equals(probGeo2)) {
            recuperarVector(id);
        } else if (nombreProbActual.equals(probGeo4)) {
            recuperarPlano(id);
        }

    } // fin recuperarElemento()

    // Los elementos elegidos en los spinners de cálculo; sin ninguno elegido, el aviso de editar
    // los datos primero
    private Punto puntoElegido(Spinner spinner) throws Exception {
        // A spinner with no adapter or no selection gives a null item; that, or a name not in the
        // list, raises the message asking to edit the data first, which the calling branch turns
        // into alerta.
        int indice = (spinner.getSelectedItem() == null) ? -1 : punto.indexOf(new Punto((Character) spinner.getSelectedItem()));
        if (indice == -1) throw new Exception(getResources().getString(R.string.aviso_debes_editar_los_datos_primero));
        return punto.get(indice);
    }

    /**
     * Same lookup as puntoElegido for vectors; rectaElegida and planoElegido below follow it too.
     */
    private Vector vectorElegido(Spinner spinner) throws Exception {
        int indice = (spinner.getSelectedItem() == null) ? -1 : vector.indexOf(new Vector((Character) spinner.getSelectedItem()));
        if (indice == -1) throw new Exception(getResources().getString(R.string.aviso_debes_editar_los_datos_primero));
        return vector.get(indice);
    }

    private Recta rectaElegida(Spinner spinner) throws Exception {
        int indice = (spinner.getSelectedItem() == null) ? -1 : recta.indexOf(new Recta((Character) spinner.getSelectedItem()));
        if (indice == -1) throw new Exception(getResources().getString(R.string.aviso_debes_editar_los_datos_primero));
        return recta.get(indice);
    }

    private Plano planoElegido(Spinner spinner) throws Exception {
        int indice = (spinner.getSelectedItem() == null) ? -1 : plano.indexOf(new Plano((Character) spinner.getSelectedItem()));
        if (indice == -1) throw new Exception(getResources().getString(R.string.aviso_debes_editar_los_datos_primero));
        return plano.get(indice);
    }

    // Los datos de un cálculo, separados por comas, en una fórmula
    private String datos(String... elementos) {
        // Joins its arguments with a comma and a wide space into one display block: datos("a",
        // "b") gives " $$ a\, , \qquad b $$ "; with no arguments the block is empty.
        String cadena = "";
        for (String elemento : elementos) {
            cadena += (cadena.isEmpty() ? "" : "\\, , \\qquad ") + elemento;
        }
        return " $$ " + cadena + " $$ ";
    }

// FIN sección de Obtener o recuperar los Datos

    /*****************************************
     * private void recuperarPlano(char plan)
     * Funcion para cargar, en los EditText, las condiciones o coeficientes del plano
     * que se haya seleccionado en el combo box
     * @param plan
     * Es el nombre del plano que se quiere recuperar
     *
     *************/
    private void recuperarPlano(char plan)
    {
        // Local copies refer to the same field objects; they only shorten the names below.
        EditText condicion1Geometria3DPlanosEt = this.condicion1Geometria3DPlanosEt;
        EditText condicion2Geometria3DPlanosEt = this.condicion2Geometria3DPlanosEt;
        EditText condicion3Geometria3DPlanosEt = this.condicion3Geometria3DPlanosEt;
        EditText condicion4Geometria3DPlanosEt = this.condicion4Geometria3DPlanosEt;

        Plano p = new Plano(plan);
        int ind = plano.indexOf(p);
        if (ind!=-1)
        {
            p= plano.get(ind);
            // Each of the four stored values is written into its field with toString.
            condicion1Geometria3DPlanosEt.setText(p.A.toString());
            condicion2Geometria3DPlanosEt.setText(p.B.toString());
            condicion3Geometria3DPlanosEt.setText(p.C.toString());
            condicion4Geometria3DPlanosEt.setText(p.D.toString());

        }
        else
        {
            // An unknown name shows 0 in all four fields.
            condicion1Geometria3DPlanosEt.setText("0");
            condicion2Geometria3DPlanosEt.setText("0");
            condicion3Geometria3DPlanosEt.setText("0");
            condicion4Geometria3DPlanosEt.setText("0");
        }

        // Focus and selection go to the first field, so the keypad's next key replaces its text.
        condicion1Geometria3DPlanosEt.requestFocus();
        condicion1Geometria3DPlanosEt.selectAll();
    }

    /*****************************************
     * private void recuperarPunto(char punt)
     * Funcion para cargar, en los cuadros de textatrea, las condiciones o coeficientes del punto
     * que se haya seleccionado
     * @param punt
     * Es el nombre del punto que se quiere recuperar
     *
     *************/
    private void recuperarPunto(char punt)
    {
        EditText condicion1Geometria3DPuntosVectoresEt = this.condicion1Geometria3DPuntosVectoresEt;
        EditText condicion2Geometria3DPuntosVectoresEt = this.condicion2Geometria3DPuntosVectoresEt;
        EditText condicion3Geometria3DPuntosVectoresEt = this.condicion3Geometria3DPuntosVectoresEt;
        Punto p = new Punto(punt);

        int pos = punto.indexOf(p);
        if (pos!=-1) //si el punto:'punt' existe
        {
            //es decier si existe el punto almacenado en las listas
            p=punto.get(pos);
            //los datos se cargan en los cuadro de texto
            condicion1Geometria3DPuntosVectoresEt.setText(p.x.toString());
            condicion2Geometria3DPuntosVectoresEt.setText(p.y.toString());
            condicion3Geometria3DPuntosVectoresEt.setText(p.z.toString());

        }
        else
        {
            condicion1Geometria3DPuntosVectoresEt.setText("0");
            condicion2Geometria3DPuntosVectoresEt.setText("0");
            condicion3Geometria3DPuntosVectoresEt.setText("0");
        }


        // Only the point version sets select-all-on-focus; since vectors share these fields, the
        // setting stays in effect for them once a point has been recalled.
        condicion1Geometria3DPuntosVectoresEt.setSelectAllOnFocus(true);
        condicion1Geometria3DPuntosVectoresEt.requestFocus();
        condicion1Geometria3DPuntosVectoresEt.selectAll();
    }

    /**************************************************
     * private void recuperarVector(char vect)
     * Funcion para cargar, en los cuadros de texto, las condiciones o coeficientes del vector
     * que se haya seleccionado en el Spinner
     * @param vect
     * Es el nombre del vector que se quiere recuperar
     *
     *************/
    private void recuperarVector(char vect)
    {
        EditText condicion1Geom3DVectoresTv = this.condicion1Geometria3DPuntosVectoresEt;
        EditText condicion2Geom3DVectoresTv = this.condicion2Geometria3DPuntosVectoresEt;
        EditText condicion3Geom3DVectoresTv = this.condicion3Geometria3DPuntosVectoresEt;

        Vector v= new Vector(vect);
        int pos = this.vector.indexOf(v);

        if (pos!=-1)
        {
            v= this.vector.get(pos);
            condicion1Geom3DVectoresTv.setText(v.x.toString());
            condicion2Geom3DVectoresTv.setText(v.y.toString());
            condicion3Geom3DVectoresTv.setText(v.z.toString());
        }
        else
        {
            condicion1Geom3DVectoresTv.setText("0");
            condicion2Geom3DVectoresTv.setText("0");
            condicion3Geom3DVectoresTv.setText("0");
        }
        condicion1Geom3DVectoresTv.requestFocus();
        condicion1Geom3DVectoresTv.selectAll();
    }

    /*
     *public void borrarFicheroTxtTemp
     * Funcion que cierra el fichero temporal
     * escribiendo el final del documento LaTex
     * y despues lo borra
     *
     * */
    public void borrarFicheroTxtTemp()
    {
        // Ends the LaTeX document, closes the writer and deletes the temporary file; the field
        // keeps the closed writer. Any exception is only logged.
        try
        {
            if (outputStreamWriter!=null)
            {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // comienzoFichero goes false only if the delete succeeds.
                if (fileTmp.delete())
                {
                    comienzoFichero=false;
                }
            }

        }catch (Exception ex)
        {
            Log.e("Error", "ex: "+ex );
        }
    }  //Fin borrarFicheroTxtTemp

    /*********************************************************
     * public void cargaCondicionesProbGeom()
     * funcion que carga los adaptadores de los
     * spinners segun el problema geométrico
     * seleccionado
     *
     *********************/
    public void cargaCondicionesProbGeom()
    {
        //Si se ha pulsado en puntos
        if (nombreProbActual.equals(probGeo1))
        {
            // Element problems offer every name of their kind, stored or not, and reselect the
            // remembered name and condition; choosing an unstored name shows zeros in the entry
            // fields.
            adaptador = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombrePuntos);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptador);
            nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePuntoACalcActualSpn);
            //Llamamos a los adaptadores para las condiciones de puntos
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorPuntos);
            problemaGeometrico3DCondicionesSpn.setSelection(this.indCondPuntosActual);

        }

        //Si se ha pulsado en Vectores
        else if (nombreProbActual.equals(probGeo2))
        {
            adaptador = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombreVectores);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptador);
            nombreElementoACalcularGeometria3DSpn.setSelection(indNombreVectorACalcActualSpn);
            //Llamamos a los adaptadores para las condiciones vectores
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorVectores);
            problemaGeometrico3DCondicionesSpn.setSelection(this.indCondVectoresActual);
        }
        //Si se ha pulsado en Rectas
        else if (nombreProbActual.equals(probGeo3))
        {
            adaptador = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombreRectas);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptador);
            nombreElementoACalcularGeometria3DSpn.setSelection(indNombreRectaACalcActualSpn);
            //Llamamos a los adaptadores para las condiciones de rectas
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorRectas);
            problemaGeometrico3DCondicionesSpn.setSelection(this.indCondRectasActual);
        }
        //Si se ha pulsado en Planos
        else if (nombreProbActual.equals(probGeo4))
        {
            adaptador = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombrePlanos);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptador);
            nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePlanoACalcActualSpn);
            //Llamamos a los adaptadores para las condiciones de planos
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorPlanos);
            problemaGeometrico3DCondicionesSpn.setSelection(this.indCondPlanosActual);
        }
        //Si se ha pulsado en Distancia
        else if (nombreProbActual.equals(probGeo5))
        {
            // Problems five to eight get a one-word name list and always start on their initial
            // condition.
            adaptadorStr = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombreDistancias);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptadorStr);
            nombreElementoACalcularGeometria3DSpn.setSelection(0);
            //Llamamos a los adaptadores para las condiciones de distancias
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorDistancias);
            problemaGeometrico3DCondicionesSpn.setSelection(this.indCondDistIncial);
        }
        //Si se ha pulsado en Angulos
        else if (nombreProbActual.equals(probGeo6))
        {
            adaptadorStr = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombreAngulos);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptadorStr);
            nombreElementoACalcularGeometria3DSpn.setSelection(0);
            //Llamamos a los adaptadores para las condiciones de angulos
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorAngulos);
            problemaGeometrico3DCondicionesSpn.setSelection(this.indCondAgulosInicial);
        }
        //Si se ha pulsado en Posición Relativa
        else if (nombreProbActual.equals(probGeo7))
        {
            adaptadorStr = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombrePosRel);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptadorStr);
            nombreElementoACalcularGeometria3DSpn.setSelection(0);
            //Llamamos a los adaptadores para las condiciones de posicion relativa
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorPosRel);
            problemaGeometrico3DCondicionesSpn.setSelection(this.indCondPosRelInicial);
        }
        //Si se ha pulsado en Area/Volumen
        else if (nombreProbActual.equals(probGeo8))
        {
            adaptadorStr = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombreAreasVolum);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptadorStr);
            nombreElementoACalcularGeometria3DSpn.setSelection(0);
            //Llamamos a los adaptadores para las condiciones de areas y volumenes
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorAreaVol);
            problemaGeometrico3DCondicionesSpn.setSelection(this.indCondAreaVolInicial);
        }
    }

    /**
     * Activity for the 3D geometry problems. This method picks, for the selected problem and
     * condition, which of the four condition spinners get filled and with which kind of element
     * (Puntos, Vectores, Rectas or Planos).
     * Rebuilds the calculation spinners from the current pair of nombreProbActual and
     * nombreCondicActual. A pair that matches no branch leaves all four spinners without an
     * adapter and disabled, and visibilizarSpinnersDeCalculo is not called.
     */
    public void cargaSpinnersDeCalculo() {

        //Reinicia los contadores y deja todos los spinners sin adapter y deshabilitados, antes de cargar los que hagan falta
        nSpinnerCondicPuntos = 0;
        nSpinnerCondicVectores = 0;
        nSpinnerCondicRectas = 0;
        nSpinnerCondicPlanos = 0;
        // Removing the adapters first means a spinner not refilled below shows no names and its
        // selection reads as null, which the elegido methods turn into the edit-data-first alert.
        condicion1Geometria3DSpn.setAdapter(null);
        condicion2Geometria3DSpn.setAdapter(null);
        condicion3Geometria3DSpn.setAdapter(null);
        condicion4Geometria3DSpn.setAdapter(null);
        // All four start disabled; habilitarSpinner re-enables only the spinners that receive a
        // non-empty list.
        condicion1Geometria3dSpn_habilitado = false;
        condicion2Geometria3dSpn_habilitado = false;
        condicion3Geometria3dSpn_habilitado = false;
        condicion4Geometria3dSpn_habilitado = false;


        // Each branch must load the spinners with the kinds that the matching obtain branch reads
        // from the same spinners, in the same order; otherwise the elegido lookup fails with the
        // edit-data message.
        if (nombreProbActual.equals(probGeo1)) {                                                                 //Prob 01 - Puntos

            if (nombreCondicActual.equals(condicPuntoCoordenadas)) {

                activarIntroduccionCoordenadas();                                                           //Entrada por coordenadas

            } else {
                desactivarIntroduccionCoordenadas();

                if (nombreCondicActual.equals(condicPunto0)) {

                    //spn1,2 = Recta

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto1)) {

                    //spn1 = Recta, spn2 = Plano

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto2)) {

                    //spn1,2 = Punto

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto3)) {

                    //spn1 = Punto, spn2 = Recta
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto4)) {

                    //spn1 = Punto, spn2 = Plano
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto5)) {

                    //spn1 = Punto, spn2 = Recta
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto6)) {

                    //spn1 = Punto, spn2 = Plano
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPunto7)) {

                    //spn1,2 = Punto
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                }


            }


        } else if (nombreProbActual.equals(probGeo2)) {                                                         //Prob 02 - Vectores
            if (nombreCondicActual.equals(condicVectorCoordenadas)) {

                activarIntroduccionCoordenadas();                                                           //Entrada por coordenadas

            } else {
                desactivarIntroduccionCoordenadas();


                if (nombreCondicActual.equals(condicVector0)) {

                    //spn1,2 = Punto

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector1)) {

                    //spn1,2 = Vector

                    cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector2)) {


                    //spn1 = Recta
                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(1);

                } else if (nombreCondicActual.equals(condicVector3)) {

                    //spn1 = Plano
                    cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(1);

                } else if (nombreCondicActual.equals(condicVector4)) {

                    //spn1,2 = Recta
                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector5)) {

                    //spn1,2 = Plano
                    cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector6)) {

                    //spn1 = Recta, spn2 = Plano
                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicVector7)) {

                    //spn1,2,3,4 = Vector
                    cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion3Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion4Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(4);

                }
            }

        } else if (nombreProbActual.equals(probGeo3)) {                                                         //Prob 03 - Rectas
            // Lines have no coordinate entry, so this branch neither shows nor hides the fields;
            // the problem listener already hid them.
            if (nombreCondicActual.equals(condicRecta0)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta1)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta2)) {

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta3)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta4)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta5)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta6)) {

                // Point then two planes, matching contiene_P_paralela_2Planos in the obtain
                // branch.
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            } else if (nombreCondicActual.equals(condicRecta7)) {//Recta-Recta

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicRecta8)) {

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }


        } else if (nombreProbActual.equals(probGeo4)) {                                                         //Prob 04 - Planos

            // Planes: the equation condition shows the four coefficient fields instead of
            // spinners.
            if (nombreCondicActual.equals(condicPlanoEcuacion)) {

                activarIntroduccionCoordenadas();                                                           //Entrada por coordenadas

            } else {
                desactivarIntroduccionCoordenadas();

                if (nombreCondicActual.equals(condicPlano0)) {//Plano Puntos

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(3);

                } else if (nombreCondicActual.equals(condicPlano1)) {//Plano Vector-Punto

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano2)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);
                    cargaSpinnerDeCondicVectores(condicion3Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(3);

                } else if (nombreCondicActual.equals(condicPlano3)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano4)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano5)) {

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano6)) {

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano7)) {

                    cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano8)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano9)) {

                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano10)) {

                    // Point and two lines, matching contiene_P_paral_r_s in the obtain branch.
                    cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);
                    cargaSpinnerDeCondicRectas(condicion3Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(3);

                } else if (nombreCondicActual.equals(condicPlano11)) {

                    cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                } else if (nombreCondicActual.equals(condicPlano12)) {

                    cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                    cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                    visibilizarSpinnersDeCalculo(2);

                }


            }


        } else if (nombreProbActual.equals(probGeo5)) {                                                         //Prob 05 - Distancias

            // Distances, angles, relative positions and areas never use entry fields; each branch
            // only fills spinners and sets how many are visible.
            if (nombreCondicActual.equals(condicDistModuloVector)) {//Módulo de un vector

                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);

                visibilizarSpinnersDeCalculo(1);

            } else if (nombreCondicActual.equals(condicDistPuntos)) {//DistanciaPuntos

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistPunto_Recta)) {//DistPunto_Recta

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistPuntoPlano)) {//DistPuntoPlano

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistRectas)) {//DistRectas

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistPlanos)) {//DistPlanos

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistRectaPlano)) {//DistRectaPlano

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicDistProyecVector)) {//Proyección de un vector sobre otro

                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            }


        } else if (nombreProbActual.equals(probGeo6)) {                                                         //Prob 06 - Ángulos

            if (nombreCondicActual.equals(condicAnguloVectores)) {//AnguloVectores

                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicAnguloRectas)) {//AnguloRectas

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicAnguloRectaPlano)) {//AnguloRectaPlano

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicAnguloPlanos)) {//AnguloPlanos

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            }


        } else if (nombreProbActual.equals(probGeo7)) {                                                         //Prob 07 - Posición relativa
            // The three and four point conditions fill three and four spinners from the same
            // points counter, so distinct points are proposed when enough are stored.
            if (nombreCondicActual.equals(condicPosRel_3Puntos)) {//3Puntos

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            } else if (nombreCondicActual.equals(condicPosRel_4Puntos)) {//4Puntos

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);
                cargaSpinnerDeCondicPuntos(condicion4Geometria3DSpn);

                visibilizarSpinnersDeCalculo(4);

            } else if (nombreCondicActual.equals(condicPosRel_PuntoRecta)) {//Punto-Recta

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_PuntoPlano)) {//Punto-Plano

                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_RectaRecta)) {//Recta-Recta

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_RectaPlano)) {//Recta-Plano

                cargaSpinnerDeCondicRectas(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_2Planos)) {//2Planos

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            } else if (nombreCondicActual.equals(condicPosRel_3Planos)) {//3Planos

                cargaSpinnerDeCondicPlanos(condicion1Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion2Geometria3DSpn);
                cargaSpinnerDeCondicPlanos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }

        }else if (nombreProbActual.equals(probGeo8)){                                                            //Prob 08 - Áreas/Volúmenes

            // Area branches use three or four point spinners for the point conditions and two or
            // three vector spinners for the vector conditions.
            if( nombreCondicActual.equals(condicAreaVol_triang_3P) ){ //Área del triángulo con 3 puntos
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }else if ( nombreCondicActual.equals(condicAreaVol_triang_2V)){ //Área del triángulo con 2 vectores
                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            }else if ( nombreCondicActual.equals(condicAreaVol_paralelogramo_3P)){
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }else if ( nombreCondicActual.equals(condicAreaVol_paralelogramo_2V)){
                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn);

                visibilizarSpinnersDeCalculo(2);

            }else if ( nombreCondicActual.equals(condicAreaVol_paralelepipedo_4P)){
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion4Geometria3DSpn);

                visibilizarSpinnersDeCalculo(4);

            }else if ( nombreCondicActual.equals(condicAreaVol_paralelepipedo_3V)){
                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }else if ( nombreCondicActual.equals(condicAreaVol_tetraedro_4P)){
                cargaSpinnerDeCondicPuntos(condicion1Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion2Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion3Geometria3DSpn); cargaSpinnerDeCondicPuntos(condicion4Geometria3DSpn);

                visibilizarSpinnersDeCalculo(4);

            }else if ( nombreCondicActual.equals(condicAreaVol_tetraedro_3V)){
                cargaSpinnerDeCondicVectores(condicion1Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion2Geometria3DSpn); cargaSpinnerDeCondicVectores(condicion3Geometria3DSpn);

                visibilizarSpinnersDeCalculo(3);

            }

        }



    }

    /**
     * Merges what the line entry screen returned, then reselects the lines problem and shows the
     * lines list; a cancelled entry only puts the condition back to its default.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Este método es llamado cuando se recibe una vuelta desde la actividad llamada
        //con requestCode 1.
        if (resultCode == RESULT_OK && requestCode == INTRODUCIR_RECTA_3D) {
            //Se reciben los elementos editados a través del Comunicador.
            ArrayList<Recta> rectasEditadas = Comunicador.getRectasEditadas();
            // Like the lines above, points, vectors and planes created on the entry screen come
            // from Comunicador rather than from the Intent; only the counters travel as extras.
            // These locals shadow the Character arrays of the same names.
            ArrayList<Punto> puntosEditados = Comunicador.getPuntosEditados();
            ArrayList<Vector> vectoresEditados = Comunicador.getVectoresEditados();
            ArrayList<Plano> planosEditados = Comunicador.getPlanosEditados();

            // The line counter is the one returned by the screen, or the current value if absent,
            // plus the number of lines received: 5 returned and 2 lines give 7.
            numRecta = data.getIntExtra("numRecta", numRecta);
            // Returned lines are appended as they are; guardarRecta is not used here, so no number
            // is assigned in this method.
            recta.addAll(rectasEditadas);
            Collections.sort(recta, new Compara_Num_Recta_OrdenInverso());
            numRecta += rectasEditadas.size();
            cambioRectas = true;
            cambioRectasEcOtras = true;
            imprimirRectasMV();
            // Points, vectors and planes are merged only when the screen created some, each with
            // the same counter rule as lines.
            if (!puntosEditados.isEmpty()) {
                numPunto = data.getIntExtra("numPunto", numPunto);
                punto.addAll(puntosEditados);
                Collections.sort(punto, new Compara_Num_Punto_OrdenInverso());
                numPunto += puntosEditados.size();
                cambioPuntos = true;
                imprimirPuntosMV();
                // Each merge moves the name spinner to the first free name of its kind; the line
                // name chosen below replaces them in the end.
                indNombrePuntoACalcActualSpn = indicePrimerElementoLibre(1);
                nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePuntoACalcActualSpn);
            }
            if (!vectoresEditados.isEmpty()) {
                numVector = data.getIntExtra("numVector", numVector);
                vector.addAll(vectoresEditados);
                Collections.sort(vector, new Compara_Num_Vector_OrdenInverso());
                numVector += vectoresEditados.size();
                cambioVectores = true;
                imprimirVectoresMV();
                indNombreVectorACalcActualSpn = indicePrimerElementoLibre(2);
                nombreElementoACalcularGeometria3DSpn.setSelection(indNombreVectorACalcActualSpn);
            }
            if (!planosEditados.isEmpty()) {
                numPlano = data.getIntExtra("numPlano", numPlano);
                plano.addAll(planosEditados);
                Collections.sort(plano, new Compara_Num_Plano_OrdenInverso());
                numPlano += planosEditados.size();
                cambioPlanos = true;
                cambioPlanosEnParametricas = true;
                imprimirPlanosMV();
                indNombrePlanoACalcActualSpn = indicePrimerElementoLibre(4);
                nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePlanoACalcActualSpn);
            }

        }
        // Unchecking first lets the final check of rectasRB repaint the viewer even if lines were
        // already shown.
        mostrarEleGeomVisorRG.check(-1);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // These selections end on the lines problem with condition position 1, the two-point
            // construction, and the first free line name selected.
            problemaGeometrico3DSpn.setSelection(0);
            problemaGeometrico3DCondicionesSpn.setSelection(indCondPuntosIntRectasInicial);
            problemaGeometrico3DSpn.setSelection(2);
            problemaGeometrico3DCondicionesSpn.setSelection(indCondRectasInicial - 1);
            indNombreRectaACalcActualSpn = indicePrimerElementoLibre(3);
            nombreElementoACalcularGeometria3DSpn.setSelection(indNombreRectaACalcActualSpn);

        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled entry returns the condition to its default, position 2.
            problemaGeometrico3DCondicionesSpn.setSelection(indCondRectasInicial);
        }
        // Cleared here, before the spinners report the selections made above, so the condition
        // listener does not reopen the entry screen.
        esClickRapido = false;
        mostrarEleGeomVisorRG.check(R.id.rectasRB);
    }

    @Override
    protected void onDestroy() {
        // Closes the writer without \end{document} and without deleting the file; the leftover
        // temporary file is removed by the next onCreate.
        if (outputStreamWriter != null) {
            try {
                outputStreamWriter.close();
            } catch (Exception e) {
                Log.e("Error", "e: " + e);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // ayuda here is a local copy of the exit text, not the help field.
        String ayuda = ayudaSalir;
        String tituloMensajeError = getResources().getString(R.string.tituloGeometria3DTxt);
        // When nothing is stored the activity finishes without the dialog and without calling
        // borrarFicheroTxtTemp; onDestroy then closes the writer. Stored solutions alone do not
        // bring the dialog up.
        if (!salidaDirecta) {
            // Definir el Diálogo de alerta, su título, mensaje y botones
            AlertDialog.Builder mensajeError = new AlertDialog.Builder(this);
            mensajeError.setTitle(tituloMensajeError);
            mensajeError.setMessage(ayuda);
            DialogInterface.OnClickListener dialogoBuenoAyudaDialog =
                    new DialogInterface.OnClickListener() {
                        // OK and CANCEL share this listener; only OK closes the file and finishes.
                        public void onClick(DialogInterface dialog, int boton) {
                            if (boton == DialogInterface.BUTTON_POSITIVE) {
                                borrarFicheroTxtTemp();
                                finish();
                            }
                        }
                    };
            mensajeError.setPositiveButton("OK", dialogoBuenoAyudaDialog);
            mensajeError.setNegativeButton("CANCEL", dialogoBuenoAyudaDialog);
            AlertDialog dialog = mensajeError.create();
            if (punto.isEmpty() && recta.isEmpty() && vector.isEmpty() && plano.isEmpty()) {
                finish();
            } else {
                dialog.show();
            }
        } else {
            salidaDirecta = false;
            borrarFicheroTxtTemp();
            finish();
        }
    }

    /**
     * Saves the LaTeX file: ends and closes it, moves it from tmp to the Geometria_3D folder,
     * reports the result, then opens a fresh temporary file so later calculations keep being
     * recorded.
     */
    public void guardarFicheroTex(View view) {
        //Cierro el fichero.
        try {
            if (outputStreamWriter != null) {
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                //Renombrar fichero temporal.
                boolean todoBien = fileTmp.renameTo(rutaFileDef);
                // renameTo reports failure by returning false rather than throwing; either way the
                // message names ficheroGeo3D, which still refers to the file just closed because
                // abreFicheroLatex has not run yet.
                if (todoBien) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado) + "\n";
                    alerta += ficheroGeo3D;
                } else {
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + "\n";
                    alerta += ficheroGeo3D;
                }
                showToastLarga(alerta);
                //Abrir de nuevo el fichero para poder seguir grabando.
                outputStreamWriter = abreFicheroLatex();
                // The new file gets a new timestamped name and its own header; earlier sections
                // stay only in the saved file.
                if (outputStreamWriter != null) {
                    comienzoFichero = true;
                }
            }
        } catch (Exception error) {
            // If any step throws, no new file is opened, so outputStreamWriter still refers to the
            // old writer.
            Log.e("Error", "ex: " + error);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + "\n";
            alerta += "Cause: " + error.getMessage();
            showToastLarga(alerta);
        }
    }

    public void mostrarAyuda(View view) {
        // The help screen receives the name of this screen as origenLlamada.
        Intent i = new Intent(this, AyudaPrograma.class);
        i.putExtra("origenLlamada", "Geometria_3D");
        startActivity(i);
    }

    //------------------------------------------------------------------------------------------

    public void presionaBotonCalculadoraGeom3D(View boton) {
        // Handles every keypad button by its label. The target is the focused field of whichever
        // entry group is visible; with none focused the keypad is hidden.
        Button miBoton = (Button) boton;
        String valor = miBoton.getText().toString();
        LinearLayout lyTextoPuntos = findViewById(R.id.condicionesGeometria3DPuntosVectoresEditTexts);
        LinearLayout lyTextoPlanos = findViewById(R.id.condicionesGeometria3DPlanosEditTexts);
        int visible = View.VISIBLE;
        EditText foco;
        if (lyTextoPuntos.getVisibility() == visible)
            foco = (EditText) lyTextoPuntos.getFocusedChild();
        else
            foco = (EditText) lyTextoPlanos.getFocusedChild();
        if (foco != null) {
            // Selection start and end are -1 when the field has no selection, hence the clamp to
            // 0.
            int star = Math.max(foco.getSelectionStart(), 0);
            int end = Math.max(foco.getSelectionEnd(), 0);
            String quitarTeclado = getResources().getString(R.string.simbolo_esconder_flecha_abajo);
            switch (valor) {
                case "CL":
                case "CLR":
                case "CLEAR": {
                    // CL, CLR and CLEAR all empty the field.
                    foco.selectAll();
                    foco.setText("");
                    break;
                }
                case ">": {
                    // The field reached selects all of its text as it gains focus.
                    View otro = foco.focusSearch(View.FOCUS_RIGHT);
                    if (otro instanceof EditText) {
                        ((EditText) otro).setSelectAllOnFocus(true); //marca el texto como seleccionado
                        otro.requestFocus();             //focus siguiente edittext para la derecha
                    }
                    break;
                }
                default: {
                    if (valor.equals(quitarTeclado))
                        desactivarCalculadora();
                    else {
                        // The typed text replaces the selection or is inserted at the cursor. With
                        // "12" and the cursor at 1, pressing 5 gives "152" and the cursor moves to
                        // 2; with "3/4" fully selected, pressing 7 gives "7".
                        foco.getText().replace(Math.min(star, end), Math.max(star, end),
                                valor, 0, valor.length());
                        foco.setSelection(Math.min(star, end) + valor.length());
                    }
                    break;
                }
            }
        } else
            desactivarCalculadora();
    }
    //------------------------------------------------------------------------------------------

    protected void showToast(String mensaje, int duracion) {
        // Every show method resets alerta to null; the obtain handler relies on this to start each
        // calculation with no pending alert. The duration is passed straight to Toast.makeText.
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, duracion);
        alerta = null;
        toast.show();
    }
    //------------------------------------------------------------------------------------------

    protected void showToastCorta(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
        alerta = null;
        toast.show();
    }
    //------------------------------------------------------------------------------------------

    protected void showToastLarga(String mensaje) {
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
        alerta = null;
        toast.show();
    }
    //------------------------------------------------------------------------------------------

    public void visibilizarSpinnersDeCalculo(int numeroDeCondiciones){
        switch (numeroDeCondiciones){
            case 4:
                condicion1Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion4Geometria3DSpn.setVisibility(View.VISIBLE);
                break;
            case 3:
                condicion1Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion4Geometria3DSpn.setVisibility(View.GONE);
                break;
            case 2:
                condicion1Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria3DSpn.setVisibility(View.GONE);
                condicion4Geometria3DSpn.setVisibility(View.GONE);
                break;
            case 1:
                condicion1Geometria3DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria3DSpn.setVisibility(View.GONE);
                condicion3Geometria3DSpn.setVisibility(View.GONE);
                condicion4Geometria3DSpn.setVisibility(View.GONE);
                break;
        }
    }
    //------------------------------------------------------------------------------------------

}
