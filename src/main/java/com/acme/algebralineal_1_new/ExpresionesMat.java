/*
 * Evaluates an infix expression over named matrices or polynomials, rational numbers and the
 * operators - + * / ^, unary minus and postfix transpose '$', and records each intermediate step
 * for display. An evaluation call first stores the Android Context. It then runs
 * infixTerminosToPostfixTerminos, which splits the text with descomponerExpresion (after
 * ponerMultiplicacion adds implicit '*') and runs a shunting-yard pass that fills postfixTerminos
 * and the first step list pasoActual. The evaluator types each postfix term and replays the terms
 * on a stack through operaMatrices or operaPolinomios. It marks the consumed terms in pasoActual
 * and builds the next step with the sustituye methods. Failures set errorExpresion and error: the
 * matrix operations throw, while the polynomial operations only accumulate messages that end up on
 * the returned polynomial.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the state of one expression from text to result: token arrays, postfix and step lists,
 * counters, and the error flag and message that every stage writes.
 */
@SuppressWarnings("SpellCheckingInspection")
class ExpresionesMat
{
    /**
     * Id counter. The conversion increments it once per token, so on a first conversion the k-th
     * token gets id k. Each computed result then takes the next value, which keeps results
     * distinct from the terms they replace.
     */
    private                             int         dni;                        // id para identificar el termino
                                        /**
                                         * The constructor sets this to -1 and each evaluation
                                         * entry sets it to 0.
                                         */
                                        int         iPasoActual;
    /**
     * Both '(' and ')' are counted. Since parentheses never reach the postfix output, nElementos
     * minus this gives the number of postfix terms.
     */
    private                             int         nParentesis;                // nº total de parentesis de la expresión, se inicializa en descomponerExpresion()
    private                             int         nElementos;                 // nº total de elementos de la expresión: numeros, letras, operadores y parentesis, se inicializa en descomponerExpresion()
    /**
     * Depth of the char stack used by infixToPostfix. As a field it starts at 0 only from the
     * constructor.
     */
    private                             int         nElementosPila;             // nº elementos actuales en la pila de operaciones
    private                             int         nMatrices;                  // numero de matrices que tiene a expresión
    private                             int         nPolinomios;                // numero de polinomios que tiene la expresion
    /**
     * Most paths overwrite this before throwing. operaPolinomios appends with +=, so several
     * polynomial messages can pile up in one string.
     */
    String                              error;                                  // mensajes de error
    /**
     * Order matters: the last two entries must be the parentheses, because esOperacion scans only
     * the first N-2 entries and so treats '(' and ')' as non-operations. '!' is the internal mark
     * for unary minus and '$' is transpose.
     */
    static final char[]                 OPERACIONES={'-','+','*','/','!','^','$','(',')'}; // operaciones admitidas por la aplicación
    private static final int            N=OPERACIONES.length;       // número de operaciones admitidas
    /**
     * Each entry is one displayed step. The first is the full infix term list built during
     * conversion. Then one more follows after each operation, except the sign change of a plain
     * number.
     */
    ArrayList<ArrayList< Termino >>     pasosCalculos;
    /**
     * Operand and operator terms in postfix order, with parentheses left out. Operand and operator
     * objects added here are the same ones added to pasoActual, so typing or marking them in the
     * evaluator shows in both lists.
     */
    private ArrayList<Termino>          postfixTerminos;
    private ArrayList<Termino>          infixTerminos;
    private String                      infixExpresion;
    private String[]                    infixElementos;             // expresión inicial separada por elementos
    private int nCoeficientes;                         // numero de coeficientes numericos que tiene la expresion
    private String[]                    postfixElementos;           // expresion final en notación post-fija separada por elementos
    ArrayList< Termino >                matrizXi;                   // matrices resultado intermedios de las operaciones de la expresión
    /**
     * Sized by each evaluation to nElementos - nParentesis, which is the number of postfix terms.
     */
    private Termino termino[];               // elementos numéricos en la transformación
    /**
     * Polynomial results in the order they were computed. The last one is what the polynomial path
     * inserts into the next step.
     */
    ArrayList<Termino>                  polinXi;
    /**
     * The current step as a list of terms in infix order. Conversion fills it with every token,
     * including parentheses, with '!' in place of a unary '-'. Evaluation marks the terms an
     * operation consumes and then replaces the list with a new one holding the result.
     */
    ArrayList<Termino>                  pasoActual;
    boolean                             errorExpresion;          // indicador de error de expresión
    private int nTerminos;                   // nº total de términos de postfixTerminos
    /**
     * Set only at the start of each evaluation method. The splitter, conversion and helpers read
     * it for error texts, so they must run after that assignment.
     */
    private Context ctx;                     // contexto de quien evalúa, para los textos de error

    // ****************** Invocación de la clase ****************** //
    ExpresionesMat(String infixExpresion)
    {
        // Only stores the text and resets counters and lists. Splitting and conversion wait for an
        // evaluation call, which is also where ctx gets set.
        iPasoActual=-1;
        dni=0;
        this.infixExpresion =infixExpresion;
        infixTerminos=new ArrayList<>();
        postfixTerminos=new ArrayList<>();
        nElementos=0;
        nElementosPila=0;
        errorExpresion=false;
        error="";
        nCoeficientes=0;
        nMatrices=0;
        nPolinomios=0;
        pasoActual=new ArrayList<>();
        pasosCalculos=new ArrayList<>();
    }

    // ************* Copia los términos de la expresión original en otro array ignorando la posición *************
    private ArrayList<Termino> copia( ArrayList<Termino> t)
    {
        // Builds a new list holding Termino.copia of each element, in the same order; the helper
        // instance only serves to call copia. sustituyeTerminosOperados reads estaOperado back
        // from these copies.
        ArrayList<Termino> tt=new ArrayList<>();
        // Copiar términos a tt
        Termino termino=new Termino();
        for (Termino term : t)
            tt.add(termino.copia( term ));
        return tt;
    }

    // ************************* Separa la expresión inicial en elementos *************************
    private void descomponerExpresion()
    {
        // Splits infixExpression into tokens: runs of digits and '.', single letters, single
        // operations and single parentheses. A character outside these sets only flags
        // errorExpresion and becomes a one-character token, so the rest is still split. The caller
        // turns that flag into an exception.
        String masParentesis;
        // An empty expression is only flagged; the evaluation reports it as errorExpresion.
        if (infixExpresion.isEmpty()) { errorExpresion =true; return; }
        // Implicit products become explicit tokens before splitting: "2A" is rewritten as "2*A",
        // so the conversion only ever sees binary '*'. ponerMultiplicacion needs a non-empty
        // string, which the check above ensures.
        masParentesis=ponerMultiplicacion(infixExpresion);
        infixExpresion =masParentesis;

        // A leading '+' is dropped, so "+A" reads as "A". A leading '-' is kept and later becomes
        // the unary '!'.
        if (infixExpresion.charAt(0)=='+') infixExpresion =infixExpresion.substring(1);

        char carActual, carSiguiente;
        // j marks where the current token starts, cont is the scanning cursor and n is the number
        // of tokens stored in arrayAll.
        int j=0, n=0, cont=0;

        // longitud maxima de la expresion infija
        int allTam = infixExpresion.length();

        // almacen de la expresion infija
        String [] arrayAll= new String[allTam];

        // separo por elementos numericos, letras, operadores y parentesis
        nParentesis=0;
        // Each pass advances cont past one token and stores the text from j to cont. A letter or
        // an operation takes one character. A parenthesis also takes one and is counted in
        // nParentesis, because esOperador matches only '(' and ')' once esOperacion has failed.
        while (cont<allTam)
        {
            carActual= infixExpresion.charAt(cont);
            if (Character.isDigit(carActual))   // es un numero
            {
                // Consumes digits and '.' from the first digit on. The outer test stops at letters
                // and operations, and the inner test stops at anything else, such as ')'. For
                // "12.5*A" the token is "12.5".
                while (cont<allTam && !Character.isLetter( infixExpresion.charAt(cont)) && !esOperacion( infixExpresion.charAt(cont) ))
                {
                    cont++;
                    if (cont>=allTam) break;
                    carSiguiente= infixExpresion.charAt(cont);
                    if (!Character.isDigit(carSiguiente) && carSiguiente!='.') break;
                }
            }
            else if (Character.isLetter( infixExpresion.charAt(cont)) || esOperacion( infixExpresion.charAt(cont) )) cont++;
            else if (esOperador( infixExpresion.charAt(cont) )) { cont ++; nParentesis++; }
            else
            {
                // For example a space: it is flagged and stored as its own token, and scanning
                // goes on at the next character.
                errorExpresion =true;
                error=ctx.getResources().getString(R.string.errorExpresion)+"\n";
                cont++;
            }
            arrayAll[n++]= infixExpresion.substring(j, cont);
            j=cont;
        }
        // nElementos counts every token, parentheses included.
        nElementos=n;

        // nº de elementos de la expresión
        infixElementos=new String[n];
        System.arraycopy(arrayAll, 0, infixElementos, 0, n);
    }

