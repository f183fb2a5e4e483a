/*
 * Starts the welcome screen under different network and account states and checks where it sends
 * the user: the landing screen, sign-in through a subscription notice, Discover, or a
 * no-connection or grace-period dialog. setOnline sets the network state by replacing the shadow
 * connectivity manager's active network. A popup counts as new only if it is a different object
 * from the one shown before. Dialogs are checked and confirmed with the main looper idled around
 * the tap.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.manager.DbManager;
import com.brirarix.models.SubscriptionBaseHolder;
import com.brirarix.user.User;
import com.brirarix.utils.IoMSharedPreference;
import com.brirarix.utils.UtilValidate;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class WelcomeScreenActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A MAIN intent, the action the launcher sends, so each call is a fresh start of the screen.
     */
    private Activity start() {
        return launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Connects or disconnects the phone's network. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Available is always true and only the connected flag and detailed state follow online,
        // so offline looks like Wi-Fi that is present but not connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    /** Waits for a new popup on top of the one given, as the subscription notice shows. */
    private PopupWindow nextPopup(final PopupWindow before) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow latest = shadowOf(app).getLatestPopupWindow();
                // The check is by identity, so the same popup object shown again does not end the
                // wait; with before null, any showing popup does.
                return latest != null && latest != before && latest.isShowing();
            }
        });
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The dialog now showing: its message must be the one given; OK is tapped. */
    private void confirmDialog(int message) {
        // Idles first so a dialog posted to the main looper is showing, and again after OK so the
        // click's follow-up work runs before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startStoresProgramsAndOpensLandingScreenWithoutUser() throws Exception {
        Activity welcome = start();
        screenshot(welcome, "welcome");
        Activity next = follow(welcome);
        assertEquals(LandingScreenActivity.class, next.getClass());
        // The start stores the programs even with no user; two is the count the test expects from
        // the backend.
        assertEquals(2, DbManager.getInstance().getAllPrograms().size());
    }

    @Test
    public void storedUserOnlineIsValidatedAndExpiredNoticeTapOpensSignIn() throws Exception {
        SignInActivityTest.signIn("anna@example.com", "anna-pass-1");
        // An online-login date of 0 makes the last online start as old as it can be, so the
        // grace-period check below can only pass if validation rewrote it.
        IoMSharedPreference.putLongvalue(app, "date_for_online_login", 0);
        // Kept so nextPopup waits for a popup other than the one sign-in left.
        PopupWindow signInNotice = shadowOf(app).getLatestPopupWindow();

        Activity welcome = start();
        PopupWindow notice = nextPopup(signInNotice);
        SignInActivityTest.assertOverWindow(notice);
        // /auth/validate accepted the stored token and recorded this online start.
        assertFalse(UtilValidate.isGracePeriodOver(app, Calendar.getInstance()));
        assertEquals("Expired", DbManager.getInstance().getSubscriptionStatus());
        notice.getContentView().performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Offline the notice comes from onCreate, before the screen has a window.
        setOnline(false);
        start();
        SignInActivityTest.assertOverWindow(nextPopup(notice));
    }

    @Test
    public void activeSubscriptionOnEssentialsOpensDiscoverSignedIn() throws Exception {
        SignInActivityTest.signIn("anna@example.com", "anna-pass-1");
        PopupWindow signInNotice = shadowOf(app).getLatestPopupWindow();
        WelcomeScreenActivity welcome = (WelcomeScreenActivity) start();
        nextPopup(signInNotice);
        // Behind the check: the start's last step handed an Active subscription, as a paid account gets.
        SubscriptionBaseHolder active = new Gson().fromJson("{\"result\":true,\"subscription\":{\"id\":71,\"status\":\"Active\","
                + "\"expiry\":\"2099-01-01\",\"server_time\":\"2024-01-01 10:00:00\",\"price\":9.99,\"user_price\":9.99,"
                + "\"pause_months_left\":0}}", SubscriptionBaseHolder.class);
        // Calls the start's subscription callback directly with the parsed response; creating the
        // inner class binds the callback to this welcome screen.
        welcome.new subscriptionCallBack().onFinish(0, active);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(DiscoverActivity.class.getName(), next.getComponent().getClassName());
        // This is an equality check, not a bit test: Discover must start with exactly these two
        // flags, so the task under it is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(User.getInstance().isLoggedIn());
    }

    @Test
    public void offlineWithoutProgramsSaysNoConnectionAndWithProgramsOpensLanding() throws Exception {
        setOnline(false);
        Activity first = start();
        confirmDialog(R.string.nointernetconnection);
        assertTrue(first.isFinishing());

        setOnline(true);
        // An online start stores the programs, and following it lets that start finish, so the
        // offline start that comes next finds programs.
        follow(start());
        setOnline(false);
        assertEquals(LandingScreenActivity.class, follow(start()).getClass());
    }

    @Test
    public void offlineStoredUserIsRoutedWithinGracePeriodAndRemovedAfterIt() throws Exception {
        SignInActivityTest.signIn("anna@example.com", "anna-pass-1");
        storeActiveSubscription();
        setOnline(false);
        // Offline, with an active stored subscription and a recent online login, the stored user
        // is kept and sent to Discover.
        assertEquals(DiscoverActivity.class, follow(start()).getClass());
        assertTrue(User.getInstance().isLoggedIn());

        // 31 days before now, which this test expects to be past the grace period.
        long lastOnline = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31);
        IoMSharedPreference.putLongvalue(app, "date_for_online_login", lastOnline);
        Activity welcome = start();
        // The account is still stored while the dialog shows; it is gone only after OK.
        assertNotNull(DbManager.getInstance().getTokenFromUserAccount());
        confirmDialog(R.string.error_grace_period_over);
        assertTrue(welcome.isFinishing());
        assertFalse(DbManager.getInstance().isUserExisting());
    }
}
