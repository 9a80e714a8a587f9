package unnamed

import com.veldevia.dbx_lib.model.TripAction

/**
 * What the passenger dialog opened from the action header shows. Delivery trips never open it.
 */
data class PassengerDialogInfo(
    val type: TripAction.ActionType,
    val rideId: Int,
    val userImageUrl: String,
    val userFullName: String,
    val userPhoneNumber: String,
    val shouldShowDropOff: Boolean,
    val isDelivery: Boolean
)
