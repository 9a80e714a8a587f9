package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Server timestamps, e.g. "2024-05-01T10:15:30+02:00".
 */
object DateFormatter {
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"

    /**
     * Null or empty text gives null; text in another form throws ParseException.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(date: String?): Date? =
        if (date.isNullOrEmpty()) null else SimpleDateFormat(PATTERN, Locale.US).parse(date)

    /**
     * Same rules as parseDate.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parse(date: String?): Date? = parseDate(date)

    /**
     * The date as a server timestamp, in the same pattern parseDate reads.
     */
    @JvmStatic
    fun format(date: Date): String = SimpleDateFormat(PATTERN, Locale.US).format(date)
}
