/*
 * Sends every log line through one private out method, which writes the same text to logcat and
 * then to LogConfigurator. The public methods differ only in priority, tag, whether they fill "{}"
 * placeholders through slf4j's MessageFormatter, and whether the debugMode flag gates them.
 * Overloads of one name are picked by argument shape, so the same name can log at a different
 * level or tag depending on the arguments. Two volatile fields hold process-wide state: the debug
 * switch and the user context string.
 */
package unnamed;

import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

/**
 * App log. Messages use "{}" placeholders, filled from the arguments in order.
 */
public final class AppLogger {

    /**
     * Tag used by every method that takes no tag of its own.
     */
    private static final String TAG = "DBX";

    /** Debug-level messages are written only in debug mode. */
    private static volatile boolean debugMode = true;

    /** Writes the line to logcat and to the log file (LogConfigurator). */
    private static void out(int priority, String tag, String message) {
        // String.valueOf turns a null message into the text "null", so a null getMessage() still
        // writes a line.
        Log.println(priority, tag, String.valueOf(message));
        LogConfigurator.write(priority, tag, String.valueOf(message));
    }

    private static void out(int priority, String tag, String message, Throwable throwable) {
        // Message, a newline, then the stack trace, so a throwable with message "timeout" gives
        // "timeout" followed by its trace on the next lines.
        String text = String.valueOf(message) + '\n' + Log.getStackTraceString(throwable);
        out(priority, tag, text);
    }

    /**
     * Only static methods, so no instances.
     */
    private AppLogger() {
    }

    /**
     * The field is volatile, so a change here is seen by logging calls on other threads.
     */
    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /**
     * With two String arguments Java picks this overload over logInfo(format, args), so
     * logInfo("a", "b") logs "b" under tag "a".
     */
    public static void logInfo(String tag, String format, Object... args) {
        out(Log.INFO, tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    /**
     * Debug level, yet written even when debug mode is off; only the methods that check debugMode
     * are gated.
     */
    public static void log(String message) {
        out(Log.DEBUG, TAG, message);
    }

    public static void logArgs(String format, Object... args) {
        out(Log.DEBUG, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logFormatted(String format, Object... args) {
        out(Log.DEBUG, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logHighlighted(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logFormat(String format, Object... args) {
        out(Log.DEBUG, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logTagged(String tag, String message) {
        out(Log.DEBUG, tag, message);
    }

    public static void logThrowable(Throwable throwable) {
        out(Log.ERROR, TAG, throwable.getMessage(), throwable);
    }

    /**
     * log("a", "b") picks this overload, debug level under tag "a", while log("a {}", 5) picks
     * log(format, args) at info level under the default tag, and log("a") picks log(message).
     */
    public static void log(String tag, String format, Object... args) {
        out(Log.DEBUG, tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void log(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    /**
     * Only the formatted text is written; no stack trace is added, unlike errorWithException and
     * the Throwable overloads.
     */
    public static void logError(String format, Object... args) {
        out(Log.ERROR, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    /**
     * A single Throwable argument picks this overload over logError(format, args); the throwable
     * must not be null, since getMessage() is called on it.
     */
    public static void logError(Throwable throwable) {
        out(Log.ERROR, TAG, throwable.getMessage(), throwable);
    }

    /**
     * debug("t", "m") picks this overload with tag "t"; with a non-String second argument
     * debug(format, args) is picked instead.
     */
    public static void debug(String tag, String message) {
        if (debugMode) out(Log.DEBUG, tag, message);
    }

    public static void debug(String format, Object... args) {
        if (debugMode) out(Log.DEBUG, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void debugFormat(String format, Object... args) {
        if (debugMode) out(Log.DEBUG, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void debugWithArg(String format, Object... args) {
        if (debugMode) out(Log.DEBUG, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logDebug(String format, Object... args) {
        if (debugMode) out(Log.DEBUG, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void info(String tag, String message) {
        out(Log.INFO, tag, message);
    }

    public static void info(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void infoFormat(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    /**
     * Always written, unlike trace, which writes at the same level only in debug mode.
     */
    public static void verbose(String format, Object... args) {
        out(Log.VERBOSE, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    /** An info line under the default tag (the earnings model's form of logInfo). */
    public static void logInfo(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logWarning(String format, Object... args) {
        out(Log.WARN, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void warn(String format, Object... args) {
        out(Log.WARN, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void warnFormat(String format, Object... args) {
        out(Log.WARN, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void error(String format, Object... args) {
        out(Log.ERROR, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void errorWithException(String message, Throwable throwable) {
        out(Log.ERROR, TAG, message, throwable);
    }

    public static void logException(Throwable throwable) {
        out(Log.ERROR, TAG, throwable.getMessage(), throwable);
    }

    public static void reportException(Throwable throwable) {
        out(Log.ERROR, TAG, throwable.getMessage(), throwable);
    }

    /** Who the log lines belong to, as the last login set it. */
    private static volatile String userContext = "";

    /**
     * driverId is an Object, so any id type is joined as text: setUserContext(7, "A", "u") stores
     * "driver=7 name=A server=u" and logs it at info level.
     */
    public static void setUserContext(Object driverId, String driverName, String serverUrl) {
        userContext = "driver=" + driverId + " name=" + driverName + " server=" + serverUrl;
        out(Log.INFO, TAG, "user context: " + userContext);
    }

    /**
     * Empty until setUserContext is first called.
     */
    public static String getUserContext() {
        return userContext;
    }

    /**
     * logTagged("t", "m") picks the two-String overload at debug level, but adding any argument
     * picks this one at info level.
     */
    public static void logTagged(String tag, String format, Object... args) {
        out(Log.INFO, tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    /** As {@link #logTagged(String, String, Object...)}: the format filled with the args (DrivingDistanceTracker). */
    public static void logTaggedFormat(String tag, String format, Object... args) {
        // Passing the args array keeps the call on the varargs overload, so even with no args it
        // logs at info level.
        logTagged(tag, format, args);
    }

    /**
     * With two Strings this fixed overload wins, so d("t", "m") logs "m" under tag "t"; d("x {}",
     * 1) goes to d(format, args).
     */
    public static void d(String tag, String message) {
        if (debugMode) {
            out(Log.DEBUG, tag, message);
        }
    }

    public static void d(String format, Object... args) {
        if (debugMode) {
            out(Log.DEBUG, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
        }
    }

    public static void e(String tag, String format, Object... args) {
        out(Log.ERROR, tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logValue(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logFormatArgs(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void severe(String message, Throwable throwable) {
        out(Log.ERROR, TAG, message, throwable);
    }

    /**
     * Verbose level, gated by debugMode.
     */
    public static void trace(String format, Object... args) {
        if (debugMode) {
            out(Log.VERBOSE, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
        }
    }

    public static void infoArgs(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logValues(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void infoTagged(String tag, String format, Object... args) {
        out(Log.INFO, tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void logWithTag(String tag, String format, Object... args) {
        out(Log.INFO, tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void errorWithTag(String tag, String format, Object... args) {
        out(Log.ERROR, tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void recordException(Throwable throwable) {
        // String.valueOf here gives the same text out would produce from a null message.
        out(Log.ERROR, TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void report(Throwable throwable) {
        out(Log.ERROR, TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void reportThrowable(Throwable throwable) {
        out(Log.ERROR, TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * The event text is written as is, with no placeholder filling.
     */
    public static void logEvent(String event) {
        out(Log.INFO, TAG, event);
    }

    public static void logFormatEvent(String format, Object... args) {
        out(Log.INFO, TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }
}
