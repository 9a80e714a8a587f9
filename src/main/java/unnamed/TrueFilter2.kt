/*
 * Identity predicate that passes a Boolean exactly when it is true.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object TrueFilter2 : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
