package unnamed

/**
 * Keeps the driver's current and upcoming ride between app runs: which order and offer are in
 * progress, whether the driver completed it, and the orders the driver already ignored.
 */
interface RideDataStorageRepository {
    var orderId: Int
    var offerId: Long
    var isCompletedByDriver: Boolean

    fun start()
    fun stop()
    fun clearRideData()
    fun clearRideState()
    fun clearRideStatus()
    fun clearUpcomingOrder()
    fun clearUpcomingRide()
    fun markRideCompleted()
    fun isOrderIgnored(orderId: Int): Boolean
    fun isOrderInDbx(orderId: Int): Boolean

    /** The saved status of the ride in progress; null when there is none. */
    fun getCurrentRideStatus(): RideStatus?

    /** The saved status of the upcoming (offered) ride; null when there is none. */
    fun getUpcomingRideStatus(): RideStatus?
}
