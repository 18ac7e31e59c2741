package com.android.utils.lib.map;

import com.google.android.maps.MapView;

public class MapUtils {


	/**
	 * Exibe o zoom basico sobrepondo-se sobre o MapView
	 */
	public static void setZoom(MapView mapView) {
		// Uses the MapView's own zoom controls; no separate widget is added.
		mapView.setBuiltInZoomControls(true);
	}


}
