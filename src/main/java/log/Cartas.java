/*
 * Holds the state of a four-player game over a 40-card deck of numbers 1–7 and 10–12 in four suits
 * coded e, o, b and c. iniciaCartasInd must run first to reset piles, order and hands.
 * barajaCartasInd then fills icartas with a random order of deck indices, and the reparte methods
 * deal from that order into imanos, advancing indiceActual. Played cards go to juego and collected
 * ones to ibazas, which the scoring and tie-break methods count. Cards appear as bare codes such
 * as 5o in imazo and imanos, but with a carta_ prefix in mano and ibazas, and dameNumero relies on
 * that prefix.
 */
package log;

import java.util.ArrayList;
import java.util.Random;

import util.Util;

public class Cartas {
    
    /**
     * Shuffled order: each slot holds a deck index 0–39 as decimal text, or a single space while
     * still unfilled. Dealing reads it in order through indiceActual.
     */
    public String[] icartas;
    /**
     * Hands per player: four rows of eleven slots holding bare card codes. A single space means
     * the slot was never filled and a dash means a card was played from it. Most play methods look
     * only at slots 0 to 2.
     */
    public String[][] imanos;
    
    /**
     * Unshuffled deck of bare codes; the values in icartas are indexes into it.
     */
    public String[] imazo;
    
    /**
     * One pile of collected cards per player. numeroDeSietes and tieneSieteOros parse or compare
     * the carta_-prefixed form, so entries are expected in that form.
     */
    public ArrayList<ArrayList<String>> ibazas=new ArrayList<ArrayList<String>>();
    
    /**
     * Selection flags for the first three hand slots.
     */
    boolean sel0,sel1,sel2;
    /**
     * Per-player counter, starting at zero, raised once per card dealt by reparteCarta or
     * reparteMasCartas.
     */
    public int[] manos;
    /**
     * A single hand of carta_-prefixed cards, separate from imanos. Its slots start as null, so
     * every method except valorManoM, which skips nulls, needs it filled first.
     */
    public String mano[];
    /**
     * Cards on the table, packed from slot 0 with single spaces after them.
     * actualizaJuegoQuitaBaza replaces it with a 12-slot array.
     */
    public String[] juego;
    
    /**
     * Position in icartas of the next card to deal; it must stay below 40.
     */
    public int indiceActual;
    
    public Cartas(){
        sel0=false;sel1=false;sel2=false;
        manos=new int[4];
        mano=new String[11];
        juego=new String[4];
        
        indiceActual=0;

        
        // Blank table slots make numeroEnJuego start at zero, so the first card played goes to
        // slot 0.
        for(int i=0;i<4;i++) juego[i]=" ";
    }
    
    /**
     * Returns 0, 1 or 2 for the lowest selected slot, or -1 when none is selected.
     */
    public int dameCartaSeleccionada(){
        if(sel0) return 0;
        if(sel1) return 1;
        if(sel2) return 2;
        return -1;
    }
    
    public boolean hayCartaSeleccionada(){
        return (sel0||sel1||sel2);
    }
    
    /**
     * Counts the slots among all eleven in mano that are neither blank nor dashed. A null slot
     * throws, so mano must be filled first.
     */
    public int numeroCartas(){
        int num=0;
        for(int i=0;i<11;i++) if(!mano[i].equals(" ") && !mano[i].equals("-")) num++;
        return num;
    }
    
    /**
     * Counts filled slots among the first four table slots. actualizaJuegoInd uses this count as
     * the next free index.
     */
    public int numeroEnJuego(){
        int num=0;
        for(int i=0;i<4;i++) if(!juego[i].equals(" ") && !juego[i].equals("-")) num++;
        return num;
    }
    
    public boolean puedeTirar(){
        return false;
    }
    
    public boolean puedeTirarCarta(String carta){
        return false;
    }
    
    public void setCartaSeleccionada(int n,boolean t){
        if(n==0) sel0=t;
        else if(n==1) sel1=t;
        else if(n==2) sel2=t;
    }
    
