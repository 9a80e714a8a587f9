/*
 * RxJava predicate that keeps only accept responses whose ok() returns true.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import unnamed.AcceptResponse
import io.reactivex.rxjava3.functions.Predicate

object OkResultFilter : Predicate<AcceptResponse> {
    override fun test(it: AcceptResponse): Boolean {
        return it.ok()
    }
}
