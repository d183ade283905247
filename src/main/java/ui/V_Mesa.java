/*
 * Runs the game table screen for four seats whose hands are scored against 7.5. It polls a server
 * for the table state, redraws only the parts that changed, and sends the local player's card or
 * stand choice, chat messages, leave requests and play-again requests. All traffic goes through
 * one timed loop. pull() waits TIEMPO_PULL ms and then sends whichever request PROX_PETICION
 * names, through PeticionPullMesa, and each reply comes back to respuestaPull(), which normally
 * calls pull() again. User actions never send anything directly: they store their data in the
 * shared preferences and set PROX_PETICION, so the next tick sends them in place of a pull.
 * actualizaEstadoMesa() maps server seat numbers to screen positions relative to part.id_jug, and
 * setting PROX_PETICION to -1 ends the loop.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.plattysoft.leonids.ParticleSystem;

import dto.DTOjug;
import dto.DTOmensajes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import lista.ChatItemAdapter;
import lista.JugsItemAdapter;
import lista.MenuItemAdapter;

import log.Cartas;
import log.Partida;

import net.PeticionPullMesa;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import txl.Siete.R;

import util.Avatares;
import util.ConnectionSingle;
import util.Util;

public class V_Mesa extends Activity {
	
	/**
	 * One player per sound effect, each created in onCreate from a raw resource. The sonido
	 * methods stop, release and recreate the matching player before starting it, so the field
	 * always points to the newest instance.
	 */
	MediaPlayer mp_bien;
	MediaPlayer mp_exito;
	MediaPlayer mp_carta;
	MediaPlayer mp_planto;
	MediaPlayer mp_error;
	
	/**
	 * Stays false until the first onResume, which runs right after onCreate. That call only flips
	 * this flag, because onCreate has already started the pull loop and a second start would run
	 * two loops at once.
	 */
	private boolean primeraEjecucion=false;
	/**
	 * Set to 1 by actualizaHabla when the local seat speaks in phase 0, and back to 0 by
	 * accionDecision or when the turn passes. onTouchEvent ignores every touch on the hand unless
	 * it is 1.
	 */
	private int activa;//1 activa
  	/**
  	 * True while a round is shown as running. actualizaEstadoMesa sets it to false when the server
  	 * reports habla -1, and the end table then appears after a delay. A later state with a real
  	 * speaker sets it back to true, and actualizaHabla does the same, which starts a new round on
  	 * screen. peticionTermina's reply also sets it to false.
  	 */
  	private boolean jugando;
  	/**
  	 * Screen height and width in pixels, read once in onCreate before any layout work. Almost
  	 * every size and margin in this class is an integer fraction of these two values. For example,
  	 * a card on a 1080 px wide screen is 1080*16/100 = 172 px wide.
  	 */
  	private int myHeight;
  	private int myWidth;		  	
  	/**
  	 * Counts failed or unreadable replies in a row and is reset by any reply that parses as a JSON
  	 * object. While the device is online, the first two failures only reschedule the loop; the
  	 * third closes the screen.
  	 */
  	private int ERROR_COUNT;   	
  	/**
  	 * Read by the Runnable in pull() when its delay ends, not when it is posted. An action taken
  	 * during the wait therefore replaces the pending pull. Any value outside 0 to 4 ends the loop.
  	 */
  	private int PROX_PETICION;  //-1 no hay , 0 pull, 1 decision, 2 mensaje, 3 salir mesa, 4 termina partida
  	/**
  	 * onResume restarts the loop only when this is false. This keeps two delayed Runnables from
  	 * being scheduled in parallel.
  	 */
  	private boolean PULL_ACTIVO;//false cuando el pull se detiene
  	/**
  	 * Delay between loop steps in ms. pull() recomputes it on every call as 2000 times the
  	 * connection helper's CONECTQ factor, so a factor of 2 gives 4000 ms.
  	 */
  	static int TIEMPO_PULL = 2000;//auxiliar	 
  	
  	/**
  	 * Last speaker and winner seat that were applied. Both start at -1 so the first state always
  	 * runs the turn-change block in actualizaEstadoMesa. A change of ultimoHabla away from a real
  	 * seat counts as the turn passing from that seat.
  	 */
  	private int ultimoHabla,ultimoGana;
  	
  	/**
  	 * Card data filled from server JSON: mano holds the local hand as drawable names, juego holds
  	 * one card code per seat, and manos holds the card count per seat.
  	 */
  	private Cartas carts;  
  	/**
  	 * Round state taken from each reply. It holds the local seat id_jug, the dealer mano, the
  	 * speaker habla, the winner gana, the phase and the speed divisor, plus per-seat names,
  	 * avatars, points, ready flags and final cards.
  	 */
  	private Partida part;
  	
  	/**
  	 * One flag per server seat. It is set once that seat's final cards have been drawn, so
  	 * actualizaFinales does not redraw them on every changed reply. All four are cleared when a
  	 * new round starts.
  	 */
  	private boolean [] est_final = new boolean [4];
  	
  	/**
  	 * JSON text of the last array applied for each part of the state. A part is redrawn only when
  	 * its text differs from this value. Because each starts as "", the first reply redraws every
  	 * part.
  	 */
  	private String ultimaMano, ultimaManos, ultimoJuego, ultimoChat, ultimoJugs, ultimoPuntos, ultimoFinales;
  	/**
  	 * Last phase applied. The start value -1 differs from any phase the server sends, so the first
  	 * reply always calls actualizaHabla.
  	 */
  	private int ultimaFase;
  	  	
  	/**
  	 * Shown while a decision, leave or play-again request is waiting for its reply. Hidden when
  	 * that reply arrives or the screen closes.
  	 */
  	private ProgressBar progreso; 
  	
  	/**
  	 * A single Toast reused by cargaToast; each message replaces its view before it is shown.
  	 */
  	private Toast toast;
  	 	
  	/**
  	 * Layout groups: relhabla is the turn panel under the table, reltermina holds the end-of-round
  	 * buttons, and relexito is the winner row shown by the win animations.
  	 */
  	private RelativeLayout relhabla,relhabla1,reltermina,relexito;	
  	private ListView listaJugs,listaChat;
  	/**
  	 * Text views. tjug1 to tjug3 are the short labels above the right, top and left opponents, and
  	 * tinfo1 and tinfo2 are the two layered win banners.
  	 */
  	private TextView tjug,tpunt,tespera,tresultado,tinfo,tinfohabla,ttiempohabla,tnombrehabla,tjug1,tjug2,tjug3,tinfo1,tinfo2,texito;
  	private ImageView mesa,madero,barra,ijug1,ijug2,ijug3,avatar,ihabla,iexito;
  	/**
  	 * bjug1 to bjug3 sit over the right, top and left opponent avatars. Pressing one shows that
  	 * seat's player card.
  	 */
  	private Button bsi,bno,bchat,baccionCarta,baccionPlanto,bjug1,bjug2,bjug3,bcerrar,bajustes;
  	//cartas
  	private ImageView [] cartas;
  	/**
  	 * Face-down card stacks for the three opponents, indexed [screen position - 1][slot]: 0 is the
  	 * right column, 1 the top row and 2 the left column, with ten slots each.
  	 */
  	private ImageView [][] atras;
  	/**
  	 * Dealer markers, one per screen position, where 0 is the local player at the bottom and 1, 2
  	 * and 3 are right, top and left. actualizaEnJuego shows only the one at the dealer's position.
  	 */
  	private ImageView [] mazos;
  	/**
  	 * Revealed final cards of the three opponents, indexed the same way as atras. Placed by
  	 * initFinal and shifted by actualizaNumeroFinal.
  	 */
  	private ImageView [][] cfinal;
  	/**
  	 * The local hand, up to ten views in a row near the bottom. Their positions depend on how many
  	 * cards are shown, and a selected card is raised.
  	 */
  	private ImageView [] manos;
  	
  	/**
  	 * Static values set in onCreate from string resources. Every request goes to
  	 * DOMINIO+SRV_SIETE.
  	 */
  	static String ip,DOMINIO,SRV_SIETE;
  	/**
  	 * The single turn countdown. iniciaTimer cancels the previous one before starting a new one,
  	 * and onDestroy cancels it.
  	 */
  	private CountDownTimer countDown;
  	/**
  	 * Shared app preferences. They hold the player identity and session, the table and room ids,
  	 * the settings, and the outgoing decision and chat text that the request methods read back.
  	 */
  	private SharedPreferences pref;
	/**
	 * Helper for the online check, scores and penalties.
	 */
	private Util util;
	
	//ventanas
	private Dialog dialog,dialogAvatar;
	
	//anuncios
    private InterstitialAd interstitial;
  	
	/**
	 * Builds the screen in an order the later steps depend on. The screen size is read before init
	 * and adjust, init looks up the views that adjust then sizes, and cartas are placed before
	 * initMazos because the markers are placed relative to cartas[0] and cartas[2]. Preferences,
	 * sounds, the player header and the ad follow, and the first pull is sent at the end.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//server
		ip=getString(R.string.host_ip);
  		// The host comes from the host_ip resource, while the scheme and port 8080 are fixed here.
  		DOMINIO="http://"+ip+":8080";
  		SRV_SIETE=getString(R.string.srv_path);
		
		// requestWindowFeature has to run before setContentView, or the platform throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//quitar barra titulo
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   //quitar barra estado
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		// Every findViewById call in init and the init* methods needs this layout to be set first.
		setContentView(R.layout.v_mesa);
		
		// Full display size in pixels, the base for all later layout arithmetic.
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        myHeight = metrics.heightPixels;
        myWidth = metrics.widthPixels; 
        
        // Start state: no hand selection, no errors, a round assumed to be running, the loop
        // active, and the first tick set to ask for the table state.
        activa=0;
        ERROR_COUNT=0;
        jugando=true;
        PULL_ACTIVO=true;
        PROX_PETICION=0;//cuando arranca pide estado mesa
        ultimoHabla=-1;
        ultimoGana=-1;
        ultimaFase=-1;
        ultimaMano="";
    	ultimaManos="";
    	ultimoJuego="";
    	ultimoChat="";
    	ultimoJugs="";
    	ultimoPuntos="";
    	ultimoFinales="";
        // No seat's final cards have been drawn yet.
        for (int i=0;i<4;i++){
        	est_final[i]=false;
        }
        // init must run before adjust, because adjust sizes the views that init looks up.
        init();  
        adjust();
        
       	// initCartas runs before initMazos, whose layout rules refer to the ids of cartas[0] and
       	// cartas[2].
       	initCartas();     
        initAtras();
        initMazos();
        initFinal();
        initMano();
                
        // Read later by nearly every method. The touch listeners set up in init only use it once
        // they fire, which is after this line.
        pref = getSharedPreferences(getString(R.string.pref_name),MODE_PRIVATE);
        util=new Util(getApplicationContext());
        // Refreshes the shared connection helper, whose CONECTQ value scales TIEMPO_PULL in
        // pull().
        ConnectionSingle.getInstance(this).refreshConect();
        
        // Fresh card and round state. Everything in them is overwritten from the first server
        // reply.
        carts=new Cartas();
    	part=new Partida();
    	
    	//sonidos
    	mp_exito = MediaPlayer.create(this, R.raw.exito_epico);
    	// All five players are created here, so the sonido methods can always stop and release an
    	// existing instance.
    	mp_carta = MediaPlayer.create(this, R.raw.repart);
    	mp_bien = MediaPlayer.create(this, R.raw.exito);
    	mp_error = MediaPlayer.create(this, R.raw.fuera);
    	mp_planto = MediaPlayer.create(this, R.raw.planto);
    	
    	//ajustes
    	actualizaAjustes();
        
        // Own avatar index from the "ima" preference, with 0 as the default.
        avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima",0)));
       	tjug.setText(pref.getString("nombre","jug"));
    	// "%,d" groups thousands by the default locale; for example, 12345 shows as 12,345 in an
    	// English locale.
    	tpunt.setText(String.format("%,d", util.puntuacionActual(pref)));
        
        // Sends the first pull at once. Its reply calls pull(), which keeps the loop running from
        // then on.
        peticionPull();//comienza el pull
        
        //Publicidad de google
   		interstitial = new InterstitialAd(this);
        // The interstitial is loaded now, and respuestaPull only shows it when the table is being
        // closed.
        interstitial.setAdUnitId(getString(R.string.ads_intersitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest); 
        
        // Guests, whose "logged" value is 0, do not see a score.
        if (pref.getInt("logged",0)==0)
			tpunt.setVisibility(View.GONE);		
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
	}//onStart
	
	/**
	 * Setting -1 makes the next loop tick end the loop instead of sending. A reply already in
	 * flight still reaches respuestaPull, and its pull() call then stops. onResume re-arms the
	 * loop.
	 */
	@Override
    public void onStop(){
		PROX_PETICION=-1;//anulo todas las peticiones
		super.onStop();
	}//onStop
	
	/**
	 * The Back key opens the table menu instead of leaving, so a leave always goes through the
	 * leave request. Menu returns false so the platform handles it. Every other key is reported as
	 * handled.
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	cargaVentanaMenu();      
        }//else
        return true;
    }//onKeyUp
	
	/**
	 * After the first call, which only marks primeraEjecucion, a resume restarts the loop if it
	 * has stopped. If a delayed Runnable is still pending, it only sets PROX_PETICION back to 0 so
	 * that Runnable keeps pulling. It also reloads the avatar and name, which another screen may
	 * have changed.
	 */
	@Override
    protected void onResume() { //hay que volver a pedir pull
		if (primeraEjecucion){			
			if (!PULL_ACTIVO){
				PULL_ACTIVO=true;	
				PROX_PETICION=0;
				peticionPull();				
			}else{
				// A step is still scheduled, so calling peticionPull here would start a second
				// loop; re-arming the value is enough.
				PROX_PETICION=0;
			}
			avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima",0)));
		   	tjug.setText(pref.getString("nombre","jug"));		    	
		}else{
			primeraEjecucion=true;
		}        
        super.onResume();
    }//onResume()
	
	/**
	 * Stops the countdown and cancels further requests. Delayed Runnables already posted still
	 * run, but pull() then ends the loop.
	 */
	@Override
	protected void onDestroy(){		
		if (countDown!=null)
			countDown.cancel();	
		PROX_PETICION=-1;//estas peticiones ya no son necesarias
		super.onDestroy();
	}//onDestroy()
	
	/**
	 * Handles touches on the hand, only while activa is 1 and only on ACTION_DOWN. The first of
	 * hand views 0 to 2 whose bounds contain the point decides the result: touching an unselected
	 * card lowers the selected one and raises the touched one, and touching the selected card
	 * lowers it. Views 3 to 9 are not tested. The method always returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean noprimera = true;
		int n=0;
		int sel = -1;
		// The selected index comes from Cartas, with -1 meaning no card is raised.
		if (activa==1){//compruebo si salgo de rango de cartas mano si es asi baja una
			if (event.getAction()==MotionEvent.ACTION_DOWN){
				sel = carts.dameCartaSeleccionada();
				while (n<3 && noprimera==true){
					// The touch point is compared with the view's left, top, right and bottom
					// edges in its parent's coordinates.
					if (sel!=n && event.getY()>manos[n].getTop() && event.getY()<manos[n].getBottom() && event.getX()>manos[n].getLeft() && event.getX()<manos[n].getRight()){
						if (carts.hayCartaSeleccionada()){//hay ya una seleccionada, baja
							bajaCarta(sel);
						}//if						
						subeCarta(n);
						noprimera=false;
						break;
					}else if (sel==n && event.getY()>manos[n].getTop() && event.getY()<manos[n].getBottom()&& event.getX()>manos[n].getLeft() && event.getX()<manos[n].getRight()){
						bajaCarta(sel);						
						noprimera=false;
						break;
					}  
					n++;
				}//while				
			}
		}//if activa
		// The event is always reported as not consumed.
		return false;
	}//onTouchEvent()
	
	
	/**
	 * The win effect for a hand of exactly 7.5, called from actualizaHabla. It plays the epic
	 * sound, fills both banners and the winner row with the local player's avatar and name, and
	 * fades them in. Star bursts follow from tinfo2 at 500, 750 and 1000 ms, and everything is
	 * hidden at 3000 ms. actualizaEstadoMesa shows the end table at 4500 ms, after this effect has
	 * ended.
	 */
	private void  animacionExitoEpico(){
		sonidoExitoEpico();
		tinfo2.setText("SIETE Y \n\n MEDIA!");
		tinfo1.setText("SIETE Y \n\n MEDIA!");
		iexito.setImageResource(Avatares.getAvatar(pref.getInt("ima",0)));
		texito.setText(pref.getString("nombre","jug"));
		// Brought to the front so the banners and winner row draw over the card views placed
		// earlier.
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		// The fade-in animation is loaded from a resource in the drawable folder and shared by all
		// three views.
		Animation anim = AnimationUtils.loadAnimation(V_Mesa.this, R.drawable.fadein);
		tinfo1.setAnimation(anim);
		tinfo2.setAnimation(anim);
		relexito.setAnimation(anim);
		// Each Handler is created on the UI thread, so the delayed bursts run there too.
		new Handler().postDelayed(new Runnable(){
        	public void run() {
        		// Up to 50 star particles that live 300 ms each, emitted in a single burst from
        		// the banner.
        		ParticleSystem ps = new ParticleSystem(V_Mesa.this, 50, R.drawable.star3, 300);
        		ps.setSpeedRange(0.1f, 0.25f);
				ps.oneShot(tinfo2, 50);
        	}
        }, 500);
		new Handler().postDelayed(new Runnable(){
        	public void run() { 
        		ParticleSystem ps1 = new ParticleSystem(V_Mesa.this, 25, R.drawable.star2, 600);
				ps1.setSpeedRange(0.1f, 0.3f);
				ps1.oneShot(tinfo2, 25);
				
				ParticleSystem ps2 = new ParticleSystem(V_Mesa.this, 25, R.drawable.star3, 300);
				ps2.setSpeedRange(0.1f, 0.3f);
				ps2.oneShot(tinfo2, 25);
        	}
        }, 750);
		new Handler().postDelayed(new Runnable(){
        	public void run() { 
        		ParticleSystem ps1 = new ParticleSystem(V_Mesa.this, 25, R.drawable.star2, 300);
				ps1.setSpeedRange(0.1f, 0.35f);
				ps1.oneShot(tinfo2, 25);
				
				ParticleSystem ps2 = new ParticleSystem(V_Mesa.this, 25, R.drawable.star3, 600);
				ps2.setSpeedRange(0.1f, 0.35f);
				ps2.oneShot(tinfo2, 25);
        	}
        }, 1000);
		// This hide step runs on its own timer and is not cancelled, so a second win within three
		// seconds can hide the newer banners early.
		new Handler().postDelayed(new Runnable(){//a los 3 seg se oculta
        	public void run() { 
        		tinfo1.setVisibility(View.GONE);
        		tinfo2.setVisibility(View.GONE);
        		relexito.setVisibility(View.GONE);
        	}
        }, 3000);
	
	}//animacionExitoEpico()
	
	/**
	 * The same sequence as animacionExitoEpico, used for a win that is not exactly 7.5. It uses
	 * the plain win sound, the m_ganas text and smaller bursts of 25, 15 and 15 particles.
	 */
	private void animacionExito(){
		sonidoExito();
		tinfo2.setText(getString(R.string.m_ganas)+"!");
		tinfo1.setText(getString(R.string.m_ganas)+"!");
		iexito.setImageResource(Avatares.getAvatar(pref.getInt("ima",0)));
		texito.setText(pref.getString("nombre","jug"));
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(V_Mesa.this, R.drawable.fadein);
		tinfo1.setAnimation(anim);
		tinfo2.setAnimation(anim);
		relexito.setAnimation(anim);
		new Handler().postDelayed(new Runnable(){
        	public void run() { 
        		ParticleSystem ps = new ParticleSystem(V_Mesa.this, 25, R.drawable.star3, 300);
        		ps.setSpeedRange(0.1f, 0.25f);
				ps.oneShot(tinfo2, 25);
        	}
        }, 500);
		new Handler().postDelayed(new Runnable(){
        	public void run() { 
        		ParticleSystem ps1 = new ParticleSystem(V_Mesa.this, 15, R.drawable.star2, 600);
				ps1.setSpeedRange(0.1f, 0.3f);
				ps1.oneShot(tinfo2, 15);
        	}
        }, 750);
		new Handler().postDelayed(new Runnable(){
        	public void run() { 
        		ParticleSystem ps2 = new ParticleSystem(V_Mesa.this, 15, R.drawable.star3, 600);
				ps2.setSpeedRange(0.1f, 0.35f);
				ps2.oneShot(tinfo2, 15);
        	}
        }, 1000);
		new Handler().postDelayed(new Runnable(){//a los 3 seg se oculta
        	public void run() { 
        		tinfo1.setVisibility(View.GONE);
        		tinfo2.setVisibility(View.GONE);
        		relexito.setVisibility(View.GONE);
        	}
        }, 3000);		
	}//animacionExito()
	
	/**
	 * Plays only when the "sonido" preference is 1, and reads that value on every call, so a
	 * change in the sound dialog takes effect on the next sound. The current player is stopped,
	 * released and replaced by a new one from the same resource before starting, so the sound
	 * always plays from the beginning.
	 */
	private void sonidoExitoEpico(){
	    if (pref.getInt("sonido",0)==1){
	    	if (mp_exito.isPlaying() || mp_exito != null){
		    	mp_exito.stop();		    	
		        mp_exito.release();
		        mp_exito= MediaPlayer.create(this, R.raw.exito_epico);
	    	}
	    	mp_exito.start();
	    }//if sonido
	}//sonidoExitoEpico
	
	/**
	 * The same pattern as sonidoExitoEpico, for the plain win sound.
	 */
	private void sonidoExito(){
	    if (pref.getInt("sonido",0)==1){
	    	if (mp_bien.isPlaying() || mp_bien != null){
		    	mp_bien.stop();		    	
		        mp_bien.release();
		        mp_bien= MediaPlayer.create(this, R.raw.exito);
			}
	    	mp_bien.start();
	    }//if sonido
	}//sonidoExito
	
	/**
	 * The same pattern, for the sound played when the local player asks for a card.
	 */
	private void sonidoCarta(){
	    if (pref.getInt("sonido",0)==1){
	    	if (mp_carta.isPlaying() || mp_carta != null){
		    	mp_carta.stop();		    	
		        mp_carta.release();
		        mp_carta= MediaPlayer.create(this, R.raw.repart);
	    	}
	    	mp_carta.start();
	    }//if sonido
	}//sonidoCarta

	/**
	 * The same pattern, for the sound played when the local player stands.
	 */
	private void sonidoPlanto(){
	    if (pref.getInt("sonido",0)==1){
	    	if (mp_planto.isPlaying() || mp_planto != null){
		    	mp_planto.stop();		    	
		        mp_planto.release();
		        mp_planto= MediaPlayer.create(this, R.raw.planto);
		    }
	    	mp_planto.start();
	    }//if sonido
	}//sonidoPlanto

	/**
	 * The same pattern, for the sound played from actualizaFinales when the local hand goes over
	 * 7.5.
	 */
	private void sonidoError(){
	    if (pref.getInt("sonido",0)==1){
	    	if (mp_error.isPlaying() || mp_error != null){
		    	mp_error.stop();		    	
		        mp_error.release();
		        mp_error= MediaPlayer.create(this, R.raw.fuera);
	    	}
	    	mp_error.start();
	    }//if sonido
	}//sonidoError

	//CONEXION
	public void pull(){ //programa la siguiente peticion
		// Schedules one step of the request loop. The delay is recomputed first as 2000 ms times
		// CONECTQ. When it ends, the Runnable sends the request that PROX_PETICION names at that
		// moment: 0 pull, 1 decision, 2 chat, 3 leave, 4 play again. Every reply comes back to
		// respuestaPull, which calls pull again, so each reply schedules the next step. Any other
		// value clears PULL_ACTIVO so onResume knows the loop must be restarted.
		TIEMPO_PULL=2000*ConnectionSingle.getInstance(this).CONECTQ;
		// A value of -1 comes from onStop, onDestroy or a path that closes the screen. In that
		// case nothing more is scheduled.
		if (PROX_PETICION!=-1){//no anulada peticion			
            new Handler().postDelayed(new Runnable(){
            	public void run() {
            		// PROX_PETICION is read at run time, not when the Runnable was posted. An
            		// action queued during the wait therefore goes out instead of the pull.
            		if (PROX_PETICION==0)
            			peticionPull();
            		else if (PROX_PETICION==1)
            			peticionDecision();
            		else if (PROX_PETICION==2)
            			peticionEnviar();
            		else if (PROX_PETICION==3)
            			peticionSalirMesa();
            		else if (PROX_PETICION==4)
            			peticionTermina();
            		else            			
            			PULL_ACTIVO=false;            		
            	}
            }, TIEMPO_PULL);
		}else{			
			// The loop has ended here, and onResume restarts it only when this flag is false.
			PULL_ACTIVO=false;			
		}//else
	}//pull()
	
	//uniforme para pedir el estado mesa
	public void peticionPull(){ 
		// Sends the "quien_habla" service with the session uuid, the table and room ids, the login
		// flag and an api key from preferences. The request is tagged 0 so respuestaPull treats
		// the reply as a plain state update. When the device is offline, the screen closes and the
		// loop is cancelled instead of retrying.
		if (util.isOnline()){
			Log.d("XXX", "peticionPullSalon");
			// Every value is sent as a string; the ints are turned into text by appending "".
			final HashMap<String, String> params = new HashMap<String,String>();	   		 
			params.put("service", "quien_habla");
			params.put("uuid",pref.getString("uuid",""));
			params.put("id_mesa",pref.getInt("id_mesa",0)+"");
			params.put("id_salon",pref.getInt("id_salon",0)+"");		
			params.put("logged",pref.getInt("logged",0)+"");
	        params.put("api_key", pref.getString("api_key", "aassddff"));
	        
			// The third argument comes back as tipo in respuestaPull and tells it which request
			// this reply belongs to.
			PeticionPullMesa pet = new PeticionPullMesa(params,this,0);//0 pull
			pet.execute(new String[]{DOMINIO+SRV_SIETE});					
		}else{//se pierde peticion
			cargaToast(getString(R.string.m_conexion));
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			// finish() does not end this method. Setting -1 afterwards makes sure no pending tick
			// sends again while the activity closes.
			finish();
			PROX_PETICION=-1;
		}
	}//peticionPull()
	
	//uniforme para todas las posibles respuestas del servidor
	public void respuestaPull(String result,boolean error,int tipo){	
		// The one callback for all five requests, with tipo as passed to PeticionPullMesa. A JSON
		// object with exito "true" updates the table for tipo 0, 1, 2 and 4, or closes the screen
		// for tipo 3. Any other exito closes the screen, and error code 2 first resets the user to
		// a guest. A null, non-object or failed reply counts toward ERROR_COUNT: while online the
		// first two only reschedule and the third closes with a server message, and when offline
		// the screen closes at once.
		if (!error){			
			// json-simple's JSONValue.parse returns null for text it cannot parse, so this check
			// also catches malformed text. An array reply fails this check as well.
			if (result!=null && JSONValue.parse(result) instanceof JSONObject){
				// Any well-formed reply resets the count, so only three bad replies in a row close
				// the screen. For example: fail, fail, good, fail leaves the count at 1.
				ERROR_COUNT=0;
				JSONObject resObj = (JSONObject) JSONValue.parse(result);				
				// exito is compared as text, so both a JSON boolean true and the string "true"
				// pass.
				if (resObj.get("exito").toString().equals("true")){//respuesta okey
					//hay que gestionar cada una de las respuestas
					if (tipo==0){//respuesta al pull normal
						// A plain pull reply redraws whatever changed; the loop stays on pull.
						actualizaEstadoMesa(resObj);
					}else if (tipo==1){//respuesta al pull tras peticion decision					
						// The decision has been sent, so the waiting indicator goes away and the
						// following ticks pull to learn its result.
						progreso.setVisibility(View.GONE);						
						// If the screen is already closing (-1), the value is left alone so the
						// loop ends.
						if (PROX_PETICION!=-1)//ver si se cambia activity
							PROX_PETICION=0; //se vuelve a hacer pull para obtener resultado de decision	
						actualizaEstadoMesa(resObj);						
					}else if (tipo==2){//respuesta al pull tras peticion chat
						if (PROX_PETICION!=-1)//ver si se cambia activity
							PROX_PETICION=0; //se vuelve a hacer pull	
						actualizaEstadoMesa(resObj);							
					}else if (tipo==3){//respuesta al pull tras peticion salir mesa
						// The server has confirmed the leave, so the activity closes whatever the
						// table state is.
						progreso.setVisibility(View.GONE);
						//se cierra la ventana						
						overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
						finish(); 	
						// The ad is shown only if it has finished loading and Util.aleatorio(0, 3)
						// returns 3.
						if (interstitial.isLoaded()){
							if (Util.aleatorio(0, 3)==3)
								interstitial.show();
						}	
						// Setting -1 makes the pull() call below end the loop instead of
						// scheduling another request.
						PROX_PETICION=-1;
					}else if (tipo==4){//respuesta al pull tras seguimos jugando
						progreso.setVisibility(View.GONE);
						if (PROX_PETICION!=-1)//ver si se cambia activity
							PROX_PETICION=0; //se vuelve a hacer pull	
						// The player chose to stay, so the end table shows a waiting message until
						// a state with a real speaker arrives. actualizaEstadoMesa then treats
						// that state as a new round, because jugando is false.
						jugando=false;
						tespera.setText(getString(R.string.m_esperando_jugadores));
						actualizaEstadoMesa(resObj);							
					}
				}else{ //respuesta okey false
					// The error code is parsed as an integer, and 2 means the session is no longer
					// valid.
					int resp=Integer.valueOf(resObj.get("error").toString());
					if (resp==2){//error de sesion
						
						//pongo al usuario como invitado
						SharedPreferences.Editor editor = pref.edit();
			        	// The uuid is cleared, the name becomes "invitado" plus
			        	// Util.generaCodigo(), and logged becomes 0, so the rest of the app treats
			        	// the user as a guest.
			        	editor.putString("uuid", "");
						editor.putString("nombre", "invitado"+Util.generaCodigo());
						editor.putInt("logged", 0);
			        	editor.commit(); 
						cargaToast(getString(R.string.m_error_sesion_expirada));
					}
					// Every exito that is not "true" closes the table, whatever the error code.
					progreso.setVisibility(View.GONE);
					//se cierra la ventana					
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
					finish();
					if (interstitial.isLoaded()){
						if (Util.aleatorio(0, 3)==3)
							interstitial.show();
					}	
					PROX_PETICION=-1;		
				}//else
				// Runs after both success and server-side failure. If PROX_PETICION is -1 at this
				// point, pull() only clears PULL_ACTIVO.
				pull();
			}else{//no conexion o respuesta vacia o no JSON
				//	igual que respuesta false
				if (util.isOnline() == true){		    	    				
					// Worked count: a first failure makes it 1 and retries, a second makes it 2
					// and retries, and a third makes it 3, which is more than 2, so the screen
					// closes.
					ERROR_COUNT++;
					if (ERROR_COUNT>2){
						cargaToast(getString(R.string.m_servidor_off)); 
						//se cierra la ventana					
						overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
						finish();
						PROX_PETICION=-1;
					}else{
						// A retry waits for the next tick and repeats whatever PROX_PETICION still
						// names, so a failed decision or chat request is sent again.
						pull();
					}					
				}else{
					cargaToast(getString(R.string.m_conexion));
					//se cierra la ventana					
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
					finish();
					PROX_PETICION=-1;
				}							
			}//else
		}else{			
			//igual que error false
			if (util.isOnline()){			
				// Shares the counter with the branch above, so both kinds of failure add toward
				// the same limit of three.
				ERROR_COUNT++;
				if (ERROR_COUNT>2){
					cargaToast(getString(R.string.m_servidor_off)); 
					//se cierra la ventana					
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
					finish();
					PROX_PETICION=-1;
				}else{
					pull();
				}					
			}else{
				cargaToast(getString(R.string.m_conexion));
				//se cierra la ventana					
				overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				finish();
				PROX_PETICION=-1;
			}		
		}//else
	}//respuesta
	
	/**
	 * Called by the card button with 1 and the stand button with 0. The choice is stored and
	 * PROX_PETICION is set to 1 so the next tick sends it. Both buttons are hidden, the progress
	 * indicator is shown, and activa is set to 0, so the hand does not react to touches until the
	 * server hands the turn back.
	 */
	public void accionDecision(int plantacarta){		    
    	SharedPreferences.Editor editor = pref.edit();
    	// Stored as text because peticionDecision reads it back with getString.
    	editor.putString("decision", plantacarta+"");
    	editor.commit();
    	// The decision waits for the current delay to end, up to TIEMPO_PULL ms.
    	PROX_PETICION=1;//procedera con peticionDecision()
    	baccionCarta.setVisibility(View.GONE);
        baccionPlanto.setVisibility(View.GONE); 		
 		progreso.setVisibility(View.VISIBLE);
 		// Touches on the hand stop here, but a card already raised stays raised until
 		// actualizaHabla clears the selection.
 		activa=0;
	}//accionDecision
	
	//uniforme para las peticiones decision de carta o planto
	public void peticionDecision(){
		// Sends "decision_jug" with the stored choice and with "num_decision" from preferences,
		// which defaults to 0; this class never writes that key. The reply is tagged 1, hides the
		// progress indicator and returns the loop to pulling.
		if (util.isOnline()){
			Log.d("XXX", "peticionDecision");
			final HashMap<String, String> params = new HashMap<String,String>();	   		 
			params.put("service", "decision_jug");
			params.put("uuid",pref.getString("uuid",""));
			// The value comes from the preference set in accionDecision, or "" if none has ever
			// been stored.
			params.put("decision",pref.getString("decision",""));
			params.put("num",pref.getInt("num_decision",0)+"");
			params.put("id_mesa",pref.getInt("id_mesa",0)+"");
			params.put("id_salon",pref.getInt("id_salon",0)+"");
			
			PeticionPullMesa pet = new PeticionPullMesa(params,this,1);//1 decision
			pet.execute(new String[]{DOMINIO+SRV_SIETE});
		}else{
			cargaToast(getString(R.string.m_conexion));
			//se cierra la ventana					
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			finish();
			PROX_PETICION=-1;
		}
	}//peticionDecision
	
	/**
	 * Messages of zero or one character are refused with a toast. Longer ones are stored and
	 * queued as PROX_PETICION 2 for the next tick. For example, "ok" is sent and "k" is refused.
	 * The chat dialog's filter caps the length at 100 characters.
	 */
	public void accionEnviar(String mens){	
		// A null message would throw here; the chat dialog always passes the field's text as a
		// String.
		if (mens.length()>1){
			SharedPreferences.Editor editor = pref.edit();
	    	editor.putString("mensaje", mens);
	    	editor.commit();
	    	PROX_PETICION=2;//procedera con peticionEnviar()
		}else{
			cargaToast(getString(R.string.m_mensaje_invalido));
		}//else
	}//accionEnviar
	
	/**
	 * Sends "mens_mesa" with the stored message. The reply is tagged 2, returns the loop to
	 * pulling, and passes the returned state to actualizaEstadoMesa, which redraws the chat if it
	 * changed.
	 */
	public void peticionEnviar(){
		if (util.isOnline()){
			Log.d("XXX", "peticionEnviar");
			final HashMap<String, String> params = new HashMap<String,String>();	   		 
			params.put("service", "mens_mesa");
			params.put("uuid",pref.getString("uuid",""));
			params.put("mensaje",pref.getString("mensaje",""));
			params.put("id_mesa",pref.getInt("id_mesa",0)+"");
			params.put("id_salon",pref.getInt("id_salon",0)+"");
			
			PeticionPullMesa pet = new PeticionPullMesa(params,this,2);//2 enviar
			pet.execute(new String[]{DOMINIO+SRV_SIETE});
		}else{
			cargaToast(getString(R.string.m_conexion));
			//se cierra la ventana					
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			finish();
			PROX_PETICION=-1;
		}
	}//peticionEnviar

	/**
	 * Sends nothing itself. It queues PROX_PETICION 3 so the leave request goes out on the next
	 * tick in place of a pull, which keeps one request at a time. The progress indicator stays
	 * until the reply closes the screen.
	 */
	public void accionSalirMesa(){
		progreso.setVisibility(View.VISIBLE);
		PROX_PETICION=3;//de esta manera paramos el pull y mandamos el desconectar de forma segura
	}//salirMesa
	
	/**
	 * Sends "desc_mesa" with the session and the table ids. The reply is tagged 3, and on success
	 * respuestaPull closes the activity and ends the loop.
	 */
	public void peticionSalirMesa(){
		if (util.isOnline()){
			Log.d("XXX", "peticionSalirMesa");
			final HashMap<String, String> params = new HashMap<String,String>();	   		 
			params.put("service", "desc_mesa");
			params.put("uuid",pref.getString("uuid",""));	
			params.put("id_mesa",pref.getInt("id_mesa",0)+"");
			params.put("id_salon",pref.getInt("id_salon",0)+"");
			
			PeticionPullMesa pet = new PeticionPullMesa(params,this,3);//3 salir mesa
			pet.execute(new String[]{DOMINIO+SRV_SIETE});
		}else{
			cargaToast(getString(R.string.m_conexion));
			//se cierra la ventana					
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			finish();
			PROX_PETICION=-1;
		}
	}//peticionSalirMesa
	
	/**
	 * Called by the end-table buttons: bno passes 0, which queues the same leave request as
	 * accionSalirMesa, and bsi passes 1, so any other value queues PROX_PETICION 4 to stay for
	 * another round. The yes/no panel is hidden at once so it cannot be pressed twice.
	 */
	public void accionTermina(int termina){//0 termina y 1 continua
		progreso.setVisibility(View.VISIBLE);	
		reltermina.setVisibility(View.GONE);
		if (termina==0)
			PROX_PETICION=3;//de esta manera paramos el pull y mandamos el desconectar de forma segura
		else
			PROX_PETICION=4;
				
	}//accionTermina
	
	/**
	 * Sends "termina_partida" with "otra" from preferences, which defaults to 1; this class never
	 * writes that key. The reply is tagged 4, sets jugando to false, shows the waiting text and
	 * resumes pulling.
	 */
	public void peticionTermina(){
		if (util.isOnline()){
			Log.d("XXX", "peticionTermina");
			final HashMap<String, String> params = new HashMap<String,String>();	   		 
			params.put("service", "termina_partida");
			params.put("uuid",pref.getString("uuid",""));	
			// The stay-or-leave choice is not sent here: leaving uses peticionSalirMesa instead,
			// so this request always carries the stored or default value.
			params.put("otra",pref.getInt("otra",1)+"");
			params.put("id_mesa",pref.getInt("id_mesa",0)+"");
			params.put("id_salon",pref.getInt("id_salon",0)+"");
			
			PeticionPullMesa pet = new PeticionPullMesa(params,this,4);//4 continua partida
			pet.execute(new String[]{DOMINIO+SRV_SIETE});
		}else{
			cargaToast(getString(R.string.m_conexion));
			//se cierra la ventana					
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			finish();
			PROX_PETICION=-1;
		}
	}//peticionTermina
	
	/**
	 * Looks up carta0 to carta3 by name and places one per screen position: 0 centred low for the
	 * local player, 1 right of centre, 2 centred near the top, and 3 on the left. The side views
	 * get the width and height swapped and a rotated placeholder, so they lie sideways facing the
	 * centre. All start invisible until a state arrives. For example, on a 1080x1920 screen
	 * cartas[0] is 172x230 px with a top margin of 640+112 = 752 px.
	 */
	private void initCartas(){
		cartas=new ImageView[4];
        for (int i=0;i<4;i++){
			// Ids are found by name at run time, so the layout must contain views named carta0 to
			// carta3.
			cartas[i] = (ImageView) findViewById(getResources().getIdentifier("carta"+i, "id", getPackageName()));			
		}//for
        // The card box is 16% of the width by 12% of the height, and the same box is used for
        // every card on the table.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth*16/100,myHeight*12/100);
	    params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    // The top margin is a third of the height plus a seventeenth, which places the local card
	    // just above the hand area that starts at 60%.
	    params1.topMargin=myHeight/3+myHeight/17;
	    cartas[0].setLayoutParams(params1);
	    cartas[0].setVisibility(View.INVISIBLE);// mejor cuando cargue la mano
	    cartas[0].setAlpha(255);
	    cartas[0].setBackgroundColor(Color.TRANSPARENT);
	    // The width is taken from the height and the height from the width, because this card is
	    // rotated 90 degrees.
	    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myHeight*12/100,myWidth*16/100);
	    params4.topMargin=myHeight/5+myHeight/11;
	    params4.leftMargin=myWidth/5+myWidth/50;
	    cartas[3].setLayoutParams(params4);
	    cartas[3].setVisibility(View.INVISIBLE);
	    cartas[3].setAlpha(255);
	    cartas[3].setBackgroundColor(Color.TRANSPARENT);
	    // Placeholder image carta_1o, rotated by case 2 (90 degrees). actualizaEnJuego later
	    // replaces it with a real card, rotated the same way.
	    giraCarta(cartas[3],2,"carta_1o");
	    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth*16/100,myHeight*12/100);
	    params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    params2.topMargin=myHeight/6;
	    cartas[2].setLayoutParams(params2);
	    cartas[2].setVisibility(View.INVISIBLE);
	    cartas[2].setAlpha(255);
	    cartas[2].setBackgroundColor(Color.TRANSPARENT);
	    giraCarta(cartas[2],1,"carta_1o");
	    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myHeight*12/100,myWidth*16/100);		    
	    params3.topMargin=myHeight/5+myHeight/11;
	    params3.leftMargin=myWidth/2+myWidth/12;
	    cartas[1].setLayoutParams(params3);
	    cartas[1].setVisibility(View.INVISIBLE);
	    cartas[1].setAlpha(255);
	    cartas[1].setBackgroundColor(Color.TRANSPARENT);
	    giraCarta(cartas[1],0,"carta_1o");
	}//initCartas
	
	/**
	 * Finds the atras views by name and fans each opponent's ten backs. The right column (0) and
	 * the left column (2) step upward from 45% of the height by (11% of the height)/3 per card.
	 * The top row (1) steps leftward from 70% of the width by (19% of the width)/3. For example,
	 * at a height of 1920 the step is 211/3 = 70 px, so slot 0 is at 864 px and slot 9 at 864-630
	 * = 234 px.
	 */
	private void initAtras(){
		// Three opponent positions by ten slots, enough for the largest hand this screen draws.
		atras=new ImageView[3][10];
	    for (int i=0;i<3;i++){
			for (int j=0;j<10;j++){
				atras[i][j]=(ImageView) findViewById(getResources().getIdentifier("atras"+String.valueOf(i)+String.valueOf(j), "id", getPackageName()));		
			}//for j
		}//for	    
	    // tope grows by one step per card, so each card sits higher than the one before and
	    // overlaps it.
	    int tope=0;
	    for (int i=0;i<10;i++){
		    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth*6/100, myHeight*7/100);
		    params1.topMargin=myHeight*45/100-tope;
		    params1.leftMargin=myWidth-(myWidth*6/100);
		    atras[0][i].setLayoutParams(params1);
		    // Integer division is done in two stages, first 11% and then /3, so rounding happens
		    // twice.
		    tope+=(myHeight*11/100)/3;
		}//for
	    int derch=0;
	    for (int i=0;i<10;i++){
		    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth*12/100, myHeight*4/100);
		    params2.topMargin=myHeight*6/100;
		    params2.leftMargin=myWidth*70/100-derch;
		    atras[1][i].setLayoutParams(params2);
		    derch+=(myWidth*19/100)/3;
		}//for 
	    int tope1=0;
	    for (int i=0;i<10;i++){
		    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth*6/100, myHeight*7/100);
		    params3.topMargin=myHeight*45/100-tope1;
		    // The left column has no left margin, so it touches the left edge of the screen.
		    atras[2][i].setLayoutParams(params3);
		    tope1+=(myHeight*11/100)/3;
		}//for		
	}//initAtras
	
	/**
	 * Only looks up mano0 to mano9 and clears their tint; ajustaManoPantalla sets their positions
	 * once the number of cards is known.
	 */
	private void initMano(){
		manos=new ImageView[10];
	    for (int i=0;i<10;i++){
	    	manos[i]=(ImageView) findViewById(getResources().getIdentifier("mano"+String.valueOf(i), "id", getPackageName()));	   
	    	manos[i].setAlpha(255);     	
	    	manos[i].setBackgroundColor(Color.TRANSPARENT);
		}//for
	}//initMano
	
	/**
	 * Places the dealer markers next to each position's card: 0 left of cartas[0], 2 right of
	 * cartas[2], 3 one card width above cartas[3], and 1 one card width below cartas[1]. They use
	 * the same rotated box as the side cards, and all start hidden.
	 */
	private void initMazos(){
		mazos=new ImageView[4];
	    for (int i=0;i<4;i++){
	    	mazos[i]=(ImageView) findViewById(getResources().getIdentifier("mazo"+String.valueOf(i), "id", getPackageName()));	   
		}//for
	    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth*16/100,myHeight*12/100);
	    // This rule refers to cartas[0]'s id, so initCartas must run before this method.
	    params1.addRule(RelativeLayout.LEFT_OF,cartas[0].getId());
	    params1.topMargin=myHeight/3+myHeight/17;
	    mazos[0].setLayoutParams(params1);
	    mazos[0].setVisibility(View.INVISIBLE);// mejor cuando cargue la mano
	    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myHeight*12/100,myWidth*16/100);
	    // Subtracting a card width from the side card's top margin places the marker right above
	    // cartas[3].
	    params4.topMargin=myHeight/5+myHeight/11-myWidth*16/100;
	    params4.leftMargin=myWidth/5+myWidth/50;
	    mazos[3].setLayoutParams(params4);
	    mazos[3].setVisibility(View.INVISIBLE);
	    // The three side markers use rotation cases 0, 1 and 2 for screen positions 3, 2 and 1,
	    // and actualizaEnJuego rotates them the same way again.
	    giraCarta(mazos[3],0,"mazo_0");
	    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth*16/100,myHeight*12/100);
	    params2.addRule(RelativeLayout.RIGHT_OF,cartas[2].getId());
	    params2.topMargin=myHeight/6;
	    mazos[2].setLayoutParams(params2);
	    mazos[2].setVisibility(View.INVISIBLE);
	    giraCarta(mazos[2],1,"mazo_0");
	    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myHeight*12/100,myWidth*16/100);		    
	    params3.topMargin=myHeight/5+myHeight/11+myWidth*16/100;
	    params3.leftMargin=myWidth/2+myWidth/12;
	    mazos[1].setLayoutParams(params3);
	    mazos[1].setVisibility(View.INVISIBLE);
	    giraCarta(mazos[1],2,"mazo_0");
	}//initMazos
	
	/**
	 * Finds the final views by name and places them like the backs in initAtras, but larger (18%
	 * by 8%) and starting at 50% of the height; all start hidden with no tint. actualizaEstadoMesa
	 * and actualizaHabla call it again when a new round starts, which also undoes the offsets
	 * actualizaNumeroFinal added to the margins.
	 */
	private void initFinal(){
		cfinal=new ImageView[3][10];
	    for (int i=0;i<3;i++){
			for (int j=0;j<10;j++){
				cfinal[i][j]=(ImageView) findViewById(getResources().getIdentifier("final"+String.valueOf(i)+String.valueOf(j), "id", getPackageName()));	
			}//for j
		}//for
	    
	    int tope=0;
	    for (int i=0;i<10;i++){
		    // New LayoutParams are built here rather than reusing the old ones, which is what
		    // resets the shifts made in earlier rounds.
		    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth*18/100, myHeight*8/100);
		    params1.topMargin=myHeight*50/100-tope;
		    params1.leftMargin=myWidth-(myWidth*18/100);
		    cfinal[0][i].setLayoutParams(params1);
		    tope+=(myHeight*11/100)/3;
		    cfinal[0][i].setVisibility(View.INVISIBLE);
		    cfinal[0][i].setAlpha(255);
		    cfinal[0][i].setBackgroundColor(Color.TRANSPARENT);
		}//for
	    int derch=0;
	    for (int i=0;i<10;i++){
		    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth*12/100, myHeight*10/100);
		    params2.topMargin=myHeight*6/100;
		    params2.leftMargin=myWidth*71/100-derch;//el que se pega -> primera columna
		    cfinal[1][i].setLayoutParams(params2);
		    derch+=(myWidth*19/100)/3;
		    cfinal[1][i].setVisibility(View.INVISIBLE);
		    cfinal[1][i].setAlpha(255);
		    cfinal[1][i].setBackgroundColor(Color.TRANSPARENT);
		}//for  
	    tope=0;
	    // The left column is stacked the same way as the right one, but without a left margin.
	    for (int i=0;i<10;i++){
		    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth*18/100, myHeight*8/100);
		    params3.topMargin=myHeight*50/100-tope;
		    cfinal[2][i].setLayoutParams(params3);
		    tope+=(myHeight*11/100)/3;
		    cfinal[2][i].setVisibility(View.INVISIBLE);
		    cfinal[2][i].setAlpha(255);
		    cfinal[2][i].setBackgroundColor(Color.TRANSPARENT);
		    cfinal[2][i].bringToFront();
		}//for
	    //se traen al frente en orden inverso
	    for (int i=9;i>=0;i--){
	    	// Running 9 down to 0 means the last call is on slot 0, so slot 0 ends on top and slot
	    	// 9 at the bottom of the z-order.
	    	cfinal[2][i].bringToFront();
		}//for
	}//initFinal
	
	/**
	 * Lays the first n hand views in one row at 60% of the height and hides the rest. Fewer cards
	 * get a left offset and a wider step, where the step is (k% of the width)/3 and k runs from 27
	 * for n=10 to 58 for n=2. For example, on a 1080 px wide screen with n=3 the row starts at
	 * 1080*42/100/2 = 226 with a step of 594/3 = 198, giving left edges 226, 424 and 622. n=0
	 * hides all ten, and a value above 10 or below 0 leaves the hand as it is.
	 */
	private void ajustaManoPantalla(int n){
		// The start is 0 for six or more cards; only five or fewer get a centring offset.
		int posX=0;
  		// Ten cards fill every view, so this branch has no hiding loop.
  		if (n==10){ 		
  			posX=0;
  			for (int i=0;i<n;i++){	    		
  				// Every card is 20% of the width wide, larger than the step, so neighbours
  				// overlap.
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*27/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for	  
  		}else if (n==9){
  			posX=0;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*30/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for
  			for (int i=9;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for			  			
  		}else if (n==8){
  			posX=0;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*35/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for	  
  			for (int i=8;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for  			
  		}else if (n==7){
  			posX=0;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*40/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for	  
  			for (int i=7;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for
  		}else if (n==6){
  			posX=0;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*48/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for	   
  			for (int i=6;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for
  		}else if (n==5){
  			// Starts at 6% of the width for five cards.
  			posX=myWidth*12/100/2;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*52/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for 
  			for (int i=5;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for
  		}else if (n==4){
  			posX=myWidth*26/100/2;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*55/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for	    
  			for (int i=4;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for
  		}else if (n==3){
  			posX=myWidth*42/100/2;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*55/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for	  
  			for (int i=3;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for
  		}else if (n==2){
  			posX=myWidth*58/100/2;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*58/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for	   
  			for (int i=2;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for 
  		}else if (n==1){
  			// A single card is placed just left of centre.
  			posX=myWidth*80/100/2;
  			for (int i=0;i<n;i++){	    		
  				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
  				params0.topMargin=myHeight*60/100;
  				params0.leftMargin=posX;
  				manos[i].setLayoutParams(params0);
  	    		posX+=(myWidth*40/100)/3;
  	    		manos[i].bringToFront();
  	    		manos[i].setVisibility(View.VISIBLE);
  	    	}//for	  
  			for (int i=1;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for        	        	    		
  		}else if (n==0){
  			// No cards: all ten hand views are hidden, and the layout is left as it was.
  			for (int i=0;i<10;i++){
  				manos[i].setVisibility(View.INVISIBLE);	    		
  	    	}//for
		}//else if
	}//ajustaManoPantalla
	
	/**
	 * Builds the end-of-round screen. The hand, backs, finals, markers, cards and opponent
	 * controls are hidden, and the yes/no panel and the player list sorted by points are shown. If
	 * no other seat has more points than the local seat, a logged-in player's saved score is
	 * updated through Util and the header refreshed. A tie counts as best: for example, points
	 * {5,7,7,3} with id_jug 1 keeps mejor at 1. actualizaEstadoMesa runs this 4500 ms after it
	 * sees habla -1.
	 */
	private void terminaPartida(){//tapar todo y mostrar tabla jugadores
		tinfo.setVisibility(View.GONE);
		for (int i=0;i<10;i++){
			manos[i].setVisibility(View.GONE);	    		
			manos[i].setAlpha(255);	    
			manos[i].setBackgroundColor(Color.TRANSPARENT);  
		}//for
		for (int i=0;i<3;i++){
			for (int j=0;j<10;j++){
				atras[i][j].setVisibility(View.GONE);			
				cfinal[i][j].setVisibility(View.INVISIBLE);
				cfinal[i][j].setAlpha(255);	  
				cfinal[i][j].setBackgroundColor(Color.TRANSPARENT);  
			}//for j
		}//for
		for (int i=0;i<4;i++){
			mazos[i].setVisibility(View.GONE);
			cartas[i].setVisibility(View.GONE);
			cartas[i].setAlpha(255);	  
			cartas[i].setBackgroundColor(Color.TRANSPARENT);  			
		}//for
		bjug1.setVisibility(View.GONE);
		bjug2.setVisibility(View.GONE);
		bjug3.setVisibility(View.GONE);
		ijug1.setVisibility(View.GONE);
		ijug2.setVisibility(View.GONE);
		ijug3.setVisibility(View.GONE);
		//colocamos msj sigue jugando o no en listaJugs
		bsi.setVisibility(View.VISIBLE);
		bno.setVisibility(View.VISIBLE);
		listaJugs.setVisibility(View.VISIBLE);
		tresultado.setVisibility(View.VISIBLE);
		tespera.setVisibility(View.VISIBLE);
		tespera.setText(getString(R.string.m_seguir_jugando));
		reltermina.setVisibility(View.VISIBLE);
		recargaJugadoresTermina();
		//si gana actualizo
		int mejor=1;
		for (int i=0;i<4;i++){
			if (mejor!=0){ //si aun no lo hemos negado
				if (part.id_jug!=i){
					if (part.puntos[part.id_jug]<part.puntos[i]){
						mejor=0;//no eres el mejor
					}//if
				}//if
			}//if
		}//for
		if (mejor!=0){
			// Guests only see the shown score refreshed; the saved score changes only for
			// logged-in players.
			if (pref.getInt("logged",0)==1)
				util.actualizaPuntuacionActual(pref);
			tpunt.setText(String.format("%,d", util.puntuacionActual(pref)));
		}//if
		
	}//terminaPartida()
	
	/**
	 * Reverses the visibility changes that terminaPartida made to the opponent controls and the
	 * end panel. The hand and the card views come back through the redraws of the new round's
	 * states.
	 */
	private void ocultaTerminaPartida(){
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
		
	}//ocultaTerminaPartida
	
	/**
	 * Decodes the named drawable, rotates it by case (0 gives -90 degrees, 1 gives -180 and 2
	 * gives 90, and any other value keeps -90), and sets the result on the view as a new bitmap.
	 * This replaces any drawable set on the view just before the call. The pivot is the view's
	 * current width and height.
	 */
	public void giraCarta(ImageView card, int caso, String carta){
		int alpha = -90;
		if (caso==0)
			alpha=-90;
		else if (caso==1)
			alpha=-180;
		else if (caso==2)			
			alpha=90;	
		// The image is always decoded fresh from the resource by name, so the drawable must exist
		// under that exact name.
		Bitmap un = BitmapFactory.decodeResource(V_Mesa.this.getResources(), getResources().getIdentifier(carta, "drawable", getPackageName()));
		Matrix ma = new Matrix();
		ma.reset();
    	ma.postRotate(alpha, card.getWidth(), card.getHeight());
    	// The last argument turns on filtering, which smooths the rotated image.
    	card.setImageBitmap(Bitmap.createBitmap(un, 0, 0, un.getWidth(), un.getHeight(), ma, true));
	}//girarCarta
	
	/**
	 * Shows the table image for "color_mesa": 0, which is the default and what the green button
	 * stores, shows mesa, and any other value shows mesa_azul. The sound dialog also calls it,
	 * which only repaints the table.
	 */
	private void actualizaAjustes(){
	    if (pref.getInt("color_mesa",0)==0)
	    	mesa.setImageResource(R.drawable.mesa); 
	    else
	    	mesa.setImageResource(R.drawable.mesa_azul); 
	}//actualizaAjustes()
	
	/**
	 * Counts the seats whose name is not exactly "bot". The menu uses this to require the penalty
	 * dialog when more than one real player is seated and a round is running.
	 */
	public int numeroJugadoresReales(){
		int num=0;
		for (int i=0;i<4;i++){
			// The name has to have been filled in by recargaJugadores first, so this is only
			// called from the menu, once states have arrived.
			if (!part.nombres[i].equals("bot"))
				num++;
		}
		return num;
	}//numeroJugadoresReales()
	
	/**
	 * Copies each entry's "carta" into carts.mano as "carta_"+code, and stores "-" or " " as the
	 * empty slot " ". Cartas then moves empty slots out of the way and sorts by number and suit,
	 * or by number only, according to "tipo_orden". The card at index 0 is never placed in the
	 * hand row: manos[n] shows card n+1, and ajustaManoPantalla receives the count minus one. For
	 * example, three cards show cards 1 and 2 in manos 0 and 1.
	 */
	private void recargaMano(JSONArray mjj){//se llama por orden del servidor		
		JSONObject mj;
		// The index is taken directly from the server array, so the array must not be longer than
		// carts.mano.
		for (int i=0;i<mjj.size();i++){  //cartas
			mj = (JSONObject)mjj.get(i);
			// The code is read twice as text and tested against both empty markers.
			if (!mj.get("carta").toString().equals("-") && !mj.get("carta").toString().equals(" "))
				carts.mano[i]="carta_"+mj.get("carta").toString();
			else{//hueco vacio
				carts.mano[i]=" ";
			}//else
		}//for
		// With no cards there is nothing to reorder.
		if (carts.numeroCartas()>0)
			carts.ordenaCartasVacias();
		// The default of 0 sorts by number and suit; the sort happens before drawing, so the row
		// order follows the setting.
		if (pref.getInt("tipo_orden", 0)==0)
			carts.ordenaCartasNumeroPalo();
		else
			carts.ordenaCartasNumero();
		if (carts.numeroCartas()>1){//arrancamos desde carta 2
			for (int i=1,n=0;i<carts.numeroCartas();i++,n++){				
	    		manos[n].setImageDrawable(getResources().getDrawable(getResources().getIdentifier(carts.mano[i], "drawable", getPackageName())));
	    		manos[n].setVisibility(View.VISIBLE);
	    	}//for
			ajustaManoPantalla(carts.numeroCartas()-1);//-1 pues se manda la 2
		}else{//empiezo
			ajustaManoPantalla(0);//la 1 no se muestra
		}//else
	}//recargaMano()
	
	/**
	 * Parses each "pjug" as an integer into part.puntos by server seat index. terminaPartida and
	 * the sorted lists read these values.
	 */
	private void recargaPuntos(JSONArray pjj){//se llama por orden del servidor		
		JSONObject mj;
		for (int i=0;i<pjj.size();i++){  //puntos jugadores
			mj = (JSONObject)pjj.get(i);
			part.puntos[i]=Integer.valueOf(mj.get("pjug").toString());				
		}//for
	}//recargaPuntos()
	
	/**
	 * Rebuilds part.finales from scratch, with one list of card codes per server seat, then lets
	 * actualizaFinales draw the seats that are newly revealed. recargaAtras and compruebaSePlanta
	 * read part.finales by seat. Because ultimoFinales starts as "" and is checked first in
	 * actualizaEstadoMesa, this always runs before them.
	 */
	private void recargaFinales(JSONArray mfjj){//se llama por orden del servidor		
		JSONObject mj;
		JSONArray mfj;
		ArrayList<String> frj;
		// A new list on every change means seats no longer in the reply lose their finals; the
		// est_final flags keep redraws from repeating.
		part.finales = new ArrayList<ArrayList<String> >();		
		for (int i=0;i<mfjj.size();i++){  //jugadores
			frj = new ArrayList<String>();
			mfj = (JSONArray) mfjj.get(i);//final jug i
			for (int j=0;j<mfj.size();j++){
				mj = (JSONObject)mfj.get(j);
				frj.add(mj.get("carta").toString());//cartas final jug i
			}//for j
			part.finales.add(frj);//final 	
		}//for
		// Drawing is split out so that only seats not yet marked in est_final are touched.
		actualizaFinales();
	}//recargaFinales()
	
	/**
	 * For each seat that has final cards and is not yet marked, opponent cards go into the cfinal
	 * group at that seat's screen position. They are rotated to face the table, the unused slots
	 * are hidden and the group is shifted. While a round runs (habla is not -1), that group and
	 * the seat's small card are tinted red. The local seat's cards only tint the hand and
	 * cartas[0] red, with the error sound when the hand is over 7.5. The screen position is (seat
	 * - id_jug) mod 4: for example, with id_jug 2, seat 0 maps to 2, the top.
	 */
	private void actualizaFinales(){
		int pos;
		int j;
		for (int i=0;i<part.finales.size();i++){
			// est_final makes each seat's finals draw once per round even though this runs on
			// every change.
			if (part.finales.get(i).size()>0 && (!est_final[i])){
				pos=i;
				// Because the local seat is handled in the else branch, pos here is 1 to 3, and
				// pos-1 indexes cfinal.
				if (i!=part.id_jug){
					if (part.id_jug==1){					
						if (i==0)
							pos=3;
						else if (i==1)
							pos=0;						
						else if (i==2)
							pos=1;
						else if (i==3)
							pos=2;
					}else if (part.id_jug==2){
						if (i==0)
							pos=2;
						else if (i==1)
							pos=3;						
						else if (i==2)
							pos=0;
						else if (i==3)
							pos=1;									
					}else if (part.id_jug==3){
						if (i==0)
							pos=1;
						else if (i==1)
							pos=2;						
						else if (i==2)
							pos=3;
						else if (i==3)
							pos=0;									
					}//else if
					
					//cartas ocultas
					for (j=0;j<10;j++){
						// All ten slots are made visible first; actualizaNumeroFinal then hides
						// the ones past the hand size.
						cfinal[pos-1][j].setVisibility(View.VISIBLE);
					}//for
					
					//clean colors
					for (j=0;j<10;j++){
						cfinal[pos-1][j].setVisibility(View.VISIBLE);
						cfinal[pos-1][j].setAlpha(255);	
						cfinal[pos-1][j].setBackgroundColor(Color.TRANSPARENT);
					}//for
					
					//cartas finales a la mesa
	    			for (j=0;j<part.finales.get(i).size();j++){
	    				// The plain drawable set here is replaced at once by giraCarta's rotated
	    				// bitmap of the same card.
	    				cfinal[pos-1][j].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_"+part.finales.get(i).get(j), "drawable", getPackageName())));
	    				// The rotation case is pos-1: right is 0 (-90 degrees), top is 1 (-180
	    				// degrees) and left is 2 (90 degrees), matching initCartas.
	    				giraCarta(cfinal[pos-1][j],pos-1,"carta_"+part.finales.get(i).get(j));
	    				cfinal[pos-1][j].setVisibility(View.VISIBLE);
	    			}//for
	    			// The count passed is the number of final cards, so the group shrinks to fit
	    			// them.
	    			actualizaNumeroFinal(pos-1,part.finales.get(i).size());
	    			est_final[i]=true;
	    			// Red is applied only while someone still speaks. Once the round is over,
	    			// actualizaHabla paints the winner's group green instead.
	    			if (part.habla!=-1){//aun no terminada
	    				//color grande para cfinal
						for (int k=0;k<10;k++){
							cfinal[pos-1][k].setAlpha(180);	
							cfinal[pos-1][k].setBackgroundColor(Color.RED);
						}//for
						//color pequeno para el mazo
						cartas[pos].setAlpha(180);	
						cartas[pos].setBackgroundColor(Color.RED);	
	    			}//if 
				}else{
					// valorManoM is the hand's total as computed by Cartas; above 7.5 plays the
					// error sound.
					if (carts.valorManoM()>7.5)
						sonidoError();
					est_final[i]=true;
					//color grande pa tu mano
					for (int k=0;k<10;k++){
						manos[k].setAlpha(180);	
						manos[k].setBackgroundColor(Color.RED);
					}//for
					//color pequeno para el mazo
					cartas[0].setAlpha(180);	
					cartas[0].setBackgroundColor(Color.RED);
				}//else
			}//if
		}//for
	}//actualizaFinales()
	
	/**
	 * Hides slots tam to 9 and moves the whole group by the number of hidden slots. The columns
	 * move up by a third of a card height per hidden slot, and the top row moves left by a quarter
	 * of a card width. For example, at a height of 1920 a card is 153 px high, so tam 3 hides 7
	 * and moves the column up 51*7 = 357 px. Margins are changed relative to their current value,
	 * so they stay shifted until initFinal rebuilds them.
	 */
	private void actualizaNumeroFinal(int pos, int tam){
		// borrar is the count of unused slots and drives the shift size.
		int borrar=10-tam;
		for (int i=9;i>=tam;i--)
			cfinal[pos][i].setVisibility(View.INVISIBLE);
		// Position 0 is the right column, 1 the top row and 2 the left column, the same as
		// cfinal's first index.
		if (pos==0){//Derecho
			for (int i=0;i<10;i++){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cfinal[0][i].getLayoutParams();
				params.topMargin-=(cfinal[0][i].getLayoutParams().height/3)*borrar;
				cfinal[0][i].setLayoutParams(params);
			}
		}else if (pos==1){//Arriba
			for (int i=0;i<10;i++){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cfinal[1][i].getLayoutParams();
				// The top row moves left by a quarter width per hidden card, but adds cards by a
				// third-of-19% step, so the two amounts differ.
				params.leftMargin-=(cfinal[1][i].getLayoutParams().width/4)*borrar;
				cfinal[1][i].setLayoutParams(params);
			}
		}else if (pos==2){//Izquierdo
			for (int i=0;i<10;i++){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cfinal[2][i].getLayoutParams();
				params.topMargin-=(cfinal[2][i].getLayoutParams().height/3)*borrar;
				cfinal[2][i].setLayoutParams(params);
			}
		}//else if
	}//actualizaNumeroFinal	
	
	/**
	 * Reads "sjuego" for exactly four seats into carts.juego, then redraws the table cards and the
	 * dealer marker.
	 */
	private void recargaJuego(JSONArray eljuego){//se llama por orden del servidor		
		JSONObject mj;
		// A fixed count of four, so the array must hold at least four entries.
		for (int i=0;i<4;i++){  //jugadores
			mj = (JSONObject)eljuego.get(i);
			carts.juego[i]=mj.get("sjuego").toString();
		}//for		
		actualizaEnJuego();
	}//recargaJuego()
	
	/**
	 * Shows the dealer marker at the dealer's screen position, using mazo_1 when the dealer is
	 * also the speaker and mazo_0 otherwise, rotated for the side positions. For every seat, the
	 * dealer's card is shown as a back (atras_0) while the dealer is not the speaker, and every
	 * other seat shows carta_ plus its juego code. Each id_jug branch repeats this using the
	 * mapping (seat - id_jug) mod 4.
	 */
	private void actualizaEnJuego(){
		// All markers are hidden first, so only the current dealer's stays visible.
		for (int i=0;i<4;i++)
			mazos[i].setVisibility(View.INVISIBLE);
		// Local seat 0: screen positions equal seat numbers, so no mapping is needed.
		if (part.id_jug==0){
			mazos[part.mano].setVisibility(View.VISIBLE);
			if (part.mano==0){
				if (part.mano==part.habla)
					mazos[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
				else
					mazos[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
			}else {
				// Rotation case for the marker, matching initMazos: position 1 uses case 2,
				// position 2 uses case 1 and position 3 uses case 0.
				int a;
				if (part.mano==1)
					a=2;
				else if (part.mano==2)
					a=1;					
				else
					a=0;
				if (part.mano==part.habla){
					mazos[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
					giraCarta(mazos[part.mano],a,"mazo_1");
				}else{
					mazos[part.mano].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
					giraCarta(mazos[part.mano],a,"mazo_0");				
				}//else
			}//else
			for (int i=0;i<4;i++){
				// The dealer's card stays hidden until the dealer's own turn comes.
				if (part.mano==i && part.habla!=i){
					cartas[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("atras_0", "drawable", getPackageName())));
		    		cartas[i].setVisibility(View.VISIBLE);
		    		if (i==1)
		    			giraCarta(cartas[1],0,"atras_0");
		    		else if (i==2)
		    			giraCarta(cartas[2],1,"atras_0");
		    		else if (i==3)
		    			giraCarta(cartas[3],2,"atras_0");
				}else{
					// Non-dealers, and the dealer while speaking, show the card code from
					// carts.juego.
					cartas[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_"+carts.juego[i], "drawable", getPackageName())));
		    		cartas[i].setVisibility(View.VISIBLE);
		    		if (i==1)
		    			giraCarta(cartas[1],0,"carta_"+carts.juego[i]);
		    		else if (i==2)
		    			giraCarta(cartas[2],1,"carta_"+carts.juego[i]);
		    		else if (i==3)
		    			giraCarta(cartas[3],2,"carta_"+carts.juego[i]);
				}//else
			}//for
		}else if (part.id_jug==1){
			// Screen position of the dealer for local seat 1, which is (mano - 1) mod 4.
			int a=0;
			if (part.mano==0)
				a=3;
			else  if (part.mano==1)
				a=0;					
			else  if (part.mano==2)
				a=1;
			else  if (part.mano==3)
				a=2;
			mazos[a].setVisibility(View.VISIBLE);
			if (a==0){
				if (a==part.habla)
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
				else
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
			}else {
				int b=0;
				if (a==1)
					b=2;
				else if (a==2)
					b=1;					
				else
					b=0;
				if (a==part.habla){
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
					giraCarta(mazos[a],b,"mazo_1");
				}else{
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
					giraCarta(mazos[a],b,"mazo_0");				
				}//else
			}//else
			
			// The same seat-to-position mapping is repeated inside the loop for each seat i.
			for (int i=0;i<4;i++){
				if (i==0)
					a=3;
				else if (i==1)
					a=0;					
				else if (i==2)
					a=1;
				else if (i==3)
					a=2;
				if (part.mano==i && part.habla!=i){
					cartas[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("atras_0", "drawable", getPackageName())));
		    		cartas[a].setVisibility(View.VISIBLE);
		    		if (a==1)
		    			giraCarta(cartas[1],0,"atras_0");
		    		else if (a==2)
		    			giraCarta(cartas[2],1,"atras_0");
		    		else if (a==3)
		    			giraCarta(cartas[3],2,"atras_0");
				}else{
					cartas[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_"+carts.juego[i], "drawable", getPackageName())));
		    		cartas[a].setVisibility(View.VISIBLE);
		    		if (a==1)
		    			giraCarta(cartas[1],0,"carta_"+carts.juego[i]);
		    		else if (a==2)
		    			giraCarta(cartas[2],1,"carta_"+carts.juego[i]);
		    		else if (a==3)
		    			giraCarta(cartas[3],2,"carta_"+carts.juego[i]);
				}//else
			}//for
		}else if (part.id_jug==2){
			int a=0;
			if (part.mano==0)
				a=2;
			else  if (part.mano==1)
				a=3;					
			else  if (part.mano==2)
				a=0;
			else  if (part.mano==3)
				a=1;
			mazos[a].setVisibility(View.VISIBLE);
			if (a==0){
				if (a==part.habla)
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
				else
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
			}else {
				int b=0;
				if (a==1)
					b=2;
				else if (a==2)
					b=1;					
				else
					b=0;
				if (a==part.habla){
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
					giraCarta(mazos[a],b,"mazo_1");
				}else{
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
					giraCarta(mazos[a],b,"mazo_0");				
				}//else
			}//else
			
			for (int i=0;i<4;i++){
				if (i==0)
					a=2;
				else if (i==1)
					a=3;					
				else if (i==2)
					a=0;
				else if (i==3)
					a=1;
				if (part.mano==i && part.habla!=i){
					cartas[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("atras_0", "drawable", getPackageName())));
		    		cartas[a].setVisibility(View.VISIBLE);
		    		if (a==1)
		    			giraCarta(cartas[1],0,"atras_0");
		    		else if (a==2)
		    			giraCarta(cartas[2],1,"atras_0");
		    		else if (a==3)
		    			giraCarta(cartas[3],2,"atras_0");
				}else{
					cartas[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_"+carts.juego[i], "drawable", getPackageName())));
		    		cartas[a].setVisibility(View.VISIBLE);
		    		if (a==1)
		    			giraCarta(cartas[1],0,"carta_"+carts.juego[i]);
		    		else if (a==2)
		    			giraCarta(cartas[2],1,"carta_"+carts.juego[i]);
		    		else if (a==3)
		    			giraCarta(cartas[3],2,"carta_"+carts.juego[i]);
				}//else
			}//for
		}else if (part.id_jug==3){
			int a=0;
			if (part.mano==0)
				a=1;
			else  if (part.mano==1)
				a=2;					
			else  if (part.mano==2)
				a=3;
			else  if (part.mano==3)
				a=0;
			mazos[a].setVisibility(View.VISIBLE);
			if (a==0){
				if (a==part.habla)
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
				else
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
			}else {
				int b=0;
				if (a==1)
					b=2;
				else if (a==2)
					b=1;					
				else
					b=0;
				if (a==part.habla){
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
					giraCarta(mazos[a],b,"mazo_1");
				}else{
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_0", "drawable", getPackageName())));
					giraCarta(mazos[a],b,"mazo_0");				
				}//else
			}//else
			
			
			for (int i=0;i<4;i++){
				if (i==0)
					a=1;
				else if (i==1)
					a=2;					
				else if (i==2)
					a=3;
				else if (i==3)
					a=0;
				if (part.mano==i && part.habla!=i){
					cartas[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("atras_0", "drawable", getPackageName())));
		    		cartas[a].setVisibility(View.VISIBLE);
		    		if (a==1)
		    			giraCarta(cartas[1],0,"atras_0");
		    		else if (a==2)
		    			giraCarta(cartas[2],1,"atras_0");
		    		else if (a==3)
		    			giraCarta(cartas[3],2,"atras_0");
				}else{
					cartas[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_"+carts.juego[i], "drawable", getPackageName())));
		    		cartas[a].setVisibility(View.VISIBLE);
		    		if (a==1)
		    			giraCarta(cartas[1],0,"carta_"+carts.juego[i]);
		    		else if (a==2)
		    			giraCarta(cartas[2],1,"carta_"+carts.juego[i]);
		    		else if (a==3)
		    			giraCarta(cartas[3],2,"carta_"+carts.juego[i]);
				}//else
			}//for
		}//else if
	}//actualizaEnJuego
	
	/**
	 * Stores each seat's card count ("num") in carts.manos, shows all thirty backs with the idle
	 * images, and then trims each opponent's column or row to that seat's count minus one using
	 * actualizaNumeroAtras. Positions whose seat already has final cards lose their backs
	 * completely. Finally, the speaking opponent's backs are switched to the atras1 images.
	 */
	private void recargaAtras(JSONArray mjj){//se llama por orden del servidor		
		JSONObject mj;				
		for (int i=0;i<mjj.size();i++){  //jugadores
			mj = (JSONObject)mjj.get(i);
			// The count is parsed as an integer and read later by compruebaPideCarta as well.
			carts.manos[i]=Integer.valueOf(mj.get("num").toString());
		}//for		
		// Every back is made visible again before trimming, because a previous state may have
		// hidden some of them.
		for (int i=0;i<3;i++){
			for (int j=0;j<10;j++){
				atras[i][j].setVisibility(View.VISIBLE);				
			}//for j
		}//for
		for (int j=0;j<10;j++){
			atras[0][j].setVisibility(View.VISIBLE);
			atras[1][j].setVisibility(View.VISIBLE);
			atras[2][j].setVisibility(View.VISIBLE);
			atras[0][j].setImageResource(R.drawable.atras0_d);
			atras[1][j].setImageResource(R.drawable.atras0_f);
			atras[2][j].setImageResource(R.drawable.atras0_i);
		}//for j
		
		// Each id_jug branch reads the counts of the seats to its right, top and left, in that
		// order.
		if (part.id_jug==0){
				actualizaNumeroAtras(0,carts.manos[1]-1);
				actualizaNumeroAtras(1,carts.manos[2]-1);
				actualizaNumeroAtras(2,carts.manos[3]-1);
				// A seat with revealed finals shows those in cfinal, so its backs are hidden.
				if (part.finales.get(1).size()>0){
					for (int j=0;j<10;j++){
						atras[0][j].setVisibility(View.GONE);					
					}//for j
				}//if
				if (part.finales.get(2).size()>0){
					for (int j=0;j<10;j++){
						atras[1][j].setVisibility(View.GONE);					
					}//for j
				}//if
				if (part.finales.get(3).size()>0){
					for (int j=0;j<10;j++){
						atras[2][j].setVisibility(View.GONE);					
					}//for j
				}//if
		}else if (part.id_jug==1){
			actualizaNumeroAtras(0,carts.manos[2]-1);
			actualizaNumeroAtras(1,carts.manos[3]-1);
			actualizaNumeroAtras(2,carts.manos[0]-1);
			if (part.finales.get(2).size()>0){
				for (int j=0;j<10;j++){
					atras[0][j].setVisibility(View.GONE);					
				}//for j
			}//if
			if (part.finales.get(3).size()>0){
				for (int j=0;j<10;j++){
					atras[1][j].setVisibility(View.GONE);					
				}//for j
			}//if
			if (part.finales.get(0).size()>0){
				for (int j=0;j<10;j++){
					atras[2][j].setVisibility(View.GONE);					
				}//for j
			}//if					
		}else if (part.id_jug==2) {
			actualizaNumeroAtras(0,carts.manos[3]-1);
			actualizaNumeroAtras(1,carts.manos[0]-1);
			actualizaNumeroAtras(2,carts.manos[1]-1);
			if (part.finales.get(3).size()>0){
				for (int j=0;j<10;j++){
					atras[0][j].setVisibility(View.GONE);					
				}//for j
			}//if
			if (part.finales.get(0).size()>0){
				for (int j=0;j<10;j++){
					atras[1][j].setVisibility(View.GONE);					
				}//for j
			}//if
			if (part.finales.get(1).size()>0){
				for (int j=0;j<10;j++){
					atras[2][j].setVisibility(View.GONE);					
				}//for j
			}//if	
		}else if (part.id_jug==3){
			actualizaNumeroAtras(0,carts.manos[0]-1);
			actualizaNumeroAtras(1,carts.manos[1]-1);
			actualizaNumeroAtras(2,carts.manos[2]-1);
			if (part.finales.get(0).size()>0){
				for (int j=0;j<10;j++){
					atras[0][j].setVisibility(View.GONE);					
				}//for j
			}//if
			if (part.finales.get(1).size()>0){
				for (int j=0;j<10;j++){
					atras[1][j].setVisibility(View.GONE);					
				}//for j
			}//if
			if (part.finales.get(2).size()>0){
				for (int j=0;j<10;j++){
					atras[2][j].setVisibility(View.GONE);					
				}//for j
			}//if	
		}//else if
		
		// The highlight needs a speaker other than the local seat; with habla -1 no case below
		// matches, so all backs stay idle.
		if (part.habla!=part.id_jug){
			if (part.id_jug==0){
				if (part.habla==1){
					for (int j=0;j<10;j++){
						atras[0][j].setImageResource(R.drawable.atras1_d);					
					}//for j
				}else if (part.habla==2){
					for (int j=0;j<10;j++){
						atras[1][j].setImageResource(R.drawable.atras1_f);					
					}//for j
				}else if (part.habla==3){
					for (int j=0;j<10;j++){
						atras[2][j].setImageResource(R.drawable.atras1_i);					
					}//for j
				}//else if
			}else if (part.id_jug==1){
				if (part.habla==2){
					for (int j=0;j<10;j++){
						atras[0][j].setImageResource(R.drawable.atras1_d);					
					}//for j
				}else if (part.habla==3){
					for (int j=0;j<10;j++){
						atras[1][j].setImageResource(R.drawable.atras1_f);					
					}//for j
				}else if (part.habla==0){
					for (int j=0;j<10;j++){
						atras[2][j].setImageResource(R.drawable.atras1_i);					
					}//for j
				}//else if
			}else if (part.id_jug==2) {
				if (part.habla==3){
					for (int j=0;j<10;j++){
						atras[0][j].setImageResource(R.drawable.atras1_d);					
					}//for j
				}else if (part.habla==0){
					for (int j=0;j<10;j++){
						atras[1][j].setImageResource(R.drawable.atras1_f);					
					}//for j
				}else if (part.habla==1){
					for (int j=0;j<10;j++){
						atras[2][j].setImageResource(R.drawable.atras1_i);					
					}//for j
				}//else if	
			}else if (part.id_jug==3){
				if (part.habla==0){
					for (int j=0;j<10;j++){
						atras[0][j].setImageResource(R.drawable.atras1_d);					
					}//for j
				}else if (part.habla==1){
					for (int j=0;j<10;j++){
						atras[1][j].setImageResource(R.drawable.atras1_f);					
					}//for j
				}else if (part.habla==2){
					for (int j=0;j<10;j++){
						atras[2][j].setImageResource(R.drawable.atras1_i);					
					}//for j
				}//else if
			}//else if
		}//if
	}//recargaAtras()
	
	/**
	 * Hides 10-tam backs, alternating between the start and the end, so the visible backs stay in
	 * the middle. For example, tam 4 gives borrar 6 and hides slots 0, 9, 1, 8, 2 and 7, leaving 3
	 * to 6. A tam of 10 or more hides nothing.
	 */
	private void actualizaNumeroAtras(int pos, int tam){
		int borrar=10-tam;
		int i=0;
		int j=9;
		//se ocultan alternando por el principio y por el final
		for (int k=0;k<borrar;k++){
			if (k%2==0){
				//par
				atras[pos][i].setVisibility(View.INVISIBLE);
				i++;
			}else{
				//impar
				atras[pos][j].setVisibility(View.INVISIBLE);
				j--;
			}//else
		}//for
			
	}//actualizaNumeroAtras
	
	/**
	 * Builds the chat list from each message's nombre, ima and mensaje and sets a new adapter.
	 * This replaces the whole list, which is why actualizaEstadoMesa calls it only when the
	 * messages' JSON text changes.
	 */
	private void recargaChat(JSONArray dtojj){
		ArrayList<DTOmensajes> listaMensajes = new ArrayList<DTOmensajes>();
		JSONObject dr;
		for (int i=0;i<dtojj.size();i++){  //mensajes					
			dr = (JSONObject)dtojj.get(i);
			dr.get("avatar");//tipo imagen
			dr.get("nombre");//nombre
			dr.get("mensaje");//mensaje
			// The avatar index is parsed from "ima" as an integer.
			listaMensajes.add(new DTOmensajes(dr.get("nombre").toString(),Integer.valueOf(dr.get("ima").toString()),dr.get("mensaje").toString()));
		}//for	
		// The last argument is a mode flag passed to ChatItemAdapter.
		ChatItemAdapter adaptador = new ChatItemAdapter(this,R.layout.lista_chat,listaMensajes, myHeight, myWidth, 1);
		listaChat.setAdapter(adaptador);
	}//recargaChat()
	
	/**
	 * Stores the name, avatar, points ("puntos", kept in prestigios) and ready flag of each server
	 * seat. While a round runs, it shows the opponent buttons and avatars. The avatar at ijug1,
	 * ijug2 and ijug3 is set for the seat at screen positions 1, 2 and 3, which are right, top and
	 * left.
	 */
	private void recargaJugadores(JSONArray dtojj){//se llama por orden del servidor		
		JSONObject dr;
		for (int i=0;i<dtojj.size();i++){  //jugadores					
			dr = (JSONObject)dtojj.get(i);
			part.nombres[i]=dr.get("nombre").toString();
			part.imagenes[i]=Integer.valueOf(dr.get("ima").toString());
			// "puntos" goes into prestigios, while the round points in part.puntos come from
			// recargaPuntos.
			part.prestigios[i]=Integer.valueOf(dr.get("puntos").toString());
			part.listos[i]=Integer.valueOf(dr.get("listo").toString());
		}//for		
		// Between rounds, terminaPartida keeps these hidden; only a running round shows them.
		if (jugando){
			bjug1.setVisibility(View.VISIBLE);
			ijug1.setVisibility(View.VISIBLE);					
			bjug2.setVisibility(View.VISIBLE);
			ijug2.setVisibility(View.VISIBLE);					
			bjug3.setVisibility(View.VISIBLE);
			ijug3.setVisibility(View.VISIBLE);	
		}//if jugando		
		// Local seat 0 sees seats 1, 2 and 3 in order; each other branch shifts the seats by
		// id_jug.
		if (part.id_jug==0){
			ijug1.setImageResource(Avatares.getAvatar(part.imagenes[1]));
			ijug2.setImageResource(Avatares.getAvatar(part.imagenes[2]));
			ijug3.setImageResource(Avatares.getAvatar(part.imagenes[3]));
		}else if (part.id_jug==1){
			ijug1.setImageResource(Avatares.getAvatar(part.imagenes[2]));
			ijug2.setImageResource(Avatares.getAvatar(part.imagenes[3]));
			ijug3.setImageResource(Avatares.getAvatar(part.imagenes[0]));
		}else if (part.id_jug==2){
			ijug1.setImageResource(Avatares.getAvatar(part.imagenes[3]));
			ijug2.setImageResource(Avatares.getAvatar(part.imagenes[0]));
			ijug3.setImageResource(Avatares.getAvatar(part.imagenes[1]));
		}else if (part.id_jug==3){
			ijug1.setImageResource(Avatares.getAvatar(part.imagenes[0]));
			ijug2.setImageResource(Avatares.getAvatar(part.imagenes[1]));
			ijug3.setImageResource(Avatares.getAvatar(part.imagenes[2]));
		}//else if		
	}//recargaJugadores()
	
	/**
	 * Lists all four seats, sorted by descending points, in the end-of-round table. The comparator
	 * negates the difference: for example, 7 against 3 gives -4, so the seat with 7 comes first.
	 */
	private void recargaJugadoresTermina(){	
		ArrayList<DTOjug> listaJugadores = new ArrayList<DTOjug>();		
		for (int i=0;i<4;i++)
			listaJugadores.add(new DTOjug(part.nombres[i],part.imagenes[i],"",part.listos[i],part.puntos[i]));
		// Collections.sort is stable, so seats with equal points keep their seat order.
		Collections.sort(	listaJugadores, new Comparator<DTOjug>() { 
		    public int compare(DTOjug obj1, DTOjug obj2) {
		    	// orden descendente por puntos
		    	return  - (obj1.puntos - obj2.puntos);
		    }
		});
		JugsItemAdapter adaptador = new JugsItemAdapter(this,R.layout.lista_jugadores,listaJugadores, myHeight, myWidth);
		listaJugs.setAdapter(adaptador);		
	}//recargaJugadoresTermina()
	
	/**
	 * Updates the turn panel and the action buttons. The seconds already used, dura, are tserver
	 * minus tiempo. A turn lasts 30/num_velocidad seconds, and the gap after a round lasts
	 * 45/num_velocidad. For example, with a speed of 2 and dura 4 the text reads "00:11" and the
	 * timer runs 11 s. When habla is -1, the winner is painted green and the panel shows the top
	 * scorer. Last, the card and stand buttons are enabled only if the local seat speaks in phase
	 * 0.
	 */
	private void actualizaHabla(int habla,int gana,String tiempo,String tserver){
		tinfohabla.setVisibility(View.VISIBLE);
	  	tnombrehabla.setVisibility(View.VISIBLE);
	  	ihabla.setVisibility(View.VISIBLE);
	  	ttiempohabla.setVisibility(View.VISIBLE);
	  	// Both times are parsed as Long, and the difference is taken as whole seconds, the unit
	  	// the countdown expects.
	  	Long a1=Long.valueOf(tserver);
	  	Long a2=Long.valueOf(tiempo);
	  	Long dura=a1-a2;
		if (habla!=-1){
			// A speaker while no round is shown means a new round has begun, so the end table is
			// removed and the finals reset.
			if (!jugando){
				jugando=true;
				ocultaTerminaPartida();
				for (int i=0;i<4;i++){
					est_final[i]=false;
				}
				initFinal();
			}//if
			
			tinfohabla.setText(getString(R.string.l_habla));
			tnombrehabla.setText(part.nombres[habla]);
			int ima=part.imagenes[habla];
			if (ima!=-1)
				ihabla.setImageResource(Avatares.getAvatar(ima));
	  		else
	  			ihabla.setImageResource(R.drawable.sombra);
	  		// The limit uses integer division: a speed of 4 gives 30/4 = 7 seconds.
	  		ttiempohabla.setText("00:"+((30/part.num_velocidad)-dura));
	  		// The timer runs for the time left, the limit minus the seconds already used.
	  		iniciaTimer(dura.intValue(),30/part.num_velocidad);
		}else{
			// A gana of 4 skips the winner highlight, and so does -1 in the branch below.
			if (part.gana!=4){
				if (part.gana==part.id_jug){
					if (part.gana==part.id_jug){
						if (carts.valorManoM()!=7.5)
							animacionExito();
						else
							animacionExitoEpico();
						for (int k=0;k<10;k++){
							manos[k].setAlpha(180);	
							manos[k].setBackgroundColor(Color.GREEN);
						}//for	
						//color pequeno para el mazo
						cartas[0].setAlpha(180);	
						cartas[0].setBackgroundColor(Color.GREEN);
					}//if
					
				}else if (part.gana!=-1){
					// This maps the winner's seat to a screen position, as in actualizaFinales.
					// The local winner is handled above, so pos is 1 to 3 here.
					int pos=part.gana;
					if (part.id_jug==1){					
						if (part.gana==0)
							pos=3;
						else if (part.gana==1)
							pos=0;						
						else if (part.gana==2)
							pos=1;
						else if (part.gana==3)
							pos=2;
					}else if (part.id_jug==2){
						if (part.gana==0)
							pos=2;
						else if (part.gana==1)
							pos=3;						
						else if (part.gana==2)
							pos=0;
						else if (part.gana==3)
							pos=1;									
					}else if (part.id_jug==3){
						if (part.gana==0)
							pos=1;
						else if (part.gana==1)
							pos=2;						
						else if (part.gana==2)
							pos=3;
						else if (part.gana==3)
							pos=0;									
					}//else if
					// The winner's final-card group and small card turn green.
					for (int k=0;k<10;k++){
						cfinal[pos-1][k].setAlpha(180);	
						cfinal[pos-1][k].setBackgroundColor(Color.GREEN);
					}//for
					//color pequeno para el mazo
					cartas[pos].setAlpha(180);	
					cartas[pos].setBackgroundColor(Color.GREEN);
					
				}//else
			
			}//if
			// With the round over, nobody can ask for a card or stand.
			baccionCarta.setVisibility(View.GONE);
		  	baccionPlanto.setVisibility(View.GONE);
		  	tinfo.setVisibility(View.GONE);
			// The panel switches from the speaker to the top scorer.
			tinfohabla.setText(getString(R.string.l_gana));
			ArrayList<DTOjug> listaJugadores = new ArrayList<DTOjug>();		
			for (int i=0;i<4;i++)
				listaJugadores.add(new DTOjug(part.nombres[i],part.imagenes[i],"",part.listos[i],part.puntos[i]));
			Collections.sort(	listaJugadores, new Comparator<DTOjug>() { 
			    public int compare(DTOjug obj1, DTOjug obj2) {
			    	// orden descendente por puntos
			    	return  - (obj1.puntos - obj2.puntos);
			    }
			});
			// The first entry after sorting has the most points; on a tie, the lower seat wins.
			tnombrehabla.setText(listaJugadores.get(0).nombre);
			int ima=listaJugadores.get(0).ima;
			if (ima!=-1)
				ihabla.setImageResource(Avatares.getAvatar(ima));
	  		else
	  			ihabla.setImageResource(R.drawable.sombra);
			// The gap after a round uses a longer limit: 45/2 = 22 seconds at speed 2.
			ttiempohabla.setText("00:"+((45/part.num_velocidad)-dura));
	  		iniciaTimer(dura.intValue(),45/part.num_velocidad);
		}//else
		// The local turn needs both conditions: it must be this seat's turn and the phase must be
		// 0.
		if (habla==part.id_jug && part.fase==0){
			bchat.setEnabled(false);
			// The pressed background is used as the disabled look while the chat button is off.
			bchat.setBackgroundResource(R.drawable.boton_azul_rect_press);
			activa=1;
			baccionCarta.setVisibility(View.VISIBLE);
	    	baccionPlanto.setVisibility(View.VISIBLE);
	    	tinfo.setVisibility(View.VISIBLE);
	    	tinfo.setText(getString(R.string.m_quieres_carta));
		}else{		
			// Clears the selection in Cartas; the view keeps its current position.
			if (carts.hayCartaSeleccionada())
				carts.setCartaSeleccionada(carts.dameCartaSeleccionada(),false);
			bchat.setEnabled(true);
			bchat.setBackgroundResource(R.drawable.boton_azul_rect);
			activa=0;
			baccionCarta.setVisibility(View.GONE);
		  	baccionPlanto.setVisibility(View.GONE);
		  	tinfo.setVisibility(View.GONE);		    
		}//else
	}//actualizaHabla
	
	/**
	 * Puts the hand view back at 60% of the height and clears its selection in Cartas. An index of
	 * -1, meaning no selection, does nothing.
	 */
	public void bajaCarta(int carta){
		if (carta>-1){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) manos[carta].getLayoutParams();
			// Only the top margin changes; the left margin set by ajustaManoPantalla is kept.
			params.setMargins(params.leftMargin, myHeight*60/100, params.rightMargin, params.bottomMargin);
			manos[carta].setLayoutParams(params);
			carts.setCartaSeleccionada(carta,false);
		}//if
	}//bajaCarta(int)
	
	/**
	 * Raises the hand view by 7% of the height and marks it as selected. For example, at a height
	 * of 1920 the top margin goes from 1152 to 1152-134 = 1018.
	 */
	public void subeCarta(int carta){
		if (carta>-1){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) manos[carta].getLayoutParams();
			// Raised means 7% above the 60% baseline that bajaCarta restores.
			params.setMargins(params.leftMargin, myHeight*60/100-myHeight*7/100, params.rightMargin, params.bottomMargin);
			manos[carta].setLayoutParams(params);
			carts.setCartaSeleccionada(carta,true);
		}//if			
	}//subeCarta(int)
		
	/**
	 * The main redraw for each successful reply. The scalar values are read first. Each array is
	 * then applied only when its JSON text differs from the last one, in this order: finals (so
	 * part.finales is ready), own hand, backs (plus the card label and turn panel while someone
	 * speaks), points, table cards, chat and players. Then come the phase change and the speaker
	 * or winner change, and finally the round flag.
	 */
	public void actualizaEstadoMesa(JSONObject resObj){
		tpunt.setText(String.format("%,d", util.puntuacionActual(pref))); //se actualizan los puntos siempre		
		JSONArray mensajesjj = (JSONArray) resObj.get("mensajes");
		JSONArray juegojj = (JSONArray) resObj.get("juego");
		JSONArray manojj = (JSONArray) resObj.get("mano");
		JSONArray manosjj = (JSONArray) resObj.get("manos");
		JSONArray jugadoresjj= (JSONArray) resObj.get("jugadores");
		JSONArray finalesjj= (JSONArray) resObj.get("finales");
		JSONArray puntosjj= (JSONArray) resObj.get("puntos");
		// Both times are kept as strings and converted to Long in actualizaHabla.
		String tiem=resObj.get("tiempo").toString();
		String ser=resObj.get("tserver").toString();
		// Every scalar is parsed with Integer.valueOf, so each reply must carry all six keys.
		part.id_jug=Integer.valueOf(resObj.get("id_jugador").toString());
		part.num_velocidad=Integer.valueOf(resObj.get("num_velocidad").toString());
		part.mano=Integer.valueOf(resObj.get("banca").toString());
		part.habla=Integer.valueOf(resObj.get("habla").toString());
		part.gana=Integer.valueOf(resObj.get("gana").toString());
		part.fase=Integer.valueOf(resObj.get("fase").toString());
		// Comparing the JSON text avoids redrawing when nothing changed. Finals come first,
		// because recargaAtras reads part.finales.
		if (!finalesjj.toString().equals(ultimoFinales)){
			ultimoFinales=finalesjj.toString();
			recargaFinales(finalesjj);
		}//if
		// The hand redraw also resets positions, which lowers any raised card.
		if (!manojj.toString().equals(ultimaMano)){
			ultimaMano=manojj.toString();
			recargaMano(manojj);				
		}//if
		// A change in card counts is the sign that a seat took a card, so the card label and the
		// turn panel are refreshed here.
		if (!manosjj.toString().equals(ultimaManos)){
			ultimaManos=manosjj.toString();	  
			recargaAtras(manosjj);	
			// The label only makes sense for a live speaker, so it is skipped when habla is -1.
			if (part.habla!=-1){
				compruebaPideCarta(part.habla);
				actualizaHabla(part.habla,part.gana,tiem,ser);//habla y gana 
			}//if
		}//if
		// Points are stored before any later step reads them, such as the sorted lists.
		if (!puntosjj.toString().equals(ultimoPuntos)){
			ultimoPuntos=puntosjj.toString();
			recargaPuntos(puntosjj);			
		}//if
		if (!juegojj.toString().equals(ultimoJuego)){
			ultimoJuego=juegojj.toString();
			recargaJuego(juegojj);				
		}//if
		// The whole chat list is rebuilt, so it is skipped unless the messages changed.
		if (!mensajesjj.toString().equals(ultimoChat)){
			ultimoChat=mensajesjj.toString();
			recargaChat(mensajesjj);		
		}//if
		// The opponent buttons are shown inside recargaJugadores when a round is running.
		if (!jugadoresjj.toString().equals(ultimoJugs)){//los shows los mete aqui dentro
			ultimoJugs=jugadoresjj.toString();
			recargaJugadores(jugadoresjj);
			// Between rounds, the end table is refreshed so names, avatars and ready flags stay
			// current.
			if (!jugando){
				recargaJugadoresTermina();
			}//if
		}//if
		
		// A phase change alone can enable or disable the action buttons, so the panel is
		// refreshed.
		if (ultimaFase!=part.fase){
			ultimaFase=part.fase;			
			actualizaHabla(part.habla,part.gana,tiem,ser);//habla y gana 			
		}//if
		
		// Runs when the speaker or the winner changed since the last state.
		if ((ultimoHabla!=part.habla)||(ultimoGana!=part.gana)){
			if (ultimoHabla!=-1 && (ultimoHabla!=part.habla)){//CAMBIA DE MANO
				// The previous speaker gets the stand label if they have no finals, then the table
				// cards are redrawn when the turn reaches the dealer.
				compruebaSePlanta(ultimoHabla);
				if (part.habla==part.mano)
					actualizaEnJuego();
			}//if
			ultimoHabla=part.habla;
			ultimoGana=part.gana;  
			actualizaHabla(part.habla,part.gana,tiem,ser);//habla y gana 
			// Forces recargaAtras even if the counts did not change, so the new speaker's backs
			// are highlighted.
			ultimaManos=manosjj.toString();	  
			recargaAtras(manosjj);	
			// a is the dealer's screen position, (mano - id_jug) mod 4, used to swap in the mazo_1
			// image below.
			int a=part.mano;
			if (part.habla==part.mano){
				if (part.id_jug==0){					
					a=part.mano;					
				}else if (part.id_jug==1){
					if (part.mano==0)
						a=3;
					else  if (part.mano==1)
						a=0;					
					else  if (part.mano==2)
						a=1;
					else  if (part.mano==3)
						a=2;
				}else if (part.id_jug==2){
					if (part.mano==0)
						a=2;
					else  if (part.mano==1)
						a=3;					
					else  if (part.mano==2)
						a=0;
					else  if (part.mano==3)
						a=1;
				}else if (part.id_jug==3){
					if (part.mano==0)
						a=1;
					else  if (part.mano==1)
						a=2;					
					else  if (part.mano==2)
						a=3;
					else  if (part.mano==3)
						a=0;
				}//else if
				// The active marker image is set for every position. For the side positions it is
				// set again below and rotated.
				mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
				if (a!=0){
					int b=0;
					if (a==1)
						b=2;
					else if (a==2)
						b=1;					
					else
						b=0;
					mazos[a].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mazo_1", "drawable", getPackageName())));
					giraCarta(mazos[a],b,"mazo_1");
				}//if			
				
			}//if	
		}//if
		// The end of a round is seen once, when habla becomes -1 while jugando is true.
		// terminaPartida runs 4500 ms later, after the 3000 ms win effect has ended.
		if (jugando && part.habla==-1){
			jugando=false;
	    	new Handler().postDelayed(new Runnable(){
	        	public void run() {
	        		terminaPartida();           		
	        	}
	        }, 4500);
	    	actualizaHabla(part.habla,part.gana,tiem,ser);//habla y gana 
	    	
		}else if(!jugando && part.habla!=-1){//arranca partida
			jugando=true;
			ocultaTerminaPartida();
			for (int i=0;i<4;i++){
				est_final[i]=false;
			}
			initFinal();
		}//else
	}//actualizaEstadoMesa
	
	/**
	 * When the speaker holds more than one card, shows the card label over that opponent for 1500
	 * ms. The three labels are laid out again each time because compruebaSePlanta gives them wider
	 * boxes. A local speaker maps to no label.
	 */
	private void compruebaPideCarta(int id){		
		// A count of one or less is treated as not having asked yet.
		if (carts.manos[id]>1){
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);	 
		    params2.addRule(RelativeLayout.BELOW, barra.getId());
		    params2.leftMargin=myWidth-(myWidth/4+myWidth/8);
		    params2.topMargin=myHeight/12;
			tjug1.setLayoutParams(params2);
		    tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		    tjug1.setGravity(Gravity.CENTER);
		    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);	 
		    params3.addRule(RelativeLayout.BELOW, barra.getId());
		    params3.addRule(RelativeLayout.RIGHT_OF, bjug2.getId());
			tjug2.setLayoutParams(params3);
		    tjug2.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		    tjug2.setGravity(Gravity.CENTER);
		    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);	 
		    params4.addRule(RelativeLayout.BELOW, barra.getId());
		    params4.addRule(RelativeLayout.RIGHT_OF, bjug3.getId());
		    params4.topMargin=myHeight/3+myWidth/40;
			tjug3.setLayoutParams(params4);
		    tjug3.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		    tjug3.setGravity(Gravity.CENTER);
		    
		    // All three get the same text, but only the one for the speaker's position is made
		    // visible.
		    tjug1.setText(getString(R.string.l_carta)+"!");
		    tjug2.setText(getString(R.string.l_carta)+"!");
		    tjug3.setText(getString(R.string.l_carta)+"!");
			if (part.id_jug==0){
				if (id==1)
					tjug1.setVisibility(View.VISIBLE);
					
				else if (id==2)
					tjug2.setVisibility(View.VISIBLE);
					
				else if (id==3)
					tjug3.setVisibility(View.VISIBLE);
			}else if (part.id_jug==1){
				if (id==2)
					tjug1.setVisibility(View.VISIBLE);
					
				else if (id==3)
					tjug2.setVisibility(View.VISIBLE);
					
				else if (id==0)
					tjug3.setVisibility(View.VISIBLE);
					
			}else if (part.id_jug==2){
				if (id==3)
					tjug1.setVisibility(View.VISIBLE);
					
				else if (id==0)
					tjug2.setVisibility(View.VISIBLE);
					
				else if (id==1)
					tjug3.setVisibility(View.VISIBLE);
					
			}else if (part.id_jug==3){
				if (id==0)
					tjug1.setVisibility(View.VISIBLE);
					
				else if (id==1)
					tjug2.setVisibility(View.VISIBLE);
					
				else if (id==2)
					tjug3.setVisibility(View.VISIBLE);
					
			}//else if
			// After 1500 ms all three labels are hidden again, whichever one was shown.
			new Handler().postDelayed(new Runnable(){
	        	public void run() { 
	        		tjug1.setVisibility(View.GONE);
	        		tjug2.setVisibility(View.GONE);
	        		tjug3.setVisibility(View.GONE);
	        	}
	        }, 1500);
		}//if
	}//compruebaPideCarta
	
	/**
	 * When the turn leaves a seat that has no final cards, shows the stand label over that
	 * opponent for 1500 ms. The boxes are a third of the width wide instead of a quarter, so the
	 * longer word fits.
	 */
	private void compruebaSePlanta(int id){		
		// part.finales must already hold the seat; recargaFinales always runs first in
		// actualizaEstadoMesa.
		if (part.finales.get(id).size()==0){
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/3,myWidth/8);	 
		    params2.addRule(RelativeLayout.BELOW, barra.getId());
		    params2.leftMargin=myWidth-(myWidth/3+myWidth/8);
		    params2.topMargin=myHeight/12;
			tjug1.setLayoutParams(params2);
		    tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		    tjug1.setGravity(Gravity.CENTER);
		    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/3,myWidth/8);	 
		    params3.addRule(RelativeLayout.BELOW, barra.getId());
		    params3.addRule(RelativeLayout.RIGHT_OF, bjug2.getId());
			tjug2.setLayoutParams(params3);
		    tjug2.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		    tjug2.setGravity(Gravity.CENTER);
		    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/3,myWidth/8);	 
		    params4.addRule(RelativeLayout.BELOW, barra.getId());
		    params4.addRule(RelativeLayout.RIGHT_OF, bjug3.getId());
		    params4.topMargin=myHeight/3+myWidth/40;
			tjug3.setLayoutParams(params4);
		    tjug3.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		    tjug3.setGravity(Gravity.CENTER);
		    
		    tjug1.setText(getString(R.string.l_planto)+"!");
		    tjug2.setText(getString(R.string.l_planto)+"!");
		    tjug3.setText(getString(R.string.l_planto)+"!");
			if (part.id_jug==0){
				if (id==1)
					tjug1.setVisibility(View.VISIBLE);
					
				else if (id==2)
					tjug2.setVisibility(View.VISIBLE);
					
				else if (id==3)
					tjug3.setVisibility(View.VISIBLE);
			}else if (part.id_jug==1){
				if (id==2)
					tjug1.setVisibility(View.VISIBLE);
					
				else if (id==3)
					tjug2.setVisibility(View.VISIBLE);
					
				else if (id==0)
					tjug3.setVisibility(View.VISIBLE);
					
			}else if (part.id_jug==2){
				if (id==3)
					tjug1.setVisibility(View.VISIBLE);
					
				else if (id==0)
					tjug2.setVisibility(View.VISIBLE);
					
				else if (id==1)
					tjug3.setVisibility(View.VISIBLE);
					
			}else if (part.id_jug==3){
				if (id==0)
					tjug1.setVisibility(View.VISIBLE);
					
				else if (id==1)
					tjug2.setVisibility(View.VISIBLE);
					
				else if (id==2)
					tjug3.setVisibility(View.VISIBLE);
					
			}//else if
			new Handler().postDelayed(new Runnable(){
	        	public void run() { 
	        		tjug1.setVisibility(View.GONE);
	        		tjug2.setVisibility(View.GONE);
	        		tjug3.setVisibility(View.GONE);
	        	}
	        }, 1500);
		}//if
	}//compruebaSePlanta
	
	/**
	 * Counts down tiempo minus pasados seconds and writes mm:ss to the turn panel each second,
	 * with leading zeros. For example, 75 seconds left shows "01:15" and 5 seconds shows "00:05".
	 * Only one timer is kept at a time.
	 */
	private void iniciaTimer(int pasados,int tiempo){
	  	// The previous countdown is stopped so two timers never write to the same text.
	  	if (countDown!=null)
	  		countDown.cancel();
	  	// The length is in ms; a length of zero or less calls onFinish at once, with no tick.
	  	countDown=new CountDownTimer((tiempo-pasados)*1000, 1000) {
			public void onTick(long millisUntilFinished) {
				String time="";
				// Whole seconds are obtained by integer division, which drops partial seconds.
				long secs=millisUntilFinished/1000;
				if (secs>=0){
					// tmp holds the seconds part, and a value under 10 gets a leading "0".
					long tmp=(secs%60);
					if(tmp<10)
					{
							
						long min=secs/60;
						if(min<10){
							time= "0"+min+":0"+tmp;
						}else{
							time=  min+":0"+tmp;
						}
					}else
					{
						long min=secs/60;
						if(min<10){
							time="0"+min+":"+tmp;
						}else{
							time=min+":"+tmp;
						}
					}
					ttiempohabla.setText(time);				
				}//if
				
			}

			public void onFinish() {
			}

		};//contador
		countDown.start();	
	}//iniciaTimer()
	

	/**
	 * Looks up the views and sets their touch listeners. Each button switches to its pressed
	 * background on DOWN and acts on UP; returning false leaves the event to the button. The
	 * avatar buttons instead open the player card on DOWN and cancel it on UP, so it shows only
	 * while pressed. The seat shown is (screen position + id_jug) mod 4.
	 */
	private void init(){
		// The toast is prepared first, because cargaToast uses it later.
		iniciaToast();//toast
		//progress
		progreso=(ProgressBar)findViewById(R.id.progreso);
		//relativeLayout
		relhabla=(RelativeLayout)findViewById(R.id.relhabla);
		relhabla1=(RelativeLayout)findViewById(R.id.relhabla1);
		reltermina=(RelativeLayout)findViewById(R.id.reltermina);
		relexito=(RelativeLayout)findViewById(R.id.relexito);
		//listas
		listaJugs=(ListView)findViewById(R.id.listaJugs);
		listaChat=(ListView)findViewById(R.id.listaChat);
		//textviews		
		tjug=(TextView)findViewById(R.id.tjug);
		tpunt=(TextView)findViewById(R.id.tpunt);
		tespera=(TextView)findViewById(R.id.tespera);
		tresultado=(TextView)findViewById(R.id.tresultado);
		tinfohabla=(TextView)findViewById(R.id.tinfohabla);
		ttiempohabla=(TextView) findViewById(R.id.ttiempohabla);
		tnombrehabla=(TextView)findViewById(R.id.tnombrehabla);
		tjug1=(TextView) findViewById(R.id.tjug1);
		tjug2=(TextView)findViewById(R.id.tjug2);
		tjug3=(TextView)findViewById(R.id.tjug3);		
		tinfo=(TextView)findViewById(R.id.tinfo);
		tinfo1=(TextView)findViewById(R.id.tinfo1);
		tinfo2=(TextView)findViewById(R.id.tinfo2);
		texito=(TextView)findViewById(R.id.texito);
		//imageviews
		madero=(ImageView) findViewById(R.id.madero);
		ijug1=(ImageView)findViewById(R.id.ijug1);
		ijug2=(ImageView)findViewById(R.id.ijug2);
		ijug3=(ImageView) findViewById(R.id.ijug3);			
		mesa=(ImageView)findViewById(R.id.mesa);
		avatar=(ImageView) findViewById(R.id.avatar);
		barra=(ImageView)findViewById(R.id.barra);
		ihabla=(ImageView)findViewById(R.id.ihabla);
		iexito=(ImageView)findViewById(R.id.iexito);
		//buttons	
		bsi=(Button) findViewById(R.id.bsi);
		// The yes button keeps the player at the table for another round.
		bsi.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bsi.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bsi.setBackgroundResource(R.drawable.boton_verde_rect);        	
		        	accionTermina(1);//seguir en la partida
		        }//else if   
		        // Returning false lets the button's own press handling run as well.
		        return false;
		    }//onTouch
		});//si sigue jugando
		bno=(Button) findViewById(R.id.bno);
		bno.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bno.setBackgroundResource(R.drawable.boton_rojo_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bno.setBackgroundResource(R.drawable.boton_rojo_rect);        	
		        	accionTermina(0);//no seguir jugando
		        }//else if   
		        return false;
		    }//onTouch
		});//no sigue jugando
		bchat=(Button) findViewById(R.id.bchat);
		bchat.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bchat.setBackgroundResource(R.drawable.boton_azul_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bchat.setBackgroundResource(R.drawable.boton_azul_rect);        	
		        	cargaVentanaChat();
		        }//else if   
		        return false;
		    }//onTouch
		});//ventana mensaje
		baccionCarta=(Button) findViewById(R.id.baccionCarta);
		baccionCarta.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	baccionCarta.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	baccionCarta.setBackgroundResource(R.drawable.boton_verde_rect);        	
		        	accionDecision(1);
		        	sonidoCarta();
		        }//else if   
		        return false;
		    }//onTouch
		});//carta
		// The action buttons start hidden; actualizaHabla shows them when it is the local turn.
		baccionCarta.setVisibility(View.GONE);
		baccionPlanto=(Button) findViewById(R.id.baccionPlanto);
		baccionPlanto.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	baccionPlanto.setBackgroundResource(R.drawable.boton_rojo_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	baccionPlanto.setBackgroundResource(R.drawable.boton_rojo_rect); 
		        	accionDecision(0);
		        	sonidoPlanto();
		        }//else if   
		        return false;
		    }//onTouch
		});//planto
		baccionPlanto.setVisibility(View.GONE);
		bjug1=(Button) findViewById(R.id.bjug1);
		// The player card follows the press: it appears on DOWN and is cancelled on UP.
		bjug1.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bjug1.setBackgroundResource(R.drawable.customshapedark_press);
		        	// For local seat 1, the right position maps to seat 2, which is (1 + id_jug)
		        	// mod 4.
		        	if (part.id_jug==0)
		        		cargaVentanaAvatar(1);
		        	else if (part.id_jug==1)
		        		cargaVentanaAvatar(2);
		        	else if (part.id_jug==2)
		        		cargaVentanaAvatar(3);
		        	else if (part.id_jug==3)
		        		cargaVentanaAvatar(0);
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bjug1.setBackgroundResource(R.drawable.customshapedark);     
		        	// dialogAvatar was created by the DOWN branch of this same press.
		        	dialogAvatar.cancel();
		        }//else if   
		        return false;
		    }//onTouch
		});//avatar jugador 1
		bjug2=(Button) findViewById(R.id.bjug2);
		bjug2.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bjug2.setBackgroundResource(R.drawable.customshapedark_press);       	
		        	if (part.id_jug==0)
		        		cargaVentanaAvatar(2);
		        	else if (part.id_jug==1)
		        		cargaVentanaAvatar(3);
		        	else if (part.id_jug==2)
		        		cargaVentanaAvatar(0);
		        	else if (part.id_jug==3)
		        		cargaVentanaAvatar(1);
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bjug2.setBackgroundResource(R.drawable.customshapedark);  
		        	dialogAvatar.cancel();
		        }//else if   
		        return false;
		    }//onTouch
		});//avatar jugador 2
		bjug3=(Button) findViewById(R.id.bjug3);
		bjug3.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bjug3.setBackgroundResource(R.drawable.customshapedark_press);      	
		        	if (part.id_jug==0)
		        		cargaVentanaAvatar(3);
		        	else if (part.id_jug==1)
		        		cargaVentanaAvatar(0);
		        	else if (part.id_jug==2)
		        		cargaVentanaAvatar(1);
		        	else if (part.id_jug==3)
		        		cargaVentanaAvatar(2);
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bjug3.setBackgroundResource(R.drawable.customshapedark); 
		        	dialogAvatar.cancel();
		        }//else if   
		        return false;
		    }//onTouch
		});//avatar jugador 3
		bcerrar=(Button) findViewById(R.id.bcerrar);
		bcerrar.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bcerrar.setBackgroundResource(R.drawable.boton_cerrar_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bcerrar.setBackgroundResource(R.drawable.boton_cerrar); 
		        	cargaVentanaMenu();
		        }//else if   
		        return false;
		    }//onTouch
		});
		bajustes=(Button) findViewById(R.id.bajustes);
		bajustes.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bajustes.setBackgroundResource(R.drawable.boton_opciones_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bajustes.setBackgroundResource(R.drawable.boton_opciones_rect); 
		        	cargaVentanaOpciones();
		        }//else if   
		        return false;
		    }//onTouch
		});
	}//init
		
