package unnamed

import java.util.Calendar
import java.util.Date

/** The promotion cards' day arithmetic, in the device's time zone. */
fun Date.toDayStart(): Date = Calendar.getInstance().apply {
    time = this@toDayStart
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

fun Date.nextDay(): Date = Calendar.getInstance().apply {
    time = this@nextDay
    add(Calendar.DAY_OF_YEAR, 1)
}.time

/** The entries in the order of their keys. */
fun <K, V> Map<K, V>.sortedByKey(comparator: Comparator<in K>): Map<K, V> = toSortedMap(comparator)

object DateComparator {
    fun natural(): Comparator<Date> = naturalOrder()
}
