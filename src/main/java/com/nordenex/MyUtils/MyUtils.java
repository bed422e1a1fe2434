package com.nordenex.MyUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawing helpers shared by the list adapters.
 */
public class MyUtils {

	private static final float CORNER_RADIUS = 8;

	/**
	 * The bitmap with rounded corners, at its own size.
	 */
	public static BitmapDrawable getRoundedCornerBitmap(Bitmap bitmap) {
		return getRoundedCornerBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * The bitmap scaled to width x height, with rounded corners.
	 */
	public static BitmapDrawable getRoundedCornerBitmap(Bitmap bitmap, float width, float height) {
		Bitmap output = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, (int) width, (int) height);
		canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new Rect(0, 0, (int) width, (int) height), paint);
		return new BitmapDrawable(output);
	}
}
