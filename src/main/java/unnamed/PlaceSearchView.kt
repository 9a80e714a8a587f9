/*
 * Place search view. It is set up with a loader manager and a handler, searches by text, lists,
 * selects and clears place results, and accepts listeners.
 */
package unnamed

import android.os.Handler
import androidx.loader.app.LoaderManager

import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject

internal interface PlaceSearchView {
    fun init(loaderManager: LoaderManager, handler: Handler)

    fun getPlaces(): List<GooglePlaceObject>

    fun selectPlace(googlePlaceObject: GooglePlaceObject)

    fun search(searchText: String)

    fun addListener(listener: PlanRidePlacesContract)

    fun clearSearch()
}