/**
 * Sizes and places the fixed views from the screen size. Text sizes are in pixels as a share of
 * the width: 6% of 1080 is 64 px. The header bar is 1/14 of the height, the table sits below it,
 * the wooden area is a third of the height below the table, and the chat, turn panel and action
 * buttons are under the table. The header views are brought to the front at the end so they draw
 * over the table.
 */
private void adjust(){
		
		// Two fonts are loaded from assets; only tinfo1 and tinfo2 use the second one.
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		Typeface tf1 = Typeface.createFromAsset(this.getAssets(),"fonts/Comix.ttf");
		//CABECERA
		RelativeLayout.LayoutParams icoParams = new RelativeLayout.LayoutParams(myWidth/9,myHeight/14);
		avatar.setLayoutParams(icoParams);			
	    // Copying the layout's params keeps its width and height from the XML; only the rules and
	    // margins are added here.
	    RelativeLayout.LayoutParams tjugParams = new RelativeLayout.LayoutParams(tjug.getLayoutParams());
	    tjugParams.addRule(RelativeLayout.RIGHT_OF,avatar.getId());
	    tjugParams.leftMargin=myWidth/50;
	    tjugParams.topMargin=myHeight/80;
		tjug.setLayoutParams(tjugParams);
		tjug.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		tjug.setTypeface(tf);
		
		//PUNTOS
		RelativeLayout.LayoutParams tpuntParams = new RelativeLayout.LayoutParams(tpunt.getLayoutParams());
	    tpuntParams.addRule(RelativeLayout.RIGHT_OF,tjug.getId());
	    tpuntParams.leftMargin=myWidth/50;
	    tpuntParams.topMargin=myHeight/80;
		tpunt.setLayoutParams(tpuntParams);
		tpunt.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		tpunt.setTypeface(tf);
		
		//botones menu
		
		RelativeLayout.LayoutParams bcerrarParams = new RelativeLayout.LayoutParams(myWidth/12,myHeight/18);
	    bcerrarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    bcerrarParams.topMargin=myHeight/140;
	    bcerrarParams.rightMargin=myWidth/100;
	    bcerrar.setLayoutParams(bcerrarParams);
	    
	    RelativeLayout.LayoutParams bajustesParams = new RelativeLayout.LayoutParams(myWidth/12,myHeight/18);
	    // The settings button sits left of the close button: at a width of 1080 the margin is
	    // 1080-(90+10)*2 = 880.
	    bajustesParams.leftMargin=myWidth-(myWidth/12+myWidth/100)*2;
	    bajustesParams.topMargin=myHeight/140;
	    bajustesParams.rightMargin=myWidth/100;
	    bajustes.setLayoutParams(bajustesParams);
	    
		// The bar's height also fixes where the table starts, since the table is placed BELOW it.
		RelativeLayout.LayoutParams barraParams = new RelativeLayout.LayoutParams(myWidth,myHeight/14);		
		barra.setLayoutParams(barraParams);
		
		// The table height is H - H/3 + H/30: at 1920 that is 1920-640+64 = 1344 px.
		RelativeLayout.LayoutParams mesaParams = new RelativeLayout.LayoutParams(myWidth,myHeight-myHeight/3+myHeight/30);		
	    mesaParams.addRule(RelativeLayout.BELOW, barra.getId());
		mesa.setLayoutParams(mesaParams);
		
		// The wooden area takes the remaining third below the table.
		RelativeLayout.LayoutParams maderoParams = new RelativeLayout.LayoutParams(myWidth,myHeight/3);		
		maderoParams.addRule(RelativeLayout.BELOW, mesa.getId());
		madero.setLayoutParams(maderoParams);
		
		
		RelativeLayout.LayoutParams tesperaParams = new RelativeLayout.LayoutParams(tespera.getLayoutParams());
	    tesperaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    tesperaParams.addRule(RelativeLayout.BELOW, listaJugs.getId());
	    tesperaParams.topMargin=myHeight/40;
		tespera.setLayoutParams(tesperaParams);
		tespera.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		tespera.setTypeface(tf);
		
		
		RelativeLayout.LayoutParams tresultadoParams = new RelativeLayout.LayoutParams(tresultado.getLayoutParams());
	    tresultadoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    tresultadoParams.addRule(RelativeLayout.BELOW, barra.getId());
	    tresultadoParams.topMargin=myHeight/30;
	    tresultado.setLayoutParams(tresultadoParams);
	    tresultado.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
	    tresultado.setTypeface(tf);
	    
	  //TINFO
		RelativeLayout.LayoutParams tinfoParams = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
	    tinfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    tinfoParams.addRule(RelativeLayout.BELOW,barra.getId());
	    tinfoParams.topMargin=myHeight/2-myHeight/20;
	    tinfo.setLayoutParams(tinfoParams);
	    tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
	    tinfo.setTypeface(tf);
	    
	    
		// W/3*2 divides first, so a width of 1080 gives 360*2 = 720 px.
		RelativeLayout.LayoutParams listaJugsParams = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/4+myHeight/30);
	    listaJugsParams.addRule(RelativeLayout.BELOW, barra.getId());
	    listaJugsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    listaJugsParams.topMargin=myHeight/8;
		listaJugs.setLayoutParams(listaJugsParams);
		
		RelativeLayout.LayoutParams listaChatParams = new RelativeLayout.LayoutParams(myWidth/3*2,(myHeight/4));
	    listaChatParams.addRule(RelativeLayout.BELOW, mesa.getId());
	    listaChatParams.topMargin=myHeight/250;
	    listaChatParams.rightMargin=myWidth/150;
		listaChat.setLayoutParams(listaChatParams);
	       		
		// The turn panel takes the right third under the table, beside the chat list.
		RelativeLayout.LayoutParams relhablaParams = new RelativeLayout.LayoutParams(myWidth/3,myHeight/8);
		relhablaParams.leftMargin=myWidth/3*2;
	    relhablaParams.addRule(RelativeLayout.BELOW, mesa.getId());
		relhabla.setLayoutParams(relhablaParams);
		
		RelativeLayout.LayoutParams relhabla1Params = new RelativeLayout.LayoutParams(myWidth/3,myHeight/8);
		relhabla1.setLayoutParams(relhabla1Params);
		
		RelativeLayout.LayoutParams ihablaParams = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		ihablaParams.leftMargin=myWidth/60;
		ihablaParams.topMargin=myHeight/80;
		ihabla.setLayoutParams(ihablaParams);
		ihabla.setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams tinfohablaParams = new RelativeLayout.LayoutParams(myWidth/3, tinfohabla.getLayoutParams().height);
	    tinfohablaParams.addRule(RelativeLayout.RIGHT_OF, ihabla.getId());
	    tinfohablaParams.leftMargin=myWidth/60;
		tinfohabla.setLayoutParams(tinfohablaParams);
	    tinfohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);//divido entre la anchura que es crucial
	    tinfohabla.setVisibility(View.INVISIBLE);
	    tinfohabla.setTypeface(tf);
	    
	    
	    RelativeLayout.LayoutParams ttiempohablaParams = new RelativeLayout.LayoutParams(myWidth/3, ttiempohabla.getLayoutParams().height);
	    ttiempohablaParams.addRule(RelativeLayout.BELOW, tinfohabla.getId());
	    ttiempohablaParams.addRule(RelativeLayout.RIGHT_OF, ihabla.getId());
	    ttiempohablaParams.leftMargin=myWidth/60;
	    ttiempohablaParams.topMargin=myHeight/80;
	    ttiempohabla.setLayoutParams(ttiempohablaParams);
	    ttiempohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);//divido entre la anchura que es crucial
	    ttiempohabla.setVisibility(View.INVISIBLE);
	    ttiempohabla.setTypeface(tf);
	    
	    RelativeLayout.LayoutParams tnombrehablaParams = new RelativeLayout.LayoutParams(myWidth/3, tnombrehabla.getLayoutParams().height);
	    tnombrehablaParams.addRule(RelativeLayout.BELOW, ihabla.getId());
	    tnombrehablaParams.leftMargin=myWidth/60;
	    tnombrehabla.setLayoutParams(tnombrehablaParams);
	    tnombrehabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);//divido entre la anchura que es crucial
	    tnombrehabla.setVisibility(View.INVISIBLE);
	    tnombrehabla.setTypeface(tf);
	    
	    
	    RelativeLayout.LayoutParams bchatParams = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
	    bchatParams.addRule(RelativeLayout.BELOW, relhabla.getId());
	    bchatParams.addRule(RelativeLayout.RIGHT_OF, listaChat.getId());
	    bchatParams.topMargin=myHeight/250;
		bchat.setLayoutParams(bchatParams);
		bchat.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*7/100);//divido entre la anchura que es crucial
		bchat.setPadding(0,0,0,myHeight/60);
		bchat.setTypeface(tf);

		
		// The card and stand buttons share the left two thirds under the table, each half of that
		// width.
		RelativeLayout.LayoutParams baccionCartaParams = new RelativeLayout.LayoutParams((myWidth/3*2)/2,myHeight/8);		
	    baccionCartaParams.addRule(RelativeLayout.BELOW, mesa.getId());
	    baccionCarta.setLayoutParams(baccionCartaParams);
		baccionCarta.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*7/100);//divido entre la anchura que es crucial
		baccionCarta.setPadding(0,0,0,myHeight/60);
		baccionCarta.setTypeface(tf);
		
		RelativeLayout.LayoutParams baccionPlantoParams = new RelativeLayout.LayoutParams((myWidth/3*2)/2,myHeight/8);
		baccionPlantoParams.addRule(RelativeLayout.BELOW, mesa.getId());
		baccionPlantoParams.addRule(RelativeLayout.RIGHT_OF, baccionCarta.getId());
		baccionPlanto.setLayoutParams(baccionPlantoParams);
		baccionPlanto.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*7/100);//divido entre la anchura que es crucial
		baccionPlanto.setPadding(0,0,0,myHeight/60);
		baccionPlanto.setTypeface(tf);
		
		// The right opponent's button and avatar share the same box, so the button lies over the
		// avatar.
		RelativeLayout.LayoutParams bjug1Params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		bjug1Params.addRule(RelativeLayout.BELOW, barra.getId());
	    bjug1Params.topMargin=myHeight/12;
		bjug1Params.leftMargin=myWidth-(myWidth/8);
		bjug1.setLayoutParams(bjug1Params);
		
		RelativeLayout.LayoutParams ijug1Params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		ijug1Params.addRule(RelativeLayout.BELOW, barra.getId());
		ijug1Params.topMargin=myHeight/12;
		ijug1Params.leftMargin=myWidth-(myWidth/8);
		ijug1.setLayoutParams(ijug1Params);	
		
		// Default placement of the right label; compruebaPideCarta and compruebaSePlanta override
		// it.
		RelativeLayout.LayoutParams tjug1Params = new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);
		tjug1Params.addRule(RelativeLayout.BELOW, barra.getId());
		tjug1Params.leftMargin=myWidth-(myWidth/4+myWidth/8);
		tjug1Params.topMargin=myHeight/12;
		tjug1.setLayoutParams(tjug1Params);
		tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		tjug1.setGravity(Gravity.CENTER);
		tjug1.setTypeface(tf);
		
		RelativeLayout.LayoutParams bjug2Params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		bjug2Params.addRule(RelativeLayout.BELOW, barra.getId());
		bjug2Params.leftMargin=myWidth/8;
		bjug2.setLayoutParams(bjug2Params);
		
		RelativeLayout.LayoutParams ijug2Params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		ijug2Params.addRule(RelativeLayout.BELOW, barra.getId());
		ijug2Params.leftMargin=myWidth/8;
		ijug2.setLayoutParams(ijug2Params);
		
		RelativeLayout.LayoutParams tjug2Params = new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);
		tjug2Params.addRule(RelativeLayout.BELOW, barra.getId());
		tjug2Params.addRule(RelativeLayout.RIGHT_OF,bjug2.getId());
		tjug2.setLayoutParams(tjug2Params);
		tjug2.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		tjug2.setGravity(Gravity.CENTER);
		tjug2.setTypeface(tf);
		
		RelativeLayout.LayoutParams bjug3Params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		bjug3Params.addRule(RelativeLayout.BELOW, barra.getId());		
		bjug3Params.topMargin=myHeight/3+myWidth/40;
		bjug3.setLayoutParams(bjug3Params);
		
		RelativeLayout.LayoutParams ijug3Params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		ijug3Params.addRule(RelativeLayout.BELOW, barra.getId());
		ijug3Params.topMargin=myHeight/3+myWidth/40;
		ijug3.setLayoutParams(ijug3Params);
		
		RelativeLayout.LayoutParams tjug3Params = new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);
		tjug3Params.addRule(RelativeLayout.BELOW, barra.getId());
		tjug3Params.addRule(RelativeLayout.RIGHT_OF,bjug3.getId());
		tjug3Params.topMargin=myHeight/3+myWidth/10;
		tjug3.setLayoutParams(tjug3Params);		
		tjug3.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		tjug3.setGravity(Gravity.CENTER);
		tjug3.setTypeface(tf);
		
		// The progress indicator starts hidden and is shown only while a user request is pending.
		RelativeLayout.LayoutParams progresoParams = new RelativeLayout.LayoutParams(myWidth/14,myWidth/14);
		progresoParams.addRule(RelativeLayout.BELOW, barra.getId());
		progresoParams.leftMargin=myWidth/40;
		progresoParams.topMargin=myWidth/40;
		progreso.setLayoutParams(progresoParams);
		// Hidden until an action is queued.
		progreso.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams reltP = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/4);
	    reltP.addRule(RelativeLayout.BELOW, tespera.getId());
	    reltP.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    reltP.topMargin=myWidth/40;
		reltermina.setLayoutParams(reltP);
		reltermina.setVisibility(View.GONE);
		
		// The yes and no buttons each take a third of the width minus a small gap.
		RelativeLayout.LayoutParams bsiParams = new RelativeLayout.LayoutParams((myWidth/3-myWidth/50),myHeight/10);
		bsi.setLayoutParams(bsiParams);
		bsi.setPadding(0, 0, 0, myHeight/60);
		bsi.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		bsi.setTypeface(tf);
		
		RelativeLayout.LayoutParams bnoParams = new RelativeLayout.LayoutParams((myWidth/3-myWidth/50),myHeight/10);
	    bnoParams.addRule(RelativeLayout.RIGHT_OF, bsi.getId());
	    bnoParams.leftMargin=myWidth/25;
		bno.setLayoutParams(bnoParams);
		bno.setPadding(0, 0, 0, myHeight/60);
		bno.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		bno.setTypeface(tf);
		
		
		 RelativeLayout.LayoutParams tinfo1Params = new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
	    tinfo1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    tinfo1Params.topMargin=myHeight/4;
	    tinfo1.setLayoutParams(tinfo1Params);
	    tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*8/100);//divido entre la anchura que es crucial
	    tinfo1.setTypeface(tf1);
	    tinfo1.setGravity(Gravity.CENTER);
	    tinfo1.setVisibility(View.GONE);
	    // A vertical gradient across the first 250 px, clamped after that, colours the banner
	    // text; only tinfo1 gets it.
	    LinearGradient textShader=new LinearGradient(0, 0, 0, 250,new int[]{Color.parseColor("#AE8913"), Color.parseColor("#FFEEB5")},new float[]{0, 1}, Shader.TileMode.CLAMP);
		tinfo1.getPaint().setShader(textShader);
		
	    RelativeLayout.LayoutParams tinfo2Params = new RelativeLayout.LayoutParams(tinfo2.getLayoutParams());
	    tinfo2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    tinfo2Params.topMargin=myHeight/4;
	    tinfo2.setLayoutParams(tinfo2Params);
	    tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*8/100);//divido entre la anchura que es crucial
	    tinfo2.setTypeface(tf1);
	    tinfo2.setGravity(Gravity.CENTER);
	    tinfo2.setVisibility(View.GONE);
	    
	    
	    
	    RelativeLayout.LayoutParams relexitoParams = new RelativeLayout.LayoutParams(myWidth/2,myWidth/8);		
		relexitoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    relexitoParams.addRule(RelativeLayout.BELOW, tinfo2.getId());
	    relexito.setLayoutParams(relexitoParams);
	    relexito.setGravity(Gravity.CENTER);
	    relexito.setVisibility(View.GONE);
	    
	    RelativeLayout.LayoutParams iexitoParams = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);					
		iexito.setLayoutParams(iexitoParams);
		
		RelativeLayout.LayoutParams texitoParams = new RelativeLayout.LayoutParams(texito.getLayoutParams());
	    texitoParams.addRule(RelativeLayout.RIGHT_OF,iexito.getId());
	    texitoParams.topMargin=myHeight/75;
	    texito.setLayoutParams(texitoParams);
	    texito.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*8/100);//divido entre la anchura que es crucial
	    texito.setTypeface(tf);
	    
	    // Brought forward in this order so the header bar and its contents sit above the table
	    // views.
	    barra.bringToFront();
		avatar.bringToFront();
		tjug.bringToFront();
		tpunt.bringToFront();
		avatar.bringToFront();
		bcerrar.bringToFront();
		bajustes.bringToFront();
	}//ajusta resolucion y fijas layout
	
	/**
	 * Builds a new player-card dialog for server seat n each time, with that seat's avatar, name
	 * and round points. It is shown at once and cancelled by the avatar button's UP event.
	 */
	private void cargaVentanaAvatar(int n){
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		//rellenar datos
		dialogAvatar=new Dialog(this, R.style.cust_dialog);
		dialogAvatar.setContentView(R.layout.dialog_avatar_partida);
		
		ImageView iFondo=(ImageView)dialogAvatar.findViewById(R.id.fondo);
		iFondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3,myHeight/7));
		ImageView avatar=(ImageView)dialogAvatar.findViewById(R.id.imagenavatar);
		RelativeLayout.LayoutParams p1=new RelativeLayout.LayoutParams(myHeight/9,myHeight/9);
		p1.topMargin=myHeight/80;
		p1.leftMargin=myWidth/60;
		avatar.setLayoutParams(p1);
		// The avatar index comes from recargaJugadores.
		avatar.setImageResource(Avatares.getAvatar(part.imagenes[n]));
		
		TextView tnombre=(TextView)dialogAvatar.findViewById(R.id.tnombreavatar);
		RelativeLayout.LayoutParams tnombreParams = new RelativeLayout.LayoutParams(tnombre.getLayoutParams());
		tnombreParams.topMargin=myHeight/75;
		tnombreParams.leftMargin=myWidth/50;
		tnombreParams.addRule(RelativeLayout.RIGHT_OF,avatar.getId());		
		tnombre.setLayoutParams(tnombreParams);
		tnombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*7/100);//divido entre la anchura que es crucial
		tnombre.setText(part.nombres[n]);
		tnombre.setTypeface(tf);
		
		TextView tpuntos=(TextView)dialogAvatar.findViewById(R.id.tpuntosavatar);
		RelativeLayout.LayoutParams tpuntosParams = new RelativeLayout.LayoutParams(tpuntos.getLayoutParams());
		tpuntosParams.addRule(RelativeLayout.BELOW,tnombre.getId());
		tpuntosParams.addRule(RelativeLayout.RIGHT_OF,avatar.getId());
		tpuntosParams.leftMargin=myWidth/50;
		tpuntosParams.topMargin=myHeight/100;
		tpuntos.setLayoutParams(tpuntosParams);
		tpuntos.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		// The points are grouped by locale and followed by a space before the points icon.
		tpuntos.setText(String.format("%,d",part.puntos[n])+" ");
		tpuntos.setTypeface(tf);
		
		
		
		//icono puntos
		ImageView ipuntos=(ImageView)dialogAvatar.findViewById(R.id.amarraco);
		RelativeLayout.LayoutParams ipuntosParams = new RelativeLayout.LayoutParams(myHeight/32,myHeight/32);
		ipuntosParams.addRule(RelativeLayout.BELOW,tnombre.getId());
		ipuntosParams.addRule(RelativeLayout.RIGHT_OF,tpuntos.getId());
		ipuntosParams.topMargin=myHeight/60;
		ipuntos.setLayoutParams(ipuntosParams);		
		
		
		// The dismiss and cancel listeners do nothing.
		dialogAvatar.setOnDismissListener(new OnDismissListener(){
			public void onDismiss(DialogInterface dialog) {
	        	
	        }
	    });
		dialogAvatar.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface dialog) {

			}
		});
		
		
		dialogAvatar.show();		
	}//cargaVentanaAvatar
	
	/**
	 * Opens the chat dialog. Its text field allows at most 100 characters, has long-press turned
	 * off, and hides the keyboard when Enter is pressed. Accept closes the dialog and passes the
	 * text to accionEnviar, which queues the message; cancel only closes it. The dialog is kept in
	 * the shared dialog field.
	 */
	private void cargaVentanaChat(){
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		Typeface tf1 = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSD.ttf"); 
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_chat_partida);
		
		ImageView iFondo=(ImageView)dialog.findViewById(R.id.fondo);
		iFondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3,myHeight/3-myHeight/9));
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);		
		RelativeLayout.LayoutParams ttituloParams = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		ttituloParams.topMargin=myHeight/50;
		ttituloParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ttitulo.setLayoutParams(ttituloParams);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		ttitulo.setTypeface(tf);
		ttitulo.setText(getString(R.string.m_enviar_mensaje));
		
		// Final so the accept listener can read its text when the button is released.
		final EditText mensaje=(EditText)dialog.findViewById(R.id.mensaje);
		RelativeLayout.LayoutParams mensajeParams = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/12);
		mensajeParams.topMargin=myHeight/12;
		mensajeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mensaje.setLayoutParams(mensajeParams);
		mensaje.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		mensaje.setTypeface(tf1);
		
		RelativeLayout rel0=(RelativeLayout)dialog.findViewById(R.id.rel0);
		RelativeLayout.LayoutParams r0=new RelativeLayout.LayoutParams(myWidth/2,myHeight/10);
		r0.addRule(RelativeLayout.CENTER_HORIZONTAL);
		r0.addRule(RelativeLayout.BELOW, mensaje.getId());
		r0.topMargin=myHeight/50;
		rel0.setLayoutParams(r0);
		
		final Button baceptar=(Button)dialog.findViewById(R.id.baceptar);
		// The buttons are sized inside rel0, which is centred below the text field.
		baceptar.setLayoutParams(new RelativeLayout.LayoutParams((myWidth/4-myWidth/100),myHeight/13));				
		baceptar.setPadding(0, 0, 0, myHeight/60);		
	    baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);//divido entre la anchura que es crucial
	    baceptar.setTypeface(tf);
		
	    final Button bcancelar=(Button)dialog.findViewById(R.id.bcancelar);
	    RelativeLayout.LayoutParams bcParams = new RelativeLayout.LayoutParams((myWidth/4-myWidth/100),myHeight/13);
	    bcParams.leftMargin=myWidth/50;
	    bcParams.addRule(RelativeLayout.RIGHT_OF, baceptar.getId());
		bcancelar.setLayoutParams(bcParams);
		bcancelar.setPadding(0, 0, 0, myHeight/60);
		bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);//divido entre la anchura que es crucial
		bcancelar.setTypeface(tf);
		
		
		// The dialog is cancelled before the message is queued.
		baceptar.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	baceptar.setBackgroundResource(R.drawable.boton_azul_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	baceptar.setBackgroundResource(R.drawable.boton_azul_rect);     
		        	// The dialog closes even when accionEnviar refuses the message as too short.
		        	dialog.cancel();
		        	accionEnviar(mensaje.getText().toString());		        	
		        }//else if   
		        return false;
		    }//onTouch
		});
		bcancelar.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bcancelar.setBackgroundResource(R.drawable.boton_rojo_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bcancelar.setBackgroundResource(R.drawable.boton_rojo_rect);     
		        	dialog.cancel();
		        }//else if   
		        return false;
		    }//onTouch
		});
		
		
		
		dialog.setOnDismissListener(new OnDismissListener(){
			public void onDismiss(DialogInterface dialog) {
	        	
	        }
	    });
		dialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface dialog) {

			}
		});
		
		// Turning off long-press also removes the paste menu from the field.
		mensaje.setLongClickable(false);//problemas con el pegar
		mensaje.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	    	@Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {        
	            // Only an Enter key event hides the keyboard and is consumed; every other action
	            // returns false and gets default handling.
	            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {	        
	                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(mensaje.getWindowToken(), 0);	                
	                return true;
	            }
	            return false;
	        }
	    });
		
		 // LengthFilter caps both typing and pasting at 100 characters.
		 InputFilter[] filters=new InputFilter[1];
		 filters[0]= new InputFilter.LengthFilter(100);
		 mensaje.setFilters(filters);
		 
		dialog.show();		
	}//cargaVentanaChat
	
	/**
	 * Opens the table menu: a summary list of the four seats sorted by points and a leave button.
	 * Leaving while a round runs with more than one non-bot seat opens the penalty dialog;
	 * otherwise it queues the leave request at once. The Back key and the close button both open
	 * this menu.
	 */
	private void cargaVentanaMenu(){
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		//rellenar datos
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_menu_mesa);
		
		ImageView iFondo=(ImageView)dialog.findViewById(R.id.fondo);
		iFondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/2+myHeight/75));
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams ttituloParams = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		ttituloParams.topMargin=myHeight/50;
		ttituloParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ttitulo.setLayoutParams(ttituloParams);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		ttitulo.setTypeface(tf);
		ttitulo.setText(getString(R.string.m_resumen_partida));
			
		// The list shows the same sorted DTOjug data as the end table, through MenuItemAdapter.
		ListView listaMenu=(ListView)dialog.findViewById(R.id.listaMenu);
		RelativeLayout.LayoutParams listaMenuParams = new RelativeLayout.LayoutParams(myWidth/2,myHeight/4+myHeight/30);
	    listaMenuParams.topMargin=myHeight/12;
	    listaMenuParams.leftMargin=myWidth/11;
	    listaMenu.setLayoutParams(listaMenuParams);
	    
	    Button bsesion=(Button)dialog.findViewById(R.id.bsalir);
		RelativeLayout.LayoutParams bsesionParams = new RelativeLayout.LayoutParams(myWidth/2,myHeight/10);
	    bsesionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    bsesionParams.addRule(RelativeLayout.BELOW,listaMenu.getId());
	    bsesionParams.topMargin=myHeight/60;
	    bsesion.setLayoutParams(bsesionParams);
	    bsesion.setPadding(0, 0, 0, myHeight/60);
	    bsesion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
	    bsesion.setTypeface(tf);	
		
		// The leave decision is made when the button is released, using the current round state.
		bsesion.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bsesion.setBackgroundResource(R.drawable.boton_rojo_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bsesion.setBackgroundResource(R.drawable.boton_rojo_rect);     
		        	dialog.cancel();
		        	// A penalty applies only when other real players are affected and a round is
		        	// still running.
		        	if (numeroJugadoresReales()>1 && part.habla!=-1)
		        		cargaVentanaPenalizacion();
		        	else
		        		accionSalirMesa();		        	           	
		        }//else if   
		        
		        return false;
		    }//onTouch
		});		
		dialog.setOnDismissListener(new OnDismissListener(){
			public void onDismiss(DialogInterface dialog) {
	        	
	        }
	    });
		dialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface dialog) {

			}
		});
		
		// Sorted by descending points, the same way as recargaJugadoresTermina.
		ArrayList<DTOjug> listaJugadores = new ArrayList<DTOjug>();		
		for (int i=0;i<4;i++)
			listaJugadores.add(new DTOjug(part.nombres[i],part.imagenes[i],"",part.listos[i],part.puntos[i]));
		Collections.sort(listaJugadores, new Comparator<DTOjug>() { 
		    public int compare(DTOjug obj1, DTOjug obj2) {
		    	// orden descendente por puntos
		    	return  - (obj1.puntos - obj2.puntos);
		    }
		});
		MenuItemAdapter adaptador = new MenuItemAdapter(this,R.layout.lista_menu,listaJugadores, myHeight, myWidth);
		listaMenu.setAdapter(adaptador);
		
		
		dialog.show();		
	}//cargaVentanaMenu
	
