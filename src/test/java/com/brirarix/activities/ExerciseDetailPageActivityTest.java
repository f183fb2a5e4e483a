/*
 * Takes a user from a class page's second routine row into the exercise screen, then steps its
 * three-page pager with the toolbar's Next and Previous items. The started intent is captured,
 * copied and opened as its own activity. The main looper is idled after each step so that page
 * changes and title updates have landed before views are read. The test ends by rebuilding the
 * screen from a saved Bundle.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brirarix.AppTest;
import com.brirarix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExerciseDetailPageActivityTest extends AppTest {
    @Test
    public void routineRowOpensItsExercisePageAndPagesThroughTheRoutines() throws Exception {
        // Index 0 opens the first class, and child 1 of the routine container is the second row.
        // That is why the pager starts at item 1 and the title, which is 1-based, reads "2".
        DiscoverDetailPageActivity page = Browse.openClass(Browse.signInBehindCheck(), 0);
        ((ViewGroup) page.findViewById(R.id.routine_container_layout)).getChildAt(1)
                .findViewById(R.id.routine_list_layout).performClick();
        // The row's click only records the intent. It is opened from a copy so that toExercises
        // stays as it was for the two rebuilds at the end.
        Intent toExercises = shadowOf(page).getNextStartedActivity();
        ExerciseDetailPageActivity exercises = (ExerciseDetailPageActivity) open(new Intent(toExercises));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screenshot(exercises, "exercises-302");
        assertEquals("2", exercises.getSupportActionBar().getTitle());
        assertEquals("Plank Series", text(exercises, R.id.video_name));
        assertEquals("Hold the Line", text(exercises, R.id.audio_name));
        assertEquals("3:50", text(exercises, R.id.audio_duration));
        // The icon is hidden for the second routine and shown for the third, as checked after
        // Next.
        assertFalse(exercises.findViewById(R.id.video_icon_image_view).isShown());
        ViewPager pager = (ViewPager) exercises.findViewById(R.id.vpPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Next goes from item 1 to item 2, the last of three pages, so the Next item must then be
        // disabled.
        shadowOf(exercises).clickMenuItem(R.id.action_next);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("3", exercises.getSupportActionBar().getTitle());
        assertEquals("Cool Down", text(exercises, R.id.video_name));
        assertEquals(2, pager.getCurrentItem());
        assertFalse(menu(exercises).findItem(R.id.action_next).isEnabled());
        assertTrue(exercises.findViewById(R.id.video_icon_image_view).isShown());
        screenshot(exercises, "exercises-303");
        exercises.findViewById(R.id.video_icon_image_view).performClick();
        VideoPlayerActivity video = (VideoPlayerActivity) follow(exercises);
        assertEquals(VideoPlayerActivityTest.backendHost() + "/media/routine-303.mp4",
                shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());

        // Two Previous taps go from item 2 to item 0, the first page, which disables Previous and
        // enables Next again.
        shadowOf(exercises).clickMenuItem(R.id.action_previous);
        shadowOf(exercises).clickMenuItem(R.id.action_previous);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1", exercises.getSupportActionBar().getTitle());
        assertEquals("Warm Up", text(exercises, R.id.video_name));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(menu(exercises).findItem(R.id.action_previous).isEnabled());
        assertTrue(menu(exercises).findItem(R.id.action_next).isEnabled());

        // Restored from its saved state (rotation, process restart), the pages show their exercises again.
        Bundle saved = new Bundle();
        // State is saved from one fresh activity and handed to a second one built from the same
        // intent, as after a rotation or restart.
        Robolectric.buildActivity(ExerciseDetailPageActivity.class, new Intent(toExercises)).setup().saveInstanceState(saved);
        Activity restored = Robolectric.buildActivity(ExerciseDetailPageActivity.class, new Intent(toExercises)).setup(saved).get();
        assertTrue(restored.findViewById(R.id.exercise_listview).isShown());
    }

    private static android.view.Menu menu(ExerciseDetailPageActivity activity) {
        return ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
