package unnamed

import unnamed.MultipleRideRepository.DialogState.MarkPreviousStopsState

/**
 * Only logs a fixed message; the state's contents are never read.
 */
object MarkPreviousStopsConsumer : ThrowingConsumer<MarkPreviousStopsState, Throwable> {
    override fun accept(it: MarkPreviousStopsState) {
        logMessage("MarkPreviousStopsState")
    }
}
