/*
 * Looks up coordinates for a postal code through an HTTP request that answers with a
 * comma-separated line, and opens external map or route views with ACTION_VIEW intents.
 * getLocationByCep returns a Coordenada, or null when the reply is empty or malformed, and throws
 * IOException when the reply reports a failure code.
 */
package com.android.utils.lib.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.utils.lib.gps.Coordenada;
import com.android.utils.lib.network.HttpHelper;
import com.android.utils.lib.utils.StringUtils;

import java.io.IOException;

public class GeoUtils {

	public static Coordenada getLocationByCep(Context c, String cep) throws IOException {
		Coordenada retorno = null;

		String url = "http://maps.google.com/maps/geo?q=" + cep + "&output=csv&sensor=true&gl=BR";

		HttpHelper http = new HttpHelper(c);
		http.doGet(url);
		String csv = http.getString();

		// A null or empty reply falls through and returns null.
		if (StringUtils.isNotEmpty(csv)) {
			String[] split = csv.split(",");
			// Only a reply with exactly four fields is parsed, and any other count also returns
			// null.
			if (split != null && split.length == 4) {
				String respondeCode = split[0];
				// The first field must be exactly "200", or an IOException carrying that code is
				// thrown.
				if (!"200".equals(respondeCode)) {
					throw new IOException("Invalid Response Code [" + respondeCode + "]");
				}
				// Field 1 is ignored, so the reply "200,5,-23.5,-46.6" gives Coordenada(-23.5,
				// -46.6).
				String latS = split[2];
				String lngS = split[3];
				// A non-numeric field throws NumberFormatException, which is unchecked and not
				// declared.
				double lat = Double.parseDouble(latS);
				double lng = Double.parseDouble(lngS);
				retorno = new Coordenada(lat, lng);
			}
		}

		return retorno;
	}

	public static void showMap(Context c, String latitude, String longitude, int zoom) {
		// Builds a URI such as geo:-23.5,-46.6?z=15, with the string arguments inserted as given.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?z=" + zoom));
		c.startActivity(i);
	}

	public static void showMap(Context c, double latitude, double longitude, int zoom) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?z=" + zoom));
		c.startActivity(i);
	}

	public static void showRoute(Activity a, double latitude, double longitude, double latitudeDestino, double longitudeDestino) {
		// Start and destination are each written as a "lat,lng" pair for the route query.
		String partida = new StringBuilder().append(latitude).append(",").append(longitude).toString();
		String destino = new StringBuilder().append(latitudeDestino).append(",").append(longitudeDestino).toString();
		String url = "http://maps.google.com/maps?f=d&saddr=" + partida + "&daddr=" + destino + "&hl=pt";
		Uri uri = Uri.parse(url);
		a.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
	}

}
