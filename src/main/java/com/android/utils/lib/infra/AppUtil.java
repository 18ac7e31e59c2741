/*
 * Static helpers shared by the screens: log methods gated by public static flags and a tag,
 * AlertDialog and Toast wrappers, a connectivity check and an activity launcher. The flags and TAG
 * are mutable globals read on every call, so a change affects every later log from any class.
 */
package com.android.utils.lib.infra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

/**
 * Log, alertas e utilitarios de tela comuns as aplicacoes. As subclasses ajustam as flags e a TAG
 * num bloco static.
 */
public class AppUtil {

	/**
	 * LOG_APP gates only log; the logError methods write whatever the flags say.
	 */
	public static boolean LOG_APP = true;
	public static boolean LOG_INFRA_DESENVOLVIMENTO = false;
	public static boolean FAKE = false;
	public static String TAG = "android_utils";

	public static void log(String msg) {
		if (LOG_APP) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * Log do ciclo de vida das telas, somente em desenvolvimento.
	 */
	public static void logInfra(Class<?> cls, String msg) {
		if (LOG_INFRA_DESENVOLVIMENTO) {
			// Example: cls MainActivity.class and msg "onCreate" log "MainActivity.onCreate()" at
			// debug level.
			Log.d(TAG, cls.getSimpleName() + "." + msg + "()");
		}
	}

	public static void logError(String msg) {
		// String.valueOf always passes a non-null message, turning null into the text "null".
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logError(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}

	public static void logError(Context context, String msg, Throwable e) {
		logError(msg, e);
	}

	public static void alertDialog(Context context, int resId) {
		// The id is resolved in the given context's resources; an unknown id throws
		// Resources.NotFoundException.
		alertDialog(context, context.getString(resId));
	}

	public static void alertDialog(Context context, String msg) {
		alertDialog(context, null, msg);
	}

	public static void alertDialog(Context context, String titulo, String msg) {
		// A null title shows no title bar, and the OK button has no listener, so it only dismisses
		// the dialog.
		new AlertDialog.Builder(context).setTitle(titulo).setMessage(msg)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * Pergunta ao usuario; "Sim" executa sim e "Não" executa nao, ambos na thread da tela.
	 */
	public static void alertDialogConfirmacao(Context context, String msg, final Runnable sim, final Runnable nao) {
		// sim and nao are run without a null check, so each must be non-null if its button can be
		// pressed.
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sim.run();
					}
				})
				.setNegativeButton("Não", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nao.run();
					}
				}).show();
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives a null info and counts as offline, as does a network that exists
		// but is not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Abre a activity informada.
	 */
	public static void show(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a non-Activity context, such as a Service or the application
		// context, needs FLAG_ACTIVITY_NEW_TASK; an Activity keeps the new screen in its own task.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
