/*
 * Bean for one exercise keyed by an integer id, pairing a StyleObject with its columns as a list
 * of strings that is stored and returned by reference, not copied.
 */
package com.brirarix.models;

import java.util.List;

public class ExerciseObject {
    private int id;
    private StyleObject style;
    private List<String> exercise_cols;

    public List<String> getExercise_cols() {
        return exercise_cols;
    }

    public void setExercise_cols(List<String> exercise_cols) {
        this.exercise_cols = exercise_cols;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public StyleObject getStyle() {
        return style;
    }

    public void setStyle(StyleObject style) {
        this.style = style;
    }
}
