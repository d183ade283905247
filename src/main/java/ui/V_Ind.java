/*
 * Runs one table of a four-seat card game played against a limit of 7.5, as valorMano is checked.
 * Seat 0 is the local player, whose name and avatar come from SharedPreferences; seats 1 to 3 are
 * computer seats with random names and avatars. onCreate builds the table, then each turn passes
 * through actualizaHabla: for seat 0 it shows the draw and stand buttons, which call
 * decisionJugador, and for a computer seat it posts siguienteHabla after TIEMPO ms.
 * delayCompruebaRoba checks each drawn card for a bust and either keeps the same speaker or moves
 * part.habla on; once the speaker is part.mano, preterminaPartida shows the winner and
 * terminaPartida scores the round, saves preferences and, in aventura mode, checks the level
 * goals. nuevaPartida rotates part.mano and rebuilds the card views, while the dialogs for menu,
 * settings and level summaries share the dialog field.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.plattysoft.leonids.ParticleSystem;

import dto.DTOjug;
import dto.DTOnivel;
import dto.DTOresnivel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lista.JugsItemAdapter;
import lista.MenuItemAdapter;

import log.Cartas;
import log.Partida;

import txl.Siete.R;

import util.Avatares;
import util.NivelSingle;
import util.Util;

/**
 * All table state lives in fields shared by touch listeners, Handler runnables, a CountDownTimer
 * and dialogs. Each of these is created on the main thread and so runs on it, which is why the
 * fields are read and written without locking.
 */
public class V_Ind extends Activity {

	/**
	 * Delay in milliseconds before a computer seat acts. Half of it is both how long the draw and
	 * stand labels stay up and how long siguienteHabla waits before the bust check.
	 * actualizaAjustes sets it to 3000 or 1500 from the "velocidad" preference. Being static, the
	 * value is shared by every instance of the activity in the process, and each onCreate sets it
	 * again.
	 */
	static int TIEMPO = 3000;
	/**
	 * Screen size in pixels from DisplayMetrics. Nearly every view size, margin and text size in
	 * the activity is a fraction of these two values, computed in integer arithmetic, so results
	 * are truncated. For example, 720 * 6 / 100 gives 43, not 43.2.
	 */
	private int myWidth;
	private int myHeight;
	
	/**
	 * Round state indexed by seat 0 to 3: names, avatar codes and scores, plus part.mano, the seat
	 * that speaks last in a round, and part.habla, the seat currently speaking.
	 */
	private Partida part;
	/**
	 * Card model. It holds each seat's card codes in imanos and per-seat card counts in manos, and
	 * it holds the local player's drawable names in mano, which iniciaCartas and decisionJugador
	 * rebuild.
	 */
	private Cartas carts;
	
	private ImageView mesa;
	private ImageView madero;
	
	private Button baccionCarta;
	private Button baccionPlanto;
	private TextView tinfo;
	
	private ListView listaJugs;
	
	private ImageView barra;
	private Button bajustes;
	
	private ImageView avatar;
	private TextView tjug;
	private Dialog dialogAvatar;
	
	private TextView tespera;
	private TextView tresultado;
	
	private ProgressBar progreso;
	
	private RelativeLayout relhabla;
	private TextView tinfohabla;
	private TextView tnombrehabla;
	private TextView ttiempohabla;
	private RelativeLayout relhabla1;
	
	private ImageView ihabla;
	
	private Button baventura;
	private CountDownTimer countDown;
	
	private Button bcontinuar;
	private Button bsi;
	private Button bno;
	private RelativeLayout reltermina;
	private Button bcerrar;
	
	private Dialog dialog;
	
	/**
	 * Value of the "dificultad" preference, passed to carts.quierePedir on every computer
	 * decision.
	 */
	private int DIFICULTAD;
	
	/**
	 * Bust flags for the three computer seats: fuera0 is seat 1, fuera1 is seat 2 and fuera2 is
	 * seat 3, matching the atras and cfinal row indexes. delayCompruebaRoba sets them,
	 * actualizaAtras hides a flagged row, and nuevaPartida clears them.
	 */
	private boolean fuera0;
	private boolean fuera1;
	private boolean fuera2;

	private Button bjug1;
	private Button bjug2;
	private Button bjug3;
	
	private int ultimoHabla;
	
	private ImageView ijug1;
	private ImageView ijug2;
	private ImageView ijug3;
	
	private TextView tjug1;
	private TextView tjug2;
	private TextView tjug3;
	
	/**
	 * First card of each seat, indexed by seat 0 to 3, placed by initCartas and drawn by
	 * actualizaJuego.
	 */
	private ImageView[] cartas;
	/**
	 * Deck marker for each seat. Only part.mano's deck is shown during a round, lit while that
	 * seat speaks.
	 */
	private ImageView[] mazos;
	/**
	 * Card backs for seats 1 to 3, with row index equal to seat minus 1, ten slots each.
	 * actualizaAtras trims them to each seat's card count while the round is live.
	 */
	private ImageView[][] atras;
	/**
	 * Face-up cards for seats 1 to 3, with row equal to seat minus 1. actualizaFinal fills a row
	 * when that seat busts or when the round ends.
	 */
	private ImageView[][] cfinal;
	/**
	 * The local player's cards after the first, in ten slots. ajustaManoPantalla lays them out,
	 * and subeCarta and bajaCarta raise or lower one of them.
	 */
	private ImageView[] manos;
	

	private InterstitialAd interstitial;
	
	/*
	 * Aventura
	 */
	DTOnivel niv;
	/**
	 * Level number from the "nivel_ind" preference. niv is the entry at NIVEL_ACTUAL - 1 in the
	 * NivelSingle list.
	 */
	int NIVEL_ACTUAL;
	private RelativeLayout relexito;
	private TextView tinfo1;
	private TextView tinfo2;
	private TextView texito;
	private ImageView iexito;
	/**
	 * Running results for the current level: hands played, points, point difference, busts and
	 * exact-limit wins. It is created only when the "aventura" preference is 1, and the code reads
	 * it only on paths taken in that mode.
	 */
	DTOresnivel res_nivel;
	private SharedPreferences pref;
	
	/*
	 * Sonidos
	 */
	MediaPlayer mp_exito;
	/**
	 * One MediaPlayer per effect. Each sonido* method replaces its player with a fresh instance
	 * before playback.
	 */
	MediaPlayer mp_carta;
	MediaPlayer mp_bien;
	MediaPlayer mp_error;
	MediaPlayer mp_planto;
	
	/**
	 * 1 while seat 0 is speaking and 0 otherwise. actualizaHabla sets it, and onTouchEvent checks
	 * it so hand cards can be raised only on the local player's turn.
	 */
	private int activa;
	
	private Util util;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, because the platform
		// rejects window feature requests once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.v_ind);
		
       // Screen pixels are read before init and adjust, because both size every view from myWidth
       // and myHeight.
       DisplayMetrics dm = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(dm);
       myHeight = dm.heightPixels;
       myWidth = dm.widthPixels;
       
       // Every setting the activity reads or writes goes through this private preferences file:
       // sound, speed, table color, difficulty, aventura mode, level and retries.
       pref = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
       
       util = new Util(getApplicationContext());
       carts = new Cartas();
       part = new Partida();
       
       mp_exito = MediaPlayer.create(this,R.raw.exito_epico);
       mp_carta = MediaPlayer.create(this,R.raw.repart);
       mp_bien = MediaPlayer.create(this,R.raw.exito);
       mp_error = MediaPlayer.create(this,R.raw.fuera);
       mp_planto = MediaPlayer.create(this,R.raw.planto);
       
       // init must run first so the view fields exist, and adjust then sizes them. iniciaPartida
       // fills part before initJugadores reads part.imagenes, and iniciaCartas deals before any
       // actualiza* call draws cards.
       init();
       adjust();
       
       iniciaPartida();
       iniciaCartas();
       // initCartas comes before initMazos because two deck views are placed with LEFT_OF and
       // RIGHT_OF rules on the card views' ids.
       initCartas();
       initMazos();
       initAtras();
       initFinal();
       initMano();
       initJugadores();
       actualizaAjustes();
       actualizaMano();
       actualizaJuego();
       // For a computer seat, actualizaHabla only posts siguienteHabla after TIEMPO ms. DIFICULTAD
       // and the fuera flags, assigned just below, are therefore set before any computer decision
       // runs.
       actualizaHabla();
       actualizaAtras();
       
       DIFICULTAD = pref.getInt("dificultad", 0);
       
       fuera0 = false;
       fuera1 = false;
       fuera2 = false;
       
       // The banner view loads its own request, separate from the interstitial that terminaPartida
       // may show after a round.
       AdView adView = (AdView)findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build();
       adView.loadAd(adRequest);
       
       // Crea el anuncio intersticial.
       interstitial = new InterstitialAd(this);
       interstitial.setAdUnitId(getString(R.string.ads_intersitial));

       // Crea la petición de anuncio.
       AdRequest adRequest2 = new AdRequest.Builder().build();

       // Inicia la carga del anuncio intersticial.
       interstitial.loadAd(adRequest2);
       
       // Aventura setup shows the level goals and loads niv. res_nivel starts from zero and is
       // what terminaPartida and nivelSuperado compare against niv.
       if (pref.getInt("aventura", 0) == 1) {
    	   cargaAventuraInicial();
    	   res_nivel = new DTOresnivel(0, 0, 0, 0, 0);
       }
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
    /**
     * Returning false for the menu key leaves that key to default handling. The back key opens the
     * in-game menu instead of finishing the activity, and returning true marks every other key as
     * consumed.
     */
    @Override
    public boolean onKeyUp(int codigo , KeyEvent event) {
        if(codigo == KeyEvent.KEYCODE_MENU) {
        	return false;
        }
        
        if( codigo == KeyEvent.KEYCODE_BACK ){  
        	cargaVentanaMenu();
        }
        return true;
    } 
    
	/**
	 * Handles taps on the hand while seat 0 is speaking. A tap inside one of the first three hand
	 * slots raises that card, first lowering any other raised card, and a tap on the raised card
	 * lowers it. Activity.onTouchEvent only receives touches that no view consumed. Bounds are
	 * compared against each view's current left, top, right and bottom, and the loop stops at the
	 * first hit, so a tap in an overlap goes to the lower index. The method returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (activa == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
			
			// s is handed to bajaCarta, which ignores negative values, so calling it when no card
			// is raised moves nothing.
			int s = carts.dameCartaSeleccionada();
			boolean img = false;
			
			for (int i = 0; i < 3 && img == false; i++) {
				if (s != i && event.getY() > manos[i].getTop() && event.getY() < manos[i].getBottom() &&  event.getX() > manos[i].getLeft() && event.getX() < manos[i].getRight()) {
					if (carts.hayCartaSeleccionada()) {
						bajaCarta(s);
					}
					
					subeCarta(i);
					img = true;
				}
				else if (s == i && event.getY() > manos[i].getTop() && event.getY() < manos[i].getBottom() &&  event.getX() > manos[i].getLeft() && event.getX() < manos[i].getRight()) {
					bajaCarta(s);
					img = true;
				}
			}
		}
		
		return false;
	}
	
     /**
      * Celebration for a local win at exactly the limit. In aventura mode it first counts one more
      * exact-limit win in res_nivel.nsiete. It then plays the matching sound, shows the two
      * stacked titles and the strip with the player's avatar and name, fades them in, fires star
      * bursts from tinfo2 at 500, 750 and 1000 ms, and hides everything at 3000 ms. That is the
      * same wait preterminaPartida sets before terminaPartida when seat 0 wins.
      */
     private void animacionExitoEpico() {
     	
     	if (pref.getInt("aventura", 0) == 1) {
     		res_nivel.nsiete++;
     	}
     	
     	sonidoExitoEpico();
     	
     	tinfo2.setText("SIETE Y \n\n MEDIA!");       	
     	tinfo1.setText("SIETE Y \n\n MEDIA!");
     	
     	iexito.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
 		texito.setText(pref.getString("nombre", "jug"));
 		
 		// The last view brought to front is drawn on top, so relexito ends above both titles and
 		// tinfo1 above tinfo2.
 		tinfo2.bringToFront();
 		tinfo1.bringToFront();
 		relexito.bringToFront();

     	tinfo1.setVisibility(View.VISIBLE);
     	tinfo2.setVisibility(View.VISIBLE);
     	relexito.setVisibility(View.VISIBLE);
     	
     	// The three views share one Animation instance, so they fade in together.
     	Animation aniFade = AnimationUtils.loadAnimation(this, R.drawable.fadein);
     	tinfo1.setAnimation(aniFade);
     	tinfo2.setAnimation(aniFade);
     	relexito.setAnimation(aniFade);
     	
 		new Handler().postDelayed(new Runnable(){
 			public void run(){
 				new ParticleSystem(V_Ind.this, 50, R.drawable.star3, 300)
 				.setSpeedRange(0.1f, 0.25f) 
 			    .oneShot(tinfo2, 50);
 			}
 		}, 500);
 		
 		new Handler().postDelayed(new Runnable(){
 			public void run(){
 				new ParticleSystem(V_Ind.this, 25, R.drawable.star2, 600)
 				.setSpeedRange(0.1f, 0.3f) 
 			    .oneShot(tinfo2, 25);
 				new ParticleSystem(V_Ind.this, 25, R.drawable.star3, 300)
 				.setSpeedRange(0.1f, 0.3f) 
 			    .oneShot(tinfo2, 25);
 			}
 		}, 750);
 		
 		new Handler().postDelayed(new Runnable(){
 			public void run(){
 				new ParticleSystem(V_Ind.this, 25, R.drawable.star2, 300)
 				.setSpeedRange(0.1f, 0.35f) 
 			    .oneShot(tinfo2, 25);
 				new ParticleSystem(V_Ind.this, 25, R.drawable.star3, 600)
 				.setSpeedRange(0.1f, 0.35f) 
 			    .oneShot(tinfo2, 25);
 			}
 		}, 1000);
 		
	 	// Hiding at 3000 ms matches the ms value preterminaPartida uses for a local win, so the
	 	// overlay is gone as the results screen appears.
	 	new Handler().postDelayed(new Runnable(){
	 		public void run(){			
	 	     	tinfo1.setVisibility(View.GONE);
	 	     	tinfo2.setVisibility(View.GONE);
	 	    	relexito.setVisibility(View.GONE);
	      	}
	 	}, 3000);
     }
	
     /**
      * Same sequence as the exact-limit celebration, but with the m_ganas text, the ordinary
      * success sound and smaller particle bursts. It does not touch res_nivel, so only exact-limit
      * wins are counted for the level.
      */
     private void animacionExito() {
      	
      	sonidoExito();
      	
      	tinfo2.setText(getString(R.string.m_ganas) + "!");       	
      	tinfo1.setText(getString(R.string.m_ganas) + "!");
      	
      	iexito.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
  		texito.setText(pref.getString("nombre", "jug"));
  		
  		tinfo2.bringToFront();
  		tinfo1.bringToFront();
  		relexito.bringToFront();
  		
      	tinfo1.setVisibility(View.VISIBLE);
      	tinfo2.setVisibility(View.VISIBLE);
      	relexito.setVisibility(View.VISIBLE);
      	
      	Animation aniFade = AnimationUtils.loadAnimation(this, R.drawable.fadein);
      	tinfo1.setAnimation(aniFade);
      	tinfo2.setAnimation(aniFade);
      	relexito.setAnimation(aniFade);
      	
  		new Handler().postDelayed(new Runnable(){
  			public void run(){
  				new ParticleSystem(V_Ind.this, 25, R.drawable.star3, 300)
  				.setSpeedRange(0.1f, 0.25f) 
  			    .oneShot(tinfo2, 25);
  			}
  		}, 500);
  		
  		new Handler().postDelayed(new Runnable(){
  			public void run(){
  				new ParticleSystem(V_Ind.this, 15, R.drawable.star2, 600)
  				.setSpeedRange(0.1f, 0.3f) 
  			    .oneShot(tinfo2, 15);
  			}
  		}, 750);
  		
  		new Handler().postDelayed(new Runnable(){
  			public void run(){
  				new ParticleSystem(V_Ind.this, 15, R.drawable.star3, 600)
  				.setSpeedRange(0.1f, 0.35f) 
  			    .oneShot(tinfo2, 15);
  			}
  		}, 1000);
  		
 	 	new Handler().postDelayed(new Runnable(){
 	 		public void run(){			
 		     	tinfo1.setVisibility(View.GONE);
 		     	tinfo2.setVisibility(View.GONE);
 		    	relexito.setVisibility(View.GONE);
 	      	}
 	 	}, 3000);
      }
	
