/*
 * Pairs two Android resource ids, one for a map marker and one for a picker, in an immutable value
 * that can travel through a Parcel. writeToParcel writes the marker id and then the picker id, and
 * CREATOR hands the Parcel to the private constructor, which reads them back in that same order.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiIcon implements Parcelable {
    public static final Creator<TaxiIcon> CREATOR = new Creator<TaxiIcon>() {
        @Override
        public TaxiIcon createFromParcel(Parcel in) {
            return new TaxiIcon(in);
        }

        @Override
        public TaxiIcon[] newArray(int size) {
            return new TaxiIcon[size];
        }
    };
    private final int markerResId;
    private final int pickerResId;

    public TaxiIcon(int markerResId, int pickerResId) {
        this.markerResId = markerResId;
        this.pickerResId = pickerResId;
    }

    /**
     * The reads must follow the order writeToParcel uses; swapping them would exchange the two
     * ids.
     */
    private TaxiIcon(Parcel in) {
        markerResId = in.readInt();
        pickerResId = in.readInt();
    }

    public int getMarkerResId() {
        return markerResId;
    }

    public int getPickerResId() {
        return pickerResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(markerResId);
        dest.writeInt(pickerResId);
    }
}
