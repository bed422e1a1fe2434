/*
 * Downloads a feed of item elements and turns each item into an ArticleNews, filling it field by
 * field as text arrives and adding it to articleNewsList when the item closes. Each recognised
 * field is also appended to its own vector, and every title attaches the shared bitmap both to
 * bitmapVector and to the article. startParsing runs the pull loop once; the getters then hand out
 * the live list and vectors.
 */
package com.nordenex.ComicBook;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPull
{
	private static String url = "http://www.news.example/coverflowRSS.xml";
	
	String result ="";
	private String startTag = "";
	private boolean isStartTag = false;
	private boolean isParsing = true;
	private ArticleNews articleNews;
	
	/**
	 * These vectors fill independently, one entry per matching tag, so index i in two of them
	 * refers to the same article only when every item supplies every field.
	 */
	private Vector<String> titleVector = new Vector<String>();
	private Vector<String> linkVector =new  Vector<String>();
	private Vector<String> desVector =new  Vector<String>();
	private Vector<String> dateVector =new  Vector<String>();
	private Vector<String> langVector =new  Vector<String>();
	private Vector<String> imageVector =new  Vector<String>();
	private Vector<Bitmap> bitmapVector =new  Vector<Bitmap>();
	
	private Vector<String> catVector =new  Vector<String>();
	private Vector<String> guidVector =new  Vector<String>();
	private List<ArticleNews> articleNewsList =new Vector<ArticleNews>();
	
	/**
	 * Depth of the latest start tag; text is recorded only while it is 3.
	 */
	int depth = 1;

	ComicBook context;
	
	/**
	 * Single bitmap given to every article; the image tag is kept only as text.
	 */
	Bitmap common;
	
	/*
	 * Constructor to get the common image which will be used for all images
	 */
	public XMLPull(Bitmap bitmap, ComicBook c)
	{
		context = c;
		common = bitmap;
		bitmapVector.removeAllElements();
	}



	public List<ArticleNews> getArticleNewsList() {
		return articleNewsList;
	}



	public void setArticleNewsList(List<ArticleNews> articleNewsList) {
		this.articleNewsList = articleNewsList;
	}



	public void startParsing()
	{
		XMLparse();
	}

	/**
	 * Nothing is cleared first, so parsing again on the same object appends the feed's entries a
	 * second time; synchronized keeps two parses on one object from interleaving.
	 */
	private synchronized void XMLparse()
	{
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			try {
				xpp.setInput(new InputStreamReader(getUrlData(url)));
			} catch (IOException e1) {
				// Without the feed there is nothing to parse.
				return;
			}

			int eventType = xpp.getEventType();

			while(eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_DOCUMENT) {
					//doNothing
				} else if(eventType == XmlPullParser.START_TAG) {
					startTag = xpp.getName();
					depth = xpp.getDepth();
					isStartTag = true;
					// An item start tag at depth 2 begins a new article.
					if(depth == 2 && startTag.equalsIgnoreCase("item")) {
						articleNews = new ArticleNews();
					}
				} else if(eventType == XmlPullParser.END_TAG) {
					isStartTag = false;
					// An article is listed only once its item closes, so the UI, which reads the
					// list while this runs, never sees one without its fields.
					if(xpp.getName().equalsIgnoreCase("item")) {
						articleNewsList.add(articleNews);
					}
					// A closing channel tag ends the parse at once, skipping anything after it.
					if(xpp.getName().equalsIgnoreCase("channel")) {
						isParsing = false;
						displayList();
						return;
					}
				} else if(eventType == XmlPullParser.TEXT) {
					// Text is routed only while the last start tag, at depth 3, is still open, so
					// whitespace after a closing tag is ignored.
					if(isStartTag && depth == 3 ){
						String result = xpp.getText().trim();
						if(startTag.equalsIgnoreCase("title")) {
							titleVector.addElement(result);
							articleNews.setTitle(result);
							// The shared bitmap is attached at the title, so bitmapVector gains
							// one entry per title.
							bitmapVector.addElement(common);
							articleNews.setBitmap(common);
						}else if(startTag.equalsIgnoreCase("link")) {
							linkVector.addElement(result);
							articleNews.setLink(result);
						}else if(startTag.equalsIgnoreCase("description")) {
							desVector.addElement(result);
							articleNews.setDes(result);
						}else if(startTag.equalsIgnoreCase("pubDate")) {
							dateVector.addElement(result);
							articleNews.setDate(result);
						}else if(startTag.equalsIgnoreCase("language")) {
							langVector.addElement(result);
							articleNews.setLang(result);
						}else if(startTag.equalsIgnoreCase("category")) {
							catVector.addElement(result);
							articleNews.setCat(result);
						}else if(startTag.equalsIgnoreCase("image")) {
							imageVector.addElement(result);
							articleNews.setImage(result);
						}else if(startTag.equalsIgnoreCase("guid")) {
							guidVector.addElement(result);
							articleNews.setGuid(result);
						}
					}
				}
				try {
					eventType = xpp.next();
				}
				catch (IOException e)
				{
					// The stream broke: the parse ends with the articles already listed.
					e.printStackTrace();
					return;
				}
			}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds articles by index from the parallel vectors up to titleVector's size; each other
	 * vector must hold at least that many entries, or elementAt throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void addToArticleNewsList()
	{
		for(int i=0;i<titleVector.size();i++)
		{
			articleNewsList.add(new ArticleNews(titleVector.elementAt(i),linkVector.elementAt(i),desVector.elementAt(i),dateVector.elementAt(i),langVector.elementAt(i),
					imageVector.elementAt(i),bitmapVector.elementAt(i),catVector.elementAt(i),guidVector.elementAt(i)));
		}
	}
	
	/**
	 * Sends one GET and returns the body stream for the caller to read; a bad URI becomes an
	 * IOException carrying its message, and ClientProtocolException, itself an IOException, is
	 * rethrown, so XMLparse needs only one catch.
	 */
	public static InputStream getUrlData(String url) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpResponse res = null;
		try
		{
			HttpGet method = new HttpGet(new URI(url));
			res = client.execute(method);
		} catch (URISyntaxException e)
		{
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			throw e;
		}
		return res.getEntity().getContent();
	}

	/**
	 * The closing channel tag sets isParsing to false just before this call, so this only sets it
	 * back to true.
	 */
	private void displayList()
	{
		if(!isParsing)
		{
			isParsing = true;
		}
	}

	/**
	 * Returns the vector itself rather than a copy, as do the getters below, so callers see
	 * entries added by any later parse.
	 */
	public Vector<String> getTitle()
	{
		return titleVector;
	}

	public Vector<String> getLink() {
		return linkVector;
	}

	public Vector<String> getCat() {
		return catVector;
	}

	public Vector<String> getDes() {
		return desVector;
	}
	public Vector<String> getDate() {
		return dateVector;
	}
	public Vector<String> getGuid() {
		return guidVector;
	}
	public Vector<String> getImage() {
		return imageVector;
	}

	public Vector<Bitmap> getBitmap() {
		return bitmapVector;
	}

	public static String getUrl()
	{
		return url;
	}

}
