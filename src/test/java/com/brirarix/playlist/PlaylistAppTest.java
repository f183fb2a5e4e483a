package com.brirarix.playlist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.activities.Browse;
import com.brirarix.activities.DiscoverDetailPageActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Playlists hold downloaded tracks only: these helpers reach that state as a user does (sign in,
 * sync classes on their class pages) and drive the playlist screens by their views.
 */
abstract class PlaylistAppTest extends AppTest {

    /** Signs in through the app behind the subscription check, syncs each class, returns Discover. */
    static Activity signInAndSync(int... classIds) throws Exception {
        Activity discover = Browse.signInBehindCheck();
        for (int classId : classIds) {
            syncClass(discover, classId);
        }
        return discover;
    }

    /** Opens the class page as classes/ClassViewHolder does, taps Sync and waits for the download. */
    static DiscoverDetailPageActivity syncClass(Activity discover, int classId) throws Exception {
        final DiscoverDetailPageActivity page = (DiscoverDetailPageActivity) open(
                new Intent(discover, DiscoverDetailPageActivity.class).putExtra("CLASS_ID", classId));
        idleUntil(() -> page.findViewById(R.id.linear_background).isClickable());
        Browse.sync(page);
        return page;
    }

    /** Opens "Playlists" from the drawer of the given screen and waits for its first load. */
    static UserPlaylistActivity openPlaylists(Activity from) throws Exception {
        NavigationView drawer = (NavigationView) from.findViewById(R.id.nvView);
        drawer.getMenu().performIdentifierAction(R.id.nav_playlist, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final UserPlaylistActivity list = (UserPlaylistActivity) follow(from);
        idleUntil(() -> rows(list) >= 0);
        return list;
    }

    /** Rows the playlist list shows; -1 until its adapter is set. */
    static int rows(Activity activity) {
        ListView listView = listOf(activity);
        return listView.getAdapter() == null ? -1 : listView.getAdapter().getCount();
    }

    static ListView listOf(Activity activity) {
        return (ListView) activity.findViewById(activity instanceof UserPlaylistActivity ? R.id.recycler_view_playlist
                : activity instanceof ChoosePlaylistActivity ? R.id.lst_playlist : R.id.lst_tracks);
    }

    /** "New playlist" in the list's menu: waits for the program spinner, picks the program, saves. */
    static Dialog createPlaylist(final UserPlaylistActivity list, String name, int programPosition) throws Exception {
        shadowOf(list).clickMenuItem(R.id.action_add);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> dialog.findViewById(R.id.programsLoadingProgress).getVisibility() == View.GONE);
        if (dialog.findViewById(R.id.newPlaylistForm).getVisibility() == View.VISIBLE) {
            ((Spinner) dialog.findViewById(R.id.spProgram)).setSelection(programPosition);
            ((EditText) dialog.findViewById(R.id.edt_playlist_name)).setText(name);
            dialog.findViewById(R.id.btn_save_playlist).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    /** Holds a finger on the row until the long-press fires, as a user starts a selection. */
    static void longPress(ListView listView, int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 2L * ViewConfiguration.getLongPressTimeout()));
        listView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a row, as the list dispatches it. */
    static void tapRow(ListView listView, int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list inside a popup window (program picker, popup menu). */
    static ListView findListView(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
