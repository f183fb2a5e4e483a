/*
 * Runs the sign-in screen: a click reads email and password, derives a device id, name and type,
 * shows a progress dialog and passes them to UserManager with loginCallBack. On success
 * LoginCallBack stores the user, the email and the online login time, then fetches the
 * subscription, and SubscriptionCallBack picks Discover, the expired popup, the welcome screen or
 * staying here. A "Device Limit Reached" error opens a device list; the chosen device is
 * unregistered and UnRegisterLoginCallBack repeats the success steps. The shared progressDialog is
 * created on the first sign-in click and dismissed by the login and unregister callbacks.
 */
package com.brirarix.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.manager.DbManager;
import com.brirarix.manager.SubscriptionManager;
import com.brirarix.manager.UserManager;
import com.brirarix.models.DeviceRestrictionError;
import com.brirarix.models.SubscriptionBaseHolder;
import com.brirarix.models.UserBaseHolderWithDeviceRestriction;
import com.brirarix.models.UserHolder;
import com.brirarix.user.User;
import com.brirarix.utils.FontSelector;
import com.brirarix.utils.IoMSharedPreference;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;
import com.brirarix.webservice.AsyncTaskCallBack;
import com.segment.analytics.Analytics;
import com.segment.analytics.Traits;

import java.util.Calendar;

public class SignInActivity extends ChildBaseActivity {

	private Button signInButton, forgotPassword, help;
	private EditText etEmail, etPassword;
	
	/**
	 * Captured afresh from the form and the device on each sign-in click and passed as they stand
	 * to signInApiCall.
	 */
	private String _Email, _PassWord, _Uuid, _Device_Name, _Device_Type;
	
	/**
	 * Callback objects built once in initManagers; they must exist before any click, since the
	 * listeners hand them to the managers.
	 */
	private LoginCallBack loginCallBack;
	private UnRegisterLoginCallBack unRegisterLoginCallBack;
	
	private SubscriptionCallBack subscriptionCallback;
	/**
	 * Sent with every request and compared again in the success paths of LoginCallBack and
	 * UnRegisterLoginCallBack; a response carrying another code is not treated as a successful
	 * sign-in.
	 */
	private int REQUEST_CODE = 0;
	
	/**
	 * Created by the sign-in click and reused: the unregister path calls show() on this same
	 * dialog, and every callback checks it for null before dismissing.
	 */
	public ProgressDialog progressDialog;
	
	/**
	 * Index into the device list of the last limit dialog; -1 means no device is picked, and it is
	 * reset to -1 each time that dialog is built.
	 */
	public int positionUnregisteredDevice = -1;
	
	/**
	 * Key looked up in Config to get the address the help email is sent to.
	 */
	private final String SUPPORT_EMAIL = "SUPPORT_EMAIL";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups in initViews need this layout to be set first.
		setContentView(R.layout.activity_signin);
		initViews();
		initManagers();
		setFont();
		
		signInButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				_Email = etEmail.getText().toString();
				_PassWord = etPassword.getText().toString();
				
				_Uuid = getUUIDForDevice();
				_Device_Name = getDeviceName();
				_Device_Type = getDeviceType();
				
				// The dialog stays up until one of loginCallBack's onFinish methods dismisses it.
				progressDialog = ProgressDialog.show(SignInActivity.this, "", "Please wait...",true);
				progressDialog.show();
				
