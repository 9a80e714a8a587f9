package unnamed

import io.reactivex.rxjava3.functions.Predicate

object NegatedFlagPredicate : Predicate<kotlin.Boolean> {
    /**
     * Passes false and drops true, the same rule as NegatedFlagFilter.
     */
    override fun test(it: kotlin.Boolean): kotlin.Boolean {
        return !it
    }
}
