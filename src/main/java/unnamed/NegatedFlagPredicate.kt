package unnamed

import io.reactivex.rxjava3.functions.Predicate

object NegatedFlagPredicate : Predicate<OrderEtaResult> {
    /**
     * Passes a dismissed offer that is not declined at the server (isSuccess false); the complement of ResultSuccessFilter.
     */
    override fun test(it: OrderEtaResult): kotlin.Boolean {
        return !it.isSuccess
    }
}
