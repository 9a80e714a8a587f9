package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate: returns true for the FILTER_DRIVER_ORDERS bottom-sheet item type.
 * @see Predicate
 */
object DriverOrdersFilter : Predicate<BottomSheetItemType> {
    /**
     * True only for FILTER_DRIVER_ORDERS; every other item type gives false.
     */
    override fun test(it: BottomSheetItemType) = it == BottomSheetItemType.FILTER_DRIVER_ORDERS
}
