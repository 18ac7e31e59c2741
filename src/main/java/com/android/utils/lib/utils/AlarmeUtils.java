/*
 * Schedules broadcasts through AlarmManager on the elapsed-realtime clock, so wall-clock changes
 * do not shift them, and the WAKEUP type wakes the device to deliver them.
 */
package com.android.utils.lib.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmeUtils {

	/**
	 * Agenda o envio do broadcast daqui a tempo segundos, repetindo a cada tempo segundos quando
	 * repetir for true. Substitui um agendamento anterior do mesmo intent. O broadcast vai so para
	 * o pacote da aplicacao.
	 */
	public static void agendarBroadcast(Context context, Intent intent, int tempo, boolean repetir) {
		// Copying the intent before setPackage leaves the caller's intent unchanged.
		Intent broadcast = new Intent(intent).setPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT makes intents that match by action, data, type,
		// component and categories share one PendingIntent with the latest extras, and cancel then
		// clears its earlier alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, broadcast,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pi);
		// The 1000L keeps the product in long: tempo 3,000,000 would overflow int, while tempo 60
		// gives 60000 ms.
		long intervalo = tempo * 1000L;
		long disparo = SystemClock.elapsedRealtime() + intervalo;
		if (repetir) {
			alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, disparo, intervalo, pi);
		} else {
			alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, disparo, pi);
		}
	}
}
