package com.acme.algebralineal_1_new;

import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Activity for 3D geometry. Points, vectors, lines and planes are kept in lists, each paired with
 * a cached display string and a change flag that says when that string must be rebuilt.
 */
public class Geometria_3D extends AppCompatActivity {

    /**
     * Compared against probGeo1, probGeo2 and probGeo4 to decide which element recuperarElemento
     * restores.
     */
    private String nombreProbActual; // identificador del problema actual

    private final int nMaxPuntos;
    private final int nMaxVectores;
    private final int nMaxRectas;
    private final int nMaxPlanos;

    final Character[] nombrePuntos;
    final Character[] nombreVectores;
    final Character[] nombreRectas;
    final Character[] nombrePlanos;

    String puntosMV;
    String vectoresMV;
    String rectasMV;
    String planosMV;
    String solucionesMV;
    String rectasEcOtrasMV;
    String planosEnParametricasMV;

    boolean cambioPuntos;
    boolean cambioVectores;
    boolean cambioRectas;
    boolean cambioPlanos;
    boolean cambioSoluciones;
    boolean cambioPlanosEnParametricas;
    boolean cambioRectasEcOtras;

    String probGeo1;
    String probGeo2;
    String probGeo4;

    int numPunto;
    int numVector;
    int numRecta;
    int numPlano;
    /**
     * Set to the numero that follows the last problem dropped by guardarSolucion.
     */
    int numeroProbGeomMasAntiguo;

    Racionales coord_x;
    Racionales coord_y;
    Racionales coord_z;

    Racionales coef_A;
    Racionales coef_B;
    Racionales coef_C;
    Racionales coef_D;

    boolean condicion1Geometria3dSpn_habilitado;
    boolean condicion2Geometria3dSpn_habilitado;
    boolean condicion3Geometria3dSpn_habilitado;
    boolean condicion4Geometria3dSpn_habilitado;

    EditText condicion1Geometria3DPlanosEt;
    EditText condicion2Geometria3DPlanosEt;
    EditText condicion3Geometria3DPlanosEt;
    EditText condicion4Geometria3DPlanosEt;
    EditText condicion1Geometria3DPuntosVectoresEt;
    EditText condicion2Geometria3DPuntosVectoresEt;
    EditText condicion3Geometria3DPuntosVectoresEt;

    ArrayList<Punto> punto;
    ArrayList<Vector> vector;
    ArrayList<Recta> recta;
    ArrayList<Plano> plano;
    /**
     * guardarSolucion trims this list to at most four entries.
     */
    ArrayList<Problema_Geometria> problemaGeom;


    // INICIO sección Guardar Variables


    private void guardarPlano(Plano planoAux) {
        // crea un Objeto de la misma clase pero solo con nombre, xq es un objeto similar al buscado
        Plano planoSimilar = new Plano(planoAux.nombre);
        // Matching goes through Plano.equals, so an existing entry is replaced only when that
        // equals accepts a name-only Plano as equal to it.
        int indiceEncontrado = plano.indexOf(planoSimilar); // busca su indice
        // The counter advances on every save, replacements included, so a replaced plane gets a
        // new number instead of keeping its old one. The caller's object itself is stored and
        // renumbered.
        planoAux.numero = this.numPlano++;
        if (indiceEncontrado != -1) { // si el objeto existe
            plano.set(indiceEncontrado, planoAux); // actualiza el valor en el arrayList
        } else { // si el objeto no existe
            plano.add(planoAux); // guarda el objeto en el arrayList
        }
        Collections.sort(plano, new Compara_Num_Plano_OrdenInverso()); // reordena los objetos del arrayList

        // Both cached strings are built from the plane list, so both must be rebuilt.
        cambioPlanos = true;
        cambioPlanosEnParametricas = true;

    } // fin void guardarPlano()

    private void guardarPunto(Punto puntoAux) {
        // crea una copia del Objeto, que se busca en el arrayList y se guarda con su nuevo numero
        Punto puntoSimilar = new Punto(puntoAux.x, puntoAux.y, puntoAux.z, puntoAux.nombre);
        int indiceEncontrado = punto.indexOf(puntoSimilar); // busca su indice
        // Unlike planes and lines, the stored object is this copy, so the caller's puntoAux keeps
        // its own numero.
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
        // As with planes, the counter advances even on replacement, and the caller's rectaAux is
        // stored and renumbered.
        rectaAux.numero = this.numRecta++;
        if (indiceEncontrado != -1) { // si el objeto existe
            recta.set(indiceEncontrado, rectaAux); // actualiza el valor en el arrayList
        } else { // si el objeto no existe
            recta.add(rectaAux); // guarda el objeto en el arrayList
        }
        Collections.sort(recta, new Compara_Num_Recta_OrdenInverso()); // reordena los objetos del arrayList
        // Both the main text and the other-equations text depend on the line list.
        cambioRectas = true;
        cambioRectasEcOtras = true;

    } // fin void guardarRecta()

