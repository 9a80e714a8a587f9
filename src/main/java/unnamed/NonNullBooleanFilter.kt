/*
 * Passes a nullable Boolean only when it is true; null throws NullPointerException.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
object NonNullBooleanFilter : Predicate<Boolean?> {
    override fun test(b: Boolean?): Boolean {
        return b!!
    }
}
