package unnamed

import com.veldevia.dbx_lib.model.Stop
import com.veldevia.dbx_lib.model.StopsSettings
import unnamed.StopPointManager.TrackedStop

/**
 * The inverse of OriginStopFilter's test, applied to the stop half of the pair.
 */
object NotOriginStopFilter : a42<Pair<StopsSettings, TrackedStop>> {
    override fun d(it: Pair<StopsSettings, TrackedStop>): Boolean =
        it.second.stopType != Stop.StopType.ORIGIN
}
