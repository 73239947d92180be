package com.acme.algebralineal_1_new;

import android.content.Context;

/**
 * A line in space, held as a point P and a direction d, optionally also as the intersection of
 * plano1 and plano2, with LaTeX strings that explain how it was obtained. Ordering and equality
 * both use only the one-letter nombre.
 */
public class Recta implements Comparable<Object> {
	
	/**
	 * This separator line is placed between the statement and the steps in the
	 * perpendicular-from-a-point explanation.
	 */
	final String espacioSeparacion = "-----------";
	
	char nombre; 		// nombre de la recta 
	int numero;
	// ecuaciones paramétricas de la recta
	Punto P;			// punto por donde pasa la recta.
	Vector d;			// vector director de la recta.
	boolean existe = true;
	
	// ciertas rectas están definidas por 2 planos 
	boolean dada_en_implicita = false;
	/**
	 * These flags choose which form setEcuacionRecta prints.
	 */
	boolean dada_en_parametricas = true;
	Plano plano1 = null; 
	Plano plano2 = null;
	
	/**
	 * These strings are LaTeX fragments. calculosExpMV holds the whole explanation shown to the
	 * user.
	 */
	String calculosResultadoSimbolos = "";
	String calculosSimbolos = "";			
	String calculosNumeros = "";			
	String calculosResultado = "";			
	String calculosMV = "";	
	String calculosExpMV = "";
		
	//----------------------------------------------------------------------------------------------
	// CONSTRUCTORES:
	//----------------------------------------------------------------------------------------------
	
	Recta(){
		// A blank name ' ' marks an unnamed line. The constructors for r and s later treat a blank
		// point name the same way.
		this(' ');
	}

	/**
	 * A placeholder with existe false, direction (1,1,1) and a default point. plano1 and plano2
	 * stay null.
	 */
	Recta(char nombre){
		this.nombre = nombre; 
		this.P = new Punto() ;
		this.d = new Vector(new Racionales (1.0), new Racionales (1.0), new Racionales (1.0), "d_"+nombre) ;
		this.existe = false;
		this.dada_en_parametricas = true;
		this.dada_en_implicita = false;
	}
	
	// pide un nombre. Por defecto es 'b'.
	Recta(Plano p1, Plano p2, char nombre, Context contexto) throws Exception {

		// The direction is the cross product of the two normals, because it must be perpendicular
		// to both. Parallel planes give a null product, so the Recta(P, d, ...) call further down
		// throws.
		Vector d = Vector.pVectorial(p1.n, p2.n,  "d");								/* vector director */
		MatricesQ matrizImplicita = new MatricesQ(2,4);

		// Guardamos los coefcientes de los 2 planos
		Racionales a = p1.A.copia();
		Racionales b = p1.B.copia();
		Racionales c = p1.C.copia();
		Racionales d2= p1.D.copia();
		Racionales a2= p2.A.copia();
		Racionales b2= p2.B.copia();
		Racionales c2= p2.C.copia();
		Racionales d3= p2.D.copia();
		
		matrizImplicita.m[0][0] = p1.A;
		matrizImplicita.m[0][1] = p1.B;
		matrizImplicita.m[0][2] = p1.C;
		// Each row stores A, B, C and -D, moving the constant of Ax + By + Cz + D = 0 to the right
		// side. For example, x + y + z - 3 = 0 becomes the row [1, 1, 1, 3].
		matrizImplicita.m[0][3] = Racionales.opuesto(p1.D);
		matrizImplicita.m[1][0] = p2.A;
		matrizImplicita.m[1][1] = p2.B;
		matrizImplicita.m[1][2] = p2.C;
		matrizImplicita.m[1][3] = Racionales.opuesto(p2.D);
		
		// tenemos que resolver ese sistema matrizImplicita 2x4
		
		SistemaQ sistemaPlanos = new SistemaQ (matrizImplicita);
		// The solution is read as a column: rows 0, 1 and 2 are the x, y and z of one point common
		// to both planes.
		MatricesQ unP = sistemaPlanos.resolver(contexto);

		this.P = new Punto(unP.m[0][0], unP.m[1][0], unP.m[2][0], 'H');			/* punto por donde pasa */		
		// The temporary r builds the simplified direction and its LaTeX. Its fields are then
		// copied into this, which does not delegate to another constructor.
		Recta r = new Recta(this.P, d, nombre, contexto);
		r.dada_en_parametricas = false;
		r.dada_en_implicita = true;

		// --- Mathview ----------------------------------
		String sistemaC1 = r.nombre + " \\equiv  \\left\\{  \\begin{array}{l} ";
		sistemaC1 += " \\parallel " + p1.nombreString + Mathview.saltoLin  + " \\parallel " + p2.nombreString ;
		sistemaC1 += " \\end{array}  \\right.";
		
		String finC1 = " \\Rightarrow " + r.nombre + " \\equiv  \\left\\{  \\begin{array}{l} ";
		finC1 += " \\perp " + p1.n.nombreStringVector  + Mathview.saltoLin + " \\perp " + p2.n.nombreStringVector;
		finC1 += " \\end{array}  \\right.";

		// le pasamos los datos de r
		this.nombre = r.nombre;
		this.d = r.d;
		this.P = r.P;
		// plano1 and plano2 are rebuilt from the copia() values taken from p1 and p2 before the
		// matrix was filled, not from p1 and p2 themselves.
		this.plano1 = new Plano(a,b,c,d2,contexto);
		this.plano1.n.nombreString = "n_1";
		this.plano1.n.nombreStringVector = "\\vec{n}_1";
		this.plano2 = new Plano(a2,b2,c2,d3,contexto);
		this.plano2.n.nombreString = "n_2";
		this.plano2.n.nombreStringVector = "\\vec{n}_2";
		
		// para la hoja de cálculos y para Android.
		this.calculosSimbolos = sistemaC1 + finC1;
		this.calculosSimbolos += " \\Rightarrow " + r.d.nombreStringVector + " = " + r.d.calculosSimbolos;
		this.calculosNumeros = r.d.calculosNumeros;
		this.calculosResultado = r.d.calculosResultado;
	
		this.calculosMV = this.calculosNumeros + " = "+ this.calculosResultado;
		this.calculosExpMV  += " \\begin{array}{l} " + this.calculosSimbolos + " \\Rightarrow ";
		this.calculosExpMV += Mathview.saltoLin;
		this.calculosExpMV += " \\Rightarrow " + this.d.nombreStringVector + " \\equiv " + this.calculosMV;
		this.calculosExpMV += Mathview.saltoLin; 
		this.calculosExpMV += this.P.nombre + " \\in " + this.nombre + " \\Rightarrow ";
		// The solved 2x4 system is shown first, then the resulting point.
		this.calculosExpMV += Mathview.setSistemaMV(matrizImplicita, false) + " \\Rightarrow " + this.P.setPunto(true, false);
		this.calculosExpMV += Mathview.saltoLin + r.calculosExpMV ;
		
		this.calculosExpMV += " \\end{array} ";
		
	} // Construct Recta(p1,p2, nombre)
	
