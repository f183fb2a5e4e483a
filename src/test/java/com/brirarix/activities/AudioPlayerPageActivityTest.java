/*
 * Drives the audio player through the app. Each test signs in and syncs class 201 so its three
 * tracks are on disk, then registers each file with Robolectric's ShadowMediaPlayer under a
 * distinct length. That way the shared player's getDuration identifies which track is loaded. The
 * player is reached from the class page's Play, from an exercise page, and from the now-playing
 * bar of three screens. Tests check the single MediaPlayer held by AppContext: which instance it
 * is, whether it plays, and its state after release. Time moves only when the main looper is
 * idled, so track ends, auto-advance and the seconds display are driven by idleMainLooper calls.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarix.AppTest;
import com.brirarix.R;
import com.brirarix.dao.AudioDao;
import com.brirarix.manager.StorageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class AudioPlayerPageActivityTest extends AppTest {
    /** Class 201's tracks 101, 102, 103 are given these lengths (ms), so the playing one can be told by its duration. */
    private static final int[] LENGTHS = {4000, 5000, 6000};

    /** Signs in, syncs class 201 on its page and registers the downloaded files with the phone's media player. */
    private static DiscoverDetailPageActivity syncedClass() throws Exception {
        // Slot 0 is the newest class on the ALL tab, the class whose tracks 101 to 103 are
        // expected below.
        DiscoverDetailPageActivity page = Browse.openClass(Browse.signInBehindCheck(), 0);
        Browse.sync(page);
        File media = StorageManager.getInstance().getMediaStorageDir(page);
        // Files are named by track id, so i=0 gives 101.m4a with 4000 ms and i=2 gives 103.m4a
        // with 6000 ms.
        for (int i = 0; i < LENGTHS.length; i++) {
            File file = new File(media, (101 + i) + ".m4a");
            // Confirms that sync wrote each file into the same media directory the player reads
            // from.
            assertTrue(file.isFile());
            // MediaInfo takes the duration and a preparation delay; a delay of 0 lets prepare
            // complete at once. Registration has to happen before playback starts, because the
            // shadow looks up each data source by path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(LENGTHS[i], 0));
        }
        return page;
    }

    /** Taps the view and returns the player screen it opens. */
    private static AudioPlayerPageActivity tap(Activity screen, int viewId) throws Exception {
        screen.findViewById(viewId).performClick();
        // The cast fails if the tap opened any screen other than the player.
        return (AudioPlayerPageActivity) follow(screen);
    }

    private static void assertPlaying(Activity player, String heading, int length) {
        assertEquals(heading, ((TextView) player.findViewById(R.id.audio_heading)).getText().toString());
        // The distinct lengths make getDuration tell the tracks apart: 4000 means track 1, 5000
        // track 2, 6000 track 3.
        assertEquals(length, AppContext.getPlayer().getDuration());
        assertTrue(AppContext.getPlayer().isPlaying());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state is 0. The event is
        // recycled after dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void playsTheSyncedClassInOrderWithControlsSeekAndAutoAdvance() throws Exception {
        // On the synced class page, Play opens the player at the first track.
        AudioPlayerPageActivity player = tap(syncedClass(), R.id.linear_background_play);
        assertPlaying(player, "1. Morning Pulse", 4000);
        screenshot(player, "player");

        player.findViewById(R.id.next_button).performClick();
        assertPlaying(player, "2. Hold the Line", 5000);
        player.findViewById(R.id.previous_button).performClick();
        assertPlaying(player, "1. Morning Pulse", 4000);

        // Pausing swaps the visible control: the play button shows while paused and the pause
        // button shows again after resuming.
        player.findViewById(R.id.pauselayout).performClick();
        assertFalse(AppContext.getPlayer().isPlaying());
        assertTrue(player.findViewById(R.id.play_button).isShown());
        // The first second lets any pending update run. The position read after it must then hold
        // across one more idle second, which fails if playback continued.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int pausedAt = AppContext.getPlayer().getCurrentPosition();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(pausedAt, AppContext.getPlayer().getCurrentPosition());
        player.findViewById(R.id.playlayout).performClick();
        assertTrue(AppContext.getPlayer().isPlaying());
        assertTrue(player.findViewById(R.id.pause_button).isShown());

        // Drag on the ring from 3 o'clock to 6 o'clock: half way through the 4 s track.
        View ring = player.findViewById(R.id.circularSeekBar);
        // The touch points lie on a circle inset 8 dp from the smaller half-size of the view. With
        // a density of 2.0, that inset is 16 px.
        float cx = ring.getWidth() / 2f;
        float cy = ring.getHeight() / 2f;
        float radius = Math.min(cx, cy) - 8 * player.getResources().getDisplayMetrics().density;
        touch(ring, MotionEvent.ACTION_DOWN, cx + radius, cy);
        touch(ring, MotionEvent.ACTION_MOVE, cx, cy + radius);
        touch(ring, MotionEvent.ACTION_UP, cx, cy + radius);
        ShadowLooper.idleMainLooper();
        // 2000 is half of the 4000 ms track, the point the drag ends at.
        assertEquals(2000, AppContext.getPlayer().getCurrentPosition());
        final TextView seconds = (TextView) player.findViewById(R.id.seconds_text);
        // The time labels update after the seek, so the test polls. 2000 ms reads as minute "0"
        // and seconds "02", with seconds padded to two digits.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return seconds.getText().toString().equals("02");
            }
        });
        assertEquals("0", ((TextView) player.findViewById(R.id.minute_text)).getText().toString());
        screenshot(player, "player-seeked");

        // The rest of the first track plays out and the second starts on its own; the first
        // track's player is released.
        MediaPlayer first = AppContext.getPlayer();
        // From position 2000 the 4000 ms track needs 2000 more ms. One extra ms makes sure
        // completion fires and the next track starts.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        assertPlaying(player, "2. Hold the Line", 5000);
        // ShadowMediaPlayer reports END after release, so the finished track's player is discarded
        // rather than reused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("Hold the Line", AudioDao.getInstance().getAudioTableDetails().getAudioname());
        // "3:50" is the duration text stored for the track, not the 5000 ms length registered with
        // the shadow player.
        assertEquals("3:50", AudioDao.getInstance().getAudioTableDetails().getAudioDuration());
    }

    @Test
    public void nowPlayingBarOnDiscoverClassAndExercisePagesReopensThePlayer() throws Exception {
        // Started from the first routine's exercise page, then moved on to the second track.
        DiscoverDetailPageActivity page = syncedClass();
        ((ViewGroup) page.findViewById(R.id.routine_container_layout)).getChildAt(0)
                .findViewById(R.id.routine_list_layout).performClick();
        // follow(page) is the exercise page opened by the first routine row; its play button opens
        // the player at track 1.
        AudioPlayerPageActivity player = tap(follow(page), R.id.play_audio_button);
        assertPlaying(player, "1. Morning Pulse", 4000);
        player.findViewById(R.id.next_button).performClick();
        MediaPlayer playing = AppContext.getPlayer();
        // Leaving the player screen mid-class does not stop playback.
        player.onBackPressed();
        assertTrue(playing.isPlaying());

        // Each intent carries the extras used to open that screen here: the class id as an int and
        // the routine id as a string.
        Intent[] screens = {
                new Intent(player, DiscoverActivity.class),
                new Intent(player, DiscoverDetailPageActivity.class).putExtra("CLASS_ID", 201),
                new Intent(player, ExerciseDetailPageActivity.class).putExtra("CLASS_ID", 201).putExtra("ROUTINE_ID", "302")};
        for (Intent intent : screens) {
            Activity screen = open(intent);
            assertTrue(screen.findViewById(R.id.audio_bottom_layout).isShown());
            assertEquals("Hold the Line", ((TextView) screen.findViewById(R.id.audio_text)).getText().toString());
            screenshot(screen, "now-playing-" + screen.getClass().getSimpleName());
            screen.findViewById(R.id.audio_bottom_layout).performClick();
            player = (AudioPlayerPageActivity) follow(screen);
            assertPlaying(player, "2. Hold the Line", 5000);
            // Reopening from the bar must attach to the running player, not start a new one.
            assertSame(playing, AppContext.getPlayer());
            player.onBackPressed();
        }
    }

    @Test
    public void controlsStopAtTheEndsOfTheClassAndBackAfterItEndedReleasesThePlayer() throws Exception {
        DiscoverDetailPageActivity page = syncedClass();
        AudioPlayerPageActivity player = tap(page, R.id.linear_background_play);
        MediaPlayer first = AppContext.getPlayer();
        // On the first track, previous keeps the same player instance and does not restart it.
        player.findViewById(R.id.previous_button).performClick();
        assertSame(first, AppContext.getPlayer());
        assertPlaying(player, "1. Morning Pulse", 4000);

        // Two taps move from track 1 to track 3; the third tap, on the last track, keeps the same
        // instance.
        player.findViewById(R.id.next_button).performClick();
        player.findViewById(R.id.next_button).performClick();
        MediaPlayer last = AppContext.getPlayer();
        player.findViewById(R.id.next_button).performClick();
        assertSame(last, AppContext.getPlayer());
        assertPlaying(player, "3. Slow Tide", 6000);

        // When the last track ends nothing else starts.
        ShadowLooper.idleMainLooper(6001, TimeUnit.MILLISECONDS);
        assertSame(last, AppContext.getPlayer());
        assertFalse(last.isPlaying());

        // Unlike back while playing in the test above, back after the class has ended releases the
        // player and clears both the playing flag and the stored track name.
        player.onBackPressed();
        assertNull(AppContext.getPlayer());
        assertFalse(AppContext.isIsAudioPlaying());
        assertNull(AudioDao.getInstance().getAudioTableDetails().getAudioname());

        // Play again starts the class from its first track.
        assertPlaying(tap(page, R.id.linear_background_play), "1. Morning Pulse", 4000);
    }

    @Test
    public void aTrackThatCannotBeOpenedLeavesNoPlayerAndPlayStartsTheClassAtItsFirstTrack() throws Exception {
        DiscoverDetailPageActivity page = syncedClass();
        File second = new File(StorageManager.getInstance().getMediaStorageDir(page), "102.m4a");
        // The shadow throws this IOException when a player is given the path of track 102, so
        // moving to it fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(second.getAbsolutePath()), new IOException("unreadable"));
        AudioPlayerPageActivity player = tap(page, R.id.linear_background_play);
        MediaPlayer first = AppContext.getPlayer();
        player.findViewById(R.id.next_button).performClick();
        // The first player is released before the second track is opened, and since opening fails,
        // no player is held at all.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(AppContext.getPlayer());
        // Play with no current player must not throw; no further state is asserted.
        player.findViewById(R.id.playlayout).performClick();

        player.onBackPressed();
        // From the class page, Play starts again at track 1 with a new player.
        assertPlaying(tap(page, R.id.linear_background_play), "1. Morning Pulse", 4000);
    }
}
