/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves. It
 * draws no map tiles: a plain background, then its overlays, placed by a Mercator projection
 * around its centre at its zoom level; a tap is handed to the overlays.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	int zoom = 1;
	GeoPoint center = new GeoPoint(0, 0);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	/**
	 * This stub ignores the flag. The Maps add-on would show or hide its built-in zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * This stub ignores the flag. The Maps add-on would switch the street view layer.
	 */
	public void setStreetView(boolean on) {
	}

	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.set((int) Math.round(worldX(in) - worldX(center)) + getWidth() / 2,
						(int) Math.round(worldY(in) - worldY(center)) + getHeight() / 2);
				return out;
			}

			public GeoPoint fromPixels(int x, int y) {
				double size = worldSize();
				double wx = (x - getWidth() / 2 + worldX(center)) / size;
				double wy = (y - getHeight() / 2 + worldY(center)) / size;
				double lng = (wx - 0.5) * 360;
				double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
				return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			}
		};
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	private double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 / 360 + 0.5) * worldSize();
	}

	private double worldY(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * worldSize();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(225, 235, 215));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, true);
		}
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					return true;
				}
			}
		}
		return true;
	}
}
