package unnamed

import android.os.SystemClock
import com.veldevia.dbx_lib.model.DataManager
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

    /**
     * Minutes between the wall clock and the time since boot. It stays the same while the clock
     * runs on its own and changes when the system clock is set.
     */
    @JvmStatic
    fun getElapsedDiffMinutes(): Long {
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 60_000L
    }

    /**
     * The device time corrected by the offset to the server clock last logged (timeOffsetMs).
     */
    @JvmStatic
    fun fixedTime(): Long {
        return System.currentTimeMillis() - DataManager.getInstance().timeOffsetMs
    }

}
