package com.veldevia.dbx.android.analytics

/**
 * Ride events sent to Braze as custom events, each under its own event name.
 */
enum class BrazeEvent(val eventName: String) {
    DRIVER_ON_THE_WAY("driver_on_the_way"),
    RIDE_STARTED("ride_started")
}
