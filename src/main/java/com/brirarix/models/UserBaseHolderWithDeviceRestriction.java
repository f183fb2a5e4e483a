package com.brirarix.models;

/**
 * Sign-in answer: the user sits at the top level after sign-in and under response after a device
 * is released; error or message explain a failure.
 */
public class UserBaseHolderWithDeviceRestriction {
    private boolean result;
    private UserHolder user;
    private DeviceRestrictionError error;
    private String message;
    private Response response;

    public boolean isResult() {
        return result;
    }

    public UserHolder getUser() {
        return user;
    }

    public DeviceRestrictionError getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private UserHolder user;

        public UserHolder getUser() {
            return user;
        }
    }
}
