package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Lets each true value through and drops every false one.
 */
object TruthyFilter : Predicate<kotlin.Boolean> {
    override fun test(it: kotlin.Boolean): kotlin.Boolean {
        return it
    }
}
