/*
 * Serializable bean describing one exercise: a string identifier, the integer id of its routine,
 * its columns and style as plain strings, and a short description, each stored exactly as given.
 */
package com.brirarix.models;

/**
 * Default serialization covers every field because all of them are String or int, so any new field
 * must also be serializable.
 */
public class ExerciseModel implements java.io.Serializable {

    private String identifier;
    private int routineIdentifier;
    /**
     * Columns are one string here, unlike the list in ExerciseObject, and no splitting or joining
     * happens in this class.
     */
    private String exerciseColumns;
    private String shortdesc;
    private String style;

    public String getShortdesc() {
        return shortdesc;
    }

    public void setShortdesc(String shortdesc) {
        this.shortdesc = shortdesc;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getRoutineIdentifier() {
        return routineIdentifier;
    }

    public void setRoutineIdentifier(int routineIdentifier) {
        this.routineIdentifier = routineIdentifier;
    }

    public String getExerciseColumns() {
        return exerciseColumns;
    }

    public void setExerciseColumns(String exerciseColumns) {
        this.exerciseColumns = exerciseColumns;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
