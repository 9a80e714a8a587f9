/*
 * AutoValue value type holding a timestamp, a location and a fare; create returns the generated
 * AutoValue_FareQuote built from those three values.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class FareQuote {
    public static FareQuote create(long timestamp, GeoLocation geoLocation, Fare fare) {
        return new AutoValue_FareQuote(timestamp, geoLocation, fare);
    }

    public abstract long getTimestamp();

    public abstract GeoLocation getLocation();

    public abstract Fare getFare();
}
