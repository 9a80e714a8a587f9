/*
 * Filter that passes only the integer 2, the exact complement of NotValueTwoCheck.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
object TwoValueCheck :
    FilterPredicate<Int> {
    override fun test(t: Int): Boolean {
        return t == 2
    }
}
