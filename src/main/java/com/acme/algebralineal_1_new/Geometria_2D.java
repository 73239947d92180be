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
 * Screen for 2D geometry: holds the created points, vectors and lines, fills the condition
 * spinners with their names, and appends each finished calculation to outputStreamWriter as a
 * LaTeX section.
 *
 * Activity for plane geometry. It holds the user's points, vectors and lines, the spinners used to
 * choose a problem and its conditions, and the LaTeX file the results are written to.
 *
 * Activity for plane geometry. The user stores named points, vectors and lines, derives new ones
 * from those already stored, and computes measures and relative positions. The MathView viewer
 * shows one list at a time, chosen by a radio group and by the duration of a tap.
 */
public class Geometria_2D extends AppCompatActivity {
    /**
     * Set by the cancel button so that onBackPressed finishes at once, without the confirmation
     * dialog; onBackPressed puts it back to false before finishing, so a later back press asks
     * again.
     */
    boolean salidaDirecta = false;
    /**
     * Display text of the construction chosen in the conditions spinner. cargaSpinnersDeCalculo
     * and the obtain handler find the construction by comparing this text with equals against the
     * condic* labels, so the labels within one list must stay distinct.
     */
    private String nombreCondicActual;
    /**
     * Text of the selected problem kind; every handler compares it with probGeo1 to probGeo5 to
     * decide which list, which adapter and which branch apply.
     */
    private String nombreProbActual;
    /**
     * Name given to the next derived element, set by the name spinner listener; it becomes
     * PROBLEMA_GEOMETRICO when the selected name entry is longer than one character, as in the
     * measure and relative-position kinds.
     */
    private char nombreElementoACalcularActual;

    /**
     * True while a quick tap on the viewer is moving the spinners; the conditions listener uses it
     * to open the line-entry screen when the lines view is shown, then puts it back to false.
     */
    boolean esClickRapido;

    /**
     * Taken from the conditions spinner each time a condition is selected and handed to the
     * geometry helpers and to the line-entry Intent; it stays null until that listener first runs.
     */
    Context context;

    /**
     * Single-entry array shown in the name spinner for the measures kind, built from a resource in
     * onCreate; the name spinner there only carries a label, not an element name.
     */
    private String[] nombreMedidas;

    /**
     * Default LaTeX headings loaded in onCreate. guardarCalculo copies both into locals, replaces
     * the data heading for each kind of calculation and writes the results heading unchanged under
     * every section.
     */
    String tituloDatos;
    String tituloResultados;
    // Unidades angulares
    String simbolo_unidades_angulos;
    // Fichero
    String ficheroGeo2D;
    /**
     * Timestamped file name shared by the temporary file and its final location, so the save only
     * moves the file between folders without renaming it.
     */
    String ficheroGeo2DNombre;
    /**
     * Destination of renameTo in guardarFicheroTex; nothing is created there until a save
     * succeeds.
     */
    File rutaFileDef; // Ruta donde se almacenará definitivamente el fichero
    // Carpetas auxiliares
    String carpetaAplNombre;
    /**
     * Folder names read from resources in onCreate; abreFicheroLatex creates both folders under
     * the external storage root when they are missing.
     */
    String carpetaGeo2DNombre;
    /**
     * The temporary folder sits next to the geometry folder inside the application folder;
     * onCreate empties and removes it before opening the first file.
     */
    String carpetaTmpNombre = "tmp";
    /**
     * File objects for the three folders, rebuilt on every call to abreFicheroLatex from the names
     * above.
     */
    File carpetaApl;
    File carpetaGeo2D;
    File carpetaTemp;
    // Rutas
    String rutaCarpetaApl;
    /**
     * String paths built in onCreate; rutaCarpetaTmp is used to clear leftovers and
     * rutaFicheroGeo2D only to compose the full path shown after a save.
     */
    String rutaCarpetaTmp;
    String rutaFicheroGeo2D;
    /**
     * File that receives the writes while the activity runs; it is renamed on save and deleted
     * when the activity is destroyed.
     */
    File fileTmp;
    // Objetos necesarios para escribir en el fichero
    OutputStream outputStream;
    /**
     * Writer for the open LaTeX file, or null when writing is switched off or opening failed;
     * guardarCalculo, guardarFicheroTex and borrarFicheroTxtTemp each check it for null before
     * writing.
     */
    OutputStreamWriter outputStreamWriter;
    /**
     * True while a freshly opened file is in use; set after each successful open and cleared after
     * a successful rename or delete of the temporary file.
     */
    boolean comienzoFichero;
    // Alerta
    /**
     * Holds the message of the last failed write plus a newline; each failure replaces it rather
     * than adding to it.
     *
     * alerta holds the text of the last save message shown.
     */
    String alerta; // Generamos una alerta en caso de error en el fichero LaTeX
    // Parámetros de configuración
    boolean poner_condiciones_simbolicas = AlgebraLineal.utilizarSimbolosIni;
    /**
     * Configuration copied from AlgebraLineal's initial values when the activity instance is
     * constructed, so changes made to those values later do not reach an activity that already
     * exists.
     */
    int cifrasSignificativas = AlgebraLineal.precisionRealesIni;
    boolean utilizar_grados = AlgebraLineal.utilizarGradosIni;


    /**
     * Name used for the element to calculate when the selected name entry is not a single
     * character; the measure and relative-position kinds never store elements under it.
     */
    final char PROBLEMA_GEOMETRICO = 'G';
    // Condiciones
    // Condiciones posición relativa
    boolean calculosPosRel;
    // Condiciones puntos
    boolean calculosPunto;
    // Condiciones vectores
    boolean calculosVector;
    // Condiciones rectas
    boolean calculosRecta;
    /**
     * Viewer toggles: rectasEcOtras records whether the lines view currently shows all equation
     * forms, and the calculos* flags record whether a long press has replaced a list with the last
     * result. The radio group listener clears all of them on every change.
     */
    boolean rectasEcOtras;
    // Nombres de los elementos geométricos
    final Character[] nombrePuntos = {'A','B','C','D','M','P','Q','R'};
    /**
     * Fixed name alphabets. Their lengths cap how many points (8), vectors (6) and lines (6) can
     * exist at once, and their order is both the order of the name spinner and the order in which
     * free names are searched.
     */
    final Character[] nombreVectores = {'u','v','w','x','d','n'};
    final Character[] nombreRectas = {'r','s','t','m','p','q'};
    /**
     * Single entry shown in the name spinner for the relative-position kind; being three
     * characters long, it makes the name listener switch to PROBLEMA_GEOMETRICO.
     */
    final String[] nombrePosRel = {"Pos"};

    // Nombres nuevos y editados
    Character[] puntosEditados = null;
    /**
     * Names currently stored, rebuilt as exact-size arrays by the cargaSpinnerDeCondic* loaders to
     * back the condition spinners.
     */
    Character[] vectoresEditados = null;
    Character[] rectasEditadas = null;

    /**
     * Caps taken from the alphabets: 8 points, 6 vectors and 6 lines. Field initializers run in
     * order, so the alphabets are already set when these are computed.
     */
    private final int nMaxPuntos = nombrePuntos.length;
    private final int nMaxVectores = nombreVectores.length;
    private final int nMaxRectas = nombreRectas.length;

    /**
     * Problem kind labels filled from resources in onCreate; their order in problemasGeometricos
     * fixes spinner positions 0 points, 1 vectors, 2 lines, 3 measures and 4 relative positions,
     * which other code selects by number.
     */
    String probGeo1 = "";
    String probGeo2 = "";
    String probGeo3 = "";
    String probGeo4 = "";
    String probGeo5 = "";
    // Array con todos los problemas geométricos que puede aceptar la aplicación
    String[] problemasGeometricos;

    // Ayuda condiciones no válidas
    String ayudaSpinnerVacio = "";
    /**
     * Passed as the duration argument of the toast that explains an empty condition spinner.
     */
    int tiempoAyudaSpinnerVacio = 250;

    // Etiquetas de números de puntos de las condiciones
    int numPunto = 1;
    /**
     * numPunto is the number stamped on each point stored through guardarPunto; it only grows,
     * also across deletions and overwrites, and it travels to the line-entry screen and back. The
     * condicPunto* fields are the point construction labels built in onCreate in symbolic or
     * worded form.
     */
    String condicPuntoCoordenadas = "";
    String condicPunto0 = "";
    String condicPunto1 = "";
    String condicPunto2 = "";
    String condicPunto3 = "";
    String condicPunto4 = "";
    String condicPunto5 = "";
    String condicPunto6 = "";
    String condicPunto7 = "";

    // Etiquetas de números de vector de las condiciones
    int numVector = 1;
    /**
     * Vector counterpart of numPunto and of the point labels; the change-of-basis label is
     * condicVector6.
     */
    String condicVectorCoordenadas = "";
    String condicVector0 = "";
    String condicVector1 = "";
    String condicVector2 = "";
    String condicVector3 = "";
    String condicVector4 = "";
    String condicVector5 = "";
    String condicVector6 = "";

    // Etiquetas de números de recta de las condiciones
    int numRecta = 1;
    /**
     * Label of the first line condition; choosing it opens the line-entry screen instead of
     * loading condition spinners.
     */
    String condicRectaEcuacion = "";
    String condicRecta0 = "";
    String condicRecta1 = "";
    String condicRecta2 = "";
    String condicRecta3 = "";
    String condicRecta4 = "";
    String condicRecta5 = "";
    String condicRecta6 = "";
    String condicRecta7 = "";
    String condicRecta8 = "";

    // Etiquetas de números de problemas geométricos de posición relativa de los spinner de condiciones
    String condicPosRel1_P_Q_R = "";
    /**
     * Relative-position labels in the order of listaPosRel: three points, point and line, two
     * lines.
     */
    String condicPosRel2_P_r = "";
    String condicPosRel3_r_s = "";

    // Etiquetas de números de problemas geométricos de medidas de las condiciones
    String condicMedida1_dist_modulo_v = "";
    /**
     * Labels of the twelve measure conditions, kept in the order of listaMedidas; the obtain
     * handler first groups them by spinner position and then compares these labels.
     */
    String condicMedida2_dist_A_B = "";
    String condicMedida3_dist_P_r = "";
    String condicMedida4_dist_r_s = "";
    String condicMedida5_dist_proy_v_w = "";
    String condicMedida6_ang_u_v = "";
    String condicMedida7_ang_r_s = "";
    String condicMedida8_area_triang_ABC = "";
    String condicMedida9_area_triang_u_v = "";
    String condicMedida10_area_paralelog_ABC = "";
    String condicMedida11_area_paralelog_u_v = "";
    String condicMedida12_resolver_triangulo = "";

    // Spiners y botones
    Spinner problemaGeometrico2DSpn;
    /**
     * Spinners read by the obtain handler: the conditions spinner picks the construction, the name
     * spinner the name of the result, and the three condition spinners the stored elements used as
     * data.
     */
    Spinner problemaGeometrico2DCondicionesSpn;
    Spinner nombreElementoACalcularGeometria2DSpn;
    Spinner condicion1Geometria2DSpn;
    Spinner condicion2Geometria2DSpn;
    Spinner condicion3Geometria2DSpn;
    /**
     * True when the matching condition spinner was last loaded with names. cargaSpinnersDeCalculo
     * clears all three and each loader sets its own back through habilitarSpinner; while false, a
     * touch on that spinner shows the empty-spinner hint.
     */
    boolean condicion1Geometria2dSpn_habilitado = true;
    boolean condicion2Geometria2dSpn_habilitado = true;
    boolean condicion3Geometria2dSpn_habilitado = true;

    /**
     * Chooses the list shown in the viewer. The code often calls check(-1) before check(id)
     * because a RadioGroup only reports a change, so clearing first makes the listener run even
     * when that button was already checked.
     */
    RadioGroup mostrarEleGeomVisorRG;

    /**
     * Delete button whose label is etiquetaBorrarBtn followed by the selected name, or by a dash
     * when the selection is not a single letter.
     */
    Button borrarElementoGeometria2DBtn;
    String etiquetaBorrarBtn = "";

    // EditText para introducir coordenadas de puntos y vectores
    EditText condicion1Geometria2DPuntosVectoresEt;
    /**
     * Coordinate fields used by the point and vector coordinate conditions; onCreate sets their
     * input type to 0 so the values come from the on-screen calculator keys.
     */
    EditText condicion2Geometria2DPuntosVectoresEt;

    // Adapters
    ArrayAdapter<Character> adaptador;
    /**
     * adaptador and adaptadorStr are replaced each time a spinner is reloaded. The five
     * CondicionGeometria adapters are built once in onCreate and swapped into the conditions
     * spinner according to the kind.
     */
    ArrayAdapter<String> adaptadorStr;
    ArrayAdapter<CondicionGeometria> adaptadorPosRel;
    ArrayAdapter<CondicionGeometria> adaptadorPuntos;
    ArrayAdapter<CondicionGeometria> adaptadorVectores;
    ArrayAdapter<CondicionGeometria> adaptadorRectas;
    ArrayAdapter<CondicionGeometria> adaptadorMedidas;

    // Variable que controla el número de condiciones que tiene cada problema geométrico
    int nSpinnerCondicPuntos;
    /**
     * How many condition spinners of each element type have already been loaded in the current
     * cargaSpinnersDeCalculo call. Each loader uses it to preselect a different name: with points
     * A and B, the first point spinner shows position 0 and the second position 1.
     */
    int nSpinnerCondicVectores;
    int nSpinnerCondicRectas;


    /**
     * Number given to the next solution: the list size plus numeroProbGeomMasAntiguo, so numbers
     * keep counting up after the oldest solution is dropped.
     */
    int numeroProbGeom;
    /**
     * Number of the oldest solution still kept; guardarSolucion raises it when a ninth entry
     * pushes the oldest one out.
     */
    int numeroProbGeomMasAntiguo = 1;
    // Índices del último problema geométrico de cada tipo
    final int indUltimoProbDist = 4;
    /**
     * Last spinner positions of each measure group: 0 to 4 distances and projection, 5 and 6
     * angles, 7 to 11 areas and triangle solving. They must match the order in which listaMedidas
     * is built.
     */
    final int indUltimoProbAng = 6;
    final int indUltimoProbArea = 11;

    // Indice inicial de las condiciones de cada spiner
    private int indCondPuntosInicial;
    /**
     * Starting positions in each conditions list, set in onCreate: points and vectors start on
     * coordinate entry at 0, lines and relative positions at 2.
     */
    private int indCondVectoresInicial;
    private int indCondRectasInicial;
    private int indCondPuntosIntRectasInicial;
    private int indCondMedidaIncial;
    private int indCondPosRelInicial;

    // Índices que recorren las condiciones de los elementos geométricos
    private int indCondPuntosActual;
    /**
     * Positions restored in the conditions spinner when a kind is reselected; the delete buttons
     * set them back to the starting values.
     */
    private int indCondRectasActual;
    private int indCondVectoresActual;

    // Índices de los problemas geométricos que guardan los nombres de los elementos geométricos que hay que devolver en los problemas que hay que calcular dichos elementos
    private int indNombrePuntoACalcActualSpn;
    /**
     * Remembered positions in the name spinner for each element kind; after a successful
     * construction they move to the first free name.
     */
    private int indNombreVectorACalcActualSpn;
    private int indNombreRectaACalcActualSpn;


    // ArrayLists
    // Puntos, vectores y rectas
    ArrayList<Punto2D> punto = new ArrayList<>();
    /**
     * The three element lists. Elements are found by building a probe with only a name and calling
     * indexOf; the guardar* methods overwrite the element that probe finds instead of adding a
     * second one.
     */
    ArrayList<Vector2D> vector = new ArrayList<>();
    ArrayList<Recta2D> recta = new ArrayList<>();

    // Lista de problemas de geometría a resolver
    ArrayList<Problema_Geometria> problemaGeom = new ArrayList<>();

    // Arrays
    // Rectas, puntos y vectores libres
    private char[] rectasLibres;
    /**
     * Free names computed just before the line-entry screen starts and passed to it as extras, so
     * it only offers names not yet in use.
     */
    private char[] puntosLibres;
    private char[] vectoresLibres;


    final int INTRODUCIR_RECTA_2D = 2; // Código de petición (requestCode) de Introducir_Recta_2D

    /**
     * MathView that renders whichever MathJax string the radio group or a press on the viewer
     * selects; assigned in onCreate.
     */
    MathView visorGeometria2DMV = null;

    // Textos de ayuda
    String ayuda = "";
    /**
     * Text of the exit confirmation dialog, loaded in onCreate.
     */
    String ayudaSalir = "";

    /**
     * Hints shown as toasts when the altitude or median construction is selected.
     */
    String ayudaAlturaTriangulo = "";
    String ayudaMedianaTriangulo = "";

    /**
     * True until the first problem-kind selection has shown the help text; that listener then
     * clears the help text and sets this to false.
     */
    boolean inicioGeometria2D = true;

    // Edición de puntos, vectores y rectas con la calculadora
    boolean calculadoraActiva = false;
    /**
     * introduccionCoordenadasActiva records that the coordinate fields replace the condition
     * spinners, calculadoraActiva that the keypad is visible; the show and hide methods check them
     * so they act only on a real change.
     */
    boolean introduccionCoordenadasActiva = false;


    // Textos que imprimirá el spinner de Geometría 2D
    private String[] textosProbGeom;

    // Textos que se mandarán a los MathView
    String datosMV = "";
    /**
     * Data and result of the last calculation as MathJax. guardarCalculo converts both to LaTeX,
     * and a long press on the viewer shows resultadoMV.
     */
    String resultadoMV = "";
    /**
     * Cached renderings of each list and of the solutions, rebuilt only when the matching cambio*
     * flag is set.
     */
    String puntosMV = "";
    String vectoresMV = "";
    String rectasMV = "";
    String solucionMV = "";
    String solucionesMV = "";
    String rectasEcOtrasMV = "";
    /**
     * These flags are set to true when the matching list is changed in onActivityResult.
     *
     * Set to true when elements are deleted or cleared, marking the corresponding list as changed.
     */
    boolean cambioPuntos = true;
    /**
     * All start true so the first render builds every list; each imprimir*MV method clears its own
     * flag after rebuilding.
     */
    boolean cambioVectores = true;
    boolean cambioRectas = true;
    boolean cambioSoluciones = true;
    boolean cambioRectasEcOtras = true;

    /**
     * Set to the code of the distance calculation just done, right before its LaTeX section is
     * written.
     */
    int CALCULO_DISTANCIA_X;

    final private int CALCULO_PUNTO_COORDENADAS = 1;
    final private int CALCULO_PUNTO_CORTE_RECTAS = 3;
    final private int CALCULO_PUNTO_MEDIO = 2;
    final private int CALCULO_PUNTO_SIMET_PUNTO = 4;
    final private int CALCULO_PUNTO_SIMET_RECTA = 5;
    final private int CALCULO_PUNTO_PROY_RECTA = 6;
    final private int CALCULO_PUNTO_CIRCUNCENTRO = 7;
    final private int CALCULO_PUNTO_BARICENTRO = 8;
    final private int CALCULO_PUNTO_ORTOCENTRO = 9;


    /**
     * Vector codes; CALCULO_VECTOR_COORD has no case in guardarCalculo, where it would fall to the
     * default branch.
     */
    final private int CALCULO_VECTOR_COORD = 21;
    final private int CALCULO_VECTOR_A_B = 22;
    final private int CALCULO_VECTOR_PARALELO_RECTA = 23;
    final private int CALCULO_VECTOR_PERPEND_RECTA = 24;
    final private int CALCULO_VECTOR_PERPEND_VECTOR = 25;
    final private int CALCULO_VECTOR_CAMBIO_BASE = 26;

    /**
     * Line codes; the obtain handler passes the ones for constructions it computes, from two
     * points up to the line symmetric about a point.
     */
    final private int CALCULO_RECTA_ECUACION = 41;
    final private int CALCULO_RECTA_A_B = 42;
    final private int CALCULO_RECTA_PUNTO_VECTOR = 43;
    final private int CALCULO_RECTA_PUNTO_PARALELA_RECTA = 44;
    final private int CALCULO_RECTA_PUNTO_PERPEND_VECTOR = 45;
    final private int CALCULO_RECTA_PUNTO_PERPEND_PLANO = 46;
    final private int CALCULO_RECTA_PUNTO_PERPEND_RECTA = 47;
    final private int CALCULO_RECTA_MEDIATRIZ_AB = 48;
    final private int CALCULO_RECTA_MEDIANA = 49;
    final private int CALCULO_RECTA_ALTURA = 50;
    final private int CALCULO_RECTA_SIMET_PUNTO = 51;

    /**
     * Measure codes; in guardarCalculo these convert the result with true as the second argument
     * of pasaMathJaxALatex, unlike the construction codes.
     */
    final private int CALCULO_DIST_MODULO_V = 61;
    final private int CALCULO_DIST_A_B = 62;
    final private int CALCULO_DIST_A_R = 63;
    final private int CALCULO_DIST_R_S = 64;
    final private int CALCULO_DIST_PROY_U_V = 65;
    final private int CALCULO_ANGULO_2VECTORES = 66;
    final private int CALCULO_ANGULO_R_S = 67;
    final private int CALCULO_AREA_TRIANGULO_3PUNTOS = 68;
    final private int CALCULO_AREA_TRIANGULO_U_V = 69;
    final private int CALCULO_AREA_PARALELOGRAMO_3PUNTOS = 70;
    final private int CALCULO_AREA_PARALAELOGRAMO_U_V = 71;
    final private int CALCULO_RESOLVER_TRIANGULO = 72;


    /**
     * Relative-position codes, also converted with true for the result.
     */
    final private int CALCULO_POS_REL_3_PUNTOS = 81;
    final private int CALCULO_POS_REL_P_R = 82;
    final private int CALCULO_POS_REL_R_S = 83;

    /**
     * Counts the sections written; guardarCalculo increments it only after all four writes of a
     * section succeed.
     */
    int numEjercicio = 1;

    // Coordenadas que utiliza la calculadora
    Racionales coord_x, coord_y;

    /**
     * Shows the calculator keypad the first time a coordinate field is touched; later touches see
     * the flag and do nothing.
     */
    private void activarCalculadora() {
        if (!calculadoraActiva) {
            // The keypad is a LinearLayout in the activity layout, made visible here and hidden
            // again by desactivarCalculadora.
            LinearLayout botonesCalculadora = (LinearLayout) findViewById(R.id.botonesCalculadoraIntroducirPuntoVect2D);
            botonesCalculadora.setVisibility(View.VISIBLE);

            calculadoraActiva = true;
        }
    }

    /**
     * Swaps the condition spinners for the two coordinate fields, but only when the selected
     * condition is point or vector coordinate entry; with any other condition nothing changes.
     */
    private void activarIntroduccionCoordenadas() {
        LinearLayout spiners = (LinearLayout) findViewById(R.id.condicionesGeometria2DSpiners);
        LinearLayout edittext = (LinearLayout) findViewById(R.id.condicionesGeometria2DPuntosVectoresEditTexts);
        // Reads the label straight from the conditions spinner instead of nombreCondicActual, so
        // it reflects what is on screen when it is called.
        String nombreCondicSel = ((CondicionGeometria) problemaGeometrico2DCondicionesSpn.getSelectedItem()).getNombre();

        // Point and vector coordinate entry share the same two fields, so both branches do the
        // same thing.
        if (nombreCondicSel.equals(condicPuntoCoordenadas)) {
            spiners.setVisibility(View.GONE);
            edittext.setVisibility(View.VISIBLE);

            introduccionCoordenadasActiva = true;
        }

        else if (nombreCondicSel.equals(condicVectorCoordenadas)) {
            spiners.setVisibility(View.GONE);
            edittext.setVisibility(View.VISIBLE);

            introduccionCoordenadasActiva = true;
        }
    }


