package unnamed;

import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

/**
 * App log. Formatted messages use "{}" placeholders, filled from the arguments in order.
 */
public final class Logger {

    private static final String TAG = "DBX";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logFormatted(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }
}
