package unnamed

import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.model.PlaceDetails

/** Google's geocoding and place autocomplete, as GoogleRepository answers them. */
interface IGoogleRepository {
    suspend fun getPlaceId(address: String): PlaceDetails?

    suspend fun getAutocompleteResults(input: String): List<GooglePlaceObject>
}
