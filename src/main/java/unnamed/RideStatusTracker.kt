package unnamed

import io.reactivex.rxjava3.core.Observable

/**
 * Follows the driver's ride status for FutureOrdersManager while urgent orders are polled.
 */
interface RideStatusTracker {
    fun start()
    fun stop()
    fun observeStatus(): Observable<RideStatus>
    fun getStatusCode(): Int?
}
