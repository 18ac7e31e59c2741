/*
 * A plain View whose projection is fixed and linear about its centre, ignoring zoom and scrolling.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in renderer for the Maps v1 add-on's MapView (not served): a plain View whose projection
 * puts the point (0, 0) at the centre of the view, PIXELS_PER_DEGREE pixels to a degree, north up.
 * It draws no tiles.
 */
public class MapView extends View {

	public static final int PIXELS_PER_DEGREE = 100;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				Point p = out != null ? out : new Point();
				p.x = getWidth() / 2 + (int) ((long) in.getLongitudeE6() * PIXELS_PER_DEGREE / 1000000);
				p.y = getHeight() / 2 - (int) ((long) in.getLatitudeE6() * PIXELS_PER_DEGREE / 1000000);
				return p;
			}
		};
	}

	/** This stand-in draws no zoom controls. */
	public void setBuiltInZoomControls(boolean on) {
	}
}
