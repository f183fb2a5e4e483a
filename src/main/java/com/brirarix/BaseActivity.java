/*
 * Gives each drawer-based screen a shared frame. setContentView nests the subclass layout inside a
 * navigation drawer with a toolbar, fills the drawer header from stored account details, and hides
 * menu entries by login state and config flags. Tapping a drawer entry closes the drawer and fades
 * the content out; after a short delay, selectDrawerItem starts the matching screen with a rebuilt
 * back stack, and onPostCreate fades the new screen in. Subclasses must call setContentView before
 * using the drawer fields, and must report their own menu id through getSelfNavDrawerItem so that
 * entry starts checked.
 */
package com.brirarix;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirarix.activities.AboutActivity;
import com.brirarix.activities.DiscoverActivity;
import com.brirarix.activities.SettingsPageActivity;
import com.brirarix.activities.SocialActivity;
import com.brirarix.content.Config;
import com.brirarix.manager.DbManager;
import com.brirarix.models.UserHolder;
import com.brirarix.playlist.UserPlaylistActivity;
import com.brirarix.user.User;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Wait in milliseconds before starting the chosen screen, so the drawer can close and the 150
     * ms fade-out can play before the next activity starts.
     */
    private static final int NAVDRAWER_LAUNCH_DELAY = 300;

    /**
     * The fade-out before leaving (150 ms) and the fade-in in onPostCreate (200 ms) together form
     * the transition between screens.
     */
    private static final int MAIN_CONTENT_FADEOUT_DURATION = 150;
    private static final int MAIN_CONTENT_FADEIN_DURATION = 200;

    protected DrawerLayout mDrawer;
    private ActionBarDrawerToggle drawerToggle;
    protected NavigationView nvDrawer;
    protected Toolbar toolbar;
    private FrameLayout contentLayout;

    /**
     * Created in setContentView before the drawer listener is installed; that listener posts its
     * delayed launches on this handler.
     */
    private Handler mHandler;

    /**
     * Inflates activity_main as the root, puts the subclass layout inside its flContent frame and
     * makes the drawer the window content, so later findViewById calls reach both. The toolbar is
     * looked up before setupDrawerToggle because the toggle needs it to draw its icon. The header
     * is filled only for a logged-in user.
     */
    @Override
    public void setContentView(int layoutResID) {
        mDrawer = (DrawerLayout) getLayoutInflater().inflate(
                R.layout.activity_main, null);
        contentLayout = (FrameLayout) mDrawer.findViewById(R.id.flContent);
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
        super.setContentView(mDrawer);

        mHandler = new Handler();
        nvDrawer = (NavigationView) findViewById(R.id.nvView);

        setupDrawerContent(nvDrawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerToggle = setupDrawerToggle();

        // Tie DrawerLayout events to the ActionBarToggle
        mDrawer.setDrawerListener(drawerToggle);

        if (User.getInstance().isLoggedIn()) {
            setupHeader();
        }

    }

    /**
     * Bound only in setupHeader, so they stay null when no user is logged in.
     */
    private TextView mTvName, mTvEmail, mTvUserStatus, mTvOrigin;

    private CircleImageView profileImage;

    /**
     * Fills the drawer header from the account row in DbManager. Nothing is set when that row is
     * null. Email, photo, status and origin are each set only when their source value is present,
     * so a missing value leaves the layout's default.
     */
    private void setupHeader() {
        View headerLayout = nvDrawer.getHeaderView(0);
        mTvName = (TextView) headerLayout.findViewById(R.id.tv_name);
        mTvEmail = (TextView) headerLayout.findViewById(R.id.tv_email);
        profileImage = (CircleImageView) headerLayout.findViewById(R.id.profileImage);
        mTvUserStatus = (TextView) headerLayout.findViewById(R.id.tv_user_status);
        mTvOrigin = (TextView) headerLayout.findViewById(R.id.tv_origin);
        UserHolder userHolder = DbManager.getInstance().getUserAccountDetails();
        if (UtilValidate.isNotNull(userHolder)) {
            // The name is the first name, then a space and the last name; first "A" and last "B"
            // give "A B".
            StringBuilder mNameBuilder = new StringBuilder();
            if (UtilValidate.isNotNull(userHolder.getFirst_name()))
                mNameBuilder.append(userHolder.getFirst_name());
            if (UtilValidate.isNotNull(userHolder.getLast_name())) {
                mNameBuilder.append(" ");
                mNameBuilder.append(userHolder.getLast_name());
            }
            mTvName.setText(mNameBuilder.toString());
            if (UtilValidate.isNotNull(userHolder.getEmail())) {
                mTvEmail.setText(userHolder.getEmail());
            }
            // The photo URL must be non-null and non-empty before Glide loads it. On a load error
            // the avatar drawable is shown; a successful load cross-fades in.
            if (UtilValidate.isNotNull(userHolder.getPhoto()) && UtilValidate.isNotEmpty(userHolder.getPhoto())) {
                Glide.with(BaseActivity.this).load(userHolder.getPhoto()).error(ContextCompat.getDrawable(BaseActivity.this,R.drawable.avatar)).crossFade().into(profileImage);
            }
            if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                mTvUserStatus.setText(DbManager.getInstance().getSubscriptionStatus());
            }

            // Stays the stored value when no ISO country code matches it. The match is exact and
            // case-sensitive.
            String COUNTRY_NAME = userHolder.getCountry();
            if (UtilValidate.isNotNull(userHolder.getCountry())) {


                // Scans every ISO country code to turn the stored code into a display name in the
                // default locale; a stored "FR" becomes "France" under an English locale.
                String[] locales = Locale.getISOCountries();
                for (String countryCode : locales) {
                    Locale locale = new Locale("", countryCode);
                    if (locale.getCountry().equals(userHolder.getCountry())) {
                        COUNTRY_NAME = locale.getDisplayCountry();
                        break;
                    }
                }

                // State and country are joined by a bare comma, so "TX" and "United States" give
                // "TX,United States". Without a state only the country shows; without a country
                // the origin line is never set.
                if (UtilValidate.isNotNull(userHolder.getState())) {
                    String STATE = userHolder.getState();
                    mTvOrigin.setText(STATE + "," + COUNTRY_NAME);
                } else {
                    mTvOrigin.setText(COUNTRY_NAME);
                }

            }
        }
    }

    /**
     * The two string resources are the toggle's accessibility descriptions for the open and closed
     * drawer.
     */
    private ActionBarDrawerToggle setupDrawerToggle() {
        // NOTE: Make sure you pass in a valid toolbar reference.  ActionBarDrawToggle() does not require it
        // and will not render the hamburger icon without it.
        return new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Sets which menu entries show and installs the selection handler. Sign-out and settings need
     * a logged-in user. Social and playlist also need their Config flag to equal "true", ignoring
     * case, so "TRUE" counts.
     */
    private void setupDrawerContent(final NavigationView navigationView) {
        boolean showPlaylist = Config.getSetting("SHOW_PLAYLIST").equalsIgnoreCase("true");
        boolean showSocial = Config.getSetting("SHOW_SOCIAL").equalsIgnoreCase("true");
        boolean isUserLoggedIn = User.getInstance().isLoggedIn();
        navigationView.getMenu().findItem(R.id.nav_signOut).setVisible(isUserLoggedIn);
        navigationView.getMenu().findItem(R.id.nav_settings).setVisible(isUserLoggedIn);
        navigationView.getMenu().findItem(R.id.nav_social).setVisible(isUserLoggedIn && showSocial);
        navigationView.getMenu().findItem(R.id.nav_playlist).setVisible(isUserLoggedIn && showPlaylist);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {

                        // If this menu item was selected, don't restart the activity.
                        if (!menuItem.isChecked()) {
                            // The launch is posted with NAVDRAWER_LAUNCH_DELAY while the content
                            // fades and the drawer closes. The checked entry is the current
                            // screen, so tapping it only closes the drawer.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    selectDrawerItem(menuItem);
                                }
                            }, NAVDRAWER_LAUNCH_DELAY);

                            if (contentLayout != null) {
                                contentLayout.animate()
                                        .alpha(0)
                                        .setDuration(MAIN_CONTENT_FADEOUT_DURATION);
                            }
                        }
                        mDrawer.closeDrawers();
                        // Returning true tells NavigationView to show the tapped entry as
                        // selected.
                        return true;
                    }
                });


        // Checking the subclass's own entry is what makes its tap a no-op above. An id not found
        // in the menu leaves nothing checked.
        MenuItem selfItem = navigationView.getMenu().findItem(getSelfNavDrawerItem());
        if (selfItem != null) {
            selfItem.setChecked(true);
        }
    }


    /**
     * Menu id of the drawer entry for the subclass's own screen; for example, AboutActivity
     * returns nav_about.
     */
    protected abstract int getSelfNavDrawerItem();

    /**
     * Runs on the handler after the delay. Each id opens its screen through createBackStack,
     * sign-out calls Util.doSignOut instead, and an unknown id falls back to Discover. Afterwards
     * the item is checked and its title becomes the activity title.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        // Start the activity that belongs to the clicked nav item
        switch (menuItem.getItemId()) {
            case R.id.nav_discover:
                createBackStack(new Intent(this, DiscoverActivity.class));

                break;
            case R.id.nav_playlist:
                createBackStack(new Intent(this, UserPlaylistActivity.class));

                break;
            case R.id.nav_social:
                createBackStack(new Intent(this, SocialActivity.class));

                break;

            case R.id.nav_settings:
                createBackStack(new Intent(this, SettingsPageActivity.class));
                break;

            case R.id.nav_about:
                createBackStack(new Intent(this, AboutActivity.class));

                break;
            case R.id.nav_signOut:
                Util.doSignOut(BaseActivity.this);
                break;
            default:
                createBackStack(new Intent(this, DiscoverActivity.class));

                break;
        }

        // Highlight the selected item
        menuItem.setChecked(true);
        // Set action bar title
        setTitle(menuItem.getTitle());
    }

    /**
     * The drawer toggle gets the first chance at the tap. If it declines, home opens the start
     * drawer and other ids go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    mDrawer.openDrawer(GravityCompat.START);
                    break;
                default:
                    ret = super.onOptionsItemSelected(item);
                    break;
            }
            return ret;
        }
    }

    /**
     * Runs after onRestoreInstanceState, so syncState matches the indicator to a drawer that was
     * restored open. The content then starts invisible and fades in over 200 ms, matching the
     * fade-out done before leaving the previous screen.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
        if (contentLayout != null) {
            contentLayout.setAlpha(0);
            contentLayout.animate()
                    .alpha(1)
                    .setDuration(MAIN_CONTENT_FADEIN_DURATION);
        }
    }

    /**
     * Passes configuration changes such as rotation to the toggle so its indicator stays in step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * On API 16 and later, TaskStackBuilder starts the target with its declared parent activities
     * in a fresh task that replaces the current one, so Back walks up that parent chain. On older
     * versions the target starts directly and this screen finishes, so it is not left underneath.
     */
    private void createBackStack(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskStackBuilder builder = TaskStackBuilder.create(this);
            builder.addNextIntentWithParentStack(intent);
            builder.startActivities();
        } else {
            startActivity(intent);
            finish();
        }
    }
}
