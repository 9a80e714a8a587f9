/*
 * Carries the outcome of one route estimate: on success the distance, duration, absolute arrival
 * time and encoded polylines, and on failure a reason and a description. Success is decided only
 * by failureReason being null. A multi-leg estimate holds one child instance per leg in legs.
 * Instances cross Android component boundaries as Parcelables, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order. They can also be dumped to JSON through
 * Gson or reduced to an EtaUiModel for display.
 */
package com.veldevia.dbx_lib.features.directions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.DistanceFormatter;
import unnamed.EtaUiModel;

public class EstimatedTimeArrival implements Parcelable {

    /**
     * Android uses this to rebuild instances and arrays; createFromParcel delegates to the Parcel
     * constructor, which reads fields in write order.
     */
    public static final Creator<EstimatedTimeArrival> CREATOR = new Creator<EstimatedTimeArrival>() {
        @Override
        public EstimatedTimeArrival createFromParcel(Parcel in) {
            return new EstimatedTimeArrival(in);
        }

        @Override
        public EstimatedTimeArrival[] newArray(int size) {
            return new EstimatedTimeArrival[size];
        }
    };

    /**
     * failure reason is NULL if eta succeeded.
     */
    public FailureReason failureReason;
    /**
     * Free text that goes with failureReason; the Google manager fills it with texts such as "Time
     * out", an HTTP code as a string, or the API status string.
     */
    public String errorDesc;
    /**
     * distance (from current location to destination) in meters
     */
    public int distanceInMeters;
    /**
     * duration ( from current location to destination) in seconds
     */
    public int durationInSeconds;
    /**
     * duration + current timestamp = final estimate time, in seconds (EPOCH_TIME)
     */
    public long routeEtaInSeconds;
    /**
     * the poly ling points for the calculated route
     */
    public String encodedPolyLine;
    /**
     * encoded leg poly line
     */
    public String legPolyLine;

    /**
     * the source that calculated the ETA
     */
    public EtaSource etaSource = EtaSource.GTServer;
    /**
     * holds the leg eta objects inside the main eta
     */
    public ArrayList<EstimatedTimeArrival> legs = new ArrayList<>();

    /**
     * round trip time in milliseconds
     */
    public long responseTimeMillis;

    /**
     * time stamp - in EPOCH time (in seconds) when the eta was calculated
     */
    public long receivedEtaTimestamp;

    /**
     * Stays -1 until setRank is called; it survives parcelling but equals and hashCode ignore it.
     */
    public int rank = -1;

    /**
     * colour resource the route is drawn in; -1 draws it in the map's default route colour
     */
    public int routeColor = -1;

    /**
     * A fresh instance has a null failureReason, so it counts as a success until setFailureReason
     * is called; etaSource starts as GTServer and legs as an empty list.
     */
    public EstimatedTimeArrival() {
    }

    public void setFailureReason(FailureReason failureReason) {
        this.failureReason = failureReason;
    }

    public void setLegPolyLine(String legPolyLine) {
        this.legPolyLine = legPolyLine;
    }

    public void setReceivedEtaTimestamp(long timestamp) {
        receivedEtaTimestamp = timestamp;
    }

    public void setResponseTimeMillis(long responseTimeMillis) {
        this.responseTimeMillis = responseTimeMillis;
    }

    public void setRouteEtaInSeconds(long routeEtaInSeconds) {
        this.routeEtaInSeconds = routeEtaInSeconds;
    }

    /**
     * Must not be null, because hashCode and writeToParcel call methods on etaSource.
     */
    public void setEtaSource(@NonNull EtaSource source) {
        etaSource = source;
    }

    /**
     * Converts {@link EstimatedTimeArrival} to ETA UI model
     * @return {@link EtaUiModel}
     */
    public EtaUiModel toUiModel() {
        // Only source, distance, duration and the derived minutes are copied; polylines, legs and
        // failure details are not carried into the UI model.
        EtaUiModel etaUiModel = new EtaUiModel();
        etaUiModel.setEtaSource(etaSource);
        etaUiModel.setDistance(distanceInMeters);
        etaUiModel.setDuration(durationInSeconds);
        etaUiModel.setDurationMinutes(getDurationMinutes());
        return etaUiModel;
    }

    public String toJson() {
        // Gson reads the fields by reflection, so nested legs are written out recursively; a new
        // Gson is built on each call.
        return new Gson().toJson(this);
    }

    public void addLeg(EstimatedTimeArrival eta) {
        legs.add(eta);
    }

    public int getRank() {
        return rank;
    }

