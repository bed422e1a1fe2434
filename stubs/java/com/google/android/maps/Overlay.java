/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: what a
 * MapView draws over its map, shadows first, and asks about taps.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
