/*
 * Holds one inflated row view and finds its date, title, city and icon children by id the first
 * time each getter is called. It keeps each result so later calls skip the lookup.
 */
package com.nordenex.ComicBook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ExpWrapper {

	TextView date = null;
	TextView event = null;
	TextView location = null;
	ImageView image = null;

	View base;

	ExpWrapper(View base) {
		this.base = base;
	}

	TextView getDate() {
		// When the id is absent from the layout, findViewById gives null, so the lookup repeats on
		// every call.
		if (date == null) {
			date = (TextView) base.findViewById(R.id.expdate);
		}
		return (date);
	}

	TextView getTitle() {
		if (event == null) {
			event = (TextView) base.findViewById(R.id.exptitle);
		}
		return (event);
	}

	TextView getCity() {
		if (location == null) {
			location = (TextView) base.findViewById(R.id.expcity);
		}
		return (location);
	}

	ImageView getIcon() {
		if (image == null) {
			image = (ImageView) base.findViewById(R.id.expicon);
		}
		return (image);
	}
}
