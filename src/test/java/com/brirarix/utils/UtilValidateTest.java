/*
 * Tests two UtilValidate helpers. One is the normalising of ISO-8601 timestamps to "yyyy-MM-dd
 * HH:mm:ss" in UTC, with pass-through for null, already-formatted and unparseable input. The other
 * is the 30-day boundary of the grace period after the last online sign-in stored in preferences.
 */
package com.brirarix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirarix.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class UtilValidateTest extends AppTest {
    @Test
    public void convertFormattedDateNormalisesOnceAndLeavesTheRest() {
        // A Z suffix is already UTC, so only the T and the zone marker go.
        assertEquals("2024-05-06 09:00:00", UtilValidate.convertFormattedDate("2024-05-06T09:00:00Z"));
        // 09:00:00 at +02:00 is 07:00:00 UTC; the .250 fraction is dropped.
        assertEquals("2024-05-06 07:00:00", UtilValidate.convertFormattedDate("2024-05-06T09:00:00.250+02:00"));
        // Input already in the output form comes back unchanged.
        assertEquals("2024-05-06 09:00:00", UtilValidate.convertFormattedDate("2024-05-06 09:00:00"));
        assertEquals("", UtilValidate.convertFormattedDate(null));
        assertEquals("next week", UtilValidate.convertFormattedDate("next week"));
    }

    @Test
    public void gracePeriodIsOverOnlyAfterThirtyDaysSinceTheLastOnlineSignIn() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        // With no last-online time stored yet, the period counts as over.
        assertTrue(UtilValidate.isGracePeriodOver(context, now));

        // Exactly 30 days earlier: 30 × 86,400,000 = 2,592,000,000 ms before now.
        long lastOnline = now.getTimeInMillis() - TimeUnit.DAYS.toMillis(30);
        IoMSharedPreference.putLongvalue(context, "date_for_online_login", lastOnline);
        // At exactly 30 days the period is not over, so the boundary day still counts.
        assertFalse(UtilValidate.isGracePeriodOver(context, now));
        // One millisecond past 30 days tips it over, which shows the test is strictly greater than
        // 30 days.
        now.setTimeInMillis(now.getTimeInMillis() + 1);
        assertTrue(UtilValidate.isGracePeriodOver(context, now));
    }
}
