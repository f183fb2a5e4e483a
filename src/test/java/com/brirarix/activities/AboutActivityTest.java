package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirarix.AppTest;
import com.brirarix.R;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

public class AboutActivityTest extends AppTest {
    @Test
    public void aboutShowsVersionAndTermsAndOpensVersionPrivacyAndTerms() throws Exception {
        Activity about = launch(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertEquals("Version: 2.0.101", text(about, R.id.version_text));
        String terms = text(about, R.id.terms_text);
        // The terms text is passed as the failure message, so a mismatch shows what was displayed.
        // The check for no "<" requires that markup in the terms source was rendered rather than
        // shown as raw tags.
        assertTrue(terms, terms.startsWith("Use of this app is subject to the Terms of Use") && !terms.contains("<"));
        screenshot(about, "about");

        about.findViewById(R.id.version_layout).performClick();
        Activity version = follow(about);
        assertEquals("2.0.101", text(version, R.id.version_text));
        screenshot(version, "about-version");

        // About remains the screen that starts each page, so each later row is tapped on it and
        // the newly started screen is taken with follow.
        about.findViewById(R.id.privacy_layout).performClick();
        assertPage(follow(about), R.id.webview_privacy, "html/ccprivacy.html", "Privacy policy", "about-privacy");
        about.findViewById(R.id.terms_rightarrow_layout).performClick();
        assertPage(follow(about), R.id.webview_terms, "html/ccterms.html", "Terms of use", "about-terms");
    }

    /**
     * Robolectric's WebView shadow records the last URL passed to it without rendering anything.
     * Reading the asset itself adds a check that the file under that name really carries the
     * expected h1.
     */
    private static void assertPage(Activity page, int webViewId, String asset, String heading, String screen) throws Exception {
        WebView webView = page.findViewById(webViewId);
        assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
        String html = IOUtils.toString(page.getAssets().open(asset), StandardCharsets.UTF_8);
        assertTrue(asset, html.contains("<h1>" + heading + "</h1>"));
        screenshot(page, screen);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent from the screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
