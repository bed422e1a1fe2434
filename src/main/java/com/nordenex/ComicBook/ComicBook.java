/*
 * Builds a four-tab comic-book screen (about, conventions, stores, articles) when a network
 * connection is present, and otherwise shows an alert whose button closes the activity. onCreate
 * wires the views and adapters, then starts DownloadTask to parse convention and article data in
 * the background. If GPS is enabled it also starts LocationTask, which asks a local search service
 * for nearby comic stores. Background work reports back through myViewUpdateHandler messages and
 * Runnables posted to the UI thread; these refresh adapters, switch tabs, reveal the store list
 * and start ImageThread2, which downloads article images one at a time. The articles tab shows a
 * list in portrait and a reflected cover flow in landscape, and both read resultsArticleNewsList,
 * which the article search replaces just as the store search replaces resultsStoreList.
 */
package com.nordenex.ComicBook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.coverflow.CoverAdapterView;
import com.example.coverflow.CoverFlow;
import com.garnotor.view.MyMap;
import com.nordenex.MyUtils.SlideAnimation;

import java.util.List;
import java.util.Vector;

import org.json.JSONException;

public class ComicBook extends TabActivity  {
	
	/**
	 * Message codes read by the switch in myViewUpdateHandler; background tasks send them so that
	 * view changes happen on the UI thread.
	 */
	public static final int ARTICLE_NEWS_DATA_CHANGED_NOTIFY = 0;
	/**
	 * Request code used when the location settings screen is opened from the handler;
	 * onActivityResult matches it to rerun the store lookup.
	 */
	public static final int GPS_OPTION_DUMMY_REQUEST = 9999;
	public static final int LIST_APP_INVALIDATE = 1;
	public static final int MTABHOST_INVALIDATE = 2;
	public static final int MTABHOST_SETCURRENTTAB = 3;
	public static final int SET_STORE_ADAPTER_LIST = 4;
	
