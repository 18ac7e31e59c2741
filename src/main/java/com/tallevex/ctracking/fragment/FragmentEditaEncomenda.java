/*
 * Provides a form that either adds a new tracked package or renames an existing one, and picks the
 * mode by whether the arguments carry an Encomenda. The save button and the save menu item branch
 * the same way. With no package, salvar validates the input and runs a tracking lookup through
 * transacaoSincronizarEncomenda; with a package, transacaoEditar stores the new name. Each step is
 * a Transacao whose execute puts a result in a field that its updateView reads to show a toast or
 * dialog. On success the fragment pops the back stack to leave the form.
 */
package com.tallevex.ctracking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.utils.lib.infra.Transacao;
import com.android.utils.lib.utils.StringUtils;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.CorreioService;

public class FragmentEditaEncomenda extends SuperFragment {
	
	private EditText tCodigo;
	private Encomenda encomenda;

	public FragmentEditaEncomenda() {
		super(null);
	}

	public FragmentEditaEncomenda(SuperActivity superActivity) {
		super(superActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_edita_encomenda, container, false);
		tCodigo = (EditText)rootView.findViewById(R.id.tCodigo);
		
		Button btSalvar = (Button)rootView.findViewById(R.id.btSalvar);
		btSalvar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// encomenda is set in onViewCreated only when the arguments carry a package, so
				// null here means add mode.
				if (encomenda == null){ 
					salvar();
				}else{
					startTask(transacaoEditar(encomenda));
				}
			}
		});
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setSubtitulo("Encomenda");
		setHasOptionsMenu(true);
		
		Bundle arguments = getArguments();
		if (arguments != null){
			encomenda = (Encomenda) arguments.getSerializable(Encomenda.KEY);
			if (encomenda != null){
				setText(getView(), R.id.tNome, encomenda.getNome());
				setText(getView(), R.id.tCodigo, encomenda.getNumero());
				// In edit mode the tracking code is shown but locked, so only the name can change.
				tCodigo.setEnabled(false);
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_edita_encomenda, menu);
	}
	
	/**
	 * Mirrors the save button's branching. Any other item returns false and is left to other
	 * handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.salvar:
			if (encomenda == null){
				salvar();
			}else{
				startTask(transacaoEditar(encomenda));
			}
			handled = true;
			break;
		}
		return handled;
	}
	
	/**
	 * Leaves the form by popping the fragment back stack, returning to the screen that added it.
	 */
	private void cancelar(){
		getFragmentManager().popBackStack();
    }
	
	private void salvar(){
		String nome = getText(getActivity(), R.id.tNome);
		String codigo = getText(getActivity(), R.id.tCodigo);
		
	    // An empty code stops the save with an alert. Otherwise the code is upper-cased and an
	    // empty name falls back to it; for example, code "ab12" with no name gives both name and
	    // number "AB12".
	    if (StringUtils.isEmpty(codigo)) {
	        AppUtil.alertDialog(getActivity(), "Informe o código de rastreio.");
	    } else {
			codigo = codigo.toUpperCase();
			if (StringUtils.isEmpty(nome)){
				nome = codigo;
			}
			Encomenda encomenda = new Encomenda();
			encomenda.setNome(nome);
			encomenda.setNumero(codigo);
			startTask(transacaoSincronizarEncomenda(encomenda));
	    }
	}
	
	/**
	 * The lookup result is kept in encomendaAtualizada for updateView, while e stays the package
	 * as the user entered it.
	 */
	private Transacao transacaoSincronizarEncomenda(final Encomenda e){
		return new Transacao(){
			Encomenda encomendaAtualizada;
			
			@Override
			public void execute() throws Exception {
				encomendaAtualizada = CorreioService.rastrearEncomenda(getBaseContext(), e);
			}
			
			@Override
			public void updateView() {
				// A located result ends the form with a success toast. When the lookup returned
				// null or a package that was not located, the user must confirm. The first
				// Runnable saves through atualizarEncomenda and shows a success or error toast.
				// The second does nothing, which leaves the form open so the code can be
				// corrected.
				if (encomendaAtualizada != null && encomendaAtualizada.isLocalizado()){
					cancelar();
					AppUtil.toast(getBaseContext(), "Código de rastreio cadastrado com sucesso.");
				}else{
					// Without a tracking result, fall back to the package as entered
					final Encomenda encomendaSalvar = encomendaAtualizada != null ? encomendaAtualizada : e;
					AppUtil.alertDialogConfirmacao(getSuperActivity(), "O código de rastreio ["+encomendaSalvar.getNumero()+"] não foi localizado. Pode ser que a encomenda ainda não tenha sido registrada no sistema do Correios.\n\nDeseja realmente salvar?",
							new Runnable() {
								@Override
								public void run() {
									startTask(transacaoAtualizarEncomenda());
								}
								
								private Transacao transacaoAtualizarEncomenda(){
									return new Transacao(){
										private boolean atualizarEncomenda;
										
										@Override
										public void execute() throws Exception {
											atualizarEncomenda = CorreioService.atualizarEncomenda(getBaseContext(), encomendaSalvar);
										}
										
										@Override
										public void updateView() {
											if (atualizarEncomenda){
												AppUtil.toast(getBaseContext(), "Código de rastreio cadastrado com sucesso.");
												cancelar();
											} else {
												AppUtil.toast(getBaseContext(), "Erro ao tentar salvar. Tente novamente");
											}
										}
									};
								}
							}, new Runnable() {
								@Override
								public void run() {
								}
							});
				}
			}
		};
	}

	private Transacao transacaoEditar(final Encomenda e){
		// The name is read when the Transacao is built, not when it runs, and is written into e
		// straight away. An empty name falls back to the tracking number.
		String nome = getText(getActivity(), R.id.tNome);
		if (StringUtils.isEmpty(nome)){
			nome = e.getNumero();
		}
			
		e.setNome(nome);
		return new Transacao(){
			private boolean atualizarEncomenda;
			
			@Override
			public void execute() throws Exception {
				atualizarEncomenda = CorreioService.atualizarEncomenda(getBaseContext(), e);
			}
			
			@Override
			public void updateView() {
				// Only a true result gives feedback and leaves the form. A false result shows
				// nothing and keeps the form open.
				if (atualizarEncomenda){
					AppUtil.toast(getBaseContext(), "Atualizado com sucesso.");
					cancelar();
				}
			}
		};
	}
	
}
