/*
 * Checks RestClient.connect against the store search that FeedServer serves from
 * stubs/data/stores.tsv. connect returns whether the reply held any store. The stores it parses go
 * into the static list RestClient.getStores(), which keeps growing across connects within a test,
 * and a store that is already there is not added again.
 */
package com.nordenex.ComicBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.FeedServer;

/** RestClient against the stand-in store search, around the test position. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

	private RestClient rs;

	@Before
	public void setUp() throws Exception {
		// FeedServer.start returns at once if port 80 is already bound, so each test can call it.
		FeedServer.start();
		rs = new RestClient();
	}

	/**
	 * q must already be percent-encoded, as in "comic%20book". With rsz=4 and start=1 the server
	 * returns at most the four nearest matches within 100 km of Phone.LAT/LNG.
	 */
	private static String search(String q) {
		return "http://ajax.googleapis.com/ajax/services/search/local?v=1.0&ie=UTF8&topic=b&q=" + q
				+ "&mrt=yp&sll=" + Phone.LAT + "," + Phone.LNG + "&rsz=4&radius=100km&start=1";
	}

	/**
	 * The titles in list order, which for one search is nearest store first.
	 */
	private static List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (ComicStore store : RestClient.getStores()) {
			titles.add(store.getTitle());
		}
		return titles;
	}

	@Test
	public void aStoreWithoutPhonesGetsNoContacts() throws Exception {
		assertTrue(rs.connect(search("speech%20bubble")));
		ComicStore store = RestClient.getStores().get(0);
		assertEquals("Speech Bubble Books", store.getTitle());
		// A store whose reply has null phoneNumbers still gets a one-entry phone list holding "No
		// Contacts".
		assertEquals(Arrays.asList("No Contacts"), store.getPhoneList());
		assertTrue(rs.connect(search("inkwell")));
		// The second connect appends to the same list, so its store lands at index 1 with both
		// numbers in reply order.
		assertEquals(Arrays.asList("(403) 555-0101", "(403) 555-0102"), RestClient.getStores().get(1).getPhoneList());
	}

	@Test
	public void aStoreFoundAgainIsSkipped() throws Exception {
		assertTrue(rs.connect(search("comic%20book")));
		assertEquals(Arrays.asList("Inkwell Comic Books", "Panel One Comics", "Speech Bubble Books",
				"Gutter Space Comic Book Shop"), titles());
		// Of up to four matches for "comics", four are already in the list and are skipped, so
		// only one new store is appended: 4 + 1 = 5.
		assertTrue(rs.connect(search("comics")));
		assertEquals(Arrays.asList("Inkwell Comic Books", "Panel One Comics", "Speech Bubble Books",
				"Gutter Space Comic Book Shop", "Tankobon Manga and Comics"), titles());
	}

	@Test
	public void anEmptyResultIsFalse() throws Exception {
		// A search with no match gives false and adds no store.
		assertFalse(rs.connect(search("nothing%20like%20this")));
		assertTrue(RestClient.getStores().isEmpty());
	}
}
