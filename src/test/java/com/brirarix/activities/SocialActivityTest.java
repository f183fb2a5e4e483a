/*
 * Opens the social screen and waits for its pager adapter. It checks that each link gets a tab and
 * a web page, and that Back steps back inside the current page's history before it finishes the
 * screen. The second test calls SocialCallBack.onFinish directly with JSON built by links to
 * control how many links there are. page finds a pager fragment by the tag FragmentPagerAdapter
 * gives it, so it only reaches positions the adapter has attached.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.models.SocialLinkModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SocialActivityTest extends AppTest {
    private static SocialActivity open() {
        return launch(SocialActivity.class, new Intent(RuntimeEnvironment.getApplication(), SocialActivity.class));
    }

    private static ViewGroup tabs(SocialActivity social) {
        // The strip's first child holds one view per tab, so its children are the tabs themselves.
        return (ViewGroup) ((ViewGroup) social.findViewById(R.id.socialTabs)).getChildAt(0);
    }

    /** The web page the pager shows at that position (FragmentPagerAdapter's fragment tag). */
    private static WebView page(SocialActivity social, int position) {
        return (WebView) social.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.socialViewPager + ":" + position).getView();
    }

    @Test
    public void socialShowsOneWebPagePerLinkAndBackStepsBackInsideThePage() throws Exception {
        final SocialActivity social = open();
        final ViewPager pager = social.findViewById(R.id.socialViewPager);
        // The adapter can be absent right after launch, and waiting for it keeps the counts below
        // from reading null.
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("FACEBOOK", ((TextView) tabs(social).getChildAt(0)).getText().toString());
        assertEquals("YOUTUBE", ((TextView) tabs(social).getChildAt(2)).getText().toString());
        assertEquals(backendHost() + "/pages/facebook.html", shadowOf(page(social, 0)).getLastLoadedUrl());
        screenshot(social, "social");

        tabs(social).getChildAt(2).performClick();
        idleUntil(() -> pager.getCurrentItem() == 2);
        WebView youtube = page(social, 2);
        // The page's own address, then a link followed inside it.
        shadowOf(youtube).pushEntryToHistory(shadowOf(youtube).getLastLoadedUrl());
        shadowOf(youtube).pushEntryToHistory(backendHost() + "/pages/youtube.html#video");
        // With two history entries the page can go back, so Back calls goBack once and leaves the
        // screen open.
        social.onBackPressed();
        assertFalse(social.isFinishing());
        assertEquals(1, shadowOf(youtube).getGoBackInvocations());

        // Swiped two pages away and back: the page is attached again and Back still steps in it.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        youtube = page(social, 2);
        shadowOf(youtube).pushEntryToHistory(shadowOf(youtube).getLastLoadedUrl());
        shadowOf(youtube).pushEntryToHistory(backendHost() + "/pages/youtube.html#video");
        social.onBackPressed();
        assertFalse(social.isFinishing());
        assertEquals(1, shadowOf(youtube).getGoBackInvocations());
        social.onBackPressed();
        assertTrue(social.isFinishing());
    }

    @Test
    public void linksWithoutAddressAreSkippedAndTabsFollowTheLinkCount() throws Exception {
        SocialActivity social = open();
        ViewPager pager = social.findViewById(R.id.socialViewPager);
        idleUntil(() -> pager.getAdapter() != null);
        // More than five links: tabs keep their own width.
        social.new SocialCallBack().onFinish(1, links("A", "a", "B", "b", "C", "c", "D", "d", "E", "e", "F", "f"));
        assertEquals(6, tabs(social).getChildCount());
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, tabs(social).getChildAt(0).getLayoutParams().width);
        // One link left after skipping those without an address: no tab strip.
        social.new SocialCallBack().onFinish(1, links("Facebook", "https://example.com/f", "Instagram", null));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, social.findViewById(R.id.socialTabs).getVisibility());
        social.onBackPressed();
        assertTrue(social.isFinishing());
    }

    /**
     * nameLink alternates names and addresses, so its length must be even, and a null address
     * leaves out the link field. For example, links("A", "a") gives
     * {"result":[{"name":"A","link":"a"}]}. Values are appended without escaping, so they must
     * hold no quotes or backslashes.
     */
    private static SocialLinkModel links(String... nameLink) {
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = 0; i < nameLink.length; i += 2) {
            json.append(i > 0 ? "," : "").append("{\"name\":\"").append(nameLink[i]).append('"');
            json.append(nameLink[i + 1] == null ? "" : ",\"link\":\"" + nameLink[i + 1] + "\"").append('}');
        }
        return new Gson().fromJson(json + "]}", SocialLinkModel.class);
    }

    /**
     * The pages are loaded from the API base URL, so expected addresses are built from it.
     */
    private static String backendHost() {
        return com.brirarix.constants.ApiConstant.BASE_URL;
    }
}
