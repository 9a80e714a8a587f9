/*
 * Pairs a speed category from DrivingTypeValue with a display text and carries both through
 * Android Parcels; the category travels by enum ordinal.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DrivingType implements Parcelable {

    public static final Parcelable.Creator<DrivingType> CREATOR = new Parcelable.Creator<DrivingType>() {
        @Override
        public DrivingType createFromParcel(Parcel source) {
            return new DrivingType(source);
        }

        @Override
        public DrivingType[] newArray(int size) {
            return new DrivingType[size];
        }
    };
    private DrivingTypeValue value;
    private String text;

    public DrivingType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public DrivingTypeValue getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(DrivingTypeValue value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 encodes null; any other value is the constant's position, so reordering or inserting
        // constants changes what a parceled number decodes to, for example 1 is NORMAL now.
        dest.writeInt(this.value == null ? -1 : this.value.ordinal());
        dest.writeString(this.text);
    }

    public DrivingType(Parcel in) {
        int tmpValue = in.readInt();
        // An ordinal outside the current values array throws ArrayIndexOutOfBoundsException.
        this.value = tmpValue == -1 ? null : DrivingTypeValue.values()[tmpValue];
        this.text = in.readString();
    }

    /**
     * The SerializedName on each constant sets the lower-case JSON string Gson reads and writes in
     * place of the Java name.
     */
    public enum DrivingTypeValue {
        @SerializedName("fast") FAST,
        @SerializedName("normal") NORMAL,
        @SerializedName("slow") SLOW
    }
}
