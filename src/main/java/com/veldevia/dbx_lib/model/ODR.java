/*
 * Describes one ride's on-demand record, and Gson and Android Parcel can each fill it. Gson reads
 * it from JSON through the no-arg constructor, with two keys remapped by annotation. writeToParcel
 * and the Parcel constructor move it between components, so their field order must stay in step.
 * The nested DropOff type follows the same Parcelable pattern for the drop-off point, with
 * nullable coordinates.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldevia.dbx_lib.meter.ExtraFeeSummary;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ODR implements Parcelable {

    private String startedAt;
    private String endedAt;
    private String willArriveAt;
    private String arrivedAt;
    private DropOff dropOff;
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null when the JSON
     * omits extras.
     */
    private List<ExtraFeeSummary> extras = new ArrayList<>();
    private String taxiMeter;
    private float drivingDistanceMeters;
    /**
     * The JSON key actual_stop_points fills this list, which also starts empty.
     */
    @SerializedName("actual_stop_points")
    private List<DriverStop> driverStops = new ArrayList<>();
    /**
     * The JSON key polyline fills this path string. It has a setter and travels through the
     * parcel, but no getter.
     */
    @SerializedName("polyline")
    private String ridePathRecord;

    /**
     * Gson uses this constructor, so the list initializers above run before the JSON values are
     * applied.
     */
    public ODR() {
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public String getArrivedAt() {
        return arrivedAt;
    }

    public void setArrivedAt(String arrivedAt) {
        this.arrivedAt = arrivedAt;
    }

    public void setEndedAt(String endedAt) {
        this.endedAt = endedAt;
    }

    public String getWillArriveAt() {
        return willArriveAt;
    }

    public void setWillArriveAt(String willArriveAt) {
        this.willArriveAt = willArriveAt;
    }

    public DropOff getDropOff() {
        return dropOff;
    }

    public void setDropOff(DropOff dropOff) {
        this.dropOff = dropOff;
    }

    public List<ExtraFeeSummary> getExtras() {
        return extras;
    }

    public void setExtras(List<ExtraFeeSummary> extras) {
        this.extras = extras;
    }

    public String getTaxiMeter() {
        return taxiMeter;
    }

    public void setTaxiMeter(String taxiMeter) {
        this.taxiMeter = taxiMeter;
    }

    public float getDrivingDistanceMeters() {
        return drivingDistanceMeters;
    }

    public void setDrivingDistanceMeters(float drivingDistanceMeters) {
        this.drivingDistanceMeters = drivingDistanceMeters;
    }

    public List<DriverStop> getDriverStops() {
        return driverStops;
    }

    public void setDriverStops(List<DriverStop> driverStops) {
        this.driverStops = driverStops;
    }

    public void setRidePathRecord(String ridePathRecord) {
        this.ridePathRecord = ridePathRecord;
    }

    /**
     * Prints only the path's length to keep log lines short. A 120-character polyline shows as
     * "ridePathRecord length =120", and a null one as 0.
     */
    @Override
    public String toString() {
        return "ODR{" +
                "startedAt='" + startedAt + '\'' +
                ", endedAt='" + endedAt + '\'' +
                ", willArriveAt='" + willArriveAt + '\'' +
                ", arrivedAt='" + arrivedAt + '\'' +
                ", dropOff=" + dropOff +
                ", extras=" + extras +
                ", taxiMeter='" + taxiMeter + '\'' +
                ", drivingDistanceMeters=" + drivingDistanceMeters +
                ", driverStops=" + driverStops +
                ", ridePathRecord length =" + String.valueOf(ridePathRecord != null ? ridePathRecord.length() : 0) +
                '}';
    }

    /**
     * Android uses this to rebuild ODR instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ODR> CREATOR = new Parcelable.Creator<ODR>() {
        public ODR createFromParcel(Parcel in) {
            return new ODR(in);
        }

        public ODR[] newArray(int size) {
            return new ODR[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is startedAt, endedAt, willArriveAt, arrivedAt, taxiMeter, dropOff, extras,
     * distance, stops, path. ODR(Parcel) must read in exactly this order, or values land in the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(startedAt);
        out.writeString(endedAt);
        out.writeString(willArriveAt);
        out.writeString(arrivedAt);
        out.writeString(taxiMeter);
        // A null dropOff is written as a null marker, and readParcelable then returns null.
        out.writeParcelable(dropOff, 0);
        // writeList writes each element with Parcel.writeValue, so ExtraFeeSummary and DriverStop
        // elements must be of a type Parcel can write.
        out.writeList(extras);
        out.writeFloat(drivingDistanceMeters);
        out.writeList(driverStops);
        out.writeString(ridePathRecord);
    }

    /**
     * Mirrors writeToParcel step by step. Both lists are recreated before readList, which appends
     * into them.
     */
    public ODR(Parcel in) {
        startedAt = in.readString();
        endedAt = in.readString();
        willArriveAt = in.readString();
        arrivedAt = in.readString();
        taxiMeter = in.readString();
        dropOff = in.readParcelable(DropOff.class.getClassLoader());
        extras = new ArrayList<>();
        in.readList(extras, null);
        drivingDistanceMeters = in.readFloat();
        driverStops = new ArrayList<>();
        in.readList(driverStops, null);
        ridePathRecord = in.readString();
    }

    /**
     * Holds the drop-off point. latitude and longitude are boxed Doubles, so they stay null when
     * absent instead of reading as 0.0.
     */
    public static class DropOff implements Parcelable {

        private String fullAddress;
        private Double latitude;
        private Double longitude;
        private String zip;

        public DropOff() {
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public static final Parcelable.Creator<DropOff> CREATOR = new Parcelable.Creator<DropOff>() {
            public DropOff createFromParcel(Parcel in) {
                return new DropOff(in);
            }

            public DropOff[] newArray(int size) {
                return new DropOff[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes zip first, unlike the field declaration order. The DropOff(Parcel) constructor
         * reads in this same order.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(zip);
            // writeValue accepts null, so missing coordinates survive the round trip as null.
            out.writeValue(latitude);
            out.writeValue(longitude);
            out.writeString(fullAddress);
        }

        public DropOff(Parcel in) {
            zip = in.readString();
            // readValue returns Object, which is cast back to Double and is null if null was
            // written.
            latitude = (Double) in.readValue(Double.class.getClassLoader());
            longitude = (Double) in.readValue(Double.class.getClassLoader());
            fullAddress = in.readString();
        }
    }
}
