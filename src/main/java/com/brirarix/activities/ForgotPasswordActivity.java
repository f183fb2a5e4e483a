/*
 * Shows a confirmation screen whose only control is an OK button that closes it.
 * ResetPasswordActivity opens this screen when a reset succeeds and finishes itself first. The
 * button font is set in code from a font name resource. It uses the same Util lifecycle hooks as
 * the other activities.
 */
package com.brirarix.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.utils.FontSelector;
import com.brirarix.utils.Util;

public class ForgotPasswordActivity extends ChildBaseActivity {

	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		// Must precede setFont and the listener, since okButton is null until initView looks it
		// up.
		initView();
		initManager();
		setFont();
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only this screen and returns nothing to the caller.
				finish();
			}
		});

		Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));

	}

	/**
	 * Method to set the custom font on the views
	 */
	private void setFont() {
		// The typeface is looked up by FontSelector from the font_name string resource.
		okButton.setTypeface(FontSelector.getFont(ForgotPasswordActivity.this,
				getResources().getString(R.string.font_name)));

	}

	private void initManager() {
	}

	private void initView() {
		okButton = (Button) findViewById(R.id.okButton);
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
