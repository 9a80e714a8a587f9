/*
 * Rx predicate that passes driver future booking preferences only while their sorting has no time
 * value (null).
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Predicate

internal object NoTimeSortFilter : Predicate<DriverFutureBookingPreferences> {
    override fun test(preferences: DriverFutureBookingPreferences): Boolean =
        preferences.sorting.time == null
}
