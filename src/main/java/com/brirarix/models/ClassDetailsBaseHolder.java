package com.brirarix.models;

/**
 * The class detail answer: one ClassObject under response, the shape SingleClassResponse already
 * has.
 */
public class ClassDetailsBaseHolder extends SingleClassResponse {
}
