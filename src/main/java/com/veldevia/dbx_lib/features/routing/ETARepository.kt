package com.veldevia.dbx_lib.features.routing

import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Route ETA types shared by RouteTracker, its filters and the order state machines.
 */
interface ETARepository {

    /** Validates the route to the destination once an ETA came (EtaResultHandler). */
    val etaRouteMonitor: EtaRouteMonitor

    /** Where the route validation's ETA events go. */
    val validationContext: PublishSubject<EtaEvent>

    /** true when the ETA of a route failed. */
    val etaFailureSignal: PublishSubject<Boolean>

    /** Which leg of the order the route is tracked for. */
    enum class NavigationMode {
        TO_PICKUP,
        TO_DESTINATION,
        ADR
    }

    /**
     * One ETA update sent to RouteTracker observers. [trusted] is false for the empty ETA sent
     * when no route came back.
     */
    data class EtaEvent(
        val eta: EstimatedTimeArrival,
        val trusted: Boolean,
        val isUTools: Boolean
    )

    /**
     * An arrival as the route stream passes it on: [isFirst] is false for the arrivals that follow
     * the first answer, [isToPickup] whether the route leads to the pickup.
     */
    data class EtaResult(
        val arrival: EstimatedTimeArrival,
        val isFirst: Boolean,
        val isToPickup: Boolean
    )

    /** What a route is asked for: from the driver's location to the destination through the stop points. */
    data class RouteParams(
        val driverLocation: TitledLocation,
        val destination: TitledLocation,
        val stopPoints: List<Location?>
    )

    /** How the route validation runs: every [intervalSeconds], off path beyond [rerouteDistanceThresholdInMeter]. */
    interface ValidationSettings {
        fun intervalSeconds(): Long
        fun rerouteDistanceThresholdInMeter(): Double
    }

    /**
     * The settings the route tracking of an order runs with; its route validation checks as the feature hub's
     * route deviation check (every routeDeviationCheckFrequencyInSeconds, off path beyond routeDeviationInMeter;
     * the defaults are the feature hub's).
     */
    class EtaSettings(
        private val routeDeviationCheckFrequencyInSeconds: Long = 5L,
        private val routeDeviationInMeter: Long = 30L
    ) : ValidationSettings {
        override fun intervalSeconds(): Long = routeDeviationCheckFrequencyInSeconds
        override fun rerouteDistanceThresholdInMeter(): Double = routeDeviationInMeter.toDouble()
    }

    /** A directions request of the route validation: from [origin] to [destination] through [stops]. */
    data class DirectionsRequest(
        val origin: TitledLocation,
        val destination: TitledLocation,
        val stops: List<Location>
    )

    /** What the update eta request sends for an order: the received ETA timestamp and the distance. */
    data class UpdateEtaParams(
        val orderId: Int,
        val etaTimestamp: Long,
        val distanceInMeters: Int,
        val isOrderActive: Boolean
    )

    companion object {
        /** The offset of the device clock to the server's (DataManager's timeOffsetMs). */
        @JvmStatic
        fun timeOffsetMillis(): Long = DataManager.getInstance().timeOffsetMs
    }
}

/**
 * Validation of a route result (EtaResultHandler): the result's arrival is the current ETA, trusted as a
 * successful route is.
 */
fun EtaRouteMonitor.startValidation(
    settings: ETARepository.ValidationSettings,
    order: Order,
    result: ETARepository.EtaResult,
    etaSource: PublishSubject<ETARepository.EtaEvent>
) = startValidation(settings, order, ETARepository.EtaEvent(result.arrival, trusted = true, isUTools = false), etaSource)
