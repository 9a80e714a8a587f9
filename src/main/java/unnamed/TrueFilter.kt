package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes only true values by using each Boolean itself as the test result.
 */
object TrueFilter : Predicate<kotlin.Boolean> {
    override fun test(it: kotlin.Boolean): kotlin.Boolean {
        return it
    }
}
