/*
 * Posts a notification whose tap opens the given activity with the given extras, creating the
 * notification channel first on API 26 and later.
 */
package com.android.utils.lib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class NotificacaoUtils {

	private static final String CANAL = "notificacoes";

	/**
	 * Mostra a notificacao id; o toque nela abre activity com os extras. autoCancel a remove ao
	 * ser tocada, e toque e a uri do som (vazio para nenhum).
	 */
	public static void sendNotification(Context context, int id, int icone, String titulo, String texto,
			Class<?> activity, Bundle extras, boolean autoCancel, String toque) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, activity);
		// NEW_TASK allows starting the activity from the notification; CLEAR_TOP closes any
		// activities above an existing instance of it in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// The notification id is also the request code, so each id gets its own PendingIntent, and
		// posting the same id again replaces both the extras and the notification.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from API 26; creating a channel id that already exists does not
			// add a duplicate.
			nm.createNotificationChannel(new NotificationChannel(CANAL, "Notificações", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CANAL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icone).setContentTitle(titulo).setContentText(texto)
				.setContentIntent(pi).setAutoCancel(autoCancel).setWhen(System.currentTimeMillis());
		// A blank or whitespace-only toque sets no sound.
		if (StringUtils.isNotEmpty(toque)) {
			builder.setSound(Uri.parse(toque));
		}
		nm.notify(id, builder.build());
	}
}
