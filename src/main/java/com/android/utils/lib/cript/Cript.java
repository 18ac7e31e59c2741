/*
 * Holds decrypt, which throws UnsupportedOperationException on every call whatever its arguments,
 * so callers never receive a string and must handle that unchecked exception.
 */
package com.android.utils.lib.cript;

/**
 * Stand-in: the real decoder, and the key it would reveal, are kept out of this project on
 * purpose. decrypt always refuses, so CorreioService.getChaveApp returns null and no purchase
 * passes the signature check.
 */
public class Cript {

	public static String decrypt(String key, String hexa) {
		throw new UnsupportedOperationException("Cript.decrypt indisponivel");
	}
}
