/*
 * Read-only holder for one routine inside a class detail, nesting its track, exercises and guide.
 * Fields missing from the answer stay at their defaults: null for objects and strings, 0 for id.
 */
package com.brirarix.models;

import java.util.List;

/**
 * A routine of the class detail; total_time is a string here, as RoutineModel keeps it.
 */
public class RoutineObject {
    private int id;
    private String name;
    private String description;
    private String short_description;
    private String total_time;
    private String video_url;
    /**
     * A single TrackObject, not a list as in PlaylistObject.
     */
    private TrackObject track;
    private List<ExerciseObject> exercises;
    private GuideObject guide;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public TrackObject getTrack() {
        return track;
    }

    public List<ExerciseObject> getExercises() {
        return exercises;
    }

    public GuideObject getGuide() {
        return guide;
    }
}
