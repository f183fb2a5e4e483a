/*
 * Shows the signed-in user's stored account details (name, location, email, subscription status
 * and photo) and offers feedback by email and a sign-out confirmation. onCreate fills the views
 * once from DbManager, then asks SubscriptionManager for the subscription and passes the inner
 * callback, which redraws the same views from the database. On success the callback first saves
 * the new subscription; on a failure string it redraws only from what is already stored. Sign-out
 * deletes the stored account rows and starts the landing screen. Lifecycle hooks pair update and
 * crash checks, keyed by a config setting, with start and end calls for an analytics session.
 */
package com.brirarix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarix.BaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.manager.DbManager;
import com.brirarix.manager.SubscriptionManager;
import com.brirarix.models.SubscriptionBaseHolder;
import com.brirarix.models.UserHolder;
import com.brirarix.utils.CircularImageLoader;
import com.brirarix.utils.FontSelector;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;
import com.brirarix.webservice.AsyncTaskCallBack;

import java.util.Locale;

/**
 * This is the SettingsPageActivity class which is to display the user details on the screen.
 * These details can be his first name,last name,current subscription status.
 * This screen also has a sign out button to navigate to landing screen
 * This activity also has feature check for app updates
 */
public class SettingsPageActivity extends BaseActivity {

    private static final String TAG = SettingsPageActivity.class.getName();
    private LinearLayout sign_out_outer_layout, about_item_arrow_layout;
    private TextView item_arrow;
    private TextView user_details_first_name;
    private TextView user_details_last_name;
    private TextView user_details_location;
    private TextView user_details_email;
    private TextView user_details_app_status;
    private ImageView profile_image;
    private CircularImageLoader circularImageLoader;
    private SubscriptionCallBackClass subscriptionCallback;
    /**
     * Passed unchanged to getSubscription as its request code; nothing here reassigns it.
     */
    private int REQUEST_CODE=0;
    private LinearLayout feedback_layout;
    /**
     * Key looked up in Config to find the support address, not the address itself.
     */
    private final String SUPPORT_EMAIL="SUPPORT_EMAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // initManager has to run before initViews, which may draw the photo through
        // circularImageLoader, and before getSubscription, which is handed subscriptionCallback;
        // either would be null otherwise.
        initManager();
        initViews();
        setFont();
        // The screen is already filled from the database by initViews, so it shows stored values
        // until the callback redraws it.
        SubscriptionManager.getInstance().getSubscription(this,subscriptionCallback,REQUEST_CODE);
        sign_out_outer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOutPopUp(SettingsPageActivity.this);
            }
        });
        about_item_arrow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAboutActivity();
            }
        });
        feedback_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds an email-only send intent whose recipient comes from configuration;
                // createChooser lets the user pick the mail app.
                Intent i = new Intent(Intent.ACTION_SEND);
                String support_email=Config.getSetting(SUPPORT_EMAIL);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{support_email});
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                i.putExtra(Intent.EXTRA_TEXT, "");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SettingsPageActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }


            }
        });
        Util.checkForUpdates(this,Config.getSetting("HOCKEYAPP_APIKEY"));
        // Passing 0 for both animations turns off the transition when this screen opens.
        overridePendingTransition(0, 0);
    }

    /**
     * This method opens about screen by selecting the about item in the drawer layout
     */
    private void openAboutActivity(){
        // nvDrawer is inherited from BaseActivity, so the drawer must exist before this click
        // handler runs.
        selectDrawerItem(nvDrawer.getMenu().findItem(R.id.nav_about));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made by checkForCrashes in onResume, so each resume and pause
        // form a pair.
        Util.unRegisterHockeyApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same config key as the update check in onCreate.
        Util.checkForCrashes(this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opened here is closed in onStop, so it only spans the time the
        // screen is visible.
        Util.startFlurrySession(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Util.endFlurrySession(this);
    }

    private void initViews() {
        sign_out_outer_layout = (LinearLayout) findViewById(R.id.sign_out_outer_layout);
        about_item_arrow_layout = (LinearLayout) findViewById(R.id.item_arrow_layout);
        item_arrow = (TextView) findViewById(R.id.item_arrow);
        user_details_first_name=(TextView)findViewById(R.id.user_details_first_name);
        user_details_last_name=(TextView)findViewById(R.id.user_details_last_name);
        user_details_location=(TextView)findViewById(R.id.user_details_location);
        user_details_email=(TextView)findViewById(R.id.user_details_email);
        user_details_app_status=(TextView)findViewById(R.id.user_details_app_status);
        profile_image=(ImageView)findViewById(R.id.profile_image);
        feedback_layout=(LinearLayout)findViewById(R.id.feedback_layout);
        // The arrow glyph comes from an asset icon font, so the typeface must be set before the
        // text for the glyph to draw from that font.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/cc-icons1.ttf");
        item_arrow.setTypeface(font);
        item_arrow.setText("\u25BB");
        item_arrow.setTextSize(25.2f);
        item_arrow.setTextColor(getResources().getColor(R.color.list_item_color));
        // Both rows start hidden; the listeners set on them in onCreate only respond if something
        // makes the rows visible again.
        about_item_arrow_layout.setVisibility(View.GONE);
        sign_out_outer_layout.setVisibility(View.GONE);
        // Each field is set only when its value is non-null, so a missing value leaves the
        // layout's default text in place.
        UserHolder userHolder=DbManager.getInstance().getUserAccountDetails();
        if(UtilValidate.isNotNull(userHolder)){
            if(UtilValidate.isNotNull(userHolder.getFirst_name())) {
                user_details_first_name.setText(userHolder.getFirst_name());
            }
            if(UtilValidate.isNotNull(userHolder.getLast_name())) {
                user_details_last_name.setText(userHolder.getLast_name());
            }
            if(UtilValidate.isNotNull(userHolder.getCountry())) {
                // Holds the stored code until a match replaces it with a readable name.
                String COUNTRY_NAME=userHolder.getCountry();
                String STATE=null;
                String[] locales = Locale.getISOCountries();
                for (String countryCode : locales) {
                    Locale locale = new Locale("", countryCode);
                    // The stored country must equal a two-letter ISO code in the same case. For
                    // example, "US" matches and yields the country's name in the device's default
                    // locale. If nothing matches, COUNTRY_NAME keeps the stored value.
                    if(locale.getCountry().equals(userHolder.getCountry())){
                        COUNTRY_NAME= locale.getDisplayCountry();
                        Log.d(TAG,"Country Name %%%% "+COUNTRY_NAME);
                        break;
                    }
                }
                // State and country are joined by a comma with no space; for example state "CA"
                // and code "US" give "CA,United States" in an English locale.
                if(UtilValidate.isNotNull(userHolder.getState())) {
                    STATE=userHolder.getState();
                    user_details_location.setText(STATE+","+COUNTRY_NAME);
                }else{
                    user_details_location.setText(""+COUNTRY_NAME);
                }
            }
            // The status is read from DbManager on its own, not from the user record, and is
            // queried twice: once to test it and once to show it.
            if(UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                user_details_app_status.setText(DbManager.getInstance().getSubscriptionStatus());
            }
            if(UtilValidate.isNotNull(userHolder.getEmail())) {
                user_details_email.setText(""+userHolder.getEmail());
            }
            // The photo is loaded only if it is both non-null and non-empty; 0, 120 and false are
            // passed to the loader as given.
            if(UtilValidate.isNotNull(userHolder.getPhoto()) && UtilValidate.isNotEmpty(userHolder.getPhoto())) {
                circularImageLoader.DisplayCircularImage(userHolder.getPhoto(), 0, profile_image, 120, false);
            }
        }
    }

    private void initManager(){
        // Created once per activity and reused by initViews and by every callback redraw.
        circularImageLoader=new CircularImageLoader(this);
        subscriptionCallback=new SubscriptionCallBackClass();
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_settings;
    }

    /**
     * Each call resolves the font from the name held in the font_name string resource.
     */
    private void setFont(){
        user_details_first_name.setTypeface(FontSelector.getFont(this,getResources().getString(R.string.font_name)));
        user_details_last_name.setTypeface(FontSelector.getFont(this,getResources().getString(R.string.font_name)));
        user_details_location.setTypeface(FontSelector.getFont(this,getResources().getString(R.string.font_name)));
        user_details_app_status.setTypeface(FontSelector.getFont(this,getResources().getString(R.string.font_name)));
        user_details_email.setTypeface(FontSelector.getFont(this,getResources().getString(R.string.font_name)));
    }

    private void  signOutPopUp(SettingsPageActivity settingsPageActivity){
        // Assigned only once, so the anonymous listeners below can capture it as an effectively
        // final local.
        PopupWindow popupWindow;
        LayoutInflater inflater = (LayoutInflater) settingsPageActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.logout_popup, null);
        // Sized MATCH_PARENT in both directions, so the popup covers the whole window.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.update();
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        LinearLayout cancelText = (LinearLayout) popupView.findViewById(R.id.linear_layout_cancel);
        LinearLayout logOutText = (LinearLayout) popupView.findViewById(R.id.linear_layout_signout);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        logOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the activity finishes so it is not left attached
                // to a closing window.
                popupWindow.dismiss();
                // Stored account rows are removed before the landing screen starts, so that screen
                // sees no signed-in user.
                DbManager.getInstance().deleteUserAccountRows();
                Intent landingIntent=new Intent(SettingsPageActivity.this,LandingScreenActivity.class);
                // CLEAR_TOP with NEW_TASK starts the landing screen afresh, and finish() removes
                // this screen from the back stack.
                landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(landingIntent);
                finish();
            }
        });
    }


    /**
     * Receives the result of getSubscription. Only two overloads do work: the one taking a result
     * object saves and redraws, and the one taking a response string redraws from storage on known
     * failures. The overloads with a UserHolder, a response plus result, or a pagination flag do
     * nothing.
     */
    public class SubscriptionCallBackClass implements AsyncTaskCallBack {

        @Override
        public void onFinish(int statusCode, Object result, UserHolder userHolder) {}

        @Override
        public void onFinish(int statusCode, Object result, String reponse) {}

        @Override
        public void onFinish(int statusCode, Object result, boolean isPaginationStarted) {}

        @Override
        public void onFinish(int statusCode, Object result) {
            // The cast lets null through to the check below, but any non-null result that is not a
            // SubscriptionBaseHolder throws ClassCastException here.
            SubscriptionBaseHolder subscriptionBaseHolder=(SubscriptionBaseHolder)result;
            if(UtilValidate.isNotNull(subscriptionBaseHolder)) {
                if(UtilValidate.isNotNull(subscriptionBaseHolder.getSubscription())) {
                    // The subscription is saved under its own id before the reads below, so the
                    // status shown comes from the updated record.
                    DbManager.getInstance().updateSubscriptionDetails(subscriptionBaseHolder.getSubscription().getId(),subscriptionBaseHolder.getSubscription());
                    UserHolder userHolder=DbManager.getInstance().getUserAccountDetails();
                    if(UtilValidate.isNotNull(userHolder)){
                        if(UtilValidate.isNotNull(userHolder.getFirst_name())) {
                            user_details_first_name.setText(""+userHolder.getFirst_name());
                        }
                        if(UtilValidate.isNotNull(userHolder.getLast_name())) {
                            user_details_last_name.setText(""+userHolder.getLast_name());
                        }
                        if(UtilValidate.isNotNull(userHolder.getCountry())) {
                            // Starts as null instead of the stored code, so the location text
                            // depends on the loop finding a match.
                            String COUNTRY_NAME=null;
                            String STATE=null;
                            String[] locales = Locale.getISOCountries();
                            for (String countryCode : locales) {
                                Locale locale = new Locale("", countryCode);
                                if(locale.getCountry().equals(userHolder.getCountry())){
                                    COUNTRY_NAME= locale.getDisplayCountry();
                                    Log.d(TAG,"Country Name %%%% "+COUNTRY_NAME);
                                    break;
                                }
                            }
                            if(UtilValidate.isNotNull(userHolder.getState())) {
                                STATE=userHolder.getState();
                                user_details_location.setText(STATE+","+COUNTRY_NAME);
                            }else{
                                user_details_location.setText(""+COUNTRY_NAME);
                            }
                        }

                        // The status is read after the update above, so a changed subscription
                        // shows here on success.
                        if(UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                            user_details_app_status.setText(DbManager.getInstance().getSubscriptionStatus());
                        }

                        if(UtilValidate.isNotNull(userHolder.getEmail())) {
                            user_details_email.setText(""+userHolder.getEmail());
                        }

                        if(UtilValidate.isNotNull(userHolder.getPhoto()) && UtilValidate.isNotEmpty(userHolder.getPhoto())) {
                            circularImageLoader.DisplayCircularImage(userHolder.getPhoto(), 0, profile_image, 120, false);
                        }
                    }
                }
            }
        }

        @Override
        public void onFinish(int statusCode, String response) {
            // response must be non-null. Only the exact strings "FAILED" and "NO INTERNET
            // CONNECTION" trigger a redraw from the stored record; any other text leaves the
            // screen as initViews set it.
            if(response.equals("FAILED") || response.equals("NO INTERNET CONNECTION")){
                // Nothing is saved on this path; the views are redrawn from whatever the database
                // already holds.
                UserHolder userHolder=DbManager.getInstance().getUserAccountDetails();
                if(UtilValidate.isNotNull(userHolder)){
                    if(UtilValidate.isNotNull(userHolder.getFirst_name())) {
                        user_details_first_name.setText(""+userHolder.getFirst_name());
                    }
                    if(UtilValidate.isNotNull(userHolder.getLast_name())) {
                        user_details_last_name.setText(""+userHolder.getLast_name());
                    }
                    if(UtilValidate.isNotNull(userHolder.getCountry())) {
                        // Starts as null, as on the success path, so the text depends on the loop
                        // finding a match.
                        String COUNTRY_NAME=null;
                        String STATE=null;
                        String[] locales = Locale.getISOCountries();
                        for (String countryCode : locales) {
                            Locale locale = new Locale("", countryCode);
                            if(locale.getCountry().equals(userHolder.getCountry())){
                                COUNTRY_NAME =locale.getDisplayCountry();
                                Log.d(TAG,"Country Name %%%% "+COUNTRY_NAME);
                                break;
                            }
                        }
                        if(UtilValidate.isNotNull(userHolder.getState())) {
                            STATE=userHolder.getState();
                            user_details_location.setText(STATE+","+COUNTRY_NAME);
                        }else{
                            user_details_location.setText(""+COUNTRY_NAME);
                        }
                    }

                    // The status shown is the last one saved, because a failed request writes no
                    // new subscription.
                    if(UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                        user_details_app_status.setText(DbManager.getInstance().getSubscriptionStatus());
                    }

                    if(UtilValidate.isNotNull(userHolder.getEmail())) {
                        user_details_email.setText(""+userHolder.getEmail());
                    }

                    if(UtilValidate.isNotNull(userHolder.getPhoto()) && UtilValidate.isNotEmpty(userHolder.getPhoto())) {
                        circularImageLoader.DisplayCircularImage(userHolder.getPhoto(), 0, profile_image, 120, false);
                    }
                }
            }
        }
    }
}
