/*
 * Describes peak pricing shown to the driver: a message, price, subsidy flag, label and badge
 * price. It is filled by Gson and moved between components as a Parcelable.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PeakTime implements Parcelable {

    private String message;
    private double price;
    private boolean subsidized;
    private String label;
    /**
     * The JSON key panel_badge_price fills this field, which is kept separate from price.
     */
    @SerializedName("panel_badge_price")
    private double panelBadgePrice;

    public PeakTime() {

    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isSubsidized() {
        return subsidized;
    }

    public void setSubsidized(boolean subsidized) {
        this.subsidized = subsidized;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public double getPanelBadgePrice() {
        return panelBadgePrice;
    }

    public void setPanelBadgePrice(double badgePrice) {
        this.panelBadgePrice = badgePrice;
    }

    public static final Creator<PeakTime> CREATOR = new Creator<PeakTime>() {
        public PeakTime createFromParcel(Parcel in) {
            return new PeakTime(in);
        }

        public PeakTime[] newArray(int size) {
            return new PeakTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is message, price, subsidized, label, badge price. PeakTime(Parcel) must read in
     * this same sequence.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
        out.writeDouble(price);
        // The boolean is stored as a byte, 1 for true and 0 for false.
        out.writeByte((byte) (subsidized ? 1 : 0));
        out.writeString(label);
        out.writeDouble(panelBadgePrice);
    }

    public PeakTime(Parcel in) {
        message = in.readString();
        price = in.readDouble();
        // Any non-zero byte is read as true.
        subsidized = in.readByte() != 0;
        label = in.readString();
        panelBadgePrice = in.readDouble();
    }
}
