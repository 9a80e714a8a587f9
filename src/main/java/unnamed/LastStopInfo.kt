package unnamed

/** The destination row of the order details list. */
class LastStopInfo(
    isBusiness: Boolean,
    stopId: Long,
    stopPosition: Int,
    primaryAddress: String,
    multiRiderActions: List<MultiRiderAction>,
    autoExpand: Boolean,
    comment: String?,
    expandCallback: (Long, Int, Boolean, Boolean) -> Unit
) : TaxiStopDetails(isBusiness, stopId, stopPosition, primaryAddress, multiRiderActions, autoExpand, comment, expandCallback)
