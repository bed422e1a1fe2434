/*
 * Shows comic stores as rows inflated from the dummy layout: each row has the store's title and
 * city beside one shared icon built from the constructor's bitmap. setComicStores must be called
 * before the list asks for getCount or getView, because both read the stores list, which is null
 * until then. Rows are reused through a StoreWrapper kept in each row's tag.
 */
package com.nordenex.ComicBook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class IconicAdapterStore extends ArrayAdapter<String> {

	private List<ComicStore> stores;
	private ComicBook context;
	private Drawable d;

	public IconicAdapterStore(ComicBook context,Bitmap icon) {
		super(context, R.layout.dummy);
		this.context = context;
		this.d = new BitmapDrawable(icon);
	}

	@Override
	public int getCount() {
		return (stores.size());
	}

	@Override
	public String getItem(int position) {
		return stores.get(position).getTitle();
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		StoreWrapper wrap = null;
		if (row == null) {
			final LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.dummy, null);
			wrap = new StoreWrapper(row);
			row.setTag(wrap);
		} else {
			wrap = (StoreWrapper) row.getTag();
		}

		wrap.getLabel().setText(stores.get(position).getTitle());
		wrap.getLocation().setText(stores.get(position).getCity());
		wrap.getStoreIcon().setBackgroundDrawable(d);
		// A recycled row may have been bound to another position, so the icon's tag is set again
		// on every call.
		wrap.getStoreIcon().setTag(position);
		return (row);
	}
	

	public void setComicStores(List<ComicStore> stores) {
		this.stores = stores;
		// clear() and then add() rebuild ArrayAdapter's own copy of the titles, although getCount,
		// getItem and getView read the stores list directly. An empty list leaves the adapter with
		// no rows.
		clear();
		if (stores.size() > 0) {
			for (ComicStore cs : stores) {
				add(cs.getTitle());
			}
		}

	}

}
