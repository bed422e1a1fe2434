/*
 * Shows one calendar entry, chosen by its index in XMLCalender's list and passed as the "POS"
 * extra, with a contact section and a preview-night section that expand and collapse. onCreate
 * binds the views and initValue loads the entry into CD and fills the text. Click listeners then
 * turn the phone, URL and email fields into a call, a BrowserView page or a mail chooser. OkClick
 * opens a dialog whose Ok button inserts an all-day event through the calendar content provider,
 * or offers to open the calendar app when no selected calendar is found.
 */
package com.nordenex.ComicBook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalenderDetail extends Activity {

	/**
	 * True while the contact rows or the schedule panel are shown. Each toggle flips its own flag,
	 * and the add-to-calendar dialog reads sFlag.
	 */
	boolean cFlag=false,sFlag=false;
	TextView cTitle,cStart,cEnd,cDetails,cPhone,cUrl,cEmail,sTitle,sDate;
	TableRow tr1,tr2,tr3;
	ImageButton contactImage,scheduleImage;
	TimeZone tz;
	GregorianCalendar gc;
	CalenderDepo CD;
	LinearLayout slay;
	Button add;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.calenderdetails);
		
		gc = (GregorianCalendar) GregorianCalendar.getInstance();
		
		// -1 when the extra is absent; initValue passes the value straight to elementAt.
		int i = getIntent().getIntExtra("POS", -1);

		contactImage=(ImageButton)findViewById(R.id.contactimage);
		scheduleImage=(ImageButton)findViewById(R.id.schuduleimage);

		tr1=(TableRow)findViewById(R.id.r1);
		tr2=(TableRow)findViewById(R.id.r2);
		tr3=(TableRow)findViewById(R.id.r3);

		slay=(LinearLayout)findViewById(R.id.schedulehidden);

		cTitle=(TextView)findViewById(R.id.ctitle);
		cStart=(TextView)findViewById(R.id.cstext);
		cEnd=(TextView)findViewById(R.id.cetext);
		cDetails=(TextView)findViewById(R.id.caddress);
		cPhone=(TextView)findViewById(R.id.cptext);
		cUrl=(TextView)findViewById(R.id.cutext);
		cEmail=(TextView)findViewById(R.id.cemailtext);

		sTitle=(TextView)findViewById(R.id.stitle);
		sDate=(TextView)findViewById(R.id.stime);

		initValue(i);

		cPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// A null phone leaves the click with no effect.
				if(CD.getPhone()!=null){
					String number = "tel:"+CD.getPhone().trim();
		            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
		            startActivity(callIntent);
				}
			}
		});

		cUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CD.getUrl()!=null){

					// BrowserView reads the "url" string from the extras and loads it only when it
					// is non-null.
					Intent intent = new Intent(CalenderDetail.this,BrowserView.class);
					Bundle bundle = new Bundle();
					bundle.putString("url",CD.getUrl().trim());

					// Add these bundles to the intent
					intent.putExtras(bundle);
					startActivity(intent);	
				}
			}
		});
		
		
		cEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	String mailbody="";
            	
                try{                	
                mailbody = " Title : "+CD.getTitle()+"\n";
            
                // The second recipient is an empty string, and both entries are passed to the mail
                // app.
                String [] recipients={CD.getRegistrationEmail(), ""};
		        String mySubject = "From ComicBookBin" ;                 
                         
		      // Mail is offered only when the registration address is non-null and non-empty;
		      // otherwise a toast explains why.
		      if(CD.getRegistrationEmail()!=null && !CD.getRegistrationEmail().equals("")) {
		    	
		            Intent msg=new Intent(Intent.ACTION_SEND);
		            msg.setType("text/plain");
		            msg.putExtra(Intent.EXTRA_EMAIL, recipients);
		            msg.putExtra(Intent.EXTRA_TEXT, mailbody);
		            msg.putExtra(Intent.EXTRA_SUBJECT, mySubject);

		            startActivity(Intent.createChooser(msg, "Choose mail..."));
		      }else{
		    	  toastMe("Email address is not set!");
		    
		      }
            }catch(Exception e){
              
            	// Any exception while building or starting the mail intent ends in this toast.
            	toastMe("Email cannot be send! Configure an email application!" );
            }
        }

		});
		
	}

	private void initValue(int i) {
		// CD is shared by every listener and by the dialog, so it must be loaded here before any
		// of them can fire. An index outside the list throws ArrayIndexOutOfBoundsException.
		CD = XMLCalender.getCalender().elementAt(i);
		tz=TimeZone.getTimeZone(CD.getTimeZone());
		gc.setTimeZone(tz);	

		setText();
	}

	private void setText() {

		cTitle.setText(CD.getTitle());
		cStart.setText(CD.getDayByName(CD.getStartDate()));
		cEnd.setText(CD.getDayByName(CD.getEndDate()));
		cDetails.setText(CD.getVenueName()+"\n"
				+CD.getStreetAddress()+"\n"
				+CD.getCity()+" \n"
				+CD.getCountry());
		// Leading spaces indent the values; string concatenation shows a null value as the text
		// null.
		cPhone.setText("  "+CD.getPhone());
		cUrl.setText("    "+CD.getUrl());
		cEmail.setText("   "+CD.getRegistrationEmail());
		sTitle.setText("Preview Night");
		sDate.setText(CD.getDateWithTime());
	}

	public void OkClick(View v) {
		// The dialog builds and shows itself in its constructor, so creating it is enough.
		new MyDialog();
	}
	
	 /**
	  * Dispatches on the clicked view's id; any other view does nothing.
	  */
	 public void visibleContact(View v){  
		if(v.getId()==R.id.contactimage){
			  toggleContact();	  
		  }else if(v.getId()==R.id.schuduleimage){
			  toogleSchedule();		  
		  }				
	  }
	 
	 private void toogleSchedule(){
		 // Expanding sets the down arrow and shows the panel. Collapsing sets the back arrow and
		 // uses GONE, which also frees the panel's layout space.
		 if(!sFlag){
			 scheduleImage.setBackgroundResource(R.drawable.arrow_down);
			 slay.setVisibility(View.VISIBLE);
			 sFlag=true;
		}else if(sFlag){
			 scheduleImage.setBackgroundResource(R.drawable.arrow_back);
			 slay.setVisibility(View.GONE);
			 sFlag=false;
		}
		 
	 }
	 
  private void toggleContact(){
	  
	  // The three contact rows switch together with the arrow icon.
	  if(!cFlag){
		  contactImage.setBackgroundResource(R.drawable.arrow_down);
		  tr1.setVisibility(View.VISIBLE);
		  tr2.setVisibility(View.VISIBLE);
		  tr3.setVisibility(View.VISIBLE);		
		  cFlag=true;
	}else if(cFlag){
		 contactImage.setBackgroundResource(R.drawable.arrow_back);
		  tr1.setVisibility(View.GONE);
		  tr2.setVisibility(View.GONE);
		  tr3.setVisibility(View.GONE);
		  cFlag=false;
	  }

	 
  }

	/**
	 * Builds and shows the add-to-calendar confirmation in its constructor and handles its two
	 * buttons itself.
	 */
	private class MyDialog implements DialogInterface.OnClickListener {
		public MyDialog() {
			AlertDialog.Builder alertbuilder = new AlertDialog.Builder(
					CalenderDetail.this);
			alertbuilder.setTitle(" Add to Calendar !");
			
			// With the schedule panel open the message names the preview night; otherwise it shows
			// the entry's title and year.
			if (sFlag) {
				alertbuilder.setMessage("Preview Night");
			} else {
				alertbuilder.setMessage(CD.getTitle()+" "+CD.getYear());
			}
			alertbuilder.setNeutralButton("Ok", this);
			alertbuilder.setNegativeButton("Cancel", this);
			alertbuilder.setCancelable(true);
			alertbuilder.show();

		}

		public void onClick(DialogInterface dialog, int which) {
			// BUTTON2 is the negative Cancel button and BUTTON3 the neutral Ok button set in the
			// constructor.
			if (which == DialogInterface.BUTTON2) {
				dialog.dismiss();
			}
			if (which == DialogInterface.BUTTON3) {
				try {

					// Looks up calendars whose selected column is 1 and uses the first row's _id
					// as the target calendar.
					String[] projection = new String[] { "_id", "name" };
					Uri calendars = Uri
							.parse("content://calendar/calendars");
					Cursor managedCursor = managedQuery(calendars, projection,
							"selected=1", null, null);

					String calId = "";
					// If no row matches, the code shows a sign-in prompt instead of inserting.
					if (managedCursor.moveToFirst()) {

						int idColumn = managedCursor.getColumnIndex("_id");

						calId = managedCursor.getString(idColumn);

						String location=CD.getVenueName()+"\n"
									+CD.getStreetAddress()+"\n"
									+CD.getCity()+" \n"
									+CD.getCountry();

						ContentValues event = new ContentValues();
						event.put("calendar_id", calId);
						event.put("title", CD.getTitle());
						event.put("eventLocation", location);
						// dates are in yyyyMMdd form
						String date = CD.getStartDate();
						
						int year = Integer.parseInt(date.substring(0, 4));
						int month = Integer.parseInt(date.substring(4, 6));
						int dayOfMonth = Integer.parseInt(date.substring(6, 8));

						// An all-day event runs from midnight UTC, so the time of day is cleared.
						GregorianCalendar d = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
						d.clear();
						// Calendar months start at 0, so month "03" becomes 2.
						d.set(year, month - 1, dayOfMonth);

						String dateE = CD.getEndDate();
						int yearE = Integer.parseInt(dateE.substring(0, 4));
						int monthE = Integer.parseInt(dateE.substring(4, 6));
						int dayOfMonthE = Integer.parseInt(dateE.substring(6, 8));
						GregorianCalendar dE = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
						dE.clear();
						// and ends at midnight UTC after its last day
						dE.set(yearE, monthE - 1, dayOfMonthE + 1);
						long startTime = d.getTimeInMillis();// start
						long endTime = dE.getTimeInMillis();// end

						// dtstart and dtend are milliseconds since the epoch, taken at UTC
						// midnight.
						event.put("dtstart", startTime);
						event.put("dtend", endTime);
						event.put("allDay", 1);// 0 is false &1 is true
						event.put("eventStatus", 1);

						Uri eventsUri = Uri.parse("content://calendar/events");
						CalenderDetail.this.getContentResolver().insert(
								eventsUri, event);
						toastMe("Event added!");

					} else {
						new AlertDialog.Builder(
								CalenderDetail.this)
								.setMessage(
										"Your are not signed in with Google\nSign in now?\nYou will have to re-add event after sign in")
								.setPositiveButton("Yes", dialogClickListener)
								.setNegativeButton("No", dialogClickListener)
								.show();

					}
				} catch (Exception e) {
					// Any exception, such as a date string shorter than eight digits, ends in this
					// toast.
					toastMe("The event can not be added! error catch");
				}

			}
		}
	}

	/**
	 * Handles the sign-in prompt. Yes opens the calendar app's launch activity by its explicit
	 * class name. No has no case here, so the dialog only closes.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Intent calendarIntent = new Intent(Intent.ACTION_EDIT);

				calendarIntent
						.setClassName("com.android.calendar",
								"com.android.calendar.LaunchActivity");
				startActivity(calendarIntent);
				break;

			}
		}
	};

	public void toastMe(String message){
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

}
