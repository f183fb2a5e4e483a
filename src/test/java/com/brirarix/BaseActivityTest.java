/*
 * Robolectric tests of the navigation drawer shared by the BaseActivity screens. The first test
 * signs in, stores an Active subscription and starts the app offline so it lands on Discover, then
 * checks the drawer header, the visible items and a walk through every item. The second starts
 * signed out and checks that only Discover and About appear, and that tapping the current item
 * only closes the drawer. The helper tap opens the drawer, clicks an item, checks which screens
 * were started and then opens the target, while settle draws frames so the drawer's slide actually
 * finishes.
 */
package com.brirarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirarix.activities.AboutActivity;
import com.brirarix.activities.DiscoverActivity;
import com.brirarix.activities.SettingsPageActivity;
import com.brirarix.activities.SignInActivityTest;
import com.brirarix.activities.SocialActivity;
import com.brirarix.activities.WelcomeScreenActivity;
import com.brirarix.playlist.UserPlaylistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

public class BaseActivityTest extends AppTest {
    @Test
    public void signedInDrawerShowsUserAndMovesBetweenScreensOverDiscover() throws Exception {
        // Sign in (the stand-in's subscription is Expired), store an Active one, then start
        // the app offline: the stored subscription routes the signed-in user to Discover.
        SignInActivityTest.signIn("anna@example.com", "anna-pass-1");
        storeActiveSubscription();
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored once the launch has taken the offline
        // path.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network, NetChecker.isConnected returns false.
        network.setActiveNetworkInfo(null);
        // follow waits until the welcome screen starts its next activity and then opens that one;
        // the cast assumes the next activity is a BaseActivity.
        BaseActivity discover = (BaseActivity) follow(launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN)));
        // Restoring the network after launch means the later screens in this test run online.
        network.setActiveNetworkInfo(online);

        // The header is the NavigationView's first header view, index 0.
        View header = ((NavigationView) discover.findViewById(R.id.nvView)).getHeaderView(0);
        assertEquals("Anna Berg", text(header, R.id.tv_name));
        assertEquals("anna@example.com", text(header, R.id.tv_email));
        assertEquals("Active", text(header, R.id.tv_user_status));
        // The origin line joins state and country with a comma and no space.
        assertEquals("OR,United States", text(header, R.id.tv_origin));
        Menu menu = menu(discover);
        for (int id : new int[]{R.id.nav_discover, R.id.nav_playlist, R.id.nav_social, R.id.nav_settings, R.id.nav_about, R.id.nav_signOut}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        openDrawer(discover);
        screenshot(discover, "drawer-signed-in");

        // Each tap starts from the screen the previous tap opened, so every screen's drawer is
        // exercised once, and the walk ends back on Discover.
        BaseActivity about = tap(discover, R.id.nav_about, AboutActivity.class);
        BaseActivity social = tap(about, R.id.nav_social, SocialActivity.class);
        BaseActivity settings = tap(social, R.id.nav_settings, SettingsPageActivity.class);
        BaseActivity playlists = tap(settings, R.id.nav_playlist, UserPlaylistActivity.class);
        tap(playlists, R.id.nav_discover, DiscoverActivity.class);
    }

    @Test
    public void signedOutDrawerOffersDiscoverAndAboutAndItsCurrentItemOnlyCloses() throws Exception {
        // Signed out, the welcome screen leads to a landing screen rather than Discover.
        Activity landing = follow(launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN)));
        landing.findViewById(R.id.browseButton).performClick();
        BaseActivity discover = (BaseActivity) follow(landing);
        Menu menu = menu(discover);
        assertTrue(menu.findItem(R.id.nav_discover).isVisible() && menu.findItem(R.id.nav_about).isVisible());
        for (int id : new int[]{R.id.nav_playlist, R.id.nav_social, R.id.nav_settings, R.id.nav_signOut}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        openDrawer(discover);
        screenshot(discover, "drawer-signed-out");

        // Tapping the item of the screen already shown must close the drawer, start no activity
        // and leave the content fully opaque (alpha exactly 1).
        click(discover, R.id.nav_discover);
        assertFalse(drawer(discover).isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(discover).getNextStartedActivity());
        assertEquals(1f, discover.findViewById(R.id.flContent).getAlpha(), 0f);

        tap(discover, R.id.nav_about, AboutActivity.class);
    }

    /** Taps the drawer item and opens the screen it starts, checking Discover lies beneath it. */
    private static BaseActivity tap(BaseActivity from, int itemId, Class<?> expected) throws Exception {
        openDrawer(from);
        click(from, itemId);
        Intent target = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), target.getComponent().getClassName());
        // Going to Discover itself needs no second intent, so only other targets are expected to
        // start Discover underneath.
        if (expected != DiscoverActivity.class) {
            Intent beneath = shadowOf(from).getNextStartedActivity();
            assertEquals(DiscoverActivity.class.getName(), beneath.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK on the Discover intent means that screen replaces the back
            // stack.
            assertTrue((beneath.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
        BaseActivity screen = (BaseActivity) open(target);
        // The newly opened screen must mark its own drawer item as checked.
        assertTrue(menu(screen).findItem(itemId).isChecked());
        return screen;
    }

    private static void openDrawer(BaseActivity activity) {
        // Returning early when the drawer is already open keeps a second click from toggling it
        // shut.
        if (drawer(activity).isDrawerOpen(GravityCompat.START)) {
            return;
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; the drawer toggle is expected to be
        // among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity);
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
    }

    private static void click(BaseActivity activity, int itemId) {
        // find returns null when no view with this item id is shown, so clicking a hidden item
        // fails here with a NullPointerException.
        find(activity.findViewById(R.id.nvView), itemId).performClick();
        settle(activity);
    }

    /** Runs a second of frames: the drawer slides as the window is drawn, which Robolectric does not do itself. */
    private static void settle(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // This needs a laid-out window, because createBitmap throws when the width or height is 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each, about 960 ms, are drawn so the drawer animation can finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /**
     * Depth-first search that returns the first NavigationMenuItemView carrying this item id, or
     * null.
     */
    private static View find(View view, int itemId) {
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == itemId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DrawerLayout drawer(Activity activity) {
        // This assumes the DrawerLayout is the grandparent of flContent and breaks if the layout
        // nesting changes.
        return (DrawerLayout) activity.findViewById(R.id.flContent).getParent().getParent();
    }

    private static Menu menu(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nvView)).getMenu();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
