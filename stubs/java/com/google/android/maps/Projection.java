package com.google.android.maps;

import android.graphics.Point;

/**
 * Stand-in for the Maps v1 add-on's Projection: geographic point to screen pixels.
 */
public interface Projection {

	/**
	 * Fills out (a new Point when null) and returns it.
	 */
	Point toPixels(GeoPoint in, Point out);
}
