/*
 * Parcelable snapshot of a device's font scale and IP address list, both fixed at construction and
 * exposed through getters only.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IpAddressList;

public class DriverDevice implements  Parcelable {
    private float mFontScale;
    private IpAddressList mIpAddress;

    public DriverDevice(float fontScale, IpAddressList ipAddressList)
    {
        mFontScale = fontScale;
        mIpAddress = ipAddressList;
    }

    // Parcelling part
    public DriverDevice(Parcel in) {
        mFontScale = in.readFloat();
        mIpAddress = in.readParcelable(IpAddressList.class.getClassLoader());
    }

    public float getFontScale()
    {
        return mFontScale;
    }

    public IpAddressList getIpAddress()
    {
        return mIpAddress;
    }

    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<DriverDevice> CREATOR = new Parcelable.Creator<DriverDevice>()
    {
        public DriverDevice createFromParcel(Parcel in)
        {
            return new DriverDevice(in);
        }

        public DriverDevice[] newArray(int size)
        {
            return new DriverDevice[size];
        }
    };

    /**
     * Writes the font scale first and the address list second, the same order the Parcel
     * constructor reads them in. The list goes through writeParcelable and is rebuilt with its own
     * class loader.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(mFontScale);
        parcel.writeParcelable(mIpAddress, i);
    }
}
