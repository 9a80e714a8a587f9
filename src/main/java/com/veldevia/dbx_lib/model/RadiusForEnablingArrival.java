/*
 * Holds four integer radii, one each for checkpoint, pickup, drop-off and flip point, and passes
 * them between components as a Parcelable. Each field stays 0 until a setter or the Parcel
 * constructor fills it.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RadiusForEnablingArrival implements Parcelable {

    private int checkpoint;
    private int dropOff;
    private int flipPoint;
    private int pickup;

    public RadiusForEnablingArrival() {
        // Default C'tor
    }

    public int getCheckpoint() {
        return checkpoint;
    }

    public int getDropOff() {
        return dropOff;
    }

    public int getFlipPoint() {
        return flipPoint;
    }

    public int getPickup() {
        return pickup;
    }

    public void setCheckpoint(int checkpoint) {
        this.checkpoint = checkpoint;
    }

    public void setDropOff(int dropOff) {
        this.dropOff = dropOff;
    }

    public void setFlipPoint(int flipPoint) {
        this.flipPoint = flipPoint;
    }

    public void setPickup(int pickup) {
        this.pickup = pickup;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order checkpoint, pickup, dropOff, flipPoint, which is not the field
        // order. The Parcel constructor reads in this same order, and changing only one side would
        // quietly swap values, for example putting the pickup radius into checkpoint.
        dest.writeInt(checkpoint);
        dest.writeInt(pickup);
        dest.writeInt(dropOff);
        dest.writeInt(flipPoint);
    }

    /**
     * Mirror of writeToParcel, called by CREATOR.
     */
    public RadiusForEnablingArrival(Parcel in) {
        checkpoint = in.readInt();
        pickup = in.readInt();
        dropOff = in.readInt();
        flipPoint = in.readInt();
    }

    public static final Creator<RadiusForEnablingArrival> CREATOR = new Creator<RadiusForEnablingArrival>() {
        @Override
        public RadiusForEnablingArrival createFromParcel(Parcel in) {
            return new RadiusForEnablingArrival(in);
        }

        @Override
        public RadiusForEnablingArrival[] newArray(int size) {
            return new RadiusForEnablingArrival[size];
        }
    };
}
