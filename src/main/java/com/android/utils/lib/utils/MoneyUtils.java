/*
 * Converts between Brazilian-formatted money text and plain numbers, with '.' for thousands and
 * ',' for decimals.
 */
package com.android.utils.lib.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Valores em reais no formato brasileiro: R$ 1.234,56.
 */
public class MoneyUtils {

	/**
	 * "R$ 1.234,56" ou "1.234,56" vira "1234.56"; vazio ou null vira "0".
	 */
	public static String toStringDouble(String valor) {
		if (StringUtils.isEmpty(valor)) {
			return "0";
		}
		// Dots are removed before the comma becomes a dot; in the other order "1.234,56" would
		// turn into "123456".
		String s = valor.replace("R$", "").replace(" ", "").replace(".", "");
		return s.replace(',', '.');
	}

	public static String formatReais(double valor) {
		return formatReais(valor, 2, true);
	}

	/**
	 * @param decimais casas depois da virgula
	 * @param simbolo true para comecar com "R$ "
	 */
	public static String formatReais(double valor, int decimais, boolean simbolo) {
		StringBuilder pattern = new StringBuilder("#,##0");
		for (int i = 0; i < decimais; i++) {
			// decimais 2 builds "#,##0.00" and 0 builds "#,##0"; with 2 decimals, 1234.5 gives
			// "1.234,50".
			pattern.append(i == 0 ? ".0" : "0");
		}
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		symbols.setGroupingSeparator('.');
		// DecimalFormat rounds half-even by default: 0.125 with 2 decimals gives "0,12".
		String s = new DecimalFormat(pattern.toString(), symbols).format(valor);
		return simbolo ? "R$ " + s : s;
	}
}
