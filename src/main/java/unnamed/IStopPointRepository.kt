package unnamed

import com.veldevia.dbx_lib.model.Order

/**
 * Follows the driver into and out of the radii of the current order's stop points and reports it
 * (StopPointRepository).
 */
interface IStopPointRepository {
    /** The order's stops changed; [currentNextStopUUID] is the stop the driver heads to. */
    fun onStopsUpdated(stops: List<StopListState.StopItem>, currentNextStopUUID: String)

    /** The current order changed (null: no order). */
    fun onOrderUpdated(newOrder: Order?)

    fun stop()
}
