package unnamed;

/**
 * Distance and time formatting helpers.
 */
public final class DistanceFormatter {

    private DistanceFormatter() {
    }

    /**
     * Whole minutes, rounded up, so any part of a minute counts as one.
     */
    public static int secondsToMinutes(int seconds) {
        return (int) Math.ceil(seconds / 60.0);
    }
}
