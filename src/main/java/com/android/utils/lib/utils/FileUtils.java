/*
 * Reads a file or a raw resource into text through IOUtils.toString, which always closes the
 * stream it reads.
 */
package com.android.utils.lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

	public static String readFileToString(Context context, File file, String charset) throws IOException {
		return IOUtils.toString(new FileInputStream(file), charset);
	}

	public static List<String> readLines(Context context, int rawId) {
		return readLines(context, rawId, "UTF-8");
	}

	/**
	 * As linhas do recurso raw, ou null se ele nao puder ser lido.
	 */
	public static List<String> readLines(Context context, int rawId, String charset) {
		try {
			String s = IOUtils.toString(context.getResources().openRawResource(rawId), charset);
			// Splitting on \r?\n handles both line endings and drops trailing empty lines:
			// "a\r\nb\n" gives [a, b]. The ArrayList copy makes the list resizable.
			return new ArrayList<String>(Arrays.asList(s.split("\r?\n")));
		} catch (IOException e) {
			Log.e("FileUtils", e.getMessage(), e);
			return null;
		}
	}
}
