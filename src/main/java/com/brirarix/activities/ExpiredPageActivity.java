/*
 * Shows the screen for a user whose access has expired. The heading and message are built in code
 * so that the customer legal name resource can be inserted into them. A help button opens an email
 * chooser addressed to the support address read from Config. The lifecycle overrides pair Util
 * calls: onStart with onStop for a session, and onResume with onPause for a crash check and an
 * unregister.
 */
package com.brirarix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.utils.Util;

public class ExpiredPageActivity extends ChildBaseActivity {
	
	private TextView expired_heading;
	private TextView expired_message;
	private Button need_help_button;
	
	/**
	 * Key passed to Config.getSetting, not the address itself, so the recipient is resolved each
	 * time the button is tapped.
	 */
	private final String SUPPORT_EMAIL = "SUPPORT_EMAIL";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expired);

		// Must run before the setText and listener calls below, because the view fields stay null
		// until findViewById fills them.
		initView();
		initManager();

		// Built at runtime rather than in a layout string so the legal name resource can appear
		// twice in one message.
		expired_message
				.setText("Subscribe with your registered account to access everything."
						+ "Need a registered account? Learn how to create one from your "
						+ getResources().getString(R.string.customer_legal_name)
						+ " support team."
						+ "Visit the "
						+ getResources().getString(R.string.customer_legal_name)
						+ " Web account area if you already have an account.");
		expired_heading.setText("We cant wait to share "
				+ getResources().getString(R.string.customer_legal_name)
				+ "  Releases with you");
				
		/* Need Help Button Functionality */
		need_help_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_SEND);
				String support_email = Config
						.getSetting(SUPPORT_EMAIL);
				// The rfc822 MIME type narrows the chooser to apps that accept email-style
				// messages.
				i.setType("message/rfc822");			
				// EXTRA_EMAIL expects a String array of recipients, so the single address is
				// wrapped.
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { support_email });
				i.putExtra(Intent.EXTRA_SUBJECT, "Need Help Signing In");
				i.putExtra(Intent.EXTRA_TEXT, "I need help signing in.");
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				try {
					// If no app can handle the intent, ActivityNotFoundException is caught and a
					// toast is shown instead of crashing.
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(ExpiredPageActivity.this,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Update check runs once per creation, keyed by a Config setting rather than a hard-coded
		// key.
		Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));

	}

	private void initManager() {
	}

	/**
	 * Private method initialized all the elements of the view
	 */
	private void initView() {

		expired_heading = (TextView) findViewById(R.id.expired_heading);
		expired_message = (TextView) findViewById(R.id.expired_message);
		need_help_button = (Button) findViewById(R.id.help);
	}
	
	/**
	 * Each lifecycle override calls super first, then the matching Util hook.
	 */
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
