package com.brirarix.models;

/**
 * Sign-in error with the devices already registered; token and user_id are what releasing one of
 * them needs.
 */
public class DeviceRestrictionError {
    private String title;
    private Device[] devices;
    private String token;
    private String user_id;

    public String getTitle() {
        return title;
    }

    public Device[] getDevices() {
        return devices;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public static class Device {
        private String name;
        private String udid;

        public String getName() {
            return name;
        }

        public String getUdid() {
            return udid;
        }
    }
}
