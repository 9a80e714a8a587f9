package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate: returns true for the SORT_DISTANCE bottom-sheet item type.
 * @see Predicate
 */
object SortDistanceFilter : Predicate<BottomSheetItemType> {
    /**
     * True only for SORT_DISTANCE; every other item type gives false.
     */
    override fun test(it: BottomSheetItemType) = it == BottomSheetItemType.SORT_DISTANCE
}
