package com.brirarix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.utils.Util;

/**
 * First screen when no user is signed in. It offers sign-in, or browsing Discover without an
 * account.
 */
public class LandingScreenActivity extends AppCompatActivity {

    private Button signinButton, browseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_screen);
        initView();

        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept open, so Back from the sign-in screen returns here. A successful sign-in
                // clears the task itself.
                Intent signInIntent = new Intent(LandingScreenActivity.this, SignInActivity.class);
                startActivity(signInIntent);
            }
        });

        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discover becomes the root, as it is for a signed-in user. Its login action
                // offers sign-in from there.
                Intent discoverIntent = new Intent(LandingScreenActivity.this, DiscoverActivity.class);
                startActivity(discoverIntent);
                finish();
            }
        });

        Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

    private void initView() {
        signinButton = (Button) findViewById(R.id.signinButton);
        browseButton = (Button) findViewById(R.id.browseButton);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Util.unRegisterHockeyApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.checkForCrashes(this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Util.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Util.endFlurrySession(this);
    }
}
