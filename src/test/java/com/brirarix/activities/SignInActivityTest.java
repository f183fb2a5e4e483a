package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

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

    /** Waits for the subscription notice and checks that it shows over the screen's window. */
    public static PopupWindow notice() throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return latest != null && latest.isShowing();
            }
        });
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertOverWindow(notice);
        return notice;
    }

    /** The popup must show over a screen's window, which it needs on a phone. */
    static void assertOverWindow(PopupWindow popup) {
        assertNotNull(((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token);
    }

    /**
     * Signs in as a user would, from the app's start, taps the subscription notice that the
     * unpaid stand-in brings, and returns the screen it routes to.
     */
    public static Activity signIn(String email, String password) throws Exception {
        Activity signIn = openSignIn();
        submit(signIn, email, password);
        notice().getContentView().performClick();
        return follow(signIn);
    }

    /** Taps Sign in again and waits for the device list that the limit brings anew. */
    private static AlertDialog tapSignInForDeviceList(Activity signIn) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        signIn.findViewById(R.id.signinButton).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before;
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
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
        // The stand-in is unpaid: Expired shows the subscription notice on this screen, and its
        // tap opens Discover signed out.
        PopupWindow notice = notice();
        assertNull(shadowOf(signIn).getNextStartedActivity());
        notice.getContentView().performClick();
        assertEquals(DiscoverActivity.class, follow(signIn).getClass());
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
        // A choice left by Cancel is not carried over: OK on the list shown again releases nothing,
        // so the next sign-in still meets the limit.
        shadowOf(list).performItemClick(0);
        devices.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tapSignInForDeviceList(signIn).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        devices = tapSignInForDeviceList(signIn);
        list = devices.getListView();
        shadowOf(list).performItemClick(1);
        devices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        notice().getContentView().performClick();
        assertEquals(DiscoverActivity.class, follow(signIn).getClass());
        assertEquals("ben@example.com", DbManager.getInstance().getUserAccountDetails().getEmail());
        // An online sign-in: the offline grace period starts now.
        assertFalse(UtilValidate.isGracePeriodOver(RuntimeEnvironment.getApplication(), Calendar.getInstance()));
    }
}
