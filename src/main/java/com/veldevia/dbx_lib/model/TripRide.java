/*
 * TripRide models one passenger ride within a trip. It holds a status, pickup and drop-off stop
 * ids, the riding user, a rider count, three optional timestamps, a passenger-coming flag, and an
 * open map of extra properties. Gson maps the lowercase JSON status strings onto the enum through
 * SerializedName, while parcels store the same status by ordinal. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order. Nullable enum and Date fields are encoded as
 * -1, and the property map is written as a count followed by key/value pairs.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class TripRide implements Parcelable {

    /**
     * Each SerializedName gives the JSON spelling, for example "on_board" for ON_BOARD, while
     * parcels use the ordinal, so reordering the constants changes how parcels decode.
     */
    public enum TripRideStatus {
        @SerializedName("confirmed")
        CONFIRMED,
        @SerializedName("driving")
        DRIVING,
        @SerializedName("waiting")
        WAITING,
        @SerializedName("on_board")
        ON_BOARD,
        @SerializedName("completed")
        COMPLETED
    }

    private int id;
    private TripRideStatus status;
    private String pickupStopId;
    private String dropOffStopId;
    private RideUser ridingUser;
    private int ridersCount;
    private Date arrivedAt;
    private Date willArriveAt;
    private boolean passengerComing;
    private Date supplierPingedAt;
    /**
     * Starts as an empty HashMap, so getAdditionalProperties never returns null unless a parcel
     * reader replaces it.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public TripRide() {
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show up in this ride
     * and in its parcel output.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public Date getArrivedAt() {
        return arrivedAt;
    }

    public String getDropOffStopId() {
        return dropOffStopId;
    }

    public int getId() {
        return id;
    }

    public String getPickupStopId() {
        return pickupStopId;
    }

    public int getRidersCount() {
        return ridersCount;
    }

    public RideUser getRidingUser() {
        return ridingUser;
    }

    public TripRideStatus getStatus() {
        return status;
    }

    public Date getSupplierPingedAt() {
        return supplierPingedAt;
    }

    public Date getWillArriveAt() {
        return willArriveAt;
    }

    public boolean isPassengerComing() {
        return passengerComing;
    }

    /**
     * put replaces any earlier value stored under the same name.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setArrivedAt(Date arrivedAt) {
        this.arrivedAt = arrivedAt;
    }

    public void setDropOffStopId(String dropOffStopId) {
        this.dropOffStopId = dropOffStopId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassengerComing(boolean passengerComing) {
        this.passengerComing = passengerComing;
    }

    public void setPickupStopId(String pickupStopId) {
        this.pickupStopId = pickupStopId;
    }

    public void setRidersCount(int ridersCount) {
        this.ridersCount = ridersCount;
    }

    public void setRidingUser(RideUser ridingUser) {
        this.ridingUser = ridingUser;
    }

    public void setStatus(TripRideStatus status) {
        this.status = status;
    }

    public void setSupplierPingedAt(Date supplierPingedAt) {
        this.supplierPingedAt = supplierPingedAt;
    }

    public void setWillArriveAt(Date willArriveAt) {
        this.willArriveAt = willArriveAt;
    }

    @Override
    public String toString() {
        return "TripRide{" +
                "id=" + id +
                ", status=" + status +
                ", pickupStopId='" + pickupStopId + '\'' +
                ", dropOffStopId='" + dropOffStopId + '\'' +
                ", ridingUser=" + ridingUser +
                ", recipientsCount=" + ridersCount +
                ", arrivedAt=" + arrivedAt +
                ", willArriveAt=" + willArriveAt +
                ", passengerComing=" + passengerComing +
                ", supplierPingedAt=" + supplierPingedAt +
                ", additionalProperties=" + additionalProperties +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The sentinel -1 marks a null status; a real ordinal is 0 or more.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.pickupStopId);
        dest.writeString(this.dropOffStopId);
        dest.writeParcelable(this.ridingUser, flags);
        dest.writeInt(this.ridersCount);
        // Dates are stored as epoch milliseconds from getTime, with -1 written when the date is
        // null.
        dest.writeLong(this.arrivedAt != null ? this.arrivedAt.getTime() : -1);
        dest.writeLong(this.willArriveAt != null ? this.willArriveAt.getTime() : -1);
        // Parcel has no boolean primitive here, so the flag is written as a byte, 1 for true and 0
        // for false.
        dest.writeByte(this.passengerComing ? (byte) 1 : (byte) 0);
        dest.writeLong(this.supplierPingedAt != null ? this.supplierPingedAt.getTime() : -1);
        // The count is written first so the reader knows how many key/value pairs follow; an empty
        // map writes just 0.
        dest.writeInt(this.additionalProperties.size());
        for (Map.Entry<String, Object> entry : this.additionalProperties.entrySet()) {
            dest.writeString(entry.getKey());
            // Each value is written with its type tag, so strings, numbers, Parcelables and
            // other types Parcel supports all round-trip.
            dest.writeValue(entry.getValue());
        }
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them; any change to one side has
     * to be matched on the other.
     */
    public TripRide(Parcel in) {
        this.id = in.readInt();
        int tmpStatus = in.readInt();
        // Maps -1 back to null and otherwise indexes values() by the stored ordinal.
        this.status = tmpStatus == -1 ? null : TripRideStatus.values()[tmpStatus];
        this.pickupStopId = in.readString();
        this.dropOffStopId = in.readString();
        this.ridingUser = in.readParcelable(RideUser.class.getClassLoader());
        this.ridersCount = in.readInt();
        long tmpArrivedAt = in.readLong();
        // Each timestamp turns -1 back into null and otherwise rebuilds a Date from the
        // milliseconds; willArriveAt and supplierPingedAt follow the same pattern.
        this.arrivedAt = tmpArrivedAt == -1 ? null : new Date(tmpArrivedAt);
        long tmpWillArriveAt = in.readLong();
        this.willArriveAt = tmpWillArriveAt == -1 ? null : new Date(tmpWillArriveAt);
        // Any nonzero byte reads as true, matching the 1/0 encoding.
        this.passengerComing = in.readByte() != 0;
        long tmpSupplierPingedAt = in.readLong();
        this.supplierPingedAt = tmpSupplierPingedAt == -1 ? null : new Date(tmpSupplierPingedAt);
        int additionalPropertiesSize = in.readInt();
        // The map is pre-sized to the stored entry count, and it replaces the default empty map
        // set at the field declaration.
        this.additionalProperties = new HashMap<>(additionalPropertiesSize);
        for (int i = 0; i < additionalPropertiesSize; i++) {
            String key = in.readString();
            // readValue uses the tag that writeValue stored, and it uses this class's loader to
            // resolve any Parcelable classes among the values.
            Object value = in.readValue(TripRide.class.getClassLoader());
            this.additionalProperties.put(key, value);
        }
    }

    public static final Creator<TripRide> CREATOR = new Creator<TripRide>() {
        @Override
        public TripRide createFromParcel(Parcel source) {
            return new TripRide(source);
        }

        @Override
        public TripRide[] newArray(int size) {
            return new TripRide[size];
        }
    };
}
