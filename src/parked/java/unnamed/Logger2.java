package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * A Logger class used to create messages in Logcat.
 */
public abstract class Logger2 {

    /**
     * Tag prefix used in Logcat
     */
    private static final String TAG_PREFIX = "WM-";

    /**
     * The max length of the tag part that follows the prefix.
     */
    public static final int MAX_TAG_LENGTH = 20;

    /**
     * Held by getInstance and setInstance alike, so the null check and the creation of the default
     * cannot interleave with a replacement.
     */
    public static final Object LOCK = new Object();

    public static volatile Logger2 instance;

    /**
     * The level is not stored here; LogcatLogger keeps its own copy in minLevel.
     */
    public Logger2(int loggingLevel) {
    }

    /**
     * Returns the logger passed to setInstance, if any. Otherwise it creates a LogcatLogger at
     * Log.DEBUG once and reuses it, so verbose messages are dropped by default.
     */
    @NonNull
    public static Logger2 getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance= new LogcatLogger(Log.DEBUG);
            }
            return instance;
        }
    }

    /**
     * Affects later getInstance calls only; callers already holding the previous logger keep using
     * it.
     */
    public static void setInstance(@NonNull Logger2 logger) {
        synchronized (LOCK) {
            instance = logger;
        }
    }

    /**
     * Creates a loggable representation of the form {@code "WM-" + tag},
     * with the tag cut to {@link #MAX_TAG_LENGTH} characters.
     *
     * @param tag to format
     * @return The tag to be used in {@link Log} messages
     */
    @NonNull
    public static String formatTag(@NonNull String tag) {
        // Example: the 22-character tag "ThisIsAVeryLongTagName" becomes
        // "WM-ThisIsAVeryLongTagNa". A 20-character tag is kept whole, and an empty tag gives
        // "WM-".
        int length = tag.length();
        // Capacity 23 is the 3-character prefix plus the 20-character maximum, which is the
        // longest possible result.
        StringBuilder sb = new StringBuilder(23);
        sb.append(TAG_PREFIX);
        if (length >= MAX_TAG_LENGTH) {
            sb.append(tag.substring(0, MAX_TAG_LENGTH));
        } else {
            sb.append(tag);
        }
        return sb.toString();
    }

    /**
     * Logs a debug message.
     *
     * @param tag The tag for the debug message
     * @param message The message to be logged
     */
    public abstract void debug(@NonNull String tag, @NonNull String message);

    /**
     * Logs a debug message with the {@link Throwable} message.
     *
     * @param tag The tag for the debug message
     * @param message The message to be logged
     * @param throwable The {@link Throwable} to print to logs.
     */
    public abstract void debug(@NonNull String tag, @NonNull String message, @NonNull Throwable
            throwable);

    /**
     * Logs an error message.
     *
     * @param tag The tag for the debug message
     * @param message The message to be logged
     */
    public abstract void error(@NonNull String tag, @NonNull String message);

    /**
     * Logs an error message with the {@link Throwable} message.
     *
     * @param tag The tag for the debug message
     * @param message The message to be logged
     * @param throwable The {@link Throwable} to print to logs.
     */
    public abstract void error(@NonNull String tag, @NonNull String message, @NonNull Throwable
            throwable);

    /**
     * Logs an information message.
     *
     * @param tag The tag for the debug message
     * @param message The message to be logged
     */
    public abstract void info(@NonNull String tag, @NonNull String message);

    /**
     * Logs an information message with the {@link Throwable} message.
     *
     * @param tag The tag for the debug message
     * @param message The message to be logged
     * @param throwable The {@link Throwable} to print to logs.
     */
    public abstract void info(@NonNull String tag, @NonNull String message, @NonNull Throwable
            throwable);

    /**
     * Logs a general verbose message.
     *
     * @param tag The tag for log message.
     * @param message The log message to be printed.
     */
    public abstract void verbose(@NonNull String tag, @NonNull String message);

    /**
     * Logs a warning message.
     *
     * @param tag The tag for the debug message
     * @param message The message to be logged
     */
    public abstract void warning(@NonNull String tag, @NonNull String message);

    /**
     * Logs a warning message with the {@link Throwable} message.
     *
     * @param tag The tag for log message.
     * @param message The log message to be printed.
     * @param throwable The {@link Throwable} to be printed to logs.
     */
    public abstract void warning(@NonNull String tag, @NonNull String message, @NonNull Throwable
            throwable);

    /**
     * A concrete implementation of {@link Logger2} which prints logs to
     * Logcat.
     */
    public static class LogcatLogger extends Logger2 {

        /**
         * Lowest Log priority that is printed. Log priorities rise from VERBOSE to ERROR, so each
         * method prints only when minLevel is at or below its own level; for example, Log.WARN
         * keeps only warnings and errors.
         */
        public final int minLevel;

        public LogcatLogger(int level) {
            super(level);
            minLevel = level;
        }

        @Override
        public void verbose(@NonNull String tag, @NonNull String message) {
            if (minLevel <= Log.VERBOSE)
                Log.v(tag, message);
        }

        @Override
        public void debug(@NonNull String tag, @NonNull String message) {
            if (minLevel <= Log.DEBUG)
                Log.d(tag, message);
        }

        @Override
        public void debug(@NonNull String tag, @NonNull String message, @NonNull Throwable
                throwable) {
            if (minLevel <= Log.DEBUG)
                Log.d(tag, message, throwable);
        }

        @Override
        public void info(@NonNull String tag, @NonNull String message) {
            if (minLevel <= Log.INFO)
                Log.i(tag, message);
        }

        @Override
        public void info(@NonNull String tag, @NonNull String message, @NonNull Throwable
                throwable) {
            if (minLevel <= Log.INFO)
                Log.i(tag, message, throwable);
        }

        @Override
        public void warning(@NonNull String tag, @NonNull String message) {
            if (minLevel <= Log.WARN)
                Log.w(tag, message);
        }

        @Override
        public void warning(@NonNull String tag, @NonNull String message, @NonNull Throwable
                throwable) {
            if (minLevel <= Log.WARN)
                Log.w(tag, message, throwable);
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message) {
            if (minLevel <= Log.ERROR)
                Log.e(tag, message);
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message, @NonNull Throwable
                throwable) {
            if (minLevel <= Log.ERROR)
                Log.e(tag, message, throwable);
        }
    }
}
