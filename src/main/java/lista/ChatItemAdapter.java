package lista;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dto.DTOmensajes;

import java.util.ArrayList;

import txl.Siete.R;
import util.Avatares;

/**
 * Chat lines of the table: avatar, name and message.
 */
public class ChatItemAdapter extends ArrayAdapter<DTOmensajes> {
	private ArrayList<DTOmensajes> mensajes;
	private Context context;
	private int resource;
	private int myHeight;
	private int myWidth;

	public ChatItemAdapter(Context context, int resource,
			ArrayList<DTOmensajes> mensajes, int height, int width, int tipo) {
		super(context, resource, mensajes);
		this.mensajes = mensajes;
		this.context = context;
		this.resource = resource;
		this.myHeight = height;
		this.myWidth = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resource, null);
		}
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/BRLNSD.ttf");
		DTOmensajes mensaje = mensajes.get(position);

		ImageView avatar = (ImageView) v.findViewById(R.id.iavatar);
		avatar.setLayoutParams(new RelativeLayout.LayoutParams(myWidth / 14,
				myWidth / 14));
		avatar.setImageResource(Avatares.getAvatar(mensaje.ima));

		TextView nombre = (TextView) v.findViewById(R.id.lnombre);
		RelativeLayout.LayoutParams nombreParams = new RelativeLayout.LayoutParams(
				nombre.getLayoutParams());
		nombreParams.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
		nombreParams.leftMargin = myWidth / 80;
		nombre.setLayoutParams(nombreParams);
		nombre.setText(mensaje.nombre + ":");

		TextView texto = (TextView) v.findViewById(R.id.lmensaje);
		RelativeLayout.LayoutParams textoParams = new RelativeLayout.LayoutParams(
				texto.getLayoutParams());
		textoParams.addRule(RelativeLayout.RIGHT_OF, nombre.getId());
		textoParams.leftMargin = myWidth / 80;
		texto.setLayoutParams(textoParams);
		texto.setText(mensaje.mensaje);

		for (TextView t : new TextView[] { nombre, texto }) {
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myHeight * 2) / 100);
			t.setTypeface(tf);
		}
		return v;
	}
}
