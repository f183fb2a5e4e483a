package com.brirarix.user;

/**
 * User holds whether a user is signed in, for this run of the app.
 */
public class User {

    private static User user;

    private boolean loggedIn;

    private User() {
    }

    public static User getInstance() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
