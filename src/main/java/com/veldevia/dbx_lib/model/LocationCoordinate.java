/*
 * Stores a latitude and longitude in degrees, both 0 by default, built from two numbers, an
 * android Location or a Parcel. distanceTo delegates to Location.distanceBetween, equals matches
 * only against an android Location, and the Parcel form is the two doubles in latitude, longitude
 * order.
 */
package com.veldevia.dbx_lib.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Location coordinate
 */
public class LocationCoordinate implements Parcelable {
    private double lat = 0, lng = 0;

    public LocationCoordinate() {
    }

    public LocationCoordinate(double latitude, double longitude) {
        setLatitude(latitude);
        setLongitude(longitude);
    }

    /**
     * The location must not be null, since both getters are called on it directly.
     */
    public LocationCoordinate(Location location) {
        setLatitude(location.getLatitude());
        setLongitude(location.getLongitude());
    }

    /**
     * Calculates distance between locations. Returns meters.
     *
     * @param B - location to compare
     * @return - distance meters
     */
    public float distanceTo(LocationCoordinate B) {
        // distanceBetween puts the distance in results[0] and, when the array is long enough, the
        // initial and final bearings in results[1] and results[2]; only the distance is returned.
        float[] results = new float[3];
        Location.distanceBetween(this.getLatitude(), this.getLongitude(),
                B.getLatitude(), B.getLongitude(),
                results);
        return results[0];
    }

    @Override
    public boolean equals(Object o) {
        // Matches an android Location only when both coordinates are exactly equal under ==, with
        // no tolerance, so 1.0000001 and 1.0 differ.
        if (o instanceof android.location.Location) {
            android.location.Location loc = (android.location.Location) o;
            return loc.getLatitude() == lat && loc.getLongitude() == lng;
        }
        // The class extends nothing, so this is Object identity: two LocationCoordinate instances
        // with the same values are not equal unless they are the same object.
        return super.equals(o);
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    public void setLatitude(double lat) {
        this.lat = lat;
    }

    public void setLongitude(double lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        // %s prints each double through Double.toString, for example "lat: 1.5, lon: 2.0" for
        // (1.5, 2.0).
        return String.format("lat: %s, lon: %s", lat, lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude must be written before longitude to match the Parcel constructor.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    public LocationCoordinate(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public static final Parcelable.Creator<LocationCoordinate> CREATOR = new Parcelable.Creator<LocationCoordinate>() {
        @Override
        public LocationCoordinate createFromParcel(Parcel source) {
            return new LocationCoordinate(source);
        }

        @Override
        public LocationCoordinate[] newArray(int size) {
            return new LocationCoordinate[size];
        }
    };
}