	// por defecto se llama b
	Recta(Plano p1, Plano p2, Context contexto) throws Exception {
		this(p1, p2, 'b', contexto);
	}
	
	Recta(Punto p, Plano plano, char nombre, Context contexto) throws Exception {
		// The direction is the plane's normal. The calculosMV built by the delegated constructor
		// is replaced here, not appended to.
		this(p, plano.n, nombre, contexto);		
	   // recta que pasa por p y es perpendicular al plano (paralela a su vector normal n)
		
		// cosas de mathView
		String s2 = nombre + " \\equiv  \\left\\{ \\begin{array}{l} ";
		s2 += " \\supset " + p.nombre + Mathview.saltoLin + " \\perp " + plano.nombre + " \\end{array} ";
		s2 += "\\right.  \\Rightarrow ";
												
		String s1 = nombre + " \\equiv  \\left\\{ \\begin{array}{l} ";
		s1 += " \\supset " + p.nombre + p.setPunto() + Mathview.saltoLin + this.d.nombreStringVector + " \\parallel ";
		s1 += plano.n.nombreStringVector + plano.n.setVector() + " \\end{array} ";
		s1 += "\\right."; 

		// cadenas para mathview
		this.calculosMV = s2 + s1;
		this.calculosMV += " \\Rightarrow " + this.setEcuacParametricasRecta(true, false);
		this.calculosExpMV = this.calculosMV;
	} // Recta(Punto p, Plano plano, char nombre, Context contexto)
	
	// construye una recta correspondiente a la dirección de un plano por el punto p, y 
	// la nombra con nombre='b' por defecto
	Recta(Punto p, Plano plano, Context contexto) throws Exception {
		this (p, plano, 'b' ,contexto);
	}

	
	// recta por p paralela a los dos planos
	Recta(Punto p, Plano plano1, Plano plano2, char nombre, Context contexto) throws Exception {
		// The delegated constructor builds its LaTeX, d's label and nombre with the requested name.
		this( p, Vector.pVectorial(plano1.n, plano2.n), nombre, contexto );		
	} // Recta(Punto p, Plano plano1, Plano plano2, char nombre, Context contexto)

	// se busca un nombre por defecto
	Recta(Punto p, Plano plano1, Plano plano2, Context contexto) throws Exception {
		// The blank name ' ' is kept, unlike the overloads that default to 'b'.
		this( p, Vector.pVectorial(plano1.n, plano2.n), ' ' ,contexto);		
	} // Recta(Punto p, Plano plano1, Plano plano2, Context contexto)
	

	
	Recta(Punto p1, Punto p2, char nombre, Context contexto) throws Exception {
		this( p1, Vector.vectorAB(p1, p2), nombre, contexto);		

		// cosas para mathView
		String s2 = nombre + " \\equiv  \\left\\{ \\begin{array}{l} ";
		s2 += " \\supset " + p1.nombre + Mathview.saltoLin + " \\supset " + p2.nombre + " \\end{array} \\right. ";
		// This prepends the "through p1 and p2" brace to the symbols already built by Recta(p1,
		// vectorAB, ...). If that vector is null, that constructor has already thrown.
		this.calculosSimbolos = s2 + " \\Rightarrow " + this.calculosSimbolos;	
		this.calculosMV = this.calculosSimbolos + " \\Rightarrow " + this.calculosResultado;
		this.calculosExpMV = this.calculosMV;
		//  recta que pasa por dos puntos conocidos.
	} // Recta(Punto p1, Punto p2, ...)
	
