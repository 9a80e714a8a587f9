/*
 * A TripCheckPoint is a small Parcelable record of an integer id, a status string and a
 * destination stop id. TripAction uses it for both its depot and its segment references. The id
 * goes through Parcel's tagged value path, while the two strings are written raw. The fields are
 * read back in the order they are written.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripCheckPoint implements Parcelable {

    private int id;
    private String status;
    private String destinationStopId;

    public TripCheckPoint() {}

    public String getDestinationStopId() {
        return destinationStopId;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setDestinationStopId(String destinationStopId) {
        this.destinationStopId = destinationStopId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "TripCheckPoint{" +
                "id=" + id +
                ", status='" + status + '\'' +
                ", destinationStopId='" + destinationStopId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the int and writes a type tag ahead of it, so the reader must use
        // readValue instead of readInt.
        dest.writeValue(this.id);
        dest.writeString(this.status);
        dest.writeString(this.destinationStopId);
    }

    public TripCheckPoint(Parcel in) {
        // readValue returns the boxed Integer that writeValue produced, and the cast unboxes it
        // into the primitive field.
        this.id = (int) in.readValue(Integer.class.getClassLoader());
        // The strings follow the id in the same order they were written; a null string reads back
        // as null.
        this.status = in.readString();
        this.destinationStopId = in.readString();
    }

    public static final Creator<TripCheckPoint> CREATOR = new Creator<TripCheckPoint>() {
        @Override
        public TripCheckPoint createFromParcel(Parcel source) {
            return new TripCheckPoint(source);
        }

        @Override
        public TripCheckPoint[] newArray(int size) {
            return new TripCheckPoint[size];
        }
    };
}
