package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * The log file of the app: AppLogger lines are appended to logs/driver.log in the files directory;
 * when it passes the size limit, or on rolloverAppender, it is gzipped to a timestamped .gz that
 * the log upload sends, keeping at most the configured number of them.
 */
public final class LogConfigurator {

    /** Name of the file appender, as the upload asks for its rollover. */
    public static final String appenderName = "driver_log_file";

    private static final String LOG_DIR = "logs";
    private static final String LOG_FILE = "driver.log";
    private static final long MB = 1024L * 1024L;

    private static final Object lock = new Object();
    private static File logDirectory;
    private static int maxFiles = 2;
    private static long maxFileSizeBytes = 3 * MB;
    private static String logKey;
    private static Writer writer;

    private LogConfigurator() {
    }

    /**
     * @param numOfFiles    how many rolled-over .gz files are kept
     * @param maxFileSizeMb size of driver.log (MB) at which it rolls over
     * @param key           the key the logs are tagged with for the upload; null when none
     */
    public static void configureLogging(Context context, int numOfFiles, int maxFileSizeMb, String key) {
        synchronized (lock) {
            logDirectory = new File(getLogDirectory(context));
            //noinspection ResultOfMethodCallIgnored
            logDirectory.mkdirs();
            maxFiles = Math.max(1, numOfFiles);
            maxFileSizeBytes = Math.max(1, maxFileSizeMb) * MB;
            logKey = key;
            closeWriter();
        }
    }

    public static String getLogDirectory(Context context) {
        return new File(context.getFilesDir(), LOG_DIR).getAbsolutePath();
    }

    /** The key given to configureLogging; null when none. */
    public static String getLogKey() {
        return logKey;
    }

    /** Appends one line to the log file; does nothing until configureLogging ran. */
    public static void write(int priority, String tag, String message) {
        synchronized (lock) {
            if (logDirectory == null) {
                return;
            }
            try {
                if (writer == null) {
                    writer = new FileWriter(new File(logDirectory, LOG_FILE), true);
                }
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + level(priority) + "/" + tag + ": " + message + "\n");
                writer.flush();
                if (new File(logDirectory, LOG_FILE).length() > maxFileSizeBytes) {
                    rollover();
                }
            } catch (IOException e) {
                Log.w("LogConfigurator", "log write failed", e);
                closeWriter();
            }
        }
    }

    /** Rolls the named appender's file over now (only the file appender exists). */
    public static void rolloverAppender(String name) {
        if (!appenderName.equals(name)) {
            return;
        }
        synchronized (lock) {
            if (logDirectory != null) {
                rollover();
            }
        }
    }

    private static void rollover() {
        closeWriter();
        File current = new File(logDirectory, LOG_FILE);
        if (!current.exists() || current.length() == 0) {
            return;
        }
        File gz = new File(logDirectory, "driver-" + System.currentTimeMillis() + ".log.gz");
        try (InputStream in = new FileInputStream(current);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.w("LogConfigurator", "log rollover failed", e);
            //noinspection ResultOfMethodCallIgnored
            gz.delete();
            return;
        }
        //noinspection ResultOfMethodCallIgnored
        current.delete();
        File[] archives = logDirectory.listFiles((dir, fileName) -> fileName.endsWith(".gz"));
        if (archives != null && archives.length > maxFiles) {
            Arrays.sort(archives, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (int i = 0; i < archives.length - maxFiles; i++) {
                //noinspection ResultOfMethodCallIgnored
                archives[i].delete();
            }
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // nothing left to flush
            }
            writer = null;
        }
    }

    private static String level(int priority) {
        switch (priority) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            default: return "?";
        }
    }
}
