/*
 * Logs each tracked stop with its boolean flag as one pair, in stop-first, flag-second order, the
 * reverse of the pair OnBoardLogger receives.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object DriverRequestLogger2 : ThrowingConsumer<Pair<RideStopsManager.TrackedStop, Boolean>> {
    override fun accept(t: Pair<RideStopsManager.TrackedStop, Boolean>) = logDriverRequestToOnboardPickup(t)

    private fun logDriverRequestToOnboardPickup(t: Pair<RideStopsManager.TrackedStop, Boolean>) {
        Logger.logFormat("driverRequestToOnboardPickup {}", t)
    }
}
