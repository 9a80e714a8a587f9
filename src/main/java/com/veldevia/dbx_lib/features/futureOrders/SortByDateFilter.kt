/*
 * Rx predicate that passes only the SORT_DATE bottom sheet item type and drops any other type.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import io.reactivex.rxjava3.functions.Predicate

internal object SortByDateFilter : Predicate<BottomSheetItemType> {
    override fun test(it: BottomSheetItemType) =
        it == BottomSheetItemType.SORT_DATE
}
