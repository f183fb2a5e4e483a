package com.brirarix.models;

/**
 * A program's unlock content; every field is a string and stays null when absent.
 */
public class UnlockContentHolder {
    private String title;
    private String body;
    private String photo_url;
    private String video_url;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
