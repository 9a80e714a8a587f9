/*
 * A map location for a future booking that adds street, city, zip, house and a point-of-interest
 * flag to the titled location it extends. It can build a street-style address and passes across
 * Android components through Parcel. Field order in writeToParcel and in the Parcel constructor
 * must match.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FutureBookingLocation extends TitledLocation implements Parcelable {

    /**
     * Gson reads this field from the JSON key "is_poi".
     */
    @SerializedName(value = "is_poi")
    private boolean isPOI;
    private String city;
    private String street;
    private String zip;
    private String house;

    public FutureBookingLocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the parent's address unless isMapILHE is true, the location is not a point of
     * interest and isUsingGoogleCode is false. In that case it builds "street, city zip" and skips
     * null parts. House is never included. For example, street "Main", a null city and zip "123"
     * give "Main,  123". All three null give "".
     */
    public String getAddress(boolean isMapILHE, boolean isUsingGoogleCode) {
        if(!isMapILHE || isPOI() || isUsingGoogleCode) {
            return super.getAddress();
        }

        StringBuilder strb = new StringBuilder();

        if (getStreet() != null) {
            strb.append(getStreet());
            strb.append(", ");
        }
        if (getCity() != null) {
            strb.append(getCity());
        }
        if (getZip() != null) {
            strb.append(" " + getZip());
        }
        return strb.toString();
    }

    public String getCity() {
        return city;
    }

    public String getHouse() {
        return house;
    }

    public String getStreet() {
        return street;
    }

    public String getZip() {
        return zip;
    }

    public boolean isPOI() {
        return isPOI;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setPOI(boolean POI) {
        isPOI = POI;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first, so the Parcel constructor must call super(p) before
        // reading city, street, zip, house and then the flag.
        super.writeToParcel(dest, flags);

        dest.writeString(city);
        dest.writeString(street);
        dest.writeString(zip);
        dest.writeString(house);
        // Parcel has no boolean writer used here, so the flag is stored as one byte, 1 or 0, and
        // any nonzero byte reads back as true.
        dest.writeByte((byte)(isPOI ? 1:0));
    }

    public FutureBookingLocation(Parcel p)
    {
        super(p);
        city = p.readString();
        street = p.readString();
        zip = p.readString();
        house = p.readString();
        isPOI = p.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<FutureBookingLocation> CREATOR
            = new Parcelable.Creator<FutureBookingLocation>() {
        @Override
        public FutureBookingLocation createFromParcel(Parcel in) {
            return new FutureBookingLocation(in);
        }

        @Override
        public FutureBookingLocation[] newArray(int size) {
            return new FutureBookingLocation[size];
        }
    };
}
