package com.nordenex.ComicBook;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nordenex.MyUtils.MyUtils;

import java.util.List;

class IconicAdapter extends ArrayAdapter<String> {
	private List<ArticleNews> articleNewsList;
	private ComicBook context;

	private BitmapDrawable icon;
	private static final float ICON_SIZE_ARTICLES_DP = 60;

	/**
	 * Mirrors the titles into the base ArrayAdapter, but getCount, getItem and getView read
	 * articleNewsList, so this must be called before the list is shown; a null list throws here.
	 */
	public void setArticleNewsList(List<ArticleNews> articleNewsList) {
		this.articleNewsList = articleNewsList;
		clear();
		if (articleNewsList.size() > 0) {
			// The parser may still be adding to the list: the Vector's toArray copies it under
			// the list's own lock, which the parser's add takes too.
			for (ArticleNews a : articleNewsList.toArray(new ArticleNews[0])) {
				add(a.getTitle());
			}
		}
	}

	IconicAdapter(ComicBook context, Bitmap icon) {
		super(context, R.layout.row);
		this.context = context;
		this.icon = MyUtils.getRoundedCornerBitmap(icon);
	}

	@Override
	public int getCount() {
		return (articleNewsList.size());
	}

	@Override
	public String getItem(int position) {
		return (articleNewsList.get(position).getTitle());
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	/**
	 * Rows are recycled, so the wrapper stored as the tag is reused and every field is set again
	 * for each position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewWrapper wrapper = null;

		if (row == null) {
			final LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.row, null);
			wrapper = new ViewWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (ViewWrapper) row.getTag();
		}

		wrapper.getLabel().setText(formatText((articleNewsList.get(position).getCat())));
		wrapper.getDes().setText(formatText((articleNewsList.get(position).getTitle())));
		wrapper.getLabel().setTextColor(Color.WHITE);

		if (position<articleNewsList.size() && articleNewsList.get(position).getBitmap() != null) {
			
			final float scale = row.getContext().getResources().getDisplayMetrics().density;
			// Icon edge in pixels, e.g. 60 dp at density 1.5 gives 90.5.
			float iconSize = ICON_SIZE_ARTICLES_DP * scale + 0.5f;
			BitmapDrawable d = MyUtils.getRoundedCornerBitmap(articleNewsList.get(position).getBitmap(),iconSize,iconSize);
			wrapper.getIcon().setBackgroundColor(parent.getDrawingCacheBackgroundColor());
			wrapper.getIcon().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			wrapper.getIcon().setImageDrawable(d);
			
		} else {
			wrapper.getIcon().setBackgroundDrawable(icon);
			// a recycled row may still hold another article's image
			wrapper.getIcon().setImageDrawable(null);
		}

		return (row);
	}

	/**
	 * Strings longer than 35 characters keep their first 30 plus "....", e.g. 40 characters become
	 * 34; those of 31 to 35 stay whole. A missing field, null, gives an empty text.
	 */
	public String formatText(String text) {
		if (text == null) {
			return "";
		}
		String temp = text;
		if (text.length() > 35) {
			temp = text.substring(0, 30);
			temp = temp + "....";
		}
		return temp;
	}

	public Bitmap resizeBitmap(int x, int y, Bitmap bit) {
		int width = bit.getWidth();
		int height = bit.getHeight();
		// Resize Bitmap
		float scaleWidth = ((float) x) / width;
		float scaleHeight = ((float) y) / height;
		// Create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// Resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// Recreate the new Bitmap
		return Bitmap.createBitmap(bit, 0, 0, width, height, matrix,
				true);
	}
}
