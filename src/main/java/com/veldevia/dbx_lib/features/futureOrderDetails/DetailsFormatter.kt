/*
 * Contract for turning future booking order details into display pieces: a time and date title,
 * info rows, the pickup row, line trip rows and position-only map markers.
 * FutureOrderDetailsFormatter implements it, and isRedesign defaults to false, which picks the
 * month-first date layout.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.model.FutureBookingTrip
import unnamed.ScreenTitle
import unnamed.StopInfoItem

interface DetailsFormatter {
    fun buildScreenTitle(orderDetails: FutureBookingOrderDetails, isRedesign: Boolean = false): ScreenTitle

    fun buildInfoItems(
        orderDetails: FutureBookingOrderDetails,
        showDestination: Boolean,
        hideHouseNumber: Boolean,
        showRideType: Boolean,
        maskPhoneLength: Int,
    ): List<StopInfoItem>

    fun buildPickupItem(orderDetails: FutureBookingOrderDetails,hideHouseNumber: Boolean): StopInfoItem
    fun buildTripItems(lineTrip: FutureBookingTrip): List<StopInfoItem>
    fun buildMapMarkers(orderDetails: FutureBookingOrderDetails, showDestination: Boolean):
            FutureOrderDetailsFormatter.MapMarkersWithoutIcons
}
