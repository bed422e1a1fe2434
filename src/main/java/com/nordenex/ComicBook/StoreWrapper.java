/*
 * Finds the label, location and icon views inside one row view lazily: each getter runs
 * findViewById on base only on its first call, styles that view once, and returns the cached view
 * afterwards, so base must hold all three ids.
 */
package com.nordenex.ComicBook;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class StoreWrapper
{
	TextView mylabel=null;
	TextView location=null;
	ImageView icon=null;
	View base=null;
	
	StoreWrapper(View base)
	{
		this.base=base;
	}
	
	TextView getLabel()
	{
		if(mylabel==null)
		{
			mylabel=(TextView)base.findViewById(R.id.dummylabel);
			mylabel.setTextColor(Color.WHITE);
		}
		
		return mylabel;
	}
	
	TextView getLocation()
	{
		if(location==null)
		{
			location=(TextView)base.findViewById(R.id.dummylocation);
			location.setTextColor(Color.GRAY);
		}
		return location;
	}
	
	ImageView getStoreIcon()
	{
		if(icon==null)
		{
			icon=(ImageView)base.findViewById(R.id.storeicon);
			icon.setScaleType(ImageView.ScaleType.MATRIX);
			icon.setBackgroundColor(Color.TRANSPARENT);
			
		}
		
		return icon;
	}

}
