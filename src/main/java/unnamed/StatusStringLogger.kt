/*
 * Logs each status string at debug level under "OFFER_LOG_TAG", prefixed with "On new offer
 * status".
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
object StatusStringLogger : ThrowingConsumer<String> {

    override fun accept(it: String) {
        Logger.debugTagged("OFFER_LOG_TAG", "On new offer status: $it")
    }
}
