package unnamed

import com.veldevia.dbx_lib.model.TripAction

/** A trip action the action header submits (written from ActionHeaderBehaviour). */
data class TripActionModel(
    val actionType: TripAction.ActionType,
    val tripID: Int,
    val tripRef: String?,
    val passengerName: String?,
    val dropOffAddress: String?,
    val startNavigation: Boolean,
    val isAllowCommunication: Boolean
) : UpdatePayload
