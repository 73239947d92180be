package com.acme.algebralineal_1_new;

import android.content.Context;

import java.util.Arrays;
import java.util.TreeSet;

//Matrices con Polinomios

public class MatricesP {
    /**
     * Read once when the class is initialised, so later changes to Polinomios.nombreVar do not
     * reach it.
     */
    private static char nVarDefecto = Polinomios.nombreVar;
    int cifrasSignificativas = AlgebraLineal.precisionRealesIni;

    /**
     * Counts of valid entries in paramCriticos, paramCriticosReales, paramCriticosSistema and
     * paramCriticosRealesSistema; the arrays may be longer.
     */
    int nParamCriticos, nParamCriticosReales,nParamCriticosSistema,nParamCriticosRealesSistema;
    Racionales [] paramCriticos;
    double [] paramCriticosReales;
    Racionales[] paramCriticosSistema;
    double [] paramCriticosRealesSistema;
    Racionales det;
    Polinomios detP,detACoefSistP;

    String pasosGaussMV ="", pasosGaussMVKatex ="", pasosGaussJordanMVKatex ="";

    int rango,filas,columnas,nIncog,nIncogReales,nIncogParam;

    /**
     * Rank counted by buscaMaxMenorNoNuloP from minors with a nonzero constant determinant only;
     * rango is set by determianteMinMenorCritico.
     */
    private int rangoP;
    /**
     * Order of menorP, set by setMenorP.
     */
    private int nMenorP;

    String error="";

    boolean hayError;
    static boolean existeVariable;
    char nVar;
    Racionales [][] m; //matriz de numeros racionales
    Polinomios [][] mP;//matriz de polinomios
    /**
     * Working minor: copies of the entries whose row and column are active in fActivasMenorP and
     * cActivasMenorP.
     */
    private Polinomios [][]menorP;
    private boolean[] fActivasMenorP;
    private boolean[] cActivasMenorP;
    boolean [] filasLI; //true: fila de esta posicion es linealmente independiente de otras
    boolean [] columnasLI;//true: columna de esta posicion es linealmente independiente de otras
    boolean [] incogRealCramer;

    boolean determinanteCalculado;
    MatricesP ApCramer,BpCramer,XpCramer ;

    /**
     * Builds a filas x columnas matrix of zero polynomials, with every row and column active for
     * minors and none marked independent. nIncog assumes the last column holds the independent
     * terms.
     */
    MatricesP (int filas, int columnas, char nVar){

        this.filas=filas;
        this.columnas=columnas;
        this.nVar=nVar;

        mP = new Polinomios[filas][columnas];
        Polinomios [][]m1 = new Polinomios[filas][columnas];
        filasLI=new boolean[this.filas];
        columnasLI=new boolean[this.columnas];
        rango=0;

        for (int i=0;i<filas;i++){
            for (int j=0;j<columnas;j++){
                mP[i][j]= new Polinomios();
            }
        }

        paramCriticos=null;
        paramCriticosReales=null;

        nIncog=this.columnas-1;

        fActivasMenorP = new boolean[filas];
        cActivasMenorP= new boolean[columnas];
        for (int i=0;i<filas;i++) {
            fActivasMenorP[i]=true;
            filasLI[i]=false;

        }
        for(int i=0;i<columnas;i++) {
            cActivasMenorP[i]=true;
            columnasLI[i]=false;
        }

        pasosGaussMV ="";

    }

    /**
     * Only mP is allocated. The active masks and filasLI/columnasLI stay null, so minor and rank
     * methods need the other constructor.
     */
    MatricesP (){//Constructor para devolver matriz nula de tamaño desconocido porque algo ha ido mal
        filas=3;
        columnas=3;
        nVar=nVarDefecto;
        mP = new Polinomios[filas][columnas];
        for (int i=0;i<=filas-1;i++){
            for (int j=0;j<=columnas-1;j++){
                mP[i][j]= new Polinomios();
            }
        }
        paramCriticos=null;
        paramCriticosReales=null;

        pasosGaussMV ="";

    }
    private void activaColumnaP(int col){
        cActivasMenorP[col]=true;
    }
    private void activaFilaP(int fil){
        fActivasMenorP[fil]=true;}

    /**
     * Adjugate: entry [c][f] is (-1)^(f+c) times the determinant of A without row f and column c.
     * For [[a,b],[c,d]] this gives [[d,-b],[-c,a]]. A's determinant is stored in A.detP and in
     * adj.detACoefSistP, and a 1x1 matrix gives [[1]]. A singular matrix throws with the
     * matrizSingular text. A non-square one returns a 3x3 zero matrix with hayError set instead of
     * throwing.
     */
    static MatricesP adjuntaP(MatricesP  A, Context ctx) throws Exception {

        int f,c,nFilas,nColumnas;

        nFilas=A.filas;
        nColumnas=A.columnas;

        MatricesP adj;

        //Se representa el 1 como polinomio de grado 0
        Polinomios unoPolinomio= new Polinomios(); unoPolinomio.p[0]= Racionales.toRational(1.0); unoPolinomio.grado();

        if (nFilas == nColumnas &&  nFilas==1) {
            //calcula adjunta primero calculando determinante
            Polinomios detP;
            detP=A.determinanteP();

            detP.grado();
            if ( detP.esPolinomioNulo()) throw new Exception(ctx.getResources().getString(R.string.matrizSingular));
            A.detP=detP;
            adj = new MatricesP(nFilas, nFilas,nVarDefecto);    //La matriz adjunta que devuelve esta función
            adj.detACoefSistP=detP;
            adj.mP[0][0]=unoPolinomio;
        } else{
            if (nFilas == nColumnas) {
                //calcula adjunta primero calculando determinante
                Polinomios detP;
                detP=A.determinanteP();

                detP.grado();

                if ( detP.esPolinomioNulo()) {
                    MatricesP AExcepcionIncompatible=new MatricesP();
                    AExcepcionIncompatible.hayError = true;
                    AExcepcionIncompatible.error = AExcepcionIncompatible.error + ctx.getResources().getString(R.string.matrizSingular);
                    throw new Exception(ctx.getResources().getString(R.string.matrizSingular));

                }
                else {
                    A.detP = detP;
                    adj = new MatricesP(nFilas, nFilas,nVarDefecto);
                    adj.detACoefSistP=detP;
                    for (f = 0; f < nFilas; f++) {
                        //desactiva la fila del elemento cuyo adjunto se calcula
                        A.desactivaFilaP(f);
                        for (c = 0; c < nFilas; c++) {
                            A.desactivaColumnaP(c);//Se desactiva solo la columna del elemento cuyo adjunto se calcula
                            A.setMenorP();//matriz FIJA de trabajo, a partir del cual podremos calcular su determinante
                            int signo = ((f + c) % 2 == 0) ? +1 : -1;
                            Polinomios d;
                            d =A.determinanteMenorP();

                            Polinomios e=Polinomios.productoExterno(signo,d);

                            adj.mP[c][f] = e; //la matriz adjunta es la traspuesta de la de cofactores
                            // Reactivating after each cofactor leaves every mask true again once
                            // both loops end, as the constructor set them.
                            A.activaColumnaP(c);
                        }
                        A.activaFilaP(f);
                    }
                }
            }
            else {                                  // No es una matriz cuadrada
                adj = new MatricesP();
                adj.hayError = true;
                adj.error = adj.error + ctx.getResources().getString(R.string.matrizNoCuadrada);
            }
        }
        return adj;
    }

    private void desactivaColumnaP(int col){
        cActivasMenorP[col]=false;
    }
    private void desactivaFilaP(int fil){
        fActivasMenorP[fil]=false;
    }
    /**
     * Borders from the first nonzero entry, as far as minors with a nonzero constant determinant
     * go, and returns the determinant of the last minor left active. A border whose determinant is
     * a non-constant polynomial stays active but does not raise rango, so bordering ends there and
     * that polynomial is returned. filasLI and columnasLI receive the final masks, and every row
     * and column is reactivated before returning.
     */
    private Polinomios determianteMinMenorCritico() {
        int f, c, k = 0;
        Polinomios detP;

        for (f = 0; f < filas; f++) {
            desactivaFilaP(f);
        }
        for (c = 0; c < columnas; c++) {
           desactivaColumnaP(c);
        }

        rango = 0;
        boolean salirPor1 = false;
        for (f = 0; salirPor1 == false && f < filas; f++) {
            for (c = 0; salirPor1 == false && c < columnas; c++) {
                if (!mP[f][c].esPolinomioNulo()) {
                    activaFilaP(f);
                    activaColumnaP(c);

                    setMenorP();
                    rango = 1;
                    salirPor1 = true;
                }
            }
        }

        if (rango > 0) {
            int tamMinimo = Math.min(filas, columnas); //tamaño por el cual vamos a iterar

            for (int i = 2; rango == i - 1 && i <= tamMinimo; i++) {
                orlaMenorP();
            }

            for (f = 0; f < filas; f++) {
                filasLI[f] = fActivasMenorP[f];
            }
            for (c = 0; c < columnas; c++) {
               columnasLI[c] = cActivasMenorP[c];
            }
        }
        detP=determinanteMenorP();

        for (f = 0; f < filas; f++) {
            activaFilaP(f);
        }
        for (; k < columnas; k++) {
            activaColumnaP(k);
        }
        return detP;
    }

