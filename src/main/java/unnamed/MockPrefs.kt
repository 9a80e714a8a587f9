package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.veldevia.dbx.android.activities.internal.MockRouteResult
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.model.PlaceLocation
import com.veldevia.dbx_lib.utils.BuildVariant
import com.google.gson.Gson

/**
 * Utility class to manage mock-location related preferences.
 *
 * This encapsulates all SharedPreferences interactions for the mock settings.
 * It also ensures mock utilities can only be active when running a release build.
 */
class MockPrefs(private val application: Application) {
    /**
     * Retrieve the singular [SharedPreferences] instance of this prefs object.
     * all values are stored with same prefs document.
     * @return [SharedPreferences] singular prefs file for all mock settings.
     */
    fun getPreferences(): SharedPreferences = application.getSharedPreferences(
        PREFS_MOCK_UTILS,
        Context.MODE_PRIVATE
    )

    /**
     * Indicates if mock location mode is currently enabled and the app is built in Release mode.
     * @return `true` if mock mode is enabled; `false` otherwise.
     */
    fun isMockEnabled(): Boolean {
        val prefs = getPreferences()
        // The stored flag counts only when BuildVariant.isRelease is true. Otherwise this returns
        // false even after setMockEnabled(true).
        return BuildVariant.isRelease && prefs.getBoolean(
            PREFS_IS_MOCK_ENABLED,
            false
        )
    }

    /**
     * Retrieve last used route mock setup.
     * @return [MockRouteResult] or null if no such route saved in preferences.
     */
    fun getLastRouteMock(): MockRouteResult? {
        val prefs = getPreferences()
        val gson = Gson()
        val routeMockStr = prefs.getString(PREFS_LAST_MOCK_ROUTE, null)
        // A missing key gives null. A stored string that is not valid JSON for MockRouteResult
        // makes Gson throw instead of returning null.
        return if (routeMockStr != null) gson.fromJson(
            routeMockStr,
            MockRouteResult::class.java
        ) else null
    }

    /**
     * Retrieve last used route location.
     * @return [PlaceLocation] or null if no such route location used.
     */
    fun getLastRouteLocation(): PlaceLocation? {
        val prefs = getPreferences()
        val gson = Gson()
        val placeLocationStr = prefs.getString(PREFS_LAST_MOCK_ROUTE_LOCATION, null)
        return if (placeLocationStr != null) gson.fromJson(
            placeLocationStr,
            PlaceLocation::class.java
        ) else null
    }

    /**
     * Retrieve last used search address.
     * @return [String] address of the latest mock search, or an empty string if there is none.
     */
    fun getLastAddress(): String {
        val placeDetails = getLastSearch()
        // The empty string stands for two cases: no saved search, or a saved search with no
        // formatted address.
        return placeDetails?.formattedAddress ?: ""
    }

    /**
     * Retrieve last search coordinates for mocking.
     * @return [Location] or `null` if no location was provided in [getLastSearch].
     */
    fun getLastLocation(): Location? {
        val placeDetails = getLastSearch()
        // A missing search, geometry or location at any step of the chain yields null.
        return placeDetails?.geometry?.location?.toAndroidLocation()
    }

    /**
     * Check whether predefined route should be used instead of specific location.
     * @return `true` if route mocking is enabled and false otherwise.
     */
    fun isMockRouteEnabled(): Boolean = getPreferences().getBoolean(PREFS_IS_MOCK_ROUTE_ENABLED, false)

    /**
     * Sets mock location mode.
     * When enabling mock mode, this also disables mock route mode,
     * ensuring that the two options remain mutually exclusive.
     *
     * @param value `true` to enable mock location; `false` to disable.
     */
    fun setMockEnabled(value: Boolean) {
        val prefs = getPreferences()

        // The route flag is cleared only when enabling. Disabling mock mode leaves route mode as
        // it was.
        if (value) {
            prefs.edit()
                .putBoolean(PREFS_IS_MOCK_ROUTE_ENABLED, false)
                .apply()
        }

        // This flag is written after the route flag is cleared, so enabling never leaves both
        // flags true.
        prefs.edit()
            .putBoolean(PREFS_IS_MOCK_ENABLED, value)
            .apply()
    }

