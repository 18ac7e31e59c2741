/*
 * Shows the preference screen built from R.xml.preferences. When the screen is destroyed, it logs
 * the current notification, frequency and ringtone values and calls AppUtil.agendaAtualizacao with
 * the values now stored.
 */
package com.tallevex.ctracking.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.tallevex.ctracking.R;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.Pref;

public class ConfiguracoesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
	
	@Override
	protected void onDestroy() {
		AppUtil.log("=============================");
		AppUtil.log("==== START CONFIGURACOES ====");
		AppUtil.log("=============================");
		AppUtil.log("Notificação ativa: " + Pref.isNotificacaoAtiva(getBaseContext()));
		AppUtil.log("Frequência: " + Pref.getFrequenciaAtualizacao(getBaseContext()));
		AppUtil.log("Toque: " + Pref.getToqueNotificacao(getBaseContext()));
		AppUtil.log("=============================");
		AppUtil.log("==== END CONFIGURACOES ====");
		AppUtil.log("=============================");
		// Runs on every destroy of this screen, whether or not any setting changed.
		AppUtil.agendaAtualizacao(getBaseContext());
		super.onDestroy();
	}

}
