/*
 * Fetches a JSON search response over HTTP and reads the responseData.results array. Each new
 * result becomes a ComicStore appended to one static Vector shared by every instance, and
 * getStores hands out that Vector. Constructing a RestClient empties it, so stores from several
 * connect calls pile up until the next construction. A result whose lat and lng match a stored
 * store is skipped.
 */
package com.nordenex.ComicBook;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestClient {

	/** The stores. */
	private static Vector<ComicStore> stores = new Vector<ComicStore>();
	
	/**
	 * Instantiates a new rest client.
	 */
	public RestClient() {
		// Empties the list shared by all instances, dropping stores gathered through any earlier
		// client.
		stores.removeAllElements();
	}
	
	private String convertStreamToString(InputStream is) {

		// Reads with the platform default charset and appends a newline after every line, so a
		// body "a" becomes "a\n". On a read error it returns the text read so far, and the stream
		// is closed in every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Connect to the url given and parse as JSOn data structure.
	 * @param url
	 * @return true, if successful
	 * @throws JSONException the jSON exception
	 */
	public synchronized  boolean connect(String url)throws JSONException {
		
		
		// Returns false when no response arrives, its body can't be read, the body is empty or
		// results is empty; true otherwise, even if every result was a duplicate. A missing key
		// throws JSONException and keeps the stores added before it.
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		HttpResponse response = null;
		try {
			// Any exception from execute leaves response null, which the next check turns into
			// false.
			response = httpclient.execute(httpget);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (NullPointerException e ) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response == null) {
			return false;
		}
		HttpEntity entity = response.getEntity();

		// With no entity the whole block is skipped and connect returns true, having added
		// nothing.
		if (entity != null) {
			InputStream instream = null;
			try {
				instream = entity.getContent();
				

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (NullPointerException e ) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (instream == null) {
				return false;
			}
			String result = convertStreamToString(instream);
			if(result.length()<1) {
				return false;
			}
			// Throws JSONException when the body is not a JSON object or when responseData or
			// results is missing.
			JSONObject  json = new JSONObject(result);
			JSONObject jsec  =json.getJSONObject("responseData");
			JSONArray jResults = jsec.getJSONArray("results");
			
			if (jResults.length() == 0) {
				return false;
			} else {
				for (int i = 0; i < jResults.length(); i++) {
					JSONObject jObj = jResults.getJSONObject(i);
					Log.w(" titleNoFormatting",jObj.getString("titleNoFormatting"));
					String lat = jObj.getString("lat");
					String longi = jObj.getString("lng");
					// The check covers stores from earlier calls and results already added in this
					// loop.
					if(checkIfExists(lat, longi)) {
						continue;
					}
					ComicStore store = new ComicStore();
					// Each getString throws JSONException on a missing key, which leaves the
					// stores added earlier in this call in the list.
					store.setTitle(jObj.getString("titleNoFormatting"));
					Log.w(" titleNoFormatting",jObj.getString("titleNoFormatting"));
					store.setCity(jObj.getString("city"));
					Log.w(" city",jObj.getString("city"));
					store.setCountry(jObj.getString("country"));
					Log.w(" country",jObj.getString("country"));
					store.setLat(lat);
					Log.w("lat",lat);
					store.setLongitude(longi);
					Log.w("longi",longi);
					store.setStreet(jObj.getString("streetAddress"));
					Log.w(" streetAddress",jObj.getString("streetAddress"));
					Vector<String> phone = new Vector<String>();
					// isNull is true for a missing key as well as a JSON null, and in both cases
					// the list holds the single entry "No Contacts".
					if(jObj.isNull("phoneNumbers")) {
						Log.i(" Phone "," No Contacts "); 
						phone.addElement("No Contacts");
					} else {
						JSONArray phones = jObj.getJSONArray("phoneNumbers");
						for(int j=0;j<phones.length();j++) {
							JSONObject phoneOb = phones.getJSONObject(j);
							// The phone type is only logged and never stored.
							if(phoneOb.isNull("type")) {
								Log.i(" No type "," No Type ");
							} else {
								Log.w(" type",phoneOb.getString("type"));
							}
							if(phoneOb.isNull("number")) {
								Log.i(" No Number "," No Number "); 
								// An empty string keeps the list the same length and order as the
								// phoneNumbers array.
								phone.addElement("");
							} else {
								Log.w(" number",phoneOb.getString("number"));
								phone.addElement(phoneOb.getString("number"));
							}						
						}
					}
					
					store.setPhoneList(phone);
					
					Log.w("new added"," new added");
					stores.addElement(store);
					
					try {
						// The body was already read into result, so closing the stream after each
						// store does not affect the results still to be parsed.
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return true;
	}

	private boolean checkIfExists(String lat, String longi) {
		boolean flag = false;
		// Linear scan over every stored store, so each incoming result costs time proportional to
		// the list size.
		for(ComicStore s:stores) {
			if(s.equals(lat, longi)) {
				flag = true;
				Log.w("already exists"," oopas");
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns the list of comicStore.
	 * @return the stores
	 */
	public static Vector<ComicStore> getStores() {
		// Returns the shared Vector itself, so callers see later additions and the clearing done
		// by the next constructor.
		return stores;
	}
    }
