/*
 * Starts ComicBook with Phone's GPS fix, then drives the article list, the search field, the
 * BrowserView a row launches and, in landscape, the cover flow. It checks the shown text, started
 * intents and dialogs. After each UI action the helpers call Phone.waitFor with an always-true
 * condition before asserting. Two tests bypass the activity: they use reflection to point
 * XMLPull's static feed address at a local HttpServer, call startParsing themselves and restore
 * the address afterwards. The Loading shadow lets a test set what the browser's WebView reports as
 * progress.
 */
package com.nordenex.ComicBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.coverflow.CoverFlow;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The articles list, its images, search, the browser and the cover flow. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	/**
	 * The controller is kept so rotate can push configuration changes into the same running
	 * activity.
	 */
	private ActivityController<ComicBook> controller;
	private ComicBook activity;

	@Before
	public void setUp() throws Exception {
		// The fix is set before start, so the activity has a location from its first lifecycle
		// step.
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		controller = Phone.start();
		activity = controller.get();
	}

	/**
	 * The autocancel button is labelled "Search" (see the start test), so clicking it runs a
	 * search on the typed key rather than clearing it.
	 */
	private void search(String key) throws Exception {
		((TextView) activity.findViewById(R.id.autocompletearticle)).setText(key);
		activity.findViewById(R.id.autocancel).performClick();
		Phone.waitFor(() -> true);
	}

	/**
	 * Consumes the next started intent, so a second call sees the one after it. It fails unless
	 * that intent targets BrowserView.
	 */
	private String openedUrl() {
		Intent intent = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(BrowserView.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	@Test
	public void rowsShowCategoryAndTitleAndTheImagesReplaceTheIcon() throws Exception {
		Phone.waitForImages(activity);
		// Position 0 is the first feed article: its category fills the label, and its title fills
		// des cut to 30 characters plus "....". "Masked Avenger returns in a new monthly series"
		// becomes "Masked Avenger returns in a ne....".
		View row = activity.listapp.getAdapter().getView(0, null, activity.listapp);
		assertEquals("Comics", ((TextView) row.findViewById(R.id.label)).getText().toString());
		assertEquals("Masked Avenger returns in a ne....", ((TextView) row.findViewById(R.id.des)).getText().toString());
		List<ArticleNews> articles = activity.getXmlPull().getArticleNewsList();
		// The first article's image was fetched and decoded at its own 120x180 size.
		assertEquals(120, articles.get(0).getBitmap().getWidth());
		assertEquals(180, articles.get(0).getBitmap().getHeight());
		// the third article's image is missing: it keeps the icon
		assertSame(activity.icon, articles.get(2).getBitmap());
	}

	/** The browser's WebView, loaded as far as progress says. */
	@Implements(WebView.class)
	public static class Loading extends ShadowWebView {
		/**
		 * The field is static so a test can change it between loads; each getProgress call on the
		 * shadowed WebView reads its current value.
		 */
		static int progress;

		@Implementation
		protected int getProgress() {
			return progress;
		}
	}

	/**
	 * Each call builds a fresh BrowserView from the given intent and takes it through setup.
	 */
	private BrowserView browse(Intent intent) throws Exception {
		BrowserView browser = Robolectric.buildActivity(BrowserView.class, intent).setup().get();
		Phone.waitFor(() -> true);
		return browser;
	}

	@Test
	@Config(shadows = Loading.class)
	public void aRowOpensItsArticleInTheBrowserWhoseProgressHidesWhenLoaded() throws Exception {
		// Position 1 is the second article, so the started intent carries the manga-sales url.
		activity.listapp.performItemClick(null, 1, 1);
		Intent intent = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals("http://www.news.example/articles/manga-sales.html", intent.getStringExtra("url"));
		// Set before the browser is built, so its first progress reading gives the "Loading...
		// 40%" text checked below.
		Loading.progress = 40;
		BrowserView browser = browse(intent);
		WebView web = (WebView) browser.findViewById(R.id.web_view);
		assertEquals("http://www.news.example/articles/manga-sales.html", shadowOf(web).getLastLoadedUrl());
		TextView progress = (TextView) browser.findViewById(R.id.progressTitle);
		assertEquals("Loading... 40%", progress.getText().toString());
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Raising progress to 100 and idling the main looper for a second lets the browser see
		// completion; both the progress text and the Progress view then turn invisible.
		Loading.progress = 100;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(View.INVISIBLE, browser.findViewById(R.id.Progress).getVisibility());

		// pause stops the polling
		Loading.progress = 40;
		// A second browser starts at 40%. After onPause the text is blanked by hand, and idling
		// must leave it blank, which shows nothing rewrites it once paused.
		browser = browse(intent);
		progress = (TextView) browser.findViewById(R.id.progressTitle);
		browser.onPause();
		progress.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", progress.getText().toString());
	}

	@Test
	public void searchMatchesTitleOrDescriptionInAnyCase() throws Exception {
		// an article may come without a description or a category
		ArticleNews letters = new ArticleNews();
		letters.setTitle("Letters page");
		// Appended after the feed's four articles, so it sits at index 4. Having no category, its
		// row label is empty.
		activity.getXmlPull().getArticleNewsList().add(letters);
		View row = activity.listapp.getAdapter().getView(4, null, activity.listapp);
		assertEquals("", ((TextView) row.findViewById(R.id.label)).getText().toString());
		// "MANGA" matches the title "Manga sales up again" despite the case difference.
		search("MANGA");
		assertEquals(Arrays.asList("Manga sales up again"), ComicBookStartTest.items(activity.listapp));
		// "spaceships" is not in any title, so it can only match a description. Position 0 of the
		// filtered list then opens the star-pilots url, so clicks follow the filtered list, not
		// the full one.
		search("spaceships");
		assertEquals(Arrays.asList("Interview: drawing the Star Pilots"), ComicBookStartTest.items(activity.listapp));
		activity.listapp.performItemClick(null, 0, 0);
		assertEquals("http://www.news.example/articles/star-pilots.html", openedUrl());
	}

	@Test
	public void noMatchShowsOneRowThatOpensNothingAndAnEmptyKeyShowsAll() throws Exception {
		// No match leaves one placeholder row; clicking it starts no activity.
		search("no such article");
		assertEquals(Arrays.asList("No results found"), ComicBookStartTest.items(activity.listapp));
		activity.listapp.performItemClick(null, 0, 0);
		assertNull(shadowOf((Activity) activity).getNextStartedActivity());
		// An empty key restores all four articles, and position 1 again opens manga-sales.
		search("");
		assertEquals(4, activity.listapp.getAdapter().getCount());
		activity.listapp.performItemClick(null, 1, 1);
		assertEquals("http://www.news.example/articles/manga-sales.html", openedUrl());
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		// In landscape the current tab's view holds the cover title at child 0 and the CoverFlow
		// at child 1.
		CoverFlow coverFlow = (CoverFlow) ((ViewGroup) activity.mTabHost.getCurrentView()).getChildAt(1);
		// Selecting index 2 shows the third article's title above the covers. Clicking index 1
		// opens a dialog titled with the second article.
		coverFlow.setSelection(2);
		Phone.waitFor(() -> true);
		assertEquals("Interview: drawing the Star Pilots", activity.coverTitle.getText().toString());
		coverFlow.performItemClick(null, 1, 1);
		assertEquals("Manga sales up again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// a search that leaves fewer covers than the selected one's place
		search("manga");
		// The search leaves one cover, fewer than the selected place 2, and the title falls back
		// to that one remaining article.
		assertEquals("Manga sales up again", activity.coverTitle.getText().toString());
	}

	/**
	 * Copies the current configuration and changes only the orientation, so the controller
	 * delivers a plain rotation to the activity.
	 */
	private void rotate(int orientation) throws Exception {
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = orientation;
		controller.configurationChange(config);
		Phone.waitFor(() -> true);
	}

	@Test
	public void landscapeShowsTheCoverFlowAndRotationKeepsTheSearch() throws Exception {
		Phone.waitForImages(activity);
		search("manga");
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		// The cover flow lives in tab 3, and the portrait list layout appslay is hidden.
		assertEquals(3, activity.mTabHost.getCurrentTab());
		ViewGroup cover = (ViewGroup) activity.mTabHost.getCurrentView();
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.appslay).getVisibility());
		assertSame(activity.coverTitle, cover.getChildAt(0));
		CoverFlow coverFlow = (CoverFlow) cover.getChildAt(1);
		// Only the one article matching "manga" gets a cover.
		assertEquals(1, coverFlow.getAdapter().getCount());
		// the cover is the article's 120x180 image over its reflection, half as high
		ImageView image = (ImageView) coverFlow.getAdapter().getView(0, null, coverFlow);
		// 180 pixels of image plus a 90-pixel reflection (half of 180) gives 270.
		assertEquals(270, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		assertEquals("Manga sales up again", activity.coverTitle.getText().toString());
		assertEquals("Translated volumes sold more than ever last year.", activity.coverDes.getText().toString());

		// The dialog's neutral button opens the article in BrowserView; the negative button only
		// dismisses it, so no activity is started.
		coverFlow.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Manga sales up again", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Phone.waitFor(() -> true);
		assertEquals("http://www.news.example/articles/manga-sales.html", openedUrl());
		coverFlow.performItemClick(null, 0, 0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.waitFor(() -> true);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf((Activity) activity).getNextStartedActivity());

		// Back in portrait, the list shows again and the cover view is gone. The typed key "manga"
		// and its filtered list survive the two rotations.
		rotate(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.appslay).getVisibility());
		assertEquals(View.GONE, cover.getVisibility());
		assertEquals("manga", ((TextView) activity.findViewById(R.id.autocompletearticle)).getText().toString());
		assertEquals(Arrays.asList("Manga sales up again"), ComicBookStartTest.items(activity.listapp));
	}

	/** Points XMLPull's feed address elsewhere and returns the one it had. */
	private static Object point(Object address) throws Exception {
		// The field is static, so get and set take null as the instance. The old value is returned
		// so callers can put it back; otherwise later parsers in the same run would keep reading
		// the local server.
		Field url = XMLPull.class.getDeclaredField("url");
		url.setAccessible(true);
		Object before = url.get(null);
		url.set(null, address);
		return before;
	}

	/** A feed that stalls inside its first item, as a slow network does, while the UI reads the list. */
	@Test
	public void anArticleIsListedOnlyOnceItsItemIsWhole() throws Exception {
		// Holds the server's handler after it has written only the opening of the first item,
		// until the test counts down.
		CountDownLatch rest = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of 0 makes HttpServer send a chunked body of open length, so the partial
			// item is flushed without closing the response.
			exchange.sendResponseHeaders(200, 0);
			OutputStream out = exchange.getResponseBody();
			out.write("<channel>\n<item>\n<title>Half</title>\n".getBytes());
			out.flush();
			try {
				rest.await();
			} catch (InterruptedException e) {
			}
			out.write("<category>Comics</category>\n</item>\n</channel>".getBytes());
			out.close();
		});
		server.start();
		Object feed = point("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		XMLPull xmlPull = new XMLPull(activity.icon, activity);
		Thread parse = new Thread(xmlPull::startParsing);
		parse.start();
		// Gives the parse thread half a second to read the partial item. listedHalf records
		// whether anything was listed by then.
		Thread.sleep(500);
		boolean listedHalf = !xmlPull.getArticleNewsList().isEmpty();
		// Released before join; otherwise the handler never finishes the body and the parse thread
		// never returns. The assertions come after the address is restored and the server stopped,
		// so a failure leaves neither in place.
		rest.countDown();
		parse.join();
		point(feed);
		server.stop(0);
		assertFalse(listedHalf);
		// Once the item is whole, the single listed article carries the category sent after the
		// stall.
		assertEquals("Comics", xmlPull.getArticleNewsList().get(0).getCat());
	}

	/** Items whose first field follows their tag at once. */
	@Test
	public void anItemWithoutWhitespaceIsRead() throws Exception {
		// Each title tag follows its item tag with no whitespace between them. The body has a
		// fixed length, so it is sent with that exact length.
		byte[] body = "<channel><item><title>Tight</title></item><item><title>Tighter</title></item></channel>".getBytes();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Object feed = point("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		XMLPull xmlPull = new XMLPull(activity.icon, activity);
		// The finally block restores the feed address and stops the server even if parsing throws.
		try {
			xmlPull.startParsing();
		} finally {
			point(feed);
			server.stop(0);
		}
		// Both items are read, in feed order.
		assertEquals("Tight", xmlPull.getArticleNewsList().get(0).getTitle());
		assertEquals("Tighter", xmlPull.getArticleNewsList().get(1).getTitle());
	}
}