	boolean lan = false ; 							// some internal flags 
	public  XMLCalender xmlCalender ;    			// object of class responsible for parsing conventions 
	TabHost mTabHost ; 								// Tab Host object which host all tabs 
	XMLPull xmlPull ; 								// object of class responsible for parsing other comic properties 
	AutoCompleteTextView autoPotrait ; 				// this is search bar in 1st screen for searching comic book
	RestClient rs = new RestClient(); 				// to query location base server for getting stores 
	private ProgressDialog m_ProgressDialog = null;	// progress dialog which shows "Please Wait, Retrieving Data"
	/**
	 * getScreenSize overwrites both values with the width and height that getView gives each cover
	 * flow image, so after onCreate they are no longer the display size.
	 */
	int screenX = 320 , screenY  = 480 ; 			// initial screen size 
	private TabHost.TabSpec articles ; 				// tab spec of the articles tab		
	private CoverFlow coverFlow ;					// Cover flow image adapter object 
	Bitmap icon ,storesIcon  , storesGrayIcon , 	// bitmaps decoded from resources 
	articleIcon , articleGrayIcon , 
	expoIcon , expoGrayIcon , back , more ;
	TextView coverTitle  , coverDes ; 
	private LinearLayout coverLay ;					// holds coverTitle, coverFlow and coverDes in landscape 
	private IconicAdapter adapterArticleNews ;		// adapter for the articles list view (portrait mode) 
	private ImageAdapter coverImageAdapter ; 		// Image Adapter for Cover Flow 
	TextView storeCity ;
	ViewFlipper flipper ; 
	private String storeSearchKey = "" , articleSearchKey = "" ; // variable for keeping search parameters 
	/**
	 * Both article adapters and portraitArticlesListener index into this list, so it must always
	 * be the list the adapters were last given.
	 */
	private List<ArticleNews> resultsArticleNewsList = null ; 	// temp array list for searching articles 
	/**
	 * Stays null until LocationTask succeeds or a store search runs; storeListener, myClickHandler
	 * and the handler's store case all read it.
	 */
	private List<ComicStore> resultsStoreList = null ; 			// temp array list for searching stores 
	private Bitmap noResultsFound = null ; // bitmap if search string is not founed in any article or store listview 
	private AdapterView.OnItemClickListener portraitArticlesListener = null ;		// listener for articles listview, removed when a search finds nothing  
	private AdapterView.OnItemClickListener storeListener = null ;		// listener for stores listview, removed when a search finds nothing 
	ListView storeList ; 											// this is store list view listview 
	private ProgressBar storeProgress ; 							// internal purpose code 
	private IconicAdapterStore storeAdapter = null ;				// iconadapter for stores 
	private Location location;										// location object to obtain current location 
	private LocationManager locationManager;						// LocationManager obtain from the system services 
	InputMethodManager inputManager ;								// InputMethodManager object in order to hide keyboard 
	MyLocation myLocation;											//  my own class for obtaining correct current address 
	ExpAdapter expAdapter ;											//  adapter for conventions listview 
	ListView expo , listapp ; 										//  listviews object 
	AutoCompleteTextView storeSearch ; 								//  search text box for stores 
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which runs further down only
		// when a connection exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getScreenSize();
		ConnectivityManager mgr = (ConnectivityManager) 
		getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// A null NetworkInfo (no network) and a network that is not connected both end in dialog
		// 1, and no view or adapter field is set; startListening and onConfigurationChanged check
		// for this before using them.
		if(netInfo!=null){
			if(netInfo.isConnected() ){
				// The dialog stays up until DownloadTask.onPostExecute dismisses it once parsing
				// ends.
				m_ProgressDialog = ProgressDialog.show(ComicBook.this, "Please wait...", "Retrieving data ...", true);
				// Bitmaps are decoded first because icon and more are passed to XMLPull and the
				// adapters created below.
				loadBitmaps() ;
				noResultsFound = BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_results_found);
				setContentView(R.layout.main);	
				
				inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				
				storeCity = (TextView) findViewById(R.id.storecity);
				// obtain current address from the service 
				myLocation = new MyLocation(this);
				storeCity.setTextColor(Color.BLACK);
				Log.w(" My Current City Is " , myLocation.getGeoAddress());
				storeCity.setText(myLocation.getGeoAddress());
				xmlCalender = new XMLCalender();
				
				xmlPull = new XMLPull(icon , this);
				
				listapp = (ListView) findViewById(R.id.app);
				
				coverFlow = new CoverFlow(this);
				// expo must be found before setUpTab, because the conventions tab content factory
				// sets its adapter and click listener.
				expo = getExpoList();
				storeList = (ListView) findViewById(R.id.storeview);
				storeList.setVisibility(View.INVISIBLE);
				storeProgress =  (ProgressBar) findViewById(R.id.progress_large);
				setProgressBarVisibility(true);
				storeSearch = (AutoCompleteTextView) findViewById(R.id.autocompletestore);
				storeSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				flipper = (ViewFlipper) findViewById(R.id.flipper);
				// Created before setUpTab for the same reason: the conventions tab factory
				// attaches expAdapter to expo.
				expAdapter = getExpAdapter();
				coverTitle = getCoverTitle();
				coverDes = getCoverDes();
				// search bar in the main Screen 
				autoPotrait = getAutoPotrait();
				// setup tab 
				mTabHost = setUpTab();
				
				portraitArticlesListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						
						Intent intent = new Intent(ComicBook.this , BrowserView.class);
						Bundle b = new Bundle();
						// position indexes resultsArticleNewsList, which cancelAutoComplete and
						// doPotrait always hand to the list adapter together with this field.
						b.putString("url",resultsArticleNewsList.get(position).getLink());
						intent.putExtras(b);
						startActivity(intent);

					}
				};
				
				storeListener = new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						
						Intent intent = new Intent(ComicBook.this , MyMap.class);
						// Passes the clicked store's index in RestClient.getStores(), which MyMap
						// reads, as "pos"; myCityMap passes -1 for the same extra.
						intent .putExtra("pos" , RestClient.getStores().indexOf(resultsStoreList.get(position)));
						
						startActivity(intent);
						
					}
				};
				
						// The list and cover flow adapters start from the same parser list; images
						// are added to its articles later by ImageThread2.
						resultsArticleNewsList = xmlPull.getArticleNewsList();
				adapterArticleNews = new IconicAdapter(this , icon);
				adapterArticleNews.setArticleNewsList(resultsArticleNewsList); // pass list of values to addapter 
				listapp.setAdapter(adapterArticleNews);
				listapp.setOnItemClickListener(portraitArticlesListener);
				
				coverImageAdapter = new ImageAdapter(this , resultsArticleNewsList );
				coverFlow.setAdapter(coverImageAdapter);
				coverFlow.setOnItemClickListener(coverImageAdapter);
				coverFlow.setOnItemSelectedListener(coverImageAdapter);
				  
				// The store adapter is attached to storeList only when SET_STORE_ADAPTER_LIST
				// arrives, so the list stays invisible and empty until a store lookup succeeds.
				storeAdapter = new IconicAdapterStore(this , more);
				// start downloading data in the background 
				new DownloadTask().execute();
				// Store lookup runs only when the GPS provider is enabled; otherwise the store
				// list stays hidden until onActivityResult reruns it.
				if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					new LocationTask().execute();
				}
				
				
				
				// Picks the articles tab content for the orientation the activity starts in;
				// onConfigurationChanged repeats this choice on each rotation.
				if ( getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT ) 
					doPotrait();
				
				else 
					doLanscape() ;
				
				// Index 3 is the articles tab, the fourth tab added by setUpTab.
				mTabHost.setCurrentTab(3);
				
			}
			else{ // not connected 	
				showDialog(1);
			}
		}
		else{ // no internet 
			showDialog(1);
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Whatever the result code, coming back from the location settings screen builds a new
	    // MyLocation, reruns the store query and shows the new address.
	    if (requestCode == GPS_OPTION_DUMMY_REQUEST) {
			myLocation = new MyLocation(this);
			new LocationTask().execute();
			storeCity.setText(myLocation.getGeoAddress());
	    }
	}
	
	
	/********************* OBTAINING REFERENCE OBJECTS **********************/
	
	private ListView getExpoList(){
		// Looked up once and cached, so later calls return the same ListView.
		if(expo == null){
			expo = (ListView) findViewById(R.id.expo);
		}
		return expo;
	}

	private ExpAdapter getExpAdapter(){
		if(expAdapter == null ){
			expAdapter = new ExpAdapter(this);
		}
		return expAdapter;
	}
	
	/**
	 * Maps known display sizes to a cover image size: 320x480 gives 120x180, while 480x800 and
	 * 480x854 give 200x300. Any other size gets 120x180, so a 480x800 device started in landscape
	 * reports 800x480 and also gets 120x180.
	 */
	private void getScreenSize(){
		WindowManager windowManager =  (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenX = display.getWidth();
		screenY = display.getHeight();
		if(screenX == 320 && screenY ==480 ){	// normal 
			screenX = 120 ; screenY = 180;
		}
		else if(screenX == 480 && screenY ==800 ) { // HDPI
			screenX = 200 ; screenY = 300 ; 
		}
		else if ( screenX == 480 && screenY ==854 ){ // 480x854
			screenX = 200 ; screenY = 300 ; 
		}
		else	// same as normal
		{
			screenX = 120 ; screenY = 180 ; 
		}
		Log.w(" x  " +screenX , "y  "+screenY );
	}
	
	private AutoCompleteTextView getAutoPotrait(){
		if(autoPotrait == null){
			autoPotrait = (AutoCompleteTextView)findViewById(R.id.autocompletearticle);
		    autoPotrait.setAdapter(adapterArticleNews);	
		}
		return autoPotrait;
	}
	
	private TabHost setUpTab(){
		// Tabs are added only once; their order fixes the indexes used elsewhere: 0 about, 1
		// conventions, 2 stores, 3 articles.
		if(mTabHost == null){
		mTabHost = getTabHost();
		
		mTabHost.addTab(mTabHost.newTabSpec("About ")
				.setIndicator("", getResources().getDrawable(R.drawable.ic_tab_about2))
				.setContent(R.id.About));
		
		TabHost.TabSpec expotab = mTabHost.newTabSpec("");
		expotab.setIndicator("", getResources().getDrawable(R.drawable.conventions));
		// Conventions content comes from a factory, so expo receives its adapter and click
		// listener the first time the tab host asks for the content.
		expotab.setContent(new TabHost.TabContentFactory() {
			
			@Override
			public View createTabContent(String tag) {
				expo.setAdapter(expAdapter);
				expo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// on conventin list view click 
					// open a new intent 
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						
						// The rows past the conventions read are blank and open nothing.
						if(position >= XMLCalender.getSize()) return;
						Intent intent  = new Intent(ComicBook.this , CalenderDetail.class);
						// The row position is passed as the convention index; the guard above
						// keeps it below XMLCalender.getSize().
						intent .putExtra("POS" , position);
						
						startActivity(intent);
					}
				});
				return expo;
            }
		});
		mTabHost.addTab(expotab);
		
		TabHost.TabSpec storeTab = mTabHost.newTabSpec("");
		storeTab.setIndicator("", getResources().getDrawable(R.drawable.stores));
		storeTab.setContent(R.id.storelay);
		mTabHost.addTab(storeTab);
		
		// Kept in a field so that doPotrait and doLanscape can replace the articles tab content on
		// each rotation.
		articles = mTabHost.newTabSpec("");
		articles.setIndicator("", getResources().getDrawable(R.drawable.articles));
		articles.setContent(R.id.appslay);
		mTabHost.addTab(articles);
		
		// Shows the stores tab while setup continues; onCreate later moves to the articles tab.
		mTabHost.setCurrentTab(2);
		mTabHost.invalidate(); 
		}
	return mTabHost;
	
	}

	private TextView getCoverTitle(){
		if(coverTitle == null){
			coverTitle =new TextView(this);
			coverTitle.setTextColor(Color.RED);
			coverTitle.setTextSize(18);
			coverTitle.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return coverTitle;
	}
	
	private LinearLayout getCoverLay(){
		// Built once from coverTitle, coverFlow and coverDes, which must already exist; the weight
		// of 1 with zero height gives the cover flow all the height left between the two text
		// views.
		if(coverLay == null){
			coverLay = new LinearLayout(this);
			coverLay.setOrientation(LinearLayout.VERTICAL);
			coverLay.setBackgroundColor(Color.BLACK);
			coverLay.addView(coverTitle);
			coverLay.addView(coverFlow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
			coverLay.addView(coverDes);
		}
		return coverLay;
	}
	
	private TextView getCoverDes(){
		if(coverDes == null){
			coverDes = new TextView(this);
			coverDes.setTextColor(Color.WHITE);
			
		}
		return coverDes;
	}
	
	public void myClickHandler(View v){  // on stores icon click 
		
		Intent intent = new Intent(this , AdressActivity.class);
		// The clicked view's tag must hold an Integer row index into resultsStoreList, and the
		// selected store is passed to AdressActivity as SEL_ITEM.
		int i = (Integer) v.getTag() ;
		intent.putExtra("SEL_ITEM", resultsStoreList.get(i));
		startActivity(intent);

		
	}
	
	////////// overriden methods ///////////
	
	@Override
	protected void onDestroy() {
		// Location updates are paused whenever the activity leaves the foreground or is destroyed,
		// and are resumed in onResume.
		stopListening();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		stopListening();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		startListening();
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void startListening(){
		// storeCity is only set up when onCreate found a connection
		if(storeCity != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			// the same MyLocation registers again, so stopListening removes every listener
			myLocation.resumeLocation();
			storeCity.setText(myLocation.getGeoAddress());
		}
	}
	
	private void stopListening(){
		if(myLocation != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			myLocation.pauseLocation();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Without a connection onCreate only showed the alert, and there are no tabs to redo.
		if(mTabHost == null) return;
    	// When the articles tab is current, the host moves to tab 0 while the articles content is
    	// replaced, then setCurrentTab(pos) at the end returns to the saved tab.
    	int pos = mTabHost.getCurrentTab();
    	if(pos == 3)mTabHost.setCurrentTab(0) ;
		if ( getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			try{
				doLanscape();
			}
			catch( NullPointerException e){
				mTabHost.invalidate();
			}
		}
		else if ( getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			try{
				doPotrait();
			}
			catch( NullPointerException e){
				mTabHost.invalidate();
			}
		}
		mTabHost.setCurrentTab(pos);
	}
	
	/**
	 * Gives the list adapter the current search results, puts the list layout back as the articles
	 * content, and copies the last article search key into the search box.
	 */
	private void doPotrait(){
		
			((IconicAdapter) listapp.getAdapter()).setArticleNewsList(resultsArticleNewsList);
			((IconicAdapter) listapp.getAdapter()).notifyDataSetChanged();
			articles.setContent(R.id.appslay);
			// The search box is found by position: the second child of the first row of
			// autolayportrait, the same lookup cancelAutoComplete uses.
			TableLayout t = (TableLayout) findViewById(R.id.autolayportrait);
			TableRow tabr = (TableRow) t.getChildAt(0);
			AutoCompleteTextView actv =(AutoCompleteTextView) tabr.getChildAt(1);
			actv.setText(articleSearchKey);
			mTabHost.invalidate();

	}
	
	/**
	 * Gives the cover flow the current search results and makes the cover layout the articles tab
	 * content.
	 */
	private void doLanscape(){
		
		((ImageAdapter) coverFlow.getAdapter()).setArticleNewsList(resultsArticleNewsList);
			((ImageAdapter) coverFlow.getAdapter()).notifyDataSetChanged();
			coverFlow.setGravity(Gravity.CENTER_VERTICAL);
			coverFlow.setBackgroundColor(Color.BLACK);
			// Negative spacing makes neighbouring covers overlap by 30 pixels; the selection
			// resets to the first cover.
			coverFlow.setSpacing(-30);
			coverFlow.setSelection(0, true);
			// The articles tab shows the cover flow between its title and description;
			// doPotrait puts the list back.
			articles.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					return getCoverLay();
				}
			});
			mTabHost.invalidate(); 
	}
	
	private void loadBitmaps(){
		// Each call decodes fresh bitmaps from resources and replaces the fields; onCreate calls
		// it once, before anything uses them.
		icon =  BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		
		storesIcon = BitmapFactory.decodeResource(getResources(), R.drawable.stores_icon);
		storesGrayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.stores_icon_grey);
		
		articleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.articles_icon);
		articleGrayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.articles_icon_grey);
		
		
		expoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.conventions_icon);
		expoGrayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.conventions_icon_grey);
		
		back =  BitmapFactory.decodeResource(getResources(), R.drawable.back);
		more =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_more);
	}
	
	
	public XMLPull getXmlPull() {
		return xmlPull;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
    	Dialog dialog ; 
		// Only id 1, the no-internet alert, is built here; any other id falls through to the
		// platform default.
		switch(id) {

        case 1: 
        	
        	AlertDialog alertbuilder = new AlertDialog.Builder(this).create();
	    	alertbuilder.setTitle("Alert");
	    	alertbuilder.setIcon(R.drawable.icon);
	    	alertbuilder.setMessage("Internet is not available.");
	    	alertbuilder.setButton(AlertDialog.BUTTON1,
	    							"Ok",
	    							new DialogInterface.OnClickListener() {	
	    		@Override
	 			public void onClick(DialogInterface dialog, int which) {	   
	    			// Ok closes the activity, because onCreate set up no tabs or data without a
	    			// connection.
	    			finish();
	 			}

	 		});

            dialog = alertbuilder;
            break;
            
          default:
        	  dialog = super.onCreateDialog(id);
        	  break;
		}
        
		return dialog;
    }

	public void myCityMap(View v){
		
		Intent intent = new Intent(this , MyMap.class);
		// A pos of -1, unlike the store index that storeListener sends, asks MyMap to show the
		// whole city rather than one store.
		intent.putExtra("pos", -1);
		startActivity(intent);
		
	}
    
    /**********************************************************************************************************
     * 
     *  Handler code = 0 for notifyDataSetChanged and ArticleNewsAdaptor will be notified to change all articles list 
     */
	protected Handler myViewUpdateHandler = new Handler(){
		// The handler is created while the activity is constructed on the UI thread, so these
		// cases run there even when the messages come from background threads.
		@Override
		public void handleMessage(Message msg){
			
			switch(msg.what){case ARTICLE_NEWS_DATA_CHANGED_NOTIFY: 
				adapterArticleNews.notifyDataSetChanged();
				break;
			case LIST_APP_INVALIDATE:
				listapp.invalidate();
				break;
			case MTABHOST_INVALIDATE:
				mTabHost.invalidate();
				break;
			case MTABHOST_SETCURRENTTAB:
				mTabHost.setCurrentTab(msg.arg1);
				break;
			// The only place where storeList gets its adapter, its click listener and becomes
			// visible.
			case SET_STORE_ADAPTER_LIST:
				storeAdapter.setComicStores(resultsStoreList);
				storeList.setAdapter(storeAdapter);
				
				((IconicAdapterStore) storeList.getAdapter()).notifyDataSetChanged();
				
				storeList.setOnItemClickListener(storeListener);
				storeList.setVisibility(View.VISIBLE);
				break;
			// Code 1000 with arg1 equal to 1 opens the system location settings; the return is
			// handled in onActivityResult under GPS_OPTION_DUMMY_REQUEST.
			case 1000 :
				if(msg.arg1==1){
					Intent gpsOptionsIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(gpsOptionsIntent, GPS_OPTION_DUMMY_REQUEST);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posted to the UI thread, but it only starts ImageThread2, which downloads on its own thread.
	 */
	private Runnable downloadImages = new Runnable(){
		public void run() {
			downloadImage();
		}
		};
    
    /* Runnable run on the UI thread, refreshes the article adapters */ 
	private Runnable dataSet = new Runnable() {
		// Runs after each downloaded image and after parsing; the null checks keep it from
		// touching adapters that were never built.
		public void run() {
			if(adapterArticleNews != null){
				adapterArticleNews.notifyDataSetChanged();
				listapp.invalidate();
				if(coverImageAdapter != null)
					if(coverFlow != null)
						coverImageAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Refreshes the conventions list after DownloadTask has parsed the calendar data.
	 */
	private Runnable ExpSet = new Runnable() {
		public void run() {
			if(expAdapter != null){
				
				expAdapter.notifyDataSetChanged();
				expo.invalidate();
		}
	}
};
	
	/*
	 * AsyncTask running in the background 
	 * this task queries the local search service for ComicStores around the current location 
	 */
	private class LocationTask extends AsyncTask<String , Integer , Boolean>{

		/**
		 * Queries three search terms (comic book, comics, manga) around the last known fix, or
		 * around the default coordinates from myLocation when there is no fix yet.
		 */
		@Override
		protected Boolean doInBackground(String... urls) {
			boolean ans = false ; double lat , lon  ;
			location = MyLocation.getMyLocation();
			String sll ;
			double defLat = 5.0 , deflong = 5.0;
			if(location==null){
				defLat = myLocation.getDefLat();
				deflong = myLocation.getDeflong();
				sll = defLat+","+deflong;
			}
			else{
				lat = location.getLatitude();
				lon = location.getLongitude();
				sll = lat+","+lon;
			}
			String mapUrl = "http://ajax.googleapis.com/ajax/services/search/local?v=1.0&ie=UTF8&topic=b&q=comic%20book&mrt=yp&sll="+sll+"&rsz=4&radius=100km&start=";
			String mapUrl1 = "http://ajax.googleapis.com/ajax/services/search/local?v=1.0&ie=UTF8&topic=b&q=comics&mrt=yp&sll="+sll+"&rsz=4&radius=100km&start=";
			String mapUrl2 = "http://ajax.googleapis.com/ajax/services/search/local?v=1.0&ie=UTF8&topic=b&q=manga&mrt=yp&sll="+sll+"&rsz=4&radius=100km&start=";
			// i takes 1, 5, 9, 13, 17 and 21 as result offsets with four results per page, so up
			// to six pages and 18 requests. ans becomes true once any request returns true. A
			// JSONException from one request skips the remaining terms for that offset only.
			for(int i = 1 ; i <=24 ; i+=4 ){
				try {
					boolean ans1 =  rs.connect(mapUrl + i);
					boolean ans2 = rs.connect(mapUrl1 + i);
					boolean ans3 = rs.connect(mapUrl2 + i);
					ans = ans ||ans1   || ans2||ans3 ; 
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				catch ( NullPointerException e){
					
				}
			}
			return ans;
		}
		
		@Override
		protected void onPostExecute(Boolean flag ) {
			// false means every request failed or threw; the stores then stay hidden and only a
			// toast is shown.
			if(!flag){
				Toast.makeText(ComicBook.this, " Please Check Your Internet Connection ", Toast.LENGTH_LONG).show() ;
			}
			else{
				// resultsStoreList becomes the RestClient store vector itself, and the handler
				// message then attaches it to the store list.
				resultsStoreList = RestClient.getStores();
				Message m = new  Message() ; m.what = SET_STORE_ADAPTER_LIST ; 
				myViewUpdateHandler.sendMessage(m);
			}
		}

		protected void onPreExecute(String  result) {
			
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			
		}
	}

		private void downloadImage(){
				// Starts one background thread that downloads as many images as the parser has
				// image URLs.
				new ImageThread2(xmlPull.getImage().size());		
		}
	
		/**************************************************************************
		 *  Runnable code running in a thread separately 
		 * 
		 *  this runnable downloads the image of one article from its url 
		 *  and stores it in the bitmap list of the parser 
		 */
		
		private class ImageThread implements Runnable {
			/**
			 * The thread is created and started in the constructor; pos indexes both the parser's
			 * image URL vector and its bitmap vector.
			 */
			Thread t;
			int pos ;  

			public ImageThread(String name , int pos) {
				t = new Thread(this, name);
				this.pos = pos ; 
				t.start();
			}

			public void run() {
				try{
						// Reading the slot first means a pos past the end of the bitmap vector
						// throws before any download starts.
						xmlPull.getBitmap().elementAt(pos);
						Bitmap bit = null ; 
						try { 
							bit = ImageDownload.DownloadImage(xmlPull.getImage().elementAt(pos));
							Log.w(" original size of bit " , bit.getWidth()+","+bit.getHeight());
						}
						catch( NullPointerException e){ 
							// A null download makes the size log throw NullPointerException, so
							// the app icon is stored in its place.
							bit = icon ; 
						}
							xmlPull.getBitmap().setElementAt( bit , pos );
							runOnUiThread(dataSet);
					System.gc();
					}
				catch(OutOfMemoryError e ){
					System.gc();
				}

			}
		}
		
		/**************************************************************************
		 *  Runnable code running in a thread separately 
		 * 
		 *  this runnable downloads the images of all articles from their urls 
		 *  and hands each one to the parser lists and the article 
		 *  Inside this thread all modifications to the adapter are done
		 */

		private class ImageThread2 implements Runnable {
			/**
			 * Downloads the article images one after another on a single thread started in the
			 * constructor, up to positions, the image URL count read when it was created.
			 */
			private Thread t;
			private int positions ;  

			public ImageThread2(int positions) {
				t = new Thread(this);
				this.positions = positions;
				t.start();
			}

			public void run() {
					for(int i = 0 ; i < positions ; i++){
					try {
							xmlPull.getBitmap().elementAt(i);
							Bitmap bit = null ; 
							try { 
								bit = ImageDownload.DownloadImage(xmlPull.getImage().elementAt(i));
								Log.w(" original size of bit " , bit.getWidth()+","+bit.getHeight());
							}
							catch( NullPointerException e){ 
								bit = icon ; 
							}
							// Each image is written both to the parser's bitmap vector and to its
							// article, which is what getView and MyDialog read; dataSet is then
							// posted so the views redraw after every image.
							xmlPull.getBitmap().setElementAt( bit , i );
							xmlPull.getArticleNewsList().get(i).setBitmap(bit);
							runOnUiThread(dataSet);
						
						System.gc();
					} catch (OutOfMemoryError e) {
						System.gc();
					}
				}
			}
		}
		
		/**************************************************************************
		 *  AsyncTask code running in a thread separately 
		 * 
		 *  this starts in background and parses webpages obtaining data which is 
		 *  organize in Object of ArticleNews
		 *  While this task is in background the progress dialog shown in onCreate 
		 *  stays visible
		 *  
		 *  When this background task is ended then following methods are performed 
		 *   1. the tabs are reset and invalidated 
		 *   2. progress dialog is dismissed 
		 *   3. dataset is set and the image download is started 
		 */

		private class DownloadTask extends AsyncTask<String, Integer,Boolean> {

			/**
			 * Parses conventions and then articles, each in its own try so that a
			 * NullPointerException in one does not stop the other. The messages are sent from the
			 * worker thread and handled on the UI thread. The return value is always false.
			 */
			protected Boolean  doInBackground(String... urls) {
				
				try {
					Log.i(" calender parsing is starting " , " calling calender class");
					xmlCalender.startParsing(ComicBook.this);
				}
				catch(NullPointerException e){
					Log.w("n ull pointer at"	, " xml");
				}
					
				try {
						Log.i(" article news parsing is starting " , " ");
						xmlPull.startParsing();
						Message m = new Message();
						m.what = ARTICLE_NEWS_DATA_CHANGED_NOTIFY;
						myViewUpdateHandler.sendMessage(m);
						Message m1 = new Message();
						m1.what = LIST_APP_INVALIDATE;
						myViewUpdateHandler.sendMessage(m1);
				}
				catch(NullPointerException e){
					Log.w("n ull pointer at"	, " xml");
				}
				return false;
			}
			
			protected void onPreExecute(String result){
			}

			
			protected void onProgressUpdate(Integer... progress) {
			}

			
			protected void onPostExecute(Boolean flag) {
				// The queued messages run in order: tab 0, invalidate, then tab 3, which returns
				// the host to the articles tab. runOnUiThread called from the UI thread runs at
				// once, so dataSet, ExpSet and the image download start before those messages are
				// handled.
				Message m = new Message();
				m.what = MTABHOST_SETCURRENTTAB;
				m.arg1 = 0;
				myViewUpdateHandler.sendMessage(m);
				Message m1 = new Message();
				m1.what = MTABHOST_INVALIDATE; 
				myViewUpdateHandler.sendMessage(m1);
				m_ProgressDialog.dismiss();
				Message m2 = new Message();
				m2.what = MTABHOST_SETCURRENTTAB;
				m2.arg1 = 3 ;
				myViewUpdateHandler.sendMessage(m2);
				runOnUiThread(dataSet);
				runOnUiThread(ExpSet);
				runOnUiThread(downloadImages);
			}			
		}
	
	/************************************************************************************
	 * 
	 *  main cover flow class responsible for populating cover flow 
	 *   
	 *
	 */
	
	public class ImageAdapter extends BaseAdapter implements CoverAdapterView.OnItemClickListener,
	CoverAdapterView.OnItemSelectedListener
{
		/**
		 * Cover flow adapter for the articles in landscape. It also listens for clicks, which open
		 * MyDialog, and for selections, which update coverTitle and coverDes.
		 */
		private int mGalleryItemBackground;
		private ComicBook mContext;
		private ImageView[] mImages;
		private List<ArticleNews> articleNewsList;

		public List<ArticleNews> getArticleNewsList() {
			return articleNewsList;
		}

		public ImageAdapter(ComicBook c, List<ArticleNews> articleNewsList) {
			mContext = c;
			this.articleNewsList = articleNewsList;
			mImages = new ImageView[articleNewsList.size()];   
		}

		public void setArticleNewsList(List<ArticleNews> articleNewsList) {
			this.articleNewsList = articleNewsList;
		}

		public int getCount() {
			return articleNewsList.size();
		}

		/**
		 * The item is its own position; callers index articleNewsList instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new view on every call, sized from screenX and screenY, showing the article
		 * bitmap or the icon with a faded mirror image below it.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new CoverFlow.LayoutParams(screenX,screenY));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			try {
				final int reflectionGap = 4;

				Bitmap originalImage;
				if ( articleNewsList.get(position).getBitmap() == null){
					originalImage = icon ; 
				}
				else
					originalImage = articleNewsList.get(position).getBitmap();
				

				int width = originalImage.getWidth();
				int height = originalImage.getHeight();		

				Matrix matrix = new Matrix();
				matrix.preScale(1, -1);

				// Example for a 100x150 bitmap: the bottom 75 rows are flipped into the reflection
				// and the result is 100x225; integer division turns an odd height of 151 into 75.
				Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
						height / 2, width, height / 2, matrix, false);

				Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
						(height + height / 2), Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(bitmapWithReflection);
				canvas.drawBitmap(originalImage, 0, 0, null);

				Paint deafaultPaint = new Paint();
				// A default Paint is opaque black, so rows 150 to 154 in the example become a
				// black band between the image and its reflection.
				canvas.drawRect(0, height, width, height + reflectionGap, deafaultPaint);

				canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

				Paint paint = new Paint();
				// The gradient runs from alpha 0x70 at the image's bottom edge to fully
				// transparent; DST_IN keeps the reflection's pixels only as far as that alpha, so
				// it fades out downward.
				LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
						bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
						0x00ffffff, Shader.TileMode.CLAMP);
				paint.setShader(shader);
				// Set the Transfer mode to be porter duff and destination in
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.DST_IN));
				// Draw a rectangle using the paint with our linear gradient
				canvas.drawRect(0, height, width,
						bitmapWithReflection.getHeight() + reflectionGap, paint);
				
				imageView.setImageBitmap(bitmapWithReflection);
				imageView.setScaleType(ImageView.ScaleType.CENTER);	
				
			}
			catch(NullPointerException e){
				// Any null along the way leaves the view showing the plain app icon.
				imageView.setImageBitmap(icon);
			}
			return imageView;
		}
		
		

		/**
		 * Example: offset 0 gives 1, offset 1 or -1 gives 0.5, and offset 2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset) {
			/* Formula: 1 / (2 ^ offset) */
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}

		public void onItemClick(CoverAdapterView<?> parent, View view, int position,
				long id) {
			new MyDialog(position  , articleNewsList); 
		}

		public void onItemSelected(CoverAdapterView<?> parent, View view, int position,
				long id) {
				// Articles without a title or description show a loading text until their data
				// arrives.
				if(articleNewsList.get(position).getTitle()==null) 
						coverTitle.setText(" Loading.......");
				else{
					coverTitle.setText(articleNewsList.get(position).getTitle());
				}
				if(articleNewsList.get(position).getDes()==null)
					coverDes.setText(" Loading.......");
				else
					coverDes.setText(articleNewsList.get(position).getDes());
		}

		public void onNothingSelected(CoverAdapterView<?> parent) {

		}
	}
	
	/**
	 * Builds and shows an alert for one article as soon as it is constructed, and handles both of
	 * its buttons itself.
	 */
	private class MyDialog implements DialogInterface.OnClickListener {
		
		private int position;
		private List<ArticleNews> articleNewsList;
		public  MyDialog(int position , List<ArticleNews> articleNewsList ){
			this.position = position ;
			this.articleNewsList = articleNewsList ;
			AlertDialog.Builder alertbuilder = new AlertDialog.Builder(ComicBook.this);
			alertbuilder.setTitle(articleNewsList.get(position).getTitle());
			alertbuilder.setMessage(articleNewsList.get(position).getDes());
			alertbuilder.setNeutralButton("Read", this);
			alertbuilder.setNegativeButton("Close", this);
			BitmapDrawable d = new BitmapDrawable(articleNewsList.get(position).getBitmap()) ;
			alertbuilder.setIcon(d);
			alertbuilder.setCancelable(true);
			alertbuilder.show();
			
		}
		
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
		// Close dismisses the dialog; any other button, which here can only be Read, opens the
		// article link in BrowserView.
		if(arg1==DialogInterface.BUTTON_NEGATIVE ) {
			arg0.dismiss();
		}
		else{
			
			Intent intent = new Intent(ComicBook.this , BrowserView.class);
			Bundle b = new Bundle();
			b.putString("url",articleNewsList.get(position).getLink());
			intent.putExtras(b);
			startActivity(intent);
		}
		}
	
	}
	
	/* *** STORE SCREEN PROCEDURE *** */

	public void bringSearchBar(View v){
	// Both this and bringToStoreBar slide from right to left; only the direction through the
	// flipper's children differs.
	flipper.setInAnimation(SlideAnimation.inFromRightAnimation());
	flipper.setOutAnimation(SlideAnimation.outToLeftAnimation());
	flipper.showNext();
	}
	
	public void bringToStoreBar(View v){

		flipper.setInAnimation(SlideAnimation.inFromRightAnimation());
		flipper.setOutAnimation(SlideAnimation.outToLeftAnimation());
		flipper.showPrevious();
	}
	
	public void cancelAutoComplete(View v){
		TableLayout t = (TableLayout) findViewById(R.id.autolayportrait);
		TableRow tabr = (TableRow) t.getChildAt(0);
		AutoCompleteTextView actv =(AutoCompleteTextView) tabr.getChildAt(1);
		// The key is kept in articleSearchKey so that doPotrait can put it back in the box after a
		// rotation.
		articleSearchKey = actv.getText().toString();
		List<ArticleNews> articles = xmlPull.getArticleNewsList();
		resultsArticleNewsList = new Vector<ArticleNews>() ; 
		
		Log.w("len search news key" , Integer.toString(articleSearchKey.length()));
		Log.w("search news key" , articleSearchKey);
		// Listeners are put back first, undoing an earlier empty result, so the whole list and any
		// hits open their articles; a search with no hits takes them off again below.
		listapp.setOnItemClickListener(portraitArticlesListener);
		coverFlow.setOnItemClickListener(coverImageAdapter);
		coverFlow.setOnItemSelectedListener(coverImageAdapter);
		// The match is a case-insensitive substring test on the title or the description, so the
		// key "Bat" matches a title "The batman returns". An empty key shows the parser's full
		// list again.
		if( articleSearchKey != null && !articleSearchKey.equals("")){
			String key = articleSearchKey.toLowerCase();
			for (ArticleNews s: articles){
				// A missing title or description matches nothing.
				Log.w("search news values" , String.valueOf(s.getTitle()) );
				if((s.getTitle() != null && s.getTitle().toLowerCase().contains(key))|| (s.getDes() != null && s.getDes().toLowerCase().contains(key)) ){
					resultsArticleNewsList.add(s) ; 
				}
			}
			if(resultsArticleNewsList.isEmpty()){
				// When nothing matches, the list holds a single placeholder article with the
				// no-results bitmap, and the click listeners are removed so the placeholder cannot
				// be opened.
				resultsArticleNewsList.add(new ArticleNews("No results found", "No results found", "No results found", "No results found", "No results found", "No results found", noResultsFound, "", "No results found"));
				listapp.setOnItemClickListener(null);
				coverFlow.setOnItemClickListener(null);
				coverFlow.setOnItemSelectedListener(null);
			}
		}
		else{
			resultsArticleNewsList = articles;	
		}
		((IconicAdapter) listapp.getAdapter()).setArticleNewsList(resultsArticleNewsList);
		((IconicAdapter) listapp.getAdapter()).notifyDataSetChanged();
		listapp.invalidate();
		ImageAdapter im = (ImageAdapter) coverFlow.getAdapter();
		im.setArticleNewsList(resultsArticleNewsList);
		im.notifyDataSetChanged();
			// Updates the title and description for the cover the cover flow will show from the
			// new list.
			setTitleDescCoverflow();
		coverFlow.invalidate();
	}
	
	private void setTitleDescCoverflow(){
		ImageAdapter im = (ImageAdapter) coverFlow.getAdapter();
		// Only the landscape layout shows coverTitle and coverDes, so portrait leaves them
		// untouched.
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
				// The cover flow keeps its old selection until its next layout, which moves a
				// selection past the new list's end onto its last cover, the one read here.
				int position = Math.max(0, Math.min(coverFlow.getSelectedItemPosition(), im.getCount() - 1));
				if(im.getArticleNewsList().get(position).getTitle() == null) 
					coverTitle.setText(" Loading.......");
				else
					coverTitle.setText(im.getArticleNewsList().get(position).getTitle());
				if(im.getArticleNewsList().get(position).getDes() == null) 
					coverDes.setText(" Loading.......");
				else
					coverDes.setText(im.getArticleNewsList().get(position).getDes());
		}
	}

	// on Submit Click 
	public void searchOnStore(View v){
		TextView actv = (TextView) findViewById(R.id.autocompletestore);
		// Only the title is searched, case-insensitively, and every store must have a non-null
		// title.
		storeSearchKey = actv.getText().toString();
		Vector<ComicStore> stores = RestClient.getStores();
		resultsStoreList = new Vector<ComicStore>() ; 
		// Store clicks are put back first, so the whole list and any hits open the map.
		storeList.setOnItemClickListener(storeListener);
		if( storeSearchKey != null && !storeSearchKey.equals("")){
			Log.w("len search store key" , Integer.toString(storeSearchKey.length()));
			Log.w("search store key" , storeSearchKey);
			String key = storeSearchKey.toLowerCase();
			for (ComicStore s: stores){
				Log.w("search store values" , s.getTitle().toLowerCase() );
				if(s.getTitle().toLowerCase().contains(key)){
					resultsStoreList.add(s) ; 
				}
			}
			if(resultsStoreList.isEmpty()){
				resultsStoreList.add(new ComicStore("No results found", "", "No results found", "No results found", "No results found", "No results found"));
				storeList.setOnItemClickListener(null);
			}
		}
		else{
			// An empty key makes resultsStoreList the RestClient vector itself, as LocationTask
			// does.
			resultsStoreList = stores;	
		}
		// storeAdapter, since the list is given it only once a store search has succeeded.
		storeAdapter.setComicStores(resultsStoreList);
		// Asks the list to refresh its drawable state after the adapter has been given the new
		// results.
		storeList.refreshDrawableState();
	
	}
}
