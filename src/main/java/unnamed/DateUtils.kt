package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    /**
     * Parses [date] with [pattern] in the default time zone; text that does not match throws
     * ParseException.
     */
    @JvmStatic
    fun parseToMillis(date: String, pattern: String): Long =
        SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).time
}
