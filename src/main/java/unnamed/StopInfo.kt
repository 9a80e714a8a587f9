package unnamed

import com.veldevia.dbx_lib.model.Stop

/** An intermediate stop row of the order details list; stopNumber is the number shown on it. */
class StopInfo(
    isBusiness: Boolean,
    stopId: Long,
    stopPosition: Int,
    primaryAddress: String,
    multiRiderActions: List<MultiRiderAction>,
    autoExpand: Boolean,
    comment: String?,
    expandCallback: (Long, Int, Boolean, Boolean) -> Unit,
    val scheduledAt: String,
    val showResumeButton: Boolean,
    val stopNumber: Int,
    val stop: Stop,
    val isButtonEnabled: Boolean,
    val resumeCallback: (Boolean, Stop) -> Unit
) : TaxiStopDetails(isBusiness, stopId, stopPosition, primaryAddress, multiRiderActions, autoExpand, comment, expandCallback)
