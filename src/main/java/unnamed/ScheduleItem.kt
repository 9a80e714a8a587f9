package unnamed

import java.io.Serializable
import java.util.Date

/**
 * A row of My schedule: a day's header, then the day's jobs.
 */
sealed class ScheduleItem

data class DayHeaderItem(val title: String) : ScheduleItem()

/**
 * A job row of the schedule; a hidden one is left out of the list.
 */
sealed class JobItemData : ScheduleItem(), Serializable {
    abstract val id: String
    abstract val isVisible: Boolean
}

/** A booked shift: its bucket, title, pickup area and time. */
data class JobDetailsItem(
    override val id: String,
    val bucketUuid: String,
    val title: String,
    val area: String,
    val from: Date,
    val to: Date,
    override val isVisible: Boolean
) : JobItemData()

/** The time between two shifts of a day. */
data class JobBreakItem(
    override val id: String,
    val from: Date,
    val to: Date,
    override val isVisible: Boolean = true
) : JobItemData()
