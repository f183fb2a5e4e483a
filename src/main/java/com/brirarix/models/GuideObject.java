package com.brirarix.models;

/**
 * Guide media of a class or routine; every field is a string and stays null when absent.
 */
public class GuideObject {
    private String name;
    private String description;
    private String artwork_url;
    private String video_url;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