    private void guardarSolucion(Problema_Geometria problemaGeometria) {
        // The problem itself is searched for, not a name-only copy, so matching depends entirely
        // on Problema_Geometria.equals.
        int indiceEncontrado = problemaGeom.indexOf(problemaGeometria); // busca su indice
        if (indiceEncontrado != -1) { // si el objeto existe
            problemaGeom.set(indiceEncontrado, problemaGeometria); // actualiza el valor en el arrayList
        } else { // si el objeto no existe
            problemaGeom.add(problemaGeometria); // guarda el objeto en el arrayList
        }
        // The sort must come before the trim, because only then does index 0 name the entry to
        // drop. The list is reversed afterwards, so this sort also undoes the previous call's
        // reversal.
        Collections.sort(problemaGeom);

        // conserva solo los 4 problemas mas recientes
        if (problemaGeom.size() > 4) {
            // Index 0 after the natural sort is the entry dropped. Its numero plus one is kept, so
            // dropping numero 3 stores 4 here.
            numeroProbGeomMasAntiguo = problemaGeom.get(0).numero + 1;
            problemaGeom.remove(0);
        }

        // imprimirSolucionesMV prints the list in this reversed order and does not sort it itself.
        Collections.reverse(problemaGeom);

        cambioSoluciones = true;

    } // fin void guardarSolucion()

