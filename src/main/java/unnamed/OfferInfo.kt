package unnamed

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

/**
 * An offer's status with what the screen knows about it: the order, the driver's reaction, whether
 * it auto-accepts (isActive), its ETA and whether it is the upcoming (ADR) offer (isFlagged).
 */
data class OfferInfo(
    val status: Order.OrderStatus,
    val order: Order,
    val reactionData: DriverReactionData,
    val isActive: Boolean,
    val eta: EstimatedTimeArrival,
    val isFlagged: Boolean,
)
