/*
 * Shows the terms page, bundled as an asset, in a WebView, and makes the same Util update, crash
 * and Flurry session calls in its lifecycle methods as the other child screens.
 */
package com.brirarix.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.utils.Util;

public class TermsActivity extends ChildBaseActivity{

	private WebView webViewTerms;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		initView();

		webViewTerms.loadUrl("file:///android_asset/html/ccterms.html");

		Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Util.unRegisterHockeyApp(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.checkForCrashes(this, Config.getSetting("HOCKEYAPP_APIKEY"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		Util.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Util.endFlurrySession(this);
	}
	
	private void initView() {
		webViewTerms = (WebView) findViewById(R.id.webview_terms);
	}
}
