/*
 * Sends Parse push broadcasts that carry JSON in the com.parse.Data extra and checks the
 * notification posted under id 1. push idles the main looper so the receiver runs before any
 * assertion, and notifications reads the shadow notification manager. The title and alert become
 * the notification's title and text, and its content intent opens Discover.
 */
package com.brirarix.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brirarix.AppTest;
import com.brirarix.activities.DiscoverActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class CustomParseReceiverTest extends AppTest {
    private static ShadowNotificationManager notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void push(String data) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushShowsNotificationThatOpensDiscover() {
        push("{\"title\":\"New class\",\"alert\":\"Strength 3 is out\"}");
        // Every push in these tests is checked under notification id 1.
        Notification notification = notifications().getNotification(1);
        assertNotNull(notification);
        assertEquals("New class", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Strength 3 is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent wrapped by the pending intent, so its target component
        // can be checked.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DiscoverActivity.class.getName(), opens.getComponent().getClassName());

        // A later push replaces the one shown.
        push("{\"title\":\"Another\",\"alert\":\"Essentials 2 is out\"}");
        // One notification after two pushes: the second replaces the first under the same id.
        assertEquals(1, notifications().size());
        assertEquals("Another", notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void pushWithoutAlertShowsNothingAndWithoutTitleShowsItsAlert() {
        // Without an alert nothing is posted; without a title, the alert is still shown as the
        // text.
        push("{\"title\":\"no alert\"}");
        assertNull(notifications().getNotification(1));
        push("{\"alert\":\"no title\"}");
        assertEquals("no title", notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
