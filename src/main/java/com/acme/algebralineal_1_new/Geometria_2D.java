package com.acme.algebralineal_1_new;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Geometria_2D extends AppCompatActivity {
    boolean salidaDirecta = false;
    private String nombreCondicActual;
    private String nombreProbActual;
    private char nombreElementoACalcularActual;

    boolean esClickRapido;

    Context context;

    private String[] nombreMedidas;

    String tituloDatos;
    String tituloResultados;
    // Unidades angulares
    String simbolo_unidades_angulos;
    // Fichero
    String ficheroGeo2D;
    String ficheroGeo2DNombre;
    File rutaFileDef; // Ruta donde se almacenará definitivamente el fichero
    // Carpetas auxiliares
    String carpetaAplNombre;
    String carpetaGeo2DNombre;
    String carpetaTmpNombre = "tmp";
    File carpetaApl;
    File carpetaGeo2D;
    File carpetaTemp;
    // Rutas
    String rutaCarpetaApl;
    String rutaCarpetaTmp;
    String rutaFicheroGeo2D;
    File fileTmp;
    // Objetos necesarios para escribir en el fichero
    OutputStream outputStream;
    OutputStreamWriter outputStreamWriter;
    boolean comienzoFichero;
    // Alerta
    String alerta; // Generamos una alerta en caso de error en el fichero LaTeX
    // Parámetros de configuración
    boolean poner_condiciones_simbolicas = AlgebraLineal.utilizarSimbolosIni;
    int cifrasSignificativas = AlgebraLineal.precisionRealesIni;
    boolean utilizar_grados = AlgebraLineal.utilizarGradosIni;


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
    boolean rectasEcOtras;
    // Nombres de los elementos geométricos
    final Character[] nombrePuntos = {'A','B','C','D','M','P','Q','R'};
    final Character[] nombreVectores = {'u','v','w','x','d','n'};
    final Character[] nombreRectas = {'r','s','t','m','p','q'};
    final String[] nombrePosRel = {"Pos"};

    // Nombres nuevos y editados
    Character[] puntosEditados = null;
    Character[] vectoresEditados = null;
    Character[] rectasEditadas = null;

    /**
     * These limits come from the name arrays, giving 8 points, 6 vectors and 6 lines. Java rejects
     * a forward reference in a field initializer, so they must stay declared after the arrays.
     */
    private final int nMaxPuntos = nombrePuntos.length;
    private final int nMaxVectores = nombreVectores.length;
    private final int nMaxRectas = nombreRectas.length;

    String probGeo1 = "";
    String probGeo2 = "";
    String probGeo3 = "";
    String probGeo4 = "";
    String probGeo5 = "";
    // Array con todos los problemas geométricos que puede aceptar la aplicación
    String[] problemasGeometricos;

    // Ayuda condiciones no válidas
    String ayudaSpinnerVacio = "";
    int tiempoAyudaSpinnerVacio = 250;

    // Etiquetas de números de puntos de las condiciones
    int numPunto = 1;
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
    String condicPosRel2_P_r = "";
    String condicPosRel3_r_s = "";

    // Etiquetas de números de problemas geométricos de medidas de las condiciones
    String condicMedida1_dist_modulo_v = "";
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
    Spinner problemaGeometrico2DCondicionesSpn;
    Spinner nombreElementoACalcularGeometria2DSpn;
    Spinner condicion1Geometria2DSpn;
    Spinner condicion2Geometria2DSpn;
    Spinner condicion3Geometria2DSpn;
    boolean condicion1Geometria2dSpn_habilitado = true;
    boolean condicion2Geometria2dSpn_habilitado = true;
    boolean condicion3Geometria2dSpn_habilitado = true;

    RadioGroup mostrarEleGeomVisorRG;

    Button borrarElementoGeometria2DBtn;
    String etiquetaBorrarBtn = "";

    // EditText para introducir coordenadas de puntos y vectores
    EditText condicion1Geometria2DPuntosVectoresEt;
    EditText condicion2Geometria2DPuntosVectoresEt;

    // Adapters
    ArrayAdapter<Character> adaptador;
    ArrayAdapter<String> adaptadorStr;
    ArrayAdapter<CondicionGeometria> adaptadorPosRel;
    ArrayAdapter<CondicionGeometria> adaptadorPuntos;
    ArrayAdapter<CondicionGeometria> adaptadorVectores;
    ArrayAdapter<CondicionGeometria> adaptadorRectas;
    ArrayAdapter<CondicionGeometria> adaptadorMedidas;

    // Variable que controla el número de condiciones que tiene cada problema geométrico
    int nSpinnerCondicPuntos;
    int nSpinnerCondicVectores;
    int nSpinnerCondicRectas;


    int numeroProbGeom;
    int numeroProbGeomMasAntiguo = 1;
    // Índices del último problema geométrico de cada tipo
    final int indUltimoProbDist = 4;
    final int indUltimoProbAng = 6;
    final int indUltimoProbArea = 11;

    // Indice inicial de las condiciones de cada spiner
    private int indCondPuntosInicial;
    private int indCondVectoresInicial;
    private int indCondRectasInicial;
    private int indCondPuntosIntRectasInicial;
    private int indCondMedidaIncial;
    private int indCondPosRelInicial;

    // Índices que recorren las condiciones de los elementos geométricos
    private int indCondPuntosActual;
    private int indCondRectasActual;
    private int indCondVectoresActual;

    // Índices de los problemas geométricos que guardan los nombres de los elementos geométricos que hay que devolver en los problemas que hay que calcular dichos elementos
    private int indNombrePuntoACalcActualSpn;
    private int indNombreVectorACalcActualSpn;
    private int indNombreRectaACalcActualSpn;


    // ArrayLists
    // Puntos, vectores y rectas
    ArrayList<Punto2D> punto = new ArrayList<>();
    ArrayList<Vector2D> vector = new ArrayList<>();
    ArrayList<Recta2D> recta = new ArrayList<>();

    // Lista de problemas de geometría a resolver
    ArrayList<Problema_Geometria> problemaGeom = new ArrayList<>();

    // Arrays
    // Rectas, puntos y vectores libres
    private char[] rectasLibres;
    private char[] puntosLibres;
    private char[] vectoresLibres;


    final int INTRODUCIR_RECTA_2D = 2; // Tipo de recta a introducir 2D

    MathView visorGeometria2DMV = null;

    // Textos de ayuda
    String ayuda = "";
    String ayudaSalir = "";

    String ayudaAlturaTriangulo = "";
    String ayudaMedianaTriangulo = "";

    boolean inicioGeometria2D = true;

    // Edición de puntos, vectores y rectas con la calculadora
    boolean calculadoraActiva = false;
    boolean introduccionCoordenadasActiva = false;


    // Textos que imprimirá el spinner de Geometría 2D
    private String[] textosProbGeom;

    // Textos que se mandarán a los MathView
    String datosMV = "";
    String resultadoMV = "";
    String puntosMV = "";
    String vectoresMV = "";
    String rectasMV = "";
    String solucionMV = "";
    String solucionesMV = "";
    String rectasEcOtrasMV = "";
    boolean cambioPuntos = true;
    boolean cambioVectores = true;
    boolean cambioRectas = true;
    boolean cambioSoluciones = true;
    boolean cambioRectasEcOtras = true;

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


    final private int CALCULO_VECTOR_COORD = 21;
    final private int CALCULO_VECTOR_A_B = 22;
    final private int CALCULO_VECTOR_PARALELO_RECTA = 23;
    final private int CALCULO_VECTOR_PERPEND_RECTA = 24;
    final private int CALCULO_VECTOR_PERPEND_VECTOR = 25;
    final private int CALCULO_VECTOR_CAMBIO_BASE = 26;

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


    final private int CALCULO_POS_REL_3_PUNTOS = 81;
    final private int CALCULO_POS_REL_P_R = 82;
    final private int CALCULO_POS_REL_R_S = 83;

    int numEjercicio = 1;

    // Coordenadas que utiliza la calculadora
    Racionales coord_x, coord_y;

    private void activarCalculadora() {
        // The guard makes repeat calls do nothing, and nothing here hides the keypad again.
        if (!calculadoraActiva) {
            LinearLayout botonesCalculadora = (LinearLayout) findViewById(R.id.botonesCalculadoraIntroducirPuntoVect2D);
            botonesCalculadora.setVisibility(View.VISIBLE);

            calculadoraActiva = true;
        }
    }

    private void activarIntroduccionCoordenadas() {
        LinearLayout spiners = (LinearLayout) findViewById(R.id.condicionesGeometria2DSpiners);
        LinearLayout edittext = (LinearLayout) findViewById(R.id.condicionesGeometria2DPuntosVectoresEditTexts);
        // The condition spinner must have a selected item of type CondicionGeometria, or the cast
        // or getNombre fails.
        String nombreCondicSel = ((CondicionGeometria) problemaGeometrico2DCondicionesSpn.getSelectedItem()).getNombre();

        // Point coordinates and vector coordinates share one text-entry panel, so both branches do
        // the same swap. Any other condition leaves the panels and the flag unchanged, and the
        // flag is never reset here.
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
            if (AlgebraLineal.desactivarErrorIni)
                return null;
            else {
                // The name is "Geo_2D_" plus the timestamp plus ".tex", so two calls that get the
                // same timestamp target the same file.
                ficheroGeo2DNombre = "Geo_2D_" + fecha_A_M_D_H_m_s() + ".tex";
                // This path is built from rutaFicheroGeo2D, not from the folders created below, so
                // it need not point at the file actually opened.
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
                    // A failed mkdir only records the alert and the method carries on; null comes
                    // back only if a later step throws, most likely the FileOutputStream on a
                    // missing folder.
                    if (!(carpetaApl.exists())) {
                        if (!(carpetaApl.mkdir())) {
                            alerta = string;
                        }
                    }

                    carpetaGeo2D = new File(carpetaApl, carpetaGeo2DNombre);
                    if (!(carpetaGeo2D.exists())) {
                        if (!(carpetaGeo2D.mkdir())) {
                            alerta = string;
                        }
                    }

                    // The temporary folder sits directly under the application folder, beside the
                    // Geo2D folder rather than inside it.
                    carpetaTemp = new File(carpetaApl, carpetaTmpNombre);
                    if (!(carpetaTemp.exists())) {
                        if (!(carpetaTemp.mkdir())) {
                            alerta = string;
                        }
                    }

                    // The file is written in the temporary folder, and the final path under the
                    // Geo2D folder reuses the same name, so both share one timestamped name.
                    fileTmp = new File(carpetaTemp,ficheroGeo2DNombre);
                    rutaFileDef = new File(carpetaGeo2D,ficheroGeo2DNombre);

                    // Al crear el output stream writer se reescribe el nuevo fichero
                    outputStream = new FileOutputStream(fileTmp);
                    // This writer is a local that hides the field of the same name, so the field
                    // is not set here and callers reach the file only through the return value.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);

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

                    outputStreamWriter.write("\\setlength{\\textwidth}{183mm}\n\\setlength{\\textheight}{260mm}\n\\setlength{\\oddsidemargin}{-10mm}\n\\setlength{\\topmargin}{-20mm}\n");

                    outputStreamWriter.write("\\begin{document}\n");
                    outputStreamWriter.write("\\maketitle\n");
                    // This clears every header and footer slot, so it must stay before the lhead
                    // line or the URL header would be wiped.
                    outputStreamWriter.write("\\fancyhf{}\n");
                    outputStreamWriter.write("\\lhead{" + "\\url{"+ AlgebraLineal.web +"}"+"}\n");

                    return outputStreamWriter;
                } catch (Exception ex) {
                    Log.e("Error","e: "+ex);

                    alerta += "Cause: Writing Permission required";

                    // Marca que el error de escritura ya se ha avisado
                    if (!AlgebraLineal.error_escritura_avisado) {
                        AlgebraLineal.error_escritura_avisado = true;
                    }
                }

                // Reached only after an exception, because the success path returns inside the
                // try.
                return null;
            }
        }


}
