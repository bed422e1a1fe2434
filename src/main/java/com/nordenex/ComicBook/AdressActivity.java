package com.nordenex.ComicBook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public class AdressActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private static final String PHONE_URI = "tel://";
	private static final String WEB_URI = "http://";
	/**
	 * View id of the checked phone radio button. onClick finds the button by this id, so it has to
	 * track the group's selection.
	 */
	private int selPhone=0;
	private RadioGroup phones=null;
	private Button details, dial, web;
	private ComicStore selected;
	private TextView title;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.address);
		
		phones = (RadioGroup)findViewById(R.id.phones_group);
		phones.setOnCheckedChangeListener(this);
		// Null when the extra is missing; in that case setViewText only shows an error toast.
		selected = (ComicStore)getIntent().getSerializableExtra("SEL_ITEM");
		
		title = (TextView) this.findViewById(R.id.addresstitle);		
		title.setTextColor(Color.BLACK);		
		
		dial = (Button) this.findViewById(R.id.dial_phone);
		web = (Button) this.findViewById(R.id.addressweb);
		details = (Button) this.findViewById(R.id.addressdetails);
		
		dial.setOnClickListener(this);
		web.setOnClickListener(this);
		details.setOnClickListener(this);
		setViewText();
	}

	private void setViewText() {
		if (selected != null) {
			TextView t = (TextView)findViewById(R.id.phones_group_label);
			Vector<String> p = selected.getPhoneList();			
			title.setText(selected.getTitle());
			if(p.size()>0){
				RadioButton radioButton = new RadioButton(this);	
				// A new RadioButton has no id yet. This value is replaced when the check call
				// below fires onCheckedChanged with the id the group assigned to the button.
				selPhone = radioButton.getId();
				radioButton.setText(p.elementAt(0));
				radioButton.setTextColor(Color.BLUE);
				phones.addView(radioButton);	
				// Checking the first number shows it as selected and, through onCheckedChanged,
				// sets selPhone, so dial works without the user touching the group.
				phones.check(radioButton.getId());
				t.setText("Store's phone numbers:");
				dial.setEnabled(true);
			}else{
				t.setText("No phones available");
				dial.setEnabled(false);
			}
			// The remaining numbers start at index 1 because the first was added above; with three
			// numbers the group ends up with three buttons, the first one checked.
			for(int j=1;j<p.size();j++){
				RadioButton radioButton = new RadioButton(this);
				radioButton.setText(p.elementAt(j));
				radioButton.setTextColor(Color.BLUE);
				phones.addView(radioButton);	
			}
			phones.invalidate();			
			web.setText("No data Available");			
			// A store carries no site, so the web button has nothing to open.
			web.setEnabled(false);
			// Street goes on one line, then city and country joined by a comma.
			String d = selected.getStreet()+"\n"+                            
						selected.getCity()+","+
						selected.getCouutry();
			
			details.setText(d);
		} else {
			Toast.makeText(this, "Error ", Toast.LENGTH_LONG).show();
		}		
	}
	@Override
	public void onClick(View v) {
		if (v == dial) {		
			RadioButton radioButton = (RadioButton)findViewById(selPhone);
			Intent call = new Intent(Intent.ACTION_CALL);
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			call.setData(Uri.parse(PhoneNumberUtils
					.formatNumber(PHONE_URI
							+ radioButton.getText().toString())));
			startActivity(call);
		} else if (v == web) {
			Intent net = new Intent(Intent.ACTION_VIEW,
					Uri.parse(WEB_URI + web.getText().toString()));
			startActivity(net);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Called for every selection change, including the programmatic check in setViewText.
		this.selPhone = checkedId;		
	}
}
