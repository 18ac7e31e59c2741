/*
 * String helpers in which a null argument gives false, null or unchanged text instead of throwing.
 */
package com.android.utils.lib.utils;

/**
 * Operacoes de texto que aceitam null.
 */
public class StringUtils {

	/**
	 * null, "" ou so espacos.
	 */
	public static boolean isEmpty(String s) {
		// trim removes spaces, tabs and line breaks, so "  \n" counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Retira os espacos e quebras de linha das pontas.
	 */
	public static String trimAll(String s) {
		return s == null ? null : s.trim();
	}

	public static boolean isDouble(String s) {
		try {
			// parseDouble accepts surrounding whitespace, exponents and "NaN"; null or non-numeric
			// text throws and gives false.
			Double.parseDouble(s);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * "nome" vira "Nome".
	 */
	public static String capitalize(String s) {
		// Blank text, including text made only of spaces, is returned unchanged.
		if (isEmpty(s)) {
			return s;
		}
		// Only the first character changes; the rest keeps its case, so "nOME" gives "NOME".
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	public static String replace(String text, String de, String para) {
		return text == null ? null : text.replace(de, para);
	}
}
