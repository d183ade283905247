package util;

/**
 * One row of a score ranking, shown by UserItemAdapter.
 */
public class UserRecord {
	public int posicion;
	public String avatar; // Avatar code as text
	public String nombre;
	public long puntos;
}
