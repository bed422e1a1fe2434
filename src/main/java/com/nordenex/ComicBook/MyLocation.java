package com.nordenex.ComicBook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * currentLocation is static, so every instance and the static getters share the latest fix; it
 * stays null until a last known location or an update arrives.
 */
public class MyLocation {
	private LocationManager locationManager;
	private static Location currentLocation;

	private LocationListener listenerFine;
	private LocationListener listenerCoarse;
	private Context context;

	private String lastCity = "";
	private boolean locationAvailable = true;
	private static double defLat = 51.083333;
	private static double deflon = -114.083333;

	/**
	 * Instantiates a new location.
	 * 
	 * @param c
	 *            the context
	 */
	public MyLocation(Context c) {
		// c must be a ComicBook activity: the GPS dialog needs its window and the click listener
		// casts it. Construction registers the listeners or shows the dialog at once.
		context = c;
		// Field initializers, including dialogClickListener, run before this body, so the dialog
		// is built with its listener already set.
		registerLocationListeners();

	}

	/**
	 * Gets the current address from Geo coding.
	 * 
	 * @return the current address
	 */
	public String getGeoAddress() {
		// getFromLocation blocks for the lookup. An empty string means the lookup ran but found no
		// locality.
		Geocoder gc = new Geocoder(context, Locale.getDefault());
		List<Address> addresses;
		try {
			if (currentLocation != null) {
				addresses = gc.getFromLocation(currentLocation.getLatitude(),
						currentLocation.getLongitude(), 1);
				StringBuilder sb = new StringBuilder();
				if (addresses.size() > 0) {
					Address address = addresses.get(0);

					if (address.getLocality() != null)
						sb.append(address.getLocality());

				}
				return sb.toString();
			}
		} catch (IOException e) {
			Log.e("my loc", e.getMessage());
		}
		// Returned when there is no fix yet or the lookup throws IOException.
		return "Calgary";
	}

	/**
	 * gets the last city .
	 * @return the last city
	 */
	public String getLastCity() {
		return lastCity;
	}
	
	
	/**
	 * Gets the location.
	 * @return the location
	 */
	public static Location getMyLocation() {
		return currentLocation;
	}

	/**
	 * Gets the Geopoint.
	 *
	 * @return the my geo point
	 */
	public static GeoPoint getMyGeoPoint() {
		GeoPoint p = null;
		if (currentLocation != null) {
			// Microdegrees, truncated toward zero: the defaults give 51083333 and -114083333.
			p = new GeoPoint((int) (currentLocation.getLatitude() * 1E6),
					(int) (currentLocation.getLongitude() * 1E6));
		} else {
			p = new GeoPoint((int) (defLat * 1E6), (int) (deflon * 1E6));

		}
		return p;
	}

	/**
	 * Gets the def lat. default latitude
	 *
	 * @return the def lat
	 */
	public double getDefLat() {
		return defLat;
	}
		
	/**
	 * Gets the deflong.
	 * default longitude
	 *
	 * @return the deflong
	 */
	public double getDeflong() {
		return deflon;
	}

	private void registerLocationListeners() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria ctr = new Criteria();
		ctr.setAccuracy(Criteria.ACCURACY_FINE);

		Criteria ctr2 = new Criteria();
		ctr2.setAccuracy(Criteria.ACCURACY_COARSE);

		// With enabledOnly true, getBestProvider returns null when no enabled provider meets fine
		// accuracy; then only the dialog is shown and no listener is registered.
		if (locationManager.getBestProvider(ctr, true) == null) {
			new AlertDialog.Builder(context)
					.setMessage("GPS not enabled\nDo you want to activate it?")
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
		} else if (locationManager.getBestProvider(ctr, true) != null) {

			currentLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(ctr, true));
			// Listeners are created once and reused, so pauseLocation removes the same objects
			// that were registered.
			if (listenerFine == null || listenerCoarse == null) {
				createLocationListeners();
			}
			// Register the listeners with the Location Manager to receive
			// location updates every 1/2 seconds, or after a move of
			// 1000 meters (coarse) / 50 meters (fine)
			locationManager.requestLocationUpdates(
					locationManager.getBestProvider(ctr2, true), 500, 1000,
					listenerCoarse);
			locationManager.requestLocationUpdates(
					locationManager.getBestProvider(ctr, true), 500, 50,
					listenerFine);
		}

	}

	private void createLocationListeners() {
		// Define a listener that responds to location updates
		listenerCoarse = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				// Called when the provider status changes. This method is
				// called when a provider is unable to fetch a location or if
				// the provider has recently become available after a period of
				// unavailability.

				switch (status) {
				case LocationProvider.OUT_OF_SERVICE:
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					locationAvailable = false;
					break;
				case LocationProvider.AVAILABLE:
					locationAvailable = true;
					break;
				}
			}
			
			@Override
			public void onProviderEnabled(String provider) {
				// Called when the provider is enabled by the user.
			}
			@Override
			public void onProviderDisabled(String provider) {
				// Called when the provider is disabled by the user. If
				// requestLocationUpdates is called on an already disabled
				// provider, this method is called immediately.
			}
			@Override
			public void onLocationChanged(Location location) {

				currentLocation = location;
				// A fix coarser than 1000 m is still stored, then this listener stops until
				// resumeLocation registers it again. Without an accuracy getAccuracy returns 0, so
				// the first test already fails.
				if (location.getAccuracy() > 1000 && location.hasAccuracy()) {
					locationManager.removeUpdates(this);
				}
			}
		};

		// Define a listener that responds to location updates
		listenerFine = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				// Called when the provider status changes. This method is
				// called when a provider is unable to fetch a location or if
				// the provider has recently become available after a period of
				// unavailability.

				switch (status) {
				case LocationProvider.OUT_OF_SERVICE:
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					locationAvailable = false;
					break;
				case LocationProvider.AVAILABLE:
					locationAvailable = true;
					break;
				}
			}
			@Override
			public void onProviderEnabled(String provider) {
				// Called when the provider is enabled by the user.
			}
			@Override
			public void onProviderDisabled(String provider) {
				// Called when the provider is disabled by the user. If
				// requestLocationUpdates is called on an already disabled
				// provider, this method is called immediately.
			}
			@Override
			public void onLocationChanged(Location location) {

				currentLocation = location;
				if (location.getAccuracy() > 1000 && location.hasAccuracy()) {
					locationManager.removeUpdates(this);
				}
			}


		};
	}

	/**
	 * Resumes the requests for location.
	 */
	public void resumeLocation() {
		// Runs the full check again, so the dialog reappears if no fine provider is enabled.
		registerLocationListeners();
	}
	
	/**
	 * Stops requests location.
	 */
	public void pauseLocation() {
		// The listeners exist only once a provider was enabled when they were registered.
		if (listenerFine != null) {
			locationManager.removeUpdates(listenerCoarse);
			locationManager.removeUpdates(listenerFine);
		}
	}
	
	// Reports the GPS dialog answer to the activity: what 1000, arg1 1 = yes, 0 = no
	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Message m = new Message();
				m.what = 1000;
				m.arg1 = 1;
				((ComicBook)context).myViewUpdateHandler.sendMessage(m);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				Message m1 = new Message();
				m1.what = 1000;
				m1.arg1 = 0;
				((ComicBook)context).myViewUpdateHandler.sendMessage(m1);
				break;
			}
		}
	};
}
