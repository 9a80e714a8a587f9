/*
 * Reduces a stop-flag pair, order and location triple to a stop and order pair, dropping the flag
 * and location, e.g. ((s, true), o, loc) becomes (s, o).
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import android.location.Location
import com.veldevia.dbx_lib.model.Order

internal object StopOrderPairMapper : Function<Triple<Pair<RideStopsManager.TrackedStop, Boolean>, Order, Location>, Pair<RideStopsManager.TrackedStop, Order>> {
    override fun apply(t: Triple<Pair<RideStopsManager.TrackedStop, Boolean>, Order, Location>) = toStopOrderPair(t)

    private fun toStopOrderPair(t: Triple<Pair<RideStopsManager.TrackedStop, Boolean>, Order, Location>) =
            Pair(t.first.first, t.second)
}
