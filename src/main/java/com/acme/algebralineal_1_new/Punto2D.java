/*
 * Represents a named point in the plane with rational coordinates and produces LaTeX explanations
 * of how derived points are computed. Each triangle centre first rejects coincident or collinear
 * vertices through PosicionRelativa. It then intersects two special lines (medians, perpendicular
 * bisectors or altitudes) with Incidencia. The intersection's step text is wrapped in a short
 * calculosExpMV and in a longer calculosExpExtendidoMV split by dashed lines. Midpoint, reflection
 * and foot of the perpendicular follow the same pattern as the spatial Punto class. equals and
 * compareTo use only the name letter.
 */
package com.acme.algebralineal_1_new;

import static com.acme.algebralineal_1_new.Mathview.saltoLin;

import android.content.Context;

public class Punto2D implements Comparable{
//el nombre esta en una letra, mayuscula o minuscula
	// las coordenadas estan en Racionales
char nombre;
String nombreString="";
Racionales x,y;
int numero;
	//variables utilizadas para mostrar los pasos de calculo
	String calculosSimbolos="",calculosResultadoSimbolos ="";
	String calculosMV="";
	String calculosExpMV ="";
	String calculosNumeros ="";
	String calculosResultado ="";
	String calculosExpExtendidoMV="";
	/**
	 * Dashed rule placed between blocks of the extended explanations so that each line's
	 * derivation stands apart.
	 */
	private static final String separacion_calculos="-------------";

	Punto2D()	{
		this(' ');
		}

	Punto2D(char nombre_entrada) {
		this(new Racionales(0.0),new Racionales(0.0),nombre_entrada);
		}

	Punto2D(Racionales a0, Racionales b0)	{
		this(a0,b0,' ');
		}

	Punto2D(Racionales a0, Racionales b0,char nombre_en_letra)	{
		nombre=nombre_en_letra;
		nombreString=""+nombre_en_letra;
		x=a0.copia();
		y=b0.copia();
	}

	Punto2D(Vector2D v) {this(v.x,v.y);}
	Punto2D(Vector2D v,char p_nombre) {this(v.x,v.y,p_nombre);}

	static Punto2D baricentro(Punto2D A, Punto2D B, Punto2D C,char nombreBaricentro,Context codigoSimbolo) throws Exception {
		// Tests the vertices before any line is built. Coincident or collinear vertices leave
		// logica false and lead to the exception below.
		PosicionRelativa posRetorno=new PosicionRelativa(A,B,C,codigoSimbolo);

		Recta2D d1=new Recta2D(),d2=new Recta2D();

		Punto2D M=new Punto2D();

		boolean logica=false;

		if(posRetorno.sonCoincidentes||posRetorno.colineales){logica=false;}
		else{
			// Any exception from building or intersecting the medians is swallowed here. It also
			// ends in the generic "not a triangle" exception instead of propagating with its own
			// message.
			try {
				// The medians from A and from B are enough, because the third median passes
				// through the same point.
				d1 = Recta2D.medianaDeA(A, B, C, 'm',codigoSimbolo);
				d2 = Recta2D.medianaDeA(B, A, C, 'n',codigoSimbolo);
				M = Incidencia.interseccion(d1, d2, nombreBaricentro,codigoSimbolo);
				logica=true;
				}
			catch(Exception e){e.getMessage();}
			}

		if(!logica) throw new Exception("A, B y C no forman un tri\u00e1ngulo");

		M.calculosSimbolos =nombreBaricentro+"\\equiv "+d1.nombreString
				+"\\cap "+d2.nombreString;
		// The right-hand side reads M.calculosExpMV as Incidencia left it, so the intersection
		// steps are nested in the new text. The same holds for calculosExpExtendidoMV below.
		M.calculosExpMV=" \\begin{array}{l} "+M.calculosSimbolos+ ""+saltoLin
				+M.calculosExpMV+""+saltoLin
				+M.nombre+" = "+M.setPunto()+" \\end{array} ";
		M.calculosExpExtendidoMV =" \\begin{array}{l} "+M.calculosSimbolos+ ""+saltoLin
				+ separacion_calculos + "" +saltoLin
				+ d1.calculosExpMV + "" +saltoLin
				+ separacion_calculos + "" +saltoLin
				+ d2.calculosExpMV + "" +saltoLin
				+ separacion_calculos + "" +saltoLin
				+ M.calculosExpExtendidoMV + "" +saltoLin
				+ separacion_calculos + "" +saltoLin
				+ M.nombre + " = " + M.setPunto() + " \\end{array} ";
		return  M;
	}

