package log;

import java.util.ArrayList;

/**
 * State of one table of four seats, as the screens share it: names, avatars and points per seat,
 * the dealer (mano), the seat to speak (habla, -1 once the hand is over) and the winner (gana).
 */
public class Partida {

    public String[] nombres;
    public int[] imagenes;
    public int[] prestigios;
    public int[] listos;
    public int[] puntos;
    
    // Revealed cards per seat; every seat starts with an empty list.
    public ArrayList<ArrayList<String>> finales;
    
    public int id_jug;
    public int num_velocidad;
    public int mano;
    public int habla;
    public int gana;
    public int fase;
    
    public Partida(){
        nombres=new String[]{"","","",""};
        imagenes=new int[4];
        prestigios=new int[4];
        listos=new int[4];
        puntos=new int[4];
        
        finales=new ArrayList<ArrayList<String>>();
        for(int i=0;i<4;i++) finales.add(new ArrayList<String>());
        
        id_jug=0;
        num_velocidad=1;
        habla=-1;
        gana=-1;
    }
}
