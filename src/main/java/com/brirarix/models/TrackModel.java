/*
 * Carries one track between storage and screens. The Parcel constructor and writeToParcel move
 * every field in one fixed order, so a track can travel in an Intent or Bundle and arrive whole.
 * Identity rests on identifier alone, so collections find a track by id even when it was built
 * from a different row. The time is turned into text through Util.getFormattedDuration.
 */
package com.brirarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirarix.utils.Util;

/**
 * A track as the EssentialTracks table stores it, with its class and playlist position when read
 * through a join. Two tracks are equal when their identifiers match, whatever else they carry.
 */
public class TrackModel implements Parcelable {
    private int identifier;
    private String title;
    private String artist;
    private String album;
    private int time;
    private int bpm;
    private int playCount;
    private int likesCount;
    private String genre;
    private String category;
    /**
     * Kept as text, not a number.
     */
    private String fileSizeInBytes;
    private String audioUrl;
    private String audioFileName;
    /**
     * An int flag rather than a boolean, and parcelled as an int.
     */
    private int downloaded;
    /**
     * These three stay 0 unless set, e.g. for a track read without its class.
     */
    private int programId;
    private int classId;
    private int position;
    private String className;
    private String classCoverUrl;
    private String songFileName;

    /**
     * The Parcelable mechanism finds this static field by its name CREATOR to rebuild tracks, so
     * renaming or removing it breaks unparcelling.
     */
    public static final Creator<TrackModel> CREATOR = new Creator<TrackModel>() {
        @Override
        public TrackModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which keeps the read order next to the write
            // order.
            return new TrackModel(in);
        }

        @Override
        public TrackModel[] newArray(int size) {
            // Returns an array of nulls, sized for the caller to fill.
            return new TrackModel[size];
        }
    };

    /**
     * Leaves every int at 0 and every String null; callers fill fields through setters.
     */
    public TrackModel() {
    }

    /**
     * Reads in the exact order writeToParcel writes.
     */
    protected TrackModel(Parcel in) {
        // Each read takes the next value in the parcel, so a new field needs its read here at the
        // same place as its write, or every later field gets its neighbour's value.
        identifier = in.readInt();
        // readString returns null where writeString wrote null, so missing titles and other
        // strings survive the round trip.
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        time = in.readInt();
        bpm = in.readInt();
        playCount = in.readInt();
        likesCount = in.readInt();
        genre = in.readString();
        category = in.readString();
        fileSizeInBytes = in.readString();
        audioUrl = in.readString();
        audioFileName = in.readString();
        downloaded = in.readInt();
        programId = in.readInt();
        classId = in.readInt();
        position = in.readInt();
        className = in.readString();
        classCoverUrl = in.readString();
        songFileName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine ints and eleven strings, in the same order the Parcel constructor reads them.
        dest.writeInt(identifier);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeInt(time);
        dest.writeInt(bpm);
        dest.writeInt(playCount);
        dest.writeInt(likesCount);
        dest.writeString(genre);
        dest.writeString(category);
        dest.writeString(fileSizeInBytes);
        dest.writeString(audioUrl);
        dest.writeString(audioFileName);
        dest.writeInt(downloaded);
        dest.writeInt(programId);
        dest.writeInt(classId);
        dest.writeInt(position);
        dest.writeString(className);
        dest.writeString(classCoverUrl);
        dest.writeString(songFileName);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The time as "m:ss", e.g. 245 gives "4:05".
     */
    public String getFormattedTrackTime() {
        return Util.getFormattedDuration(time);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Null fails instanceof, so equals(null) is false; subclasses pass and are compared by
        // identifier too.
        if (!(o instanceof TrackModel)) {
            return false;
        }
        // Other fields are ignored: the same track met in two classes, with a different classId,
        // position or className, counts as one, so contains, remove and sets treat them as a
        // single entry.
        return identifier == ((TrackModel) o).identifier;
    }

    @Override
    public int hashCode() {
        // Uses the identifier itself as hash, which keeps equal tracks in one bucket; identifier
        // 42 hashes to 42.
        return identifier;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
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

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileSizeInBytes() {
        return fileSizeInBytes;
    }

    public void setFileSizeInBytes(String fileSizeInBytes) {
        this.fileSizeInBytes = fileSizeInBytes;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCoverUrl() {
        return classCoverUrl;
    }

    public void setClassCoverUrl(String classCoverUrl) {
        this.classCoverUrl = classCoverUrl;
    }

    public String getSongFileName() {
        return songFileName;
    }

    public void setSongFileName(String songFileName) {
        this.songFileName = songFileName;
    }
}
