package com.veldevia.dbx_lib.features.futureOrders.bottomSheet

/**
 * The sort and filter items of the future orders bottom sheet.
 */
enum class BottomSheetItemType {
    SORT_DATE,
    SORT_CREATION,
    SORT_DISTANCE,
    FILTER_PICKUP,
    FILTER_DESTINATION,
    FILTER_DRIVER_ORDERS
}
