/*
 * Runs one Transacao off the UI thread with AsyncTask and then calls its updateView on the UI
 * thread, but only when execute finished without an exception. The running flag is shared between
 * onCancel, on the UI thread, and run, on the worker thread. While it is false, execute is skipped
 * and no error alert is shown. The activity's indeterminate progress indicator is turned on in the
 * constructor and turned off in run's finally block.
 */
package com.tallevex.ctracking.infra;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.android.utils.lib.exception.DomainException;
import com.android.utils.lib.infra.Transacao;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;

import java.io.IOException;

public class TransacaoTask extends AsyncTask<Transacao, Void, Transacao> implements DialogInterface.OnCancelListener {

	private static final String TAG = "Transacao";
	private final SuperActivity activity;
	private ProgressDialog progress;
	/**
	 * Written on the UI thread and read on the worker thread, hence volatile, so a cancel is seen
	 * by the running task.
	 */
	private volatile boolean running;

	public TransacaoTask(SuperActivity activity, boolean showProgress, int aguardeString) {
		this.activity = activity;
		activity.setProgressBarIndeterminateVisibility(true);
		running = true;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The flag is cleared before cancel(true) interrupts the worker, so an error raised after
		// the cancel is logged but shows no alert.
		running = false;
		boolean c = cancel(true);
		Log.d(TAG, "onCancel task: " + c);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Log.d(TAG, "onCancelled task!");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Transacao doInBackground(Transacao... params) {
		// Only the first argument is used; returning null on failure makes onPostExecute skip
		// updateView.
		Transacao t = params[0];
		boolean ok = run(t);
		if (!ok) {
			t = null;
		}
		return t;
	}

	/**
	 * Returns true only when execute completes normally. It returns false when the task is already
	 * cancelled or on any exception. It runs on the caller's thread, so UI work is posted with
	 * runOnUiThread.
	 */
	public boolean run(final Transacao transacao) {
		try {
			if (running) {
				transacao.execute();
			} else {
				return false;
			}
		} catch (final IOException e) {
			AppUtil.logError(e.getMessage(), e);
			if (running) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppUtil.alertDialog(activity,
								activity.getString(R.string.msg_erro_io));
					}
				});
			}
			return false;
		} catch (final DomainException e) {
			AppUtil.logError(activity, e.getMessage(), e);
			if (running) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppUtil.alertDialog(activity, e.getMessage());
					}
				});
			}
			return false;
		} catch (final Exception e) {
			AppUtil.logError(activity, e.getMessage(), e);
			if (running) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppUtil.alertDialog(activity,
								activity.getString(R.string.msg_erro));
					}
				});
			}
			return false;
		} finally {
			// This runs on every exit, including the early false return, so the indicator is
			// always hidden.
			try {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.setProgressBarIndeterminateVisibility(false);
					}
				});
			} catch (Exception ex) {
				// A failure while closing is only logged, so it cannot replace run's return value.
				Log.e(TAG, "Erro ao fechar dialog: " + ex.getMessage(), ex);
			} finally {
				progress = null;
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Transacao t) {
		if (t != null) {
			try {
				t.updateView();
			} catch (Exception e) {
				AppUtil.logError(activity, e.getMessage(), e);
			}
		}
	}

}
