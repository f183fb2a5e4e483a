/*
 * Drives a class page's video button into the video player and checks the routine videos it
 * queues. Each completion moves the player to the next URI, which is built from the backend host
 * in the app's config file. A completion on the last video leaves the player there. The test ends
 * by starting the player again from the intent it was given.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.brirarix.AppTest;
import com.brirarix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class VideoPlayerActivityTest extends AppTest {
    @Test
    public void videoButtonOfTheClassPlaysTheRoutineVideosOneAfterAnother() throws Exception {
        DiscoverDetailPageActivity page = Browse.openClass(Browse.signInBehindCheck(), 0);
        page.findViewById(R.id.linearlayout_video).performClick();
        VideoPlayerActivity player = (VideoPlayerActivity) follow(page);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        String host = backendHost();
        assertEquals(host + "/media/routine-301.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        screenshot(player, "video");

        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(host + "/media/routine-303.mp4", video.getVideoURIString());
        // A completion on the last video keeps its URI instead of going back to routine 301.
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(host + "/media/routine-303.mp4", video.getVideoURIString());

        // Rotated: the screen is created again from its intent, whose extras were used up.
        launch(VideoPlayerActivity.class, player.getIntent());
    }

    static String backendHost() throws Exception {
        java.util.Properties config = new java.util.Properties();
        // The path is relative to the working directory, so the test must run from the module root
        // or the constructor throws FileNotFoundException; getProperty returns null if HOST is
        // missing.
        try (java.io.FileInputStream in = new java.io.FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        return config.getProperty("HOST");
    }
}