    /**
     * Crea un nuevo fichero LaTeX en la carpeta temporal, escribe su cabecera y devuelve el writer.
     * Devuelve null si la escritura está desactivada o si falla.
     */
        private OutputStreamWriter abreFicheroLatex() {
            // The global switch AlgebraLineal.desactivarErrorIni turns file output off; the caller
            // then gets null and every write path skips its work.
            if (AlgebraLineal.desactivarErrorIni)
                return null;
            else {
                // A new name for each call, built from the current date and time, so a save
                // followed by a reopen starts a new document next to the saved one.
                ficheroGeo2DNombre = "Geo_2D_" + fecha_A_M_D_H_m_s() + ".tex";
                // Full path text used only in the message shown after a save.
                ficheroGeo2D = rutaFicheroGeo2D + File.separator + ficheroGeo2DNombre;

                // Título del documento
                String titulo = getResources().getString(R.string.tituloGeometria2DTxt).toUpperCase();

                // Autor de la aplicación
                String autor_aplicacion = AlgebraLineal.autor_aplicacion;

                // Siempre creará uno nuevo, preparado para sobreescribirlo
                try {
                    // Solo se creará la carpeta de la aplicación si no existe
                    carpetaApl = new File(Environment.getExternalStorageDirectory(),carpetaAplNombre);
                    // Para la alerta de error
                    String string = getResources().getString(R.string.avisoFicheroNoGuardado);
                    // Each folder is created only when missing. A failed mkdir only records the
                    // not-saved message in alerta; the open of the stream below then fails and the
                    // catch block reports the message.
                    if (!(carpetaApl.exists())) {
                        if (!(carpetaApl.mkdir())) {
                            alerta = string;
                        }
                    }

                    // The geometry folder and the temporary folder are both children of
                    // carpetaApl, so the save in guardarFicheroTex moves the file within that
                    // folder tree.
                    carpetaGeo2D = new File(carpetaApl, carpetaGeo2DNombre);
                    if (!(carpetaGeo2D.exists())) {
                        if (!(carpetaGeo2D.mkdir())) {
                            alerta = string;
                        }
                    }

                    // Temporary folder that onCreate emptied and removed; it is recreated here on
                    // the first open.
                    carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
                    if (!(carpetaTemp.exists())) {
                        if (!(carpetaTemp.mkdir())) {
                            alerta = string;
                        }
                    }

                    // fileTmp receives the writes; rutaFileDef only names where a save will move
                    // it.
                    fileTmp = new File(carpetaTemp,ficheroGeo2DNombre);
                    rutaFileDef = new File(carpetaGeo2D,ficheroGeo2DNombre);

                    // Al crear el output stream writer se reescribe el nuevo fichero
                    outputStream = new FileOutputStream(fileTmp);
                    // A local writer is built on the new stream and returned; callers store it in
                    // the outputStreamWriter field.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);

                    // LaTeX header: title, author and date, document class, equation fonts and
                    // packages, page size, then the start of the document, the title block and a
                    // page header.
                    outputStreamWriter.write("\\title{"+titulo+"}\n");
                    outputStreamWriter.write("\\author{"+autor_aplicacion+"}\n");
                    outputStreamWriter.write("\\date{\\today}\n");
                    outputStreamWriter.write("\\documentclass[10pt]{article}\n");
                    outputStreamWriter.write("\\usepackage{amsmath}\n");
                    // Fuente de las ecuaciones
                    outputStreamWriter.write("\\usepackage{mathpazo}\n");
                    outputStreamWriter.write("\\usepackage[mathpazo]{flexisym}\n");
                    outputStreamWriter.write("\\usepackage{breqn}\n");
                    outputStreamWriter.write("\\usepackage{fancyhdr}\n");
                    outputStreamWriter.write("\\pagestyle{fancy}\n");
                    outputStreamWriter.write("\\usepackage{hyperref}\n");

                    // Widens the text block to 183 by 260 mm and pulls the margins negative so
                    // that block fits the page.
                    outputStreamWriter.write("\\setlength{\\textwidth}{183mm}\n\\setlength{\\textheight}{260mm}\n\\setlength{\\oddsidemargin}{-10mm}\n\\setlength{\\topmargin}{-20mm}\n");

                    outputStreamWriter.write("\\begin{document}\n");
                    outputStreamWriter.write("\\maketitle\n");
                    outputStreamWriter.write("\\fancyhf{}\n");
                    outputStreamWriter.write("\\lhead{" + "\\url{"+ AlgebraLineal.web +"}"+"}\n");

                    return outputStreamWriter;
                } catch (Exception ex) {
                    // Any failure while creating folders or writing the header ends here; the raw
                    // stream is closed so the file handle is released.
                    Log.e("Error","e: "+ex);
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception exCierre) {
                            Log.e("Error","e: "+exCierre);
                        }
                    }

                    // Joins any earlier folder message with the permission hint and clears alerta,
                    // so the screen handlers do not show the same message again.
                    String aviso = (alerta != null ? alerta : "") + "Cause: Writing Permission required";
                    alerta = null;

                    // Marca que el error de escritura ya se ha avisado
                    if (!AlgebraLineal.error_escritura_avisado) {
                        // The static flag makes this warning appear once per process, however many
                        // times opening fails afterwards.
                        AlgebraLineal.error_escritura_avisado = true;
                        showToastLarga(aviso);
                    }
                }

                // Null tells the caller that no file is open; comienzoFichero then stays false.
                return null;
            }
        }

//condiciones/////////
    //Inicializa (carga) el spinner con nombre de los puntos creados hasta el momento//
    private void cargaSpinnerDeCondicPuntos(Spinner spinnerCondic) {

        // Sized for the largest number of names, so the copy below can trim it to the names
        // actually stored.
        Character[] temp = new Character[nMaxPuntos];   //valor inicial maximo
        int indice = 0;
        // With no points the spinner keeps the null adapter set by cargaSpinnersDeCalculo and
        // stays marked as disabled.
        if (!punto.isEmpty()) {    //Si hay puntos creados
            // Marks this spinner as usable so touching it no longer shows the empty-spinner hint.
            habilitarSpinner(spinnerCondic.getId());   //Habilita / Deshabilita spinner
            for (Punto2D pt : punto) {
                // Names are collected in list order, which is the order left by the last sort of
                // the list.
                temp[indice] = pt.nombre;   //Captura el nombre de los puntos creados
                indice++;
            }
            //establece el tamaño del array con el numero de puntos.
            puntosEditados = new Character[indice];
            // Exact-size copy, e.g. three stored points give an array of three names.
            System.arraycopy(temp, 0, puntosEditados, 0, indice);//copia lo desado del origen "temp" al destino "puntosEditados;
            // A new adapter is made on every call, so each condition spinner gets its own adapter
            // over the names.
            adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item, puntosEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCondic.setAdapter(adaptador);    //Pone las nuevas opciones en el spinner

            //Para que se seleccionen en orden de creacion.
            if (nSpinnerCondicPuntos < puntosEditados.length) {//mientras haya opciones diferentes
                nSpinnerCondicPuntos++;
                spinnerCondic.setSelection(nSpinnerCondicPuntos-1);//pone el indice del seleccionado
            }
        }
    }
    /**
     * Same scheme as the point loader, for lines; it keeps its own counter, nSpinnerCondicRectas,
     * so line spinners are preselected independently of point spinners.
     */
    private void cargaSpinnerDeCondicRectas(Spinner spinnerRectas) {

        Character[] temp = new Character[nMaxRectas];   //valor inicial maximo
        int indice = 0;
        // With no lines the spinner keeps its null adapter and stays marked as disabled.
        if (!recta.isEmpty()) {    //Si hay rectas creadas
            habilitarSpinner(spinnerRectas.getId());   //Habilita / Deshabilita spinner
            for (Recta2D lineaRecta2D : recta) {
                temp[indice] = lineaRecta2D.nombre;   //Captura el nombre de las rectas creadas
                indice++;
            }
            //establece el tamaño del array con el numero de rectas creadas
            rectasEditadas = new Character[indice];

            System.arraycopy(temp, 0, rectasEditadas, 0, indice);//copia lo desado del origen "temp"
                        // al destino "rectasEditadas;
            adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item, rectasEditadas);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRectas.setAdapter(adaptador);    //Pone las nuevas opciones en el spinner
            // With lines r and s and two line spinners, the first shows r and the second s, in
            // list order.
            if (nSpinnerCondicRectas < rectasEditadas.length){//mientras haya opciones diferentes
                nSpinnerCondicRectas++;
                spinnerRectas.setSelection(nSpinnerCondicRectas-1);
            }
        }
    }
    /**
     * Same scheme again, for vectors, using nSpinnerCondicVectores.
     */
    private void cargaSpinnerDeCondicVectores(Spinner spinnerVectores) {

        Character[] temp = new Character[nMaxVectores]; //valor maximo
        int cont = 0;
        // Empty vector list: the spinner stays empty and shows the hint when touched.
        if (!vector.isEmpty()) {//Si hay vectores creados
            habilitarSpinner(spinnerVectores.getId());
            for (Vector2D v : vector) {
                temp[cont] = v.nombre;           //Captura el nombre de los vectores creados
                cont++;
            }
            vectoresEditados = new Character[cont];  //Dimensiona el array segun vectores creados
            System.arraycopy(temp, 0, vectoresEditados, 0, cont);
            adaptador = new ArrayAdapter<>(this, R.layout.mi_spinner_item, vectoresEditados);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerVectores.setAdapter(adaptador);
            // With a single vector and two vector spinners, both end up on that vector, because
            // the second spinner keeps its first entry.
            if (nSpinnerCondicVectores < vectoresEditados.length) {//mientras haya op diferentes
                nSpinnerCondicVectores++;
                spinnerVectores.setSelection(nSpinnerCondicVectores - 1);
            }
        }
    }


//Botones
//Auxiliares para los botones superiores (calculadora..)
    private void desactivarCalculadora(){
        // Hides the keypad only if it was shown, and records that it is hidden.
        LinearLayout botonesCalculadora = findViewById(R.id.botonesCalculadoraIntroducirPuntoVect2D);
        if (calculadoraActiva){
            botonesCalculadora.setVisibility(LinearLayout.GONE);
            calculadoraActiva = false;
        }
    }
    /**
     * Returns from coordinate entry to the spinner layout; the keypad is hidden first so it never
     * stays on screen over the spinners.
     */
    private void desactivarIntroduccionCoordenadas(){
        desactivarCalculadora();
        //Referencia de los linearLayout
        LinearLayout condiciones =findViewById(R.id.condicionesGeometria2DLL);
        LinearLayout selecSpinners = findViewById(R.id.condicionesGeometria2DSpiners);
        LinearLayout introduc_puntoVect_EditText = findViewById(R.id.condicionesGeometria2DPuntosVectoresEditTexts);
        // Only undoes what activarIntroduccionCoordenadas did, so repeated calls after the first
        // do nothing.
        if (introduccionCoordenadasActiva){
            condiciones.setVisibility(View.VISIBLE);
            selecSpinners.setVisibility(View.VISIBLE);
            introduc_puntoVect_EditText.setVisibility(View.GONE);
            introduccionCoordenadasActiva =false;
        }
    }

