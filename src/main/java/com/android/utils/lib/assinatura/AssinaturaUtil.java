/*
 * Renders the given AssinaturaView into an off-screen ARGB_8888 bitmap sized to the view's current
 * width and height, then converts that bitmap to bytes through ImageUtils.
 */
package com.android.utils.lib.assinatura;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.utils.lib.utils.ImageUtils;

public class AssinaturaUtil {

	public static byte[] toBytes(Context context, AssinaturaView captura) {
		Bitmap bitmap = Bitmap.createBitmap(captura.getWidth(), captura.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		captura.onDraw(canvas);
		return ImageUtils.toBytes(context, bitmap);
	}
}
