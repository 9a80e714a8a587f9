package com.veldevia.dbx.android.activities.futureorders.futureorderslist

/**
 * The filter buttons of the future orders list; analyticsName is the filter_type logged for it.
 */
enum class FutureOrderFilters(val analyticsName: String) {
    Pickup("pickup"),
    Destination("destination"),
    Date("date")
}
