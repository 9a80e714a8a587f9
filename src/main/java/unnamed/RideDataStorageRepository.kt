package unnamed

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Keeps the driver's current and upcoming ride between app runs: the ride status of the order in
 * progress and of the offered one, the last order and offer ids and the upcoming ETA.
 * Implemented by RideStatusRepository.
 */
interface RideDataStorageRepository {
    val rideStatusSubject: PublishSubject<RideDataState>
    val rideStatusUpdates: Observable<RideDataState>
    val rideStatus: RideStatus
    val isCurrentRideActive: Boolean

    fun setDialogShown(isDialogShown: Boolean)
    fun getLastOrderId(): Int
    fun setLastOrderId(orderId: Int)
    fun getOfferId(): Long
    fun setOfferId(offerId: Long)
    fun hasSavedRideStatus(): Boolean
    fun saveUpcomingEta(estimatedTimeArrival: EstimatedTimeArrival?)

    /** The upcoming (ADR) offer's ETA, as the offer screen stores it. */
    fun saveEta(estimatedTimeArrival: EstimatedTimeArrival?) = saveUpcomingEta(estimatedTimeArrival)
    fun restoreUpcomingEta(): EstimatedTimeArrival?
    fun clearUpcomingRideStatus()
    fun clearRideStatus()
    fun clearOrder()
    fun setUpcomingRideStatus(newRideStatus: RideStatus, isNotify: Boolean)

    /** The saved status of the upcoming (offered) ride; null when there is none. */
    fun getUpcomingRideStatus(): RideStatus?
    fun setRideStatus(newRideStatus: RideStatus, isNotify: Boolean)
    fun isActiveForOrder(orderId: Int): Boolean
    fun activateRideStatus()
    fun start()

    /** The server still reports an order that this device has already finished or cancelled. */
    fun isOrderIgnored(orderId: Int): Boolean {
        val status = rideStatus
        return status.order?.id == orderId && status.isOrderCompleted
    }
    fun stop()

    fun getRideData(): RideStatus = rideStatus

    // The names the legal contract details read the current and upcoming ride under.
    fun currentRide(): RideStatus? = rideStatus
    fun upcomingRide(): RideStatus? = getUpcomingRideStatus()
}

/** The current ride's status, under the name the stats screen reads it. */
fun RideDataStorageRepository.getRideStatus(): RideStatus = rideStatus