//metodos calculo
    private String fecha_A_M_D_H_m_s(){
        // Current time formatted with the device's default locale and its time zone name, used for
        // the file name.
        Date fechaActual = new Date();
        // The pattern keeps its literal spaces after the colons, so they appear in the file name.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy.MM.dd HH: mm: ss zzz", Locale.getDefault());
        return formato.format(fechaActual);
    }
    /**
     * opElig is one of the CALCULO_* codes. It picks the section heading and how datosMV and
     * resultadoMV are turned into LaTeX, then one section and one subsection are appended to the
     * open file.
     */
    private void guardarCalculo (int opElig){
        // Nothing is written when no file is open.
        if (outputStreamWriter != null) {
            getResources().getString(R.string.plano_item_Spn);
            // Heading words reused by several cases below.
            String rectaItem = getResources().getString(R.string.recta_item_Spn);

            String sobre=getResources().getString(R.string.sobre);
            String pto = getResources().getString(R.string.punto);
            String orto = getResources().getString(R.string.proy_orto);
            //bundle
            String tituloDatos = this.tituloDatos;
            // Locals start as the default headings; a code without a case keeps the default data
            // heading and writes empty bodies.
            String tituloResultados = this.tituloResultados;
            String datosLatex ="";
            String resultadoLatex;


                    // Construction codes convert the result with false as the second argument of
                    // pasaMathJaxALatex, while measure and relative-position codes pass true for
                    // the result.
                    switch (opElig) {
                        //Puntos 2D
                        case CALCULO_PUNTO_MEDIO:
                            // Heading is the midpoint label in upper case followed by AB and a
                            // space.
                            tituloDatos=
                                    getResources().getString(R.string.punto_medio_segmento_item_Spn).toUpperCase() + " AB";
                                    tituloDatos=tituloDatos+" ";
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_PUNTO_CORTE_RECTAS:
                                    // The intersection heading is the resource text used
                                    // unchanged.
                                    tituloDatos = getResources().getString(R.string.punto_interseccion_recta_recta_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_PUNTO_SIMET_PUNTO:
                                    //da simetrico respecto a otro punto
                                    tituloDatos = getResources().getString(R.string.punto_simetrico_punto_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_PUNTO_SIMET_RECTA:
                                    //da simetrico respecto a una recta
                                    tituloDatos = getResources().getString(R.string.punto_simetrico_recta_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_PUNTO_PROY_RECTA:
                                    // Heading assembled as point, orthogonal projection, on, line,
                                    // with only the first word upper-cased.
                                    tituloDatos = pto.toUpperCase()+" "+orto+" "+sobre+" "+rectaItem;
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_PUNTO_CIRCUNCENTRO:
                            // The circumcentre, centroid and orthocentre cases replace Greek
                            // letters in the result with pasaLetrasGriegasALatex before the
                            // MathJax to LaTeX step.
                            tituloDatos = getResources().getString(R.string.punto_circuncentro_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    String res= Mathview.pasaLetrasGriegasALatex(resultadoMV);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(res, false);
                                    break;
                        case CALCULO_PUNTO_BARICENTRO:
                                    tituloDatos = getResources().getString(R.string.punto_baricentro_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(Mathview.pasaLetrasGriegasALatex(resultadoMV), false);
                                    break;
                        case CALCULO_PUNTO_ORTOCENTRO:
                            tituloDatos = getResources().getString(R.string.punto_ortocentro_item_Spn);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(Mathview.pasaLetrasGriegasALatex(resultadoMV), false);
                                    break;


                        //Vectores 2D
                        case CALCULO_VECTOR_A_B:    //vector 2 puntos
                            // Vector headings join several resources and pass through
                            // ponerPrimeraLetraMayusculas, which leaves only the first character
                            // upper case: for example VECTOR paralelo recta becomes Vector
                            // paralelo recta.
                            String ptoVect2puntos = this.getString(R.string.vector) +" " +
                                    getResources().getString(R.string.vector_2puntos_item_Spn);
                            tituloDatos = ponerPrimeraLetraMayusculas(ptoVect2puntos);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_VECTOR_PARALELO_RECTA:    //vector paralelo a una recta
                            tituloDatos = getResources().getString(R.string.vector).toUpperCase() + " " +
                                    getResources().getString(R.string.paralelo) +" "+
                                        getResources().getString(R.string.recta);
                                    //mas legible
                                    tituloDatos= ponerPrimeraLetraMayusculas(tituloDatos);

                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_VECTOR_PERPEND_RECTA:
                            //vector perpendicular a una recta
                            tituloDatos = getResources().getString(R.string.vector).toUpperCase() + " " +
                                    getResources().getString(R.string.perpendicular) +" "+
                                    getResources().getString(R.string.recta);
                                    //mas legible
                                    tituloDatos= ponerPrimeraLetraMayusculas( tituloDatos);
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_VECTOR_PERPEND_VECTOR:
                                 //vector perpendicular a otro vector
                                 tituloDatos = getResources().getString(R.string.vector).toUpperCase() + " " +
                                    getResources().getString(R.string.perpendicular) +" "+
                                 getResources().getString(R.string.vector);
                                 //mas legible
                                 tituloDatos= ponerPrimeraLetraMayusculas( tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                 break;
                        case CALCULO_VECTOR_CAMBIO_BASE:
                             //cambio de base configuradora
                             tituloDatos =ponerPrimeraLetraMayusculas(getResources().getString(R.string.vector_cambio_de_base_item_Spn).toUpperCase());
                                    datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                    resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;

                        //Rectas 2D
                        case CALCULO_RECTA_A_B:    //pasa por dos puntos
                            // This local recta hides the element list of the same name inside the
                            // switch; it only holds heading text.
                            String recta=getResources().getString(R.string.recta).toUpperCase();
                            String recta2puntos = (recta + " "+getResources().getString(R.string.recta_2puntos_item_Spn));
                            recta2puntos = ponerPrimeraLetraMayusculas(recta2puntos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            tituloDatos = ponerPrimeraLetraMayusculas(recta2puntos);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;

                        case CALCULO_RECTA_PUNTO_VECTOR:    //pasa por punto y paralela a un vector
                             recta=getResources().getString(R.string.recta).toUpperCase();
                            String recta_punto_vector = (recta + " "+getResources().getString(R.string.recta_punto_vector_Spn));
                            recta_punto_vector = ponerPrimeraLetraMayusculas(recta_punto_vector);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            tituloDatos = ponerPrimeraLetraMayusculas(recta_punto_vector);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;

                        case CALCULO_RECTA_PUNTO_PARALELA_RECTA:   //punto y paralela a una recta
                                 recta = getResources().getString(R.string.recta).toUpperCase();
                                 recta_punto_vector = (recta + " "+getResources().getString(R.string.recta_punto_paralela_a_recta_Spn));
                                 tituloDatos =  ponerPrimeraLetraMayusculas(recta_punto_vector);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                 break;
                        case CALCULO_RECTA_PUNTO_PERPEND_VECTOR:    //Punto y perpendicular a un vector
                                 recta = getResources().getString(R.string.recta).toUpperCase();
                                 // Heading built and capitalised in one step.
                                 tituloDatos = ponerPrimeraLetraMayusculas(recta + " "+getResources().getString(R.string.recta_punto_vector_normal_Spn));
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                 break;
                        case CALCULO_RECTA_PUNTO_PERPEND_RECTA:    //Punto y perpendicular a otra recta
                             recta=getResources().getString(R.string.recta).toUpperCase();
                            recta_punto_vector = (recta + " "+getResources().getString(R.string.recta_punto_perpendicular_a_recta_Spn));
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            recta_punto_vector = ponerPrimeraLetraMayusculas(recta_punto_vector);
                            tituloDatos = recta_punto_vector;
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;
                        case CALCULO_RECTA_MEDIATRIZ_AB:    //mediatriz de un segmento
                             recta = getResources().getString(R.string.recta).toUpperCase();
                            String pto_paralelaA_2planos = (recta + " "+getResources().getString(R.string.punto_mediatriz_item_Spn));
                            pto_paralelaA_2planos = ponerPrimeraLetraMayusculas(pto_paralelaA_2planos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            tituloDatos = pto_paralelaA_2planos;
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;
                        case CALCULO_RECTA_MEDIANA:   //mediana de un triángulo
                            recta=getResources().getString(R.string.recta).toUpperCase();
                            String recta_perp_comun_rectas = (recta + " "+getResources().getString(R.string.punto_mediana_item_Spn));
                            recta_perp_comun_rectas = ponerPrimeraLetraMayusculas(recta_perp_comun_rectas);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            tituloDatos = recta_perp_comun_rectas;
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                            break;
                        case CALCULO_RECTA_ALTURA:   //altura de un triángulo
                                 recta=getResources().getString(R.string.recta).toUpperCase();
                                 String recta_pto_y_cortaA2rectas = (recta + " "+getResources().getString(R.string.punto_altura_item_Spn));
                                 recta_pto_y_cortaA2rectas = ponerPrimeraLetraMayusculas(recta_pto_y_cortaA2rectas);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 tituloDatos = recta_pto_y_cortaA2rectas;
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;
                        case CALCULO_RECTA_SIMET_PUNTO:   //recta simétrica respecto de un punto
                                 recta=getResources().getString(R.string.recta).toUpperCase();
                                 // The symmetric-line heading appends the condicRecta8 label right
                                 // after the capitalised line word, without a space between them.
                                 recta_pto_y_cortaA2rectas = ponerPrimeraLetraMayusculas(recta)+condicRecta8;
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 tituloDatos = recta_pto_y_cortaA2rectas;
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, false);
                                    break;


                        //Distancias 2D
                        case CALCULO_DIST_MODULO_V:    //modulo de un vector
                            // Distance headings come from one resource each, capitalised; their
                            // results use true in the conversion.
                            tituloDatos = (getResources().getString(R.string.dist_modulo_vector));
                            tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                            break;
                        case CALCULO_DIST_A_B:    //distancia entre puntos
                            tituloDatos = (getResources().getString(R.string.dist_puntos));
                            tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                            break;
                        case CALCULO_DIST_A_R:    //distancia entre punto y recta
                            tituloDatos = (getResources().getString(R.string.dist_punto_recta));
                            tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                            break;
                        case CALCULO_DIST_R_S:    //distancia entre 2 rectas
                            tituloDatos = (getResources().getString(R.string.dist_recta_recta));
                            tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                            datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                            resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                            break;

                        case CALCULO_DIST_PROY_U_V:    //proyeccion ortogonal de un vector sobre otro
                                 // The pieces are joined with no separator, so any spacing has to
                                 // come from the resource texts themselves.
                                 tituloDatos  = getResources().getString(R.string.proy_orto_of);
                                 tituloDatos  += getResources().getString(R.string.un);
                                 tituloDatos  +=  getResources().getString(R.string.vector);
                                 tituloDatos  +=  getResources().getString(R.string.sobre);
                                 tituloDatos  +=  getResources().getString(R.string.vector);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case CALCULO_ANGULO_2VECTORES:    //Angulo de dos vectores
                                 // Angle headings get a trailing space before capitalisation.
                                 tituloDatos = (getResources().getString(R.string.angulo_vectores)+" ");
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case CALCULO_ANGULO_R_S:    //angulo entre dos rectas
                                 tituloDatos = (getResources().getString(R.string.angulo_recta_recta)+" ");
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case CALCULO_AREA_TRIANGULO_3PUNTOS:        //area del triangulo tres puntos
                                 // Both triangle area codes share the same heading, whether the
                                 // data were points or vectors.
                                 tituloDatos = (getResources().getString(R.string.area_del) + " ");
                                 tituloDatos += getResources().getString(R.string.triangulo);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case CALCULO_AREA_TRIANGULO_U_V:        //area del triangulo dos vectores
                                 tituloDatos = (getResources().getString(R.string.area_del) + " ");
                                 tituloDatos += getResources().getString(R.string.triangulo);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;

                        case CALCULO_AREA_PARALELOGRAMO_3PUNTOS:        //area del paralelogramo tres puntos
                                 // Both parallelogram area codes also share one heading.
                                 tituloDatos = (getResources().getString(R.string.area_del) + " ");
                                 tituloDatos += getResources().getString(R.string.paralelogramo);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case CALCULO_AREA_PARALAELOGRAMO_U_V:        //area del paralelogramo dos vectores
                                 tituloDatos = (getResources().getString(R.string.area_del) + " ");
                                 tituloDatos += getResources().getString(R.string.paralelogramo);
                                 tituloDatos = ponerPrimeraLetraMayusculas(tituloDatos);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case CALCULO_RESOLVER_TRIANGULO:        //resolver un triángulo
                                 // Triangle solving uses the resolver_triangulo resource as
                                 // heading.
                                 tituloDatos = ponerPrimeraLetraMayusculas(getResources().getString(R.string.resolver_triangulo));
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;

                        case CALCULO_POS_REL_3_PUNTOS:    //Posicion relativa de tres puntos 2D
                                 // Relative-position headings join the resource words with spaces.
                                 String prueba0 = getResources().getString( R.string.posicion_relativa_of)+" ";
                                 prueba0 += getResources().getString( R.string.tres)+" ";
                                 // The plural is made by adding "s" to the resource text.
                                 prueba0 += getResources().getString( R.string.punto)+"s";
                                 tituloDatos = ponerPrimeraLetraMayusculas(prueba0);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;
                        case CALCULO_POS_REL_P_R:    //Posicion relativa de punto y recta 2D
                                 prueba0 = getResources().getString( R.string.posicion_relativa_of)+" ";
                                 prueba0 += getResources().getString( R.string.punto)+" "+getResources().getString( R.string.y)+" ";
                                 prueba0 += getResources().getString( R.string.recta);
                                 tituloDatos = ponerPrimeraLetraMayusculas(prueba0);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;

                        case CALCULO_POS_REL_R_S:    //Posicion relativa de dos rectas 2D
                                 prueba0 = getResources().getString( R.string.posicion_relativa_of)+" ";
                                 prueba0 += getResources().getString( R.string.recta)+" ";
                                 prueba0 += getResources().getString( R.string.y)+" ";
                                 prueba0 += getResources().getString( R.string.recta);
                                 tituloDatos = ponerPrimeraLetraMayusculas(prueba0);
                                 datosLatex = Mathview.pasaMathJaxALatex(datosMV, false);
                                 resultadoLatex = Mathview.pasaMathJaxALatex(resultadoMV, true);
                                 break;

                        // Codes without a case, such as CALCULO_PUNTO_COORDENADAS, still produce a
                        // section with empty data and result.
                        default:
                            datosLatex = "";
                            resultadoLatex = "";
                            break;
                    }

//Sumario del problema y resultado
            try {
                // Four writes in a fixed order: section heading, data, results subsection, result.
                // If one throws, the earlier lines stay in the file and numEjercicio does not
                // move.
                outputStreamWriter.write("\\section{" + tituloDatos + "}\n");
                outputStreamWriter.write(datosLatex + "\n");
                outputStreamWriter.write("\\subsection{" + tituloResultados + "}\n");
                outputStreamWriter.write(resultadoLatex + "\n");
                // Counted only when every write of the section succeeded.
                numEjercicio++;//aumenta el número de ejercicios si se pudo guardar
            } catch (Exception e) {
                // The error replaces any earlier message, and the next toast in the calling
                // handler shows it.
                alerta = e.getMessage() + "\n";
            }

        }
    }

    /**
     * Stores a point under its name: a match found by indexOf is overwritten in place, otherwise
     * it is appended. The list is then re-sorted and marked for re-rendering.
     */
    private void guardarPunto(Punto2D nuevoPunto) {

        int indice;

        // A new Punto2D is built from the coordinates and name, and that object, not nuevoPunto,
        // is what goes into the list.
        Punto2D otro = new Punto2D(nuevoPunto.x, nuevoPunto.y, nuevoPunto.nombre);
        indice = punto.indexOf(otro);

        // Every save takes the next number, overwrites included: saving A, then B, then A again
        // gives A the number 3 and B the number 2.
        otro.numero = numPunto;
        numPunto++; //incrementa la siguiente

        if (indice != -1) {
            punto.set(indice, otro);
        } else {
            punto.add(otro);
        }
        // Sorted with Compara_Num_Punto2D_OrdenInverso right after each store, so the order used
        // by the loaders is settled here.
        Collections.sort(punto, new Compara_Num_Punto2D_OrdenInverso());
        cambioPuntos = true;
    }

    /**
     * Stores a line under its name. Unlike points and vectors, the given object itself is stored,
     * and its numero is set on the caller's instance.
     */
    private void guardarRecta(Recta2D nuevaRecta) {

        int indice;

        // Probe with only the name, used for the lookup.
        Recta2D otra = new Recta2D(nuevaRecta.nombre);
        indice = recta.indexOf(otra);

        // Line numbers count the same way as point numbers, overwrites included.
        nuevaRecta.numero = numRecta;
        numRecta++; //incrementa la siguiente

        if (indice != -1) {
            recta.set(indice, nuevaRecta);
        } else {
            recta.add(nuevaRecta);
        }
        Collections.sort(recta, new Compara_Num_Recta2D_OrdenInverso());
        cambioRectas = true;
        // Both line renderings depend on the list, so both of their flags are raised.
        cambioRectasEcOtras = true;
    }

    /**
     * Adds or replaces a solution, keeps at most eight, and leaves the list reversed from its
     * natural order for rendering.
     */
    private void guardarSolucion(Problema_Geometria nuevoProblemaGeom) {

        int indice;

        // indexOf uses Problema_Geometria's equality; a match is replaced instead of duplicated.
        indice = problemaGeom.indexOf(nuevoProblemaGeom);
        if (indice != -1) {
            problemaGeom.set(indice, nuevoProblemaGeom);
        } else {
            problemaGeom.add(nuevoProblemaGeom);
        }

        // Sorting with Problema_Geometria's natural order decides which entry sits at index 0, the
        // one removed when the cap is passed.
        Collections.sort(problemaGeom); // ordenar

        // Cap of eight entries. The ninth drops index 0, and numeroProbGeomMasAntiguo becomes that
        // entry's number plus one: dropping number 1 sets it to 2, so the next new solution gets 8
        // + 2 = 10.
        if (problemaGeom.size() > 8) {
            //se está borrando, entonces se cambia el nº
            //de problema más antiguo
            numeroProbGeomMasAntiguo = 1 + problemaGeom.get(0).numero;
            problemaGeom.remove(0); //borra el primero
        }
        // Reversed after trimming, so the rendering loop walks the list in the opposite order to
        // the sort.
        Collections.reverse(problemaGeom); // ahora decrecientes

        // Marks the solutions for re-rendering by imprimirSolucionesMV.
        cambioSoluciones = true;
    }

    /**
     * Same replace-or-append scheme as guardarPunto: a new Vector2D is built from the coordinates
     * and name, given the next number, stored and sorted.
     */
    private void guardarVector(Vector2D nuevoVector) {
        int indice;
        //vector tiene las coordenadas que devuelve el usuario

        Vector2D otro = new Vector2D(nuevoVector.x, nuevoVector.y, nuevoVector.nombre);
        indice = vector.indexOf(otro);

        // Every stored vector, overwrite or not, takes the next number.
        otro.numero = numVector;
        numVector++; //incrementa la siguiente

        if (indice != -1) {
            vector.set(indice, otro);
        } else {
            vector.add(otro);
        }
        // Sorted with Compara_Num_Vector2D_OrdenInverso after each store.
        Collections.sort(vector, new Compara_Num_Vector2D_OrdenInverso());
        cambioVectores = true;
    }

    /**
     * Turns a spinner id into its enabled flag; any other id is ignored.
     */
    private void habilitarSpinner(int idSpinner) {
        //marca como habilitado el spinner de condición indicado
        if (idSpinner == R.id.condicion1Geometria2DSpn) {
            condicion1Geometria2dSpn_habilitado=true;

        } else if (idSpinner == R.id.condicion2Geometria2DSpn) {
            condicion2Geometria2dSpn_habilitado=true;

        } else if (idSpinner == R.id.condicion3Geometria2DSpn) {
            condicion3Geometria2dSpn_habilitado=true;
        }
    }

    /**
     * Delegates to Punto2D.toString with true as the first argument and passes enMathView through;
     * the handlers pass false when building the data of a calculation.
     */
    private String imprimirPuntoMV(Punto2D punto2D, boolean enMathView) {

        return punto2D.toString(true, enMathView);

    }

    /**
     * Rebuilds puntosMV from every point, in sorted order, only when cambioPuntos is set; code
     * that changes the list must raise the flag before calling this.
     */
    private void imprimirPuntosMV() {
        if (cambioPuntos) {
            puntosMV = "";
            // Sorting again here keeps the order right after points arrive through addAll from the
            // line-entry screen.
            Collections.sort(punto, new Compara_Num_Punto2D_OrdenInverso());
            for (Punto2D aPunto : punto) {
                puntosMV = puntosMV.concat(imprimirPuntoMV(aPunto, true));
            }
            cambioPuntos = false;
        }
    }

    /**
     * Renders one line with all three equation forms in a centred array: a line given in
     * parametric form lists parametric first, any other line general and explicit first. Each
     * entry ends with a dashed separator in its own display.
     */
    private String imprimirRectaEcTodasMV(Recta2D aRecta) {

        String R;

        // dada_en_parametricas only decides the order in which the forms are listed; all three
        // forms are always shown.
        if (aRecta.dada_en_parametricas) {
            R = " $$ \\begin{array}{c}" + aRecta.setEcuacionesParametricasRecta(true, false) + Mathview.saltoLin +
                    aRecta.setEcuacionGeneralRecta(true, false) + "\\Rightarrow " + aRecta.setEcuacionExplicitaRecta(true, false) +
                    "\\end{array}";
        } else {
            R = " $$ \\begin{array}{c}" + aRecta.setEcuacionGeneralRecta(true, false) + "\\Rightarrow " + aRecta.setEcuacionExplicitaRecta(true, false) + Mathview.saltoLin +
                    aRecta.setEcuacionesParametricasRecta(true, false) +
                    "\\end{array}";
        }
        // Closes the display opened at the start, then adds the separator.
        R = R + " $$ ";
        R = R + "$$ --------- $$";
        return R;
    }

    /**
     * Passes the line's own format switch through to Recta2D.toString.
     */
    private String imprimirRectaMV(Recta2D aRecta, boolean enMathView, boolean cambioFormato) {

        return aRecta.toString(true, enMathView, cambioFormato);

    }

    /**
     * Alternative rendering used by a medium press on the lines view; it has its own flag, so it
     * is rebuilt only when lines changed.
     */
    private void imprimirRectasEcOtrasMV() {
        if (cambioRectasEcOtras) {
            rectasEcOtrasMV = "";
            // Sorted like the main rendering, so both show the lines in the same order.
            Collections.sort(recta, new Compara_Num_Recta2D_OrdenInverso());
            for (Recta2D aRecta : recta) {
                rectasEcOtrasMV = rectasEcOtrasMV.concat(imprimirRectaEcTodasMV(aRecta));
            }
            cambioRectasEcOtras = false;
        }
    }


    /**
     * Rebuilds rectasMV from every line, each rendered in the form given by its dada_en_implicita
     * flag.
     */
    private void imprimirRectasMV() {
        if (cambioRectas) {
            rectasMV = "";
            Collections.sort(recta, new Compara_Num_Recta2D_OrdenInverso());
            for (Recta2D aRecta : recta) {
                rectasMV = rectasMV.concat(imprimirRectaMV(aRecta, true, aRecta.dada_en_implicita));
            }
            cambioRectas = false;
        }
    }

    /**
     * Renders one solution with both arguments of setProblema true.
     */
    private String imprimirSolucionMV(Problema_Geometria Prob) {
        return Prob.setProblema(true, true);
    }

    /**
     * Concatenates the solutions in list order, which guardarSolucion left reversed.
     */
    private void imprimirSolucionesMV() {
        if (cambioSoluciones) {
            solucionesMV = "";
            for (Problema_Geometria aProblema : problemaGeom) {
                solucionesMV = solucionesMV.concat(imprimirSolucionMV(aProblema));
            }
            cambioSoluciones = false;
        }
    }

    /**
     * One-argument form that always renders for the viewer; the lists use it, and the handlers use
     * the two-argument form with false for their data.
     */
    private String imprimirVectorMV(Vector2D vector2D) {
        return vector2D.toString(true, true);
    }

    private String imprimirVectorMV(Vector2D vec, boolean enMathView) {
        return vec.toString(true, enMathView);
    }

    /**
     * Rebuilds vectoresMV from every vector, in sorted order, when cambioVectores is set.
     */
    private void imprimirVectoresMV() {
        if (cambioVectores) { //cuando se pulsa guardar
            vectoresMV = "";
            Collections.sort(vector, new Compara_Num_Vector2D_OrdenInverso());
            for (Vector2D aVector : vector) {
                vectoresMV = vectoresMV.concat(imprimirVectorMV(aVector));
            }
            cambioVectores = false;
        }
    }

    /**
     * tipoElemento 1 means points, 2 vectors, 3 lines. Returns the alphabet index of the first
     * name not in use: with points A and B stored it returns 2, the index of C; with every name
     * taken, or an unknown type, it returns 0.
     */
    private int indicePrimerElementoLibre(int tipoElemento) {
        //posición del primer nombre no usado, o 0 si no hay ninguno
        int i, j;
        i = 0;
        char nombreLibre;

        boolean noEncontrado = true;
        char[] nombreLibres = null;
        Character[] nombresPosibles = null;
        int numMaxNombres = 0;

        if (tipoElemento == 1) {
            numMaxNombres = nMaxPuntos;
            nombreLibres = nombrePuntosLibres();
            nombresPosibles = nombrePuntos;

        } else if (tipoElemento == 2) {
            numMaxNombres = nMaxVectores;
            nombreLibres = nombreVectoresLibres();
            nombresPosibles = nombreVectores;

        } else if (tipoElemento == 3) {
            numMaxNombres = nMaxRectas;
            nombreLibres = nombreRectasLibres();
            nombresPosibles = nombreRectas;
        }
        // No free name, or no list for the type, leaves the index at 0, which is the first name of
        // the alphabet.
        if (nombreLibres == null || nombreLibres.length <= 0) i = 0;
        else {
            //toma el primer nombre disponible
            nombreLibre = nombreLibres[0];

            j = 0;
            // Scans the alphabet for the first free name; == between Character and char unboxes
            // the array element, so the comparison is by value.
            while (j < numMaxNombres && noEncontrado) {
                if (nombresPosibles[j] == nombreLibre) {
                    //posicion del primero sin definir
                    i = j;
                    noEncontrado = false;
                }
                j++;
            }
        }
        return i;
    }

    /**
     * Parses both fields with Dato.leeRacional. An exception from either one reaches the obtain
     * handler, which keeps its message in alerta; if only the second field fails, coord_x already
     * holds the new value.
     */
    private void lee_coordenadas_Punto_O_Vector() throws Exception {

        coord_x = Dato.leeRacional(condicion1Geometria2DPuntosVectoresEt.getText().toString());
        coord_y = Dato.leeRacional(condicion2Geometria2DPuntosVectoresEt.getText().toString());
    }

    /**
     * Walks the alphabet in order and keeps each name with no stored point: with A and C stored it
     * returns B, D, M, P, Q and R.
     */
    private char[] nombrePuntosLibres() {
        char[] nombreLibres = new char[nMaxPuntos];
        int i = 0, nNombreLibre = 0;

        while (i < nMaxPuntos) {
            //i cada una de las letras posibles
            Punto2D unPunto = new Punto2D(nombrePuntos[i]);
            // contains relies on the same name-only probe as the lookups in the handlers.
            if (!punto.contains(unPunto)) {
                nombreLibres[nNombreLibre] = nombrePuntos[i];
                nNombreLibre++;
            }
            i++;

        }

        //copia solo los primeros
        return Arrays.copyOf(nombreLibres, nNombreLibre);
    }

    /**
     * Same walk for lines: with r and t stored it returns s, m, p and q. An empty result stops the
     * line-entry screen from opening.
     */
    private char[] nombreRectasLibres() {
        char[] nombreLibres = new char[nMaxRectas];
        int i = 0, nNombreLibre = 0;

        while (i < nMaxRectas) {
            //i cada una de las letras posibles
            Recta2D unaRecta = new Recta2D(nombreRectas[i]);
            if (!recta.contains(unaRecta)) {
                nombreLibres[nNombreLibre] = nombreRectas[i];
                nNombreLibre++;
            }
            i++;

        }

        //copia solo los primeros
        return Arrays.copyOf(nombreLibres, nNombreLibre);
    }


    /**
     * Same walk for vectors: with u stored it returns v, w, x, d and n.
     */
    private char[] nombreVectoresLibres() {
        char[] nombreLibres = new char[nMaxVectores];
        int i = 0, nNombreLibre = 0;

        while (i < nMaxVectores) {
            //i cada una de las letras posibles
            Vector2D unVector = new Vector2D(nombreVectores[i]);
            if (!vector.contains(unVector)) {
                nombreLibres[nNombreLibre] = nombreVectores[i];
                nNombreLibre++;
            }
            i++;

        }

        //copia solo los primeros
        return Arrays.copyOf(nombreLibres, nNombreLibre);
    }

    /**
     * Upper-cases the first character and lower-cases the rest, e.g. RECTA paralela becomes Recta
     * paralela; the argument must not be empty, as charAt(0) needs one character.
     */
    private String ponerPrimeraLetraMayusculas(String elString) {

        //A partir de un string a minusculas pone la primera mayusculas

        return "" + Character.toUpperCase(elString.charAt(0)) +
                elString.substring(1).toLowerCase();
    }

    /**
     * Fills the coordinate fields from the stored element for the point and vector kinds only;
     * other kinds leave the fields as they are.
     */
    private void recuperarElemento(char elm) {

        if (nombreProbActual.equals(probGeo1)) {

            recuperarPunto(elm);

        } else if (nombreProbActual.equals(probGeo2)) {

            recuperarVector(elm);
        }
    }

    /**
     * Loads the stored coordinates of a point into the two fields, or 0 and 0 when no point has
     * that name.
     */
    private void recuperarPunto(char elPunto) {
        //se recuperan los valores de tablas

        int indice;

        EditText nombreUo1 = condicion1Geometria2DPuntosVectoresEt;
        EditText nombreUo2 = condicion2Geometria2DPuntosVectoresEt;

        Punto2D otro = new Punto2D(elPunto);

        indice = punto.indexOf(otro);
        // An unused name shows 0 and 0, so the fields never keep the values of the previously
        // shown point.
        if (indice != -1) {
            otro = punto.get(indice);
            nombreUo1.setText(otro.x.toString());
            nombreUo2.setText(otro.y.toString());
        } else {
            nombreUo1.setText("0");
            nombreUo2.setText("0");
        }
        // Selects the text of the first field so the next calculator key replaces it.
        nombreUo1.setSelectAllOnFocus(true);
        nombreUo1.requestFocus();
        nombreUo1.selectAll();
    }

    /**
     * Same as recuperarPunto for vectors, without the select-all-on-focus setting.
     */
    private void recuperarVector(char elVector) {
        //se recuperan los valores de tablas

        int indice;

        EditText Ed_coord_x = condicion1Geometria2DPuntosVectoresEt;
        EditText Ed_coord_y = condicion2Geometria2DPuntosVectoresEt;

        Vector2D otro = new Vector2D(elVector);

        indice = vector.indexOf(otro);
        if (indice != -1) {
            otro = vector.get(indice);
            Ed_coord_x.setText(otro.x.toString());
            Ed_coord_y.setText(otro.y.toString());

        } else {
            // A name with no vector resets both fields to 0.
            Ed_coord_x.setText("0");
            Ed_coord_y.setText("0");
        }
        Ed_coord_x.requestFocus();
        Ed_coord_x.selectAll();
    }

    /**
     * Ends the open document and deletes the temporary file. onDestroy calls this, so calculations
     * not saved with guardarFicheroTex are lost when the activity ends.
     */
    public void borrarFicheroTxtTemp() {
        try {
            if (outputStreamWriter != null) {
                //añade final documento
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();

                // The deletion result only decides whether comienzoFichero is cleared.
                if (fileTmp.delete()) {
                    comienzoFichero = false;
                }
            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
        }
    }

    /**
     * Points the name spinner at the alphabet of the current kind and the conditions spinner at
     * that kind's adapter, restoring the remembered positions.
     */
    public void cargaCondicionesProbGeom() {

        //carga los nombres y las condiciones del problema actual en los spinners

        if (nombreProbActual.equals(probGeo1)) {
            // A new adapter over the fixed alphabet, so every possible name can be chosen,
            // including names already in use, which a store then overwrites.
            adaptador = new ArrayAdapter<Character>(this,
                    R.layout.mi_spinner_item, nombrePuntos);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria2DSpn.setAdapter(adaptador);
            // Position remembered from the last press of the obtain or delete buttons.
            nombreElementoACalcularGeometria2DSpn.setSelection(indNombrePuntoACalcActualSpn);

            problemaGeometrico2DCondicionesSpn.setAdapter(adaptadorPuntos);
            problemaGeometrico2DCondicionesSpn.setSelection(indCondPuntosActual);

        } else if (nombreProbActual.equals(probGeo2)) {
            adaptador = new ArrayAdapter<Character>(this,
                    R.layout.mi_spinner_item, nombreVectores);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria2DSpn.setAdapter(adaptador);
            nombreElementoACalcularGeometria2DSpn.setSelection(indNombreVectorACalcActualSpn);

            problemaGeometrico2DCondicionesSpn.setAdapter(adaptadorVectores);
            problemaGeometrico2DCondicionesSpn.setSelection(indCondVectoresActual);

        } else if (nombreProbActual.equals(probGeo3)) {
            adaptador = new ArrayAdapter<Character>(this,
                    R.layout.mi_spinner_item, nombreRectas);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria2DSpn.setAdapter(adaptador);
            nombreElementoACalcularGeometria2DSpn.setSelection(indNombreRectaACalcActualSpn);

            problemaGeometrico2DCondicionesSpn.setAdapter(adaptadorRectas);
            problemaGeometrico2DCondicionesSpn.setSelection(indCondRectasActual);

        } else if (nombreProbActual.equals(probGeo4)) {

            // Measures show a single label in the name spinner and always start at its first
            // entry.
            adaptadorStr = new ArrayAdapter<String>(this,
                    R.layout.mi_spinner_item, nombreMedidas);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria2DSpn.setAdapter(adaptadorStr);

            //no está definido para todos
            nombreElementoACalcularGeometria2DSpn.setSelection(0);

            problemaGeometrico2DCondicionesSpn.setAdapter(adaptadorMedidas);
            // Measures reopen at indCondMedidaIncial, position 0, instead of a remembered
            // position.
            problemaGeometrico2DCondicionesSpn.setSelection(indCondMedidaIncial);

        } else if (nombreProbActual.equals(probGeo5)) {

            adaptadorStr = new ArrayAdapter<String>(this,
                    R.layout.mi_spinner_item, nombrePosRel);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            nombreElementoACalcularGeometria2DSpn.setAdapter(adaptadorStr);

            //no está definido para todos
            nombreElementoACalcularGeometria2DSpn.setSelection(0);

            // Relative positions reopen at indCondPosRelInicial, position 2, the two-lines entry.
            problemaGeometrico2DCondicionesSpn.setAdapter(adaptadorPosRel);
            problemaGeometrico2DCondicionesSpn.setSelection(indCondPosRelInicial);
        }
    }

    //Rellena los Spinners "condicion" en función del problema y la condición actuales
    //(nombreProbActual, nombreCondicActual)
    public void cargaSpinnersDeCalculo() {
        //RESETEO
        nSpinnerCondicPuntos = 0;
        // Reset so the loaders below preselect names starting from the first one again.
        nSpinnerCondicVectores = 0;
        nSpinnerCondicRectas = 0;
        // Clearing every adapter and flag first means a spinner the chosen condition does not load
        // stays empty and shows the hint when touched.
        condicion1Geometria2DSpn.setAdapter(null);
        condicion2Geometria2DSpn.setAdapter(null);
        condicion3Geometria2DSpn.setAdapter(null);
        condicion1Geometria2dSpn_habilitado = false;
        condicion2Geometria2dSpn_habilitado = false;
        condicion3Geometria2dSpn_habilitado = false;

        // Points: coordinate entry swaps in the text fields; every other condition restores the
        // spinners and loads the element types its construction needs.
        if (nombreProbActual.equals(probGeo1)) {

            //Geometria con puntos

            if (nombreCondicActual.equals(condicPuntoCoordenadas)) {

                // Coordinate entry needs no condition spinners, only the two text fields.
                activarIntroduccionCoordenadas();

            } else {
                desactivarIntroduccionCoordenadas();

                // This test stands apart from the else-if chain that follows; for the midpoint the
                // chain then finds no further match.
                if (nombreCondicActual.equals(condicPunto0)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                }

                // Intersection of two lines loads two line spinners.
                if (nombreCondicActual.equals(condicPunto1)) {
                    cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicPunto2)) {
                    // Point symmetric to a point: two point spinners.
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicPunto3)) {
                    // Reflection in a line and foot of the perpendicular both take a point and a
                    // line.
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicPunto4)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicPunto5)) {
                    // Circumcentre, centroid and orthocentre each take three points.
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(3);
                } else if (nombreCondicActual.equals(condicPunto6)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(3);
                } else if (nombreCondicActual.equals(condicPunto7)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(3);
                }
            }
        } else if (nombreProbActual.equals(probGeo2)) {

            //Geometria con vectores

            if (nombreCondicActual.equals(condicVectorCoordenadas)) {

                // Vector coordinate entry uses the same fields as point coordinate entry.
                activarIntroduccionCoordenadas();

            } else {
                desactivarIntroduccionCoordenadas();

                // A vector from two points uses point spinners, not vector spinners.
                if (nombreCondicActual.equals(condicVector0)) {
                    cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicVector1)) {
                    // Parallel and perpendicular to a line each take one line.
                    cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(1);
                } else if (nombreCondicActual.equals(condicVector2)) {
                    cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(1);
                } else if (nombreCondicActual.equals(condicVector3)) {
                    // Perpendicular to a vector takes one vector.
                    cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(1);
                } else if (nombreCondicActual.equals(condicVector4)) {
                    cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicVector5)) {
                    cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(2);
                } else if (nombreCondicActual.equals(condicVector6)) {
                    // Change of basis takes three vectors.
                    cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                    cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                    cargaSpinnerDeCondicVectores(condicion3Geometria2DSpn);
                    visibilizarSpinnersDeCalculo(3);
                }
            }
        } else if (nombreProbActual.equals(probGeo3)) {

            //Geometria de recta

            if (nombreCondicActual.equals(condicRecta0)) {
                // Lines never use coordinate entry; the kind listener has already put the spinner
                // layout back when lines were chosen.
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta1)) {
                // Point and direction vector.
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta2)) {
                // Point and a line to be parallel to.
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta3)) {
                // Point and a vector to be perpendicular to.
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta4)) {
                // Point and a line to be perpendicular to.
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta5)) {
                // Perpendicular bisector of two points.
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicRecta6)) {
                // Median and altitude each take three points, the first being the vertex the line
                // starts from.
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicRecta7)) {
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicRecta8)) {
                // The symmetric line takes the line first and then the centre point.
                cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            }


        } else if (nombreProbActual.equals((probGeo4))) {

            //Medidas

            if (nombreCondicActual.equals(condicMedida1_dist_modulo_v)) {
                //Módulo de vector
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                // Modulus of a vector needs one vector spinner.
                visibilizarSpinnersDeCalculo(1);
            } else if (nombreCondicActual.equals(condicMedida2_dist_A_B)) {
                //Distancia entre 2 puntos
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                // Distance between two points.
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida3_dist_P_r)) {
                //Distancia entre punto y una recta
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                // Distance from a point to a line.
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida4_dist_r_s)) {
                //Distancia entre 2 rectas
                cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                // Distance between two lines.
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida5_dist_proy_v_w)) {
                //Distancia proyección de v en w
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                // Projection of one vector on another.
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida6_ang_u_v)) {
                //Ángulo formado entre 2 vectores u y v
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                // Angle between two vectors.
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida7_ang_r_s)) {
                //Ángulo formado entre 2 rectas r y s
                cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                // Angle between two lines.
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida8_area_triang_ABC)) {
                //Área de un triángulo ABC
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                // Triangle area from three points.
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicMedida9_area_triang_u_v)) {
                //Área de un triángulo de lados u y v
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                // Triangle area from two vectors.
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida10_area_paralelog_ABC)) {
                //Área de un paralelogramo a partir de los puntos A, B y C
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                // Parallelogram area from three points.
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicMedida11_area_paralelog_u_v)) {
                //Área de un paralelogramo de lados u y v
                cargaSpinnerDeCondicVectores(condicion1Geometria2DSpn);
                // Parallelogram area from two vectors.
                cargaSpinnerDeCondicVectores(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicMedida12_resolver_triangulo)) {
                //Resolver un triángulo ABC
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                // Triangle solving takes its three vertices.
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            }
        } else if (nombreProbActual.equals((probGeo5))) {

            //Posiciones relativas

            if (nombreCondicActual.equals(condicPosRel1_P_Q_R)) {
                //Posición relativa de tres puntos P, Q y R
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                // Relative position of three points.
                cargaSpinnerDeCondicPuntos(condicion2Geometria2DSpn);
                cargaSpinnerDeCondicPuntos(condicion3Geometria2DSpn);
                visibilizarSpinnersDeCalculo(3);
            } else if (nombreCondicActual.equals(condicPosRel2_P_r)) {
                //Posición relativa de un punto y una recta
                cargaSpinnerDeCondicPuntos(condicion1Geometria2DSpn);
                // Relative position of a point and a line.
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            } else if (nombreCondicActual.equals(condicPosRel3_r_s)) {
                //Posición relativa de dos rectas
                cargaSpinnerDeCondicRectas(condicion1Geometria2DSpn);
                // Relative position of two lines.
                cargaSpinnerDeCondicRectas(condicion2Geometria2DSpn);
                visibilizarSpinnersDeCalculo(2);
            }
        }
    }

    //Guarda un .tex
    public void guardarFicheroTex(View vista) {
        // Ends the current document, moves it from the temporary folder to the geometry folder,
        // reports the outcome and opens a new file, so later calculations go into a new document.
        try {

            // Without an open file the button does nothing and shows no message.
            if (outputStreamWriter != null) {

                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // renameTo returns false on failure instead of throwing; both outcomes show the
                // full path text in the toast.
                if (fileTmp.renameTo(rutaFileDef)) {
                    comienzoFichero = false;
                    alerta = getResources().getString(R.string.avisoFicheroGuardado) + '\n';
                    alerta += ficheroGeo2D;
                } else {
                    alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + '\n';
                    alerta += ficheroGeo2D;
                }
                // The toast helper clears alerta after building the toast.
                showToastLarga(alerta);
                // A new file is opened whatever the rename result; a temporary file left behind by
                // a failed rename is removed with the other leftovers by the next onCreate.
                outputStreamWriter = abreFicheroLatex();
                if (outputStreamWriter != null) comienzoFichero = true;


            }

        } catch (Exception ex) {
            // Any exception, for example while closing the writer, is reported with its message.
            Log.e("Error", "ex: " + ex);
            alerta = getResources().getString(R.string.avisoFicheroNoGuardado) + '\n';
            alerta += "Cause: " + ex.getMessage();
            showToastLarga(alerta);
        }
    }

    public void mostrarAyuda(View vista) {
        // Opens the help screen with origenLlamada set to Geometria_2D.
        Intent intentAyuda = new Intent(Geometria_2D.this, AyudaPrograma.class);
        String nombreActividad = "Geometria_2D";
        intentAyuda.putExtra("origenLlamada", nombreActividad);
        startActivity(intentAyuda);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Merges what the line-entry screen produced, read from Comunicador, into the three lists
        // and moves the counters past the numbers used there.
        if(resultCode == RESULT_OK && requestCode == INTRODUCIR_RECTA_2D) {
            ArrayList<Recta2D> rectas2DEditadas=Comunicador.getRectas2DEditadas();
            ArrayList<Punto2D> puntos2DEditados=Comunicador.getPuntos2DEditados();
            ArrayList<Vector2D> vectores2DEditados=Comunicador.getVectores2DEditados();

            // The counter comes back in the extra, defaulting to the current value, and is then
            // advanced by the number of lines received: numRecta 4 with two new lines gives 6.
            numRecta=data.getIntExtra("numRecta",numRecta);
            // addAll appends directly, without the name lookup that guardarRecta does.
            recta.addAll(rectas2DEditadas);
            Collections.sort(recta,new Compara_Num_Recta2D_OrdenInverso());
            numRecta=numRecta+rectas2DEditadas.size();
            cambioRectas=true;
            cambioRectasEcOtras=true;
            // Renders the lines at once so the later check on the lines button shows the new list.
            imprimirRectasMV();

            // Points arrive only when the other screen created some; the same merge and counter
            // update follow.
            if(!puntos2DEditados.isEmpty()) {
                numPunto=data.getIntExtra("numPunto",numPunto);
                punto.addAll(puntos2DEditados);
                Collections.sort(punto,new Compara_Num_Punto2D_OrdenInverso());
                numPunto=numPunto+puntos2DEditados.size();
                cambioPuntos=true;
                imprimirPuntosMV();

                // Moves the name spinner to the first free point name.
                indNombrePuntoACalcActualSpn=indicePrimerElementoLibre(1);
                nombreElementoACalcularGeometria2DSpn.setSelection(indNombrePuntoACalcActualSpn);

            }
            // Vectors are merged the same way as points.
            if(!vectores2DEditados.isEmpty()) {
                numVector=data.getIntExtra("numVector",numVector);
                vector.addAll(vectores2DEditados);
                Collections.sort(vector,new Compara_Num_Vector2D_OrdenInverso());
                numVector=numVector+vectores2DEditados.size();
                cambioVectores=true;
                imprimirVectoresMV();

                indNombreVectorACalcActualSpn=indicePrimerElementoLibre(2);
                nombreElementoACalcularGeometria2DSpn.setSelection(indNombreVectorACalcActualSpn);
            }
        }

        // Clearing the radio group first makes the final check on the lines button fire the change
        // listener.
        mostrarEleGeomVisorRG.check(-1);

        // The superclass call comes after the merge, and the spinner changes follow it.
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            // On success the kind spinner goes to points and then to lines.
            problemaGeometrico2DSpn.setSelection(0);

            // Sets the conditions spinner to indCondPuntosIntRectasInicial, which is 2.
            problemaGeometrico2DCondicionesSpn.setSelection(indCondPuntosIntRectasInicial);

            problemaGeometrico2DSpn.setSelection(2);

            //la posición en el spinner es indCondRectasInicial menos 1
            problemaGeometrico2DCondicionesSpn.setSelection(indCondRectasInicial-1);


            // The name spinner moves to the first free line name.
            indNombreRectaACalcActualSpn=indicePrimerElementoLibre(3);
            nombreElementoACalcularGeometria2DSpn.setSelection(indNombreRectaACalcActualSpn);

        } else if(resultCode == RESULT_CANCELED) {
            // On cancel the conditions spinner goes back to indCondRectasInicial, position 2, away
            // from the equation entry that opened the screen.
            problemaGeometrico2DCondicionesSpn.setSelection(indCondRectasInicial);
        }

        // Ends any quick-tap state before the lines view is shown.
        esClickRapido=false;

        // Shows the lines list, where any new lines now appear.
        mostrarEleGeomVisorRG.check(R.id.rectas2DRB);
    }

    @Override
    public void onBackPressed() {

        // Asks for confirmation before leaving when any element exists; with all three lists
        // empty, or after the cancel button set salidaDirecta, it finishes at once.
        String ayuda=ayudaSalir;
        String titulo=getResources().getString(R.string.tituloGeometria2DTxt);
        if (!salidaDirecta) {
            AlertDialog.Builder alertDialog=new AlertDialog.Builder(Geometria_2D.this);
            alertDialog.setTitle(titulo);
            alertDialog.setMessage(ayuda);
            // Only the positive button finishes; the negative one just closes the dialog.
            DialogInterface.OnClickListener escuchaDialog = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int opcion) {
                    if (opcion==DialogInterface.BUTTON_POSITIVE) {
                        finish();
                    }
                }
            };
            alertDialog.setPositiveButton("OK",escuchaDialog);
            alertDialog.setNegativeButton("CANCEL",escuchaDialog);

            // The dialog is always built but shown only when there is something to lose.
            AlertDialog dialog=alertDialog.create();
            //Sin elementos no hace falta confirmar la salida
            if ((punto.isEmpty())&&(recta.isEmpty())&&(vector.isEmpty())) {
                finish();
            } else {
                dialog.show();
            }
        } else {
            // Reset so that a later back press goes through the dialog again.
            salidaDirecta=false;
            finish();
        }
    }

    /* -------------------------------------------------------------------------------------------------------------- */

    @Override
    protected void onDestroy() {
        // Closes and deletes the temporary file before the activity goes away.
        borrarFicheroTxtTemp();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the paths and clears leftovers, opens the LaTeX file, builds the labels and
        // adapters, then wires every listener.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geometria_2_d);

        /* -------------------------------------------------------------------------------------------------------------- */
        /* Inicializar variables   */

        esClickRapido=false;
        // Viewer toggles start cleared, so the first presses show the lists.
        rectasEcOtras=false;

        calculosPunto=false;
        calculosVector=false;
        calculosRecta=false;
        calculosPosRel=false;

        /*  Carpetas de la aplicación   */
        carpetaAplNombre=getResources().getString(R.string.carpetaApp);
        // Folder names read from resources; the same names are used by abreFicheroLatex.
        carpetaGeo2DNombre=getResources().getString(R.string.carpetaGeometria_2D);

        // Path strings built with File.separator under the external storage root.
        rutaCarpetaApl= Environment.getExternalStorageDirectory()+File.separator+carpetaAplNombre;
        rutaFicheroGeo2D=rutaCarpetaApl+File.separator+carpetaGeo2DNombre;

        // The temporary folder path sits inside the application folder.
        rutaCarpetaTmp=rutaCarpetaApl+File.separator+carpetaTmpNombre;

        // Default LaTeX headings taken from the matrix screen's resources.
        tituloDatos=getResources().getString(R.string.tituloDatosMatricesQ);
        tituloResultados=getResources().getString(R.string.tituloResultadosMatricesQ);
        /*  Se borran todos los ficheros temporales existentes  */
        File carpetaTemporal=new File(rutaCarpetaTmp);
        // Deletes the files left by an earlier run, then the folder itself; deleting a folder that
        // still holds files fails without an exception, and abreFicheroLatex creates the folder
        // again if it is gone.
        File[] archivosTemporales=carpetaTemporal.listFiles();
        if (archivosTemporales != null) {
            for(int ic=0;ic<archivosTemporales.length;ic++){
                archivosTemporales[ic].delete();
            }
        }
        carpetaTemporal.delete();
        // Opens the file for this session; a null result means calculations are not written.
        outputStreamWriter=abreFicheroLatex();
        if(outputStreamWriter !=null){
            comienzoFichero=true;
        }

        /* -------------------------------------------------------------------------------------------------------------- */

        etiquetaBorrarBtn=getResources().getString(R.string.etiquetaBorrarBtn);

        /* -------------------------------------------------------------------------------------------------------------- */
        nombreMedidas=new String[]{getString(R.string.medida_item_Spn)};
        // Words for exercise, data and solution passed to every Problema_Geometria.
        textosProbGeom=new String[]{getResources().getString(R.string.ejercicio_txt),
                getResources().getString(R.string.datos_txt),getResources().getString(R.string.solucion_txt)};
        /* -------------------------------------------------------------------------------------------------------------- */
        /* Inicializar índices para valores iniciales en Spinners  */

        indCondPuntosInicial=0;
        indCondVectoresInicial=0;
        // Lines start at position 2 of listaRectas, point and vector, so the default never opens
        // the line-entry screen at position 0.
        indCondRectasInicial=2;
        indCondMedidaIncial=0;
        // Relative positions start at position 2 of listaPosRel, the two-lines entry.
        indCondPosRelInicial=2;
        // Used by onActivityResult when moving the conditions spinner after the line-entry screen
        // returns.
        indCondPuntosIntRectasInicial=2;

        // The remembered positions start at the starting values.
        indCondPuntosActual=indCondPuntosInicial;
        indCondVectoresActual=indCondVectoresInicial;
        indCondRectasActual=indCondRectasInicial;

/* -------------------------------------------------------------------------------------------------------------- */

        puntosEditados=new Character[nMaxPuntos];

        // Full-size arrays until the first load; the loaders replace them with exact-size arrays.
        vectoresEditados=new Character[nMaxVectores];

        rectasEditadas=new Character[nMaxRectas];

/* -------------------------------------------------------------------------------------------------------------- */

        probGeo1=getResources().getString(R.string.punto_item_Spn);
        probGeo2=getResources().getString(R.string.vector_item_Spn);
        probGeo3=getResources().getString(R.string.recta_item_Spn);
        probGeo4=getResources().getString(R.string.medida_item_Spn);
        probGeo5=getResources().getString(R.string.pR);

        // The order here fixes spinner positions 0 points, 1 vectors, 2 lines, 3 measures and 4
        // relative positions, which other code selects by number.
        problemasGeometricos=new String[]{probGeo1,probGeo2,probGeo3,probGeo4,probGeo5};

/* -------------------------------------------------------------------------------------------------- */

        String simbolo_identidad=getResources().getString(R.string.simbolo_identidad);
        String simbolo_interseccion=getResources().getString(R.string.simbolo_interseccion_bueno);
        String simbolo_simetrico=getResources().getString(R.string.simbolo_simetrico);
        String simbolo_contiene=getResources().getString(R.string.simbolo_contiene);
        String simbolo_pertenece=getResources().getString(R.string.simbolo_pertenece);
        String simbolo_no_pertenece=getResources().getString(R.string.simbolo_no_pertenece);
        String simbolo_perpendicular=getResources().getString(R.string.simbolo_perpendicular_1);
        String simbolo_vector_u=getResources().getString(R.string.simbolo_vector_u);
        String simbolo_vector_W=getResources().getString(R.string.simbolo_vector_W);
        String proy_orto=getResources().getString(R.string.proy_orto);
        String proy_orto_de=getResources().getString(R.string.proy_orto_of);
        String sobre=getResources().getString(R.string.sobre);
        String punto_medio_segmento_item_Spn=getResources().getString(R.string.punto_medio_segmento_item_Spn);

        // Unit suffix added to every angle shown; fixed for the life of the activity since
        // utilizar_grados is read once.
        simbolo_unidades_angulos=utilizar_grados?"º":"Rad";

        String angulo_item_Spn=getString(R.string.angulo_item_Spn);
        // Aliases used by the point and line relative-position texts.
        String simbolo_no_pertenece_nuevo=simbolo_no_pertenece;
        String simbolo_pertenece_nuevo=simbolo_pertenece;

        String posicion_relativa_of=getResources().getString(R.string.posicion_relativa_of);
        String dos=getResources().getString(R.string.dos);

        String tres=getResources().getString(R.string.tres);
        String puntoTxt=getResources().getString(R.string.punto);
        String vectorTxt=getResources().getString(R.string.vector);
        String vector_cambio_de_base_item_Spn=getResources().getString(R.string.vector_cambio_de_base_item_Spn);
        String rectaTxt=getResources().getString(R.string.recta);
        String y=getResources().getString(R.string.y);
        String triangulo=getResources().getString(R.string.triangulo);
        String paralelogramo=getResources().getString(R.string.paralelogramo);
        String definido_por=getResources().getString(R.string.definido_por);

        String punto_circuncentro_it= getString(R.string.punto_circuncentro_item_Spn);
        String punto_baricentro_it= getString(R.string.punto_baricentro_item_Spn);
        String punto_ortocentro_it= getString(R.string.punto_ortocentro_item_Spn);

        String punto_mediatriz_it=getString(R.string.punto_mediatriz_item_Spn);
        String punto_mediana_it=getString(R.string.punto_mediana_item_Spn);
        String punto_altura_it=getString(R.string.punto_altura_item_Spn);

        String resolverTriangulo;
        resolverTriangulo=getString(R.string.resolver_triangulo);

        // Symbolic labels join symbols with letters, worded labels come mostly from item
        // resources. Either way the same fields are filled, and the handlers only compare them, so
        // the labels in each list must differ from one another.
        if(poner_condiciones_simbolicas){
            /* Puntos  */
            condicPuntoCoordenadas=" P = ( x, y)";
            // Symbolic point labels, e.g. A followed by the identity symbol and the midpoint text
            // of PQ.
            condicPunto0=" A "+simbolo_identidad +" "+punto_medio_segmento_item_Spn+" PQ";
            condicPunto1=" A "+simbolo_identidad +" r "+simbolo_interseccion+" s";
            condicPunto2=" A "+simbolo_simetrico+" C";

            condicPunto3=" A "+simbolo_simetrico+" r";
            condicPunto4=" A "+simbolo_identidad +" "+proy_orto+" r";
            condicPunto5=punto_circuncentro_it;
            condicPunto6=punto_baricentro_it;
            condicPunto7=punto_ortocentro_it;

            /* Vectores  */
            condicVectorCoordenadas =" "+simbolo_vector_W+" "+simbolo_identidad+" ( x, y ) ";
            // Symbolic vector labels use the vector-W and vector-u symbols.
            condicVector0 =" "+simbolo_vector_W+" "+simbolo_identidad+" { A, B }";
            condicVector1 =" "+simbolo_vector_W+" // r";
            condicVector2 =" "+simbolo_vector_W+" "+simbolo_perpendicular+" r";
            condicVector3 =" "+simbolo_vector_W+" "+simbolo_perpendicular +" "+simbolo_vector_u;

            condicVector4=" "+simbolo_vector_u+" + "+simbolo_vector_W;
            condicVector5=" k · "+simbolo_vector_u;
            condicVector6=" "+vector_cambio_de_base_item_Spn;

            /* Rectas    */
            condicRectaEcuacion=getResources().getString(R.string.condicRectaEcuacion);
            // Symbolic line labels use the contains, identity and perpendicular symbols.
            condicRecta0=" r "+simbolo_contiene+" { A, B }";
            condicRecta1=" r "+simbolo_identidad+" { "+
                    simbolo_contiene+" A ;  // "+simbolo_vector_u+" }";
            condicRecta2=" r "+simbolo_identidad+" { "+simbolo_contiene+" A ;   // r }";
            condicRecta3=" r "+simbolo_identidad+" { "+
                    simbolo_contiene+" A ; "+simbolo_perpendicular+" "+simbolo_vector_u+" }";
            condicRecta4=" r "+simbolo_identidad+" {"+simbolo_contiene+" A ;  "+simbolo_perpendicular+" r }";

            condicRecta5=" "+punto_mediatriz_it;
            condicRecta6=" "+punto_mediana_it;
            condicRecta7=" "+punto_altura_it;
            // Same text in both modes.
            condicRecta8=" r "+simbolo_simetrico+" C";
            /* Posición Relativa   */
            condicPosRel1_P_Q_R=posicion_relativa_of +" { A, B, C }";
            condicPosRel2_P_r=posicion_relativa_of +" { P, r }";
            condicPosRel3_r_s=posicion_relativa_of +" { r, s }";
            /* Medidas    */
            condicMedida1_dist_modulo_v=" | "+simbolo_vector_u+" |";
            condicMedida2_dist_A_B=" d ( A, B )";

            condicMedida3_dist_P_r=" d ( A, r )";
            condicMedida4_dist_r_s=" d ( r, s )";

            condicMedida5_dist_proy_v_w=proy_orto_de +" U "+sobre+" V";
            condicMedida6_ang_u_v=" "+angulo_item_Spn+ " ( "+simbolo_vector_u+", "+simbolo_vector_W+" )";
            condicMedida7_ang_r_s=" "+angulo_item_Spn+ " ( r, s )";

            // Area labels share one prefix and differ only by the data in braces.
            String area_triangulo="A ( "+triangulo;
            condicMedida8_area_triang_ABC=area_triangulo+" {A, B, C}  )";
            condicMedida9_area_triang_u_v=area_triangulo+" {U, V}  )";
            String area_paralelogramo="A ( "+paralelogramo;
            condicMedida10_area_paralelog_ABC=area_paralelogramo+" {A, B, C}  )";
            condicMedida11_area_paralelog_u_v=area_paralelogramo+" {U, V}  )";
            condicMedida12_resolver_triangulo=""+resolverTriangulo;
        }else{
            /* Puntos  */
            condicPuntoCoordenadas =getResources().getString(R.string.punto_coordenadas_item_Spn);
            // Worded point labels come from item resources.
            condicPunto1=getResources().getString(R.string.punto_interseccion_recta_recta_item_Spn);
            condicPunto2=getResources().getString(R.string.punto_simetrico_punto_item_Spn);
            condicPunto3=getResources().getString(R.string.punto_simetrico_recta_item_Spn);
            condicPunto4=" A = "+proy_orto+" r";
            // The midpoint label is the same in both modes.
            condicPunto0=" A "+simbolo_identidad +" "+punto_medio_segmento_item_Spn+" PQ";
            condicPunto5=punto_circuncentro_it;
            condicPunto6=punto_baricentro_it;
            condicPunto7=punto_ortocentro_it;

            // Worded vector labels; the parallel, perpendicular and change-of-basis labels are the
            // same as in symbolic mode.
            condicVectorCoordenadas=getResources().getString(R.string.vector_coordenadas_item_Spn);
            condicVector0 =getResources().getString(R.string.vector_2puntos_item_Spn);

            condicVector1 =" "+simbolo_vector_W+" // r";
            condicVector2 =" "+simbolo_vector_W+" "+simbolo_perpendicular+" r";
            condicVector3 =" "+simbolo_vector_W+" "+simbolo_perpendicular +" "+simbolo_vector_u;

            condicVector4=" "+simbolo_vector_u+" + "+simbolo_vector_W;
            condicVector5=" k · "+simbolo_vector_u;
            condicVector6=" "+vector_cambio_de_base_item_Spn;

            /* Rectas    */
            condicRectaEcuacion=getResources().getString(R.string.condicRectaEcuacion);
            // Worded line labels come from the same resources that guardarCalculo uses in its
            // headings.
            condicRecta0=getResources().getString(R.string.recta_2puntos_item_Spn);
            condicRecta1=getResources().getString(R.string.recta_punto_vector_Spn);
            condicRecta2=getResources().getString(R.string.recta_punto_paralela_a_recta_Spn);
            condicRecta3=getResources().getString(R.string.recta_punto_vector_normal_Spn);
            condicRecta4=getResources().getString(R.string.recta_punto_perpendicular_a_recta_Spn);
            condicRecta5=" "+punto_mediatriz_it;
            condicRecta6=" "+punto_mediana_it;
            condicRecta7=" "+punto_altura_it;
            condicRecta8=" r "+simbolo_simetrico+" C";

            /* Posición Relativa   */
            condicPosRel1_P_Q_R=posicion_relativa_of +" "+tres+" "+puntoTxt+"s";
            condicPosRel2_P_r=posicion_relativa_of +" "+puntoTxt+" "+y+" "+rectaTxt;
            condicPosRel3_r_s=posicion_relativa_of +" "+rectaTxt+" "+y+" "+rectaTxt;
            /* Medidas    */
            condicMedida1_dist_modulo_v=getResources().getString(R.string.dist_modulo_vector);
            condicMedida2_dist_A_B=getResources().getString(R.string.dist_puntos);

            condicMedida3_dist_P_r=getResources().getString(R.string.dist_punto_recta);
            condicMedida4_dist_r_s=getResources().getString(R.string.dist_recta_recta);

            condicMedida5_dist_proy_v_w=proy_orto_de +" U "+sobre+" V";
            condicMedida6_ang_u_v=getResources().getString(R.string.angulo_vectores);
            condicMedida7_ang_r_s=getResources().getString(R.string.angulo_recta_recta);

            // Worded area labels say whether the figure is defined by three points or two vectors.
            String area_triangulo="A ( "+triangulo+" "+definido_por+" "+tres+" "+puntoTxt+"s";
            condicMedida8_area_triang_ABC=area_triangulo+"  )";
            area_triangulo="A ( "+triangulo+" "+definido_por+" "+dos+" "+vectorTxt+"s";
            condicMedida9_area_triang_u_v=area_triangulo+"  )";

            String area_paralelogramo="A ( "+paralelogramo+" "+definido_por+" "+tres+" "+puntoTxt+"s";
            condicMedida10_area_paralelog_ABC=area_paralelogramo +"  )";
            area_paralelogramo="A ( "+paralelogramo+" "+definido_por+" "+dos+" "+vectorTxt+"s";
            condicMedida11_area_paralelog_u_v=area_paralelogramo +"  )";

            condicMedida12_resolver_triangulo=" "+resolverTriangulo;
        }

        // Each list's order is its spinner order. The measure list must match indUltimoProbDist,
        // indUltimoProbAng and indUltimoProbArea, and the lines list keeps the equation entry at 0
        // and the default at 2.
        List<CondicionGeometria> listaPuntos= new ArrayList<CondicionGeometria>(9);
        listaPuntos.add(new CondicionGeometria(condicPuntoCoordenadas,R.drawable.ic_punt_coordenadas));
        listaPuntos.add(new CondicionGeometria(condicPunto0,R.drawable.ic_punt_medio_pq));
        listaPuntos.add(new CondicionGeometria(condicPunto1,R.drawable.ic_punt_r_s));
        listaPuntos.add(new CondicionGeometria(condicPunto2,R.drawable.ic_punt_simet_p));
        listaPuntos.add(new CondicionGeometria(condicPunto3,R.drawable.ic_punt_simet_r));
        listaPuntos.add(new CondicionGeometria(condicPunto4,R.drawable.ic_punt_proy_r));

        listaPuntos.add(new CondicionGeometria(condicPunto5,R.drawable.ic_punt_circuncentro));
        listaPuntos.add(new CondicionGeometria(condicPunto6,R.drawable.ic_punt_baricentro));
        listaPuntos.add(new CondicionGeometria(condicPunto7,R.drawable.ic_punt_ortocentro));

        // Spinner adapter that shows each label with its icon.
        adaptadorPuntos = new CondicionGeometriaSpinnerAdapter(this,listaPuntos);

        // Six vector entries: coordinates, two points, parallel to a line, perpendicular to a
        // line, perpendicular to a vector, and change of basis.
        List<CondicionGeometria> listaVectores= new ArrayList<CondicionGeometria>(6);
        listaVectores.add(new CondicionGeometria(condicVectorCoordenadas,R.drawable.ic_vect2d_coordenadas));
        listaVectores.add(new CondicionGeometria(condicVector0,R.drawable.ic_vect_2_puntos));

        listaVectores.add(new CondicionGeometria(condicVector1,R.drawable.ic_vect_direct_r));
        listaVectores.add(new CondicionGeometria(condicVector2,R.drawable.ic_vect_normal_r));
        listaVectores.add(new CondicionGeometria(condicVector3,R.drawable.ic_vect_perp_v));
        listaVectores.add(new CondicionGeometria(condicVector6,R.drawable.ic_vect_cambio_base));

        adaptadorVectores = new CondicionGeometriaSpinnerAdapter(this,listaVectores);

        // Ten line entries, starting with equation entry at position 0.
        List<CondicionGeometria> listaRectas= new ArrayList<CondicionGeometria>(10);
        listaRectas.add(new CondicionGeometria(condicRectaEcuacion,R.drawable.ic_rect2d_ecuacion));
        listaRectas.add(new CondicionGeometria(condicRecta0,R.drawable.ic_rect_2_puntos));

        listaRectas.add(new CondicionGeometria(condicRecta1,R.drawable.ic_rect_p_v));
        listaRectas.add(new CondicionGeometria(condicRecta2,R.drawable.ic_rect_p_paral_s));

        listaRectas.add(new CondicionGeometria(condicRecta3,R.drawable.ic_rect_p_v_normal));
        listaRectas.add(new CondicionGeometria(condicRecta4,R.drawable.ic_rect_p_perp_s));
        listaRectas.add(new CondicionGeometria(condicRecta5,R.drawable.ic_rect_mediatriz));
        listaRectas.add(new CondicionGeometria(condicRecta6,R.drawable.ic_rect_mediana));
        listaRectas.add(new CondicionGeometria(condicRecta7,R.drawable.ic_rect_altura));
        listaRectas.add(new CondicionGeometria(condicRecta8,R.drawable.ic_rect_simet_punto));
        adaptadorRectas = new CondicionGeometriaSpinnerAdapter(this,listaRectas);

        // Twelve measure entries in the order of the index constants.
        List<CondicionGeometria> listaMedidas= new ArrayList<CondicionGeometria>(12);
        listaMedidas.add(new CondicionGeometria(condicMedida1_dist_modulo_v,R.drawable.ic_dist_modulo_v));
        listaMedidas.add(new CondicionGeometria(condicMedida2_dist_A_B,R.drawable.ic_dist_2_puntos));
        listaMedidas.add(new CondicionGeometria(condicMedida3_dist_P_r,R.drawable.ic_dist_p_r));
        listaMedidas.add(new CondicionGeometria(condicMedida4_dist_r_s,R.drawable.ic_dist_r_s_2d));
        listaMedidas.add(new CondicionGeometria(condicMedida5_dist_proy_v_w,R.drawable.ic_dist_proy_v_w));
        listaMedidas.add(new CondicionGeometria(condicMedida6_ang_u_v,R.drawable.ic_ang_u_v));
        listaMedidas.add(new CondicionGeometria(condicMedida7_ang_r_s,R.drawable.ic_ang_r_s));
        listaMedidas.add(new CondicionGeometria(condicMedida8_area_triang_ABC,R.drawable.ic_areavol_triang_3_puntos));
        listaMedidas.add(new CondicionGeometria(condicMedida9_area_triang_u_v,R.drawable.ic_areavol_triang_2_vect));

        listaMedidas.add(new CondicionGeometria(condicMedida10_area_paralelog_ABC,R.drawable.ic_areavol_paralelog_3_puntos));
        listaMedidas.add(new CondicionGeometria(condicMedida11_area_paralelog_u_v,R.drawable.ic_areavol_paralelog_2_vect));
        listaMedidas.add(new CondicionGeometria(condicMedida12_resolver_triangulo,R.drawable.ic_resolver_triangulo));

        adaptadorMedidas = new CondicionGeometriaSpinnerAdapter(this,listaMedidas);

        // Three relative-position entries.
        List<CondicionGeometria> listaPosRel= new ArrayList<CondicionGeometria>(3);
        listaPosRel.add(new CondicionGeometria(condicPosRel1_P_Q_R,R.drawable.ic_posrel_3_puntos2d));
        listaPosRel.add(new CondicionGeometria(condicPosRel2_P_r,R.drawable.ic_posrel_punto2d_recta2d));
        listaPosRel.add(new CondicionGeometria(condicPosRel3_r_s,R.drawable.ic_posrel_2_rectas2d));

        adaptadorPosRel = new CondicionGeometriaSpinnerAdapter(this,listaPosRel);

        // Viewer scaled to the screen by Mathview.escalaVisorMathView.
        visorGeometria2DMV= (MathView) findViewById(R.id.visorGeometria2DMathView);
        Mathview.escalaVisorMathView(visorGeometria2DMV,this);

/* -------------------------------------------------------------------------------------------------- */

        ayuda=ayuda+ "$$\\text{";
        ayuda=ayuda+getApplicationContext().getString(R.string.tituloAyudaGeometria2D);
        ayuda=ayuda+ "}$$";
        ayuda=ayuda+ "$$\\text{";
        ayuda=ayuda+getApplicationContext().getString(R.string.ayudaToqueRapidoGeometria3D);
        ayuda=ayuda+ "}$$";

        ayuda=ayuda+ "$$\\text{";
        ayuda=ayuda+getApplicationContext().getString(R.string.ayudaToqueIntermGeometria2D);
        ayuda=ayuda+ "}$$";

        ayuda=ayuda+ "$$\\text{";
        ayuda=ayuda+getApplicationContext().getString(R.string.ayudaToqueLentoGeometria3D);
        ayuda=ayuda+ "}$$";

        // Hint toasted by the condition spinners while they are empty.
        ayudaSpinnerVacio=getApplicationContext().getString(R.string.hint_spinner_de_calculo_vacio);
        ayudaSalir=getResources().getString(R.string.ayuda_salir_Geometria2D);

        // Hints toasted when the altitude or median condition is selected.
        ayudaAlturaTriangulo=getResources().getString(R.string.ayuda_altura_triangulo);
        ayudaMedianaTriangulo=getResources().getString(R.string.ayuda_mediana_triangulo);

/* -------------------------------------------------------------------------------------------------- */
        //  Sin teclado: las coordenadas se introducen con la calculadora
        condicion1Geometria2DPuntosVectoresEt=(EditText)findViewById(R.id.condicion1Geometria2DPuntosVectoresEt);
        // Input type 0 keeps the soft keyboard closed, so the calculator keys fill the field.
        condicion1Geometria2DPuntosVectoresEt.setInputType(0);

        condicion2Geometria2DPuntosVectoresEt=(EditText)findViewById(R.id.condicion2Geometria2DPuntosVectoresEt);
        condicion2Geometria2DPuntosVectoresEt.setInputType(0);
/* -------------------------------------------------------------------------------------------------- */

        problemaGeometrico2DCondicionesSpn =(Spinner) findViewById(R.id.problemaGeometrico2DCondicionesSpn);
        // Condition spinners are looked up here; the loaders fill them later.
        condicion1Geometria2DSpn =(Spinner) findViewById(R.id.condicion1Geometria2DSpn);
        condicion2Geometria2DSpn =(Spinner) findViewById(R.id.condicion2Geometria2DSpn);
        condicion3Geometria2DSpn =(Spinner) findViewById(R.id.condicion3Geometria2DSpn);

/* -------------------------------------------------------------------------------------------------- */
        problemaGeometrico2DSpn =(Spinner) findViewById(R.id.problemaGeometrico2DSpn);
        // The kind spinner gets its adapter before its listener is attached below.
        adaptadorStr = new ArrayAdapter<String>(this,R.layout.mi_spinner_item,problemasGeometricos);
        adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        problemaGeometrico2DSpn.setAdapter(adaptadorStr);

/* -------------------------------------------------------------------------------------------------- */
        nombreElementoACalcularGeometria2DSpn =(Spinner) findViewById(R.id.nombreElementoACalcularGeometria2DSpn);
        /*  RadioGroup que elige qué elementos se muestran en el visor    */
        mostrarEleGeomVisorRG=(RadioGroup)findViewById(R.id.mostrar_ele_geom_2D_en_visor_RG);
        // The lines view is checked before any kind is chosen.
        mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

/* -------------------------------------------------------------------------------------------------- */

        problemaGeometrico2DSpn.setSelection(1);
        // Leaves points selected before the listeners are attached.
        problemaGeometrico2DSpn.setSelection(0);

/* ------------------------------------------------------------------------------------------------------------    */

        condicion1Geometria2DPuntosVectoresEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the touch to the field so it takes focus and places the cursor, then
                // shows the keypad; returning true ends handling here.
                v.onTouchEvent(event);
                activarCalculadora();
                v.performClick();
                return true;
            }
        });