    // *************************** elimina los parentesis vacios entre términos **************************
    private ArrayList<Termino> eliminaParentesisVacios(ArrayList< Termino> t)
    {
        // Works on a copy. It marks any '(' whose term two places later is ')', so that [A, +, (,
        // X, )] becomes [A, +, X]. Marking and removing are separate passes, because the '(' can
        // only be dropped after its ')' has been seen.
        ArrayList< Termino> vt = copia( t);
        Iterator<Termino> termItr1=vt.iterator();
        Termino termActual1, termActual3;
        while ( termItr1.hasNext() )
        {
            termActual1 = termItr1.next();
            if (termActual1.esParentesis_Iz() && termItr1.hasNext())
            {
                // The middle term is skipped unchecked. Windows do not overlap: the two terms
                // after a '(' are consumed, so a '(' in the middle of a window is not tested as
                // the start of another.
                termItr1.next();
                if (termItr1.hasNext())
                {
                    termActual3 = termItr1.next();
                    if (termActual3.esParentesis_De())
                    {
                        // marcar los parentesis que rodean un único término para borrarlos
                        termActual1.estaOperado = true;
                        termActual3.estaOperado = true;
                    }
                }
            }
        }

        // Every term with estaOperado set is removed here, including any that already arrived
        // marked.
        termItr1=vt.iterator();
        while ( termItr1.hasNext() )
        {
            termActual1 = termItr1.next();
            if (termActual1.estaOperado) termItr1.remove();
        }
        return vt;
    }

    // ********** comprueba si el digito es un número ***********+
    private static boolean esNumero(String n)
    {
        // Only the first character is tested, so "2.5" and "2." both count as numbers.
        return Character.isDigit( n.charAt(0) );
    }

    // *********** comprueba si el carácter es una operación +,-,* // *********
    private static boolean esOperacion(char c)
    {
        // Stops before the last two entries of OPERACIONES, so '(' and ')' return false.
        for(int i=0;i<N-2;i++)
        {
            if(c==OPERACIONES[i]) return true;
        }
        return false;
    }

    private static boolean esOperacionBinaria(char c)
    {
        // Leaves - + * / ^, the operations that pop two operands.
        return (esOperacion(c) && c != '!' && c != '$');
    }

    // ***********  Comprueba si el carácter es un operador  // ***********
    private static boolean esOperador(char c)
    {
        // Matches all nine entries, parentheses included.
        for (int i = 0; i < N; i++)
            if (c == OPERACIONES[i]) return true;
        return false;
    }

    // ************** comprueba si es un operando: es un número o una letra **************//
    private static boolean esOperando(String nl)
    {
        // A digit-led token, or a single letter. "AB" is not an operand.
        return esNumero(nl) || ((nl.length() == 1) && Character.isLetter(nl.charAt(0)));
    }

    // *********************** devuelve el indice para la Matriz indicado  ***********************
    private int iMatriz(char c)
    {
        int iMatriz=0;  // indice de la matriz en el array de matrices
        switch (c)
        {
            case 'A': iMatriz=0; break;
            case 'B': iMatriz=1; break;
            case 'C': iMatriz=2; break;
            case 'D': iMatriz=3; break;
            case 'E': iMatriz=4; break;
            case 'F': iMatriz=5; break;
            case 'I': iMatriz=6; break;
            case 'X': iMatriz=7; break;
        }
        return iMatriz;
    }

    // ************ devuelve el indice del polinomio ***********
    private int iPolinomio(char c)
    {
        // Maps a letter to its slot in the pIn array. A-G map to 0-6 and P to 7. Any other letter
        // falls to 0, the same slot as 'A'.
        int iPolinomio=0; // indice del polinomio en el array de polinomios
        switch (c)
        {
            case 'A': iPolinomio=0; break;
            case 'B': iPolinomio=1; break;
            case 'C': iPolinomio=2; break;
            case 'D': iPolinomio=3; break;
            case 'E': iPolinomio=4; break;
            case 'F': iPolinomio=5; break;
            case 'G': iPolinomio=6; break;
            case 'P': iPolinomio=7; break;
        }
        return iPolinomio;
    }

