/*
 * Carries a trip's minimum duration, price per hour and comment as raw strings plus a Division,
 * and moves them through a Parcel as part of FutureBookingOrder. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FutureBookingTrip implements Parcelable {
    public static final Creator<FutureBookingTrip> CREATOR = new Creator<FutureBookingTrip>() {
        @Override
        public FutureBookingTrip createFromParcel(Parcel in) {
            return new FutureBookingTrip(in);
        }

        @Override
        public FutureBookingTrip[] newArray(int size) {
            return new FutureBookingTrip[size];
        }
    };
    private String comment;
    private String pricePerHour;
    private String minTripDuration;
    private Division division;

    /**
     * Reads minTripDuration, pricePerHour, comment, then division; this order must match
     * writeToParcel.
     */
    public FutureBookingTrip(Parcel in) {

        minTripDuration = in.readString();
        pricePerHour = in.readString();
        comment = in.readString();
        division = in.readParcelable(Division.class.getClassLoader());
    }

    public FutureBookingTrip() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(minTripDuration);
        dest.writeString(pricePerHour);
        dest.writeString(comment);
        dest.writeParcelable(division, flags);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPricePerHour() {
        return pricePerHour;
    }

    public void setPricePerHour(String pricePerHour) {
        this.pricePerHour = pricePerHour;
    }

    /**
     * Returns the raw minTripDuration string unparsed; no unit conversion happens here.
     */
    public String getMinTripDurationMinutes() {
        return minTripDuration;
    }

    public void setMinTripDuration(String minTripDuration) {
        this.minTripDuration = minTripDuration;
    }

    public Division getDivision() {
        return division;
    }

    public void setDivision(Division division) {
        this.division = division;
    }
}
