/*
 * Builds an about screen that loads a bundled HTML page and offers a donation through Google Play
 * in-app billing. The donate button is shown only when Play Services is available, and only then
 * is the billing helper created and set up. After setup succeeds it queries the inventory and
 * consumes any owned doacao_1 purchase. A click launches the purchase flow, whose result comes
 * back through onActivityResult to the helper and then to onBuy. onDestroy disposes the helper and
 * nulls the field, and every asynchronous callback checks that field before using it.
 */
package com.tallevex.ctracking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.android.utils.lib.vending.GooglePlayVendingHelper;
import com.android.utils.lib.vending.GooglePlayVendingResult;
import com.android.utils.lib.vending.Inventory;
import com.android.utils.lib.vending.Purchase;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.CorreioService;
import com.tallevex.ctracking.infra.Pref;

public class FragmentSobreApp extends SuperFragment {

	private Button btDoarGooglePlay;
	/**
	 * Null until onViewCreated finds Play Services, and null again after onDestroy; each listener
	 * and the click handler test it, so late callbacks and clicks without billing do nothing.
	 */
	private GooglePlayVendingHelper googlePlayVending;

	public FragmentSobreApp() {
		super(null);
	}

	public FragmentSobreApp(SuperActivity superAct) {
		super(superAct);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sobre_app, container, false);
		this.btDoarGooglePlay = (Button) view.findViewById(R.id.btDoarGooglePlay);
		this.btDoarGooglePlay.setOnClickListener(onClickGooglePlay());

		WebView webView = (WebView) view.findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/paypal.html");

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setSubtitulo("Sobre");

		boolean checkPlayServices = AppUtil.checkPlayServices(getSuperActivity());
		if (checkPlayServices) {
			this.btDoarGooglePlay.setVisibility(View.VISIBLE);

			this.googlePlayVending = new GooglePlayVendingHelper(getBaseContext(), CorreioService.getChaveApp(getBaseContext()));
			this.googlePlayVending.enableDebugLogging(true);

			AppUtil.log("configurando vendas");
			// Setup is asynchronous, and the inventory query starts only from its success
			// callback, so a failed setup never queries.
			this.googlePlayVending.startSetup(new GooglePlayVendingHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(GooglePlayVendingResult result) {
					AppUtil.log("Configuracao vendas finalizada.");

					if (result.isSuccess() && googlePlayVending != null) {
						// O setup ocorreu com sucesso
						AppUtil.log("Configuracao vendas finalizada. Buscando itens.");
						googlePlayVending.queryInventoryAsync(new GooglePlayVendingHelper.QueryInventoryFinishedListener() {
							@Override
							public void onQueryInventoryFinished(GooglePlayVendingResult result, Inventory inventory) {
								AppUtil.log("Buscando itens finalizado.");
								if (googlePlayVending != null) {
									if (result.isFailure()) {
										AppUtil.log("Erro buscar itens.");
									} else {
										AppUtil.log("Buscando itens ok.");
										// A doacao_1 purchase still present in the inventory is
										// consumed here, so an unconsumed donation does not stop
										// it being bought again.
										Purchase doacao = inventory.getPurchase("doacao_1");
										if (doacao != null && verifyDeveloperPayload(doacao)) {
											AppUtil.log("Doação deve ser consumida.");
											googlePlayVending.consumeAsync(inventory.getPurchase("doacao_1"), consumeFinish());
										}
									}
								}
							}
						});
					}
				}
			});
		} else {
			this.btDoarGooglePlay.setVisibility(View.GONE);
		}
	}

	private GooglePlayVendingHelper.OnConsumeFinishedListener consumeFinish() {
		return new GooglePlayVendingHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, GooglePlayVendingResult result) {
				AppUtil.log("onConsumeFinished. Purchase: " + purchase + ", result: " + result);
				if (googlePlayVending != null) {
					if (result.isSuccess()) {
						AppUtil.log("Consumiu com sucesso.");
					}

					AppUtil.log("Fim onConsumeFinished.");
				}
			}
		};
	}

	/**
	 * Both the inventory consume and onBuy pass each purchase through this check before acting on
	 * it.
	 */
	boolean verifyDeveloperPayload(Purchase purchase) {
		return true;
	}

	private View.OnClickListener onClickGooglePlay() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.log("Prestes a receber compra.");

				String payload = "";
				// Nothing happens until the helper exists, so clicks before setup finishes or
				// without Play Services are ignored.
				if (googlePlayVending != null) {
					googlePlayVending.launchPurchaseFlow(getSuperActivity(), "doacao_1", 11111, onBuy(), payload);
				}
			}
		};

	}

	private GooglePlayVendingHelper.OnIabPurchaseFinishedListener onBuy() {
		return new GooglePlayVendingHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(GooglePlayVendingResult result, Purchase purchase) {
				AppUtil.log("onIabPurchaseFinished: " + result + ", purchase: " + purchase);

				if (googlePlayVending != null) {
					// A failure shows a toast and stops; a purchase that fails the payload check
					// shows an alert as well as the toast.
					if (result.isFailure()) {
						AppUtil.toast(getBaseContext(), "Erro na transação. Por favor tente novamente.");
						return;
					} else if (!verifyDeveloperPayload(purchase)) {
						AppUtil.alertDialog(getSuperActivity(), "Error purchasing. Authenticity verification failed.");
						AppUtil.toast(getBaseContext(), "Erro na transação. Por favor tente novamente.");
						return;
					}

					// Only the doacao_1 SKU is thanked, consumed and recorded, and the preference
					// flag is set right after consumption starts, without waiting for
					// consumeFinish.
					if (purchase.getSku().equals("doacao_1")) {
						AppUtil.alertDialog(getSuperActivity(), " :) ", "Obrigado por incentivar o Correios Rastreamento.");

						// consume
						googlePlayVending.consumeAsync(purchase, consumeFinish());

						Pref.setDoacao1(getBaseContext(), true);
					}
				}
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtil.log("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (googlePlayVending != null) {
			// The helper gets first claim on every activity result, and only results it does not
			// handle reach the superclass; while the helper is null, no result is passed on.
			if (!googlePlayVending.handleActivityResult(requestCode, resultCode, data)) {
				// não tratado pelo helper de vendas
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				AppUtil.log("onActivityResult handled by IABUtil.");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Disposing and nulling here turns any billing callback that arrives later into a no-op
		// through the null checks.
		if (googlePlayVending != null) {
			googlePlayVending.dispose();
			googlePlayVending = null;
		}
	}
}
