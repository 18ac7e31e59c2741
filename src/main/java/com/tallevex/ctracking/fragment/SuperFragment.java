/*
 * Shared base for the app's fragments. setTitulo and setSubtitulo write to the activity's support
 * action bar. The startTask overloads all funnel into one method that picks an activity,
 * optionally checks the network and runs a Transacao on a TransacaoTask. The overloads differ only
 * in the defaults they pass to it.
 */
package com.tallevex.ctracking.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.android.utils.lib.infra.Transacao;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.TransacaoTask;

/**
 * Base fragment that keeps its activity: the one passed at construction, then the one it is
 * attached to (a fragment the system brings back is built without one). That activity is used
 * for the action bar and for starting background transactions.
 */
public class SuperFragment extends com.tallevex.ctracking.utils.fragment.SuperFragment {

    private SuperActivity superActivity;
    /**
     * Holds the most recently started task; each startTask call replaces it.
     */
    private AsyncTask<Transacao, Void, Transacao> transacaoTask;
    
    public SuperFragment(SuperActivity superActivity){
    	this.superActivity = superActivity;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// This replaces whatever was passed to the constructor, and the cast throws
    	// ClassCastException if the host activity is not a SuperActivity.
    	superActivity = (SuperActivity) activity;
    }

    public SuperActivity getSuperActivity() {
		return superActivity;
	}
    
    public void setSubtitulo(String subtitulo){
    	// A fragment built with a null activity throws here until onAttach has run.
    	if(superActivity == null){
    		 throw new IllegalArgumentException("você precisa passar a SuperActivity para  Fragment.");	
    	}
        
    	superActivity.getSupportActionBar().setSubtitle(subtitulo);
    }
    
    public void setTitulo(String titulo){
    	if(superActivity == null){
    		 throw new IllegalArgumentException("você precisa passar a SuperActivity para  Fragment.");	
    	}
        
    	superActivity.getSupportActionBar().setTitle(titulo);
    }
    
    protected void startTask(SuperActivity sa, Transacao transacao) {
		startTask(sa, transacao, R.string.msg_aguarde, true, true);
	}
    
    protected void startTask(Transacao transacao) {
		startTask(this.getSuperActivity(), transacao, R.string.msg_aguarde, true, true);
	}
    
    protected void startTaskOffLine(Transacao transacao) {
		startTask(this.getSuperActivity(), transacao, R.string.msg_aguarde, true, false);
	}

	protected void startTask(Transacao transacao, boolean showAguarde) {
		startTask(this.getSuperActivity(), transacao, R.string.msg_aguarde, showAguarde, true);
	}

	/**
	 * Returns true once the task is executing, and false when the network is down (after an alert)
	 * or when starting throws.
	 */
	protected boolean startTask(SuperActivity sa, Transacao transacao, int mensagemAguardeResId, boolean showAguarde, boolean verificaConexao) {
		try {
			SuperActivity act = this.getSuperActivity();
			// The attached activity wins, and sa is used only when this fragment has none yet.
			if (act == null && sa != null) {
				act = sa;
			}

			if(verificaConexao){
				boolean rede = AppUtil.isNetworkAvailable(act);
				if (!rede) {
					AppUtil.alertDialog(act, getString(R.string.msg_erro_rede_indisponivel));
					return false;
				}
			}

			this.transacaoTask = new TransacaoTask(act, showAguarde, mensagemAguardeResId);
			this.transacaoTask.execute(transacao);

			return true;
		} catch (Exception e) {
			// Any exception while checking the network or starting the task is logged and shown as
			// an alert, never propagated.
			AppUtil.logError("Erro ao iniciar transacao: " + e.getMessage());
			AppUtil.alertDialog(getActivity(), R.string.msg_erro_start_task);
		}
		return false;
	}
	
	@Override
	public Context getBaseContext() {
		// Requires the fragment to be attached, since getActivity() is dereferenced directly.
		return getActivity().getBaseContext();
	}
}
