/*
 * Returns the first element of the pair unchanged. The AcceptParams, Boolean and ETA triple passes
 * on as it is, and the FlagResult paired with it is discarded, so nothing downstream can read that
 * result.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object TripleFromPairMapper :
    Function<Pair<Triple<AcceptParams, Boolean, EstimatedTimeArrival>, FlagResult>, Triple<AcceptParams, Boolean, EstimatedTimeArrival>> {

    override fun apply(it: Pair<Triple<AcceptParams, Boolean, EstimatedTimeArrival>, FlagResult>): Triple<AcceptParams, Boolean, EstimatedTimeArrival> =
        it.first
}
