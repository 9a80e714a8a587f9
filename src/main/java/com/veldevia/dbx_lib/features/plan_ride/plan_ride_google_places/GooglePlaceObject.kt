/*
 * Serializable search result that carries a description plus an optional place id and coordinates.
 */
package com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places

import java.io.Serializable

data class GooglePlaceObject(
    val description: String,
    val placeID: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val resource: PlanRideGooglePlacesResource
) : Serializable
