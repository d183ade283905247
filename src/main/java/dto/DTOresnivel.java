/*
 * Plain mutable holder whose constructor copies five counts in parameter order; its first three
 * fields share their names with DTOnivel's requirements.
 */
package dto;

/**
 * Running counts of the adventure level being played.
 */
public class DTOresnivel {

	public int num_manos;
	public int dif_puntos;
	public int puntos;
	public int npasarse;
	public int nsiete;

	public DTOresnivel(int num_manos, int dif_puntos, int puntos, int npasarse, int nsiete) {
		this.num_manos = num_manos;
		this.dif_puntos = dif_puntos;
		this.puntos = puntos;
		this.npasarse = npasarse;
		this.nsiete = nsiete;
	}
}
