/*
 * Converts milliseconds to whole seconds, truncating, passing -1 through unchanged.
 */
package unnamed;

public final class TimeUtils2 {

    public static int toSeconds(int millis) {
        // Without this check, -1 / 1000 would yield 0.
        if (millis == -1) {
            return -1;
        }
        return millis / 1000;
    }
}
