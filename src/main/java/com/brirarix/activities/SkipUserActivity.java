/*
 * Shows a screen with a heading and message built around the customer_legal_name resource, a
 * button that emails support and a button that moves to SignInActivity. Update and crash checks
 * and a Flurry session follow the same lifecycle pattern as the sign-in screen.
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

public class SkipUserActivity extends ChildBaseActivity {

	private Button signinButton, need_help_button;
	private TextView expired_message, expired_heading;
	/**
	 * Config key for the support address the help email goes to.
	 */
	private final String SUPPORT_EMAIL = "SUPPORT_EMAIL";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skip_user);
		initView();
		initManager();
		
		// The legal name is inserted twice into the message and once into the heading, so changing
		// customer_legal_name changes all three places.
		expired_message
				.setText("Subscribe with your registered account to access everything. "
						+ "Need a registered account? Learn how to create one from your "
						+ getResources().getString(
								R.string.customer_legal_name)
						+ " support team. "
						+ "Visit the "
						+ getResources().getString(
								R.string.customer_legal_name)
						+ " Web account area if you already have an account.");
		
		expired_heading.setText("We cant wait to share " + getResources().getString(
				R.string.customer_legal_name) + "  Releases with you");		
		
		need_help_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			      // Same support mail as on the sign-in screen: a chooser is shown, and a toast
			      // replaces it when no app can send mail.
			      Intent i = new Intent(Intent.ACTION_SEND);
			      i.setType("message/rfc822");
			      		 String support_email = Config.getSetting(SUPPORT_EMAIL);
					 i.putExtra(Intent.EXTRA_EMAIL  , new String[]{support_email});		
			      i.putExtra(Intent.EXTRA_SUBJECT, "Need Help Signing In");
			      i.putExtra(Intent.EXTRA_TEXT   , "I need help signing in.");
			      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			      try {
			          startActivity(Intent.createChooser(i, "Send mail..."));
			      } catch (android.content.ActivityNotFoundException ex) {
			          Toast.makeText(SkipUserActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			      }				
				
			}
		});
		
		signinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent signInIntent = new Intent(
						SkipUserActivity.this, SignInActivity.class);
				// finish() removes this screen, so Back from sign-in does not return here.
				startActivity(signInIntent);
				finish();
				
			}
		});
		
		// Update check once per creation; the crash check runs on every resume.
		Util.checkForUpdates(SkipUserActivity.this,Config.getSetting("HOCKEYAPP_APIKEY"));

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		Util.unRegisterHockeyApp(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Util.checkForCrashes(SkipUserActivity.this,Config.getSetting("HOCKEYAPP_APIKEY"));
		
	}

	/**
	 * Empty; onCreate still calls it after initView.
	 */
	private void initManager() {

	}

	private void initView() {

		expired_message = (TextView) findViewById(R.id.expired_message);
		expired_heading = (TextView) findViewById(R.id.expired_heading);
		need_help_button = (Button) findViewById(R.id.help);
		signinButton = (Button) findViewById(R.id.signinButton);
	}


	@Override
	protected void onStart() {
	  super.onStart();
	  
	  // The Flurry session opened here is closed in onStop.
	  Util.startFlurrySession(SkipUserActivity.this);
	}

	@Override
	protected void onStop() {
	  super.onStop();
	  
	  Util.endFlurrySession(SkipUserActivity.this);
	}	
	
}
