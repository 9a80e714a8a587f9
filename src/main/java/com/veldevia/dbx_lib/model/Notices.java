/*
 * Holds a server status payload that Gson fills from JSON, plus plain getters and setters for
 * callers to read or override it. The future_booking and time_now keys are mapped by annotation,
 * and the other fields are matched by Gson's field naming policy. The two Date fields are parsed
 * with whatever date format the Gson instance is configured with.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Notices {

    /**
     * Maps the JSON key future_booking to this field, whose name differs from the key.
     */
    @SerializedName("future_booking")
    private FutureBookingNotices mFutureBookingNotices;
    /**
     * Maps the JSON key time_now. It carries the server's clock reading, separate from the device
     * clock.
     */
    @SerializedName("time_now")
    private Date serverTimeNow;
    private Date settingsLastUpdate;

    /**
     * Primitive flags default to false when the JSON omits their keys.
     */
    private boolean debugMode;
    private boolean uploadLogFile;

    private boolean hasMessage;

    public FutureBookingNotices getFutureBookingNotices() {
        return mFutureBookingNotices;
    }

    public Date getServerTimeNow() {
        return serverTimeNow;
    }

    public Date getSettingsLastUpdate() {
        return settingsLastUpdate;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }

    public boolean isUploadLogFile() {
        return uploadLogFile;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setFutureBookingNotices(FutureBookingNotices futureBookingNotices) {
        this.mFutureBookingNotices = futureBookingNotices;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public void setServerTimeNow(Date serverTimeNow) {
        this.serverTimeNow = serverTimeNow;
    }

    public void setSettingsLastUpdate(Date settingsLastUpdate) {
        this.settingsLastUpdate = settingsLastUpdate;
    }

    public void setUploadLogFile(boolean uploadLogFile) {
        this.uploadLogFile = uploadLogFile;
    }
}
