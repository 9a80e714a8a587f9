package unnamed

import java.util.Date

/** Date arithmetic of the offer's arrival time. */
object DateHelper {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun addMinutes(date: Date, minutes: Int): Date = Date(date.time + minutes * 60_000L)
}
