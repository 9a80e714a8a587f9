/*
 * Filter that passes every integer except 2, including zero and negative values.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
object NotValueTwoCheck :
    FilterPredicate<Int> {
    override fun test(t: Int): Boolean {
        return t != 2
    }
}
