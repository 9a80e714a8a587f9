package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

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
}
