/*
 * Models a trip with its rides, depot and segment checkpoints, stops, cancelled ride ids, timing,
 * division, break and dispatch settings, filled by Gson from JSON or rebuilt from a Parcel. Most
 * methods are plain accessors; the real work lies in writeToParcel and the Parcel constructor,
 * which must write and read every field in one shared order and agree on how nulls are encoded.
 * Enums travel as ordinals with -1 for null, dates as epoch milliseconds with -1 for null, and
 * booleans as single bytes.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Trip implements Parcelable {
    private int id;
    private int orderId;
    private Status status;
    private String type;
    private int supplierId;

    /**
     * The lists start empty, so a Trip made with the no-arg constructor returns empty lists rather
     * than null until a setter replaces them.
     */
    private List<TripRide> rides = new ArrayList<TripRide>();
    private List<TripCheckPoint> depotRides = new ArrayList<TripCheckPoint>();
    private List<TripCheckPoint> segmentRides = new ArrayList<TripCheckPoint>();
    private List<TripStop> stops = new ArrayList<TripStop>();
    /**
     * Declared as an ArrayList to match the setter's parameter, while the getter hands it out as a
     * List.
     */
    private ArrayList<Integer> cancelledRideIds = new ArrayList<>();
    private Cancellation cancellation;
    private Date formattedStartedAt;
    private Date formattedDepartingAt;
    private String minTripDuration;
    private String pricePerHour;
    private String comment;
    private Division division;
    private int aggregatedBreakDuration;
    /**
     * Primitive fields keep Java defaults, 0 or false, when the JSON omits them, because Gson sets
     * only the keys it finds.
     */
    private int manualDispatchAfterMinutes;
    private Date firstRideArrivedAt;
    private boolean fullyOccupied;
    private boolean earlyDispatchAllowed;
    private RadiusForEnablingArrival radiusesForEnablingArrival;
    /**
     * Gson fills tripVersion from the JSON key "updated_at", so the version is whatever long that
     * key holds.
     */
    @SerializedName("updated_at")
    private long tripVersion;
    /**
     * Mapped to the JSON key "break", which is a Java keyword and cannot be used as a field name.
     */
    @SerializedName("break")
    private Break tripBreak;

    public Trip() {
    }

    public int getAggregatedBreakDuration() {
        return aggregatedBreakDuration;
    }

    public Cancellation getCancellation() {
        return cancellation;
    }

    /**
     * Returns the stored list itself, so changes made through it change this trip.
     */
    public List<Integer> getCancelledRideIds() {
        return cancelledRideIds;
    }

    public String getComment() {
        return comment;
    }

    public List<TripCheckPoint> getDepotRides() {
        return depotRides;
    }

    public Division getDivision() {
        return division;
    }

    /**
     * Returns an empty string when no division is set, and otherwise whatever the division's
     * getName yields.
     */
    public String getDivisionName() {
        String divisionName = "";
        if (division != null) {
            divisionName = division.getName();
        }
        return divisionName;
    }

    public Date getFirstRideArrivedAt() {
        return firstRideArrivedAt;
    }

    public Date getFormattedDepartingAt() {
        return formattedDepartingAt;
    }

    public int getId() {
        return id;
    }

    public int getManualDispatchAfterMinutes() {
        return manualDispatchAfterMinutes;
    }

    public String getMinTripDuration() {
        return minTripDuration;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPricePerHour() {
        return pricePerHour;
    }

    public RadiusForEnablingArrival getRadiusesForEnablingArrival() {
        return radiusesForEnablingArrival;
    }

    public List<TripRide> getRides() {
        return rides;
    }

    public List<TripCheckPoint> getSegmentRides() {
        return segmentRides;
    }

    /**
     * Backed by formattedStartedAt; this getter and its setter drop the "formatted" part of the
     * name.
     */
    public Date getStartedAt() {
        return formattedStartedAt;
    }

    public Status getStatus() {
        return status;
    }

    public List<TripStop> getStops() {
        return stops;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public Break getTripBreak() {
        return tripBreak;
    }

    public long getTripVersion() {
        return tripVersion;
    }

    public String getType() {
        return type;
    }

    public boolean isEarlyDispatchAllowed() {
        return earlyDispatchAllowed;
    }

    public boolean isFullyOccupied() {
        return fullyOccupied;
    }

    public void setAggregatedBreakDuration(int aggregatedBreakDuration) {
        this.aggregatedBreakDuration = aggregatedBreakDuration;
    }

    public void setCancellation(Cancellation cancellation) {
        this.cancellation = cancellation;
    }

    public void setCancelledRideIds(ArrayList<Integer> cancelledRideIds) {
        this.cancelledRideIds = cancelledRideIds;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDepotRides(List<TripCheckPoint> depotRides) {
        this.depotRides = depotRides;
    }

    public void setDivision(Division division) {
        this.division = division;
    }

    public void setEarlyDispatchAllowed(boolean earlyDispatchAllowed) {
        this.earlyDispatchAllowed = earlyDispatchAllowed;
    }

    public void setFirstRideArrivedAt(Date firstRideArrivedAt) {
        this.firstRideArrivedAt = firstRideArrivedAt;
    }

    public void setFormattedDepartingAt(Date formattedDepartingAt) {
        this.formattedDepartingAt = formattedDepartingAt;
    }

    public void setFullyOccupied(boolean fullyOccupied) {
        this.fullyOccupied = fullyOccupied;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManualDispatchAfterMinutes(int manualDispatchAfterMinutes) {
        this.manualDispatchAfterMinutes = manualDispatchAfterMinutes;
    }

    public void setMinTripDuration(String minTripDuration) {
        this.minTripDuration = minTripDuration;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPricePerHour(String pricePerHour) {
        this.pricePerHour = pricePerHour;
    }

    public void setRadiusesForEnablingArrival(RadiusForEnablingArrival radiusesForEnablingArrival) {
        this.radiusesForEnablingArrival = radiusesForEnablingArrival;
    }

    public void setRides(List<TripRide> rides) {
        this.rides = rides;
    }

    public void setSegmentRides(List<TripCheckPoint> segmentRides) {
        this.segmentRides = segmentRides;
    }

    public void setStartedAt(Date startedAt) {
        this.formattedStartedAt = startedAt;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setStops(List<TripStop> stops) {
        this.stops = stops;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public void setTripBreak(Break trip_break) {
        this.tripBreak = trip_break;
    }

    public void setTripVersion(long trip_version) {
        this.tripVersion = trip_version;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists every field except tripVersion; nested lists and objects print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "Trip{" +
                "id=" + id +
                ", orderId=" + orderId +
                ", status=" + status +
                ", type=" + type +
                ", supplierId=" + supplierId +
                ", rides=" + rides +
                ", depotRides=" + depotRides +
                ", segmentRides=" + segmentRides +
                ", stops=" + stops +
                ", cancelledRideIds=" + cancelledRideIds +
                ", cancellation=" + cancellation +
                ", formattedStartedAt=" + formattedStartedAt +
                ", formattedDepartingAt=" + formattedDepartingAt +
                ", minTripDuration='" + minTripDuration + '\'' +
                ", pricePerHour='" + pricePerHour + '\'' +
                ", comment='" + comment + '\'' +
                ", division=" + division +
                ", aggregatedBreakDuration=" + aggregatedBreakDuration +
                ", manualDispatchAfterMinutes=" + manualDispatchAfterMinutes +
                ", firstRideArrivedAt=" + firstRideArrivedAt +
                ", fullyOccupied=" + fullyOccupied +
                ", earlyDispatchAllowed=" + earlyDispatchAllowed +
                ", radiusesForEnablingArrival=" + radiusesForEnablingArrival +
                ", tripBreak=" + tripBreak +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor mirrors line for line;
        // adding, removing or reordering a write without the matching read shifts every later
        // value.
        dest.writeInt(this.id);
        dest.writeInt(this.orderId);
        // A null status becomes -1; otherwise the ordinal is written, with AT_DEPOT going out as
        // 4, which decodes correctly only while both sides use the same Status order.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.type);
        dest.writeInt(this.supplierId);
        // Each element is written through its own Parcelable write; a null list is marked so that
        // createTypedArrayList later returns null.
        dest.writeTypedList(this.rides);
        dest.writeTypedList(this.depotRides);
        dest.writeTypedList(this.segmentRides);
        dest.writeTypedList(this.stops);
        // cancelledRideIds is written as a generic list, with each Integer tagged by its value
        // type.
        dest.writeList(this.cancelledRideIds);
        // Nested objects are written with their class name so readParcelable can find the creator;
        // a null object is written as null and read back as null.
        dest.writeParcelable(this.cancellation, flags);
        // Dates are stored as epoch milliseconds, with -1 standing for null.
        dest.writeLong(this.formattedStartedAt != null ? this.formattedStartedAt.getTime() : -1);
        dest.writeLong(this.formattedDepartingAt != null ? this.formattedDepartingAt.getTime() : -1);
        dest.writeString(this.minTripDuration);
        dest.writeString(this.pricePerHour);
        dest.writeString(this.comment);
        dest.writeParcelable(this.division, flags);
        dest.writeInt(this.aggregatedBreakDuration);
        dest.writeInt(this.manualDispatchAfterMinutes);
        dest.writeLong(this.firstRideArrivedAt != null ? this.firstRideArrivedAt.getTime() : -1);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.fullyOccupied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.earlyDispatchAllowed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.radiusesForEnablingArrival, flags);
        // tripVersion sits between radiusesForEnablingArrival and tripBreak here and in the
        // reader.
        dest.writeLong(this.tripVersion);
        dest.writeParcelable(this.tripBreak, flags);
    }

    /**
     * Reverses writeToParcel field by field; any change to one method needs the same change at the
     * same position in the other.
     */
    public Trip(Parcel in) {
        this.id = in.readInt();
        this.orderId = in.readInt();
        int tmpStatus = in.readInt();
        // -1 maps back to null; any other value indexes Status.values().
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.type = in.readString();
        this.supplierId = in.readInt();
        // Typed lists are rebuilt with each element class's CREATOR; depot rides and segment rides
        // both use TripCheckPoint.
        this.rides = in.createTypedArrayList(TripRide.CREATOR);
        this.depotRides = in.createTypedArrayList(TripCheckPoint.CREATOR);
        this.segmentRides = in.createTypedArrayList(TripCheckPoint.CREATOR);
        this.stops = in.createTypedArrayList(TripStop.CREATOR);
        // A new empty list is created first because readList appends into an existing list, so
        // this field is never null after unparcelling.
        this.cancelledRideIds = new ArrayList<Integer>();
        in.readList(this.cancelledRideIds, Integer.class.getClassLoader());
        this.cancellation = in.readParcelable(Cancellation.class.getClassLoader());
        long tmpFormattedStartedAt = in.readLong();
        // -1 restores null, and any other value becomes a Date at that millisecond.
        this.formattedStartedAt = tmpFormattedStartedAt == -1 ? null : new Date(tmpFormattedStartedAt);
        long tmpFormattedDepartingAt = in.readLong();
        this.formattedDepartingAt = tmpFormattedDepartingAt == -1 ? null : new Date(tmpFormattedDepartingAt);
        this.minTripDuration = in.readString();
        this.pricePerHour = in.readString();
        this.comment = in.readString();
        this.division = in.readParcelable(Division.class.getClassLoader());
        this.aggregatedBreakDuration = in.readInt();
        this.manualDispatchAfterMinutes = in.readInt();
        long tmpFirstRideArrivedAt = in.readLong();
        this.firstRideArrivedAt = tmpFirstRideArrivedAt == -1 ? null : new Date(tmpFirstRideArrivedAt);
        // Any nonzero byte reads as true.
        this.fullyOccupied = in.readByte() != 0;
        this.earlyDispatchAllowed = in.readByte() != 0;
        this.radiusesForEnablingArrival = in.readParcelable(RadiusForEnablingArrival.class.getClassLoader());
        this.tripVersion = in.readLong();
        this.tripBreak = in.readParcelable(Break.class.getClassLoader());
    }

    public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel source) {
            return new Trip(source);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    /**
     * Gson maps the lowercase JSON strings to these constants, and their declaration order fixes
     * the ordinals that the Parcel encoding relies on.
     */
    public enum Status {
        @SerializedName("pending") PENDING,
        @SerializedName("driving") DRIVING,
        @SerializedName("rejected") REJECTED,
        @SerializedName("completed") COMPLETED,
        @SerializedName("at_depot") AT_DEPOT,
        @SerializedName("at_pickup") AT_PICKUP,
        @SerializedName("on_break") ON_BREAK,
        @SerializedName("completing") COMPLETING
    }
}
