/*
 * Shows the installed app's version name in a text view and makes the shared Util update, crash
 * and Flurry session calls in its lifecycle methods.
 */
package com.brirarix.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.utils.Util;

public class VersionActivity extends ChildBaseActivity {
    private String versionName;
    private TextView version_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_history);
        initView();
        PackageInfo pInfo = null;
        try {
            // Flag 0 asks for no extra package details, only the basic PackageInfo that holds
            // versionName.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure versionName stays null, and setText(null) leaves the text view empty.
            e.printStackTrace();
        }
        version_text.setText(versionName);
        Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));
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
        // The session starts in onStart and ends in onStop, so it spans the time the screen is
        // visible.
        Util.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Util.endFlurrySession(this);
    }

    private void initView() {
        version_text = (TextView) findViewById(R.id.version_text);
    }
}
