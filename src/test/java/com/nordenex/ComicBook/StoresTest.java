/*
 * Checks the stores tab of ComicBook and the screens it opens: MyMap for stores on a map and
 * AdressActivity for one store's address and phones. Each test sets a GPS fix, runs Phone.start,
 * and switches to tab 2. The store search and the list clicks are then driven through the real
 * views. Started activities are taken from the shadow's queue of started intents and built with
 * Robolectric from those intents, so every step runs on the data the previous one handed over.
 */
package com.nordenex.ComicBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnotor.view.MapLocation;
import com.garnotor.view.MyMap;
import com.google.android.maps.MapView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The stores near the user, their search, the address screen and the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Geocoding.class)
public class StoresTest {

	private ComicBook activity;

	/**
	 * Tab 2 is the stores tab, which holds the list, search bar and buttons used below.
	 */
	private void start() throws Exception {
		activity = Phone.start().get();
		activity.mTabHost.setCurrentTab(2);
	}

	private void search(String key) throws Exception {
		((TextView) activity.findViewById(R.id.autocompletestore)).setText(key);
		activity.findViewById(R.id.storesearchbar).performClick();
		// Idles the main looper once so that the filtered adapter is in place before the
		// assertions.
		Phone.waitFor(() -> true);
	}

	private View row(int position) {
		// Builds a fresh row view without a convertView, so the row is read from the adapter and
		// not from what is on screen.
		return activity.storeList.getAdapter().getView(position, null, activity.storeList);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private Intent started(Class<?> activityClass) {
		// Takes the next started intent from the shadow's queue, so consecutive calls see
		// consecutive launches. It fails if a different activity was started.
		Intent intent = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theListShowsTheStoresNearTheFixAndTheCityLabelItsCity() throws Exception {
		// 51.2917 lies 0.247 degree from Phone.LAT, outside the 0.1 Calgary box of
		// Phone.Geocoding, so the city is Airdrie.
		Phone.gpsAt(51.2917, -114.0144);
		start();
		assertEquals("Airdrie", activity.storeCity.getText().toString());
		assertEquals("Four Colour Comic Books", text(row(0), R.id.dummylabel));
		assertEquals("Airdrie", text(row(0), R.id.dummylocation));
	}

	@Test
	public void withoutAFixTheCityIsCalgaryAndTheStoresAreAroundTheDefaultPosition() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		// With no last known location the app falls back to a fixed default position.
		shadowOf(Phone.locationManager()).setLastKnownLocation("gps", null);
		start();
		assertEquals("Calgary", activity.storeCity.getText().toString());
		// The default is 51.083333, -114.083333 in microdegrees. It is 0.039 and 0.011 degree from
		// Phone.LAT/LNG, inside the 0.1 box, hence Calgary.
		assertEquals(51083333, MyLocation.getMyGeoPoint().getLatitudeE6());
		assertEquals(-114083333, MyLocation.getMyGeoPoint().getLongitudeE6());
		assertEquals("Speech Bubble Books", text(row(0), R.id.dummylabel));
		assertEquals(8, activity.storeList.getAdapter().getCount());
	}

	@Test
	public void searchMatchesTitlesInAnyCaseAndAClickOpensTheMapOnThatStore() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		start();
		// The search button flips to child 1, the search bar, and the cross below flips back to
		// child 0.
		activity.findViewById(R.id.storesearch).performClick();
		assertEquals(1, activity.flipper.getDisplayedChild());
		search("MANGA");
		// The upper-case key matches titles that spell the word in mixed case, so matching ignores
		// case.
		assertEquals(Arrays.asList("Tankobon Manga and Comics", "Sakura Manga House"), ComicBookStartTest.items(activity.storeList));
		activity.storeList.performItemClick(null, 1, 1);
		MyMap map = Robolectric.buildActivity(MyMap.class, started(MyMap.class)).setup().get();
		// The map opened for a single store is centred on it at zoom 17. Its first location has an
		// empty name and the clicked store comes second.
		assertEquals(17, map.getMapView().getZoomLevel());
		List<MapLocation> locations = map.getMapLocations();
		assertEquals(2, locations.size());
		assertEquals("", locations.get(0).getName());
		assertEquals("Sakura Manga House", locations.get(1).getName());
		assertEquals(51050000, map.getMapView().getMapCenter().getLatitudeE6());
		activity.findViewById(R.id.storecross).performClick();
		assertEquals(0, activity.flipper.getDisplayedChild());
	}

