/*
 * Robolectric tests for the Util helpers and the classes around them: hashing, mail checks, random
 * ranges, connectivity type, the five-minute ban, the club score, the adventure level table and
 * one ranking row. JUnit builds a new instance for each test, so the context, the "siete_prefs"
 * preferences and the Util built on them are set up again every time. The club-score test runs the
 * local ServidorMesa and routes AsyncTask work through a paused executor, so each request
 * completes only when the test allows it.
 */
package util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import dto.DTOnivel;
import servidor.ServidorMesa;
import txl.Siete.R;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final SharedPreferences pref = ctx.getSharedPreferences("siete_prefs", 0);
	private final Util util = new Util(ctx);

	/**
	 * Installs info as the active network on the shadowed ConnectivityManager; passing null leaves
	 * the device with no active network.
	 */
	private void red(NetworkInfo info) {
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private static NetworkInfo conectada(int tipo) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, tipo, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void utilidades() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", util.md5("abc"));
		assertTrue(util.mailCorrecto("ana@correo.es"));
		assertTrue(Util.validMail("ana@correo.es"));
		assertFalse(Util.validMail("1ana@correo.es"));
		assertFalse(util.mailCorrecto("ana@correo"));
		boolean[] vistos = new boolean[3];
		// 300 draws mapped to indexes 0 to 2 must reach 4, 5 and 6, so both bounds are inclusive;
		// a 3 or a 7 would throw ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < 300; i++) vistos[Util.aleatorio(4, 6) - 4] = true;
		assertArrayEquals(new boolean[] { true, true, true }, vistos);
		assertTrue(Util.generaCodigo().matches("[0-9]{4}"));
		// getTimestamp is in seconds and getTimestampLong in milliseconds; the delta of 1 covers a
		// second boundary crossed between the two calls.
		assertEquals(Util.getTimestampLong() / 1000, Long.parseLong(Util.getTimestamp()), 1);
		// The list is joined with commas and no spaces, inside square brackets.
		assertEquals("[3,7,12]", util.generaCadena(new ArrayList<String>(Arrays.asList("3", "7", "12"))));
		// A device answers the moved key from Settings.Secure; Robolectric keeps it where it is put.
		Settings.System.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		assertEquals("abc123", util.getDeviceId());
	}

	@Test
	public void redYTipoDeConexion() {
		red(conectada(ConnectivityManager.TYPE_MOBILE));
		assertTrue(util.isOnline());
		ConnectionSingle c = new ConnectionSingle(ctx);
		c.refreshConect();
		// A mobile network gives connection type 2.
		assertEquals(2, c.CONECTQ);
		red(conectada(ConnectivityManager.TYPE_WIFI));
		c.refreshConect();
		assertEquals(1, c.CONECTQ);
		red(null);
		assertFalse(Util.isOnline(ctx));
		c.refreshConect();
		// With no network, refreshConect still reports 1, the value left by the earlier Wi-Fi
		// network.
		assertEquals(1, c.CONECTQ);
	}

	@Test
	public void penalizacionDeCincoMinutos() {
		assertFalse(util.penalizado(pref));
		util.penaliza(pref);
		assertTrue(util.penalizado(pref));
		assertEquals(5, util.minutosPenalizacion(pref));
		// Moving the ban start 240 s into the past leaves 60 s of the 300 s ban, which shows as 1
		// minute.
		pref.edit().putString("time_banned", "" + (Long.parseLong(Util.getTimestamp()) - 240)).commit();
		assertTrue(util.penalizado(pref));
		assertEquals(1, util.minutosPenalizacion(pref));
		// At 301 s the ban has expired, and the stored "penalizado" flag is then 0 rather than the
		// default of 1.
		pref.edit().putString("time_banned", "" + (Long.parseLong(Util.getTimestamp()) - 301)).commit();
		assertFalse(util.penalizado(pref));
		assertEquals(0, pref.getInt("penalizado", 1));
	}

	@Test
	public void puntuacionDelClub() throws Exception {
		ServidorMesa servidor = new ServidorMesa().arranca();
		try {
			PausedExecutorService red = new PausedExecutorService();
			// Background work waits in this executor until runAll, and onPostExecute runs only
			// when the main looper is idled.
			ShadowPausedAsyncTask.overrideExecutor(red);
			// The server keeps a separate count for each id_user and adds one to it on every club
			// request.
			pref.edit().putLong("id_user", 9).commit();
			assertEquals(0, util.puntuacionActual(pref));
			for (int i = 1; i <= 2; i++) {
				util.actualizaPuntuacionActual(pref);
				red.runAll();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(i, util.puntuacionActual(pref));
			}
			assertEquals(2, pref.getLong("points_total", 0));
			// An error page or an answer without "exito" leaves the points as they are.
			for (String respuesta : new String[] { "<html>502 Bad Gateway</html>", "{}" }) {
				// Calls onPostExecute directly with unusable replies, without going through the
				// network.
				util.new AsyncHttpPost(new HashMap<String, String>(), 1, pref).onPostExecute(respuesta);
			}
			assertEquals(2, util.puntuacionActual(pref));
		} finally {
			servidor.para();
		}
	}

	@Test
	public void nivelesDeAventura() {
		NivelSingle niveles = NivelSingle.getInstance(ctx);
		niveles.iniciaNiveles();
		assertEquals(150, niveles.niveles.size());
		// Index 100 is a level with a single hand and puntos of -1.
		DTOnivel entrada = niveles.niveles.get(100);
		assertEquals(1, entrada.num_manos);
		assertEquals(-1, entrada.puntos);
		DTOnivel n49 = niveles.niveles.get(49);
		assertEquals(5, n49.num_manos);
		assertEquals(50, n49.dif_puntos);
		assertEquals(100, n49.puntos);
		assertFalse(n49.reintento);
		assertTrue(n49.sinpasarse);
		assertEquals(5, n49.num_sietes);
	}

	@Test
	public void filaDeRanking() {
		UserRecord r = new UserRecord();
		r.posicion = 2;
		r.avatar = "7";
		r.nombre = "Ana";
		r.puntos = 1250;
		ArrayList<UserRecord> filas = new ArrayList<UserRecord>();
		filas.add(r);
		ListView lista = new ListView(ctx);
		// A null convertView makes the adapter inflate a new row from lista_puntuaciones.
		View fila = new UserItemAdapter(ctx, R.layout.lista_puntuaciones, filas, 320, 470).getView(0, null, lista);
		// The position is followed by a space, and the name and the score are each preceded by
		// one.
		assertEquals("2 ", ((TextView) fila.findViewById(R.id.lposicion)).getText().toString());
		assertEquals(" Ana", ((TextView) fila.findViewById(R.id.lnombre)).getText().toString());
		assertEquals(" 1250", ((TextView) fila.findViewById(R.id.lpuntuacion)).getText().toString());
		ImageView avatar = (ImageView) fila.findViewById(R.id.iavatar);
		// The avatar string "7" selects the drawable avatar7.
		assertEquals(R.drawable.avatar7, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}
}
