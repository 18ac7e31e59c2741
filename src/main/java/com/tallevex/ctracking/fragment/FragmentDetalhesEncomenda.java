/*
 * Shows one tracked package taken from the fragment arguments (name, code, posting date, days in
 * transit and event list) and offers refresh, edit, delete and share actions. onCreateView wires
 * the buttons and reads the package stored under Encomenda.KEY. onViewCreated then enables the
 * options menu and fills the screen through popularTela. The refresh button passes a Transacao to
 * startTask: its execute stores the tracking result in a field, and its updateView reads that
 * field. Edit and delete replace the R.id.conteudo container with another fragment that gets these
 * same arguments.
 */
package com.tallevex.ctracking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.utils.lib.infra.Transacao;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;
import com.tallevex.ctracking.adapter.EventoAdapter;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.domain.Evento;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.CorreioService;

import java.util.List;

public class FragmentDetalhesEncomenda extends SuperFragment {
	
    /**
     * The {@link android.support.v7.widget.ShareActionProvider} in the Action Bar.
     */
    private ShareActionProvider mShareActionProvider;
    
	private ListView listview;
	private boolean in = true;
	private Encomenda encomenda;
	private LinearLayout layoutEncomenda;
	
	public FragmentDetalhesEncomenda() {
		super(null);
	}

	public FragmentDetalhesEncomenda(SuperActivity superActivity) {
		super(superActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_detalhes_encomenda, container, false);

		Button btAtualizar = (Button)rootView.findViewById(R.id.btn_atualizar);
		btAtualizar.setOnClickListener(onClickAtualizar());
		
		Button btEditar = (Button)rootView.findViewById(R.id.btn_editar);
		btEditar.setOnClickListener(onClickEditar());
		
		Button btDeletar = (Button)rootView.findViewById(R.id.btn_deletar);
		btDeletar.setOnClickListener(onClickDeletar());
		
		listview = (ListView) rootView.findViewById(R.id.listview);
		layoutEncomenda = (LinearLayout)rootView.findViewById(R.id.layoutEncomenda);
		
		// Arguments must be set and must hold an Encomenda under Encomenda.KEY. Otherwise
		// getArguments or the cast gives null, and the following lines throw a
		// NullPointerException.
		Bundle arguments = getArguments();
		encomenda = (Encomenda) arguments.getSerializable(Encomenda.KEY);
		
		setSubtitulo(encomenda.getNome());
		return rootView;
	}
	
	private OnClickListener onClickAtualizar(){
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// updateView reads the field that execute fills, so it depends on execute having
				// run first. It repaints the screen and shows the success toast only when the
				// lookup returned a package, so a null result leaves the screen unchanged.
				startTask(new Transacao(){
					Encomenda encomendaAtualizada;
					
					@Override
					public void execute() throws Exception {
						encomendaAtualizada = CorreioService.rastrearEncomenda(getBaseContext(), encomenda);
					}
					
					@Override
					public void updateView() {
						if (encomendaAtualizada != null){
							popularTela();
							AppUtil.toast(getBaseContext(), encomendaAtualizada.getNome()+" atualizado com sucesso.");
						}
					}
				});
			}
		};
	}
	
	private OnClickListener onClickDeletar(){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the same arguments, and so the same package, to the list fragment. The
				// replace flag is false here, while edit passes true.
				FragmentEncomendas fe = new FragmentEncomendas(getSuperActivity());
				fe.setArguments(getArguments());
				AppUtil.replace(getSuperActivity(), R.id.conteudo, fe, false);
			}
		};
	}
	
	private OnClickListener onClickEditar(){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit screen gets these arguments, and FragmentEditaEncomenda treats a
				// present Encomenda as edit mode, so it opens with this package's name and a
				// locked code.
				FragmentEditaEncomenda fe = new FragmentEditaEncomenda(getSuperActivity());
				fe.setArguments(getArguments());
				AppUtil.replace(getSuperActivity(), R.id.conteudo, fe, true);
			}
		};
	}
	
    /** Create the menu. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_detalhes_encomendas, menu);
		
		// Set up ShareActionProvider's default share intent
        MenuItem shareItem = menu.findItem(R.id.action_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        // The share intent is built once, when the menu is created, from the package as it is at
        // that moment.
        mShareActionProvider.setShareIntent(getDefaultIntent());
	}
    
    /**
     * Builds a plain-text ACTION_SEND intent whose subject holds the package name and code and
     * whose body is the package's history text.
     */
    private Intent getDefaultIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Rastreio: "+encomenda.getNome() +" - Cód.: "+encomenda.getNumero() );
        intent.putExtra(Intent.EXTRA_TEXT, encomenda.getHistoricoCorpoEmail());
        intent.setType("text/plain");
        return intent;
    }

	private OnClickListener onClickEncomenda(final LinearLayout layoutOpcoesEncomenda) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (in){
					layoutOpcoesEncomenda.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.abc_slide_in_top);
					layoutOpcoesEncomenda.startAnimation(animation);
				}else{
					Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.abc_slide_out_top);
					layoutOpcoesEncomenda.startAnimation(animation);
					layoutOpcoesEncomenda.setVisibility(View.INVISIBLE);
				}
				
				in = !in;
			}
		};
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Enabling the options menu here makes onCreateOptionsMenu run and install the share
		// provider. popularTela relies on getView, which returns the view now that it exists.
		setHasOptionsMenu(true);
		popularTela();
	}

	/**
	 * The name and code are always set. The posting date, transit days and event list are filled
	 * only when the package has at least one event, so a null or empty list leaves those views as
	 * the layout inflated them.
	 */
	private void popularTela() {
		View view = getView();
		setText(view, R.id.tNome, encomenda.getNome());
		setText(view, R.id.tCodigo, encomenda.getNumero());
		List<Evento> listEventos = encomenda.getEventoList();
		if (listEventos != null && listEventos.size() > 0){
			// The last element is taken as the posting event, so the code treats the list as
			// newest first; for example, with three events it reads index 2.
			Evento primeiroEvento = listEventos.get(listEventos.size()-1);
			setText(view, R.id.tDataPostagem, "Postado em "+primeiroEvento.getDataHora());
			setText(view, R.id.tTempo, "Dias em trânsito: "+encomenda.getDias());
			listview.setAdapter(new EventoAdapter(getBaseContext(), listEventos));
		}
	}
	
}