    private void guardarVector(Vector vectorAux) {
        // crea una copia del Objeto, que se busca en el arrayList y se guarda con su nuevo numero
        Vector vectorSimilar = new Vector(vectorAux.x, vectorAux.y, vectorAux.z, vectorAux.nombre);
        int indiceEncontrado = vector.indexOf(vectorSimilar); // busca su indice
        // The copy is what gets stored and numbered, and the caller's vectorAux keeps its own
        // numero.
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


        // This only ever sets a flag to true, and ids other than the four spinners are ignored.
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


    private String imprimirPlanoEnParametricasMV(Plano planoAux) {
        boolean incCeros = true;
        boolean enteroYFrac = true;
        String cadena = planoAux.setEcuacParametricaPlano(incCeros, enteroYFrac);

        return cadena;

    } // fin imprimirPlanoEnParametricasMV()

    private String imprimirPlanoMV(Plano planoAux, boolean incComputo) {
        boolean sinVectorNiPropiedadSis = true;

        String cadena = planoAux.toString(sinVectorNiPropiedadSis, incComputo);

        return cadena;

    } // fin imprimirPlanoMV()

    private String imprimirPuntoMV(Punto puntoAux, boolean incComputo) {
        boolean sinVectorNiPropiedadSis = true;

        String cadena = puntoAux.toString(sinVectorNiPropiedadSis, incComputo);

        return cadena;

    } // fin imprimirPuntoMV()

    private String imprimirRectaDadaPor2PlanosMV(Recta rectaAux) {
        boolean incCeros = true;
        boolean enteroYFrac = true;
        String cadena = rectaAux.setEcuaciones2PlanosRecta(incCeros, enteroYFrac);

        return cadena;

    } // fin imprimirRectaDadaPor2PlanosMV()

    private String imprimirRectaEcTodasMV(Recta rectaAux) {
        boolean incCeros = true;
        // Unlike the other printers, this one passes enteroYFrac as false.
        boolean enteroYFrac = false;

        String cadena = " $$ \\begin{array}{c}";

        // The form the line was entered in is written first. From implicit form an arrow leads to
        // the parametric one, while from parametric form a line break separates the two.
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

        // Each line's block ends with a separator so consecutive lines stay apart.
        cadena += "$$ --------- $$";

        return cadena;

    } // fin imprimirRectaEcTodasMV()

    private String imprimirRectaMV(Recta rectaAux, boolean incComputo, boolean incImplicita) {
        boolean sinVectorNiPropiedadSis = true;

        String cadena = rectaAux.toString(sinVectorNiPropiedadSis, incComputo, incImplicita);

        return cadena;

    } // fin imprimirRectaMV()

    private String imprimirSolucionMV(Problema_Geometria problemaGeom_Aux) {
        boolean modoView = true;
        boolean comentarios = true;

        String cadena = problemaGeom_Aux.setProblema(modoView, comentarios);

        return cadena;

    } // fin imprimirSolucionMV()

    private String imprimirVectorMV(Vector vectorAux) {
        boolean modoView = true;
        boolean sinPropiedadSis = true;

        String cadena = vectorAux.toString(modoView, sinPropiedadSis);

        return cadena;

    } // fin imprimirVectorMV()

    private String imprimirVectorMV(Vector vectorAux, boolean incComputo) {
        boolean sinVectorNiPropiedadSis = true;
        String cadena = vectorAux.toString(sinVectorNiPropiedadSis, incComputo);

        return cadena;

    } // fin imprimirVectorMV()

    private void imprimirPlanosMV() {

        // The text is rebuilt only after a save has marked it stale. Clearing the flag afterwards
        // lets later calls reuse the cached string.
        if (cambioPlanos == true) {
            planosMV = "";

            // Sorting again here keeps the output order independent of how the list was left.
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
                // The implicit equation is shown only for lines entered in that form.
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
            // Assumes nombElementos has at least nMaxElementos entries.
            for (int i = 0; i < nMaxElementos && libreNoEncontrado; i++) {
                // Comparing a Character with a char unboxes it, so the letters are compared by
                // value.
                if (nombElementos[i] == nombElemLibres[0]) {
                    primerLibre = i;
                    libreNoEncontrado = false;
                }

            }
        }

        // Returns 0 both when slot 0 is the first free one and when nothing is free or idElemento
        // is not 1 to 4, so callers cannot tell these cases apart.
        return primerLibre;

    } // fin indicePrimerElementoLibre()

    private void lee_coeficientesPlano() throws Exception {

        String cadena;

        // lee el primer coeficiente

        cadena = condicion1Geometria3DPlanosEt.getText().toString();

        // Any parse failure propagates. Coefficients read before it already hold their new values,
        // so if the third field fails, coef_A and coef_B are replaced while coef_C and coef_D keep
        // the old ones.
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


    private void lee_coordenadas_Punto_O_Vector() throws Exception {

        String cadena;

        // lee la coordenada X

        cadena = condicion1Geometria3DPuntosVectoresEt.getText().toString();

        // As with the plane coefficients, a failing field leaves the earlier coordinates updated
        // and the later ones unchanged.
        coord_x = Dato.leeRacional(cadena);

        // lee la coordenada Y

        cadena = condicion2Geometria3DPuntosVectoresEt.getText().toString();

        coord_y = Dato.leeRacional(cadena);

        // lee la coordenada Z

        cadena = condicion3Geometria3DPuntosVectoresEt.getText().toString();

        coord_z = Dato.leeRacional(cadena);

    } // fin void lee_coordenadas_Punto_O_Vector


    private char[] nombrePuntosLibres() {
        // nombrePuntos must have at least nMaxPuntos entries.
        char[] temp = new char[nMaxPuntos];
        int j = 0;
        for (int i = 0; i < nMaxPuntos; i++) {
            Punto puntoAux = new Punto(nombrePuntos[i].charValue());
            if (!punto.contains(puntoAux)) {
                temp[j++] = nombrePuntos[i];
            }
        }

        // Trims to the j free names found, kept in the order of nombrePuntos. With three names and
        // only the second in use, the result holds the first and the third; with all in use it is
        // empty.
        char[] puntosLibresUsados = Arrays.copyOf(temp, j);
        return puntosLibresUsados;

    } // fin nombrePuntosLibres()

    private char[] nombreVectoresLibres() {
        char[] temp = new char[nMaxVectores];
        int j = 0;
        for (int i = 0; i < nMaxVectores; i++) {
            Vector vectorAux = new Vector(nombreVectores[i].charValue());
            if (!vector.contains(vectorAux)) {
                temp[j++] = nombreVectores[i];
            }
        }

        char[] vectoresLibresUsados = Arrays.copyOf(temp, j);
        return vectoresLibresUsados;

    } // fin nombreVectoresLibres()

    private char[] nombreRectasLibres() {
        char[] temp = new char[nMaxRectas];
        int j = 0;
        for (int i = 0; i < nMaxRectas; i++) {
            Recta rectaAux = new Recta(nombreRectas[i].charValue());
            if (!recta.contains(rectaAux)) {
                temp[j++] = nombreRectas[i];
            }
        }

        char[] rectasLibresUsadas = Arrays.copyOf(temp, j);
        return rectasLibresUsadas;

    } // fin nombreRectasLibres()

    private char[] nombrePlanosLibres() {
        char[] temp = new char[nMaxPlanos];
        int j = 0;
        for (int i = 0; i < nMaxPlanos; i++) {
            Plano planoAux = new Plano(nombrePlanos[i].charValue());
            if (!plano.contains(planoAux)) {
                temp[j++] = nombrePlanos[i];
            }
        }

        char[] planosLibresUsados = Arrays.copyOf(temp, j);
        return planosLibresUsados;

    } // fin nombrePlanosLibres()


    private String ponerPrimeraLetraMayusculas(String cadena) {
        // An empty string throws StringIndexOutOfBoundsException here. The rest of the string is
        // lowercased, so "pLANO" becomes "Plano".
        String primeraLetraMay = "" + Character.toUpperCase(cadena.charAt(0)); // convierte la 1ra letra a mayusc

        return primeraLetraMay.concat(cadena.substring(1).toLowerCase());

    } // fin ponerPrimeraLetraMayusculas()

    private void recuperarElemento(char id) {

        // nombreProbActual must be set, and any name other than these three does nothing.
        if (nombreProbActual.equals(probGeo1)) {
            recuperarPunto(id);
        } else if (nombreProbActual.equals(probGeo2)) {
            recuperarVector(id);
        } else if (nombreProbActual.equals(probGeo4)) {
            recuperarPlano(id);
        }

    } // fin recuperarElemento()

// FIN sección de Obtener o recuperar los Datos

}
