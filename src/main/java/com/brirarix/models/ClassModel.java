/*
 * Holds one locally kept class as plain mutable fields, with getters and setters that copy values
 * and check nothing. Where the server's ClassObject nests playlist, purchase status and guide
 * objects, this class keeps them as scalar fields. Moving a class between the two forms therefore
 * means copying each nested value across by hand, and converting types where they differ.
 */
package com.brirarix.models;

/**
 * A class as the EssentialClasses table stores it: the playlist and guide are flattened into
 * fields here, and playlistId reads 0 when the class has no playlist.
 */
public class ClassModel {
    /**
     * A String here, while ClassObject's id is an int, so the id is turned into text on the way in
     * and parsed on the way back.
     */
    private String identifier;
    private int programId;
    private String name;
    /**
     * Defaults to false, so a class built without this setter reads as not complete.
     */
    private boolean complete;
    private String artwork_url;
    private String description;
    private String status;
    private int playlistId;
    /**
     * Copied from PlaylistObject's mode; stays null when no playlist was copied in.
     */
    private String playlistMode;
    /**
     * Keeps the server's underscore naming, like artwork_url and the date fields, and so do its
     * getter and setter names.
     */
    private int total_time;
    /**
     * ClassObject has no matching field, so this stays 0 until a caller sets it.
     */
    private int numberOfExerciseColumns;
    /**
     * A plain flag in place of ClassObject's PurchaseStatusObject.
     */
    private boolean purchaseStatus;
    /**
     * This and the next three fields take GuideObject's name, description, artwork_url and
     * video_url; each stays null when the class has no guide.
     */
    private String guideName;
    private String guideDescription;
    private String guideArtworkUrl;
    private String guideVideoUrl;
    /**
     * The three timestamps are kept as unparsed strings.
     */
    private String release_date;
    private String created_at;
    private String updated_at;
    /**
     * A boolean here, while PlaylistModel keeps its downloaded flag as an int, so code comparing
     * the two converts 1 to true.
     */
    private boolean playlistDownloaded;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public void setArtwork_url(String artwork_url) {
        this.artwork_url = artwork_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistMode() {
        return playlistMode;
    }

    public void setPlaylistMode(String playlistMode) {
        this.playlistMode = playlistMode;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getNumberOfExerciseColumns() {
        return numberOfExerciseColumns;
    }

    public void setNumberOfExerciseColumns(int numberOfExerciseColumns) {
        this.numberOfExerciseColumns = numberOfExerciseColumns;
    }

    public boolean isPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(boolean purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public String getGuideDescription() {
        return guideDescription;
    }

    public void setGuideDescription(String guideDescription) {
        this.guideDescription = guideDescription;
    }

    public String getGuideArtworkUrl() {
        return guideArtworkUrl;
    }

    public void setGuideArtworkUrl(String guideArtworkUrl) {
        this.guideArtworkUrl = guideArtworkUrl;
    }

    public String getGuideVideoUrl() {
        return guideVideoUrl;
    }

    public void setGuideVideoUrl(String guideVideoUrl) {
        this.guideVideoUrl = guideVideoUrl;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public boolean isPlaylistDownloaded() {
        return playlistDownloaded;
    }

    public void setPlaylistDownloaded(boolean playlistDownloaded) {
        this.playlistDownloaded = playlistDownloaded;
    }
}
