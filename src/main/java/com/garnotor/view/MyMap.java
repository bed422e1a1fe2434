/*
 * Shows a full-screen Google map whose content depends on the integer extra "pos". A value of -1
 * centres on the device's own position at zoom 11. Any other value except -2 is used as an index
 * into RestClient's stores and centres on that store at zoom 17. -2, the default when no extra was
 * sent, only logs. onCreate reads pos and then init sets up the view, decodes the icons and adds
 * an overlay built from this activity and those icons. getMapLocations builds and caches the
 * marker list from MyLocation and the store list.
 */
package com.garnotor.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.nordenex.ComicBook.ComicStore;
import com.nordenex.ComicBook.MyLocation;
import com.nordenex.ComicBook.R;
import com.nordenex.ComicBook.RestClient;

import java.util.ArrayList;
import java.util.List;

public class MyMap extends MapActivity {
	private MapView mapView;
	private List<MapLocation> mapLocations;
	private Bitmap bubbleIcon, shadowIcon, myIcon;

	private MapController controller;
	private MapLocationOverlay overlay;
	/**
	 * Selector read from the intent in onCreate. init and getMapLocations both branch on it, so it
	 * must be set before init runs.
	 */
	int pos;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.map);
		// -2 is the fallback when the extra is missing, and both init and getMapLocations treat it
		// as no request.
		pos = this.getIntent().getIntExtra("pos", -2);
		Log.w(" pos found at map class ", " " + pos);
		init();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public void init() {
		mapView = (MapView) findViewById(R.id.map);
		mapView.setBuiltInZoomControls(true);
		mapView.setEnabled(true);
		mapView.setClickable(true);
		mapView.setStreetView(false);
		bubbleIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.bubble);
		shadowIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.shadow);
		myIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.my_position_blue_dot);
		// The overlay receives this activity together with the bubble, shadow and own-position
		// icons.
		overlay = new MapLocationOverlay(this, bubbleIcon, shadowIcon, myIcon);
		mapView.getOverlays().add(overlay);
		if (pos == -1) {// near me..
			mapView.getController().setZoom(11);
			mapView.getController().animateTo(MyLocation.getMyGeoPoint());
		} else if (pos == -2) {
			Log.w("Map position type", "you didn't provide a value");
		} else {
			// For a store index the list holds the device position at 0 and the chosen store at 1,
			// so get(1) is the store; with pos 3 the camera moves to the fourth store's point.
			List<MapLocation> storeLocation = getMapLocations();
			mapView.getController().animateTo(storeLocation.get(1).getPoint());
			
			mapView.getController().setZoom(17);
		}
		// Forces a redraw so the added overlay and the new camera settings appear.
		mapView.invalidate();
		controller = mapView.getController();
	}

	public MapView getMapView() {
		return mapView;
	}

	public List<MapLocation> getMapLocations() {
		// The list is built on the first call and reused afterwards, using the value pos has at
		// that moment.
		if (mapLocations == null) {
			
			mapLocations = new ArrayList<MapLocation>();
			if (pos == -2) {
				Toast.makeText(this, " Oops Error", Toast.LENGTH_SHORT).show();

			} else if (pos == -1) {
				// In both the near-me and single-store branches, index 0 holds the device's own
				// position with an empty label.
				mapLocations.add(new MapLocation(MyLocation.getMyGeoPoint(), ""));
				// add all store locations to near me list
				for (ComicStore store: RestClient.getStores()) {
					// Store coordinates are kept as strings and parsed here; a non-numeric
					// latitude or longitude throws NumberFormatException out of this method.
					mapLocations.add(new MapLocation(store.getTitle(), Double
							.parseDouble(store.getLati()), Double
							.parseDouble(store.getLongitude())));
				}
			} else {
				// elementAt throws ArrayIndexOutOfBoundsException when pos is past the end of the
				// store list.
				ComicStore store = RestClient.getStores()
						.elementAt(pos);
				mapLocations.add(new MapLocation(MyLocation.getMyGeoPoint(), ""));
				mapLocations.add(new MapLocation(store.getTitle(), Double
						.parseDouble(store.getLati()), Double
						.parseDouble(store.getLongitude())));
			}
			
		}
		return mapLocations;

	}

}
