/*
 * TripRideUsers wraps a list of RideUser objects so the whole list can be parcelled at once. The
 * list is written with Parcel's generic list format, which tags each element's type, and it is
 * read back into a fresh ArrayList.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TripRideUsers implements Parcelable {
    /**
     * Package-private and initialized to an empty list; setRidingUsers can replace it, including
     * with null.
     */
    List<RideUser> ridingUsers = new ArrayList<>();

    public TripRideUsers() {
    }

    public List<RideUser> getRidingUsers() {
        return ridingUsers;
    }

    public void setRidingUsers(List<RideUser> ridingUsers) {
        this.ridingUsers = ridingUsers;
    }

    @Override
    public String toString() {
        return "TripRideUsers{" +
                "ridingUsers=" + ridingUsers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the size followed by each element through writeValue, so every RideUser
        // carries a type tag.
        dest.writeList(this.ridingUsers);
    }

    public TripRideUsers(Parcel in) {
        // readList adds elements into the list it is given, so a new empty list is created first
        // to hold them.
        this.ridingUsers = new ArrayList<RideUser>();
        // Uses RideUser's class loader to resolve the Parcelable elements that were tagged during
        // writing.
        in.readList(this.ridingUsers, RideUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<TripRideUsers> CREATOR = new Parcelable.Creator<TripRideUsers>() {
        public TripRideUsers createFromParcel(Parcel source) {
            return new TripRideUsers(source);
        }

        public TripRideUsers[] newArray(int size) {
            return new TripRideUsers[size];
        }
    };
}
