/*
 * Passes when the Stop and the tracked stop's Stop have equal uuid values, compared with Kotlin
 * equality.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop
import unnamed.RideStopsManager.TrackedStop

object SameStopFilter : Predicate<Pair<Stop, TrackedStop>> {
    override fun test(it: Pair<Stop, TrackedStop>): Boolean = it.first.uuid == it.second.stop.uuid
}
