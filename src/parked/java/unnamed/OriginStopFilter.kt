package unnamed

import com.veldevia.dbx_lib.model.Stop
import unnamed.StopPointManager.TrackedStop

/**
 * Keeps pairs whose stop is the origin, whatever the distance.
 */
object OriginStopFilter : a42<Pair<Float, TrackedStop>> {
    override fun d(it: Pair<Float, TrackedStop>): Boolean =
        it.second.stopType == Stop.StopType.ORIGIN
}
