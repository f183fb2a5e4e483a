/*
 * Serializable bean for one routine: identifiers for itself and its class, a position, text
 * fields, total time as a string, a track id, a count of exercise columns, guide details and a
 * video URL. Every accessor reads or writes one field directly, and all fields are String or int,
 * so default serialization covers them.
 */
package com.brirarix.models;

public class RoutineModel implements java.io.Serializable {


    private String Identifier;
    private String classIdentifier;
    private int routinePos;

    private String name;
    private String description;

    private String short_description;

    /**
     * Total time is a string, so any summing or comparing needs the caller to parse it; when unset
     * it is null rather than 0.
     */
    private String total_time;

    /**
     * An unset trackId reads as 0, as does an unset numberOfExerciseColumns, and neither can be
     * told apart from a real 0.
     */
    private int trackId;

    private int numberOfExerciseColumns;

    private String guideName;
    private String guideDescription;

    private String guideArtworkUrl;
    /**
     * guideVideoUrl and video_url are separate fields; setting one leaves the other unchanged.
     */
    private String guideVideoUrl;

    private String video_url;

    public String getIdentifier() {
        return Identifier;
    }

    public void setIdentifier(String identifier) {
        // The field is capitalised and the parameter is not, so this unqualified name refers to
        // the field; renaming the parameter to Identifier would turn this into a self-assignment
        // that leaves the field null.
        Identifier = identifier;
    }

    public String getClassIdentifier() {
        return classIdentifier;
    }

    public void setClassIdentifier(String classIdentifier) {
        this.classIdentifier = classIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public int getNumberOfExerciseColumns() {
        return numberOfExerciseColumns;
    }

    public void setNumberOfExerciseColumns(int numberOfExerciseColumns) {
        this.numberOfExerciseColumns = numberOfExerciseColumns;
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getRoutinePos() {
        return routinePos;
    }

    public void setRoutinePos(int routinePos) {
        this.routinePos = routinePos;
    }
}
