package dto;

/**
 * A seat as the ranking lists show it.
 */
public class DTOjug {

	public String nombre;
	public int ima;
	public int puntos;

	public DTOjug(String nombre, int ima, String dato, int listo, int puntos) {
		this.nombre = nombre;
		this.ima = ima;
		this.puntos = puntos;
	}
}
