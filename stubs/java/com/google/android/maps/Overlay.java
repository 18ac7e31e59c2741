/*
 * Empty base overlay for subclasses.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Stand-in for the Maps v1 add-on's Overlay: draws nothing and lets every tap through.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
