/*
 * Draws a bitmap resource centred on a map coordinate and detects taps that land near it. The
 * overlay passes each hit to clicou, which subclasses can override. draw and onTap both project
 * the coordinate to current screen pixels and decode the resource on every call. A null coordinate
 * turns off both drawing and hit testing.
 */
package com.android.utils.lib.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class ImagemOverlay extends Overlay {

	private final int imagemId;
	/**
	 * Protected so subclasses can move the marker; setCoordenada takes effect on the next draw.
	 */
	protected GeoPoint coordenada;
	private Paint paint = new Paint();

	public ImagemOverlay(GeoPoint coordenada, int imagemId) {
		super();
		this.coordenada = coordenada;
		this.imagemId = imagemId;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		if (coordenada != null) {
			// Recomputed on every draw because the projection changes whenever the map pans or
			// zooms.
			Point p = mapView.getProjection().toPixels(coordenada, null);
			Bitmap bitmap = BitmapFactory.decodeResource(mapView.getResources(), imagemId);
			// Centres the image on the point: a 20x30 bitmap at (100,200) is drawn from (90,185).
			int x = getX(p, bitmap);
			int y = getY(p, bitmap);
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}

	/**
	 * Subclasses can override this and getX to change where the image is anchored.
	 */
	protected int getY(Point p, Bitmap bitmap) {
		return p.y - bitmap.getHeight() / 2;
	}

	protected int getX(Point p, Bitmap bitmap) {
		return p.x - bitmap.getWidth() / 2;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		boolean retorno = false;

		Log.i("temporeal", "onTap: " + geoPoint);
		if (coordenada == null) {
			return retorno;
		}

		// teste para ver se clicou na bolinha
		Point ponto = mapView.getProjection().toPixels(coordenada, null);

		Bitmap bitmap = BitmapFactory.decodeResource(mapView.getResources(), imagemId);
		// The hit box reaches a full bitmap width and height plus 5 pixels each way from the
		// point. A 20x30 image at (100,200) accepts x from 75 to 125 and y from 165 to 235.
		RectF recf = new RectF(ponto.x - 5 - bitmap.getWidth(), ponto.y - 5 - bitmap.getHeight(), ponto.x + 5 + bitmap.getWidth(), ponto.y + 5 + bitmap.getHeight());

		// The tapped point is projected the same way, so both sides of the test are in screen
		// pixels.
		Point newPoint = mapView.getProjection().toPixels(geoPoint, null);

		boolean ok = recf.contains(newPoint.x, newPoint.y);

		// A hit consumes the tap and returns true; a miss defers to the default Overlay result.
		if (ok) {
			retorno = true;
			clicou(mapView, geoPoint);
		} else {
			retorno = super.onTap(geoPoint, mapView);
		}

		return retorno;
	}

	/**
	 * Chamado quando o toque cai sobre a imagem do overlay.
	 */
	protected void clicou(MapView mapView, GeoPoint geoPoint) {
		// The default hook only shows a short Toast, and subclasses replace it with real handling.
		Toast.makeText(mapView.getContext(), "Clicou sobre o Overlay: " + geoPoint, Toast.LENGTH_SHORT).show();
	}

	public void setCoordenada(GeoPoint coordenada) {
		this.coordenada = coordenada;
	}

	public GeoPoint getCoordenada() {
		return coordenada;
	}

	public int getImagemId() {
		return imagemId;
	}

}
