/*
 * TripStop is a geographic stop: latitude, longitude, title, id and an integer type code. The code
 * says whether the stop is a pickup, a drop-off, both, or unset. It is parcelled field by field,
 * with the id written before the title. toString prints every field inside single quotes.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripStop implements Parcelable {
    /**
     * Holds the class name of Trip, not of TripStop.
     */
    public static final String TAG = Trip.class.getName();

    /**
     * Type codes stored in the type field; -1 means no type has been set.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_PICKUP = 0;
    public static final int TYPE_DROP_OFF = 1;
    public static final int TYPE_PICKUP_AND_DROP_OFF = 2;

    private double lat;
    private double lng;
    private String title;
    private String id;
    /**
     * New stops start as TYPE_NONE until setType is called.
     */
    private int type = TYPE_NONE;

    public TripStop() {
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes any int without checking it against the TYPE_ constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TripStop{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        // The id is written before the title, the reverse of the field declaration order, and the
        // constructor reads them in that same order.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.type);
    }

    /**
     * Reads lat, lng, id, title, type, matching writeToParcel exactly; swapping any two reads
     * would mix up the values.
     */
    public TripStop(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.id = in.readString();
        this.title = in.readString();
        // type is written unconditionally, so an unset stop round-trips as TYPE_NONE (-1).
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<TripStop> CREATOR = new Parcelable.Creator<TripStop>() {
        @Override
        public TripStop createFromParcel(Parcel source) {
            return new TripStop(source);
        }

        @Override
        public TripStop[] newArray(int size) {
            return new TripStop[size];
        }
    };
}
