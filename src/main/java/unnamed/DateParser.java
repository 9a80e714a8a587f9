package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the ISO 8601 times the server sends ("2024-05-01T10:15:30+02:00", "...Z", "...+0200"
 * or without a zone, read in the default time zone).
 */
public final class DateParser {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ssXX",
            "yyyy-MM-dd'T'HH:mm:ss",
    };

    private DateParser() {
    }

    public static Date parse(String iso) throws ParseException {
        if (iso == null) {
            throw new ParseException("null date", 0);
        }
        ParseException last = null;
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                return format.parse(iso);
            } catch (ParseException e) {
                last = e;
            }
        }
        throw last;
    }
}
