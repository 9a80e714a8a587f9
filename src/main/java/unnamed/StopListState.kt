package unnamed

import com.veldevia.dbx_lib.model.Stop

/**
 * The stop list of the current order.
 */
class StopListState {
    /** A stop of the list. */
    data class StopItem(val stop: Stop)
}
