package unnamed;

import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

/**
 * App log. Messages use "{}" placeholders, filled from the arguments in order.
 */
public final class Logger3 {

    private static final String TAG = "DBX";

    /** Debug-level messages are written only in debug mode. */
    private static volatile boolean debugMode = true;

    private Logger3() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void logInfo(String tag, String format, Object... args) {
        Log.i(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logArgs(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logFormatted(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logHighlighted(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logFormat(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logTagged(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logThrowable(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    public static void log(String tag, String format, Object... args) {
        Log.d(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    public static void debug(String tag, String message) {
        if (debugMode) Log.d(tag, message);
    }

    public static void debug(String format, Object... args) {
        if (debugMode) Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void debugFormat(String format, Object... args) {
        if (debugMode) Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void debugWithArg(String format, Object... args) {
        if (debugMode) Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logDebug(String format, Object... args) {
        if (debugMode) Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void infoFormat(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void verbose(String format, Object... args) {
        Log.v(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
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

    public static void errorWithException(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    public static void reportException(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    /** Who the log lines belong to, as the last login set it. */
    private static volatile String userContext = "";

    public static void setUserContext(Object driverId, String driverName, String serverUrl) {
        userContext = "driver=" + driverId + " name=" + driverName + " server=" + serverUrl;
        Log.i(TAG, "user context: " + userContext);
    }

    public static String getUserContext() {
        return userContext;
    }

    public static void logTagged(String tag, String format, Object... args) {
        Log.i(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void d(String tag, String message) {
        if (debugMode) {
            Log.d(tag, message);
        }
    }

    public static void d(String format, Object... args) {
        if (debugMode) {
            Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
        }
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logValue(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logFormatArgs(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void severe(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void trace(String format, Object... args) {
        if (debugMode) {
            Log.v(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
        }
    }

    public static void infoArgs(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logValues(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void infoTagged(String tag, String format, Object... args) {
        Log.i(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logWithTag(String tag, String format, Object... args) {
        Log.i(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void errorWithTag(String tag, String format, Object... args) {
        Log.e(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void recordException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void reportThrowable(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
