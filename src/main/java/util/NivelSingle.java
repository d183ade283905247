package util;

import android.content.Context;

import dto.DTOnivel;

import java.util.ArrayList;

public class NivelSingle {

	private static NivelSingle instance;
	private Context ctx;
	
	public ArrayList<DTOnivel> niveles; // Lista de niveles: 3 etapas de 50 niveles
	
	protected NivelSingle(Context ctx){
		this.ctx = ctx;
				
	}
	
	public static NivelSingle getInstance(Context ctx){
		if (instance==null){
			instance = new NivelSingle(ctx);
		}
		return instance;
	}
	
	public void iniciaNiveles(){
		niveles = new ArrayList<DTOnivel>(); 
		int contador;
		for (int i = 0; i < 3; i++){
			// Entrada de nivel
			contador = (i*50)+1;
			niveles.add( new DTOnivel(contador, // Posicion, 
					1, // Cartas totales 
					-1, //Cartas bajar
					-1, // Puntos subir
					true, // Puede subir 
					false, // Puede bajar
					-1, // Vidas add
					i // Entrada
					)
			);			
			// Nivel 1
			contador++;
			niveles.add( new DTOnivel(contador, // Posicion 
					3, // Cartas totales 
					-1, //Cartas bajar
					-1, // Puntos subir
					true, // Puede subir 
					false, // Puede bajar
					-1, // Vidas add
					i // Entrada
					)
			);
							
			// Nivel 2
			contador++;
			niveles.add( new DTOnivel(contador, // Posicion 
					5, // Cartas totales 
					-1, //Cartas bajar
					-1, // Puntos subir
					true, // Puede subir 
					false, // Puede bajar
					-1, // Vidas add
					i // Entrada
					)
			);
			
			// Nivel 3
			contador++;
			niveles.add( new DTOnivel(contador, // Posicion 
					5, // Cartas totales 
					-1, //Cartas bajar
					50, // Puntos subir
					true, // Puede subir 
					false, // Puede bajar
					-1, // Vidas add
					i // Entrada
					)
			);
			
			// Nivel 4
			contador++;
			niveles.add( new DTOnivel(contador, // Posicion 
					5, // Cartas totales 
					-1, //Cartas bajar
					60, // Puntos subir
					true, // Puede subir 
					false, // Puede bajar
					-1, // Vidas add
					i // Entrada
					)
			);
			
			// Nivel 5
			contador++;
			niveles.add( new DTOnivel(contador, // Posicion 
					5,  // Cartas totales 
					-1, //Cartas bajar
					80, // Puntos subir
					true, // Puede subir 
					false, // Puede bajar
					-1, // Vidas add
					i // Entrada
					)
			);
			
			// Nivel 6
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales 
					-1, //Cartas bajar
					90,  // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					 )
			 );
			 			
			// Nivel 7
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					30, // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 8
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					40,  // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 9
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					50,  // Puntos subir
					false,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 10
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					55,  // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 11
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					-1,  //Cartas bajar
					5,  // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 12
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					-1,  //Cartas bajar
					5,  // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 13
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					-1,  //Cartas bajar
					20,  // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 14
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales 
					25,  //Cartas bajar
					-1,  // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 15
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales 
					30,  //Cartas bajar
					-1,  // Puntos subir
					true,  // Puede subir 
					false,  // Puede bajar
					-1,  // Vidas add
					i  // Entrada
					)
			);
			 			
			// Nivel 16
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales 
					40,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 17
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					15,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 18
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					20,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 19
			contador++;
			niveles.add( new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					25,  //Cartas bajar
					-1,  // Puntos subir
					false,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 20
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					5,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 21
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					5,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 22
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					20,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 23 
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales 
					25,  //Cartas bajar
					90,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)					
			);
			 
			// Nivel 24 - Tobogan 1
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					-1,  //Cartas bajar
					5,  // Puntos subir
					true,  // puede subir
					true,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 25
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					30,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					2,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 26
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					true,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 27
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					true,  // puede bajar
					2,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 28
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					-1,  //Cartas bajar
					-1,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 29
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales 
					-1,  //Cartas bajar
					50,  // Puntos subir
					false,  // puede subir
					false,  // puede bajar
					2,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 30
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales 
					-1,  //Cartas bajar
					60,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					3,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 31
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales 
					-1,  //Cartas bajar
					80,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					4,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 32
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					30,  // Puntos subir
					true,  // puede subir
					true,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 33
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					40,  // Puntos subir
					true,  // puede subir
					true,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 34
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales 
					-1,  //Cartas bajar
					50,  // Puntos subir
					true,  // puede subir
					true,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 35
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					-1,  //Cartas bajar
					5,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 36
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					-1,  //Cartas bajar
					20,  // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 37
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales 
					-1, //Cartas bajar
					20, // Puntos subir
					true,  // puede subir
					true,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 38
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales
					30, //Cartas bajar
					55, // Puntos subir
					true,  // puede subir
					false,  // puede bajar
					-1,  // vidas add
					i  // entrada
					)
			);
			 
			// Nivel 39
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales
					-1, //Cartas bajar
					40, //puntos subir
					false, // puede subir
					true, // puede bajar
					-1, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 40
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales
					25, //Cartas bajar
					50, //puntos subir
					true, // puede subir
					false, // puede bajar
					2, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 41
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales
					30, //Cartas bajar
					60, //puntos subir
					true, // puede subir
					false, // puede bajar
					3, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 42
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales
					40, //Cartas bajar
					80, //puntos subir
					true, // puede subir
					false, // puede bajar
					4, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 43
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales
					15, //Cartas bajar
					30, //puntos subir
					true, // puede subir
					false, // puede bajar
					2, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 44
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales
					20, //Cartas bajar
					40, //puntos subir
					true, // puede subir
					false, // puede bajar
					2, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 45
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales
					25, //Cartas bajar
					50, //puntos subir
					true, // puede subir
					false, // puede bajar
					3, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 46
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					1,  // Cartas totales
					10, //Cartas bajar
					20, //puntos subir
					false, // puede subir
					true, // puede bajar
					1, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 47
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					3,  // Cartas totales
					25, //Cartas bajar
					55, //puntos subir
					false, // puede subir
					true, // puede bajar
					3, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 48
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales
					45, //Cartas bajar
					90, //puntos subir
					true, // puede subir
					false, // puede bajar
					4, // vidas add
					i  // Entrada
					)
			);
			 
			// Nivel 49
			contador++;
			niveles.add(new DTOnivel(contador,  // Posicion 
					5,  // Cartas totales
					50, //Cartas bajar
					100, //puntos subir
					false, // puede subir
					true, // puede bajar
					5, // vidas add
					i  // Entrada
					)
			);
		}
	}
	
	
}
