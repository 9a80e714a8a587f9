/*
 * Supplies elapsed time in milliseconds through one method.
 */
package unnamed;

public interface ClockSource {
    long getElapsedMillis();
}