/* -------------------------------------------------------------------------------------------------- */

        condicion2Geometria2DPuntosVectoresEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                // Same behaviour for the second coordinate field.
                activarCalculadora();
                v.performClick();
                return true;
            }
        });

/* -------------------------------------------------------------------------------------------------- */
        condicion1Geometria2DSpn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the empty-spinner hint when no names were loaded; the spinner still
                // receives performClick.
                if ( ! condicion1Geometria2dSpn_habilitado ){
                    showToast(ayudaSpinnerVacio,tiempoAyudaSpinnerVacio);
                }

                v.performClick();
                return true;
            }
        });
/* -------------------------------------------------------------------------------------------------- */
        condicion2Geometria2DSpn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same hint for the second spinner.
                if ( ! condicion2Geometria2dSpn_habilitado ){
                    showToast(ayudaSpinnerVacio,tiempoAyudaSpinnerVacio);
                }

                v.performClick();
                return true;
            }
        });
/* -------------------------------------------------------------------------------------------------- */
        condicion3Geometria2DSpn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same hint for the third spinner.
                if ( ! condicion3Geometria2dSpn_habilitado ){
                    showToast(ayudaSpinnerVacio,tiempoAyudaSpinnerVacio);
                }

                v.performClick();
                return true;
            }
        });

