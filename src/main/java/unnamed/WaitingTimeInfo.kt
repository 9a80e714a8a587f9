package unnamed

/**
 * Waiting time of an airport queue.
 */
class WaitingTimeInfo
