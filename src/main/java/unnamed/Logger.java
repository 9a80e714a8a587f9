/*
 * Writes app log lines to logcat through android.util.Log, most of them under the one TAG. The
 * formatted methods fill "{}" placeholders with slf4j's MessageFormatter. They differ only in the
 * priority they log at, so several names are interchangeable aliases of the same debug, info, warn
 * or error call. The class keeps no state, and every method is static.
 */
package unnamed;

import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

/**
 * App log. Formatted messages use "{}" placeholders, filled from the arguments in order.
 */
public final class Logger {

    /**
     * Tag of every line except those from logTagged and debugTagged, which use the caller's tag.
     */
    private static final String TAG = "DBX";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Arguments fill the placeholders in order: "trip {} at {}" with 12 and "A" logs "trip 12 at
     * A". Extra arguments are dropped, and a placeholder without an argument stays as a literal
     * "{}".
     */
    public static void logFormatted(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void debugArg(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void debugFormat(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void verbose(String format, Object... args) {
        Log.v(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void infoArg(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void infoFormat(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void warnFormat(String format, Object... args) {
        Log.w(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void errorWithArgs(String format, Object... args) {
        Log.e(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logTagged(String tag, String format, Object... args) {
        Log.d(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    /** Names the logged-in driver in the log, so later lines can be tied to the driver and server. */
    public static void setUser(int driverId, String driverName, String serverUrl) {
        Log.i(TAG, "user " + driverId + " (" + driverName + ") on " + serverUrl);
    }

    public static void recordException(Throwable throwable) {
        // The throwable goes as Log's third argument, so its stack trace is logged after the
        // message.
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    /** A debug line without a tag. */
    public static void logUntagged(String message) {
        // With one String argument Java picks the non-varargs log overload, so this line is
        // written under TAG at debug level.
        log(message);
    }

    public static void debugTagged(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logFormat(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    /**
     * A call with only a message resolves to log(String) above, so this overload runs only when
     * arguments follow the format.
     */
    public static void log(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }
}