	/**
	 * Plays the exact-limit sound when the "sonido" preference is 1. The current player is
	 * stopped, released and replaced by a new MediaPlayer for the same raw resource, then started,
	 * so every call plays the clip from its beginning.
	 */
	private void sonidoExitoEpico() {
		
		if (pref.getInt("sonido", 0) == 1) {
			if (mp_exito.isPlaying() || mp_exito != null) {
				mp_exito.stop();
				mp_exito.release();
				mp_exito = MediaPlayer.create(this, R.raw.exito_epico);
			}
			
			mp_exito.start();
		}
	}
	
	/**
	 * Success sound with the same replace-then-start sequence, played only when "sonido" is 1.
	 */
	private void sonidoExito() {
		
		if (pref.getInt("sonido", 0) == 1) {
			if (mp_bien.isPlaying() || mp_bien != null) {
				mp_bien.stop();
				mp_bien.release();
				mp_bien = MediaPlayer.create(this, R.raw.exito);
			}
			
			mp_bien.start();
		}
	}
	
	/**
	 * Card-deal sound, played when seat 0 takes a card, using the same replace-then-start
	 * sequence.
	 */
	private void sonidoCarta() {
		
		if (pref.getInt("sonido", 0) == 1) {
			if (mp_carta.isPlaying() || mp_carta != null) {
				mp_carta.stop();
				mp_carta.release();
				mp_carta = MediaPlayer.create(this, R.raw.repart);
			}
			
			mp_carta.start();
		}
	}
	
	/**
	 * Stand sound, played when seat 0 stands, with the same sequence and the same "sonido" check.
	 */
	private void sonidoPlanto() {
		
		if (pref.getInt("sonido", 0) == 1) {
			if (mp_planto.isPlaying() || mp_planto != null) {
				mp_planto.stop();
				mp_planto.release();
				mp_planto = MediaPlayer.create(this, R.raw.planto);
			}
			
			mp_planto.start();
		}
	}
	
	/**
	 * The bust is counted in res_nivel.npasarse before the sound check, so busts are counted even
	 * with sound off. delayCompruebaRoba calls this method only for seat 0, so only the local
	 * player's busts reach the level's bust goal.
	 */
	private void sonidoError() {
		
		if (pref.getInt("aventura", 0) == 1) {
			res_nivel.npasarse++;
		}
		
		if (pref.getInt("sonido", 0) == 1) {
			if (mp_error.isPlaying() || mp_error != null) {
				mp_error.stop();
				mp_error.release();
				mp_error = MediaPlayer.create(this, R.raw.fuera);
			}
			
			mp_error.start();
		}
	}
     
	/**
	 * Seeds part for a fresh table. Seat 0 takes the saved name and avatar. Each of seats 1 to 3
	 * gets a name and an avatar from either the female or the male lists, chosen by
	 * Avatares.generaGenero. Every score starts at 0, part.mano is a random seat, and the seat
	 * after it speaks first.
	 */
	private void iniciaPartida() {
		avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
		tjug.setText(pref.getString("nombre", "jug"));
		
		part.nombres[0] = pref.getString("nombre", "jug");
		part.imagenes[0] = pref.getInt("ima", 0);
		
		// Name and avatar for a seat are drawn from the same list family, so both match the group
		// generaGenero picked for that seat.
		if (Avatares.generaGenero() == 1) {
			part.nombres[1] = Avatares.NOMBRE_MUJERES[Util.aleatorio(0, Avatares.NOMBRE_MUJERES.length-1)];
			part.imagenes[1] = Avatares.ava_mujer[Util.aleatorio(0, Avatares.ava_mujer.length-1)];
		}
		else {
			part.nombres[1] = Avatares.NOMBRE_HOMBRES[Util.aleatorio(0, Avatares.NOMBRE_HOMBRES.length-1)];
			part.imagenes[1] = Avatares.ava_hombre[Util.aleatorio(0, Avatares.ava_hombre.length-1)];
		}
		
		if (Avatares.generaGenero() == 1) {
			part.nombres[2] = Avatares.NOMBRE_MUJERES[Util.aleatorio(0, Avatares.NOMBRE_MUJERES.length-1)];
			part.imagenes[2] = Avatares.ava_mujer[Util.aleatorio(0, Avatares.ava_mujer.length-1)];
		}
		else {
			part.nombres[2] = Avatares.NOMBRE_HOMBRES[Util.aleatorio(0, Avatares.NOMBRE_HOMBRES.length-1)];
			part.imagenes[2] = Avatares.ava_hombre[Util.aleatorio(0, Avatares.ava_hombre.length-1)];
		}
		
		if (Avatares.generaGenero() == 1) {
			part.nombres[3] = Avatares.NOMBRE_MUJERES[Util.aleatorio(0, Avatares.NOMBRE_MUJERES.length-1)];
			part.imagenes[3] = Avatares.ava_mujer[Util.aleatorio(0, Avatares.ava_mujer.length-1)];
		}
		else {
			part.nombres[3] = Avatares.NOMBRE_HOMBRES[Util.aleatorio(0, Avatares.NOMBRE_HOMBRES.length-1)];
			part.imagenes[3] = Avatares.ava_hombre[Util.aleatorio(0, Avatares.ava_hombre.length-1)];
		}
     
		part.puntos[0] = 0;
		part.puntos[1] = 0;
		part.puntos[2] = 0;
		part.puntos[3] = 0;
     
		// Example: part.mano = 3 gives part.habla = (3 + 1) % 4 = 0, so seat 0 speaks first and
		// seat 3 speaks last.
		part.mano = Util.aleatorio(0, 3);
		part.habla = (part.mano + 1)%4;
     
     part.fase = 0;
	}
	
	/**
	 * Starts every seat at one card, then initialises, shuffles and deals through carts. It
	 * converts the local player's eleven slots into drawable names: "carta_" plus the card code,
	 * or "-" for a slot holding a single space.
	 */
	private void iniciaCartas() {
		
		// carts.manos is treated as a per-seat card count. actualizaAtras and actualizaFinal
		// subtract 1 from it to get the cards beyond the first, which cartas[seat] shows.
		for (int i = 0; i < 4; i++) {
			carts.manos[i]=1;
		}
		
		carts.iniciaCartasInd();
		carts.barajaCartasInd();
		carts.reparteCartasInicial();
		
		for (int i = 0; i < 11; i++) {
			if (carts.imanos[0][i].equals(" ")) {
				carts.mano[i] = "-";
			}
			else {
				carts.mano[i] = "carta_" + carts.imanos[0][i];
			}
		}
	}
	
	/**
	 * Plays one computer decision for part.habla. When carts.quierePedir says draw, it shows the
	 * draw label, deals a card, redraws the backs and the table, and waits TIEMPO/2 before
	 * delayCompruebaRoba. When the seat stands, it shows the stand label and either ends the round
	 * after 1000 ms, if the speaker is part.mano, or moves speech to the next seat.
	 */
	private void siguienteHabla() {

		if (carts.quierePedir(part.habla, part.mano, DIFICULTAD)) {
			cartelCarta(part.habla);
			carts.reparteCarta(part.habla);
			
			// Backs are redrawn before the bust check, so the extra card is visible while the draw
			// label is still up.
			actualizaAtras();
			actualizaJuego();
			
			new Handler().postDelayed(new Runnable(){
				public void run(){			
					delayCompruebaRoba(part.habla);
		      	}
		 	}, TIEMPO/2);
		}
		else {
			cartelPlanto(part.habla);
			
			// part.mano speaks last in a round, so its stand closes the round.
			if (part.habla == part.mano) {				
				new Handler().postDelayed(new Runnable(){
					public void run(){			
						preterminaPartida();
			      	}
			 	}, 1000);
			}
			else {
				// Example: part.habla 3 advances to (3 + 1) % 4 = 0, handing the turn to seat 0.
				part.habla = (part.habla+1)%4;
				actualizaHabla();
				actualizaAtras();
				actualizaJuego();
			}
		}
	}
	
	/**
	 * Checks jugador's hand after a draw. Over 7.5 is a bust: seat 0 plays the error sound, seats
	 * 1 to 3 set their fuera flag, the cards are painted red, and then the round ends or speech
	 * moves on exactly as on a stand. At or under 7.5 the same seat keeps speaking. actualizaHabla
	 * runs again, which posts another siguienteHabla for a computer seat or shows the buttons
	 * again for seat 0, so a seat keeps drawing until it stands or busts.
	 */
	public void delayCompruebaRoba(final int jugador) {
		if (carts.valorMano(jugador) > 7.5) {
			
			if (jugador == 0) {
				sonidoError();
			}
			
			// fuera flags are indexed by seat minus one, the same offset the atras and cfinal rows
			// use.
			if (jugador == 1) {
				fuera0 = true;
			}
			else if (jugador==2) {
				fuera1 = true;
			}
			else if (jugador==3) {
				fuera2 = true;
			}
			
			cartasFuera(jugador);
			
			// Callers pass the current speaker, so part.habla and jugador name the same seat here.
			if (part.habla == part.mano) {
				actualizaAtras();
				new Handler().postDelayed(new Runnable(){
					public void run(){			
						preterminaPartida();
			      	}
			 	}, 1000);
			}
			else {
				part.habla = (part.habla+1)%4;
				actualizaHabla();
				actualizaAtras();
				actualizaJuego();
			}
		}
		else {
			actualizaHabla();
			actualizaAtras();
			actualizaJuego();
		}
	}
	
	/**
	 * Applies seat 0's choice. Value 0 deals a card, rebuilds the drawable names, redraws the hand
	 * and checks for a bust after 1000 ms. Any other value stands (takes no card), which ends the
	 * round after 1000 ms if seat 0 is part.mano and otherwise passes speech on. Both paths hide
	 * the two buttons, so no second choice can be made until actualizaHabla shows them again.
	 */
	private void decisionJugador(int decision) {
		
		if (decision == 0) {
			sonidoCarta();
			carts.reparteCarta(0);
			
			for (int i = 0; i < 11; i++) {
				// After a deal a slot may hold "-" as well as a single space, and both become the
				// "-" marker, whereas iniciaCartas only checks for the space.
				if (carts.imanos[0][i].equals(" ") || carts.imanos[0][i].equals("-")) {
					carts.mano[i] = "-";
				}
				else {
					carts.mano[i] = "carta_" + carts.imanos[0][i];
				}
			}
			
			actualizaMano();
			
			tinfo.setVisibility(View.GONE);
			baccionCarta.setVisibility(View.GONE);
			baccionPlanto.setVisibility(View.GONE);
			
			new Handler().postDelayed(new Runnable(){
				public void run(){			
					delayCompruebaRoba(0);
		      	}
		 	}, 1000);
		}
		else {
			sonidoPlanto();
			
			baccionCarta.setVisibility(View.GONE);
			baccionPlanto.setVisibility(View.GONE);
			
			if (part.habla == part.mano) {
				new Handler().postDelayed(new Runnable(){
					public void run(){			
						preterminaPartida();
			      	}
			 	}, 1000);
			}
			else {
				part.habla = (part.habla+1)%4;
				actualizaHabla();
				actualizaAtras();
				actualizaJuego();
			}
		}
	}
	
	/**
	 * Shows the draw label beside a computer seat's avatar for TIEMPO/2 ms; seat 0 gets no label.
	 * All three labels are laid out again on every call at a quarter of the width. With myWidth
	 * 720 each label is 180 by 90 px, and seat 1's label has left margin 720 - (180 + 90) = 450,
	 * ending where its 90 px avatar button starts at 630.
	 */
	private void cartelCarta(int jugador) {
		
		if (jugador == 1) {
			tjug1.setVisibility(View.VISIBLE);
		}
		else if (jugador==2) {
			tjug2.setVisibility(View.VISIBLE);
		}
		else if (jugador==3) {
			tjug3.setVisibility(View.VISIBLE);
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/4, myWidth/8);
		params.addRule(RelativeLayout.BELOW, barra.getId());
		params.leftMargin = myWidth - (myWidth/4 + myWidth/8);
		params.topMargin = myHeight/12;
		tjug1.setLayoutParams(params);
		
		// Text size is 6% of the width in pixels. With integer arithmetic, 720 * 6 / 100 gives 43.
		tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug1.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth/4, myWidth/8);
		params1.addRule(RelativeLayout.BELOW, barra.getId());
		params1.addRule(RelativeLayout.RIGHT_OF, bjug2.getId());
		tjug2.setLayoutParams(params1);
		
