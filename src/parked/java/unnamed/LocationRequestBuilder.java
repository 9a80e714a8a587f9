/*
 * Builds a LocationRequest2 from a required interval. Long.MIN_VALUE marks the interval unset, and
 * because the setter rejects negative values, build fails only when setIntervalMillis was never
 * called.
 */
package unnamed;

public final class LocationRequestBuilder {
    public long intervalMillis = Long.MIN_VALUE;

    public final LocationRequestBuilder setIntervalMillis(long intervalMillis) {
        Checks.checkArgument(intervalMillis >= 0, "intervalMillis can't be negative.");
        this.intervalMillis = intervalMillis;
        return this;
    }

    public final LocationRequest2 build() {
        boolean hasInterval = true;
        if (this.intervalMillis == Long.MIN_VALUE) {
            hasInterval = false;
        }
        Checks.checkState(hasInterval, "Must set intervalMillis.");
        return new LocationRequest2(this.intervalMillis, true, null, null, null, false, null, 0L, null);
    }
}
