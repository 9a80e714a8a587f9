/*
 * Writes each incoming Boolean to the debug log under the "OFFER_LOG_TAG" tag, prefixed with
 * "isAdr?".
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

object AdrFlagLogger : ThrowingConsumer<Boolean> {

    override fun accept(it: Boolean) {
        Logger.debugTagged("OFFER_LOG_TAG", "isAdr? $it")
    }
}
