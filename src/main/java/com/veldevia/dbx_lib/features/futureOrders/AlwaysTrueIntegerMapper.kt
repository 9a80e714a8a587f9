/*
 * Rx mapping function that turns any Int, null included, into true.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function

internal object AlwaysTrueIntegerMapper : Function<Int, Boolean> {
    override fun apply(integer: Int?) = true
}
