package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate: returns true when the preferences have no date filter set.
 * @see Predicate
 */
object NoDateFilter : Predicate<DriverFutureBookingPreferences> {
    /**
     * Complement of DateFilter; true only while filtering.date is null.
     */
    override fun test(it: DriverFutureBookingPreferences): Boolean = it.filtering.date == null
}
