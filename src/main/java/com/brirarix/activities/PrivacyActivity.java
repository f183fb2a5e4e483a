/*
 * Shows a privacy page from the app's bundled assets in a WebView. It adds the same update, crash
 * and session hooks that the other activities call from their lifecycle methods.
 */
package com.brirarix.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.utils.Util;

public class PrivacyActivity extends ChildBaseActivity 
{
	private WebView webViewPrivacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		initView();

		webViewPrivacy.loadUrl("file:///android_asset/html/ccprivacy.html");
		
		Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));

	}

	private void initView() {
		webViewPrivacy = (WebView) findViewById(R.id.webview_privacy);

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
}
