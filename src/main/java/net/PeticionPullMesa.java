package net;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import ui.V_Mesa;

/**
 * One request of the table to the game server: posts the params form-encoded to the url given to
 * execute and hands the answer to V_Mesa.respuestaPull on the main thread, with error set when the
 * request failed. tipo tells respuestaPull which request it answers.
 */
public class PeticionPullMesa extends AsyncTask<String, String, String> {
	private HashMap<String, String> params;
	private V_Mesa mesa;
	private int tipo;
	private boolean error = false;

	public PeticionPullMesa(HashMap<String, String> params, V_Mesa mesa, int tipo) {
		this.params = params;
		this.mesa = mesa;
		this.tipo = tipo;
	}

	@Override
	protected String doInBackground(String... url) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url[0]);
		ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> dato : params.entrySet()) {
			datos.add(new BasicNameValuePair(dato.getKey(), dato.getValue()));
		}
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(datos, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			error = true;
			return "";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String resultado) {
		mesa.respuestaPull(resultado, error, tipo);
	}
}
