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

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3 to 6: the articles list, its images, search, the browser and the cover flow. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	private ActivityController<ComicBook> controller;
	private ComicBook activity;

	@Before
	public void setUp() throws Exception {
		Phone.gpsAt(Phone.LAT, Phone.LNG);
		controller = Phone.start();
		activity = controller.get();
	}

	private void search(String key) throws Exception {
		((TextView) activity.findViewById(R.id.autocompletearticle)).setText(key);
		activity.findViewById(R.id.autocancel).performClick();
		Phone.waitFor(() -> true);
	}

	private String openedUrl() {
		Intent intent = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(BrowserView.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	@Test
	public void rowsShowCategoryAndTitleAndTheImagesReplaceTheIcon() throws Exception {
		Phone.waitForImages(activity);
		View row = activity.listapp.getAdapter().getView(0, null, activity.listapp);
		assertEquals("Comics", ((TextView) row.findViewById(R.id.label)).getText().toString());
		assertEquals("Masked Avenger returns in a ne....", ((TextView) row.findViewById(R.id.des)).getText().toString());
		List<ArticleNews> articles = activity.getXmlPull().getArticleNewsList();
		assertEquals(120, articles.get(0).getBitmap().getWidth());
		assertEquals(180, articles.get(0).getBitmap().getHeight());
		// the third article's image is missing: it keeps the icon
		assertSame(activity.icon, articles.get(2).getBitmap());
	}

	@Test
	public void aRowOpensItsArticleInTheBrowser() throws Exception {
		activity.listapp.performItemClick(null, 1, 1);
		Intent intent = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals("http://www.news.example/articles/manga-sales.html", intent.getStringExtra("url"));
		ActivityController<BrowserView> browser = Robolectric.buildActivity(BrowserView.class, intent).setup();
		WebView web = (WebView) browser.get().findViewById(R.id.web_view);
		assertEquals("http://www.news.example/articles/manga-sales.html", shadowOf(web).getLastLoadedUrl());
		Phone.waitFor(() -> true);
		TextView progress = (TextView) browser.get().findViewById(R.id.progressTitle);
		assertEquals("Loading... 0%", progress.getText().toString());
		browser.pause();
		progress.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", progress.getText().toString());
	}

	@Test
	public void searchMatchesTitleOrDescriptionInAnyCase() throws Exception {
		search("MANGA");
		assertEquals(Arrays.asList("Manga sales up again"), ComicBookStartTest.items(activity.listapp));
		search("spaceships");
		assertEquals(Arrays.asList("Interview: drawing the Star Pilots"), ComicBookStartTest.items(activity.listapp));
		activity.listapp.performItemClick(null, 0, 0);
		assertEquals("http://www.news.example/articles/star-pilots.html", openedUrl());
	}

	@Test
	public void noMatchShowsOneRowThatOpensNothingAndAnEmptyKeyShowsAll() throws Exception {
		search("no such article");
		assertEquals(Arrays.asList("No results found"), ComicBookStartTest.items(activity.listapp));
		activity.listapp.performItemClick(null, 0, 0);
		assertNull(shadowOf((Activity) activity).getNextStartedActivity());
		search("");
		assertEquals(4, activity.listapp.getAdapter().getCount());
	}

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
		assertEquals(3, activity.mTabHost.getCurrentTab());
		ViewGroup cover = (ViewGroup) activity.mTabHost.getCurrentView();
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.appslay).getVisibility());
		assertSame(activity.coverTitle, cover.getChildAt(0));
		CoverFlow coverFlow = (CoverFlow) cover.getChildAt(1);
		assertEquals(1, coverFlow.getAdapter().getCount());
		// the cover is the article's 120x180 image over its reflection, half as high
		ImageView image = (ImageView) coverFlow.getAdapter().getView(0, null, coverFlow);
		assertEquals(270, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		assertEquals("Manga sales up again", activity.coverTitle.getText().toString());
		assertEquals("Translated volumes sold more than ever last year.", activity.coverDes.getText().toString());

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

		rotate(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.appslay).getVisibility());
		assertEquals(View.GONE, cover.getVisibility());
		assertEquals("manga", ((TextView) activity.findViewById(R.id.autocompletearticle)).getText().toString());
		assertEquals(Arrays.asList("Manga sales up again"), ComicBookStartTest.items(activity.listapp));
	}
}
