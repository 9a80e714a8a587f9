package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate that unboxes a Boolean value for filtering.
 */
internal object BooleanUnboxer : Predicate<Boolean?> {
    /**
     * A null input throws NullPointerException; only true passes, false fails.
     */
    override fun test(it: Boolean?): Boolean = it!!
}
