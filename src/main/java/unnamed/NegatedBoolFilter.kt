/*
 * Passes only false values by using the inverted Boolean as the test result.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object NegatedBoolFilter : Predicate<kotlin.Boolean> {
    override fun test(it: kotlin.Boolean): kotlin.Boolean {
        return !it
    }
}
