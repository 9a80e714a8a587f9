package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate: returns true when the preferences have a date filter set.
 * @see Predicate
 */
object DateFilter : Predicate<DriverFutureBookingPreferences> {
    /**
     * True when filtering.date is set to any non-null value.
     */
    override fun test(it: DriverFutureBookingPreferences): Boolean = it.filtering.date != null
}