/* ------------------------------------------------------------------------------ */

        mostrarEleGeomVisorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any change of view ends the alternative-equation view and the result views, so
                // the next medium or long press starts from the list.
                rectasEcOtras=false;
                calculosPunto=false;
                calculosVector=false;
                calculosRecta=false;
                calculosPosRel=false;

                // Each branch shows a cached string without re-rendering, so callers refresh the
                // string before checking the button; -1 matches no branch and leaves the viewer as
                // it is.
                if(checkedId==R.id.puntos2DRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,puntosMV);

                }else if(checkedId==R.id.vectores2DRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,vectoresMV);

                }else if(checkedId==R.id.rectas2DRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,rectasMV);

                }else if (checkedId==R.id.solucion2DRB){
                    Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,solucionesMV);

                }

            }
        });
/*  ------------------------------------------------------------------------------    */

        Button cancelarElementoGeometria2DBtn=(Button)findViewById(R.id.cancelarElementoGeometria2DBtn);
        cancelarElementoGeometria2DBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Marks a direct exit so onBackPressed skips the confirmation.
                salidaDirecta=true;
                ((Geometria_2D) v.getContext()).onBackPressed();
            }
        });

        Button obtenerElementoGeometria2DBtn=(Button)findViewById(R.id.obtenerElementoGeometria2DBtn);
        obtenerElementoGeometria2DBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View vista){
                // First character of the selected name entry; for measures and relative positions
                // this is only the first letter of a longer label.
                char nombreSeleccionado=nombreElementoACalcularGeometria2DSpn.getSelectedItem().toString().charAt(0);

                char p1,p2,p3;

                // Label of the chosen construction, read from the spinner at the time of the
                // press.
                String nomCondic=((CondicionGeometria)problemaGeometrico2DCondicionesSpn.getSelectedItem()).getNombre();
                int numeroCondiciones=0;  //  número de condiciones editadas para el problema geométrico actual

                // Counts filled spinners from the first: an empty first spinner gives 0 even if
                // later ones hold names.
                if(condicion1Geometria2DSpn.getSelectedItem()!=null ){
                    numeroCondiciones=1;
                    if(condicion2Geometria2DSpn.getSelectedItem()!=null) {
                        numeroCondiciones=2;
                        if(condicion3Geometria2DSpn.getSelectedItem()!=null) {
                            numeroCondiciones=3;
                        }
                    }
                }

                // Points: coordinate entry and the point constructions.
                if(nombreProbActual.equals(probGeo1)){
                    // Remembers the chosen name position before the calculation.
                    indNombrePuntoACalcActualSpn=nombreElementoACalcularGeometria2DSpn.getSelectedItemPosition();

                    if(nomCondic.equals(condicPuntoCoordenadas)){

                        // A parse failure leaves its message in alerta, and nothing is stored.
                        try {
                            lee_coordenadas_Punto_O_Vector();
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }
                        // Proceeds only while no message is pending in alerta.
                        if(alerta==null) {

                            // Coordinate entry uses the name read from the spinner above; derived
                            // elements use nombreElementoACalcularActual from the name listener.
                            Punto2D nuevo=new Punto2D(coord_x, coord_y, nombreSeleccionado);
                            guardarPunto(nuevo);
                            imprimirPuntosMV();
                            // Clearing and rechecking refreshes the points view with the new list.
                            mostrarEleGeomVisorRG.check(-1);
                            mostrarEleGeomVisorRG.check(R.id.puntos2DRB);
                            // Keeps the first field selected so the next digits replace its value.
                            condicion1Geometria2DPuntosVectoresEt.selectAll();

                        }

                    } else if(nomCondic.equals(condicPunto0)){
                        //
                        // Punto medio entre P y Q
                        //

                        if(numeroCondiciones>=2){

                            // The casts hold because the loaders only put Character adapters into
                            // the condition spinners.
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);

                            // Each chosen name is looked up in the list; a name whose element was
                            // deleted after loading gives -1 and the data error message.
                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);
                            if((indexQ!=-1)&&(indexP!=-1)){

                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);
                                // Placeholder that the computation replaces.
                                Punto2D medio=new Punto2D();

                                try{
                                    // pMedio signals failure with an exception whose message
                                    // becomes the toast.
                                    medio=Punto2D.pMedio(temp_p,temp_q,nombreElementoACalcularActual);

                                }catch (Exception e){
                                    alerta=e.getMessage();
                                }
                                if(alerta==null) {
                                    guardarPunto(medio);
                                    imprimirPuntosMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);
                                    // Data line: first point, a comma and a wide space, second
                                    // point, all inside $$ for display.
                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_q,false);

                                    datosMV=" $$ "+datosMV+" $$ ";
                                    // The result shown is the calculation text carried by the new
                                    // point.
                                    resultadoMV=" $$ "+medio.calculosExpMV+" $$ ";
                                    // Written to the LaTeX file only after the point was stored
                                    // and the view refreshed.
                                    guardarCalculo(CALCULO_PUNTO_MEDIO);
                                }

                            }else{
                                // One of the chosen names no longer matches a stored element.
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            // Fewer filled spinners than the construction needs.
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    } else if(nomCondic.equals(condicPunto1)){
                        //
                        // Punto de intersección de dos rectas
                        //

                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Recta2D r=new Recta2D(p1);
                            Recta2D s=new Recta2D(p2);

                            int indexR=recta.indexOf(r);
                            int indexS=recta.indexOf(s);

                            if((indexS!=-1)&&(indexR!=-1)){

                                Recta2D temp_r=recta.get(indexR);
                                Recta2D temp_s=recta.get(indexS);
                                Punto2D intersec=new Punto2D();

                                try{
                                    // Any exception from the intersection is replaced by the fixed
                                    // intersection error text.
                                    intersec=Incidencia.interseccion(temp_r,temp_s,nombreElementoACalcularActual,context);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_interseccion_recta_recta);
                                }
                                if(alerta==null) {

                                    guardarPunto(intersec);
                                    imprimirPuntosMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                                    // Data show the second chosen line first and then the first,
                                    // each in the form it was given.
                                    datosMV=imprimirRectaMV(temp_s,false, temp_s.dada_en_implicita);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                    // Adds row spacing before the data are wrapped in $$.
                                    datosMV=Mathview.agregarEspacioEntreFilas(datosMV);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    // Uses the extended calculation text rather than the short one
                                    // used for the midpoint.
                                    resultadoMV=intersec.calculosExpExtendidoMV;
                                    resultadoMV=" $$ "+resultadoMV+" $$ ";
                                    guardarCalculo(CALCULO_PUNTO_CORTE_RECTAS);
                                }
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    } else if(nomCondic.equals(condicPunto2)){
                        //
                        // Punto simétrico de un punto dado con respecto a otro punto
                        //
                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);

                            if((indexQ!=-1)&&(indexP!=-1)){
                                Punto2D temp_P=punto.get(indexP);
                                Punto2D temp_Q=punto.get(indexQ);
                                Punto2D simet=new Punto2D();

                                try{
                                    // pSimetrico with two points; the overload with a line and
                                    // context handles reflection in a line.
                                    simet=Punto2D.pSimetrico(temp_P,temp_Q,nombreElementoACalcularActual);
                                }catch (Exception e){
                                    alerta=e.getMessage();
                                }
                                if(alerta==null) {

                                    guardarPunto(simet);
                                    imprimirPuntosMV();

                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                                    datosMV=imprimirPuntoMV(temp_P,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_Q,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=simet.calculosExpMV;
                                    resultadoMV=" $$ "+resultadoMV+" $$ ";

                                    guardarCalculo(CALCULO_PUNTO_SIMET_PUNTO);
                                }
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    } else if(nomCondic.equals(condicPunto3)){
                        //
                        // Punto simétrico de un punto dado con respecto a una recta
                        //
                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Recta2D r=new Recta2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexR=recta.indexOf(r);

                            if((indexR!=-1)&&(indexP!=-1)){
                                Recta2D temp_r=recta.get(indexR);
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D simet=new Punto2D();

                                try{
                                    // Reflection in a line; the exception message becomes the
                                    // toast.
                                    simet=Punto2D.pSimetrico(temp_p,temp_r,nombreElementoACalcularActual,context);

                                }catch (Exception e){
                                    alerta=e.getMessage();
                                }
                                if(alerta==null) {

                                    guardarPunto(simet);
                                    imprimirPuntosMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirRectaMV(temp_r,false,temp_r.dada_en_implicita);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+simet.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_PUNTO_SIMET_RECTA);

                                }
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicPunto4)) {
                        //
                        // pie de la perpendicular a una recta desde un punto
                        //
                        if (numeroCondiciones >= 2) {

                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Recta2D r=new Recta2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexR=recta.indexOf(r);

                            if((indexR!=-1)&&(indexP!=-1)){

                                Recta2D temp_r=recta.get(indexR);
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D pie=new Punto2D();

                                try{
                                    // Foot of the perpendicular from the point to the line.
                                    pie=Punto2D.piePerpendicular(temp_p, temp_r,nombreElementoACalcularActual,context);
                                }catch (Exception e){
                                    alerta=e.getMessage();
                                }

                                if(alerta==null) {

                                    guardarPunto(pie);
                                    imprimirPuntosMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+pie.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_PUNTO_PROY_RECTA);

                                }

                            } else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }
                    }else if(nomCondic.equals(condicPunto5)){
                        //
                        // Circuncentro
                        //
                        if(numeroCondiciones>=3){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                            p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);
                            Punto2D s=new Punto2D(p3);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);
                            int indexS=punto.indexOf(s);
                            // Each of the three vertices must still be stored.
                            if((indexQ!=-1)&&(indexP!=-1)&&(indexS!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);
                                Punto2D temp_s=punto.get(indexS);
                                Punto2D circun=new Punto2D();

                                try{
                                    circun=Punto2D.circuncentro(temp_p,temp_q,temp_s,nombreElementoACalcularActual,context);
                                }catch (Exception e){
                                    // Any failure shows the message that the points do not form a
                                    // triangle; the exception text is not used.
                                    alerta=getString(R.string.error_no_definen_un_triangulo_geometria_2D);
                                }
                                if(alerta==null) {

                                    guardarPunto(circun);
                                    imprimirPuntosMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_q,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_s,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    // Centre constructions show their extended calculation text.
                                    resultadoMV=circun.calculosExpExtendidoMV;
                                    resultadoMV=" $$ "+resultadoMV+" $$ ";
                                    guardarCalculo(CALCULO_PUNTO_CIRCUNCENTRO);
                                }
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicPunto6)){
                        //
                        // Baricentro
                        //

                        if(numeroCondiciones>=3){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                            p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);
                            Punto2D s=new Punto2D(p3);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);
                            int indexS=punto.indexOf(s);

                            if((indexQ!=-1)&&(indexP!=-1)&&(indexS!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);
                                Punto2D temp_s=punto.get(indexS);
                                Punto2D barico=new Punto2D();

                                try{
                                    // Centroid, with the same failure message as the circumcentre.
                                    barico=Punto2D.baricentro(temp_p,temp_q,temp_s,nombreElementoACalcularActual,context);
                                }catch (Exception e){
                                    alerta=getString(R.string.error_no_definen_un_triangulo_geometria_2D);
                                }

                                if(alerta==null){

                                    guardarPunto(barico);
                                    imprimirPuntosMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_q,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_s,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=barico.calculosExpExtendidoMV;
                                    resultadoMV=" $$ "+resultadoMV+" $$ ";
                                    guardarCalculo(CALCULO_PUNTO_BARICENTRO);
                                }
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }
                    }else if(nomCondic.equals(condicPunto7)){
                        //
                        // Ortocentro
                        //

                        if(numeroCondiciones>=3){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                            p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);
                            Punto2D s=new Punto2D(p3);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);
                            int indexS=punto.indexOf(s);
                            if((indexQ!=-1)&&(indexP!=-1)&&(indexS!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);
                                Punto2D temp_s=punto.get(indexS);
                                Punto2D orto=new Punto2D();

                                try{
                                    // Orthocentre, with the same failure message.
                                    orto=Punto2D.ortocentro(temp_p,temp_q,temp_s,nombreElementoACalcularActual,context);
                                }catch (Exception e){
                                    alerta=getString(R.string.error_no_definen_un_triangulo_geometria_2D);
                                }
                                if(alerta==null){

                                    guardarPunto(orto);
                                    imprimirPuntosMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_q,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_s,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=orto.calculosExpExtendidoMV;
                                    resultadoMV=" $$ "+resultadoMV+" $$ ";
                                    guardarCalculo(CALCULO_PUNTO_ORTOCENTRO);
                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }
                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }
                    }

                    // On success the name spinner moves to the first free name, so repeated
                    // presses use new names; with all eight names taken it goes to A at index 0.
                    if(alerta!=null){
                        showToastCorta(alerta);
                    }else {
                        indNombrePuntoACalcActualSpn=indicePrimerElementoLibre(1);
                        nombreElementoACalcularGeometria2DSpn.setSelection(indNombrePuntoACalcActualSpn);
                    }

                }else if(nombreProbActual.equals(probGeo2)){

                    // Vectors: coordinate entry and the vector constructions.
                    indNombreVectorACalcActualSpn=nombreElementoACalcularGeometria2DSpn.getSelectedItemPosition();

                    if(nomCondic.equals(condicVectorCoordenadas)){

                        try {
                            lee_coordenadas_Punto_O_Vector();
                        }catch (Exception e){
                            alerta=e.getMessage();
                        }

                        if(alerta==null) {

                            // Stored under the name read from the spinner when the button was
                            // pressed.
                            Vector2D nuevo =new Vector2D(coord_x, coord_y, nombreSeleccionado);

                            guardarVector(nuevo);
                            imprimirVectoresMV();

                            mostrarEleGeomVisorRG.check(-1);
                            mostrarEleGeomVisorRG.check(R.id.vectores2DRB);
                        }

                    } else if(nomCondic.equals(condicVector0)){
                        //
                        // - Vector dados dos puntos
                        //

                        if(numeroCondiciones>=2){

                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);

                            if((indexQ!=-1)&&(indexP!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);

                                // No try block here; the vector is named afterwards from the name
                                // spinner.
                                Vector2D nuevo=Vector2D.vectorAB(temp_p,temp_q);

                                nuevo.nombre=nombreElementoACalcularActual;
                                guardarVector(nuevo);
                                imprimirVectoresMV();
                                mostrarEleGeomVisorRG.check(-1);
                                mostrarEleGeomVisorRG.check(R.id.vectores2DRB);

                                datosMV=imprimirPuntoMV(temp_p,false);
                                datosMV+="\\, , \\qquad ";
                                datosMV+=imprimirPuntoMV(temp_q,false);
                                datosMV=" $$ "+datosMV+" $$ ";

                                // The result shown is the calculation text carried by the new
                                // vector.
                                resultadoMV=" $$ "+nuevo.calculosExpMV+" $$ ";
                                guardarCalculo(CALCULO_VECTOR_A_B);
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    } else if(nomCondic.equals(condicVector1)){
                        //
                        // - un vector paralelo con un vector director de la recta
                        //
                        if(numeroCondiciones>=1){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            Recta2D r=new Recta2D(p1);

                            int indexR=recta.indexOf(r);

                            if(indexR!=-1){
                                Recta2D temp_r=recta.get(indexR);

                                // Takes copia() of the line's d field, names it and stores it.
                                Vector2D nuevo=temp_r.d.copia();

                                nuevo.nombre=nombreElementoACalcularActual;
                                guardarVector(nuevo);
                                imprimirVectoresMV();
                                mostrarEleGeomVisorRG.check(-1);
                                mostrarEleGeomVisorRG.check(R.id.vectores2DRB);

                                datosMV=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                datosMV=" $$ "+datosMV+" $$ ";

                                resultadoMV=nuevo.calculosExpMV;
                                resultadoMV=" $$ "+resultadoMV+" $$ ";
                                guardarCalculo(CALCULO_VECTOR_PARALELO_RECTA);
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    } else if(nomCondic.equals(condicVector2)) {
                        //
                        // - un vector perpendicular a un vector director de la recta
                        //

                        if(numeroCondiciones>=1){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();

                            Recta2D r=new Recta2D(p1);
                            int indexR=recta.indexOf(r);
                            if(indexR!=-1){
                                Recta2D temp_r=recta.get(indexR);

                                // vectorNormal of the line's d field gives the perpendicular
                                // vector that is stored.
                                Vector2D nuevo=Vector2D.vectorNormal(temp_r.d);

                                nuevo.nombre=nombreElementoACalcularActual;

                                guardarVector(nuevo);
                                imprimirVectoresMV();

                                mostrarEleGeomVisorRG.check(-1);
                                mostrarEleGeomVisorRG.check(R.id.vectores2DRB);

                                datosMV=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                datosMV=" $$ "+datosMV+" $$ ";
                                resultadoMV=nuevo.calculosExpMV;
                                resultadoMV=" $$ "+resultadoMV+" $$ ";
                                resultadoMV=nuevo.calculosExpMV;
                                resultadoMV=" $$ "+resultadoMV+" $$ ";
                                guardarCalculo(CALCULO_VECTOR_PERPEND_RECTA);
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicVector3)) {
                        //
                        // - un vector perpendicular a otro vector
                        //

                        if(numeroCondiciones>=1){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();

                            Vector2D v=new Vector2D(p1);

                            int indexV=vector.indexOf(v);

                            if(indexV!=-1){

                                Vector2D u=vector.get(indexV);
                                // vectorNormal of the chosen vector is named and stored.
                                Vector2D resp=Vector2D.vectorNormal(u);
                                resp.nombre=nombreElementoACalcularActual;

                                guardarVector(resp);
                                imprimirVectoresMV();
                                mostrarEleGeomVisorRG.check(-1);
                                mostrarEleGeomVisorRG.check(R.id.vectores2DRB);

                                datosMV=imprimirVectorMV(u,false);
                                datosMV=" $$ "+datosMV+" $$ ";
                                resultadoMV=resp.calculosExpMV;
                                resultadoMV=" $$ "+resultadoMV+" $$ ";
                                resultadoMV=resp.calculosExpMV;
                                resultadoMV=" $$ "+resultadoMV+" $$ ";
                                guardarCalculo(CALCULO_VECTOR_PERPEND_VECTOR);

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicVector4)) {
                        //
                        // - suma de vectores: no se calcula
                        //

                    }else if(nomCondic.equals(condicVector6)) {
                        //
                        // - un vector expresado en la base formada por otros dos vectores
                        //
                        if (numeroCondiciones>=3){
                            // The three chosen vectors are passed to cambio_de_Base in spinner
                            // order.
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                            p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();
                            Vector2D a=new Vector2D(p1);
                            Vector2D b=new Vector2D(p2);
                            Vector2D c=new Vector2D(p3);
                            int indexA=vector.indexOf(a);
                            int indexB=vector.indexOf(b);
                            int indexC=vector.indexOf(c);

                            if((indexA!=-1)&&(indexB!=-1)&&(indexC!=-1)){
                                Vector2D vector_A=vector.get(indexA);
                                Vector2D vector_B=vector.get(indexB);
                                Vector2D vector_C=vector.get(indexC);

                                try{
                                    // Uses nombreSeleccionado, not nombreElementoACalcularActual,
                                    // as the new vector's name.
                                    Vector2D enNuevaBase =Vector2D.cambio_de_Base(vector_A,vector_B,vector_C,nombreSeleccionado,context);

                                    // A blank name from cambio_de_Base sets the no-basis message
                                    // and skips the store, but the data and result are still built
                                    // and written to the file.
                                    if(enNuevaBase.nombre!=' '){
                                        guardarVector(enNuevaBase);
                                        imprimirVectoresMV();
                                        mostrarEleGeomVisorRG.check(-1);
                                        mostrarEleGeomVisorRG.check(R.id.vectores2DRB);
                                    }else{
                                        alerta=getString(R.string.aviso_no_forman_base);
                                    }

                                    datosMV=imprimirVectorMV(vector_A,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirVectorMV(vector_B,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirVectorMV(vector_C,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+enNuevaBase.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_VECTOR_CAMBIO_BASE);

                                }catch(Exception e){
                                    // An exception gives the same no-basis message.
                                    alerta=getString(R.string.aviso_no_forman_base);
                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }
                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }
                    }

                    // On success the name spinner moves to the first free vector name.
                    if(alerta!=null){
                        showToastCorta(alerta);
                    }else {
                        indNombreVectorACalcActualSpn=indicePrimerElementoLibre(2);
                        nombreElementoACalcularGeometria2DSpn.setSelection(indNombreVectorACalcActualSpn);
                    }

                }else if(nombreProbActual.equals(probGeo3)){

                    // Lines: the line constructions; the equation entry is handled by the
                    // conditions listener.
                    indNombreRectaACalcActualSpn=nombreElementoACalcularGeometria2DSpn.getSelectedItemPosition();

                    if(nomCondic.equals(condicRecta0)){
                        //
                        // recta dados dos puntos
                        //
                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);

                            if((indexQ!=-1)&&(indexP!=-1)){

                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);
                                Recta2D nuevaR=new Recta2D();

                                try{
                                    // Line through two points; any failure becomes the badly
                                    // defined line message, e.g. when both names hold the same
                                    // point if the constructor rejects that.
                                    nuevaR=new Recta2D(temp_p,temp_q,nombreElementoACalcularActual);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_recta_mal_definida_geometria_2D);
                                }

                                if(alerta==null) {
                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();

                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_q,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_A_B);
                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicRecta1)){
                        //
                        // recta dado un punto y un vector
                        //

                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Vector2D v=new Vector2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexV=vector.indexOf(v);

                            if((indexV!=-1)&&(indexP!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Vector2D temp_v=vector.get(indexV);
                                Recta2D nuevaR=new Recta2D();

                                try{
                                    // Line through a point with the chosen vector.
                                    nuevaR=new Recta2D(temp_p,temp_v,nombreElementoACalcularActual);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_recta_mal_definida_geometria_2D);
                                }
                                if(alerta==null) {
                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirVectorMV(temp_v,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_PUNTO_VECTOR);
                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicRecta2)){
                        //
                        // recta dada un punto y paralela a otra recta
                        //

                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Recta2D r=new Recta2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexR=recta.indexOf(r);

                            if((indexP!=-1)&&(indexR!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Recta2D temp_r=recta.get(indexR);
                                Recta2D nuevaR=new Recta2D();

                                try{
                                    // The parallel line is built from the point and the chosen
                                    // line's d field.
                                    nuevaR=new Recta2D(temp_p,temp_r.d,nombreElementoACalcularActual);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_recta_mal_definida_geometria_2D);
                                }
                                if(alerta==null) {
                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_PUNTO_PARALELA_RECTA);

                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicRecta3)){
                        //
                        // recta dado un punto y su perpendicular a un vector
                        //

                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Vector2D v=new Vector2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexV=vector.indexOf(v);

                            if((indexP!=-1)&&(indexV!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Vector2D temp_v=vector.get(indexV);

                                Recta2D nuevaR=new Recta2D();
                                // vectorNormal of the chosen vector is passed where the
                                // point-and-vector constructor takes its vector.
                                Vector2D normalVector=Vector2D.vectorNormal(temp_v);

                                try{
                                    nuevaR=new Recta2D(temp_p,normalVector,nombreElementoACalcularActual);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_recta_mal_definida_geometria_2D);

                                }
                                if(alerta==null) {
                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirVectorMV(temp_v,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_PUNTO_PERPEND_VECTOR);
                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }
                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicRecta4)){
                        //
                        // recta dado un punto y su perpendicular a otra recta
                        //

                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Recta2D r=new Recta2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexR=recta.indexOf(r);

                            if((indexP!=-1)&&(indexR!=-1)){

                                Punto2D temp_p=punto.get(indexP);
                                Recta2D temp_r=recta.get(indexR);
                                Recta2D nuevaR=new Recta2D();

                                try{
                                    // perpendicular receives the chosen line's
                                    // dada_en_parametricas flag as its last argument.
                                    nuevaR=Recta2D.perpendicular(temp_p,temp_r,nombreElementoACalcularActual,temp_r.dada_en_parametricas);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_recta_mal_definida_geometria_2D);
                                }
                                if(alerta==null){
                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_PUNTO_PERPEND_RECTA);

                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }
                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicRecta5)){
                        //
                        // mediatriz de un par de puntos
                        //
                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);

                            if((indexP!=-1)&&(indexQ!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);

                                Recta2D nuevaR=new Recta2D();
                                try{
                                    // mediatriz is called with true as its last argument.
                                    nuevaR=Recta2D.mediatriz(temp_p,temp_q,nombreElementoACalcularActual,true);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_recta_mal_definida_geometria_2D);
                                }
                                if(alerta==null) {
                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);
                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_q,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_MEDIATRIZ_AB);
                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicRecta6)){
                        //
                        // mediana desde un vértice de un triángulo
                        //

                        if(numeroCondiciones>=3){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                            p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);
                            Punto2D s=new Punto2D(p3);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);
                            int indexS=punto.indexOf(s);

                            if((indexS!=-1)&&(indexQ!=-1)&&(indexP!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);
                                Punto2D temp_s=punto.get(indexS);

                                Recta2D nuevaR=new Recta2D();

                                try{
                                    // Median from the first chosen point; a failure shows the
                                    // not-a-triangle message.
                                    nuevaR=Recta2D.medianaDeA(temp_p,temp_q,temp_s,nombreElementoACalcularActual,context);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_no_definen_un_triangulo_geometria_2D);
                                }
                                if(alerta==null) {

                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_q,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_s,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_MEDIANA);
                                }
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicRecta7)){
                        //
                        // altura desde un vértice de un triángulo
                        //
                        if(numeroCondiciones>=3){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                            p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();

                            Punto2D p=new Punto2D(p1);
                            Punto2D q=new Punto2D(p2);
                            Punto2D s=new Punto2D(p3);

                            int indexP=punto.indexOf(p);
                            int indexQ=punto.indexOf(q);
                            int indexS=punto.indexOf(s);

                            if((indexS!=-1)&&(indexQ!=-1)&&(indexP!=-1)){
                                Punto2D temp_p=punto.get(indexP);
                                Punto2D temp_q=punto.get(indexQ);
                                Punto2D temp_s=punto.get(indexS);

                                Recta2D nuevaR=new Recta2D();

                                try{
                                    // Altitude from the first chosen point, with false as its
                                    // fifth argument.
                                    nuevaR=Recta2D.alturaDeA(temp_p,temp_q,temp_s,nombreElementoACalcularActual,false,context);
                                }catch (Exception e){
                                    e.getMessage();
                                    alerta=getResources().getString(R.string.error_no_definen_un_triangulo_geometria_2D);
                                }
                                if(alerta==null) {

                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();

                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);
                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_q,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_s,false);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_ALTURA);
                                }
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }else if(nomCondic.equals(condicRecta8)){
                        //
                        // recta simétrica a una recta con respecto a un punto
                        //

                        if(numeroCondiciones>=2){
                            p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            Recta2D r=new Recta2D(p1);
                            Punto2D q=new Punto2D(p2);

                            int indexQ=punto.indexOf(q);
                            int indexR=recta.indexOf(r);

                            if((indexQ!=-1)&&(indexR!=-1)){

                                Punto2D temp_q=punto.get(indexQ);
                                Recta2D temp_r=recta.get(indexR);
                                Recta2D nuevaR=new Recta2D();

                                // Here the store and rendering sit inside the try, so a failure
                                // skips them and the exception message becomes the toast.
                                try {
                                    nuevaR=Recta2D.simetrica(temp_r,temp_q,nombreElementoACalcularActual,context);

                                    guardarRecta(nuevaR);
                                    imprimirRectasMV();
                                    mostrarEleGeomVisorRG.check(-1);
                                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                                    datosMV=imprimirPuntoMV(temp_q,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    resultadoMV=" $$ "+nuevaR.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_RECTA_SIMET_PUNTO);
                                }catch (Exception e) {
                                    alerta = e.getMessage();
                                }

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        }else{
                            alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }

                    // Line constructions report with the long toast, points and vectors with the
                    // short one.
                    if(alerta!=null){
                        showToastLarga(alerta);
                    }else {
                        // On success the name spinner moves to the first free line name.
                        indNombreRectaACalcActualSpn=indicePrimerElementoLibre(3);
                        nombreElementoACalcularGeometria2DSpn.setSelection(indNombreRectaACalcActualSpn);
                    }

                }else if(nombreProbActual.equals(probGeo4)){

                    // Measures are routed first by spinner position and then by label.
                    int posicionCondicion=problemaGeometrico2DCondicionesSpn.getSelectedItemPosition();

                    // Positions 0 to 4: modulus, distances and projection.
                    if(posicionCondicion>=0 && posicionCondicion<=indUltimoProbDist){
                        //
                        //  Distancias y proyección
                        //
                        String nA="",nB="";
                        String enunciado="",distExacta="",distAprox="";
                        String solucionModulo="",solucionProyeccion="";
                        // Flags that pick how the solution text is built after the branch.
                        boolean esModulo=false,esProyeccion=false;

                        if(nomCondic.equals(condicMedida1_dist_modulo_v)){
                            if(numeroCondiciones>=1){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();

                                nA=""+p1;
                                Vector2D vic=new Vector2D(p1);
                                int indexVic=vector.indexOf(vic);
                                if(indexVic!=-1){
                                    Vector2D temp_vic=vector.get(indexVic);
                                    // Statement built from the vector's name and coordinates
                                    // between modulus bars.
                                    enunciado="| "+temp_vic.nombreStringVector+" | = | "+temp_vic.setVector(false,false)+" |";

                                    Punto2D origen= new Punto2D();

                                    // The modulus is computed as the distance from the origin to
                                    // the point with the vector's coordinates, e.g. (3, 4) gives
                                    // 5.
                                    Punto2D temp_p2=new Punto2D(temp_vic.x,temp_vic.y);

                                    // true asks for the exact form and false for the approximate
                                    // one; both are joined with \approx below.
                                    distExacta=Medida.dist(origen,temp_p2,true);

                                    distAprox=Medida.dist(origen,temp_p2,false);

                                    // The modulus solution is complete here; the summary below
                                    // uses it with an empty statement.
                                    solucionModulo="$$"+enunciado+" = "+distExacta+"\\approx"+distAprox+"\\, u$$";

                                    datosMV=imprimirVectorMV(temp_vic,false);

                                    datosMV=" $$ "+datosMV+" $$ ";
                                    resultadoMV=solucionModulo;

                                    guardarCalculo(CALCULO_DIST_MODULO_V);

                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }
                                // Set even when the vector was not found; alerta then blocks the
                                // summary.
                                esModulo=true;

                            }else {
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        } else if(nomCondic.equals(condicMedida2_dist_A_B)) {
                            if(numeroCondiciones>=2){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                                nA=""+p1;
                                nB=""+p2;

                                Punto2D puntoA=new Punto2D(p1);
                                Punto2D puntoB=new Punto2D(p2);
                                int indexA=punto.indexOf(puntoA);
                                int indexB=punto.indexOf(puntoB);

                                if((indexA!=-1)&&(indexB!=-1)){

                                    Punto2D temp_puntoA=punto.get(indexA);
                                    Punto2D temp_puntoB=punto.get(indexB);
                                    // Statement of both points, used in the solution list.
                                    enunciado=""+temp_puntoA.setPunto(true, true)+temp_puntoB.setPunto(true,true);

                                    distExacta= Medida.dist(temp_puntoA,temp_puntoB,true);
                                    distAprox=Medida.dist(temp_puntoA,temp_puntoB,false);

                                    datosMV=imprimirPuntoMV(temp_puntoA,false);
                                    datosMV+="\\, , \\; ";
                                    datosMV+=imprimirPuntoMV(temp_puntoB,false);

                                    datosMV=" $$ "+datosMV+" $$ ";

                                    CALCULO_DISTANCIA_X=CALCULO_DIST_A_B;

                                    // Reads the static Medida.calculosExpMV after both distance
                                    // calls.
                                    resultadoMV=" $$ "+ Medida.calculosExpMV +" $$ ";

                                    guardarCalculo(CALCULO_DIST_A_B);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }

                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        } else if(nomCondic.equals(condicMedida3_dist_P_r)){
                            if(numeroCondiciones>=2){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                                nA=""+p1;
                                nB=""+p2;

                                Punto2D p=new Punto2D(p1);
                                Recta2D r= new Recta2D(p2);

                                int indexP=punto.indexOf(p);
                                int indexR=recta.indexOf(r);

                                if((indexP!=-1)&&(indexR!=-1)){

                                    Punto2D temp_p=punto.get(indexP);
                                    Recta2D temp_r=recta.get(indexR);
                                    enunciado=""+temp_p.setPunto(true,true)+temp_r.setEcuacionRecta(true,true);

                                    // On failure the exact text may already be set while the
                                    // approximate one is cleared; alerta then blocks the summary,
                                    // but the data and the section are still written.
                                    try{
                                        distExacta= Medida.dist(temp_p,temp_r,true,context);
                                        distAprox =Medida.dist(temp_p,temp_r,false,context);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        alerta=e.getMessage();
                                        distAprox="";
                                    }

                                    datosMV=imprimirPuntoMV(temp_p,false);
                                    datosMV+="\\, , \\quad ";
                                    datosMV+=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                    datosMV=" $$ "+datosMV+" $$ ";

                                    CALCULO_DISTANCIA_X=CALCULO_DIST_A_R;
                                    resultadoMV=" $$ "+ Medida.calculosExpMV +" $$ ";

                                    guardarCalculo(CALCULO_DIST_A_R);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }

                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        } else if(nomCondic.equals(condicMedida4_dist_r_s)){
                            if(numeroCondiciones>=2){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                                nA=""+p1;
                                nB=""+p2;

                                Recta2D r=new Recta2D(p1);
                                Recta2D s=new Recta2D(p2);

                                int indexR=recta.indexOf(r);
                                int indexS=recta.indexOf(s);

                                if((indexS!=-1)&&(indexR!=-1)){

                                    Recta2D temp_r=recta.get(indexR);
                                    Recta2D temp_s=recta.get(indexS);
                                    enunciado=""+temp_r.setEcuacionRecta(true, true)+temp_s.setEcuacionRecta(true, true);

                                    try{
                                        // The relative position of the two lines is computed once
                                        // and passed to both distance calls.
                                        PosicionRelativa posRel=new PosicionRelativa(temp_r,temp_s);

                                        distExacta=Medida.dist(temp_r,temp_s,true, posRel, context);

                                        datosMV=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                        datosMV+="\\, , \\qquad ";
                                        datosMV+=imprimirRectaMV(temp_s,false, temp_s.dada_en_implicita);
                                        datosMV=" $$ "+datosMV+" $$ ";
                                        CALCULO_DISTANCIA_X=CALCULO_DIST_R_S;
                                        // Read between the exact and the approximate call.
                                        resultadoMV=" $$ "+ Medida.calculosExpMV +" $$ ";

                                        distAprox=Medida.dist(temp_r,temp_s,false, posRel, context);

                                        guardarCalculo(CALCULO_DIST_R_S);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        // Falls back to the data error text when the exception has
                                        // no message, so the toast always has text.
                                        alerta = e.getMessage() != null ? e.getMessage() : getResources().getString(R.string.error_datos_geometria_2D);
                                    }

                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }
                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        } else if(nomCondic.equals(condicMedida5_dist_proy_v_w)){
                            if(numeroCondiciones>=2){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                                nA=""+p1;
                                nB=""+p2;

                                Vector2D a=new Vector2D(p1);
                                Vector2D b=new Vector2D(p2);
                                int indexA=vector.indexOf(a);
                                int indexB=vector.indexOf(b);

                                if((indexA!=-1)&&(indexB!=-1)){

                                    Vector2D temp_a=vector.get(indexA);
                                    Vector2D temp_b=vector.get(indexB);
                                    enunciado=""+temp_a.setVector(true, true)+temp_b.setVector(true, true);

                                    // Builds the heading, projection of \vec a on \vec b =, piece
                                    // by piece as MathJax text.
                                    String proysobre_MV_parte1="\\text{"+ proy_orto_de +" }";
                                    String proysobre_MV_parte2=proysobre_MV_parte1+"\\vec "+ nA;
                                    String proysobre_MV_parte3=proysobre_MV_parte2+"\\text{ }";
                                    String proysobre_MV_parte4=proysobre_MV_parte3+sobre;
                                    String proysobre_MV_parte5=proysobre_MV_parte4+"\\text{ }";
                                    String proysobre_MV_parte6=proysobre_MV_parte5+"\\vec "+nB+" =";

                                    distExacta=Medida.proy(temp_a,temp_b,true);
                                    distAprox=Medida.proy(temp_a,temp_b,false);
                                    // The projection solution puts the heading in its own display,
                                    // followed by exact \approx approximate units.
                                    solucionProyeccion="$$"+proysobre_MV_parte6+"$$$$"+" = "+distExacta+"\\approx"+distAprox+"\\, u$$";

                                    datosMV=imprimirVectorMV(temp_a,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirVectorMV(temp_b,false);
                                    datosMV=" $$ "+datosMV+" $$ ";
                                    CALCULO_DISTANCIA_X=CALCULO_DIST_PROY_U_V;
                                    resultadoMV=" $$ "+ Medida.calculosExpMV +" $$ ";

                                    guardarCalculo(CALCULO_DIST_PROY_U_V);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }
                                esProyeccion=true;

                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        }

                        // Summary for this group, numbered as list size plus the oldest kept
                        // number: 3 stored and oldest 1 gives 4.
                        if(alerta==null) {
                            Problema_Geometria nuevo;
                            if(esModulo){
                                numeroProbGeom=problemaGeom.size()+numeroProbGeomMasAntiguo;
                                // The modulus is stored with an empty statement, since its
                                // solution already states the vector.
                                nuevo=new Problema_Geometria(numeroProbGeom, "", solucionModulo,textosProbGeom);
                                solucionMV=nuevo.setProblema(true,false);
                            }else if(esProyeccion){
                                numeroProbGeom=problemaGeom.size()+numeroProbGeomMasAntiguo;
                                nuevo=new Problema_Geometria(numeroProbGeom, enunciado, solucionProyeccion,textosProbGeom);
                                solucionMV=nuevo.setProblema(true,false);
                            }else{
                                // Plain distances read d(A,B)= exact \approx approximate u, with
                                // the names taken from the spinners.
                                String distancia="d("+nA+","+nB+")=";
                                String solucionDistancia="$$"+distancia+distExacta+"\\approx"+distAprox+"\\, u$$";
                                numeroProbGeom=problemaGeom.size()+numeroProbGeomMasAntiguo;
                                nuevo=new Problema_Geometria(numeroProbGeom, enunciado, solucionDistancia,textosProbGeom);
                                // Modulus and projection render with setProblema(true, false),
                                // distances with (true, true).
                                solucionMV=nuevo.setProblema(true,true);
                            }
                            guardarSolucion(nuevo);
                            imprimirSolucionesMV();
                            // The solutions view is refreshed with the new entry.
                            mostrarEleGeomVisorRG.check(-1);
                            mostrarEleGeomVisorRG.check(R.id.solucion2DRB);
                        }else{
                            showToastCorta(alerta);
                        }

                    }else if(posicionCondicion>indUltimoProbDist && posicionCondicion<=indUltimoProbAng){
                        //
                        //  Medida de un ángulo
                        //
                        double medidaAngulo=0.0;
                        // Positions 5 and 6: angles between vectors or lines, returned as a number
                        // in the configured unit.
                        String nA="",nB="",enunciado="";

                        if(nomCondic.equals(condicMedida6_ang_u_v)) {
                            if(numeroCondiciones>=2){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                                nA=""+p1;
                                nB=""+p2;
                                Vector2D a=new Vector2D(p1);
                                Vector2D b=new Vector2D(p2);

                                int indexA =vector.indexOf(a);
                                int indexB =vector.indexOf(b);

                                if((indexA!=-1)&&(indexB!=-1)){
                                    Vector2D temp_vA=vector.get(indexA);
                                    Vector2D temp_vB=vector.get(indexB);
                                    enunciado=""+temp_vA.setVector(true, true)+temp_vB.setVector(true, true);

                                    // Degrees or radians and the significant figures are passed
                                    // from the configuration.
                                    medidaAngulo= Medida.angulo(temp_vA,temp_vB,utilizar_grados,cifrasSignificativas);

                                    datosMV=imprimirVectorMV(temp_vA,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirVectorMV(temp_vB,false);
                                    datosMV=" $$ "+datosMV+" $$ ";
                                    resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";

                                    guardarCalculo(CALCULO_ANGULO_2VECTORES);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }

                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        } else if(nomCondic.equals(condicMedida7_ang_r_s)){
                            if(numeroCondiciones>=2){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();

                                nA=""+p1;
                                nB=""+p2;

                                Recta2D r=new Recta2D(p1);
                                Recta2D s=new Recta2D(p2);

                                int indexR=recta.indexOf(r);
                                int indexS=recta.indexOf(s);

                                if((indexS!=-1)&&(indexR!=-1)){
                                    Recta2D temp_r=recta.get(indexR);
                                    Recta2D temp_s=recta.get(indexS);

                                    enunciado=""+temp_r.setEcuacionRecta(true, true)+temp_s.setEcuacionRecta(true,true);

                                    // Angle between the two chosen lines.
                                    medidaAngulo= Medida.angulo(temp_r,temp_s,utilizar_grados,cifrasSignificativas);

                                    datosMV=imprimirRectaMV(temp_r,false, temp_r.dada_en_implicita);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirRectaMV(temp_s,false, temp_s.dada_en_implicita);
                                    datosMV=" $$ "+datosMV+" $$ ";
                                    resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";

                                    guardarCalculo(CALCULO_ANGULO_R_S);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }

                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        }

                        if(alerta==null) {
                            // The solution reads angle(a,b) \approx value and unit, e.g. 90.0º for
                            // perpendicular vectors in degrees; the value is printed with
                            // Double.toString.
                            String anguloTexto=angulo_item_Spn+"("+nA+","+nB+")";
                            String solucionAngulo="$$"+anguloTexto+"\\approx"+Double.toString(medidaAngulo)
                                    +simbolo_unidades_angulos+"$$";
                            numeroProbGeom=problemaGeom.size()+numeroProbGeomMasAntiguo;
                            Problema_Geometria nuevo=new Problema_Geometria(numeroProbGeom, enunciado, solucionAngulo,textosProbGeom);
                            solucionMV=nuevo.setProblema(true,true);
                            guardarSolucion(nuevo);
                            imprimirSolucionesMV();
                            mostrarEleGeomVisorRG.check(-1);
                            mostrarEleGeomVisorRG.check(R.id.solucion2DRB);
                        }else{
                            showToastCorta(alerta);
                        }

                    }else if(posicionCondicion>indUltimoProbAng && posicionCondicion<=indUltimoProbArea){
                        //
                        //  Áreas y resolución de triángulos
                        //
                        String enunciado="",solucion="";

                        // Positions 7 to 11: areas and triangle solving.
                        if(nomCondic.equals(condicMedida8_area_triang_ABC)) {
                            if(numeroCondiciones>=3){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                                p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();

                                String nA=""+p1;
                                String nB=""+p2;
                                String nC=""+p3;

                                Punto2D a=new Punto2D(p1);
                                Punto2D b=new Punto2D(p2);
                                Punto2D c=new Punto2D(p3);

                                int indexA =punto.indexOf(a);
                                int indexB =punto.indexOf(b);
                                int indexC =punto.indexOf(c);

                                if((indexA!=-1)&&(indexB!=-1)&&(indexC!=-1)){

                                    Punto2D temp_pA=punto.get(indexA);
                                    Punto2D temp_pB=punto.get(indexB);
                                    Punto2D temp_pC=punto.get(indexC);

                                    enunciado=""+temp_pA.setPunto(true, true)+temp_pB.setPunto(true, true)+temp_pC.setPunto(true,true);

                                    // Area texts name the figure and its three vertex names, e.g.
                                    // A ( triangle (A, B, C) ) = value u^2.
                                    String cadena="A ( "+ triangulo +" (" + nA + ", " + nB + ", " + nC + ") ) = ";
                                    solucion= cadena +Medida.areaTriangulo(temp_pA,temp_pB,temp_pC);
                                    solucion+="\\; u^2";

                                    datosMV=imprimirPuntoMV(temp_pA,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_pB,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_pC,false);
                                    datosMV=" $$ "+datosMV+" $$ ";
                                    resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";
                                    guardarCalculo(CALCULO_AREA_TRIANGULO_3PUNTOS);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }
                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        } else if(nomCondic.equals(condicMedida9_area_triang_u_v)){
                            if(numeroCondiciones>=2){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                                String nA=""+p1;
                                String nB=""+p2;

                                Vector2D a=new Vector2D(p1);
                                Vector2D b=new Vector2D(p2);

                                int indexA =vector.indexOf(a);
                                int indexB =vector.indexOf(b);

                                if((indexA!=-1)&&(indexB!=-1)){
                                    Vector2D temp_vA=vector.get(indexA);
                                    Vector2D temp_vB=vector.get(indexB);

                                    enunciado=""+temp_vA.setVector(true, true)+temp_vB.setVector(true,true);

                                    // Vector area texts put \vec before each name.
                                    String cadena="A ( "+ triangulo +" ( ";
                                    cadena+="\\vec "+nA+", ";
                                    cadena+="\\vec "+nB+") ) = ";
                                    solucion= cadena +Medida.areaTriangulo(temp_vA,temp_vB);
                                    solucion+="\\; u^2";
                                    datosMV=imprimirVectorMV(temp_vA,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirVectorMV(temp_vB,false);
                                    datosMV=" $$ "+datosMV+" $$ ";
                                    resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";

                                    guardarCalculo(CALCULO_AREA_TRIANGULO_U_V);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }

                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        }else if(nomCondic.equals(condicMedida10_area_paralelog_ABC)){
                            if(numeroCondiciones>=3){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                                p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();

                                String nA=""+p1;
                                String nB=""+p2;
                                String nC=""+p3;

                                Punto2D a=new Punto2D(p1);
                                Punto2D b=new Punto2D(p2);
                                Punto2D c=new Punto2D(p3);

                                int indexA =punto.indexOf(a);
                                int indexB =punto.indexOf(b);
                                int indexC =punto.indexOf(c);

                                if((indexA!=-1)&&(indexB!=-1)&&(indexC!=-1)){
                                    Punto2D temp_pA=punto.get(indexA);
                                    Punto2D temp_pB=punto.get(indexB);
                                    Punto2D temp_pC=punto.get(indexC);

                                    enunciado=""+temp_pA.setPunto(true, true)+temp_pB.setPunto(true,true)+temp_pC.setPunto(true,true);
                                    String cadena="A ( "+ paralelogramo +" (" + nA + ", " + nB + ", " + nC + ") ) = ";
                                    // Parallelogram area from the three chosen points.
                                    solucion= cadena +Medida.areaParalelogramo(temp_pA,temp_pB,temp_pC);
                                    solucion+="\\; u^2";

                                    datosMV=imprimirPuntoMV(temp_pA,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_pB,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_pC,false);
                                    datosMV=" $$ "+datosMV+" $$ ";
                                    resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";

                                    guardarCalculo(CALCULO_AREA_PARALELOGRAMO_3PUNTOS);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }

                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }

                        }else if(nomCondic.equals(condicMedida11_area_paralelog_u_v)) {
                            if(numeroCondiciones>=2){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                                String nA=""+p1;
                                String nB=""+p2;

                                Vector2D a=new Vector2D(p1);
                                Vector2D b=new Vector2D(p2);

                                int indexA =vector.indexOf(a);
                                int indexB =vector.indexOf(b);

                                if((indexA!=-1)&&(indexB!=-1)){
                                    Vector2D temp_vA=vector.get(indexA);
                                    Vector2D temp_vB=vector.get(indexB);

                                    enunciado=""+temp_vA.setVector(true, true)+temp_vB.setVector(true,true);
                                    String cadena="A ( "+ paralelogramo +" ( ";
                                    cadena+="\\vec "+nA+", ";
                                    cadena+="\\vec "+nB+") ) = ";
                                    // Parallelogram area from the two chosen vectors.
                                    solucion= cadena +Medida.areaParalelogramo(temp_vA,temp_vB);
                                    solucion+="\\; u^2";

                                    datosMV=imprimirVectorMV(temp_vA,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirVectorMV(temp_vB,false);
                                    datosMV=" $$ "+datosMV+" $$ ";
                                    resultadoMV=" $$ "+Medida.calculosExpMV+" $$ ";

                                    guardarCalculo(CALCULO_AREA_PARALAELOGRAMO_U_V);
                                }else{
                                    alerta=getResources().getString(R.string.error_datos_geometria_2D);
                                }

                            }else{
                                alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }

                        }else if(nomCondic.equals(condicMedida12_resolver_triangulo)){
                            if(numeroCondiciones>=3){
                                p1=((Character)condicion1Geometria2DSpn.getSelectedItem()).charValue();
                                p2=((Character)condicion2Geometria2DSpn.getSelectedItem()).charValue();
                                p3=((Character)condicion3Geometria2DSpn.getSelectedItem()).charValue();

                                Punto2D a=new Punto2D(p1);
                                Punto2D b=new Punto2D(p2);
                                Punto2D c=new Punto2D(p3);

                                int indexA =punto.indexOf(a);
                                int indexB =punto.indexOf(b);
                                int indexC =punto.indexOf(c);

                                if((indexA!=-1)&&(indexB!=-1)&&(indexC!=-1)){

                                    Punto2D temp_pA=punto.get(indexA);
                                    Punto2D temp_pB=punto.get(indexB);
                                    Punto2D temp_pC=punto.get(indexC);
                                    // Statement for the solution list; the viewer data are built
                                    // separately below.
                                    String datosTriangulo=""+temp_pA.setPunto(true,true)+temp_pB.setPunto(true,true)+temp_pC.setPunto(true,true);

                                    //  área: la mitad del módulo del producto vectorial AB x AC
                                    Vector2D uAB=Vector2D.vectorAB(temp_pA,temp_pB);
                                    // Area as half the norm of the cross product of AB and AC
                                    // lifted to 3D with z = 0: A(0,0), B(4,0), C(0,3) give (0, 0,
                                    // 12) and an area of 6.
                                    Vector2D uAC=Vector2D.vectorAB(temp_pA,temp_pC);
                                    Vector areaVector=Vector.pVectorial(new Vector(uAB.x,uAB.y,new Racionales(0.0)),new Vector(uAC.x,uAC.y,new Racionales(0.0)));
                                    areaVector=Vector.pExterno(new Racionales(1L,2L),areaVector);

                                    //  lados opuestos a cada vértice
                                    Vector2D uBC=Vector2D.vectorAB(temp_pB,temp_pC);
                                    // Side opposite each vertex: a = |BC|, b = |AC|, c = |AB|; the
                                    // example gives 5, 3 and 4.
                                    String ladoA=Vector2D.modulo(uBC,true);
                                    Vector2D vAC=Vector2D.vectorAB(temp_pA,temp_pC);
                                    String ladoB=Vector2D.modulo(vAC,true);
                                    Vector2D vAB=Vector2D.vectorAB(temp_pA,temp_pB);
                                    String ladoC=Vector2D.modulo(vAB,true);

                                    // Sides are named with the vertex names in lower case, so
                                    // vertices A, B and C give sides a, b and c.
                                    String cadena=Character.toLowerCase(p1)+"=";
                                    cadena+=ladoA+"\\, u,\\;";
                                    cadena+=Character.toLowerCase(p2)+"=";
                                    cadena+=ladoB+"\\, u,\\;";
                                    cadena+=Character.toLowerCase(p3)+"=";
                                    cadena+=ladoC+"\\, u,\\;";
                                    cadena+="\\\\";

                                    String angulo_A,angulo_B,angulo_C;
                                    // Interior angles from pairs of side vectors; at B, AB is
                                    // reversed with opuesto to give BA. The example gives 90
                                    // degrees at A, about 36.87 at B and about 53.13 at C.
                                    angulo_A=Double.toString(Medida.anguloInteriorTriangulo(vAC,vAB,utilizar_grados,cifrasSignificativas));
                                    angulo_B=Double.toString(Medida.anguloInteriorTriangulo(uBC,Vector2D.opuesto(vAB),utilizar_grados,cifrasSignificativas));
                                    angulo_C=Double.toString(Medida.anguloInteriorTriangulo(uBC,vAC,utilizar_grados,cifrasSignificativas));

                                    cadena+="\\hat "+Character.toUpperCase(p1)+"="+angulo_A+simbolo_unidades_angulos +",\\;";
                                    cadena+="\\hat "+Character.toUpperCase(p2)+"="+angulo_B+simbolo_unidades_angulos +",\\;";
                                    cadena+="\\hat "+Character.toUpperCase(p3)+"="+angulo_C+simbolo_unidades_angulos;

                                    cadena+="\\\\";
                                    // Area line uses Vector.modulo of the halved cross product.
                                    cadena+="A = "+Vector.modulo(areaVector,true) +"\\; u^2";

                                    datosMV=imprimirPuntoMV(temp_pA,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_pB,false);
                                    datosMV+="\\, , \\qquad ";
                                    datosMV+=imprimirPuntoMV(temp_pC,false);
                                    datosMV=" $$ "+datosMV+" $$ ";
                                    resultadoMV=" $$ "+cadena+" $$ ";
                                    // Written to the file before the summary is stored.
                                    guardarCalculo(CALCULO_RESOLVER_TRIANGULO);

                                    // Solution and statement are filled only in this branch, after
                                    // success.
                                    solucion=cadena;
                                    enunciado=datosTriangulo;
                                }else{
                                    alerta =getResources().getString(R.string.error_datos_geometria_2D);
                                }

                            }else{
                                alerta=getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                            }
                        }

                        if(alerta==null) {
                            numeroProbGeom=problemaGeom.size()+numeroProbGeomMasAntiguo;
                            // Area and triangle solutions are wrapped in $$ for the solution list.
                            String solucionArea="$$"+solucion+"$$";
                            Problema_Geometria nuevo=new Problema_Geometria(numeroProbGeom, enunciado, solucionArea,textosProbGeom);
                            solucionMV=nuevo.setProblema(true,true);
                            guardarSolucion(nuevo);
                            imprimirSolucionesMV();
                            mostrarEleGeomVisorRG.check(-1);
                            mostrarEleGeomVisorRG.check(R.id.solucion2DRB);
                        }else{
                            showToastCorta(alerta);
                        }
                    }

                }else if(nombreProbActual.equals(probGeo5)){
                    //
                    // Estudio de la posición relativa
                    //
                    String nA, nB, nC;
                    // cadena collects the solution for the list, cadena1 the text for the viewer,
                    // cadena2 a distance or intersection fragment.
                    String cadena="", cadena1="", cadena2;
                    String enunciado="";

                    // Verdict texts read from resources on each press.
                    String cad_sonCoincidentes = getResources().getString(R.string.son_coincidentes);

                    String cad_sonColineales = getResources().getString(R.string.son_colineales);

                    String cad_noSonColineales = getResources().getString(R.string.son_no_colineales);

                    String cad_seCortan = getResources().getString(R.string.se_cortan);
                    String cad_sonParalelas = getResources().getString(R.string.simbolo_paralelas);
                    if (nomCondic.equals(condicPosRel1_P_Q_R)) {

                        if (numeroCondiciones >= 3) {
                            p1 = ((Character) condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2 = ((Character) condicion2Geometria2DSpn.getSelectedItem()).charValue();
                            p3 = ((Character) condicion3Geometria2DSpn.getSelectedItem()).charValue();

                            nA = "" + p1;
                            nB = "" + p2;
                            nC = "" + p3;

                            Punto2D ap = new Punto2D(p1);
                            Punto2D bp = new Punto2D(p2);
                            Punto2D cp = new Punto2D(p3);

                            int indexA = punto.indexOf(ap);
                            int indexB = punto.indexOf(bp);
                            int indexC = punto.indexOf(cp);

                            if ((indexA != -1) && (indexB != -1) && (indexC != -1)) {
                                Punto2D temp_pA = punto.get(indexA);
                                Punto2D temp_pB = punto.get(indexB);
                                Punto2D temp_pC = punto.get(indexC);

                                enunciado = "" + temp_pA.setPunto(true, true) + temp_pB.setPunto(true, true) + temp_pC.setPunto(true, true);
                                // PosicionRelativa decides the case; the checks below give
                                // coincidence priority over collinearity.
                                PosicionRelativa posRel = new PosicionRelativa(temp_pA, temp_pB, temp_pC,context);

                                // The solution starts with the three names, e.g. A, B, C, followed
                                // by the verdict.
                                cadena = nA + ", " + nB + ", " + nC + " ";

                                if (posRel.sonCoincidentes) {
                                    cadena += cad_sonCoincidentes;
                                } else if (posRel.colineales) {
                                    cadena += cad_sonColineales;
                                } else {
                                    cadena += cad_noSonColineales;
                                }

                                datosMV=imprimirPuntoMV(temp_pA,false);
                                datosMV+="\\, , \\qquad ";
                                datosMV+=imprimirPuntoMV(temp_pB,false);
                                datosMV+="\\, , \\qquad ";
                                datosMV+=imprimirPuntoMV(temp_pC,false);
                                datosMV=" $$ "+datosMV+" $$ ";
                                // The viewer result stacks the steps from PosicionRelativa above
                                // the verdict in a left-aligned array.
                                resultadoMV=" $$  \\begin{array}{l} "+posRel.calculosExpMV+ Mathview.saltoLin +cadena+" \\end{array}  $$ ";
                                guardarCalculo(CALCULO_POS_REL_3_PUNTOS);

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        } else {
                            alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    } else if (nomCondic.equals(condicPosRel2_P_r)) {
                        if (numeroCondiciones >= 2) {
                            p1 = ((Character) condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2 = ((Character) condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            nA = "" + p1;
                            nB = "" + p2;

                            Punto2D ap = new Punto2D(p1);
                            Recta2D br = new Recta2D(p2);

                            int indexA = punto.indexOf(ap);
                            int indexB = recta.indexOf(br);

                            if ((indexA != -1) && (indexB != -1)) {
                                Punto2D temp_pA = punto.get(indexA);
                                Recta2D temp_br = recta.get(indexB);

                                enunciado = "" + temp_pA.setPunto(true, true) + temp_br.setEcuacionRecta(true, true);

                                PosicionRelativa posRel = new PosicionRelativa(temp_pA, temp_br);

                                // When the point lies on the line both texts only state that;
                                // otherwise both add d(P, r) = the formula from
                                // Medida.distFormula.
                                if (posRel.pertenece) {
                                    cadena = nA + " " + simbolo_pertenece_nuevo + " " + nB;
                                    cadena1 = nA + " " + simbolo_pertenece_nuevo + " " + nB;

                                } else {

                                    cadena = nA + " " + simbolo_no_pertenece_nuevo + " " + nB;
                                    // $$ $$ closes the current display and opens a new one, so the
                                    // distance sits on its own line in the solution.
                                    cadena += "$$ $$";
                                    cadena += "d ( " + nA + ", " + nB + " ) = ";

                                    cadena1 = nA + " " + simbolo_no_pertenece_nuevo + " " + nB;
                                    cadena1 += ", \\;d ( " + nA + ", " + nB + " ) = ";

                                    cadena2 = Medida.distFormula(temp_pA, temp_br, true,context);

                                    cadena += cadena2;
                                    cadena1 += cadena2;
                                }

                                datosMV=imprimirPuntoMV(temp_pA,false);
                                datosMV+="\\, , \\qquad ";
                                datosMV+=imprimirRectaMV(temp_br,false, temp_br.dada_en_implicita);
                                datosMV=" $$ "+datosMV+" $$ ";
                                resultadoMV=" $$  \\begin{array}{l} "+posRel.calculosExpMV+ Mathview.saltoLin +cadena1+" \\end{array}  $$ ";
                                guardarCalculo(CALCULO_POS_REL_P_R);

                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        } else {
                            alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    } else if (nomCondic.equals(condicPosRel3_r_s)) {

                        if (numeroCondiciones >= 2) {
                            p1 = ((Character) condicion1Geometria2DSpn.getSelectedItem()).charValue();
                            p2 = ((Character) condicion2Geometria2DSpn.getSelectedItem()).charValue();

                            nA = "" + p1;
                            nB = "" + p2;

                            Recta2D ar = new Recta2D(p1);
                            Recta2D br = new Recta2D(p2);

                            int indexA = recta.indexOf(ar);
                            int indexB = recta.indexOf(br);

                            if ((indexA != -1) && (indexB != -1)) {
                                Recta2D temp_ra = recta.get(indexA);
                                Recta2D temp_rb = recta.get(indexB);

                                enunciado = "" + temp_ra.setEcuacionRecta(true, true) + temp_rb.setEcuacionRecta(true, true);

                                PosicionRelativa posRel = new PosicionRelativa(temp_ra, temp_rb);

                                // Three cases in order: coincident, parallel, intersecting.
                                // Parallel lines append their distance; intersecting lines append
                                // I = r ∩ s = point to the solution and show the intersection
                                // steps in the viewer.
                                if (posRel.sonCoincidentes) {
                                    cadena = nA + ", " + nB + " " + cad_sonCoincidentes;

                                    // Coincident lines state that their distance is 0.
                                    cadena1 = "" + temp_ra.nombre + " \\equiv " + temp_rb.nombre +
                                            " \\Rightarrow d(" + temp_ra.nombre + ", \\, " + temp_rb.nombre + " )=  0 ";

                                } else if (posRel.sonParalelas) {
                                    cadena = nA + " " + cad_sonParalelas + " " + nB;
                                    cadena += "$$ $$";
                                    cadena1 = nA + " " + cad_sonParalelas + " " + nB;
                                    cadena1 += " \\qquad ";

                                    String distancia = "d ( " + nA + ", " + nB + " )= ";
                                    cadena += distancia;
                                    cadena1 += distancia;

                                    try{
                                        // On failure alerta holds the message, and the summary is
                                        // skipped.
                                        distancia = Medida.dist(temp_ra, temp_rb, true,posRel,context);
                                    }catch (Exception e){
                                        alerta=e.getMessage();
                                    }

                                    cadena += distancia;
                                    cadena1 += distancia;
                                } else if (posRel.seCortanEnUnPunto) {

                                    cadena = nA + ", " + nB + " " + cad_seCortan;
                                    cadena1 = "" + cadena;
                                    cadena += "$$ $$";
                                    cadena1 += " \\qquad ";

                                    cadena2 = "I = " + nA + "  \\cap  " + nB + " = ";
                                    cadena += cadena2;

                                    Punto2D I=new Punto2D('I');

                                    try{
                                        // The intersection point is named I; cadena1 is replaced
                                        // by its extended steps, which drops the verdict built
                                        // above from the viewer text.
                                        I=Incidencia.interseccion(temp_ra,temp_rb,'I',posRel,context);
                                        cadena1=I.calculosExpExtendidoMV;
                                        cadena += I.setPunto(false,false);
                                    }catch (Exception e){
                                        alerta=e.getMessage();
                                    }

                                }

                                // Data show both lines in the form they were given.
                                datosMV=imprimirRectaMV(temp_ra,false,temp_ra.dada_en_implicita);
                                datosMV+="\\, , \\qquad ";
                                datosMV+=imprimirRectaMV(temp_rb,false,temp_rb.dada_en_implicita);
                                datosMV=" $$ "+datosMV+" $$ ";
                                resultadoMV=" $$  \\begin{array}{l} "+posRel.calculosExpMV+ Mathview.saltoLin +cadena1+" \\end{array}  $$ ";
                                guardarCalculo(CALCULO_POS_REL_R_S);
                            }else{
                                alerta=getResources().getString(R.string.error_datos_geometria_2D);
                            }

                        } else {
                            alerta = getResources().getString(R.string.aviso_debes_editar_los_datos_primero);
                        }

                    }

/* -------------------------------------------------------------------------------------------------- */
                    if(alerta==null) {
                        // Relative positions share one summary: the solution is the verdict string
                        // wrapped in $$.
                        numeroProbGeom=problemaGeom.size()+numeroProbGeomMasAntiguo;
                        Problema_Geometria pNuevo=new Problema_Geometria(numeroProbGeom, enunciado, "$$"+cadena+"$$",textosProbGeom);
                        solucionMV=pNuevo.setProblema(true,true);
                        guardarSolucion(pNuevo);

                        imprimirSolucionesMV();

                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.solucion2DRB);

                    }else{
                        showToastCorta(alerta);
                    }
                }

                // After every press the condition spinners are reloaded, so they list the names
                // stored now.
                cargaSpinnersDeCalculo();

            }
        });
/* -------------------------------------------------------------------------------------------------- */

        problemaGeometrico2DSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // Kind spinner: restores the spinner layout, loads the adapters of the new kind
                // and shows its list.
                nombreProbActual=(String)parent.getItemAtPosition(position);

                // Changing kind always leaves coordinate entry; the conditions listener brings it
                // back when needed.
                desactivarIntroduccionCoordenadas();

                cargaCondicionesProbGeom();

                // On the first selection the help text is shown before the view change.
                if(inicioGeometria2D){
                    Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,ayuda);
                }

                // Clearing first makes the check below fire even when that button was already
                // checked.
                mostrarEleGeomVisorRG.check(-1);

                if (nombreProbActual.equals(probGeo1)){
                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                }else if(nombreProbActual.equals(probGeo2)) {
                    mostrarEleGeomVisorRG.check(R.id.vectores2DRB);

                } else if(nombreProbActual.equals(probGeo3)) {

                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                } else if(nombreProbActual.equals(probGeo4)) {

                    // Measures and relative positions both show the solutions list.
                    mostrarEleGeomVisorRG.check(R.id.solucion2DRB);

                } else{

                    mostrarEleGeomVisorRG.check(R.id.solucion2DRB);
                }

                // Shows the help again after the view change replaced it, then drops it so it
                // appears only on the first selection.
                if(inicioGeometria2D){
                    Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,ayuda);
                    ayuda="";
                    inicioGeometria2D=false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

/* ------------------------------------------------------------------------------------------------------------------ */
        //  Condiciones para el problema geométrico 2D actual

        problemaGeometrico2DCondicionesSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // Conditions spinner: remembers the label, shows median or altitude hints, and
                // either opens the line-entry screen or reloads the condition spinners.
                nombreCondicActual=((CondicionGeometria)parent.getItemAtPosition(position)).getNombre();
                // context is refreshed from the spinner on every selection.
                context=parent.getContext();

                // Median and altitude selections show a hint about the order of the vertices.
                if(nombreCondicActual.equals(condicRecta6)){
                    alerta=ayudaMedianaTriangulo;
                    showToastCorta(alerta);

                }else if(nombreCondicActual.equals(condicRecta7)){
                    alerta=ayudaAlturaTriangulo;
                    showToastCorta(alerta);
                }

                // The line-entry screen opens for the equation condition, or for any condition
                // when a quick tap on the lines view set esClickRapido.
                if(nombreCondicActual.equals(condicRectaEcuacion)||
                        (esClickRapido&&mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.rectas2DRB)){

                    if(esClickRapido){
                        esClickRapido=false;
                    }
                    // Opens only when at least one line name is free; with all six used a toast
                    // appears and the default line condition is selected.
                    rectasLibres=nombreRectasLibres();
                    if(rectasLibres.length>0){
                        puntosLibres=nombrePuntosLibres();
                        vectoresLibres=nombreVectoresLibres();
                        Intent introducir_recta_2D_Intent = new Intent(context,Introducir_Recta_2D.class);

                        // Free names and the three counters are passed so the other screen can
                        // name and number what it creates; the counters come back in
                        // onActivityResult.
                        introducir_recta_2D_Intent.putExtra("rectasLibres",rectasLibres);
                        introducir_recta_2D_Intent.putExtra("puntosLibres",puntosLibres);
                        introducir_recta_2D_Intent.putExtra("vectoresLibres",vectoresLibres);
                        introducir_recta_2D_Intent.putExtra("numPunto",numPunto);
                        introducir_recta_2D_Intent.putExtra("numVector",numVector);
                        introducir_recta_2D_Intent.putExtra("numRecta",numRecta);

                        // The result arrives in onActivityResult with requestCode
                        // INTRODUCIR_RECTA_2D.
                        startActivityForResult(introducir_recta_2D_Intent,INTRODUCIR_RECTA_2D);

                    }else{

                        alerta=getResources().getString(R.string.aviso_no_hay_rectas_disponibles_borrar_alguna);
                        showToast(alerta,500);

                        // Moving away from the equation entry keeps the screen from trying again.
                        problemaGeometrico2DCondicionesSpn.setSelection(indCondRectasInicial);

                    }

                }else{
                    // Any other condition loads the condition spinners and ends the quick-tap
                    // state.
                    cargaSpinnersDeCalculo();
                    esClickRapido=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

/* -------------------------------------------------------------------------------------------------------------------- */

        nombreElementoACalcularGeometria2DSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // Name spinner: records the name of the element to calculate, relabels the delete
                // button and loads that element's coordinates.
                String texto=etiquetaBorrarBtn;

                String nombre=parent.getItemAtPosition(position).toString();
                // Single-letter entries are element names; longer ones, such as Pos, mark a
                // measure or relative position.
                if(nombre.length()==1){
                    nombreElementoACalcularActual=nombre.charAt(0);
                    texto+="  "+nombreElementoACalcularActual;
                }else{
                    nombreElementoACalcularActual=PROBLEMA_GEOMETRICO;
                    texto+="  -";
                }
                // The delete button shows which name it would remove.
                borrarElementoGeometria2DBtn.setText(texto);
                // Every name selection reloads the element stored under that name.
                recuperarElemento(nombreElementoACalcularActual);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

/* ------------------------------------------------------------------------------------------------------------------ */

        borrarElementoGeometria2DBtn=(Button)findViewById(R.id.borrarElementoGeometria2DBtn);
        // Deletes the element named in the name spinner from the list of the current kind;
        // measures and relative positions have no branch here.
        borrarElementoGeometria2DBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                char cs;
                Punto2D pl;

                if(nombreProbActual.equals(probGeo1)){
                    // The position is kept so the spinner can return to it after the deletion.
                    indNombrePuntoACalcActualSpn=nombreElementoACalcularGeometria2DSpn.getSelectedItemPosition();

                    // The cast holds for the point, vector and line kinds, whose name adapters
                    // hold Character values.
                    cs=((Character)nombreElementoACalcularGeometria2DSpn.getSelectedItem()).charValue();
                    pl=new Punto2D(cs);
                    int indexpl=punto.indexOf(pl);

                    // Deleting a name that holds no point does nothing.
                    if(indexpl!=-1){
                        punto.remove(indexpl);
                        cambioPuntos=true;

                        // The list is re-rendered and the points view rechecked so the removal
                        // shows at once.
                        imprimirPuntosMV();
                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                        // The spinner ends on the same position, so the name listener does not
                        // run and the entry for that name is reloaded here after the deletion.
                        if (indNombrePuntoACalcActualSpn<nMaxPuntos){
                            nombreElementoACalcularGeometria2DSpn.setSelection(nMaxPuntos-1);
                            nombreElementoACalcularGeometria2DSpn.setSelection(indNombrePuntoACalcActualSpn);
                        }else{
                            nombreElementoACalcularGeometria2DSpn.setSelection(1);
                            nombreElementoACalcularGeometria2DSpn.setSelection(indNombrePuntoACalcActualSpn);
                        }
                        // Fills the coordinate fields directly, which now show 0 and 0 since the
                        // point is gone.
                        recuperarPunto(cs);
                        // Returns the conditions spinner to coordinate entry.
                        indCondPuntosActual=indCondPuntosInicial;
                        problemaGeometrico2DCondicionesSpn.setSelection(indCondPuntosActual);

                    }
                }else if(nombreProbActual.equals(probGeo2)){
                    // Vector deletion follows the same steps as point deletion.
                    indNombreVectorACalcActualSpn=nombreElementoACalcularGeometria2DSpn.getSelectedItemPosition();

                    cs=((Character)nombreElementoACalcularGeometria2DSpn.getSelectedItem()).charValue();
                    Vector2D vl=new Vector2D(cs);
                    int indexvl=vector.indexOf(vl);

                    if(indexvl!=-1){
                        vector.remove(indexvl);
                        cambioVectores=true;

                        imprimirVectoresMV();

                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.vectores2DRB);

                        // In the first branch the vector and line deletions set the position only
                        // once.
                        if (indNombreVectorACalcActualSpn<nMaxVectores){

                            nombreElementoACalcularGeometria2DSpn.setSelection(indNombreVectorACalcActualSpn);
                        }else{
                            nombreElementoACalcularGeometria2DSpn.setSelection(1);
                            nombreElementoACalcularGeometria2DSpn.setSelection(indNombreVectorACalcActualSpn);
                        }
                        // The vector fields now show 0 and 0 for the deleted name.
                        recuperarVector(cs);
                        indCondVectoresActual=indCondVectoresInicial;
                        problemaGeometrico2DCondicionesSpn.setSelection(indCondVectoresActual);

                    }
                }else if(nombreProbActual.equals(probGeo3)){
                    // Line deletion follows the same steps, without touching the coordinate
                    // fields.
                    indNombreRectaACalcActualSpn=nombreElementoACalcularGeometria2DSpn.getSelectedItemPosition();

                    cs=((Character)nombreElementoACalcularGeometria2DSpn.getSelectedItem()).charValue();
                    Recta2D rl=new Recta2D(cs);
                    int indexrl=recta.indexOf(rl);

                    if(indexrl!=-1){

                        recta.remove(indexrl);

                        // Both line renderings are marked stale.
                        cambioRectas=true;
                        cambioRectasEcOtras=true;

                        imprimirRectasMV();

                        mostrarEleGeomVisorRG.check(-1);
                        mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                        if (indNombreRectaACalcActualSpn<nMaxRectas){

                            nombreElementoACalcularGeometria2DSpn.setSelection(indNombreRectaACalcActualSpn);
                        }else{
                            nombreElementoACalcularGeometria2DSpn.setSelection(1);
                            nombreElementoACalcularGeometria2DSpn.setSelection(indNombreRectaACalcActualSpn);
                        }

                        // Returns the conditions spinner to the default line condition.
                        indCondRectasActual=indCondRectasInicial;
                        problemaGeometrico2DCondicionesSpn.setSelection(indCondRectasActual);
                    }
                }
            }
        });

/* ------------------------------------------------------------------------------------------------------------------ */

        Button borrarTodosElementosGeometria2DBtn=(Button)findViewById(R.id.borrarTodosElementosGeometria2DBtn);
        // Clears the whole list of the current kind; for measures and relative positions it clears
        // the solutions instead.
        borrarTodosElementosGeometria2DBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                if(nombreProbActual.equals(probGeo1)){

                    // Every point is removed; the numbering counter keeps its value.
                    punto.clear();
                    cambioPuntos=true;

                    imprimirPuntosMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.puntos2DRB);

                    // The name spinner goes back to the first name.
                    indNombrePuntoACalcActualSpn=0;
                    nombreElementoACalcularGeometria2DSpn.setSelection(indNombrePuntoACalcActualSpn);

                    indCondPuntosActual=indCondPuntosInicial;
                    problemaGeometrico2DCondicionesSpn.setSelection(indCondPuntosActual);

                }else if(nombreProbActual.equals(probGeo2)){

                    // Every vector is removed.
                    vector.clear();
                    cambioVectores=true;

                    imprimirVectoresMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.vectores2DRB);

                    indNombreVectorACalcActualSpn=0;
                    nombreElementoACalcularGeometria2DSpn.setSelection(indNombreVectorACalcActualSpn);

                    indCondVectoresActual=indCondVectoresInicial;
                    problemaGeometrico2DCondicionesSpn.setSelection(indCondVectoresActual);

                }else if(nombreProbActual.equals(probGeo3)){

                    // Every line is removed, and both line renderings are marked stale.
                    recta.clear();
                    cambioRectas=true;
                    cambioRectasEcOtras=true;

                    imprimirRectasMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.rectas2DRB);

                    indNombreRectaACalcActualSpn=0;
                    nombreElementoACalcularGeometria2DSpn.setSelection(indNombreRectaACalcActualSpn);

                    indCondRectasActual=indCondRectasInicial;
                    problemaGeometrico2DCondicionesSpn.setSelection(indCondRectasActual);

                }else {

                    // Clears the solutions; numeroProbGeomMasAntiguo keeps its value, so the next
                    // solution gets 0 + numeroProbGeomMasAntiguo.
                    problemaGeom.clear();
                    cambioSoluciones=true;

                    imprimirSolucionesMV();
                    mostrarEleGeomVisorRG.check(-1);
                    mostrarEleGeomVisorRG.check(R.id.solucion2DRB);

                    // numeroProbGeom is reset, though every summary recomputes it before use.
                    numeroProbGeom=0;

                }

            }
        });

/* -------------------------------------------------------------------------------------------------------------- */
        /*  VisorGeometria2D : OnTouch      */
        LinearLayout layout_visor_geometria2D=(LinearLayout)findViewById(R.id.visorGeometria2DLayout);
        // Viewer touch: classifies each press by its duration and switches kind, equation form or
        // result view.
        layout_visor_geometria2D.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards the event to the layout's own handling before classifying the press on
                // ACTION_UP.
                v.onTouchEvent(event);

                if(event.getActionMasked()==MotionEvent.ACTION_UP){
                    // Duration from down to up in milliseconds: under 75 is quick, strictly
                    // between 200 and 500 is medium, over 500 is long; from 75 to 200 and exactly
                    // 500 nothing happens.
                    long duracion=event.getEventTime()-event.getDownTime();
                    int maxRapidoMS=75/*ms*/,minRapidoMS=200/*ms*/,maxIntermedioMS=500/*ms*/,minIntermedioMS=500;

                    // A quick tap jumps to the kind of the shown list with its first condition,
                    // which for lines is equation entry and so opens the line-entry screen.
                    if(duracion<maxRapidoMS){
                        esClickRapido=true;
                        // Toque corto: seleccionar el problema correspondiente a los elementos mostrados

                        if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.puntos2DRB){
                            problemaGeometrico2DSpn.setSelection(0);
                            problemaGeometrico2DCondicionesSpn.setSelection(0);

                        }else if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.vectores2DRB){

                            problemaGeometrico2DSpn.setSelection(1);
                            problemaGeometrico2DCondicionesSpn.setSelection(0);

                        }else if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.rectas2DRB){

                            problemaGeometrico2DSpn.setSelection(2);
                            problemaGeometrico2DCondicionesSpn.setSelection(0);

                        }
                        // Ends the quick-tap state after the selections have been requested.
                        esClickRapido=false;
                    }else if((duracion>minRapidoMS)&&(duracion<minIntermedioMS)){

                        // Toque intermedio: cambiar las rectas a sus formas alternativas
                        if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.puntos2DRB){

                        }else if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.vectores2DRB){

                        }else if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.rectas2DRB){

                            // A medium press on the lines view toggles between the usual and the
                            // all-equations rendering; on points and vectors it does nothing.
                            if(rectasEcOtras){

                                imprimirRectasMV();
                                Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,rectasMV);
                                rectasEcOtras=false;

                            }else{
                                imprimirRectasEcOtrasMV();
                                Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,rectasEcOtrasMV);
                                rectasEcOtras=true;

                            }

                        }

                    }else if(duracion>maxIntermedioMS){
                        // Toque largo: alternar entre la lista de elementos y el último cálculo
                        if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.puntos2DRB){
                            // A long press toggles between the list and the last result; the
                            // result shown is resultadoMV, whichever kind produced it.
                            if(calculosPunto){
                                Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,puntosMV);
                                calculosPunto=false;

                            }else{

                                imprimirPuntosMV();
                                Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,resultadoMV);
                                calculosPunto=true;
                            }

                        }else if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.vectores2DRB){
                            if(calculosVector){
                                Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,vectoresMV);
                                calculosVector=false;

                            }else{

                                imprimirVectoresMV();
                                Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,resultadoMV);
                                calculosVector=true;

                            }

                        }else if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.rectas2DRB){
                            if(calculosRecta){
                                Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,rectasMV);
                                calculosRecta=false;

                            } else {
                                // On the lines view the result opens only after a calculation has
                                // filled resultadoMV.
                                if (!resultadoMV.equals("")) {

                                    imprimirRectasMV();
                                    Mathview.setTextInScrollViewNuevo(visorGeometria2DMV, resultadoMV);
                                    calculosRecta = true;
                                }
                            }

                        }else if(mostrarEleGeomVisorRG.getCheckedRadioButtonId()==R.id.solucion2DRB){
                            // On the solutions view a second long press rechecks the solutions
                            // button, which shows the list again and clears calculosPosRel through
                            // the change listener.
                            if(calculosPosRel){
                                mostrarEleGeomVisorRG.check(-1);
                                mostrarEleGeomVisorRG.check(R.id.solucion2DRB);

                            }else{
                                Mathview.setTextInScrollViewNuevo(visorGeometria2DMV,resultadoMV);
                                calculosPosRel=true;
                            }
                        }

                    }
                }

                // Consumes every touch on the viewer layout.
                return true;
            }
        });
