/*
 * Tests the Discover browsing screen while signed out, reached through the landing screen's browse
 * button. Tab titles and each tab's classes are read from the grid on each pager page, using the
 * adapter's filtered list rather than what is drawn. The first test also covers tab switching,
 * filtering, the login action and reopening offline. The second test changes a class on the
 * backend and checks both the reopened screen and DbManager. Helpers find the tab strip, each
 * page's grid by the tag matching its position, and the class names.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.classes.ClassesViewAdapter;
import com.brirarix.manager.DbManager;
import com.brirarix.models.ClassModel;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class DiscoverActivityTest extends AppTest {
    @Test
    public void browsingShowsAllAndProgramTabsOnlineAndOfflineWithALoginAction() throws Exception {
        // Two screens deep: the first follow takes the screen the welcome screen opens, the
        // landing screen with the browse button.
        Activity landing = follow(launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN)));
        landing.findViewById(R.id.browseButton).performClick();
        final DiscoverActivity discover = (DiscoverActivity) follow(landing);
        // A drawable on the third header cover means the class list has arrived and its images
        // have loaded.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) discover.findViewById(R.id.class3Cover)).getDrawable() != null;
            }
        });
        assertEquals(Arrays.asList("ALL", "ESSENTIALS", "STRENGTH"), tabTitles(discover));
        // ALL lists all three classes; page 1, ESSENTIALS, holds two of them.
        assertEquals(Arrays.asList("Core Foundations", "Power Intervals", "Strength Basics"), classNames(discover, 0));
        assertEquals(Arrays.asList("Core Foundations", "Power Intervals"), classNames(discover, 1));
        // The list asked for is of the classes released before now.
        assertTrue(backend.classesQuery().get("offset_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        tabs(discover).getChildAt(2).performClick();
        // Idling one second lets the pager's scroll after the tab tap finish before the current
        // item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ((ViewPager) discover.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList("Strength Basics"), classNames(discover, 2));
        screenshot(discover, "discover-signed-out"); // drawing settles the pager's scroll, which moves the tab indicator
        screenshot(discover, "discover-signed-out");
        // Filtered by program down to one class, the ALL grid's header shows one card.
        ((ClassesViewAdapter) grid(discover, 0).getAdapter()).getFilter().filter("1");
        idleUntil(() -> classNames(discover, 0).size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, grid(discover, 0).findViewById(R.id.class1Card).getVisibility());
        // The second card is INVISIBLE rather than GONE, so it keeps its place in the header
        // layout.
        assertEquals(View.INVISIBLE, grid(discover, 0).findViewById(R.id.class2Card).getVisibility());

        // Signed out, the toolbar offers login. The click only checks the next started intent,
        // without opening the sign-in screen.
        assertTrue(((Toolbar) discover.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_login).isVisible());
        shadowOf(discover).clickMenuItem(R.id.action_login);
        assertEquals(SignInActivity.class.getName(), shadowOf(discover).getNextStartedActivity().getComponent().getClassName());

        // With no active network info the app sees no connection. The same tabs and classes must
        // then come from what the first visit stored.
        shadowOf((ConnectivityManager) discover.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DiscoverActivity offline = (DiscoverActivity) open(new Intent(landing, DiscoverActivity.class));
        assertEquals(Arrays.asList("ALL", "ESSENTIALS", "STRENGTH"), tabTitles(offline));
        assertEquals(Arrays.asList("Core Foundations", "Power Intervals", "Strength Basics"), classNames(offline, 0));
    }

    @Test
    public void aStoredClassThatComesBackChangedIsStoredAndShownChanged() throws Exception {
        Activity landing = follow(launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN)));
        landing.findViewById(R.id.browseButton).performClick();
        final DiscoverActivity discover = (DiscoverActivity) follow(landing);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return classNames(discover, 0).size() == 3;
            }
        });
        // Renaming on the backend changes the next class list response. The new Discover screen
        // fetches again, so the test waits until the name appears.
        backend.renameClass(201, "Core Foundations Reworked");
        final DiscoverActivity again = (DiscoverActivity) open(new Intent(landing, DiscoverActivity.class));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return classNames(again, 0).contains("Core Foundations Reworked");
            }
        });
        assertEquals(Arrays.asList("Core Foundations Reworked", "Power Intervals", "Strength Basics"), classNames(again, 0));
        screenshot(again, "discover-class-changed");
        // The changed name is also written to the local database, not only shown.
        assertEquals("Core Foundations Reworked", DbManager.getInstance().getSingleClass(201).getName());
        // complete is stored as 1 and reads back true, in the list and for one class.
        assertTrue(DbManager.getInstance().getAllClassesFromDb().get(0).isComplete());
        assertTrue(DbManager.getInstance().getSingleClass(201).isComplete());
    }

    private static ViewGroup tabs(DiscoverActivity discover) {
        // The first child of sliding_tabs holds one view per tab; tabTitles reads each of them as
        // a TextView.
        return (ViewGroup) ((ViewGroup) discover.findViewById(R.id.sliding_tabs)).getChildAt(0);
    }

    private static List<String> tabTitles(DiscoverActivity discover) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs(discover).getChildCount(); i++) {
            titles.add(((TextView) tabs(discover).getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static RecyclerView grid(DiscoverActivity discover, int page) {
        // Each pager page's root is tagged with its Integer position. The tag is null, and this
        // throws, if that page has not been created.
        return (RecyclerView) discover.findViewById(R.id.pager).findViewWithTag(page).findViewById(R.id.recycler_view);
    }

    /** The classes the grid on the pager's page at this position shows, in order. */
    private static List<String> classNames(DiscoverActivity discover, int page) {
        List<String> names = new ArrayList<>();
        for (ClassModel c : ((ClassesViewAdapter) grid(discover, page).getAdapter()).getFilteredClasses()) {
            names.add(c.getName());
        }
        return names;
    }
}
