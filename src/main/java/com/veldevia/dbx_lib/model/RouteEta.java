/*
 * Carries a flag for whether the driver's ETA should be sent, plus an integer server ETA, and
 * moves both through parcels. It offers no setters.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteEta implements Parcelable {

    private boolean sendDriverEta;

    private int serverEta;

    public RouteEta() {
    }

    public boolean isSendDriverEta() {
        return sendDriverEta;
    }

    public int getServerEta() {
        return serverEta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        // The read order must match: the byte first, then the int.
        dest.writeByte(this.sendDriverEta ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serverEta);
    }

    public RouteEta(Parcel in) {
        this.sendDriverEta = in.readByte() != 0;
        this.serverEta = in.readInt();
    }

    public static final Parcelable.Creator<RouteEta> CREATOR = new Parcelable.Creator<RouteEta>() {
        public RouteEta createFromParcel(Parcel source) {
            return new RouteEta(source);
        }

        public RouteEta[] newArray(int size) {
            return new RouteEta[size];
        }
    };
}
