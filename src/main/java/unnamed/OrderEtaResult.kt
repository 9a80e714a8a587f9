package unnamed

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

/**
 * A dismissed offer: whether it is the upcoming (ADR) one, the order, the ETA shown and the
 * real-time ETA. A current offer (not ADR) is rejected at the server (isSuccess).
 */
data class OrderEtaResult(
    val isOrderTaken: Boolean,
    val order: Order,
    val eta: EstimatedTimeArrival,
    val currentEta: EstimatedTimeArrival,
) {
    val isSuccess: Boolean get() = !isOrderTaken
}
