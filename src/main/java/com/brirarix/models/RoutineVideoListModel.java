/*
 * Serializable wrapper for a list of strings, stored and returned by reference; serializing it
 * needs the assigned List to be serializable.
 */
package com.brirarix.models;

import java.io.Serializable;
import java.util.List;

public class RoutineVideoListModel implements Serializable {
    private List<String> routineVideoList;

    public List<String> getRoutineVideoList() {
        return routineVideoList;
    }

    public void setRoutineVideoList(List<String> routineVideoList) {
        this.routineVideoList = routineVideoList;
    }
}
