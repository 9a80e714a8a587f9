package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a fixed message for each NextStopPointChanged event without reading what the event
 * contains.
 */
object NextStopDialogConsumer : Consumer<MultipleRideViewModel.ViewEvent.NextStopPointChanged> {
    override fun accept(it: MultipleRideViewModel.ViewEvent.NextStopPointChanged) {
        AppLogger.log("nextStopPointChangedDialog")
    }
}
