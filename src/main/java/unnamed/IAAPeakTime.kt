/*
 * A record read from JSON by Gson, with a status, start and end times and a passenger count, which
 * formats its times as HH:mm through Clock3. Every field has a default, so keys missing from the
 * JSON leave "ok", null or 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName as JsonName

data class IAAPeakTime(
    @JsonName("status")
    val status: String = "ok",
    @JsonName("start_time")
    val startTime: String? = null,
    @JsonName("end_time")
    val endTime: String? = null,
    @JsonName("n_passengers")
    val passengersAmount: Int = 0,
) {
    fun hasStartTime(): Boolean {
        return startTime != null
    }

    fun formatStartTime(): String? {
        return Clock3.formatTime(startTime, "HH:mm")
    }

    fun formatEndTime(): String? {
        return Clock3.formatTime(endTime, "HH:mm")
    }

    fun formatTimeRange(): String {
        val timeRange = StringBuilder()

        startTime?.let {
            timeRange.append(formatStartTime())
        }

        // The end part is added only when it is non-empty and differs from the start, so equal
        // times give a single time rather than "a-a". With a null start and a set end, the result
        // begins with "-".
        if (!endTime.isNullOrEmpty() && endTime != startTime) {
            timeRange.append("-")
            timeRange.append(formatEndTime())
        }

        return timeRange.toString()
    }
}