	Recta(Punto p1, Punto p2, Context contexto) throws Exception {
		this (p1, p2, 'b', contexto);
	}
	
	/**
	 * This builds the perpendicular from p to s. First a plane through p perpendicular to s, then
	 * its intersection pt with s, then the line p–pt. When p lies on s, pt equals p, the direction
	 * is null and the constructor throws.
	 */
	Recta( Punto p, Recta s, char nombre, Context contexto) throws Exception {
		// vamos a construir la perpendicular necesaria
		// 1) formamos un plano por p perpendicular a s
		/* plano perpendicular a s por p */ 
		Plano pi = new Plano( p, s.d, '\u00e5', contexto);

		// 2) guardamos como Punto pt la intersección del plano con la recta.
		Punto pt = Incidencia.interseccion(s, pi, 'I');							/* punto de corte entre s y pi */
		
		// 3) La solución es la recta perpendicular que pasa por pt y por el p original.
		Recta t = new Recta(p, pt, nombre, contexto);	/* recta perpendicular a s por p */ 
		// P is the caller's p itself, not a copy, so later changes to p move this line too.
		this.P = p;
		this.d = t.d;
		this.d.simplificaVector();
		this.plano1 = pi;
		// plano2 is the plane holding both s and the perpendicular t. Together with pi it gives
		// the implicit form.
		this.plano2 = new Plano(s,t);
		this.nombre = nombre;
		this.existe = true;
		this.dada_en_implicita = false;
		this.dada_en_parametricas = true;
		// cosas para MathView
		this.calculosSimbolos  = t.nombre + "\\equiv \\left\\{ \\begin{array}{l} ";
		this.calculosSimbolos += "\\supset " + p.nombre + p.setPunto() + Mathview.saltoLin;
		this.calculosSimbolos += "\\perp " + s.setEcuacParametricasRecta(true, false) + "\\end{array} \\right.";
		
		this.calculosExpMV = "\\begin{array}{l} " + this.calculosSimbolos + Mathview.saltoLin + 
						     this.espacioSeparacion + Mathview.saltoLin;
		this.calculosExpMV += pi.calculosExpMV + Mathview.saltoLin + pt.calculosExpMV + Mathview.saltoLin;
		this.calculosExpMV += t.calculosExpMV  +  "\\end{array}";
		
		
	} // Recta(Punto p, Recta s, ...)  perpendicular a s que pasa por un punto p.

	Recta( Punto p, Recta s, Context contexto) throws Exception {
	    // perpendicular a s que pasa por un punto p, nombre por defecto
		this(p, s, ' ', contexto);	

	} // Recta(Punto p, Recta s,)
	
	// --------------  constructores ortogonales a 2 rectas ----------------------

