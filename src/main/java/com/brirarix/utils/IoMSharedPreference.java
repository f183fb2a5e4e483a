package com.brirarix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IoMSharedPreference keeps small values in the app's preferences file.
 */
public class IoMSharedPreference {

    private static final String PREFS_NAME = "iom_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored string, or "" when the key is absent.
     */
    public static String getStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putStringvalue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns the stored long, or 0 when the key is absent.
     */
    static long getLongValue(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void putLongvalue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