	@Test
	public void noMatchShowsOneRowThatOpensNothingWithoutPhonesAndAnEmptyKeyShowsAll() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		start();
		search("no such store");
		// A key with no match leaves one placeholder row, whose click must not start any activity.
		assertEquals(Arrays.asList("No results found"), ComicBookStartTest.items(activity.storeList));
		activity.storeList.performItemClick(null, 0, 0);
		assertNull(shadowOf((Activity) activity).getNextStartedActivity());
		row(0).findViewById(R.id.storeicon).performClick();
		AdressActivity address = Robolectric.buildActivity(AdressActivity.class, started(AdressActivity.class)).setup().get();
		// Even the placeholder row's icon opens the address screen, which then shows no phones and
		// disables dialling.
		assertEquals("No phones available", text(address.getWindow().getDecorView(), R.id.phones_group_label));
		assertFalse(address.findViewById(R.id.dial_phone).isEnabled());
		// An empty key restores all eight stores, and clicking a real row opens the map again.
		search("");
		assertEquals(8, activity.storeList.getAdapter().getCount());
		activity.storeList.performItemClick(null, 0, 0);
		started(MyMap.class);
	}

	@Test
	public void theIconOpensTheAddressWhoseDialCallsTheCheckedPhone() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		start();
		row(0).findViewById(R.id.storeicon).performClick();
		AdressActivity address = Robolectric.buildActivity(AdressActivity.class, started(AdressActivity.class)).setup().get();
		View screen = address.getWindow().getDecorView();
		assertEquals("Inkwell Comic Books", text(screen, R.id.addresstitle));
		// The details join the street, a newline, then the city and country separated by a comma
		// with no space.
		assertEquals("120 8 Ave SW\nCalgary,Canada", text(screen, R.id.addressdetails));
		// the store has no site, so its web button opens nothing
		assertEquals("No data Available", text(screen, R.id.addressweb));
		assertFalse(address.findViewById(R.id.addressweb).isEnabled());
		RadioGroup phones = (RadioGroup) address.findViewById(R.id.phones_group);
		assertEquals(2, phones.getChildCount());
		// The first phone is checked by default, so dialling without a choice calls the first
		// number.
		assertTrue(((RadioButton) phones.getChildAt(0)).isChecked());
		Button dial = (Button) address.findViewById(R.id.dial_phone);
		dial.performClick();
		Intent call = shadowOf(address).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertTrue(call.getData().toString().contains("555-0101"));
		((RadioButton) phones.getChildAt(1)).setChecked(true);
		dial.performClick();
		assertTrue(shadowOf(address).getNextStartedActivity().getData().toString().contains("555-0102"));
	}

	@Test
	public void theCompassOpensTheMapOnTheUserWithEveryStoreAndAMarkerTapShowsItsName() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		start();
		activity.findViewById(R.id.storecampas).performClick();
		MyMap map = Robolectric.buildActivity(MyMap.class, started(MyMap.class)).setup().get();
		MapView mapView = map.getMapView();
		// The compass opens the map on the user's point at zoom 11.
		assertEquals(11, mapView.getZoomLevel());
		assertEquals(MyLocation.getMyGeoPoint().getLatitudeE6(), mapView.getMapCenter().getLatitudeE6());
		// Nine locations is one more than the eight stores in the list.
		assertEquals(9, map.getMapLocations().size());
		MapLocation store = map.getMapLocations().get(4);
		Point p = mapView.getProjection().toPixels(store.getPoint(), null);
		long now = SystemClock.uptimeMillis();
		// The ACTION_UP lands 10 pixels above the marker's projected point. MapView turns it back
		// into a GeoPoint and offers it to the overlays from last to first, and the tap must still
		// hit this store.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
		assertEquals(store.getName(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMapWithoutPosSaysOops() throws Exception {
		// Built with no intent, MyMap has no position to show. Drawing the map runs its overlays,
		// which toast the error.
		MyMap map = Robolectric.buildActivity(MyMap.class).setup().get();
		MapView mapView = map.getMapView();
		mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(" Oops Error", ShadowToast.getTextOfLatestToast());
	}
}
