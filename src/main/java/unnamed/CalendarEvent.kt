package unnamed

import java.util.Date

/**
 * Opens the future orders date picker: minTime is how many days ahead may be picked, defDate the
 * date the picker starts on (null: none chosen yet).
 */
data class CalendarEvent(val minTime: Int, val defDate: Date?)
