package unnamed;

/**
 * The current wall-clock time, in epoch milliseconds.
 */
public interface TimeSource {
    long now();
}
