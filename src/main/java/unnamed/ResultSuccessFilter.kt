/*
 * Passes an OrderEtaResult only when its isSuccess flag is true.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object ResultSuccessFilter : Predicate<OrderEtaResult> {
    override fun test(it: OrderEtaResult): Boolean = it.isSuccess
}
