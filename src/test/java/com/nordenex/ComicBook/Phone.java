package com.nordenex.ComicBook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.FeedServer;

/**
 * The phone's part in the tests: the stand-in servers, the position, and waiting for the app's
 * background work.
 */
class Phone {

	static final double LAT = 51.0447, LNG = -114.0719;

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** GPS on with a fix at the given position. */
	static void gpsAt(double lat, double lng) {
		shadowOf(locationManager()).setLocationEnabled(true);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(lat, lng));
	}

	/** A GPS fix at the given position. */
	static Location at(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Waits until the image thread has handed on the last article's image. */
	static void waitForImages(ComicBook activity) throws InterruptedException {
		waitFor(() -> activity.getXmlPull().getBitmap().lastElement() != activity.icon);
	}

	/** The phone's Geocoder, for tests that say @Config(shadows = Phone.Geocoding.class). */
	@Implements(Geocoder.class)
	public static class Geocoding {

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.getDefault());
			address.setLocality(Math.abs(latitude - LAT) < 0.1 && Math.abs(longitude - LNG) < 0.1 ? "Calgary" : "Airdrie");
			return Collections.singletonList(address);
		}
	}

	static void gpsOff() {
		shadowOf(locationManager()).setLocationEnabled(false);
	}

	/** Starts ComicBook against the stand-in servers and waits until its loading is done. */
	static ActivityController<ComicBook> start() throws Exception {
		FeedServer.start();
		ActivityController<ComicBook> controller = Robolectric.buildActivity(ComicBook.class).setup();
		final ComicBook activity = controller.get();
		waitFor(() -> activity.getXmlPull().getArticleNewsList().size() > 0 && activity.mTabHost.getCurrentTab() == 3
				&& (!locationManager().isProviderEnabled(LocationManager.GPS_PROVIDER) || activity.storeList.getAdapter() != null));
		return controller;
	}

	/** Lets the main looper run until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