	Recta( Punto p, Recta r, Recta s, char nombre, Context contexto) throws Exception {

		/*  Recta( Punto p, Recta r, Recta s, ...)  recta por un punto que corta a otras 2 rectas:
		 *  intersección del plano (p, r) con el plano (p, s).
		 */ 
		Plano planoF = new Plano(p, r, '\u00e5');				// 1A) Formo un plano por (p, r)
		// The line through p that meets r and s is the intersection of the plane (p, r) with the
		// plane (p, s). Planes that are parallel or coincide do not define it, hence the check
		// below.
		Plano planoT = new Plano(p, s, '\u00ed');				// 1B) Formo un plano por (p, s)

		// antes debo comprobar si se cortan en una recta.
		PosicionRelativa planos = new PosicionRelativa(planoF, planoT, contexto);
		if (planos.seCortanEnUnaRecta == false){
			this.existe = false;
			throw new Exception ("Los datos no definen una recta");
		}
		
		Recta t = Incidencia.interseccion(planoF, planoT, nombre, contexto);
		
		this.nombre = nombre;
		// P is the given p, which lies on both planes. Only the direction comes from the
		// intersection t.
		this.P = p;
		this.d = t.d;
		this.plano1 = planoF;
		this.plano2 = planoT;
		this.d.simplificaVector();
		this.existe = true;
		this.dada_en_parametricas = true;
		this.dada_en_implicita = false;
		
		// un breve inciso para los nombres de los puntos
		if (r.P.nombre == ' '){
			r.P.nombre = 'Q';
		}
		if (s.P.nombre == ' ' || s.P.nombre == r.P.nombre){
			s.P.nombre = (char) (r.P.nombre + 1);									
		}
					
		// cosas para mathView
		String s1 =  planoF.nombreString + " \\left\\{ \\begin{array}{l} ";
		s1 += " \\supset " +  p.setPunto(true, false) + Mathview.saltoLin + " \\supset " + r.nombre; 
		s1 += " \\end{array} \\right. ";

		String s2 = planoT.nombreString + " \\left\\{ \\begin{array}{l} ";
		s2 += " \\supset " +  p.setPunto(true, false) + Mathview.saltoLin + " \\supset " + s.nombre; 
		s2 += " \\end{array} \\right. ";

		String s1s2 = t.nombre + " \\equiv " ;
		s1s2 += planoF.nombreString + " \\cap " + planoT.nombreString + " \\left\\{ \\begin{array}{l} ";
		s1s2 += s1 + Mathview.saltoLin + s2 + " \\end{array} \\right. ";

		//CC =  calculosSimbolos  que se muestra en la hoja de cálculo.
		this.calculosResultadoSimbolos  = t.nombre + " \\equiv ";
		this.calculosResultadoSimbolos += " \\left\\{ \\begin{array}{l} ";
		this.calculosResultadoSimbolos += " \\supset " + p.setPunto(true, false) + Mathview.saltoLin;
		this.calculosResultadoSimbolos += " \\cap ( " + r.nombre + ", \\, " + s.nombre + " )";
		this.calculosResultadoSimbolos += " \\end{array} \\right.";
		this.calculosResultadoSimbolos += " \\Rightarrow ";
		this.calculosResultadoSimbolos += t.nombre + " : \\, " + " \\left\\{ \\begin{array}{l} ";
		this.calculosResultadoSimbolos += t.d.nombreStringVector + " = ";
		this.calculosResultadoSimbolos	+= this.d.calculosExpMV + Mathview.saltoLin ;
		this.calculosResultadoSimbolos += s1s2 + " \\end{array} \\right. ";
		
		this.calculosResultado  = t.nombre + " \\equiv ";
		this.calculosResultado += planoF.nombreString + " \\cap " + planoT.nombreString;
		this.calculosResultado += " \\Rightarrow " + t.setEcuaciones2PlanosRecta(true, false);
		this.calculosResultado += " \\Rightarrow " +  t.setEcuacParametricasRecta(true, false); 
		
		this.calculosSimbolos = " \\begin{array}{l} " + planoF.calculosExpMV + Mathview.saltoLin;
		this.calculosSimbolos += planoT.calculosExpMV  + " \\end{array} ";
		
		// calculosMV is still "" here, so += just starts the string.
		this.calculosMV += " \\begin{array}{l} "  + this.calculosResultadoSimbolos + Mathview.saltoLin;
		this.calculosMV += this.calculosSimbolos + Mathview.saltoLin;
		this.calculosMV += this.calculosResultado + " \\end{array} " ;
		this.calculosExpMV = this.calculosMV;
		
	} // Recta(Punto p, Recta r, Recta s, ...) recta por p que corta a r y a s.
	
	Recta( Punto p, Recta r, Recta s, Context contexto) throws Exception {
		// nombre por defecto
		this(p, r, s, ' ', contexto);	
	} // Recta(Punto p, Recta r, Recta s,)

	
	// --------------  rectas que se cruzan  ----------------------

	// recta perpendicular común a dos rectas que se cruzan.
	Recta( Recta r1, Recta r2, char nombre, Context contexto) throws Exception {
		// The relative position is computed once here, so the overload below can take one already
		// known.
		this (r1, r2, nombre, new PosicionRelativa(r1, r2), contexto);
	}

