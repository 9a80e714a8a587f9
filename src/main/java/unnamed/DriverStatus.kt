package unnamed

/**
 * A driver status as the server reports it.
 */
class DriverStatus
