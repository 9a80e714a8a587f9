package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates for display.
 */
public final class DateTextFormatter {

    private DateTextFormatter() {
    }

    /**
     * date in the SimpleDateFormat pattern given, in the default locale and time zone; an empty
     * string for a null date.
     */
    public static String formatDate(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
