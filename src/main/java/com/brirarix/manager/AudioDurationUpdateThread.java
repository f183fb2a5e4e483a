/*
 * Once a second, while the shared AppContext player exists and is playing, writes its position as
 * minutes:seconds into a TextView on the activity's UI thread. The loop runs until the thread is
 * interrupted.
 */
package com.brirarix.manager;

import android.app.Activity;
import android.widget.TextView;

import com.brirarix.activities.AppContext;
import com.brirarix.utils.UtilValidate;

public class AudioDurationUpdateThread extends Thread {

    private final Activity parentActivity;
    private final TextView durationTextView;

    public AudioDurationUpdateThread(Activity parentActivity, TextView durationTextView) {
        // The thread name starts with the owning activity's class name.
        super(parentActivity.getClass().getSimpleName() + ":AudioDurationUpdateThread");
        this.parentActivity = parentActivity;
        this.durationTextView = durationTextView;
    }

    @Override
    public void run() {
        while (true) {
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt during the sleep is the only way out of the loop.
                break;
            }
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UtilValidate.isNotNull(AppContext.getPlayer())) {
                        if (AppContext.isIsAudioPlaying()) {
                            // For a position of 125400 ms, seconds is 125 % 60 = 5 and minutes is
                            // (125400 - 5) / 1000 = 125, then 125 / 60 = 2, which gives "2:05".
                            int seconds = (AppContext.getPlayer().getCurrentPosition() / 1000) % 60;
                            int minutes = ((AppContext.getPlayer().getCurrentPosition() - seconds) / 1000) / 60;
                            String duration = String.valueOf(minutes) + ":";
                            if (seconds >= 0 && seconds < 10) {
                                duration += "0";
                            }
                            duration += String.valueOf(seconds);
                            durationTextView.setText(duration);
                        }
                    }
                }
            });
        }
    }

}
