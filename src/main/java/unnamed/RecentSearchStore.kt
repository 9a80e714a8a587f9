/*
 * Stores places the user picked as a JSON set in a private SharedPreferences file, and turns
 * either those stored places or one autocomplete prediction into list items for a location picker.
 * saveRecentPlace reads the current set through getRecentPlaces, writes the newest place under its
 * own key every time, and adds it to the set only when no stored entry has the same placeId.
 * getRecentSearchItems reads that same set and maps each entry to a suggestion item that carries
 * its position. Reads and writes both go through getPreferences, so they share one preferences
 * file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.veldevia.dbx_lib.composeables.LocationListItem
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.model.PlaceDetails
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken as TypeHolder

class RecentSearchStore {

    companion object {
        private const val PREFS_RECENT_SEARCHES_SET = "PREFS_RECENT_SEARCHES_SET"
        private const val LAST_MOCK_SEARCH_KEY = "PREFS_LAST_MOCK_SEARCH"
    }

    fun createPlaceItem(
        index: Int,
        searchedText: String,
        location: GooglePlaceObject?
    ): LocationListItem? {
        // A null prediction gives no item, so callers get a nullable result and must drop nulls
        // themselves.
        return if (location === null) {
            null
        } else LocationListItem.AutoComplete(
            location.description,
            "",
            searchedText,
            LocationActionResult.AutoComplete(
                location,
                index,
                searchedText
            )
        )
    }

    fun getRecentSearchItems(context: Context): List<LocationListItem> {
        // Any exception while reading or mapping, such as malformed stored JSON, gives an empty
        // list instead of failing the caller. Each index is the entry's position in the
        // deserialized set's iteration order.
        return try {
            getRecentPlaces(context).mapIndexed { index, placeDetails ->
                LocationListItem.Suggestions(
                    placeDetails.formattedAddress,
                    "",
                    result = LocationActionResult.Suggestion(placeDetails, index)
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun getRecentPlaces(context: Context): MutableSet<PlaceDetails> {
        val preferences = getPreferences(context)
        val gson = Gson()
        val json = preferences.getString(PREFS_RECENT_SEARCHES_SET, null)
        // The anonymous subclass keeps the generic Set<PlaceDetails> type at runtime, so Gson
        // builds PlaceDetails elements rather than untyped maps.
        val type = object : TypeHolder<Set<PlaceDetails>>() {}.type
        return when (json != null) {
            true -> gson.fromJson(json, type)
            false -> mutableSetOf()
        }
    }

    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "SEARCH_ADDRESS_OVERRIDE_PREFS",
            Context.MODE_PRIVATE
        )
    }

    fun saveRecentPlace(context: Context, placeDetails: PlaceDetails) {
        val gson = Gson()

        val prefs: SharedPreferences = getPreferences(context)

        val currentPlaces = getRecentPlaces(context)
        val currentPlacesIds: Set<String> = currentPlaces.map { it.placeId }.toSet()
        val json = gson.toJson(placeDetails)
        // This is written before the duplicate check, so it always holds the latest saved place,
        // even when that place is already in the set.
        prefs.edit().putString(LAST_MOCK_SEARCH_KEY, json).apply()
        // Duplicates are found by placeId, not by equality. An existing entry with the same id is
        // kept as first saved and is not replaced by newer details.
        if (!currentPlacesIds.contains(placeDetails.placeId)) {
            currentPlaces.add(placeDetails)
            val placesJson = gson.toJson(currentPlaces)
            prefs.edit().putString(PREFS_RECENT_SEARCHES_SET, placesJson).apply()
        }
    }
}
