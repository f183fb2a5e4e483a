/*
 * Loads a Typeface from the app's assets, keeping the latest one in a shared static field.
 */
package com.brirarix.utils;

import android.app.Activity;
import android.graphics.Typeface;

import com.brirarix.R;

public class FontSelector {
    /**
     * Overwritten by each getFont call; holds the most recently loaded typeface.
     */
    public static Typeface typeFont;

    /**
     *
     * @param activity
     * @param tag
     * @return typeFace
     * @Method is used to get the typeFace for the given font name
     */
    public static Typeface getFont(Activity activity, String tag) {
        // tag must be non-null. Every branch, whatever tag or icon_set, loads the same
        // Montserrat-Regular asset, so the result never varies with them.
        if (tag.equalsIgnoreCase("Roboto")) {
            typeFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Montserrat-Regular.ttf");
            if (activity.getResources().getString(R.string.icon_set).equalsIgnoreCase("Thin")) {
                typeFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Montserrat-Regular.ttf");
            }
            else {
                typeFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Montserrat-Regular.ttf");
            }
        } else {
            typeFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Montserrat-Regular.ttf");
        }

        return typeFont;
    }
}
