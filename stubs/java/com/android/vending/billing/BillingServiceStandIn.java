/*
 * Plays the billing service in one process, keeping owned purchases in static lists that possuir
 * fills, consumePurchase empties and limpar resets.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's billing service: billing is supported, nothing is owned, and a
 * buy request opens a purchase screen that never takes payment (its result is unpaid). Only a
 * test's own call to possuir() makes it report an owned purchase.
 */
public class BillingServiceStandIn extends Service {

	public static final String ACTION_COMPRA = "com.android.vending.billing.PURCHASE";

	private static final ArrayList<String> dados = new ArrayList<String>();
	private static final ArrayList<String> assinaturas = new ArrayList<String>();
	private static final ArrayList<String> consumidos = new ArrayList<String>();

	/** For tests: the user owns a purchase with this signed JSON. */
	public static void possuir(String json, String assinatura) {
		dados.add(json);
		assinaturas.add(assinatura);
	}

	/** Purchase tokens consumed so far. */
	public static ArrayList<String> getConsumidos() {
		return consumidos;
	}

	public static void limpar() {
		dados.clear();
		assinaturas.clear();
		consumidos.clear();
	}

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Intent compra = new Intent(ACTION_COMPRA).putExtra("sku", sku);
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingServiceStandIn.this, 0, compra, PendingIntent.FLAG_IMMUTABLE));
			return b;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			// Unlike the real service, no INAPP_PURCHASE_ITEM_LIST or continuation token is
			// returned, and type is ignored.
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(dados));
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(assinaturas));
			return b;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			for (int i = 0; i < dados.size(); i++) {
				if (dados.get(i).contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
					dados.remove(i);
					assinaturas.remove(i);
					consumidos.add(purchaseToken);
					return 0;
				}
			}
			// ITEM_NOT_OWNED
			return 8;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