    /**
     * Gives a sort key that groups cards by suit before number. The suit weights 1, 100, 2000 and
     * 30000 each exceed 12 times the weight below them. For example, carta_7o gives 7*100=700
     * while carta_12e gives only 12, so every e card sorts before every o card.
     */
    public int dameNumeroPalo(String carta){
        int pr=0;
        if(carta.equals(" ")) return 0;
        int p=damePalo(carta);
        
        if(p==0) p=1;
        else if(p==1) p=100;
        else if(p==2) p=2000;
        else if(p==3) p=30000;
        
        // Skips the six-character carta_ prefix and the trailing suit letter, so carta_10b yields
        // 10.
        int n=Integer.parseInt(carta.substring(6, carta.length()-1));
        pr=n*p;
        return pr;
    }
    
    /**
     * Same parse as dameNumeroPalo and it needs the carta_ prefix, e.g. carta_3o gives 3.
     */
    public int dameNumero(String carta){
        if(carta.equals(" ")) return 0;
        return Integer.parseInt(carta.substring(6, carta.length()-1));
    }
    
    /**
     * Reads only the last character, so it works on both bare and prefixed codes. Any other
     * letter, c included, maps to 3.
     */
    public int damePalo(String carta){
        if(carta.charAt(carta.length()-1)=='e') return 0;
        if(carta.charAt(carta.length()-1)=='o') return 1;
        if(carta.charAt(carta.length()-1)=='b') return 2;
        return 3;
    }
    
    public void ordenaCartasVacias(){
        for(int i=1;i<10;i++){
            if(this.mano[i].equals(" ") || this.mano[i].equals("-")) continue;
            for(int j=i+1;j<11;j++){
                if(this.mano[j].equals(" ") || this.mano[j].equals("-")) continue;
                
                
                intercambiaCartas(this.mano[i],this.mano[j],i,j);
                
            }
            
            
        }
    }
    
    /**
     * Exchange sort of mano by number over slots 1 to 10. Blank or dashed slots are skipped and
     * stay where they are, and slot 0 is never moved.
     */
    public void ordenaCartasNumero(){
        for(int i=1;i<10;i++){
            if(this.mano[i].equals(" ") || this.mano[i].equals("-")) continue;
            for(int j=i+1;j<11;j++){
                if(this.mano[j].equals(" ") || this.mano[j].equals("-")) continue;
                
                if(dameNumero(this.mano[i])>dameNumero(this.mano[j])) intercambiaCartas(this.mano[i],this.mano[j],i,j);
                
            }
            
            
        }
        
    }
    
    /**
     * Same exchange sort with the suit-weighted key. The result runs in suit order e, o, b, c,
     * with numbers ascending inside each suit.
     */
    public void ordenaCartasNumeroPalo(){
        for(int i=1;i<10;i++){
            if(this.mano[i].equals(" ") || this.mano[i].equals("-")) continue;
            for(int j=i+1;j<11;j++){
                if(this.mano[j].equals(" ") || this.mano[j].equals("-")) continue;
                
                if(dameNumeroPalo(this.mano[i])>dameNumeroPalo(this.mano[j])) intercambiaCartas(this.mano[i],this.mano[j],i,j);
                
            }
            
            
        }
        
        
    }
    
    /**
     * Uses s1 as the saved copy of mano[t1], so callers must pass mano[t1] as s1 for this to be a
     * swap.
     */
    public void intercambiaCartas(String s1,String s2,int t1,int t2){
        mano[t1]=mano[t2];
        mano[t2]=s1;
    
    }
    
    /**
     * Sums seven-and-a-half values over mano, skipping null, blank and dashed slots.
     */
    public float valorManoM(){
        float v=0;
        for(int i=0;i<11;i++){
            if(this.mano[i]==null) continue;
            if(this.mano[i].equals(" ") || this.mano[i].equals("-")) continue;
            v+=traduceNumero(dameNumero(this.mano[i]));
        }
        return v;
    }
    
    /**
     * Same total over imanos[jug]. The carta_ prefix is added because dameNumero expects it. For
     * 7o and 11c the total is 7+0.5=7.5.
     */
    public float valorMano(int jug){
        float v=0;
        for(int i=0;i<11;i++){
            if(this.imanos[jug][i].equals(" ") || this.imanos[jug][i].equals("-")) continue;
            v+=traduceNumero(dameNumero("carta_"+imanos[jug][i]));
        }
        return v;
    }
    
