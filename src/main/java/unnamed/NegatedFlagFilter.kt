/*
 * Lets each false value through and drops every true value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object NegatedFlagFilter : Predicate<kotlin.Boolean> {
    override fun test(it: kotlin.Boolean): kotlin.Boolean {
        return !it
    }
}
