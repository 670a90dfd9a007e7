/*
 * Shows the page from ApiUrls.getWebUrl in a full-screen WebView with JavaScript turned on, and
 * reports loading through a chrome client given this activity. The back key steps through the web
 * history before it leaves the activity.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welrovan.ilauncher.new_.utils.ApiUrls;

public class WebActivity extends Activity {
	private WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_web);
		Log.d("Activity", this.getClass().getName().toString());
		this.webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.loadingPanel);
		// JavaScript is enabled before the first load, so the page's scripts run from the start.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(ApiUrls.getWebUrl());
		webView.setWebChromeClient(new WebProgressChromeClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history before leaving the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
