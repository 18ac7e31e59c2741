/*
 * Keeps the user's purchases in a map by sku; add overwrites any earlier purchase with the same
 * sku, and getPurchase looks one up.
 */
package com.android.utils.lib.vending;

import java.util.HashMap;
import java.util.Map;

/**
 * Compras que o usuario possui, por sku.
 */
public class Inventory {

	private final Map<String, Purchase> compras = new HashMap<String, Purchase>();

	void add(Purchase purchase) {
		compras.put(purchase.getSku(), purchase);
	}

	/**
	 * null quando o sku nao foi comprado.
	 */
	public Purchase getPurchase(String sku) {
		return compras.get(sku);
	}
}