    public int getDistanceInMeters() {
        return distanceInMeters;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEncodedPolyLine() {
        return encodedPolyLine;
    }

    @Override
    public boolean equals(Object o) {
        // Equality covers distance, duration, route ETA, overview polyline, failure reason and
        // source; timestamps, legs, leg polyline, error text, rank and colour are ignored.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EstimatedTimeArrival that = (EstimatedTimeArrival) o;

        if (distanceInMeters != that.distanceInMeters) return false;
        if (durationInSeconds != that.durationInSeconds) return false;
        if (routeEtaInSeconds != that.routeEtaInSeconds) return false;
        if (encodedPolyLine != null ? !encodedPolyLine.equals(that.encodedPolyLine) : that.encodedPolyLine != null)
            return false;
        if (failureReason != that.failureReason) return false;
        return etaSource == that.etaSource;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public int getDurationMinutes() {
        // The seconds-to-minutes rounding is whatever DistanceFormatter.secondsToMinutes does;
        // toUiModel reuses this value.
        return DistanceFormatter.secondsToMinutes(durationInSeconds);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal objects get equal hashes; the long
        // route ETA is cast to int, which keeps only its low 32 bits.
        int result = distanceInMeters;
        result = 31 * result + durationInSeconds;
        result = 31 * result + (int) routeEtaInSeconds;
        result = 31 * result + (encodedPolyLine != null ? encodedPolyLine.hashCode() : 0);
        result = 31 * result + (failureReason != null ? failureReason.hashCode() : 0);
        result = 31 * result + etaSource.hashCode();
        return result;
    }

    public FailureReason getFailureReason() {
        return failureReason;
    }

    public List<EstimatedTimeArrival> getLegs() {
        return legs;
    }

    public String getLegPolyLine() {
        return legPolyLine;
    }

    public long getResponseTimeMillis() {
        return responseTimeMillis;
    }

    public long getRouteEtaInSeconds() {
        return routeEtaInSeconds;
    }

    public EtaSource getEtaSource() {
        return etaSource;
    }

    public boolean hasMultipleLegs() {
        // True only for two or more legs; parseEta adds child legs only when the route has more
        // than one, so a one-leg route leaves the list empty.
        return legs != null && legs.size() > 1;
    }

    public boolean isSuccess() {
        return getFailureReason() == null;
    }

    @Override
    public String toString() {
        return "EstimatedTimeArrival{" +
                "mReceivedETATimeStamp=" + receivedEtaTimestamp +
                ", distanceInMeters=" + distanceInMeters +
                ", durationInSeconds=" + durationInSeconds +
                ", routeEtaInSeconds=" + routeEtaInSeconds +
                ", encodedPolyLine='" + encodedPolyLine + '\'' +
                ", failureReason=" + failureReason +
                ", errorDesc='" + errorDesc + '\'' +
                ", source=" + etaSource +
                ", legs=" + legs +
                ", responseTimeMillis=" + responseTimeMillis +
                '}';
    }

    /**
     * Constants travel through parcels by ordinal, so adding or reordering constants changes how
     * an already written parcel is read back.
     */
    public static enum FailureReason {
        Network,
        NoCurrentLocation,
        NoPreviousLocation,
        PreviousLocationTooFar,
        NoInitLocation,
        Timeout,
        Unknown,
        Google,
        NoDestination;

        /**
         * Returns a new array each call, listing the nine constants in declaration order.
         */
        public static FailureReason[] getAllReasons() {
            return new FailureReason[]{Network, NoCurrentLocation, NoPreviousLocation, PreviousLocationTooFar, NoInitLocation, Timeout, Unknown, Google, NoDestination};
        }
    }

    public int getRouteColor() {
        return routeColor;
    }

    public void setRouteColor(int routeColor) {
        this.routeColor = routeColor;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDistanceInMeters(int distanceInMeters) {
        this.distanceInMeters = distanceInMeters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this exact sequence must match the reads in the
        // Parcel constructor one for one.
        dest.writeLong(this.receivedEtaTimestamp);
        dest.writeInt(this.distanceInMeters);
        dest.writeInt(this.durationInSeconds);
        dest.writeLong(this.routeEtaInSeconds);
        dest.writeString(this.encodedPolyLine);
        dest.writeString(this.legPolyLine);
        // A null reason is written as -1, which no ordinal can take, because ordinals start at 0.
        dest.writeInt(this.failureReason == null ? -1 : this.failureReason.ordinal());
        dest.writeString(this.errorDesc);
        // No null marker is written for the source, so the value must be set; the constructor
        // turns the ordinal back with EtaSource.values().
        dest.writeInt(this.etaSource.ordinal());
        // Each leg is itself Parcelable, so nested legs are written recursively.
        dest.writeList(this.legs);
        dest.writeLong(this.responseTimeMillis);
        dest.writeInt(this.rank);
        dest.writeInt(this.routeColor);
    }

    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public void setEncodedPolyLine(String encodedPolyLine) {
        this.encodedPolyLine = encodedPolyLine;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public EstimatedTimeArrival(Parcel in) {
        this.receivedEtaTimestamp = in.readLong();
        this.distanceInMeters = in.readInt();
        this.durationInSeconds = in.readInt();
        this.routeEtaInSeconds = in.readLong();
        this.encodedPolyLine = in.readString();
        this.legPolyLine = in.readString();
        int tmpMFailureReason = in.readInt();
        // -1 restores a null reason, meaning success; any other value indexes
        // FailureReason.values(), for example 5 gives Timeout.
        this.failureReason = tmpMFailureReason == -1 ? null : FailureReason.values()[tmpMFailureReason];
        this.errorDesc = in.readString();
        this.etaSource = EtaSource.values()[in.readInt()];
        // This class's loader is passed so that nested legs can be rebuilt through CREATOR.
        this.legs = in.readArrayList(EstimatedTimeArrival.class.getClassLoader());
        this.responseTimeMillis = in.readLong();
        this.rank = in.readInt();
        this.routeColor = in.readInt();
    }
}
