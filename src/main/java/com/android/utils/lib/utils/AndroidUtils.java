/*
 * Thin wrappers over Context, PackageManager, InputMethodManager and Build for the package name,
 * the version name, the API level and hiding the soft keyboard.
 */
package com.android.utils.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AndroidUtils {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * versionName do manifest, ou null se o pacote nao for encontrado.
	 */
	public static String getAppVersionName(Context context) {
		try {
			// Flags 0 request only the basic package info, which already includes versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void closeVirtualKeyboard(Context context, View view) {
		// A null view is ignored; a view that is not attached to a window has a null token, and
		// then nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static int getAPILevel() {
		return Build.VERSION.SDK_INT;
	}
}