    // ******************* convertir expresión infija a expresión postfija en términos ******************
    private void infixTerminosToPostfixTerminos() throws Exception
    {
        // separar la expresión de entrada en elementos
        descomponerExpresion();
        // Shunting-yard conversion on Termino objects. Operands and '$' go straight to
        // postfixTerminos, operators wait on pila by priority, and every token is also appended to
        // pasoActual in infix order. Placement errors throw at once. Splitting errors were only
        // flagged, so they are turned into an exception here.
        if (errorExpresion)
        {
            error = ctx.getString(R.string.errorExpresion) + "\n";
            throw new Exception(error);
        }

        // pila de operadores
        ArrayList<Termino> pila=new ArrayList<>();

        // abierto and cerrado count the '(' and ')' seen so far. Their comparison is what catches
        // a ')' that has no partner.
        int cont=0, j=0, cerrado=0, abierto=0;
        String termConstante, termActual, elementoAntes="";
        // expresión postfija separada por elementos
        postfixElementos=new String[nElementos-nParentesis-j];
        // False only while the first token is processed; after each token it is set to true. So
        // !esPrimeraVez means the current token is the first one.
        boolean esPrimeraVez=false;
        while (cont<nElementos)
        {
            // separo por elementos numericos y operadores las expresiones dentro de cada parentesis
            termActual = infixElementos[cont];

            // Every token, parentheses included, takes the next id, and that id is how the step
            // lists identify the term.
            dni++;  // incrementar contador de términos

          // Elementos numéricos tales como: coeficiente de base decimal //
            if (Character.isDigit(termActual.charAt(0)))
            {
                if (esNumero(termActual))
                {
                    // añadir a lista "postfija"
                    Termino t=new Termino(termActual, Termino.TipoOperando.NUMERO, dni);
                    // The same object goes into both lists, so later changes to it show in the
                    // postfix list and in the first step.
                    postfixTerminos.add(t);

                    pasoActual.add(t);

                    cont++;
                }
                else
                {
                    errorExpresion =true;
                    error=ctx.getResources().getString(R.string.errorExpresion)+" in "+termActual+"\n";
                    throw new Exception(error);
                }
            }
              // Elemento Matriz
            else if (Character.isLetter( termActual.charAt(0) ))
            {
                if(termActual.length()==1)
                {
                    // Tagged as a matrix even on the polynomial path. evaluaExpPolinomicaTerminos
                    // retypes operands after conversion.
                    Termino fi=new Termino(termActual, Termino.TipoOperando.MATRIZ, dni);
                    fi.nombreMatriz=termActual.charAt(0);
                    pasoActual.add(fi);
                    // añadir a la lista postfija
                    postfixTerminos.add(fi);
                    cont++;
                }
                else
                {
                    errorExpresion =true;
                    error=ctx.getResources().getString(R.string.errorExpresion)+" in "+termActual+"\n";
                    throw new Exception(error);
                }
            }

            // Elementos Operadores //
            else
            {
                if(termActual.length()!=1)
                {
                    errorExpresion =true;
                    error="error in "+termActual+"\n";
                    throw new Exception(error);
                }
                char[] lista=termActual.toCharArray();
                if(esOperacion(lista[0]))
                {
                    // Two operations in a row are rejected: "A*-B" fails because the token before
                    // '-' is '*'. A '$' may be followed by an operation, as in "A$+B".
                    if(esPrimeraVez && esOperacion(elementoAntes.charAt(0)) && elementoAntes.charAt(0)!='$')
                    {
                        errorExpresion =true;
                        error="error in "+elementoAntes+lista[0]+"\n";
                        throw new Exception(error);
                    }
                    // siguiente elemento es un operador // //
                    if(lista[0]=='$') // Transponer operador $   -----> pero no lo trato como operador
                    {
                        // Transpose already follows its operand in infix, so it goes straight to
                        // the output: "(A+B)$" gives A B + $.
                        Termino fi=new Termino(termActual, dni);
                        postfixTerminos.add(fi);
                        pasoActual.add(fi);
                        cont++;
                    }
                    // Elemento operador: menos unario //
                    else if(lista[0]=='-')
                    {
                        // tratar menos unario
                        if(!esPrimeraVez || elementoAntes.equals("("))
                        {
                            // A '-' at the start or just after '(' is unary. It is stored as '!'
                            // and waits on the stack, so "-A*B" becomes A ! B *, because '*' pops
                            // the higher-ranked '!'.
                            Termino fi=new Termino('!'+"", dni);
                            pila.add(fi);
                            pasoActual.add(fi);
                            cont++;
                        }
                        else // operador: resta
                        {
                            // A binary '-' needs a left operand: a number, a letter, a closing ')'
                            // or a transposed term.
                            if (esOperando(elementoAntes) || elementoAntes.equals(")") || elementoAntes.equals("$"))
                            {
                                char opResta=lista[0];
                                // formar el término fi que se añade al paso actual
                                Termino fi=new Termino(opResta+"", dni);
                                // OPERADORES
                                if (!pila.isEmpty())
                                {
                                    // Pops stacked operations ranked at or above '-'. '-' has the
                                    // lowest rank, so this empties the stack down to the nearest
                                    // '(' or the bottom; '(' stops the loop because esOperacion
                                    // rejects it. "A*B-C" gives A B * C -.
                                    int index=pila.size()-1;
                                    char elementoPila =pila.get(index).termino.charAt(0);
                                    int index2;
                                    while (!pila.isEmpty() && esOperacion(elementoPila) && prioridad(elementoPila) >= prioridad(opResta))
                                    {
                                        postfixTerminos.add(pila.get(index));
                                        index2=index-1;
                                        pila.remove(index);
                                        if (!pila.isEmpty()) elementoPila = pila.get(index2).termino.charAt(0);
                                        index=index2;
                                    }
                                }
                                // The new operator waits on the stack until a lower-or-equal
                                // operator, a ')' or the end of input releases it.
                                pila.add(fi);
                                pasoActual.add(fi);
                                cont++;
                            }
                            else
                            {
                                errorExpresion =true;
                                error="error in "+lista[0]+"\n";
                                throw new Exception(error);
                            }
                        }
                    }
                    // operador binario // sumar, restar, multiplicar, dividir o elevar a potencia sin ser el primer operador
                    else
                    {
                        // + * / ^ cannot start the expression or directly follow '(': "*A" and
                        // "(*A)" both fail.
                        if(!esPrimeraVez || elementoAntes.equals("("))
                        {
                            errorExpresion =true;
                            error="error in "+lista[0]+"\n";
                            throw new Exception(error);
                        }
                        char opResta=lista[0];
                        // formar el término fi que se añade al paso actual
                        Termino fi=new Termino(opResta+"", dni);
                        // ARRAY DE OPERADORES
                        if (!pila.isEmpty())
                        {
                            int index=pila.size()-1;
                            char elementoPila =pila.get(index).termino.charAt(0);
                            int index2;
                            // Equal ranks pop each other, so operators apply left to right:
                            // "A^2^3" gives A 2 ^ 3 ^. A '!' ranks below '^', so "-A^2" gives A 2
                            // ^ !, which negates the power.
                            while (!pila.isEmpty() && esOperacion(elementoPila) && prioridad(elementoPila) >= prioridad(opResta))
                            {
                                postfixTerminos.add(pila.get(index));
                                index2=index-1;
                                pila.remove(index);
                                if (!pila.isEmpty()) elementoPila = pila.get(index2).termino.charAt(0);
                                index=index2;
                            }
                        }
                        pila.add(fi);
                        pasoActual.add(fi);
                        cont++;
                    }
                }
                // siguiente elemento es un paréntesis '('
                else if (lista[0]=='(')
                {
                    // '(' waits on the stack as a barrier for the popping loops and goes into the
                    // step list, never into the output.
                    abierto++;
                    termConstante=lista[0]+"";
                    Termino fi=new Termino(termConstante, dni);
                    pila.add(fi);
                    pasoActual.add(fi);
                    cont++;
                }
                // siguiente elemento es un paréntesis ')'
                else if(lista[0]==')')
                {
                    cerrado++;
                    // More ')' than '(' seen so far means a closing parenthesis with no partner.
                    // An operation other than '$' just before ')' has no right operand.
                    if(abierto<cerrado || (esOperacion(elementoAntes.charAt(0)) && elementoAntes.charAt(0)!='$'))
                    {
                        errorExpresion =true;
                        error="error in "+lista[0]+"\n";
                        throw new Exception(error);
                    }
                    // formar el término fi que se añade al paso actual
                    termConstante=lista[0]+"";
                    Termino fi=new Termino(termConstante, dni);
                    // ARRAY DE OPERADORES
                    int index=pila.size()-1;
                    if (!pila.isEmpty())
                    {
                        index = pila.size() - 1;
                        char elementoPila = pila.get(index).termino.charAt(0);
                        int index2;
                        while (!pila.isEmpty() && elementoPila != '(')
                        {
                            postfixTerminos.add(pila.get(index));
                            index2 = index - 1;
                            pila.remove(index);
                            if (!pila.isEmpty()) elementoPila = pila.get(index2).termino.charAt(0);
                            index = index2;
                        }
                    }
                    // Drops the matching '('. The ')' itself is recorded only in the step list.
                    if (!pila.isEmpty()) pila.remove(index);

                    pasoActual.add(fi);
                    cont++;
                }
            }
            // The raw token text is kept, so after a unary minus this holds "-" and not "!".
            elementoAntes =termActual;
            esPrimeraVez=true;
        }
        // A trailing operation other than '$' has no right operand: "A+" fails, while "A$" is
        // accepted.
        if(esPrimeraVez && esOperacion(elementoAntes.charAt(0)) && elementoAntes.charAt(0)!='$')
        {
            errorExpresion =true;
            error="error in "+elementoAntes+"\n";
            throw new Exception(error);
        }
        // The list object itself is stored as the first step. The estaOperado marks that the first
        // operation sets on pasoActual's terms therefore also show in this stored step.
        pasosCalculos.add(pasoActual);
        // Whatever remains is emptied into the output from the top. A '(' still waiting means it
        // was never closed.
        while (!pila.isEmpty())
        {
            Termino fi=pila.get(pila.size()-1);
            if (fi.operador=='(')
            {
                errorExpresion =true;
                error= ctx.getResources().getString(R.string.errorExpresion)+" in "+fi.operador+"\n";
                throw new Exception(error);
            }
            else
            {
                postfixTerminos.add(fi);
                pila.remove(fi);
            }
        }
    }


