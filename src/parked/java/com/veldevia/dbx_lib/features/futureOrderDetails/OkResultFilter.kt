package com.veldevia.dbx_lib.features.futureOrderDetails

import unnamed.AcceptResponse
import unnamed.Predicate

/**
 * Passes only accept responses whose ok() returns true.
 */
object OkResultFilter : Predicate<AcceptResponse> {
    override fun test(it: AcceptResponse): Boolean {
        return it.ok()
    }
}
