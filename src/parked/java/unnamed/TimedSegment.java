package unnamed;

/**
 * Immutable holder tying a TripRecord to a start time and an end time, both in milliseconds.
 */
public final class TimedSegment {
    public final TripRecord source;
    public final long startMillis;
    public final long endMillis;

    public TimedSegment(final TripRecord source, final long startMillis, final long endMillis) {
        this.source = source;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
