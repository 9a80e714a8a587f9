package unnamed;

/**
 * Counts the time the driver has not responded; the listener hears when the threshold is reached.
 */
public interface CountdownTimer {
    interface Listener {
        /** @return true when the listener acted on it (the timer then stops counting) */
        boolean onNonResponseThresholdReached();
    }

    void setListener(Listener listener);

    /** Starts the count, unless one is already running. */
    void start();

    /** True while the timer counts. */
    boolean isRunning();

    void pause();

    void cancel();
}
