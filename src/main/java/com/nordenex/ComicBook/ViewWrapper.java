package com.nordenex.ComicBook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one article row; each is looked up with findViewById on first use
 * only, then reused while the row is recycled.
 */
public class ViewWrapper {

	ImageView icon = null;
	TextView label = null;
	TextView des = null;

	View base;

	ViewWrapper(View base) {
		this.base = base;
	}

	ImageView getIcon() {
		if (icon == null) {
			icon = (ImageView) base.findViewById(R.id.icon);
		}
		return (icon);
	}

	TextView getLabel() {
		if (label == null) {
			label = (TextView) base.findViewById(R.id.label);
		}
		return (label);
	}

	TextView getDes() {
		if (des == null) {
			des = (TextView) base.findViewById(R.id.des);
		}
		return (des);
	}
}
