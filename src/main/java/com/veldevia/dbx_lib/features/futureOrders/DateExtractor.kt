package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import java.util.Date
import io.reactivex.rxjava3.functions.Function

/**
 * Function: extracts a required non-null [Date] from [DriverFutureBookingPreferences].
 * @see Function
 */
object DateExtractor : Function<DriverFutureBookingPreferences, Date> {
    /**
     * The cast throws when filtering.date is null, so callers must first make sure DateFilter
     * holds.
     */
    override fun apply(it: DriverFutureBookingPreferences): Date = it.filtering.date as Date
}
