/*
 * Plays a slide animation on a title-less splash screen. After a fixed delay it writes default
 * preference values, logs the settings, calls AppUtil.agendaAtualizacao and opens HomeActivity
 * before finishing. The animation and the delay run independently: the listener only hides the
 * image when the animation ends, while the handler alone drives navigation. Back presses are
 * consumed during the wait.
 */
package com.tallevex.ctracking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tallevex.ctracking.R;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.Pref;

public class SplashActivity extends SuperActivity {
	
	/**
	 * Delay in milliseconds, counted from onPostCreate and not from the end of the animation.
	 */
	private static final int DELAY = 4000;
	private Handler handler = new Handler();
	private ImageView imgAnimSplash;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must precede super.onCreate and setContentView, since window features can only be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		imgAnimSplash = (ImageView)findViewById(R.id.imgAnimSplash);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Done in onPostCreate because the image is looked up in onCreate.
		imgAnimSplash.setVisibility(View.VISIBLE);
		imgAnimSplash.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_right_splash));
		// getAnimation returns the animation started on the previous line, so the listener
		// attaches to it.
		imgAnimSplash.getAnimation().setAnimationListener(listener(imgAnimSplash));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				next();
			}
		}, DELAY);
	}
	
	private Animation.AnimationListener listener(final ImageView imgAnimSplash) {
		return new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgAnimSplash.setVisibility(View.INVISIBLE);
			}
		};
	}
	  
	/**
	 * Reached once, from the delayed runnable. Defaults are written before Pref is read, so a
	 * first launch already logs and schedules with the XML defaults. With readAgain true, defaults
	 * fill only keys that have no stored value.
	 */
	private void next() {
		
		// Carrega as preferencias
	    PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
	    
		AppUtil.log("=============================");
		AppUtil.log("==== START CONFIGURACOES ====");
		AppUtil.log("=============================");
		AppUtil.log("Notificação ativa: " + Pref.isNotificacaoAtiva(getBaseContext()));
		AppUtil.log("Frequência: " + Pref.getFrequenciaAtualizacao(getBaseContext()));
		AppUtil.log("Toque: " + Pref.getToqueNotificacao(getBaseContext()));
		AppUtil.agendaAtualizacao(getBaseContext());
		AppUtil.log("=============================");
		AppUtil.log("==== END CONFIGURACOES ====");
		AppUtil.log("=============================");
		
	    // Abre a activity home
		AppUtil.show(this, HomeActivity.class);
		
		// Destroi essa activity
		finish();
	}

	/**
	 * Returning true makes SuperActivity.onKeyDown consume the back key, so the splash cannot be
	 * dismissed.
	 */
	@Override
	protected boolean back() {
		return true;
	}

}
