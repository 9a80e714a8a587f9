package unnamed

import com.veldevia.dbx_lib.model.Stop
import unnamed.StopsTracker.TrackedStop

/**
 * Enum constants are singletons, so identity comparison matches equality here.
 */
object NotDepartedFilter : Predicate<TrackedStop> {
    override fun test(it: TrackedStop): Boolean {
        return it.stopStatus !== Stop.StopStatus.DEPARTED
    }
}
