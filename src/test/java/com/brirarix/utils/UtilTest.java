/*
 * Drives sign-out from the navigation drawer through Robolectric, starting from a signed-in user
 * with an active subscription and the device set offline. It launches WelcomeScreenActivity and
 * follows it to the Discover screen, then fires the drawer's sign-out item. It advances the main
 * looper until the confirmation dialog shows and clicks its positive button. Last, it checks that
 * the landing screen was started, Discover is finishing, and both DbManager and User report no
 * user.
 */
package com.brirarix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.activities.LandingScreenActivity;
import com.brirarix.activities.SignInActivityTest;
import com.brirarix.activities.WelcomeScreenActivity;
import com.brirarix.activities.WelcomeScreenActivityTest;
import com.brirarix.manager.DbManager;
import com.brirarix.user.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class UtilTest extends AppTest {
    @Test
    public void signOutFromTheDrawerConfirmsDeletesAccountAndOpensLanding() throws Exception {
        // Signed in with an active subscription (behind the check): the start opens Discover signed in.
        SignInActivityTest.signIn("anna@example.com", "anna-pass-1");
        storeActiveSubscription();
        WelcomeScreenActivityTest.setOnline(false);
        // follow takes the activity that launch returned and gives the activity it went on to
        // start, which is Discover here, so the drawer lookups below run against that screen.
        Activity discover = follow(launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN)));

        NavigationView drawer = (NavigationView) discover.findViewById(R.id.nvView);
        // Confirms the drawer is in its signed-in state before use, since performIdentifierAction
        // would run the item whether or not it is shown.
        assertTrue(drawer.getMenu().findItem(R.id.nav_signOut).isVisible());
        // Runs the item's action as a tap would, with flags 0, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_signOut, 0);
        // Advances the paused main looper's clock by 300 ms and runs every task due by then, so a
        // dialog posted with a delay inside that window exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Takes the most recently shown dialog; the cast throws if it is not a support
        // AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click queued, so the activity start and finish happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Pops the next recorded start; if nothing was started this is null and the next line
        // throws.
        Intent landing = shadowOf(discover).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(discover.isFinishing());
        assertFalse(DbManager.getInstance().isUserExisting());
        assertFalse(User.getInstance().isLoggedIn());
    }
}
