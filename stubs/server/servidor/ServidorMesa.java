/*
 * Stand-in for the game server of the online table (V_Mesa). The real server is not part of this
 * project and is not rebuilt: this is only what lets V_Mesa's own code run, a small HTTP server on
 * 127.0.0.1:8080 with one table of four seats. The clients that pull take seats (the first one
 * seat 0); the other seats are computer players named "bot" that play at once when their turn
 * comes, deciding with the project's own log.Cartas. It lives in a test source root: the tests
 * start it, and so does `mvn -q test-compile exec:java -Dexec.mainClass=servidor.ServidorMesa
 * -Dexec.classpathScope=test`.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import log.Cartas;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ServidorMesa {

	// The paths of srv_path and srv_club_score_increment in strings.xml
	static final String SRV_PATH = "/siete/mesa";
	static final String SRV_CLUB = "/club/score_increment";

	private HttpServer server;

	private String[] uuids = new String[4]; // null: computer seat
	private Cartas carts;
	private int banca = -1; // -1: no hand dealt yet
	private int habla = -1;
	private int gana = -1;
	private long tiempo;
	private int[] puntos = new int[4];
	private ArrayList<ArrayList<String>> finales;
	private JSONArray mensajes = new JSONArray();
	private HashMap<String, Integer> club = new HashMap<String, Integer>();

	public static void main(String[] args) throws Exception {
		new ServidorMesa().arranca();
		Thread.currentThread().join();
	}

	public ServidorMesa arranca() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext(SRV_PATH, this::atiende);
		server.createContext(SRV_CLUB, this::atiende);
		server.start();
		return this;
	}

	public void para() {
		server.stop(0);
	}

	private synchronized void atiende(HttpExchange ex) throws IOException {
		HashMap<String, String> p = new HashMap<String, String>();
		String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String par : cuerpo.split("&")) {
			String[] kv = par.split("=", 2);
			if (kv.length == 2) {
				p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		JSONObject r = ex.getHttpContext().getPath().equals(SRV_CLUB) ? puntosClub(p) : mesa(p);
		byte[] out = r.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	@SuppressWarnings("unchecked")
	private JSONObject puntosClub(HashMap<String, String> p) {
		int n = club.getOrDefault(p.get("id_user"), 0) + 1;
		club.put(p.get("id_user"), n);
		JSONObject r = new JSONObject();
		r.put("exito", true);
		r.put("points_month", n);
		r.put("points_total", n);
		return r;
	}

	@SuppressWarnings("unchecked")
	private JSONObject mesa(HashMap<String, String> p) {
		String uuid = p.getOrDefault("uuid", "");
		String servicio = p.getOrDefault("service", "");
		int s = asiento(uuid);
		if (s == -1 && servicio.equals("quien_habla") && !uuid.isEmpty()) {
			s = sienta(uuid);
		}
		if (s == -1) { // empty or unknown session, or a full table
			JSONObject r = new JSONObject();
			r.put("exito", false);
			r.put("error", 2);
			return r;
		}
		if (servicio.equals("decision_jug") && habla == s) {
			if ("1".equals(p.get("decision"))) {
				carts.reparteCarta(s);
				if (carts.valorMano(s) > 7.5f) {
					revela(s);
					terminaTurno();
				}
			} else {
				terminaTurno();
			}
		} else if (servicio.equals("mens_mesa")) {
			JSONObject m = new JSONObject();
			m.put("nombre", uuid);
			m.put("ima", 0);
			m.put("mensaje", p.get("mensaje"));
			mensajes.add(m);
		} else if (servicio.equals("termina_partida") && "1".equals(p.get("otra")) && habla == -1) {
			nuevaMano();
		} else if (servicio.equals("desc_mesa")) {
			uuids[s] = null;
			if (asientos() == 0) {
				banca = -1;
			} else if (habla == s) {
				juegaBot(s);
				terminaTurno();
			}
			JSONObject r = new JSONObject();
			r.put("exito", true);
			return r;
		}
		return estado(s);
	}

	private int asiento(String uuid) {
		for (int i = 0; i < 4; i++) {
			if (uuid.equals(uuids[i])) return i;
		}
		return -1;
	}

	private int asientos() {
		int n = 0;
		for (String u : uuids) {
			if (u != null) n++;
		}
		return n;
	}

	// The first client takes seat 0, the next ones the first computer seat; -1 when all are taken.
	private int sienta(String uuid) {
		for (int i = 0; i < 4; i++) {
			if (uuids[i] == null) {
				uuids[i] = uuid;
				if (banca == -1) {
					banca = new Random().nextInt(4);
					nuevaMano();
				}
				return i;
			}
		}
		return -1;
	}

	private void nuevaMano() {
		banca = (banca + 1) % 4;
		carts = new Cartas();
		for (int i = 0; i < 4; i++) carts.manos[i] = 1;
		carts.iniciaCartasInd();
		carts.barajaCartasInd();
		carts.reparteCartasInicial();
		finales = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < 4; i++) finales.add(new ArrayList<String>());
		gana = -1;
		habla = banca;
		pasaTurno();
	}

	// The seat in habla has played: the hand ends after the dealer, else the turn moves on.
	private void terminaTurno() {
		if (habla == banca) {
			terminaMano();
		} else {
			pasaTurno();
		}
	}

	// Moves the turn on; computer seats play at once, until a client's turn or the hand's end.
	private void pasaTurno() {
		do {
			habla = (habla + 1) % 4;
			tiempo = System.currentTimeMillis() / 1000;
			if (uuids[habla] != null) return;
			juegaBot(habla);
		} while (habla != banca);
		terminaMano();
	}

	private void juegaBot(int jug) {
		while (carts.valorMano(jug) < 7.5f && carts.quierePedir(jug, banca, 1)) {
			carts.reparteCarta(jug);
		}
		if (carts.valorMano(jug) > 7.5f) revela(jug);
	}

	// The cards after the first, which the table shows face up already.
	private void revela(int jug) {
		finales.get(jug).clear();
		for (int i = 1; i < carts.manos[jug]; i++) finales.get(jug).add(carts.imanos[jug][i]);
	}

	// Highest hand at or below 7.5 counted from the dealer; +20 with 7.5, else +5; others -1, busts -5.
	private void terminaMano() {
		habla = -1;
		float max = 0;
		for (int c = 0, i = banca; c < 4; c++, i = (i + 1) % 4) {
			float v = carts.valorMano(i);
			if (v <= 7.5f && v > max) {
				max = v;
				gana = i;
			}
			if (uuids[i] == null) revela(i);
		}
		for (int i = 0; i < 4; i++) {
			if (i == gana) puntos[i] += (max == 7.5f) ? 20 : 5;
			else puntos[i] -= (carts.valorMano(i) > 7.5f) ? 5 : 1;
		}
	}

	@SuppressWarnings("unchecked")
	private JSONObject estado(int s) {
		JSONObject r = new JSONObject();
		r.put("exito", true);
		r.put("id_jugador", s);
		r.put("banca", banca);
		r.put("habla", habla);
		r.put("gana", gana);
		r.put("fase", 0);
		r.put("num_velocidad", 1);
		r.put("tiempo", tiempo);
		r.put("tserver", System.currentTimeMillis() / 1000);
		JSONArray jugadores = new JSONArray(), mano = new JSONArray(), manos = new JSONArray(),
				juego = new JSONArray(), fin = new JSONArray(), pts = new JSONArray();
		for (int i = 0; i < 4; i++) {
			jugadores.add(fila("nombre", uuids[i] == null ? "bot" : uuids[i], "ima", i, "puntos", 0, "listo", 1));
			manos.add(fila("num", carts.manos[i]));
			juego.add(fila("sjuego", carts.imanos[i][0]));
			pts.add(fila("pjug", puntos[i]));
			JSONArray f = new JSONArray();
			for (String c : finales.get(i)) f.add(fila("carta", c));
			fin.add(f);
		}
		for (int k = 0; k < 11; k++) mano.add(fila("carta", carts.imanos[s][k]));
		r.put("jugadores", jugadores);
		r.put("mano", mano);
		r.put("manos", manos);
		r.put("juego", juego);
		r.put("finales", fin);
		r.put("puntos", pts);
		r.put("mensajes", mensajes);
		return r;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject fila(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
		return o;
	}
}
