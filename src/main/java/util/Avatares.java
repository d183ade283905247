package util;

import txl.Siete.R;

/**
 * Names and avatars of the players. An avatar code is an index into AVATARES; the codes of men
 * and women for the computer seats are in ava_hombre and ava_mujer.
 */
public class Avatares {

	public static String[] NOMBRE_HOMBRES = { "Antonio", "Manuel", "José", "Paco",
			"Javier", "Luis", "Pepe", "Miguel" };
	public static String[] NOMBRE_MUJERES = { "María", "Carmen", "Lucía", "Ana",
			"Laura", "Isabel", "Pilar", "Elena" };

	public static int[] ava_hombre = { 0, 1, 2, 3, 4 };
	public static int[] ava_mujer = { 5, 6, 7, 8, 9 };

	private static int[] AVATARES = { R.drawable.avatar0, R.drawable.avatar1,
			R.drawable.avatar2, R.drawable.avatar3, R.drawable.avatar4,
			R.drawable.avatar5, R.drawable.avatar6, R.drawable.avatar7,
			R.drawable.avatar8, R.drawable.avatar9 };

	/**
	 * @return 1 for a woman, 0 for a man
	 */
	public static int generaGenero() {
		return Util.aleatorio(0, 1);
	}

	/**
	 * @return drawable id of the avatar with that code
	 */
	public static int getAvatar(int codigo) {
		return AVATARES[codigo];
	}
}
