package dto;

/**
 * One adventure level. A requirement of -1 means the level sets none.
 */
public class DTOnivel {

	public int num_manos; // Rounds to play
	public int dif_puntos; // Lead over the best computer seat
	public int puntos; // Minimum points
	public boolean reintento;
	public boolean sinpasarse; // No bust allowed
	public int num_sietes; // Hands won with exactly 7.5

	public DTOnivel(int nivel, int num_manos, int dif_puntos, int puntos,
			boolean reintento, boolean sinpasarse, int num_sietes, int etapa) {
		this.num_manos = num_manos;
		this.dif_puntos = dif_puntos;
		this.puntos = puntos;
		this.reintento = reintento;
		this.sinpasarse = sinpasarse;
		this.num_sietes = num_sietes;
	}
}
