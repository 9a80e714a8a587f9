/*
 * Models a stop with observed coordinates and start and end time strings mapped by Gson, plus
 * planned coordinates that start at -1 and are marked @Exclude. Because equals and hashCode rest
 * on the two times alone, a hash set keeps only one of two stops with the same times, even when
 * they are at different places. isPlanned relies on the -1 defaults to tell whether planned
 * coordinates were set. The Parcel path carries all six fields, planned ones first, so that state
 * survives parceling.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import unnamed.Exclude;

public class DriverStop implements Parcelable {

    public static final Parcelable.Creator<DriverStop> CREATOR = new Parcelable.Creator<DriverStop>() {

        @Override
        public DriverStop createFromParcel(Parcel source) {
            return new DriverStop(source);
        }

        @Override
        public DriverStop[] newArray(int size) {
            return new DriverStop[size];
        }
    };
    /**
     * -1 is the unset marker that isPlanned checks; the no-argument and four-argument constructors
     * leave it in place, and only the Parcel constructor overwrites it.
     */
    @Exclude()
    private double plannedLatitude = -1;
    @Exclude()
    private double plannedLongitude = -1;

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * Both times stay as the raw strings from the started_at and ended_at keys; nothing here
     * parses or orders them.
     */
    @SerializedName("started_at")
    private String startTime;
    @SerializedName("ended_at")
    private String resumeTime;

    public DriverStop() {

    }

    /**
     * Leaves the planned coordinates at -1, so the new stop reports isPlanned false until both
     * planned setters receive values other than -1.
     */
    public DriverStop(double latitude, double longitude, String startTime, String resumeTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.startTime = startTime;
        this.resumeTime = resumeTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality uses only startTime and resumeTime; coordinates and planned values are ignored. A
     * null value matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses a getClass comparison, not instanceof, so an instance of a subclass never equals a
        // plain DriverStop.
        if (o == null || getClass() != o.getClass()) return false;

        DriverStop that = (DriverStop) o;


        return (startTime != null ? startTime.equals(that.startTime) : that.startTime == null)
                && (resumeTime != null ? resumeTime.equals(that.resumeTime) : that.resumeTime == null);

    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getPlannedLatitude() {
        return plannedLatitude;
    }

    public double getPlannedLongitude() {
        return plannedLongitude;
    }

    public String getResumeTime() {
        return resumeTime;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Uses the same two fields as equals. A null value hashes as 0.
     */
    @Override
    public int hashCode() {
        int result = startTime != null ? startTime.hashCode() : 0;
        result = 31 * result + (resumeTime != null ? resumeTime.hashCode() : 0);
        return result;
    }

    /**
     * True only when neither planned value is the -1 default, so negative coordinates, such as
     * latitude -33.9, count as planned.
     */
    public boolean isPlanned() {
        return (getPlannedLatitude() != -1) && (getPlannedLongitude() != -1);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Setting only one planned coordinate leaves isPlanned false; for example, plannedLatitude
     * 52.1 with plannedLongitude still at -1 gives false.
     */
    public void setPlannedLatitude(double plannedLatitude) {
        this.plannedLatitude = plannedLatitude;
    }

    public void setPlannedLongitude(double plannedLongitude) {
        this.plannedLongitude = plannedLongitude;
    }

    public void setResumeTime(String resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Planned values go first so a stop read back keeps its isPlanned state; this order must
        // match the Parcel constructor.
        dest.writeDouble(this.plannedLatitude);
        dest.writeDouble(this.plannedLongitude);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.startTime);
        dest.writeString(this.resumeTime);
    }

    public DriverStop(Parcel in) {
        this.plannedLatitude = in.readDouble();
        this.plannedLongitude = in.readDouble();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.startTime = in.readString();
        this.resumeTime = in.readString();
    }
}
