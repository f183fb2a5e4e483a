package com.brirarix.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.brirarix.AppTest;
import com.brirarix.manager.DbManager;

import org.junit.Test;

public class WelcomeScreenActivityTest extends AppTest {
    @Test
    public void startStoresProgramsAndOpensLandingScreenWithoutUser() throws Exception {
        Activity welcome = launch(WelcomeScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity next = follow(welcome);
        assertEquals(LandingScreenActivity.class, next.getClass());
        assertEquals(2, DbManager.getInstance().getAllPrograms().size());
    }
}