    private Polinomios determinanteMenorP(){
        boolean [] libre=new boolean[nMenorP];
        for (int i=0;i<nMenorP;i++){
            libre[i]=true;
        }
        Polinomios detPolinomios;
        detPolinomios=determinanteMenorP(0,-1,libre); //-1 para no quitar ninguna columna al empezar por la fila 0
        detPolinomios.grado=detPolinomios.grado();

        return detPolinomios;
    }
    /**
     * Laplace expansion along row row, over the columns still free in libre. quitaCol is the
     * column used by the row above: it is marked used on entry, and the caller frees it again once
     * the call returns. The sign alternates over free columns only, which matches their position
     * in the remaining submatrix; with free columns 0, 2, 3 the signs are +, -, +. At the last row
     * exactly one column is free, and its entry is the result. Work grows as nMenorP factorial,
     * and setMenorP must have run first.
     */
    private Polinomios determinanteMenorP(int row, int quitaCol, boolean [] libre){
        int tam=nMenorP;
        Polinomios detPolinomios = new Polinomios();

        if (quitaCol>=0){ // si se quita alguna columna de momento
            libre[quitaCol]=false;
        }

        long signo=1L;
        for (int col=0;col<tam;col++){
            if (libre[col]==true){//Si al buscar uno en una fila ya se halla usado esa columna no se usará
                if (row != tam-1) {  //si no es la ultima fila
                    Polinomios aux=new Polinomios();
                    if (!menorP[row][col].esPolinomioNulo()){
                        try {
                            aux=Polinomios.producto(menorP[row][col], determinanteMenorP(row+1,col,libre));
                            aux=Polinomios.productoExterno(signo,aux);
                        } catch (Exception e) {
                            // A failing product is recorded in hayError and error. aux keeps its
                            // last value and the expansion goes on.
                            hayError=true;error=error+e.getMessage();
                        }
                    }
                    detPolinomios = Polinomios.suma(detPolinomios, aux);
                    signo=signo*-1;
                    libre[col]=true;
                }
                else{
                    detPolinomios = menorP[row][col];
                }
                detPolinomios.grado=detPolinomios.grado();
            }
        }

        return (detPolinomios);

    }

    /**
     * Same expansion as determinanteMenorP but over mP with size filas, so a square matrix is
     * assumed. Every recursive level writes detP, and the top-level call writes last, so detP ends
     * as the full determinant. For a 1x1 matrix the result is the object mP[0][0] itself, not a
     * copy.
     */
    private Polinomios determinanteP(int row, int quitaCol, boolean [] libre){
        int tam=filas;
        Polinomios detPolinomios= new Polinomios();

        if (quitaCol>=0){ // si se quita alguna columna de momento
            libre[quitaCol]=false;
        }

        int signo=1;
        for (int col=0;col<tam;col++){
            if (libre[col]==true){//Si al buscar uno en una fila ya se halla usado esa columna no se usará
                if (row != tam-1) {  //si no es la ultima fila
                    Polinomios  aux;
                    aux= new Polinomios();
                    if (!mP[row][col].esPolinomioNulo()){
                        try {
                            aux=Polinomios.producto(mP[row][col], determinanteP(row+1,col,libre));
                            aux=Polinomios.productoExterno(signo,aux);
                        } catch (Exception e) {
                            hayError=true;error=error+e.getMessage();
                        }
                    }
                    detPolinomios = Polinomios.suma( detPolinomios, aux);
                    signo=signo*-1;
                    libre[col]=true;
                }
                else{
                    detPolinomios = mP[row][col];
                }
                detPolinomios.grado=detPolinomios.grado();
            }
        }       detP=detPolinomios;
        detPolinomios.grado=detPolinomios.grado();
         return (detPolinomios);
    }


    /**
     * Copies every column but the last with copiaPolinomio. The result uses nVarDefecto, not
     * A.nVar.
     */
    static MatricesP extraeMatrizCoeficientes(MatricesP A){

        int i,j;
        MatricesP C= new MatricesP(A.filas,A.columnas-1,nVarDefecto);

        for (i=0;i<C.filas;i++){
            for (j=0;j<C.columnas;j++){
                //Se interactua copiando el elemento a otra matriz con copia profunda de objetos
                C.mP[i][j]=A.mP[i][j].copiaPolinomio();
            }
        }

        return C;

    }
    /**
     * Returns the last column of A as a filas x 1 matrix of copies.
     */
    static MatricesP extraeMatrizTerminosIndependientes(MatricesP A){

        int i;
        MatricesP C= new MatricesP(A.filas,1,nVarDefecto);

        for (i=0;i<A.filas;i++){
            //Se interactua copiando el elemento a otra matriz con copia profunda de objetos
            C.mP[i][0]=A.mP[i][A.columnas-1].copiaPolinomio();
        }

        return C;

    }

    /**
     * Same bordering as orlaMenorP, but a border is kept only when its determinant is a nonzero
     * constant; a polynomial determinant is undone like a null one. So every minor counted in
     * rangoP is nonzero for any value of the parameter.
     */
    private void orlaMenorNumericoP()  {
        //añadir una fila y una columna no anuladas a la submatriz de un menor
        int f, c;
        Polinomios e=new Polinomios();

        for (f=0;f<filas && (e.esPolinomioNulo() || e.grado()>0);f++){
            if (!fActivasMenorP[f]){
                activaFilaP(f);
                for (c=0;c<columnas && (e.esPolinomioNulo() || e.grado()>0);c++){
                    if (!cActivasMenorP[c]) {
                        activaColumnaP(c);
                        setMenorP();
                        e=determinanteMenorP();
                        if (e.esPolinomioNulo() || e.grado()>0){ //si nula hay que quitar la columna
                            desactivaColumnaP(c);
                        }
                    }
                }
                if (e.esPolinomioNulo() || e.grado()>0){  //si sigue nulo hay que quitar la fila
                    desactivaFilaP(f);
                }
            }
        }
        if (!e.esPolinomioNulo() && e.grado()==0){
            rangoP++; //incremento el rango
        }
    }
    /**
     * Adds one inactive row and one inactive column to the current minor. Rows are tried in order
     * and, for each row, every inactive column, until the bordered determinant is not the null
     * polynomial. A column or row that fails is deactivated again, so when nothing is found the
     * masks are as before. rango rises only when the accepted determinant is a nonzero constant.
     */
    private void orlaMenorP()  {
        //añadir una fila y una columna no anuladas a la submatriz de un menor
        int f, c;
        Polinomios e= new Polinomios();

        for (f=0;f<filas && (e.esPolinomioNulo());f++){
            if (!fActivasMenorP[f]){
                activaFilaP(f);
                for (c=0;c<columnas && e.esPolinomioNulo();c++){
                    if (!cActivasMenorP[c]) {
                        activaColumnaP(c);
                        setMenorP();
                        e=determinanteMenorP();
                        if (e.esPolinomioNulo()){ //si nula hay que quitar la columna
                            desactivaColumnaP(c);
                        }
                    }
                }
                if (e.esPolinomioNulo()){  //si sigue nulo hay que quitar la fila
                    desactivaFilaP(f);
                }
            }
        }
        if (!e.esPolinomioNulo() && e.grado()==0){
            rango++; //incremento el rango
        }
    }

