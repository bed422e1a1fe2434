/*
 * Feeds a list whose row count is fixed by getData, while each row's content comes from the
 * XMLCalender entry at the same position. The adapter's own items are only empty placeholder
 * strings. getView inflates or reuses a row, keeps its child views in an ExpWrapper tag, and fills
 * the title, month, city and icon from the entry. Rows past the end of the calendar list are shown
 * blank.
 */
package com.nordenex.ComicBook;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Vector;

public class ExpAdapter extends ArrayAdapter<String> {

	ComicBook context;

    ExpAdapter(ComicBook context) {
        super(context, R.layout.exp, getData(context));
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View exp=convertView;
        ExpWrapper expwrapper=null;

        // New rows are inflated once and their ExpWrapper is stored as the tag; recycled rows
        // reuse that wrapper instead of looking up the views again.
        if(exp==null){
            LayoutInflater inflater=context.getLayoutInflater();
            exp=inflater.inflate(R.layout.exp, null);
            
            expwrapper=new ExpWrapper(exp);
            exp.setTag(expwrapper);
        }else{
            expwrapper=(ExpWrapper) exp.getTag();
        }
        
        try{
        	 CalenderDepo cd = XMLCalender.getCalender().elementAt(position);
        	 Log.i("CD is  ", cd.toString());
        
        	 expwrapper.getTitle().setTextColor(Color.WHITE);
 			if(cd != null){
 				// Titles over 28 characters are cut to 27 plus "...", so a 40-character title
 				// shows as 30 characters; a title of exactly 28 stays whole.
 				if(cd.getTitle().length() > 28 ){
 					expwrapper.getTitle().setText(cd.getTitle().substring(0,27)+"..." );
 				}else{
 					expwrapper.getTitle().setText(cd.getTitle());
 				}
 				expwrapper.getDate().setText(cd.getMonthByName());
 				expwrapper.getCity().setText(cd.getCity());
 				expwrapper.getIcon().setBackgroundResource(R.drawable.ic_menu_more);
 			}else{
 				expwrapper.getTitle().setText("" );
 				expwrapper.getDate().setText("");
 				expwrapper.getCity().setText("");
 				expwrapper.getIcon().setBackgroundResource(R.drawable.ic_menu_more);
 			}
        }catch(ArrayIndexOutOfBoundsException e){
        	Log.w( " not populate still...", " array exception ");
        	expwrapper.getTitle().setText("");
			expwrapper.getDate().setText("");
			expwrapper.getCity().setText("");
			expwrapper.getIcon().setBackgroundResource(R.drawable.ic_menu_more);
        }
       
        return exp;
    }
    
    public static Vector<String> getData(ComicBook context){
    	Vector<String> v = new Vector<String>();
    	// The row count defaults to 22 and is replaced by the list_limit string resource when that
    	// resource parses as an integer.
    	int limSize = 22;
        try {
			limSize = Integer.parseInt(context.getResources().getString(R.string.list_limit)); 
		} catch (Exception e) {
			Log.e("list limit error", e.getMessage());
		}
    	for (int i = 0; i < limSize; i++) {
    		v.addElement("");
    	}
    	return v;
    }

}
