/*
 * Holds the message text of a successful response and has no setter.
 */
package com.veldevia.dbx_lib.model;

public class ResponseDataSuccess {
    private String message;

    public ResponseDataSuccess() {
    }

    public String getMessage() {
        return message;
    }
}
