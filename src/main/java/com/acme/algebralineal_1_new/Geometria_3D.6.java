package com.acme.algebralineal_1_new;

import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Geometria_3D extends AppCompatActivity {

    Spinner problemaGeometrico3DCondicionesSpn;
    Spinner nombreElementoACalcularGeometria3DSpn;
    EditText condicion1Geometria3DPuntosVectoresEt;
    EditText condicion2Geometria3DPuntosVectoresEt;
    EditText condicion3Geometria3DPuntosVectoresEt;
    EditText condicion1Geometria3DPlanosEt;
    EditText condicion2Geometria3DPlanosEt;
    EditText condicion3Geometria3DPlanosEt;
    EditText condicion4Geometria3DPlanosEt;

    //Listas de nombres (character) de puntos, vectores, rectas y planos
    //es decir las cuatro posibles variables a calcular en la geometria 3D
    //esos Array[] conformaran los distintos "ArrayAdapter<Character>" para
    //seleccionar el "nombre" de la variable a hallar
    final Character [] nombrePuntos;
    final Character [] nombreVectores;
    final Character [] nombreRectas;
    final Character [] nombrePlanos;

    //Listas de las condiciones de los problemas de geometria 3D
    final String [] nombreDistancias;
    final String [] nombreAngulos;
    final String [] nombrePosRel;
    final String [] nombreAreasVolum;

    //Nombres de los problemas geometricos
    String probGeo1;
    String probGeo2;
    String probGeo3;
    String probGeo4;
    String probGeo5;
    String probGeo6;
    String probGeo7;
    String probGeo8;


    /**
     * This adapter is replaced each time cargaCondicionesProbGeom selects points, vectors, lines
     * or planes. It holds whichever name list was loaded last.
     */
    ArrayAdapter<Character> adaptador; //adaptador para los nombres de las variables a calcular: (puntos, vectores, rectas y planos)
    ArrayAdapter<String> adaptadorStr; // adaptador para nombre problema geometrico: (Distancia, angulo, etc..)
    ArrayAdapter<CondicionGeometria> adaptadorPuntos;
    ArrayAdapter<CondicionGeometria> adaptadorVectores;
    ArrayAdapter<CondicionGeometria> adaptadorRectas;
    ArrayAdapter<CondicionGeometria> adaptadorPlanos;
    ArrayAdapter<CondicionGeometria> adaptadorDistancias;
    ArrayAdapter<CondicionGeometria> adaptadorAngulos;
    ArrayAdapter<CondicionGeometria> adaptadorPosRel;
    ArrayAdapter<CondicionGeometria> adaptadorAreaVol;

    /**
     * These are positions in the condition spinner, one per element type. Each must stay within
     * the size of its adapter, or setSelection would point past the list.
     */
    private int indCondPuntosActual=0;
    private int indCondVectoresActual=0;
    private int indCondRectasActual=0;
    private int indCondPlanosActual=0;

    private String nombreProbActual;

    //Cada spinner se inicializa en el valor 0
    private int indNombrePuntoACalcActualSpn=0;
    private int indNombreVectorACalcActualSpn=0;
    private int indNombreRectaACalcActualSpn=0;
    private int indNombrePlanoACalcActualSpn=0;

    private int indCondDistIncial=0;
    private int indCondAgulosInicial=0;
    private int indCondPosRelInicial=0;
    private int indCondAreaVolInicial=0;

    /**
     * This flag is cleared only by borrarFicheroTxtTemp, and only after the temporary file is
     * deleted.
     */
    boolean comienzoFichero;
    File fileTmp;
    OutputStreamWriter outputStreamWriter;

    /**
     * These lists are searched by name in the recuperar methods. A name not found in its list is
     * shown as all zeros.
     */
    ArrayList<Punto> punto;
    ArrayList<Vector> vector;
    ArrayList<Plano> plano;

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
        EditText condicion1Geometria3DPlanosEt = this.condicion1Geometria3DPlanosEt;
        EditText condicion2Geometria3DPlanosEt = this.condicion2Geometria3DPlanosEt;
        EditText condicion3Geometria3DPlanosEt = this.condicion3Geometria3DPlanosEt;
        EditText condicion4Geometria3DPlanosEt = this.condicion4Geometria3DPlanosEt;

        Plano p = new Plano(plan);
        // indexOf compares with equals, so a Plano built from the name alone finds the stored
        // plane only if Plano equality depends on the name. A name that is not stored gives -1.
        int ind = plano.indexOf(p);
        if (ind!=-1)
        {
            p= plano.get(ind);
            condicion1Geometria3DPlanosEt.setText(p.A.toString());
            condicion2Geometria3DPlanosEt.setText(p.B.toString());
            condicion3Geometria3DPlanosEt.setText(p.C.toString());
            condicion4Geometria3DPlanosEt.setText(p.D.toString());

        }
        else
        {
            // An unknown plane shows zero for all four coefficients, so no values from the
            // previously shown plane are left in the fields.
            condicion1Geometria3DPlanosEt.setText("0");
            condicion2Geometria3DPlanosEt.setText("0");
            condicion3Geometria3DPlanosEt.setText("0");
            condicion4Geometria3DPlanosEt.setText("0");
        }

        // Focus and select-all on the first field so the next keystroke replaces the loaded value
        // instead of appending to it.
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

        // Same name-only lookup as for planes: it relies on Punto equality depending on the name,
        // and it yields -1 when the point is not stored.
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


        // Unlike the plane and vector loaders, this also makes every later focus on the field
        // select its whole text, not just this call.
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
        // Vectors reuse the three point EditTexts, so whichever of recuperarPunto or
        // recuperarVector ran last decides what those fields show.
        EditText condicion1Geom3DVectoresTv = this.condicion1Geometria3DPuntosVectoresEt;
        EditText condicion2Geom3DVectoresTv = this.condicion2Geometria3DPuntosVectoresEt;
        EditText condicion3Geom3DVectoresTv = this.condicion3Geometria3DPuntosVectoresEt;

        Vector v= new Vector(vect);
        // Name-only lookup again: a vector not stored leaves the fields at "0".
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
        try
        {
            // With no writer open the call does nothing, and the temporary file is not deleted.
            if (outputStreamWriter!=null)
            {
                // The LaTeX document is closed before flush and close, so the end tag is written
                // out before the stream is released.
                outputStreamWriter.write("\\end{document}");
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // comienzoFichero is cleared only when the delete succeeds. A failed delete leaves
                // the flag with its previous value.
                if (fileTmp.delete())
                {
                    comienzoFichero=false;
                }
            }

        }catch (Exception ex)
        {
            // Any failure is logged and swallowed, and the remaining steps are skipped. For
            // example, a failed write leaves the file neither closed nor deleted.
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
            // nombreProbActual must not be null, because equals is called on it. A name matching
            // none of probGeo1 to probGeo8 leaves both spinners unchanged.
            adaptador = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombrePuntos);
            adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The adapter is set before setSelection because the index refers to the new adapter's
            // items. The remembered index must stay below nombrePuntos.length.
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptador);
            nombreElementoACalcularGeometria3DSpn.setSelection(indNombrePuntoACalcActualSpn);
            //Llamamos a los adaptadores para las condiciones de puntos
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorPuntos);
            // The condition spinner is restored to the last condition chosen for points, so
            // switching problem types and back keeps that choice.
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
            // For the four problem types from Distancia onward, a new adapter is built each time.
            // The element spinner always restarts at 0 rather than at a remembered index.
            adaptadorStr = new ArrayAdapter<>(Geometria_3D.this,R.layout.mi_spinner_item,nombreDistancias);
            adaptadorStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nombreElementoACalcularGeometria3DSpn.setAdapter(adaptadorStr);
            nombreElementoACalcularGeometria3DSpn.setSelection(0);
            //Llamamos a los adaptadores para las condiciones de distancias
            problemaGeometrico3DCondicionesSpn.setAdapter(adaptadorDistancias);
            // indCondDistIncial only sets the starting condition. Nothing here updates it, unlike
            // the remembered indices for points, vectors, lines and planes.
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


}
