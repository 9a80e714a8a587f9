/*
 * Holds three integer stop settings: a maximum stop count, a force-resume radius and a
 * planned-stop radius. An instance can be built empty, from three values or from a parcel. The
 * planned-stop radius has no setter, so after construction only the other two can change.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StopsSettings implements Parcelable {

    private int maxNumberOfStops;
    private int forceResumeRadiusInMeter;
    private int plannedStopRadiusMeters;

    public StopsSettings() {
        // Empty C'tor
    }

    /**
     * The argument order is count, force-resume radius, planned radius. All three are ints, so
     * swapping two of them still compiles without error.
     */
    public StopsSettings(int maxNumberOfStops, int forceResumeRadiusInMeter, int plannedStopRadiusMeters) {
        this.maxNumberOfStops = maxNumberOfStops;
        this.forceResumeRadiusInMeter = forceResumeRadiusInMeter;
        this.plannedStopRadiusMeters = plannedStopRadiusMeters;
    }

    public int getForceResumeRadiusInMeter() {
        return forceResumeRadiusInMeter;
    }

    public int getMaxNumberOfStops() {
        return maxNumberOfStops;
    }

    public int getPlannedStopRadiusInMeters() {
        return plannedStopRadiusMeters;
    }

    public void setForceResumeRadiusInMeter(int forceResumeRadiusInMeter) {
        this.forceResumeRadiusInMeter = forceResumeRadiusInMeter;
    }

    public void setMaxNumberOfStops(int maxNumberOfStops) {
        this.maxNumberOfStops = maxNumberOfStops;
    }

    @Override
    public String toString() {
        // For example, 3, 50 and 100 print as Max num of stops: 3, Force resume: 50, Planned
        // radius: 100.
        return "Max num of stops: " + maxNumberOfStops + ", Force resume: " + forceResumeRadiusInMeter + ", Planned radius: " + plannedStopRadiusMeters;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor: max stops, force
        // resume, planned radius.
        dest.writeInt(maxNumberOfStops);
        dest.writeInt(forceResumeRadiusInMeter);
        dest.writeInt(plannedStopRadiusMeters);
    }

    public StopsSettings(Parcel in) {
        maxNumberOfStops = in.readInt();
        forceResumeRadiusInMeter = in.readInt();
        plannedStopRadiusMeters = in.readInt();
    }

    public static final Parcelable.Creator<StopsSettings> CREATOR = new Parcelable.Creator<StopsSettings>() {

        @Override
        public StopsSettings createFromParcel(Parcel source) {
            return new StopsSettings(source);
        }

        @Override
        public StopsSettings[] newArray(int size) {
            return new StopsSettings[size];
        }
    };
}
