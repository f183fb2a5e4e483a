/*
 * Parcelable playlist with a long id, a name, a list of TrackModel, a program id and a program
 * name. The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so
 * both must change together. getTime sums track times, and getImageUrl takes the first track's
 * class cover URL.
 */
package com.brirarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserPlayListModel implements Parcelable {

    long identifier;
    String name;
    /**
     * Starts as an empty list so the Parcel constructor has a list to fill; passing null to
     * setTracks would make getTime and getImageUrl throw NullPointerException.
     */
    List<TrackModel> tracks=new ArrayList<TrackModel>();
    int programId;
    String programName;


    public static final Creator<UserPlayListModel> CREATOR = new Creator<UserPlayListModel>() {
        @Override
        public UserPlayListModel createFromParcel(Parcel in) {
            return new UserPlayListModel(in);
        }

        @Override
        public UserPlayListModel[] newArray(int size) {
            return new UserPlayListModel[size];
        }
    };

    /**
     * Leaves identifier and programId at 0, name and programName null, and tracks empty.
     */
    public UserPlayListModel(){};
    public UserPlayListModel(Parcel in) {
        identifier = in.readLong();
        name = in.readString();
        // Fills the list created by the field initializer, building each element with
        // TrackModel.CREATOR; it must stay third, matching writeTypedList in writeToParcel.
        in.readTypedList(tracks,TrackModel.CREATOR);
        programId=in.readInt();
        programName=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(identifier);
        dest.writeString(name);
        dest.writeTypedList(tracks);
        dest.writeInt(programId);
        dest.writeString(programName);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public int getTime(){
        return getPlaylistTime(tracks);
    }


    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TrackModel> getTracks() {
        return tracks;
    }

    public void setTracks(List<TrackModel> tracks) {
        this.tracks = tracks;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getImageUrl() {
        // Returns an empty string, not null, when there are no tracks; with three tracks it
        // returns the first track's class cover URL.
        return tracks.size()>0?tracks.get(0).getClassCoverUrl():"";
    }

    /**
     * Adds each track's time into an int; for track times 120, 90 and 30 it returns 240, and for
     * an empty list it returns 0.
     */
    private int getPlaylistTime(List<TrackModel> mTracks){
        int time=0;
        for(int i=0;i<mTracks.size();i++){
            time+=mTracks.get(i).getTime();
        }
        return time;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