    /**
     * Cards 1 to 7 count their face value. Every other number, which means 10, 11 and 12 in this
     * deck, counts half a point.
     */
    public static float traduceNumero(int n){
        if(n==1) return 1;
        if(n==2) return 2;
        if(n==3) return 3;
        if(n==4) return 4;
        if(n==5) return 5;
        if(n==6) return 6;
        if(n==7) return 7;
        return 0.5f;
    }
    
    /**
     * Resets piles, order and hands. It must run before barajaCartasInd, whose loop stops only
     * when no blank slot remains in icartas.
     */
    public void iniciaCartasInd(){
        ibazas=new ArrayList<ArrayList<String>>();
        ibazas.add(new ArrayList<String>());
        ibazas.add(new ArrayList<String>());   
        ibazas.add(new ArrayList<String>());
        ibazas.add(new ArrayList<String>());
        
        icartas=new String[40];
        imazo=new String[40];
        
        imanos=new String[4][11];
        
        // Ranks 1–7 and 10–12 take positions 0–9, so index = 4*rank position + suit. For example,
        // imazo[29] is 10o: rank position 7, suit o.
        imazo[0]="1e";imazo[1]="1o";imazo[2]="1b";imazo[3]="1c";
        imazo[4]="2e";imazo[5]="2o";imazo[6]="2b";imazo[7]="2c";
        imazo[8]="3e";imazo[9]="3o";imazo[10]="3b";imazo[11]="3c";
        imazo[12]="4e";imazo[13]="4o";imazo[14]="4b";imazo[15]="4c";
        imazo[16]="5e";imazo[17]="5o";imazo[18]="5b";imazo[19]="5c";
        imazo[20]="6e";imazo[21]="6o";imazo[22]="6b";imazo[23]="6c";
        imazo[24]="7e";imazo[25]="7o";imazo[26]="7b";imazo[27]="7c";
        imazo[28]="10e";imazo[29]="10o";imazo[30]="10b";imazo[31]="10c";
        imazo[32]="11e";imazo[33]="11o";imazo[34]="11b";imazo[35]="11c";
        imazo[36]="12e";imazo[37]="12o";imazo[38]="12b";imazo[39]="12c";
        
        // Blank slots mark free places for insertaCartaInd and quedanHuecosInd.
        icartas[0]=" ";icartas[1]=" ";icartas[2]=" ";icartas[3]=" ";
        icartas[4]=" ";icartas[5]=" ";icartas[6]=" ";icartas[7]=" ";
        icartas[8]=" ";icartas[9]=" ";icartas[10]=" ";icartas[11]=" ";
        icartas[12]=" ";icartas[13]=" ";icartas[14]=" ";icartas[15]=" ";
        icartas[16]=" ";icartas[17]=" ";icartas[18]=" ";icartas[19]=" ";
        icartas[20]=" ";icartas[21]=" ";icartas[22]=" ";icartas[23]=" ";
        icartas[24]=" ";icartas[25]=" ";icartas[26]=" ";icartas[27]=" ";
        icartas[28]=" ";icartas[29]=" ";icartas[30]=" ";icartas[31]=" ";
        icartas[32]=" ";icartas[33]=" ";icartas[34]=" ";icartas[35]=" ";
        icartas[36]=" ";icartas[37]=" ";icartas[38]=" ";icartas[39]=" ";
        
        for(int i=0;i<4;i++)
            for(int j=0;j<11;j++) imanos[i][j]=" ";
    
    }
    
    /**
     * Uses rejection sampling: each draw picks 0–39, discards any index already placed and stores
     * the rest in the next free slot. icartas therefore ends as a permutation of 0–39, and draws
     * repeat more often as the order fills.
     */
    public void barajaCartasInd(){
        while(this.quedanHuecosInd()){
            int carta = new Random().nextInt(40) + 0;
            if(yaEstaCartaInd(carta))continue;
            insertaCartaInd(carta);
        }
    
    }
    
