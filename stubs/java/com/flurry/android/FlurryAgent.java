/*
 * Stand-in for the Flurry analytics SDK, which is not served in a version with these members.
 * Every method does nothing.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setLogEvents(boolean logEvents) {
    }

    public static void setReportLocation(boolean reportLocation) {
    }

    public static void setLogEnabled(boolean logEnabled) {
    }

    public static void setLogLevel(int logLevel) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
    }

    public static void onPageView() {
    }

    public static String getReleaseVersion() {
        return "";
    }

    public static int getAgentVersion() {
        return 0;
    }

    public static void logEvent(String event, Map<String, String> params) {
    }
}
