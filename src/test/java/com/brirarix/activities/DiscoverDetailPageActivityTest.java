package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.manager.DbManager;
import com.brirarix.manager.StorageManager;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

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
}
