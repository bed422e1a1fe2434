package com.nordenex.ComicBook;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.CalendarProvider;

/**
 * Starts ComicBook with Robolectric as the phone: network and GPS on, the stand-in servers and
 * calendar in place. Once the app has loaded, its window is written to target/ComicBook.png.
 * Run it with: mvn -q test -Dtest=StartComicBook
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartComicBook {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(CalendarProvider.class, "calendar");
		shadowOf(Phone.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ComicBook activity = Phone.start().get();
		Phone.waitForImages(activity);
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File png = new File("target/ComicBook.png");
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("ComicBook is on tab " + activity.mTabHost.getCurrentTab() + " with "
				+ activity.listapp.getAdapter().getCount() + " articles, "
				+ XMLCalender.getSize() + " conventions and " + RestClient.getStores().size()
				+ " stores near " + activity.storeCity.getText() + "; its screen is in " + png.getAbsolutePath());
	}
}
