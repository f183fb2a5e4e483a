package com.brirarix;

import android.app.Activity;
import android.content.Intent;

import com.brirarix.activities.WelcomeScreenActivity;

import org.junit.Test;

/**
 * The start command (README): runs the app from its launcher against the backend stand-in until
 * the first screen after the splash shows, prints it and writes its picture to target/screens.
 * Its name keeps it out of the normal test run.
 */
public class LaunchApp extends AppTest {
    @Test
    public void launch() throws Exception {
        Activity welcome = launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity screen = follow(welcome);
        System.out.println("Started " + welcome.getClass().getSimpleName() + ", now showing "
                + screen.getClass().getSimpleName());
        screenshot(screen, "launch");
    }
}
