/*
 * Rx mapping function that ignores the given driver future booking preferences, even null, and
 * yields true.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

internal object AlwaysTruePreferencesMapper : Function<DriverFutureBookingPreferences, Boolean> {
    override fun apply(preferences: DriverFutureBookingPreferences?) = true
}
