package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.manager.DbManager;
import com.brirarix.manager.StorageManager;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("101.m4a", "102.m4a", "103.m4a"), Arrays.asList(names));
        assertEquals(1, DbManager.getInstance().getPlayListDownLoadedStatus(11));
        Browse.back(discover, page);
        assertTrue(discover.findViewById(R.id.class1DownloadStatus).isShown());
        assertFalse(discover.findViewById(R.id.class2DownloadStatus).isShown());
        screenshot(discover, "discover-badge");
    }

    @Test
    public void deleteRemovesTheClassFilesExceptTracksInUserPlaylists() throws Exception {
        DiscoverDetailPageActivity page = Browse.openClass(Browse.signInBehindCheck(), 0);
        Browse.sync(page);
        UserPlayListModel mine = new UserPlayListModel();
        mine.setName("Mine");
        mine.setProgramId(2);
        mine.setTracks(new ArrayList<TrackModel>());
        DbManager.getInstance().insertSingleUserPlaylist(mine);
        DbManager.getInstance().insertTracksToUserPlaylist(mine, new TrackModel[] {DbManager.getInstance().getSingleTrack(102)});

        shadowOf(page).clickMenuItem(R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().startsWith("1 tracks of this class"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertTrue(DiscoverActivity.refreshClassUI);
        assertEquals(Arrays.asList("102.m4a"), Arrays.asList(StorageManager.getInstance().getMediaStorageDir(page).list()));
        assertEquals(0, DbManager.getInstance().getPlayListDownLoadedStatus(11));
        assertEquals(0, DbManager.getInstance().getSingleTrack(101).getDownloaded());
        assertEquals(1, DbManager.getInstance().getSingleTrack(102).getDownloaded());
    }

    @Test
    public void shareHandsTheArtworkAndTextToAShareChooser() throws Exception {
        final DiscoverDetailPageActivity page = Browse.openClass(Browse.signInBehindCheck(), 0);
        // The phone's media store keeps the image; here its bytes are kept in memory.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        shadowOf(page.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), stored);
        page.findViewById(R.id.linear_share).performClick();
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
        assertTrue(stored.size() > 0);
    }
}
