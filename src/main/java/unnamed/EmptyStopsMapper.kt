package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order

/**
 * Maps the remaining tracked stops to whether none are left
 */
internal object EmptyStopsMapper : Function<Pair<List<RideStopsManager.TrackedStop>, Order>, Boolean> {
    override fun apply(t: Pair<List<RideStopsManager.TrackedStop>, Order>) = isStopsEmpty(t)

    /**
     * True when no tracked stops remain; the Order plays no part.
     */
    private fun isStopsEmpty(t: Pair<List<RideStopsManager.TrackedStop>, Order>) = t.first.isEmpty()
}
