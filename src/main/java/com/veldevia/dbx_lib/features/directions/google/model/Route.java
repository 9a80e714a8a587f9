package com.veldevia.dbx_lib.features.directions.google.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One route of a directions answer: its legs (one per stretch between waypoints) and the whole
 * route's encoded polyline.
 */
public class Route {
    @SerializedName("legs")
    private List<Leg> legs = new ArrayList<>();

    @SerializedName("overview_polyline")
    private Polyline overviewPolyLine;

    public List<Leg> getLegs() {
        return legs != null ? legs : new ArrayList<Leg>();
    }

    public Polyline getOverviewPolyLine() {
        return overviewPolyLine;
    }

    /** An encoded polyline ("points"). */
    public static class Polyline {
        @SerializedName("points")
        private String encodedPoints;

        public String getEncodedPoints() {
            return encodedPoints;
        }
    }
}
