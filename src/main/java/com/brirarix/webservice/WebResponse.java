/*
 * Holds HTTP status codes as int constants in the nested Code interface, implicitly static and
 * final.
 */
package com.brirarix.webservice;

public interface WebResponse {

    /*
       Response Code as a constants
    */
    interface Code {

        int OK = 200;

        int CREATED = 201;

        int BAD_REQUEST = 400;

        int UN_AUTHORIZED = 401;

        int SERVER_ERROR = 500;

        int INTERNAL_SERVER = 501;
    }
}
