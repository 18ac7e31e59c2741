/*
 * Converts bytes to uppercase hexadecimal text and back, two characters per byte.
 */
package com.android.utils.lib.utils;

public class HexaUtils {

	private static final String DIGITOS = "0123456789ABCDEF";

	public static String toHexaString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xF after the shift handles negative bytes: -1 gives "FF", and 0x3C
			// gives "3C".
			sb.append(DIGITOS.charAt((b >> 4) & 0xF)).append(DIGITOS.charAt(b & 0xF));
		}
		return sb.toString();
	}

	public static byte[] toBytesFromHexa(String hexa) {
		// An odd-length string loses its last character; parseInt accepts lowercase, so "0aff"
		// gives {10, -1}, and a non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[hexa.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hexa.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
