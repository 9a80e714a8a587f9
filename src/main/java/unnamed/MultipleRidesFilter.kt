/*
 * Passes a pair only when its Order has isMultipleRides set. The Boolean half is not checked.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object MultipleRidesFilter : Predicate<kotlin.Pair<kotlin.Boolean, com.veldevia.dbx_lib.model.Order>> {
    override fun test(it: kotlin.Pair<kotlin.Boolean, com.veldevia.dbx_lib.model.Order>): kotlin.Boolean {
        return it.component2().isMultipleRides
    }
}
