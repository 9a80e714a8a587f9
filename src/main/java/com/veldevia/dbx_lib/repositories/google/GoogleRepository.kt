/*
 * Wraps the map service calls for geocoding, place autocomplete and directions. Every public call
 * switches to Dispatchers.IO, and any exception it throws comes back as null or an empty list
 * rather than being rethrown. Language and the places setting are read from the DataManager
 * singleton on each call. Directions also need a key held in this object, so setApiKey must be
 * called with a non-empty key before getDirections can return anything but null.
 */
package com.veldevia.dbx_lib.repositories.google

import com.veldevia.dbx_lib.features.directions.google.model.GoogleDirectionsResponse
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesResource
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.PlaceDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import unnamed.IGoogleRepository
import unnamed.MapsApi
import unnamed.toCountryCode

class GoogleRepository(externalServicesProtocol: MapsApi) : IGoogleRepository {

    private val protocol: MapsApi = externalServicesProtocol
    /**
     * Directions key; while null or empty, buildDirectionsParams returns null.
     */
    private var apiKey: String? = null

    /**
     * Geocodes a free-text address and returns its place details, or null if the call throws.
     */
    override suspend fun getPlaceId(address: String): PlaceDetails? {
        return withContext(Dispatchers.IO) {
            try {
                async {
                    protocol.getGeocode(address, DataManager.getInstance().language, null, DataManager.getInstance().systemSetting.placesApi)
                }.await().placeDetails
            } catch (e: Exception) {
                null
            }
        }
    }

    override suspend fun getAutocompleteResults(input: String): List<GooglePlaceObject> {
        return withContext(Dispatchers.IO) {
            try {
                // Blank input returns an empty list without any network call.
                if (input.isEmpty()) return@withContext emptyList()
                val response =  async {
                    // The region id is narrowed to Int and turned into a country code, which joins
                    // two fixed countries in the components filter.
                    val serverRegionId: Number = DataManager.getInstance().serverRegionId
                    protocol.getAutocomplete(input, "country:${serverRegionId.toInt().toCountryCode()}|country:lb|country:gb",DataManager.getInstance().systemSetting.placesApi, null, null)
                }.await()

                // Null or empty predictions both give an empty list.
                if (response.predictions.isNullOrEmpty()) {
                    return@withContext emptyList()
                }
                // Each prediction keeps its description and place id and is tagged as a search
                // result.
                response.predictions.map {
                    GooglePlaceObject(
                        description = it.description,
                        placeID = it.placeId,
                        resource = PlanRideGooglePlacesResource.SEARCH
                    )
                }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }


    /**
     * Joins place ids with pipes, e.g. ["a","b"] gives "place_id:a|place_id:b"; an empty list
     * gives "".
     */
    private fun buildWaypoints(wayPoints: List<String>): String {
        if (wayPoints.isEmpty()) return ""
        wayPoints.let {

            StringBuilder().apply {
                for (place in it) {
                    append("place_id:").append(place).append('|')
                }

                if (length > 0) {
                    // Drops the trailing pipe added after the last id.
                    deleteCharAt(lastIndexOf("|"))
                    return this.toString()
                }
            }
            return ""
        }
    }

    /**
     * Needs at least an origin and a destination; the first and last ids are those ends, and only
     * the ids between them become waypoints.
     */
    private fun buildDirectionsParams(route: List<String>): Map<String, String>? {
        if (route.size < 2) return null

        val params = HashMap<String, String>()

        val origin = route.first()
        val destination = route.last()

        params["origin"] = "place_id:${origin}"
        params["destination"] = "place_id:${destination}"

        if (route.size > 2) {
            // For [o, w1, w2, d] this gives "via:place_id:w1|place_id:w2".
            val waypoints = buildWaypoints(route.subList(1, route.lastIndex))
            if (waypoints.isNotEmpty()) {
                params["waypoints"] = "via:$waypoints"
            }
        }

        // Checked after the other params are built, so a missing key still yields null.
        if (apiKey.isNullOrEmpty()) {
            return null
        }

        // The check above ensures the key is non-null here.
        params["key"] = apiKey!!

        return params
    }

    /**
     * Returns null when the route has fewer than two ids, the key is unset, or the request throws.
     */
    suspend fun getDirections(route: List<String>, routeName: List<String>): GoogleDirectionsResponse? {
        return withContext(Dispatchers.IO) {
            try {
                val  params = buildDirectionsParams(route)
                params?.let {
                    val url = protocol.baseUrl + "/directions/json"
                    async {
                        protocol.getGoogleDirections(url, it)
                    }.await()
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    /** The place Google knows by this place id, or null. */
    suspend fun getPlaceDetails(placeId: String): PlaceDetails? {
        return withContext(Dispatchers.IO) {
            try {
                protocol.getGeocodeByPlaceId(placeId, DataManager.getInstance().language, DataManager.getInstance().systemSetting.placesApi).placeDetails
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Looks up place details for a coordinate string, or null if the call throws.
     */
    suspend fun getPlaceIdByLatlng(latlng: String): PlaceDetails? {
        return withContext(Dispatchers.IO) {
            try {
                async {
                    protocol.getGeocodeByLatlng(latlng, DataManager.getInstance().language, null, DataManager.getInstance().systemSetting.placesApi)
                }.await().placeDetails
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Passing null or an empty string disables directions.
     */
    fun setApiKey(directionsApiKey: String?) {
        this.apiKey = directionsApiKey
    }

    companion object

}
