package com.veldevia.dbx_lib.features.orders.order_details

/** Which order the details panel shows: the ride in progress or the one booked after it. */
enum class OrderDetailsType {
    Current,
    Upcoming
}
