/*
 * Holds rider details that Gson fills from JSON and that Android passes between components as a
 * Parcelable. writeToParcel and the Parcel constructor use one shared field order, which must be
 * kept identical in both.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Passenger implements Parcelable {

    private String name;
    private String phone;
    private String imageUrl;
    private boolean vip;
    private String company;
    /**
     * The JSON key first_time_ride fills this flag.
     */
    @SerializedName("first_time_ride")
    private boolean firstTimeRide;

    public Passenger() {
    }

    /**
     * Sets only the name and phone. The other strings stay null and the flags stay false.
     */
    public Passenger(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isFirstTimeRide() {
        return firstTimeRide;
    }

    public void setFirstTimeRide(boolean firstTimeRide) {
        this.firstTimeRide = firstTimeRide;
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes company before imageUrl, which is the reverse of their declaration order.
     * Passenger(Parcel) reads in this same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(phone);
        out.writeString(company);
        out.writeString(imageUrl);
        // Parcel has no boolean write here, so each flag is written as the byte 1 or 0.
        out.writeByte((byte) (vip ? 1 : 0));
        out.writeByte((byte) (firstTimeRide ? 1 : 0));
    }

    public Passenger(Parcel in) {
        name = in.readString();
        phone = in.readString();
        company = in.readString();
        imageUrl = in.readString();
        // Any non-zero byte reads back as true.
        vip = in.readByte() != 0;
        firstTimeRide = in.readByte() != 0;
    }
}
