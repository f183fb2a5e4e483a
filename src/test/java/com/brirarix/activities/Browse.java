package com.brirarix.activities;

import static com.brirarix.AppTest.follow;
import static com.brirarix.AppTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.brirarix.AppTest;
import com.brirarix.R;

import java.util.concurrent.Callable;

/**
 * Steps through the app to the browsing screens, as a user would: start, sign in, open a class,
 * sync it. Shared by the tests of the class pages and of what depends on a synced class.
 */
public final class Browse {
    private Browse() {
    }

    /**
     * Starts the app, signs in as anna through the landing and sign-in screens, and stores an
     * Active subscription (the state behind the subscription check). Returns the Discover screen
     * the sign-in opened.
     */
    public static DiscoverActivity signInBehindCheck() throws Exception {
        DiscoverActivity discover = (DiscoverActivity) SignInActivityTest.signIn("anna@example.com", "anna-pass-1");
        AppTest.storeActiveSubscription();
        return discover;
    }

    /** Waits for the Discover grid, taps the cover of the class at this place (0-2, newest first) on the ALL tab and opens its page. */
    public static DiscoverDetailPageActivity openClass(final DiscoverActivity discover, int headerSlot) throws Exception {
        final int cover = new int[] {R.id.class1Cover, R.id.class2Cover, R.id.class3Cover}[headerSlot];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                View view = discover.findViewById(cover);
                return view != null && view.isShown();
            }
        });
        discover.findViewById(cover).performClick();
        final DiscoverDetailPageActivity page = (DiscoverDetailPageActivity) follow(discover);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.button_sync).isShown() || page.findViewById(R.id.button_play).isShown();
            }
        });
        return page;
    }

    /** Taps Sync on an open class page and waits until the page shows Play (all tracks downloaded). */
    public static void sync(final DiscoverDetailPageActivity page) throws Exception {
        page.findViewById(R.id.linear_background).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.button_play).isShown();
            }
        });
    }

    /** Presses Back on the class page and hands its result to Discover, as the phone would. */
    public static void back(DiscoverActivity discover, DiscoverDetailPageActivity page) throws Exception {
        page.onBackPressed();
        shadowOf(discover).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
    }
}
