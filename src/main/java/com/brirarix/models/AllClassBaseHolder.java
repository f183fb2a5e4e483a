package com.brirarix.models;

import java.util.List;

/**
 * The class list answer; the classes sit under response.
 */
public class AllClassBaseHolder {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<ClassObject> classes;

        public List<ClassObject> getClasses() {
            return classes;
        }
    }
}
