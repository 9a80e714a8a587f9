package unnamed

import com.veldevia.dbx_lib.model.Stop
import unnamed.StopPointManager.TrackedStop

/**
 * All four conditions must hold; any single false rejects the stop.
 */
object ArrivedStopFilter : a42<TrackedStop> {
    override fun d(it: TrackedStop): Boolean =
        it.stopType == Stop.StopType.ON_GOING && it.isReachedRadius && it.stopStatus == Stop.StopStatus.ARRIVED && it.hasAddedTime
}
