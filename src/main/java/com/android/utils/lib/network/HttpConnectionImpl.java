/*
 * Performs a GET with the same timeouts as HttpClientImpl and returns the body decoded as UTF-8;
 * it throws IOException on a network failure or a status of 400 or more, and it always disconnects
 * afterwards.
 */
package com.android.utils.lib.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET simples: devolve o corpo da resposta como texto.
 */
public class HttpConnectionImpl {

	public String doGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(HttpClientImpl.TIMEOUT_CONNECTION);
			conn.setReadTimeout(HttpClientImpl.TIMEOUT_WAITING_DATA);
			return HttpClientImpl.read(conn, "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
