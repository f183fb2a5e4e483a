package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.manager.DbManager;
import com.brirarix.utils.UtilValidate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

public class SignInActivityTest extends AppTest {

    /** Types the credentials into the sign-in screen and taps Sign in. */
    static void submit(Activity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.edittextEmail)).setText(email);
        ((EditText) signIn.findViewById(R.id.edittextPassword)).setText(password);
        signIn.findViewById(R.id.signinButton).performClick();
    }

    /** Starts the app signed out and taps Sign in on the landing screen, as a new user would. */
    public static Activity openSignIn() throws Exception {
        Activity landing = follow(launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN)));
        landing.findViewById(R.id.signinButton).performClick();
        return follow(landing);
    }

    /** Signs in as a user would, from the app's start, and returns the screen it routes to. */
    public static Activity signIn(String email, String password) throws Exception {
        Activity signIn = openSignIn();
        submit(signIn, email, password);
        return follow(signIn);
    }

    @Test
    public void signInStoresAccountRemembersEmailAndRoutesByTheSubscription() throws Exception {
        Activity signIn = openSignIn();
        submit(signIn, "anna@example.com", "wrong-pass");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Invalid email or password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(signIn).getNextStartedActivity());
        screenshot(signIn, "sign_in");

        submit(signIn, "anna@example.com", "anna-pass-1");
        Activity next = follow(signIn);
        // The stand-in is unpaid: Expired shows the subscription notice and opens Discover signed out.
        assertEquals(DiscoverActivity.class, next.getClass());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals("anna@example.com", DbManager.getInstance().getUserAccountDetails().getEmail());
        assertEquals("Expired", DbManager.getInstance().getSubscriptionStatus());
        Activity again = launch(SignInActivity.class, new Intent());
        assertEquals("anna@example.com", ((EditText) again.findViewById(R.id.edittextEmail)).getText().toString());
    }

    @Test
    public void deviceLimitListsDevicesAndReleasingOneCompletesSignIn() throws Exception {
        Activity signIn = openSignIn();
        submit(signIn, "ben@example.com", "ben-pass-2");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog devices = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = devices.getListView();
        assertEquals(2, list.getCount());
        assertEquals("Samsung SM-G991B", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(1);
        devices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DiscoverActivity.class, follow(signIn).getClass());
        assertEquals("ben@example.com", DbManager.getInstance().getUserAccountDetails().getEmail());
        // An online sign-in: the offline grace period starts now.
        assertFalse(UtilValidate.isGracePeriodOver(RuntimeEnvironment.getApplication(), Calendar.getInstance()));
    }
}
