/*
 * Encodes a Bitmap as lossless PNG into a byte array; PNG ignores the quality argument, so 100
 * does not change the output.
 */
package com.android.utils.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	/**
	 * Bytes PNG do bitmap.
	 */
	public static byte[] toBytes(Context context, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
