package com.brirarix.models;

/**
 * Wraps one playlist under a response field, which stays null until set.
 */
public class PlayListBaseHolder {
    private PlaylistObject response;

    public PlaylistObject getResponse() {
        return response;
    }
}
