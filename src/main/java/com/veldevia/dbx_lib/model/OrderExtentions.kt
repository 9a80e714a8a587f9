/*
 * Adds Order helpers that build commission text and pick an offer category. getOfferType tests for
 * delivery first and only then calls isRideFromOrToAirport. That function resolves the feature
 * repository, gets polygons through getAirportPolygons, and checks pickup and destination against
 * each polygon.
 */
package com.veldevia.dbx_lib.model

import com.veldevia.dbx_lib.utils.isNotEmptyText
import com.google.android.gms.maps.model.LatLng
import unnamed.FeatureHubRepository
import com.google.maps.android.PolyUtil as PolylineDecoder
import unnamed.ZonePolygons
import unnamed.resolve

// Every branch falls back to the bundled zone polygons.
fun getAirportPolygons(featureHubRepository: FeatureHubRepository): List<List<LatLng>> =
    if (featureHubRepository.getAirportFeatures().split(",").isEmpty()) {
        ZonePolygons.getPolygons()
    } else {
        try {
            ZonePolygons.getPolygons()
        } catch (e: Exception) {
            ZonePolygons.getPolygons()
        }
    }

fun Order.getCommissionText(): String? {
    // Returns null when commission or its template is missing or fails the text check. Each data
    // pair then replaces its key text with its value, for example "Earn {x}" with "{x}" to "5%"
    // gives "Earn 5%". Pairs apply in iteration order, so a later key can match text that an
    // earlier value inserted.
    val template = commission?.template.takeIf { it.isNotEmptyText() } ?: return null
    var result = template

    commission?.data?.forEach { (old, new) ->
        if (result.contains(old)) {
            result = result.replace(oldValue = old, newValue = new)
        }
    }

    return result
}

fun Order.getOfferType() = when {
    isDeliveryOrder() -> "delivery"
    isRideFromOrToAirport() -> "airport"
    else -> "regular"
}

fun Order.isRideFromOrToAirport(): Boolean {
    val polygons = getAirportPolygons(resolve(FeatureHubRepository::class.java))
    val source = pickupLocation?.toLocation()?.toLatLng()
    val destination = destinationLocation?.toLocation()?.toLatLng()

    // An order counts as an airport ride when either endpoint lies inside any polygon, and a null
    // endpoint is skipped. The final true makes containsLocation treat polygon edges as geodesic.
    return polygons.map { polygon ->
        (source != null && PolylineDecoder.containsLocation(source.latitude, source.longitude,
            polygon, true))
                || (destination != null
                && PolylineDecoder.containsLocation(destination.latitude, destination.longitude,
            polygon, true))
    }.any { it }
}

fun android.location.Location.toLatLng() = LatLng(latitude, longitude)
