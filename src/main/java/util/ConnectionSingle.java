package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionSingle
{
	// Para comprobar la conectividad a red.
	public int CONECTQ = 1;

	private static ConnectionSingle instance;
	private Context ctx;

	protected ConnectionSingle(Context ctx)
	{
		this.ctx = ctx;

	}

	public static ConnectionSingle getInstance(Context ctx)
	{
		if (instance == null)
		{
			instance = new ConnectionSingle(ctx);
		}
		return instance;
	}

	public void refreshConect()
	{
		ConnectivityManager cm = (ConnectivityManager)ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// comprobamos el tipo de red; sin red o con otro tipo se mantiene el valor anterior
		if (netInfo != null)
		{
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
				CONECTQ = 1;
			}
			else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				CONECTQ = 2;
			}
		}
	}

}
