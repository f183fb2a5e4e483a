/*
 * Wraps a list of ProgramsHolder entries, stored and returned by reference, which is null until
 * setPrograms is called.
 */
package com.brirarix.models;

import java.util.List;

public class TemplateProgramListHolder {

    private List<ProgramsHolder> programs;

    public List<ProgramsHolder> getPrograms() {
        return programs;
    }

    public void setPrograms(List<ProgramsHolder> programs) {
        this.programs = programs;
    }
}
