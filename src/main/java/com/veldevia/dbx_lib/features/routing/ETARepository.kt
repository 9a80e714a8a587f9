package com.veldevia.dbx_lib.features.routing

import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.TitledLocation

/**
 * Route ETA types shared by RouteTracker, its filters and the order state machines.
 */
interface ETARepository {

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

    /** The settings the route tracking of an order runs with. */
    class EtaSettings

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
