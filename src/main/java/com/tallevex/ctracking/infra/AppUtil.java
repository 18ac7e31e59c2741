/*
 * Application-wide helpers layered over a shared AppUtil base class. A static block fixes the
 * inherited logging flags and tag when the class loads. The static methods post toasts onto the UI
 * thread, replace or add fragments through a support FragmentTransaction, check whether Play
 * Services is available, and schedule the periodic sync broadcast using the stored frequency.
 */
package com.tallevex.ctracking.infra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.android.utils.lib.utils.AlarmeUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tallevex.ctracking.service.SincEncomendaService;
import com.tallevex.ctracking.utils.fragment.SuperFragment;

public class AppUtil extends com.android.utils.lib.infra.AppUtil {
	
	public static final String DOACAO_1 = "doacao_1";
	
	public static final int REQUEST_CODE_DOACAO_1 = 11111;
	
	static {
		// Runs once when the class loads and overwrites the base class's static settings, so code
		// that reads LOG_APP, FAKE or TAG afterwards sees these values.
		LOG_APP 	 					= false;
		LOG_INFRA_DESENVOLVIMENTO 	= false;
		FAKE = false;
		TAG = "correio_sample.tracking";
	}

	/**
	 * Exibir uma mensagem Toast a partir de qualquer thread
	 * 
	 * @param context
	 * @param text
	 */
	public static void toast(final Activity context, final String text) {

		// A Toast has to be shown from the UI thread, so the call is posted through the activity
		// and the caller may be on any thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, text, 300).show();
			}
		});


	}
	
	protected static String getTag() {
		return TAG;
	}
	
	public static void replace(FragmentActivity fragmentOrigem, int layout, Fragment novoFragment) {
		replace(fragmentOrigem, layout, novoFragment, false);
	}
	
	/**
	 * With permiteVoltarBotaoFisico true the transaction goes onto the back stack, so the back
	 * button restores the previous fragment. Otherwise the replaced fragment cannot be returned
	 * to.
	 */
	public static void replace(FragmentActivity fragmentOrigem, int layout, Fragment novoFragment, boolean permiteVoltarBotaoFisico) {		
		FragmentTransaction fragmentTransaction = getFragmentTransacaction(fragmentOrigem);
		fragmentTransaction.replace(layout, novoFragment);
		
		if (permiteVoltarBotaoFisico) {
			fragmentTransaction.addToBackStack(null);
		}
		
		fragmentTransaction.commit();
	}

	private static FragmentTransaction getFragmentTransacaction(FragmentActivity fragmentOrigem) {
		return fragmentOrigem.getSupportFragmentManager().beginTransaction();
	}

	public static void add(FragmentActivity fragmentOrigem, int layout, SuperFragment novoFragment) {		
		FragmentTransaction fragmentTransaction = getFragmentTransacaction(fragmentOrigem);
		// The fragment's simple class name becomes its tag, so two fragments of the same class
		// added this way share a tag.
		fragmentTransaction.add(layout, novoFragment, novoFragment.getClass().getSimpleName());
		fragmentTransaction.commit();
	}
	
	public static boolean checkPlayServices(Activity activity) {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getBaseContext());
	    // Any result other than SUCCESS, such as Play Services being missing or needing an update,
	    // yields false.
	    if (resultCode == ConnectionResult.SUCCESS) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * Pega o tempo do shared preference e agenda um alarme para sincronizar dados internet
	 * @param context
	 */
	public static void agendaAtualizacao(final Context context) {
		log("Sincronismo agendado...");
		// The interval read from Pref is handed unchanged to AlarmeUtils, which schedules a
		// broadcast carrying the DISPARAR_SINC action.
		int tempo = Pref.getFrequenciaAtualizacao(context);
		AlarmeUtils.agendarBroadcast(context, new Intent("DISPARAR_SINC"), tempo, true);
	}
	
	private static Runnable getRefresher(final Context context) {	
		return new Runnable() {
            public void run() {
                // Each run of the returned Runnable starts SincEncomendaService through the given
                // context.
                context.startService(new Intent(context, SincEncomendaService.class));
            }
	    };
	}
	
}