    // ******************* convertir expresión infija a expresión postfija en elementos ******************
    private void infixToPostfix() throws Exception
    {
        // separar la expresión de entrada en elementos
        descomponerExpresion();

        // nº de elementos de la expresión
        nElementos =infixElementos.length;

        // almacén de los operadores (sumar, resta, etc)
        char [] pila=new char[nElementos];

        // expresión postfija separada por elementos
        postfixElementos=new String[nElementos-nParentesis];

        // String-based version of the same conversion. It fills postfixElementos through a char
        // stack whose depth is nElementosPila, and adds a Termino per token to pasoActual. Errors
        // are flagged and some end the method with return instead of throwing. Binary operators
        // other than '-' are placed without checking the token before them.
        int cont=0, j=0;
        String elemento, elementoAnterior ="";
        while (cont<nElementos )
        {
            // separo por elementos numericos y operadores las expresiones dentro de cada parentesis
            elemento= infixElementos[cont];
            // siguiente elemento es un número
            if (Character.isDigit(elemento.charAt(0)))
            {
                if (esNumero(elemento))
                {
                    // añadir a lista "postfija"
                    postfixElementos[j++]=elemento;
                    pasoActual.add(new Termino(elemento, Termino.TipoOperando.NUMERO, ++dni));
                    cont++;
                }
                else
                {
                    errorExpresion =true;
                    error=ctx.getResources().getString(R.string.errorExpresion)+"\n";
                }
            }
            // siguiente elemento es una matriz // //
            else if(Character.isLetter(elemento.charAt(0)))
            {
                if(elemento.length()==1)
                {
                    postfixElementos[j++]=elemento;
                    Termino fi=new Termino(elemento, Termino.TipoOperando.MATRIZ, ++dni);
                    fi.nombreMatriz=elemento.charAt(0);
                    pasoActual.add(fi);
                    cont++;
                }
                else
                {
                    errorExpresion =true;
                    error=ctx.getResources().getString(R.string.errorExpresion)+"\n";
                }
            }
            else
            {
                // siguiente elemento es un operador // //
                if(elemento.length()!=1)
                {
                    errorExpresion =true;
                    error=ctx.getResources().getString(R.string.errorExpresion)+"\n";
                    return;
                }
                else
                {
                    char[] lista=elemento.toCharArray();
                    if(esOperacion(lista[0]))
                    {
                        if(lista[0]=='$') // Transponer operador $   -----> pero no lo trato como operador
                        {
                            postfixElementos[j++]=Character.toString(lista[0]);
                            pasoActual.add(new Termino(elemento, ++dni));
                            cont++;
                        }
                        else if(lista[0]=='-')
                        {
                            // An empty previous token means the start of the expression. Together
                            // with "(" it marks a '-' as unary, stored as '!'.
                            if(elementoAnterior.equals("") || elementoAnterior.equals("("))
                            {
                                pila[nElementosPila++]='!';
                                pasoActual.add(new Termino('!'+"", ++dni));
                                cont++;
                            }
                            else
                            {
                                if (esOperando(elementoAnterior) || elementoAnterior.equals(")") || elementoAnterior.equals("$"))
                                {
                                    char opResta = lista[0];
                                    // OPERADORES
                                    // mientras haya operaciones en la pila con prioridad mayor o igual, sacarlas a la postfija
                                    while (nElementosPila > 0 && esOperacion(pila[nElementosPila - 1]) && prioridad(pila[nElementosPila - 1]) >= prioridad(opResta))
                                    {
                                        // Stacked operations of equal or higher rank move to the
                                        // output, and their slots are blanked.
                                        postfixElementos[j] = Character.toString(pila[nElementosPila-1]);
                                        pila[nElementosPila - 1] = ' ';
                                        nElementosPila--;
                                        j++;
                                    }
                                    pila[nElementosPila] = opResta;   // meter el operador en curso en la pila
                                    nElementosPila++;
                                    pasoActual.add(new Termino(elemento, ++dni));
                                    cont++;
                                }
                                else
                                {
                                    errorExpresion =true;
                                    error=ctx.getResources().getString(R.string.errorExpresion)+"\n";
                                }
                            }
                        }
                        else
                        {
                            char opResta = lista[0];
                            // OPERADORES
                            // mientras haya operaciones en la pila con prioridad mayor o igual, sacarlas a la postfija
                            while (nElementosPila > 0 && esOperacion( pila[nElementosPila - 1]) && prioridad( pila[nElementosPila - 1]) >= prioridad(opResta) )
                            {
                                postfixElementos[j] = Character.toString(pila[nElementosPila-1]);
                                pila[nElementosPila - 1] = ' ';
                                nElementosPila--;
                                j++;
                            }
                            pila[nElementosPila] = opResta;   // meter el operador en curso en la pila
                            nElementosPila++;
                            pasoActual.add(new Termino(elemento, ++dni));
                            cont++;
                        }
                    }
                    // siguiente elemento es un paréntesis '('
                    else if (lista[0]=='(')
                    {
                        // '(' stays on the stack as a barrier that the popping loops stop at.
                        pila[nElementosPila]=lista[0];
                        nElementosPila++;
                        pasoActual.add(new Termino(elemento, ++dni));
                        cont++;
                    }
                    // siguiente elemento es un paréntesis ')'
                    else if(lista[0]==')')
                    {
                        // Everything above the nearest '(' moves to the output, and the '(' itself
                        // is then dropped.
                        while (nElementosPila > 0 && pila[nElementosPila-1]!='(')
                        {
                            postfixElementos[j] = Character.toString(pila[nElementosPila-1]);
                            pila[nElementosPila-1] = ' ';
                            nElementosPila--;
                            j++;
                        }
                        pila[nElementosPila-1] = ' ';
                        nElementosPila--;
                        if (nElementosPila < 0)
                        {
                            errorExpresion =true;
                            error=ctx.getResources().getString(R.string.errorExpresion)+"\n";
                            return;
                        }
                        pasoActual.add(new Termino(elemento, ++dni));
                        cont++;
                    }
                }
            }
            // Actualiza el elemento Anterior
            elementoAnterior =elemento;
        }
        // The step list is stored before the stack is emptied, as in the Termino version.
        pasosCalculos.add(pasoActual);
        // Paréntesis abierto sin cerrar: no es posible evaluar
        while (nElementosPila > 0)
        {
            // A '(' left on the stack was never closed, so the postfix output stays incomplete and
            // the method returns with the flag set.
            if (pila[nElementosPila-1]=='(')
            {
                errorExpresion =true;
                error=ctx.getResources().getString(R.string.errorExpresion)+"\n";
                return;
            }
            postfixElementos[j] =Character.toString(pila[nElementosPila-1]);
            nElementosPila--;
            j++;
        }
    }

    // ****************************** Operaciones con Matrices ******************************
    private Termino operaMatrices(Termino fi1, Termino fi2, Termino fiOp, Context ctx) throws Exception
    {
        // Applies one binary operator by the two operand types. Number with number uses rational
        // arithmetic. Number times matrix, matrix times number and integer matrix powers scale or
        // power the matrix. Matrix with matrix allows + - *. Every other pairing or operator
        // throws after setting error, and so do operation failures that MatricesQ reports. The
        // initial numeric term is used only when both operands are numbers.
        Termino fiResta = new Termino("1.0", Termino.TipoOperando.NUMERO);
            switch (fi1.tipoOperando) // tipo del primer término
            {
                case NUMERO:
                    switch (fi2.tipoOperando) // tipo del segundo término
                    {
                        case NUMERO:
                            // 1.  NUMERO               OP       NUMERO
                            switch (fiOp.operador)
                            {
                                case '+': fiResta.coeficiente = Racionales.suma(fi1.coeficiente, fi2.coeficiente);      break;         // suma
                                case '-': fiResta.coeficiente = Racionales.resta(fi1.coeficiente, fi2.coeficiente); break;         // resta
                                case '*': fiResta.coeficiente = Racionales.producto(fi1.coeficiente, fi2.coeficiente); break;         // producto
                                case '/':                                                                                       // división
                                    // A zero divisor is caught before Racionales.division is
                                    // called and reported as a division by zero.
                                    if (fi2.coeficiente.esNulo())
                                    {
                                        errorExpresion = true;
                                        error = ctx.getString(R.string.divisionPorCero)+"\n";
                                        throw new Exception(error);
                                    }
                                    fiResta.coeficiente = Racionales.division(fi1.coeficiente, fi2.coeficiente);
                                    break;
                                // The exponent is simplified before the integer test, and only its
                                // numerator is passed on, which is why it must be an integer.
                                case '^': fi2.coeficiente.simplifica();
                                    if (!fi2.coeficiente.esEntero())
                                    {
                                        errorExpresion = true;
                                        error = ctx.getString(R.string.potenciaImposible)+"\n";
                                        throw new Exception(error);
                                    }
                                    fiResta.coeficiente = Racionales.potencia(fi1.coeficiente, fi2.coeficiente.num); break;  // potencia
                                default:
                                    errorExpresion =true;
                                    error=ctx.getString(R.string.errorExpresion)+" in "+fiOp.operador+"\n";
                                    throw new Exception(error);
                            }
                            break;

                        case MATRIZ:
                            // A number on the left only scales a matrix: "2*A" works, while "2+A"
                            // throws.
                            fiResta = new Termino("X", Termino.TipoOperando.MATRIZ);
                            switch (fiOp.operador)
                            {
                                case '*': fiResta.matriz = MatricesQ.producto( fi1.coeficiente, fi2.matriz);   break; // coeficiente * matriz
                                default:
                                    errorExpresion=true;
                                    error=ctx.getString(R.string.errorExpresion)+"\n";
                                    error+=fi1.coeficiente.toString()+fiOp.termino +fi2.nombreMatriz +"\n";
                                    throw new Exception(error);
                            }
                            break;

                        default:
                            errorExpresion =true;
                            error=ctx.getString(R.string.errorOperandos)+fiOp.termino+"\n";
                            throw new Exception(error);
                    }
                    break;

                case MATRIZ:
                    switch (fi2.tipoOperando) // tipo del segundo término
                    {
                        case NUMERO:
                            // 5. MATRIZ           OP       NUMERO
                            fiResta = new Termino("X", Termino.TipoOperando.MATRIZ);
                            switch (fiOp.operador)
                            {
                                // The operands are swapped into the scalar-first call, so "A*2"
                                // and "2*A" take the same path.
                                case '*': fiResta.matriz = MatricesQ.producto(fi2.coeficiente, fi1.matriz);   break;  // coeficiente * matriz
                                case '^':
                                    fi2.coeficiente.simplifica();
                                    if (fi2.coeficiente.esEntero())
                                    {
                                        // MatricesQ.potencia reports failure through the matrix's
                                        // error field. The message then shows the operation, for
                                        // example "A^(2)".
                                        fiResta.matriz = MatricesQ.potencia(fi1.matriz, fi2.coeficiente.num, ctx);       // potencia
                                        if (fiResta.matriz.error)
                                        {
                                            errorExpresion = true;
                                            error=fiResta.matriz.errorOperacion+"\n";
                                            error+=fi1.nombreMatriz +"^"+"("+fi2.coeficiente.toString()+")"+"\n";
                                            throw new Exception(error);
                                        }
                                    }
                                    else
                                    {
                                        errorExpresion=true;
                                        error=ctx.getResources().getString(R.string.potenciaImposible)+"\n";
                                        error+=fi1.nombreMatriz+"^"+"("+fi2.coeficiente.toString()+")"+"\n";
                                        throw new Exception(error);
                                    }
                                    break;
                                default:
                                    errorExpresion=true;
                                    error=ctx.getString(R.string.errorExpresion)+" in "+fiOp.operador+"\n";
                                    throw new Exception(error);
                            }
                            break;

                        case MATRIZ:
                            // 9.   MATRIZ          OP      MATRIZ
                            fiResta = new Termino("X", Termino.TipoOperando.MATRIZ);
                            switch (fiOp.operador)
                            {
                                // Sum, difference and matrix product each check the result's error
                                // field. The message ends with the operand names and operator, for
                                // example "A+B".
                                case '+': fiResta.matriz = MatricesQ.suma(fi1.matriz, fi2.matriz, ctx);
                                        if (fiResta.matriz.error)
                                        {
                                            errorExpresion = true;
                                            error = fiResta.matriz.errorOperacion + " ";
                                            error += fi1.nombreMatriz + fiOp.termino + fi2.nombreMatriz + "\n";
                                            throw new Exception(error);
                                        }
                                        break;          // suma
                                case '-': fiResta.matriz = MatricesQ.resta(fi1.matriz, fi2.matriz, ctx);
                                    if (fiResta.matriz.error)
                                    {
                                        errorExpresion = true;
                                        error = fiResta.matriz.errorOperacion + " ";
                                        error += fi1.nombreMatriz + fiOp.termino + fi2.nombreMatriz + "\n";
                                        throw new Exception(error);
                                    }
                                        break;        // resta
                                case '*': fiResta.matriz = MatricesQ.producto(fi1.matriz, fi2.matriz, ctx);
                                    if (fiResta.matriz.error)
                                    {
                                        errorExpresion = true;
                                        error = fiResta.matriz.errorOperacion + " ";
                                        error += fi1.nombreMatriz + fiOp.termino + fi2.nombreMatriz + "\n";
                                        throw new Exception(error);
                                    }
                                        break; // P.Matricial
                                default:
                                    errorExpresion=true;
                                    error=ctx.getString(R.string.errorExpresion)+" "; error+=fi1.nombreMatriz+fiOp.termino+fi2.nombreMatriz+"\n";
                                    throw new Exception(error);
                            }
                            break;

                        default:
                            errorExpresion=true;
                            error=ctx.getString(R.string.errorOperacionMatrices)+"\n";
                            throw new Exception(error);
                    }
                    break;

                default:
                    errorExpresion =true;
                    error=ctx.getString(R.string.operandoDesconocido)+"\n";
                    throw new Exception(error);
            }
            // A last guard for any matrix result whose error field is set.
            if (fiResta.tipoOperando == Termino.TipoOperando.MATRIZ && fiResta.matriz.error)
            {
                errorExpresion = true;
                error=fiResta.matriz.errorOperacion+"\n";
                throw new Exception(error);
            }
        return fiResta;
    }