	static Punto2D circuncentro(Punto2D A, Punto2D B, Punto2D C,char nombreCircuncentro,Context codigoSimbolo) throws Exception {
		PosicionRelativa posRetorno=new PosicionRelativa(A,B,C,codigoSimbolo);

	Recta2D d1=new Recta2D(),d2=new Recta2D();

	Punto2D M=new Punto2D();

	boolean logica=false;

	if(posRetorno.sonCoincidentes||posRetorno.colineales){logica=false;}
	else{
		try {
			// Builds the perpendicular bisectors of AB and AC. The second is built with the first
			// line's dada_en_parametricas flag.
			d1 = Recta2D.mediatriz(A, B, 'm', false);
			d2 = Recta2D.mediatriz(A, C, 'n', d1.dada_en_parametricas);
			M = Incidencia.interseccion(d1, d2, nombreCircuncentro, codigoSimbolo);
			logica=true;
			}
		catch(Exception e){e.getMessage();}
	}

	if(!logica) throw new Exception("A, B y C no forman un tri\u00e1ngulo");

	M.calculosSimbolos =nombreCircuncentro+"\\equiv "+d1.nombreString
			+"\\cap "+d2.nombreString;
	M.calculosExpMV=" \\begin{array}{l} "+M.calculosSimbolos+ ""+saltoLin
			+M.calculosExpMV+""+saltoLin
			+M.nombre+" = "+M.setPunto()+" \\end{array} ";
		// Unlike baricentro and ortocentro, no dashed separator comes before the final coordinate
		// line here.
		M.calculosExpExtendidoMV =" \\begin{array}{l} "+M.calculosSimbolos+ ""+saltoLin
				+ separacion_calculos + "" +saltoLin
				+ d1.calculosExpMV + "" +saltoLin
				+ separacion_calculos + "" +saltoLin
				+ d2.calculosExpMV + "" +saltoLin
				+ separacion_calculos + "" +saltoLin
				+ M.calculosExpExtendidoMV + "" +saltoLin
				+ M.nombre + " = " + M.setPunto() + " \\end{array} ";
	return  M;
}

	private boolean esPuntoNulo() {return (this.x.esNulo() &&this.y.esNulo());}

	static Punto2D ortocentro(Punto2D A, Punto2D B, Punto2D C,char nombreOrtocentro,Context codigoSimbolo) throws Exception {
		PosicionRelativa posRetorno=new PosicionRelativa(A,B,C,codigoSimbolo);

	Recta2D d1=new Recta2D(),d2=new Recta2D();

	Punto2D M=new Punto2D();

	boolean logica=false;

	if(posRetorno.sonCoincidentes||posRetorno.colineales){logica=false;}
	else{
		try {
			// Builds the altitudes from A and from B, both named 'h', and the second takes the
			// first's dada_en_parametricas flag. Their intersection is the orthocentre.
			d1 = Recta2D.alturaDeA(A, B, C, 'h', false,codigoSimbolo);
			d2 = Recta2D.alturaDeA(B, A, C, 'h', d1.dada_en_parametricas,codigoSimbolo);
			M = Incidencia.interseccion(d1, d2, nombreOrtocentro,codigoSimbolo);
			logica=true;
			}
		catch(Exception e){e.getMessage();}
	}

	if(!logica) throw new Exception("A, B y C no forman un tri\u00e1ngulo");

	M.calculosSimbolos =nombreOrtocentro+"\\equiv "+d1.nombreString
			+"\\cap "+d2.nombreString;
	M.calculosExpMV=" \\begin{array}{l} "+M.calculosSimbolos+ ""+saltoLin
			+M.calculosExpMV+""+saltoLin
			+M.nombre+" = "+M.setPunto()+" \\end{array} ";
		M.calculosExpExtendidoMV =" \\begin{array}{l} "+M.calculosSimbolos+ ""+saltoLin
				+ separacion_calculos + "" +saltoLin
				+ d1.calculosExpMV + "" +saltoLin
				+ separacion_calculos + "" +saltoLin
				+ d2.calculosExpMV + "" +saltoLin
				+ separacion_calculos + "" +saltoLin
				+ M.calculosExpExtendidoMV + "" +saltoLin
				+ separacion_calculos + "" +saltoLin
				+ M.nombre + " = " + M.setPunto() + " \\end{array} ";
	return  M;
	}