/* -------------------------------------------------------------------------------------------------------------- */

    }

    public void presionaBotonCalculadoraGeom2D(View view) {
        // Calculator key handler: the button text is the action. > moves to the field on the
        // right, the three clear keys empty the focused field, the hide symbol hides the keypad,
        // and any other text replaces the current selection.
        final String accion_igual = ">";
        final String accion_limpia_entrada = "CL";
        final String accion_todo_limpio = "CLR";
        final String accion_borra_seleccion = "CLEAR";

        String data = ((Button) view).getText().toString();

        // Only fields inside the coordinate layout take input from the keys.
        LinearLayout calculadoraLinearLayout = findViewById(R.id.condicionesGeometria2DPuntosVectoresEditTexts);

        // getFocusedChild returns the direct child that holds focus, or null; with nothing focused
        // the keypad hides.
        EditText EditTextActualGeometria2DCondicion1 = (EditText) calculadoraLinearLayout.getFocusedChild();// el editText_Actual sera: NULL ó el focusedChil

        if (EditTextActualGeometria2DCondicion1 != null) {     // si:= "algún elemento focused", data irá: a ese EditText
            // Selection ends are clamped to 0, so a field with no selection, reported as -1,
            // inserts at the start.
            int start = EditTextActualGeometria2DCondicion1.getSelectionStart();
            start = Math.max(start, 0);
            int end = EditTextActualGeometria2DCondicion1.getSelectionEnd();
            end = Math.max(end, 0);

            String simboloEsconderFlechaAbajo = getResources().getString(R.string.simbolo_esconder_flecha_abajo);

            switch (data) {
                case accion_igual:                  // pasa al siguiente EditText
                    // Set on the field reached, so its whole content is selected as it gains
                    // focus.
                    View nextView = EditTextActualGeometria2DCondicion1.focusSearch(View.FOCUS_RIGHT);
                    // The view found to the right is cast to EditText and given
                    // select-all-on-focus, so its whole content is selected when it gains focus.
                    EditText nextEditText = (EditText) nextView;
                    nextEditText.setSelectAllOnFocus(true);
                    nextEditText.requestFocus();
                    break;
                // CL, CLR and CLEAR all do the same on one field: select everything and empty it.
                case accion_limpia_entrada:
                    EditTextActualGeometria2DCondicion1.selectAll();
                    EditTextActualGeometria2DCondicion1.setText("");
                    break;
                case accion_todo_limpio:
                    EditTextActualGeometria2DCondicion1.selectAll();
                    EditTextActualGeometria2DCondicion1.setText("");
                    break;
                case accion_borra_seleccion:
                    EditTextActualGeometria2DCondicion1.selectAll();
                    EditTextActualGeometria2DCondicion1.setText("");
                    break;
                default:                            // data
                    // The hide symbol is checked before insertion, so it never lands in a field.
                    if (data.equals(simboloEsconderFlechaAbajo)) {
                        desactivarCalculadora();        // desactiva Calculadora
                        break;
                    }
                    // Replaces the selected range with the key text and puts the cursor after it:
                    // with 12 fully selected, key 5 gives 5 with the cursor at 1; with the cursor
                    // after 12 and nothing selected, key 3 gives 123.
                    EditTextActualGeometria2DCondicion1.getText().replace(Math.min(start, end), Math.max(start, end), data, 0, data.length());
                    EditTextActualGeometria2DCondicion1.setSelection(Math.min(start, end) + data.length());
                    break;
            }        // switch
        } else { // EditTextActualGeometria2DCondicion1= NULL // si:= ningún elemento focused, desactiva Calculadora
            // A key pressed with no coordinate field focused only hides the keypad.
            desactivarCalculadora();        // desactiva Calculadora
        }
    }                                                                   // BOTONES GEOMETRIA_2D UI



    /* manejo de Toasts ----------------------------------------- */
    protected void showToast(String toastMensaje, int toastDuracion) {
        // Every toast helper clears alerta after building its toast, which is how the handlers
        // drop an error once it has been reported.
        final Toast toast = Toast.makeText(getApplicationContext(), toastMensaje, toastDuracion);
        alerta = null;
        toast.show();
    }

    protected void showToastCorta(String toastMensaje) {
        // Short toast, used by the point, vector, measure and relative-position handlers.
        final Toast toast = Toast.makeText(getApplicationContext(), toastMensaje, Toast.LENGTH_SHORT);
        alerta = null;
        toast.show();
    }

    protected void showToastLarga(String toastMensaje) {
        // Long toast, used for file messages and line construction errors.
        final Toast toast = Toast.makeText(getApplicationContext(), toastMensaje, Toast.LENGTH_LONG);
        alerta = null;
        toast.show();
    }                                                       // MANEJO DE TOASTS



    /**
     * Shows the first 1, 2 or 3 condition spinners and hides the rest; any other count leaves
     * their visibility as it is.
     */
    public void visibilizarSpinnersDeCalculo(int condicionesCasoGeometria2D) {      // en funcion de “condicionesCasoGeometria2D”
        // visibiliza/esconde los spinners de Condicion según sean los reqeridos por Geometria2D.Caso___
        switch (condicionesCasoGeometria2D) {
            case 1:  // visibilizar Condicion1 = caso1    puntosCasoGeometria2D
                condicion1Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria2DSpn.setVisibility(View.GONE);
                condicion3Geometria2DSpn.setVisibility(View.GONE);
                break;
            case 2:  // visibilizar Condicion1+2 = caso2    puntosCasoGeometria2D
                condicion1Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria2DSpn.setVisibility(View.GONE);
                break;
            case 3:  // visibilizar Condicion1+2+3 = caso3 puntosCasoGeometria2D
                condicion1Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion2Geometria2DSpn.setVisibility(View.VISIBLE);
                condicion3Geometria2DSpn.setVisibility(View.VISIBLE);
                break;
        }
    }
}
