package com.nordenex.ComicBook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

/**
 * Fetches an article's image from its url.
 */
public class ImageDownload {

	/**
	 * Returns the decoded image, or null when it can't be fetched or decoded.
	 */
	public static Bitmap DownloadImage(String url) {
		Bitmap bitmap = null;
		try {
			InputStream in = XMLPull.getUrlData(url);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.w(" image download failed ", url + " " + e);
		}
		return bitmap;
	}
}
