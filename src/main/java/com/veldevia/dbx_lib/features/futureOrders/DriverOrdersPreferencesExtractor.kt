/*
 * Unwraps the preferences from a pair whose first part is a bottom-sheet item type, for use as a
 * map step in an RxJava chain.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

/**
 * Function: extracts [DriverFutureBookingPreferences] from a [Pair] of (BottomSheetItemType, preferences).
 * @see Function
 */
object DriverOrdersPreferencesExtractor : Function<Pair<BottomSheetItemType, DriverFutureBookingPreferences>, DriverFutureBookingPreferences> {
    /**
     * The item type is dropped, and the caller gets the same preferences instance.
     */
    override fun apply(it: Pair<BottomSheetItemType, DriverFutureBookingPreferences>): DriverFutureBookingPreferences = it.second
}
