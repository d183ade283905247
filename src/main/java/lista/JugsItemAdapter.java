/*
 * Turns each DTOjug into a ranking row, numbering rows from 1 by list position, so the list must
 * already be in ranking order. Sizes are fractions of the height and width given at construction;
 * coloca chains the texts left to right (position, avatar, name, points), each right of the
 * previous one.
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

import dto.DTOjug;

import java.util.ArrayList;

import txl.Siete.R;
import util.Avatares;

/**
 * Ranking rows of the players in the order given: position (where the row layout has one),
 * avatar, name and points.
 */
public class JugsItemAdapter extends ArrayAdapter<DTOjug> {
	private int resource;
	private int myHeight;
	private int myWidth;

	public JugsItemAdapter(Context context, int resource, ArrayList<DTOjug> jugs,
			int height, int width) {
		super(context, resource, jugs);
		this.resource = resource;
		this.myHeight = height;
		this.myWidth = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/BRLNSDB.TTF");
		DTOjug jug = getItem(position);

		TextView posicion = (TextView) v.findViewById(R.id.lposicion);
		ImageView avatar = (ImageView) v.findViewById(R.id.iavatar);
		// Avatar is a square of one eighth of the width: 720 px gives 90 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				myWidth / 8, myWidth / 8);
		// Some row layouts have no position view; then the avatar gets no RIGHT_OF rule and starts
		// the row.
		if (posicion != null) {
			posicion.setText((position + 1) + " ");
			coloca(posicion, 0, tf);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, posicion.getId());
		}
		avatar.setLayoutParams(layoutParams);
		avatar.setImageResource(Avatares.getAvatar(jug.ima));

		TextView nombre = (TextView) v.findViewById(R.id.lnombre);
		nombre.setText(" " + jug.nombre);
		coloca(nombre, avatar.getId(), tf);

		TextView puntos = (TextView) v.findViewById(R.id.lpuntuacion);
		puntos.setText(" " + jug.puntos);
		coloca(puntos, nombre.getId(), tf);
		return v;
	}

	/**
	 * Places a text of the row right of the view with id derecha (0: none) and sets its font.
	 */
	private void coloca(TextView texto, int derecha, Typeface tf) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				texto.getLayoutParams());
		if (derecha != 0) {
			layoutParams.addRule(RelativeLayout.RIGHT_OF, derecha);
		}
		// Top margin is height/50 and left margin width/80: for 1280 by 720, 25 px and 9 px.
		layoutParams.topMargin = (myHeight / 50);
		layoutParams.leftMargin = (myWidth / 80);
		texto.setLayoutParams(layoutParams);
		// Text size is 5% of the width in pixels, so 720 px gives 36 px; every text of the row
		// shares it.
		texto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 5) / 100);
		texto.setTypeface(tf);
	}
}
