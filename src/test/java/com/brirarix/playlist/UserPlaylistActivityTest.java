/*
 * Exercises the playlist list screen: creating playlists for programs that have downloaded tracks,
 * filtering the list by program, the state with no downloaded tracks, and deleting a multi-row
 * selection. Each test first signs in and syncs the chosen classes, because the programs offered
 * come from downloaded tracks. Rows are counted with rows, which returns -1 until the adapter
 * exists. Waits poll that count through idleUntil.
 */
package com.brirarix.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirarix.R;
import com.brirarix.manager.DbManager;
import com.brirarix.models.UserPlayListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class UserPlaylistActivityTest extends PlaylistAppTest {

    @Test
    public void createsPlaylistForProgramWithDownloadedTracks() throws Exception {
        UserPlaylistActivity list = openPlaylists(signInAndSync(201));
        // Zero rows, not -1: the adapter is set but holds no playlists, so the empty view shows.
        assertEquals(0, rows(list));
        assertTrue(list.findViewById(android.R.id.empty).isShown());

        // A name of only spaces is refused with a toast, and the dialog stays open for a retry.
        Dialog dialog = createPlaylist(list, "   ", 0);
        assertEquals(list.getString(R.string.error_playlist_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edt_playlist_name)).setText("Morning core");
        dialog.findViewById(R.id.btn_save_playlist).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> rows(list) == 1);
        List<UserPlayListModel> stored = DbManager.getInstance().getAllUserPlaylistFromDb();
        assertEquals("Morning core", stored.get(0).getName());
        // Program 2 is Essentials, the program that class 201's tracks belong to, as the row below
        // shows.
        assertEquals(2, stored.get(0).getProgramId());
        View row = listOf(list).getChildAt(0);
        assertEquals("Morning core", ((TextView) row.findViewById(R.id.tv_playlist_name)).getText().toString());
        assertEquals("Essentials", ((TextView) row.findViewById(R.id.programName)).getText().toString());
        assertEquals("0 tracks", ((TextView) row.findViewById(R.id.noOfTracks)).getText().toString());
        screenshot(list, "playlist-list");
    }

    @Test
    public void listsPlaylistsFilteredByProgram() throws Exception {
        final UserPlaylistActivity list = openPlaylists(signInAndSync(201, 203));
        // Programs with downloaded tracks come in name order: Essentials (2), Strength (1).
        createPlaylist(list, "Core mix", 0);
        createPlaylist(list, "Legs", 1);
        createPlaylist(list, "Abs", 0);
        idleUntil(() -> rows(list) == 3);

        shadowOf(list).clickMenuItem(R.id.action_search);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView programs = findListView(popup.getContentView());
        shadowOf(Looper.getMainLooper()).idle();
        // Three entries: "All" first, then the two programs with downloaded tracks in name order.
        assertEquals(3, programs.getAdapter().getCount());
        assertEquals("All", programs.getAdapter().getItem(0).toString());
        assertEquals("Strength", programs.getAdapter().getItem(2).toString());
        screenshot(list, "playlist-filter");
        // Row 2 is Strength, program position 1, so only "Legs" remains and the subtitle names the
        // filter.
        tapRow(programs, 2);
        idleUntil(() -> rows(list) == 1);
        assertEquals("Legs", ((UserPlayListModel) listOf(list).getAdapter().getItem(0)).getName());
        assertEquals("Program: Strength", list.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void withoutDownloadedTracksThereIsNoProgramToFilterOrCreateFor() throws Exception {
        Activity discover = signInAndSync();
        // Search tapped before the first load has finished does nothing.
        shadowOf(Robolectric.buildActivity(UserPlaylistActivity.class).create().get()).clickMenuItem(R.id.action_search);
        UserPlaylistActivity list = openPlaylists(discover);
        shadowOf(list).clickMenuItem(R.id.action_search);
        assertEquals("No Programs to select", ShadowToast.getTextOfLatestToast());
        // With no program to offer, the dialog shows its no-content view and hides the form, so
        // createPlaylist fills in nothing.
        Dialog dialog = createPlaylist(list, "Nothing", 0);
        assertTrue(dialog.findViewById(R.id.noContentView).isShown());
        assertEquals(View.GONE, dialog.findViewById(R.id.newPlaylistForm).getVisibility());
    }

    @Test
    public void deletesSelectedPlaylistsAfterConfirmation() throws Exception {
        final UserPlaylistActivity list = openPlaylists(signInAndSync(201));
        createPlaylist(list, "One", 0);
        createPlaylist(list, "Two", 0);
        createPlaylist(list, "Three", 0);
        idleUntil(() -> rows(list) == 3);

        // The long-press on row 0 starts the selection and the tap on row 2 adds to it, so "One"
        // and "Three" are deleted and "Two" stays.
        longPress(listOf(list), 0);
        tapRow(listOf(list), 2);
        assertEquals(2, listOf(list).getCheckedItemCount());
        screenshot(list, "playlist-delete-mode");
        // The delete button sits in the selection's action bar, which is reached through the
        // window's decor view and not the activity's content.
        list.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> rows(list) == 1);
        assertEquals("Two", DbManager.getInstance().getAllUserPlaylistFromDb().get(0).getName());
        assertEquals(0, listOf(list).getCheckedItemCount());

        // Cancelling the confirmation deletes nothing and ends the selection.
        longPress(listOf(list), 0);
        list.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DbManager.getInstance().getAllUserPlaylistFromDb().size());
        // The negative button still ends the selection, so the checked count drops to 0 and the
        // playlist is kept.
        assertEquals(0, listOf(list).getCheckedItemCount());
    }
}
