package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The clock and day dates of the referrals screen. */
public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    public static long currentTimeMillis() {
        return Clock3.currentTimeMillis();
    }

    /** The day of the time in the time zone (the device's when the id is null), e.g. "01/05/2024". */
    public static String formatDate(String timeZoneId, long millis) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        format.setTimeZone(timeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId));
        return format.format(new Date(millis));
    }
}
