/*
 * Renders a throwable's full printStackTrace output, causes included, into a String; a null
 * throwable gives null.
 */
package com.android.utils.lib.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {

	public static String getStackTrace(Throwable e) {
		if (e == null) {
			return null;
		}
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
