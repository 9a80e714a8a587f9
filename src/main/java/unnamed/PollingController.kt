package unnamed

import io.reactivex.rxjava3.core.Observable as Observable2

/**
 * Results are never returned from a call; they only come through the getUpdates stream.
 */
interface PollingController {

    /**
     * Sets the polling interval, in seconds.
     */
    fun setIntervalSeconds(intervalTimeInSeconds: Int)

    /**
     * @return a stream of the polling results.
     */
    fun getUpdates(): Observable2<ConfigWrapper.DriverResult>

    /**
     * Stops polling requests.
     */
    fun stop()

    /**
     * Sets the matching priority used for polling.
     */
    fun setMatchingPriority(matchingPriority: Priority)
}

/** The polling results. */
val PollingController.updates: Observable2<ConfigWrapper.DriverResult> get() = getUpdates()
