package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object OnBoardStopClickLogger : ThrowingConsumer<Pair<Boolean, RideStopsManager.TrackedStop>> {
    override fun accept(it: Pair<Boolean, RideStopsManager.TrackedStop>) = logOnBoardClick(it)

    /**
     * Logs a fixed message; the flag and the stop in the pair are ignored.
     */
    private fun logOnBoardClick(it: Pair<Boolean, RideStopsManager.TrackedStop>) {
        Logger.log("on board clicked")
    }
}
