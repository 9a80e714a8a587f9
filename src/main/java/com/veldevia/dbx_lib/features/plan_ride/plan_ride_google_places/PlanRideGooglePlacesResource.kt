package com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places

/**
 * Where a place suggestion came from: the driver's history or a places search.
 */
enum class PlanRideGooglePlacesResource {
    HISTORY,
    SEARCH
}
