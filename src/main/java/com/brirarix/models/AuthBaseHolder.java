package com.brirarix.models;

/**
 * Answer of the token check: only the result flag, false until set.
 */
public class AuthBaseHolder {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
