/*
 * Walks a playlist from the list into its detail screen, adds tracks through the add-tracks screen
 * and starts playback of the playlist. Screens opened for a result are started by hand from the
 * recorded intent. Their result is passed back with receiveResult, as the system would do. The ids
 * of tapped tracks are kept in order so the play intent's tracks and positions can be checked
 * against them. The last step checks how the list reuses its rows.
 */
package com.brirarix.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;

import com.brirarix.R;
import com.brirarix.activities.AppContext;
import com.brirarix.activities.AudioPlayerPageActivity;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class UserPlaylistDetailActivityTest extends PlaylistAppTest {

    @Test
    public void showsTracksAddsDownloadedTracksAndPlaysThePlaylist() throws Exception {
        final UserPlaylistActivity list = openPlaylists(signInAndSync(201, 202));
        createPlaylist(list, "Core", 0);
        idleUntil(() -> rows(list) == 1);
        tapRow(listOf(list), 0);
        IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
        Activity detail = open(toDetail.intent);
        assertEquals("Core", detail.getTitle().toString());
        assertTrue(detail.findViewById(android.R.id.empty).isShown());
        // With no tracks, play shows a toast instead of starting the player.
        shadowOf(detail).clickMenuItem(R.id.action_play);
        assertEquals(detail.getString(R.string.no_tracks), ShadowToast.getTextOfLatestToast());

        // Two of the first class's three tracks, from the class filter; then one of the three
        // tracks not in the playlist yet, which goes after them.
        List<Integer> added = new ArrayList<>();
        addTracks(detail, "Core Foundations", added, 0, 2);
        assertEquals(2, rows(detail));
        // The ALL filter lists only tracks not yet in the playlist, three here, and row 0 is added
        // third.
        addTracks(detail, "ALL", added, 0);
        assertEquals(3, rows(detail));
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(detail, "playlist-detail");

        // A shared player is set so the null check after play shows that starting the playlist
        // clears it.
        AppContext.setPlayer(new MediaPlayer());
        shadowOf(detail).clickMenuItem(R.id.action_play);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(AudioPlayerPageActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("is_from_playlist", false));
        List<Integer> ids = new ArrayList<>(), positions = new ArrayList<>();
        for (TrackModel track : play.<TrackModel>getParcelableArrayListExtra("PLAYER_TRACKS")) {
            ids.add(track.getIdentifier());
            positions.add(track.getPosition());
        }
        assertEquals(added, ids);
        // Positions run 1 to 3 in the order the tracks were added.
        assertEquals("[1, 2, 3]", positions.toString());
        assertNull(AppContext.getPlayer());

        // The list reloads when the detail screen answers that the playlist changed.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list's first playlist shows three tracks only after the result has made the list
        // reload.
        idleUntil(() -> ((UserPlayListModel) listOf(list).getAdapter().getItem(0)).getTracks().size() == 3);

        // Its row, with the cover shown, reused for a playlist without tracks shows no cover.
        createPlaylist(list, "Empty", 0);
        idleUntil(() -> rows(list) == 2);
        ImageView cover = (ImageView) listOf(list).getChildAt(0).findViewById(R.id.trackImage);
        idleUntil(() -> cover.getDrawable() != null);
        // Asks the adapter for position 1, the empty playlist, and passes row 0's view as the view
        // to reuse; the cover that view held must be cleared.
        listOf(list).getAdapter().getView(1, listOf(list).getChildAt(0), listOf(list));
        assertNull(cover.getDrawable());
    }

    /**
     * "Add tracks" on the detail screen: picks the class in the filter, taps the rows
     * (noting their tracks), confirms and hands the result back to the detail screen.
     */
    private static void addTracks(Activity detail, String className, List<Integer> added, int... rows) throws Exception {
        shadowOf(detail).clickMenuItem(R.id.action_add);
        IntentForResult toAdd = shadowOf(detail).getNextStartedActivityForResult();
        final Activity add = open(toAdd.intent);
        idleUntil(() -> rows(add) > 0);
        Spinner classes = (Spinner) add.findViewById(R.id.classesSpinner);
        // Every entry is compared, so with duplicate names the last match wins; with no match the
        // selection stays as it was.
        for (int i = 0; i < classes.getCount(); i++) {
            if (classes.getItemAtPosition(i).toString().equals(className)) {
                classes.setSelection(i);
            }
        }
        // Both filters used here show three rows, so reaching that count means the filter change
        // has been applied.
        idleUntil(() -> rows(add) == 3);
        for (int row : rows) {
            added.add(((TrackModel) listOf(add).getAdapter().getItem(row)).getIdentifier());
            tapRow(listOf(add), row);
        }
        // This is true only on the first call, when added was empty before, so only one screenshot
        // is taken.
        if (added.size() == rows.length) {
            screenshot(add, "playlist-add-tracks");
        }
        add.getWindow().getDecorView().findViewById(R.id.action_ok).performClick();
        // Waits until the add screen is finishing before its result code is read.
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(detail).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }
}