    /**
     * Deals one card to slot 0 of each player from order positions 0–3, then moves indiceActual
     * past them.
     */
    public void reparteCartasInicial(){
        imanos[0][0]=imazo[Integer.parseInt(icartas[0])];
        imanos[1][0]=imazo[Integer.parseInt(icartas[1])];
        imanos[2][0]=imazo[Integer.parseInt(icartas[2])];
        imanos[3][0]=imazo[Integer.parseInt(icartas[3])];
            
        indiceActual=4;
    }
    
    /**
     * Puts the next card into the first blank or dashed slot among all eleven. manos and
     * indiceActual advance even if no slot was free.
     */
    public void reparteCarta(int jug){
        boolean flag=false;
        for(int i=0;i<11 && flag==false;i++){
            if(imanos[jug][i].equals("-") || imanos[jug][i].equals(" ")){
                imanos[jug][i]=imazo[Integer.parseInt(icartas[indiceActual])];
                flag=true;
            }
        }
        manos[jug]++;
        indiceActual++;
    }
    
    /**
     * Deals three cards each into slots 0–2: player p gets order positions 3p to 3p+2, so player 2
     * gets 6, 7 and 8. This uses twelve cards.
     */
    public void reparteCartas(){
       
        for(int i=0;i<3;i++)
            imanos[0][i]=imazo[Integer.parseInt(icartas[i])];
        
        int j=0;
        for(int i=3;i<6;i++){
            imanos[1][j]=imazo[Integer.parseInt(icartas[i])];
            j++;
        }
        
        int cont=0;
        for(int i=6;i<9;i++){
            imanos[2][cont]=imazo[Integer.parseInt(icartas[i])];
            cont++;
        }
        
        cont=0;
        for(int i=9;i<12;i++){
            imanos[3][cont]=imazo[Integer.parseInt(icartas[i])];
            cont++;
        }
        indiceActual=12;
    }
    
    /**
     * Gives players 0 to 3 one card each, into the first dashed slot among 0–2, so only slots a
     * card was played from are refilled. Each player uses up one order position even when no dash
     * is found, four in total.
     */
    public void reparteMasCartas(){
        boolean flag=false;
        for(int i=0;i<3 && flag==false;i++){
            if(imanos[0][i].equals("-")){
                imanos[0][i]=imazo[Integer.parseInt(icartas[indiceActual])];
                flag=true;
            }
            
        }
        manos[0]++;
        indiceActual++;
        
        flag=false;
        for(int i=0;i<3 && flag==false;i++){
            if(imanos[1][i].equals("-")){
                imanos[1][i]=imazo[Integer.parseInt(icartas[indiceActual])];
                flag=true;
            }
            
        }
        manos[1]++;
        indiceActual++;
        
        flag=false;
        for(int i=0;i<3 && flag==false;i++){
            if(imanos[2][i].equals("-")){
                imanos[2][i]=imazo[Integer.parseInt(icartas[indiceActual])];
                flag=true;
            }
            
        }
        manos[2]++;
        indiceActual++;
        
        flag=false;
        for(int i=0;i<3 && flag==false;i++){
            if(imanos[3][i].equals("-")){
                imanos[3][i]=imazo[Integer.parseInt(icartas[indiceActual])];
                flag=true;
            }
            
        }
        manos[3]++;
        indiceActual++;
    }
    
    /**
     * Stores c as text in the first blank slot. Setting i to 40 ends the loop after one insert,
     * and a full order is left unchanged.
     */
    public void insertaCartaInd(int c){
        for(int i=0;i<40;i++){
            if(icartas[i].equals(" ")){
                icartas[i]=""+c;
                i=40;
            }
        }
    
    }
    
    /**
     * Compares as text, matching the form insertaCartaInd stores.
     */
    public boolean yaEstaCartaInd(int c){
        boolean est=false;
        for(int i=0;i<40 && est==false;i++){
            if(icartas[i].equals(""+c)){
                est=true;
            }
        }
        return est;
    }
    
    /**
     * True while any slot is still blank.
     */
    public boolean quedanHuecosInd(){
         boolean est=false;
         for(int i=0;i<40 && est==false;i++){
            if(icartas[i].equals(" ")){
                est=true;
            }
        }
        return est;
    }
    
