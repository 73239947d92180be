/*
 * Represents a named point in space with rational coordinates, and records how each derived point
 * was obtained as LaTeX strings. The static constructions (midpoint, foot of the perpendicular,
 * reflection) compute coordinates through Racionales, Vector, Recta, Plano and Incidencia. They
 * then fill the calculos* fields of the point they return. Reflection in a plane or a line first
 * calls piePerpendicular, then reflects about that foot and nests the foot's calculosExpMV in its
 * own. equals, hashCode and compareTo depend only on the one-letter name, never on the
 * coordinates.
 */
package com.acme.algebralineal_1_new;

import static com.acme.algebralineal_1_new.Mathview.saltoLin;

import android.content.Context;

public class Punto implements Comparable{
//el nombre esta en una letra, mayuscula o minuscula
	// las coordenadas estan en Racionales
char nombre;
String nombreString="";
Racionales x,y,z;
int numero;
	//variables utilizadas para mostrar los pasos de calculo
	String calculosMV="";
	String calculosExpMV ="";
	String calculosResultadoSimbolos ="";
	String calculosSimbolos="";
	String calculosNumeros ="";
	String calculosResultado ="";
	String calculosExpExtendidoMV="";

	Punto()	{
		this(' ');
		}

	Punto(char nombre_entrada) {
		this(new Racionales(0.0),new Racionales(0.0),new Racionales(0.0),nombre_entrada);
		}

	Punto(Racionales x0,Racionales y0,Racionales z0)	{
		this(x0,y0,z0,' ');
		}

	/**
	 * Stores copia() of each coordinate rather than the argument itself, and nombreString starts
	 * as just the name letter.
	 */
	Punto(Racionales x0,Racionales y0,Racionales z0,char nombre_en_letra)	{
		nombre=nombre_en_letra;
		nombreString=""+nombre_en_letra;
		x=x0.copia();
		y=y0.copia();
		z=z0.copia();
		}

	Punto(Vector v) {this(v.x,v.y,v.z);}
	Punto(Vector v,char p_nombre) {this(v.x,v.y,v.z,p_nombre);}

	private boolean esPuntoNulo() {return (this.x.esNulo() &&this.y.esNulo() && this.z.esNulo());}

	static Punto pMedio(Punto A,Punto B) {return pMedio(A,B,'M');}

	/**
	 * Adds the points and halves each coordinate: A=(1,2,3) and B=(3,4,5) give the sum (4,6,8) and
	 * M=(2,3,4). The explanation is written instead as A's position vector plus half of AB.
	 */
	static Punto pMedio(Punto A,Punto B,char p_nombre){
		Punto M=Punto.suma(A, B);
		M.x=Racionales.producto(new Racionales(0.5), M.x);
		M.y=Racionales.producto(new Racionales(0.5), M.y);
		M.z=Racionales.producto(new Racionales(0.5), M.z);
		M.nombre=p_nombre;
		Vector AB=Vector.vectorAB(A, B);
		Vector vA=Vector.vectorPosicion(A);
		Vector vB=Vector.vectorPosicion(B);
		Vector vM=Vector.vectorPosicion(M);
		vM.nombreStringVector=" \\vec r_{"+"M_{"+A.nombre+B.nombre+"}}";
		Vector mitadAB=Vector.pExterno(new Racionales(1L,2L), AB);
		M.calculosResultadoSimbolos=vM.nombreStringVector;
		M.calculosSimbolos=vA.nombreStringVector+" + "+mitadAB.calculosSimbolos;
		M.calculosNumeros=vA.setVector()+" + "+mitadAB.calculosNumeros;
		M.calculosResultado= M.setPunto();
		M.calculosMV=M.calculosNumeros+" = "+M.calculosResultado;
		M.calculosExpMV=" \\begin{array}{l} ";
		M.calculosExpMV=M.calculosExpMV+M.calculosResultadoSimbolos+" = "+M.calculosSimbolos+" = "+saltoLin;
		M.calculosExpMV=M.calculosExpMV+" = "+M.calculosMV;
		M.calculosExpMV=M.calculosExpMV+" \\end{array}";
		return M;
	}

