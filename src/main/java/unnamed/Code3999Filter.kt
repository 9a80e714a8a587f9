/*
 * Passes a nullable Int only when it equals 3999; null never passes.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object Code3999Filter : Predicate<Int?> {
    override fun test(it: Int?): Boolean = it == 3999
}
