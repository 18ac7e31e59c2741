/*
 * Sends form posts over HttpURLConnection. doPost URL-encodes the map into a key=value&key=value
 * body, writes it in the given charset and returns the response text through read, which
 * HttpConnectionImpl also uses for its GETs. The public static timeouts and LOG_ON are shared by
 * both classes and apply to every later request.
 */
package com.android.utils.lib.network;

import android.util.Log;

import com.android.utils.lib.utils.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POST de formulario (application/x-www-form-urlencoded) no charset informado.
 */
public class HttpClientImpl {

	/** Tempo maximo, em ms, esperando os dados da resposta. */
	public static int TIMEOUT_WAITING_DATA = 30000;
	/** Tempo maximo, em ms, para abrir a conexao. */
	public static int TIMEOUT_CONNECTION = 10000;
	/**
	 * When true, both the request body and the full response text go to the debug log.
	 */
	public static boolean LOG_ON = false;

	private static final String TAG = "HttpClientImpl";

	public String doPost(String url, Map<String, String> params, String charset) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs follow the map's iteration order; example: {a=1, b=null} gives "a=1&b=", because a
		// null value is sent as an empty string.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			String valor = e.getValue() == null ? "" : e.getValue();
			// URLEncoder turns spaces into '+' and escapes reserved characters in the given
			// charset; an unknown charset throws UnsupportedEncodingException, which is an
			// IOException.
			body.append(URLEncoder.encode(e.getKey(), charset)).append('=').append(URLEncoder.encode(valor, charset));
		}
		if (LOG_ON) {
			Log.d(TAG, "POST " + url + " > " + body);
		}
		// openConnection does not connect yet, so every setting below must come before
		// getOutputStream, which starts the request.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_WAITING_DATA);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.close();
			String response = read(conn, charset);
			if (LOG_ON) {
				Log.d(TAG, "POST " + url + " < " + response);
			}
			return response;
		} finally {
			// disconnect in finally releases the connection after success, a network failure or an
			// HTTP error status.
			conn.disconnect();
		}
	}

	/**
	 * Corpo da resposta; um status de erro vira IOException.
	 */
	static String read(HttpURLConnection conn, String charset) throws IOException {
		int status = conn.getResponseCode();
		// Any 4xx or 5xx status throws before the body is read; example: 404 becomes IOException
		// "HTTP 404 em <url>".
		if (status >= 400) {
			throw new IOException("HTTP " + status + " em " + conn.getURL());
		}
		// IOUtils.toString reads the whole body and closes the stream.
		return IOUtils.toString(conn.getInputStream(), charset);
	}
}
