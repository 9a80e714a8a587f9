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

    /** The turn-by-turn steps of the leg, each with its own polyline. */
    @SerializedName("steps")
    public java.util.List<Step> steps = new java.util.ArrayList<>();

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

    /** One step of a leg. */
    public static class Step {
        @SerializedName("polyline")
        private Route.Polyline polyline;

        public Route.Polyline getPolyline() {
            return polyline;
        }
    }
}
