/*
 * Debug-logs each received AcceptParams under OFFER_LOG_TAG, using its string form.
 */
package unnamed

import unnamed.AppLogger

import io.reactivex.rxjava3.functions.Consumer

object AcceptParamsLogger : Consumer<AcceptParams> {
    override fun accept(it: AcceptParams) {
        AppLogger.d("OFFER_LOG_TAG", "on accept button params? $it")
    }
}
