/*
 * Sends a password reset request as soon as the screen is created, passing the EMAIL extra to the
 * UserManager singleton. The result comes back through one of the onFinish overloads of an inner
 * callback. Each overload hides the progress wheel. On success the screen opens
 * ForgotPasswordActivity and finishes. On failure it shows a toast and closes.
 */
package com.brirarix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.manager.UserManager;
import com.brirarix.models.ResetPasswordBaseHolder;
import com.brirarix.models.UserHolder;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;
import com.brirarix.webservice.AsyncTaskCallBack;

public class ResetPasswordActivity extends ChildBaseActivity
{

	private ResetPasswordCallBackClass resetPasswordCallBackClass;
	private ProgressBar progressWheel;
	/**
	 * Passed with the request to UserManager and not read again here.
	 */
	private int REQUEST_CODE = 1;
	private String EMAIL = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		
		initView();
		initManager();
		EMAIL = null;
		// If the extra is absent, EMAIL stays null and that null is still passed to resetPassword.
		if (getIntent().hasExtra("EMAIL")) {
			EMAIL = getIntent().getStringExtra("EMAIL");
		}

		// The request starts immediately with no user input, so this activity acts only as a
		// loading screen.
		UserManager.getInstance().resetPassword(ResetPasswordActivity.this,
				resetPasswordCallBackClass, EMAIL, REQUEST_CODE);

		Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));

	}
	
	private void initManager() {
		// Created before the resetPassword call in onCreate; if the order were swapped, a null
		// callback would be passed.
		resetPasswordCallBackClass = new ResetPasswordCallBackClass();

	}
	
	private void initView() {
		progressWheel = (ProgressBar) findViewById(R.id.progressWheel);
	}
	
	/**
	 * A non-static inner class, so its overloads can call finish and startActivity on the
	 * enclosing activity.
	 */
	public class ResetPasswordCallBackClass implements AsyncTaskCallBack
	{

		@Override
		public void onFinish(int responseCode, Object result) {
			if (UtilValidate.isNotNull(progressWheel)) {
				progressWheel.setVisibility(View.INVISIBLE);
			}
			// The cast assumes the result is a ResetPasswordBaseHolder; any other type throws
			// ClassCastException.
			ResetPasswordBaseHolder resetPasswordBaseHolder = (ResetPasswordBaseHolder) result;
			if (UtilValidate.isNotNull(resetPasswordBaseHolder)) {
				// If isResult is null, the screen closes. If isReset_pwd is true, the confirmation
				// screen opens. If it is false, a toast is shown. If isReset_pwd itself is null,
				// no branch runs and the screen stays open.
				if (UtilValidate.isNotNull(resetPasswordBaseHolder.isResult())) {
					if (UtilValidate
							.isNotNull(resetPasswordBaseHolder.isReset_pwd())) {
						if (resetPasswordBaseHolder.isReset_pwd()) {
							Intent forgotIntent = new Intent(
									ResetPasswordActivity.this,
									ForgotPasswordActivity.class);
							// The confirmation screen is started before finish, so the back button
							// skips this loading screen.
							startActivity(forgotIntent);
							finish();
						} else {
							Toast.makeText(
									ResetPasswordActivity.this,
									"Please enter a valid email",
									Toast.LENGTH_LONG)
									.show();
							finish();
						}
					}
				} else {
					finish();
				}
			}

		}

		/**
		 * These overloads do not inspect the result; they only hide the wheel and close.
		 */
		@Override
		public void onFinish(int responseCode, Object result,
				boolean isPaginationStarted) {
			if (UtilValidate.isNotNull(progressWheel)) {
				progressWheel.setVisibility(View.INVISIBLE);
			}
			finish();
		}

		@Override
		public void onFinish(int statusCode, Object result, String name) {
			if (UtilValidate.isNotNull(progressWheel)) {
				progressWheel.setVisibility(View.INVISIBLE);
			}
			finish();
		}

		@Override
		public void onFinish(int responseCode, Object result,
				UserHolder userHolder) {
			if (UtilValidate.isNotNull(progressWheel)) {
				progressWheel.setVisibility(View.INVISIBLE);
			}
			finish();
		}

		@Override
		public void onFinish(int responseCode, String result) {
			if (UtilValidate.isNotNull(progressWheel)) {
				progressWheel.setVisibility(View.INVISIBLE);
			}

			// Only the string FAILED, in any letter case, shows the toast and closes; any other
			// string leaves the screen open.
			if (result.equalsIgnoreCase("FAILED")) {
				Toast.makeText(
						ResetPasswordActivity.this,
						"Please enter a valid email",
						Toast.LENGTH_LONG).show();
				finish();
			}
		}

	}
	/**
	 * Same paired Util hooks as the other activities, each called after super.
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
