package unnamed;

import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

/**
 * App log. Messages use "{}" placeholders, filled from the arguments in order.
 */
public final class Logger3 {

    private Logger3() {
    }

    public static void log(String message) {
        Log.i("Logger3", message);
    }

    public static void logInfo(String tag, String format, Object... args) {
        Log.i(tag, MessageFormatter.arrayFormat(format, args).getMessage());
    }
}
