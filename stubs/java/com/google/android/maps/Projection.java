/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: turns
 * points into the MapView's pixels and back.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
