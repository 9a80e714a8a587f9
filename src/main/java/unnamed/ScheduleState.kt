package unnamed

/**
 * My schedule, day by day.
 */
data class ScheduleState(val days: List<ScheduleDay>)

data class ScheduleDay(val header: DayHeaderItem, val jobs: List<JobItemData>)
