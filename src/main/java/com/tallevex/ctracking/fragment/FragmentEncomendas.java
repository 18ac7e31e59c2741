/*
 * Shows the saved shipments as a list, or an empty-state layout when none are stored, and lets the
 * user open, add, edit, re-track, delete and undo a delete. Each action is a Transacao handed to
 * startTask or startTaskOffLine: execute makes the CorreioService call and keeps the result in a
 * field, and updateView applies that result to the views. Most paths end by building a new
 * loadEncomendas transaction, so the list is reread from the service. The exclui flag is written
 * in onSaveInstanceState and read back in onViewCreated before the first load.
 */
package com.tallevex.ctracking.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.lib.infra.Transacao;
import com.android.utils.lib.utils.AndroidUtils;
import com.android.utils.lib.utils.StringUtils;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;
import com.tallevex.ctracking.adapter.EncomendaAdapter;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.CorreioService;

import java.util.ArrayList;
import java.util.List;

public class FragmentEncomendas extends SuperFragment {

	private ListView listview;
	private LinearLayout layoutNenhumPedido;
	private FrameLayout layoutListaEncomendas;
	/**
	 * Bar holding textMessage and btDesfazer, shown by showUndo after a successful delete.
	 */
	private LinearLayout layoutUndoBar;
	private TextView textMessage;
	private Button btDesfazer;
	/**
	 * Guards the deletion requested through the "encomenda.key" argument so it runs once, also
	 * when the system brings the fragment back (the flag is kept in its saved state). A successful
	 * delete reloads the list, and without this flag the reload would find the same argument and
	 * delete again.
	 */
	private boolean exclui = true;

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one passes a
	 * null activity to the superclass.
	 */
	public FragmentEncomendas() {
		super(null);
	}

	public FragmentEncomendas(SuperActivity superActivity) {
		super(superActivity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	        Bundle savedInstanceState) {
	    // Inflated with attachToRoot false because the framework adds the returned view to the
	    // container itself.
	    View rootView = inflater.inflate(R.layout.fragment_encomendas, container, false);
	    layoutNenhumPedido = (LinearLayout) rootView.findViewById(R.id.layoutNenhumPedido);
	    layoutListaEncomendas = (FrameLayout) rootView.findViewById(R.id.layoutListaEncomendas);
	    layoutUndoBar = (LinearLayout) rootView.findViewById(R.id.layoutUndoBar);
	    textMessage = (TextView) rootView.findViewById(R.id.tUnderBarMessage);
	    btDesfazer = (Button) rootView.findViewById(R.id.btDesfazer);
	    Button btnAtualizarTudo = (Button) rootView.findViewById(R.id.btn_atualizar_tudo);
	    btnAtualizarTudo.setOnClickListener(onClickAtualizarTudo());
	    Button btAdd = (Button) rootView.findViewById(R.id.btn_add);
	    btAdd.setOnClickListener(onClickAdd());
	    listview = (ListView) rootView.findViewById(R.id.listview);
	    listview.setOnItemClickListener(onItemClickPedido());
	    listview.setOnItemLongClickListener(onItemLongClickOpcoesEncomenda());
	    return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the soft keyboard is closed each time this screen comes back
		// into view.
		AndroidUtils.closeVirtualKeyboard(getBaseContext(),getView());
	}
	
	private View.OnClickListener onClickAtualizarTudo() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startTask(atualizarTudo());
			}