    // ********************************** Operaciones con Polinomios *********************************
    private Termino operaPolinomios(Termino fi1, Termino fi2, Termino fiOp, Context ctx) throws Exception
    {
        // Applies one binary operator to numbers and polynomials and never throws. Failures set
        // errorExpresion and append to error, and the term built so far is still returned. The
        // caller copies the flag and message onto the final polynomial. A number or constant
        // polynomial on the right can scale, shift or divide; a full polynomial divisor is
        // refused.
        Termino fiResta = new Termino();
            switch (fi1.tipoOperando) // tipo del primer término
            {
                case NUMERO:
                    switch (fi2.tipoOperando) // tipo del segundo término
                    {
                        case NUMERO:
                            // 1.  NUMERO               OP       NUMERO
                            fiResta = fiResta.copia( fi1);
                            // Evalua operación por operación //
                            switch (fiOp.operador)
                            {
                                case '+': fiResta.coeficiente = Racionales.suma(fi1.coeficiente, fi2.coeficiente);      break;         // suma
                                case '-': fiResta.coeficiente = Racionales.resta(fi1.coeficiente, fi2.coeficiente); break;         // resta
                                case '*': fiResta.coeficiente = Racionales.producto(fi1.coeficiente, fi2.coeficiente); break;         // producto
                                // Division by zero is only flagged, and the copied first operand
                                // is returned unchanged.
                                case '/': if (!fi2.coeficiente.esNulo()) fiResta.coeficiente = Racionales.division(fi1.coeficiente, fi2.coeficiente);
                                else { errorExpresion =true; error+=ctx.getString(R.string.divisionPorCero); } break; // división
                                case '^': fi2.coeficiente.simplifica(); if (fi2.coeficiente.esEntero()) fiResta.coeficiente = Racionales.potencia(fi1.coeficiente, fi2.coeficiente.num);
                                else { errorExpresion =true; error+=ctx.getString(R.string.potenciaImposible); } break;  // potencia
                                default:
                                    errorExpresion =true;
                                    error+=ctx.getString(R.string.errorOperandos);
                            }
                            break;

                        case POLINOMIO:
                            // 3. NUMERO                OP      POLINOMIO
                            fiResta = new Termino("X", Termino.TipoOperando.POLINOMIO);
                            Racionales coeficiente = fi1.coeficiente;
                            switch (fiOp.operador)
                            {
                                // Adding a number changes only the constant term: for 3 + (x+1),
                                // p[0] becomes 1+3, giving x+4.
                                case '+': fiResta = fiResta.copia(fi2); fiResta.polinomio.p[0] = Racionales.suma(fiResta.polinomio.p[0], coeficiente); break; // sumar a nivel 0
                                // c - P is computed as (-P) + c: for 3 - (x+1) the opposite is
                                // -x-1 and p[0] becomes -1+3, giving -x+2.
                                case '-': fiResta.polinomio = Polinomios.op(fi2.polinomio); fiResta.polinomio.p[0] = Racionales.suma(fiResta.polinomio.p[0], coeficiente); break; // sumar al opuesto a nivel 0
                                case '*': fiResta.polinomio = Polinomios.productoExterno(coeficiente, fi2.polinomio);    break;  // coeficiente * polinomio
                                case '/':
                                    // A number can only be divided by a constant polynomial,
                                    // meaning grado() is 0; then only p[0] is set.
                                    if (fi2.polinomio.grado()==0)
                                        fiResta.polinomio.p[0]= Racionales.division(coeficiente, fi2.polinomio.p[0]);
                                    else
                                    {
                                        errorExpresion=true;
                                        error+=ctx.getString(R.string.errorOperacionPolinomios);
                                    }
                                    break;
                                default:
                                    errorExpresion =true;
                                    error+=ctx.getString(R.string.errorOperacionPolinomios);
                            }
                            break;

                        default:
                            errorExpresion =true;
                            error+=ctx.getString(R.string.errorOperandos);
                    }
                    break;

                case POLINOMIO:
                    switch (fi2.tipoOperando) // tipo del segundo término
                    {
                        case NUMERO:
                            // 5. POLINOMIO             OP      NUMERO
                            // número: coeficiente o potencia  -> coeficiente numérico o potencia
                            fiResta = new Termino("X", Termino.TipoOperando.POLINOMIO);
                            Racionales coeficiente = fi2.coeficiente;
                            switch (fiOp.operador)
                            {
                                case '+': fiResta = Termino.copia( fi1 ); fiResta.polinomio.p[0] = Racionales.suma(fiResta.polinomio.p[0], coeficiente); break; // sumar a nivel 0
                                // Subtracting a number changes only the constant term, as with the
                                // addition above.
                                case '-': fiResta = Termino.copia(fi1); fiResta.polinomio.p[0] = Racionales.resta(fiResta.polinomio.p[0], coeficiente); break; // restar a nivel 0
                                case '*': fiResta.polinomio = Polinomios.productoExterno(coeficiente, fi1.polinomio);    break;  // coeficiente * polinomio
                                // Dividing by a nonzero number multiplies the polynomial by its
                                // inverse.
                                case '/': if (!coeficiente.esNulo()) fiResta.polinomio = Polinomios.productoExterno(Racionales.inverso(coeficiente), fi1.polinomio);
                                else { errorExpresion =true; error+=ctx.getString(R.string.divisionPorCero); } break;  // inverso del coeficiente * polinomio
                                case '^':
                                    coeficiente.simplifica();
                                    // A non-negative integer exponent raises the whole polynomial:
                                    // (x+1)^2 goes to Polinomios.potencia with 2.
                                    if (coeficiente.denom == 1 && coeficiente.num >= 0)
                                    {
                                        fiResta.polinomio = Polinomios.potencia(fi1.polinomio, (int) coeficiente.num);
                                    }
                                    else if (fi1.polinomio.grado() == 0 && coeficiente.denom == 1)
                                    {
                                        // A negative integer exponent is allowed only on a
                                        // constant polynomial. For p[0]=2 and exponent -3, the
                                        // constant is inverted and then raised to 3.
                                        if (coeficiente.num >= 0)
                                            fiResta.polinomio.p[0] = Racionales.potencia(fi1.polinomio.p[0], (int) coeficiente.num);
                                        else
                                        {
                                            Racionales rInverso = Racionales.inverso(fi1.polinomio.p[0]);
                                            fiResta.polinomio.p[0] = Racionales.potencia(rInverso, (int) -coeficiente.num);
                                        }
                                    }
                                    else
                                    {
                                        // Any other exponent, such as a fraction or a negative
                                        // power of x+1, is refused.
                                        errorExpresion =true;
                                        error+=ctx.getString(R.string.errorOperacionPolinomios);
                                    }
                                    break; // potencia
                                default:
                                    errorExpresion =true;
                                    error+=ctx.getString(R.string.errorOperacionPolinomios);
                            }
                            break;

                        case POLINOMIO:
                            // 6. POLINOMIO        OP      POLINOMIO
                            fiResta = new Termino("X", Termino.TipoOperando.POLINOMIO);
                            switch (fiOp.operador)
                            {
                                case '+': fiResta.polinomio = Polinomios.suma(fi1.polinomio, fi2.polinomio);      break;          // suma
                                case '-': fiResta.polinomio = Polinomios.resta(fi1.polinomio, fi2.polinomio); break;          // resta
                                case '*': fiResta.polinomio = Polinomios.producto(fi1.polinomio, fi2.polinomio); break; // P.Polinomico
                                case '/':
                                    // Division by a constant polynomial multiplies by the inverse
                                    // of its constant term: (2x+4)/(2) becomes
                                    // productoExterno(1/2, 2x+4).
                                    if (fi2.polinomio.grado()==0)
                                        fiResta.polinomio = Polinomios.productoExterno(Racionales.inverso(fi2.polinomio.p[0]), fi1.polinomio);
                                    else
                                    {
                                        errorExpresion =true;
                                        error+=ctx.getString(R.string.errorOperacionPolinomios)+"\n";
                                    }
                                    break;
                                default:
                                    errorExpresion =true;
                                    error+=ctx.getString(R.string.errorOperacionPolinomios);
                            }
                            break;

                        default:
                            errorExpresion =true;
                            error+=ctx.getString(R.string.errorOperacionPolinomios);
                    }
                    break;

                default:
                    errorExpresion =true;
                    errorExpresion =true;
                    error+=ctx.getString(R.string.operandoDesconocido);
            }
        // Failures that Polinomios reports on the result are appended to the message.
        if (fiResta.tipoOperando == Termino.TipoOperando.POLINOMIO && fiResta.polinomio.error)
        {
            errorExpresion = true;
            error+=fiResta.polinomio.errorOperacion;
        }
        // A result copied from a marked operand must not be removed along with it.
        fiResta.estaOperado = false;
        return fiResta;
    }

