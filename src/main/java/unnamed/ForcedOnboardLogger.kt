/*
 * Writes a fixed forced-onboard line for each pair; neither the flag nor the stop is logged.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer
import unnamed.RideStopsManager.TrackedStop

object ForcedOnboardLogger : Consumer<Pair<Boolean, TrackedStop>> {
    override fun accept(it: Pair<Boolean, TrackedStop>) = log("driver forced to onboard")
}
