package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.model.FutureBookingTrip
import unnamed.Function

/**
 * The result is null for orders without a line trip. HasLineTripFilter passes only orders that
 * have one.
 */
object LineTripExtractor : Function<FutureBookingOrderDetails, FutureBookingTrip?> {
    override fun apply(it: FutureBookingOrderDetails): FutureBookingTrip? {
        return it.lineTrip
    }
}
