/*
 * Starts ComicBook under Robolectric in two settings. With no active network, the test expects the
 * "Internet is not available." alert to survive a rotation and OK to finish the activity. With
 * network, Phone's GPS fix and the Geocoding shadow, it expects the article feed, the calendar
 * feed and eight nearby stores, each button labelled with an icon and a word. The items helper is
 * shared with ArticlesTest.
 */
package com.nordenex.ComicBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ComicBookStartTest {

	@Test
	public void withoutNetworkTheAlertSaysSoAndOkFinishes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the activity find no connection as it starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<ComicBook> controller = Robolectric.buildActivity(ComicBook.class).setup();
		ComicBook activity = controller.get();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Internet is not available.",
				((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		// turning the phone keeps the alert
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		// The same dialog instance is still showing after the configuration change.
		assertTrue(alert.isShowing());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work queued by the OK click before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(shadows = Phone.Geocoding.class)
	public void withNetworkAndGpsItLoadsTheFeedsAndTheStoresNearby() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		ComicBook activity = Phone.start().get();
		// Tab 3 is the current tab once loading is done.
		assertEquals(3, activity.mTabHost.getCurrentTab());
		assertEquals(Arrays.asList("Masked Avenger returns in a new monthly series", "Manga sales up again",
				"Interview: drawing the Star Pilots", "Free Comic Book Day lineup announced"), items(activity.listapp));
		List<String> conventions = new ArrayList<String>();
		// XMLCalender is read through a static call, so the conventions come from the feed loaded
		// at start.
		for (CalenderDepo cd : XMLCalender.getCalender()) {
			conventions.add(cd.getTitle());
		}
		assertEquals(Arrays.asList("Foothills Comic Expo", "Great Northern Comic and Manga Festival",
				"Rocky Mountain Con"), conventions);
		List<String> stores = items(activity.storeList);
		// Store order is not checked, only the count and that every expected name is present.
		assertEquals(8, stores.size());
		assertTrue(stores.containsAll(Arrays.asList("Inkwell Comic Books", "Panel One Comics", "Speech Bubble Books",
				"Gutter Space Comic Book Shop", "Four Colour Comic Books", "Splash Page Comic Books",
				"Sakura Manga House", "Tankobon Manga and Comics")));
		// The store city field reads Calgary for Phone's fix under the Geocoding shadow.
		assertEquals("Calgary", activity.storeCity.getText().toString());
		// each button shows its icon and a word for what it does
		int[] buttons = { R.id.storesearch, R.id.storecampas, R.id.storesearchbar, R.id.storecross, R.id.autocancel };
		List<String> words = new ArrayList<String>();
		for (int id : buttons) {
			Button button = (Button) activity.findViewById(id);
			assertNotNull(button.getCompoundDrawables()[0]);
			words.add(button.getText().toString());
		}
		// Both the store search button and autocancel read "Search", so the words alone do not
		// tell those two buttons apart.
		assertEquals(Arrays.asList("Search", "Map", "Search", "Close", "Search"), words);
	}

	/**
	 * Casts every adapter item to String, so it suits only adapters whose items are strings; any
	 * other item type throws ClassCastException.
	 */
	static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add((String) list.getAdapter().getItem(i));
		}
		return items;
	}
}