			private Transacao atualizarTudo() {
				return new Transacao() {
					
					@Override
					public void execute() throws Exception {
						AppUtil.toast(getActivity(), "Atualizando lista de encomenda...");
						// Each saved shipment is tracked in turn, and the object returned by
						// rastrearEncomenda is ignored here, since updateView rereads the whole
						// list afterwards.
						List<Encomenda> pedidosSalvos = CorreioService.getPedidos(getBaseContext());
						if (pedidosSalvos != null && pedidosSalvos.size() > 0) {
							for (Encomenda encomenda : pedidosSalvos) {
								CorreioService.rastrearEncomenda(getBaseContext(), encomenda);
							}
						}
					}
					
					@Override
					public void updateView() {
						// Reloads only after all shipments have been tracked.
						startTaskOffLine(loadEncomendas());
					}
				};
			}
		};
	}
	
	private View.OnClickListener onClickAdd() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AppUtil.replace(getSuperActivity(), R.id.conteudo, 
						new FragmentEditaEncomenda(getSuperActivity()),true);
			}
		};
	}
	
	private AdapterView.OnItemLongClickListener onItemLongClickOpcoesEncomenda() {
		return new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// The cast holds because loadEncomendas is the only code shown that sets the
				// list's adapter, and it sets an EncomendaAdapter.
				final EncomendaAdapter adapter = (EncomendaAdapter) parent.getAdapter();
				final Encomenda selecionada = adapter.getItem(pos);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        	builder.setTitle(selecionada.getNome());
	        	builder.setItems(R.array.opcoes_encomenda, new DialogInterface.OnClickListener() {
	        		
	        		@Override
	        		public void onClick(DialogInterface dialog, int which) {
	        			// which is the index of the tapped entry in R.array.opcoes_encomenda, so
	        			// that array's order must stay update, edit, delete for 0, 1 and 2.
	        			switch (which) {
	        				// Atualizar
	        				case 0 : {
	        					startTask(transacaoSincronizarEncomenda(selecionada));
	        					break;
	        				}
	        				// Editar
	        				case 1 : {
	        					FragmentEditaEncomenda fragmentEditaEncomenda = new FragmentEditaEncomenda(getSuperActivity());
        						Bundle param = new Bundle();
        						param.putSerializable(Encomenda.KEY, selecionada);
        						fragmentEditaEncomenda.setArguments(param);
        						AppUtil.replace(getSuperActivity(), R.id.conteudo, fragmentEditaEncomenda,true);
	        					break;
	        				}
	        				// Deletar
	        				case 2 : {
	        					// Removes the row from the screen before the stored delete runs,
	        					// keeping every entry whose numero differs; with numbers A, B, C
	        					// and B selected, the adapter shows A, C, and any other entry that
	        					// also has number B disappears too.
	        					List<Encomenda> list = adapter.getList();
	        					List<Encomenda> nova = new ArrayList<Encomenda>();
	    						for (Encomenda encomenda : list) {
									if (!StringUtils.equals(selecionada.getNumero(), encomenda.getNumero())) {
										nova.add(encomenda);
									}
								}
	    						adapter.refresAdapter(nova);
	    						startTaskOffLine(transacaoDeletarEncomenda(selecionada));
	        					break;
	        				}
	        			}
	        		}
	        	});
	        	final AlertDialog dialog = builder.create();
	        	dialog.show();
				return true;
			}
		};
	}
	
	/**
	 * Undo writes the captured shipment back through atualizarEncomenda and then reloads, so the
	 * restored row comes from storage.
	 */
	private View.OnClickListener onClickDesfazer(final Encomenda e) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the bar at once so a second tap cannot schedule the write again; showUndo
				// makes it visible again the next time.
				layoutUndoBar.setVisibility(View.INVISIBLE);
				startTask(new Transacao() {
					@Override
					public void execute() throws Exception {
						CorreioService.atualizarEncomenda(getBaseContext(), e);	
					}
					@Override
					public void updateView() {
						startTask(loadEncomendas());
					}
				});
			}
		};
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setSubtitulo("Encomendas");
		setHasOptionsMenu(true);
		if (savedInstanceState != null) {
			// Restored before the load below, which is where the flag is checked.
			exclui = savedInstanceState.getBoolean("exclui");
		}
		startTaskOffLine(loadEncomendas());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("exclui", exclui);
	}

	private Transacao loadEncomendas() {
		return new Transacao() {
			
			private List<Encomenda> pedidosSalvos;

			@Override
			public void execute() throws Exception {
				// Only reads the stored list; all view changes wait for updateView.
				pedidosSalvos = CorreioService.getPedidos(getBaseContext());
				
			}
			
			@Override
			public void updateView() {
				// A null or empty list both lead to the empty-state layout.
				if (pedidosSalvos != null && pedidosSalvos.size() > 0) {
					layoutNenhumPedido.setVisibility(View.GONE);
					layoutListaEncomendas.setVisibility(View.VISIBLE);
					// A new adapter is built on every load and replaces the one before it.
					EncomendaAdapter encomendaAdapter = new EncomendaAdapter(getBaseContext(), pedidosSalvos);
					listview.setAdapter(encomendaAdapter);
					Bundle arguments = getArguments();
					Encomenda encomendaExclusao = null;
					if (arguments != null) {
						encomendaExclusao = 
								(Encomenda) arguments.getSerializable(Encomenda.KEY);
					}
					// With a shipment in the arguments, the rows with its numero are removed from
					// view and the stored delete is started, as in the long-press delete path.
					if (encomendaExclusao != null && exclui) {
						List<Encomenda> nova = new ArrayList<Encomenda>();
						for (Encomenda encomenda : pedidosSalvos) {
							if (!StringUtils.equals(encomendaExclusao.getNumero(), encomenda.getNumero())) {
								nova.add(encomenda);
							}
						}
						encomendaAdapter.refresAdapter(nova);
						startTask(transacaoDeletarEncomenda(encomendaExclusao));
						// Cleared as soon as the delete is scheduled, before its outcome is known.
						exclui = false;
					}
				} else {
					layoutNenhumPedido.setVisibility(View.VISIBLE);
					layoutListaEncomendas.setVisibility(View.GONE);
				}
			}
		};
	}
	
	private AdapterView.OnItemClickListener onItemClickPedido() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Adapter adapter = parent.getAdapter();
				// Reads through the plain Adapter interface and casts the item, so any adapter
				// whose items are Encomenda objects works.
				Encomenda encomenda = (Encomenda) adapter.getItem(pos);
				Bundle param = new Bundle();
				param.putSerializable(Encomenda.KEY, encomenda);
				FragmentDetalhesEncomenda novoFragment = new FragmentDetalhesEncomenda(getSuperActivity());
				novoFragment.setArguments(param);
				AppUtil.replace(getSuperActivity(),R.id.conteudo, novoFragment,true);
			}
		};
	}
	
	private Transacao transacaoDeletarEncomenda(final Encomenda deletada) {
		return new Transacao() {
			// Starts false, so updateView reports an error unless deletarEncomenda returned true.
			boolean ok = false;

			@Override
			public void execute() throws Exception {
				ok = CorreioService.deletarEncomenda(getBaseContext(), deletada);
			}

			@Override
			public void updateView() {
				if (!ok) {
					AppUtil.toast(getBaseContext(), "Erro ao tentar deletar");
				} else {
					// The reload shows the stored list, which replaces the rows removed by hand
					// before the delete.
					startTask(loadEncomendas());
					// The undo bar uses View.setAlpha, animate() and withEndAction, which exist
					// only from API level 16, so older devices get no undo.
					if (AndroidUtils.getAPILevel() >= Build.VERSION_CODES.JELLY_BEAN) 
					{
						showUndo("Deletado", layoutUndoBar, deletada);
					}
				}
			}
		};
	}
	
	/**
	 * Binds the undo button to this shipment, shows the message, then fades the bar from opaque to
	 * transparent over 5000 ms and sets it to GONE when the fade ends.
	 */
	public void showUndo(String msg, final LinearLayout viewContainer, Encomenda e) {
		btDesfazer.setOnClickListener(onClickDesfazer(e));
		textMessage.setText(msg);
		viewContainer.setVisibility(View.VISIBLE);
		// Alpha is reset to 1 because an earlier fade leaves it at 0.
		viewContainer.setAlpha(1);
		viewContainer.animate()
		.alpha(0)
		.setDuration(5000)
		.withEndAction(new Runnable() {
			@Override
			public void run() {
			viewContainer.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Tracks one shipment and swaps the result into the current adapter list in place of every
	 * entry with the same numero, without rereading storage.
	 */
	private Transacao transacaoSincronizarEncomenda(final Encomenda e) {
		return new Transacao() {

			private Encomenda encomendaAtualizada;

			@Override
			public void execute() throws Exception {
				encomendaAtualizada = CorreioService.rastrearEncomenda(getBaseContext(), e);
			}
			@Override
			public void updateView() {
				// A null result leaves the list unchanged and shows no message.
				if (encomendaAtualizada != null) {
					EncomendaAdapter adapter = (EncomendaAdapter) listview.getAdapter();
					List<Encomenda> list = adapter.getList();
					List<Encomenda> nova = new ArrayList<Encomenda>();
					for (Encomenda encomenda : list) {
						if (StringUtils.equals(encomendaAtualizada.getNumero(), encomenda.getNumero())) {
							nova.add(encomendaAtualizada);
						} else {
							nova.add(encomenda);
						}
					}
					adapter.refresAdapter(nova);
					AppUtil.toast(getBaseContext(), encomendaAtualizada.getNome()+" atualizado com sucesso.");
				}
			}
		};
	}
}
