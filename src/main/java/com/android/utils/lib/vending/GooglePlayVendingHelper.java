/*
 * Wraps the Play billing AIDL service for in-app items. startSetup binds and stores the
 * IInAppBillingService that queryInventoryAsync, launchPurchaseFlow and consumeAsync use, so setup
 * must have reported success before any of them. A purchase started by launchPurchaseFlow finishes
 * when the activity result is passed to handleActivityResult, which finds it through the saved
 * requestCode and listener. Every purchase, queried or just bought, must pass verifica before a
 * Purchase is built. Background work runs in AsyncTask, whose results reach the listeners on the
 * main thread, and dispose unbinds and clears the shared state.
 */
package com.android.utils.lib.vending;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.utils.lib.utils.StringUtils;
import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Compras in-app pelo servico de billing do Google Play (API 3). Cada compra so e aceita se a
 * assinatura dela confere com a chave publica da aplicacao; sem chave, nenhuma e aceita.
 */
public class GooglePlayVendingHelper {

	/**
	 * Response codes given to listeners; 0 is the only success value, and the two negative codes
	 * are created here for signature and purchase-data failures.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ERROR = 6;
	public static final int RESULT_VERIFICATION_FAILED = -1003;
	public static final int RESULT_BAD_RESPONSE = -1002;

	private static final int API = 3;
	private static final String INAPP = "inapp";
	private static final String TAG = "GooglePlayVending";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(GooglePlayVendingResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(GooglePlayVendingResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(GooglePlayVendingResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, GooglePlayVendingResult result);
	}

	private final Context context;
	private final String chave;
	private boolean debug;
	/**
	 * Null until onServiceConnected and again after a disconnect or dispose; a call made then
	 * throws NullPointerException, which every method turns into RESULT_ERROR.
	 */
	private IInAppBillingService service;
	private ServiceConnection conexao;
	/**
	 * requestCode and compraListener tie a started purchase to its activity result; compraListener
	 * is non-null only while a purchase is pending.
	 */
	private int requestCode;
	private OnIabPurchaseFinishedListener compraListener;

	public GooglePlayVendingHelper(Context context, String chavePublica) {
		// Keeping the application context lets the binding outlive the activity that created the
		// helper, so dispose must be called to unbind it.
		this.context = context.getApplicationContext();
		this.chave = chavePublica;
	}

	public void enableDebugLogging(boolean debug) {
		this.debug = debug;
	}

