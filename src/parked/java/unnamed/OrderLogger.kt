package unnamed

import com.veldevia.dbx_lib.model.Order

object OrderLogger : YX<Order> {
    /**
     * Logs the order's string form under the shared offer log tag.
     */
    override fun accept(it: Order) {
        AppLogger.d("OFFER_LOG_TAG", "on new order: $it")
    }
}
