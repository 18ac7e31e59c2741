/*
 * Immutable latitude and longitude pair: both values are final, set only in the constructor and
 * not range-checked.
 */
package com.android.utils.lib.gps;

public class Coordenada {

	private final double latitude;
	private final double longitude;

	public Coordenada(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
