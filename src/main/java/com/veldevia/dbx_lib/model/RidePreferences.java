/*
 * Groups four ride preference parts (do-not-disturb, radio, driving type and temperature) and
 * makes the group Parcelable by nesting each part as its own Parcelable. writeToParcel and the
 * Parcel constructor handle the parts in one fixed order, so each nested type must itself
 * implement Parcelable.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RidePreferences implements Parcelable {
    private DoNotDisturb doNotDisturb;

    private Radio radio;
    private DrivingType drivingType;
    private Temperature temperature;

    public RidePreferences() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DoNotDisturb getDoNotDisturb() {
        return doNotDisturb;
    }

    public DrivingType getDrivingType() {
        return drivingType;
    }

    public Radio getRadio() {
        return radio;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public void setDoNotDisturb(DoNotDisturb doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public void setDrivingType(DrivingType drivingType) {
        this.drivingType = drivingType;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name and then its contents. A null part is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.doNotDisturb, flags);
        dest.writeParcelable(this.radio, flags);
        dest.writeParcelable(this.drivingType, flags);
        dest.writeParcelable(this.temperature, flags);
    }

    public RidePreferences(Parcel in) {
        // Each read passes the class loader of the expected type so the framework can find that
        // class when it rebuilds the object. The reads must follow the write order, because a
        // mismatch would rebuild parts into the wrong fields.
        this.doNotDisturb = in.readParcelable(DoNotDisturb.class.getClassLoader());
        this.radio = in.readParcelable(Radio.class.getClassLoader());
        this.drivingType = in.readParcelable(DrivingType.class.getClassLoader());
        this.temperature = in.readParcelable(Temperature.class.getClassLoader());
    }

    public static final Parcelable.Creator<RidePreferences> CREATOR = new Parcelable
            .Creator<RidePreferences>() {
        public RidePreferences createFromParcel(Parcel source) {
            return new RidePreferences(source);
        }

        public RidePreferences[] newArray(int size) {
            return new RidePreferences[size];
        }
    };
}
