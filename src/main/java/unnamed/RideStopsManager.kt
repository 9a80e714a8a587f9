package unnamed

import android.location.Location
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.Action
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The stops of the driver's current order as the ride service, the order state machine and the
 * stop point screen follow them (DriverRideRepository): the stop the driver heads to, its arrival,
 * pickup confirmation and departure (sent to the server), and whether the order's stops changed.
 * Also the stop types the multi-stop ride flow passes around.
 */
class RideStopsManager(
    private val protocol: ApiProtocol,
    private val locationTracker: ILocationTracker
) : DriverRideRepository {

    private var order: Order? = null
    private var trackedStops: List<TrackedStop> = emptyList()
    private var rideEnded = false
    private var forceOnBoard = false
    private var passengersOnBoard = false

    private val nextStop = BehaviorSubject.create<NextStopInfo>()
    private val multipleRide = BehaviorSubject.createDefault(false)
    private val stopUpdates = PublishSubject.create<Pair<TrackedStop, Boolean>>()
    private val stopChanges = PublishSubject.create<Boolean>()
    private val departedResponses = PublishSubject.create<Pair<TrackedStop, Boolean>>()
    private val stopsList = BehaviorSubject.createDefault<List<TrackedStop>>(emptyList())

    /** The current order's stops, each time they are saved. */
    override val stops: Observable<List<TrackedStop>> get() = stopsList
    private val stopPointMessages = PublishSubject.create<String>()

    override fun start() = publishNextStop()

    /**
     * A new order starts afresh; the same order with other stops (ids) or other stop data is reported as changed or
     * updated. No order (the driver free or busy) leaves no stops.
     */
    override fun saveOrder(order: Order?) {
        if (order == null) {
            this.order = null
            trackedStops = emptyList()
            stopsList.onNext(emptyList())
            return
        }
        val saved = this.order
        val newStops = order.multiRiderStops?.stops.orEmpty().mapIndexed { index, stop ->
            TrackedStop(stop, isPickupConfirmed = trackedStops.find { it.stop.id == stop.id }?.isPickupConfirmed ?: false)
                .apply { stopIndex = index }
        }
        if (saved == null || saved.id != order.id) {
            rideEnded = false
            forceOnBoard = false
            passengersOnBoard = false
        } else if (trackedStops.isNotEmpty()) {
            if (trackedStops.map { it.stop.id } != newStops.map { it.stop.id }) stopChanges.onNext(true)
            else if (trackedStops.map { it.stop } != newStops.map { it.stop }) stopChanges.onNext(false)
        }
        this.order = order
        trackedStops = newStops
        stopsList.onNext(newStops)
        multipleRide.onNext(order.isMultipleRides)
        publishNextStop()
    }

    override fun setRideEnded(isRideEnded: Boolean) {
        rideEnded = isRideEnded
    }

    override fun setForceOnBoard(isForceOnBoard: Boolean) {
        forceOnBoard = isForceOnBoard
    }

    override fun setPassengersOnBoard(isOnBoard: Boolean) {
        passengersOnBoard = isOnBoard
    }

    /** The first stop not yet departed (the last one once all are), or an empty stop with no order. */
    override fun currentStop(): TrackedStop =
        trackedStops.firstOrNull { it.stopStatus != Stop.StopStatus.DEPARTED } ?: trackedStops.lastOrNull() ?: TrackedStop(Stop.empty())

    override fun hasPassengersToPickup(): Boolean =
        !passengersOnBoard && !forceOnBoard && currentStop().stop.passengersToPickup().isNotEmpty()

    override fun arriveAtStop() {
        val stop = currentStop()
        val order = order ?: return
        val location = locationTracker.lastKnownLocation ?: stop.stop.location.toLocation()
        stop.stopStatus = Stop.StopStatus.ARRIVED
        stopUpdates.onNext(Pair(stop, false))
        publishNextStop()
        protocol.sendStopPointArrivedForMultipleRide(order.globalOrderId, location.latitude, location.longitude,
            stop.stop.uuid, false, stop.type.typeName)
            .subscribe({ stopUpdates.onNext(Pair(stop, true)) }, { stopPointMessages.onNext(it.message ?: "") })
    }

    override fun boardStop(stop: Stop) {
        val tracked = trackedStops.find { it.stop.id == stop.id } ?: return
        val order = order ?: return
        val location = locationTracker.lastKnownLocation ?: stop.location.toLocation()
        protocol.sendStopPointDepartForMultipleRide(order.globalOrderId, location.latitude, location.longitude,
            stop.uuid, false, stop.type.typeName, HashMap())
            .subscribe({
                tracked.stopStatus = Stop.StopStatus.DEPARTED
                passengersOnBoard = true
                departedResponses.onNext(Pair(tracked, true))
                stopUpdates.onNext(Pair(tracked, true))
                publishNextStop()
            }, {
                departedResponses.onNext(Pair(tracked, false))
                stopPointMessages.onNext(it.message ?: "")
            })
    }

    override fun confirmPassengers() {
        val stop = currentStop()
        stop.isPickupConfirmed = true
        stopUpdates.onNext(Pair(stop, false))
    }

    /** The current stop goes back to the status its order gave it. */
    override fun resetStopPoint() {
        val stop = currentStop()
        stop.stopStatus = stop.stop.status
        stop.isPickupConfirmed = false
        publishNextStop()
    }

    override fun observeNextStop(): Observable<NextStopInfo> = nextStop

    /** The route validation's name for [observeNextStop] (EtaRouteMonitor). */
    val nextStopPointInfo: Observable<NextStopInfo>
        get() = nextStop
    override fun observeMultipleRide(): Observable<Boolean> = multipleRide
    override fun observeStopUpdates(): Observable<Pair<TrackedStop, Boolean>> = stopUpdates
    override fun observeStopChanges(): Observable<Boolean> = stopChanges
    override fun observeDepartedResponse(): Observable<Pair<TrackedStop, Boolean>> = departedResponses
    override fun observeStopPointMessages(): Observable<String> = stopPointMessages

    /** The driver is in a stop's radius when the last location lies within the order's planned-stop radius of it. */
    private fun publishNextStop() {
        val order = order ?: return
        if (rideEnded || trackedStops.isEmpty()) return
        val stop = currentStop()
        val location = locationTracker.lastKnownLocation
        val radius = order.stopsSettings?.plannedStopRadiusInMeters ?: 0
        val inRadius = location != null && location.distanceTo(stop.stop.location.toLocation()) <= radius
        if (inRadius) stop.isReachedRadius = true
        nextStop.onNext(NextStopInfo(stop, inRadius, order.toStopOrderData(), trackedStops.indexOf(stop)))
    }

    /** A stop of the order with the status the driver has reached at it. */
    data class TrackedStop(
        val stop: Stop,
        var stopStatus: Stop.StopStatus = stop.status,
        val hasAddedTime: Boolean = false,
        var isPickupConfirmed: Boolean = false,
        val message: String? = null
    ) {
        /** The passengers' actions at the stop, as StopRepository.putActions saves them. */
        var actionStatuses: HashMap<String, String>? = null

        val type: Stop.StopType
            get() = stop.type

        val stopType: Stop.StopType
            get() = stop.type

        /** Whether the driver has come within the stop's radius (set as the next stop is published). */
        var isReachedRadius: Boolean = false

        /** The stop's position in its order's stops (set as the order is saved). */
        var stopIndex: Int = 0

        /** The kinds of the passengers' actions at the stop ("Pick Up", "Drop Off" …), as the stop alert reports them. */
        val actionTypeLabel: String
            get() = stop.actions.map { it.type.typeName }.distinct().joinToString(", ")

        fun hasAddedTime(): Boolean = hasAddedTime

        /** The stop itself, as the route validation reads it. */
        val point: Stop
            get() = stop

        /** The route validation's name for [stopIndex]. */
        val index: Int
            get() = stopIndex

        val isStopEmpty: Boolean
            get() = stop.isEmpty()

        /** The stop's id as the server's stop requests send it (its uuid). */
        val id2: String
            get() = stop.uuid

        /** The added time's text, where one is given; hasAddedTime is the flag the stop flows read. */
        var addedTime: String? = null

        /**
         * Whether a stop before this one is left unmarked. The stops are followed in order: the next stop is the
         * first one not departed, so none before it is.
         */
        fun hasUnmarkedPreviousStops(): Boolean = false

        /** No pick-up at the stop is left remaining: each one done or marked no-show. */
        fun allPickUpsHandled(): Boolean =
            stop.actions.none { it.type == Action.ActionType.PICK_UP && it.status == Action.ActionStatus.REMAINING }
    }

    /** The next stop, whether the driver is inside its radius, and its order. */
    data class NextStopInfo(
        val stop: TrackedStop,
        val isInStopRadius: Boolean,
        val orderData: StopOrderData,
        val stopIndex: Int,
        /** The driver's air distance to the stop (metres) and location, as StopOrderDataCombiner builds the next stop. */
        val radius: Float = 0f,
        val userLocation: Location = Location("")
    ) {
        /** The next stop as StopOrderDataCombiner builds it: stop, in-radius flag, distance, order and location. */
        constructor(tracked: TrackedStop, isInStopRadius: Boolean, radius: Float, order: StopOrderData, userLocation: Location) :
            this(tracked, isInStopRadius, order, tracked.stopIndex, radius, userLocation)

        /** The names StopSoundAlertManager reads the stop and its order under. */
        val tracked: TrackedStop
            get() = stop

        val order: StopOrderData
            get() = orderData
    }

    /** What a stop needs to know of its order (Order.toStopOrderData). */
    data class StopOrderData(
        val id: Int,
        val globalOrderId: String?,
        val category: String?,
        val isDelivery: Boolean,
        val isBusiness: Boolean,
        val isMultipleRides: Boolean,
        val stopCount: Int
    ) {
        /** The names StopSoundAlertManager reads under. */
        val stopsSize: Int
            get() = stopCount

        val isMultiRiders: Boolean
            get() = isMultipleRides

        val globalOrderId2: String
            get() = globalOrderId.orEmpty()
    }

    /** How the stops of the order changed: their count, or the last stop (by the order's stop change type). */
    sealed class StopChangeResult {
        class StopsCountChanged : StopChangeResult()

        class LastStopChanged(val type: Int) : StopChangeResult() {
            companion object {
                fun fromType(type: Int): StopChangeResult = LastStopChanged(type)
            }
        }
    }

    /** A dialog about the stops to show once the screen is back; stored by its id. */
    sealed class PendingDialog(val id: Int) {
        class StopsChanged : PendingDialog(1)

        class StopsUpdated : PendingDialog(2)
    }
}
