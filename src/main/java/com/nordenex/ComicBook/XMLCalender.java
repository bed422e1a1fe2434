/*
 * Downloads a convention calendar as XML over HTTP and pulls each convention element into a
 * CalenderDepo, collecting them in a static vector that every instance shares. startParsing
 * empties that vector and then runs the pull loop, which tracks the latest start tag and its
 * depth, routes the text that follows to the matching setter of the current record, and appends
 * the record when its convention tag closes. getCalender and getSize read the shared vector
 * afterwards; a failed download leaves it empty and a broken stream leaves the conventions stored
 * so far.
 */
package com.nordenex.ComicBook;

import android.app.Activity;
import android.util.Log;
import android.widget.Gallery;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class uses xmlpullparser to fetch the convention calendar
 * from xml
 *
 */
public class XMLCalender
{
	private static String url = "http://calendar.example/convention.xml";
	/**
	 * Static, so a later startParsing by any instance clears the very object earlier callers got
	 * from getCalender.
	 */
	public static Vector<CalenderDepo> CalenderVector=new Vector<CalenderDepo>();
	String result ="";
	private String startTag = "";
	private boolean isStartTag = false;
	private boolean isParsing = true;
	private Gallery gallery=null;
	private int depth =0;

	
	private String time="";
	private String location="";
	private String city="";
	private boolean timeFlag=false;
	private boolean locationFlag=false;

	/**
	 * Record being filled; it is created at each convention start tag and set to null once it is
	 * added to the vector.
	 */
	private CalenderDepo CD;	

	/*
	 * This start method is start the process of parsing 
	 * and calling the function to fetch the data from xml 
	 */
	
	public void startParsing(Activity parent)
	{
		Log.i(" calender parsing is starting ", "");
		CalenderVector.removeAllElements();
		XMLparse(parent);
	}

	
	/*
	 * This method is the actual method where parsing takes place
	 */
	private synchronized void XMLparse(Activity parent) throws ArrayIndexOutOfBoundsException {
		int eventNum = 0;
		// Default cap, kept when the list_limit string resource is missing or is not a number.
		int limSize =22;

		try {
			 limSize = Integer.parseInt(parent.getResources().getString(R.string.list_limit));
		} catch (Exception e) {
			Log.e("list limit error", e.getMessage());
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			XmlPullParser xpp = factory.newPullParser();

			// Without the feed there is nothing to parse.
			try {
				xpp.setInput(new InputStreamReader(getUrlData(url)));
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return;
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			int eventType = xpp.getEventType();
			// Up to limSize+1 conventions are stored: with a cap of 22, eventNum reaches 23 when
			// the 23rd convention closes, and the loop stops before reading further.
			while ((eventType != XmlPullParser.END_DOCUMENT) && (eventNum < (limSize+1))) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					// Do Nothing
				} else if (eventType == XmlPullParser.START_TAG) {
					startTag = xpp.getName();
					isStartTag = true;
					depth = xpp.getDepth();
					if (xpp.getName().equalsIgnoreCase("convention")) {
						CD = new CalenderDepo();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equalsIgnoreCase("convention")) {
						eventNum++;
						CalenderVector.addElement(CD);
						CD = null;
					} else if (xpp.getName()
							.equalsIgnoreCase("conventions")) {
						// Closing conventions is the only path that logs the summary; reaching the
						// end of the document or the cap leaves the loop without it.
						isParsing = false;
						showStatus();
						return;
					}
					// Clearing the flag keeps whitespace or text between a closing tag and the
					// next opening tag from being stored under the tag that just closed.
					isStartTag = false;
				} else if (eventType == XmlPullParser.TEXT) {
					if (isStartTag) {
						String text = xpp.getText().trim();
						// Only a title whose start tag sits at depth 3 is stored; titles at any
						// other depth are skipped, while the other fields are taken at any depth.
						if (startTag.equalsIgnoreCase("title") && depth == 3) {
							CD.setTitle(text);
						} else if (startTag.equalsIgnoreCase("identifier")) {
							// identifier is not stored
						} else if (startTag.equalsIgnoreCase("timezone")) {
							CD.setTimeZone(text);
						} else if (startTag.equalsIgnoreCase("startdate")) {
							CD.setStartDate(text);
						} else if (startTag.equalsIgnoreCase("enddate")) {

							CD.setEndDate(text);
						} else if (startTag.equalsIgnoreCase("venuename")) {
							CD.setVenueName(text);
						} else if (startTag.equalsIgnoreCase("streetaddress")) {
							CD.setStreetAddress(text);
						} else if (startTag.equalsIgnoreCase("city")) {
							CD.setCity(text);
						} else if (startTag.equalsIgnoreCase("country")) {
							CD.setCountry(text);
						} else if (startTag.equalsIgnoreCase("region")) {
							CD.setRegion(text);
						} else if (startTag.equalsIgnoreCase("postcode")) {
							CD.setPostCode(text);
						} else if (startTag
								.equalsIgnoreCase("registrationemail")) {
							CD.setRegistrationEmail(text);
						} else if (startTag.equalsIgnoreCase("phone")) {
							CD.setPhone(text);
						} else if (startTag.equalsIgnoreCase("url")) {
							CD.setUrl(text);
						}
					}
				}

				try {
					eventType = xpp.next();

				} 
				catch (IOException e)
				{
					// The stream broke: the parse ends with the conventions already stored.
					e.printStackTrace();
					return;
				}

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} 
	}
	/*
	 * This method is just to show that calendar parsing is 
	 * successfully over and logs the titles in the calendar vector
	 */

	private void showStatus() {
		Log.i(" calender parsing is complete ", "");
		Log.i("size of vector ", String.valueOf(CalenderVector.size()));
		for(CalenderDepo cd : CalenderVector){
			Log.i(" CD",cd.getTitle());
		}
	}
	
	/**
	 * Drops the last character, splits the rest on commas and reorders the parts: "a,b,c,d." gives
	 * "b\nc-d,\na", "a,b,c." gives "b\nc,\na", and input with fewer than three parts gives "".
	 */
	private String formatString(String timeText){
  			String p[];
  			String s="";
  			try {
				p=timeText.substring(0,timeText.length()-1).split(",");
				if(p.length==4){
					s=p[1]+"\n"+p[2]+"-"+p[3]+",\n"+p[0];
				}else{
					s=p[1]+"\n"+p[2]+",\n"+p[0];
				}
			} catch (ArrayIndexOutOfBoundsException e) { 
	  			s="";
			}  
  			return s;
	}
	
	/**
	 * Sends one GET and returns the response body stream for the caller to read; an
	 * IllegalStateException from execute is rethrown as IOException, and a malformed url surfaces
	 * as URISyntaxException.
	 */
	public static  InputStream getUrlData(String url)
	throws URISyntaxException, ClientProtocolException, IOException {
		
		HttpResponse res;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet method = new HttpGet(new URI(url));
			res = client.execute(method);
		} catch (IllegalStateException e) {
			throw new IOException("Illegal state  connecting");
		}
		
	return res.getEntity().getContent(); 
}
	
	/**
	 * Returns the shared vector itself, not a copy, so its contents change whenever a parse runs.
	 */
	public static Vector<CalenderDepo> getCalender()
	{
		return CalenderVector;
	}
	
	public static int getSize()
	{
		return CalenderVector.size();
	}
	
}
