package unnamed

import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.model.PlaceDetails

/** What a tapped row of the address search stands for: an autocomplete prediction or a recent place. */
sealed class LocationActionResult {
    data class AutoComplete(val location: GooglePlaceObject, val index: Int, val searchedText: String) : LocationActionResult()

    data class Suggestion(val placeDetails: PlaceDetails, val index: Int) : LocationActionResult()
}
