/*
 * Bean for one track holding its audio location, metadata, usage and like counts, position,
 * category, file size and program id. getTrackModel copies these into a new TrackModel, renaming
 * several fields along the way, so this class acts as the input shape and TrackModel as the shape
 * the rest of the code consumes.
 */
package com.brirarix.models;

import com.brirarix.utils.UtilValidate;

public class TrackObject {

    private String audio_url;
    private String audio_file_name;
    private int id;
    private String title;
    private String artist;
    private String album;
    private int time;
    private int bpm;
    private int usage_count;
    private int likes_count;
    private String genre;
    private int position;
    private String category;
    /**
     * The file size is kept as a string, not a number, and getTrackModel passes it on unchanged
     * with no parsing.
     */
    private String file_size_bytes;
    private int program_id;


    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_file_name() {
        return audio_file_name;
    }

    public void setAudio_file_name(String audio_file_name) {
        this.audio_file_name = audio_file_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public int getUsage_count() {
        return usage_count;
    }

    public void setUsage_count(int usage_count) {
        this.usage_count = usage_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFile_size_bytes() {
        return file_size_bytes;
    }

    public void setFile_size_bytes(String file_size_bytes) {
        this.file_size_bytes = file_size_bytes;
    }

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }


    /**
     * Creates a new TrackModel on every call and copies each of the fifteen fields through its own
     * UtilValidate.isNotNull check; when a check returns false the matching setter is skipped,
     * leaving that TrackModel field at its own initial value. Because only ints and strings are
     * copied, later changes to this TrackObject do not alter a TrackModel already returned.
     */
    public TrackModel getTrackModel(){
        TrackModel trackModel= new TrackModel();
        // getId() returns a primitive int, so it is auto-boxed to pass to isNotNull; the same
        // holds for time, bpm, usage_count, likes_count, position and program_id.
        if (UtilValidate.isNotNull(getId()))
            trackModel.setIdentifier(getId());
        if (UtilValidate.isNotNull(getTitle()))
            trackModel.setTitle(getTitle());
        if (UtilValidate.isNotNull(getArtist()))
            trackModel.setArtist(getArtist());
        if (UtilValidate.isNotNull(getAlbum()))
            trackModel.setAlbum(getAlbum());
        if (UtilValidate.isNotNull(getTime()))
            trackModel.setTime(getTime());
        if (UtilValidate.isNotNull(getBpm()))
            trackModel.setBpm(getBpm());
        // Names change in this mapping: usage_count becomes play count, likes_count becomes likes
        // count and file_size_bytes becomes file size in bytes, so a rename on either side must be
        // matched here.
        if (UtilValidate.isNotNull(getUsage_count()))
            trackModel.setPlayCount(getUsage_count());
        if (UtilValidate.isNotNull(getLikes_count()))
            trackModel.setLikesCount(getLikes_count());
        if (UtilValidate.isNotNull(getGenre()))
            trackModel.setGenre(getGenre());
        if (UtilValidate.isNotNull(getPosition()))
            trackModel.setPosition(getPosition());
        if (UtilValidate.isNotNull(getCategory()))
            trackModel.setCategory(getCategory());
        if (UtilValidate.isNotNull(getFile_size_bytes()))
            trackModel.setFileSizeInBytes(getFile_size_bytes());
        if (UtilValidate.isNotNull(getAudio_url()))
            trackModel.setAudioUrl(getAudio_url());
        if (UtilValidate.isNotNull(getAudio_file_name()))
            trackModel.setAudioFileName(getAudio_file_name());
        // A field added to TrackObject also needs a line in this method, or it will not reach the
        // TrackModel.
        if (UtilValidate.isNotNull(getProgram_id()))
            trackModel.setProgramId(getProgram_id());

        return trackModel;
    }

}
