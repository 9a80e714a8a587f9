package com.veldevia.dbx_lib.features.directions.google.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse;

/**
 * Answer of the Google Directions API: its status ("OK" or an error status) and the routes found.
 */
public class GoogleDirectionsResponse extends BaseResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("routes")
    private List<Route> routes = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<Route> getRoutes() {
        return routes != null ? routes : new ArrayList<Route>();
    }
}
