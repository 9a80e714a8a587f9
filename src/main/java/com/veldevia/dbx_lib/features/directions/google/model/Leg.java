package com.veldevia.dbx_lib.features.directions.google.model;

import com.google.gson.annotations.SerializedName;

/**
 * One leg of a route: its distance (metres), its duration (seconds) and, when a departure time
 * was asked, its duration in traffic.
 */
public class Leg {
    @SerializedName("distance")
    private ValueText distance;

    @SerializedName("duration")
    private ValueText duration;

    @SerializedName("duration_in_traffic")
    private ValueText durationInTraffic;

    public ValueText getDistance() {
        return distance;
    }

    public ValueText getDuration() {
        return duration;
    }

    /** Null unless the request gave a departure time. */
    public ValueText getDurationInTraffic() {
        return durationInTraffic;
    }

    /** A value with its display text, as Google gives distances and durations. */
    public static class ValueText {
        @SerializedName("value")
        private int value;

        @SerializedName("text")
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }
}
