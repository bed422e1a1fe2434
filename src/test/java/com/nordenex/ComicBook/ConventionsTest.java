/*
 * Registers the CalendarProvider stub under the authority "calendar", starts ComicBook with
 * Phone's GPS fix and switches to tab 1, the conventions list. The tests check the list rows and
 * the CalenderDetail screen a row opens: its fields, folding sections and contact actions. They
 * also check the add-to-calendar dialogs, reading any inserted event back through the content
 * resolver. Whether an event is added depends on a calendar with selected set to 1 having been
 * inserted beforehand.
 */
package com.nordenex.ComicBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CalendarProvider;

/** The conventions list, the detail screen and adding one to the calendar. */
@RunWith(RobolectricTestRunner.class)
public class ConventionsTest {

	/**
	 * Both URIs use the stub's authority. Tests insert calendars at the first and read events back
	 * from the second.
	 */
	private static final Uri CALENDARS = Uri.parse("content://calendar/calendars");
	private static final Uri EVENTS = Uri.parse("content://calendar/events");

	private ComicBook activity;

	@Before
	public void setUp() throws Exception {
		// Registered before the activity starts, so every later resolution of "calendar" reaches
		// the stub.
		Robolectric.setupContentProvider(CalendarProvider.class, "calendar");
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		activity = Phone.start().get();
		activity.mTabHost.setCurrentTab(1);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the convention's row and opens the detail screen that the click asks for. */
	private CalenderDetail open(int position) {
		// A click on a row only asks for the detail screen; the test builds that activity itself
		// from the captured intent.
		activity.expo.performItemClick(null, position, position);
		Intent intent = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(CalenderDetail.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CalenderDetail.class, intent).setup().get();
	}

	private void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Phone.waitFor(() -> true);
	}

	@Test
	public void rowsShowTitleMonthAndCityAndLongTitlesAreCut() {
		View row = activity.expo.getAdapter().getView(0, null, activity.expo);
		assertEquals("Foothills Comic Expo", ((TextView) row.findViewById(R.id.exptitle)).getText().toString());
		// The month comes from the start date: the first convention starts 29 April 2011, so the
		// row shows "April".
		assertEquals("April", ((TextView) row.findViewById(R.id.expdate)).getText().toString());
		assertEquals("Calgary", ((TextView) row.findViewById(R.id.expcity)).getText().toString());
		row = activity.expo.getAdapter().getView(1, null, activity.expo);
		// Long titles keep 27 characters plus "...", so "Great Northern Comic and Manga Festival"
		// becomes "Great Northern Comic and Ma...".
		assertEquals("Great Northern Comic and Ma...", ((TextView) row.findViewById(R.id.exptitle)).getText().toString());
		// the rows past the feed's three are blank and open nothing
		row = activity.expo.getAdapter().getView(3, null, activity.expo);
		assertEquals("", ((TextView) row.findViewById(R.id.exptitle)).getText().toString());
		// Row 3 is one of the blank rows past the feed's three conventions, and clicking it starts
		// nothing.
		activity.expo.performItemClick(null, 3, 3);
		assertNull(shadowOf((Activity) activity).getNextStartedActivity());
	}