    /**
     * Returns a negated copy of a number, matrix or polynomial. Any other operand type only flags
     * an error and comes back as a plain copy.
     */
    private Termino opuesto(Termino fi)
    {
        Termino fiResta = fi.copia( fi);
        // The operand on the stack can be the same object that was just marked in pasoActual, so
        // its copy would carry the mark. Placing the copy into the next step would then remove it
        // with the consumed terms.
        fiResta.estaOperado = false;
        if (fi.tipoOperando == Termino.TipoOperando.NUMERO) fiResta.coeficiente = Racionales.opuesto( fi.coeficiente);
        else if (fi.tipoOperando == Termino.TipoOperando.MATRIZ) fiResta.matriz = MatricesQ.opuesta( fi.matriz);
        else if (fi.tipoOperando == Termino.TipoOperando.POLINOMIO) fiResta.polinomio= Polinomios.op( fi.polinomio);
        else
        {
            // Flagged but not thrown; the matrix path only meets this later, through its final
            // checks.
            errorExpresion = true;
            error=ctx.getResources().getString(R.string.operandoDesconocido)+"\n";
        }
        return fiResta;
    }

    // ************** inserta el operador '*' en la expresión de entrada **********
    private String ponerMultiplicacion(String polin)
    {
        // Inserts '*' after a digit, letter or ')' whenever the next character is a letter or '('.
        // "2A(B+C)D" becomes "2*A*(B+C)*D". A digit after ')' gets nothing, so "(A)2" stays two
        // adjacent operands. The input must be non-empty, because the last character is read
        // directly.
        StringBuilder polin2=new StringBuilder();
        char[] lista=polin.toCharArray();
        // Each pass appends the previous character and then decides whether a '*' goes between it
        // and the current one.
        for (int i = 1; i < lista.length; i++)
        {
            polin2.append(Character.toString(lista[i - 1]));
            if(Character.isDigit(lista[i-1]))
            {
                if(Character.isLetter(lista[i]) || lista[i]=='(') polin2.append("*");
            }
            else if(Character.isLetter(lista[i-1]))
            {
                if(Character.isLetter(lista[i]) ||  lista[i]=='(') polin2.append("*");
            }
            else if(lista[i-1]==')')
            {
                if(Character.isLetter(lista[i]) || lista[i]=='(') polin2.append("*");
            }
        }
        // The loop only appends predecessors, so the final character is added here.
        polin2.append(Character.toString(lista[lista.length - 1]));
        return polin2.toString();
    }

    // **************  devuelve la prioridad de un operador (operación) ***************
    private static int prioridad(char caracter)
    {
        // Ranks for the popping loops: - + are 1, * / are 2, unary '!' is 3, '^' is 4 and '$' is
        // 5. Equal ranks pop each other, so operators apply left to right. Both popping loops test
        // esOperacion before calling this, so a parenthesis never reaches the -1 default from
        // them.
        switch (caracter)
        {
            case '-':
            case '+': return 1;
            case '*':
            case '/': return 2;
            case '!': return 3;
            case '^': return 4;
            case '$': return 5;
            default:
                System.err.println("Operación no Válida.");
                return -1;
        }
    }

    // ---------------------------------- Formar paso actual para que permita dar pasos atrás -------------------------------
    // elimina los términos guardados como fiActual en al array termAnterior y lo guarda
    private ArrayList<Termino> sustituyeTerminosOperados(ArrayList<Termino> termAnterior, Termino fiActual)
    {
        // Builds the next step. It copies the current one and drops every term marked estaOperado,
        // then inserts the result where the first dropped term stood. For [A, +, B, *, C] with B,
        // * and C marked this gives [A, +, X]. For [(, A, +, B, ), *, C] it gives [(, X, ), *, C],
        // which then loses the parentheses. If nothing is marked, the copy is returned without the
        // result.
        int pos=-1;
        ArrayList<Termino> termSalida;
        termSalida=copia(termAnterior);
        Iterator<Termino> termItr=termSalida.iterator();
        Termino itrActual;
        boolean posProvada=false;
        while (termItr.hasNext())
        {
            itrActual=termItr.next();
            if (itrActual.estaOperado)
            {
                if (!posProvada)
                {
                    posProvada=true;
                    // The first marked term met is the leftmost one, so the result takes the place
                    // of the left operand or of a leading '!'.
                    pos= termSalida.indexOf( itrActual);
                }
                termItr.remove();
            }
        }
        if (posProvada) termSalida.add(pos, fiActual);
        return eliminaParentesisVacios(termSalida);
    }

