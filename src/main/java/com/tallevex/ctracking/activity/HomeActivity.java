/*
 * Builds the main screen on first creation. The drawer menu goes into R.id.menu, and R.id.conteudo
 * gets the order list, or the detail fragment when the launching intent carries an Encomenda under
 * Encomenda.KEY. When the activity is recreated it adds nothing, because the fragment manager
 * restores both fragments. Activity results are handed on to whichever fragment sits in
 * R.id.conteudo at the time.
 */
package com.tallevex.ctracking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tallevex.ctracking.R;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.fragment.FragmentDetalhesEncomenda;
import com.tallevex.ctracking.fragment.FragmentEncomendas;
import com.tallevex.ctracking.fragment.FragmentMainMenuDrawerOptions;
import com.tallevex.ctracking.fragment.SuperFragment;
import com.tallevex.ctracking.infra.AppUtil;

/**
 * Tela principal: menu no drawer e o conteudo (lista de encomendas, ou os detalhes da encomenda
 * recebida em "encomenda.key", como faz a notificacao de atualizacao).
 */
public class HomeActivity extends SuperActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		if (savedInstanceState != null) {
			// recriada: o FragmentManager traz de volta os fragments que salvou
			return;
		}
		AppUtil.replace(this, R.id.menu, new FragmentMainMenuDrawerOptions(this));
		// This is null when the intent has no such extra, and then the list stays as the content.
		Encomenda encomenda = (Encomenda) getIntent().getSerializableExtra(Encomenda.KEY);
		SuperFragment conteudo = new FragmentEncomendas(this);
		if (encomenda != null) {
			Bundle param = new Bundle();
			// The order travels in the fragment arguments, which survive the fragment being
			// recreated.
			param.putSerializable(Encomenda.KEY, encomenda);
			conteudo = new FragmentDetalhesEncomenda(this);
			conteudo.setArguments(param);
		}
		AppUtil.replace(this, R.id.conteudo, conteudo);
	}

	/**
	 * O resultado de startIntentSenderForResult (compra no Google Play) chega a activity: ele e
	 * repassado ao fragment do conteudo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.conteudo);
		// The container can be empty, and then the call is skipped.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
