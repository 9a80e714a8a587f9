/*
 * Passes a Boolean item only when it is true; false items are dropped.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object BooleanIdentityFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it
}
