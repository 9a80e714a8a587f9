package unnamed

import android.os.Handler
import androidx.loader.app.LoaderManager
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesResource
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.PlaceDetails
import java.util.concurrent.Executors

/**
 * The place search of ride planning (PlanRidePlacesContract): the typed text asks the places autocomplete for
 * suggestions; a picked suggestion is geocoded to its place, and the plan-ride service tells whether the area is
 * supported (planride/isLocationRestricted) before the screen gets the place. The calls run off the main thread;
 * their answers reach the view through the handler it gave.
 */
internal class PlanRidePlacesSearch(private val mapsApi: MapsApi, private val protocol: ApiProtocol) : PlanRidePlacesContract {

    private val worker = Executors.newSingleThreadExecutor()
    private var view: PlanRidePlacesView? = null
    private var handler: Handler? = null

    override fun attachView(view: PlanRidePlacesView, loaderManager: LoaderManager, handler: Handler) {
        this.view = view
        this.handler = handler
    }

    /** An empty text clears the suggestions without a call. */
    override fun searchPlaces(searchText: String) {
        if (searchText.isEmpty()) {
            clearSearch()
            return
        }
        val key = DataManager.getInstance().systemSetting?.placesApi
        worker.execute {
            val predictions = mapsApi.getAutocomplete(searchText, null, key, null, null).predictions.orEmpty()
                .map { GooglePlaceObject(it.description, it.placeId, resource = PlanRideGooglePlacesResource.SEARCH) }
            handler?.post { showPredictions(predictions) }
        }
    }

    override fun showPredictions(predictions: List<GooglePlaceObject>) {
        view?.showPredictions(predictions)
    }

    /** The screen is going away: answers still on their way are dropped. */
    override fun showLoading() {
        view = null
    }

    override fun selectPlace(googlePlaceObject: GooglePlaceObject) {
        val key = DataManager.getInstance().systemSetting?.placesApi
        worker.execute {
            val place = mapsApi.getGeocode(googlePlaceObject.description, null, null, key)?.placeDetails ?: return@execute
            val location = place.geometry?.location ?: return@execute
            val supported = protocol.isDestinationAvailable(location.lat, location.lng).httpCode == 200
            handler?.post { if (supported) showPlaceDetails(place) else view?.showUnsupportedArea() }
        }
    }

    override fun showPlaceDetails(place: PlaceDetails) {
        view?.onPlaceDetailsLoaded(place)
    }

    override fun clearSearch() {
        view?.showPredictions(emptyList())
    }
}
