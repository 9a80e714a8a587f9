package unnamed

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

/**
 * A dismissed offer: whether it is the upcoming (ADR) one, the order, the ETA shown and the
 * real-time ETA. The upcoming offer is declined at the server (isSuccess); a current one is
 * dismissed through the rides service that offered it.
 */
data class OrderEtaResult(
    val isUpcoming: Boolean,
    val order: Order,
    val eta: EstimatedTimeArrival,
    val currentEta: EstimatedTimeArrival,
) {
    val isSuccess: Boolean get() = isUpcoming
}
