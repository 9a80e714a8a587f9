/*
 * Consumer that logs the fixed text MarkPreviousStopsState through AppLogger each time such a
 * state arrives, without reading it.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import unnamed.AppLogger.log as logMessage
import unnamed.MultipleRideRepository.DialogState.MarkPreviousStopsState

object MarkPreviousStopsConsumer : ThrowingConsumer<MarkPreviousStopsState> {
    override fun accept(it: MarkPreviousStopsState) {
        logMessage("MarkPreviousStopsState")
    }
}
