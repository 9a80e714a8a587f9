package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /** The current time, in milliseconds since the epoch. */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** The offer screen's name for the current time, in milliseconds. */
    fun now(): Long = currentTimeMillis()

    /**
     * Parses [date] with [pattern] in the default time zone; text that does not match throws
     * ParseException.
     */
    @JvmStatic
    fun parseToMillis(date: String, pattern: String): Long =
        SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).time

    /** [date] written with [pattern] in the default locale and time zone. */
    @JvmStatic
    fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** Epoch seconds of [date]; 0 when there is none. */
    @JvmStatic
    fun toSeconds(date: Date?): Long = if (date == null) 0L else date.time / 1000L
}
