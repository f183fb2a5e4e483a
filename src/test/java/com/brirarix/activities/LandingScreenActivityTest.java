/*
 * Starts from a main-launcher intent, follows the welcome screen to the landing page and tries
 * both of its buttons. Sign in starts the sign-in screen while the landing page stays open. Browse
 * opens Discover, finishes the landing page and leaves the user signed out.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.user.User;

import org.junit.Test;

public class LandingScreenActivityTest extends AppTest {
    @Test
    public void signedOutUserSignsInOrBrowsesDiscover() throws Exception {
        Activity landing = follow(launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN)));
        screenshot(landing, "landing");
        landing.findViewById(R.id.signinButton).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertFalse(landing.isFinishing());

        landing.findViewById(R.id.browseButton).performClick();
        assertEquals(DiscoverActivity.class, follow(landing).getClass());
        assertTrue(landing.isFinishing());
        assertFalse(User.getInstance().isLoggedIn());
    }
}
