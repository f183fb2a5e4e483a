/*
 * Follows a class routine's "Add to playlist" path into the playlist picker and checks how a track
 * lands in a new or an existing playlist. chooseFor taps the routine's more button and the popup's
 * first entry, then waits for the picker to load. newPlaylist saves a name through the add dialog.
 * detailOpenedBy checks that the picker finishes and returns the playlist the detail screen was
 * opened with. Every pick starts from the same class page.
 */
package com.brirarix.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brirarix.R;
import com.brirarix.activities.DiscoverDetailPageActivity;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChoosePlaylistActivityTest extends PlaylistAppTest {

    @Test
    public void addsAClassTrackToANewThenAnExistingPlaylist() throws Exception {
        // No classes are synced at sign-in; class 201 is synced here so that its routines can be
        // added.
        DiscoverDetailPageActivity page = syncClass(signInAndSync(), 201);
        final ChoosePlaylistActivity choose = chooseFor(page, 0);
        assertTrue(choose.findViewById(android.R.id.empty).isShown());
        // A blank name is refused with a toast and the dialog stays open, so the same dialog is
        // filled in and saved again below.
        Dialog dialog = newPlaylist(choose, " ");
        assertEquals(choose.getString(R.string.error_playlist_name), ShadowToast.getTextOfLatestToast());
        screenshot(choose, "playlist-choose-empty");
        ((EditText) dialog.findViewById(R.id.edt_playlist_name)).setText("Favourites");
        dialog.findViewById(R.id.btn_save_playlist).performClick();
        // The first playlist takes the track at once and its detail screen opens.
        UserPlayListModel first = detailOpenedBy(choose);
        assertEquals("Favourites", first.getName());
        // The playlist takes the program of the routine's class, here 2.
        assertEquals(2, first.getProgramId());
        int firstTrack = first.getTracks().get(0).getIdentifier();

        final ChoosePlaylistActivity again = chooseFor(page, 0);
        idleUntil(() -> rows(again) == 1);
        screenshot(again, "playlist-choose");
        newPlaylist(again, "Favourites");
        assertEquals(again.getString(R.string.error_same_playlist_name), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping a playlist that already holds this routine adds nothing and shows this toast.
        tapRow(listOf(again), 0);
        assertEquals("Track already exists in the playlist.", ShadowToast.getTextOfLatestToast());

        final ChoosePlaylistActivity next = chooseFor(page, 1);
        idleUntil(() -> rows(next) == 1);
        tapRow(listOf(next), 0);
        UserPlayListModel both = detailOpenedBy(next);
        assertEquals(firstTrack, both.getTracks().get(0).getIdentifier());
        // The second routine is appended after the first one, so its position is 2.
        assertEquals(2, both.getTracks().get(1).getPosition());
        assertEquals(next.getIntent().<TrackModel>getParcelableExtra("track"), both.getTracks().get(1));
    }

    /** The routine row's "more" button, then the popup's "Add to playlist". */
    private static ChoosePlaylistActivity chooseFor(DiscoverDetailPageActivity page, int routine) throws Exception {
        ViewGroup rowsLayout = (ViewGroup) page.findViewById(R.id.routine_container_layout);
        rowsLayout.getChildAt(routine).findViewById(R.id.ll_more).performClick();
        // The popup's list is taken first; idling then lays out its rows so that tapRow finds row
        // 0.
        ListView menu = findListView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(menu, 0);
        final ChoosePlaylistActivity choose = (ChoosePlaylistActivity) follow(page);
        // The progress bar hides once the picker's playlists have loaded; before that, the list
        // would look empty.
        idleUntil(() -> !choose.findViewById(R.id.progressBar).isShown());
        return choose;
    }

    private static Dialog newPlaylist(Activity choose, String name) {
        shadowOf(choose).clickMenuItem(R.id.action_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_playlist_name)).setText(name);
        dialog.findViewById(R.id.btn_save_playlist).performClick();
        return dialog;
    }

    private static UserPlayListModel detailOpenedBy(final Activity choose) throws Exception {
        Activity detail = follow(choose);
        // The picker finishes when it opens the detail screen.
        assertTrue(choose.isFinishing());
        assertEquals(UserPlaylistDetailActivity.class, detail.getClass());
        return detail.getIntent().getParcelableExtra("user_playlist");
    }
}
