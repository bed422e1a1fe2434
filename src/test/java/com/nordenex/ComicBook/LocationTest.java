/*
 * Drives ComicBook under Robolectric through its GPS paths. Each test first sets the shadow
 * LocationManager with Phone.gpsOff or Phone.gpsAt. Phone.start then builds the activity and idles
 * the main looper until the news has loaded and, with GPS on, the store list has an adapter. With
 * GPS off a prompt dialog decides whether the location settings open, and their result reloads the
 * stores. Pause and resume are judged by the registered location listeners and by the city label,
 * which Phone.Geocoding sets to Calgary within 0.1 degree of Phone.LAT/LNG and to Airdrie
 * elsewhere.
 */
package com.nordenex.ComicBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** GPS off and the settings round trip, pause and resume, the About tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Geocoding.class)
public class LocationTest {

	/**
	 * Fails the test unless the most recent AlertDialog carries the GPS prompt, so the callers
	 * only ever press buttons on that dialog.
	 */
	private AlertDialog gpsDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS not enabled\nDo you want to activate it?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void withGpsOffYesOpensTheSettingsAndComingBackFillsTheStores() throws Exception {
		Phone.gpsOff();
		ComicBook activity = Phone.start().get();
		// Before the user answers the prompt, no store list is shown.
		assertEquals(View.INVISIBLE, activity.storeList.getVisibility());
		gpsDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A condition that is already true skips the waitFor loop, so this idles the main looper
		// once and runs what the click posted.
		Phone.waitFor(() -> true);
		ShadowActivity.IntentForResult settings = shadowOf((Activity) activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		// The settings screen must be started for a result under this request code, or no result
		// would come back to the activity in this test.
		assertEquals(ComicBook.GPS_OPTION_DUMMY_REQUEST, settings.requestCode);

		// GPS has to be on before the result arrives. With the fix at LAT/LNG the geocoder answers
		// Calgary and the stores are searched around that point.
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		// RESULT_CANCELED is sent as a settings screen would return it, so the reload must not
		// depend on a RESULT_OK code.
		shadowOf((Activity) activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		Phone.waitFor(() -> activity.storeList.getAdapter() != null);
		// Eight stores are expected near Phone.LAT/LNG once the reload is done.
		assertEquals(8, activity.storeList.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.storeList.getVisibility());
		assertEquals("Calgary", activity.storeCity.getText().toString());
	}

	@Test
	public void withGpsOffNoLeavesThingsAsTheyAre() throws Exception {
		Phone.gpsOff();
		ComicBook activity = Phone.start().get();
		gpsDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.waitFor(() -> true);
		// No means no settings screen and still no adapter on the store list.
		assertNull(shadowOf((Activity) activity).getNextStartedActivityForResult());
		assertNull(activity.storeList.getAdapter());
		// a store search finds no stores yet
		((TextView) activity.findViewById(R.id.autocompletestore)).setText("manga");
		// Searching with no store data must not make the empty list visible.
		activity.findViewById(R.id.storesearchbar).performClick();
		assertEquals(View.INVISIBLE, activity.storeList.getVisibility());
	}

	@Test
	public void pauseStopsTheUpdatesAndResumeStartsThemAndRefreshesTheCity() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		ActivityController<ComicBook> controller = Phone.start();
		controller.pause();
		// Pausing must unregister every location listener, or fixes would keep arriving in the
		// background.
		assertTrue(shadowOf(Phone.locationManager()).getLocationUpdateListeners().isEmpty());
		// a fix while paused reaches no listener
		shadowOf(Phone.locationManager()).simulateLocation(Phone.at(51.2917, -114.0144));
		Phone.waitFor(() -> true);
		// The latitude still equals (int) (LAT * 1E6), the value from before the pause, which
		// proves that the paused fix was dropped.
		assertEquals((int) (Phone.LAT * 1E6), MyLocation.getMyGeoPoint().getLatitudeE6());

		controller.resume();
		assertFalse(shadowOf(Phone.locationManager()).getLocationUpdateListeners().isEmpty());
		// The city comes from the fix sent while paused. Its latitude 51.2917 lies 0.247 from LAT,
		// beyond the 0.1 that Phone.Geocoding allows for Calgary, so it gives Airdrie.
		assertEquals("Airdrie", controller.get().storeCity.getText().toString());
		// a fix while running moves the user's point
		shadowOf(Phone.locationManager()).simulateLocation(Phone.at(Phone.LAT, Phone.LNG));
		Phone.waitFor(() -> true);
		assertEquals((int) (Phone.LAT * 1E6), MyLocation.getMyGeoPoint().getLatitudeE6());
	}

	@Test
	public void theAboutTabShowsTheAboutText() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		ComicBook activity = Phone.start().get();
		// Tab 0 holds the About text, while Phone.start waits for tab 3 to be current.
		activity.mTabHost.setCurrentTab(0);
		TextView about = (TextView) activity.findViewById(R.id.About);
		assertEquals(View.VISIBLE, about.getVisibility());
		assertEquals(activity.getString(R.string.about), about.getText().toString());
		assertTrue(about.getText().toString().startsWith("ComicBookBin brings comic news"));
	}
}
