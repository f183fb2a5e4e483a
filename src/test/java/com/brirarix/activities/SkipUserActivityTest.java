/*
 * Checks the skip page. Its help button prepares a support mail through a chooser, and its Sign in
 * button opens the sign-in screen and finishes the page. assertHelpMail is shared with the expired
 * page's test, which expects the same recipient and subject.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirarix.AppTest;
import com.brirarix.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SkipUserActivityTest extends AppTest {

    /** Taps the page's help button and checks the mail it prepares for support. */
    static void assertHelpMail(Activity page) {
        page.findViewById(R.id.help).performClick();
        // The click records the chooser rather than showing it, and the page's shadow hands it
        // back here.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Need Help Signing In", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void skipPageOffersHelpMailAndLeadsToSignIn() throws Exception {
        Activity page = launch(SkipUserActivity.class, new Intent(RuntimeEnvironment.getApplication(), SkipUserActivity.class));
        screenshot(page, "skip_user");
        assertHelpMail(page);
        page.findViewById(R.id.signinButton).performClick();
        assertEquals(SignInActivity.class, follow(page).getClass());
        assertTrue(page.isFinishing());
    }
}
