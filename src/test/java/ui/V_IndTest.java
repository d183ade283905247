/*
 * Robolectric tests of the single-player table screen V_Ind, driven through its views with the
 * Toques helpers. Each test opens the activity, takes its Partida and Cartas by reflection and,
 * once seat 0 has the turn, rewrites hands and the next card so the outcome is known before a
 * button is touched. The main looper clock is advanced with pasa to let scheduled computer turns,
 * animations and result screens run, so the waits are part of what each test checks.
 */
package ui;

import static org.junit.Assert.*;
import static ui.Toques.*;

import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import dto.DTOjug;

import java.util.Arrays;
import java.util.HashSet;

import log.Cartas;
import log.Partida;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import txl.Siete.R;
import util.Avatares;

@RunWith(RobolectricTestRunner.class)
public class V_IndTest {

	private V_Ind a;
	private Partida part;
	private Cartas carts;

	private void abre() throws Exception {
		// setup takes the activity through create, start and resume, so the first deal is already
		// on the table when this returns.
		a = Robolectric.buildActivity(V_Ind.class).setup().get();
		part = campo(a, "part");
		carts = campo(a, "carts");
	}

	private View v(int id) {
		return a.findViewById(id);
	}

	private String texto(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	private static View v(Dialog d, int id) {
		return d.findViewById(id);
	}

	/** The computer seats play until seat 0 is asked. */
	private void esperaTurno() {
		// Polls in 250 ms steps, up to 400 of them (100 s of clock), until the hit button shows;
		// the assert then fails instead of looping forever if seat 0 never gets the turn.
		for (int i = 0; i < 400 && v(R.id.baccionCarta).getVisibility() != View.VISIBLE; i++) {
			pasa(250);
		}
		assertEquals(0, part.habla);
	}

	/** Seat 0 is the dealer, holds 7.5 against smaller hands and stands: it wins the round. */
	private void ganasSiendoBanca() {
		esperaTurno();
		// Dealer and hands are overridden only after seat 0 has the turn, replacing the screen's
		// own deal: 7 + 0.5 = 7.5 against 5, 6 and 4.
		part.mano = 0;
		reparte(carts, new String[] { "7o", "12o" }, new String[] { "5e" }, new String[] { "6b" }, new String[] { "4c" });
		toca(v(R.id.baccionPlanto));
		pasa(1000);
	}

	@Test
	public void inicioDeRonda() throws Exception {
		// Preferences are written before the activity opens, since the name and avatar code 3 are
		// checked right after.
		prefs().edit().putString("nombre", "Ana").putInt("ima", 3).commit();
		abre();

		assertEquals("Ana", texto(R.id.tjug));
		assertEquals(R.drawable.avatar3, imagen(((ImageView) v(R.id.avatar)).getDrawable()));
		HashSet<String> repartidas = new HashSet<String>();
		for (int i = 0; i < 4; i++) {
			assertEquals(1, carts.manos[i]);
			assertEquals(" ", carts.imanos[i][1]);
			repartidas.add(carts.imanos[i][0]);
			assertEquals(View.VISIBLE, v(a.getResources().getIdentifier("carta" + i, "id", a.getPackageName())).getVisibility());
		}
		// Four different first cards show that each seat took its own card from the deck.
		assertEquals(4, repartidas.size());
		// The first to speak is the seat after the dealer: dealer 3 gives seat 0.
		assertEquals((part.mano + 1) % 4, part.habla);
		assertEquals(View.VISIBLE, v(a.getResources().getIdentifier("mazo" + part.mano, "id", a.getPackageName())).getVisibility());
		for (int i = 1; i < 4; i++) {
			assertTrue(Arrays.asList(Avatares.NOMBRE_HOMBRES).contains(part.nombres[i])
					|| Arrays.asList(Avatares.NOMBRE_MUJERES).contains(part.nombres[i]));
		}
		assertEquals(Avatares.getAvatar(part.imagenes[1]), imagen(((ImageView) v(R.id.ijug1)).getDrawable()));
		assertTrue(v(R.id.adView) instanceof AdView);
	}

	@Test
	public void pedirCartaSeQuedaEnSieteYMediaYSePasaDeEllas() throws Exception {
		abre();
		esperaTurno();
		carts.imanos[0][0] = "7o";
		// 7 plus the 10e figure makes 7.5, which neither busts nor moves the turn on.
		siguiente(carts, "10e");
		toca(v(R.id.baccionCarta));

		assertEquals(2, carts.manos[0]);
		assertEquals(View.VISIBLE, v(R.id.mano0).getVisibility());
		assertEquals(R.drawable.carta_10e, imagen(((ImageView) v(R.id.mano0)).getDrawable()));
		// The hit button stays hidden while the card is dealt: still gone at 900 ms, back by 1100
		// ms.
		assertEquals(View.GONE, v(R.id.baccionCarta).getVisibility());
		pasa(900);
		assertEquals(View.GONE, v(R.id.baccionCarta).getVisibility());
		pasa(200);
		assertEquals(View.VISIBLE, v(R.id.baccionCarta).getVisibility());
		assertEquals(0, part.habla);

		siguiente(carts, "7e");
		toca(v(R.id.baccionCarta));
		pasa(1000);
		// 7 + 0.5 + 7 = 14.5 is a bust, marked red on the hand and the first card.
		assertEquals(Color.RED, color(v(R.id.mano0)));
		assertEquals(Color.RED, color(v(R.id.carta0)));
		assertEquals(View.GONE, v(R.id.baccionCarta).getVisibility());
		assertTrue(part.habla != 0 || part.mano == 0);
	}

	@Test
	public void plantarseSiendoBancaTerminaLaRondaYGanas() throws Exception {
		// Each sound gets a 1000 ms media entry so the shadow player can prepare it and report it
		// playing.
		for (int id : new int[] { R.raw.exito, R.raw.exito_epico, R.raw.fuera, R.raw.planto, R.raw.repart }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://txl.Siete/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		prefs().edit().putInt("sonido", 1).putString("nombre", "Ana").commit();
		abre();
		ganasSiendoBanca();

		assertEquals(View.GONE, v(R.id.atras00).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.tinfo1).getVisibility());
		assertTrue(texto(R.id.tinfo1).startsWith("SIETE Y"));
		assertEquals("Ana", texto(R.id.texito));
		assertEquals(Color.GREEN, color(v(R.id.carta0)));
		assertTrue(((MediaPlayer) campo(a, "mp_exito")).isPlaying());
		assertEquals(View.GONE, v(R.id.listaJugs).getVisibility());

		// After 3000 ms the result banner gives way to the ranking and the next-round button.
		pasa(3000);
		assertEquals(View.GONE, v(R.id.tinfo1).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.listaJugs).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.bsi).getVisibility());
		// Winning as dealer scores 20 for seat 0 and -1 for each other seat.
		assertArrayEquals(new int[] { 20, -1, -1, -1 }, part.puntos);
		assertEquals(1, prefs().getInt("puntos_ind", 0));
	}

	@Test
	public void turnosDeLaMaquinaYGanaElPrimeroDesdeLaBanca() throws Exception {
		abre();
		esperaTurno();
		// Dealer 2; seat 3 has played before seat 0. Seat 1 draws and busts; the dealer stands on 7.
		part.mano = 2;
		// Trace: seat 3 holds 5 + 2 + 0.5 = 7.5, seat 0 stands on 7 + 0.5 = 7.5, seat 1 already
		// holds 14 and dealer 2 holds 7.
		reparte(carts, new String[] { "7o", "10o" }, new String[] { "7b", "7c" }, new String[] { "7e" },
				new String[] { "5b", "2b", "11b" });
		toca(v(R.id.baccionPlanto));
		// Standing passes the turn to seat 1 at once; the computer's call shows after TIEMPO.
		assertEquals(1, part.habla);
		pasa(V_Ind.TIEMPO);
		assertEquals(View.VISIBLE, v(R.id.tjug1).getVisibility());
		assertEquals("Carta!", texto(R.id.tjug1));
		pasa(V_Ind.TIEMPO / 2);
		assertEquals(Color.RED, color(v(R.id.final00)));
		assertEquals(2, part.habla);
		pasa(V_Ind.TIEMPO);
		assertEquals("Planto!", texto(R.id.tjug2));
		assertEquals(View.VISIBLE, v(R.id.tjug2).getVisibility());
		pasa(1000);
		assertEquals(Color.GREEN, color(v(R.id.carta3)));
		pasa(V_Ind.TIEMPO);
		// Seats 3 and 0 both hold 7.5; seat 3 speaks earlier after dealer 2 and takes the 20. Seat
		// 1's bust costs 5, the others 1 each.
		assertArrayEquals(new int[] { -1, -5, -1, 20 }, part.puntos);
		// puntos_ind stays 0 because seat 0 did not win.
		assertEquals(0, prefs().getInt("puntos_ind", 0));
		ListView lista = (ListView) v(R.id.listaJugs);
		assertEquals(4, lista.getAdapter().getCount());
		// The ranking list is sorted by points, so its first row is seat 3 with 20.
		assertEquals(20, ((DTOjug) lista.getAdapter().getItem(0)).puntos);
		assertEquals(part.nombres[3], ((TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.lnombre)).getText().toString().trim());
		assertEquals(part.nombres[3], texto(R.id.tnombrehabla));
	}

	@Test
	public void otraRondaOSalir() throws Exception {
		abre();
		ganasSiendoBanca();
		pasa(3000);
		int[] puntos = part.puntos.clone();

		toca(v(R.id.bsi));
		// The next round moves the dealer from seat 0 to seat 1 and the first speaker to seat 2,
		// keeping the points.
		assertEquals(1, part.mano);
		assertEquals(2, part.habla);
		assertArrayEquals(puntos, part.puntos);
		assertEquals(View.GONE, v(R.id.listaJugs).getVisibility());
		assertFalse(a.isFinishing());

		ganasSiendoBanca();
		pasa(3000);
		// A second win as dealer adds another 20: 20 + 20 = 40.
		assertEquals(40, part.puntos[0]);
		toca(v(R.id.bno));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aventuraSuperada() throws Exception {
		// Adventure mode at level 1 with one retry left; opening shows a rules dialog for the
		// level.
		prefs().edit().putInt("aventura", 1).putInt("nivel_ind", 1).putInt("reintentos_ind", 1).commit();
		abre();
		Dialog reglas = ShadowDialog.getLatestDialog();
		assertEquals("Nivel 1", ((TextView) v(reglas, R.id.tsubtitulo)).getText().toString());
		assertTrue(((TextView) v(reglas, R.id.treglas)).getText().toString().startsWith("Manos: 1\n"));
		reglas.cancel();

		toca(v(R.id.baventura));
		Dialog progreso = ShadowDialog.getLatestDialog();
		// The progress dialog shows rounds played over rounds required, 0 of the 1 that level 1
		// sets.
		assertEquals("0 / 1", ((TextView) v(progreso, R.id.tregla01)).getText().toString());
		toca(v(progreso, R.id.baceptar));
		assertFalse(progreso.isShowing());

		ganasSiendoBanca();
		pasa(3000);
		assertEquals("1 / 1", ((TextView) v(ShadowDialog.getLatestDialog(), R.id.tregla01)).getText().toString());
		assertTrue(texto(R.id.tespera).startsWith("¡Has superado el nivel 1"));
		// Passing raises the stored level from 1 to 2 and resets retries from 1 to 3, and no
		// next-round button is offered.
		assertEquals(2, prefs().getInt("nivel_ind", 0));
		assertEquals(3, prefs().getInt("reintentos_ind", 0));
		assertEquals(View.GONE, v(R.id.bsi).getVisibility());
		toca(v(R.id.bcontinuar));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aventuraFallada() throws Exception {
		prefs().edit().putInt("aventura", 1).putInt("nivel_ind", 1).putInt("reintentos_ind", 3).commit();
		abre();
		esperaTurno();
		part.mano = 0;
		// 7 + 7 = 14 busts on the first hit.
		carts.imanos[0][0] = "7o";
		siguiente(carts, "7e");
		toca(v(R.id.baccionCarta));
		pasa(1000 + 1000 + 3000 + 500);

		assertEquals("1", ((TextView) v(ShadowDialog.getLatestDialog(), R.id.tregla31)).getText().toString());
		assertTrue(texto(R.id.tespera).startsWith("No has superado el nivel 1"));
		assertEquals(1, prefs().getInt("nivel_ind", 0));
		// A failed level keeps level 1 and spends one retry, 3 to 2.
		assertEquals(2, prefs().getInt("reintentos_ind", 0));
	}

	@Test
	public void rendirseEnAventura() throws Exception {
		prefs().edit().putInt("aventura", 1).putInt("reintentos_ind", 3).commit();
		abre();
		// Back is handled by onKeyUp and opens a dialog; its exit button leads to a second dialog
		// with the retries, and only that one closes the screen and spends a retry, 3 to 2.
		assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		toca(v(ShadowDialog.getLatestDialog(), R.id.bsalir));
		Dialog rendirse = ShadowDialog.getLatestDialog();
		assertNotNull(v(rendirse, R.id.treintentos));
		assertFalse(a.isFinishing());
		toca(v(rendirse, R.id.bsalir));
		assertEquals(2, prefs().getInt("reintentos_ind", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void menuDeLaPartida() throws Exception {
		abre();
		esperaTurno();
		toca(v(R.id.baccionPlanto));
		toca(v(R.id.bcerrar));
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals("Resumen de la partida", ((TextView) v(menu, R.id.ttitulo)).getText().toString());
		ListView lista = (ListView) v(menu, R.id.listaMenu);
		assertEquals(4, lista.getAdapter().getCount());
		View fila = lista.getAdapter().getView(0, null, lista);
		// Menu rows use the layout without a position view.
		assertNull(fila.findViewById(R.id.lposicion));
		assertTrue(((TextView) fila.findViewById(R.id.lnombre)).getText().toString().contains(part.nombres[0]));
		toca(v(menu, R.id.bsalir));
		assertTrue(a.isFinishing());
		// Left mid-round: the pending turns stop and the round is never scored.
		pasa(60000);
		assertArrayEquals(new int[4], part.puntos);
	}

	@Test
	public void opciones() throws Exception {
		abre();
		toca(v(R.id.bajustes));
		toca(v(ShadowDialog.getLatestDialog(), R.id.bvelocidad));
		toca(v(ShadowDialog.getLatestDialog(), R.id.brapido));
		assertEquals(1, prefs().getInt("velocidad", 0));
		// TIEMPO is static, so the fast setting shows on the class itself: 1500 ms.
		assertEquals(1500, V_Ind.TIEMPO);

		toca(v(R.id.bajustes));
		toca(v(ShadowDialog.getLatestDialog(), R.id.bcolor));
		toca(v(ShadowDialog.getLatestDialog(), R.id.bazul));
		assertEquals(1, prefs().getInt("color_mesa", 0));
		assertEquals(R.drawable.mesa_azul, imagen(((ImageView) v(R.id.mesa)).getDrawable()));

		toca(v(R.id.bajustes));
		toca(v(ShadowDialog.getLatestDialog(), R.id.bsonido));
		Dialog sonido = ShadowDialog.getLatestDialog();
		assertEquals("Con sonido", ((TextView) v(sonido, R.id.bverde)).getText().toString());
		toca(v(sonido, R.id.bverde));
		assertEquals(1, prefs().getInt("sonido", 0));

		toca(v(R.id.bajustes));
		toca(v(ShadowDialog.getLatestDialog(), R.id.breglas));
		assertTrue(((TextView) v(ShadowDialog.getLatestDialog(), R.id.treglas)).getText().length() > 0);
	}

	@Test
	public void fichaDeJugador() throws Exception {
		abre();
		// The player card shows while the seat is pressed and closes on release.
		evento(v(R.id.bjug2), MotionEvent.ACTION_DOWN);
		Dialog ficha = ShadowDialog.getLatestDialog();
		assertTrue(ficha.isShowing());
		assertEquals(part.nombres[2], ((TextView) v(ficha, R.id.tnombreavatar)).getText().toString());
		evento(v(R.id.bjug2), MotionEvent.ACTION_UP);
		assertFalse(ficha.isShowing());
	}

	@Test
	public void seleccionDeCarta() throws Exception {
		abre();
		esperaTurno();
		carts.imanos[0][0] = "2o";
		siguiente(carts, "3e");
		toca(v(R.id.baccionCarta));
		pasa(1000);
		View carta = v(R.id.mano0);
		// The card's resting top margin, kept for comparison.
		int base = ((RelativeLayout.LayoutParams) carta.getLayoutParams()).topMargin;
		float x = carta.getLeft() + carta.getWidth() / 2f, y = carta.getTop() + carta.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();

		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		int subida = ((RelativeLayout.LayoutParams) carta.getLayoutParams()).topMargin;
		// A touch inside the card raises it by lowering its top margin.
		assertTrue(subida < base);
		pasa(100);
		y = carta.getTop() + carta.getHeight() / 2f;
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// After 100 ms a second touch on the raised card puts it back to the base margin.
		assertEquals(base, ((RelativeLayout.LayoutParams) carta.getLayoutParams()).topMargin);
	}
}
