package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a fixed message for each stops change, whatever its subtype.
 */
object StopsChangedLogger : Consumer<MultipleRideRepository.StopsChange> {
    override fun accept(it: MultipleRideRepository.StopsChange) {
        AppLogger.log("onStopsChanged view model")
    }
}
