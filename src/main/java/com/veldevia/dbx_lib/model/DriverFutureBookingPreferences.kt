/*
 * Holds a driver's sorting and filtering choices for future bookings plus a position, with Gson
 * keys set through the aliased SerializedName annotation. The pickup and destination properties
 * read and write straight through to the nested filter object, and the sort preference comes from
 * whichever sort field is non-null.
 */
package com.veldevia.dbx_lib.model

import java.util.Date

import com.google.gson.annotations.SerializedName as ConfigKey

data class DriverFutureBookingPreferences @JvmOverloads constructor(
    val sorting: SortPreferences = SortPreferences(),
    val filtering: FilterPreferences = FilterPreferences(),
    @ConfigKey("latitude")
    var lat: Double = 0.0,
    @ConfigKey("longitude")
    var lon: Double = 0.0
) {
    /**
     * Setting this replaces the list inside filtering; objects made with copy() share that same
     * filtering instance, so they see the change too.
     */
    var destinationFilters: List<AreaFilter>
        get() = filtering.destination
        set(areaFilters) {
            filtering.destination = areaFilters
        }

    var pickupFilters: List<AreaFilter>
        get() = filtering.pickup
        set(areaFilters) {
            filtering.pickup = areaFilters
        }

    val sortingPref: SortingPref
        get() = when {
            // Time outranks distance, so if both are set the result is Earliest; if neither is set
            // it is Newest, whatever creation holds.
            sorting.time != null -> SortingPref.Earliest
            sorting.distance != null -> SortingPref.Nearest
            else -> SortingPref.Newest
        }

    /**
     * driverOrdersOnly, suggestedOrders and isUrgent are not counted here, so they alone never
     * make this true.
     */
    fun hasFiltersSet(): Boolean {
        return (filtering.pickup.isNotEmpty() || filtering.destination.isNotEmpty()
            || filtering.date != null)
    }

    data class SortPreferences(
        @ConfigKey("created_at")
        var creation: SortingType? = null,
        @ConfigKey("scheduled_at")
        var time: SortingType? = null,
        @ConfigKey("distance")
        var distance: SortingType? = null
    )

    data class FilterPreferences(
        var destination: List<AreaFilter> = emptyList(),
        var pickup: List<AreaFilter> = emptyList(),
        @ConfigKey("my_reserved_rides")
        var driverOrdersOnly: Boolean = false,
        var date: Date? = null,
        @ConfigKey("suggested_orders")
        var suggestedOrders: Boolean = false,
        @ConfigKey("urgent")
        var isUrgent: Boolean = false
    )

    enum class SortingType {

        @ConfigKey("asc")
        ASCENDING,

        @ConfigKey("desc")
        DESCENDING
    }

    enum class SortingPref(val key: String) {
        Nearest("nearest"),
        Earliest("earliest"),
        Newest("newest")
    }
}
