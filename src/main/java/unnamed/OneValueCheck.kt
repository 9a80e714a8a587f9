/*
 * Filter that passes only the integer 1; every other value is dropped.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

object OneValueCheck :
    FilterPredicate<Int> {
    override fun test(t: Int): Boolean {
        return t == 1
    }
}
