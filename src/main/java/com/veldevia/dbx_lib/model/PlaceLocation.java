package com.veldevia.dbx_lib.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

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

    /** These coordinates as a map point. */
    public LatLng toLatlng() {
        return new LatLng(lat, lng);
    }

    /** "lat,lng", as Google's reverse geocoding takes a point. */
    public String toLatLngString() {
        return lat + "," + lng;
    }
}
