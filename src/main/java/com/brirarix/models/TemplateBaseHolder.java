package com.brirarix.models;

/**
 * Result flag plus the program list, which sits under response.
 */
public class TemplateBaseHolder {
    private boolean result;
    private TemplateProgramListHolder response;

    public boolean isResult() {
        return result;
    }

    public TemplateProgramListHolder getResponse() {
        return response;
    }
}
