package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers.
 */
public final class Clock3 {

    private Clock3() {
    }

    /**
     * The date in the pattern, or an empty text when there is none.
     */
    public static String getStringFromDate(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Same as getStringFromDate. */
    public static String format(String pattern, Date date) {
        return getStringFromDate(pattern, date);
    }

    /** The epoch milliseconds as a date in the pattern (the region's date format). */
    public static String formatDate(String pattern, long millis) {
        return getStringFromDate(pattern, new Date(millis));
    }

    /** The first day of a region's week: Sunday in Israel (region 3), Monday elsewhere. */
    public static int getFirstDayOfWeek(int regionId) {
        return regionId == 3 ? java.util.Calendar.SUNDAY : java.util.Calendar.MONDAY;
    }

    /** Whether the week starting at the date holds the present moment. */
    public static boolean isCurrentWeek(Date weekStart) {
        long now = System.currentTimeMillis();
        return now >= weekStart.getTime() && now < weekStart.getTime() + java.util.concurrent.TimeUnit.DAYS.toMillis(7);
    }

    /**
     * Milliseconds of the date, or 0 when there is none.
     */
    public static long toMillis(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /**
     * Epoch milliseconds of the text read with the pattern in the local zone, or 0 when it does not match.
     */
    public static long parseTimestamp(String text, String pattern) {
        try {
            return toMillis(new SimpleDateFormat(pattern, Locale.US).parse(text));
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The current time in epoch milliseconds. */
    /**
     * Whether both dates fall on the same day in the device's time zone.
     */
    public static boolean isSameDay(Date first, Date second) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        java.util.Calendar b = java.util.Calendar.getInstance();
        a.setTime(first);
        b.setTime(second);
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** A countdown as minutes and seconds, e.g. 65000 ms gives "1:05"; negative counts as 0. */
    public static String formatDuration(long millis) {
        long totalSeconds = Math.max(millis, 0L) / 1000L;
        return String.format(java.util.Locale.US, "%d:%02d", totalSeconds / 60L, totalSeconds % 60L);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Epoch seconds of the epoch milliseconds given. */
    public static long toTimestamp(long millis) {
        return millis / 1000L;
    }

    /** The date moved forward by the seconds given. */
    public static Date addOffset(Date date, int seconds) {
        return new Date(toMillis(date) + seconds * 1000L);
    }

    /** A server time (UTC) in [pattern] as the same time in the device's time zone; see addLocalTimeZoneToServerDate. */
    public static String formatTime(String serverTime, String pattern) {
        return addLocalTimeZoneToServerDate(serverTime, pattern);
    }

    /**
     * A server date (UTC) in [pattern] rewritten as the same moment in the device's time zone, in
     * the same pattern. A null or unparsable date comes back as it is.
     */
    public static String addLocalTimeZoneToServerDate(String serverDate, String pattern) {
        if (serverDate == null) {
            return null;
        }
        SimpleDateFormat serverFormat = new SimpleDateFormat(pattern, Locale.US);
        serverFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            Date date = serverFormat.parse(serverDate);
            SimpleDateFormat localFormat = new SimpleDateFormat(pattern, Locale.US);
            localFormat.setTimeZone(java.util.TimeZone.getDefault());
            return date == null ? serverDate : localFormat.format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
