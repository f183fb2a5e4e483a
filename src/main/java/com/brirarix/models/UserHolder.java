/*
 * Plain data holder for one user's account fields, with a getter and a setter for each field and
 * no checks, so every value, null included, is stored exactly as given.
 */
package com.brirarix.models;

/**
 * The signed-in user, as the server sends it and as the account row stores it; country is an
 * ISO 3166 alpha-2 code and photo a URL.
 */
public class UserHolder {
    /**
     * id and customer_id are plain ints, so a value that was never set reads 0, and nothing here
     * can tell 0 apart from a missing value.
     */
    private int id;
    /**
     * The token is stored alongside the profile fields, and setToken accepts any string, null or
     * empty included.
     */
    private String token;
    private String email;
    private int customer_id;
    private String first_name;
    /**
     * Every String field stays null until it is set, so a user without a middle name or photo
     * yields null from its getter, not "".
     */
    private String middle_name;
    private String last_name;
    /**
     * dob, created_at and updated_at are kept as text with no parsing or format check here, so
     * their form is whatever the source or setter supplied.
     */
    private String dob;
    private String city;
    private String state;
    private String postcode;
    /**
     * Nothing in the setter enforces the two-letter country code; any string is stored.
     */
    private String country;
    private String gender;
    private String photo;
    private String created_at;
    private String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
