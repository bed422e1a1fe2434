package com.garnotor.view;

import com.google.android.maps.GeoPoint;

/**
 * A named point on the map: a store, or the user's own position under the empty name.
 */
public class MapLocation {

	private GeoPoint point;
	private String name;

	public MapLocation(GeoPoint point, String name) {
		this.point = point;
		this.name = name;
	}

	public MapLocation(String name, double latitude, double longitude) {
		this(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)), name);
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getName() {
		return name;
	}
}
