/*
 * Logs a fixed on-board message for each flag and stop pair; neither the flag nor the stop appears
 * in the output.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object OnBoardLogger : ThrowingConsumer<Pair<Boolean, RideStopsManager.TrackedStop>> {
    override fun accept(t: Pair<Boolean, RideStopsManager.TrackedStop>) {
        logOnBoard(t)
    }

    private fun logOnBoard(t: Pair<Boolean, RideStopsManager.TrackedStop>) {
        Logger.log("on onBoard")
    }
}
