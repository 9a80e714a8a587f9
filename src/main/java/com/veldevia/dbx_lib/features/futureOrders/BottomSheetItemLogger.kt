/*
 * Rx consumer that logs each clicked bottom sheet item type, putting its string form in the
 * message.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import unnamed.Logger
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object BottomSheetItemLogger : ThrowingConsumer<BottomSheetItemType> {
    override fun accept(it: BottomSheetItemType) = Logger.log("Bottom sheet item clicked: $it")
}
