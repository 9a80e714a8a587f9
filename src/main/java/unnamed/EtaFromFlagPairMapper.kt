/*
 * Keeps the EstimatedTimeArrival from an (eta, flag) pair and drops the Boolean, so any test on
 * the flag must come before it.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object EtaFromFlagPairMapper : Function<Pair<EstimatedTimeArrival, Boolean>, EstimatedTimeArrival> {

    override fun apply(it: Pair<EstimatedTimeArrival, Boolean>): EstimatedTimeArrival = it.first
}