	static Punto2D pMedio(Punto2D A,Punto2D B) {return pMedio(A,B,' ');}

	/**
	 * Halves the coordinate sums: A=(1,3) and B=(5,-1) give the sum (6,2) and M=(3,1). Unlike the
	 * spatial version, the default name is a space and nombreString is set to M_{AB}.
	 */
	static Punto2D pMedio(Punto2D A,Punto2D B,char p_nombre){
		Punto2D M=Punto2D.suma(A, B);
		M.x=Racionales.producto(new Racionales(0.5), M.x);
		M.y=Racionales.producto(new Racionales(0.5), M.y);
		M.nombre=p_nombre;
		Vector2D AB=Vector2D.vectorAB(A, B);
		Vector2D vA=Vector2D.vectorPosicion(A);
		Vector2D vB=Vector2D.vectorPosicion(B);
		Vector2D vM=Vector2D.vectorPosicion(M);
		vM.nombreStringVector=" \\vec r_{"+"M_{"+A.nombre+B.nombre+"}}";
		Vector2D mitadAB=Vector2D.pExterno(new Racionales(1L,2L), AB);
		M.nombreString=" M_{"+A.nombre+B.nombre+"}";
		M.calculosResultadoSimbolos =p_nombre+"="+vM.nombreStringVector;
		M.calculosSimbolos =vA.nombreStringVector+" + "+mitadAB.calculosSimbolos;
		M.calculosNumeros=vA.setVector()+" + "+mitadAB.calculosNumeros;
		M.calculosResultado= M.setPunto();
		M.calculosMV=M.calculosNumeros+" = "+M.calculosResultado;
		M.calculosExpMV=" \\begin{array}{l} ";
		M.calculosExpMV=M.calculosExpMV+M.calculosResultadoSimbolos +" = "+M.calculosSimbolos +" = "+saltoLin;
		M.calculosExpMV=M.calculosExpMV+" = "+M.calculosMV;
		M.calculosExpMV=M.calculosExpMV+" \\end{array}";
		return M;
	}

	static Punto2D pSimetrico(Punto2D A,Punto2D I){return pSimetrico(A,I,' ');}

	static Punto2D pSimetrico(Punto2D A,Punto2D I,char nombre) {
		Vector2D r1=Vector2D.vectorPosicion(I);
		Vector2D v1=Vector2D.vectorAB(A,I);
		Vector2D r1masv1=Vector2D.suma(r1, v1);
		Punto2D A1=new Punto2D(r1masv1,nombre);
		A1.calculosMV=r1masv1.calculosExpMV;
		A1.nombreString=A.nombre +"'_{"+I.nombre+"}";
		A1.calculosExpMV=	A1.nombreString+" = "+"" + r1masv1.calculosExpMV;
		return A1;
	}

	/**
	 * Does not test whether A lies on d. It builds the perpendicular 'u' through A, intersects it
	 * with d to get the foot I, then reflects A about I. The explanation shows u's steps, then I's
	 * extended steps, then A1's sum.
	 */
	static Punto2D pSimetrico(Punto2D A, Recta2D d,char nombre,Context codigoSimbolo) throws Exception {
		Punto2D I,A1;

		Recta2D perpendicular=Recta2D.perpendicular(A, d, 'u', d.dada_en_parametricas);

		I=Incidencia.interseccion(d, perpendicular, 'I',codigoSimbolo);
			
		A1= Punto2D.pSimetrico(A, I, nombre);
		A1.nombreString=A.nombre +"'_"+d.nombre;
		
		  A1.calculosExpMV =
		   " \\begin{array}{l} " + A1.nombreString + " : " + saltoLin + perpendicular.calculosExpMV + saltoLin +
		   I.calculosExpExtendidoMV + saltoLin + nombre + "=" + A1.nombreString + " = " + A1.calculosMV + "\\end{array}";
		 

		return A1;
	}