	// recta perpendicular común a dos rectas que se cruzan.
	Recta( Recta r1, Recta r2, char nombre, PosicionRelativa posicionRelativa, Context contexto) throws Exception {
		// si no se cruzan, no hay recta.
		if (posicionRelativa.seCruzan == false){
			this.existe = false;
			throw new Exception ("Los datos no definen una recta");
		}

		// 1) Busco un vector director para mi solucion.
		Vector d = Vector.pVectorial(r1.d, r2.d, "d");
		// 2) Formo una recta por el punto por defecto y ese vector
		Punto p1 = new Punto();
		// This works out the common perpendicular of skew lines. d = r1.d × r2.d is perpendicular
		// to both lines, and t only carries d. The plane through r1.P with normal r1.d × d
		// contains r1 and direction d, and the same holds for r2. Their intersection is the common
		// perpendicular. Example: r1.d = (1,0,0) and r2.d = (0,1,0) give d = (0,0,1), and d3 =
		// (1,0,0) × (0,0,1) = (0,-1,0).
		Recta t = new Recta (p1, d, 't', contexto);
		
		// 3) Compongo un nuevo vector d3 = r1 * t, y un nuevo plano por (r, t) con vector normal d3.
		Vector d3 = Vector.pVectorial(r1.d, t.d);
		Plano planoF = new Plano( r1.P, d3, '\u00e5', contexto);			// plano por (r, t)				
		
		// 4) Compongo de forma análoga.
		Vector d4 = Vector.pVectorial(r2.d, t.d);
		Plano planoT = new Plano( r2.P, d4, '\u00ed', contexto);				// plano por (s, t)
		
		Recta tt = Incidencia.interseccion(planoF, planoT, nombre, contexto);
		
		this.nombre = nombre;
		// tt is renamed so that the LaTeX built from tt shows the requested name.
		tt.nombre   = nombre;
		this.P = tt.P;
		this.d = tt.d;
		this.d.simplificaVector();
		this.plano1 = planoF;
		this.plano2 = planoT;
		this.existe = true;
		this.dada_en_parametricas = true;
		this.dada_en_implicita = false;
		
		// un breve inciso para los nombres de los puntos
		if (r1.P.nombre == ' '){
			r1.P.nombre = 'Q';
		}
		if (r2.P.nombre == ' ' || r2.P.nombre == r1.P.nombre){
			r2.P.nombre = (char) (r1.P.nombre + 1);									
		}
					
		// cosas para mathView
		String s1 =  planoF.nombreString + " \\left\\{ \\begin{array}{l} ";
		s1 += " \\supset " +  r1.nombre + Mathview.saltoLin +  " \\supset " + r1.P.nombre + r1.P.setPunto() + Mathview.saltoLin; 
		s1 += " \\supset " + tt.nombre + " \\end{array} \\right. ";

		String s2 = planoT.nombreString + " \\left\\{ \\begin{array}{l} ";
		s2 += " \\supset " +  r2.nombre + Mathview.saltoLin + " \\supset " + r2.P.nombre + r2.P.setPunto() + Mathview.saltoLin; 
		s2 += " \\supset " + tt.nombre + " \\end{array} \\right. ";

		String s1s2 = tt.nombre + " \\equiv " ;
		s1s2 += planoF.nombreString + " \\cap " + planoT.nombreString + " \\left\\{ \\begin{array}{l} ";
		s1s2 += s1 + Mathview.saltoLin + s2 + " \\end{array} \\right. ";

		this.calculosResultadoSimbolos  = tt.nombre + " \\equiv ";
		this.calculosResultadoSimbolos += " \\left\\{ \\begin{array}{l} ";
		this.calculosResultadoSimbolos += " \\perp " + r1.nombre + Mathview.saltoLin;
		this.calculosResultadoSimbolos += " \\perp " + r2.nombre + Mathview.saltoLin;
		this.calculosResultadoSimbolos += " \\cap ( " + r1.nombre + ", \\, " + r2.nombre + " )";
		this.calculosResultadoSimbolos += " \\end{array} \\right.";
		this.calculosResultadoSimbolos += " \\Rightarrow ";
		this.calculosResultadoSimbolos += tt.nombre + " : \\, " + " \\left\\{ \\begin{array}{l} ";
		this.calculosResultadoSimbolos += tt.d.nombreStringVector + " = ";
		this.calculosResultadoSimbolos	+= d.calculosExpMV + Mathview.saltoLin ;
		this.calculosResultadoSimbolos += s1s2 + " \\end{array} \\right. ";
		
		this.calculosResultado  = tt.nombre + " \\equiv ";
		this.calculosResultado += planoF.nombreString + " \\cap " + planoT.nombreString;
		this.calculosResultado += " \\Rightarrow " + tt.setEcuaciones2PlanosRecta(true, false);
		this.calculosResultado += " \\Rightarrow " +  tt.setEcuacParametricasRecta(true, false); 
		
		this.calculosSimbolos = " \\begin{array}{l} "  + s1 +  " \\Rightarrow " + planoF.nombreString + " \\equiv ";
		this.calculosSimbolos += " \\left\\{ \\begin{array}{l} ";
		this.calculosSimbolos += " \\supset " + r1.P.nombre + planoF.P.setPunto() + Mathview.saltoLin;
		this.calculosSimbolos += planoF.n.nombreStringVector + " = " + d3.calculosExpMV;
		this.calculosSimbolos += " \\end{array} \\right. ";
		this.calculosSimbolos += Mathview.saltoLin + s2 + " \\Rightarrow " + planoT.nombreString + " \\equiv ";
		this.calculosSimbolos += " \\left\\{ \\begin{array}{l} ";
		this.calculosSimbolos += " \\supset " + r2.P.nombre + planoT.P.setPunto() + Mathview.saltoLin;
		this.calculosSimbolos += planoT.n.nombreStringVector + " = " + d4.calculosExpMV;
		this.calculosSimbolos += " \\end{array} \\right. ";
		this.calculosSimbolos += Mathview.saltoLin + " \\end{array} ";
		
		this.calculosMV += " \\begin{array}{l} "  + this.calculosResultadoSimbolos + Mathview.saltoLin;
		this.calculosMV += this.calculosSimbolos + Mathview.saltoLin;
		this.calculosMV += this.calculosResultado + " \\end{array} " ;
		this.calculosExpMV = this.calculosMV;
		
	}
	
