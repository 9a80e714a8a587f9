/*
 * Pairs a place's details with a mutable position index along a route.
 */
package unnamed

import com.veldevia.dbx_lib.model.PlaceDetails

data class EditRouteGeocode(
    val placeDetails: PlaceDetails,
    var positionOnRoute: Int
)
