package unnamed

import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.model.PlaceDetails

/**
 * The screen side of ride planning by place search.
 */
interface PlanRidePlacesView {
    fun showMessage(message: String)

    fun showPredictions(predictions: List<GooglePlaceObject>)

    fun showUnsupportedArea()

    fun onPlaceDetailsLoaded(place: PlaceDetails)
}
