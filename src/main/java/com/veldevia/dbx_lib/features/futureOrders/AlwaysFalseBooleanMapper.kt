/*
 * Rx mapping function that turns any value, even null, into false.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function

internal object AlwaysFalseBooleanMapper : Function<Any, Boolean> {
    override fun apply(any: Any?) = false
}
