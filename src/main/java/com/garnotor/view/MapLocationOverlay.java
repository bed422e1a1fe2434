package com.garnotor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Draws MyMap's locations: the user's own point (the one with the empty name) as the blue dot,
 * each store as a bubble standing on its point with a shadow. A tap on a store's bubble shows
 * its name.
 */
public class MapLocationOverlay extends Overlay {

	private MyMap myMap;
	private Bitmap bubbleIcon, shadowIcon, myIcon;

	public MapLocationOverlay(MyMap myMap, Bitmap bubbleIcon, Bitmap shadowIcon, Bitmap myIcon) {
		this.myMap = myMap;
		this.bubbleIcon = bubbleIcon;
		this.shadowIcon = shadowIcon;
		this.myIcon = myIcon;
	}

	@Override
	public void draw(Canvas canvas, MapView map, boolean shadow) {
		for (MapLocation location : myMap.getMapLocations()) {
			Point p = myMap.getMapView().getProjection().toPixels(location.getPoint(), null);
			if (location.getName().equals("")) {
				if (!shadow) {
					canvas.drawBitmap(myIcon, p.x - myIcon.getWidth() / 2, p.y - myIcon.getHeight() / 2, null);
				}
			} else if (shadow) {
				canvas.drawBitmap(shadowIcon, p.x, p.y - shadowIcon.getHeight(), null);
			} else {
				canvas.drawBitmap(bubbleIcon, p.x - bubbleIcon.getWidth() / 2, p.y - bubbleIcon.getHeight(), null);
			}
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView map) {
		Point tap = myMap.getMapView().getProjection().toPixels(point, null);
		for (MapLocation location : myMap.getMapLocations()) {
			Point p = myMap.getMapView().getProjection().toPixels(location.getPoint(), null);
			RectF bubble = new RectF(p.x - bubbleIcon.getWidth() / 2, p.y - bubbleIcon.getHeight(),
					p.x + bubbleIcon.getWidth() / 2, p.y);
			if (!location.getName().equals("") && bubble.contains(tap.x, tap.y)) {
				Toast.makeText(myMap, location.getName(), Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}
}
