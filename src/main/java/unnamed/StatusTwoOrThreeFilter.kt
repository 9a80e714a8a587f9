/*
 * RxJava predicate that passes only the Int values 2 and 3 and drops every other value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object StatusTwoOrThreeFilter : Predicate<Int> {
    override fun test(t: Int): Boolean = isStatusTwoOrThree(t)
    fun isStatusTwoOrThree(it: Int) = it == 2 || it == 3
}