    // elimina los términos operados en termAnterior y pone en su lugar el término fact
    private ArrayList<Termino> sustituyeTerminosPolinOperados(ArrayList<Termino> termAnterior , Termino fact)
    {
        // Same procedure as sustituyeTerminosOperados, used by the polynomial path: drop the
        // marked terms, insert fact at the first dropped position, then remove parentheses around
        // a lone term.
        int pos=-1;
        ArrayList<Termino> termSalida;
        termSalida=copia(termAnterior);
        Iterator<Termino> termItr=termSalida.iterator();
        Termino itrActual;
        boolean posProvada=false;
        while (termItr.hasNext())
        {
            itrActual=termItr.next();
            if (itrActual.estaOperado)
            {
                if (!posProvada)
                {
                    posProvada=true;
                    pos= termSalida.indexOf( itrActual);
                }
                termItr.remove();
            }
        }
        if (posProvada) termSalida.add(pos, fact);
        return eliminaParentesisVacios(termSalida);
    }

    /**
     * Returns a transposed copy of a matrix operand. Any other type only flags an error and comes
     * back as a plain copy.
     */
    private Termino traspuesta(Termino fi)
    {
        Termino fTraspuesta = fi.copia( fi);
        // Cleared for the same reason as in opuesto: the operand may carry the mark just set in
        // pasoActual.
        fTraspuesta.estaOperado = false;
        if (fi.tipoOperando == Termino.TipoOperando.MATRIZ) fTraspuesta.matriz = MatricesQ.traspuesta( fi.matriz);
        else
        {
            errorExpresion = true;
            error=ctx.getResources().getString(R.string.errorExpresion)+"\n";
        }
        return fTraspuesta;
    }

    // ********************************* evalua la expresión inicial de matrices ********************************/
    @SuppressWarnings("UnusedReturnValue")
    MatricesQ evaluaExpMatricialTerminos(MatricesQ[] mIn, Context ctx) throws Exception
    {
        // Evaluates the expression over the matrices in mIn, which are picked by letter through
        // iMatriz. It converts to postfix, types each term, then replays the postfix terms on a
        // stack. After each operation it records a step and checks that exactly one matrix
        // remains. Any failure throws an Exception whose message is also left in error. ctx must
        // be assigned first, because every later stage reads it.
        this.ctx = ctx;
        String da;     // almacén de los caracteres de la expresión matricial
        StringBuilder dm=new StringBuilder();  // almacén de las matrices participantes en la expresión matricial
        char dmi;

        Termino f1,f2,fResultado,fOp;

        // los operandos los guardo en pila para realizar las operaciones *,+,- //
        ArrayList<Termino> pila=new ArrayList<>();

        // Only matrizXi is renewed here. postfixTerminos, pasoActual, pasosCalculos and dni are
        // set only by the constructor, so they keep whatever an earlier call on the same object
        // left.
        this.matrizXi=new ArrayList<>();

        // convertir expresión infix a expresión postfix formada por términos --> resultado: postFixTerminos
        infixTerminosToPostfixTerminos();

        // número de elementos numéricos dentro del postFixTerminos
        termino=new Termino[nTerminos = nElementos-nParentesis];

        // Conversion already throws on the errors that descomponerExpresion only flags, so this
        // check repeats that one.
        if (errorExpresion)
          {
              error = ctx.getString(R.string.errorExpresion) + "\n";
              throw new Exception(error);
          }

        // Llena los parámetros del objeto termino //
        for (Termino d : postfixTerminos)
        {
            // Each postfix term is typed from its text: digit-led means a number, a single letter
            // means a matrix and an operation character means an operator. Anything else throws.
            da = d.termino;

            // numero
            if (esNumero(da))
            {
                d.tipoOperando = Termino.TipoOperando.NUMERO;
                nCoeficientes++;
            }
            // operando: matriz
            else if (esOperando(da))
            {
                nMatrices++;
                dmi = da.charAt(0);
                d.tipoOperando = Termino.TipoOperando.MATRIZ;
                d.nombreMatriz = dmi;
                // dm collects each distinct matrix letter once; only its emptiness is used, below.
                if (dm.toString().indexOf(dmi) == -1) dm.append(dmi);
                // The term holds mIn's own entry, with no copy made here.
                d.matriz = mIn[iMatriz(dmi)];
            }
            // operador
            else if(esOperacion(da.charAt(0)))
            {
                    d.tipo = Termino.Tipo.OPERADOR;
                    d.operador = da.charAt(0);
            }
            // error
            else if(!esOperacion( da.charAt(0)) )
            {
                errorExpresion =true;
                error = ctx.getResources().getString(R.string.errorExpresion)+" "+d.toString()+"\n";
                throw new Exception(error);
            }
        }

        // Comprobar que la expresión tiene al menos una matriz
        if ((dm.toString()).toCharArray().length==0)
        {
            // An expression without any matrix, such as "2+3", is refused.
            errorExpresion =true;
            error= ctx.getResources().getString(R.string.errorExpresion)+"\n";
            throw new Exception(error);
        }

        iPasoActual=0;
        for (Termino ft : postfixTerminos)
        {
            // Operands wait on the stack; each operator consumes the top one or two and pushes its
            // result in their place.
            if (ft.tipo == Termino.Tipo.OPERANDO) pila.add(ft); // Si es un numero o una letra sólo, añadir a la pila
            else
            {
                // escoger los elementos de la pila que se van a operar //
                boolean bOperaCoeficientes = false;
                // Position of the operator in the current step, found with getIndice. The operands
                // are located the same way below, and all of them are marked for removal.
                int id=ft.getIndice(pasoActual);

                // Caso binario: hay 2 operandos (matrices, matriz y numérico)
                if (esOperacionBinaria(ft.operador))
                {
                    // Obtener los indices de las matrices y el operador en el paso anterior
                    int iTerm2 = pila.size() - 1;
                    // The left operand is second from the top, so for A B - the call computes A-B,
                    // not B-A.
                    int iTerm1 = iTerm2 - 1;
                    f1 = pila.get(iTerm1);
                    f2 = pila.get(iTerm2);
                    int iOpN = f1.getIndice(pasoActual);
                    int iOpM = f2.getIndice(pasoActual);
                    // Marking the operands and the operator tells sustituyeTerminosOperados which
                    // terms the result replaces in the next step.
                    pasoActual.get(iOpN).estaOperado = true;
                    pasoActual.get(iOpM).estaOperado = true;
                    pasoActual.get(id).estaOperado = true;
                    // operar f1 operador f2
                    fResultado = operaMatrices(f1, f2, ft, ctx);
                    // The result is named 'X' and given a fresh id. The next step then holds it as
                    // a new term, which the following operator can find with getIndice.
                    fResultado.nombreMatriz = 'X';
                    fResultado.id = ++dni;
                    // The result replaces the left operand and the right operand is removed, so
                    // the stack shrinks by one.
                    pila.set(iTerm1, fResultado);
                    this.matrizXi.add(fResultado);
                    // actualiza el array pila
                    pila.remove(iTerm2);
                }
                // Caso del menos unario: opuesto del operando
                else if (ft.operador=='!')
                {
                    // Obtener los indices del operando y el operador en el paso anterior
                    int iTerm2 = pila.size() - 1;
                    // Unary minus negates the top of the stack in place; the stack size does not
                    // change.
                    f1 = pila.get(iTerm2);
                    int iOpTraspose = f1.getIndice(pasoActual);
                    pasoActual.get(iOpTraspose).estaOperado = true;
                    pasoActual.get(id).estaOperado = true;
                    fResultado = opuesto(f1);
                    fResultado.nombreMatriz = 'X';
                    fResultado.id = ++dni;
                    // When the negated operand was a plain number, the step is built but not
                    // stored, so a sign change like -2 gets no step of its own.
                    bOperaCoeficientes = fResultado.tipoOperando == Termino.TipoOperando.NUMERO;
                    pila.set(iTerm2, fResultado);
                    this.matrizXi.add(fResultado);
                }
                else
                if(ft.operador=='$')  // operador traspuesta
                {
                    // Transpose replaces the top of the stack in place, like unary minus, and its
                    // step is always stored.
                    int iTerm2 = pila.size() - 1;
                    f1 = pila.get(iTerm2);
                    int iOpTraspose = f1.getIndice(pasoActual);
                    pasoActual.get(iOpTraspose).estaOperado = true;
                    pasoActual.get(id).estaOperado = true;
                    fOp=new Termino();
                    fOp.nombreMatriz='X';
                    fOp.id=++dni;
                    fResultado=traspuesta(f1);
                    fResultado.nombreMatriz='X';
                    fResultado.id=++dni;
                    pila.set(iTerm2, fResultado);
                    this.matrizXi.add(fResultado);
                }

                // placement: formar el paso actual y sustituye el anterior
                ArrayList<Termino> fSentencia = sustituyeTerminosOperados(pasoActual, matrizXi.get(matrizXi.size() - 1));

                // no se guarda como paso el cambio de signo de un número
                if (!bOperaCoeficientes) pasosCalculos.add(fSentencia);
                // pasoActual becomes a new list built by copia, not the list just stored in
                // pasosCalculos.
                this.pasoActual=copia(fSentencia);

            }
        }

        // Exactly one value must remain. "(A)2" fails here: ponerMultiplicacion adds no '*' after
        // ')', so the postfix is A 2 with no operator joining them.
        if (pila.size() != 1)
        {
            errorExpresion = true;
            error = ctx.getString(R.string.errorExpresion) + "\n";
            throw new Exception(error);
        }
        // The flag and message are written onto the result matrix. For a lone operand such as "A",
        // that is the entry of mIn itself.
        pila.get(0).matriz.error=errorExpresion;
        pila.get(0).matriz.errorOperacion=error;
        // Any entry with a zero denominator is reported as a division by zero.
        for(int iFila=0;iFila<pila.get(0).matriz.filas;iFila++)
            for(int iColumna=0;iColumna<pila.get(0).matriz.columnas;iColumna++)
                if (pila.get(0).matriz.m[iFila][iColumna].denom==0) throw new Exception(ctx.getString(R.string.divisionPorCero));

        // Returns the matrix held by the last stack entry; the same object is also the last entry
        // of matrizXi when at least one operation ran.
        return pila.get(0).matriz;
    }


