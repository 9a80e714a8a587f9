/*
 * Carries a response made of a message and a success-or-error status, with Gson mapping the JSON
 * strings "success" and "error" to the enum constants.
 */
package com.veldevia.dbx_lib.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class StreetHailAccept implements Serializable {

    private String message;
    private StreetHailStatus status;

    public String getMessage() {
        // Never returns null: an unset message reads as an empty string.
        return message == null ? "" : message;
    }

    public StreetHailStatus getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(StreetHailStatus status) {
        this.status = status;
    }

    public enum StreetHailStatus {
        @SerializedName("success") Success,
        @SerializedName("error") Error;
    }
}