	static Punto pSimetrico(Punto P,Plano pi, Context codigoContext) throws Exception {return pSimetrico(P,pi,' ',codigoContext);}

	static Punto pSimetrico(Punto P,Plano pi,char nombre,Context codigoContext) throws Exception {

		Punto I,P1;

		I=piePerpendicular(P, pi, 'I', codigoContext);

		P1=pSimetrico(P,I,nombre);
		P1.nombreString=P.nombre +"'_{"+pi.nombreString+"}";

		// Replaces the one-line text from pSimetrico(P,I,nombre) with a block that first shows the
		// foot I's steps.
		P1.calculosExpMV=	" \\begin{array}{l} " + P1.nombreString + " : " + "" + saltoLin		+I.calculosExpMV+ ""+ saltoLin +P1.calculosExpMV+					"\\end{array}";

		return P1;

	}

	static Punto pSimetrico(Punto P,Punto I){return pSimetrico(P,I,'S');}

	static Punto pSimetrico(Punto A,Punto I,char nombre) {
		Vector r1=Vector.vectorPosicion(I);
		Vector v1=Vector.vectorAB(A,I);
		Vector r1masv1=Vector.suma(r1, v1);
		Punto A1=new Punto(r1masv1,nombre);
		A1.calculosMV=r1masv1.calculosExpMV;
		A1.nombreString=A.nombre +"'_{"+I.nombre+"}";
		A1.calculosExpMV=	A1.nombreString+" = "+"" + r1masv1.calculosExpMV;
		return A1;
	}

	//Saca el simétrico de un punto respecto a una recta.
	//-nombre- es el alfabético con el que se nombra al simétrico del punto.
	static Punto pSimetrico(Punto P, Recta d, char nombre,Context codigoContext) throws Exception {
		Punto I, P1;
		I = piePerpendicular(P, d, 'I',codigoContext);
		P1 = pSimetrico(P, I, nombre);
		P1.nombreString=P.nombre +"'_{"+d.nombre+"}";
		P1.calculosExpMV = " \\begin{array}{l} " + P1.nombreString + " : " + "" + saltoLin + I.calculosExpMV
				+ "" + saltoLin + P1.calculosExpMV + "\\end{array}";
		return P1;
	}

	static Punto piePerpendicular(Punto P,Plano pi,char nombre,Context codigoContext) throws Exception{
		Punto I;
		PosicionRelativa posRelativa=new PosicionRelativa(P, pi);
		// A point already on the plane is its own foot, so only a one-line justification is
		// recorded and no auxiliary line is built.
		if(posRelativa.pertenece) {
			I=new Punto(P.x,P.y,P.z,nombre);
			I.calculosMV=P.nombre+" \\in "+pi.nombreString+
					" \\Rightarrow "+I.nombre+" \\equiv "+P.nombre+
					" = "+P.setPunto();
			}
		else {
			// Otherwise a line named 'b' is built from P and the plane and intersected with it.
			// Its steps come first, then the intersection's.
			Recta d=new Recta(P, pi,'b',codigoContext);
			I=Incidencia.interseccion(d, pi, nombre);
			I.calculosMV=" \\begin{array}{l} ";
			I.calculosMV=I.calculosMV+d.calculosExpMV+saltoLin;
			I.calculosMV=I.calculosMV+I.calculosExpMV+" \\end{array} ";
			}
		I.calculosExpMV=" \\begin{array}{l} ";
		I.calculosExpMV=I.calculosExpMV+I.nombre+" = proy_{"+pi.nombreString+"}"+P.nombre+""+ saltoLin;
		I.calculosExpMV=I.calculosExpMV+I.calculosMV+" \\end{array} ";
		return I;
	}

