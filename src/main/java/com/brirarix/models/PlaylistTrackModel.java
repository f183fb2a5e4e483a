/*
 * Record linking a track to a playlist through its own integer id, the playlist id, the track id
 * and the track's position in that playlist.
 */
package com.brirarix.models;

public class PlaylistTrackModel {
    private int identifier;
    private int essentialPlaylistId;
    private int essentialTrackId;
    /**
     * Position is a bare int with no range check, defaulting to 0 when unset; ordering tracks by
     * it, and keeping it distinct within a playlist, is left to callers.
     */
    private int essentialTrackPosition;

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getEssentialPlaylistId() {
        return essentialPlaylistId;
    }

    public void setEssentialPlaylistId(int essentialPlaylistId) {
        this.essentialPlaylistId = essentialPlaylistId;
    }

    public int getEssentialTrackId() {
        return essentialTrackId;
    }

    public void setEssentialTrackId(int essentialTrackId) {
        this.essentialTrackId = essentialTrackId;
    }

    public int getEssentialTrackPosition() {
        return essentialTrackPosition;
    }

    public void setEssentialTrackPosition(int essentialTrackPosition) {
        this.essentialTrackPosition = essentialTrackPosition;
    }
}
