/*
 * Immutable values for a passenger bottom dialog: image, name, phone, trip action, ride id and
 * drop-off key flag.
 */
package unnamed

import com.veldevia.dbx_lib.model.TripAction

data class PassengerBottomDialogData(
    val imageUrl: String?,
    val passengerName: String,
    val passengerPhone: String,
    val actionType: TripAction.ActionType,
    val rideId: Int,
    val shouldShowDropOffKey: Boolean,
)
