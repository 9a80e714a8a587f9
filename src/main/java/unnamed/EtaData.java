/*
 * Parcelable value that carries an offer's ETA through a Parcel. from copies an
 * EstimatedTimeArrival field by field, and the parcel constructor reads the fields in the order
 * writeToParcel writes them. equals and hashCode compare all four fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.directions.EtaSource;

import java.util.Objects;

/**
 * The ETA an offer shows or accepts with: duration (seconds and whole minutes), distance (metres)
 * and where the ETA came from.
 */
public class EtaData implements Parcelable {
    private int durationSeconds;
    private int durationMinutes;
    private int distance;
    private EtaSource source;

    public EtaData() {
    }

    protected EtaData(Parcel in) {
        durationSeconds = in.readInt();
        durationMinutes = in.readInt();
        distance = in.readInt();
        // The source travels as its enum name, so a null name restores null, while a name the enum
        // lacks makes valueOf throw IllegalArgumentException.
        String sourceName = in.readString();
        source = sourceName == null ? null : EtaSource.valueOf(sourceName);
    }

    /** The ETA data of an estimated arrival. */
    public static EtaData from(EstimatedTimeArrival eta) {
        EtaData data = new EtaData();
        // A null eta gives an object with zero durations and distance and a null source, not a
        // null result.
        if (eta != null) {
            data.setDurationSeconds(eta.getDurationInSeconds());
            data.setDurationMinutes(eta.getDurationMinutes());
            data.setDistance(eta.getDistanceInMeters());
            data.setSource(eta.getEtaSource());
        }
        return data;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public EtaSource getSource() {
        return source;
    }

    public void setSource(EtaSource source) {
        this.source = source;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (seconds, minutes, distance, source name) must match the reads in the
        // Parcel constructor; changing only one side shifts every later field.
        dest.writeInt(durationSeconds);
        dest.writeInt(durationMinutes);
        dest.writeInt(distance);
        dest.writeString(source == null ? null : source.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EtaData> CREATOR = new Creator<EtaData>() {
        @Override
        public EtaData createFromParcel(Parcel in) {
            return new EtaData(in);
        }

        @Override
        public EtaData[] newArray(int size) {
            return new EtaData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EtaData)) return false;
        EtaData that = (EtaData) o;
        // source is an enum, so == compares it correctly, including when both sides are null.
        return durationSeconds == that.durationSeconds && durationMinutes == that.durationMinutes
                && distance == that.distance && source == that.source;
    }

    @Override
    public int hashCode() {
        return Objects.hash(durationSeconds, durationMinutes, distance, source);
    }
}
