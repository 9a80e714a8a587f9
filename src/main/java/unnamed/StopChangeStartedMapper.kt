/*
 * Ignores the incoming Boolean, true and false alike, and emits a newly built StopsCountChanged
 * result every time.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.RideStopsManager.StopChangeResult

object StopChangeStartedMapper : Function<Boolean, StopChangeResult.StopsCountChanged> {
    override fun apply(it: Boolean): StopChangeResult.StopsCountChanged =
        StopChangeResult.StopsCountChanged()
}