	// perpendicular común por defecto
	Recta( Recta r1, Recta r2, Context contexto) throws Exception {
		this (r1, r2, ' ', contexto);
	} // perpendicular a las otras dos.

	// --------------  constructores por un punto y un vector director ----------------------

	// recta que pasa por un punto con vector director n
	Recta( Punto p, Vector n, char nombre, Context contexto) throws Exception {
		// A null direction does not define a line. This is where the two-point, two-plane and
		// parallel constructors fail on degenerate data.
		if ( n.esNulo() ){
			this.existe = false;
			throw new Exception ("Los datos no definen una recta");
		}
		
		this.P = p;
		// d is a simplified copy of n, and n itself keeps its components for the planes below.
		this.d = n.copia();
		this.d.simplificaVector();
		this.d.nombre = 'd';
		this.d.nombreStringVector = " \\vec d_" + nombre;
		this.nombre = nombre;
		this.dada_en_implicita = false;
		this.dada_en_parametricas = true;
		
		// dos vectores perpendiculares a n para definir la recta como corte de dos planos
		Vector d1, d2;
		// The planes get p.copia(), while P keeps p itself.
		Punto organizar = p.copia();
		
		// d1 and d2 are both perpendicular to n and never parallel to each other, so the two
		// planes through p meet exactly in this line. The branch picks a non-null component so
		// that neither vector is null. Example: n = (1,2,3) gives d1 = (2,-1,0) and d2 = (3,0,-1).
		if (!n.x.esNulo()) {
			d1 =  new Vector(n.y, Racionales.opuesto(n.x), new Racionales (0.0));
			d2 = new Vector(n.z, new Racionales (0.0), Racionales.opuesto(n.x));
		}else{
			if (!n.y.esNulo()) {
				d1 =  new Vector(n.y, Racionales.opuesto(n.x), new Racionales (0.0));
				d2 = new Vector( new Racionales(0.0), n.z, Racionales.opuesto(n.y));
			}else{
				d1 =  new Vector(n.z, new Racionales (0.0), Racionales.opuesto(n.x) );
				d2 = new Vector( new Racionales(0.0), n.z, Racionales.opuesto(n.y));
			}
		}
		
		this.plano1 = new Plano(organizar, d1, contexto);
		this.plano2 = new Plano(organizar, d2, contexto);
		
		this.calculosResultadoSimbolos = "" + nombre;
	  	this.calculosSimbolos = nombre + " \\equiv  \\left\\{ \\begin{array}{l} ";
	  	this.calculosSimbolos += " \\supset " + p.nombre + p.setPunto() + Mathview.saltoLin;
	  	this.calculosSimbolos += this.d.nombreStringVector + " \\parallel "; 
	  	this.calculosSimbolos += n.nombreStringVector + n.setVector();
	  	this.calculosSimbolos +=   " \\end{array} \\right. ";
	  	
		this.calculosNumeros = "";
		this.calculosResultado = this.setEcuacParametricasRecta(true, false);
		this.calculosMV += this.calculosSimbolos + " \\Rightarrow " + this.calculosResultado;
		this.calculosExpMV = this.calculosMV;
		
	} // Recta( Punto p, Vector n, ...)
	
	// recta por un punto con vector director n, nombre por defecto.
	Recta( Punto p, Vector n, Context contexto) throws Exception {
		this (p, n, 'b', contexto);
	}

	//// CONSTRUCTORES PARTICULARES:

	// recta que contiene un punto y es paralela a 2 planos.
	public static Recta contiene_P_paralela_2Planos(Punto p, Plano p1, Plano p2, char nombre, Context contexto) throws Exception {
		// Parallel planes give a null cross product, so this throws.
		Recta r = new Recta( p, Vector.pVectorial(p1.n, p2.n), nombre, contexto);				
		
		String punto = r.nombre + " \\equiv  \\left\\{ \\begin{array}{l} ";
		punto += " \\supset " + p.nombre + Mathview.saltoLin + " \\parallel " + p1.nombreString + Mathview.saltoLin; 
		punto += " \\parallel " + p2.nombreString + " \\end{array} \\right. ";
		
		String punto_vector = r.nombre 	+ " \\equiv  \\left\\{ \\begin{array}{l} ";
		punto_vector += " \\supset " + p.nombre +  p.setPunto();
		punto_vector += Mathview.saltoLin + r.d.nombreStringVector  +  " \\parallel " 
		              + r.d.calculosResultadoSimbolos + " \\end{array} \\right. ";
		
		// para facilitar las cosas:
		r.calculosResultadoSimbolos  = punto;
		r.calculosSimbolos = punto_vector;
		r.calculosNumeros  = "";
		
		r.calculosMV = "\\begin{array}{l} ";
		r.calculosMV += punto + " \\Rightarrow " + punto_vector + Mathview.saltoLin + "\\qquad "; 
		r.calculosMV +=	r.d.calculosExpMV + Mathview.saltoLin + "\\qquad " + punto_vector;
		r.calculosMV += " \\Rightarrow " + r.setEcuacParametricasRecta(true, false) + "\\end{array}";
		r.calculosExpMV = r.calculosMV;

		return r;
		
	} // contiene_P_paralela_2Planos(...)

	
	
