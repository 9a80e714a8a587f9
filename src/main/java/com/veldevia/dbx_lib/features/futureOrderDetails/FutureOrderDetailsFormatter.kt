/*
 * Builds the title, text rows and map markers for a future booking order from
 * FutureBookingOrderDetails, reading strings and the device time format through the Android
 * Context. Every build method reads only its arguments and the context and keeps no state, so
 * calls can come in any order. buildInfoItems assembles its rows in a fixed display order, each
 * tagged with a drawable. buildMapMarkers returns MarkerOptions with only a position set, and
 * MapMarkersWithoutIcons turns them into the point list for map bounds.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import android.content.Context
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.futureOrders.FutureBookingDate
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.model.FutureBookingTrip
import com.veldevia.dbx_lib.model.TitledLocation
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import com.google.android.gms.maps.model.MarkerOptions as MarkerOptions3
import unnamed.ScreenTitle
import unnamed.StopInfoItem
import unnamed.formatPhoneNumbers
import unnamed.OrderTextFormatter.getPaymentTypesText

class FutureOrderDetailsFormatter(
    private val context: Context
) : DetailsFormatter {

    /**
     * Result of buildMapMarkers; a null pickup or destination marker means that point gets no
     * marker, and the destination is always null when showDestination is false.
     */
    data class MapMarkersWithoutIcons(
        val pickupMarker: MarkerOptions3?,
        val destinationMarker: MarkerOptions3?,
        val stopPointsMarkers: List<MarkerOptions3>?
    ) {
        /**
         * Positions for the map bounds: pickup, destination, then the stops (not travel order).
         * Absent markers are skipped, so with none the list is empty.
         */
        val routeLatLng: List<LatLng>
            get() = listOfNotNull(pickupMarker?.position, destinationMarker?.position) +
                    stopPointsMarkers.orEmpty().map { it.position }
    }

    override fun buildScreenTitle(orderDetails: FutureBookingOrderDetails, isRedesign: Boolean): ScreenTitle {
        // The time text comes from orderDetails.getTime, given the pattern of the device's own
        // time format, so it follows the user's 12-hour or 24-hour setting.
        val timeInterval = orderDetails.getTime(
            (android.text.format.DateFormat.getTimeFormat(context) as SimpleDateFormat).toPattern()
        )
        // Only the order of the same three parts differs: with parts "Tue", "Mar" and "5" the
        // redesign gives "Tue, Mar 5" and the other layout gives "Mar 5, Tue".
        val dateInterval = when (isRedesign) {
            true -> FutureBookingDate(orderDetails.date).run { "${formatWeekday()}, ${formatMonth()} ${formatDay()}" }
            else -> FutureBookingDate(orderDetails.date).run { "${formatMonth()} ${formatDay()}, ${formatWeekday()}" }
        }

        return ScreenTitle(timeInterval, dateInterval)
    }

    override fun buildInfoItems(
        orderDetails: FutureBookingOrderDetails,
        showDestination: Boolean,
        hideHouseNumber: Boolean,
        showRideType: Boolean,
        maskPhoneLength: Int
    ): List<StopInfoItem> {
        // Rows are appended in display order: flight number, destination, ride type and payment
        // line, numbered stops, passenger comment, then ride id.
        val items = mutableListOf<StopInfoItem>()
        val fullFlightNumber = if (!orderDetails.flightNumber.isNullOrEmpty()) {
            orderDetails.flightNumber
        } else {
            ""
        }
        // The flight row is added only for a non-empty flight number.
        if (!fullFlightNumber.isNullOrEmpty()) {
            items.add(StopInfoItem(fullFlightNumber, R.drawable.ic_airplane))
        }
        if (showDestination) {
            // A null destination, null address or empty address adds no row.
            orderDetails.destinationLocation?.address?.takeIf { it.isNotEmpty() }?.let {
                items.add(StopInfoItem(it, R.drawable.ic_flag))
            }
        }

        // Collects ride type and payment text into one row, for example the ride_type_private
        // text, then " - ", then the payment types text, then " " and payment_type_manual.
        val listOfAcceptedPayments = StringBuilder()
        if (showRideType) {

            listOfAcceptedPayments.append(
                when (orderDetails.rideType) {
                    "private" -> getString2(R.string.ride_type_private)
                    else -> getString2(R.string.ride_type_company)
                }
            )
        }

        // The combined row is added only inside this branch, so with isShowPayment false the ride
        // type text is built but never shown.
        if (orderDetails.isShowPayment) {

            // The separator goes in only when ride type text came first, so the line never starts
            // with " - ".
            if (listOfAcceptedPayments.isNotEmpty()) {
                listOfAcceptedPayments.append(" - ")
            }
            listOfAcceptedPayments.append(getPaymentTypesText(context, orderDetails))

            // Card payment that is not auto-paid gets the manual label appended.
            if (orderDetails.acceptedPayments.contains(FutureBookingOrderDetails.AcceptedPayment.CreditCard)
                && !orderDetails.isAutoPay
            ) {
                listOfAcceptedPayments.append(" ").append(getString2(R.string.payment_type_manual))
            }

            // Keeps an empty payment text from becoming a blank row.
            if (listOfAcceptedPayments.isNotEmpty()) {
                items.add(StopInfoItem(listOfAcceptedPayments.toString(), R.drawable.ic_info))
            }
        }

        // Stops are labelled from 1, so the stop at index 0 shows "1".
        orderDetails.stopPoints.forEachIndexed { index, point ->
            items.add(StopInfoItem(point.address, R.drawable.ic_stop_point, (index + 1).toString()))
        }

        if (!orderDetails.passengerComment.isNullOrEmpty()) {
            // Phone numbers inside the passenger comment are rewritten by formatPhoneNumbers with
            // the given maskPhoneLength.
            items.add(
                StopInfoItem(
                    orderDetails.passengerComment!!.formatPhoneNumbers(
                        maskPhoneLength = maskPhoneLength
                    ), R.drawable.ic_chat_bubble
                )
            )
        }

        // The ride id row appears only for reserved orders with a non-zero id.
        if (orderDetails.isReserved && orderDetails.id != 0) {
            items.add(StopInfoItem(orderDetails.id.toString(), R.drawable.ic_panel_ride_id))
        }
        return items
    }

    override fun buildPickupItem(orderDetails: FutureBookingOrderDetails, hideHouseNumber: Boolean): StopInfoItem {
        // The address text is chosen by the location's getAddress from hideHouseNumber and the
        // order's reserved flag.
        val pickupAddress = orderDetails.pickupLocation
            .getAddress(hideHouseNumber, orderDetails.isReserved)
        return StopInfoItem(pickupAddress, R.drawable.ic_pickup)
    }

    override fun buildTripItems(lineTrip: FutureBookingTrip): List<StopInfoItem> {
        val items = mutableListOf<StopInfoItem>()
        // Always three rows in this order, duration, hourly price and comment, with no check for
        // empty values.
        items.add(StopInfoItem(lineTrip.minTripDurationMinutes, R.drawable.ic_clock))
        items.add(StopInfoItem(lineTrip.pricePerHour, R.drawable.ic_cash))
        items.add(StopInfoItem(lineTrip.comment, R.drawable.ic_chat_bubble))
        return items
    }

    private fun getString2(stringId: Int): String = context.getString(stringId)

    override fun buildMapMarkers(
        orderDetails: FutureBookingOrderDetails,
        showDestination: Boolean
    ): MapMarkersWithoutIcons {
        // Markers stay null unless their location is present.
        var pickupMarker: MarkerOptions3? = null
        var destinationMarker: MarkerOptions3? = null
        var stopPointsMarkers: MutableList<MarkerOptions3> ?=null

        val pickupLocation = orderDetails.pickupLocation
        if (pickupLocation != null) {
            pickupMarker = MarkerOptions3().position(
                LatLng(pickupLocation.latitude, pickupLocation.longitude)
            )
        }

        val destinationLocation = orderDetails.destinationLocation
        // The destination marker needs both the flag and a location.
        if (showDestination && destinationLocation != null) {
            destinationMarker = MarkerOptions3().position(
                LatLng(destinationLocation.latitude, destinationLocation.longitude)
            )
        }

        val stopPoints = orderDetails.stopPoints
        if (stopPoints != null) {
            // Each stop point becomes one marker in list order, so an empty stop list gives an
            // empty marker list.
            stopPointsMarkers = stopPoints.map {
                MarkerOptions3().position(LatLng(it.latitude, it.longitude))
            }.toMutableList()
        }

        return MapMarkersWithoutIcons(
            pickupMarker = pickupMarker,
            destinationMarker = destinationMarker,
            stopPointsMarkers = stopPointsMarkers
        )
    }
}
