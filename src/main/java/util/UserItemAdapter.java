/*
 * Fills each row of a score list from a UserRecord at the given position. It inflates the row
 * layout only when no recycled view is passed, then sets the rank, avatar, name and points views.
 * Text size, margins and avatar size come from the profile width and height given to the
 * constructor. Each view gets new layout params on every call, chained with RIGHT_OF rules so
 * rank, avatar, name and score sit left to right.
 */
package util;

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

import java.util.ArrayList;

import txl.Siete.R;

public class UserItemAdapter extends ArrayAdapter<UserRecord> {
	private ArrayList<UserRecord> users;
	private Context context;
	/**
	 * Width in pixels that the sizes scale from: text is 5% of it and the avatar side is one
	 * eighth, so 480 gives 24 px text and a 60 px avatar.
	 */
	private int myWidth;
	/**
	 * Height in pixels whose fiftieth is the top margin, so 800 gives 16 px.
	 */
	private int myHeight;

	public UserItemAdapter(Context context, int textViewResourceId,
			ArrayList<UserRecord> users, int profileWidth, int profileHeight) {
		super(context, textViewResourceId, users);
		this.users = users;
		this.context = context;
		this.myWidth = profileWidth;
		this.myHeight = profileHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row keeps its old views, so each field below is set again on every call.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.lista_puntuaciones, null);
		}
		// The font is loaded from assets on every call, once per row drawn.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/BRLNSDB.TTF");
		UserRecord record = users.get(position);
		if (record != null) {
			TextView nombre = (TextView) v.findViewById(R.id.lnombre);
			TextView posicion = (TextView) v.findViewById(R.id.lposicion);
			TextView puntuacion = (TextView) v.findViewById(R.id.lpuntuacion);
			ImageView avatar = (ImageView) v.findViewById(R.id.iavatar);

			if (posicion != null) {
				posicion.setText(record.posicion + " ");

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						posicion.getLayoutParams());
				// Integer division is used, so a width of 480 gives a left margin of 480 / 80 = 6
				// px.
				layoutParams.topMargin = (myHeight / 50);
				layoutParams.leftMargin = (myWidth / 80);
				posicion.setLayoutParams(layoutParams);
				posicion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 5)
						/ 100);
				posicion.setTypeface(tf);
			}

			if (avatar != null) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						myWidth / 8, myWidth / 8);
				// The avatar is anchored right of the rank view by that view's id.
				layoutParams.addRule(RelativeLayout.RIGHT_OF, posicion.getId());
				avatar.setLayoutParams(layoutParams);

				// Integer.valueOf throws NumberFormatException when record.avatar is not numeric.
				avatar.setImageResource(Avatares.getAvatar(Integer
						.valueOf(record.avatar)));
			}

			if (nombre != null) {
				nombre.setText(" " + record.nombre);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						nombre.getLayoutParams());
				// The name is anchored right of the avatar, and the score is then anchored right
				// of the name.
				layoutParams.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
				layoutParams.topMargin = (myHeight / 50);
				nombre.setLayoutParams(layoutParams);
				nombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 5)
						/ 100);
				nombre.setTypeface(tf);
			}

			if (puntuacion != null) {
				puntuacion.setText(" " + record.puntos);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						puntuacion.getLayoutParams());
				layoutParams.addRule(RelativeLayout.RIGHT_OF, nombre.getId());
				layoutParams.topMargin = (myHeight / 50);
				layoutParams.rightMargin = (myWidth / 80);
				puntuacion.setLayoutParams(layoutParams);
				puntuacion.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(myWidth * 5) / 100);
				puntuacion.setTypeface(tf);
			}
		}
		return v;
	}

}
