/*
 * Holds a polynomial in one variable with rational coefficients up to degree 9, parses it from
 * text, does arithmetic with it and factorizes it while building LaTeX text of each step.
 * leePolinomio cuts the text into signed terms and leeMonomio adds each one into p, indexed by
 * degree. factoriza takes out a numeric common factor and the powers of the variable, then divides
 * by each rational-root candidate with Ruffini's rule, then tries the quadratic, biquadratic or
 * a·k^n+b formulas on what is left. It records roots in the integer, rational and real lists and
 * keeps the unsplit rest in factorIrreducible; setPolinomioFactorizado, mcd and
 * setFraccionAlgebraica read those lists. The variable letter is static and shared by every
 * instance, and grado() must refresh the cached degree before code relies on the field.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Polinomios {
	

	/**
	 * Shared by every instance: leeMonomio looks for this character in the input and all printing
	 * uses it, so changing it for one polynomial changes it for all.
	 */
	static char nombreVar='k';
	/**
	 * Divider placed between the chain of equalities and the detailed steps when factoriza builds
	 * pasosFactorizacionMV.
	 */
	private static final String separacion_calculos = "-------------";
	static boolean tieneVariable;

	/**
	 * Always maxGrado + 1 entries, filled with zero by the constructor; many loops scan every slot
	 * regardless of grado, so no entry may be null.
	 */
	Racionales[] p;		 			//De menos a más grado
	
    /**
     * Cached degree, only as current as the last grado() call; suma, productoExterno and
     * copiaPolinomio bound their loops with it.
     */
    int grado;
	int maxGrado=9;							
    
    /**
     * One entry per distinct root, with its multiplicity kept in the entry; the zero root lives
     * here too, as an integer root.
     */
    ArrayList<RaizEntera> raizEntera = new ArrayList<RaizEntera>();
    ArrayList<RaizRacional> raizRacional = new ArrayList<RaizRacional>();
    ArrayList<RaizReal> raizReal = new ArrayList<RaizReal>();

	/**
	 * Coefficients, low to high, of the part factoriza could not split; null when nothing is left
	 * over. factoriza stores it with a positive leading coefficient and moves the sign into
	 * coefPpal.
	 */
	Racionales[] factorIrreducible = null; 
	private int nRaicesNulas=0;
	/**
	 * Counts zero roots and Ruffini roots with multiplicity; roots found in doubles are counted
	 * only in nRaicesReales.
	 */
	int nRaices=0;
    private int nRaicesEnteras=0;
    private int nRaicesRacionales=0;
    int nRaicesReales = 0;
    private int nRaicesDistintas=0;
    
    /**
     * Product of the factors found so far, as LaTeX; each later step prints it in front of what
     * still has to be split.
     */
    String pasosFactorizacionFinalAnteriorMV=""; 
    
    /**
     * Chain of equalities from the polynomial to its factored form, one line per step.
     */
    String pasosFactorizacionFinalMV;
    
    /**
     * LaTeX step texts written by factoriza and its helpers; a variant ending in _2, where set,
     * holds only the right-hand side of the matching step.
     */
    String pasosFactorComun="";
    String pasosFactorComun_2="";
    String pasosFactorNumerico="";
    String pasosFactorNumerico_2="";
    String pasosFactorizacionMV="";
    
    String pasosSolucEcGrado2="";
    String pasosFactorizacionEcGrado2="";
    String pasosFactorizacionEcGrado2_2;
    String pasosSolucEcIncompleta=""; 
    String pasosSolucEcIncompleta_2;
    String pasosFactorizacionEcIncompleta="";
    String pasosFactorizacionMV_2;
    String pasosFactorizacionEcIncompleta_2="";
    String pasosSolucEcBicuadrada="";
    String pasosSolucEcBicuadrada_2="";
    String pasosFactorizacionEcBicuadrada="";
    boolean existenSolucBicuadrada=false;

    /**
     * Overall constant factor of the factored form: the numeric common factor, times any constant
     * left after Ruffini, with the sign of the leftover factor folded in.
     */
    Racionales coefPpal;
    /**
     * Only the gcd taken out of the numerators; the printing methods multiply it back into the
     * coefficients.
     */
    Racionales coefFactorComun;
    private Racionales coefRuffini;
    
    private char nombreP;
    boolean factorizado;
   
    boolean error;			//Error de operacion
    String errorOperacion;
    /**
     * Row of products from the latest factorizaRuffini call; replaced on every call, even
     * unsuccessful ones, so paso_i_Ruffini must read it before the next division.
     */
    Polinomios auxFact;
    
	/**
	 * Used as a count of decimal places (10^precision) when rounding shown roots.
	 */
	private long precision = AlgebraLineal.precisionRealesIni;
    
	/**
	 * Creates the zero polynomial, but with grado set to maxGrado rather than 0 until grado() is
	 * called; the three coefficient factors start at 1.
	 */
	Polinomios(){
		grado = maxGrado;
		p	   = new Racionales[grado + 1];	//De menos a más grado
		for(int i = 0; i<=grado; i++) {
			p[i] = Racionales.toRational(0.0);
			p[i].simplifica();
		}
		coefPpal  = Racionales.toRational(1.0);
        coefFactorComun = Racionales.toRational(1.0);
        coefRuffini = Racionales.toRational(1.0);
        nombreP   = 'P';
		factorizado = false;
		error = false;
        errorOperacion = "";
	}
	
	/**
	 * Records a root computed in doubles into raizReal when the test below lets it through,
	 * bumping the multiplicity of an equal entry or adding a new one. For example 1.0 is not
	 * stored, while 1.41421... is. Only nRaicesReales and nRaicesDistintas change; nRaices is left
	 * alone.
	 */
	private void anadirRaiz(double raiz_x) {
		Racionales r = Racionales.toRational(raiz_x);
		double d= raiz_x-(long)raiz_x;
		
		// Solo se guardan como reales las raíces no enteras que no da exactamente una fracción
		// (denominador hasta 10^4); a las demás toRational les da el denominador 10^8 simplificado
		if(d!=0 && r.denom > 10000) {
			RaizReal rr = new RaizReal(raiz_x);
			int index = raizReal.indexOf(rr);
			if(index != -1) {
				raizReal.get(index).multiplicidad++;
			}else { 
				raizReal.add(rr);
				nRaicesDistintas++;
			}
			nRaicesReales++;
		}
	}
	
    /**
     * Records an integer root, one entry per distinct value; a repeat only raises the
     * multiplicity. nRaicesEnteras and nRaices are not touched here, so callers update the
     * counters they need.
     */
    private void anadirRaiz(long raiz_x) {

    	RaizEntera r = new RaizEntera(raiz_x);
         int i=raizEntera.indexOf(r);
        if (i != -1) {
            raizEntera.get(i).multiplicidad++;      //raiz repetida
		} else {
            raizEntera.add(r);
            nRaicesDistintas++;
        }
	}
	
	/**
	 * Simplifies the caller's object in place before wrapping it, so 2/4 and 1/2 are stored in the
	 * same reduced form and the lookup below can match them.
	 */
	private void anadirRaiz(Racionales raiz_x){
		raiz_x.simplifica();
		RaizRacional r = new RaizRacional(raiz_x);		
		int index=raizRacional.indexOf(r);
		if(index != -1) {
			raizRacional.get(index).multiplicidad++;
		}else { 
			raizRacional.add(r);
			nRaicesDistintas++;
		}
	}
	
	/**
	 * Long division of p by q on copies, returning the quotient in slot 0 and the remainder in
	 * slot 1. Each pass divides the leading coefficients, puts the result at degree i =
	 * deg(remainder) - deg(q) and subtracts q times that monomial. For (k^2-1)/(k-1): i = 1 gives
	 * 1 and remainder k-1; i = 0 gives 1 and remainder 0; result k+1, 0. If q has a higher degree
	 * than p the loop never runs and the remainder is p itself.
	 */
	static Polinomios[] dividePolinomios(Polinomios p, Polinomios q) {
    	Polinomios[] pq = new Polinomios[2];

    	Polinomios pol = p.copiaPolinomio();
    	Polinomios cop = q.copiaPolinomio();
    	Racionales resDiv;
        Polinomios resPot ;
        Polinomios monomio;

    	Polinomios cociente = new Polinomios();
    	
        int i;
        
    	int p2 = pol.grado();
    	int nPasos = pol.grado();
    	int q0 = cop.grado();
    	i=nPasos-q0;
    	while(i>=0) {
    		resDiv = Racionales.division(pol.p[p2],cop.p[q0]);
            monomio = new Polinomios();
        	monomio.p[i] = resDiv;
        	cociente.p[i] = resDiv;
        	try {
                resPot = producto(cop,monomio);
				pol = Polinomios.resta(pol, resPot);
        	} catch (Exception e) {
				e.printStackTrace();
			}
        		
			p2=pol.grado();
			// A zero remainder has grado() 0, so with a constant divisor p2 - q0 would stay 0 and
			// the loop would not end; the null check stops it.
			i=pol.esPolinomioNulo() ? -1 : p2-q0;
    	}
    	
		cociente.grado();
    	pq[0] = cociente;
    	pq[1] = pol;
    	return pq;
    }
	
    /**
     * Candidate roots ±a/b, where a divides the constant term and b the leading coefficient of the
     * polynomial with its denominators cleared. Each distinct value appears once,
     * followed by its opposite. For 2k^2-3k+1 this gives 1, -1, 1/2, -1/2 when the divisors come
     * back in ascending order. Called only with a nonzero constant term.
     */
    private static Racionales [] divisoresTI(Polinomios it){
    	int  grado = it.grado();
        Polinomios it2 = it.copiaPolinomio();
        // Only the numerators of the copy are read after this, so every candidate comes from the
        // cleared constant term ts0 and the cleared leading coefficient ts1.
        Racionales.reducirComunDenominador(it2.p);
    	
	    long ts0=it2.p[0].num;
	    long ts1=it2.p[grado].num;
	
	    long[] ps = Racionales.divisoresPositivos(ts0);

	    long[] qs = Racionales.divisoresPositivos(ts1);
	    
	    Racionales[] pq= new Racionales[ps.length*qs.length];

	    int k;
	    int i=k=0;
		    
		Racionales f;
		
		for (long p : ps) {
			for (long q : qs) {
				// pq gets every p/q in simplified form, repeats included: with divisors 1 and 2 on
				// both ends, 2/2 repeats 1/1.
				pq[k++] = f = new Racionales(p, q);
				f.simplifica();
			}
		}
		
		// First pass only counts distinct values to size val; each value is compared by
		// subtraction with every earlier one, so the work grows with the square of k.
		int nDistintas2=1;
	    boolean repe;
        for (int i1 = 1; i1 < k; i1++) {
            i = 0;
            repe = false;
            while ((i <= i1 -1) && !repe) {
                if (Racionales.resta(pq[i],pq[i1]).esNulo()) {
                    repe = true;
                }
                i++;
            }
            if (!repe) {
                nDistintas2++;
            }
        }
		
	    // Two slots per distinct value: the value itself and its opposite.
	    Racionales[] val=new Racionales[nDistintas2*2];	//+- mismos valores
	    
	    val[0]= pq[i=0];
	    val[1]= Racionales.opuesto(pq[i]);
	
	    int pos=1;
	    // Second pass repeats the same test in the same order and fills val; pos starts at 1
	    // because pq[0] and its opposite already fill slots 0 and 1.
	    for (int i1 = 1; i1 < k; i1++) {
            i = 0;
            repe = false;
            while ((i <= i1 -1) && !repe) {
                if (Racionales.resta(pq[i],pq[i1]).esNulo()) {
                    repe = true;
                }
                i++;
            }
            if (!repe) {
                pos++;
                val[pos] = pq[i1].copia();
                pos++;
                val[pos] = Racionales.opuesto(pq[i1]);
            }
        }
		return val;
    }
	
	private boolean esDelMismoGrado(Polinomios pol) {
		return this.grado()==pol.grado();
	}
	
	private boolean esInicioDeTermino(char caracter) {
		return caracter == '+' || caracter == '-';

	}
	
	/**
	 * Takes the gcd of the numerators of all ten coefficients of p. When it is not 1, each
	 * numerator is divided by it in place and this object's coefPpal and coefFactorComun are
	 * multiplied by it, whether or not p is this; denominators stay as they are. For 4k^2+6k+2, if
	 * the gcd comes out as 2, p becomes 2k^2+3k+1 and coefFactorComun goes from 1 to 2. Returns
	 * whether a factor was taken out.
	 */
	private boolean extraerFactorComunNumerico(Polinomios p) {
	   boolean res= true;
	   long[] coef = new long[maxGrado+1];
	   for(int i = 0; i <=maxGrado; i++) coef[i] = p.p[i].num;   
	   long mcd = Racionales.mcd(coef);
	   
	   if(mcd !=1) {
		   coefPpal = Racionales.producto(mcd, coefPpal);
		   coefFactorComun = Racionales.producto(mcd, coefFactorComun);
		   for(int i = 0; i <=maxGrado; i++) p.p[i].num = p.p[i].num/mcd; 
		   try {
            	// ppAux has both factors reset to 1 so it prints the reduced polynomial, while p,
            	// when it is this, prints with coefFactorComun multiplied back, which makes the
            	// step read original = gcd(reduced).
            	Polinomios ppAux=p.copiaPolinomio();
            	ppAux.coefFactorComun = new Racionales(1.0);
            	ppAux.coefPpal = new Racionales(1.0);
            	
                // Starts the running product of found factors with the numeric factor, so later
                // Ruffini steps print it in front.
                pasosFactorizacionFinalAnteriorMV = ""+mcd ;
			   pasosFactorNumerico_2= mcd + "("+ppAux.setPolinomioSimpleMV(nombreVar)+")";
			   pasosFactorNumerico =  p.setPolinomioSimpleMV() + "=" + pasosFactorNumerico_2;
		   } catch (Exception e) {
			   e.printStackTrace();}
	   }
	   if( mcd ==1) res = false;
	   return res;

	}
	
    /**
     * Returns a copy with the powers of k divided out and records one zero root per power removed.
     * Existing zero-root entries are removed first, so the list starts without them. With several
     * nonzero terms, coefficients shift down one place per zero constant term: k^3+k^2 becomes k+1
     * with two zero roots. A single term a·k^n becomes the constant a with n zero roots. When this
     * is a nonzero constant, its value goes to coefPpal.
     */
    private Polinomios factorComun() {
    	ArrayList<RaizEntera> it = new ArrayList<RaizEntera>(); 
        it.add(new RaizEntera(0L));
        raizEntera.removeAll(it);				//elimina raices nulas
    	Polinomios copiaPolFact = copiaPolinomio();
        int p2 = this.grado;
        if(copiaPolFact.cuentaMonomios()>1) {
            // Stopping at degree 1 is enough: with two or more nonzero terms, a degree-1
            // polynomial already has a nonzero constant term.
            while (copiaPolFact.p[0].esNulo() && p2>1) {           //Elimina monomio nulo
                System.arraycopy(copiaPolFact.p,1,copiaPolFact.p,0,p2);
                copiaPolFact.p[p2]=Racionales.toRational(0.0);
                p2=copiaPolFact.grado();
                anadirRaiz(0L);
                nRaicesNulas++;
                nRaices++;
            }
        } else {
            if (copiaPolFact.p[0].esNulo()) {
                nRaicesNulas = p2;
                nRaices += p2;
            	for(int i=0; i< p2; i++) anadirRaiz(0L);
                copiaPolFact.p[0] = copiaPolFact.p[p2].copia();
                copiaPolFact.p[p2] = Racionales.toRational(0.0);	
                copiaPolFact.coefPpal = copiaPolFact.p[0].copia();
            } else{
                nRaicesNulas=0;
                coefPpal=copiaPolFact.p[0].copia();
            }
        }
        // In the single-term branch the copy keeps grado = p2 although only p[0] is set; factoriza
        // calls grado() on the result before using it.
        copiaPolFact.grado=p2;
        return copiaPolFact;
    	
    }
    
    /**
     * Synthetic division of q1 by (k - tindep). nuevo carries the running value: each step
     * multiplies it by tindep into auxFact and adds the next lower coefficient; every value but
     * the last is a quotient coefficient, and the last is the remainder q1(tindep). For k^2-3k+2
     * and tindep 1, nuevo runs 1, -2, 0, so the quotient is k-2 and 1 is recorded as an integer
     * root. Returns the quotient on a zero remainder, otherwise null with no root recorded. q1
     * must have degree at least 1.
     */
    private Polinomios factorizaRuffini(Racionales tindep,Polinomios q1){
    	int  grado = q1.grado();
		auxFact = new Polinomios();
    	Polinomios cociente= new Polinomios();

    	Racionales nuevo= q1.p[grado].copia();	
    	cociente.p[grado-1]=nuevo.copia();				//coef mayor grado copiado
    	boolean divExacta=false;
    	Racionales valorp ;   	
    	int i;
	    for(i=grado;i>0;i--) {
	      auxFact.p[i-1]=Racionales.producto(tindep,nuevo);
	
	      valorp = auxFact.p[i-1];
	      nuevo=Racionales.suma(valorp,q1.p[i-1]);
	      if(i>1) {cociente.p[i-2]=nuevo.copia();}
	    }
	    divExacta=nuevo.esNulo(); //resto nulo
	    if(divExacta) {
	    	// An integer candidate goes to the integer list by its numerator, any other to the
	    	// rational list; nRaices counts both.
	    	if(tindep.esEntero()) {anadirRaiz(tindep.num);nRaicesEnteras++;}
            else {anadirRaiz(tindep);nRaicesRacionales++;}
	    	cociente.p[grado]=Racionales.toRational(0.0);
			cociente.grado();
			
            nRaices++;
	    }
    return divExacta? cociente : null;
    }	

    /**
     * Distinct integer roots in list order, without repeating multiplicities, or null when there
     * are none.
     */
    private long[] getRaicesEnteras(){
        long[] raicesEnt=null;
    	if(!raizEntera.isEmpty()) {
    		raicesEnt = new long[raizEntera.size()];	
    		int i=0;
            for (RaizEntera entero : raizEntera) raicesEnt[i++]=entero.valor;
    	 }
    	return raicesEnt;
    }

    /**
     * Distinct rational roots in list order, or null when none; the array holds the list's own
     * Racionales objects.
     */
    private Racionales[] getRaicesRacionales(){
        Racionales[] raicesRacion=null;
    	int i=0;
    	if(!raizRacional.isEmpty()) {
    		raicesRacion=new Racionales[raizRacional.size()];	
    		i=0;
            for (RaizRacional r: raizRacional) {
            	raicesRacion[i++]=r.valor;
            }
    	}
    	return raicesRacion;
    }
        
    /**
     * coef is the text before the variable, always starting with the sign leePolinomio adds, so a
     * length of 1 is a bare sign: "+" gives 1 and "-" gives -1.
     */
    private Racionales leeCoeficienteDeMonomio(String coef) throws Exception {
        Racionales res;
        if(coef.length() == 1) res = Racionales.toRational(coef.charAt(0) == '+'? 1.0 : -1.0);	//solo el signo
        else res = Dato.leeRacional(coef);
        if(res.denom == 0) throw new Exception();
        return res;
    }
    
    /**
     * Adds one signed term to p. Accepted shapes are a constant, c·k, c·k/d, c·k^e and c·k^e/d,
     * where e is one digit and d is read by Dato.leeRacional. For "+3k^2/4" the coefficient 3 is
     * divided by 4 and added at p[2]. Terms are summed into their slot, so "+2k" then "+3k" leave
     * 5k. Bad shapes set error and take errorOperacion from the Android string resources.
     */
    private void leeMonomio(String mon,Context con) throws Exception {
        int pos1;
        Racionales coef;
        pos1 = mon.indexOf(nombreVar);
        int i = 0;
        if(pos1 == -1) coef=Dato.leeRacional(mon);						//No hay variable
        else {    
            coef=leeCoeficienteDeMonomio(mon.substring(0, pos1));        //hasta var
            int indice= mon.indexOf('^');
            if (indice!=-1) {
                indice++;
                //el polinomio no puede acabar tras el '^'
                if (indice>=mon.length())
                {
                    error = true;
                    errorOperacion = con.getResources().getString(R.string.polinomioIncorrecto);
                    throw new Exception(errorOperacion);
                }
                // Only the one character after '^' is the exponent, which keeps it inside p;
                // "k^12" reads 1, then finds '2' where only '/' may follow and fails. A non-digit
                // there makes Integer.parseInt throw NumberFormatException.
                i = Integer.parseInt(mon.substring(indice,indice+1));        //exponente de una cifra
                indice++;
                if (indice<mon.length()){
                    if(mon.charAt(indice)=='/') {
                        indice++;
                        if (indice<mon.length()){
                            String cad = mon.substring(indice);
                            Racionales t = Dato.leeRacional(cad);
                            // A zero divisor throws without setting error, carrying whatever
                            // errorOperacion already holds as its message.
                            if (t.esNulo()) throw new Exception(errorOperacion);
                            coef = Racionales.division(coef,t);
                        } else {
                            error = true;
                            errorOperacion = con.getResources().getString(R.string.polinomioIncorrecto);
                            throw new Exception(errorOperacion);
                        }
                    } else {
                        error = true;
                        errorOperacion = con.getResources().getString(R.string.polinomioIncorrecto);
                        throw new Exception(errorOperacion);
                    }
                }

            } else {
                indice = pos1 + 1;
                if (indice < mon.length()) {
                    if (mon.charAt(indice) == '/') {
                        indice++;
                        if (indice < mon.length()) {
                            String cad = mon.substring(indice);
                            Racionales t = Dato.leeRacional(cad);
                            if (t.esNulo()) throw new Exception(errorOperacion);
                            coef = Racionales.division(coef,t);
                        } else {
                            // In this branch the error flag and message are set without throwing,
                            // and the coefficient is still added at degree 1 below, so callers
                            // must check error.
                            error = true;
                            errorOperacion = con.getResources().getString(R.string.polinomioIncorrecto);
                        }
                    } else {
                        error = true;
                        errorOperacion = con.getResources().getString(R.string.polinomioIncorrecto);
                    }
                }
                i = 1;

            }
        }
        // i is 0 for a constant term, 1 for k without exponent, otherwise the digit read after
        // '^'.
        p[i] = Racionales.suma(p[i],coef);


    }


    /**
     * Greatest common divisor built from shared roots. Both arguments are copied and factorized
     * unless already done; factorized copies get nRaicesNulas from the originals, since
     * copiaPolinomio does not carry it. With both of positive degree the result is k^c for c
     * shared zero roots, times (k - r) once per distinct nonzero integer or rational root in both
     * lists, times the gcd of integer coefPpal values. For (k-1)(k+2) and (k-1)(k-3) this gives
     * k-1. Otherwise it is the gcd of two nonzero integer constant terms, or 1.
     */
    public static Polinomios mcd(Polinomios p, Polinomios q){
    	Polinomios p2 = p.copiaPolinomio();
    	Polinomios q2 = q.copiaPolinomio();
    	Polinomios aux = new Polinomios();	
    	// aux is reused as k - r: p[1] stays 1 and p[0] is overwritten for each shared root.
    	aux.p[1]= new Racionales(1.0);		
    	//mcd partiendo de uno
    	Polinomios mcd = new Polinomios();
    	mcd.p[0]= new Racionales(1.0);	
    	int c = 0, c2=0; 	
    	try {
    		if(!p2.factorizado) {	//Si no los he factorizado antes, lo hago ahora     		
				p2.factoriza();
			} else p2.nRaicesNulas = p.nRaicesNulas;
    		if(!q2.factorizado) {	//Si no los he factorizado antes, lo hago ahora     		
    			q2.factoriza();
    		} else q2.nRaicesNulas = q.nRaicesNulas;
		} catch (Exception e) {
			e.printStackTrace();
		}

    	if (p2.grado > 0 && q2.grado > 0) {

    		//raices nulas en comun
    		c = Math.min(p2.nRaicesNulas, q2.nRaicesNulas);
    		Polinomios a1 = new Polinomios();
			a1.p[1]= new Racionales(1.0);

    		while(c>0) {
    			try {
					mcd =  producto(a1,mcd);
				} catch (Exception e) {
					e.printStackTrace();
				}
    			c--;
    		}
    		
    		//raices enteras no nulas en comun
    		if (p2.nRaicesEnteras > 0) {
            	for (RaizEntera r_p : p2.raizEntera) {
            		if(r_p.valor!=0) {
            			c2 = q2.raizEntera.indexOf(r_p);
            			if(c2 != -1) {
            				aux.p[0]= new Racionales(-r_p.valor);
            				try {
    							mcd =  producto(aux,mcd);
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
                			// Removing the matched entry from q2's list lets each root of q2 match
                			// only once.
                			q2.raizEntera.remove(c2);
            			}
            		}
        		}
    		}

    		//raices racionales en comun
    		if (p2.nRaicesRacionales > 0) {
            	for (RaizRacional r_p : p2.raizRacional) {
            		c2 = q2.raizRacional.indexOf(r_p);
            		if(c2 != -1) {
                		aux.p[0]= Racionales.opuesto(r_p.valor);
                		
        				try {
							mcd =  producto(aux,mcd);
						} catch (Exception e) {
							e.printStackTrace();
						}
            			q2.raizRacional.remove(c2);
            		}
        			
        		}
    		}
        	// Factorizing the result fills its own root lists and sets factorizado, so it can be
        	// printed in factored form.
        	mcd.grado();
        	try {
        		mcd.factoriza();
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    		//Con coeficientes principales enteros se multiplica por su mcd
    		if(p2.coefPpal.esEntero() && q2.coefPpal.esEntero()) {
    			// Only integer coefPpal values are combined; with a fractional one the result
    			// keeps coefficient 1.
    			long m = Racionales.mcd(p2.coefPpal.num, q2.coefPpal.num);
    			mcd = Polinomios.productoExterno(m, mcd);
    		}
    	}else {
    		if(p2.p[0].esEntero() && q2.p[0].esEntero() && !p2.p[0].esNulo() && !q2.p[0].esNulo()) {
    			mcd.p[0].num = Racionales.mcd(p2.p[0].num,q2.p[0].num);
    		}
    	}
		mcd.grado();
    	return mcd;
    }

    /**
     * Returns the negation as a new polynomial; it also refreshes p's cached grado, which the copy
     * and the loop bound need.
     */
    static Polinomios op(Polinomios p){
    	p.grado=p.grado();
        Polinomios res = p.copiaPolinomio();
    	nombreVar=nombreVar;
    	for(int i=0; i<=p.grado;i++){
    	  res.p[i]=Racionales.opuesto(p.p[i]);
    	}
    	return res;
    }

    /**
     * Writes the i-th Ruffini step as P =(i) (k∓r)(quotient) and extends pasosFactorizacionFinalMV
     * with the same equality carrying every factor found so far from
     * pasosFactorizacionFinalAnteriorMV. Afterwards that prefix gains (k∓r), so the next step
     * prints it in front of the next quotient. When the quotient is a constant c, the step shows
     * c(k∓r), with '-' for -1 and nothing for 1; only a constant other than 1 extends the chain
     * with an equality. An exception while printing is printed and the partial text returned.
     */
    private String paso_i_factorizacionRuffini(Polinomios ppol, Polinomios pAux, Racionales tind, int i){
        char operSigno = '-';
        String pas1="";

        try {
            String igual = "\\overset{("+i+")}{=} ";
            pas1 = ppol.setPolinomioSimpleMV() + igual ;
            // The sign written is the opposite of the root's: a negative root is shown after '+',
            // a positive one after '-'.
            operSigno = tind.esNegativo() ? '+' : '-';
            if(pAux.grado()>0) {

                String resto = "("+nombreVar+operSigno+tind.toStringMathView(false)+ ")";
                pas1+= resto;
                String p2 = pAux.setPolinomioSimpleMV();
                p2 = "("+p2+")";
                pas1+= p2;

                pasosFactorizacionFinalMV = pasosFactorizacionFinalMV + igual + pasosFactorizacionFinalAnteriorMV +resto+p2;

                pasosFactorizacionFinalAnteriorMV = pasosFactorizacionFinalAnteriorMV+resto;
            } else {
                // The constant quotient becomes the coefficient in front of the last linear
                // factor, and it is also moved to the front of the running prefix with \cdot.
                String Buffpas1Aux ="";
                String aux2 = "";
                String resto = ""+nombreVar+operSigno+
                        tind.toStringMathView(false);
                if(Racionales.opuesto(pAux.p[0]).esLaUnidad()){
                    Buffpas1Aux +="-";
                } else if(pAux.p[0].esLaUnidad()){
                    Buffpas1Aux +=""+Buffpas1Aux;
                } else {
                    Buffpas1Aux += pAux.p[0].toStringMathView((pAux.p[0].esNegativo()));

                }
                if (!pAux.p[0].esLaUnidad()) {
                    aux2+=Buffpas1Aux+"("+resto+")";
                    pas1+=aux2;
                    pasosFactorizacionFinalMV = pasosFactorizacionFinalMV +
                            igual + Buffpas1Aux + "\\cdot "+pasosFactorizacionFinalAnteriorMV+"("+resto+")" ;

                    pasosFactorizacionFinalAnteriorMV = Buffpas1Aux + "\\cdot "+pasosFactorizacionFinalAnteriorMV;

                } else {
                    pas1+=resto;}
            }

            pasosFactorizacionFinalMV = pasosFactorizacionFinalMV + Mathview.saltoLin;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return pas1;
    }
   
    /**
     * Raises q to n by repeated producto. Failures are reported through error and errorOperacion
     * on the result rather than thrown: n < 0, or deg(q)·n above maxGrado. For (k+1)^3 the degree
     * 3 passes and two products give k^3+3k^2+3k+1; n = 0 gives 1 for any q.
     */
    static Polinomios potencia(Polinomios q, int n) throws Exception{
    	//el polinomio q ^ n
		Polinomios res = new Polinomios();

		if(n<0) {
			res.errorOperacion=res.errorOperacion+"El exponente debe ser un núm natural \n";
			res.error=true;
		}else{
			if(n==0) {
				res.grado=0;
				res.p[0]=Racionales.toRational(1.0);
			}else {
				res = q.copiaPolinomio();
				q.grado=q.grado();
				res.grado= q.grado * n;

	    
				// The degree test runs before any multiplication; when it fails the result still
				// holds the copy of q with error set.
				if(res.grado > res.maxGrado){
					res.errorOperacion=res.errorOperacion+"Se supera el grado máximo "+"("+res.maxGrado+")";
					res.error=true;
				}else {
					for(int i=1; i<n;i++)
						res = producto(res,q);
				}
			}
		}
		return res;
    }
    
    /**
     * Multiplies term by term, adding p[i]·q[j] into slot i+j. For (k+1)(k-1), slot 0 gets -1,
     * slot 1 gets 1 - 1 = 0 and slot 2 gets 1. After grado() both leading coefficients are
     * nonzero, so their product is nonzero and res.grado is exact. Above maxGrado the result keeps
     * all-zero coefficients with error set.
     */
    static Polinomios producto(Polinomios p,Polinomios q) throws Exception {	
    	
    	Polinomios res = new Polinomios();
    	p.grado();
    	q.grado();
    	res.grado= p.grado + q.grado;	//nuevo grado
    	if(res.grado > res.maxGrado){
    		res.errorOperacion=res.errorOperacion+"Se supera el grado máximo "+"("+res.maxGrado+")";
    		res.error=true;
    	}else {
            nombreVar=nombreVar;

    		for(int i= 0;i<= p.grado;i++) {
    			for(int j=0;j<=q.grado;j++) 
    				res.p[i+j]=Racionales.suma(res.p[i+j] ,
    						Racionales.producto(p.p[i], q.p[j])) ;
    		}
    	}
    	return res;
    }
    
    /**
     * Multiplies every coefficient up to p's stored grado by the scalar; grado() is recomputed
     * because a zero scalar leaves the zero polynomial.
     */
    static Polinomios productoExterno(long i,Polinomios p){
    	//m*p(k)
        Polinomios res = new Polinomios();
        res.grado=p.grado;
        char nombreVar2 = nombreVar;
        nombreVar=nombreVar2;
    	for(int n=0;n<=p.grado;n++) 
    		res.p[n]= Racionales.producto(i, p.p[n]);

    	res.grado=res.grado();
    	return res;
    }

    /**
     * Same as the long version with a rational scalar; the stored grado of p bounds the loop, so
     * it should be current.
     */
    static Polinomios productoExterno(Racionales i,Polinomios p){
        //m*p(k)
        Polinomios res = new Polinomios();
        res.grado=p.grado;
        char nombreVar2 = nombreVar;
        nombreVar=nombreVar2;
        for(int n=0;n<=p.grado;n++)
            res.p[n]= Racionales.producto(i, p.p[n]);

        res.grado=res.grado();
        return res;
    }

	
    /**
     * Detects a·k^(2m)+b·k^m+c with m ≥ 2, writes its solving steps into pasosSolucEcBicuadrada
     * and records real roots. The quadratic in t = k^m is solved in doubles; with m even each t ≥
     * 0 gives ±t^(1/m) and a negative t gives none, with m odd each t gives one real root of its
     * sign. For k^4-5k^2+4, t is 1 and 4, so k is ±1 and ±2. Returns whether the shape matched;
     * each matching call rewrites pasosSolucEcBicuadrada from the start.
     */
    private boolean raicesEcBicuadrada(Polinomios copiaPol) {
        //Polinomio de grado par >3 de la forma a*x^(2m)+b*x^m+c; se resuelve con el cambio t=x^m
		int n=copiaPol.grado();
		copiaPol.grado=n;
    	boolean comprobar=false;
    	if((n>3) && ((n%2)==0)) {
        	int n2=n/2;
        	comprobar=true;
        	// Only the middle slots 1 to n-1 are tested; any nonzero one other than degree m
        	// breaks the pattern, so degree 6 with m = 3 accepts k^6+b·k^3+c.
        	for(int i=1; i< copiaPol.grado && comprobar; i++) {
    			if((i!=n2) && !copiaPol.p[i].esNulo()) comprobar=false;
    		}
        	
    		if(comprobar) {
				// if1 is the quadratic in t, c + b·t + a·t^2, in slots 0, 1 and 2.
				Polinomios if1 = new Polinomios();
                if1.p[0] = copiaPol.p[0].copia();
                if1.p[1] = copiaPol.p[n2].copia();
                if1.p[2] = copiaPol.p[2 * n2].copia();
                if1.grado();
                try {
                    String cambioVariable= ""+ nombreVar+"^"+n2+ "= t";
                    pasosSolucEcBicuadrada = "\\begin{array}{l}"+copiaPol.setPolinomioSimpleMV()
                            + "= 0"+"\\overset{"+cambioVariable+"}{\\Rightarrow }"+
                            if1.setPolinomioSimpleMV('t')+"= 0" + "\\Rightarrow " + Mathview.saltoLin +
                            "t= ";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Racionales a=if1.p[2];
                Racionales b=if1.p[1];
                Racionales c=if1.p[0];
                
		//resolvemos la ecuación en t
                double ca = Racionales.toDouble(a);
                double cb = Racionales.toDouble(b);
                double cc = Racionales.toDouble(c);
                Racionales raizInDentro = Racionales.resta(Racionales.potencia(b,2),
                        (Racionales.producto(4L, Racionales.producto(a, c))));
                Racionales denominador = Racionales.producto(2L, a);

                String b_b2_4ac_sub;
                String t_ec;
                if(b.esNegativo())
                    b_b2_4ac_sub = "("+b.toStringMathView(true)+")"+"^2";
                else b_b2_4ac_sub = b.toStringMathView(false)+"^2";

                if(a.esNegativo())t_ec = "("+a.toStringMathView(true) +")";
                else t_ec = a.toStringMathView(false);

                String b_str=b.esNegativo()? "("+b.toStringMathView(true)+")" : b.toStringMathView(false);
                String c_str=c.esNegativo()? "("+c.toStringMathView(true)+")" : c.toStringMathView(false);


                String valorP = b.esPositivo()?"-":"";
                valorP+=b.toStringMathView(false);
                pasosSolucEcBicuadrada += "\\frac{-"+b_str+"\\pm \\sqrt{"+b_str+"^2-4\\cdot "+t_ec+"\\cdot "+c_str+"}}{2\\cdot "+t_ec+"} = \\frac{"+valorP+ "\\pm \\sqrt{" +
                        raizInDentro.toStringMathView(raizInDentro.esNegativo()) + "}}{" +
                        denominador.toStringMathView(true)+"}";

                //Solución ecuación segundo grado
                double raiz = cb * cb - (4)*ca * cc; 	//discriminante de segundo grado
                double x1,x2,x1Aux,x2Aux;
                // A zero discriminant is accepted here and gives t1 = t2, whereas raicesEcGrado2
                // needs a strictly positive one.
                if (raiz >= 0) {
                    double ii = Math.pow(10, precision);
                	raiz = Math.sqrt(raiz);
                	x1 = (-cb - raiz) / (2 * ca);
                	x2 = (-cb + raiz) / (2 * ca);
                	
                	// Rounds to precision decimal places for display only: with precision 4,
                	// 1.41421 shows as 1.4142; the unrounded values go to anadirRaiz.
                	double t1Aux = Math.round(x1*(ii))/(ii);
                	double t2Aux = Math.round(x2*(ii))/(ii);
                    pasosSolucEcBicuadrada += "\\Rightarrow "+"\\left\\{ \\begin{array}{l}t_1 = "+t1Aux + Mathview.saltoLin +
                            "t_2 = "+t2Aux+"\\end{array} \\right. " +Mathview.saltoLin;

                	// Subscript for the next k root: it becomes 3 after a pair from t1 or 2 after
                	// a single one, so the roots from t2 continue the numbering.
                	int contador=1;		//subíndice de la siguiente raíz
            		double raiz2a;
                    String cont1;
                    String cont2;

                	// For t1 = 1 in the example above raiz2a is 1.0, and ±1.0 reach
                	// anadirRaiz(double), which stores only values that are not exact fractions.
                	if(n2%2==0 && x1 >=0){		 //raíz de índice par de un radicando no negativo
                		raiz2a = Math.pow(x1,1/(double)n2);
                		anadirRaiz(raiz2a);
                        anadirRaiz(-raiz2a);
                        x1Aux = Math.round(raiz2a*(ii))/(ii);
                        x2Aux = Math.round(-raiz2a*(ii))/(ii);
                        cont1 = "t_1 ="+ nombreVar+"^" + n2 + "\\Rightarrow "+nombreVar+"=" +"\\sqrt[" + n2 + "]{t_1} = \\sqrt["+n2+"]{"+t1Aux+"}" +
                                "\\Rightarrow " +
                                "\\left\\{ \\begin{array}{l}" + nombreVar +
                                		"_1\\approx " + x1Aux + Mathview.saltoLin + nombreVar + "_2\\approx " + x2Aux +
                                "\\end{array} \\right. ";
                        contador+=2;
                        existenSolucBicuadrada =true;
                	}else if(n2%2==0 && x1 < 0) {
                        cont1 = "t_1 ="+ nombreVar+"^" + n2 + "\\Rightarrow "+nombreVar+"=" +"\\sqrt[" + n2 + "]{t_1} = \\sqrt["+n2+"]{"+t1Aux+"}" +
                                "\\Rightarrow \\, \\; " + nombreVar + "\\not \\in \\mathbb{R} ";
                    }
                	else if(n2%2!=0){  //índice impar
                		// An odd root of a negative number is taken on the absolute value and
                		// given back its sign, because Math.pow with a fractional exponent returns
                		// NaN for a negative base.
                		double valorAux = Math.abs(x1);
                		raiz2a = Math.pow(valorAux, 1/(double) n2);
                        if(x1 < 0)		//si es negativo
                			raiz2a = -raiz2a;
                		anadirRaiz(raiz2a);
                		x1Aux = Math.round(raiz2a*(ii))/(ii);
                        cont1 = "t_1 ="+ nombreVar+"^" + n2 + "\\Rightarrow "+nombreVar+"=" +"\\sqrt[" + n2 + "]{t_1} = \\sqrt["+n2+"]{"+t1Aux+"}" +
                                "\\Rightarrow "+ nombreVar+"_1\\approx " + x1Aux;
                        contador++;
                        existenSolucBicuadrada =true;
		       } else {
                        cont1 = "";
                    }

                	// Same cases as for t1, applied to the second root of the quadratic in t.
                	if(n2%2==0 && x2 >=0){
                		raiz2a = Math.pow(x2,1/(double)n2);
                		anadirRaiz(raiz2a);
                        anadirRaiz(-raiz2a);
                        x1Aux = Math.round(raiz2a*(ii))/(ii);
                        x2Aux = Math.round(-raiz2a*(ii))/(ii);
                        cont2 = "t_2 ="+ nombreVar+"^" + n2 + "\\Rightarrow "+nombreVar+"=" +
                                "\\sqrt["+ n2 +"]{t_2}=\\sqrt["+n2+"]{" +t2Aux+"}\\Rightarrow " +
                                "\\left\\{ \\begin{array}{l}" + nombreVar+"_"+contador + "\\approx " + x1Aux + Mathview.saltoLin + nombreVar+
                                "_" + (1+contador) + "\\approx " + x2Aux  + "\\end{array} \\right. ";

                        existenSolucBicuadrada =true;
                	}else if(n2%2==0 && x2 < 0) {
                        cont2 = "\\, \\; " + nombreVar + "\\not \\in \\mathbb{R} ";
                    }
                	else if(n2%2!=0){  //índice impar
                		double valorAux = Math.abs(x2);
                		raiz2a = Math.pow(valorAux, 1/(double) n2);
                        if(x2 < 0)		//si es negativo
                			raiz2a = -raiz2a;
                		anadirRaiz(raiz2a);
                		x1Aux = Math.round(raiz2a*(ii))/(ii);
                        cont2 = "t_2 ="+ nombreVar+"^" + n2 + "\\Rightarrow " +nombreVar+"=" +
                                "\\sqrt["+ n2 +"]{t_2} = \\sqrt["+n2+"]{" +t2Aux+ "}\\Rightarrow "+ nombreVar+
                                "_"+contador + "\\approx " + x1Aux ;
                        existenSolucBicuadrada =true;
                	} else {
                        cont2 = "";
                    }
                    pasosSolucEcBicuadrada += "\\quad " + cont1 + Mathview.saltoLin + "\\quad " + cont2;
                } else {
                    pasosSolucEcBicuadrada += "\\, \\; " + nombreVar + "\\not \\in \\mathbb{R} ";

                }
                pasosSolucEcBicuadrada += "\\end{array} ";
    		}
    	} 
		return comprobar;
	}
    
    /**
     * Shows the quadratic formula with exact rationals but computes the roots in doubles. Only a
     * strictly positive discriminant records roots and extends the factorization chain; otherwise
     * pasosFactorizacionEcGrado2 holds just the solving steps. The factored form uses rounded
     * roots after the leading coefficient.
     */
    private void raicesEcGrado2(Polinomios copiaPol1) {
        String polinomioStr="";
        try {
            pasosSolucEcGrado2 = copiaPol1.setPolinomioSimpleMV() + "= 0 \\Rightarrow " + nombreVar + "= ";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a, b and c are read from slots 2, 1 and 0, so copiaPol1 must have degree 2.
        Racionales a = copiaPol1.p[2];
        Racionales b = copiaPol1.p[1];
        Racionales c = copiaPol1.p[0];
        double ca = Racionales.toDouble(a);
        double cb = Racionales.toDouble(b);
        double cc = Racionales.toDouble(c);
        Racionales raizInDentro = Racionales.resta(
                Racionales.potencia(b, 2), (Racionales.producto(4L, Racionales.producto(a, c))));
        Racionales denominador = Racionales.producto(2L, a);

        String b_b2_4ac_sub;
        String t_ec;
        if (b.esNegativo())
            b_b2_4ac_sub = "(" + b.toStringMathView(true) + ")" + "^2";
        else b_b2_4ac_sub = b.toStringMathView(false) + "^2";

        if (a.esNegativo()) t_ec = "(" + a.toStringMathView(true) + ")";
        else t_ec = a.toStringMathView(false);

        String b_str = b.esNegativo() ? "(" + b.toStringMathView(true) + ")" :
                b.toStringMathView(false);
        String c_str = c.esNegativo() ? "(" + c.toStringMathView(true) + ")" :
                c.toStringMathView(false);


        String valorP = b.esPositivo() ? "-" : "";
        valorP += b.toStringMathView(false);
        pasosSolucEcGrado2 += "\\frac{-" + b_str + "\\pm \\sqrt{" + b_str
                + "^2-4\\cdot " + t_ec + "\\cdot " + c_str + "}}{2\\cdot " + t_ec + "} = \\frac{" +
                valorP + "\\pm \\sqrt{" +
                raizInDentro.toStringMathView(raizInDentro.esNegativo()) +
                "}}{" + denominador.toStringMathView(true) + "}";

        //Solución ecuación segundo grado
        double raiz = cb * cb - (4) * ca * cc; 	//discriminante de segundo grado
        double x1, x2, x1Aux, x2Aux;


        // For k^2-2 the discriminant is 8, x1 ≈ -1.414 and x2 ≈ 1.414, and both are stored as real
        // roots.
        if (raiz > 0) {
            double ii = Math.pow(10, precision);
            raiz = Math.sqrt(raiz);
            x1 = (-cb - raiz) / (2 * ca);
            x2 = (-cb + raiz) / (2 * ca);

            anadirRaiz(x1);
            anadirRaiz(x2);
            x1Aux = Math.round(x1*(ii))/(ii);
            x2Aux = Math.round(x2*(ii))/(ii);

            pasosSolucEcGrado2+="\\Rightarrow "+"\\left\\{ \\begin{array}{l} " +nombreVar+"_1 = "+x1Aux + Mathview.saltoLin +
                    nombreVar+"_2 = "+x2Aux+"\\end{array} \\right.";

        } else{
            pasosSolucEcGrado2+="\\, \\; " + nombreVar + "\\not \\in \\mathbb{R} ";
             x1=0;
             x2=0;
             x1Aux =0;
             x2Aux =0;
    }
        String strn;
        if(raiz > 0){
            // Each factor shows the opposite sign of its root with the rounded absolute value, so
            // x1 ≈ -1.414 gives (k+1.414).
            strn = x1>0 ? "-" : "+";
            String so2 = x2 > 0 ? "-" : "+";
            try {
                polinomioStr = copiaPol1.setPolinomioSimpleMV();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pasosFactorizacionEcGrado2_2 =  "("+nombreVar+strn+Math.abs(x1Aux)+")("+nombreVar+so2+Math.abs(x2Aux)+")";


            // coef is empty for a = 1 and '-' for a = -1, otherwise the printed value of a, so for
            // 2k^2-3 the factored form starts with 2.
            String coef = a.esLaUnidad() ? "" : Racionales.opuesto(a).esLaUnidad() ? "-" : a.toStringMathView(a.esNegativo());
            // Ante factores ya hallados el coeficiente va con \cdot, como en Ruffini: 2\cdot 3x(...)
            String delante = coef.matches("-?") || pasosFactorizacionFinalAnteriorMV.isEmpty() ? coef : coef + "\\cdot ";
            pasosFactorizacionFinalMV = pasosFactorizacionFinalMV+" \\overset{(*)}{=}"+delante+pasosFactorizacionFinalAnteriorMV+pasosFactorizacionEcGrado2_2+Mathview.saltoLin;
            // The prefix now holds every factor found, so any later step prints this whole
            // product.
            pasosFactorizacionFinalAnteriorMV = delante+pasosFactorizacionFinalAnteriorMV+"("+nombreVar+strn+Math.abs(x1Aux)+")("+nombreVar+so2+Math.abs(x2Aux)+")";


            pasosFactorizacionEcGrado2 =   "\\begin{array}{l} " + pasosSolucEcGrado2 +
                    Mathview.saltoLin + "\\quad " +polinomioStr+
                    " \\overset{(*)}{=}" +coef+pasosFactorizacionEcGrado2_2 + "\\end{array}";

        }else{
            pasosFactorizacionEcGrado2=pasosSolucEcGrado2;
        }
	}
    
    /**
     * Solves a·k^n+b = 0 for n > 2 when every coefficient between the ends is zero, through k^n =
     * -b/a, writing pasosSolucEcIncompleta. With n even and -b/a ≥ 0 it records ±(-b/a)^(1/n);
     * with n odd one real root with the sign of -b/a; with n even and -b/a < 0 none. For k^3-2,
     * -b/a is 2 and k ≈ 1.26. Rounding uses AlgebraLineal.precisionRealesIni decimal places. When
     * the shape does not match, no step string is changed.
     */
    private void raicesEcIncompleta(Polinomios copiaPol2) {
        //Ecuación de la forma a*x^n+b=0
        double ii = Math.pow(10, AlgebraLineal.precisionRealesIni);
        boolean comprobar;
        int n= copiaPol2.grado();
        copiaPol2.grado=n;
        if(n>2) {
        	comprobar=true;
            for (int i = 1; i < copiaPol2.grado && comprobar; i++) {
                if (!copiaPol2.p[i].esNulo()) comprobar = false;
            }

           if (comprobar){
        	try {
                pasosSolucEcIncompleta = copiaPol2.setPolinomioSimpleMV() + "= 0 \\Rightarrow ";
            } catch (Exception e) {
                e.printStackTrace();
            }

           Racionales aux_4=copiaPol2.p[n];
           Racionales bq=copiaPol2.p[0];
           // cont is -b/a as an exact fraction; its double co decides which root case applies
           // below.
           Racionales cont=Racionales.division(Racionales.opuesto(bq),aux_4);
           String p0 = copiaPol2.p[0].toStringMathView(false);

           p0 = copiaPol2.p[0].esPositivo()? "-"+p0: p0;
           String cl = copiaPol2.p[n].esPositivo()? ""+ copiaPol2.p[n].toStringMathView(false): ""+ copiaPol2.p[n].toStringMathView(true);
           String pasosE2= ""+nombreVar+"^"+n;
           String contS = cont.toStringMathView(true);


           // The step that writes k^n as the fraction -b over a is left out when a is 1.
           String aux9 = copiaPol2.p[n].esLaUnidad()? "": pasosE2+" = "+"\\frac{"+p0+"}{"+cl+"} \\Rightarrow ";
           // The simplified step k^n = value is left out when a is an integer equal to the value's
           // denominator.
           aux9 += ((copiaPol2.p[n].denom == 1 && copiaPol2.p[n].num==cont.denom))?"":pasosE2+" = "+contS +" \\Rightarrow ";

           pasosSolucEcIncompleta += aux9 +nombreVar+" = \\sqrt["+n+"]{"+contS+"}"+"\\Rightarrow ";
            double co = Racionales.toDouble(cont);
           try {
               pasosE2 =  copiaPol2.setPolinomioSimpleMV();
               } catch (Exception e) {
                  pasosE2="";
                    e.printStackTrace();
                }

                if(n%2==0 && co>=0){

                	double raiz = Math.pow(co, 1 / (double) n);
                	anadirRaiz(raiz);
                	anadirRaiz(-(raiz));
                	double x2Aux = Math.abs(Math.round((raiz) * (ii)) / (ii));

                	pasosSolucEcIncompleta += "\\left\\{ \\begin{array}{l} " + nombreVar + "_1 \\approx +"+x2Aux + Mathview.saltoLin +
                			nombreVar + "_2 \\approx -"+x2Aux + "\\end{array} \\right. ";

                    pasosFactorizacionEcIncompleta_2 = "(" + nombreVar + "+" + x2Aux+")(" + nombreVar + "-" + x2Aux + ")";
                    pasosFactorizacionFinalAnteriorMV = pasosFactorizacionFinalAnteriorMV+pasosFactorizacionEcIncompleta_2;


                    pasosFactorizacionFinalMV = pasosFactorizacionFinalMV+" \\overset{(**)}{=}"+pasosFactorizacionFinalAnteriorMV+Mathview.saltoLin;
                    pasosFactorizacionEcIncompleta =   "\\begin{array}{l} " + pasosSolucEcIncompleta +
                            Mathview.saltoLin + "\\quad " +pasosE2+
                            " \\overset{(**)}{=}" +pasosFactorizacionEcIncompleta_2 + "\\end{array}";

            } else if(n%2==0 && co<0){
                    pasosSolucEcIncompleta += nombreVar + "\\not \\in \\mathbb{R} ";
                    pasosFactorizacionEcIncompleta = pasosSolucEcIncompleta;
                }else if(n % 2 != 0){  //índice impar
                	double valorAux = Math.abs(co);
                	double raiz = Math.pow(valorAux, 1/ (double) n);
                    if(co < 0)		//si es negativo
                		raiz = -raiz;
                	anadirRaiz(raiz);
                	double x1Aux = Math.round((raiz) * (ii)) / (ii);

                	pasosSolucEcIncompleta += nombreVar + "\\approx " + x1Aux;
                	pasosFactorizacionEcIncompleta = "\\begin{array}{l} " + pasosSolucEcIncompleta + Mathview.saltoLin +
                			"\\quad " + pasosE2+" \\overset{(**)}{=}"+ pasosE2 + "\\end{array}";
                }
           }
        }
    }                                   

	
    
    /**
     * p - q as p + (-q); op refreshes q's cached grado, but suma uses p's stored grado as it is.
     */
    static Polinomios resta(Polinomios p, Polinomios q){
    	Polinomios res = op(q);
    	res = suma(p,res);
    	return res;	
    }

    /**
     * Text of p1/p2 after cancelling shared factors, from the root lists and factorIrreducible of
     * copies, so both should be factorized; setPolinomioFactorizado returns an empty string
     * otherwise. Each integer or rational root in both loses the smaller of its two multiplicities
     * on each side, nRaices falls by the same amount, and an entry reaching zero is removed.
     * Identical irreducible factors cancel too. Real roots are not compared.
     */
    static String setFraccionAlgebraica(Polinomios p1, Polinomios p2) throws Exception {
    Polinomios p = p1.copiaPolinomio();
    Polinomios q = p2.copiaPolinomio();
                int iii;

                //Se simplifican las raíces comunes de numerador y denominador
                if (!p.raizEntera.isEmpty()) {
                RaizEntera rep;
                Iterator<RaizEntera> itlE = p.raizEntera.iterator();
                // Removal goes through the iterator so the loop over p's list stays valid; q's
                // entry is removed by index because that list is not being walked.
                while (itlE.hasNext() && !p.raizEntera.isEmpty()){
                    rep = itlE.next();
                    iii=q.raizEntera.indexOf(rep);
                    if(iii!=-1) {
                        int multiplicidadmin,mP,mQ;
                        RaizEntera repQ = q.raizEntera.get(iii);
                        mP=rep.multiplicidad;
                        mQ=repQ.multiplicidad;
                        multiplicidadmin = Math.min(mP, mQ);
                        mP=mP-multiplicidadmin;
                        if (mP>0){
                            rep.multiplicidad = mP;
                            p.nRaices = p.nRaices - multiplicidadmin;
                        } else {
                            itlE.remove();
                            p.nRaices = p.nRaices - multiplicidadmin;
                        }

                        mQ=mQ-multiplicidadmin;
                        if (mQ>0){
                            repQ.multiplicidad = mQ;
                            q.nRaices = q.nRaices - multiplicidadmin;
                        } else {
                            q.raizEntera.remove(iii);
                            q.nRaices = q.nRaices - multiplicidadmin;
                        }
                    }
                }
            }

                if (!p.raizRacional.isEmpty()) {
                    RaizRacional rep;
                    Iterator<RaizRacional> itl = p.raizRacional.iterator();
                    while (itl.hasNext() && !p.raizRacional.isEmpty()){
                        rep = itl.next();
                        iii=q.raizRacional.indexOf(rep);
                        if(iii!=-1) {
                            int multiplicidadmin,mP,mQ;
                            RaizRacional repQ = q.raizRacional.get(iii);
                            mP=rep.multiplicidad;
                            mQ=repQ.multiplicidad;
                            multiplicidadmin = Math.min(mP, mQ);
                            mP=mP-multiplicidadmin;
                            if (mP>0){
                                rep.multiplicidad = mP;
                                p.nRaices = p.nRaices - multiplicidadmin;
                            } else {
                                itl.remove();
                                p.nRaices = p.nRaices - multiplicidadmin;

                            }
                            mQ=mQ-multiplicidadmin;
                            if (mQ>0){
                                repQ.multiplicidad = mQ;
                                q.nRaices = q.nRaices - multiplicidadmin;

                            } else {
                                q.raizRacional.remove(iii);
                                q.nRaices = q.nRaices - multiplicidadmin;
                            }
                        }
                    }

                }


               // The factors cancel only when the arrays have the same length and every
               // coefficient matches. Setting the copies' fields to null leaves p1 and p2 as they
               // were, since only the copies' references change.
               if(p.factorIrreducible!=null && q.factorIrreducible!=null && p.factorIrreducible.length==q.factorIrreducible.length){
                    int k2=1;
                    for (int i1=0; i1<p.factorIrreducible.length && k2==1; i1++) {
                        if (!(Racionales.resta(q.factorIrreducible[i1], p.factorIrreducible[i1]).esNulo())) {
                            k2 = 0;
                        }
                    }
                    if (k2!= 0 ) {
                        p.factorIrreducible=q.factorIrreducible=null;
                    }
                }

        	        // Both coefPpal values become one simplified fraction and are reset to 1 on
        	        // the copies, so setPolinomioFactorizado prints no coefficient and the
        	        // fraction is written here instead.
        	        Racionales cociente = Racionales.division((p.coefPpal), q.coefPpal);
        			cociente.simplifica();
                    p.coefPpal = Racionales.toRational(1.0);
                    q.coefPpal = Racionales.toRational(1.0);
        	String cad = "";

       // A quotient of ±1 is written only as its sign when the numerator has factors, and as 1 or
       // -1 when it has none.
       if ((cociente.valorAbsoluto()).esLaUnidad()) {
           if (p.nRaices > 0 || p.factorIrreducible != null) {
               if (cociente.esPositivo()) cad = "";
               else cad = "-";
           } else {
               if (cociente.esPositivo()) cad = "1";
               else cad = "-1";
           }
           if (p.nRaices > 0 || p.factorIrreducible != null) {
               String aux5 = cad + p.setPolinomioFactorizado();
               cad = aux5;
           }

           if (q.nRaices > 0 || q.factorIrreducible != null) {
               String aux6 = cad + " / " + q.setPolinomioFactorizado();
               cad = aux6;
           }

       } else {
           // For 2(k-1)(k+2) over 4(k-1): (k-1) cancels, the quotient is 1/2, its numerator 1 is
           // dropped before the factor (k+2), and the denominator follows, giving (k+2) / 2.
           if (Math.abs(cociente.num) != 1) {
               cad = "" + cociente.num;
           } else {
               if (p.nRaices == 0 && p.factorIrreducible == null) {
                   cad = "" + cociente.num;
               } else {
                   if (cociente.num > 0) cad = "";
                   else cad = "-";
               }
           }
           if (p.nRaices > 0 || p.factorIrreducible != null){
               String aux7 = cad + p.setPolinomioFactorizado();
               cad = aux7;
           }


           // With a denominator other than 1, the denominator's factors are appended right after
           // it with no operator between them.
           if (cociente.denom != 1) {
               String aux8 = cad + " / " + cociente.denom;
               cad = aux8;
               if (q.nRaices > 0 || q.factorIrreducible != null) {
                   String aux9 = cad + q.setPolinomioFactorizado();
                   cad = aux9;
               }
           }else {
               if(q.nRaices > 0 || q.factorIrreducible!=null) {
                   String aux9 = cad + " / " + q.setPolinomioFactorizado();
                   cad = aux9;

               }
           }
       }
        return cad;
	}

	/**
	 * Adds slot by slot up to the larger stored grado, which is not recomputed here, so a stale
	 * smaller field drops higher terms; a fresh Polinomios has grado 9 and covers every slot.
	 */
	static Polinomios suma(Polinomios p,Polinomios q){
        int maxGrado_aux_p = p.grado;
        int maxGrado_aux_q = q.grado;
        char nombreVar_aux = nombreVar;

    	Polinomios res = new Polinomios();
    	res.grado = Math.max(maxGrado_aux_p,maxGrado_aux_q);
    	
    	for(int i=0; i<=res.grado;i++){
    	  res.p[i] = Racionales.suma(p.p[i], q.p[i]);
    	}
    	nombreVar=nombreVar_aux;
    	return res;
    }
    
    private boolean tienenMismoNumMonomios(Polinomios p) {
    	return this.cuentaMonomios()==p.cuentaMonomios();
    } 
    
    /**
     * Turns the superscript exponent characters from exponentePL back into '^' notation before
     * parsing: the one for 2 becomes ^2, and the one for 1 is removed because k alone is degree 1.
     * If error is already set on this object no replacement is made.
     */
    private String transformaPotencias(String cad) throws Exception  {
    	String pot="";
    	for(int i=1; i<10;i++) {
    		try {
				pot=Character.toString(exponentePL(i));   //exponente en superíndice
			} catch (Exception e) {
				error=true;
				errorOperacion= "Exponenete incorrecto";
				e.printStackTrace();
			}
    		if(!error) {
    	    	if(cad.indexOf(pot) != -1) {
        		if(i!=1)
        			cad = cad.replace(pot,"^"+i);
        		else 
        			cad = cad.replace(pot,"");
        		}
    		}
        }
    return cad;
    	
    }

	/**
	 * Coefficient of k^n, or zero past the array; a negative n throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Racionales coeficiente(int n){
    	return n < p.length ? p[n] : Racionales.toRational(0.0);
    }

    /**
     * Copies coefficients up to the refreshed degree, leaving the rest zero, and adds a clone() of
     * each root entry so the copy's root lists can be edited on their own. coefPpal,
     * coefFactorComun and factorIrreducible are assigned, not copied, so in-place changes such as
     * simplifica() show in both, while assigning a new object does not. nRaicesNulas,
     * nRaicesDistintas, coefRuffini, error and most step strings are not carried over.
     */
    Polinomios copiaPolinomio() {
        Polinomios cop = new Polinomios();
        this.grado();
        for(int i = 0; i <= this.grado; i++) {
            cop.p[i] = p[i].copia();
        }
        cop.grado = this.grado;
        cop.nRaices = this.nRaices;
        cop.nRaicesEnteras = this.nRaicesEnteras;
        cop.nRaicesRacionales = this.nRaicesRacionales;
        cop.nRaicesReales = this.nRaicesReales;
        for (RaizEntera raizEnt : raizEntera) {

                cop.raizEntera.add(raizEnt.clone());
        }
        for (RaizRacional raizEnt : raizRacional) {

            cop.raizRacional.add(raizEnt.clone());
        }
        for (RaizReal raizEnt : raizReal) {
            cop.raizReal.add(raizEnt.clone());
        }

        cop.coefPpal = this.coefPpal;
        cop.coefFactorComun = this.coefFactorComun;

        cop.factorIrreducible = this.factorIrreducible;
        cop.factorizado = this.factorizado;

        //Pasos de factorización
        cop.pasosFactorizacionMV = pasosFactorizacionMV;
        cop.pasosFactorizacionFinalMV = pasosFactorizacionFinalMV;

        cop.existenSolucBicuadrada = existenSolucBicuadrada;
        return cop;
    }

    /**
     * Counts nonzero coefficients over every slot, independent of grado.
     */
    int cuentaMonomios(){
    	int num=0;
    	for(int i=0; i<= maxGrado;i++)
    		if (!p[i].esNulo()) num++;
    	return num;
    }
    
    /**
     * Compares coefficients only; roots, coefficient factors and step strings are ignored, and
     * resta uses this object's stored grado.
     */
    public boolean esIgual(Polinomios q){
        return resta(this, q).esPolinomioNulo();

    }
    
    /**
     * True only for the constant polynomial 1, tested as a zero difference with it.
     */
    boolean esLaUnidad(){
    	boolean unidad ;
    	Polinomios res = new Polinomios();
        res.p[0]=Racionales.toRational(1.0);
    	
    	unidad = resta(this,res).esPolinomioNulo();
    	return unidad;
    }
    
    /**
     * Scans every slot, so the result does not depend on a stale grado.
     */
    boolean esPolinomioNulo () {
    	int i=0;
    	boolean cero=true;
    	while(i<=maxGrado && cero) {
    		if(!p[i].esNulo()) cero = false;
    		i++;
    	}
    	return cero;
    }
    
    /**
     * True when both are nonzero, of the same degree and with the same number of nonzero terms,
     * and every lower coefficient divided by pol's equals the ratio Q of the leading ones. 2k^2+4
     * against k^2+2: Q = 2 and 4/2 = 2, so true; against k^2+k+2 the term count already fails.
     */
    public boolean esProporcional(Polinomios pol){

        int gradoPol;
    	
        boolean prop = false;
    	
    	if(!esPolinomioNulo() && !pol.esPolinomioNulo()) {
            if (esDelMismoGrado(pol) && tienenMismoNumMonomios(pol) ) {
            	gradoPol=this.grado();
            	Racionales Q=Racionales.division(this.p[gradoPol], pol.p[gradoPol]); //cociente
                prop = true;
                for(int i=0; i<gradoPol && prop;i++)

                    if(pol.p[i].esNulo()) {
                        if(!(p[i].esNulo())) prop=false;
                     }else 
                        if(p[i].esNulo() || !Racionales.resta(Racionales.division(p[i],pol.p[i]) , Q).esNulo())
                                  prop = false;
                
            } 
    	} 
    	return prop;    	
    }
    
    /**
     * Maps an exponent 1 to 9 to a single character used to print it as a superscript;
     * transformaPotencias maps the same characters back. Any other exponent appends the degree
     * message, sets error and returns a fallback character.
     */
    char exponentePL(int exp) throws Exception {
		int n;
		switch(exp) {
		case 1: n=185; break;
		case 2: n=178; break;
		case 3: n=179; break;
		case 4: n=8308; break;
		case 5: n=8309; break;
		case 6: n=8310; break;
		case 7: n=8311; break;
		case 8: n=8312; break;
		case 9: n=8313; break;
		default: 
			errorOperacion = errorOperacion + "Se supera el grado máximo " + "(" + maxGrado + ")\n";
			error = true;
			n =78; 		//N de Nada
		}
		return (char)n;
	}
	/**
	 * Factorizes in this order: numeric common factor, powers of the variable, Ruffini with each
	 * rational candidate, then the leftover as a quadratic, a biquadratic or a·k^n+b. The first
	 * step divides the numerators of this.p in place. Afterwards this.p holds the reduced
	 * coefficients, coefFactorComun holds the factor taken out, and the printing methods multiply
	 * it back. Root lists and most counters are cleared first. A constant polynomial only resets
	 * the step strings and coefPpal, and is marked factorizado.
	 */
	void factoriza() throws Exception {
		String itoa;
		// Both tests read the cached field; the constructor leaves it at maxGrado, so a freshly
		// parsed polynomial takes the general branch, which refreshes it. A potencia result whose
		// degree passed the limit carries a grado above 9 and stops here.
		if(grado>maxGrado) {
			errorOperacion = errorOperacion + "Se supera el grado máximo " + "(" + maxGrado + ")\n";
			error = true;
		}
        else if (grado == 0) {
			// A constant only clears the step strings and sets coefPpal to its value; no roots are
			// searched and the root lists are left as they were.
			Polinomios p = this.copiaPolinomio();
            coefPpal = this.p[0];
            p.grado();
            pasosFactorizacionMV = "";
            pasosFactorizacionFinalMV = "";
            pasosFactorComun = "";
            pasosFactorComun_2 = "";
            pasosFactorNumerico = "";
            pasosFactorNumerico_2 = "";
            pasosSolucEcGrado2 = "";
            pasosFactorizacionEcGrado2 = "";
            pasosSolucEcIncompleta = "";
            pasosSolucEcIncompleta_2 = "";
            pasosFactorizacionEcIncompleta = "";
            pasosSolucEcBicuadrada = "";
            pasosSolucEcBicuadrada_2 = "";
            pasosFactorizacionEcBicuadrada = "";
            factorizado = true;
		} else {
		    String paso1 = "\\textbf{"+AlgebraLineal.factorizar_factor_comun+"}";
            String paso2 = "\\textbf{"+AlgebraLineal.factorizar_Ruffini+"}";
            String paso3 = "\\textbf{"+AlgebraLineal.factorizar_Ec_cuadratica+"}";
            String paso4 = "\\textbf{"+AlgebraLineal.factorizar_incompleta+"}: ax^n+b=0";
            String paso5 = "\\textbf{"+AlgebraLineal.factorizar_Ec_bicuadrada+"}";
            String paso6 = "\\textbf{"+AlgebraLineal.factorizar_alternativa+" "+AlgebraLineal.factorizar_Ec_bicuadrada+"}";
            // Roots and counters from an earlier call are dropped so a second factoriza does not
            // add to them.
            raizEntera.clear();
            raizRacional.clear();
            raizReal.clear();
            nRaicesReales=0;
            nRaices = 0;
    	    nRaicesDistintas = 0;
    	    nRaicesEnteras = 0;
    	    nRaicesRacionales = 0;
			grado();
            nRaices = 0;
            StringBuilder factoMV = new StringBuilder("\\begin{array}{l} ");
            pasosFactorizacionFinalMV = "\\begin{array}{l}";
            // From here this.p holds the reduced coefficients; the rest of the work happens on
            // copies.
            if(extraerFactorComunNumerico(this)) {
                factoMV.append(paso1).append(Mathview.saltoLin).append("\\quad").
                        append(pasosFactorNumerico).append(Mathview.saltoLin);
            }
            // factorComun reads this.grado, which grado() above has just refreshed.
            Polinomios p = factorComun();
			p.grado();
            // The copy shares this object's coefFactorComun, so the numeric factor is read here;
            // new objects are then assigned rather than changing the shared one, so p prints in
            // reduced form while this keeps its factor.
            boolean hayFactorComun=!p.coefFactorComun.esLaUnidad();
            p.coefFactorComun = new Racionales(1.0);
            p.coefPpal = new Racionales(1.0);


			int n = 1;		//número del paso
            // Only coefficients are compared, so they differ only when factorComun shifted out
            // powers of k.
            if(!esIgual(p)){

                String variab;
                String igual ="\\overset{("+n+")}{ = }";
                n++;
                variab = ""+ nombreVar;
                // variab is k^n for n zero roots, k for one and empty for none; the numeric factor
                // then goes in front, so with 3 taken out and a double zero root it reads 3k^2.
                if(nRaicesNulas>0) {
                    if (nRaicesNulas > 1) variab += "^" + nRaicesNulas;
                }else{
                    variab = "";
                }
                if(!coefFactorComun.esLaUnidad()){

                    if(Racionales.opuesto(coefFactorComun).esLaUnidad())
                                variab =  "-"+variab;
                            else
                                variab = coefFactorComun.toStringMathView(coefFactorComun.esNegativo())+variab;
                }
                // Drops a leading '+' the coefficient text may carry.
                if(variab.charAt(0)=='+')
                    variab = variab.substring(1);
                pasosFactorizacionFinalAnteriorMV = variab;


                factoMV.append(pasosFactorComun = this.setPolinomioSimpleMV(nombreVar) +
					igual+variab + "(" + p.setPolinomioSimpleMV(nombreVar) + ")" + Mathview.saltoLin);
             }

            // The zero-root step already shows the numeric factor inside variab, so factoMV
            // restarts with only that step and the numeric step is not shown twice.
            if(!pasosFactorComun.equals("")) {
                factoMV = new StringBuilder("\\begin{array}{l} ").append(paso1).append(Mathview.saltoLin).append(pasosFactorComun);
                pasosFactorizacionFinalMV+=pasosFactorComun;

                } else {
                // Without a zero-root step the chain starts from the numeric step, or from the
                // polynomial itself when there is no factor.
                if(hayFactorComun)
                pasosFactorizacionFinalMV+=(pasosFactorNumerico+Mathview.saltoLin);
                else pasosFactorizacionFinalMV+=(this.setPolinomioSimpleMV()+Mathview.saltoLin);

					}
			boolean bicuadratica;
			int s;		//paso en el que se detecta la bicuadrada
		        // Root search and the formula cases only run here; divisoresTI needs a nonzero
		        // constant term.
		        if(!p.p[0].esNulo()){	//con término independiente no nulo
            // Candidates are computed once, from the polynomial after zero roots are removed, and
            // are not recomputed after each division.
            Racionales[] dTIs = divisoresTI(p);
			// itoa keeps the biquadratic steps and s the step number at which they were found;
			// both are printed at the end as an alternative route.
			itoa = "";
			s = -1;
			boolean primerRuffini = true;
			bicuadratica = false;
			// Each candidate divides as often as it stays a root, which counts multiplicity. For
			// k^3-3k+2 = (k-1)^2(k+2) the candidates are 1, -1, 2, -2: 1 divides twice, -1 and 2
			// not at all, -2 once.
			for (Racionales paL : dTIs) {
                if (p.grado() > 0) {
                    Polinomios cociente;
                    //se repite la división mientras el divisor siga siendo raíz
                    do {
					    // The biquadratic test runs on p before each division until it first
					    // matches, so it can see the polynomial before Ruffini shrinks it.
					    if(!bicuadratica) {
                            bicuadratica = raicesEcBicuadrada(p);
                            if (bicuadratica){
                                itoa = pasosSolucEcBicuadrada;
                                s = n;
                            }
                        }
                        cociente = factorizaRuffini(paL, p);
                        if (cociente != null) {
                            Racionales resto = new Racionales(0.0);
                    	    if (primerRuffini) {
                        	    factoMV.append(Mathview.saltoLin).
                                    append(paso2).append(Mathview.saltoLin);
                                primerRuffini = false;
                            }
                            // A quotient of exactly 1 means p was k - r, which needs no written
                            // step.
                            if (!cociente.esLaUnidad()) {
                                factoMV.append(paso_i_Ruffini(p, cociente, auxFact, paL, resto));
                            	factoMV.append("\\qquad ").append(paso_i_factorizacionRuffini(p, cociente, paL, n)).append(Mathview.saltoLin);
                                n++;
                            }
                            // p takes a copy of the quotient; the loop ends when the division
                            // fails or p becomes a constant.
                            p = cociente.copiaPolinomio();
                            p.grado();
                        }
                    } while (cociente != null && p.grado() > 0);
                }
            }

			// What Ruffini could not split goes to the quadratic formula at degree 2, the
			// biquadratic pattern above 3, or a·k^n+b above 2; a degree-4 leftover that is not
			// biquadratic still gets the a·k^n+b test.
			if(p.grado==2){
						raicesEcGrado2(p);
                		// Moves the leftover's numeric gcd into this object's coefPpal and
                		// coefFactorComun and divides p's numerators, so factorIrreducible below
                		// is stored reduced.
                		extraerFactorComunNumerico(p);
                if(!pasosFactorizacionEcGrado2.equals("")) {
                        factoMV.append(Mathview.saltoLin).append(paso3).append(Mathview.saltoLin).append(pasosFactorizacionEcGrado2).append(Mathview.saltoLin);
                    }
			} else if(p.grado>3 && raicesEcBicuadrada(p)){
                extraerFactorComunNumerico(p);
                factoMV.append(Mathview.saltoLin).append(paso5).append(Mathview.saltoLin).append(pasosSolucEcBicuadrada).append(Mathview.saltoLin);
            } else if(p.grado>2){
                    raicesEcIncompleta(p);
                    extraerFactorComunNumerico(p);
                        if(!pasosFactorizacionEcIncompleta.equals("")) {
                            factoMV.append(Mathview.saltoLin).append(paso4).append(Mathview.saltoLin).append(pasosFactorizacionEcIncompleta).append(Mathview.saltoLin);
                        }
            }
			} else {
                itoa = "";
                s = -1;
                bicuadratica = false;
            }
			// A constant leftover joins the overall coefficient: for 2k-1, Ruffini with 1/2 leaves
			// 2, so coefPpal becomes 2 and the form prints as 2(k-1/2).
			if(p.grado==0) {
				this.coefRuffini=p.p[0].copia();
				this.coefPpal=Racionales.producto(this.coefPpal, this.coefRuffini);
			}
            else {
                // factorIrreducible is set whenever the leftover has positive degree, even a
                // quadratic whose real roots were recorded. A negative leading coefficient is
                // moved into coefPpal: -k^2-1 is stored as k^2+1 with coefPpal negated.
                factorIrreducible = new Racionales[p.grado + 1];
                if (p.p[p.grado].esNegativo()) {
                    coefPpal = Racionales.opuesto(coefPpal);
                    for (int i = 0; i <= p.grado; i++) {
                        factorIrreducible[i] = Racionales.opuesto(p.p[i]);
                    }
                } else
                    System.arraycopy(p.p,0,factorIrreducible,0,p.grado+1);
            }
			factorizado = true;

			coefPpal.simplifica();
            coefFactorComun.simplifica();
            coefRuffini.simplifica();

            pasosFactorizacionFinalMV+="\\end{array} ";

            // When Ruffini steps followed the biquadratic detection, n has moved past s, and the
            // biquadratic route is appended as an alternative starting at step s.
            if(bicuadratica && (s!=n)){
                String suma = "("+s+") \\;";
                factoMV.append(Mathview.saltoLin).append(suma).append(paso6).append(Mathview.saltoLin).append(itoa).append(Mathview.saltoLin);
            }

            factoMV.append("\\end{array}");



            // A '(' appears only if some factor step was written; otherwise the chain is cleared
            // and no step text is kept.
            if(pasosFactorizacionFinalMV.contains("(")) {
                pasosFactorizacionMV = "$$ \\begin{array}{l}" +
                		pasosFactorizacionFinalMV
                		+ Mathview.saltoLin + separacion_calculos +
                        Mathview.saltoLin + factoMV.toString()
                        + "\\end{array}$$";
                pasosFactorizacionFinalMV =" $$ " + pasosFactorizacionFinalMV + " $$ ";
            } else{
                pasosFactorizacionFinalMV ="";
            }
        }
	}

    /**
     * Merges distinct integer roots, as n/1, with the rational roots into one sorted array, or
     * null when both lists are empty. Multiplicities are not repeated and real roots are left out.
     * Arrays.sort needs Racionales to be Comparable; rational entries are the list's own objects,
     * integer ones are new.
     */
    Racionales[] getRaicesRacionalesTodas(){
    	Racionales[] r2 = null;
    	int nED=0, nRacionales=0;
    		long[] rEntera=null;

        	if(!raizEntera.isEmpty()) {
        		rEntera=getRaicesEnteras();
        		nED=rEntera.length;		//elementos raices enteras
        	}

        	Racionales[] rRacional=null;

        	if(!raizRacional.isEmpty()) {
        		rRacional=getRaicesRacionales();
            	nRacionales=rRacional.length;  //elementos raices racionales
        	}

        	int length =nED+nRacionales;

        	if(length !=0) {
        		r2=new Racionales[length];

            	int k =-1;

        		//primero las enteras y despues las racionales
        		for(int i=0;i<length; i++) {
        			// Integer roots fill the indices below nED; k then walks the rational array
        			// for the rest.
        			if(i<nED && rEntera!=null) {
                             r2[i] =  new Racionales(rEntera[i], 1);
                    } else {
        				  k=k+1;
        				r2[i] = rRacional[k];
        			}
        		}
        		Arrays.sort(r2);
        	}
    	return r2;
    }
    
    /**
     * Distinct real roots as doubles in list order, or null when there are none.
     */
    double[] getRaicesReales() {
        double[] raicesR=null;
    	if(!raizReal.isEmpty()) {
    		raicesR=new double[raizReal.size()];	
    		int i=0;
            for (RaizReal real : raizReal) raicesR[i++]=real.valor;
    	}
    	return raicesR;

    }
    
    /**
     * Highest index with a nonzero coefficient, found by scanning down from maxGrado, stored into
     * grado and returned. A constant and the zero polynomial both give 0; esPolinomioNulo tells
     * them apart.
     */
    public int grado(){
    	int n = maxGrado;
    	while(n>0 && p[n].esNulo() )
    		n--;
    	grado = n;
    	return grado;
   }

    /**
     * Parses text such as 2k^2-3k+1 into p, adding to whatever coefficients are already there.
     * Superscript exponents are first turned into '^'. The text is cut before each '+' or '-' and
     * each piece goes to leeMonomio with its sign in front: here +2k^2, -3k and +1. A missing
     * leading sign counts as '+', a trailing sign is dropped, and an empty string throws
     * ArrayIndexOutOfBoundsException at cuad[0]. grado is not refreshed here.
     */
    void leePolinomio(String cad,Context con) throws Exception{
    	char signo,c;
        int i=0, i2;
        cad = transformaPotencias(cad);
    	char[] cuad = cad.toCharArray();

    	if(!(esInicioDeTermino(cuad[i]))) {	//falta signo

    		signo ='+';
    	} else { 
    		signo = cuad[i];
    		i=1;
    	}
    	while(i < cuad.length) {
    		i2 = i;
            // Stops at the next sign or at the last character, whichever comes first.
            while ((cuad.length-1 > i2) && !esInicioDeTermino((c=cuad[i2]))) { //busco el inicio del siguiente término
                i2++;
            }
            // The last character ends a term only if it is itself a sign; otherwise the rest of
            // the text is the final term.
            if (esInicioDeTermino((c=cuad[i2]))) {
                leeMonomio(signo + cad.substring(i, i2),con);
                signo = c;
            }
            else{
                leeMonomio(signo + cad.substring(i), con);
            }
    		// Skips past the sign just read, which the next term carries in signo.
    		i = i2 +1;
    	}

    }
    /**
     * Renders one Ruffini division as a LaTeX array: the dividend's coefficients from the highest
     * degree down, then the root in red with the products from aux, a rule, and the quotient's
     * coefficients followed by the remainder. aux must be the auxFact left by the factorizaRuffini
     * call that produced q. For k^2-3k+2 divided by 1 the rows hold 1, -3, 2, then 1, -2, then 1,
     * -2 and remainder 0.
     */
    public String paso_i_Ruffini(Polinomios clon_pol, Polinomios q, Polinomios aux, Racionales raiz, Racionales resto){
        int grado = clon_pol.grado();
        StringBuilder pasos_i_Ruffini= new StringBuilder("\\begin{array}{c|");
        for(int ij=0; ij<= grado; ij++){
            pasos_i_Ruffini.append("r");
        }
        pasos_i_Ruffini.append("} ");
        pasos_i_Ruffini.append(" & ");
        for(int i = grado; i >= 0; i--){
            Racionales aux2 = clon_pol.p[i];
            if (aux2.esNegativo()) {
                pasos_i_Ruffini.append(aux2.toStringMathView(true));
            } else {
                pasos_i_Ruffini.append(aux2.toStringMathView(false));
            }
            if (i > 0) {
                pasos_i_Ruffini.append(" & ");
            } else pasos_i_Ruffini.append(Mathview.saltoLin);
        }

        pasos_i_Ruffini.append("{\\color{red}");
        boolean negativo = raiz.esNegativo();
        pasos_i_Ruffini.append("{").append(raiz.toStringMathView(negativo)).append("}}").append(" & ");

        // The empty cell shifts the products one column right, under the coefficients they are
        // added to.
        pasos_i_Ruffini.append(" & ");
        for(int i = grado-1; i >= 0; i--){
            Racionales aux2 = aux.p[i];
            pasos_i_Ruffini.append(aux2.toStringMathView(aux2.esNegativo()));
            if (i > 0) {
                pasos_i_Ruffini.append(" & ");
            } else pasos_i_Ruffini.append(Mathview.saltoLin);
        }

        pasos_i_Ruffini.append("\\hline ");
        pasos_i_Ruffini.append(" & ");
        grado = q.grado();
        for(int i = grado; i >= 0; i--){
            Racionales r_aux = q.p[i].copia();
            pasos_i_Ruffini.append(r_aux.toStringMathView(r_aux.esNegativo()));
            pasos_i_Ruffini.append(" & ");
        }
        String iii = resto.toStringMathView(resto.esNegativo());
        pasos_i_Ruffini.append("|\\phantom{-} ").append(iii);
        pasos_i_Ruffini.append("\\end{array} ");

        return pasos_i_Ruffini.toString();
    }

	public void setPolinomio(char o) throws Exception {

		System.out.println();
		System.out.print(nombreP);
		System.out.print("(");
		System.out.print(o);
		System.out.print(") = ");
		setPolinomioSimple();
		System.out.println();
	}

	/**
	 * Text of the factored form: coefPpal, then k with the zero root's multiplicity, then (k-r)
	 * per nonzero integer root and per rational root, each with its multiplicity as a superscript
	 * above 1, then factorIrreducible in parentheses. With coefPpal 2, a double zero root and
	 * roots 1 and -3 it gives 2, k with exponent 2, (k-1)(k+3). Real roots are not shown. Returns
	 * an empty string until factorizado is set.
	 */
	public String setPolinomioFactorizado() throws Exception{
        StringBuilder s = new StringBuilder();
		if (factorizado) {

			// A coefficient of ±1 is written only as its sign when factors follow, and in full
			// when there are none.
			if(coefPpal.valorAbsoluto().esLaUnidad())
                if(nRaices>0 || factorIrreducible!=null){
                    if(coefPpal.esNegativo()) s.append("-");
                }else s.append(coefPpal.toString());
			else {
                s.append(coefPpal.toString());
            }

            int a = raizEntera.indexOf(new RaizEntera(0));

            if(a!=-1) {
                if(raizEntera.get(a).multiplicidad >1){
                    s.append(nombreVar);s.append(exponentePL(raizEntera.get(a).multiplicidad));
                }
                else s.append(nombreVar);
            }
            for (RaizEntera raiz : raizEntera) {

                if (raiz.valor != 0){

                    s.append("(").append(nombreVar);
                    if(raiz.valor>0) s.append("-").append(raiz.valor).append(")");
                    else s.append("+").append(Math.abs(raiz.valor)).append(")");
                    if (raiz.multiplicidad > 1) {
                        s.append(exponentePL(raiz.multiplicidad));

                    }
                }
            }

			for (RaizRacional raizRac : raizRacional) {
                    s.append("(").append(nombreVar) ;
                    if(raizRac.valor.esPositivo()) s.append("-").append(raizRac.valor.toString()).append(")");
                    else s.append("+").append(raizRac.valor.valorAbsoluto().toString()).append(")");
                    if (raizRac.multiplicidad > 1) {
                        s.append(exponentePL(raizRac.multiplicidad));
                    }
            }
            // The stored coefficients go into a fresh polynomial so setPolinomioSimple can print
            // them; grado() is refreshed first because the constructor leaves it at 9.
            if(factorIrreducible!=null) {
                s.append("(");
            	Polinomios irr = new  Polinomios();
            	System.arraycopy(factorIrreducible, 0, irr.p, 0, factorIrreducible.length-1 +1);
            	irr.grado();
                s.append((irr.setPolinomioSimple()));
                s.append(")");
            }
        }
        return s.toString();
    }

    /**
     * Same factors as setPolinomioFactorizado without the leading coefficient; it first simplifies
     * this object's coefficients in place.
     */
    public String setPolinomioFactorizadoSinCoefPpal() throws Exception{
        StringBuilder s = new StringBuilder();
        if(factorizado){
        this.simplifica();
    	
            int a = raizEntera.indexOf(new RaizEntera(0));
        	if(a!=-1) {
        		s.append(nombreVar).append(exponentePL(raizEntera.get(a).multiplicidad));
			}
        	for (RaizEntera raiz : raizEntera) {
                if(raiz.valor!=0){
                    s.append("(").append(nombreVar);
                    if(raiz.valor>0) s.append("-").append(raiz.valor).append(")");
                    else s.append("+").append(Math.abs(raiz.valor)).append(")");
                    if (raiz.multiplicidad > 1) {
                        s.append(exponentePL(raiz.multiplicidad));

                    }
                }
        	}

				for (RaizRacional raizRac : raizRacional) {
                    s.append("(").append(nombreVar) ;
                    if(raizRac.valor.esPositivo()) s.append("-").append(raizRac.valor.toString()).append(")");
                    else s.append("+").append(raizRac.valor.valorAbsoluto().toString()).append(")");
                    if (raizRac.multiplicidad > 1) {
                        s.append(exponentePL(raizRac.multiplicidad));
                    }
				}

          	if(factorIrreducible!=null) {
                s.append("(");
                	Polinomios irr = new  Polinomios();
                	System.arraycopy(factorIrreducible, 0, irr.p, 0, factorIrreducible.length-1 +1);
                	irr.grado();
                s.append((irr.setPolinomioSimple()));
                s.append(")");
        	}
    	}
        return s.toString();
    }

    /**
     * Prints to standard output in the same layout as setPolinomioSimple, with no leading '+' and
     * no coefficient of absolute value 1, but without multiplying back coefFactorComun.
     */
    public void setPolinomioMatriz() throws Exception {
		int grado = this.grado();

		if(!this.esPolinomioNulo()) {
			simplifica();
			int signo;
			for(int i= grado; i>0 ; i--) {
				if(!p[i].esNulo()) {
					signo = p[i].esPositivo()?'+':'-';
					if(i != grado || signo != '+') System.out.print((char)signo);
					if(!p[i].valorAbsoluto().esLaUnidad()) System.out.print(p[i].valorAbsoluto().toString());
					System.out.print(nombreVar);
					if(i>1) System.out.print(exponentePL(i));
				}
			}
			if(!p[0].esNulo()) {
				signo = p[0].esPositivo()?'+':'-';
				System.out.print((char)signo);
				System.out.print(p[0].valorAbsoluto().toString());
			}
		} else System.out.print("0");
	}

	/**
	 * Plain text with superscript exponents, built from a copy so this keeps its coefficients; the
	 * copy's coefficients are multiplied back by coefFactorComun when its absolute value is not 1.
	 * The simplifica() call below works on this, not on the copy.
	 */
	String setPolinomioSimple() throws Exception{
        StringBuilder s= new StringBuilder();
		Polinomios p = this.copiaPolinomio();
		p.grado();
		if(!this.esPolinomioNulo()) {
            if (!p.coefFactorComun.valorAbsoluto().esLaUnidad()) {
                for (int i = 0; i <= p.grado; i++) {
                    p.p[i] = Racionales.producto(p.coefFactorComun, p.p[i]);
                }
            }
			simplifica();
			int signo;

			for(int i= p.grado; i>0 ; i--) {
				if(!p.p[i].esNulo()) {
					signo = p.p[i].esPositivo()?'+':'-';
					if(i != p.grado || signo != '+') s.append((char) signo);
					if(!p.p[i].valorAbsoluto().esLaUnidad()) s.append(p.p[i].valorAbsoluto().toString());
					s.append(nombreVar);
					if(i>1) s.append(exponentePL(i));
				}
			}
			if(!p.p[0].esNulo()) {
				signo = p.p[0].esPositivo()?'+':'-';
                s.append((char)signo);
                s.append(p.p[0].valorAbsoluto().toString());
			}else if (p.grado==0){
                signo = p.p[0].esPositivo()?'+':'-';
                s.append((char)signo);
                s.append(p.p[0].valorAbsoluto().toString());
            }
		} else s.append("0");
        // The text can start with '+' only for a positive constant, where that is its only '+', so
        // removing every '+' drops just that sign.
        StringBuilder proba=s;
        if(proba.charAt(0)=='+'){
            proba = new StringBuilder(proba.toString().replace("+", ""));
        }
        return proba.toString();
    }
	String setPolinomioSimpleMV() throws Exception{
		return setPolinomioSimpleMV(nombreVar);
	}
    /**
     * LaTeX form with ^ exponents and the given letter, which lets the biquadratic step print in
     * t. Coefficients are multiplied back by coefFactorComun as in setPolinomioSimple. A
     * non-integer coefficient is written as one fraction with the sign outside: 3/4·k^2 becomes
     * \frac{3k^2}{4}.
     */
    String setPolinomioSimpleMV(char letra) throws Exception{

        StringBuilder s= new StringBuilder();
		Polinomios p = this.copiaPolinomio();
		p.grado();
		if(!this.esPolinomioNulo()) {
            if (!p.coefFactorComun.valorAbsoluto().esLaUnidad()) {
                for (int i = 0; i <= p.grado; i++) {
                    p.p[i] = Racionales.producto(p.coefFactorComun, p.p[i]);
                }
            }
			simplifica();
			for(int i= p.grado; i>0 ; i--) {
				if(!p.p[i].esNulo()) {
                    int signo = p.p[i].esPositivo()?'+':'-';
					if(i != p.grado || signo != '+') s.append((char) signo);
					if (p.p[i].esEntero()){
						if(!p.p[i].valorAbsoluto().esLaUnidad()) s.append(p.p[i].valorAbsoluto().toStringMathView());
						s.append(letra);
						if(i>1) s.append("^").append(i);
					}else{
						s.append("\\frac{");
						if(Math.abs(p.p[i].num)!=1) s.append(Math.abs(p.p[i].num));
						s.append(letra);
						if(i>1) s.append("^").append(i);
						s.append("}{");
						s.append(p.p[i].denom);s.append("}");
					}
				}
			}
			// The constant term takes a sign only when other terms come before it or when it is
			// negative.
			if(!p.p[0].esNulo()) {
                int signo = p.p[0].esPositivo()?'+':'-';
				if(p.grado>0) s.append((char)signo);
				else if (p.p[0].esNegativo()) s.append((char)signo);
				s.append(p.p[0].valorAbsoluto().toStringMathView());
			}
		} else s.append("0");
        StringBuilder proba=s;
        if(proba.charAt(0)=='+'){
            proba = new StringBuilder(proba.toString().replace("+", ""));
        }
		return proba.toString();
	}
    
    /**
     * Refreshes grado and simplifies each coefficient up to it in place.
     */
    public void simplifica() {  
    	grado();
        for(int i = 0; i<=grado; i++) p[i].simplifica();
    }
    
	/**
	 * Evaluates in doubles as the sum of p[i]·x^i up to the degree; k^2-1 at 3 gives 8.
	 */
	double valorNumerico(double numAsignado) {
        long grado =grado();
        double valNumerico = 0;
       
        for(int i=0;i<=grado;i++) {
            valNumerico += Racionales.toDouble(p[i]) * Math.pow(numAsignado,i);
        }
        return valNumerico;
    }

    /**
     * Exact evaluation with Racionales, simplifying num in place first; k^2-1 at 1/2 gives -3/4.
     */
    Racionales valorNumerico(Racionales num) {
        long grado =grado();
        Racionales exp;
        Racionales rac;
        num.simplifica();
        Racionales valNumerico = Racionales.toRational(0.0);
        for(int i=0;i<=grado;i++) {
            exp=Racionales.potencia(num,i);
            rac=Racionales.producto(p[i], exp);
            valNumerico = Racionales.suma(valNumerico,rac);
        }
        return valNumerico;
    }


}
