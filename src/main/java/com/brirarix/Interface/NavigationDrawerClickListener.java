/*
 * Callbacks, one per navigation drawer entry, for a listener that reacts to drawer taps.
 */
package com.brirarix.Interface;

public interface  NavigationDrawerClickListener {
    public void onAboutClicked();
    public void onDiscoverClicked();
    public void onPlaylistClicked();
    public void onSettingsClicked();
    public void onSignInClicked();
    public void onSignOutClicked();
    public void onSocialClicked();
}
