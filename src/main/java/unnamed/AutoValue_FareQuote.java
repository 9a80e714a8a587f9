package unnamed;

/** FareQuote's value class, as the AutoValue processor generates it (the build runs no processor). */
final class AutoValue_FareQuote extends FareQuote {

    private final long timestamp;

    private final GeoLocation location;

    private final Fare fare;

    AutoValue_FareQuote(long timestamp, GeoLocation location, Fare fare) {
        this.timestamp = timestamp;
        if (location == null) {
            throw new NullPointerException("Null location");
        }
        this.location = location;
        if (fare == null) {
            throw new NullPointerException("Null fare");
        }
        this.fare = fare;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public GeoLocation getLocation() {
        return location;
    }

    @Override
    public Fare getFare() {
        return fare;
    }

    @Override
    public String toString() {
        return "FareQuote{"
                + "timestamp=" + timestamp + ", "
                + "location=" + location + ", "
                + "fare=" + fare
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FareQuote) {
            FareQuote that = (FareQuote) o;
            return this.timestamp == that.getTimestamp()
                    && this.location.equals(that.getLocation())
                    && this.fare.equals(that.getFare());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (int) ((timestamp >>> 32) ^ timestamp);
        h$ *= 1000003;
        h$ ^= location.hashCode();
        h$ *= 1000003;
        h$ ^= fare.hashCode();
        return h$;
    }
}
