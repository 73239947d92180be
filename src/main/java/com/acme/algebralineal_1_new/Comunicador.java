/*
 * Static slots that pass objects between activities: a caller stores a value before starting
 * another activity, and the two screens read and write the same field.
 * Calculo_Division_Polinomios, for example, calls setPolinomio before startActivityForResult and
 * getPolinomio in onActivityResult. Each slot holds one reference, and a later set replaces it. A
 * getter returns null until its setter has run, and it returns the stored reference itself, so
 * changes made by either screen affect the same object.
 */
package com.acme.algebralineal_1_new;

import java.util.ArrayList;

public class Comunicador {
    private static MatricesP matrizP;
    private static MatricesQ matrizQ;
    private static Polinomios pol;
    private static ArrayList <Plano> planosEditados;
    private static ArrayList <Punto> puntosEditados;
    private static ArrayList <Punto2D> puntos2DEditados;
    private static ArrayList <Recta> rectasEditadas;
    private static ArrayList <Recta2D> rectas2DEditadas;
    private static ArrayList <Vector> vectoresEditados;
    private static ArrayList <Vector2D> vectores2DEditados;

    static MatricesP getMatrizP() {
        return matrizP;
    }
    static MatricesQ getMatrizQ() {
        return matrizQ;
    }
    static ArrayList <Plano> getPlanosEditados() {
        return planosEditados;
    }
    public static Polinomios getPolinomio() {
        return pol;
    }
    static ArrayList <Punto2D> getPuntos2DEditados() {
        return puntos2DEditados;
    }
    static ArrayList <Punto> getPuntosEditados() {
        return puntosEditados;
    }
    static ArrayList <Recta2D> getRectas2DEditadas() {
        return rectas2DEditadas;
    }
    static ArrayList <Recta> getRectasEditadas() {
        return rectasEditadas;
    }
    static ArrayList <Vector2D> getVectores2DEditados() {
        return vectores2DEditados;
    }
    static ArrayList <Vector> getVectoresEditados() {
        return vectoresEditados;
    }

    static void setMatrizP(MatricesP m){
        matrizP = m;
    }

    static void setMatrizQ(MatricesQ m) {
        matrizQ = m;
    }

    static void setPlanosEditadoss(ArrayList <Plano> al){
        planosEditados = al;
    }

    /**
     * Public, unlike most members here, and the one slot used by the polynomial division screen
     * and its editor.
     */
    public static void setPolinomio(Polinomios p) {
        pol = p;
    }

    static void setPuntos2DEditadoss(ArrayList <Punto2D> al){
        puntos2DEditados = al;
    }

    static void setPuntosEditadoss(ArrayList <Punto> al){
        puntosEditados = al;
    }

    static void setRectas2DEditadas(ArrayList <Recta2D> al){
        rectas2DEditadas = al;
    }

    static void setRectasEditadas(ArrayList <Recta> al){
        rectasEditadas = al;
    }

    static void setVectores2DEditadoss(ArrayList <Vector2D> al){
        vectores2DEditados = al;
    }

    static void setVectoresEditadoss(ArrayList <Vector> al){
        vectoresEditados = al;
    }
}
