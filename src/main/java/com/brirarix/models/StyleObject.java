package com.brirarix.models;

/**
 * An exercise's style: a colour such as "#3366CC" in shade.
 */
public class StyleObject {
    private String shade;

    public String getShade() {
        return shade;
    }
}
