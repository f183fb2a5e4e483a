/*
 * Tests the class detail page. Sync downloads each track into the media storage directory and
 * marks the playlist downloaded. Delete removes the class files except tracks that are also in a
 * user playlist. Share writes the artwork to the media store and starts a chooser. Opening stores
 * the class detail and routines, follows later server changes, and works offline from stored data.
 * Routines need sign-in and then a subscription, and a failed download shows the Sync failure
 * alert without blocking later syncs. Browse supplies the signed-in, subscribed path, and
 * backend.served edits the JSON the backend returns.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.backend.BackendStandIn;
import com.brirarix.manager.DbManager;
import com.brirarix.manager.PlayListManager;
import com.brirarix.manager.StorageManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarix.models.ClassModel;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class DiscoverDetailPageActivityTest extends AppTest {
    @Test
    public void syncDownloadsEachTrackAndMarksTheClassDownloaded() throws Exception {
        DiscoverActivity discover = Browse.signInBehindCheck();
        screenshot(discover, "discover");
        DiscoverDetailPageActivity page = Browse.openClass(discover, 0);
        screenshot(page, "class-201");
        Browse.sync(page);
        screenshot(page, "class-201-synced");
        File dir = StorageManager.getInstance().getMediaStorageDir(page.getBaseContext());
        // File.list gives no fixed order, so the names are sorted before comparing.
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("101.m4a", "102.m4a", "103.m4a"), Arrays.asList(names));
        // After a complete sync the playlist's downloaded status reads 1.
        assertEquals(1, DbManager.getInstance().getPlayListDownLoadedStatus(11));
        // Passing the page's result back to Discover is what lets it redraw the download badges.
        Browse.back(discover, page);
        // Only the synced class, in header slot 0, shows the badge.
        assertTrue(discover.findViewById(R.id.class1DownloadStatus).isShown());
        assertFalse(discover.findViewById(R.id.class2DownloadStatus).isShown());
        screenshot(discover, "discover-badge");

        // Opened again, the class stays downloaded once its detail is refreshed from the server.
        final DiscoverDetailPageActivity again = Browse.openClass(discover, 0);
        // The delete action appears once the refreshed detail is applied; Play must still show
        // after that.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete).isVisible();
            }
        });
        assertTrue(again.findViewById(R.id.button_play).isShown());
    }

    @Test
    public void deleteRemovesTheClassFilesExceptTracksInUserPlaylists() throws Exception {
        DiscoverDetailPageActivity page = Browse.openClass(Browse.signInBehindCheck(), 0);
        Browse.sync(page);
        // A user playlist holding track 102 of this class means that track's file must survive the
        // delete.
        UserPlayListModel mine = new UserPlayListModel();
        mine.setName("Mine");
        mine.setProgramId(2);
        mine.setTracks(new ArrayList<TrackModel>());
        DbManager.getInstance().insertSingleUserPlaylist(mine);
        DbManager.getInstance().insertTracksToUserPlaylist(mine, new TrackModel[] {DbManager.getInstance().getSingleTrack(102)});

        shadowOf(page).clickMenuItem(R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The count in the message is the one track kept because a user playlist uses it.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().startsWith("1 tracks of this class"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm button posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        // refreshClassUI is a static flag that tells Discover to reload its class list.
        assertTrue(DiscoverActivity.refreshClassUI);
        assertEquals(Arrays.asList("102.m4a"), Arrays.asList(StorageManager.getInstance().getMediaStorageDir(page).list()));
        assertEquals(0, DbManager.getInstance().getPlayListDownLoadedStatus(11));
        // Track 101 is marked not downloaded, while 102 keeps its file and its downloaded mark.
        assertEquals(0, DbManager.getInstance().getSingleTrack(101).getDownloaded());
        assertEquals(1, DbManager.getInstance().getSingleTrack(102).getDownloaded());
    }

    @Test
    public void shareHandsTheArtworkAndTextToAShareChooser() throws Exception {
        final DiscoverDetailPageActivity page = Browse.openClass(Browse.signInBehindCheck(), 0);
        // The phone's media store keeps the image; here its bytes are kept in memory.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The test expects the first share's image insert at id 1 and the second's at id 2, so
        // each share's bytes land in the registered stream.
        shadowOf(page.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), stored);
        page.findViewById(R.id.linear_share).performClick();
        // Sharing finishes asynchronously. peek waits for the chooser without consuming it, so
        // getNextStartedActivity can still read it.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Core Foundations"));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Bytes in the stream show that the artwork was actually written, not only referenced.
        assertTrue(stored.size() > 0);

        // Expired, a purchased class is still shared, through one chooser.
        storeSubscription("Expired");
        ClassModel bought = DbManager.getInstance().getSingleClass(201);
        bought.setPurchaseStatus(true);
        // Stores the purchase flag so the page sees the class as bought while the subscription is
        // expired.
        DbManager.getInstance().updateSingleEssentialClassesRow(201, bought);
        shadowOf(page.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), stored);
        page.findViewById(R.id.linear_share).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        // A second getNextStartedActivity returning null proves exactly one chooser was started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void classPageStoresTheClassDetailAndShowsRoutineRows() throws Exception {
        // Slot 1 is the second-newest class, 202.
        DiscoverDetailPageActivity page = Browse.openClass(Browse.signInBehindCheck(), 1);
        screenshot(page, "class-202");
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.routine_container_layout);
        assertEquals(2, rows.getChildCount());
        // Positions are 1-based: the second row reads "2".
        assertEquals("2", text(rows.getChildAt(1), R.id.routine_position));
        assertEquals("Squat Pulse", text(rows.getChildAt(1), R.id.routine_name));
        assertEquals("Low Down", text(rows.getChildAt(1), R.id.routine_description));
        assertFalse(page.findViewById(R.id.linearlayout_video).isShown());
        assertEquals("Repeat", DbManager.getInstance().getSinglePlaylist(12).getMode());
        // The routine's exercises are stored along with the class detail.
        assertEquals(2, DbManager.getInstance().getAllExercisesFromDbWithRoutineId(311).size());

        // Changed on the server, the class is stored changed when opened again.
        JsonObject served = backend.served("classes", 202);
        served.getAsJsonObject("playlist").addProperty("mode", "Continuous");
        // Removing exercise_cols from the first exercise of the first routine makes the stored
        // column count 0, as checked below.
        served.getAsJsonArray("routines").get(0).getAsJsonObject().getAsJsonArray("exercises").get(0).getAsJsonObject().remove("exercise_cols");
        open(new Intent(page, DiscoverDetailPageActivity.class).putExtra("CLASS_ID", 202));
        // The test waits on the database rather than the screen, because the stored copy is what
        // is checked.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return DbManager.getInstance().getSingleClass(202).getPlaylistMode().equals("Continuous");
            }
        });
        assertEquals("Continuous", DbManager.getInstance().getSinglePlaylist(12).getMode());
        assertEquals(0, DbManager.getInstance().getSingleRoutine(311).getNumberOfExerciseColumns());

        // Offline the page shows what is stored; a class never opened cannot be shown and closes.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent open202 = new Intent(page, DiscoverDetailPageActivity.class).putExtra("CLASS_ID", 202);
        assertEquals(2, ((ViewGroup) open(open202).findViewById(R.id.routine_container_layout)).getChildCount());
        // Turned, the screen is made again from the same intent and shows the same class.
        open202 = new Intent(page, DiscoverDetailPageActivity.class).putExtra("CLASS_ID", 202);
        // recreate tears down and rebuilds the activity from the same intent, as a configuration
        // change would.
        Activity turned = Robolectric.buildActivity(DiscoverDetailPageActivity.class, open202).setup().recreate().get();
        assertEquals(2, ((ViewGroup) turned.findViewById(R.id.routine_container_layout)).getChildCount());
        // Class 203 was never opened, so nothing is stored for it. Offline, the page shows a
        // no-connection alert, and confirming it closes the page.
        Activity notStored = open(new Intent(page, DiscoverDetailPageActivity.class).putExtra("CLASS_ID", 203));
        AlertDialog noConnection = (AlertDialog) ShadowDialog.getLatestDialog();
        noConnection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notStored.isFinishing());
    }

    @Test
    public void routinesNeedAnAccountAndThenAnActiveSubscription() throws Exception {
        Activity landing = follow(launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN)));
        landing.findViewById(R.id.browseButton).performClick();
        DiscoverActivity discover = (DiscoverActivity) follow(landing);
        DiscoverDetailPageActivity page = Browse.openClass(discover, 0);
        // Signed out, a routine opens SkipUserActivity and the class page finishes.
        firstRoutine(page).performClick();
        assertEquals(SkipUserActivity.class, follow(page).getClass());
        assertTrue(page.isFinishing());

        shadowOf(discover).clickMenuItem(R.id.action_login);
        Activity signIn = follow(discover);
        // Signing in here stores no subscription, unlike signInBehindCheck, so the same routine
        // tap opens ExpiredPageActivity.
        SignInActivityTest.submit(signIn, "anna@example.com", "anna-pass-1");
        SignInActivityTest.notice().getContentView().performClick();
        page = Browse.openClass((DiscoverActivity) follow(signIn), 0);
        firstRoutine(page).performClick();
        assertEquals(ExpiredPageActivity.class, follow(page).getClass());
    }

    @Test
    public void aFailedDownloadShowsSyncFailedAndALaterSyncStillCompletes() throws Exception {
        DiscoverActivity discover = Browse.signInBehindCheck();
        DiscoverDetailPageActivity page = Browse.openClass(discover, 0);
        // One missing track is enough for sync to report failure and leave the playlist marked not
        // downloaded.
        serverLosesAudioOf(102);
        syncFails(page);
        assertEquals(0, DbManager.getInstance().getPlayListDownLoadedStatus(11));
        // The server no longer knows the playlist: the failed request fails the sync as well.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An id of 0 in the served playlist makes the playlist request fail.
        backend.served("playlists", 11).addProperty("id", 0);
        syncFails(page);

        Browse.back(discover, page);
        // Another class still syncs fully, so the failures left nothing that blocks later syncs.
        Browse.sync(Browse.openClass(discover, 1));
        assertEquals(1, DbManager.getInstance().getPlayListDownLoadedStatus(12));

        // A playlist request that fails, asked with no callback, ends quietly as a success would.
        PlayListManager.getInstance().getAllPlayLists(page, 99, null, 1);
        long until = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** Taps Sync and waits for the failure alert; the button reads Sync again. */
    private static void syncFails(DiscoverDetailPageActivity page) throws Exception {
        page.findViewById(R.id.linear_background).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The latest dialog may be of another type or already dismissed, so both are
                // checked.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(page.getString(R.string.Sync_Fail), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // After a failure the button text goes back to Sync.
        assertEquals("Sync", text(page.getWindow().getDecorView(), R.id.button_sync));
    }

    private static View firstRoutine(DiscoverDetailPageActivity page) {
        return ((ViewGroup) page.findViewById(R.id.routine_container_layout)).getChildAt(0).findViewById(R.id.routine_list_layout);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The server's file for this track goes missing: its audio_url now answers 404. */
    private static void serverLosesAudioOf(int trackId) throws Exception {
        // Reads the backend's private data object by reflection, so changes to its tracks affect
        // what is served next.
        Field field = BackendStandIn.class.getDeclaredField("data");
        field.setAccessible(true);
        for (JsonElement playlist : ((JsonObject) field.get(backend)).getAsJsonArray("playlists")) {
            for (JsonElement track : playlist.getAsJsonObject().getAsJsonArray("tracks")) {
                // Every playlist holding a track with this id is changed, not just the first one
                // found.
                if (track.getAsJsonObject().get("id").getAsInt() == trackId) {
                    track.getAsJsonObject().addProperty("audio_url", VideoPlayerActivityTest.backendHost() + "/media/missing.m4a");
                }
            }
        }
    }
}
