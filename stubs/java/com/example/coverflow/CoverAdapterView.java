/*
 * Stand-in for the outside cover flow widget (com.example.coverflow), which no registry serves:
 * a Gallery whose listeners name the CoverAdapterView they come from. They are Gallery's own
 * listeners too, so CoverFlow reports clicks and selection through Gallery itself.
 */
package com.example.coverflow;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Gallery;

public class CoverAdapterView<T extends Adapter> extends Gallery {

	public CoverAdapterView(Context context) {
		super(context);
	}

	public interface OnItemClickListener extends AdapterView.OnItemClickListener {

		void onItemClick(CoverAdapterView<?> parent, View view, int position, long id);

		default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onItemClick((CoverAdapterView<?>) parent, view, position, id);
		}
	}

	public interface OnItemSelectedListener extends AdapterView.OnItemSelectedListener {

		void onItemSelected(CoverAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(CoverAdapterView<?> parent);

		default void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			onItemSelected((CoverAdapterView<?>) parent, view, position, id);
		}

		default void onNothingSelected(AdapterView<?> parent) {
			onNothingSelected((CoverAdapterView<?>) parent);
		}
	}
}
