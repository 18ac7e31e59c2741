/*
 * Holds the result of the last successful GET: getString returns null before any doGet, and a
 * doGet that throws leaves the previous response and the byte total unchanged.
 */
package com.android.utils.lib.network;

import android.content.Context;

import com.android.utils.lib.rms.HttpBytes;

import java.io.IOException;

/**
 * Faz o GET e guarda a resposta para getString(); os bytes recebidos entram no total de HttpBytes.
 */
public class HttpHelper {

	private final Context context;
	private String resposta;

	public HttpHelper(Context context) {
		this.context = context;
	}

	public void doGet(String url) throws IOException {
		resposta = new HttpConnectionImpl().doGet(url);
		// The bytes are counted only after the GET succeeded, as the length of the response text
		// re-encoded in UTF-8.
		HttpBytes.logIn(context, resposta.getBytes("UTF-8").length);
	}

	public String getString() {
		return resposta;
	}
}
