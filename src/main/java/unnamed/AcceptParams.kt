package unnamed

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

/**
 * One tap on accept: whether the offer is the upcoming (ADR) one, whether accepting is blocked,
 * the network check's state, and the order with its ETA.
 */
data class AcceptParams(
    val isFlagged: Boolean,
    val isBlocked: Boolean,
    val networkState: NetworkCheckResult,
    val order: Order,
    val eta: EstimatedTimeArrival,
) {
    val isAdr: Boolean get() = isFlagged
}
