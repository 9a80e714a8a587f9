/*
 * Debug-logs each incoming Order under OFFER_LOG_TAG, using its string form.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer
import unnamed.AppLogger
import com.veldevia.dbx_lib.model.Order

object OrderLogger : Consumer<Order> {
    override fun accept(it: Order) {
        AppLogger.d("OFFER_LOG_TAG", "on new order: $it")
    }
}
