/*
 * Passes only the integer 1999; null and every other value fail.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object IntegerEq1999Predicate : Predicate<Int?> {

    override fun test(it: Int?): Boolean = it != null && it == 1999
}
