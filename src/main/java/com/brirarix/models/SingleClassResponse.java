/*
 * Envelope holding one ClassObject in its response field, null until set.
 */
package com.brirarix.models;

public class SingleClassResponse {
    private ClassObject response;

    public ClassObject getResponse() {
        return response;
    }

    public void setResponse(ClassObject response) {
        this.response = response;
    }
}
