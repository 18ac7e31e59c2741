/*
 * Stream helpers: toString drains an InputStream into memory in 4 KB reads, decodes it with the
 * charset and closes the stream whether or not reading succeeds.
 */
package com.android.utils.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

	/**
	 * Le o stream inteiro e o fecha.
	 */
	public static String toString(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), charset);
		} finally {
			// Closing quietly means a close failure never replaces the returned text or an
			// exception already being thrown.
			closeQuietly(in);
		}
	}

	public static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// ignorado
		}
	}
}
