package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import txl.Siete.R;

/**
 * Clase java que contiene metodos generales necesarios para cualquier juego
 * 
 * */
public class Util {

	static int ID_GAME; // ID del juego siempre enviado para el server
	static String ip; // Direccion IP del server
	static String DOMINIO; // Direccion base del servidor
	// Comandos REST
	static String SRV_CLUB_SCORE_INCREMENT; // incremento de puntos

	public static int VERSION_CODE = 5; // Version del APK

	private Context context;
	private int TIEMPO_BANNED = 300; // Tiempo de bloqueo en segundos (5 minutos).
	private AsyncHttpPost asyncHttpPost;

	/**
	 * Constructor
	 * */
	public Util(Context c) {
		this.context = c;
		ID_GAME = Integer.valueOf(context.getString(R.string.id_juego));
		ip = context.getString(R.string.host_ip);
		DOMINIO = "http://" + ip + ":8080";
		SRV_CLUB_SCORE_INCREMENT = context
				.getString(R.string.srv_club_score_increment);
	}

	/**
	 * Calcula el hash MD5 de una cadena en hexadecimal
	 * */
	public String md5(String in) {
		MessageDigest digest;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(in.getBytes());
			byte[] a = digest.digest();
			int len = a.length;
			StringBuilder sb = new StringBuilder(len << 1);
			for (int i = 0; i < a.length; i++) {
				sb.append(String.format("%02x", a[i] & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Methodo para validar el formato de correos
	 * */
	public boolean mailCorrecto(String mail) {

		if (Pattern.compile("^\\D.+@.+\\.[a-z]+").matcher(mail).matches()) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Obtiene un numero aleatorio en un rango de valores
	 * 
	 * @return numero aleatorio
	 */
	public static int aleatorio(int a, int b) {
		Random random = new Random();
		return random.nextInt(b - a + 1) + a;
	}

	/**
	 * Comprueba la conectividad.
	 * 
	 * @return True si tiene conectividad False no tiene conectividad.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Comprueba la conectividad.
	 * 
	 * @param c
	 *            Contexto de la aplicacion.
	 * @return True si tiene conectividad False no tiene conectividad.
	 */
	static public boolean isOnline(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 
	 * @return timestamp en milisegundos: long
	 */
	static public Long getTimestampLong() {
		Long milliseconds = System.currentTimeMillis();
		return milliseconds;
	}

	/**
	 * 
	 * 
	 * @return timestamp en segundos: String
	 */
	static public String getTimestamp() {
		Long milliseconds = System.currentTimeMillis();
		Long seconds = 0L; 
		seconds =  milliseconds / 1000;
		return seconds.toString();
	}
	
	/**
	 * 
	 * Devuelve un Codigo de 4 digitos aleatorio
	 * 
	 * @return codigo: String 
	 */
	static public String generaCodigo(){
		String number[] = new String[] { "0", "1", "2", "3", "4", "5", "6",
				"7", "8", "9" };
		int index = 0;
		String codigo = "";
		for( int i = 0; i < 4; i++){
			index = new Random().nextInt(10) + 0;
			codigo += number[index];
		}
		return codigo;
	}

	/**
	 * Methodo para validar el formato de correos
	 * 
	 * @return boolean
	 * */
	static public boolean validMail(String mail) {

		if (Pattern.compile("^\\D.+@.+\\.[a-z]+").matcher(mail).matches()) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Determina que el usuario esta bloqueado.
	 * 
	 * @param prefe
	 *            SharedPreference
	 * @return boolean penalizado or not
	 */
	public boolean penalizado(SharedPreferences prefe){
		boolean res = false;
		int penalizado = prefe.getInt("penalizado", 0);		
		if ( penalizado == 1 ){			
			//Usuario penalizado, verificamos el tiempo, si ya cumplio la penalizacion
			//se libera. Sino permanece baneado.
			String timestamp = getTimestamp();
			String tBan = prefe.getString("time_banned", "");			
			Long segundos = (Long.valueOf(timestamp) - Long.valueOf(tBan));			
			if( segundos > TIEMPO_BANNED ){
				// Cumplio el tiempo del baneo, volver a jugar
				SharedPreferences.Editor editor = prefe.edit();
				editor.putInt("penalizado", 0);
				editor.commit();
			}else {
				res = true;
			}
		}

		return res;
	}
	
	/**
	 * Marca al usuario como penalizado desde el momento actual.
	 * 
	 * @param prefe
	 *            SharedPreference
	 */
	public void penaliza(SharedPreferences prefe) {
		SharedPreferences.Editor editor = prefe.edit();
		editor.putInt("penalizado", 1);
		editor.putString("time_banned", getTimestamp());
		editor.commit();
	}

	/**
	 * 
	 * @param prefe
	 *            SharedPreference
	 * @return minutos restantes para desbloquear usuario
	 */
	public int minutosPenalizacion(SharedPreferences prefe) {
		int tiempo = 0;
		String timestamp = getTimestamp();
		String tBan = prefe.getString("time_banned", "");			
		Long segundos = (Long.valueOf(timestamp) - Long.valueOf(tBan));
		tiempo = (int)((TIEMPO_BANNED - segundos) / 60);				
		return tiempo;
	}

	/**
	 * Retorna la puntuación del mes
	 * 
	 * @return puntuación actual
	 */
	public long puntuacionActual(SharedPreferences prefe) {
		long ptos_mes = prefe.getLong("points_month", 0);
		return ptos_mes;
	}

	/**
	 * Actualiza la puntuación actual del usuario vía post a server rest
	 * 
	 * @return void
	 */
	public void actualizaPuntuacionActual(SharedPreferences prefe) {
		HashMap<String, String> hashValues = new HashMap<String, String>();
		hashValues.put("nick", prefe.getString("nombre", "jug"));
		hashValues.put("api_key", prefe.getString("api_key", "aassddff"));
		hashValues.put("id_game", "" + ID_GAME);
		hashValues.put("id_user", "" + prefe.getLong("id_user", 0));
		// Cancelo el ultimo post asincrono si existe y ejecuto uno nuevo.
		if (asyncHttpPost != null) {
			asyncHttpPost.cancel(true);
		}
		asyncHttpPost = new AsyncHttpPost(hashValues, 1, prefe);
		asyncHttpPost.execute(new String[] { DOMINIO + SRV_CLUB_SCORE_INCREMENT });
	}

	/**
	 * Obtiene el id del dispositivo, para cuando necesitamos
	 * incluir datos de identificacion al servidor.
	 * @result ANDROID_ID del dispositivo  
	 * */
	public String getDeviceId() {
		return Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * 
	 * @param mlista con las ids cartas enviadas
	 * @return Array de las cartas en el formato json array [1,2,3,4,5]
	 */
	public String generaCadena(ArrayList<String> mlista){
		String cadena = "[" + mlista.get(0);
		int i;
		for ( i = 1; i < mlista.size(); i ++ ){
			cadena += "," + mlista.get(i);
		}
		cadena += "]";
		return cadena;
	}
	
	/*
	 * AsyncHttpPost comunicacion con el servidor de manera asincrona para la tarea
	 * de incrementar o decrementar el score del usuario. 
	 */
	public class AsyncHttpPost extends AsyncTask<String, String, String>{
		private HashMap<String, String> mData = null;// post data
		private boolean error = false;
		private int tipo;
		SharedPreferences pref;
		/**
		 * constructor
		 */
		public AsyncHttpPost(HashMap<String, String> data, int type,
				SharedPreferences prefe) {
			this.mData = data;
			error = false;
			this.tipo = type;
			this.pref = prefe;
		}
		/**
		 * Envia los parametros al servidor y devuelve la respuesta con los
		 * puntos del mes, los puntos totales y un status de exito o fracaso
		 * del proceso.
		 * @params post params
		 * @return JSON Object string 
		 * */
		@Override
		protected String doInBackground(String... params) {
			String resp = "";
			HttpParams httpParameters = new BasicHttpParams();
			// Timeout.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(params[0]);
			// Armo datos post.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String x;
			// recorro los datos post
			Set<String> mapSet = mData.keySet();
			Iterator<String> mapIterator = mapSet.iterator();
			while (mapIterator.hasNext()) {
				x = mapIterator.next();
				nameValuePairs.add(new BasicNameValuePair(x,
						mData.get(x)));
			}
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(
						nameValuePairs, "UTF-8"));
				try {
					HttpResponse httpResponse = httpClient.execute(httpPost);
					resp = EntityUtils.toString(httpResponse.getEntity());
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					error = true;
				} catch (IOException e) {
					e.printStackTrace();
					error = true;
				}
			} catch (UnsupportedEncodingException e) {
				error = true;
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
			return resp;
		}
		/**
		 * Procedo a realizar el tratamiento adecuado de la respuesta obtenida
		 * del server Asignando el resultado en el shared preferences del usuario
		 * en los puntos del mes y los puntos totales.
		 * */
		@Override
		protected void onPostExecute(String http_result) {
			if (this.tipo == 1) {// TIPO CONTROL, USUARIO EN EL CLUB
				if (http_result != null && JSONValue.parse(http_result) instanceof JSONObject) {

					JSONObject jso = (JSONObject) JSONValue.parse(http_result);
					String ok = String.valueOf(jso.get("exito"));
					if (ok.equals("true")) {
						long puntuacion = Long.valueOf(jso.get("points_month")
								.toString());
						long puntostot = Long.valueOf(jso.get("points_total")
								.toString());
						SharedPreferences.Editor editor = this.pref.edit();
						editor.putLong("points_month", puntuacion);
						editor.putLong("points_total", puntostot);
						editor.commit();

					}
				}
			}
		}
	}
	

}
