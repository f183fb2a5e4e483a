/*
 * Shows the About screen inside the drawer frame: the installed version, the terms rendered from
 * HTML, and three rows that open the version, privacy and terms screens. onCreate runs
 * setContentView before initView and setFont, since both find or style views in the nested layout.
 * Reporting goes through Util: an update check in onCreate, a crash check in onResume with an
 * unregister in onPause, and a Flurry session from onStart to onStop.
 */
package com.brirarix.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarix.BaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.utils.FontSelector;
import com.brirarix.utils.Util;

public class AboutActivity extends BaseActivity {

    private TextView terms_text, termsRightArrow, privacy_text, versionRightArrow, version_text, terms_head_text;
    private LinearLayout version_layout, privacy_layout;
    private LinearLayout termsRightArrowLayout;

    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initManager();
        setFont();
        try {
            // The version name comes from the package manager for this app's own package; a
            // NameNotFoundException is only printed.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version_text.setText("Version: " + versionName);

        // The terms text is parsed as HTML before display.
        terms_text.setText(Html
                .fromHtml(getResources().getString(R.string.terms)));

        version_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent versionIntent = new Intent(AboutActivity.this,
                        VersionActivity.class);
                startActivity(versionIntent);
            }
        });

        privacy_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent privacyIntent = new Intent(AboutActivity.this,
                        PrivacyActivity.class);
                startActivity(privacyIntent);
            }
        });

        termsRightArrowLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent termsIntent = new Intent(AboutActivity.this,
                        TermsActivity.class);
                startActivity(termsIntent);
            }

        });
        // The update check uses the API key stored under HOCKEYAPP_APIKEY in Config.
        Util.checkForUpdates(AboutActivity.this, Config.getSetting("HOCKEYAPP_APIKEY"));
        // Passing zero for both animations drops the window transition, leaving the content fade
        // from BaseActivity.onPostCreate as the visible change.
        overridePendingTransition(0, 0);


    }

    /**
     * Pairs with checkForCrashes in onResume, so each resume registers and each pause unregisters.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Util.unRegisterHockeyApp(AboutActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.checkForCrashes(AboutActivity.this,  Config.getSetting("HOCKEYAPP_APIKEY"));
    }
    /**
     * The Flurry session brackets the visible period: it starts in onStart and ends in onStop.
     */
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

    /**
     * Applies the typeface named by the font_name string to the three row labels and the terms
     * text. The arrows keep the icon font set in initView.
     */
    private void setFont() {
        version_text.setTypeface(FontSelector
                .getFont(
                        AboutActivity.this,
                        getResources().getString(R.string.font_name)));

        privacy_text.setTypeface(FontSelector
                .getFont(
                        AboutActivity.this,
                        getResources().getString(R.string.font_name)));
        terms_head_text.setTypeface(FontSelector
                .getFont(
                        AboutActivity.this,
                        getResources().getString(R.string.font_name)));

        terms_text.setTypeface(FontSelector.getFont(AboutActivity.this,
                getResources().getString(R.string.font_name)));


    }

    /**
     * Binds the views and gives each arrow the icon font from assets, a fixed glyph, 25.2 sp text
     * and the list item color. The privacy arrow is a local variable because nothing touches it
     * after setup.
     */
    private void initView() {
        terms_text = (TextView) findViewById(R.id.terms_text);
        TextView privacyRightArrow = (TextView) findViewById(R.id.privacy_rightarrow);
        versionRightArrow = (TextView) findViewById(R.id.version_rightarrow);
        privacy_layout=(LinearLayout)findViewById(R.id.privacy_layout);
        version_layout=(LinearLayout)findViewById(R.id.version_layout);
        termsRightArrow = (TextView) findViewById(R.id.terms_rightarrow);
        termsRightArrowLayout = (LinearLayout) findViewById(R.id.terms_rightarrow_layout);
        version_text = (TextView) findViewById(R.id.version_text);
        privacy_text=(TextView)findViewById(R.id.privacy_text);
        terms_head_text=(TextView)findViewById(R.id.terms_head_text);


        Typeface version_rightarrowTypeface = Typeface.createFromAsset(getAssets(), "fonts/cc-icons1.ttf");
        versionRightArrow.setTypeface(version_rightarrowTypeface);
        versionRightArrow.setText("\u25bb");
        versionRightArrow.setTextSize(25.2f);
        versionRightArrow.setTextColor(getResources().getColor(R.color.list_item_color));

        Typeface privacy_rightarrowTypeface = Typeface.createFromAsset(getAssets(), "fonts/cc-icons1.ttf");
        privacyRightArrow.setTypeface(privacy_rightarrowTypeface);
        privacyRightArrow.setText("\u25bb");
        privacyRightArrow.setTextSize(25.2f);
        privacyRightArrow.setTextColor(getResources().getColor(R.color.list_item_color));

        Typeface terms_rightarrowTypeface = Typeface.createFromAsset(getAssets(), "fonts/cc-icons1.ttf");
        termsRightArrow.setTypeface(terms_rightarrowTypeface);
        termsRightArrow.setText("\u25bb");
        termsRightArrow.setTextSize(25.2f);
        termsRightArrow.setTextColor(getResources().getColor(R.color.list_item_color));


    }

    private void initManager() {
    }


    /**
     * Makes the About entry start checked, so tapping it in the drawer only closes the drawer.
     */
    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_about;
    }
}
