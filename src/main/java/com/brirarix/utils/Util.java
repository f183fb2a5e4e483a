package com.brirarix.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.brirarix.R;
import com.brirarix.activities.LandingScreenActivity;
import com.brirarix.content.Config;
import com.brirarix.manager.DbManager;
import com.brirarix.user.User;
import com.flurry.android.FlurryAgent;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Util is a utility class
 */
public class Util {

    /**
     * CopyStream is method used to copy stream
     *
     * @param is
     * @param os
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        // Any exception, including one from the first read, is swallowed. The caller gets no
        // signal that the copy stopped early, and neither stream is closed here.
        try {
            byte[] bytes = new byte[1024];
            for (; ; ) {
                int count = is.read(bytes, 0, 1024);
                if (count == -1)
                    break;
                // Only count bytes are written, because a read may fill fewer than 1024.
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * This method is to get the json array object count for any response
     * @param jsonInfo
     * @param key
     * @return size of json array
     */
    public static int getJsonArrayCount(String jsonInfo, String key){

        JSONObject jsonObject;
        int resultLength = 0;
        try{
            jsonObject = new JSONObject(jsonInfo);
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            resultLength = jsonArray.length();
        }catch(Exception e){
            e.printStackTrace();
        }
        // This is 0 for invalid JSON, a missing key or a non-array value, so those cases look the
        // same as an empty array.
        return resultLength;
    }

    /**
     * This method is to convert double value to two decimal places
     * @param doubles
     * @return
     */
    public static String adjustTwoDecimalPlaces(double doubles){
        // Two decimals are always shown but the leading zero is dropped. For example, 3.456 gives
        // "3.46" and 0.5 gives ".50". The separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        System.out.print(df.format(doubles));

        Log.d("Util.java", "ADJUSTED DECIMAL PLACES "+ df.format(doubles));

        return df.format(doubles);
    }

    /**
     * This method is to split seconds into hours, minutes and seconds
     * @param seconds
     * @return
     */
    public static int[] splitToComponentTimes(BigDecimal seconds) {
        // longValue drops the fraction. For example, 3725.9 becomes 3725 and yields {1, 2, 5}.
        long longVal = seconds.longValue();
        int hours = (int) longVal / 3600;
        int remainder = (int) longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        return new int[]{hours, mins, secs};
    }

    /**
     * This method is to logout from the app
     * @param mContext
     */
    public static void doSignOut(final Activity mContext){
        new AlertDialog.Builder(mContext)
                .setMessage(mContext.getResources().getString(R.string.logout_head))
                .setPositiveButton(mContext.getResources().getString(R.string.signout_text).toUpperCase(Locale.US), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Local account rows are deleted and the login flag is cleared before the
                        // landing screen opens. CLEAR_TASK and finish() then keep Back from
                        // returning to signed-in screens.
                        DbManager.getInstance().deleteUserAccountRows();
                        User.getInstance().setLoggedIn(false);
                        Intent mLandingIntent = new Intent(mContext, LandingScreenActivity.class);
                        mLandingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(mLandingIntent);
                        mContext.finish();

                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();

    }

    /**
     * This method is to start crash management for the application
     * @param activity
     * @param APP_ID
     */
    public static void checkForCrashes(final Activity activity, String APP_ID) {
        CrashManager.register(activity, APP_ID);
        
        // Wire up automatic crash uploading so the user doesn't
        // have to click "Send" when the app crashes.

        CrashManager.register(activity, APP_ID, new CrashManagerListener() {
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });
        // This usage tracking is stopped by unRegisterHockeyApp.
        Tracking.startUsage(activity);
    }

    /**
     *This method is to check for any application updates
     * @param activity
     * @param APP_ID
     */
    public static void checkForUpdates(Activity activity, String APP_ID) {
        UpdateManager.register(activity, APP_ID);
    }

    /**
     * This method is to unregister HockeyApp update checks and usage tracking
     */
    public static void unRegisterHockeyApp(Activity activity){
        UpdateManager.unregister();

    	//Tracking
        Tracking.stopUsage(activity);
    }

    /**
     *This method is to Initialize the flurry for the application
     * @param activity
     */
    public static void startFlurrySession(Activity activity) {
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setReportLocation(true);
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogLevel(Log.VERBOSE);
        FlurryAgent.init(activity, Config.getSetting("FLURRY_APIKEY"));
        FlurryAgent.setCaptureUncaughtExceptions(true);
        FlurryAgent.onPageView();
        FlurryAgent.getReleaseVersion();
        FlurryAgent.getAgentVersion();
    }

    /**
     *This method is to End the flurry session for the application
     * @param activity
     */
    public static void endFlurrySession(Activity activity) {
    }

    /**
     * Returns duration in minutes:seconds format
     *
     * @param position
     * @return
     */
    public static String getFormattedDuration(int position) {

        String result;
        if (position <= 0) {
            result = "0:00";

        } else {
            // Minutes are not wrapped into hours. For example, 65 gives "1:05" and 3725 gives
            // "62:05". Zero or negative input gives "0:00".
            int sec = position % 60;
            int min = position / 60;
            if (sec >= 0 && sec < 10) {
                result = String.valueOf(min) + ":" + "0" + String.valueOf(sec);
            } else {
                result = String.valueOf(min) + ":" + String.valueOf(sec);
            }

        }

        return result;
    }

}
