/*
 * Passes a TrackedStop unless its stopStatus is the same reference as Stop.StopStatus.DEPARTED.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop
import unnamed.RideStopsManager.TrackedStop

object NotDepartedFilter : Predicate<TrackedStop> {
    override fun test(it: TrackedStop): Boolean {
        return it.stopStatus !== Stop.StopStatus.DEPARTED
    }
}