    // ********************************* evalua la expresión inicial de polinomios ********************************/
    @SuppressWarnings("UnusedReturnValue")
    Polinomios evaluaExpPolinomicaTerminos(Polinomios[] pIn, Context ctx) throws Exception
    {
        // Evaluates the expression over the polynomials in pIn, which are picked by letter through
        // iPolinomio. It has the same structure as the matrix path, with '$' refused. Errors from
        // operaPolinomios do not throw: they accumulate in error and errorExpresion, and are
        // written onto the returned polynomial at the end. Conversion, typing, an unknown
        // operator, a wrong final stack size and a zero denominator still throw.
        this.ctx = ctx;
        String da;     // almacén de los caracteres de la expresión polinomial
        StringBuilder dm=new StringBuilder();  // almacén de los polinomios participantes en la expresión polinomial
        char dmi;

        Termino f1, f2, fResultado;

        // los operandos los guardo en pila para realizar las operaciones *,+,- //
        ArrayList<Termino> pila=new ArrayList<>();

        // guarda cada resultado parcial de la operación
        this.polinXi =new ArrayList<>();

        // convertir expresión infix a expresión postfix formada por términos --> resultado: postFixTerminos
        infixTerminosToPostfixTerminos();

        // As in the matrix path, sized to the number of postfix terms.
        this.termino=new Termino[nTerminos = nElementos-nParentesis];

        // As in the matrix path, this repeats the check on errors that the splitter only flagged.
        if (errorExpresion)
        {
            error = ctx.getString(R.string.errorExpresion) + "\n";
            throw new Exception(error);
        }

        // Llena los parámetros del objeto termino //
        for (Termino pi : postfixTerminos)
        {
            da = pi.termino;

            // numero
            if (esNumero(da))
            {
                pi.tipoOperando = Termino.TipoOperando.NUMERO;
                nCoeficientes++;
            }
            // operando: polinomio
            else if (esOperando(da))
            {
                // Conversion tagged letters as matrices, so they are retyped here as polynomials
                // and bound to pIn's own entries.
                nPolinomios++;
                dmi = da.charAt(0);
                pi.tipoOperando = Termino.TipoOperando.POLINOMIO;
                pi.nombrePolinomio = dmi;
                if (dm.toString().indexOf(dmi) == -1) dm.append(dmi);
                pi.polinomio = pIn[iPolinomio(dmi)];
            }
            // operador
            else if(esOperacion(da.charAt(0)))
            {
                pi.tipo = Termino.Tipo.OPERADOR;
                pi.operador=da.charAt(0);
            }
            // error
            else if(!esOperacion( da.charAt(0)) )
            {
                errorExpresion =true;
                error=ctx.getResources().getString(R.string.errorExpresion)+" "+pi+"\n";
                throw new Exception(error);
            }
        }

        // Comprobar que la expresión tiene al menos un polinomio
        if ((dm.toString()).toCharArray().length == 0)
        {
            // An expression without any polynomial, such as "2*3", is refused.
            errorExpresion = true;
            error = ctx.getResources().getString(R.string.errorExpresion)+"\n";
            throw new Exception(error);
        }

        iPasoActual=0;
        for (Termino ft : postfixTerminos)
        {
            if (ft.tipo == Termino.Tipo.OPERANDO) pila.add(ft); // Si es un numero o una letra sólo, añadir a la pila
            else
            {
                // escoger los elementos de la pila que se van a operar //
                boolean bOperaCoeficientes = false;
                // Position of the operator in the current step; together with the operand
                // positions it marks what the result replaces.
                int id=ft.getIndice(pasoActual);

                // Caso binario: hay 2 operandos (polinomios, polinomio y numérico)
                if (esOperacionBinaria(ft.operador))
                {
                    // Obtener los indices de los operandos y el operador en el paso anterior
                    int iTerm2 = pila.size() - 1;
                    int iTerm1 = iTerm2 - 1;
                    f1 = pila.get(iTerm1);
                    f2 = pila.get(iTerm2);
                    int iOpN = f1.getIndice(pasoActual);
                    int iOpM = f2.getIndice(pasoActual);
                    pasoActual.get(iOpN).estaOperado = true;
                    pasoActual.get(iOpM).estaOperado = true;
                    pasoActual.get(id).estaOperado = true;
                    // operar f1 operador f2
                    fResultado = operaPolinomios(f1, f2, ft, ctx);
                    // Results are named 'P' and given fresh ids, which is how the next step and
                    // getIndice tell them apart from earlier terms.
                    fResultado.nombrePolinomio = 'P';
                    fResultado.id = ++dni;
                    pila.set(iTerm1, fResultado);
                    this.polinXi.add(fResultado);
                    // actualiza el array pila
                    pila.remove(iTerm2);
                }
                // Caso del menos unario: opuesto del operando
                else if (ft.operador=='!')
                {
                    // Obtener los indices del operando y el operador en el paso anterior
                    int iTerm2 = pila.size() - 1;
                    f1 = pila.get(iTerm2);
                    int iOpTraspose = f1.getIndice(pasoActual);
                    pasoActual.get(iOpTraspose).estaOperado = true;
                    pasoActual.get(id).estaOperado = true;
                    fResultado = opuesto(f1);
                    fResultado.nombrePolinomio = 'P';
                    fResultado.id = ++dni;
                    bOperaCoeficientes = fResultado.tipoOperando == Termino.TipoOperando.NUMERO;
                    pila.set(iTerm2, fResultado);
                    this.polinXi.add(fResultado);
                }
                else
                {
                    // Transpose or any other operator has no polynomial meaning and ends the
                    // evaluation.
                    errorExpresion = true;
                    error = ctx.getString(R.string.errorExpresion) + "\n";
                    throw new Exception(error);
                }

                // placement: formar el paso actual y sustituye el anterior
                ArrayList<Termino> fSentencia = sustituyeTerminosPolinOperados(pasoActual, this.polinXi.get(this.polinXi.size() - 1));

                // no se guarda como paso el cambio de signo de un número
                if (!bOperaCoeficientes) pasosCalculos.add(fSentencia);
                // The next marks go onto this new list, not onto the list just stored in
                // pasosCalculos.
                this.pasoActual=copia(fSentencia);

            }
        }
        // Exactly one value must remain; for example "(A)2" leaves two, as no operator joins them.
        if (pila.size() != 1)
        {
            errorExpresion = true;
            error = ctx.getString(R.string.errorExpresion) + "\n";
            throw new Exception(error);
        }
        // This is where failures collected by operaPolinomios reach the caller: flag and
        // accumulated message land on the result. For a lone operand that is pIn's own entry.
        pila.get(0).polinomio.error=errorExpresion;
        pila.get(0).polinomio.errorOperacion=error;
        // Indices run from 0 up to and including grado(). A zero denominator among them is
        // reported as a division by zero.
        for(int iCoeficiente=0;iCoeficiente<=pila.get(0).polinomio.grado();iCoeficiente++)
          if (pila.get(0).polinomio.p[iCoeficiente].denom==0) throw new Exception(ctx.getString(R.string.divisionPorCero));

        // Returns the polynomial held by the single remaining stack entry.
        return pila.get(0).polinomio;
    }

}
