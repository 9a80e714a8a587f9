package unnamed

import com.veldevia.dbx_lib.model.StopsSettings
import unnamed.StopPointManager.TrackedStop

/**
 * Null when the settings hold no planned radius, so callers must handle null.
 */
object PlannedRadiusMapper : FH0<Pair<StopsSettings, TrackedStop>, Int?> {
    override fun apply(it: Pair<StopsSettings, TrackedStop>): Int? =
        it.first.plannedStopRadiusInMeters
}
