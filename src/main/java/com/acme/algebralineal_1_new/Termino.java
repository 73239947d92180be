package com.acme.algebralineal_1_new;

import java.util.ArrayList;

/**
 * A term of an algebraic expression is either an operator (parentheses included) or an operand;
 * tipo says which, and only the fields for that kind are filled.
 */
class Termino {

    // este tipo se usa para clasificar el termino
    // en una expresion algebrica

    enum Tipo
    {
        OPERADOR, OPERANDO
    }

    // sirve para clasificar los operadores
    // en operaciones aritmeticas y parentesis

    enum TipoOperador
    {
        OPERACION, PARENTESIS_IZ, PARENTESIS_DE
    }

    // este tipo sirve si el termino es un operando

    enum TipoOperando
    {
        NUMERO, FRACCION, POLINOMIO, MATRIZ
    }

    // los operandos pueden ser un numero racional,
    // una fraccion, un polinomio o una matriz

    String termino;

    // identifica al termino, usado para compararlo

    int id;


    Racionales coeficiente;

    Polinomios polinomio;
    MatricesQ matriz;

    private char nombreFraccion;
    char nombreMatriz, nombrePolinomio;

    // operadores matematicos o parentesis ( )

    char operador;

    // si es un operador

    TipoOperador tipoOperador;

    Tipo tipo;

    TipoOperando tipoOperando;

    // indica si el termino esta operado

    boolean estaOperado;

    // constructor vacio, usado para crear copia
    // de un termino completamente igual

    Termino()
    {

    }

    // crea un operador: incluso un parentesis es operador

    Termino(String str)
    {
        // Only the first character of str is examined, so str must not be empty or charAt throws
        // StringIndexOutOfBoundsException.
        termino = str;
        tipo = Tipo.OPERADOR;

        // parentesis izquierdo

        if( str.charAt(0) == '(')
        {
            tipoOperador = TipoOperador.PARENTESIS_IZ;
            operador = str.charAt(0);
            return;
        }
        // parentesis derecho

        if( str.charAt(0) == ')')
        {
            tipoOperador = TipoOperador.PARENTESIS_DE;
            operador = str.charAt(0);
            return;
        }


        // For any other first character, tipo is still OPERADOR but tipoOperador stays null and
        // operador stays '\0'.
        if( str.charAt(0) == '+' || str.charAt(0) ==  '-' ||
                str.charAt(0) == '*' ||  str.charAt(0) ==  '/' ||
                        str.charAt(0) == '!' || str.charAt(0) ==  '^' || str.charAt(0) == '$')
        {
            operador = str.charAt(0);
            tipoOperador = TipoOperador.OPERACION;
        }
        else
        {
            // error

             System.err.println("Error en la expresión postfix") ;
        }
    }

    // crea un operador: identificado con
    // el valor "id", debe ser unico

    Termino(String str, int id)
    {
        // Terms built without an id keep id 0, so several of them compare equal in esTermino and
        // getIndice.
        this(str);
        this.id = id;
    }

    Termino(String str, TipoOperando tipoOP)
    {
        int index;


        termino = str;
        tipo = Tipo.OPERANDO;
        this.tipoOperando = tipoOP;

        // crea operando de acuerdo a su tipo

        switch(tipoOP)
        {
            case NUMERO:
            {
                // lee el numero usando Dato.leeRacional
                // aqui se asume que str contiene un numero racional

                try {
                    // A parse failure is only printed; the term is still built, with coeficiente
                    // left null.
                    coeficiente = Dato.leeRacional(str);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                break;

            }

            case FRACCION:
            {
                // aqui se asume que str contiene una fraccion

                index = str.indexOf('/');
                // str must have the form "num/den": without '/', index is -1 and substring throws;
                // non-numeric parts throw NumberFormatException.
                long num = Long.parseLong(str.substring(0, index));
                long den= Long.parseLong(str.substring(index+1));
                Racionales r= new Racionales(num, den);

                r.simplifica();
                coeficiente = r;

                break;
            }

            case POLINOMIO:
            {
                // aqui solo se asume que str
                // contiene valores porque no se conocen
                // los parametros

                nombrePolinomio = str.charAt(0);
                // The polynomial starts empty; only its name, the first character of str, is taken
                // here.
                polinomio = new Polinomios();

                break;
            }

            case MATRIZ:
            {
                // aqui solo se asume que str
                // contiene valores porque no se conocen
                // las filas x columnas

                nombreMatriz = str.charAt(0);

                // matriz stays null here; copia reads matriz.filas, so it must be assigned before
                // such a term is copied.
                break;
            }

            default:
            {
                // error
                System.err.println("Tipo de operando desconocido.");
            }
        }

    }

    Termino(String str, TipoOperando tipoOP, int id)
    {
        this(str, tipoOP);
        this.id = id;
    }

    public static Termino copia(Termino original)
    {
        Termino T = new Termino();
        T.termino = original.termino;
        T.estaOperado = original.estaOperado;
        T.id = original.id;

        // fracciones
        T.tipo = original.tipo;
        T.nombreFraccion = original.nombreFraccion;

        if( original.tipo == Tipo.OPERANDO)
        {
            T.tipoOperando = original.tipoOperando;

            // The NUMERO coefficient is shared with the original, not copied.
            if( original.tipoOperando == TipoOperando.NUMERO )
                T.coeficiente = original.coeficiente;
            else
            if( original.tipoOperando == TipoOperando.MATRIZ )
            {
                T.nombreMatriz = original.nombreMatriz;
                T.matriz = new MatricesQ( original.matriz.filas, original.matriz.columnas );

                // Each row gets a new array, but the Racionales entries in it are the same objects
                // as in the original.
                for(int i= 0; i < T.matriz.filas; i++)
                    System.arraycopy( original.matriz.m[i], 0, T.matriz.m[i], 0, T.matriz.columnas );
            }
            else
            if( original.tipoOperando == TipoOperando.POLINOMIO )
            {
                T.nombrePolinomio = original.nombrePolinomio;
                T.polinomio = new Polinomios();
                T.polinomio = original.polinomio.copiaPolinomio();
            }
        }
        else
        {
            // es operador

            T.tipoOperador = original.tipoOperador;
            T.operador = original.operador;
        }

        return T;
    }

    public boolean esParentesis_De()
    {
        return tipoOperador == TipoOperador.PARENTESIS_DE;
    }

    public boolean esParentesis_Iz()
    {
        return tipoOperador == TipoOperador.PARENTESIS_IZ;
    }

    // identifica al termino, los
    // numeros son unicos si asi se asignaron

    boolean esTermino(int id)
    {
        return this.id == id;
    }

    /**
     * Returns the list position of the first element with the same id, or -1 if there is none.
     */
    public int getIndice(ArrayList<Termino> postExpresion)
    {
        int index, indice = -1;

        for(Termino T: postExpresion)
            if(T.id == this.id)
            {
                // encontro el elemento

                index = postExpresion.indexOf(T);

                if( indice == -1)
                {
                    indice = index;
                    break;
                }
            }

        return indice;
    }

}