    /**
     * Multiplies every entry by t. eliminaFilasLD calls this with t = 1 to get its working matrix
     * Aech.
     */
    static MatricesP productoP(long t, MatricesP A) {

        int nFilas = A.filas;
        int nCols =A.columnas;

        MatricesP B =new MatricesP(nFilas, nCols,nVarDefecto);

        for (int f=0;f<nFilas;f++){
            for (int c=0;c<nCols;c++){
                B.mP[f][c] = Polinomios.productoExterno(t,A.mP[f][c]);
            }
        }
        B.filas=nFilas;
        B.columnas=nCols;

        return B;

    }
    /**
     * C is allocated as A.filas x B.columnas before the size check, so an error result also has
     * those sizes; 2x3 times 3x4 gives 2x4. An entry whose product throws keeps the zero
     * polynomial, and only the message is printed.
     */
    static MatricesP productoP(MatricesP A, MatricesP B, Context ctx){
        Polinomios m;
        MatricesP C;
        int filas = A.filas;
        int columnas = B.columnas;

        C=new MatricesP(filas, columnas,nVarDefecto);

        if (A.columnas == B.filas) {
            for (int i = 0; i < filas; i++) {
                for (int j = 0; j < columnas; j++) {
                    m = new Polinomios();
                    try {
                        for (int k = 0; k < A.columnas; k++) {
                            m = Polinomios.suma(m, Polinomios.producto(A.mP[i][k], B.mP[k][j]));
                        }
                        C.mP[i][j] = m;
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        }
        else{
            C.hayError=true;
            C.error=ctx.getResources().getString(R.string.productoImposible);
        }

        C.filas=filas;
        C.columnas=columnas;

        return C;
    }

    /**
     * Rebuilds menorP from copies of the active entries and sets nMenorP. The minor is sized by
     * the count of active rows, so callers need as many active columns as rows. Bordering
     * activates both the row and the column before calling.
     */
    private void setMenorP() {
        //Actualiza el menor con las filas y columnas no anuladas

        int f, fp=0;

        for (f=0;f<filas;f++){if (fActivasMenorP[f]){fp++;};} //filas activas del menor
        int numFilas=fp;
        int numCols=fp;

        nMenorP=numFilas;

        menorP = new Polinomios[numFilas][numCols];
        int ne=-1;
        for (int fe=0;fe<filas;fe++){
            if (fActivasMenorP[fe]){
                ne++;
                int me=-1;
                for (int me1=0;me1<columnas;me1++){
                    if (cActivasMenorP[me1]){
                        me++;
                        menorP[ne][me]=mP[fe][me1].copiaPolinomio();
                    }
                }
            }
        }
    }

    /**
     * Bordering starts only from an entry that is a nonzero constant. If every nonzero entry
     * contains the parameter, rangoP stays 0, filasLI and columnasLI are not touched, and 0 is
     * returned. Otherwise the return value is min(filas, columnas), not the rank; the rank found
     * is in rangoP. The active masks are not restored, so on return they still mark the minor
     * found.
     */
    public int buscaMaxMenorNoNuloP(){
        //busca el menor no nulo de orden maximo
        //si es Cuadrada(orden de filas) : si es nulo la matriz es singular(con o sin parámetros críticos)
        // si el valor es  hay una variable libre o compatible indeterminado con tantas variables como dif. del rango con filas y columnas
        //rango<numero menor que fils y cols----->imcopatible si hay algun elemento independiente y es compatible determinado en otro caso


        int f, c;

        for (f = 0; f < filas; f++) {
            desactivaFilaP(f);
        }
        for (c = 0; c < columnas; c++) {
            desactivaColumnaP(c);
        }

        rangoP = 0;
        boolean salirPor1 = false;
        for (f = 0; salirPor1 == false && f < filas; f++) {
            for (c = 0; salirPor1 == false && c < columnas; c++) {
                if (!mP[f][c].esPolinomioNulo()) {
                    if (mP[f][c].grado() == 0) {
                        activaFilaP(f);
                        activaColumnaP(c);

                        setMenorP();
                        rangoP++;
                        salirPor1 = true;
                    }
                }
            }
        }

        int tamMinimo = 0;
        if (rangoP > 0) {
            tamMinimo = Math.min(filas, columnas); //tamaño por el cual vamos a iterar

            for (int i = 2; rangoP == i - 1 && i <= tamMinimo; i++) {
                orlaMenorNumericoP();
            }

            for (f = 0; f < filas; f++) {
                filasLI[f] = fActivasMenorP[f];
            }
            for (c = 0; c < columnas; c++) {
                columnasLI[c] = cActivasMenorP[c]; //las columnas que quedaron activas (no anuladas) son un conjunto l.i
            }
        }
        return tamMinimo;
    }

    public MatricesP creaAamplP(MatricesP B){
        int i;
        MatricesP AAmpl;

        // Appends column 0 of B as the new last column. System.arraycopy copies references, so the
        // new matrix shares entry objects with this and with B.
        AAmpl=new MatricesP(this.filas, this.columnas + 1,nVarDefecto);
        for ( i=0;i< filas;i++){
            System.arraycopy(mP[i], 0, AAmpl.mP[i], 0, this.columnas);
        }

        for ( i=0;i<filas;i++){
            AAmpl.mP[i][this.columnas]=B.mP[i][0];
        }
        return AAmpl;
    }

    Polinomios determinanteP() {
        int f;
        Polinomios detPolinomios;

        boolean[] libre = new boolean[filas];
        for (f = 0; f < filas; f++) {
            libre[f] = true;
        }
        detPolinomios = determinanteP(0, -1, libre); //-1 para no quitar ninguna columna al empezar por la fila 0

        //Calcular el grado del polinomio
        detPolinomios.grado=detPolinomios.grado();
        detP=detPolinomios;

        determinanteCalculado=true;
        return detPolinomios;

    }
    /**
     * Runs fraction-free Gaussian elimination on the working matrix Aech. The steps are stored as
     * MathJax in pasosGaussMV and converted into pasosGaussMVKatex. The result is this without the
     * rows that became null, in original order. The steps hold only for parameter values that do
     * not cancel a row multiplier, and those values are listed after the steps.
     */
    MatricesP eliminaFilasLD(boolean esAmpl){
        int f,c;

        //inicializo las variables para calcular las raices

        Polinomios p;
        TreeSet<RaizEntera> raizSEnteraTodasP= new TreeSet<>();
        TreeSet<RaizRacional> raizSRacionalTodasP= new TreeSet<>();
        TreeSet<RaizReal> raizSRealTodasP= new TreeSet<>();

        //Se conservará para la matriz reducida un array con las filas que se van operando y que se descartan por ser l.d
        int [] filasConservada;
        filasConservada=new int[filas];
        for (f=0;f<filas;f++){
            filasConservada[f]=f;
        }

        //A está en echelon según la columna que se vaya a operar a partir de columna 0
        MatricesP Aech=MatricesP.productoP(1,this);

        //procedimiento de resolucion
        StringBuilder pasos=new StringBuilder();
        try {
            if (esAmpl ){
                pasos.append(Mathview.setMatrizPAumetadaMV(Aech,false));
            }
            else{
                pasos.append(Mathview.setMatrizPMV(Aech,false,false));
            }

        } catch (Exception e) {
            e.getMessage();
        }

        int nPasos;
        nPasos=1;
        boolean cFilaCambiada;
        int fila=0,col=0;
        // The last row has nothing below it, so elimination stops before it. A column with no
        // nonzero entry at or below fila is skipped, so a pivot may lie right of the diagonal.
        while (col<columnas && fila<filas-1){
            cFilaCambiada=false;
            //se ponen a cero los elementos bajo el pivote recorriendo columnas y filas
            boolean buscaPivote=true;

            while (buscaPivote==true && col<columnas){
                f=fila;
                while (f<filas && Aech.mP[f][col].esPolinomioNulo()) f++;
                if (f<filas){
                    buscaPivote=false;
                    }
                else{
                    col++;
                }
            }
            int fil2;
            if (buscaPivote==true  || col>=columnas) break ; //no ha encontrado pivote para operar en ninguna col

            fil2=f;
            if (  fil2!=fila){
                cFilaCambiada=true;
                //intercambio de filas porque en la fila a la que se ha llegado desde las superiores hay un pivote en la columna
                //correspondiente
                for (int i=0;i<columnas;i++){
                    Polinomios temp1=Aech.mP[fila][i].copiaPolinomio();
                    Aech.mP[fila][i]=Aech.mP[fil2][i].copiaPolinomio();
                    Aech.mP[fil2][i]=temp1.copiaPolinomio();
                }
                f=fila;

                //Cuando se intercambia una fila se tiene que intercambiar en filasConservada para colocar al final las ld
                int fCeroC=filasConservada[ f];
                filasConservada[f]=filasConservada[fil2];
                filasConservada[fil2]=fCeroC;

            }

            //MCD de los p.números directores y dividir por este
            int orden= col;

            Polinomios pi,Epi,Eai,pj,mcdPolinomios;

            pi=Aech.mP[f][orden].copiaPolinomio();//pivote

            boolean todosNulosDebajoPivote=true;
            for(f=fila+1; f < filas;f++){//recorre todas las filas debajo
                pj=Aech.mP[f][orden];

                if (!pj.esPolinomioNulo()){
                    //Divide por el M.C.D. de los dos elementos para que los coeficientes sean lo más pequeños posibles

                    mcdPolinomios=Polinomios.mcd(pi,pj);
                    // Both rows are scaled so the pivot column cancels: Epi = pi/g and Eai = -pj/g
                    // give Epi*pj + Eai*pi = 0. With pi = 2, pj = 4 and a gcd of 2, Epi = 1 and
                    // Eai = -2, so row f becomes row f minus twice the pivot row.
                    if (!mcdPolinomios.esLaUnidad()){
                        if (mcdPolinomios.grado>0){
                            Epi=Polinomios.dividePolinomios(pi, mcdPolinomios)[0];//recoge el cociente de la división entre el mcd
                            Eai = Polinomios.dividePolinomios(pj, mcdPolinomios)[0];
                        }
                        else{//no hay p.polinomios sino coeficientes
                            // Only the numerator of a constant gcd is divided out.
                            Racionales k1=new Racionales(1L,mcdPolinomios.p[0].num);
                            Epi=Polinomios.productoExterno(k1,pi);
                            Eai=Polinomios.productoExterno(k1,pj);
                        }
                        Eai=Polinomios.op(Eai);
                    }
                    else{
                        Epi=pi.copiaPolinomio();
                        Eai=Polinomios.op(pj);
                    }

                    todosNulosDebajoPivote=false;

                    //la matriz resultante es equivalente a la combinacion lineal
                    for (c = col; c < columnas; c++) {
                        try {
                            Aech.mP[f][c]=Polinomios.suma(Polinomios.producto(Epi,Aech.mP[f][c]), Polinomios.producto(Eai,Aech.mP[fila][c]));

                            // Row f is multiplied by Epi, so parameter values that make Epi zero
                            // break the equivalence of this step. Its roots are collected for
                            // exclusion. The sets keep each root once, as judged by their
                            // ordering.
                            p=Epi.copiaPolinomio();
                            p.factoriza();

                            raizSEnteraTodasP.addAll(p.raizEntera);
                            raizSRacionalTodasP.addAll(p.raizRacional);
                            for (RaizReal r:p.raizReal){
                                raizSRealTodasP.add(r);
                            }

                        } catch (Exception e2) {
                            e2.getMessage();
                        }
                    }

                }//si nula fila ya está eliminada
            }//for de filas

            // A step is shown only if rows were swapped or something below the pivot was
            // eliminated. nPasos starts at 1 to count the initial matrix, so each display line
            // holds two matrices before "$$ $$" starts a new one.
            if (todosNulosDebajoPivote==false || cFilaCambiada==true){
                pasos.append("\\sim");
                //controla que solo entran 2 sistemas por linea

                if (nPasos==2){
                    pasos.append("$$ $$"); //nueva linea en los pasos
                    pasos.append("\\sim");
                    nPasos=0;
                }

                try {
                    if (esAmpl ){
                        pasos.append(Mathview.setMatrizPAumetadaMV(Aech,false));
                    }
                    else{
                        pasos.append(Mathview.setMatrizPMV(Aech,false,false));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                nPasos++;
            }

            col++;
            fila++;
        }//while de columnas

        int nRepetidos=raizSEnteraTodasP.size()+raizSRacionalTodasP.size()+raizSRealTodasP.size();

        //Se cierra todo en Mathjax
        StringBuilder pasosLambda=new StringBuilder();
        pasosLambda.append("\\forall\\,");
        pasosLambda.append("\\text{").append(nVar).append("}");
        pasosLambda.append("\\in \\mathbb{R} ");

        // Builds "for all nVar in R with nVar different from the collected roots". A comma follows
        // the last root of a group only when a later group is nonempty.
        if (nRepetidos>0){
            pasosLambda.append("\\; / \\;");
            pasosLambda.append("\\text{").append(nVar).append("}");
            pasosLambda.append("\\neq");
            pasosLambda.append("\\text{{");
            int nR=0;
            for(RaizEntera dato:raizSEnteraTodasP){
                nR++;
                pasosLambda.append(dato.valor);
                if (nR<raizSEnteraTodasP.size()){
                    pasosLambda.append(", ");
                }
                else if (raizSRacionalTodasP.size()!=0 || raizSRealTodasP.size()!=0) {
                    pasosLambda.append(", ");
                }
            }

            nR=0;
            for(RaizRacional dato:raizSRacionalTodasP){
                nR++;
                pasosLambda.append("$");
                pasosLambda.append(dato.valor.toStringMathView());
                pasosLambda.append("$");
                if (nR<raizSRacionalTodasP.size()){
                    pasosLambda.append(", ");
                }
                else if (raizSRealTodasP.size()!=0) {
                    pasosLambda.append(", ");
                }
            }

            nR=0;
            for(RaizReal dato:raizSRealTodasP){
                nR++;

                pasosLambda.append(dato.valor);
                if (nR<raizSRealTodasP.size()){
                    pasosLambda.append(", ");
                }
            }

            pasosLambda.append("}}");
        }
        pasosGaussMV ="$$";
        pasosGaussMV +=pasos.toString()+"$$ $$";
        pasosGaussMV +=pasosLambda.toString();
        pasosGaussMV +="$$";

        pasosGaussMVKatex = Mathview.pasaMathJaxALatex(pasosGaussMV,true);


        //se obtienen las filas que han quedado ANULADAS y se elimina de forma ordenada
        int numFilas=filas;
        boolean [] arrayNumFilaAEliminar =  new boolean [filas];//array para las filas a eliminar

        for (f=0;f<filas;f++){
            //Si todos los p.números de la matriz de la linea son nulos=> quita la recta
            int g=1;
            for (c = 0; g!=0 && c < columnas; c++) {
                if (Aech.mP[f][c].esPolinomioNulo()==false){
                    g=0;//ya hay un elemento no nulo
                }
            }
            if (g!=0){
                // filasConservada[f] is the original index of the row now at position f, so the
                // mark falls on the row of this that became null.
                arrayNumFilaAEliminar[filasConservada[f]]=true;
                numFilas--;
            }
        }
        //eliminacion del sistema inicial de las ecuaciones anuladas
        MatricesP Areducida= new MatricesP(numFilas,columnas,nVar);

        //Se rellenan las ecuaciones de A que NO SEAN ANULADAS
        int nf=0;
        for (f=0;f<filas && nf<numFilas;f++) {
            // Rows come from this, not from Aech, so the result keeps the original entries of the
            // independent rows.
            if (arrayNumFilaAEliminar[f]==false) { //Cuando no se elimina la recta
                for (c = 0; c < columnas; c++) {
                    Areducida.mP[nf][c] = this.mP[f][c].copiaPolinomio();
                }
                nf++;
            }
        }

        return (Areducida);

    }


    /**
     * Same elimination, steps and excluded values as eliminaFilasLD; here the kept rows are copied
     * from the echelon matrix Aech.
     */
    MatricesP eliminaFilasLDYTriangula(boolean esAmpl){
        int f,c;

        //inicializo las variables para calcular las raices

        Polinomios p;
        TreeSet<RaizEntera> raizSEnteraTodasP= new TreeSet<>();
        TreeSet<RaizRacional> raizSRacionalTodasP= new TreeSet<>();
        TreeSet<RaizReal> raizSRealTodasP= new TreeSet<>();

        //Se conservará para la matriz reducida un array con las filas que se van operando y que se descartan por ser l.d
        int [] filasConservada;
        filasConservada=new int[filas];
        for (f=0;f<filas;f++){
            filasConservada[f]=f;
        }

        //A está en echelon según la columna que se vaya a operar a partir de columna 0
        MatricesP Aech=MatricesP.productoP(1,this);

        //procedimiento de resolucion
        StringBuilder pasos=new StringBuilder();
        try {
            if (esAmpl ){
                pasos.append(Mathview.setMatrizPAumetadaMV(Aech,false));
            }
            else{
                pasos.append(Mathview.setMatrizPMV(Aech,false,false));
            }

        } catch (Exception e) {
            e.getMessage();
        }

        int nPasos;
        nPasos=1;
        boolean cFilaCambiada;
        int fila=0,col=0;
        while (col<columnas && fila<filas-1){
            cFilaCambiada=false;
            //se ponen a cero los elementos bajo el pivote recorriendo columnas y filas
            boolean buscaPivote=true;

            while (buscaPivote==true && col<columnas){
                f=fila;
                while (f<filas && Aech.mP[f][col].esPolinomioNulo()) f++;
                if (f<filas){
                    buscaPivote=false;
                }
                else{
                    col++;
                }
            }
            int fil2;
            if (buscaPivote==true  || col>=columnas) break ; //no ha encontrado pivote para operar en ninguna col

            fil2=f;
            if (  fil2!=fila){
                cFilaCambiada=true;
                //intercambio de filas porque en la fila a la que se ha llegado desde las superiores hay un pivote en la columna
                //correspondiente
                for (int i=0;i<columnas;i++){
                    Polinomios temp1=Aech.mP[fila][i].copiaPolinomio();
                    Aech.mP[fila][i]=Aech.mP[fil2][i].copiaPolinomio();
                    Aech.mP[fil2][i]=temp1.copiaPolinomio();
                }
                f=fila;

                //Cuando se intercambia una fila se tiene que intercambiar en filasConservada para colocar al final las ld
                int fCeroC=filasConservada[ f];
                filasConservada[f]=filasConservada[fil2];
                filasConservada[fil2]=fCeroC;

            }

            //MCD de los p.números directores y dividir por este
            int orden= col;

            Polinomios pi,Epi,Eai,pj,mcdPolinomios;

            pi=Aech.mP[f][orden].copiaPolinomio();//pivote

            boolean todosNulosDebajoPivote=true;
            for(f=fila+1; f < filas;f++){//recorre todas las filas debajo
                pj=Aech.mP[f][orden];

                if (!pj.esPolinomioNulo()){
                    //Divide por el M.C.D. de los dos elementos para que los coeficientes sean lo más pequeños posibles

                    mcdPolinomios=Polinomios.mcd(pi,pj);
                    if (!mcdPolinomios.esLaUnidad()){
                        if (mcdPolinomios.grado>0){
                            Epi=Polinomios.dividePolinomios(pi, mcdPolinomios)[0];//recoge el cociente de la división entre el mcd
                            Eai = Polinomios.dividePolinomios(pj, mcdPolinomios)[0];
                        }
                        else{//no hay p.polinomios sino coeficientes
                            Racionales k1=new Racionales(1L,mcdPolinomios.p[0].num);
                            Epi=Polinomios.productoExterno(k1,pi);
                            Eai=Polinomios.productoExterno(k1,pj);
                        }
                        Eai=Polinomios.op(Eai);
                    }
                    else{
                        Epi=pi.copiaPolinomio();
                        Eai=Polinomios.op(pj);
                    }

                    todosNulosDebajoPivote=false;

                    //la matriz resultante es equivalente a la combinacion lineal
                    for (c = col; c < columnas; c++) {
                        try {
                            Aech.mP[f][c]=Polinomios.suma(Polinomios.producto(Epi,Aech.mP[f][c]), Polinomios.producto(Eai,Aech.mP[fila][c]));

                            p=Epi.copiaPolinomio();
                            p.factoriza();

                            raizSEnteraTodasP.addAll(p.raizEntera);
                            raizSRacionalTodasP.addAll(p.raizRacional);
                            for (RaizReal r:p.raizReal){
                                raizSRealTodasP.add(r);
                            }

                        } catch (Exception e2) {
                            e2.getMessage();
                        }
                    }

                }//si nula fila ya está eliminada
            }//for de filas

            if (todosNulosDebajoPivote==false || cFilaCambiada==true){
                pasos.append("\\sim");
                //controla que solo entran 2 sistemas por linea

                if (nPasos==2){
                    pasos.append("$$ $$"); //nueva linea en los pasos
                    pasos.append("\\sim");
                    nPasos=0;
                }

                try {
                    if (esAmpl ){
                        pasos.append(Mathview.setMatrizPAumetadaMV(Aech,false));
                    }
                    else{
                        pasos.append(Mathview.setMatrizPMV(Aech,false,false));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                nPasos++;
            }

            col++;
            fila++;
        }//while de columnas

        int nRepetidos=raizSEnteraTodasP.size()+raizSRacionalTodasP.size()+raizSRealTodasP.size();

        //Se cierra todo en Mathjax
        StringBuilder pasosLambda=new StringBuilder();
        pasosLambda.append("\\forall\\,");
        pasosLambda.append("\\text{").append(nVar).append("}");
        pasosLambda.append("\\in \\mathbb{R} ");

        if (nRepetidos>0){
            pasosLambda.append("\\; / \\;");
            pasosLambda.append("\\text{").append(nVar).append("}");
            pasosLambda.append("\\neq");
            pasosLambda.append("\\text{{");
            int nR=0;
            for(RaizEntera dato:raizSEnteraTodasP){
                nR++;
                pasosLambda.append(dato.valor);
                if (nR<raizSEnteraTodasP.size()){
                    pasosLambda.append(", ");
                }
                else if (raizSRacionalTodasP.size()!=0 || raizSRealTodasP.size()!=0) {
                    pasosLambda.append(", ");
                }
            }

            nR=0;
            for(RaizRacional dato:raizSRacionalTodasP){
                nR++;
                pasosLambda.append("$");
                pasosLambda.append(dato.valor.toStringMathView());
                pasosLambda.append("$");
                if (nR<raizSRacionalTodasP.size()){
                    pasosLambda.append(", ");
                }
                else if (raizSRealTodasP.size()!=0) {
                    pasosLambda.append(", ");
                }
            }

            nR=0;
            for(RaizReal dato:raizSRealTodasP){
                nR++;

                pasosLambda.append(dato.valor);
                if (nR<raizSRealTodasP.size()){
                    pasosLambda.append(", ");
                }
            }

            pasosLambda.append("}}");
        }
        pasosGaussMV ="$$";
        pasosGaussMV +=pasos.toString()+"$$ $$";
        pasosGaussMV +=pasosLambda.toString();
        pasosGaussMV +="$$";

        pasosGaussMVKatex = Mathview.pasaMathJaxALatex(pasosGaussMV,true);


        //se obtienen las filas que han quedado ANULADAS y se elimina de forma ordenada
        int numFilas=filas;
        boolean [] arrayNumFilaAEliminar =  new boolean [filas];//array para las filas a eliminar

        for (f=0;f<filas;f++){
            //Si todos los p.números de la matriz de la linea son nulos=> quita la recta
            int g=1;
            for (c = 0; g!=0 && c < columnas; c++) {
                if (Aech.mP[f][c].esPolinomioNulo()==false){
                    g=0;//ya hay un elemento no nulo
                }
            }
            if (g!=0){
                arrayNumFilaAEliminar[f]=true;
                numFilas--;
            }
        }
        //eliminacion del sistema inicial de las ecuaciones anuladas
        MatricesP Areducida= new MatricesP(numFilas,columnas,nVar);

        //Se rellenan las ecuaciones que NO SEAN ANULADAS
        int nf=0;
        for (f=0;f<filas && nf<numFilas;f++) {
            if (arrayNumFilaAEliminar[f]==false) { //Cuando no se elimina la recta
                for (c = 0; c < columnas; c++) {
                    Areducida.mP[nf][c] = Aech.mP[f][c].copiaPolinomio();
                }
                nf++;
            }
        }

        return (Areducida);



    }
    public void parametrosCriticos() throws Exception {
        //polinomio DE UNA SOLA VARIABLE
        //para cualquier tamaño de matriz: las t y los t sus factores de polinomios que hacen que todos los menores de orden
        //el rango del sistema se anule, es decir, sean incompatibles
        //los t posible son factores del polinomioCaracteristico

        Polinomios d;   // determinantes
        // Holds at most 150 distinct candidates of each kind. One more throws
        // ArrayIndexOutOfBoundsException.
        Racionales[] pr=new Racionales[150];  //raices racionales distintas encontradas
        double[] pTr=new double[150];        //raices reales distintas encontradas
        int nC,nPr;
        MatricesP B;
        Matrices C;
        MatricesQ D;

        boolean flagParamCriticoEncontrado, sistemaNulo;
        flagParamCriticoEncontrado=false;
        sistemaNulo=true;

        int nFilas=filas,nColumnas=columnas;

        int vueltasCambioCol=0;
        int vueltasCambioFil=0;
        if (nFilas<=nColumnas){ //Sistema de eculaciones normal

            vueltasCambioCol=nColumnas-nFilas;

        }
        else{
            // With more rows than columns, submatrices are nColumnas x nColumnas and slide down
            // the rows; vueltasCambioCol holds the row surplus.
            vueltasCambioFil=1;
            vueltasCambioCol=nFilas-nColumnas;
            //los cuadrados de trabajo se desplazarán vueltasCambioCol filas
            nFilas=nColumnas;
        }

        B=new MatricesP(nFilas,nFilas,nVarDefecto);

        nPr=0;nC=0;
        // Tries square submatrices of size min(filas, columnas) and keeps the roots of their
        // determinants as candidate critical values. With filas <= columnas, B takes nFilas-1
        // consecutive columns starting at b, plus one last column at b+nFilas-1+d2. For a 2x4
        // matrix (vueltasCambioCol = 2) the column pairs tried are {0,1}, {0,2}, {0,3}, {1,2},
        // {1,3}, {2,3}. With more rows than columns, the same scheme shifts rows instead.
        for (int b=0;b<=vueltasCambioCol && flagParamCriticoEncontrado==false;b++){//vueltas del cambio de columnas

            if (vueltasCambioFil==0){
                int d2=0;
                while(b+d2<=vueltasCambioCol && flagParamCriticoEncontrado==false){

                    //matriz fila i con las columnas CAMBIADAS primcipales de A se copian todas ellas más col b en la nueva matriz B
                    for (int i=0;i<nFilas;i++){
                        for (int j=0;j<nFilas;j++){
                            if (j<nFilas-1){
                                B.mP[i][j]=this.mP[i][j+b];
                            }
                            else{
                                B.mP[i][j]=this.mP[i][j+b+d2];
                            }
                        }
                    }
                    // A determinant that is a nonzero constant means this submatrix never
                    // vanishes, so the rank is full for every parameter value. The flag then stops
                    // both loops and no candidate is confirmed.
                    d=B.determinanteP();//Se calcula en función de x
                    //si se encuentra un determinanteNumerico no nulo entonces ha encontrado parametrico para anular numero de recta
                    if (d.grado()==0 && !d.p[0].esNulo()) {
                        flagParamCriticoEncontrado=true;
                    }
                    // sistemaNulo stays true only if every submatrix tried has the null polynomial
                    // as determinant. The else branch below then falls back to bordering minors.
                    if (d.esPolinomioNulo()==false ){
                        sistemaNulo=false;
                    }
                    d2++;

                    //SE MIRAN LOS td CRÍTICOS QUE HACEN QUE d=0
                    //se factoriza el polinomio para sacar los factores primos y raices
                    d.factoriza();

                    if (!d.raizEntera.isEmpty() || !d.raizRacional.isEmpty()) {
                        //los posibles racionales td para que la función=0
                        Racionales[] raicesRacionales=d.getRaicesRacionalesTodas();

                        //se guardan los racionales que no estén repetidos
                        for (int i=0; i<raicesRacionales.length;i++){
                            boolean yaEncontrado;
                            yaEncontrado=false;
                            for (int j=0; j<nPr;j++){
                                if (  Racionales.resta(raicesRacionales[i],pr[j]).esNulo()){ //racional ya guardado
                                    yaEncontrado=true;
                                }
                            }
                            if (yaEncontrado==false){
                                pr[nPr]=raicesRacionales[i];
                                nPr++;
                            }
                        }

                    }
                    if (!d.raizReal.isEmpty()) {
                        //los posibles reales td para que la función=0
                        double[] raicesReales=d.getRaicesReales();

                        //se guardan los reales que no estén repetidos
                        for (int i=0; i<raicesReales.length;i++) {
                            boolean yaEncontrado = false;
                            for (int j=0; j<nC;j++){
                                // A real root counts as repeated only when the two doubles are
                                // exactly equal.
                                if (  0.0==(raicesReales[i]-pTr[j])){ //real ya guardado
                                    yaEncontrado=true;
                                }
                            }
                            if (yaEncontrado==false){
                                pTr[nC]=raicesReales[i];
                                nC++;
                            }
                        }
                    }
                }
            }
            else{
                int d2=0;
                while(b+d2<=vueltasCambioCol && flagParamCriticoEncontrado==false){
                    //matriz con las filas CAMBIADAS de A en la nueva matriz B
                    for (int i=0;i<nFilas;i++){
                        for (int j=0;j<nFilas;j++){
                            if (i<nFilas-1){
                                B.mP[i][j]=this.mP[i+b][j];
                            }
                            else{
                                B.mP[i][j]=this.mP[i+b+d2][j];
                            }
                        }
                    }
                    d=B.determinanteP();
                    //si se encuentra un determinanteNumerico no nulo entonces ha encontrado parametrico para anular numero de recta
                    if (d.grado()==0 && !d.p[0].esNulo()) {
                        flagParamCriticoEncontrado=true;
                    }
                    if (d.esPolinomioNulo()==false ){
                        sistemaNulo=false;
                    }
                    d2++;
                    //SE MIRAN LOS td CRÍTICOS QUE HACEN QUE d=0
                    //se factoriza el polinomio para sacar los factores primos y raices
                    d.factoriza();

                    if (!d.raizEntera.isEmpty() || !d.raizRacional.isEmpty()) {
                        //los posibles racionales td para que la función=0
                        Racionales[] raicesRacionales=d.getRaicesRacionalesTodas();

                        //se guardan los racionales que no estén repetidos
                        for (int i=0; i<raicesRacionales.length;i++){
                            boolean yaEncontrado;
                            yaEncontrado=false;
                            for (int j=0; j<nPr;j++){
                                if (  Racionales.resta(raicesRacionales[i],pr[j]).esNulo()){ //racional ya guardado
                                    yaEncontrado=true;
                                }
                            }
                            if (yaEncontrado==false){
                                pr[nPr]=raicesRacionales[i];
                                nPr++;
                            }
                        }

                    }
                    if (!d.raizReal.isEmpty()) {

                        //los posibles reales td para que la función=0
                        double[] raicesReales=d.getRaicesReales();

                        //se guardan los reales que no estén repetidos
                        for (int i=0; i<raicesReales.length;i++) {
                            boolean yaEncontrado = false;
                            for (int j=0; j<nC;j++){
                                if (  raicesReales[i]-pTr[j]==0){ //real ya guardado
                                    yaEncontrado=true;
                                }
                            }
                            if (yaEncontrado==false){
                                pTr[nC]=raicesReales[i];
                                nC++;
                            }
                        }
                    }
                }
            }
        }
        //aquí tiene todos los td candidatos
        double[] paramCriticosRealesAux = Arrays.copyOf(pTr, nC);

        det=Racionales.toRational(1.0); //Por ser indeterminado para calcular la det, no por ser un real exacto

        paramCriticos= new Racionales[nPr+nC];
        paramCriticosReales= new double[nC];

        // When the flag is set, paramCriticos keeps size nPr+nC with null entries, and
        // nParamCriticos and nParamCriticosReales keep their previous values. Readers must go by
        // the counters, not the array length.
        if (flagParamCriticoEncontrado==false ) {
            if (sistemaNulo==false) {
                int k=0;
                for (int i = 0; i < nPr; i++) {
                    //se sustituye td en el sistema
                    D = this.sustituyeParametro(pr[i]);
                    D.rango();
                    // A candidate is kept only if substituting it exactly drops the rank below
                    // nFilas. At this point nFilas is min(filas, columnas).
                    if (D.rango < nFilas) { //si baja el rango el parámetro es crítico
                        paramCriticos[k] = pr[i];
                        k++;
                    }
                }

                // Real candidates are checked with the double-valued Matrices. Each kept one is
                // stored twice: as the double in paramCriticosReales and as a rational
                // approximated to cifrasSignificativas digits in paramCriticos.
                int kc = 0;
                for (int i = 0; i < nC; i++) {
                    //se sustituye td en el sistema
                    C = this.sustituyeParametro(paramCriticosRealesAux[i]);
                    C.rango();
                    if (C.rango < nFilas) { //si baja el rango el parámetro es crítico
                        nParamCriticosReales++;
                        paramCriticosReales[kc] = paramCriticosRealesAux[i];
                        paramCriticos[k] = Racionales.toRationalAproximado(paramCriticosRealesAux[i],cifrasSignificativas);
                        k++;
                        kc++;
                    }
                }
                nParamCriticos = k;
                nParamCriticosReales = kc;
                // From here on, paramCriticos has a fixed layout. The first
                // nParamCriticos-nParamCriticosReales entries are exact rational roots. The last
                // nParamCriticosReales entries approximate paramCriticosReales, in the same order.
                // parametrosCriticosSistemaCualquiera depends on this split.
                paramCriticos = Arrays.copyOf(paramCriticos, k);//lo pongo al tamaño
                paramCriticosReales = Arrays.copyOf(paramCriticosReales, nParamCriticosReales);//lo pongo al tamaño

            }
            else{
                //LOS DETERMINANTES DE LOS MENORES SON TODOS IGUALES A CERO
                Polinomios detMin;
                // Every submatrix vanished identically, so the determinant of the minor reached by
                // bordering is used instead. All its roots are taken as critical without
                // substituting and checking the rank.
                detMin=this.determianteMinMenorCritico();//polinomio de una variable
                detMin.factoriza();
                Racionales [] pRacionales=detMin.getRaicesRacionalesTodas();
                double [] pRealesTodas=detMin.getRaicesReales();
                if (pRealesTodas!=null){
                    nParamCriticosReales=pRealesTodas.length;
                }
                else {
                    nParamCriticosReales=0;
                }
                if (pRacionales!=null){
                    nParamCriticos=pRacionales.length+nParamCriticosReales;
                }
                else {
                    nParamCriticos=nParamCriticosReales;
                }
                paramCriticos=new Racionales[nParamCriticos];
                if (pRacionales!=null){
                    System.arraycopy( pRacionales,0, paramCriticos,0,pRacionales.length);
                }

                if (pRealesTodas!=null){
                    paramCriticosReales= Arrays.copyOf(pRealesTodas, nParamCriticosReales);//lo pongo al tamaño

                    // Approximated reals are written after the exact roots, which keeps the same
                    // layout as the other branch.
                    int p=nParamCriticos-nParamCriticosReales;
                    for (int i=0;i<pRealesTodas.length;i++){
                        paramCriticos[p]= Racionales.toRationalAproximado(pRealesTodas[i], cifrasSignificativas);
                        p++;
                    }
                }
            }
        }
    }

    /**
     * this is taken as an augmented matrix whose last column holds the independent terms. The
     * system's critical values are those of the coefficient matrix together with those of the
     * whole matrix. The merged array keeps the exact/approximated split: exact values of A, exact
     * values of this, approximations from A, then approximations from this.
     */
    public void parametrosCriticosSistemaCualquiera(Context ctx) throws Exception {
        MatricesP A=extraeMatrizCoeficientes(this);
        A.parametrosCriticos();
        this.parametrosCriticos();
        //Parámetros críticos del sistema es la suma de los críticos de la matriz de coeficientes y la matriz
        int n1=A.nParamCriticos;
        Racionales[] paramCriticosTodas=new Racionales[A.nParamCriticos+this.nParamCriticos];
        // Only A's exact entries are copied here; its approximated ones are appended after the
        // exact entries of this.
        System.arraycopy( A.paramCriticos,0, paramCriticosTodas,0, n1-A.nParamCriticosReales);

        int tamAux=A.nParamCriticos-A.nParamCriticosReales-1,c1;
        for (int i=0;i<this.nParamCriticos-this.nParamCriticosReales ;i++){
            boolean r0=false;
            for (c1=0;c1<=tamAux && r0==false;c1++){
                // == compares object references, so equal values held in different Racionales
                // objects both get added. Dato.eliminaRepetidos is applied to the whole merged
                // array afterwards.
                if (paramCriticos[i]==paramCriticosTodas[c1]){
                    r0=true;
                }
            }
            if (r0==false){
                tamAux++;
                paramCriticosTodas[tamAux]=this.paramCriticos[i];
            }
        }

        for (int i=A.nParamCriticos-A.nParamCriticosReales;i<A.nParamCriticos;i++){
            tamAux++;
            paramCriticosTodas[tamAux]=A.paramCriticos[i];
        }

        for (int i=this.nParamCriticos-this.nParamCriticosReales;i<this.nParamCriticos ;i++){
            boolean r0=false;
            for (c1=0;c1<=tamAux && r0==false;c1++){
                if (paramCriticos[i]==paramCriticosTodas[c1]){
                    r0=true;
                }
            }
            if (r0==false){
                tamAux++;
                paramCriticosTodas[tamAux]=this.paramCriticos[i];
            }
        }

        paramCriticosTodas=Dato.eliminaRepetidos(paramCriticosTodas);
        nParamCriticosSistema=paramCriticosTodas.length;

        paramCriticosSistema=paramCriticosTodas;

        int n3=A.nParamCriticosReales;
        double[] paramCriticosRealesTodas=new double[A.nParamCriticosReales+this.nParamCriticosReales];
        System.arraycopy( A.paramCriticosReales,0, paramCriticosRealesTodas,0, n3);

        tamAux=A.nParamCriticosReales-1;
        for (int i=0;i<this.nParamCriticosReales ;i++){
            boolean r0=false;
            for (c1=0;c1<=tamAux && r0==false;c1++){
                // Real values are compared for exact equality.
                if (this.paramCriticosReales[i]==paramCriticosRealesTodas[c1]){
                    r0=true;
                }
            }
            if (r0==false){
                tamAux++;
                paramCriticosRealesTodas[tamAux]=this.paramCriticosReales[i];
            }
        }
        paramCriticosRealesTodas= Arrays.copyOf(paramCriticosRealesTodas, tamAux+1);

        paramCriticosRealesTodas=Dato.eliminaRepetidos(paramCriticosRealesTodas);
        nParamCriticosRealesSistema=paramCriticosRealesTodas.length;

        paramCriticosRealesSistema=paramCriticosRealesTodas;

    }

    /**
     * Returns the first critical value at which the rank drops to 1. If critical values exist but
     * none gives rank 1, the result is empty. parametrosCriticos is recomputed on every call.
     */
    public String puntosColineales(Context ctx) throws Exception {
            //devuelve el primer parámetro crítico para el que el rango es 1
            MatricesQ A;

            StringBuilder result=new StringBuilder();

            this.parametrosCriticos();

            if ( nParamCriticos>0) {
                boolean anular = false;   //para que si no se anula ninguno no siga el bucle
                for (int i = 0; i < nParamCriticos && anular == false; i++) {
                    A = this.sustituyeParametro(paramCriticos[i]);
                    A.rango();
                    if (A.rango == 1) {
                        anular = true;
                        result.append(Mathview.toStringMV(paramCriticos[i],false,true));
                    }
                }
            }
            else{
                result.append(ctx.getResources().getString(R.string.independientementeDelValorDe)).append(nVar).append(" : ");
                result.append(ctx.getResources().getString(R.string.noPuedenEstarAlineados));
            }

        return (result.toString());
  }

    /**
     * Returns the first critical value at which the rank is 2, or an empty string if critical
     * values exist but none gives rank 2. parametrosCriticos is recomputed on every call.
     */
    public String puntosCoplanararios(Context ctx) throws Exception{

        MatricesQ A;

        String sCoplanarios="";
        this.parametrosCriticos();

        if (nParamCriticos>0) {
            boolean anular = false;   //para que si no se anula ninguno no siga el bucle
            for (int i = 0; i < nParamCriticos && anular == false; i++) {
                A = this.sustituyeParametro(paramCriticos[i]);
                A.rango();

                if (A.rango== 2) {
                    anular = true;
                    sCoplanarios =Mathview.toStringMV(paramCriticos[i],false,true);
                }
            }
        }
        else{
            sCoplanarios += ctx.getResources().getString(R.string.independientementeDelValorDe);
            sCoplanarios += nVar +" : ";
            sCoplanarios += ctx.getResources().getString(R.string.LosPuntosNoPuedenSerCoplanarios);
        }
        return (sCoplanarios);

    }

    /**
     * Recomputes the critical values, then reports the rank at each one and min(filas, columnas)
     * for every other value.
     */
    public String rangoP(Context ctx) throws Exception{

        //Se escribe el rango según todos los posibles nParamCriticos
        StringBuilder s= new StringBuilder();

        this.parametrosCriticos();

        s.append("**** ");
        s.append(ctx.getResources().getString(R.string.clasificacionRangoSegun)).append(nVar).append(" : ****\n");

        if (!det.esNulo()){

            //cuando la matriz tenga algún parámetro
            if (nParamCriticos>0) {

                for (int i=0;i<nParamCriticos;i++){
                    paramCriticos[i].simplifica();
                    MatricesQ D = this.sustituyeParametro(paramCriticos[i]);
                    D.rango();
                    s.append(ctx.getResources().getString(R.string.si)).append(nVar).append(" = ").append(Mathview.toStringMV(paramCriticos[i],false,true)).append(" : ");
                    s.append(ctx.getResources().getString(R.string.rango)).append(" = ").append(D.rango);
                }
                s.append(ctx.getResources().getString(R.string.si)).append(nVar).append(" != { ");
                for (int i=0;i<nParamCriticos;i++){
                    s.append(Mathview.toStringMV(paramCriticos[i],false,true));
                    if (i<nParamCriticos-1){
                        s.append(", ");
                    }
                    else{
                        s.append(" } : ");
                    }
                }
            }
            else{
                s.append(ctx.getResources().getString(R.string.independientementeDelValorDe)).append(nVar).append(" : ");
            }

            int tamMinimo=Math.min(this.filas, this.columnas);
            s.append(ctx.getResources().getString(R.string.rango)).append(tamMinimo);
            s.append("\n");
        }
        else{
            int tamMinimo=Math.min(this.filas, this.columnas);
            s.append(ctx.getResources().getString(R.string.independientementeDelValorDe)).append(nVar).append(" : ");
            s.append(ctx.getResources().getString(R.string.rango)).append("<").append(tamMinimo);

        }
        return (s.toString());
    }

    /**
     * Critical values are recomputed only while nParamCriticos is 0; otherwise an earlier result
     * is reused. The labels here are fixed Spanish text, while the overload taking a Context reads
     * them from resources.
     */
    public String rangoPMV(char var) throws Exception{
        StringBuilder s= new StringBuilder();

        if (nParamCriticos==0){
            this.parametrosCriticos();

        }

        MatricesQ D;
        s.append("$$");

        s.append("\\text{").append("Clasificiaci\u00f3n del rango seg\u00fan").append(" ").append(var).append("}");
        s.append(": \\\\");

        if (!det.esNulo()){
                //cuando la matriz tenga algún parámetro
                if (nParamCriticos>0) {

                    for (int i=0;i<nParamCriticos;i++){
                        paramCriticos[i].simplifica();
                        D = this.sustituyeParametro(paramCriticos[i]);
                        D.rango();
                        s.append("\\text{").append("si").append(" ").append(var).append(" = ").append(Mathview.toStringMV(paramCriticos[i],false,true)).append(" ");
                        s.append("}");
                        s.append("\\Rightarrow");

                        s.append("\\text{").append(" ").append("rg(A) = ").append(D.rango);
                        s.append("}");
                        s.append("\\\\");
                    }

                    s.append("\\text{").append("si").append(" ").append(var).append(" ");
                    s.append("}");
                    s.append("\\neq");
                    s.append("\\text{");
                    if (nParamCriticos>1){
                        s.append("{");
                    }
                    for (int i=0;i<nParamCriticos;i++){
                        s.append(Mathview.toStringMV(paramCriticos[i],false,true));
                        if (i<nParamCriticos-1){
                            s.append(", ");
                        }
                        else if (nParamCriticos>1){
                            s.append("} ");
                        }
                    }
                    //busca un valor entero del parámetro que no sea crítico
                    //para calcular el rango en el caso general
                    boolean encontrado2 = true;
                    // For the generic rank, the first integer k from 1 to 99 that is not a
                    // critical value is substituted. With critical values {1, 2} the rank is
                    // computed at 3.
                    Racionales r2 = Racionales.toRational(1.0);
                    int k = 1;
                    while (k < 100 && encontrado2 == true) {

                        r2 = Racionales.toRational(k);
                        encontrado2 = false;

                        for (int i = 0; i < nParamCriticos; i++) {
                            if (Racionales.resta(paramCriticos[i], r2).esNulo()) {
                                encontrado2 = true;
                            }
                        }
                        k++;
                    }
                    D = this.sustituyeParametro(r2);
                    D.rango();

                    s.append("}");
                    s.append("\\Rightarrow" );
                    s.append("\\text{").append(" ").append("rg(A) = ").append(D.rango);
                    s.append("}");
                }
                else{
                    s.append("\\forall");
                    s.append("\\text{").append(var).append("}");
                    s.append("\\in \\mathbb{R} ");
                    s.append("\\text{").append(" ").append("}");
                    s.append("\\Rightarrow");
                    s.append("\\text{").append(" ");
                    // With no critical value, any value gives the generic rank, so 1 is
                    // substituted.
                    D = this.sustituyeParametro(Racionales.toRational(1.0));
                    D.rango();
                    s.append("rg(A) = ").append(D.rango);
                    s.append("}");
                }
        }
        else{
            D = this.sustituyeParametro(Racionales.toRational(1.0));
            D.rango();
            s.append("\\forall");
            s.append("\\text{").append(var).append("}");
            s.append("\\in \\mathbb{R} ");
            s.append("\\Rightarrow");
            s.append(" ");
            s.append("\\text{");
            s.append("rg(A) = ").append(D.rango);
            s.append("}");

        }
        s.append("$$");

        return (s.toString());
    }
    public String rangoPMV(char var, Context ctx) throws Exception{
        StringBuilder s= new StringBuilder();

        if (nParamCriticos==0){
            this.parametrosCriticos();

        }

        MatricesQ D;
        s.append("$$");

        s.append("\\text{").append(ctx.getResources().getString(R.string.clasificacionRangoSegun)).append(" ").append(var).append("}");
        s.append(": \\\\");

        if (!det.esNulo()){
            //cuando la matriz tenga algún parámetro
            if (nParamCriticos>0) {

                for (int i=0;i<nParamCriticos;i++){
                    paramCriticos[i].simplifica();
                    D = this.sustituyeParametro(paramCriticos[i]);
                    D.rango();
                    s.append("\\text{").append(ctx.getResources().getString(R.string.si)).append(" ").append(var).append(" = ").append(Mathview.toStringMV(paramCriticos[i],false,true)).append(" ");
                    s.append("}");
                    s.append("\\Rightarrow");

                    s.append("\\text{").append(" ").append("rg(A) = ").append(D.rango);
                    s.append("}");
                    s.append("\\\\");
                }

                s.append("\\text{").append(ctx.getResources().getString(R.string.si)).append(" ").append(var).append(" ");
                s.append("}");
                s.append("\\neq");
                s.append("\\text{");
                if (nParamCriticos>1){
                    s.append("{");
                }
                for (int i=0;i<nParamCriticos;i++){
                    s.append(Mathview.toStringMV(paramCriticos[i],false,true));
                    if (i<nParamCriticos-1){
                        s.append(", ");
                    }
                    else if (nParamCriticos>1){
                        s.append("} ");
                    }
                }
                //busca un valor entero del parámetro que no sea crítico
                //para calcular el rango en el caso general
                boolean encontrado2 = true;
                Racionales r2 = Racionales.toRational(1.0);
                int k = 1;
                while (k < 100 && encontrado2 == true) {

                    r2 = Racionales.toRational(k);
                    encontrado2 = false;

                    for (int i = 0; i < nParamCriticos; i++) {
                        if (Racionales.resta(paramCriticos[i], r2).esNulo()) {
                            encontrado2 = true;
                        }
                    }
                    k++;
                }
                D = this.sustituyeParametro(r2);
                D.rango();

                s.append("}");
                s.append("\\Rightarrow" );
                s.append("\\text{").append(" ").append("rg(A) = ").append(D.rango);
                s.append("}");
            }
            else{
                s.append("\\forall");
                s.append("\\text{").append(var).append("}");
                s.append("\\in \\mathbb{R} ");
                s.append("\\text{").append(" ").append("}");
                s.append("\\Rightarrow");
                s.append("\\text{").append(" ");
                D = this.sustituyeParametro(Racionales.toRational(1.0));
                D.rango();
                s.append("rg(A) = ").append(D.rango);
                s.append("}");
            }
        }
        else{
            D = this.sustituyeParametro(Racionales.toRational(1.0));
            D.rango();
            s.append("\\forall");
            s.append("\\text{").append(var).append("}");
            s.append("\\in \\mathbb{R} ");
            s.append("\\Rightarrow");
            s.append(" ");
            s.append("\\text{");
            s.append("rg(A) = ").append(D.rango);
            s.append("}");

        }
        s.append("$$");

        return (s.toString());
    }
    /**
     * Entries are separated by & and rows by \\, with nothing after the last row.
     */
    public String setMatrizPImprimirMathView(Context ctx)throws Exception{

        StringBuilder s =new StringBuilder();

        int i,j;
        s.append("$$\\begin{bmatrix}");
        String varAux;
        varAux="";
        for (i=0;i<filas;i++){
            for (j=0;j<columnas;j++) {
                try {
                    mP[i][j].grado();
                    varAux = mP[i][j].setPolinomioSimpleMV();
                }
                catch(Exception ex){
                    hayError = true;
                    error = ctx.getResources().getString(R.string.polinomioIncorrecto);

                }
                s.append(" ").append(varAux);
                if ( j<columnas-1){
                    s.append(" & ");
                }
                else if (i<filas-1) {
                    s.append(" \\\\");
                }
            };
        };
        s.append(" \\end{bmatrix}$$");
        return (s.toString());

    }
    /**
     * Evaluates each entry at p in double arithmetic; the Racionales overload evaluates exactly
     * into a MatricesQ.
     */
    Matrices sustituyeParametro(double p) {

        Matrices B=new Matrices(filas,columnas);
        //matriz queda con todos los elementos de valor constante

        for (int i=0;i<this.filas;i++){
            for (int j=0;j<this.columnas;j++){
                B.m[i][j]=mP[i][j].valorNumerico(p);
            }
        }
        return B;

    }


  MatricesQ sustituyeParametro(Racionales p) {

    MatricesQ B=new MatricesQ(filas,columnas);
    //matriz queda con todos los elementos de valor constante

    for (int i=0;i<this.filas;i++){
        for (int j=0;j<this.columnas;j++){
            B.m[i][j]=mP[i][j].valorNumerico(p);
        }

    }

    return B;

}


    /**
     * Splits an augmented system for Cramer's rule using columnasLI. ApCramer gets the independent
     * unknown columns. BpCramer gets the independent terms in column 0, followed by the negated
     * remaining unknown columns. ApCramer is filas x filas, so the number of independent unknown
     * columns must equal filas. Example: 2 equations in 3 unknowns with columns 0 and 2
     * independent gives ApCramer = columns 0 and 2 and BpCramer = [terms, -column 1], of width
     * 3-2+1 = 2.
     */
    public void transformaEnSistPCramer(char var) {

        if (filasLI != null && columnasLI != null) {
            int nFilas,nColumnas;

            nFilas=this.filas;
            nColumnas=this.columnas-1;
            this.nIncog=nColumnas;

             ApCramer= new MatricesP(nFilas,nFilas,var);
            BpCramer=new MatricesP(nFilas,nColumnas-nFilas+1,var);

            for (int i=0;i<nFilas;i++) {
                BpCramer.mP[i][0] = this.mP[i][nColumnas];
            }

            // incogRealCramer marks principal unknowns; nIncogParam counts those moved to the
            // right-hand side.
            incogRealCramer=new boolean[nColumnas];
            nIncogReales=0;
            for (int i=0;i<nColumnas;i++){
                if (this.columnasLI[i]) {
                    incogRealCramer[i]=true;
                    nIncogReales++;
                }
            }
            nIncogParam=nColumnas-nIncogReales;

            for (int i=0;i<this.filas;i++){
                // Replaces the references set above with copies.
                BpCramer.mP[i][0]=this.mP[i][nColumnas].copiaPolinomio(); //la primera columna es la de los términos independientes
            }

            int k,k2;
            for (int i_filas = 0; i_filas < this.filas; i_filas++) {
                k2 = 1;
                k = 0;
                for (int j_columnas=0;j_columnas<this.nIncog;j_columnas++){
                    if (this.columnasLI[j_columnas]) {
                        ApCramer.mP[i_filas][k]=this.mP[i_filas][j_columnas].copiaPolinomio();
                        k++;
                    } else {
                        BpCramer.mP[i_filas][k2] = Polinomios.op(this.mP[i_filas][j_columnas].copiaPolinomio()); //las incógnitas no principales pasan al otro lado de la igualdad cambiando su signo en la matriz B(de términos independientes);
                        k2++;
                    }
                }
            }

        }
    }

  /**
   * Same exact evaluation as sustituyeParametro(Racionales).
   */
  public MatricesQ valorNumerico(Racionales value) {


    MatricesQ resultado =new MatricesQ(filas,columnas);

    for (int i = 0; i < filas; i++) {
      for (int j = 0; j < columnas; j++) {
          resultado.m[i][j]=mP[i][j].valorNumerico(value);
      }
    }
    return resultado;
  }

}//class
