package unnamed

/**
 * Waiting time of an airport queue: the minutes estimated.
 */
class WaitingTimeInfo(val minutes: Int = 0)
