/*
 * Holds whether an order can be cancelled instantly, how many cancel attempts were made, the
 * reasons a driver may choose from, and a rejected-offers count, and carries them across Android
 * Parcels. writeToParcel and the Parcel constructor must use the same field order (byte, int,
 * typed list, string), and CREATOR builds instances through that constructor.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstantCancellationData implements Parcelable {

    /**
     * Indicates if the order can be cancelled
     */
    protected boolean cancellable;
    /**
     * Indicates the number of cancel attempts
     */
    protected int instantCancelAttempts;
    /**
     * Contains the driver cancellation reasons
     */
    protected List<CancellationReason> driverCancellationReasons;
    /**
     * Indicates the number of rejected offers
     */
    protected String cancellationRejectedOffersCount;

    public InstantCancellationData() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The count is kept and returned as a String exactly as it was set or parcelled, with no
     * parsing to a number.
     */
    public String getCancellationRejectedOffersCount() {
        return cancellationRejectedOffersCount;
    }

    public List<CancellationReason> getDriverCancellationReasons() {
        return driverCancellationReasons;
    }

    public int getInstantCancelAttempts() {
        return instantCancelAttempts;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setCancellationRejectedOffersCount(String cancellationRejectedOffersCount) {
        this.cancellationRejectedOffersCount = cancellationRejectedOffersCount;
    }

    public void setDriverCancellationReasons(List<CancellationReason> driverCancellationReasons) {
        this.driverCancellationReasons = driverCancellationReasons;
    }

    public void setInstantCancelAttempts(int instantCancelAttempts) {
        this.instantCancelAttempts = instantCancelAttempts;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no boolean write here, so the flag goes out as one byte, 1 or 0, and any
        // nonzero byte reads back as true.
        dest.writeByte((byte) (this.cancellable ? 1 : 0));
        dest.writeInt(this.instantCancelAttempts);
        // writeTypedList accepts a null list and writes a marker for it, so a null list survives
        // the round trip as null; each element is written through its own Parcelable
        // implementation.
        dest.writeTypedList(this.driverCancellationReasons);
        dest.writeString(this.cancellationRejectedOffersCount);
    }

    /**
     * Reads must mirror writeToParcel step for step; reordering either side shifts every later
     * field and yields garbage or a read failure.
     */
    public InstantCancellationData(Parcel in) {
        this.cancellable = in.readByte() != 0;
        this.instantCancelAttempts = in.readInt();
        // createTypedArrayList always builds a fresh ArrayList from CancellationReason.CREATOR, so
        // the received list is never the sender's instance.
        this.driverCancellationReasons = in.createTypedArrayList(CancellationReason.CREATOR);
        this.cancellationRejectedOffersCount = in.readString();
    }

    public static final Parcelable.Creator<InstantCancellationData> CREATOR = new Parcelable.Creator<InstantCancellationData>() {
        public InstantCancellationData createFromParcel(Parcel source) {
            return new InstantCancellationData(source);
        }

        public InstantCancellationData[] newArray(int size) {
            return new InstantCancellationData[size];
        }
    };
}