    /**
     * Searches only slots 0 to 9 for the bare code 5o.
     */
    public int posicionCincoOrosInd(String[] mano){
         int pos=-1;
         for(int i=0;i<10 && pos==-1;i++){
            if(mano[i].equals("5o")){
                pos=i;
            }
        }
        return pos;
    }
    
    /**
     * Returns the lowest-numbered player holding 5o, or -1 if no hand has it.
     */
    public int quienEmpiezaInd(){
         int qp=-1;
         for(int i=0;i<4 && qp==-1;i++){
            int pos=posicionCincoOrosInd(imanos[i]);
            if(pos!=-1){
                qp=i;
            }
        }
        return qp;
    }
    
    public void quitaTodasJuego(){
        for(int i=0;i<4;i++) juego[i]=" ";
    }
    
    /**
     * A suit of -1 yields false at once. Otherwise it checks the held cards in slots 0 to 2 of
     * imanos[jug].
     */
    public boolean tieneDePaloInd(int palo,int jug){
        boolean tiene=false;
        if(palo == -1) return tiene;
        
        for(int i=0;i<3;i++){
            if(imanos[jug][i].equals(" ") || imanos[jug][i].equals("-")) continue;
            if(damePalo(imanos[jug][i])==palo) tiene=true;
        }
        return tiene;
    }
    
    /**
     * Returns the last slot among 0–2 holding the suit, but also returns 0 when none does. Check
     * tieneDePaloInd first to tell the two cases apart.
     */
    public int dameDePaloInd(int palo,int jug){
        int pos=0;
        for(int i=0;i<3;i++){
            if(imanos[jug][i].equals(" ") || imanos[jug][i].equals("-")) continue;
            if(damePalo(imanos[jug][i])==palo) pos=i;
        }
        return pos;
    }
    
    /**
     * Same test as tieneDePaloInd, but over the first three slots of mano rather than imanos[jug].
     */
    public boolean tieneDePalo(int palo,int jug){
        boolean tiene=false;
        if(palo == -1) return tiene;
        
        for(int i=0;i<3;i++){
            if(mano[i].equals(" ") || mano[i].equals("-")) continue;
            if(damePalo(mano[i])==palo) tiene=true;
        }
        return tiene;
    }
    
    /**
     * Like dameDePaloInd over mano, with the same fallback to 0.
     */
    public int dameDePalo(int palo,int jug){
        int pos=0;
        for(int i=0;i<3;i++){
            if(mano[i].equals(" ") || mano[i].equals("-")) continue;
            if(damePalo(mano[i])==palo) pos=i;
        }
        return pos;
    }
    
    public void actualizaJuegoInd(String carta){
        
        // Writes at the count of filled slots. That count is the next free index only while filled
        // slots are packed from slot 0.
        juego[numeroEnJuego()]=carta;
    
    }
    
    /**
     * Marks the played bare code as a dash in slots 0–2. For player 0 it also blanks the matching
     * mano slot by comparing the text after carta_, so carta_3b matches 3b.
     */
    public void actualizaManoInd(String carta, int jug){
        for(int i=0;i<3;i++){
            if(imanos[jug][i].equals(carta)) imanos[jug][i]="-";
        }
        if(jug==0) for(int i=0;i<3;i++) if(!mano[i].equals(" ") && !mano[i].equals("-") && mano[i].substring(6).equals(carta)) mano[i]=" ";
    }
    
    /**
     * Rebuilds the table, keeping in order and packed from slot 0 only the non-blank cards not in
     * baza. Dashes count as cards here.
     */
    public void actualizaJuegoQuitaBaza(ArrayList<String> baza){
        String nJuego[] = new String[12];
        for(int i=0;i<12;i++){
            nJuego[i]=" ";
        }
        int nSize=0;
        for(int i=0;i<juego.length;i++){
            if(!juego[i].equals(" ")){
                if(!estaEnBaza(juego[i], baza)){
                    nJuego[nSize]=juego[i];
                    nSize++;
                }
            }
        }
        juego=nJuego;
    }
    
