/*
 * Declares the steps of a place search screen: attach a view along with its loading helpers,
 * search by text, show loading and predictions, select a prediction, show that place's details,
 * and clear the search.
 */
package unnamed

import android.os.Handler
import androidx.loader.app.LoaderManager
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.model.PlaceDetails

internal interface PlanRidePlacesContract {
    /**
     * The view is given together with a LoaderManager and an Android Handler.
     */
    fun attachView(view: PlanRidePlacesView,
                   loaderManager: LoaderManager, handler: Handler)

    fun searchPlaces(searchText: String)

    fun showPredictions(predictions: List<GooglePlaceObject>)

    fun showLoading()

    fun selectPlace(googlePlaceObject: GooglePlaceObject)

    fun showPlaceDetails(place: PlaceDetails)

    fun clearSearch()
}
