/*
 * Reads the user's settings from the default shared preferences, using fallbacks when a key was
 * never stored, and writes the donation flag.
 */
package com.tallevex.ctracking.infra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferencias do usuario, nas chaves de res/xml/preferences.xml.
 */
public class Pref {

	public static final String NOTIFICACAO_ATIVA = "notificacao_ativa";
	public static final String FREQUENCIA_ATUALIZACAO = "frequencia_atualizacao";
	public static final String TOQUE_NOTIFICACAO = "toque_notificacao";

	private static SharedPreferences get(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isNotificacaoAtiva(Context context) {
		// Notifications count as on until the user turns them off.
		return get(context).getBoolean(NOTIFICACAO_ATIVA, true);
	}

	/**
	 * Intervalo entre as atualizacoes, em segundos.
	 */
	public static int getFrequenciaAtualizacao(Context context) {
		// The value is stored as text and parsed here: the default 3600 means one hour, and
		// non-numeric text makes parseInt throw NumberFormatException.
		return Integer.parseInt(get(context).getString(FREQUENCIA_ATUALIZACAO, "3600"));
	}

	/**
	 * Uri do toque escolhido; vazio e silencioso.
	 */
	public static String getToqueNotificacao(Context context) {
		// The fallback is the system notification sound URI.
		return get(context).getString(TOQUE_NOTIFICACAO, "content://settings/system/notification_sound");
	}

	/**
	 * commit writes synchronously, on the calling thread.
	 */
	public static void setDoacao1(Context context, boolean doou) {
		get(context).edit().putBoolean(AppUtil.DOACAO_1, doou).commit();
	}
}
