package unnamed

/**
 * Turns a received priority into the result the polling stream delivers.
 */
class DriverInfoParser {
    fun parse(priority: Priority): ConfigWrapper.DriverResult = ConfigWrapper.DriverResult(priority)
}