	// recta que contiene un punto y es paralela a otra recta
	public static Recta contiene_P_paralela_r(Punto p, Recta r, char nombre, Context contexto) throws Exception {
		// The new direction is a copy of r.d, so simplifying it leaves r unchanged.
		Recta s = new Recta( p, r.d, nombre, contexto);				
		
		String punto = s.nombre + " \\equiv  \\left\\{ \\begin{array}{l} ";
		punto += " \\supset " + p.nombre + Mathview.saltoLin + " \\parallel " + r.nombre;
		punto += " \\Rightarrow " + s.d.nombreStringVector + " \\parallel";
		punto += r.d.nombreStringVector + " \\end{array} \\right. ";
		
		s.calculosSimbolos = punto + " \\Rightarrow " + s.calculosSimbolos;
		s.calculosExpMV = s.calculosMV = s.calculosSimbolos + " \\Rightarrow " + s.calculosResultado;
		
		return s;
		
	} // contiene_P_paralela_r(...)
	
	//-------------
	
	@Override
	public Recta clone(){
		return this.copia();
	}
	
	// ordena las rectas por su nombre
	@Override
	public int compareTo(Object o) {

		// The order follows the char value of nombre. A non-Recta argument fails the cast with a
		// ClassCastException.
		char nombreEste 	  = this.nombre;
		char nombreOtro = ((Recta)o).nombre;

		if (nombreEste > nombreOtro) {
			return +1;

		} else if (nombreEste < nombreOtro) {
			return -1;

		} else {
			return 0;
		}
	}
	
	
	public Recta copia(){
		// This starts from the blank placeholder and overwrites every field. The planes are copied
		// only when present.
		Recta m = new Recta();
		m.nombre = this.nombre;
		m.numero = this.numero;
		m.calculosResultadoSimbolos = this.calculosResultadoSimbolos;
		m.calculosSimbolos = this.calculosSimbolos;
		m.calculosNumeros = this.calculosNumeros;
		m.calculosResultado = this.calculosResultado;
		m.calculosMV = this.calculosMV;
		m.calculosExpMV = this.calculosExpMV;
		//
		m.P = this.P.copia();
		m.d = this.d.copia();
		m.existe = this.existe;
		m.dada_en_implicita = this.dada_en_implicita;
		m.dada_en_parametricas = this.dada_en_parametricas;
		// una recta creada con Recta(char) no tiene planos
		m.plano1 = this.plano1 == null ? null : this.plano1.copia();
		m.plano2 = this.plano2 == null ? null : this.plano2.copia();
		return m;
	} // copia()
	
	
	/**
	 * Two lines are equal when they share the letter nombre, whatever their points and directions.
	 */
	@Override
	public boolean equals(Object other) {
		if( ! (other instanceof Recta) ) return false;
	
		Recta rec = (Recta) other;
		if( this.nombre == rec.nombre) return true;
		return false;
	}

	public String setEcuacParametricasRecta(){
		return setEcuacParametricasRecta(false, false);
	}
	