    public boolean estaEnBaza(String carta, ArrayList<String> baza){
        boolean resultado=false;
        for(int i=0;i<baza.size()&&resultado==false;i++){
            if(baza.get(i).equals(carta))resultado=true;
        }
        return resultado;
    }
    
    /**
     * Counts held cards in slots 0–2 only.
     */
    public int numeroCartasInd(int jugador){
        int cantidad=0;
        for(int i=0;i<3;i++){
            if(!imanos[jugador][i].equals("-") && !imanos[jugador][i].equals(" ")){
                cantidad++;
            }
        }
        return cantidad;
    }
    
    /**
     * Sums the cards still held in slots 0–2 by the other three players.
     */
    public int puntosGanaInd(int jugador){
        int puntos=0;
        for(int i=0;i<4;i++){
            if(i==jugador) continue;
            
            puntos=puntos+numeroCartasInd(i);
        }
        return puntos;
    }
    
    /**
     * Counts pile entries other than dashes.
     */
    public int numeroBazasInd(int jugador){
        int nCartas=0;
        for(int i=0;i<ibazas.get(jugador).size();i++){
            if(!ibazas.get(jugador).get(i).equals("-")){
                nCartas++;
            }
        }
        return nCartas;
    }
    
    /**
     * Appends baz to player i's existing pile in order.
     */
    public void guardaBazas(ArrayList<String> baz, int i){
        ArrayList<String> nJugador = ibazas.get(i);
        for(int j=0;j<baz.size();j++){
            nJugador.add(baz.get(j));
        }
        ibazas.set(i, nJugador);
    }
    
    /**
     * Decides whether an AI player takes another card, starting from yes. It stops at exactly 7.5,
     * when the player is mano and at or above the highest visible card, or when all others are
     * over 7.5. Level 1 also stops when the player is not below that card and either only mano is
     * left with the player above 3, or the player holds 7. Level 2 also stops, under the same
     * not-below condition, when the player is above 4 and the random draw is below 6.
     */
    public boolean quierePedir(int jugador,int mano, int nivelIA){
        boolean quiereCarta=true;
        if(nivelIA==0){
            int aleatorio=Util.aleatorio(0,7);
            float valor = valorMano(jugador);
            
            // For example, with mano 2, player 2 at 6 and the highest visible card at 5, 6 ≥ 5
            // holds, so the player stops.
            if(valor==7.5f || ((mano==jugador) && (valor >= cartaMasAltaEnJuego(jugador))) || seHanSalidoTodos(jugador)){
                quiereCarta=false;
            }
        }
        if(nivelIA==1){
            int aleatorio=Util.aleatorio(0,7);
            float valor = valorMano(jugador);
            
            // && binds tighter than ||, so this groups the same way as the bracketed level 2 test.
            if(valor==7.5f || ((mano==jugador) && (valor >= cartaMasAltaEnJuego(jugador))) || (!(valor < cartaMasAltaEnJuego(jugador)) && (seHanSalidoTodos(jugador)||soloEstaMano(jugador, mano) && valor > 3 || (valor==7)))){
                quiereCarta=false;
            }
        }
        if(nivelIA==2){
            int aleatorio=Util.aleatorio(0,7);
            float valor = valorMano(jugador);
            
            if(valor==7.5f || ((mano==jugador) && (valor >= cartaMasAltaEnJuego(jugador))) || (!(valor < cartaMasAltaEnJuego(jugador)) && (seHanSalidoTodos(jugador)||(soloEstaMano(jugador, mano) && valor > 3) || (valor==7) || ((valor > 4) && (aleatorio < 6))))){
                quiereCarta=false;
            }else{
                quiereCarta=true;
            }
        }
        // Cualquier otro nivel nunca pide carta
        if(nivelIA!=0 && nivelIA!=1 && nivelIA!=2){
            quiereCarta=false;
        }
        
        return quiereCarta;
    }
    
    /**
     * True when every other player except mano is over 7.5, with mano itself ignored. For example,
     * jugador 0, mano 1 and players 2 and 3 both over 7.5 gives true.
     */
    public boolean soloEstaMano(int jugador, int mano){
        boolean resultado=true;
        // Para cada jugador de la partida
        for(int i=0;i<4;i++){
            // Si no es el jugador actual
            if(i!=jugador){
                // Si ya se ha pasado de siete y media
                if(valorMano(i)>7.5f)continue;
                if(i==mano)continue;
                resultado=false;
            }
            
        }
        return resultado;
    }
        
