/*
 * Rx mapping function that turns any value, even null, into -1.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function

internal
object MinusOneMapper : Function<Any, Int> {
    override fun apply(o: Any?) = -1
}
