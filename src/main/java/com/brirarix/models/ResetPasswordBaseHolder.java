package com.brirarix.models;

/**
 * Both flags are boxed, so a key missing from the answer reads null rather than false.
 */
public class ResetPasswordBaseHolder {
    private Boolean result;
    private Boolean reset_pwd;

    public Boolean isResult() {
        return result;
    }

    public Boolean isReset_pwd() {
        return reset_pwd;
    }
}
