/*
 * Logs each AcceptParams at debug level under "OFFER_LOG_TAG", printing the whole object after the
 * accept-button message.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

object OfferAcceptLogger : ThrowingConsumer<AcceptParams> {

    override fun accept(it: AcceptParams) {
        Logger.debugTagged("OFFER_LOG_TAG", "on accept button onDriverInstalledMaliciousAppsRecently? $it")
    }
}