    /**
     * True only when all three other players are over 7.5.
     */
    public boolean seHanSalidoTodos(int jugador){
        boolean resultado=true;
        // Para cada jugador de la partida
        for(int i=0;i<4;i++){
            // Si no es el jugador actual
            if(i!=jugador){
                // Si ya se ha pasado de siete y media
                if(valorMano(i)>7.5f)continue;
                resultado=false;
            }        
        }
        return resultado;
    }
        
    /**
     * Returns the highest slot-0 card value among other players not over 7.5, or 0. For example,
     * others showing 3b, 11c (0.5) and 6e, with the 6e holder over 7.5, give 3.
     */
    public float cartaMasAltaEnJuego(int jugador){
         float carta=0;
         for(int i=0;i<4;i++){
             if(i!=jugador 
                 && traduceNumero(dameNumero("carta_"+imanos[i][0]))>carta 
                 && valorMano(i)<=7.5f){
                 carta=traduceNumero(dameNumero("carta_"+imanos[i][0]));
             }
         }
         return carta;
    }
    
    /**
     * Depth-first search for unused values in res that total 15 together with tirada. Each step
     * adds an unused value while the partial sum stays at most 15, marks it 1 in usados, and
     * clears the mark if the deeper search fails. On success the chosen entries stay marked. For
     * example, res [3,7] with tirada 5 takes 3, then 7 gives 10+5=15, leaving usados [1,1]. res
     * must be non-empty because the do-while reads index 0 first, and usados must be as long as
     * res.
     */
    public boolean combinaBaza(ArrayList<Integer> res, ArrayList<Integer> usados, int suma, boolean todoOK, int tirada){
        boolean resultado=todoOK;
        int i=0;
        
        do{
           
            if(res.get(i)+suma<=15){
                if(usados.get(i) != 1){
                    suma+=res.get(i);
                    
                    usados.set(i, 1);
                    if((suma+tirada)==15){
                        System.out.println("EXITO");
                        return true;
                    }
                    
                    resultado=combinaBaza(res, usados, suma, resultado, tirada);
                    if(resultado==false){
                        suma-=res.get(i);
                        usados.set(i, 0);
                    }
                }
            } 
            
            i++;
            
        }while(resultado==false && i<res.size());
        
        return resultado;
    }
    
    
    
    /**
     * Finds the largest pile size and the first player to reach it. It returns that size if
     * another player matches it, else -1. Sizes [10,12,12,6] give 12, and all-empty piles give 0.
     */
    public int empatanBazasNumCartas(){
        int numMasCartas=0;
        int jugadorMaxCartas=0;
        // Para cada jugador de la partida
        for(int i=0;i<4;i++){
            if(ibazas.get(i).size()>numMasCartas){
                numMasCartas=ibazas.get(i).size();
                jugadorMaxCartas=i;
            }
        }
        int valor=-1;
        for(int i=0;i<4;i++){
            if(jugadorMaxCartas!=i && ibazas.get(i).size()==numMasCartas){
                valor=numMasCartas;
            }
        }
        return valor;
    }
    
    /**
     * Same tie test on the number of sevens per pile.
     */
    public int empatanBazasNumSietes(){
        int numMasCartas=0;
        int jugadorMaxCartas=0;
        // Para cada jugador de la partida
        for(int i=0;i<4;i++){
            if(numeroDeSietes(i)>numMasCartas){
                numMasCartas=numeroDeSietes(i);
                jugadorMaxCartas=i;
            }
        }
        int valor=-1;
        for(int i=0;i<4;i++){
            if(jugadorMaxCartas!=i && numeroDeSietes(i)==numMasCartas){
                valor=numMasCartas;
            }
        }
        return valor;
    }
    
