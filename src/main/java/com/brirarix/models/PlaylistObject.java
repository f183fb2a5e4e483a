package com.brirarix.models;

import java.util.List;

/**
 * A playlist as the server sends it; the class list carries only id and mode, the playlist call
 * also name, complete and tracks.
 */
public class PlaylistObject {
    private int id;
    private String mode;
    private String name;
    private boolean complete;
    private List<TrackObject> tracks;

    public int getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public boolean isComplete() {
        return complete;
    }

    public List<TrackObject> getTracks() {
        return tracks;
    }
}