	private void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Liga ao servico de billing e verifica se compras in-app sao suportadas.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		conexao = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A null binder reports RESULT_BILLING_UNAVAILABLE, and any exception from
				// isBillingSupported reports RESULT_ERROR.
				service = binder == null ? null : IInAppBillingService.Stub.asInterface(binder);
				int code = RESULT_BILLING_UNAVAILABLE;
				try {
					if (service != null) {
						code = service.isBillingSupported(API, context.getPackageName(), INAPP);
					}
				} catch (Exception e) {
					code = RESULT_ERROR;
				}
				log("setup: " + code);
				listener.onIabSetupFinished(new GooglePlayVendingResult(code, code == RESULT_OK ? "Setup ok" : "Billing indisponivel"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		// The package is set explicitly because Android 5.0 and later refuse to bind a service
		// through an implicit intent.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When bindService fails, the listener is called before startSetup returns, and conexao is
		// cleared so dispose will not unbind.
		if (!context.bindService(intent, conexao, Context.BIND_AUTO_CREATE)) {
			conexao = null;
			listener.onIabSetupFinished(new GooglePlayVendingResult(RESULT_BILLING_UNAVAILABLE, "Servico de billing nao encontrado"));
		}
	}

	/**
	 * Le as compras do usuario; uma compra de assinatura invalida falha a consulta.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new AsyncTask<Void, Void, GooglePlayVendingResult>() {
			private final Inventory inventory = new Inventory();

			@Override
			protected GooglePlayVendingResult doInBackground(Void... params) {
				try {
					Bundle b = service.getPurchases(API, context.getPackageName(), INAPP, null);
					int code = b.getInt("RESPONSE_CODE");
					if (code != RESULT_OK) {
						return new GooglePlayVendingResult(code, "Erro ao buscar compras");
					}
					List<String> dados = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					List<String> assinaturas = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// dados and assinaturas are parallel lists, entry i of one matching entry i of
					// the other; a null data list gives an empty, successful inventory.
					for (int i = 0; dados != null && i < dados.size(); i++) {
						// The first bad signature ends the query with RESULT_VERIFICATION_FAILED,
						// and the inventory then holds only the purchases verified before it.
						if (!verifica(dados.get(i), assinaturas.get(i))) {
							return new GooglePlayVendingResult(RESULT_VERIFICATION_FAILED, "Assinatura invalida");
						}
						inventory.add(new Purchase(dados.get(i)));
					}
					return new GooglePlayVendingResult(RESULT_OK, "Inventario ok");
				} catch (Exception e) {
					return new GooglePlayVendingResult(RESULT_ERROR, String.valueOf(e.getMessage()));
				}
			}

			@Override
			protected void onPostExecute(GooglePlayVendingResult result) {
				log("inventario: " + result);
				// The inventory is passed on whatever the result, so on failure it may be empty or
				// partial.
				listener.onQueryInventoryFinished(result, inventory);
			}
		}.execute();
	}

	/**
	 * Abre a tela de compra do Google Play; o resultado volta por handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		try {
			Bundle b = service.getBuyIntent(API, context.getPackageName(), sku, INAPP, payload);
			int code = b.getInt("RESPONSE_CODE");
			if (code != RESULT_OK) {
				listener.onIabPurchaseFinished(new GooglePlayVendingResult(code, "Compra nao iniciada"), null);
				return;
			}
			PendingIntent pi = b.getParcelable("BUY_INTENT");
			// Saved only once a buy intent exists, so a refused request leaves no pending
			// purchase.
			this.requestCode = requestCode;
			this.compraListener = listener;
			act.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			// Clearing the listener here means a later result carrying the same request code is
			// ignored.
			compraListener = null;
			listener.onIabPurchaseFinished(new GooglePlayVendingResult(RESULT_ERROR, String.valueOf(e.getMessage())), null);
		}
	}

	/**
	 * true quando o resultado e da compra iniciada por launchPurchaseFlow, ja entregue ao
	 * listener dela.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or arriving when no purchase is pending, are left for
		// the caller to handle.
		if (requestCode != this.requestCode || compraListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = compraListener;
		// Clearing the listener before calling it delivers each purchase result at most once.
		compraListener = null;
		// A missing RESPONSE_CODE extra counts as success, so only a cancelled activity, missing
		// data or a non-zero code ends as an unfinished purchase.
		if (resultCode != Activity.RESULT_OK || data == null || data.getIntExtra("RESPONSE_CODE", RESULT_OK) != RESULT_OK) {
			listener.onIabPurchaseFinished(new GooglePlayVendingResult(RESULT_ERROR, "Compra nao concluida"), null);
			return true;
		}
		String dados = data.getStringExtra("INAPP_PURCHASE_DATA");
		if (!verifica(dados, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			listener.onIabPurchaseFinished(new GooglePlayVendingResult(RESULT_VERIFICATION_FAILED, "Assinatura invalida"), null);
			return true;
		}
		try {
			listener.onIabPurchaseFinished(new GooglePlayVendingResult(RESULT_OK, "Compra ok"), new Purchase(dados));
		} catch (Exception e) {
			// If building the Purchase from the verified data throws, the listener gets
			// RESULT_BAD_RESPONSE and no purchase.
			listener.onIabPurchaseFinished(new GooglePlayVendingResult(RESULT_BAD_RESPONSE, "Compra invalida"), null);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new AsyncTask<Void, Void, GooglePlayVendingResult>() {
			@Override
			protected GooglePlayVendingResult doInBackground(Void... params) {
				try {
					int code = service.consumePurchase(API, context.getPackageName(), purchase.token);
					return new GooglePlayVendingResult(code, code == RESULT_OK ? "Consumido" : "Erro ao consumir");
				} catch (Exception e) {
					return new GooglePlayVendingResult(RESULT_ERROR, String.valueOf(e.getMessage()));
				}
			}

			@Override
			protected void onPostExecute(GooglePlayVendingResult result) {
				listener.onConsumeFinished(purchase, result);
			}
		}.execute();
	}

	public void dispose() {
		// conexao is null when setup never ran or bindService failed, and unbinding a connection
		// that was never bound would throw IllegalArgumentException.
		if (conexao != null) {
			context.unbindService(conexao);
		}
		conexao = null;
		service = null;
		compraListener = null;
	}

	/**
	 * Confere a assinatura SHA1withRSA dos dados com a chave publica (X.509 em Base64).
	 */
	private boolean verifica(String dados, String assinatura) {
		// With no public key every check fails, so no purchase is ever accepted; empty data or an
		// empty signature fail too.
		if (StringUtils.isEmpty(chave) || StringUtils.isEmpty(dados) || StringUtils.isEmpty(assinatura)) {
			return false;
		}
		try {
			// The key is decoded on every call; a malformed key or Base64 text throws inside the
			// try and counts as a failed check, logged only when debug is on.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(chave, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(dados.getBytes("UTF-8"));
			return sig.verify(Base64.decode(assinatura, Base64.DEFAULT));
		} catch (Exception e) {
			log("verificacao: " + e.getMessage());
			return false;
		}
	}
}
