/*
 * Picks the larger of the settings' force-resume radius and the incoming Int; for example, 50 and
 * 120 give 120.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.StopsSettings
import kotlin.math.max

object ForceResumeRadiusMapper : Function<Pair<StopsSettings, Int>, Int> {
    override fun apply(it: Pair<StopsSettings, Int>): Int =
        max(it.first.forceResumeRadiusInMeter, it.second)
}
