/*
 * Collects finger strokes into a single Path and paints it: onTouchEvent extends the path and
 * calls invalidate, which schedules onDraw to repaint the whole path with the black, 4-pixel,
 * anti-aliased stroke set up in the constructor.
 */
package com.android.utils.lib.assinatura;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Area onde o usuario assina com o dedo: cada toque vira um traco, desenhado em onDraw.
 */
public class AssinaturaView extends View {

	/**
	 * One path holds every stroke and is never reset here, so strokes keep accumulating for the
	 * life of the view.
	 */
	private final Path path = new Path();
	private final Paint paint = new Paint();

	public AssinaturaView(Context context) {
		this(context, null);
	}

	public AssinaturaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN starts a new subpath at the finger, so no line joins it to the previous stroke;
		// MOVE and UP extend that subpath.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(event.getX(), event.getY());
			break;
		// Any other action, such as CANCEL, leaves the path unchanged and skips invalidate.
		default:
			return false;
		}
		invalidate();
		// Returning true for DOWN is what keeps the MOVE and UP events of the same gesture coming
		// to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
