/*
 * Unit tests of Cartas that set hands directly and check card values, shuffling and dealing, trick
 * bookkeeping and the computer's choice to ask for a card. The mesa helper writes card codes
 * straight into imanos, so each test starts from a known table instead of a shuffle.
 */
package log;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CartasTest {

	/** A deck with the given bare cards for each seat; the others stay empty. */
	private static Cartas mesa(String[]... manos) {
		Cartas c = new Cartas();
		c.iniciaCartasInd();
		for (int i = 0; i < manos.length; i++) {
			for (int k = 0; k < manos[i].length; k++) c.imanos[i][k] = manos[i][k];
			// manos[i] takes the listed length, placeholder slots such as "-" included.
			c.manos[i] = manos[i].length;
		}
		return c;
	}

	@Test
	public void valorDeLasCartas() {
		assertEquals(1f, Cartas.traduceNumero(1), 0);
		assertEquals(7f, Cartas.traduceNumero(7), 0);
		for (int figura : new int[] { 10, 11, 12 }) assertEquals(0.5f, Cartas.traduceNumero(figura), 0);
		Cartas c = mesa(new String[] { "7o", "12c", "-" }, new String[] { "3b", "4e", "1o" });
		// 7 plus a figure at 0.5 gives 7.5; the "-" slot adds nothing.
		assertEquals(7.5f, c.valorMano(0), 0);
		// 3 + 4 + 1 = 8, over 7.5.
		assertEquals(8f, c.valorMano(1), 0);
		c.mano[0] = "carta_5e";
		c.mano[1] = "carta_11o";
		// valorManoM reads the drawable-style names in mano: 5 + 0.5 = 5.5.
		assertEquals(5.5f, c.valorManoM(), 0);
	}

	@Test
	public void barajaYReparte() {
		Cartas c = new Cartas();
		c.iniciaCartasInd();
		c.barajaCartasInd();
		HashSet<String> orden = new HashSet<String>();
		for (String i : c.icartas) orden.add(i);
		// The shuffle is a permutation: 40 distinct indices, each from 0 to 39.
		assertEquals(40, orden.size());
		for (int i = 0; i < 40; i++) assertTrue(orden.contains("" + i));

		c.reparteCartasInicial();
		for (int i = 0; i < 4; i++) {
			assertEquals(c.imazo[Integer.parseInt(c.icartas[i])], c.imanos[i][0]);
			assertEquals(" ", c.imanos[i][1]);
		}
		c.reparteCarta(2);
		// The fifth index, icartas[4], goes to seat 2's second slot and the deal index moves on to
		// 5.
		assertEquals(c.imazo[Integer.parseInt(c.icartas[4])], c.imanos[2][1]);
		assertEquals(1, c.manos[2]);
		assertEquals(5, c.indiceActual);
	}

	@Test
	public void bazasYCartasJugadas() {
		Cartas c = mesa(new String[] { "1o", "5c", "-" });
		ArrayList<String> baza = new ArrayList<String>(Arrays.asList("1o"));
		c.actualizaJuegoInd("1o");
		c.actualizaJuegoInd("5c");
		c.actualizaJuegoQuitaBaza(baza);
		// Removing the trick [1o] leaves 5c, moved down to slot 0.
		assertEquals("5c", c.juego[0]);
		assertEquals(" ", c.juego[1]);
		assertEquals(0, c.numeroBazasInd(2));
		c.guardaBazas(baza, 2);
		assertEquals(1, c.numeroBazasInd(2));
		c.mano[0] = "-";
		c.mano[1] = "carta_5c";
		c.mano[2] = " ";
		c.actualizaManoInd("5c", 0);
		assertEquals(" ", c.mano[1]);
		assertEquals("-", c.imanos[0][1]);
	}

	@Test
	public void quierePedirSegunNivel() {
		// Seat 1 holds 7 and is not the dealer (seat 3); the best rival first card is a 6.
		Cartas c = mesa(new String[] { "6o" }, new String[] { "7b" }, new String[] { "2e" }, new String[] { "4c" });
		// Here the level argument decides: holding 7, only level 0 asks.
		assertTrue(c.quierePedir(1, 3, 0));
		assertFalse(c.quierePedir(1, 3, 1));
		assertFalse(c.quierePedir(1, 3, 2));
		assertFalse(c.quierePedir(1, 3, 3));
		// With 7.5 nobody asks; the dealer stops once it reaches the best rival first card.
		c = mesa(new String[] { "6o" }, new String[] { "7b", "10b" }, new String[] { "2e" }, new String[] { "7c" });
		assertFalse(c.quierePedir(1, 3, 0));
		assertFalse(c.quierePedir(3, 3, 0));
		assertTrue(c.quierePedir(2, 3, 1));
		// Everybody else is over 7.5: stand on anything.
		c = mesa(new String[] { "7o", "7e" }, new String[] { "2b" }, new String[] { "7c", "6b" }, new String[] { "5c", "5e" });
		// Seat 1's rivals hold 14, 13 and 10.
		assertTrue(c.seHanSalidoTodos(1));
		assertFalse(c.quierePedir(1, 3, 0));
	}
}
