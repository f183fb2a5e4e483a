/*
 * Mirrors one class as the server's JSON gives it, read-only and with snake_case field names that
 * match its keys. Playlist, purchase status, guide and routines are nested objects or lists, and
 * each stays null when its key is absent, so callers check before reading through them.
 */
package com.brirarix.models;

import java.util.List;

/**
 * A class as the server sends it; routines come only with the class detail, so the list stays
 * null in the class list.
 */
public class ClassObject {
    /**
     * An int here, while ClassModel stores its identifier as a String.
     */
    private int id;
    private int program_id;
    private String name;
    private boolean complete;
    private String artwork_url;
    private String description;
    private String status;
    /**
     * In the class list, only the id and mode of this playlist are filled.
     */
    private PlaylistObject playlist;
    /**
     * An int here, while RoutineObject keeps total_time as a String.
     */
    private int total_time;
    private PurchaseStatusObject purchase_status;
    private GuideObject guide;
    private String release_date;
    private String created_at;
    private String updated_at;
    private List<RoutineObject> routines;

    public int getId() {
        return id;
    }

    public int getProgram_id() {
        return program_id;
    }

    public String getName() {
        return name;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public PlaylistObject getPlaylist() {
        return playlist;
    }

    public int getTotal_time() {
        return total_time;
    }

    public PurchaseStatusObject getPurchase_status() {
        return purchase_status;
    }

    public GuideObject getGuide() {
        return guide;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public List<RoutineObject> getRoutines() {
        return routines;
    }
}