    /**
     * Saves the last mock route configuration.
     * @param lastRouteMock mock route result to save.
     */
    fun saveLastRouteMock(lastRouteMock: MockRouteResult) {
        val gson = Gson()
        val prefs = getPreferences()
        val routeMockStr = gson.toJson(lastRouteMock)
        // This overwrites any earlier route, so only the latest setup is kept.
        prefs.edit()
            .putString(PREFS_LAST_MOCK_ROUTE, routeMockStr)
            .apply()
    }

    /**
     * Saves the last mock route location configuration.
     * @param location The [Location] object representing the last mocked route's position.
     */
    fun saveLastRouteLocation(location: Location) {
        // Only latitude, longitude and bearing survive. Other Location fields, such as time,
        // altitude and accuracy, are not stored.
        val placeLocation = PlaceLocation()
        placeLocation.lat = location.latitude
        placeLocation.lng = location.longitude
        placeLocation.bearing = location.bearing
        val gson = Gson()
        val prefs = getPreferences()
        val placeLocationStr = gson.toJson(placeLocation)
        prefs.edit()
            .putString(PREFS_LAST_MOCK_ROUTE_LOCATION, placeLocationStr)
            .apply()
    }

    /**
     * Retrieves the most recent search details, if available.
     * @return [PlaceDetails] object containing the last cached search details,
     * or null if no search has been saved.
     */
    fun getLastSearch(): PlaceDetails? {
        val prefs = getPreferences()
        val gson = Gson()
        val placeDetailsStr = prefs.getString(PREFS_LAST_SEARCH, null)
        return if (placeDetailsStr != null) gson.fromJson(
            placeDetailsStr,
            PlaceDetails::class.java
        ) else null
    }

    /**
     * Saves search location details, to be used later in [getLastAddress]
     * and [getLastLocation].
     * @param placeDetails place details object to save.
     */
    fun saveLastSearch(placeDetails: PlaceDetails) {
        val gson = Gson()
        val prefs = getPreferences()
        val placeDetailsStr = gson.toJson(placeDetails)
        // This replaces the previous search. getLastAddress and getLastLocation both read from
        // this single entry.
        prefs.edit()
            .putString(PREFS_LAST_SEARCH, placeDetailsStr)
            .apply()
    }

    /**
     * Enables or disables the mock route mode.
     * When enabling route mode, this automatically disables standalone mock mode to keep both
     * mock modes mutually exclusive (each cancels the other when enabled).
     * @param value `true` to enable route mock mode; `false` otherwise.
     */
    fun setMockRouteEnabled(value: Boolean) {
        val prefs = getPreferences()

        // This mirrors setMockEnabled. Enabling route mode clears mock mode first, and disabling
        // touches nothing else.
        if (value) {
            prefs.edit()
                .putBoolean(PREFS_IS_MOCK_ENABLED, false)
                .apply()
        }

        prefs.edit()
            .putBoolean(PREFS_IS_MOCK_ROUTE_ENABLED, value)
            .apply()
    }

    /**
     * Clears the saved configuration for the last mock route.
     */
    fun clearLastRouteMock() {
        // Only the route setup is removed. The saved route location, last search and both flags
        // stay.
        getPreferences().edit().remove(PREFS_LAST_MOCK_ROUTE).apply()
    }

    /**
     * These strings are the keys already saved on devices, so renaming one loses stored values.
     * PREFS_LAST_SEARCH is stored under "LAST_MOCK_SEARCH", not under its own name.
     */
    companion object {

        /**
         * Two separate prefs settings that cancel each other when either one of them turned on:
         * Mock Mode and Mock Route.
         */
        private const val PREFS_MOCK_UTILS = "MOCK_UTILS_PREFS"
        private const val PREFS_IS_MOCK_ENABLED = "PREFS_IS_MOCK_ENABLED"
        private const val PREFS_IS_MOCK_ROUTE_ENABLED = "PREFS_IS_MOCK_ROUTE_ENABLED"
        private const val PREFS_LAST_MOCK_ROUTE = "PREFS_LAST_MOCK_ROUTE"
        private const val PREFS_LAST_MOCK_ROUTE_LOCATION = "PREFS_LAST_MOCK_ROUTE_LOCATION"
        private const val PREFS_LAST_SEARCH = "LAST_MOCK_SEARCH"
        
    }
}
