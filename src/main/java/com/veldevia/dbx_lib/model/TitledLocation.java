/*
 * Stores a latitude and longitude with a full, a primary and a secondary address and a location
 * type, filled by Gson, by setters or from a Parcel. It converts to an Android Location for
 * distance work and to a PlaceDetails holding the coordinates and the full address. Equality and
 * hashing cover the coordinates and the three address strings but not the type. writeToParcel and
 * the Parcel constructor must keep one shared field order.
 */
package com.veldevia.dbx_lib.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Intended to keep {@link Location} information along with an optional address String
 */
public class TitledLocation implements Parcelable {

    /**
     * Gson accepts "longitude", "lon" or "lng" for this field, while latitude is read only from
     * "lat".
     */
    @SerializedName(value = "longitude", alternate = {"lon", "lng"})
    private double longitude = 0;
    @SerializedName("lat")
    private double latitude = 0;
    /**
     * Strings start empty and the type starts as NONE, so an object built without them still has
     * non-null values; setters and parcel data can still place null in them.
     */
    private String address = "";
    private String primaryAddress = "";
    private String secondaryAddress = "";
    private LocationType locationType = LocationType.NONE;

    public TitledLocation() {
    }

    public TitledLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address == null ? "" : address;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a type of -1 becomes null, and
     * any other int indexes LocationType.values(), so the enum order must match on both ends.
     */
    public TitledLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        primaryAddress = in.readString();
        secondaryAddress = in.readString();
        int tmpLocationType = in.readInt();
        locationType = tmpLocationType == -1 ? null : LocationType.values()[tmpLocationType];
    }

    public static final Parcelable.Creator<TitledLocation> CREATOR = new Parcelable.Creator<TitledLocation>() {
        @Override
        public TitledLocation createFromParcel(Parcel source) {
            return new TitledLocation(source);
        }

        @Override
        public TitledLocation[] newArray(int size) {
            return new TitledLocation[size];
        }
    };

    public String getAddress() {
        return address;
    }

    /**
     * Builds two Android Location objects from the coordinates alone and returns
     * Location.distanceTo, the distance in meters as a float widened to double; a null target
     * yields 0. The provider strings are only labels.
     */
    public double getDistanceTo(TitledLocation locationTo) {
        if (locationTo == null) return 0;

        Location location = new Location("location1");
        location.setLatitude(this.latitude);
        location.setLongitude(this.longitude);

        Location locationDest = new Location("location2");
        locationDest.setLatitude(locationTo.latitude);
        locationDest.setLongitude(locationTo.longitude);

        return location.distanceTo(locationDest);
    }

    public double getLatitude() {
        return latitude;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPrimaryAddress() {
        return primaryAddress;
    }

    public String getSecondaryAddress() {
        return secondaryAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPrimaryAddress(String primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    public void setSecondaryAddress(String secondaryAddress) {
        this.secondaryAddress = secondaryAddress;
    }

    /**
     * Copies only latitude and longitude; the addresses and type are dropped, and the provider
     * name is empty.
     */
    public Location toLocation() {
        Location location = new Location("");
        location.setLongitude(this.getLongitude());
        location.setLatitude(this.getLatitude());
        return location;
    }

    /**
     * Nests the coordinates in a PlaceLocation inside a PlaceGeometry and puts the full address,
     * not the primary or secondary one, into formattedAddress.
     */
    public PlaceDetails toPlaceDetails() {
        PlaceDetails result = new PlaceDetails();
        PlaceGeometry geometry = new PlaceGeometry();
        PlaceLocation placeLocation = new PlaceLocation();
        placeLocation.lat = latitude;
        placeLocation.lng = longitude;
        geometry.location = placeLocation;
        result.geometry = geometry;
        result.formattedAddress = address;

        return result;
    }

    @Override
    public String toString() {
        // Gives coordinates only; latitude 52.5 and longitude 13.4 print as "52.5,13.4".
        return latitude + "," + longitude;
    }

    /**
     * TitledLocation is considered equal to another TitledLocation if Latitude, Longitude, Address,
     * Primary Address and Secondary Address are equal.
     *
     * @param o TitledLocation to compare to
     * @return true if o is considered equal to this TitledLocation
     */
    @Override
    public boolean equals(Object o) {
        // getClass rather than instanceof means a subclass instance never equals a plain
        // TitledLocation. The later address checks run only while the result is still true.
        // locationType is not compared, so a PICKUP and a DESTINATION at the same point with the
        // same addresses are equal.
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        TitledLocation that = (TitledLocation) o;
        boolean result = latitude == that.latitude && longitude == that.longitude
                && (address == that.address || (address != null && address.equals(that.address)));
        if (result) {
            result &= primaryAddress == that.primaryAddress || (primaryAddress != null && primaryAddress.equals(that.primaryAddress));
        }
        if (result) {
            result &= secondaryAddress == that.secondaryAddress || (secondaryAddress != null && secondaryAddress.equals(that.secondaryAddress));
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, using the usual 31 multiplier, so
        // equal objects hash alike; leaving out locationType keeps hashCode consistent with
        // equals.
        int result = hashDouble(latitude);
        result = 31 * result + hashDouble(longitude);
        result = 31 * result + (address == null ? 0 : address.hashCode());
        result = 31 * result + (primaryAddress == null ? 0 : primaryAddress.hashCode());
        result = 31 * result + (secondaryAddress == null ? 0 : secondaryAddress.hashCode());
        return result;
    }

    /**
     * Folds the 64-bit pattern into an int by XORing its high and low halves, the same way
     * Double.hashCode does.
     */
    private static int hashDouble(double value) {
        // 0.0 and -0.0 are equal under ==, so both hash the same.
        long bits = Double.doubleToLongBits(value == 0 ? 0.0 : value);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.primaryAddress);
        dest.writeString(this.secondaryAddress);
        dest.writeInt(this.locationType == null ? -1 : this.locationType.ordinal());
    }

    /**
     * Each constant carries a string equal to its own name, which getLocationType returns.
     */
    public enum LocationType {
        ADR("ADR"),
        PICKUP("PICKUP"),
        DESTINATION("DESTINATION"),
        STOP_POINT("STOP_POINT"),
        /**
         * Use NONE when location type is undetermined.
         * Can be used as a default value before assigning the correct type such as when
         * the TitledLocation object is created incrementally, but the type is assigned at the end
         */
        NONE("NONE");


        String mLocationType;

        LocationType(String locationType) {
            mLocationType = locationType;
        }

        public String getLocationType() {
            return mLocationType;
        }

    }
}
