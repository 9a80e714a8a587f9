package unnamed

/**
 * Holder of the results the driver-info polling delivers.
 */
class ConfigWrapper {

    /**
     * One polling result for the driver.
     */
    class DriverResult(val priority: Priority)
}
