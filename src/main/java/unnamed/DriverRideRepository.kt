package unnamed

import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop
import io.reactivex.rxjava3.core.Observable

/**
 * The ride the driver is on, as the ride service, the order state machine and the stop point
 * screens use it: the order's stops as they are reached, boarded and departed.
 */
interface DriverRideRepository {
    fun start()
    fun saveOrder(order: Order?)
    fun setRideEnded(isRideEnded: Boolean)
    fun setForceOnBoard(isForceOnBoard: Boolean)
    fun setPassengersOnBoard(isOnBoard: Boolean)

    /** The stop the driver heads to or stands at now. */
    fun currentStop(): RideStopsManager.TrackedStop
    fun hasPassengersToPickup(): Boolean
    fun arriveAtStop()
    fun boardStop(stop: Stop)
    fun confirmPassengers()
    fun resetStopPoint()

    fun observeNextStop(): Observable<RideStopsManager.NextStopInfo>
    fun observeMultipleRide(): Observable<Boolean>

    /** A stop that changed, and whether the change came from a stop update. */
    fun observeStopUpdates(): Observable<Pair<RideStopsManager.TrackedStop, Boolean>>

    /** true when the order's stops changed, false when they were only updated. */
    fun observeStopChanges(): Observable<Boolean>

    /** The stop the server answered a departure for, and whether it succeeded. */
    fun observeDepartedResponse(): Observable<Pair<RideStopsManager.TrackedStop, Boolean>>
    fun observeStopPointMessages(): Observable<String>

    /** The current order's stops, each time they are saved. */
    val stops: Observable<List<RideStopsManager.TrackedStop>>

    /** Whether the current order has several riders (multiple ride). */
    fun isFeatureEnabled(): Observable<Boolean> = observeMultipleRide()
}
