package ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import log.Cartas;

import org.robolectric.RuntimeEnvironment;

/** What a player does on a screen: touches, waits, and the preferences the menus would set. */
class Toques {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("siete_prefs", 0);
	}

	static void evento(View v, int accion) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, accion, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void toca(View v) {
		evento(v, MotionEvent.ACTION_DOWN);
		evento(v, MotionEvent.ACTION_UP);
	}

	static void pasa(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A private field of the screen, such as its Partida or its Cartas. */
	@SuppressWarnings("unchecked")
	static <T> T campo(Object o, String nombre) throws Exception {
		Field f = o.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Gives each seat the bare cards listed, emptying its other slots. */
	static void reparte(Cartas c, String[]... manos) {
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 11; k++) {
				c.imanos[i][k] = k < manos[i].length ? manos[i][k] : " ";
			}
			c.manos[i] = manos[i].length;
		}
	}

	/** The next card the deck deals. */
	static void siguiente(Cartas c, String carta) {
		for (int i = 0; i < 40; i++) {
			if (c.imazo[i].equals(carta)) c.icartas[c.indiceActual] = "" + i;
		}
	}

	static int color(View v) {
		Drawable d = v.getBackground();
		return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
	}

	static int imagen(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}
}
