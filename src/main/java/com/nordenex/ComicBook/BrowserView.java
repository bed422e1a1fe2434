package com.nordenex.ComicBook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loads the "url" extra in a WebView and shows the loading percentage.
 */
public class BrowserView extends Activity {
	private WebView webView;
	String url;
	ProgressBar progressBar;
	TextView progressTextView;
	private Handler mHandler = new Handler();
	boolean run = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.web);
		webView = (WebView) this.findViewById(R.id.web_view);
		progressBar = (ProgressBar) this.findViewById(R.id.Progress);
		progressTextView = (TextView) this.findViewById(R.id.progressTitle);
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");

		if (url != null) {
			openBrowser();
		}

	}
	private void openBrowser() {
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);

		// polls the page load progress every half second on the UI thread, the WebView's own
		// thread, and updates the progress views
		mHandler.post(new Runnable() {
			public void run() {
				// The polling stops when onPause clears run, or when the page reaches 100% and
				// the progress views are hidden.
				if (webView.getProgress() < 100 && run) {
							progressTextView.setText("Loading... "
									+ webView.getProgress() + "%");
							progressBar.setProgress(webView.getProgress());
							mHandler.postDelayed(this, 500);
				}
				else if (webView.getProgress() >= 100)
					doInvisible();
			}
		});

	}

	protected void doInvisible() {
		progressBar.setVisibility(View.INVISIBLE);
		progressTextView.setVisibility(View.INVISIBLE);
	}

	protected void onPause() {
		super.onPause();
		// This ends the progress polling loop once the activity leaves the foreground.
		run = false;
	}
}
