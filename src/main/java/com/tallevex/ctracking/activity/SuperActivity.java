/*
 * Base activity that logs each lifecycle callback it overrides and enables the indeterminate
 * progress feature, hidden at start. It offers helpers to read and write text by view id and
 * routes the back key through an overridable back() hook. It starts Transacao work in a
 * TransacaoTask only after a network check, reporting failures as alert dialogs rather than
 * exceptions.
 */
package com.tallevex.ctracking.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utils.lib.infra.Transacao;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.TransacaoTask;

public class SuperActivity extends ActionBarActivity {

	/**
	 * Holds the most recently started task; each successful start replaces it.
	 */
	private AsyncTask<Transacao, Void, Transacao> transacaoTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtil.logInfra(getClass(), "onCreate");
		// Requested before super.onCreate so subclasses can still set content views afterwards.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		AppUtil.logInfra(getClass(), "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		AppUtil.logInfra(getClass(), "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		AppUtil.logInfra(getClass(), "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		AppUtil.logInfra(getClass(), "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		AppUtil.logInfra(getClass(), "onDestroy");
		super.onDestroy();
	}
	
	@SuppressLint("CommitTransaction")
	public FragmentTransaction getFragmentTransaction() {
		return getSupportFragmentManager().beginTransaction();
	}
	
	/**
	 * Returns an empty string, never null, when no view with resId exists under view.
	 */
	public String getTextString(View view, int resId) {
		String txt = "";
		EditText editText = (EditText) view.findViewById(resId);
		if (editText != null) {
			txt = editText.getText().toString();
		}
		return txt;
	}


	public String getTextString(int resId) {
		String txt = "";
		EditText editText = (EditText) findViewById(resId);
		if (editText != null) {
			txt = editText.getText().toString();
		}
		return txt;
	}
	
	/**
	 * Looks up resId in the activity content; the overload below ignores a null result.
	 */
	public void setText(int resId, String texto) {
		View view = findViewById(resId);
		setText(view, resId, texto);
	}
	
	/**
	 * A null view is ignored. Containers are searched for resId and the match is handled
	 * recursively; a container that has resId itself is left as it is.
	 */
	public void setText(View view, int resId, String texto) {
		if(view != null) {
			if (view instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) view;
				View viewChild = layout.findViewById(resId);
				// findViewById returns the view itself when its own id matches, so this check
				// keeps the recursion from repeating forever.
				if (viewChild != view) {
					setText(viewChild, resId, texto);
				}
			}
			else if(view instanceof TextView) {
				TextView textView = (TextView) view;
				if(textView != null) {
					textView.setText(texto);
				}
			}
			else if(view instanceof EditText) {
				EditText editText = (EditText) view;
				if(editText != null) {
					editText.setText(texto);
				}
			}
			else {
				// For other views the lookup returns the view itself or null; a null result stops
				// at the null check above.
				View viewChild = view.findViewById(resId);
				if (viewChild != view) {
					setText(viewChild, resId, texto);
				}
			}
		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key consults back(); a true result consumes the event and skips the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (back()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Default lets the system handle back; subclasses return true to consume it.
	 */
	protected boolean back() {
		return false;
	}
	
	public void setSubtitulo(String subtitulo)  {
		// The title is reset to the app name every time a subtitle is set.
		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
		getSupportActionBar().setSubtitle(subtitulo);
	}	
	
	protected void startTask(Transacao transacao) {
		// Uses the default wait message and shows it.
		startTask(transacao, R.string.msg_aguarde, true);	
	}
	
	protected void startTask(Transacao transacao, boolean showAguarde) {
		startTask(transacao, R.string.msg_aguarde, showAguarde);	
	}
	
	/**
	 * Returns true only when the task was started. Without network an alert is shown and false is
	 * returned. Any exception while creating or executing the task is shown as a generic alert
	 * instead of being thrown.
	 */
	protected boolean startTask(Transacao transacao, int aguardeString, boolean showAguarde) {
		boolean sucesso = false;
		try {
			boolean isNetworkAvailable = AppUtil.isNetworkAvailable(this);
			if(!isNetworkAvailable) {
				AppUtil.alertDialog(this, getString(R.string.msg_erro_rede_indisponivel));	
			} else {
				transacaoTask = new TransacaoTask(this, showAguarde, aguardeString);
				transacaoTask.execute(transacao);
				sucesso = true;
			}
		}
		catch(Exception e) {
			AppUtil.alertDialog(this, R.string.msg_erro_start_task);
		}
		return sucesso;
	}
}