	static Punto2D piePerpendicular(Punto2D A,Recta2D d,char nombre,Context codigoSimbolo) throws Exception{
		Punto2D I;
		PosicionRelativa posRelativa=new PosicionRelativa(A,d);
		// A point already on d is its own foot. Otherwise the perpendicular through A is
		// intersected with d, and an explicit PosicionRelativa of the two lines is passed to
		// Incidencia.
		if(posRelativa.pertenece)
		{
			I=new Punto2D(A.x,A.y,nombre);
			I.calculosMV=A.nombre+" \\in "+d.nombre+
					" \\Rightarrow "+I.nombre+" \\equiv "+A.nombre+
					" = "+A.setPunto();
			}
		else
		{
			Recta2D u=Recta2D.perpendicular(A, d, 'u', d.dada_en_parametricas);
			I=Incidencia.interseccion(d, u, nombre,new PosicionRelativa(d, u),codigoSimbolo);
			I.calculosMV=" \\begin{array}{l} "+u.calculosExpMV+ ""+saltoLin+
					I.calculosExpExtendidoMV+
					" \\end{array} ";
			}
		I.calculosExpMV=" \\begin{array}{l} " +I.nombre+" = proy_{"+d.nombre+"}"+A.nombre+saltoLin+
				I.calculosMV +
				" \\end{array} ";
		return I;
	}

	static Punto2D resta(Punto2D A,Punto2D B)
	{
		// Coordinates are Racionales.resta(B.c, A.c), the reverse of the parameter order.
		// sonIguales only needs both results to be null.
		return new Punto2D(Racionales.resta(B.x, A.x),Racionales.resta(B.y, A.y));
	}

	static boolean sonIguales(Punto2D A,Punto2D B) {
		return resta(A,B).esPuntoNulo();
	}

	static Punto2D suma(Punto2D A,Punto2D B)
	{
		return new Punto2D(Racionales.suma(B.x, A.x),
			Racionales.suma(B.y, A.y));
	}

	@Override
	public Punto2D clone() {return this.copia();}

	/**
	 * Orders by name character through Character.compare, so points with the same letter compare
	 * as 0 regardless of their coordinates.
	 */
	public int compareTo(Object punto) {return Character.compare(nombre,((Punto2D) punto).nombre);}

	/**
	 * Unlike Punto.copia, this also copies calculosExpExtendidoMV. nombreString is rebuilt from
	 * the name, so a name set by pSimetrico or pMedio is not carried over.
	 */
	public Punto2D copia()
	{Punto2D P1=new Punto2D(x,y,nombre);
		P1.calculosExpMV=calculosExpMV;
		P1.calculosExpExtendidoMV=calculosExpExtendidoMV;
		P1.calculosSimbolos=calculosSimbolos;
		P1.calculosResultado=calculosResultado;
		P1.calculosMV=calculosMV;
		P1.calculosResultadoSimbolos=calculosResultadoSimbolos;
		P1.calculosNumeros=calculosNumeros;
		return P1;}

	@Override
	public boolean equals(Object punto) {return ((punto instanceof Punto2D) && this.nombre==((Punto2D) punto).nombre);}

	public String setPunto() {return setPunto(false,false);}

	/**
	 * Uses Racionales.toString instead of the MathView form used in Punto. The flags work the same
	 * way: (x,\; y), optionally prefixed with the name and "= ", and wrapped in $$.
	 */
	public String setPunto(boolean concatena____,boolean displaymath){
		String pAString="";
		if(concatena____)pAString=nombre+"= "+"";

		pAString=pAString +"(";
		pAString=pAString+ x.toString();
		pAString=pAString+ ",\\;";
		pAString=pAString+ y.toString();
		pAString=pAString+")";

		if(displaymath)pAString="$$"+pAString+"$$";
		return pAString;
	}

	public String toString(boolean concatena____,boolean displaymath) {return setPunto(concatena____,displaymath);}
}