	/**
	 * This renders x, y, z = P + λd as a four-column alignedat. Zero coordinates of P are left out
	 * together with the '+' before λ, coefficients of absolute value 1 are written as a bare λ,
	 * and a row with both parts zero shows "0". Example: P = (0,2,5) and d = (1,-1,0) give x = λ,
	 * y = 2 - λ, z = 5.
	 */
	public String setEcuacParametricasRecta(boolean dentroComandosNombre, boolean entreDolares){

		// "-" stays only when d.z is negative. The x and y signs are set in both branches below.
		String signoDz = "-";
		String prefijo = " ";

		// signos de las coordenadas del punto P
		String senoX = Long.signum(this.P.x.num) >= 0 ? " " : "-";
		String senoY = Long.signum(this.P.y.num) >= 0 ? " " : "-";
		String senoZ = Long.signum(this.P.z.num) >= 0 ? " " : "-";

		// signos de las componentes del vector director
		String signoDx;
		if ( Long.signum (this.d.x.num) >= 0) {
			if (this.P.x.esNulo() == false){
				signoDx = "+";
			}else{
				signoDx = " ";
			}
		} else{
			signoDx = "-";
		}
		String signoDy;
		if ( Long.signum (this.d.y.num) >= 0) {
			if (this.P.y.esNulo() == false){
				signoDy = "+";
			}else{
				signoDy = " ";
			}
		} else{
			signoDy = "-";
		}
		if ( Long.signum (this.d.z.num) >= 0) {
			if (this.P.z.esNulo() == false) {
				signoDz = "+";
			}else {
				signoDz = " ";
			}
		}

		// coeficientes del vector director (se omiten si valen 1 en valor absoluto)
		String textoPz = "";
		String a = this.d.x.valorAbsoluto().esLaUnidad() ? "" : Mathview.toStringMV(this.d.x, false, false);
		String b = this.d.y.valorAbsoluto().esLaUnidad() ? "" : Mathview.toStringMV(this.d.y, false, false);
		String c = this.d.z.valorAbsoluto().esLaUnidad() ? "" : Mathview.toStringMV(this.d.z, false, false);

		String Msx = Mathview.toStringMV(this.P.x,false, false);
		String Msy = Mathview.toStringMV(this.P.y,false, false);
		String Msz = Mathview.toStringMV(this.P.z,false, false);

		// coordenadas nulas del punto: no se escriben
		if (this.P.x.esNulo()) {
			if (signoDx.equals("+")) {
				senoX = " ";
				signoDx = " ";
				Msx = "";
			} else {
				Msx = "";
				senoX = " ";
			}
		}
		if (this.P.y.esNulo()) {
			senoY = " ";
			if (signoDy.equals("+")) {
				signoDy = " ";
			}
			Msy = "";
		}
		if (this.P.z.esNulo()) {
			if (signoDz.equals("+")) {
				signoDz = " ";
			}
			senoZ = "";
		} else {
			textoPz = Msz;
		}

		// términos en lambda
		String terminoX;
		if (this.d.x.esNulo()) {
			if (this.P.x.esNulo()) {
				terminoX = " ";
				signoDx = " ";
				Msx = "0";
			} else {
				terminoX = " ";
				signoDx = " ";
			}
		} else {
			terminoX = a + " \\lambda ";
		}
		String terminoY;
		if (this.d.y.esNulo()) {
			if (this.P.y.esNulo()) {
				signoDy = " ";
				terminoY = " ";
				Msy = "0";
			} else {
				signoDy = " ";
				terminoY = " ";
			}
		} else {
			terminoY = b + " \\lambda ";
		}
		String terminoZ;
		if (this.d.z.esNulo()) {
			if (this.P.z.esNulo()) {
				terminoZ = " ";
				textoPz = "0";
			} else {
				terminoZ = " ";
			}
			signoDz = " ";
		} else {
			terminoZ = c + " \\lambda ";
		}

		if (dentroComandosNombre) {
			prefijo = " " + this.nombre + " \\equiv ";
		}

		String str = prefijo + " \\left\\{ \\begin{alignedat}{3} x \\, & = \\, & " + senoX + " & " + Msx + " & \\, " + signoDx
				+ " & " + terminoX + Mathview.saltoLin + "y \\, & = \\, & " + senoY + " & " + Msy + " & \\, " + signoDy + " & " + terminoY
				+ Mathview.saltoLin + "z \\, & = \\, & " + senoZ + " & " + textoPz + " & \\, " + signoDz + " & " + terminoZ
				+ " \\end{alignedat} \\right.";

		// $$ turns the string into display math.
		if (entreDolares){
			str = "$$" + str + "$$";
		}
		return  str ;

	} // setEcuacParametricasRecta(boolean dentroComandosNombre, boolean entreDolares) 

	/**
	 * The form is chosen by dada_en_parametricas, not by whether the planes exist.
	 */
	public String setEcuacionRecta(boolean dentroComandosNombre, boolean entreDolares){
		String ec = "";
		if (this.dada_en_parametricas){
			ec = this.setEcuacParametricasRecta( dentroComandosNombre, entreDolares);
		}else
			ec = this.setEcuaciones2PlanosRecta(dentroComandosNombre, entreDolares);
		return ec;
	}


	/**
	 * This needs plano1 and plano2, which stay null for lines made with Recta() or Recta(char).
	 */
	public String setEcuaciones2PlanosRecta(boolean dentroComandosNombre, boolean entreDolares){
		String nombre = " ";
		String str = "";
		if (dentroComandosNombre){
			nombre = "" + this.nombre;
			str = nombre + "\\equiv" ; 
		}
		str += "\\left\\{" + "\\begin{array}{ll}";
	   
		str +=  this.plano1.setEcuacGeneralPlano(false, false);		// ecuación del primer plano
		str +=  Mathview.saltoLin; 									// nueva línea
	    str +=  this.plano2.setEcuacGeneralPlano(false, false);		// ecuación del segundo plano

	    str += "\\end{array}\\right."; 
	    
		if (entreDolares)
			str = "$$" + str + "$$";
		
		return str;
		
	} // setEcuaciones2PlanosRecta(boolean dentroComandosNombre, boolean entreDolares)

	/**
	 * This is an overload, not Object.toString(). F2PlanosR picks the two-plane form.
	 */
	public String toString(boolean dentroComandosNombre, boolean entreDolares, boolean F2PlanosR){
		String ec = "";
		if (F2PlanosR){
			ec = this.setEcuaciones2PlanosRecta( dentroComandosNombre, entreDolares);
		}
		else{
			ec = this.setEcuacParametricasRecta( dentroComandosNombre, entreDolares);
		}
		return ec;
	}

} // clase "Recta"
