package unnamed

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Date texts of boosts: a server date-time (ISO-8601, with or without an offset) in the given
 * pattern of local time, and the day names of a moment.
 */
object Clock {

    fun format(date: String, pattern: String): String {
        val local = try {
            OffsetDateTime.parse(date).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
        } catch (e: Exception) {
            LocalDateTime.parse(date)
        }
        return local.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH))
    }

    fun dayOfWeekName(millis: Long): String = SimpleDateFormat("EEEE", Locale.getDefault()).format(Date(millis))

    fun shortDayOfWeekName(millis: Long): String = SimpleDateFormat("EEE", Locale.getDefault()).format(Date(millis))
}
