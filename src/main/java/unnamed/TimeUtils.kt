package unnamed

import java.util.Calendar
import java.util.Date

object TimeUtils {

    /**
     * Wall-clock milliseconds since the Unix epoch; the value can jump when the system clock
     * changes.
     */
    @JvmStatic
    fun currentTimeMillis() : Long {
        return System.currentTimeMillis()
    }

    /**
     * True when the two dates fall on different calendar days in the default time zone.
     */
    @JvmStatic
    fun isDifferentDay(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR) ||
                a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)
    }

}
