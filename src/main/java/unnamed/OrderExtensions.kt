/*
 * Derives yes/no flags and display values for an order from its status, cancellation data,
 * destination and stop structure. Each extension reads only the order, except noShowMinutes, which
 * asks the no-show manager for a delay in seconds.
 */
package unnamed

import android.content.Context

import com.veldevia.dbx.android.managers.NoShowManager

fun com.veldevia.dbx_lib.model.Order.canEditDestination(): Boolean {
    // Requires a status declared after Waiting in the enum, so Waiting and any earlier status
    // return false.
    return isDestinationEditable() && status.ordinal > com.veldevia.dbx_lib.model.Order.OrderStatus.Waiting.ordinal
}

/**
 * Falls back to the string "0" when the cancellation data or its count is null, so callers always
 * get text.
 */
fun com.veldevia.dbx_lib.model.Order.getCancellationRejectedOffersCountOrZero(): String = instantCancellationData?.cancellationRejectedOffersCount ?: "0"

fun com.veldevia.dbx_lib.model.Order.noShowMinutes(context: Context): Int {
    val noShowSeconds = NoShowManager.getCancelDelaySecs(context, id, isFutureRide(), cancellation)
    // Truncates toward zero: 150 seconds gives 2 minutes and 59 seconds gives 0.
    return (noShowSeconds / 60).toInt()
}


val com.veldevia.dbx_lib.model.Order.hasInstantCancelAttempts: Boolean
    get() = (instantCancellationData?.instantCancelAttempts ?: 0) > 0

val com.veldevia.dbx_lib.model.Order.hasDriverCancellationReasons: Boolean
    get() = instantCancellationData?.driverCancellationReasons != null && (instantCancellationData?.driverCancellationReasons?.size ?: 0) > 0

val com.veldevia.dbx_lib.model.Order.hasDestinationAddress: Boolean
    get() {
        return (destinationLocation?.address?.length ?: 0) > 0
    }

val com.veldevia.dbx_lib.model.Order.isInstantCancellable: Boolean
    get() = this.hasInstantCancelAttempts && (instantCancellationData?.isCancellable ?: false)

val com.veldevia.dbx_lib.model.Order.isCancellable: Boolean
    get() = instantCancellationData?.isCancellable ?: false

val com.veldevia.dbx_lib.model.Order.hasCancellation: Boolean
    get() = cancellation != null

val com.veldevia.dbx_lib.model.Order?.requiresMultiStop: Boolean
    get() {

        // The receiver is nullable, so a missing order counts as not multi-stop.
        if (this == null) return false

        val isMultiStop = this.isNewOrderStructure && !isMultipleRides && hasStopPoints()

        // Any one of three cases qualifies: multiple rides, a new-structure order with stop
        // points, or the delivery multi-drop-off flag.
        return isMultipleRides || isMultiStop || isDeliveryMultiDropOff
    }

/** A new-structure order with stop points that is not a multiple-rides order (as requiresMultiStop counts it). */
val com.veldevia.dbx_lib.model.Order.isMultiStop: Boolean
    get() = isNewOrderStructure && !isMultipleRides && hasStopPoints()

/** The offer screen's name for [hasDestinationAddress]. */
fun hasDestinationAddress(order: com.veldevia.dbx_lib.model.Order): Boolean = order.hasDestinationAddress
