package com.veldevia.dbx_lib.model;

import android.location.Location;

import java.io.Serializable;

/**
 * Coordinates of a place, as the "location" of its geometry.
 */
public class PlaceLocation implements Serializable {
    public double lat;
    public double lng;
    public float bearing;

    /**
     * An android Location at these coordinates, with this bearing.
     */
    public Location toAndroidLocation() {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setBearing(bearing);
        return location;
    }
}
