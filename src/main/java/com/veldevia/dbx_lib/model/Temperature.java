/*
 * Holds a temperature level from a five-step scale together with free text, filled through setters
 * or by Gson, which maps JSON strings such as "extra_hot" to the enum. As a Parcelable it writes
 * the level as its enum ordinal and then the text, and the Parcel constructor reads them back in
 * that order.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Temperature implements Parcelable {
    private TemperatureValue value;
    private String text;

    public Temperature() {

    }

    public String getText() {
        return text;
    }

    public TemperatureValue getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(TemperatureValue value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null level is written as -1 so it stays distinct from ordinal 0; COLD, for example,
        // goes out as 3.
        dest.writeInt(this.value == null ? -1 : this.value.ordinal());
        dest.writeString(this.text);
    }

    public Temperature(Parcel in) {
        int tmpValue = in.readInt();
        // The ordinal indexes values(), so decoding depends on TemperatureValue keeping the same
        // declaration order.
        this.value = tmpValue == -1 ? null : TemperatureValue.values()[tmpValue];
        this.text = in.readString();
    }

    public static final Parcelable.Creator<Temperature> CREATOR = new Parcelable.Creator<Temperature>() {
        @Override
        public Temperature createFromParcel(Parcel source) {
            return new Temperature(source);
        }

        @Override
        public Temperature[] newArray(int size) {
            return new Temperature[size];
        }
    };

    public enum TemperatureValue {
        @SerializedName("extra_hot") EXTRA_HOT,
        @SerializedName("hot") HOT,
        @SerializedName("normal") NORMAL,
        @SerializedName("cold") COLD,
        @SerializedName("super_cold") SUPER_COLD
    }
}
