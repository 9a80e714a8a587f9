package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate: returns true for the FILTER_DESTINATION bottom-sheet item type.
 * @see Predicate
 */
object FilterDestinationFilter : Predicate<BottomSheetItemType> {
    /**
     * True only for FILTER_DESTINATION; every other item type gives false.
     */
    override fun test(it: BottomSheetItemType) = it == BottomSheetItemType.FILTER_DESTINATION
}
