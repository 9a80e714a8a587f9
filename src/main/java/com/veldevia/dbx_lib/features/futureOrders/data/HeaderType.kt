package com.veldevia.dbx_lib.features.futureOrders.data

/** Kind of a future bookings section header: the suggested orders, or one day's orders. */
enum class HeaderType {
    SUGGESTED,
    DATE
}
