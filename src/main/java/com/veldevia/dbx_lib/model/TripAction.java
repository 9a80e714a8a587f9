/*
 * A TripAction holds one step of a trip: an ActionType plus optional references to a stop, a ride,
 * a depot or segment checkpoint, or a break. It can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must read fields in the same order they are
 * written. Fields that do not apply to the current action type stay null; the parcel format
 * carries those nulls through.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripAction implements Parcelable {
    /**
     * Parcels store these constants by ordinal, so reordering or inserting constants changes how
     * already-written parcels decode.
     */
    public enum ActionType {
        DEPOT, PICKUP, BREAK, DROPOFF, SEGMENT
    }

    /**
     * Null is allowed here; it is encoded as -1 in the parcel.
     */
    private ActionType actionType;
    private TripStop stop;
    private TripRide ride;
    private TripCheckPoint depotRide;
    private TripCheckPoint segmentRide;
    private Break tripBreak;

    public TripAction() {
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public TripStop getStop() {
        return stop;
    }

    public void setStop(TripStop stop) {
        this.stop = stop;
    }

    public Break getTripBreak() {
        return tripBreak;
    }

    public void setTripBreak(Break tripBreak) {
        this.tripBreak = tripBreak;
    }

    public TripRide getRide() {
        return ride;
    }

    public void setRide(TripRide ride) {
        this.ride = ride;
    }

    public TripCheckPoint getDepotRide() {
        return depotRide;
    }

    public void setDepotRide(TripCheckPoint depotRide) {
        this.depotRide = depotRide;
    }

    public TripCheckPoint getSegmentRide() {
        return segmentRide;
    }

    public void setSegmentRide(TripCheckPoint segmentRide) {
        this.segmentRide = segmentRide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sentinel -1 stands for a null type, since any real ordinal is 0 or more.
        dest.writeInt(this.actionType == null ? -1 : this.actionType.ordinal());
        // writeParcelable records the concrete class name before the body, so each reference may
        // be null and reads back as null.
        dest.writeParcelable(this.stop, flags);
        dest.writeParcelable(this.ride, flags);
        dest.writeParcelable(this.depotRide, flags);
        dest.writeParcelable(this.segmentRide, flags);
        dest.writeParcelable(this.tripBreak, flags);
    }

    /**
     * The fields must be read in exactly the order writeToParcel wrote them, because Parcel data
     * carries no field names.
     */
    public TripAction(Parcel in) {
        int tmpActionType = in.readInt();
        // Indexes values() by the stored ordinal; -1 maps back to null.
        this.actionType = tmpActionType == -1 ? null : ActionType.values()[tmpActionType];
        this.stop = in.readParcelable(TripStop.class.getClassLoader());
        this.ride = in.readParcelable(TripRide.class.getClassLoader());
        this.depotRide = in.readParcelable(TripCheckPoint.class.getClassLoader());
        this.segmentRide = in.readParcelable(TripCheckPoint.class.getClassLoader());
        this.tripBreak = in.readParcelable(Break.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild TripAction instances from a
     * Parcel.
     */
    public static final Creator<TripAction> CREATOR = new Creator<TripAction>() {
        @Override
        public TripAction createFromParcel(Parcel source) {
            return new TripAction(source);
        }

        @Override
        public TripAction[] newArray(int size) {
            return new TripAction[size];
        }
    };
}