/**
 * Opens the settings dialog with buttons for sound, table colour and rules. Each button closes
 * this dialog and opens its own. The sound icon reflects the current "sonido" value.
 */
private void cargaVentanaOpciones(){
		
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		
		//rellenar datos
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_opciones_mesa_multi);
		
		ImageView iFondo=(ImageView)dialog.findViewById(R.id.fondo);
		iFondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/3+myHeight/8));
		
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams ttituloParams = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		ttituloParams.topMargin=myHeight/50;
		ttituloParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ttitulo.setLayoutParams(ttituloParams);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		ttitulo.setTypeface(tf);
		ttitulo.setText(getString(R.string.m_ajustes_partida));
		
		ImageView isonido=(ImageView) dialog.findViewById(R.id.isonido);
		RelativeLayout.LayoutParams isonidoParams = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100,myHeight/10-myHeight/100);
		isonidoParams.topMargin = myHeight/12;	
		isonidoParams.leftMargin=myWidth/11;
		isonido.setLayoutParams(isonidoParams);
		// A "sonido" value of 0 or a missing key shows the off icon.
		if (pref.getInt("sonido",0)==0)
			isonido.setImageResource(R.drawable.sonido_off);	
		else
			isonido.setImageResource(R.drawable.sonido_on);	
		
		Button bsonido=(Button)dialog.findViewById(R.id.bsonido);
		RelativeLayout.LayoutParams bsonidoParams = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
	    bsonidoParams.addRule(RelativeLayout.RIGHT_OF, isonido.getId());
	    bsonidoParams.topMargin=myHeight/12;
		bsonidoParams.leftMargin=myWidth/70;
		bsonido.setLayoutParams(bsonidoParams);
		bsonido.setPadding(0, 0, 0, myHeight/60);
		bsonido.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);//divido entre la anchura que es crucial
		bsonido.setTypeface(tf);
	    
		ImageView icolor=(ImageView) dialog.findViewById(R.id.icolor);
		RelativeLayout.LayoutParams icolorParams = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100,myHeight/10-myHeight/100);
		icolorParams.addRule(RelativeLayout.BELOW,bsonido.getId());		
		icolorParams.topMargin = myHeight/60;	
		icolorParams.leftMargin=myWidth/11;
		icolor.setLayoutParams(icolorParams);
		
	    Button bcolor=(Button)dialog.findViewById(R.id.bcolor);
		RelativeLayout.LayoutParams bcolorParams = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
	    bcolorParams.addRule(RelativeLayout.BELOW,bsonido.getId());
	    bcolorParams.addRule(RelativeLayout.RIGHT_OF, icolor.getId());
	    bcolorParams.topMargin=myHeight/60;
	    bcolorParams.leftMargin=myWidth/70;
		bcolor.setLayoutParams(bcolorParams);
		bcolor.setPadding(0, 0, 0, myHeight/60);
		bcolor.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);//divido entre la anchura que es crucial
		bcolor.setTypeface(tf);
		
		ImageView ireglas=(ImageView) dialog.findViewById(R.id.ireglas);
		RelativeLayout.LayoutParams ireglasParams = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100,myHeight/10-myHeight/100);
		ireglasParams.addRule(RelativeLayout.BELOW,bcolor.getId());		
		ireglasParams.topMargin = myHeight/60;	
		ireglasParams.leftMargin=myWidth/11;
		ireglas.setLayoutParams(ireglasParams);
		
		
		Button breglas=(Button)dialog.findViewById(R.id.breglas);
		RelativeLayout.LayoutParams breglasParams = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
	    breglasParams.addRule(RelativeLayout.BELOW,bcolor.getId());
	    breglasParams.addRule(RelativeLayout.RIGHT_OF, ireglas.getId());
	    breglasParams.topMargin=myHeight/60;
	    breglasParams.leftMargin=myWidth/70;
	    breglas.setLayoutParams(breglasParams);	    
	    breglas.setPadding(0, 0, 0, myHeight/60);
	    breglas.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);//divido entre la anchura que es crucial
	    breglas.setTypeface(tf);
		
		// Each option closes this dialog first, since the shared dialog field is then reused by
		// the next one.
		bsonido.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bsonido.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bsonido.setBackgroundResource(R.drawable.boton_verde_rect);     
		        	dialog.cancel();
		        	cargaVentanaSonido();
		        	
		        }//else if   
		        
		        return false;
		    }//onTouch
		});
		
		bcolor.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bcolor.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bcolor.setBackgroundResource(R.drawable.boton_verde_rect);     
		        	dialog.cancel();
		        	cargaVentanaColor();
		        	
		        }//else if   
		        
		        return false;
		    }//onTouch
		});		
				
		breglas.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	breglas.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	breglas.setBackgroundResource(R.drawable.boton_verde_rect);     
		        	dialog.cancel();
		        	cargaVentanaReglas();
		        }//else if   
		        
		        return false;
		    }//onTouch
		});
		
		dialog.show();
		
	}//cargaVentanaOpciones
	
	/**
	 * Opens the colour dialog. Green stores "color_mesa" 0 and blue stores 1, and each closes the
	 * dialog and repaints the table through actualizaAjustes.
	 */
	private void cargaVentanaColor(){
		
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		
		//rellenar datos
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_color_mesa);
		
		ImageView iFondo=(ImageView)dialog.findViewById(R.id.fondo);
		iFondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/3));
		
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams ttituloParams = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		ttituloParams.topMargin=myHeight/50;
		ttituloParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ttitulo.setLayoutParams(ttituloParams);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		ttitulo.setTypeface(tf);
		ttitulo.setText(getString(R.string.m_color_mesa));
		
		ImageView iverde=(ImageView) dialog.findViewById(R.id.iverde);
		RelativeLayout.LayoutParams iverdeParams = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100,myHeight/10-myHeight/100);
		iverdeParams.topMargin = myHeight/12;	
		iverdeParams.leftMargin=myWidth/11;
		iverde.setLayoutParams(iverdeParams);			
		
		Button bverde=(Button)dialog.findViewById(R.id.bverde);
		RelativeLayout.LayoutParams bverdeParams = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
	    bverdeParams.addRule(RelativeLayout.RIGHT_OF, iverde.getId());
	    bverdeParams.topMargin=myHeight/12;
	    bverdeParams.leftMargin=myWidth/70;
		bverde.setLayoutParams(bverdeParams);
		bverde.setPadding(0, 0, 0, myHeight/60);
		bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		bverde.setTypeface(tf);
	    
		ImageView iazul=(ImageView) dialog.findViewById(R.id.iazul);
		RelativeLayout.LayoutParams iazulParams = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100,myHeight/10-myHeight/100);
		iazulParams.addRule(RelativeLayout.BELOW,iverde.getId());		
		iazulParams.topMargin = myHeight/60;	
		iazulParams.leftMargin=myWidth/11;
		iazul.setLayoutParams(iazulParams);
		
		
		Button bazul=(Button)dialog.findViewById(R.id.bazul);
		RelativeLayout.LayoutParams bazulParams = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
	    bazulParams.addRule(RelativeLayout.BELOW,iverde.getId());
	    bazulParams.addRule(RelativeLayout.RIGHT_OF, iazul.getId());
	    bazulParams.topMargin=myHeight/60;
	    bazulParams.leftMargin=myWidth/70;
		bazul.setLayoutParams(bazulParams);	    
		bazul.setPadding(0, 0, 0, myHeight/60);
		bazul.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		bazul.setTypeface(tf);
	    
				
		bverde.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bverde.setBackgroundResource(R.drawable.boton_verde_rect);  
		        	dialog.cancel();
		        	// commit writes the value before actualizaAjustes reads it back.
		        	SharedPreferences.Editor editor = pref.edit();
		        	editor.putInt("color_mesa", 0);
		        	editor.commit();	
		        	actualizaAjustes();
		        }//else if   		        
		        return false;
		    }//onTouch
		});
		
		bazul.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bazul.setBackgroundResource(R.drawable.boton_verde_rect); 
		        	dialog.cancel();
		        	SharedPreferences.Editor editor = pref.edit();
		        	editor.putInt("color_mesa", 1);
		        	editor.commit();	
		        	actualizaAjustes();
		        }//else if 		        	        	
		        return false;
		    }//onTouch
		});
		
		
		dialog.show();
		
	}//cargaVentanaColor
	
	/**
	 * Opens the rules dialog. It only sizes the scroll area and the text, whose content comes from
	 * the layout.
	 */
	private void cargaVentanaReglas(){
		
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSD.ttf");
		
		//rellenar datos
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_reglas);
		
		ImageView iFondo=(ImageView)dialog.findViewById(R.id.fondo);
		iFondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3,myHeight/2));
		
		ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);		
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(myWidth/4*3,myHeight/2-myHeight/15);
		scrollParams.topMargin=myHeight/30;
		scrollParams.leftMargin=myWidth/15;
		scroll.setLayoutParams(scrollParams);
				
		TextView treglas=(TextView)dialog.findViewById(R.id.treglas);
		treglas.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);//divido entre la anchura que es crucial
		treglas.setTypeface(tf);
		
		dialog.show();
		
	}//cargaVentanaReglas
	