		tjug2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug2.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/4, myWidth/8);
		params2.addRule(RelativeLayout.BELOW, barra.getId());
		params2.addRule(RelativeLayout.RIGHT_OF, bjug3.getId());
		params2.topMargin = myHeight/3 + myWidth/10;
		tjug3.setLayoutParams(params2);
		
		tjug3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug3.setGravity(Gravity.CENTER);
		
		
		tjug1.setText(getString(R.string.l_carta)+"!");
		
		tjug2.setText(getString(R.string.l_carta)+"!");
		
		tjug3.setText(getString(R.string.l_carta)+"!");
		
		// All three labels are hidden, whichever one was shown, so a label from an earlier call
		// cannot linger.
		new Handler().postDelayed(new Runnable(){
			public void run(){
				tjug1.setVisibility(View.GONE);
				tjug2.setVisibility(View.GONE);
				tjug3.setVisibility(View.GONE);
			}
		}, TIEMPO/2);
	}
	
	/**
	 * Same as cartelCarta but with the stand text and labels a third of the width wide. With
	 * myWidth 720 the label is 240 px and seat 1's left margin is 720 - (240 + 90) = 390, which
	 * keeps its right edge against the avatar.
	 */
	private void cartelPlanto(int jugador) {
		
		if (jugador == 1) {
			tjug1.setVisibility(View.VISIBLE);
		}
		else if (jugador==2) {
			tjug2.setVisibility(View.VISIBLE);
		}
		else if (jugador==3) {
			tjug3.setVisibility(View.VISIBLE);
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/3, myWidth/8);
		params.addRule(RelativeLayout.BELOW, barra.getId());
		params.leftMargin = myWidth - (myWidth/3 + myWidth/8);
		params.topMargin = myHeight/12;
		tjug1.setLayoutParams(params);
		
		tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug1.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth/3, myWidth/8);
		params1.addRule(RelativeLayout.BELOW, barra.getId());
		params1.addRule(RelativeLayout.RIGHT_OF, bjug2.getId());
		tjug2.setLayoutParams(params1);
		
		tjug2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug2.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/3, myWidth/8);
		params2.addRule(RelativeLayout.BELOW, barra.getId());
		params2.addRule(RelativeLayout.RIGHT_OF, bjug3.getId());
		params2.topMargin = myHeight/3 + myWidth/10;
		tjug3.setLayoutParams(params2);
		
		tjug3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug3.setGravity(Gravity.CENTER);
		
		
		tjug1.setText(getString(R.string.l_planto)+"!");
		
		tjug2.setText(getString(R.string.l_planto)+"!");
		
		tjug3.setText(getString(R.string.l_planto)+"!");
		
		new Handler().postDelayed(new Runnable(){
			public void run(){
				tjug1.setVisibility(View.GONE);
				tjug2.setVisibility(View.GONE);
				tjug3.setVisibility(View.GONE);
			}
		}, TIEMPO/2);
	}
	
	/**
	 * Marks a bust by painting the seat's cards red at alpha 180. Seat 0 paints all ten hand slots
	 * and its first card. A computer seat is first turned face up through actualizaFinal, then its
	 * cfinal row and first card are painted. The marks stay until initMano, initCartas and
	 * initFinal clear alpha and background for the next round.
	 */
	private void cartasFuera(int jugador) {
		
		if (jugador == 0) {
			for (int i = 0; i < 10; i++) {
				manos[i].setAlpha(180);
				manos[i].setBackgroundColor(Color.RED);
			}
		
			cartas[0].setAlpha(180);
			cartas[0].setBackgroundColor(Color.RED);
		}
		else {
			
			actualizaFinal(jugador);
			
			for (int i = 0; i < 10; i++) {
				cfinal[jugador-1][i].setAlpha(180);
				cfinal[jugador-1][i].setBackgroundColor(Color.RED);
			}
			
			cartas[jugador].setAlpha(180);
			cartas[jugador].setBackgroundColor(Color.RED);
		}
	}
	
	/**
	 * Ends the round on screen. It hides all backs and resets the four deck images. When at least
	 * one seat is at or under 7.5, it picks a winner and paints it green; when a computer seat
	 * wins, every computer seat within the limit is also turned face up. When seat 0 wins, the
	 * computer hands are not revealed. After ms milliseconds, terminaPartida scores the round.
	 */
	private void preterminaPartida() {
		
		boolean ganaTodos = false;
		
		for (int i = 0; i < 10; i++) {
			atras[0][i].setVisibility(View.GONE);
			atras[1][i].setVisibility(View.GONE);
			atras[2][i].setVisibility(View.GONE);
		}		
		
		// Decks go back to the unlit image and are rotated with the same per-seat orientation
		// codes initMazos uses.
		mazos[0].setImageResource(R.drawable.mazo_0);
		
		mazos[1].setImageResource(R.drawable.mazo_0);
		giraCarta(mazos[1], 2, "mazo_0");
		
		mazos[2].setImageResource(R.drawable.mazo_0);
		giraCarta(mazos[2], 1, "mazo_0");
		
		mazos[3].setImageResource(R.drawable.mazo_0);
		giraCarta(mazos[3], 0, "mazo_0");
		
		float[] manojugs = {carts.valorMano(0), carts.valorMano(1), carts.valorMano(2), carts.valorMano(3)};
		float limite = 7.5f;
		
		if (manojugs[0] <= limite || manojugs[1] <= limite || manojugs[2] <= limite || manojugs[3] <= limite) {

			// Example: part.mano = 2 and values {5, 6.5, 6.5, 3} are scanned in the order seats 2,
			// 3, 0, 1. Seat 2 sets max to 6.5, seat 3 and seat 0 are lower, and seat 1 only ties,
			// so seat 2 wins.
			int ganador = 0;
			float max = 0;
			int i = part.mano;
			
			// Recorre desde el jugador mano; en empate gana el primero en ese orden
			for(int cont = 0; cont < 4; cont++, i=(i+1) % 4) {
				if (manojugs[i] <= limite && manojugs[i] > max) {

					max = manojugs[i];
					ganador = i;
				}
			}

			// A local win at exactly 7.5 gets the larger celebration, which also counts toward the
			// level's exact-limit goal.
			if (ganador == 0) {
				if (carts.valorMano(0) != limite) {
					animacionExito();
				}
				else {
					animacionExitoEpico();
				}

				for (int i2 = 0; i2 < 10; i2++) {
					manos[i2].setAlpha(180);
					manos[i2].setBackgroundColor(Color.GREEN);
				}

				cartas[ganador].setAlpha(180);
				cartas[ganador].setBackgroundColor(Color.GREEN);
				
				// ganaTodos only lengthens the wait before terminaPartida to 3000 ms, so the
				// celebration, which hides itself at 3000 ms, is not replaced early when TIEMPO is
				// 1500.
				ganaTodos = true;
			} else {

				// Computer seats within the limit are revealed here. Busted ones were revealed by
				// cartasFuera when they went over, so each cfinal row is laid out once per round.
				for (int i2 = 1; i2 < 4; i2++) {
					if (manojugs[i2] <= limite) {
						actualizaFinal(i2);
					}
					if (i2 == ganador) {
						for (int j = 0; j < 10; j++) {
							cfinal[ganador-1][j].setAlpha(180);
							cfinal[ganador-1][j].setBackgroundColor(Color.GREEN);
						}

						cartas[ganador].setAlpha(180);
						cartas[ganador].setBackgroundColor(Color.GREEN);
					}
				}
			}
		}
			
		// Without a local win, the results wait one TIEMPO: 3000 or 1500 ms depending on the speed
		// setting.
		int ms = TIEMPO;
		if (ganaTodos) {
			ms = 3000;
		}
		
		new Handler().postDelayed(new Runnable(){
			public void run(){			
				// isFinishing keeps the results and preference writes from running after the
				// activity has been closed with finish() while the wait was pending.
				if (!isFinishing()) terminaPartida();
	      	}
	 	}, ms);
	}
	
	/**
	 * Scores the round and switches to the results view. It hides the table, shows the sorted
	 * player list and the continue question, applies the scoring rules, and records a local lead
	 * in "puntos_ind". In aventura mode it updates res_nivel and, once the level's hand count is
	 * reached, shows the summary and updates "nivel_ind" or "reintentos_ind". The winner is found
	 * with the same scan as in preterminaPartida, so both agree.
	 */
	private void terminaPartida() {
		
		for (int i = 0; i < 4; i++) {
			cartas[i].setVisibility(View.GONE);
			mazos[i].setVisibility(View.GONE);
		}
		
		for (int i = 0; i < 10; i++) {
			atras[0][i].setVisibility(View.GONE);
			atras[1][i].setVisibility(View.GONE);
			atras[2][i].setVisibility(View.GONE);
			cfinal[0][i].setVisibility(View.GONE);
			cfinal[1][i].setVisibility(View.GONE);
			cfinal[2][i].setVisibility(View.GONE);
			manos[i].setVisibility(View.GONE);
		}
		
		tinfo.setVisibility(View.GONE);
		bjug1.setVisibility(View.GONE);
		bjug2.setVisibility(View.GONE);
		bjug3.setVisibility(View.GONE);
		ijug1.setVisibility(View.GONE);
		ijug2.setVisibility(View.GONE);
		ijug3.setVisibility(View.GONE);
		bcontinuar.setVisibility(View.GONE);
		bsi.setVisibility(View.VISIBLE);
		bno.setVisibility(View.VISIBLE);
		
		listaJugs.setVisibility(View.VISIBLE);
		tresultado.setVisibility(View.VISIBLE);
		tespera.setVisibility(View.VISIBLE);
		tespera.setText(getString(R.string.m_seguir_jugando));
		reltermina.setVisibility(View.VISIBLE);
		
		float[] manojugs = {carts.valorMano(0), carts.valorMano(1), carts.valorMano(2), carts.valorMano(3)};
		float limite = 7.5f;
		
		if (manojugs[0] <= limite || manojugs[1] <= limite || manojugs[2] <= limite || manojugs[3] <= limite) {
			
			int ganador = 0;
			float max = 0;
			int i = part.mano;
			
			for(int cont = 0; cont < 4; cont++, i=(i+1) % 4) {
				if (manojugs[i] <= limite && manojugs[i] > max) {					
					
					max = manojugs[i];
					ganador = i;
				}
			}
			
			// Scoring: the winner gains 20 at exactly 7.5 and 5 otherwise, every busted seat loses
			// 5, and every other seat within the limit loses 1. Example: part.mano 0 and values
			// {7.5, 8, 5, 6} give seat 0 +20, seat 1 -5, and seats 2 and 3 -1 each.
			if (manojugs[ganador] == limite) {
				part.puntos[ganador] += 20;
			}
			else {
				part.puntos[ganador] += 5;
			}
			
			for (int j = 0; j < 4; j++) {
				if (manojugs[j] > limite) {
					part.puntos[j] -= 5;
				}
				else {
					if (j != ganador) {
						part.puntos[j] -= 1;
					}
				}
			}
		}
		else {
			// This branch is reached only when every seat is over the limit, so each seat loses 5
			// and the -1 branch is not taken here.
			for (int i = 0; i < 4; i++) {
				if (manojugs[i] > limite) {
					part.puntos[i] -= 5;
				}
				else {
					part.puntos[i] -= 1;
				}
			}
		}
		
		// max starts at 0, not at a computer score, so when all three computer seats are negative,
		// seat 0 needs at least 0 to count as leading. Example: scores {-1, -5, -2, -3} give max 0
		// and no increment, while {3, 2, 3, -1} give max 3 and an increment, because a tie counts.
		int max = 0;
		for (int k = 1; k < 4; k++) {
			if (part.puntos[k] > max) {
				max = part.puntos[k];
			}
		}
		
		if (part.puntos[0] >= max) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("puntos_ind", pref.getInt("puntos_ind", 0) + 1);
			editor.commit();
		}
				
		// The list is rebuilt after scoring, so it shows this round's points.
		recargaJugadoresTermina();
		
		if (pref.getInt("aventura", 0) == 1) {
			
			// dif_puntos is seat 0's score minus the best computer score, again with max floored
			// at 0. Example: 12 against a best of 7 gives 5.
			res_nivel.num_manos++;
			res_nivel.puntos = part.puntos[0];
			
			max = 0;
			for (int k = 1; k < 4; k++) {
				if (part.puntos[k] > max) {
					max = part.puntos[k];
				}
			}
			
			res_nivel.dif_puntos = (res_nivel.puntos - max);
		}
		
		// The && keeps niv and res_nivel out of the non-aventura path, where cargaAventuraInicial
		// did not run to set them.
		if (pref.getInt("aventura", 0) == 1 && res_nivel.num_manos == niv.num_manos) {
			cargaAventura();
			
			tresultado.setText(getString(R.string.m_resumen_nivel)+" "+NIVEL_ACTUAL);
			// The yes and no pair is swapped for the continue button, which finishes the activity,
			// so no round starts after the level's last hand.
			bsi.setVisibility(View.GONE);
			bno.setVisibility(View.GONE);
			bcontinuar.setVisibility(View.VISIBLE);
			
			if (nivelSuperado()) {
				tespera.setText(getString(R.string.m_exito_nivel_1)+" "+NIVEL_ACTUAL+" "+getString(R.string.m_exito_nivel_2));
				
				SharedPreferences.Editor editor = pref.edit();
				// The saved level stops increasing once it reaches 150.
				if (pref.getInt("nivel_ind", 1) < 150) {
					editor.putInt("nivel_ind", pref.getInt("nivel_ind", 1) + 1);
				}
				// Passing a level resets retries to 3, while failing spends one. The surrender
				// dialog subtracts from the same key.
				editor.putInt("reintentos_ind", 3);
				editor.commit();
			}
			else {
				tespera.setText(getString(R.string.m_fallo_nivel)+" "+NIVEL_ACTUAL);
				
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("reintentos_ind", pref.getInt("reintentos_ind", 3) - 1);
				editor.commit();
			}
		}
		
   // The interstitial is shown only if it has finished loading and Util.aleatorio(0, 3) returns 3.
   if (interstitial.isLoaded() && Util.aleatorio(0, 3) == 3) {
		   interstitial.show();
   }
	}
	
	/**
	 * Returns true only when the level's hand count has been played and every goal holds. Seat 0's
	 * score must be at least the best computer score (with the same 0 floor as terminaPartida).
	 * The point difference must reach niv.dif_puntos, the score must reach niv.puntos, there must
	 * be no busts if niv.sinpasarse is set, and the exact-limit wins must reach niv.num_sietes.
	 * Example: goals of 20 points and difference 5, with 22 points against a best of 16, give
	 * difference 6 and pass both point checks.
	 */
	private boolean nivelSuperado() {
    	boolean superado = false;
    	
    	int NUM_PUNTOS = res_nivel.puntos;
    	int NUM_SIETES = res_nivel.nsiete;
    	int NUM_PASARSE = res_nivel.npasarse;
    	
    	if (res_nivel.num_manos == niv.num_manos) {
        	
    		int max = 0;
    		for (int k = 1; k < 4; k++) {
    			if (part.puntos[k] > max) {
    				max = part.puntos[k];
    			}
    		}
    		
			if (NUM_PUNTOS >= max) {
				
				if (res_nivel.dif_puntos >= niv.dif_puntos) {
					
					if (NUM_PUNTOS >= niv.puntos) {
						// When niv.sinpasarse is false, the bust count is not checked.
						if ((niv.sinpasarse && NUM_PASARSE == 0) || !niv.sinpasarse) {
							if (NUM_SIETES >= niv.num_sietes) {
								superado = true;
							}
						}
					}
				}
			}
		}
    	
    	return superado;
    }
	
	/**
	 * Starts the next round on the same table. It hides the results, moves part.mano one seat on,
	 * gives speech to the seat after it, clears the bust flags, and repeats the card setup and
	 * refresh steps in the same order as onCreate. Scores in part.puntos carry over. initMazos is
	 * not repeated: the deck views hidden by terminaPartida stay hidden except the new part.mano
	 * deck, which actualizaJuego shows.
	 */
	private void nuevaPartida() {
		bjug1.setVisibility(View.VISIBLE);
		bjug2.setVisibility(View.VISIBLE);
		bjug3.setVisibility(View.VISIBLE);
		ijug1.setVisibility(View.VISIBLE);
		ijug2.setVisibility(View.VISIBLE);
		ijug3.setVisibility(View.VISIBLE);
		
		listaJugs.setVisibility(View.GONE);
		tresultado.setVisibility(View.GONE);
		tespera.setVisibility(View.GONE);
		tresultado.setVisibility(View.GONE);
		listaJugs.setVisibility(View.GONE);
		reltermina.setVisibility(View.GONE);
		
		// Example: part.mano 3 becomes 0, and part.habla becomes 1.
		part.mano = (part.mano+1)%4;
		part.habla = (part.mano+1)%4;
		
		fuera0 = false;
        fuera1 = false;
        fuera2 = false;
		
		iniciaCartas();
		initCartas();
        initAtras();
		initMano();
		initFinal();
		initJugadores();
		
		actualizaMano();
		actualizaJuego();
		actualizaHabla();
		actualizaAtras();
	}
    
	/**
	 * Finds the four first-card views by the names carta0 to carta3 and sizes each as 16% of the
	 * width by 12% of the height. The two side seats swap those values so their cards lie
	 * sideways. The cards stay invisible until actualizaJuego fills them, and any red or green
	 * mark from the last round is cleared. On a 720 by 1280 screen, seat 0's card is 115 by 153 px
	 * with top margin 1280/3 + 1280/17 = 426 + 75 = 501.
	 */
	private void initCartas() {
		
		cartas = new ImageView[4];
		
		for (int i = 0; i < 4; i++) {
			// getIdentifier resolves the id from its name at run time, so the layout's ids have to
			// follow the carta0 to carta3 pattern.
			cartas[i] = (ImageView) findViewById(getResources().getIdentifier("carta"+i, "id", getPackageName()));
		}
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp1.topMargin = myHeight/3 + myHeight/17;
		cartas[0].setLayoutParams(lp1);
		cartas[0].setVisibility(View.INVISIBLE);
		cartas[0].setAlpha(255);
		cartas[0].setBackgroundColor(Color.TRANSPARENT);
		
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(myHeight*12/100, myWidth*16/100);
		lp4.topMargin = myHeight/5 + myHeight/11;
		lp4.leftMargin = myWidth/5 + myWidth/50;
		cartas[3].setLayoutParams(lp4);
		cartas[3].setVisibility(View.INVISIBLE);
		cartas[3].setAlpha(255);
		cartas[3].setBackgroundColor(Color.TRANSPARENT);
		// giraCarta puts a rotated bitmap of carta_1o into the view, replacing its image.
		// Orientations 2, 1 and 0 go to seats 3, 2 and 1.
		giraCarta(cartas[3], 2, "carta_1o");
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.topMargin = myHeight/6;
		cartas[2].setLayoutParams(lp2);
		cartas[2].setVisibility(View.INVISIBLE);
		cartas[2].setAlpha(255);
		cartas[2].setBackgroundColor(Color.TRANSPARENT);
		giraCarta(cartas[2], 1, "carta_1o");
		
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(myHeight*12/100, myWidth*16/100);
		lp3.topMargin = myHeight/5 + myHeight/11;
		lp3.leftMargin = myWidth/2 + myWidth/12;
		cartas[1].setLayoutParams(lp3);
		cartas[1].setVisibility(View.INVISIBLE);		
		cartas[1].setAlpha(255);
		cartas[1].setBackgroundColor(Color.TRANSPARENT);
		giraCarta(cartas[1], 0, "carta_1o");
	}
	
	/**
	 * Places each seat's deck beside its first card: seat 0's to the left, seat 2's to the right,
	 * seat 3's one card width above, and seat 1's one card width below. The side decks are rotated
	 * like their cards. All four start invisible until actualizaJuego shows the part.mano deck.
	 */
	private void initMazos() {
		mazos = new ImageView[4];
		
		for (int i = 0; i < 4; i++) {
			mazos[i] = (ImageView) findViewById(getResources().getIdentifier("mazo"+i, "id", getPackageName()));
		}
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
		lp2.addRule(RelativeLayout.LEFT_OF, cartas[0].getId());
		lp2.topMargin = myHeight/3 + myHeight/17;
		mazos[0].setLayoutParams(lp2);
		mazos[0].setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(myHeight*12/100, myWidth*16/100);
		lp3.topMargin = myHeight/5 + myHeight/11 - myWidth*16/100;
		lp3.leftMargin = myWidth/5 + myWidth/50;
		mazos[3].setLayoutParams(lp3);
		mazos[3].setVisibility(View.INVISIBLE);
		// Decks use orientation 0 for seat 3 and 2 for seat 1, the reverse of the first cards.
		// actualizaJuego and preterminaPartida keep this same deck mapping.
		giraCarta(mazos[3], 0, "mazo_0");
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
		lp.addRule(RelativeLayout.RIGHT_OF, cartas[2].getId());
		lp.topMargin = myHeight/6;
		mazos[2].setLayoutParams(lp);
		mazos[2].setVisibility(View.INVISIBLE);
		giraCarta(mazos[2], 1, "mazo_0");
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(myHeight*12/100, myWidth*16/100);
		lp1.topMargin = myHeight/5 + myHeight/11 + myWidth*16/100;
		lp1.leftMargin = myWidth/2 + myWidth/12;
		mazos[1].setLayoutParams(lp1);
		mazos[1].setVisibility(View.INVISIBLE);
		giraCarta(mazos[1], 2, "mazo_0");
	}
	
	/**
	 * Builds ten back slots for each computer seat: row 0 runs up the right edge, row 1 runs
	 * leftward across the top, and row 2 runs up the left edge. Each slot is offset from the
	 * previous one by a fixed step, so the slots overlap. Everything starts visible, and
	 * actualizaAtras later hides the slots beyond each seat's card count.
	 */
	private void initAtras() {
		
		atras = new ImageView[3][10];
		
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 10; j++) {
				// Ids are "atras" followed by the row and slot digits, for example atras03 for row
				// 0 slot 3. Slots stay below 10, so each name is unique.
				atras[i][j] = (ImageView) findViewById(getResources().getIdentifier("atras"+i+j, "id", getPackageName()));
			}
		}
		
		int top = 0;
		for (int i = 0; i < 10; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*6/100, myHeight*7/100);
			params.topMargin = myHeight*45/100 - top;
			params.leftMargin = myWidth - (myWidth*6/100);
			atras[0][i].setLayoutParams(params);
			
			// Step example: on a 1280 px tall screen, 1280 * 11 / 100 = 140, and 140 / 3 = 46, so
			// top margins run 576, 530, 484 and so on.
			top += (myHeight * 11 / 100) / 3;
			atras[0][i].setVisibility(View.VISIBLE);
		}
		
		int mleft = 0;
		for (int i = 0; i < 10; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*12/100, myHeight*4/100);
			params.topMargin = myHeight*6/100;
			params.leftMargin = myWidth*70/100 - mleft;
			atras[1][i].setLayoutParams(params);
			atras[1][i].setVisibility(View.VISIBLE);
			
			// Row 1 step: on a 720 px wide screen, 720 * 19 / 100 = 136, and 136 / 3 = 45, so left
			// margins run 504, 459, 414 and so on.
			mleft += (myWidth * 19 / 100) / 3;
		}
		
		top = 0;
		for (int i = 0; i < 10; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*6/100, myHeight*7/100);
			params.topMargin = myHeight*45/100 - top;
			atras[2][i].setLayoutParams(params);
			
			top += (myHeight * 11 / 100) / 3;
			atras[2][i].setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds the face-up slots for each computer seat, larger than the backs. They start
	 * invisible, with markings cleared and already rotated to the seat's orientation, until
	 * actualizaFinal fills them. Because nuevaPartida calls this every round, it also resets the
	 * margins that actualizaNumeroFinal shifts.
	 */
	private void initFinal() {
		cfinal = new ImageView[3][10];
		
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 10; j++) {
				// Ids follow the same pattern with the prefix "final", for example final12 for row
				// 1 slot 2.
				cfinal[i][j] = (ImageView) findViewById(getResources().getIdentifier("final"+i+j, "id", getPackageName()));
			}
		}
		
		int top = 0;
		for (int i = 0; i < 10; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*18/100, myHeight*8/100);
			params.topMargin = myHeight*50/100 - top;
			params.leftMargin = myWidth - (myWidth*18/100);
			cfinal[0][i].setLayoutParams(params);
			
			top += (myHeight * 11 / 100) / 3;
			cfinal[0][i].setVisibility(View.INVISIBLE);	
			
			cfinal[0][i].setAlpha(255);
			cfinal[0][i].setBackgroundColor(Color.TRANSPARENT);
			
			giraCarta(cfinal[0][i], 0, "carta_1o");
		}
		
		int mleft = 0;
		for (int i = 0; i < 10; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*12/100, myHeight*10/100);
			params.topMargin = myHeight*6/100;
			params.leftMargin = myWidth*71/100 - mleft;
			cfinal[1][i].setLayoutParams(params);
			mleft += (myWidth * 19 / 100) / 3;
			cfinal[1][i].setVisibility(View.INVISIBLE);	
			
			cfinal[1][i].setAlpha(255);
			cfinal[1][i].setBackgroundColor(Color.TRANSPARENT);
			
			giraCarta(cfinal[1][i], 1, "carta_1o");
		}
		
		top = 0;
		for (int i = 0; i < 10; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*18/100, myHeight*8/100);
			params.topMargin = myHeight*50/100 - top;
			cfinal[2][i].setLayoutParams(params);
			
			top += (myHeight * 11 / 100) / 3;
			cfinal[2][i].setVisibility(View.INVISIBLE);
			
			cfinal[2][i].setAlpha(255);
			cfinal[2][i].setBackgroundColor(Color.TRANSPARENT);
			
			giraCarta(cfinal[2][i], 2, "carta_1o");
			
			cfinal[2][i].bringToFront();
		}
		
		// The descending pass runs last, so slot 0 ends drawn on top of row 2, slot 1 beneath it,
		// and so on, overriding the per-slot order set in the loop above.
		for (int i = 9; i >= 0; i--) {
			cfinal[2][i].bringToFront();
		}
	}
	
	/**
	 * Finds the ten hand slots and clears alpha and background, removing the red or green marks
	 * from the previous round.
	 */
	private void initMano() {
		
		manos = new ImageView[10];
		
		for (int i = 0; i < 10; i++) {
			manos[i] = (ImageView) findViewById(getResources().getIdentifier("mano"+i, "id", getPackageName()));
			manos[i].setAlpha(255);
			manos[i].setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Shows the three computer seats' avatar buttons and images and sets each image from
	 * part.imagenes, which iniciaPartida filled.
	 */
	private void initJugadores() {

		bjug1.setVisibility(View.VISIBLE);
		ijug1.setVisibility(View.VISIBLE);
		
		bjug2.setVisibility(View.VISIBLE);
		ijug2.setVisibility(View.VISIBLE);
		
		bjug3.setVisibility(View.VISIBLE);
		ijug3.setVisibility(View.VISIBLE);
		
		ijug1.setImageResource(Avatares.getAvatar(part.imagenes[1]));
		
		ijug2.setImageResource(Avatares.getAvatar(part.imagenes[2]));
		
		ijug3.setImageResource(Avatares.getAvatar(part.imagenes[3]));

	}
	
    /**
     * Applies the speed and table color preferences. A new TIEMPO affects delays posted after this
     * call, not runnables already waiting.
     */
    private void actualizaAjustes() {
    	if (pref.getInt("velocidad", 0) == 0) {
			TIEMPO = 3000;
		}
		else {
			TIEMPO = 1500;
		}
		
		if (pref.getInt("color_mesa", 0) == 0) {
			mesa.setImageResource(R.drawable.mesa);
		}
		else {
			mesa.setImageResource(R.drawable.mesa_azul);
		}
    }
    
    /**
     * Sorts and draws the local hand. Empty slots are sorted out first when there are cards, then
     * cards are ordered by the "tipo_orden" preference (0 uses ordenaCartasNumeroPalo; any other
     * value, or no saved value, uses ordenaCartasNumero). carts.mano entries from index 1 on go
     * into manos starting at slot 0; index 0 is skipped because cartas[0] shows the first card.
     * Example: three cards fill manos[0] and manos[1] from carts.mano[1] and carts.mano[2], then
     * call ajustaManoPantalla(2).
     */
    private void actualizaMano() {
    	
    	if (carts.numeroCartas() > 0) {
			carts.ordenaCartasVacias();
		}
		
		if (pref.getInt("tipo_orden", 1) == 0) {
			carts.ordenaCartasNumeroPalo();
		}
		else {
			carts.ordenaCartasNumero();
		}
		
		if (carts.numeroCartas() > 1) {
			int j = 0;
			for (int i = 1; i < carts.numeroCartas(); i++, j++) {
				manos[j].setImageDrawable(getResources().getDrawable(getResources().getIdentifier(carts.mano[i], "drawable", getPackageName())));
				manos[j].setVisibility(View.VISIBLE);
				
			}
			
			ajustaManoPantalla(carts.numeroCartas()-1);
		}
		else {
			ajustaManoPantalla(0);
		}
    }
    
    /**
     * Shows the part.mano deck, lit (mazo_1) while that seat speaks and unlit otherwise, and
     * redraws each seat's first card. Every seat's first card is face up except part.mano's, which
     * stays face down (atras_0) until that seat speaks. Side seats are rotated again each time,
     * because giraCarta replaces the image that was just set.
     */
    private void actualizaJuego() {
    	mazos[part.mano].setVisibility(View.VISIBLE);
		    	
		if (part.mano == 0) {
			if (part.mano == part.habla) {
				mazos[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
			}
			else {
				mazos[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
			}
		}
		else {
			// Deck orientation per seat: seat 1 uses 2, seat 2 uses 1, and seat 3 keeps the
			// default 0, matching initMazos.
			int posicion = 0;
			
			if (part.mano == 1) {
				posicion = 2;
			}
			else if (part.mano == 2) {
				posicion = 1;
			}
			
			if (part.mano == part.habla) {
				mazos[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
				giraCarta(mazos[part.mano], posicion, "mazo_1");
			}
			else {
				mazos[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
				giraCarta(mazos[part.mano], posicion, "mazo_0");
			}
		}
		
		// Card orientation per seat: 0 for seat 1, 1 for seat 2 and 2 for seat 3, the reverse of
		// the deck mapping above.
		for (int i = 0; i < 4; i++) {
			if (part.mano == i) {
				if (part.mano == part.habla) {
					
					cartas[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_"+carts.imanos[part.mano][0], "drawable", getPackageName())));
					cartas[part.mano].setVisibility(View.VISIBLE);
					
					if (part.mano == 1) {
						giraCarta(cartas[1], 0, "carta_"+carts.imanos[1][0]);
					}
					else if (part.mano == 2) {
						giraCarta(cartas[2], 1, "carta_"+carts.imanos[2][0]);
					}
					else if (part.mano == 3) {
						giraCarta(cartas[3], 2, "carta_"+carts.imanos[3][0]);
					}
				}
				else {
					
					cartas[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("atras_0", "drawable", getPackageName())));
					cartas[i].setVisibility(View.VISIBLE);
					
					if (i == 1) {
						giraCarta(cartas[1], 0, "atras_0");
					}
					else if (i == 2) {
						giraCarta(cartas[2], 1, "atras_0");
					}
					else if (i == 3) {
						giraCarta(cartas[3], 2, "atras_0");
					}
				}
			}
			else {
				
				cartas[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_"+carts.imanos[i][0], "drawable", getPackageName())));
				cartas[i].setVisibility(View.VISIBLE);
				
				if (i == 1) {
					giraCarta(cartas[1], 0, "carta_"+carts.imanos[1][0]);
				}
				else if (i == 2) {
					giraCarta(cartas[2], 1, "carta_"+carts.imanos[2][0]);
				}
				else if (i == 3) {
					giraCarta(cartas[3], 2, "carta_"+carts.imanos[3][0]);
				}
			}
		}
    }
    
    /**
     * Updates the speaker panel for part.habla: name, avatar (or the sombra image when the code is
     * -1), and a countdown for computer seats. It then hands control to the speaker, enabling
     * activa and the two buttons for seat 0, or posting siguienteHabla after TIEMPO ms for any
     * other seat. Every call posts a new runnable, so when delayCompruebaRoba calls it after each
     * non-busting draw, a computer seat's draws chain one after another.
     */
    private void actualizaHabla() {
    	
    	tinfohabla.setVisibility(View.VISIBLE);
    	tnombrehabla.setVisibility(View.VISIBLE);
    	ihabla.setVisibility(View.VISIBLE);
    	
    	if (part.habla != 0) {
    		ttiempohabla.setVisibility(View.VISIBLE);
    	}
    	else {
    		ttiempohabla.setVisibility(View.INVISIBLE);
    	}
    	
    	if (part.habla == 0) {
    		tinfo.setVisibility(View.VISIBLE);
    		tinfo.setText(getString(R.string.m_quieres_carta));
    	}
    	else {
    		tinfo.setVisibility(View.INVISIBLE);
    	}
    	
    	tinfohabla.setText(getString(R.string.l_habla));
		tnombrehabla.setText(part.nombres[part.habla]);
		
		int codigo = part.imagenes[part.habla];
		
		if (codigo != -1) {
			ihabla.setImageResource(Avatares.getAvatar(codigo));
		}
		else {
			ihabla.setImageResource(R.drawable.sombra);
		}
		
		// The label starts at 00:03, and iniciaTimer counts four seconds down from there. The
		// countdown only changes the text; the computer's move waits TIEMPO, not the timer.
		ttiempohabla.setText("00:03");
		iniciaTimer(0, 4);
		
		// activa gates onTouchEvent, so hand cards respond only while seat 0 is speaking.
		activa = (part.habla == 0) ? 1 : 0;
		if (part.habla == 0) {
			baccionCarta.setVisibility(View.VISIBLE);
			baccionPlanto.setVisibility(View.VISIBLE);
		}
		else {
			baccionCarta.setVisibility(View.GONE);
			baccionPlanto.setVisibility(View.GONE);
			
			new Handler().postDelayed(new Runnable(){
				public void run(){
					// A habla of -1, or a closing screen, drops the pending computer turn.
					if(part.habla != -1 && !isFinishing()) {
						siguienteHabla();
					}
				}
			}, TIEMPO);
		}
    }
    
    /**
     * Redraws the computer seats' backs. Every slot is made visible with the normal image, then
     * actualizaNumeroAtras keeps as many slots as the seat has cards beyond its first. The
     * speaking seat's row switches to the highlighted images, and a busted seat's row is hidden.
     * Example: carts.manos[2] = 4 shows three backs in row 1, while carts.manos[2] = 1 shows none.
     */
    private void actualizaAtras() {
		
    	for (int i = 0; i < 3; i++) {
    		for (int j = 0; j < 10; j++) {
    			atras[i][j].setVisibility(View.VISIBLE);
    		}
    	}
		
		for (int j = 0; j < 10; j++) {
			atras[0][j].setVisibility(View.VISIBLE);
			atras[1][j].setVisibility(View.VISIBLE);
			atras[2][j].setVisibility(View.VISIBLE);
			
			atras[0][j].setImageResource(R.drawable.atras0_d);	
			atras[1][j].setImageResource(R.drawable.atras0_f);
			atras[2][j].setImageResource(R.drawable.atras0_i);
		}
		
		if (carts.manos[1] > 1) {
			actualizaNumeroAtras(0, carts.manos[1]-1);
		}
		else {
			actualizaNumeroAtras(0, 0);
		}
		
		if (carts.manos[2] > 1) {
			actualizaNumeroAtras(1, carts.manos[2]-1);
		}
		else {
			actualizaNumeroAtras(1, 0);
		}
		
		if (carts.manos[3] > 1) {
			actualizaNumeroAtras(2, carts.manos[3]-1);
		}
		else {
			actualizaNumeroAtras(2, 0);
		}
		
		// Row index is part.habla - 1: speaker 1 lights row 0 on the right edge, 3 lights row 2 on
		// the left edge, and seat 0 lights no row.
		if (part.habla != 0) {
			
			if (part.habla==1) {
				for (int i = 0; i < 10; i++) {
					atras[0][i].setImageResource(R.drawable.atras1_d);
				}
			}
			else if (part.habla==2) {
				for (int i = 0; i < 10; i++) {
					atras[1][i].setImageResource(R.drawable.atras1_f);
				}
			}
			else if (part.habla==3) {
				for (int i = 0; i < 10; i++) {
					atras[2][i].setImageResource(R.drawable.atras1_i);
				}
			}
		}
		
		// Bust hiding is applied last, so a busted row stays hidden after the count and highlight
		// passes above.
		for (int i = 0; i < 10; i++) {

			if (fuera0) {
				atras[0][i].setVisibility(View.INVISIBLE);
			}

			if (fuera1) {
				atras[1][i].setVisibility(View.INVISIBLE);
			}

			if (fuera2) {
				atras[2][i].setVisibility(View.INVISIBLE);
			}
		}
    }
    
    /**
     * Turns seat jugador's cards face up in cfinal row jugador - 1. The row's slots are made
     * visible and cleared, imanos entries from index 1 on are drawn and rotated in order, and
     * actualizaNumeroFinal hides the rest and shifts the row. Example: carts.manos[3] = 3 fills
     * row 2, slots 0 and 1, from imanos[3][1] and imanos[3][2].
     */
    private void actualizaFinal(int jugador) {
    	
    	for (int i = 0; i < 10; i++) {
    		cfinal[jugador - 1][i].setVisibility(View.VISIBLE);
		}
    	
    	for (int i = 0; i < 10; i++) {
    		cfinal[jugador-1][i].setVisibility(View.VISIBLE);
    		cfinal[jugador-1][i].setAlpha(255);
    		cfinal[jugador-1][i].setBackgroundColor(Color.TRANSPARENT);
    	}
    	
		if (carts.manos[jugador] > 1) {
			int j = 0;
			for (int i = 1; i < carts.manos[jugador]; i++, j++) {
				cfinal[jugador-1][j].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_"+carts.imanos[jugador][i], "drawable", getPackageName())));
				
				// Orientation jugador - 1 gives 0, 1 and 2 for seats 1, 2 and 3, the same mapping
				// actualizaJuego uses for first cards.
				giraCarta(cfinal[jugador-1][j], (jugador-1), "carta_"+carts.imanos[jugador][i]);
				
				cfinal[jugador-1][j].setVisibility(View.VISIBLE);
			}
			
			actualizaNumeroFinal(jugador-1, carts.manos[jugador]-1);
		}
		else {
			actualizaNumeroFinal(jugador-1, 0);
		}
    }
    
    /**
     * Lays out the first numero hand slots in an overlapping row at 60% of the screen height, each
     * 20% of the width wide, and hides the remaining slots. Smaller hands get a wider step (ancho
     * / 3), and from five cards down a left offset as well, so they spread toward the middle. A
     * numero outside 0 to 10 changes nothing.
     */
    private void ajustaManoPantalla(int numero) {
    	
    	int emp;
    	int ancho;
    	
    	// Ten cards on a 720 px screen: step 720 * 27 / 100 / 3 = 64, lefts from 0 to 576, and the
    	// last 144 px card ending at 720.
    	if (numero == 10) {
			emp = 0;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 27 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
    	}
    	else if (numero == 9) {
			emp = 0;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 30 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 9;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 8) {
			emp = 0;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 35 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 8;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 7) {
			emp = 0;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 40 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 7;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 6) {
			emp = 0;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 48 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 6;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 5) {
			// Five cards on a 720 px screen: start (720 * 12 / 100) / 2 = 43, step 720 * 52 / 100
			// / 3 = 124, giving lefts 43, 167, 291, 415 and 539.
			emp = (myWidth * 12 / 100)/2;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 52 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 5;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 4) {
			emp = (myWidth * 26 / 100)/2;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 55 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 4;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 3) {
			emp = (myWidth * 42 / 100)/2;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 55 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 3;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 2) {
			emp = (myWidth * 58 / 100)/2;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 58 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 2;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 1) {
			// One card on a 720 px screen starts at (720 * 80 / 100) / 2 = 288, so the 144 px card
			// spans 288 to 432, centred on 360.
			emp = (myWidth * 80 / 100)/2;
			for (int i = 0;i < numero; i++) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				
				params.leftMargin = emp;
				manos[i].setLayoutParams(params);
				ancho = (myWidth * 40 / 100);
				emp = emp + ancho / 3;
				
				manos[i].bringToFront();
				manos[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 1;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
		else if (numero == 0) {
			// Zero extra cards hides all ten slots. The seat's first card is shown on its own in
			// cartas[0].
			for (int i = 0;i < 10; i++) {
				manos[i].setVisibility(View.INVISIBLE);
			}
		}
	}
    
    /**
     * Hides the 10 - cartas unused back slots of a row. Example: cartas 3 hides slots 0, 9, 1, 8,
     * 2, 7, 3 in that order and leaves 4, 5 and 6 visible. The parameter cartas is a count and
     * shadows the field of the same name inside this method. It only hides slots, relying on
     * actualizaAtras to make the row visible first.
     */
    private void actualizaNumeroAtras(int fila, int cartas) {
		int vacias = 10 - cartas;
		
		int derecha, izda;
		derecha = 10 - 1;
		izda = 0;
		
		// Oculta los huecos alternando por ambos extremos para centrar las cartas
		for (int i = 0; i < vacias; i++) {
			if (i%2 == 0) {
				atras[fila][izda].setVisibility(View.INVISIBLE);
				izda++;
			}
			else {
				atras[fila][derecha].setVisibility(View.INVISIBLE);
				derecha--;
			}	
		}
	}
    
    /**
     * Hides slots cartas through 9 of a cfinal row and slides the whole row by the number of empty
     * slots. Rows 0 and 2 move up by a third of a slot's height per empty slot, and row 1 moves
     * left by a quarter of a slot's width. The shift is subtracted from the current margins, so it
     * relies on one call per row per round after initFinal. Example: on a 1280 px screen a row 0
     * slot is 102 px high, 102 / 3 = 34, and three cards leave 7 empty, moving the row up 238 px.
     */
    private void actualizaNumeroFinal(int fila, int cartas) {
		int vacias = 10 - cartas;
		
		for (int i = 10-1; i >= cartas; i--) {
			cfinal[fila][i].setVisibility(View.INVISIBLE);
		}
		
		if (fila == 0) {
			for (int i = 0; i < 10; i++) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cfinal[0][i].getLayoutParams();
				params.topMargin = params.topMargin - ((cfinal[0][i].getLayoutParams().height/3) * vacias);
				cfinal[0][i].setLayoutParams(params);
			}
		}
		else if (fila == 1) {
			for (int i = 0; i < 10; i++) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cfinal[1][i].getLayoutParams();
				params.leftMargin = params.leftMargin - ((cfinal[1][i].getLayoutParams().width/4) * vacias);
				cfinal[1][i].setLayoutParams(params);
			}
		}
		else if (fila == 2) {
			for (int i = 0; i < 10; i++) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cfinal[2][i].getLayoutParams();
				params.topMargin = params.topMargin - ((cfinal[2][i].getLayoutParams().height/3) * vacias);
				cfinal[2][i].setLayoutParams(params);
			}
		}
	}
    
    /**
     * Fills the results list with all four seats sorted by points, highest first. It turns the
     * speaker panel into a winner panel for the first entry, hiding the countdown and showing the
     * l_gana label. Collections.sort is stable, so on equal points seat 0, added first, is listed
     * and shown first.
     */
    private void recargaJugadoresTermina() {
    	
        	ArrayList<DTOjug> jugs = new ArrayList<DTOjug>();
    		jugs.add(new DTOjug(part.nombres[0], part.imagenes[0], "", 0, part.puntos[0]));
    		
    		for (int i = 1; i < 4; i++) {
    			jugs.add(new DTOjug(part.nombres[i], part.imagenes[i], "", 1, part.puntos[i]));
    		}
    		
    		Collections.sort(jugs,new Comparator<DTOjug>(){
    			public int compare(DTOjug j1, DTOjug j2) {
    				// Negating the difference puts higher scores first.
    				return -1 * (j1.puntos - j2.puntos);
    			}
    		});
    		
    		
    		JugsItemAdapter itemAdapter = new JugsItemAdapter(this, R.layout.lista_jugadores, jugs, myHeight, myWidth);
    		listaJugs.setAdapter(itemAdapter);
    		
    		ttiempohabla.setVisibility(View.GONE);
        	tnombrehabla.setText(jugs.get(0).nombre);
        	
        	ihabla.setImageResource(Avatares.getAvatar(jugs.get(0).ima));
        	
        	tinfohabla.setText(getString(R.string.l_gana));
    }
	
	/**
	 * Returns hand slot i to the resting top margin of 60% of the screen height and clears its
	 * selected flag in carts. A negative i does nothing.
	 */
	public void bajaCarta(int i) {
		if (i > -1) {
			RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) manos[i].getLayoutParams();
			llParams.setMargins(llParams.leftMargin, myHeight*60/100, llParams.rightMargin, llParams.bottomMargin);
		    manos[i].setLayoutParams(llParams);
		    
		    carts.setCartaSeleccionada(i, false);
		}
	}
	
	/**
	 * Raises slot i by 7% of the screen height and marks it selected. On a 1280 px screen its top
	 * moves from 768 to 768 - 89 = 679, and bajaCarta moves it back to 768.
	 */
	public void subeCarta(int i) {
		if (i > -1) {
			RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) manos[i].getLayoutParams();
			llParams.setMargins(llParams.leftMargin, ((myHeight*60/100) - (myHeight*7/100)), llParams.rightMargin, llParams.bottomMargin);
		    manos[i].setLayoutParams(llParams);
		    
		    carts.setCartaSeleccionada(i, true);
		}
	}
	
	/**
	 * Loads a drawable by name, rotates it, and puts the result into imagen as a new bitmap,
	 * replacing whatever image the view showed. Orientation 1 turns it -180 degrees, 2 turns it
	 * 90, and any other value turns it -90. Each call decodes the resource again.
	 */
	public void giraCarta(ImageView imagen, int orientacion, String carta_mesa) {
		float angulo = -90;
		
		if (orientacion == 1) {
			angulo = -180;
		}
		else if (orientacion == 2) {
			angulo = 90;
		}
		
		Bitmap decodedBitmap= BitmapFactory.decodeResource(getResources(),
				getResources().getIdentifier(carta_mesa, "drawable", getPackageName()));
		
		Matrix matrix=new Matrix();
		matrix.reset();

		matrix.postRotate(angulo, imagen.getWidth(), imagen.getHeight());
		imagen.setImageBitmap(Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true));
	}
	
	/**
	 * Cancels any running countdown and starts a new one lasting max - min seconds, ticking once a
	 * second. Each tick writes the remaining whole seconds as 00:0n, so 2980 ms left shows 00:02.
	 * The format has one leading zero, which fits counts below 10; the shown caller passes 0 and
	 * 4.
	 */
	private void iniciaTimer(int min, int max) {
    	
    	if (countDown != null) {
			countDown.cancel();
		}
    	
    	countDown = new CountDownTimer((max-min)*1000, 1000) {
    	   
    		public void onTick(long millisUntilFinished) {
   
    			long segundos_tick =  millisUntilFinished / 1000;
    			
    			if (segundos_tick >= 0) {
    				ttiempohabla.setText("00:0" + segundos_tick);
				}
    	     }
    	   
    		public void onFinish() {
    	     }
    	  }.start();
    }
	
	/**
	 * Binds every view field by id and installs the touch listeners. Each button listener swaps to
	 * the pressed background on ACTION_DOWN, swaps back and acts on ACTION_UP, and returns false.
	 * The draw and stand buttons start hidden until actualizaHabla shows them for seat 0's turn.
	 */
	private void init() {
		
		progreso = (ProgressBar) findViewById(R.id.progreso);
		
		relhabla = (RelativeLayout) findViewById(R.id.relhabla);
		relhabla1 = (RelativeLayout) findViewById(R.id.relhabla1);
		reltermina = (RelativeLayout) findViewById(R.id.reltermina);
		relexito = (RelativeLayout) findViewById(R.id.relexito);
		
		listaJugs = (ListView) findViewById(R.id.listaJugs);
		
		tjug = (TextView) findViewById(R.id.tjug);
		tespera = (TextView) findViewById(R.id.tespera);
		tresultado = (TextView) findViewById(R.id.tresultado);
		
		tinfohabla = (TextView) findViewById(R.id.tinfohabla);
		ttiempohabla = (TextView) findViewById(R.id.ttiempohabla);
		tnombrehabla = (TextView) findViewById(R.id.tnombrehabla);
		
		tjug1 = (TextView) findViewById(R.id.tjug1);
		tjug2 = (TextView) findViewById(R.id.tjug2);
		tjug3 = (TextView) findViewById(R.id.tjug3);
		
		tinfo = (TextView) findViewById(R.id.tinfo);
		tinfo1 = (TextView) findViewById(R.id.tinfo1);
		tinfo2 = (TextView) findViewById(R.id.tinfo2);		
		texito = (TextView) findViewById(R.id.texito);
		
		madero = (ImageView) findViewById(R.id.madero);
		
		ijug1 = (ImageView) findViewById(R.id.ijug1);
		ijug2 = (ImageView) findViewById(R.id.ijug2);
		ijug3 = (ImageView) findViewById(R.id.ijug3);
		
		mesa = (ImageView) findViewById(R.id.mesa);
		avatar = (ImageView) findViewById(R.id.avatar);
		barra = (ImageView) findViewById(R.id.barra);
		ihabla = (ImageView) findViewById(R.id.ihabla);
		
		iexito = (ImageView) findViewById(R.id.iexito);
		
		bsi = (Button) findViewById(R.id.bsi);
		bsi.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bsi.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bsi.setBackgroundResource(R.drawable.boton_verde_rect);
					
					// The yes button starts the next round in the same activity, keeping
					// part.puntos.
					nuevaPartida();
				}       	
				return false;
			}			
		});
		
		bno = (Button) findViewById(R.id.bno);
		bno.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bno.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bno.setBackgroundResource(R.drawable.boton_rojo_rect);
					
					// In aventura mode, leaving goes through the surrender dialog, which costs a
					// retry. Otherwise the activity finishes with a fade.
					if (pref.getInt("aventura", 0) == 1) {
						cargaVentanaRendirse();
					}
					else {
						overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
						finish();
					}
				}
				
				return false;
			}			
		});
		
		bcontinuar = (Button) findViewById(R.id.bcontinuar);
		bcontinuar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bcontinuar.setBackgroundResource(R.drawable.boton_naranja_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bcontinuar.setBackgroundResource(R.drawable.boton_naranja_rect);
					
					// The continue button appears only after a level's last hand, and it closes
					// the activity.
					overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
					finish();
				}
				
				return false;
			}			
		});
		
		baccionCarta = (Button) findViewById(R.id.baccionCarta);
		baccionCarta.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					baccionCarta.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					baccionCarta.setBackgroundResource(R.drawable.boton_verde_rect);
					
					// Draw: decisionJugador(0) deals seat 0 a card and checks for a bust one
					// second later.
					decisionJugador(0);
				}
				
				return false;
			}			
		});
		baccionCarta.setVisibility(View.GONE);
		
		baccionPlanto = (Button) findViewById(R.id.baccionPlanto);
		baccionPlanto.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					baccionPlanto.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					baccionPlanto.setBackgroundResource(R.drawable.boton_rojo_rect);
					
					// Stand: any nonzero value makes decisionJugador pass the turn or end the
					// round.
					decisionJugador(1);
				}
				
				return false;
			}			
		});
		baccionPlanto.setVisibility(View.GONE);
		
		bjug1 = (Button) findViewById(R.id.bjug1);
		bjug1.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bjug1.setBackgroundResource(R.drawable.customshapedark_press);
					// The first avatar button maps to seat (part.id_jug + 1) % 4, and bjug2 and
					// bjug3 use offsets 2 and 3, so with id_jug 0 they show seats 1, 2 and 3. The
					// dialog opens on ACTION_DOWN and is cancelled on ACTION_UP, so it stays up
					// only while the button is held.
					if (part.id_jug == 0) {
						cargaVentanaAvatar(1);
					}
					else if (part.id_jug == 1) {
						cargaVentanaAvatar(2);
					}
					
					else if (part.id_jug == 2) {
						cargaVentanaAvatar(3);
					}
					else if (part.id_jug == 3) {
						cargaVentanaAvatar(0);
					}
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bjug1.setBackgroundResource(R.drawable.customshapedark);
					dialogAvatar.cancel();
				}
				
				return false;
			}			
		});
		
		bjug2 = (Button) findViewById(R.id.bjug2);
		bjug2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bjug2.setBackgroundResource(R.drawable.customshapedark_press);
					// Offset 2 from part.id_jug: with id_jug 1 this shows seat 3, and with id_jug
					// 2 it shows seat 0.
					if (part.id_jug == 0) {
						cargaVentanaAvatar(2);
					}
					else if (part.id_jug == 1) {
						cargaVentanaAvatar(3);
					}
					else if (part.id_jug == 2) {
						cargaVentanaAvatar(0);
					}
					else if (part.id_jug == 3) {
						cargaVentanaAvatar(1);
					}
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bjug2.setBackgroundResource(R.drawable.customshapedark);
					dialogAvatar.cancel();
				}
				
				return false;
			}			
		});
		
		bjug3 = (Button) findViewById(R.id.bjug3);
		bjug3.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bjug3.setBackgroundResource(R.drawable.customshapedark_press);
					if (part.id_jug == 0) {
						cargaVentanaAvatar(3);
					}
					else if (part.id_jug == 1) {
						cargaVentanaAvatar(0);
					}
					else if (part.id_jug == 2) {
						cargaVentanaAvatar(1);
					}
					else if (part.id_jug == 3) {
						cargaVentanaAvatar(2);
					}
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bjug3.setBackgroundResource(R.drawable.customshapedark);
					dialogAvatar.cancel();
				}
				
				return false;
			}			
		});
		
		bcerrar = (Button) findViewById(R.id.bcerrar);
		bcerrar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bcerrar.setBackgroundResource(R.drawable.boton_cerrar_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bcerrar.setBackgroundResource(R.drawable.boton_cerrar);
					
					// The close button opens the same in-game menu as the back key.
					cargaVentanaMenu();
				}
				
				return false;
			}			
		});
		
		bajustes = (Button) findViewById(R.id.bajustes);
		bajustes.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bajustes.setBackgroundResource(R.drawable.boton_opciones_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bajustes.setBackgroundResource(R.drawable.boton_opciones_rect);
					
					cargaVentanaOpciones();
				}
				
				return false;
			}			
		});
		
		baventura = (Button) findViewById(R.id.baventura);
		baventura.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					baventura.setBackgroundResource(R.drawable.boton_aventura_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					baventura.setBackgroundResource(R.drawable.boton_aventura);
					
					// Opens the level progress dialog. adjust shows this button only in aventura
					// mode, which is when niv and res_nivel are set.
					cargaAventura();
				}
				
				return false;
			}			
		});
	}
	
	/**
	 * Sizes and places every fixed view from myWidth and myHeight and sets fonts. The top bar
	 * holds the close, settings and aventura buttons in slots counted from the right edge. The
	 * table image fills most of the height under the bar, and the madero image under it holds the
	 * speaker panel and the draw and stand buttons.
	 */
	private void adjust() {
		Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		Typeface chris = Typeface.createFromAsset(this.getAssets(), "fonts/Comix.ttf");
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/9, myHeight/14);
		avatar.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tjug.getLayoutParams());
		params3.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
		params3.leftMargin = myWidth/50;
		params3.topMargin = myHeight/80;
		tjug.setLayoutParams(params3);
		tjug.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tjug.setTypeface(font);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth/12, myHeight/18);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.topMargin = myHeight/140;
		params1.rightMargin = myWidth/100;
		bcerrar.setLayoutParams(params1);
		
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/12, myHeight/18);
		// Slot width is myWidth/12 + myWidth/100. On a 720 px screen that is 60 + 7 = 67, which
		// puts bajustes at 720 - 134 = 586 and baventura at 720 - 201 = 519.
		params4.leftMargin = myWidth - (myWidth/12 + myWidth/100)*2;
		params4.topMargin = myHeight/140;
		params4.rightMargin = myWidth/100;
		bajustes.setLayoutParams(params4);
		
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/12, myHeight/18);
		params5.leftMargin = myWidth - (myWidth/12 + myWidth/100)*3;
		params5.topMargin = myHeight/140;
		params5.rightMargin = myWidth/100;
		baventura.setLayoutParams(params5);
		
		// The aventura button is hidden unless the "aventura" preference is 1, so the progress
		// dialog opens only when its data exist.
		if (pref.getInt("aventura", 0) == 0) {
			baventura.setVisibility(View.GONE);
		}
		else {
			baventura.setVisibility(View.VISIBLE);
		}
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth, myHeight/14);
		barra.setLayoutParams(params2);
		
		// On a 1280 px screen the table is 1280 - 426 + 42 = 896 px high, and madero is 426 px
		// high below it.
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(myWidth, myHeight - (myHeight/3) + myHeight/30);
		params6.addRule(RelativeLayout.BELOW, barra.getId());
		mesa.setLayoutParams(params6);
		
		RelativeLayout.LayoutParams params58 = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
		params58.addRule(RelativeLayout.BELOW, mesa.getId());
		madero.setLayoutParams(params58);
		
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(tespera.getLayoutParams());
		params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params7.addRule(RelativeLayout.BELOW, listaJugs.getId());
		params7.topMargin = myHeight/40;
		tespera.setLayoutParams(params7);
		tespera.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tespera.setTypeface(font);
		
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(tresultado.getLayoutParams());
		params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params8.addRule(RelativeLayout.BELOW, barra.getId());
		params8.topMargin = myHeight/30;
		tresultado.setLayoutParams(params8);
		tresultado.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tresultado.setTypeface(font);
		
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
		params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params9.addRule(RelativeLayout.BELOW, barra.getId());
		params9.topMargin = (myHeight / 2) - myHeight/20;
		tinfo.setLayoutParams(params9);
		tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tinfo.setTypeface(font);
		
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams((myWidth/3)*2, (myHeight/4) + myHeight/30);
		params10.addRule(RelativeLayout.BELOW, barra.getId());
		params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params10.topMargin = myHeight/8;
		listaJugs.setLayoutParams(params10);
		
		RelativeLayout.LayoutParams params28 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/8);
		// The speaker panel takes the right third of the strip below the table, next to the draw
		// and stand buttons.
		params28.leftMargin = (myWidth/3)*2;
		params28.addRule(RelativeLayout.BELOW, mesa.getId());
		relhabla.setLayoutParams(params28);
		
		RelativeLayout.LayoutParams params281 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/8);
		relhabla1.setLayoutParams(params281);
		
		RelativeLayout.LayoutParams params29 = new RelativeLayout.LayoutParams(myWidth/10, myWidth/10);
		params29.leftMargin = myWidth/60;
		params29.topMargin = myHeight/80;
		ihabla.setLayoutParams(params29);
		ihabla.setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams params31 = new RelativeLayout.LayoutParams(myWidth/3, tinfohabla.getLayoutParams().height);
		params31.addRule(RelativeLayout.RIGHT_OF, ihabla.getId());
		params31.leftMargin = myWidth/60;
		tinfohabla.setLayoutParams(params31);
		tinfohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tinfohabla.setVisibility(View.INVISIBLE);
		tinfohabla.setTypeface(font);
		
		RelativeLayout.LayoutParams params301 = new RelativeLayout.LayoutParams(myWidth/3, ttiempohabla.getLayoutParams().height);
		params301.addRule(RelativeLayout.BELOW, tinfohabla.getId());
		params301.addRule(RelativeLayout.RIGHT_OF, ihabla.getId());
		params301.leftMargin = myWidth/60;
		params301.topMargin = myHeight/80;
		ttiempohabla.setLayoutParams(params301);
		ttiempohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		ttiempohabla.setVisibility(View.INVISIBLE);
		ttiempohabla.setTypeface(font);
		
		RelativeLayout.LayoutParams params30 = new RelativeLayout.LayoutParams(myWidth/3, tnombrehabla.getLayoutParams().height);
		params30.addRule(RelativeLayout.BELOW, ihabla.getId());
		params30.leftMargin = myWidth/60;
		tnombrehabla.setLayoutParams(params30);
		tnombrehabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tnombrehabla.setVisibility(View.INVISIBLE);
		tnombrehabla.setTypeface(font);
		
		// The draw and stand buttons split the left two thirds of the width: (720 / 3) * 2 / 2 =
		// 240 px each on a 720 px screen.
		RelativeLayout.LayoutParams params27 = new RelativeLayout.LayoutParams(((myWidth/3)*2)/2, myHeight/8);
		params27.addRule(RelativeLayout.BELOW, mesa.getId());
		baccionCarta.setLayoutParams(params27);
		baccionCarta.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 7 / 100);
		baccionCarta.setPadding(0, 0, 0, myHeight/60);
		baccionCarta.setTypeface(font);
		
		RelativeLayout.LayoutParams params271 = new RelativeLayout.LayoutParams(((myWidth/3)*2)/2, myHeight/8);
		params271.addRule(RelativeLayout.BELOW, mesa.getId());
		params271.addRule(RelativeLayout.RIGHT_OF, baccionCarta.getId());
		baccionPlanto.setLayoutParams(params271);
		baccionPlanto.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 7 / 100);
		baccionPlanto.setPadding(0, 0, 0, myHeight/60);
		baccionPlanto.setTypeface(font);
		
		RelativeLayout.LayoutParams params127 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
		params127.addRule(RelativeLayout.BELOW, barra.getId());
		params127.topMargin = myHeight/12;
		// Seat 1's avatar sits against the right edge. cartelCarta and cartelPlanto compute their
		// label margins from this same position.
		params127.leftMargin = myWidth - myWidth/8;
		bjug1.setLayoutParams(params127);
		
		RelativeLayout.LayoutParams params128 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
		params128.addRule(RelativeLayout.BELOW, barra.getId());
		params128.topMargin = myHeight/12;
		params128.leftMargin = myWidth - myWidth/8;
		ijug1.setLayoutParams(params128);
		
		RelativeLayout.LayoutParams params129 = new RelativeLayout.LayoutParams(myWidth/4, myWidth/8);
		params129.addRule(RelativeLayout.BELOW, barra.getId());
		params129.leftMargin = myWidth - (myWidth/4 + myWidth/8);
		params129.topMargin = myHeight/12;
		tjug1.setLayoutParams(params129);
		
		tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug1.setGravity(Gravity.CENTER);
		tjug1.setTypeface(font);
		
		RelativeLayout.LayoutParams params137 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
		params137.addRule(RelativeLayout.BELOW, barra.getId());
		params137.leftMargin = myWidth/8;
		bjug2.setLayoutParams(params137);
		
		RelativeLayout.LayoutParams params138 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
		params138.addRule(RelativeLayout.BELOW, barra.getId());
		params138.leftMargin = myWidth/8;
		ijug2.setLayoutParams(params138);
		
		RelativeLayout.LayoutParams params139 = new RelativeLayout.LayoutParams(myWidth/4, myWidth/8);
		params139.addRule(RelativeLayout.BELOW, barra.getId());
		params139.addRule(RelativeLayout.RIGHT_OF, bjug2.getId());
		tjug2.setLayoutParams(params139);
		
		tjug2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug2.setGravity(Gravity.CENTER);
		tjug2.setTypeface(font);
		
		RelativeLayout.LayoutParams params147 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
		params147.addRule(RelativeLayout.BELOW, barra.getId());
		params147.topMargin = myHeight/3 + myWidth/10;
		bjug3.setLayoutParams(params147);
		
		RelativeLayout.LayoutParams params148 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
		params148.addRule(RelativeLayout.BELOW, barra.getId());
		params148.topMargin = myHeight/3 + myWidth/10;
		ijug3.setLayoutParams(params148);
		
		RelativeLayout.LayoutParams params149 = new RelativeLayout.LayoutParams(myWidth/4, myWidth/8);
		params149.addRule(RelativeLayout.BELOW, barra.getId());
		params149.addRule(RelativeLayout.RIGHT_OF, bjug3.getId());
		params149.topMargin = myHeight/3 + myWidth/10;
		tjug3.setLayoutParams(params149);
		
		tjug3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug3.setGravity(Gravity.CENTER);
		tjug3.setTypeface(font);
		
		RelativeLayout.LayoutParams params38 = new RelativeLayout.LayoutParams(myWidth/14, myWidth/14);
		params38.addRule(RelativeLayout.BELOW, barra.getId());
		params38.leftMargin = myWidth/40;
		params38.topMargin = myWidth/40;
		progreso.setLayoutParams(params38);
		progreso.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params39 = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/4);
		params39.addRule(RelativeLayout.BELOW, tespera.getId());
		params39.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params39.topMargin = myWidth/40;
		reltermina.setLayoutParams(params39);
		reltermina.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params41 = new RelativeLayout.LayoutParams((myWidth/3) - myWidth/50, myHeight/10);
		bsi.setLayoutParams(params41);
		bsi.setPadding(0, 0, 0, myHeight/60);
		bsi.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		bsi.setTypeface(font);
		
		RelativeLayout.LayoutParams params51 = new RelativeLayout.LayoutParams((myWidth/3) - myWidth/50, myHeight/10);
		params51.addRule(RelativeLayout.RIGHT_OF, bsi.getId());
		params51.leftMargin = myWidth/25;
		bno.setLayoutParams(params51);
		bno.setPadding(0, 0, 0, myHeight/60);
		bno.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		bno.setTypeface(font);
		
		RelativeLayout.LayoutParams params558 = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/10);
		bcontinuar.setLayoutParams(params558);
		bcontinuar.setPadding(0, 0, 0, myHeight/60);
		bcontinuar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		bcontinuar.setTypeface(font);
		
		RelativeLayout.LayoutParams params40 = new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
		params40.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params40.topMargin = myHeight/4;
		tinfo1.setLayoutParams(params40);
		
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 8 / 100);
		tinfo1.setTypeface(chris);
		tinfo1.setGravity(Gravity.CENTER);
		tinfo1.setVisibility(View.GONE);
		
		// The gradient runs vertically over the first 250 px of the view and is clamped beyond
		// that. It colours only tinfo1's text, which sits in front of tinfo2 showing the same
		// text.
		LinearGradient textShader = new LinearGradient( 0, 0, 0, 250,new int[]{Color.parseColor("#AE8913"),Color.parseColor("#FFEEB5")}, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		tinfo1.getPaint().setShader( textShader );
		
		RelativeLayout.LayoutParams params40i = new RelativeLayout.LayoutParams(tinfo2.getLayoutParams());
		params40i.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params40i.topMargin = myHeight/4;
		tinfo2.setLayoutParams(params40i);
		
		tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 8 / 100);
		tinfo2.setTypeface(chris);
		tinfo2.setGravity(Gravity.CENTER);
		tinfo2.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params70 = new RelativeLayout.LayoutParams(myWidth/2, myWidth/8);
		params70.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params70.addRule(RelativeLayout.BELOW, tinfo2.getId());
		relexito.setLayoutParams(params70);
		relexito.setGravity(Gravity.CENTER);
		relexito.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params71 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
		iexito.setLayoutParams(params71);
		
		RelativeLayout.LayoutParams params72 = new RelativeLayout.LayoutParams(texito.getLayoutParams());
		params72.addRule(RelativeLayout.RIGHT_OF, iexito.getId());
		params72.topMargin = myHeight/75;
		texito.setLayoutParams(params72);
		texito.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 8 / 100);
		texito.setTypeface(font);
		
		// The bar and its buttons are brought to the front after everything else here, so the
		// views sized above do not cover them.
		barra.bringToFront();
		avatar.bringToFront();
		tjug.bringToFront();
		avatar.bringToFront();
		bcerrar.bringToFront();
		bajustes.bringToFront();
		baventura.bringToFront();
	}
	
	/**
	 * Opens a small dialog for seat posicion with its avatar, name and current points, sized from
	 * the screen. It is kept in dialogAvatar so the avatar button can cancel it on release.
	 */
	private void cargaVentanaAvatar(int posicion) {
		
		Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
    	
    	dialogAvatar = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialogAvatar.setContentView(R.layout.dialog_avatar_partida);
    	
    	ImageView fondo = (ImageView) dialogAvatar.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/4)*3, myHeight/7);
    	fondo.setLayoutParams(params);
    	
    	ImageView imagen = (ImageView) dialogAvatar.findViewById(R.id.imagenavatar);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((myHeight/9), (myHeight/9));
    	params1.topMargin = myHeight/80;
    	params1.leftMargin = myWidth/60;
    	imagen.setLayoutParams(params1);
    	
    	imagen.setImageResource(Avatares.getAvatar(part.imagenes[posicion]));
    	
    	TextView tnombreavatar = (TextView) dialogAvatar.findViewById(R.id.tnombreavatar);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(tnombreavatar.getLayoutParams());
    	params2.topMargin = myHeight/75;
    	params2.leftMargin = myWidth/50;
    	params2.addRule(RelativeLayout.RIGHT_OF, imagen.getId());
    	tnombreavatar.setLayoutParams(params2);
    	
    	tnombreavatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 7 / 100);
    	tnombreavatar.setText(part.nombres[posicion]);
    	
    	tnombreavatar.setTypeface(mifuente);
    	
    	TextView tpuntosavatar = (TextView) dialogAvatar.findViewById(R.id.tpuntosavatar);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tpuntosavatar.getLayoutParams());
    	params3.addRule(RelativeLayout.BELOW, tnombreavatar.getId());
    	params3.addRule(RelativeLayout.RIGHT_OF, imagen.getId());
    	params3.leftMargin = myWidth/50;
    	params3.topMargin = myHeight/100;
    	tpuntosavatar.setLayoutParams(params3);
    	
    	tpuntosavatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	// %,d groups digits with the default locale's separator, for example 1250 prints as 1,250
    	// in an English locale. The trailing space keeps the coin icon, placed to the right, off
    	// the digits.
    	tpuntosavatar.setText(String.format("%,d", part.puntos[posicion])+ " ");
    	
    	tpuntosavatar.setTypeface(mifuente);
    	
    	ImageView imonedaavatar1 = (ImageView) dialogAvatar.findViewById(R.id.amarraco);
    	RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams((myHeight/32), (myHeight/32));
    	params13.addRule(RelativeLayout.BELOW, tnombreavatar.getId());
    	params13.addRule(RelativeLayout.RIGHT_OF, tpuntosavatar.getId());
    	params13.topMargin = myHeight/60;
    	imonedaavatar1.setLayoutParams(params13);
    	
    	dialogAvatar.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
				}
		});
    	
    	dialogAvatar.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
    	
    	dialogAvatar.show();
	}
	
	/**
	 * Opens the in-game menu: all four seats sorted by points, highest first, and an exit button.
	 * Exiting cancels the menu first, then opens the surrender dialog in aventura mode, or
	 * otherwise finishes the activity.
	 */
	private void cargaVentanaMenu() {
		
		Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		
		dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_menu_mesa);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/3)*2, (myHeight/2) + myHeight/75);
    	fondo.setLayoutParams(params);
    	
    	TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	params1.topMargin = myHeight/50;
    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	ttitulo.setLayoutParams(params1);
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	ttitulo.setTypeface(mifuente);
    	ttitulo.setText(getString(R.string.m_resumen_partida));
    	
    	ListView listaMenu = (ListView) dialog.findViewById(R.id.listaMenu);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/2, (myHeight/4) + myHeight/30);
    	params2.topMargin = myHeight/12;
    	params2.leftMargin = myWidth/11;
    	listaMenu.setLayoutParams(params2);
    	
    	Button bsesion = (Button) dialog.findViewById(R.id.bsalir);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/2, myHeight/10);
    	params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params3.addRule(RelativeLayout.BELOW, listaMenu.getId());
    	params3.topMargin = myHeight/60;
    	bsesion.setLayoutParams(params3);
    	bsesion.setPadding(0, 0, 0, myHeight/60);
    	
    	bsesion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	bsesion.setTypeface(mifuente);
    	
    	bsesion.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bsesion.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bsesion.setBackgroundResource(R.drawable.boton_rojo_rect);
					// The menu is cancelled before cargaVentanaRendirse reassigns the dialog field
					// to the surrender window.
					dialog.cancel();
					
					if (pref.getInt("aventura", 0) == 1) {
						cargaVentanaRendirse();
					}
					else {
						overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
						finish();
					}
				}
				
				return false;
			}			
		});
    	
    	dialog.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
			}
    	});
    	
    	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
    	
    	ArrayList<DTOjug> jugs = new ArrayList<DTOjug>();
    	
    	for (int i = 0; i < 4; i++) {
    		jugs.add(new DTOjug(part.nombres[i], part.imagenes[i], "", part.listos[i], part.puntos[i]));
    	}
    	
    	Collections.sort(jugs,new Comparator<DTOjug>(){
			public int compare(DTOjug j1, DTOjug j2) {
				return -1 * (j1.puntos - j2.puntos);
			}
		});
    	
    	MenuItemAdapter itemAdapter = new MenuItemAdapter(this, R.layout.lista_menu, jugs, myHeight, myWidth);
    	listaMenu.setAdapter(itemAdapter);
		
		dialog.show();
	}
	
	/**
	 * Opens the settings dialog with rows for speed, sound, table color and rules, each with an
	 * icon for its saved value. Every button cancels this dialog before opening its sub-dialog,
	 * because each sub-dialog reassigns the shared dialog field that its own buttons later cancel.
	 */
	private void cargaVentanaOpciones() {
		
		Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		
		dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_opciones_mesa);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/3)*2, (myHeight/2) + myHeight/15);
    	fondo.setLayoutParams(params);
    	
    	TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	params1.topMargin = myHeight/50;
    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	ttitulo.setLayoutParams(params1);
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	ttitulo.setTypeface(mifuente);
    	ttitulo.setText(getString(R.string.m_ajustes_partida));
    	
    	ImageView ivelocidad = (ImageView) dialog.findViewById(R.id.ivelocidad);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params2.topMargin = myHeight/12;
    	params2.leftMargin = myWidth/11;
    	ivelocidad.setLayoutParams(params2);
    	
    	if (pref.getInt("velocidad", 0) == 0) {
    		ivelocidad.setImageResource(R.drawable.tiempo_normal);
    	}
    	else {
    		ivelocidad.setImageResource(R.drawable.tiempo_rojo);
    	}
    	
    	Button bvelocidad = (Button) dialog.findViewById(R.id.bvelocidad);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params3.addRule(RelativeLayout.RIGHT_OF, ivelocidad.getId());
    	params3.topMargin = myHeight/12;
    	params3.leftMargin = myWidth/70;
    	bvelocidad.setLayoutParams(params3);
    	bvelocidad.setPadding(0, 0, 0, myHeight/60);
    	
    	bvelocidad.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	bvelocidad.setTypeface(mifuente);
    	
    	ImageView isonido = (ImageView) dialog.findViewById(R.id.isonido);
    	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params4.addRule(RelativeLayout.BELOW, bvelocidad.getId());
    	params4.topMargin = myHeight/60;
    	params4.leftMargin = myWidth/11;
    	isonido.setLayoutParams(params4);
    	
    	if (pref.getInt("sonido", 0) == 0) {
    		isonido.setImageResource(R.drawable.sonido_off);
    	}
    	else {
    		isonido.setImageResource(R.drawable.sonido_on);
    	}
    	
    	Button bsonido = (Button) dialog.findViewById(R.id.bsonido);
    	RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params5.addRule(RelativeLayout.BELOW, bvelocidad.getId());
    	params5.addRule(RelativeLayout.RIGHT_OF, isonido.getId());
    	params5.topMargin = myHeight/60;
    	params5.leftMargin = myWidth/70;
    	bsonido.setLayoutParams(params5);
    	bsonido.setPadding(0, 0, 0, myHeight/60);
    	
    	bsonido.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	bsonido.setTypeface(mifuente);
    	
    	ImageView icolor = (ImageView) dialog.findViewById(R.id.icolor);
    	RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params6.addRule(RelativeLayout.BELOW, bsonido.getId());
    	params6.topMargin = myHeight/60;
    	params6.leftMargin = myWidth/11;
    	icolor.setLayoutParams(params6);
    	
    	if (pref.getInt("color_mesa", 0) == 0) {
    		icolor.setImageResource(R.drawable.color_verde);
    	}
    	else {
    		icolor.setImageResource(R.drawable.color_azul);
    	}
    	
    	Button bcolor = (Button) dialog.findViewById(R.id.bcolor);
    	RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params7.addRule(RelativeLayout.BELOW, bsonido.getId());
    	params7.addRule(RelativeLayout.RIGHT_OF, icolor.getId());
    	params7.topMargin = myHeight/60;
    	params7.leftMargin = myWidth/70;
    	bcolor.setLayoutParams(params7);
    	bcolor.setPadding(0, 0, 0, myHeight/60);
    	
    	bcolor.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	bcolor.setTypeface(mifuente);
    	
    	ImageView ireglas = (ImageView) dialog.findViewById(R.id.ireglas);
    	RelativeLayout.LayoutParams params68 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params68.addRule(RelativeLayout.BELOW, bcolor.getId());
    	params68.topMargin = myHeight/60;
    	params68.leftMargin = myWidth/11;
    	ireglas.setLayoutParams(params68);
    	
    	Button breglas = (Button) dialog.findViewById(R.id.breglas);
    	RelativeLayout.LayoutParams params78 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params78.addRule(RelativeLayout.BELOW, bcolor.getId());
    	params78.addRule(RelativeLayout.RIGHT_OF, ireglas.getId());
    	params78.topMargin = myHeight/60;
    	params78.leftMargin = myWidth/70;
    	breglas.setLayoutParams(params78);
    	breglas.setPadding(0, 0, 0, myHeight/60);
    	
    	breglas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	breglas.setTypeface(mifuente);
    	
    	bvelocidad.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bvelocidad.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bvelocidad.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					cargaVentanaVelocidad();
				}
				
				return false;
			}			
		});
    	
    	bsonido.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bsonido.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bsonido.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					cargaVentanaSonido();
				}
				
				return false;
			}			
		});
    	
    	bcolor.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bcolor.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bcolor.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					cargaVentanaColor();
				}
				
				return false;
			}			
		});
    	
    	breglas.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					breglas.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					breglas.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					cargaVentanaReglas();
				}
				
				return false;
			}			
		});
    	
    	dialog.show();
	}
	
	/**
	 * Lets the player pick normal or fast play. The choice is committed to "velocidad", and
	 * actualizaAjustes then sets TIEMPO to 3000 or 1500 at once, affecting the next posted turn.
	 */
	private void cargaVentanaVelocidad() {
		
		Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		
		dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_velocidad);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/3);
    	fondo.setLayoutParams(params);
    	
    	TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	params1.topMargin = myHeight/50;
    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	ttitulo.setLayoutParams(params1);
    	
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	ttitulo.setTypeface(mifuente);
    	ttitulo.setText(getString(R.string.m_velocidad_juego));
    	
    	ImageView inormal = (ImageView) dialog.findViewById(R.id.inormal);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params2.topMargin = myHeight/12;
    	params2.leftMargin = myWidth/11;
    	inormal.setLayoutParams(params2);
    	
    	Button bnormal = (Button) dialog.findViewById(R.id.bnormal);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params3.addRule(RelativeLayout.RIGHT_OF, inormal.getId());
    	params3.topMargin = myHeight/12;
    	params3.leftMargin = myWidth/70;
    	bnormal.setLayoutParams(params3);
    	bnormal.setPadding(0, 0, 0, myHeight/60);
    	
    	bnormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	bnormal.setTypeface(mifuente);
    	
    	ImageView irapido = (ImageView) dialog.findViewById(R.id.irapido);
    	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params4.addRule(RelativeLayout.BELOW, inormal.getId());
    	params4.topMargin = myHeight/60;
    	params4.leftMargin = myWidth/11;
    	irapido.setLayoutParams(params4);
    	
    	Button brapido = (Button) dialog.findViewById(R.id.brapido);
    	RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params5.addRule(RelativeLayout.BELOW, inormal.getId());
    	params5.addRule(RelativeLayout.RIGHT_OF, irapido.getId());
    	params5.topMargin = myHeight/60;
    	params5.leftMargin = myWidth/70;
    	brapido.setLayoutParams(params5);
    	brapido.setPadding(0, 0, 0, myHeight/60);
    	
    	brapido.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	brapido.setTypeface(mifuente);
    	
    	bnormal.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bnormal.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bnormal.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("velocidad", 0);
					editor.commit();
					
					actualizaAjustes();
				}
				
				return false;
			}			
		});
    	
    	brapido.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					brapido.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					brapido.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("velocidad", 1);
					editor.commit();
					
					actualizaAjustes();
				}
				
				return false;
			}			
		});
		
    	dialog.show();
	}
	
	/**
	 * Writes "color_mesa" as 0 or 1, and actualizaAjustes swaps the table image right away.
	 */
	private void cargaVentanaColor() {
		
		Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		
		dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_color_mesa);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/3);
    	fondo.setLayoutParams(params);
    	
    	TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	params1.topMargin = myHeight/50;
    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	ttitulo.setLayoutParams(params1);
    	
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	ttitulo.setTypeface(mifuente);
    	ttitulo.setText(getString(R.string.m_color_mesa));
    	
    	ImageView iverde = (ImageView) dialog.findViewById(R.id.iverde);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params2.topMargin = myHeight/12;
    	params2.leftMargin = myWidth/11;
    	iverde.setLayoutParams(params2);
    	
    	Button bverde = (Button) dialog.findViewById(R.id.bverde);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params3.addRule(RelativeLayout.RIGHT_OF, iverde.getId());
    	params3.topMargin = myHeight/12;
    	params3.leftMargin = myWidth/70;
    	bverde.setLayoutParams(params3);
    	bverde.setPadding(0, 0, 0, myHeight/60);
    	
    	bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	bverde.setTypeface(mifuente);
    	
    	ImageView iazul = (ImageView) dialog.findViewById(R.id.iazul);
    	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params4.addRule(RelativeLayout.BELOW, iverde.getId());
    	params4.topMargin = myHeight/60;
    	params4.leftMargin = myWidth/11;
    	iazul.setLayoutParams(params4);
    	
    	Button bazul = (Button) dialog.findViewById(R.id.bazul);
    	RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params5.addRule(RelativeLayout.BELOW, iverde.getId());
    	params5.addRule(RelativeLayout.RIGHT_OF, iazul.getId());
    	params5.topMargin = myHeight/60;
    	params5.leftMargin = myWidth/70;
    	bazul.setLayoutParams(params5);
    	bazul.setPadding(0, 0, 0, myHeight/60);
    	
    	bazul.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	bazul.setTypeface(mifuente);
    	
    	bverde.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bverde.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("color_mesa", 0);
					editor.commit();
					
					actualizaAjustes();
				}
				
				return false;
			}			
		});
    	
    	bazul.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bazul.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("color_mesa", 1);
					editor.commit();
					
					actualizaAjustes();
				}
				
				return false;
			}			
		});
		
    	dialog.show();
	}
	
	/**
	 * Shows the rules text in a scroll view, using the BRLNSD.ttf font instead of the bold file
	 * used by the other dialogs.
	 */
	private void cargaVentanaReglas() {
		
		Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");
		
		dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_reglas);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/4)*3, myHeight/2);
    	fondo.setLayoutParams(params);
    	
    	ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((myWidth/4)*3, (myHeight/2) - myHeight/15);
    	params1.topMargin = myHeight/30;
    	params1.leftMargin = myWidth/15;
    	scroll.setLayoutParams(params1);
    	
    	TextView treglas = (TextView) dialog.findViewById(R.id.treglas);
    	treglas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	treglas.setTypeface(mifuente);
    	
    	dialog.show();
	}
	
	/**
	 * Reuses the color dialog's layout for sound, replacing its icons and button texts: bverde
	 * writes "sonido" 1 and bazul writes 0. The sonido* methods read the preference on every call,
	 * so the choice applies from the next sound; the actualizaAjustes call does not touch sound.
	 */
	private void cargaVentanaSonido() {
		
		Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		
		dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_color_mesa);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/3);
    	fondo.setLayoutParams(params);
    	
    	TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	params1.topMargin = myHeight/50;
    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	ttitulo.setLayoutParams(params1);
    	
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	ttitulo.setTypeface(mifuente);
    	ttitulo.setText(getString(R.string.m_sonido_partida));
    	
    	ImageView iverde = (ImageView) dialog.findViewById(R.id.iverde);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params2.topMargin = myHeight/12;
    	params2.leftMargin = myWidth/11;
    	iverde.setLayoutParams(params2);
    	
    	iverde.setImageResource(R.drawable.sonido_on);
    	
    	Button bverde = (Button) dialog.findViewById(R.id.bverde);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params3.addRule(RelativeLayout.RIGHT_OF, iverde.getId());
    	params3.topMargin = myHeight/12;
    	params3.leftMargin = myWidth/70;
    	bverde.setLayoutParams(params3);
    	bverde.setPadding(0, 0, 0, myHeight/60);
    	
    	bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	bverde.setTypeface(mifuente);
    	bverde.setText(getString(R.string.m_sonido_on));
    	
    	ImageView iazul = (ImageView) dialog.findViewById(R.id.iazul);
    	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((myHeight/10) - myHeight/100, (myHeight/10) - myHeight/100);
    	params4.addRule(RelativeLayout.BELOW, iverde.getId());
    	params4.topMargin = myHeight/60;
    	params4.leftMargin = myWidth/11;
    	iazul.setLayoutParams(params4);
    	
    	iazul.setImageResource(R.drawable.sonido_off);
    	
    	Button bazul = (Button) dialog.findViewById(R.id.bazul);
    	RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
    	params5.addRule(RelativeLayout.BELOW, iverde.getId());
    	params5.addRule(RelativeLayout.RIGHT_OF, iazul.getId());
    	params5.topMargin = myHeight/60;
    	params5.leftMargin = myWidth/70;
    	bazul.setLayoutParams(params5);
    	bazul.setPadding(0, 0, 0, myHeight/60);
    	
    	bazul.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	bazul.setTypeface(mifuente);
    	bazul.setText(getString(R.string.m_sonido_off));
    	
    	bverde.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bverde.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("sonido", 1);
					editor.commit();
					
					actualizaAjustes();
				}
				
				return false;
			}			
		});
    	
    	bazul.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bazul.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
					
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("sonido", 0);
					editor.commit();
					
					actualizaAjustes();
				}
				
				return false;
			}			
		});
		
    	dialog.show();
	}
	
	/**
	 * Loads the current level and shows its goals before the first hand. NIVEL_ACTUAL comes from
	 * "nivel_ind", or 1 when unset, and selects niv at index NIVEL_ACTUAL - 1, so level 1 is the
	 * list's first entry. Goals set to -1 print as "-", and the two flags print as the yes or no
	 * strings.
	 */
	private void cargaAventuraInicial() {
    	
    	NIVEL_ACTUAL = pref.getInt("nivel_ind", 1);
    	
    	Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
    	Typeface mifuente1 = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");
    	
    	dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_aventura_inicial);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/4)*3, (myHeight/3) + myHeight/10);
    	fondo.setLayoutParams(params);
    	
    	TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	params1.topMargin = myHeight/50;
    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	ttitulo.setLayoutParams(params1);
    	
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	ttitulo.setTypeface(mifuente);
    	ttitulo.setText(getString(R.string.l_aventura));
    	
    	TextView tsubtitulo = (TextView) dialog.findViewById(R.id.tsubtitulo);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(tsubtitulo.getLayoutParams());
    	params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params2.addRule(RelativeLayout.BELOW, ttitulo.getId());
    	tsubtitulo.setLayoutParams(params2);
    	
    	tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	tsubtitulo.setTypeface(mifuente);
    	tsubtitulo.setText(getString(R.string.l_nivel)+" "+NIVEL_ACTUAL);
    	
    	ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(scroll.getLayoutParams());
    	params3.addRule(RelativeLayout.BELOW, tsubtitulo.getId());
    	params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params3.topMargin = myHeight/50;
    	scroll.setLayoutParams(params3);
    	
    	TextView treglas = (TextView) dialog.findViewById(R.id.treglas);
    	treglas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	treglas.setTypeface(mifuente1);
    	treglas.setPadding(myWidth/30, myHeight/50, myWidth/30, myHeight/50);
    	
    	// iniciaNiveles runs before niveles is read, so the list is filled before get.
    	NivelSingle.getInstance(V_Ind.this).iniciaNiveles();
    	niv = NivelSingle.getInstance(V_Ind.this).niveles.get(NIVEL_ACTUAL-1);
    	
    	int num_manos = niv.num_manos;
    	
    	String dif_puntos = (niv.dif_puntos != -1) ? niv.dif_puntos+"" : "-";
    	
    	String puntos = (niv.puntos != -1) ? niv.puntos+"" : "-";
    	
    	String reinten = getString(R.string.l_si);
    	if (!niv.reintento) {
    		reinten = getString(R.string.l_no);
    	}
    	
    	String pasarse = getString(R.string.l_si);
    	if (!niv.sinpasarse) {
    		pasarse = getString(R.string.l_no);
    	}
    	
    	String sietes = (niv.num_sietes != -1) ? niv.num_sietes+"" : "-";
    	
    	
    	treglas.setText(getString(R.string.m_num_manos)+": "+num_manos + "\n" +
    					getString(R.string.m_dif_puntos)+": "+dif_puntos + "\n" +
    					getString(R.string.m_puntos_min)+": "+puntos + "\n" +
    					getString(R.string.m_con_reintentos)+": "+reinten + "\n" +
    					getString(R.string.m_sin_pasarse)+": "+pasarse + "\n" +
    					getString(R.string.m_sietes_min)+": "+sietes);
    	
    	dialog.show();
    }
	
	/**
	 * Shows level progress. It lists hands played out of niv.num_manos, then the point difference,
	 * current points, busts and exact-limit wins from res_nivel, followed by the same goal text as
	 * cargaAventuraInicial and an accept button that closes the dialog. terminaPartida opens it
	 * after the level's last hand, and the aventura button opens it at any time.
	 */
	private void cargaAventura() {
    	Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
    	Typeface mifuente1 = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");
    	
    	dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_aventura);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/4)*3, (myHeight/2) + myHeight/5 + myHeight/30);
    	fondo.setLayoutParams(params);
    	
    	TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	params1.topMargin = myHeight/50;
    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	ttitulo.setLayoutParams(params1);
    	
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	ttitulo.setTypeface(mifuente);
    	ttitulo.setText(getString(R.string.l_aventura));
    	
    	TextView tsubtitulo = (TextView) dialog.findViewById(R.id.tsubtitulo);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(tsubtitulo.getLayoutParams());
    	params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params2.addRule(RelativeLayout.BELOW, ttitulo.getId());
    	tsubtitulo.setLayoutParams(params2);
    	
    	tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	tsubtitulo.setTypeface(mifuente);
    	tsubtitulo.setText(getString(R.string.l_nivel)+" "+NIVEL_ACTUAL);
    	
    	TextView tregla0 = (TextView) dialog.findViewById(R.id.tregla0);
    	RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(tregla0.getLayoutParams());
    	params19.addRule(RelativeLayout.BELOW, tsubtitulo.getId());
    	params19.leftMargin = myWidth/20;
    	params19.topMargin = myHeight/70;
    	tregla0.setLayoutParams(params19);
    	tregla0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla0.setTypeface(mifuente);
    	tregla0.setText(getString(R.string.m_num_manos) + ": ");
    	
    	TextView tregla01 = (TextView) dialog.findViewById(R.id.tregla01);
    	RelativeLayout.LayoutParams params191 = new RelativeLayout.LayoutParams(tregla01.getLayoutParams());
    	params191.addRule(RelativeLayout.BELOW, tsubtitulo.getId());
    	params191.addRule(RelativeLayout.RIGHT_OF, tregla0.getId());
    	params191.topMargin = myHeight/70;
    	tregla01.setLayoutParams(params191);
    	tregla01.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla01.setTypeface(mifuente);
    	// Example: after the second of five hands this reads 2 / 5.
    	tregla01.setText(res_nivel.num_manos + " / " + niv.num_manos);
    	
    	TextView tregla1 = (TextView) dialog.findViewById(R.id.tregla1);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tregla1.getLayoutParams());
    	params3.addRule(RelativeLayout.BELOW, tregla0.getId());
    	params3.leftMargin = myWidth/20;
    	tregla1.setLayoutParams(params3);
    	tregla1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla1.setTypeface(mifuente);
    	tregla1.setText(getString(R.string.m_dif_puntos) + ": ");
    	
    	TextView tregla11 = (TextView) dialog.findViewById(R.id.tregla11);
    	RelativeLayout.LayoutParams params31 = new RelativeLayout.LayoutParams(tregla11.getLayoutParams());
    	params31.addRule(RelativeLayout.BELOW, tregla0.getId());
    	params31.addRule(RelativeLayout.RIGHT_OF, tregla1.getId());
    	tregla11.setLayoutParams(params31);
    	tregla11.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla11.setTypeface(mifuente);
    	tregla11.setText(res_nivel.dif_puntos+"");
    	
    	TextView tregla2 = (TextView) dialog.findViewById(R.id.tregla2);
    	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(tregla2.getLayoutParams());
    	params4.addRule(RelativeLayout.BELOW, tregla1.getId());
    	params4.leftMargin = myWidth/20;
    	tregla2.setLayoutParams(params4);
    	tregla2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla2.setTypeface(mifuente);
    	tregla2.setText(getString(R.string.m_puntos_actuales) + ": ");
    	
    	TextView tregla21 = (TextView) dialog.findViewById(R.id.tregla21);
    	RelativeLayout.LayoutParams params41 = new RelativeLayout.LayoutParams(tregla21.getLayoutParams());
    	params41.addRule(RelativeLayout.BELOW, tregla1.getId());
    	params41.addRule(RelativeLayout.RIGHT_OF, tregla2.getId());
    	tregla21.setLayoutParams(params41);
    	tregla21.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla21.setTypeface(mifuente);
    	tregla21.setText(res_nivel.puntos +"");
    	
    	TextView tregla3 = (TextView) dialog.findViewById(R.id.tregla3);
    	RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(tregla3.getLayoutParams());
    	params5.addRule(RelativeLayout.BELOW, tregla2.getId());
    	params5.leftMargin = myWidth/20;
    	tregla3.setLayoutParams(params5);
    	tregla3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla3.setTypeface(mifuente);
    	tregla3.setText(getString(R.string.m_numero_pasarse) + ": ");
    	
    	TextView tregla31 = (TextView) dialog.findViewById(R.id.tregla31);
    	RelativeLayout.LayoutParams params51 = new RelativeLayout.LayoutParams(tregla31.getLayoutParams());
    	params51.addRule(RelativeLayout.BELOW, tregla2.getId());
    	params51.addRule(RelativeLayout.RIGHT_OF, tregla3.getId());
    	tregla31.setLayoutParams(params51);
    	tregla31.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla31.setTypeface(mifuente);
    	tregla31.setText(res_nivel.npasarse+"");
    	
    	TextView tregla4 = (TextView) dialog.findViewById(R.id.tregla4);
    	RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(tregla4.getLayoutParams());
    	params6.addRule(RelativeLayout.BELOW, tregla3.getId());
    	params6.leftMargin = myWidth/20;
    	tregla4.setLayoutParams(params6);
    	tregla4.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla4.setTypeface(mifuente);
    	tregla4.setText(getString(R.string.m_numero_sietes) + ": ");
    	
    	TextView tregla41 = (TextView) dialog.findViewById(R.id.tregla41);
    	RelativeLayout.LayoutParams params61 = new RelativeLayout.LayoutParams(tregla41.getLayoutParams());
    	params61.addRule(RelativeLayout.BELOW, tregla3.getId());
    	params61.addRule(RelativeLayout.RIGHT_OF, tregla4.getId());
    	tregla41.setLayoutParams(params61);
    	tregla41.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	tregla41.setTypeface(mifuente);
    	tregla41.setText(res_nivel.nsiete+"");
    	
    	TextView treglasnivel = (TextView) dialog.findViewById(R.id.treglasnivel);
    	RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(treglasnivel.getLayoutParams());
    	params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params7.addRule(RelativeLayout.BELOW, tregla4.getId());
    	params7.topMargin = myHeight/70;
    	treglasnivel.setLayoutParams(params7);
    	
    	treglasnivel.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	treglasnivel.setTypeface(mifuente);
    	treglasnivel.setText(getString(R.string.m_reglas_nivel));
    	
    	ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
    	RelativeLayout.LayoutParams params3rig = new RelativeLayout.LayoutParams(scroll.getLayoutParams());
    	params3rig.addRule(RelativeLayout.BELOW, treglasnivel.getId());
    	params3rig.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params3rig.topMargin = myHeight/50;
    	scroll.setLayoutParams(params3rig);
    	
    	TextView treglas = (TextView) dialog.findViewById(R.id.treglas);
    	treglas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	treglas.setTypeface(mifuente1);
    	treglas.setPadding(myWidth/30, myHeight/50, myWidth/30, myHeight/50);
    	
    	int num_manos = niv.num_manos;
    	
    	String dif_puntos = (niv.dif_puntos != -1) ? niv.dif_puntos+"" : "-";
    	
    	String puntos = (niv.puntos != -1) ? niv.puntos+"" : "-";
    	
    	String reinten = getString(R.string.l_si);
    	if (!niv.reintento) {
    		reinten = getString(R.string.l_no);
    	}
    	
    	String pasarse = getString(R.string.l_si);
    	if (!niv.sinpasarse) {
    		pasarse = getString(R.string.l_no);
    	}
    	
    	String sietes = (niv.num_sietes != -1) ? niv.num_sietes+"" : "-";
    	
    	
    	treglas.setText(getString(R.string.m_num_manos)+": "+num_manos + "\n" +
    					getString(R.string.m_dif_puntos)+": "+dif_puntos + "\n" +
    					getString(R.string.m_puntos_min)+": "+puntos + "\n" +
    					getString(R.string.m_con_reintentos)+": "+reinten + "\n" +
    					getString(R.string.m_sin_pasarse)+": "+pasarse + "\n" +
    					getString(R.string.m_sietes_min)+": "+sietes);
    	
    	Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
    	RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
    	params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params8.addRule(RelativeLayout.BELOW, scroll.getId());
    	params8.topMargin = myHeight/80;
    	baceptar.setLayoutParams(params8);
    	baceptar.setPadding(0, 0, 0, myHeight/60);
    	
    	baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	baceptar.setTypeface(mifuente);
    	
    	baceptar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					baceptar.setBackgroundResource(R.drawable.boton_azul_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					baceptar.setBackgroundResource(R.drawable.boton_azul_rect);
					
					dialog.cancel();
				}
				
				return false;
			}			
		});
    	
    	dialog.show();
    }
	
	/**
	 * Asks whether to give up the level. bsalir spends one retry from "reintentos_ind" and
	 * finishes the activity. bcancelar only closes the dialog, and play continues from where it
	 * was.
	 */
	private void cargaVentanaRendirse() {
		Typeface mifuente = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		Typeface mifuente1 = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");
		
		dialog = new Dialog(V_Ind.this, R.style.cust_dialog);

    	dialog.setContentView(R.layout.dialog_rendirse);
    	
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/4)*3, (myHeight/2) - myHeight/15);
    	fondo.setLayoutParams(params);
    	
    	TextView tinfo = (TextView) dialog.findViewById(R.id.tinfo);
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
    	params1.topMargin = myHeight/50;
    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	tinfo.setLayoutParams(params1);
    	
    	tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
    	tinfo.setTypeface(mifuente);
    	
    	ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myWidth/4)*3, (myHeight/3) - myHeight/10);
    	params2.addRule(RelativeLayout.BELOW, tinfo.getId());
    	params2.topMargin = myHeight/40;
    	params2.leftMargin = myWidth/15;
    	scroll.setLayoutParams(params2);
    	
    	TextView treintentos = (TextView) dialog.findViewById(R.id.treintentos);
    	treintentos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
    	treintentos.setTypeface(mifuente1);
    	
    	RelativeLayout rel00 = (RelativeLayout) dialog.findViewById(R.id.rel0);
    	RelativeLayout.LayoutParams params101 = new RelativeLayout.LayoutParams(myWidth/2, myHeight/10);
    	params101.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params101.addRule(RelativeLayout.BELOW, scroll.getId());
    	params101.topMargin = myHeight/50;
    	rel00.setLayoutParams(params101);
    	
    	Button bsalir = (Button) dialog.findViewById(R.id.bsalir);
    	bsalir.setLayoutParams(new RelativeLayout.LayoutParams((myWidth/4) - myWidth/100, myHeight/13));
    	bsalir.setPadding(0, 0, 0, myHeight/80);
    	bsalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	bsalir.setTypeface(mifuente);
    	
    	Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
    	RelativeLayout.LayoutParams params62 = new RelativeLayout.LayoutParams((myWidth/4) - myWidth/100, myHeight/13);
    	params62.leftMargin = myWidth/50;
    	params62.addRule(RelativeLayout.RIGHT_OF, bsalir.getId());
    	bcancelar.setLayoutParams(params62);
    	bcancelar.setPadding(0, 0, 0, myHeight/80);
    	bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
    	bcancelar.setTypeface(mifuente);
    	
    	// Listeners are attached after show. Touches are handled on the main thread only after
    	// this method returns, so the listeners are in place before any tap can reach them.
    	dialog.show();
    	
    	bsalir.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {					
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect);
					
					dialog.cancel();
					
					SharedPreferences.Editor editor = pref.edit();
					// Example: with no saved value, 3 - 1 = 2 retries are stored.
					editor.putInt("reintentos_ind", pref.getInt("reintentos_ind", 3) - 1);
					editor.commit();
					
					overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
					finish();		
				}
				
				return false;
			}			
		});
    	
    	bcancelar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {					
					bcancelar.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP) {
					bcancelar.setBackgroundResource(R.drawable.boton_verde_rect);
					
					dialog.cancel();
				}
				
				return false;
			}			
		});
	}
}
