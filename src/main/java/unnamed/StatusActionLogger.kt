/*
 * Debug-logs every OrderEvent it receives under OFFER_LOG_TAG, using its string form.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer
import unnamed.AppLogger

object StatusActionLogger : Consumer<OrderEvent> {
    override fun accept(it: OrderEvent) {
        AppLogger.d("OFFER_LOG_TAG", "on new offer status action: $it")
    }
}
