package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrderDetails
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate: returns true for future-order details that have no error message and non-null details.
 * @see Predicate
 */
object ValidOrderFilter : Predicate<FutureOrderDetails> {
    /**
     * Both conditions must hold: the error message is null or empty, and details is non-null.
     */
    override fun test(it: FutureOrderDetails): Boolean =
        it.errorMessage.isNullOrEmpty() && it.details != null
}
