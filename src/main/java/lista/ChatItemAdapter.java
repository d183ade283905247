/*
 * Turns each DTOmensajes into one row of the row layout passed in, with avatar and text sized from
 * the height and width given at construction. getView reuses a recycled row when one comes in,
 * then calls escribe twice, so the name sits right of the avatar and the message right of the
 * name.
 */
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
	private int resource;
	private int myHeight;
	private int myWidth;

	public ChatItemAdapter(Context context, int resource,
			ArrayList<DTOmensajes> mensajes, int height, int width, int tipo) {
		super(context, resource, mensajes);
		this.resource = resource;
		this.myHeight = height;
		this.myWidth = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// A new row is inflated only when no recycled one is offered; a reused row keeps its
			// views, whose avatar and both texts are set again below.
			v = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		DTOmensajes mensaje = getItem(position);

		ImageView avatar = (ImageView) v.findViewById(R.id.iavatar);
		// Square avatar of one fourteenth of the width: a width of 1400 px gives 100 px.
		avatar.setLayoutParams(new RelativeLayout.LayoutParams(myWidth / 14,
				myWidth / 14));
		avatar.setImageResource(Avatares.getAvatar(mensaje.ima));

		TextView nombre = escribe(v, R.id.lnombre, avatar.getId(), mensaje.nombre + ":");
		escribe(v, R.id.lmensaje, nombre.getId(), mensaje.mensaje);
		return v;
	}

	/**
	 * Sets the text of the row's view id, right of the view with id derecha.
	 */
	private TextView escribe(View fila, int id, int derecha, String texto) {
		TextView t = (TextView) fila.findViewById(id);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				t.getLayoutParams());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, derecha);
		layoutParams.leftMargin = myWidth / 80;
		t.setLayoutParams(layoutParams);
		t.setText(texto);
		// Text size is 2% of the height in pixels: 1000 px gives 20 px.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myHeight * 2) / 100);
		t.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/BRLNSD.ttf"));
		return t;
	}
}
