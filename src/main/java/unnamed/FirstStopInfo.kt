package unnamed

import com.veldevia.dbx_lib.model.Stop

/** The pickup row of the order details list. */
class FirstStopInfo(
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
    val dividerVisible: Boolean,
    val stop: Stop,
    val isButtonEnabled: Boolean,
    val resumeCallback: (Boolean, Stop) -> Unit
) : TaxiStopDetails(isBusiness, stopId, stopPosition, primaryAddress, multiRiderActions, autoExpand, comment, expandCallback)
