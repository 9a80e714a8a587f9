package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate: returns true when the preferences have no distance-based sorting.
 * @see Predicate
 */
object NoDistanceSortFilter : Predicate<DriverFutureBookingPreferences> {
    /**
     * True only when sorting.distance is null; any non-null value gives false.
     */
    override fun test(it: DriverFutureBookingPreferences) = (it.sorting.distance == null)
}
