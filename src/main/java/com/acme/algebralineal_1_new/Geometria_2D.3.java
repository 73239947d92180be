package com.acme.algebralineal_1_new;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Geometria_2D extends AppCompatActivity {

    Racionales coord_x;
    Racionales coord_y;

    final Character[] nombrePuntos;
    final Character[] nombreRectas;
    final Character[] nombreVectores;

    final String[] nombrePosRel;
    private String[] nombreMedidas;


    // Declaring an ArrayAdapter that will be used to populate the spinner.
    ArrayAdapter<CondicionGeometria> adaptadorPuntos;
    ArrayAdapter<CondicionGeometria> adaptadorVectores;
    ArrayAdapter<CondicionGeometria> adaptadorRectas;
    ArrayAdapter<Character> adaptador;

    ArrayAdapter<CondicionGeometria> adaptadorPosRel;
    ArrayAdapter<CondicionGeometria> adaptadorMedidas;
    ArrayAdapter<String> adaptadorStr;

    private final int nMaxPuntos;
    private final int nMaxRectas;
    private final int nMaxVectores;

    ArrayList<Punto2D> punto;
    ArrayList<Recta2D> recta;
    ArrayList<Vector2D> vector;
    ArrayList<Problema_Geometria> problemaGeom;

    String puntosMV;
    String vectoresMV;
    String rectasMV;
    String solucionesMV;
    String rectasEcOtrasMV;
    boolean cambioPuntos;
    boolean cambioVectores;
    boolean cambioRectas;
    boolean cambioSoluciones; //que se ha pulsado guardar
    boolean cambioRectasEcOtras;

    String probGeo1;
    String probGeo2;
    String probGeo3;
    String probGeo4;
    String probGeo5;

    int numPunto;
    int numVector;
    int numRecta;
    int numeroProbGeomMasAntiguo; //nº siguiente al del problema más antiguo eliminado

    //nombres y condiciones
    Spinner nombreElementoACalcularGeometria2DSpn;
    Spinner problemaGeometrico2DCondicionesSpn;

    boolean condicion1Geometria2dSpn_habilitado;
    boolean condicion2Geometria2dSpn_habilitado;
    boolean condicion3Geometria2dSpn_habilitado;

    //text
    EditText condicion1Geometria2DPuntosVectoresEt;
    EditText condicion2Geometria2DPuntosVectoresEt;

    private int indCondMedidaIncial;
    private int indCondPosRelInicial;

    private String nombreProbActual;
    private int indCondPuntosActual;
    private int indCondVectoresActual;
    private int indCondRectasActual;
    private int indNombrePuntoACalcActualSpn;
    private int indNombreVectorACalcActualSpn;
    private int indNombreRectaACalcActualSpn;

    boolean comienzoFichero;
    OutputStreamWriter outputStreamWriter;
    File fileTmp;

    private void guardarPunto(Punto2D nuevoPunto) {

        int indice;

        // The list holds this copy, never the caller's object. If an equal point is already stored
        // it is replaced in place; otherwise the copy is appended.
        Punto2D otro = new Punto2D(nuevoPunto.x, nuevoPunto.y, nuevoPunto.nombre);
        indice = punto.indexOf(otro);

        otro.numero = numPunto;
        numPunto++; //incrementa la siguiente

        if (indice != -1) {
            punto.set(indice, otro);
        } else {
            punto.add(otro);
        }
        // Each save takes a fresh number from numPunto, even when it replaces an existing point,
        // so the order set by this comparator follows the save order. A replaced point keeps its
        // list slot only until this sort.
        Collections.sort(punto, new Compara_Num_Punto2D_OrdenInverso());
        cambioPuntos = true;
    }

    private void guardarRecta(Recta2D nuevaRecta) {

        int indice;

        Recta2D otra = new Recta2D(nuevaRecta.nombre);
        indice = recta.indexOf(otra);

        // Unlike points and vectors, the caller's own Recta2D is numbered and stored, so later
        // changes to it show up in the list.
        nuevaRecta.numero = numRecta;
        numRecta++; //incrementa la siguiente

        if (indice != -1) {
            recta.set(indice, nuevaRecta);
        } else {
            recta.add(nuevaRecta);
        }
        Collections.sort(recta, new Compara_Num_Recta2D_OrdenInverso());
        cambioRectas = true;
        // Both renderings of the lines have to be rebuilt, because imprimirRectasMV and
        // imprimirRectasEcOtrasMV keep separate caches.
        cambioRectasEcOtras = true;
    }

    private void guardarSolucion(Problema_Geometria nuevoProblemaGeom) {

        int indice;

        indice = problemaGeom.indexOf(nuevoProblemaGeom);
        if (indice != -1) {
            problemaGeom.set(indice, nuevoProblemaGeom);
        } else {
            problemaGeom.add(nuevoProblemaGeom);
        }

        // The previous call left the list reversed, so it is sorted back into natural order before
        // the trim, making index 0 the element that ordering puts first.
        Collections.sort(problemaGeom); // ordenar

        // At most one element is dropped per call, so the cap of 8 holds only if every addition
        // goes through this method.
        if (problemaGeom.size() > 8) {
            //se está borrando, entonces se cambia el nº
            //de problema más antiguo
            numeroProbGeomMasAntiguo = 1 + problemaGeom.get(0).numero;
            problemaGeom.remove(0); //borra el primero
        }
        // imprimirSolucionesMV prints in this order without sorting again, so this reverse decides
        // the display order.
        Collections.reverse(problemaGeom); // ahora decrecientes

        cambioSoluciones = true;
    }

    private void guardarVector(Vector2D nuevoVector) {
        int indice;
        //vector tiene las coordenadas que devuelve el usuario

        Vector2D otro = new Vector2D(nuevoVector.x, nuevoVector.y, nuevoVector.nombre);
        indice = vector.indexOf(otro);

        // Same numbering rule as guardarPunto: numVector advances even when an existing vector is
        // replaced.
        otro.numero = numVector;
        numVector++; //incrementa la siguiente

        if (indice != -1) {
            vector.set(indice, otro);
        } else {
            vector.add(otro);
        }
        Collections.sort(vector, new Compara_Num_Vector2D_OrdenInverso());
        cambioVectores = true;
    }

    /**
     * Ids other than the three condition spinners are ignored.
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

    private String imprimirPuntoMV(Punto2D punto2D, boolean enMathView) {

        return punto2D.toString(true, enMathView);

    }

    private void imprimirPuntosMV() {
        // Rebuilt only after a guardar* call set the flag; otherwise the cached string is reused.
        if (cambioPuntos) {
            puntosMV = "";
            Collections.sort(punto, new Compara_Num_Punto2D_OrdenInverso());
            for (Punto2D aPunto : punto) {
                puntosMV = puntosMV.concat(imprimirPuntoMV(aPunto, true));
            }
            cambioPuntos = false;
        }
    }

    private String imprimirRectaEcTodasMV(Recta2D aRecta) {

        String R;

        // Lines entered in parametric form show those equations first, and the others show the
        // general and explicit form first. Every line ends with the same separator.
        if (aRecta.dada_en_parametricas) {
            R = " $$ \\begin{array}{c}" + aRecta.setEcuacionesParametricasRecta(true, false) + Mathview.saltoLin +
                    aRecta.setEcuacionGeneralRecta(true, false) + "\\Rightarrow " + aRecta.setEcuacionExplicitaRecta(true, false) +
                    "\\end{array}";
        } else {
            R = " $$ \\begin{array}{c}" + aRecta.setEcuacionGeneralRecta(true, false) + "\\Rightarrow " + aRecta.setEcuacionExplicitaRecta(true, false) + Mathview.saltoLin +
                    aRecta.setEcuacionesParametricasRecta(true, false) +
                    "\\end{array}";
        }
        R = R + " $$ ";
        R = R + "$$ --------- $$";
        return R;
    }

    private String imprimirRectaMV(Recta2D aRecta, boolean enMathView, boolean cambioFormato) {

        return aRecta.toString(true, enMathView, cambioFormato);

    }

    private void imprimirRectasEcOtrasMV() {
        if (cambioRectasEcOtras) {
            rectasEcOtrasMV = "";
            Collections.sort(recta, new Compara_Num_Recta2D_OrdenInverso());
            for (Recta2D aRecta : recta) {
                rectasEcOtrasMV = rectasEcOtrasMV.concat(imprimirRectaEcTodasMV(aRecta));
            }
            cambioRectasEcOtras = false;
        }
    }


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

    private String imprimirSolucionMV(Problema_Geometria Prob) {
        return Prob.setProblema(true, true);
    }

    private void imprimirSolucionesMV() {
        if (cambioSoluciones) {
            solucionesMV = "";
            for (Problema_Geometria aProblema : problemaGeom) {
                solucionesMV = solucionesMV.concat(imprimirSolucionMV(aProblema));
            }
            cambioSoluciones = false;
        }
    }

    private String imprimirVectorMV(Vector2D vector2D) {
        return vector2D.toString(true, true);
    }

    private String imprimirVectorMV(Vector2D vec, boolean enMathView) {
        return vec.toString(true, enMathView);
    }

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
     * tipoElemento 1 is points, 2 is vectors and 3 is lines; any other value returns 0. A result
     * of 0 also occurs when no name is free, so it matches the case where the first name is the
     * free one.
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
        if (nombreLibres == null || nombreLibres.length <= 0) i = 0;
        else {
            //toma el primer nombre disponible
            nombreLibre = nombreLibres[0];

            j = 0;
            while (j < numMaxNombres && noEncontrado) {
                // Character against char unboxes, so this compares values. The free name comes
                // from the same array, so a match is always found within numMaxNombres.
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

    private void lee_coordenadas_Punto_O_Vector() throws Exception {

        // If the second field fails to parse, coord_x has already been overwritten while coord_y
        // keeps its old value.
        coord_x = Dato.leeRacional(condicion1Geometria2DPuntosVectoresEt.getText().toString());
        coord_y = Dato.leeRacional(condicion2Geometria2DPuntosVectoresEt.getText().toString());
    }

    private char[] nombrePuntosLibres() {
        // Sized for the worst case of every name free, then trimmed by copyOf. The result follows
        // the order of nombrePuntos and is empty when all names are used. nombrePuntos must hold
        // at least nMaxPuntos entries.
        char[] nombreLibres = new char[nMaxPuntos];
        int i = 0, nNombreLibre = 0;

        while (i < nMaxPuntos) {
            //i cada una de las letras posibles
            Punto2D unPunto = new Punto2D(nombrePuntos[i]);
            if (!punto.contains(unPunto)) {
                nombreLibres[nNombreLibre] = nombrePuntos[i];
                nNombreLibre++;
            }
            i++;

        }

        //copia solo los primeros
        return Arrays.copyOf(nombreLibres, nNombreLibre);
    }

    private char[] nombreRectasLibres() {
        // Same scheme as nombrePuntosLibres, over nombreRectas and nMaxRectas.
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


    private char[] nombreVectoresLibres() {
        // Same scheme as nombrePuntosLibres, over nombreVectores and nMaxVectores.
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
     * An empty string throws StringIndexOutOfBoundsException at charAt(0). For example, "hOLA"
     * becomes "Hola".
     */
    private String ponerPrimeraLetraMayusculas(String elString) {

        //A partir de un string a minusculas pone la primera mayusculas

        return "" + Character.toUpperCase(elString.charAt(0)) +
                elString.substring(1).toLowerCase();
    }

    /**
     * Only the point and vector problems have coordinates to restore; for any other problem this
     * does nothing.
     */
    private void recuperarElemento(char elm) {

        if (nombreProbActual.equals(probGeo1)) {

            recuperarPunto(elm);

        } else if (nombreProbActual.equals(probGeo2)) {

            recuperarVector(elm);
        }
    }

    private void recuperarPunto(char elPunto) {
        //se recuperan los valores de tablas

        int indice;

        EditText nombreUo1 = condicion1Geometria2DPuntosVectoresEt;
        EditText nombreUo2 = condicion2Geometria2DPuntosVectoresEt;

        Punto2D otro = new Punto2D(elPunto);

        indice = punto.indexOf(otro);
        if (indice != -1) {
            otro = punto.get(indice);
            nombreUo1.setText(otro.x.toString());
            nombreUo2.setText(otro.y.toString());
        } else {
            // A name that is not stored yet shows as 0, 0 so the user starts from the origin.
            nombreUo1.setText("0");
            nombreUo2.setText("0");
        }
        // The whole first field is selected so that typing replaces the value instead of appending
        // to it.
        nombreUo1.setSelectAllOnFocus(true);
        nombreUo1.requestFocus();
        nombreUo1.selectAll();
    }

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
            Ed_coord_x.setText("0");
            Ed_coord_y.setText("0");
        }
        Ed_coord_x.requestFocus();
        Ed_coord_x.selectAll();
    }

    /**
     * The closing marker is written and flushed before close, and the file is deleted only after
     * it is closed. comienzoFichero is cleared only when the delete succeeds. Any exception is
     * just logged.
     */
    public void borrarFicheroTxtTemp() {
        try {
            if (outputStreamWriter != null) {
                //añade final documento
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();

                if (fileTmp.delete()) {
                    comienzoFichero = false;
                }
            }
        } catch (Exception ex) {
            Log.e("Error", "ex: " + ex);
        }
    }

    /**
     * A new name adapter is built on every call. Points, vectors and lines restore the last
     * selected name and condition; the other two problems always start at the first name.
     */
    public void cargaCondicionesProbGeom() {

        //carga los nombres y las condiciones del problema actual en los spinners

        if (nombreProbActual.equals(probGeo1)) {
            adaptador = new ArrayAdapter<Character>(this,
                    R.layout.mi_spinner_item, nombrePuntos);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria2DSpn.setAdapter(adaptador);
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

            adaptadorStr = new ArrayAdapter<String>(this,
                    R.layout.mi_spinner_item, nombreMedidas);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria2DSpn.setAdapter(adaptadorStr);

            //no está definido para todos
            nombreElementoACalcularGeometria2DSpn.setSelection(0);

            problemaGeometrico2DCondicionesSpn.setAdapter(adaptadorMedidas);
            // The condition index comes from the initial value, not from one remembered for this
            // problem.
            problemaGeometrico2DCondicionesSpn.setSelection(indCondMedidaIncial);

        } else if (nombreProbActual.equals(probGeo5)) {

            adaptadorStr = new ArrayAdapter<String>(this,
                    R.layout.mi_spinner_item, nombrePosRel);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            nombreElementoACalcularGeometria2DSpn.setAdapter(adaptadorStr);

            //no está definido para todos
            nombreElementoACalcularGeometria2DSpn.setSelection(0);

            problemaGeometrico2DCondicionesSpn.setAdapter(adaptadorPosRel);
            problemaGeometrico2DCondicionesSpn.setSelection(indCondPosRelInicial);
        }
    }

}
