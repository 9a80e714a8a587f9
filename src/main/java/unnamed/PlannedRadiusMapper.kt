/*
 * Returns the settings' planned stop radius, which can be null, and ignores the tracked stop in
 * the pair.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.StopsSettings
import unnamed.RideStopsManager.TrackedStop

object PlannedRadiusMapper : Function<Pair<StopsSettings, TrackedStop>, Int?> {
    override fun apply(it: Pair<StopsSettings, TrackedStop>): Int? =
        it.first.plannedStopRadiusInMeters
}
