/*
 * A value object for stop points that holds a count and a float deviation, with value equality, a
 * matching hash and Parcelable support. It has no setters; values come from the public constructor
 * or, through CREATOR, from the private Parcel constructor.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StopPointsInfo implements Parcelable {

    private int count;

    private float deviation;

    public StopPointsInfo(int count, float deviation) {
        this.count = count;
        this.deviation = deviation;
    }

    private StopPointsInfo(Parcel in) {
        count = in.readInt();
        deviation = in.readFloat();
    }

    public int getCount() {
        return count;
    }

    public float getDeviation() {
        return deviation;
    }

    @Override
    public String toString() {
        return "StopPointsInfo{" +
               "count=" + count +
               ", deviation=" + deviation +
               '}';
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeFloat(deviation);
    }

    public static final Parcelable.Creator<StopPointsInfo> CREATOR = new Parcelable
            .Creator<StopPointsInfo>() {

        @Override
        public StopPointsInfo createFromParcel(Parcel source) {
            return new StopPointsInfo(source);
        }

        @Override
        public StopPointsInfo[] newArray(int size) {
            return new StopPointsInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StopPointsInfo)) {
            return false;
        }

        StopPointsInfo that = (StopPointsInfo) o;

        if (count != that.count) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
        return Float.compare(that.deviation, deviation) == 0;

    }

    @Override
    public int hashCode() {
        int result = count;
        // Here -0.0f compares equal to +0.0f, so both add 0 to the hash. That fits equals, since
        // unequal objects may share a hash. For example, count 2 with deviation 0.0f gives 31*2+0
        // = 62.
        result = 31 * result + (deviation != +0.0f ? Float.floatToIntBits(deviation) : 0);
        return result;
    }
}
