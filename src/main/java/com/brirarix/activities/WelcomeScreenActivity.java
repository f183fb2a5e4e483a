/*
 * Splash screen that animates a progress bar and decides where the user goes next. A background
 * thread steps the bar towards 100 through the main-thread handler, while routing runs
 * independently. Online, routing is a chain of asynchronous callbacks: TemplateCallback stores the
 * fetched programs and asks AuthCallBack to re-authenticate the stored user, which then asks
 * subscriptionCallBack to store the subscription and route. Offline, the same routing decisions
 * are made from locally stored programs, user, grace period and subscription status, or a dialog
 * is shown that finishes the screen. All three callbacks are created in initManagers and share
 * REQUEST_CODE and the DbManager singleton's stored state.
 */
package com.brirarix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.dao.AccountDao;
import com.brirarix.manager.AuthenticationManager;
import com.brirarix.manager.DbManager;
import com.brirarix.manager.SubscriptionManager;
import com.brirarix.manager.TemplatePickerManager;
import com.brirarix.models.AuthBaseHolder;
import com.brirarix.models.ProgramsHolder;
import com.brirarix.models.SubscriptionBaseHolder;
import com.brirarix.models.TemplateBaseHolder;
import com.brirarix.models.UserHolder;
import com.brirarix.user.User;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.IoMSharedPreference;
import com.brirarix.utils.NetChecker;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;
import com.brirarix.webservice.AsyncTaskCallBack;
import com.segment.analytics.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WelcomeScreenActivity extends Activity {

    private static final String TAG = WelcomeScreenActivity.class.getName();
    private ProgressBar mProgress;
    /**
     * Written by the progress thread and read by the runnables it posts; each runnable reads the
     * field when it runs, so it shows the latest count rather than the count at posting time. Its
     * range is 0 to 100.
     */
    private int mProgressStatus = 0;
    private AlertDialog mAlertNoConnectivity, mAlertGracePeriodExpired;
    /**
     * Created during construction on the main thread, so the no-argument constructor binds it to
     * the main looper and posted runnables run there.
     */
    private Handler mHandler = new Handler();
    private TemplateCallback templateCallback;
    private AccountDao accountDao;
    private AuthCallBack authCallBack;
    private subscriptionCallBack subscriptionCallback;
    private LinearLayout linearTop;
    private SharedPreferences mPreferences;
    private List<ProgramsHolder> programsHolderList;
    /**
     * Sent with every request. TemplateCallback accepts a successful template result only when the
     * returned code equals this value, 0.
     */
    private int REQUEST_CODE = 0;
    /**
     * Rebuilt from scratch on every successful template response before it is stored.
     */
    List<ProgramsHolder> programsHolder;

    /**
     * initViews must run before the progress thread starts because the posted runnables use
     * mProgress. initManagers must run before getTemplate, otherwise a null templateCallback would
     * be passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
        initManagers();
        Analytics.with(this).track("WELCOME_VIEWED");

        // Animate the progress bar from a background thread
        new Thread(new Runnable() {
            public void run() {
                while (mProgressStatus < 100) {
                    mProgressStatus++;
                    try {
                        // Sleep for 20 milliseconds.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        if (IOMLog.IS_ERROR_ENABLED) {
                            Log.e(TAG, "Error InterruptedException !!!" + e);
                        }
                    }
                    // Progress bar updates are posted because views may only be touched on the
                    // main thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgress.setProgress(mProgressStatus);
                        }
                    });
                }
            }
        }).start();
        // Online, control passes to TemplateCallback, and onCreate only goes on to the update
        // check below.
        if (NetChecker.isConnected(this)) {
            TemplatePickerManager.getInstance().getTemplate(this, templateCallback, REQUEST_CODE);
        } else {
            ArrayList<ProgramsHolder> mPrograms = DbManager.getInstance().getAllPrograms();
            // An empty program list means nothing was ever cached, so there is nothing to show
            // offline and the no-connectivity dialog is used instead.
            if (mPrograms.size() != 0) {
                if (DbManager.getInstance().isUserExisting()) {
                    // Checked against the current time. Once the grace period is over, the stored
                    // account is discarded and the user must come back online.
                    if (UtilValidate.isGracePeriodOver(this, Calendar.getInstance())) {
                        mAlertGracePeriodExpired = new AlertDialog.Builder(this)
                                .setMessage(getResources().getString(R.string.error_grace_period_over))
                                .setPositiveButton(android.R.string.ok, null)
                                .create();
                        // The OK button has a null listener, so clicking it simply dismisses the
                        // dialog, and that dismissal triggers this listener. Back or an outside
                        // touch dismisses it too, so every path deletes the user rows and closes
                        // the screen.
                        mAlertGracePeriodExpired.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                DbManager.getInstance().deleteUserAccountRows();
                                finish();
                            }
                        });
                        mAlertGracePeriodExpired.show();
                    } else {
                        // When no subscription status is stored, none of these branches navigates.
                        if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                            if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Expired")) {
                                subscriptionPopUp(this);
                            } else {
                                // Only the essentials master template leads to Discover. Any other
                                // template leaves this screen without navigation here.
                                if (DbManager.getInstance().getProgramDetails().getMaster_template()
                                        .equalsIgnoreCase(getResources().getString(R.string.essentials))) {
                                    User.getInstance().setLoggedIn(true);
                                    Intent discoverIntent = new Intent(this, DiscoverActivity.class);
                                    // NEW_TASK together with CLEAR_TASK wipes the back stack, so
                                    // Back from Discover cannot return to this splash screen.
                                    discoverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(discoverIntent);
                                    finish();
                                }
                            }
                        }
                    }
                } else {
                    // Programs are cached but no user account is stored, so the user is sent to
                    // the landing screen.
                    Intent intent = new Intent(this, LandingScreenActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                mAlertNoConnectivity = new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.nointernetconnection))
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                mAlertNoConnectivity.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                mAlertNoConnectivity.show();
            }
        }
        // Runs on every path, after any dialog or navigation has already been started above.
        Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));

    }

    /**
     * Unregisters in onPause what onResume's crash check sets up, so each resume and pause forms a
     * pair.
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

    /**
     * The Flurry session is opened in onStart and closed in onStop, so it spans exactly the time
     * this screen is visible.
     */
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

    /**
     * First step of the online chain. It turns the template response into ProgramsHolder rows,
     * stores them, then either starts authentication or sends a new user to the landing screen.
     */
    private class TemplateCallback implements AsyncTaskCallBack {

        @Override
        public void onFinish(int responseCode, Object result) {
            // The cast assumes the template request always delivers a TemplateBaseHolder or null.
            // A null holder does nothing at all: no toast and no navigation.
            TemplateBaseHolder templateBaseHolder = (TemplateBaseHolder) result;
            if (UtilValidate.isNotNull(templateBaseHolder)) {
                // The toast appears only when the holder exists but its result flag is false or
                // the code does not match. A successful result without programs navigates nowhere.
                if (templateBaseHolder.isResult() && responseCode == REQUEST_CODE) {
                    if (UtilValidate.isNotNull(templateBaseHolder.getResponse()) && UtilValidate.isNotNull(templateBaseHolder.getResponse()
                            .getPrograms())) {
                        // Each response program is copied field by field into a new holder, so the
                        // stored rows carry only these fields.
                        programsHolder = new ArrayList<ProgramsHolder>();
                        for (int i = 0; i < templateBaseHolder.getResponse().getPrograms().size(); i++) {
                            ProgramsHolder programsHolderObject = new ProgramsHolder();
                            programsHolderObject.setCustomer_template_id(templateBaseHolder.getResponse().getPrograms().get(i)
                                    .getCustomer_template_id());
                            programsHolderObject.setId(templateBaseHolder.getResponse().getPrograms().get(i).getId());
                            programsHolderObject.setIdentifier(templateBaseHolder.getResponse().getPrograms().get(i)
                                    .getIdentifier());
                            programsHolderObject.setMaster_template(templateBaseHolder.getResponse().getPrograms().get(i)
                                    .getMaster_template());
                            programsHolderObject.setName(templateBaseHolder.getResponse().getPrograms().get(i).getName());
                            programsHolderObject.setOrdinal(templateBaseHolder.getResponse().getPrograms().get(i).getOrdinal());
                            programsHolderObject.setTemplate_key(templateBaseHolder.getResponse().getPrograms().get(i)
                                    .getTemplate_key());
                            // Unlock fields are copied only when unlock content is present;
                            // otherwise they are left unset on the holder.
                            if (UtilValidate.isNotNull(templateBaseHolder.getResponse().getPrograms().get(i).getUnlock_content())) {
                                programsHolderObject.setUnlockTitle(templateBaseHolder.getResponse().getPrograms().get(i)
                                        .getUnlock_content().getTitle());
                                programsHolderObject.setUnlockVideo(templateBaseHolder.getResponse().getPrograms().get(i)
                                        .getUnlock_content().getVideo_url());
                                programsHolderObject.setUnlockArtwork(templateBaseHolder.getResponse().getPrograms().get(i)
                                        .getUnlock_content().getPhoto_url());
                                programsHolderObject.setUnlockBody(templateBaseHolder.getResponse().getPrograms().get(i)
                                        .getUnlock_content().getBody());
                            }
                            programsHolder.add(programsHolderObject);
                        }
                        // Stored before the user check, so later offline launches find programs
                        // through getAllPrograms.
                        DbManager.getInstance().insertAllPrograms(programsHolder);
                        if (DbManager.getInstance().isUserExisting()) {
                            // Re-authenticates with the token saved in the user account. The
                            // outcome arrives in AuthCallBack.onFinish(int, Object).
                            AuthenticationManager.getInstance()
                                    .getAuth(WelcomeScreenActivity.this, authCallBack, REQUEST_CODE, DbManager.getInstance().getTokenFromUserAccount());
                        } else {
                            Intent intent = new Intent(WelcomeScreenActivity.this, LandingScreenActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(WelcomeScreenActivity.this, "Api call failed", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int statusCode, Object result, UserHolder userHolder) {

        }

        @Override
        public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {

        }

        @Override
        public void onFinish(int statusCode, Object result, String name) {

        }

        /**
         * Only the exact string "NO INTERNET CONNECTION" is handled. Any other string is ignored.
         */
        @Override
        public void onFinish(int responseCode, String result) {
            if (result.equals("NO INTERNET CONNECTION")) {
                Toast.makeText(WelcomeScreenActivity.this, "Please check your internet connection...", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Creates the callback objects that onCreate and the chained requests pass along. It must run
     * before the first network request is made.
     */
    private void initManagers() {
        templateCallback = new TemplateCallback();
        programsHolderList = new ArrayList<ProgramsHolder>();
        accountDao = new AccountDao();
        authCallBack = new AuthCallBack();
        subscriptionCallback = new subscriptionCallBack();
    }

    private void initViews() {
        linearTop = (LinearLayout) findViewById(R.id.linearTop);
        mProgress = (ProgressBar) findViewById(R.id.progressbar_welcome);
    }

    /**
     * Second step of the online chain. After a successful login it records the time and requests
     * the subscription.
     */
    public class AuthCallBack implements AsyncTaskCallBack {

        @Override
        public void onFinish(int statusCode, Object result, String name) {

        }

        @Override
        public void onFinish(int responseCode, Object result, UserHolder userHolder) {

        }

        @Override
        public void onFinish(int responseCode, Object result) {
            // When the holder is null or its result flag is false, nothing further happens, and
            // the screen stays as it is.
            AuthBaseHolder authBaseHolder = (AuthBaseHolder) result;
            if (UtilValidate.isNotNull(authBaseHolder)) {
                if (authBaseHolder.isResult()) {
                    // Saves the current time in milliseconds under "date_for_online_login" as the
                    // moment of the last successful online login.
                    IoMSharedPreference.putLongvalue(WelcomeScreenActivity.this, "date_for_online_login", Calendar.getInstance().getTimeInMillis());
                    // The response goes to subscriptionCallBack, which makes the final routing
                    // decision.
                    SubscriptionManager.getInstance().getSubscription(WelcomeScreenActivity.this, subscriptionCallback, REQUEST_CODE);
                }
            }
        }

        @Override
        public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {

        }

        @Override
        public void onFinish(int responseCode, String result) {
            if (result.equals("NO INTERNET CONNECTION")) {
                Toast.makeText(WelcomeScreenActivity.this, "Please check your internet connection...", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Final step of the online chain. It replaces the stored subscription with the fetched one,
     * then routes the same way the offline branch in onCreate does.
     */
    public class subscriptionCallBack implements AsyncTaskCallBack {

        @Override
        public void onFinish(int statusCode, Object result, String name) {

        }

        @Override
        public void onFinish(int responseCode, Object result, UserHolder userHolder) {

        }

        @Override
        public void onFinish(int responseCode, Object result) {
            // The cast assumes the subscription request delivers a SubscriptionBaseHolder or null.
            SubscriptionBaseHolder subscriptionBaseHolder = (SubscriptionBaseHolder) result;
            if (UtilValidate.isNotNull(subscriptionBaseHolder)) {
                if (UtilValidate.isNotNull(subscriptionBaseHolder.getSubscription())) {
                    // Existing rows are deleted before inserting, so afterwards
                    // getSubscriptionStatus reads only the freshly fetched subscription.
                    DbManager.getInstance().deleteSubscriptionTableRows();
                    DbManager.getInstance().insertUserSubscriptionDetails(subscriptionBaseHolder.getSubscription());
                    if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                        if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Expired")) {
                            subscriptionPopUp(WelcomeScreenActivity.this);
                        } else {
                            if (DbManager.getInstance().getProgramDetails().getMaster_template()
                                    .equalsIgnoreCase(getResources().getString(R.string.essentials))) {
                                User.getInstance().setLoggedIn(true);
                                Intent discoverIntent = new Intent(WelcomeScreenActivity.this, DiscoverActivity.class);
                                discoverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(discoverIntent);
                                finish();
                            }
                        }
                    }
                }
            } else {
                // With no holder at all, this screen restarts itself, which runs onCreate and the
                // whole chain again. The current instance then finishes, so only one copy remains.
                Intent welcomeIntent = new Intent(WelcomeScreenActivity.this, WelcomeScreenActivity.class);
                startActivity(welcomeIntent);
                finish();
            }

        }

        @Override
        public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {

        }

        @Override
        public void onFinish(int responseCode, String result) {
            if (result.equals("NO INTERNET CONNECTION")) {
                Toast.makeText(WelcomeScreenActivity.this, "Please check your internet connection...", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Shows a full-screen popup for an expired subscription. The context gives the inflater and
     * the window the popup is shown over. The intent and finish() act on this activity.
     */
    public void subscriptionPopUp(Activity context) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent discards the root's layout attributes. The PopupWindow's
        // MATCH_PARENT width and height therefore decide its size, so it covers the whole screen.
        View popupView = layoutInflater.inflate(R.layout.subscription_check_popup, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The popup is updated before it is shown at the centre with no offset, over this
        // screen's window once that is attached (the popup's own view has no window).
        popupWindow.update();
        final View anchor = context.getWindow().getDecorView();
        anchor.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
        });

        LinearLayout okText = (LinearLayout) popupView.findViewById(R.id.linear_layout_subscription);
        // The layout with id linear_layout_subscription acts as the OK control. Clicking it leads
        // to sign-in.
        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed first, so the popup is removed before this activity finishes and its
                // window is torn down.
                popupWindow.dismiss();
                Intent signinIntent = new Intent(WelcomeScreenActivity.this, SignInActivity.class);
                startActivity(signinIntent);
                finish();
            }
        });
    }

}
