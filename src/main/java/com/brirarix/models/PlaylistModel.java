/*
 * Plain mutable holder for one stored playlist; setters copy values in and check nothing.
 */
package com.brirarix.models;

/**
 * A row of the EssentialPlaylist table; complete, userCreated and playListDownloaded are 1 or 0.
 */
public class PlaylistModel {
    /**
     * An int like PlaylistObject's id, unlike ClassModel's String identifier.
     */
    private int identifier;
    private String name;
    private String mode;
    /**
     * An int here but a boolean in PlaylistObject, so true is stored as 1 and false as 0.
     */
    private int complete;
    private int userCreated;
    /**
     * Timestamps stay unparsed text, named in camelCase where ClassModel uses created_at and
     * updated_at.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * Compared with ClassModel's boolean playlistDownloaded, 1 means true.
     */
    private int playListDownloaded;

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getUserCreated() {
        return userCreated;
    }

    public void setUserCreated(int userCreated) {
        this.userCreated = userCreated;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getPlayListDownloaded() {
        return playListDownloaded;
    }

    public void setPlayListDownloaded(int playListDownloaded) {
        this.playListDownloaded = playListDownloaded;
    }
}
