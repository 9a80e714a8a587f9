/*
 * Rx mapping function that takes a pair of a bottom sheet item type and preferences and emits only
 * the preferences, discarding the item type.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

internal object PreferencesFromPairMapper :
    Function<Pair<BottomSheetItemType, DriverFutureBookingPreferences>, DriverFutureBookingPreferences> {
    override fun apply(it: Pair<BottomSheetItemType, DriverFutureBookingPreferences>) = it.second
}
