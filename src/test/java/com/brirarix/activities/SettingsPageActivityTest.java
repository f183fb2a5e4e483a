/*
 * Signs in, seeds a subscription status in the local database that differs from the server's, then
 * opens settings. It checks that the stored profile fields show, that a refresh replaces the
 * status and loads a rounded profile image, and that feedback opens a mail chooser. The wait polls
 * both refresh results together because they arrive asynchronously.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.manager.DbManager;
import com.brirarix.models.Subscription;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class SettingsPageActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowProfileRefreshStatusAndSendFeedback() throws Exception {
        SignInActivityTest.signIn("anna@example.com", "anna-pass-1");
        // A stored status the server no longer holds, so that the refresh shows.
        DbManager.getInstance().updateSubscriptionDetails(71, new Gson().fromJson("{\"status\":\"Trial\"}", Subscription.class));

        // The seeded value is in place before the screen opens, so a later "Expired" can only come
        // from the refresh.
        assertEquals("Trial", DbManager.getInstance().getSubscriptionStatus());
        final Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingsPageActivity.class));
        assertEquals("Anna", text(settings, R.id.user_details_first_name));
        assertEquals("Berg", text(settings, R.id.user_details_last_name));
        // Location is shown as state then country, joined by a comma with no space.
        assertEquals("OR,United States", text(settings, R.id.user_details_location));
        assertEquals("anna@example.com", text(settings, R.id.user_details_email));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(settings, R.id.user_details_app_status).equals("Expired")
                        && ((ImageView) settings.findViewById(R.id.profile_image)).getDrawable() instanceof RoundedBitmapDrawable;
            }
        });
        screenshot(settings, "settings");

        settings.findViewById(R.id.feedback_layout).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, so recipient and subject are read
        // from that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