	@Test
	public void detailShowsTheConventionAndFoldsItsSections() throws Exception {
		CalenderDetail detail = open(0);
		assertEquals("Foothills Comic Expo", text(detail, R.id.ctitle));
		// Start and end dates use the "EEEE, d MMMM yyyy" form of CalenderDepo.getDayByName.
		assertEquals("Friday, 29 April 2011", text(detail, R.id.cstext));
		assertEquals("Sunday, 1 May 2011", text(detail, R.id.cetext));
		// Venue, street, city and country are joined with newlines, and the city line keeps a
		// trailing space.
		assertEquals("Stampede Hall\n20 Roundup Way SE\nCalgary \nCanada", text(detail, R.id.caddress));
		// Sections start folded. Each click on contactimage flips r3 between VISIBLE and GONE.
		assertEquals(View.GONE, detail.findViewById(R.id.r1).getVisibility());
		click(detail, R.id.contactimage);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.r3).getVisibility());
		click(detail, R.id.contactimage);
		assertEquals(View.GONE, detail.findViewById(R.id.r3).getVisibility());
		click(detail, R.id.schuduleimage);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.schedulehidden).getVisibility());
		assertEquals("Preview Night", text(detail, R.id.stitle));
		// The text matches CalenderDepo's date-with-time pattern. A yyyyMMdd value carries no time
		// of day, so it parses to midnight and shows 00:00.
		assertEquals("Friday, 29 April 2011 00:00 MDT", text(detail, R.id.stime));
	}

	@Test
	public void contactRowsDialOpenTheUrlAndMail() throws Exception {
		CalenderDetail detail = open(0);
		// The phone row starts ACTION_CALL with a tel: uri, the url row opens BrowserView, and the
		// mail row opens a chooser wrapping an intent whose EXTRA_EMAIL holds the address.
		click(detail, R.id.cptext);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:(403) 555-0201", call.getData().toString());
		click(detail, R.id.cutext);
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(BrowserView.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://expo.example/", browser.getStringExtra("url"));
		click(detail, R.id.cemailtext);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@expo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void aConventionWithoutEmailSaysSo() throws Exception {
		// The second convention has no email, so the mail row starts nothing and shows a toast
		// instead.
		CalenderDetail detail = open(1);
		click(detail, R.id.cemailtext);
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("Email address is not set!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void okAddsTheEventToTheSelectedCalendar() throws Exception {
		// A calendar with selected set to 1 is inserted before the detail opens; without one, the
		// add path asks to sign in instead (see the last test).
		ContentValues calendar = new ContentValues();
		calendar.put("name", "Mine");
		calendar.put("selected", 1);
		activity.getContentResolver().insert(CALENDARS, calendar);
		CalenderDetail detail = open(0);
		click(detail, R.id.cbutton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With the schedule folded, the dialog message is the title followed by the start year.
		assertEquals("Foothills Comic Expo 2011", shadowOf(dialog).getMessage().toString());
		// The neutral button adds the event and confirms with a toast.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Phone.waitFor(() -> true);
		assertEquals("Event added!", ShadowToast.getTextOfLatestToast());

		Cursor events = detail.getContentResolver().query(EVENTS, null, null, null, null);
		assertTrue(events.moveToFirst());
		assertEquals(1, events.getCount());
		assertEquals("Foothills Comic Expo", events.getString(events.getColumnIndex("title")));
		assertEquals("Stampede Hall\n20 Roundup Way SE\nCalgary \nCanada", events.getString(events.getColumnIndex("eventLocation")));
		// The event is stored as all-day.
		assertEquals(1, events.getInt(events.getColumnIndex("allDay")));
		// an all-day event runs from midnight UTC of its first day to midnight UTC after its last
		Calendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		day.clear();
		day.set(2011, Calendar.APRIL, 29);
		assertEquals(day.getTimeInMillis(), events.getLong(events.getColumnIndex("dtstart")));
		// The last day is Sunday 1 May, so dtend is midnight UTC on 2 May, one day past it.
		day.set(2011, Calendar.MAY, 2);
		assertEquals(day.getTimeInMillis(), events.getLong(events.getColumnIndex("dtend")));
	}

	@Test
	public void withScheduleOpenTheDialogNamesThePreviewNightAndCancelAddsNothing() throws Exception {
		CalenderDetail detail = open(0);
		// With the schedule unfolded, the dialog names the schedule item instead of the title and
		// year. Cancelling it leaves the events table empty.
		click(detail, R.id.schuduleimage);
		click(detail, R.id.cbutton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Preview Night", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.waitFor(() -> true);
		assertFalse(dialog.isShowing());
		assertFalse(detail.getContentResolver().query(EVENTS, null, null, null, null).moveToFirst());
	}

	@Test
	public void withNoSelectedCalendarItAsksToSignIn() throws Exception {
		CalenderDetail detail = open(0);
		click(detail, R.id.cbutton);
		// With no selected calendar, the neutral button leads to a sign-in dialog instead of an
		// insert. Its positive button launches com.android.calendar.LaunchActivity, and no event
		// is stored.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Phone.waitFor(() -> true);
		AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(signIn).getMessage().toString().startsWith("Your are not signed in with Google"));
		signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.waitFor(() -> true);
		Intent calendarApp = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.android.calendar.LaunchActivity", calendarApp.getComponent().getClassName());
		assertFalse(detail.getContentResolver().query(EVENTS, null, null, null, null).moveToFirst());
	}
}
