package com.veldevia.dbx_lib.features.futureOrders.bottomSheet

/**
 * The sort and filter rows of the future orders bottom sheet.
 */
enum class BottomSheetItemType {
    SORT_DATE,
    SORT_DISTANCE,
    SORT_CREATION,
    FILTER_PICKUP,
    FILTER_DESTINATION,
    FILTER_DRIVER_ORDERS
}
