/*
 * Passes an (eta, flag) pair only when the flag is true, the exact complement of
 * NotSecondPredicate.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object SecondTruePredicate : Predicate<Pair<EstimatedTimeArrival, Boolean>> {

    override fun test(it: Pair<EstimatedTimeArrival, Boolean>): Boolean = it.second
}