    /**
     * Parses each pile entry with dameNumero, so entries need the carta_ prefix.
     */
    public int numeroDeSietes(int jugador){
        int cantidad=0;
        for(int i=0;i<this.ibazas.get(jugador).size();i++){
            if(dameNumero(this.ibazas.get(jugador).get(i))==7){
                cantidad++;
            }
        }
        return cantidad;
    }
    
    /**
     * Same tie test on the number of o cards per pile.
     */
    public int empatanBazasNumOros(){
        int numMasCartas=0;
        int jugadorMaxCartas=0;
        // Para cada jugador de la partida
        for(int i=0;i<4;i++){
            if(numeroDeOros(i)>numMasCartas){
                numMasCartas=numeroDeOros(i);
                jugadorMaxCartas=i;
            }
        }
        int valor=-1;
        for(int i=0;i<4;i++){
            if(jugadorMaxCartas!=i && numeroDeOros(i)==numMasCartas){
                valor=numMasCartas;
            }
        }
        return valor;
    }
    
    public int numeroDeOros(int jugador){
        int cantidad=0;
        for(int i=0;i<ibazas.get(jugador).size();i++){
            if(damePalo(ibazas.get(jugador).get(i))==1){
                cantidad++;
            }
        }
        return cantidad;
    }
    
    /**
     * Lists, in index order, the players whose pile size equals cantidad.
     */
    public ArrayList<Integer> quienesEmpatanNumCartas(int cantidad){
        ArrayList<Integer> quienEmpata=new ArrayList<Integer>();
        for(int i=0;i<4;i++){
            if(ibazas.get(i).size()==cantidad){
                quienEmpata.add(i);
            }
        }
        return quienEmpata;
    }
    
    public ArrayList<Integer> quienesEmpatanNumSietes(int cantidad){
        ArrayList<Integer> quienEmpata=new ArrayList<Integer>();
        for(int i=0;i<4;i++){
            if(numeroDeSietes(i)==cantidad){
                quienEmpata.add(i);
            }
        }
        return quienEmpata;
    }
    
    public ArrayList<Integer> quienesEmpatanNumOros(int cantidad){
        ArrayList<Integer> quienEmpata=new ArrayList<Integer>();
        for(int i=0;i<4;i++){
            if(numeroDeOros(i)==cantidad){
                quienEmpata.add(i);
            }
        }
        return quienEmpata;
    }
    
    /**
     * Returns the first player with the strictly largest pile, so ties go to the lower index.
     * Returns -1 if all piles are empty.
     */
    public int quieneGanaNumCartas(){
        int maxCartas=0;
        int ganador=-1;
        for(int i=0;i<4;i++){
            if(ibazas.get(i).size()>maxCartas){
                maxCartas=ibazas.get(i).size();
                ganador=i;
            }
        }
        
        return ganador;
    }
    
    /**
     * Same rule on sevens; -1 when no pile holds one.
     */
    public int quieneGanaNumSietes(){
        int maxCartas=0;
        int ganador=-1;
        for(int i=0;i<4;i++){
            if(this.numeroDeSietes(i)>maxCartas){
                maxCartas=this.numeroDeSietes(i);
                ganador=i;
            }
        }
        return ganador;
    }
    
    /**
     * Same rule on o cards; -1 when no pile holds one.
     */
    public int quieneGanaNumOros(){
        int maxCartas=0;
        int ganador=-1;
        for(int i=0;i<4;i++){
            if(this.numeroDeOros(i)>maxCartas){
                maxCartas=this.numeroDeOros(i);
                ganador=i;
            }
        }
        return ganador;
    }
    
    /**
     * Returns the last player whose pile holds carta_7o, or -1.
     */
    public int quieneGanaSieteOros(){       
        int ganador=-1;
        
        for(int i=0;i<4;i++){
            if(this.tieneSieteOros(i)){
                ganador=i;
            }
        }
        return ganador;
    }
    
    /**
     * Matches only the prefixed form carta_7o, not the bare 7o.
     */
    public boolean tieneSieteOros(int jugador){
        boolean resultado=false;
        for(int i=0;i<this.ibazas.get(jugador).size();i++){
            if(this.ibazas.get(jugador).get(i).equals("carta_7o")){
                resultado=true;
            }
        }
        
        return resultado;
    }
    
    
    
}
