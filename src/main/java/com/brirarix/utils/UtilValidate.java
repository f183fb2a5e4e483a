package com.brirarix.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * UtilValidate holds the null/empty checks and the date helpers.
 */
public class UtilValidate {

    /**
     * How long the app may start offline after the last online login (30 days).
     */
    private static final long GRACE_PERIOD_MILLIS = TimeUnit.DAYS.toMillis(30);

    /**
     * Stored date format: sorts chronologically as text. Always in UTC.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Server date forms, after {@link #convertFormattedDate} has normalised the zone and dropped
     * fractional seconds.
     */
    private static final String[] SERVER_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", DATE_FORMAT, "yyyy-MM-dd"};

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isNotEmpty(String string) {
        return string != null && string.length() > 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Reads the whole stream as UTF-8 text; never returns null.
     */
    public static String getStringFromInputStream(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Util.CopyStream(inputStream, out);
        try {
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * True when more than the grace period has passed since the last online login
     * ("date_for_online_login"; a missing value counts as long ago).
     */
    public static boolean isGracePeriodOver(Context context, Calendar now) {
        long lastOnlineLogin = IoMSharedPreference.getLongValue(context, "date_for_online_login");
        return now.getTimeInMillis() - lastOnlineLogin > GRACE_PERIOD_MILLIS;
    }

    /**
     * Now, in the format of {@link #convertFormattedDate}.
     */
    public static String FormattedDate() {
        return newDateFormat(DATE_FORMAT).format(new Date());
    }

    /**
     * Converts a server date to "yyyy-MM-dd HH:mm:ss" (UTC). Already converted text comes back
     * the same, null gives "" and text that cannot be parsed is returned unchanged.
     */
    public static String convertFormattedDate(String date) {
        if (date == null) {
            return "";
        }
        String text = date.trim()
                .replaceFirst("(T\\d{2}:\\d{2}:\\d{2})\\.\\d+", "$1")
                .replaceFirst("[zZ]$", "+0000")
                .replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
        for (String format : SERVER_DATE_FORMATS) {
            ParsePosition position = new ParsePosition(0);
            Date parsed = newDateFormat(format).parse(text, position);
            if (parsed != null && position.getIndex() == text.length()) {
                return newDateFormat(DATE_FORMAT).format(parsed);
            }
        }
        return date;
    }

    private static SimpleDateFormat newDateFormat(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.setLenient(false);
        return dateFormat;
    }
}
