/*
 * Robolectric tests of the online table screen V_Mesa against a local ServidorMesa. Requests run
 * on a PausedExecutorService, so nothing reaches the server until responde runs the queued
 * AsyncTasks and idles the main looper for their answers; siguientePull first advances the clock
 * by TIEMPO_PULL so the screen queues its next poll. otroCliente posts as a second uuid to fill
 * seats and read the table from outside.
 */
package ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ui.Toques.*;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dto.DTOjug;
import dto.DTOmensajes;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import log.Cartas;
import log.Partida;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorMesa;
import txl.Siete.R;

@RunWith(RobolectricTestRunner.class)
public class V_MesaTest {

	private ServidorMesa servidor;
	private PausedExecutorService red;
	private V_Mesa m;
	private Partida part;

	@Before
	public void arranca() throws Exception {
		servidor = new ServidorMesa().arranca();
		red = new PausedExecutorService();
		// Every AsyncTask of the screen waits in red until runAll, so each test chooses when a
		// request and its answer happen.
		ShadowPausedAsyncTask.overrideExecutor(red);
		// The server names seats by uuid, so seat 0 later reads "ana", not the stored name.
		prefs().edit().putString("uuid", "ana").putString("nombre", "Ana").commit();
	}

	@After
	public void para() {
		// Stopped after every test so the next one can start it again on the same port.
		servidor.para();
	}

	private void abre() throws Exception {
		m = Robolectric.buildActivity(V_Mesa.class).setup().get();
		part = campo(m, "part");
	}

