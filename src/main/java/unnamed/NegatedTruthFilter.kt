package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a Boolean only when it is false. True values are filtered out.
 */
object NegatedTruthFilter : Predicate<kotlin.Boolean> {
    override fun test(it: kotlin.Boolean): kotlin.Boolean {
        return !it
    }
}