				// REQUEST_CODE travels with the call so LoginCallBack can match it on return.
				UserManager.getInstance().signInApiCall(SignInActivity.this, _Email, _PassWord, _Uuid, _Device_Name, _Device_Type, loginCallBack, REQUEST_CODE);
				
			}
		});
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With an empty email field the click does nothing; otherwise the typed email is
				// handed to the reset screen under "EMAIL".
				if(etEmail.getText().toString().length() > 0)
				{
					
					Intent intent = new Intent(SignInActivity.this,ResetPasswordActivity.class);
					intent.putExtra("EMAIL",etEmail.getText().toString());
					startActivity(intent);
				}
				
				
			}
		});
		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Builds a mail intent to the configured support address and lets the user pick an
				// app through a chooser; when no app can handle it, startActivity throws
				// ActivityNotFoundException and a toast is shown instead.
				String support_email = Config.getSetting(SUPPORT_EMAIL);
				
			      Intent emailIntent = new Intent(Intent.ACTION_SEND);
			      emailIntent.setType("message/rfc822");
			      emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{support_email});
			      emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Need Help Signing In");
			      emailIntent.putExtra(Intent.EXTRA_TEXT, "I need help signing in.");
			      emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			      try {
			          startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			      } catch (android.content.ActivityNotFoundException ex) {
			          Toast.makeText(SignInActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			      }
			    
				
			}
		});
		
		
		// Checks for updates once per creation, using the HockeyApp key from Config.
		Util.checkForUpdates(SignInActivity.this,Config.getSetting("HOCKEYAPP_APIKEY"));

		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Called on every pause, while checkForCrashes runs again on every resume.
		Util.unRegisterHockeyApp(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on each return to the foreground, not only on first launch.
		Util.checkForCrashes(SignInActivity.this,Config.getSetting("HOCKEYAPP_APIKEY"));
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The Flurry session opened here is closed in onStop, so the two calls stay paired.
		Util.startFlurrySession(SignInActivity.this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		Util.endFlurrySession(SignInActivity.this);
	}
	
	/**
	 * Constant sent as the device type with every sign-in request.
	 */
	private String getDeviceType(){		
		return "Android";		
	}
	
	/**
	 * Manufacturer and model joined by one space, e.g. manufacturer "Acme" and model "X1" give
	 * "Acme X1".
	 */
	private String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;

		  return manufacturer + " " + model;
		}
	
	// Device fingerprint built from the last digit of build property lengths
	private String getUUIDForDevice(){
		
		StringBuilder builder = new StringBuilder(Build.BOARD.length()%10);
		
		// Each property adds one digit, its length modulo 10: a brand of 6 characters appends "6",
		// a host of 23 characters appends "3".
		builder.append (Build.BRAND.length()%10);
		builder.append (Build.DEVICE.length()%10);
		builder.append (Build.DISPLAY.length()%10);
		builder.append (Build.HOST.length()%10);
		builder.append (Build.ID.length()%10);
		builder.append (Build.MANUFACTURER.length()%10);
		builder.append (Build.MODEL.length()%10);
		builder.append (Build.PRODUCT.length()%10);
		builder.append (Build.TAGS.length()%10);
		builder.append (Build.TYPE.length()%10);
		builder.append (Build.USER.length()%10); 
		
		// From Lollipop on, one digit per supported ABI is appended, so the id length follows the
		// ABI count (ABIs of lengths 9, 11 and 3 append "913"); older devices append exactly two
		// digits, from CPU_ABI and CPU_ABI2.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			
			for (String abi : Build.SUPPORTED_ABIS) {
			    builder.append (abi.length()%10);
			}
			
		}else{
			
			builder.append (Build.CPU_ABI.length()%10);
			builder.append (Build.CPU_ABI2.length()%10);
			
		}
		
		return builder.toString();
		
	}
	private void initViews() {
		signInButton = (Button)findViewById(R.id.signinButton);
		etEmail = (EditText)findViewById(R.id.edittextEmail);
		etPassword = (EditText)findViewById(R.id.edittextPassword);
		forgotPassword = (Button)findViewById(R.id.forgotPassword);
		help = (Button)findViewById(R.id.help);
		// Prefills the email saved under "email" by a successful sign-in, so a returning user only
		// needs the password.
		String userEmail = IoMSharedPreference.getStringValue(SignInActivity.this, "email");
		if(userEmail.length() > 0)
			etEmail.setText(userEmail);
		else
			etEmail.setText("");
	}
	
	private void setFont() {
		// The same font, named by the font_name string resource, is applied to all five controls.
		signInButton.setTypeface(FontSelector.getFont(SignInActivity.this, getResources().getString(R.string.font_name)));
		etEmail.setTypeface(FontSelector.getFont(SignInActivity.this, getResources().getString(R.string.font_name)));
		etPassword.setTypeface(FontSelector.getFont(SignInActivity.this, getResources().getString(R.string.font_name)));	
		forgotPassword.setTypeface(FontSelector.getFont(SignInActivity.this, getResources().getString(R.string.font_name)));
		help.setTypeface(FontSelector.getFont(SignInActivity.this, getResources().getString(R.string.font_name)));
	}

	private void initManagers() {
		
		loginCallBack = new LoginCallBack();
		subscriptionCallback = new SubscriptionCallBack();
		unRegisterLoginCallBack = new UnRegisterLoginCallBack();
		
	}

	/**
	 * Builds one of two dialogs from the title of a device-restriction error: "Unregistered
	 * Device" shows a plain notice, "Device Limit Reached" lists the account's devices so the user
	 * can drop one. Titles match case-insensitively when equal but only case-sensitively as
	 * substrings, and a title matching neither shows nothing.
	 */
	private void showErrorDialog(final DeviceRestrictionError error){
		
		if (UtilValidate.isNotNull(error.getTitle())
				&& (error.getTitle().equalsIgnoreCase("Unregistered Device") || error.getTitle().contains("Unregistered Device"))) {
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			
			alertDialog.setTitle(getResources().getString(R.string.login_Error_Unregistered_title));

			alertDialog.setMessage(getResources().getString(R.string.login_Error_Unregistered_Message));
			
			alertDialog.setCancelable(true);

			alertDialog.setPositiveButton(getResources().getString(R.string.login_Error_Ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();

						}
					});

			// Showing Alert Message
			
			alertDialog.show();
			
		}
		
		if (UtilValidate.isNotNull(error.getTitle())
				&& (error.getTitle().equalsIgnoreCase("Device Limit Reached.") || error.getTitle().contains("Device Limit Reached"))) {
			
			
		    // Names fill the list in the same order as error.getDevices(), so the chosen index
		    // also picks the udid sent to unregister.
		    final String[] devicelist = new String[error.getDevices().length];
		    
		         for (int i = 0; i < error.getDevices().length; i++) {
		        	 devicelist[i] = error.getDevices()[i].getName();
		        }
		         
		    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		    
		    DisplayMetrics metrics = getResources().getDisplayMetrics();
		    // The cast applies to scaledDensity before multiplying, so a density of 2.625 gives 2
		    // * 15 = 30 pixels of padding.
		    int paddingInDpmetrics = (int) metrics.scaledDensity * 15;
		    
			TextView textViewAlertDialogTitle=new TextView(this);
	         textViewAlertDialogTitle.setText(getResources().getString(R.string.login_Error_LimitExceed_Message));
	         textViewAlertDialogTitle.setTextColor(Color.BLACK);
	         textViewAlertDialogTitle.setPadding(paddingInDpmetrics, paddingInDpmetrics, paddingInDpmetrics, paddingInDpmetrics);
	         textViewAlertDialogTitle.setTextSize(18f);
	         alertDialog.setCustomTitle(textViewAlertDialogTitle);
	         
			
		    positionUnregisteredDevice = -1;
		    // No item is preselected; each tap records its index, and a later tap overwrites it.
		    alertDialog.setSingleChoiceItems(devicelist, -1, new DialogInterface.OnClickListener() {

		         @Override
		         public void onClick(DialogInterface dialog, int which) {

		              positionUnregisteredDevice = which;
		             
		         }

		        });
		    
		         // Either button closes the dialog; OK with a valid index reshows the progress
		         // dialog and asks UserManager to unregister that device with the error's token
		         // and user id, answering to unRegisterLoginCallBack.
		         alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

		            public void onClick(DialogInterface dialog, int which) {
		            	
		            	// No device was chosen from the list
		            	if (positionUnregisteredDevice < 0 || positionUnregisteredDevice >= error.getDevices().length) {
		            		return;
		            	}
		            	
		            	loginCallBack = new LoginCallBack();
			    		progressDialog.show();
		            	UserManager.getInstance().unregisterDeviceAccount(SignInActivity.this, error.getToken(), error.getUser_id(), error.getDevices()[positionUnregisteredDevice].getUdid(), unRegisterLoginCallBack, REQUEST_CODE);
		            	
		             }
		          }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		
		            	 public void onClick(DialogInterface dialog, int which) {
		            		 
		            		 dialog.cancel();
		            		 
		                 }
		            });

		         alertDialog.show();
		    
		}
		
	}
	
	/**
	 * Handles the subscription fetched after a successful sign-in or device unregister. A null
	 * result goes to the welcome screen, and a result without a subscription leaves the user here.
	 * Otherwise the stored subscription rows are replaced before the status is read back from
	 * DbManager, so the branches below act on the fresh data.
	 */
	public class SubscriptionCallBack implements AsyncTaskCallBack{

		@Override
		public void onFinish(int responseCode, Object result) {		
		
			SubscriptionBaseHolder subscriptionBaseHolder=(SubscriptionBaseHolder)result;
			if(UtilValidate.isNotNull(subscriptionBaseHolder)){
				if(UtilValidate.isNotNull(subscriptionBaseHolder.getSubscription())){
					// Deleting first leaves a single subscription record for the status checks
					// below to read.
					DbManager.getInstance().deleteSubscriptionTableRows();
					DbManager.getInstance().insertUserSubscriptionDetails(subscriptionBaseHolder.getSubscription());
					if(UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())){
						// Expired shows the notice popup, whose tap opens Discover as a fresh task.
						// With the essentials template, the user is marked logged in and goes to
						// Discover. Any other status keeps the user on this screen.
						if(DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Expired")){
							
							subscriptionPopUp(SignInActivity.this);
							
						} else if (DbManager.getInstance().getProgramDetails().getMaster_template().equalsIgnoreCase(getResources().getString(R.string.essentials))) {							
							
							User.getInstance().setLoggedIn(true);
							Intent dicoverActivity = new Intent(SignInActivity.this, DiscoverActivity.class);
							dicoverActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(dicoverActivity);
							finish();

						}

					}
				
					

				}
				
			}
			
			else{
				Intent welcomeScreen = new Intent(SignInActivity.this, WelcomeScreenActivity.class);
				startActivity(welcomeScreen);
				finish();
			}
			
		}

		/**
		 * These overloads take no action for a subscription request.
		 */
		@Override
		public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {
			
		}

		@Override
		public void onFinish(int responseCode, Object result,
				UserHolder userHolder) {
			
		}
		
		@Override
		public void onFinish(int responseCode, String error) {
			
			// Only a lost connection is reported; any other error string is ignored and the user
			// stays on the screen with no message.
			if(error.equals("NO INTERNET CONNECTION"))
			{
				Toast.makeText(SignInActivity.this, "Please check your internet connection...",Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFinish(int responseCode, Object result, String next) {
			
		}

	}

	/**
	 * Handles the sign-in response. Every overload first dismisses the progress dialog, whatever
	 * shape the answer takes.
	 */
	public class LoginCallBack implements AsyncTaskCallBack{

		@Override
		public void onFinish(int responseCode, Object result) {
			
			if(progressDialog!=null){
				
				progressDialog.dismiss();
				
			}
			
			UserBaseHolderWithDeviceRestriction userBaseHolderWithDeviceRestriction = (UserBaseHolderWithDeviceRestriction)result; 	
			
			if(UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction)){
				
				// Both a true result and a matching request code are needed; if the result is true
				// but the code differs, only the message branch below can still run.
				if (userBaseHolderWithDeviceRestriction.isResult() && responseCode == REQUEST_CODE){
					
					// A true result with no user does nothing further.
					if (UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction.getUser())) {
						
						// Old account rows are cleared before inserting so only the signed-in user
						// remains stored.
						DbManager.getInstance().deleteUserAccountRows();
						DbManager.getInstance().insertUserAccountDetails(userBaseHolderWithDeviceRestriction.getUser());
						
						IoMSharedPreference.putStringvalue(SignInActivity.this, "email", userBaseHolderWithDeviceRestriction.getUser().getEmail());
						// Time of this online sign-in in milliseconds, stored under
						// "date_for_online_login".
						IoMSharedPreference.putLongvalue(SignInActivity.this, "date_for_online_login", Calendar.getInstance().getTimeInMillis());
						
						// Identifies the user in Segment analytics by id and first name;
						// String.valueOf turns a null first name into "null".
						Analytics.with(SignInActivity.this).identify(String.valueOf(userBaseHolderWithDeviceRestriction.getUser().getId()),
																new Traits().putName(String.valueOf(userBaseHolderWithDeviceRestriction.getUser().getFirst_name())),
																null);

						
						// The next screen is chosen in SubscriptionCallBack once the subscription
						// arrives.
						SubscriptionManager.getInstance().getSubscription(SignInActivity.this, subscriptionCallback, REQUEST_CODE);
						
						}
				}
				
				else if(!userBaseHolderWithDeviceRestriction.isResult() &&  UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction.getError())){
					
					// A failed result carrying a restriction error opens the device dialog instead
					// of a toast.
					showErrorDialog(userBaseHolderWithDeviceRestriction.getError());
					
				}
				
				else if(UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction.getMessage())){
					
					// Reached only without a restriction error, so a plain failure message is
					// tracked and shown.
					Analytics.with(SignInActivity.this).track("LOGIN FAILED");
					Toast.makeText(SignInActivity.this, userBaseHolderWithDeviceRestriction.getMessage(), Toast.LENGTH_SHORT).show();
					
				}
				
				
			}
			
		}
		
		@Override
		public void onFinish(int responseCode, String error) {
			
			if(progressDialog!=null){
				
				progressDialog.dismiss();
				
			}
			
			
			
			// As in SubscriptionCallBack, only "NO INTERNET CONNECTION" produces feedback.
			if(error.equals("NO INTERNET CONNECTION"))
			{
				Toast.makeText(SignInActivity.this, "Please check your internet connection...",Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFinish(int responseCode, Object result,boolean isPaginationStarted) {
			
			
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		}

		@Override
		public void onFinish(int responseCode, Object result,UserHolder userHolder) {
			
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			
		}

		@Override
		public void onFinish(int responseCode, Object result, String next) {
			
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			
			
			
		}

	}

	/**
	 * Handles the response to unregistering a device from the limit dialog. It mirrors
	 * LoginCallBack, but the user sits one level deeper under getResponse(), and a renewed
	 * restriction error reopens the dialog so another device can be chosen.
	 */
	public class UnRegisterLoginCallBack implements AsyncTaskCallBack{

		@Override
		public void onFinish(int responseCode, Object result) {
			if(progressDialog!=null){
				
				progressDialog.dismiss();
				
			}
			UserBaseHolderWithDeviceRestriction userBaseHolderWithDeviceRestriction = (UserBaseHolderWithDeviceRestriction)result; 	
			
			if(UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction)){
				
				if (userBaseHolderWithDeviceRestriction.isResult() && responseCode == REQUEST_CODE){
					
					// Both the response and its user must be present; otherwise a successful
					// unregister stores nothing and the screen stays as it is.
					if (UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction.getResponse()) && UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction.getResponse().getUser())) {
						
						DbManager.getInstance().deleteUserAccountRows();
						DbManager.getInstance().insertUserAccountDetails(userBaseHolderWithDeviceRestriction.getResponse().getUser());
						
						IoMSharedPreference.putStringvalue(SignInActivity.this, "email", userBaseHolderWithDeviceRestriction.getResponse().getUser().getEmail());
						// An online sign-in too: it starts the offline grace period.
						IoMSharedPreference.putLongvalue(SignInActivity.this, "date_for_online_login", Calendar.getInstance().getTimeInMillis());
						
						Analytics.with(SignInActivity.this).identify(String.valueOf(userBaseHolderWithDeviceRestriction.getResponse().getUser().getId()),
																new Traits().putName(String.valueOf(userBaseHolderWithDeviceRestriction.getResponse().getUser().getFirst_name())),
																null);

						
						SubscriptionManager.getInstance().getSubscription(SignInActivity.this, subscriptionCallback, REQUEST_CODE);
						
						}
				}
				
				else if(!userBaseHolderWithDeviceRestriction.isResult() &&  UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction.getError())){
					
					showErrorDialog(userBaseHolderWithDeviceRestriction.getError());
					
				}
				
				else if(UtilValidate.isNotNull(userBaseHolderWithDeviceRestriction.getMessage())){
					
					Analytics.with(SignInActivity.this).track("LOGIN FAILED");
					Toast.makeText(SignInActivity.this, userBaseHolderWithDeviceRestriction.getMessage(), Toast.LENGTH_SHORT).show();
					
				}
				
				
			}
			
		}

		@Override
		public void onFinish(int responseCode, String error) {
			
			if(progressDialog!=null){
				
				progressDialog.dismiss();
				
			}
						
			if(error.equals("NO INTERNET CONNECTION"))
			{
				Toast.makeText(SignInActivity.this, "Please check your internet connection...",Toast.LENGTH_LONG).show();
			}
			
		}

		@Override
		public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {
			
			
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			
		}

		@Override
		public void onFinish(int responseCode, Object result, UserHolder userHolder) {
			
			
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			
			
		}

		@Override
		public void onFinish(int responseCode, Object result, String next) {
			
			
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			
			
		}
		
	}
	
	/**
	 * Full-screen popup whose only close action is a tap on linear_layout_subscription, which
	 * then opens Discover as a fresh task.
	 */
	public void subscriptionPopUp(Activity context) {
		// Final so the click listener below can dismiss it; sized MATCH_PARENT both ways, it
		// covers the whole screen.
		final PopupWindow popupWindow;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(
				R.layout.subscription_check_popup, null);
		popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.update();

		// Shown over this screen's window; the popup's own view has none.
		popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		LinearLayout okText = (LinearLayout) popupView
				.findViewById(R.id.linear_layout_subscription);

		okText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before Discover starts; the new-task and clear-task flags together
				// with finish() remove this screen from the back stack.
				popupWindow.dismiss();
				Intent dicoverActivity = new Intent(SignInActivity.this, DiscoverActivity.class);
				dicoverActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(dicoverActivity);
				finish();
			}
		});
	}
	

}
