package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrderDetails
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate: returns true for future-order details that have an error message or no details.
 * @see Predicate
 */
object InvalidOrderFilter : Predicate<FutureOrderDetails> {
    /**
     * Exact negation of ValidOrderFilter. A null or empty error message counts as no error.
     */
    override fun test(it: FutureOrderDetails): Boolean =
        !it.errorMessage.isNullOrEmpty() || it.details == null
}