/**
 * Opens the leave-with-penalty dialog. Leave applies util.penaliza to the saved preferences and
 * queues the leave request; cancel only closes the dialog and the player stays at the table.
 */
private void cargaVentanaPenalizacion(){
		
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		Typeface tf1 = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSD.ttf");
		
		//rellenar datos
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_penalizacion);
		
		ImageView iFondo=(ImageView)dialog.findViewById(R.id.fondo);
		iFondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3,myHeight/2-myHeight/15));
		
		ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);		
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(myWidth/4*3,myHeight/3-myHeight/15);
		scrollParams.topMargin=myHeight/30;
		scrollParams.leftMargin=myWidth/15;
		scroll.setLayoutParams(scrollParams);
				
		//textview
		TextView tpenalizacion=(TextView)dialog.findViewById(R.id.tpenalizacion);
		tpenalizacion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);//divido entre la anchura que es crucial
		tpenalizacion.setTypeface(tf1);
		
		//botones
		RelativeLayout rel0=(RelativeLayout)dialog.findViewById(R.id.rel0);
		RelativeLayout.LayoutParams r0=new RelativeLayout.LayoutParams(myWidth/2,myHeight/10);
		r0.addRule(RelativeLayout.CENTER_HORIZONTAL);
		r0.addRule(RelativeLayout.BELOW, scroll.getId());
		r0.topMargin=myHeight/50;
		rel0.setLayoutParams(r0);
		
		final Button bsalir=(Button)dialog.findViewById(R.id.bsalir);
		bsalir.setLayoutParams(new RelativeLayout.LayoutParams((myWidth/4-myWidth/100),myHeight/13));		
		bsalir.setPadding(0, 0, 0, myHeight/60);
	    bsalir.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);//divido entre la anchura que es crucial
	    bsalir.setTypeface(tf);
		
	    final Button bcancelar=(Button)dialog.findViewById(R.id.bcancelar);
	    RelativeLayout.LayoutParams bcParams = new RelativeLayout.LayoutParams((myWidth/4-myWidth/100),myHeight/13);
	    bcParams.leftMargin=myWidth/50;
	    bcParams.addRule(RelativeLayout.RIGHT_OF, bsalir.getId());
		bcancelar.setLayoutParams(bcParams);
		bcancelar.setPadding(0, 0, 0, myHeight/60);
		bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);//divido entre la anchura que es crucial
		bcancelar.setTypeface(tf);
		
		// The listeners are attached after show(); touches only arrive later, so they are in place
		// when needed.
		dialog.show();
		
		bsalir.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bsalir.setBackgroundResource(R.drawable.boton_rojo_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bsalir.setBackgroundResource(R.drawable.boton_rojo_rect);     
		        	dialog.cancel();
		        	// The penalty is applied before the leave is queued, so it happens even if the
		        	// leave request later fails.
		        	util.penaliza(pref);	        	
		        	accionSalirMesa();
		        }//else if   
		        
		        return false;
		    }//onTouch
		});
		
		bcancelar.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bcancelar.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bcancelar.setBackgroundResource(R.drawable.boton_verde_rect);     
		        	dialog.cancel();
		        	
		        }//else if   
		        
		        return false;
		    }//onTouch
		});
		
	}//cargaVentanaPenalizacion
	
	/**
	 * Opens the sound dialog. It reuses the colour layout with the sound icons and texts: the
	 * first button stores "sonido" 1 and the second stores 0. The sonido methods read the value on
	 * every call, so the change applies to the next sound.
	 */
	private void cargaVentanaSonido(){
		
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		
		//rellenar datos
		dialog=new Dialog(this, R.style.cust_dialog);
		// Same layout as the colour dialog; only the icons and texts are swapped below.
		dialog.setContentView(R.layout.dialog_color_mesa);
		
		ImageView iFondo=(ImageView)dialog.findViewById(R.id.fondo);
		iFondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/3));
		
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams ttituloParams = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		ttituloParams.topMargin=myHeight/50;
		ttituloParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ttitulo.setLayoutParams(ttituloParams);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		ttitulo.setTypeface(tf);
		ttitulo.setText(getString(R.string.m_sonido_partida));
		
		ImageView iverde=(ImageView) dialog.findViewById(R.id.iverde);
		RelativeLayout.LayoutParams iverdeParams = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100,myHeight/10-myHeight/100);
		iverdeParams.topMargin = myHeight/12;	
		iverdeParams.leftMargin=myWidth/11;
		iverde.setLayoutParams(iverdeParams);	
		iverde.setImageResource(R.drawable.sonido_on);
		
		Button bverde=(Button)dialog.findViewById(R.id.bverde);
		RelativeLayout.LayoutParams bverdeParams = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
	    bverdeParams.addRule(RelativeLayout.RIGHT_OF, iverde.getId());
	    bverdeParams.topMargin=myHeight/12;
	    bverdeParams.leftMargin=myWidth/70;
		bverde.setLayoutParams(bverdeParams);
		bverde.setPadding(0, 0, 0, myHeight/60);
		bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		bverde.setTypeface(tf);
		bverde.setText(getString(R.string.m_sonido_on));
	    
		ImageView iazul=(ImageView) dialog.findViewById(R.id.iazul);
		RelativeLayout.LayoutParams iazulParams = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100,myHeight/10-myHeight/100);
		iazulParams.addRule(RelativeLayout.BELOW,iverde.getId());		
		iazulParams.topMargin = myHeight/60;	
		iazulParams.leftMargin=myWidth/11;
		iazul.setLayoutParams(iazulParams);
		iazul.setImageResource(R.drawable.sonido_off);
		
		Button bazul=(Button)dialog.findViewById(R.id.bazul);
		RelativeLayout.LayoutParams bazulParams = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
	    bazulParams.addRule(RelativeLayout.BELOW,iverde.getId());
	    bazulParams.addRule(RelativeLayout.RIGHT_OF, iazul.getId());
	    bazulParams.topMargin=myHeight/60;
	    bazulParams.leftMargin=myWidth/70;
		bazul.setLayoutParams(bazulParams);	    
		bazul.setPadding(0, 0, 0, myHeight/60);
		bazul.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);//divido entre la anchura que es crucial
		bazul.setTypeface(tf);
		bazul.setText(getString(R.string.m_sonido_off));
				
		bverde.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bverde.setBackgroundResource(R.drawable.boton_verde_rect);  
		        	dialog.cancel();
		        	SharedPreferences.Editor editor = pref.edit();
		        	// commit writes the value before any sound is played.
		        	editor.putInt("sonido", 1);
		        	editor.commit();	
		        	actualizaAjustes();
		        }//else if   		        
		        return false;
		    }//onTouch
		});
		
		bazul.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent ev) {
		        if (ev.getAction() == MotionEvent.ACTION_DOWN){
		        	bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);        	
		        }else if (ev.getAction() == MotionEvent.ACTION_UP){
		        	bazul.setBackgroundResource(R.drawable.boton_verde_rect); 
		        	dialog.cancel();
		        	SharedPreferences.Editor editor = pref.edit();
		        	editor.putInt("sonido", 0);
		        	editor.commit();	
		        	actualizaAjustes();
		        	
		        }//else if 		        	        	
		        return false;
		    }//onTouch
		});
		
		dialog.show();
		
	}//cargaVentanaSonido

	    
	/**
	 * Shows msj in the shared toast using the custom_toast layout, sized to the full width by a
	 * twelfth of the height. Each call inflates a new view and replaces the toast's previous one.
	 */
	private void cargaToast(String msj){//msj
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/BRLNSDB.TTF");
		// Passing the custom_toast view as the root gives the inflated layout its parent params.
		View layout1 = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast));
		TextView text = (TextView) layout1.findViewById(R.id.text);
		text.setLayoutParams(new RelativeLayout.LayoutParams(myWidth,myHeight/12));
		text.setGravity(Gravity.CENTER);
		text.setText(msj);		
		text.setTypeface(tf);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		// The same Toast object is reused, so a new message replaces the one before it.
		toast.setView(layout1);
		toast.show();     
		
	}//cargaToast
	
	
    
    /**
     * Creates the shared toast once, placed at the top and shown for the short duration. It must
     * run before cargaToast, which is why init calls it first.
     */
    private void iniciaToast(){
		//Toast
    	toast=new Toast(getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
	}//iniciaToast	
}//class
