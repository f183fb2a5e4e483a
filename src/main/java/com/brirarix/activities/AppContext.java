/*
 * Application class that starts the third-party services once per process and holds process-wide
 * statics. attachBaseContext installs MultiDex before onCreate. onCreate then keeps the
 * application context for getCurrentContext and brings up Parse, Segment Analytics and Flurry with
 * keys read from Config. The static media player and the two audio flags are shared state that
 * screens read and write through the accessors.
 */
package com.brirarix.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.Log;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.brirarix.constants.Constant;
import com.brirarix.content.Config;
import com.flurry.android.FlurryAgent;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.segment.analytics.Analytics;

public class AppContext extends MultiDexApplication implements Constant {
    /**
     * Null until onCreate runs, so getCurrentContext returns null if it is called earlier.
     */
    private static Context context = null;
    private static MediaPlayer player;
    /**
     * These are setting names looked up in Config, not the keys themselves.
     */
    private final String PARSE_APPLICATION_ID = "PARSE_APPLICATION_ID";
    private final String PARSE_CLIENT_KEY = "PARSE_CLIENT_KEY";
    private final String FLURRY_APIKEY = "FLURRY_APIKEY";
    private static boolean isAudioPlaying = false;
    private static boolean AudioIconVisibility = false;

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        String app_id = Config.getSetting(PARSE_APPLICATION_ID);
        String client_key = Config.getSetting(PARSE_CLIENT_KEY);
        String flurryApiKey = Config.getSetting(FLURRY_APIKEY);
        Parse.initialize(this, app_id, client_key);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The Parse installation for this device is saved in the background, so onCreate does not
        // wait on it.
        installation.saveInBackground();
        Analytics analytics = new Analytics.Builder(context,"YOUR_SEGMENT_WRITE_KEY").build();
        // Registers the built instance as the process-wide Analytics singleton.
        Analytics.setSingletonInstance(analytics);
        // Flurry is configured before init: event logging, location reporting and verbose logging
        // are switched on.
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setReportLocation(true);
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogLevel(Log.VERBOSE);
        FlurryAgent.init(context, flurryApiKey);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // on platforms without built-in multidex support.
        MultiDex.install(this);
    }

    public static Context getCurrentContext() {
        return context;
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTerminate() {
        super.onTerminate();
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void setPlayer(MediaPlayer player) {
        AppContext.player = player;
    }

    public AppContext() {
    }

    public static boolean isIsAudioPlaying() {
        return isAudioPlaying;
    }

    public static void setIsAudioPlaying(boolean isAudioPlaying) {
        AppContext.isAudioPlaying = isAudioPlaying;
    }

    public static boolean isAudioIconVisibility() {
        return AudioIconVisibility;
    }

    public static void setAudioIconVisibility(boolean audioIconVisibility) {
        AudioIconVisibility = audioIconVisibility;
    }

}