	/** The requests under way reach the server, and their answers the screen. */
	private void responde() {
		red.runAll();
		// Order matters: background work first, then the main looper, where onPostExecute hands
		// the answer to respuestaPull.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next request of the pull, every TIEMPO_PULL. */
	private void siguientePull() {
		pasa(V_Mesa.TIEMPO_PULL);
		responde();
	}

	private View v(int id) {
		return m.findViewById(id);
	}

	private static String texto(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String toast() {
		return texto(ShadowToast.getLatestToast().getView().findViewById(R.id.text));
	}

	/** Another client at the same table. */
	private static String otroCliente(String uuid) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/siete/mesa").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			// Form-encoded like the screen's own requests; the server then seats this uuid.
			os.write(("service=quien_habla&uuid=" + uuid).getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void unirseYSeguirLaMesa() throws Exception {
		abre();
		responde();
		assertEquals(0, part.id_jug);
		assertEquals("ana", part.nombres[0]);
		// The first client takes seat 0; the other seats are filled by bots.
		for (int i = 1; i < 4; i++) assertEquals("bot", part.nombres[i]);
		assertEquals(0, part.habla);
		assertEquals(View.VISIBLE, v(R.id.baccionCarta).getVisibility());
		assertEquals("¿Quieres carta?", texto(v(R.id.tinfo)));
		assertEquals("ana", texto(v(R.id.tnombrehabla)));
		assertEquals(View.VISIBLE, v(R.id.carta0).getVisibility());
		Cartas carts = campo(m, "carts");
		assertEquals(1, carts.numeroCartas());

		otroCliente("luis");
		siguientePull();
		assertEquals("luis", part.nombres[1]);
		// luis replaces the bot in seat 1 on the next pull, giving two real players.
		assertEquals(2, m.numeroJugadoresReales());
	}

	@Test
	public void pedirCarta() throws Exception {
		abre();
		responde();
		toca(v(R.id.baccionCarta));
		assertEquals(View.GONE, v(R.id.baccionCarta).getVisibility());
		// The hit shows a spinner in place of the button until the next pull brings the card.
		assertEquals(View.VISIBLE, v(R.id.progreso).getVisibility());

		siguientePull();
		Cartas carts = campo(m, "carts");
		assertEquals(2, carts.numeroCartas());
		assertEquals(View.VISIBLE, v(R.id.mano0).getVisibility());
		assertEquals(View.GONE, v(R.id.progreso).getVisibility());
	}

	@Test
	public void chat() throws Exception {
		abre();
		toca(v(R.id.bchat));
		Dialog chat = ShadowDialog.getLatestDialog();
		((EditText) chat.findViewById(R.id.mensaje)).setText("a");
		toca(chat.findViewById(R.id.baceptar));
		// A one-character message is refused with a toast.
		assertEquals("Mensaje demasiado corto", toast());

		toca(v(R.id.bchat));
		chat = ShadowDialog.getLatestDialog();
		((EditText) chat.findViewById(R.id.mensaje)).setText("Hola mesa");
		toca(chat.findViewById(R.id.baceptar));
		assertFalse(chat.isShowing());
		// responde sends the message; the following pull fetches the chat with it.
		responde();
		siguientePull();
		ListView lista = (ListView) v(R.id.listaChat);
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("Hola mesa", ((DTOmensajes) lista.getAdapter().getItem(0)).mensaje);
		assertEquals("Hola mesa", texto(lista.getAdapter().getView(0, null, lista).findViewById(R.id.lmensaje)));
	}

	@Test
	public void finDeManoOtraYSalir() throws Exception {
		// A logged-in user, so the end of the hand also updates monthly points.
		prefs().edit().putInt("logged", 1).putLong("id_user", 5).commit();
		abre();
		responde();
		int banca = part.mano;
		toca(v(R.id.baccionPlanto));
		siguientePull();
		// Standing as the only real player ends the hand at the next pull.
		assertEquals(-1, part.habla);
		assertEquals(View.GONE, v(R.id.baccionCarta).getVisibility());
		part.puntos[0] = 100; // leading the table

		// 4.5 s later the results are fetched and seat 0, as leader, tops the ranking with 100.
		pasa(4500);
		responde();
		assertEquals(View.VISIBLE, v(R.id.listaJugs).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.bsi).getVisibility());
		ListView lista = (ListView) v(R.id.listaJugs);
		assertEquals(100, ((DTOjug) lista.getAdapter().getItem(0)).puntos);
		// points_month is stored as 1 at once; the tpunt label shows it only after the next pull.
		assertEquals(1, prefs().getLong("points_month", 0));
		assertEquals(View.VISIBLE, v(R.id.tpunt).getVisibility());
		siguientePull();
		assertEquals("1", texto(v(R.id.tpunt)));

		toca(v(R.id.bsi));
		siguientePull();
		// Another hand rotates the dealer by one seat.
		assertEquals((banca + 1) % 4, part.mano);
		assertEquals(0, part.habla);
		assertEquals(View.GONE, v(R.id.listaJugs).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.baccionPlanto).getVisibility());

		toca(v(R.id.baccionPlanto));
		siguientePull();
		pasa(4500);
		responde();
		toca(v(R.id.bno));
		siguientePull();
		// Leaving with bno takes one more pull before the activity finishes.
		assertTrue(m.isFinishing());
	}

	@Test
	public void salirConOtrosJugadoresPenaliza() throws Exception {
		abre();
		responde();
		otroCliente("luis");
		siguientePull();
		m.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		toca(ShadowDialog.getLatestDialog().findViewById(R.id.bsalir));
		// With another real player seated, leaving asks for confirmation and warns of a
		// five-minute penalty, stored as penalizado 1.
		Dialog penalizacion = ShadowDialog.getLatestDialog();
		assertTrue(texto(penalizacion.findViewById(R.id.tpenalizacion)).contains("5 minutos"));
		toca(penalizacion.findViewById(R.id.bsalir));
		assertEquals(1, prefs().getInt("penalizado", 0));
		// The screen finishes only at the next pull, not when the penalty is accepted.
		assertFalse(m.isFinishing());

		siguientePull();
		assertTrue(m.isFinishing());
		assertTrue(otroCliente("luis").contains("\"nombre\":\"bot\""));
	}

	@Test
	public void sesionCaducadaPasaAInvitado() throws Exception {
		// An empty uuid with logged 1 counts as an expired session.
		prefs().edit().putString("uuid", "").putInt("logged", 1).commit();
		abre();
		responde();
		assertEquals("", prefs().getString("uuid", "x"));
		// The user becomes a guest named invitado plus four digits, with logged set to 0.
		assertTrue(prefs().getString("nombre", "").matches("invitado[0-9]{4}"));
		assertEquals(0, prefs().getInt("logged", 1));
		assertEquals("La sesión ha expirado", toast());
		assertTrue(m.isFinishing());
	}

	@Test
	public void sinServidorOSinRed() throws Exception {
		abre();
		// An error page in place of JSON counts as a failed answer.
		for (int i = 0; i < 3; i++) m.respuestaPull("<html>502 Bad Gateway</html>", false, 0);
		// Three such answers in a row close the screen with a toast.
		assertEquals("El servidor no responde", toast());
		assertTrue(m.isFinishing());

		servidor.para();
		abre();
		responde();
		// With the server down, the first request and the first pull fail without closing the
		// screen; the third failure does.
		siguientePull();
		assertFalse(m.isFinishing());
		siguientePull();
		assertEquals("El servidor no responde", toast());
		assertTrue(m.isFinishing());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen closes as soon as it opens.
		shadowOf(cm).setActiveNetworkInfo(null);
		abre();
		assertEquals("Sin conexión a internet", toast());
		assertTrue(m.isFinishing());
		// Started again since the @After method stops it.
		servidor.arranca();
	}

	@Test
	public void opcionesYFichaDeJugador() throws Exception {
		abre();
		responde();
		toca(v(R.id.bajustes));
		toca(ShadowDialog.getLatestDialog().findViewById(R.id.bcolor));
		toca(ShadowDialog.getLatestDialog().findViewById(R.id.bazul));
		assertEquals(1, prefs().getInt("color_mesa", 0));
		// The table colour changes the image at once.
		assertEquals(R.drawable.mesa_azul, imagen(((ImageView) v(R.id.mesa)).getDrawable()));

		toca(v(R.id.bajustes));
		toca(ShadowDialog.getLatestDialog().findViewById(R.id.bsonido));
		toca(ShadowDialog.getLatestDialog().findViewById(R.id.bverde));
		assertEquals(1, prefs().getInt("sonido", 0));

		toca(v(R.id.bajustes));
		toca(ShadowDialog.getLatestDialog().findViewById(R.id.breglas));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.treglas));

		evento(v(R.id.bjug1), MotionEvent.ACTION_DOWN);
		Dialog ficha = ShadowDialog.getLatestDialog();
		// Seat 1 is still a bot, so the player card shows "bot".
		assertEquals("bot", texto(ficha.findViewById(R.id.tnombreavatar)));
		evento(v(R.id.bjug1), MotionEvent.ACTION_UP);
		assertFalse(ficha.isShowing());
	}
}
