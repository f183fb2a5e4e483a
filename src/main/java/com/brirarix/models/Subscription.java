package com.brirarix.models;

/**
 * A subscription as the server sends it. Prices and months left are strings, so a missing value
 * stays null and the callers parse what is present.
 */
public class Subscription {
    private int id;
    private String status;
    private String expiry;
    private String server_time;
    private String price;
    private String currency;
    private String user_price;
    private String user_currency;
    private String user_currency_symbol;
    private String pause_months_left;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUser_price() {
        return user_price;
    }

    public String getUser_currency() {
        return user_currency;
    }

    public String getUser_currency_symbol() {
        return user_currency_symbol;
    }

    public String getPause_months_left() {
        return pause_months_left;
    }
}
