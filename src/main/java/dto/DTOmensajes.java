package dto;

/**
 * One chat line of the table.
 */
public class DTOmensajes {

	public String nombre;
	public int ima;
	public String mensaje;

	public DTOmensajes(String nombre, int ima, String mensaje) {
		this.nombre = nombre;
		this.ima = ima;
		this.mensaje = mensaje;
	}
}
