/*
 * Mutable holder for one audio entry's name, duration and index, all kept as plain strings with no
 * parsing or checks, so callers must format and interpret them.
 */
package com.brirarix.models;

public class AudioHolder {
    private String audioname;
    private String audioDuration;
    private String index;

    public String getAudioname() {
        return audioname;
    }

    public void setAudioname(String audioname) {
        this.audioname = audioname;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
