/*
 * Pairs a radio preference value with its display text and moves both through Android parcels.
 * writeToParcel and the Parcel constructor must keep the same order, an int followed by a string.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Radio implements Parcelable {

    public Radio() {
    }

    private RadioValue value;

    private String text;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public RadioValue getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(RadioValue value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null value is written as -1 and any other value as its ordinal, so the constant order
        // of RadioValue is the parcel format: ordinal 1 reads back as UP.
        dest.writeInt(this.value == null ? -1 : this.value.ordinal());
        dest.writeString(this.text);
    }

    public Radio(Parcel in) {
        int tmpValue = in.readInt();
        this.value = tmpValue == -1 ? null : RadioValue
                .values()[tmpValue];
        this.text = in.readString();
    }

    public static final Parcelable.Creator<Radio> CREATOR = new Parcelable.Creator<Radio>() {
        public Radio createFromParcel(Parcel source) {
            return new Radio(source);
        }

        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    public enum RadioValue {
        /**
         * Gson maps the JSON strings no, up and relax to these constants.
         */
        @SerializedName("no")
        NO,
        @SerializedName("up")
        UP,
        @SerializedName("relax")
        RELAX
    }
}