	static Punto piePerpendicular(Punto P,Recta d,char nombre,Context codigoContext) throws Exception{
		Punto I;
		PosicionRelativa posRelativa=new PosicionRelativa(P,d);
		if(posRelativa.pertenece)
		{
			I=new Punto(P.x,P.y,P.z,nombre);
			I.calculosMV=P.nombre+" \\in "+d.nombre+
					" \\Rightarrow "+I.nombre+" \\equiv "+P.nombre+
					" = "+P.setPunto();
			}
		else
		{
			// Off the line, a plane built from P and the line's direction d.d is intersected with
			// the line to give the foot.
			Plano pi=new Plano(P,d.d,'\u00e5',codigoContext);
			I=Incidencia.interseccion(d, pi, nombre);
			I.calculosMV=" \\begin{array}{l} "+pi.calculosExpMV+saltoLin+
					I.calculosExpMV+
					" \\end{array} ";
			}
		I.calculosExpMV=" \\begin{array}{l} " +I.nombre+" = proy_{"+d.nombre+"}"+P.nombre+saltoLin+
				I.calculosMV+
				" \\end{array} ";
		return I;
	}

	/**
	 * Each coordinate is Racionales.resta(B.c, A.c), the reverse of the parameter order.
	 * sonIguales only checks that all three results are null, so the order does not matter there.
	 */
	static Punto resta(Punto A,Punto B){return new Punto(Racionales.resta(B.x, A.x),
				Racionales.resta(B.y, A.y),
				Racionales.resta(B.z, A.z));}

	static boolean sonIguales(Punto A,Punto B) {
		return resta(A,B).esPuntoNulo();
	}

	static Punto suma(Punto A,Punto B){return new Punto(Racionales.suma(B.x, A.x),
			Racionales.suma(B.y, A.y),
			Racionales.suma(B.z, A.z));}

	@Override
	public Punto clone() {return this.copia();}

	/**
	 * Compares name characters only, so points with the same letter compare as 0 whatever their
	 * coordinates, matching equals and hashCode.
	 */
	public int compareTo(Object punto) {
		int retorno=0;
				if(this.nombre>((Punto) punto).nombre)  retorno=1;
				else
					if(this.nombre<((Punto) punto).nombre)  retorno=-1;
		return retorno;
	}

	public boolean coordenadasEnteras(){return (this.x.esEntero() && this.y.esEntero() && this.z.esEntero());}

	/**
	 * nombreString is rebuilt from the name by the constructor, so a reflected name set by
	 * pSimetrico is lost. calculosExpExtendidoMV and numero are not copied.
	 */
	public Punto copia()
	{Punto P1=new Punto(x,y,z,nombre);
		P1.calculosResultadoSimbolos =calculosResultadoSimbolos;
		P1.calculosSimbolos =calculosSimbolos;
		P1.calculosNumeros =calculosNumeros;
		P1.calculosResultado=calculosResultado;
		P1.calculosMV=calculosMV;
		P1.calculosExpMV =calculosExpMV;
		return P1;}

	@Override
	public boolean equals(Object punto) {return ((punto instanceof Punto) && this.nombre==((Punto) punto).nombre);}

	@Override
	public int hashCode() {return Character.valueOf(nombre).hashCode();}

	public String setPunto() {return setPunto(false,false);}

	/**
	 * Joins the coordinates' MathView forms as (x,\; y,\; z). concatena____ prefixes the name and
	 * "= ", and displaymath wraps the result in $$, so true,true for A gives $$A= (...)$$.
	 */
	public String setPunto(boolean concatena____,boolean displaymath){
		String pAString="";
		if(concatena____)pAString=""+this.nombre+"= "+"";

		pAString=pAString +"(";
		pAString=pAString+this.x.toStringMathView( true);
		pAString=pAString+",\\;";
		pAString=pAString+this.y.toStringMathView( true);
		pAString=pAString+",\\;";
		pAString=pAString+this.z.toStringMathView( true);
		pAString=pAString+")";

		if(displaymath)pAString="$$"+pAString+"$$";
		return pAString;
	}

	public String toString(boolean concatena____,boolean displaymath) {return setPunto(concatena____,displaymath);}
}
