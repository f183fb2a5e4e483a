/*
 * Launches the expired page directly and checks, through the help-mail assertion shared with the
 * skip page, that its help button prepares a mail to support.
 */
package com.brirarix.activities;

import android.app.Activity;
import android.content.Intent;

import com.brirarix.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExpiredPageActivityTest extends AppTest {
    @Test
    public void expiredPageOffersHelpMail() throws Exception {
        Activity page = launch(ExpiredPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExpiredPageActivity.class));
        screenshot(page, "expired");
        SkipUserActivityTest.assertHelpMail(page);
    }
}
