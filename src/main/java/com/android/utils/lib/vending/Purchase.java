/*
 * Parses one purchase JSON string into a Purchase. productId becomes the sku and must be present,
 * or the constructor throws JSONException, while purchaseToken is read optionally into token.
 */
package com.android.utils.lib.vending;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compra lida do JSON que o Google Play assina.
 */
public class Purchase {

	private final String sku;
	final String token;

	Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		token = o.optString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase[" + sku + "]";
	}
}
