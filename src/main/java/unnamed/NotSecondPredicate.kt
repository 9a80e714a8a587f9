/*
 * Passes an (eta, flag) pair only when the flag is false, the exact complement of
 * SecondTruePredicate.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object NotSecondPredicate : Predicate<Pair<EstimatedTimeArrival, Boolean>> {

    override fun test(it: Pair<EstimatedTimeArrival, Boolean>): Boolean = !it.second
}
