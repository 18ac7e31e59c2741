/*
 * Shows a static info page for the calculator, with one text link that opens a web page, and sets
 * the action-bar subtitle once the view exists.
 */
package com.tallevex.ctracking.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;

public class FragmentSobreCalculador extends SuperFragment {

	public FragmentSobreCalculador() {
		super(null);
	}

	public FragmentSobreCalculador(SuperActivity superAct) {
		super(superAct);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sobre_calculador, container, false);

		TextView tLinkEquipeVendasCorreios = (TextView)view.findViewById(R.id.tLinkEquipeVendasCorreios);
		tLinkEquipeVendasCorreios.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW hands the address to whichever installed app handles it; if none
				// does, startActivity throws ActivityNotFoundException.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.correios.com.br/produtosaz/produto.cfm?id=C3A9909B-5056-9163-89CEB93799820DE2")));
			}
		});
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setSubtitulo throws if the fragment has no SuperActivity, but by onViewCreated onAttach
		// has set one.
		setSubtitulo("Sobre o Calculador");
	}

}
