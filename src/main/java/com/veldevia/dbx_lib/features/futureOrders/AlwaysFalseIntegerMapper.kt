/*
 * Rx mapping function that turns every Int it receives into false.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function

internal object AlwaysFalseIntegerMapper : Function<Int, Boolean> {
    override fun apply(it: Int) = false
}
