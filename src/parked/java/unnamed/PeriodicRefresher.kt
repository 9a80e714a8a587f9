package unnamed

/**
 * setIntervalSeconds takes the interval in whole seconds.
 */
interface PeriodicRefresher {
    fun observeState(): StateStream<DriverInfoOptional>
    fun setIntervalSeconds(intervalTimeInSeconds: Int)
    fun refresh()
}
