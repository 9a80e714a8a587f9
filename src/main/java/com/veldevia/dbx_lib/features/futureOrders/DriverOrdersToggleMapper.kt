/*
 * Flips the driver-orders-only flag on the given preferences and returns that same object, so a
 * stream step can toggle the filter.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

/**
 * Function: toggles the driverOrdersOnly filter in the preferences.
 * @see Function
 */
object DriverOrdersToggleMapper : Function<DriverFutureBookingPreferences, DriverFutureBookingPreferences> {
    override fun apply(it: DriverFutureBookingPreferences): DriverFutureBookingPreferences {
        // The change is made in place, so applying this twice restores the original value.
        with(it) { filtering.driverOrdersOnly = filtering.driverOrdersOnly.not() }
        return it
    }
}
