/*
 * Formats, parses and compares java.util.Date values; each call builds its own SimpleDateFormat,
 * so no formatter instance is shared between threads.
 */
package com.android.utils.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String getDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * null quando o texto nao segue o pattern.
	 */
	public static Date toDate(String date, String pattern) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Strict parsing rejects out-of-range fields: with "dd/MM/yyyy", "31/02/2020" gives
			// null instead of rolling over into March.
			format.setLenient(false);
			return format.parse(date);
		} catch (ParseException | RuntimeException e) {
			return null;
		}
	}

	/**
	 * true quando a data1 e posterior a data2; uma data null nunca e maior, e qualquer data e maior
	 * que null.
	 */
	public static boolean isMaior(Date data1, Date data2) {
		if (data1 == null) {
			return false;
		}
		return data2 == null || data1.after(data2);
	}

	/**
	 * Dias corridos de inicio ate fim (0 se alguma for null).
	 */
	public static long getDiferencaDias(Date inicio, Date fim) {
		if (inicio == null || fim == null) {
			return 0;
		}
		// Integer division truncates toward zero: 36 hours give 1, and fim 36 hours before inicio
		// gives -1.
		return (fim.getTime() - inicio.getTime()) / (24L * 60 * 60 * 1000);
	}
}
