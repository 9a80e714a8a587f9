package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.Order

/**
 * Extracts the order component from a pair that groups payload and order data.
 */
object PairOrderSelector : MapFunction<Pair<Any?, Order>, Order> {
    fun selectOrder(mutablePair: Pair<Any?, Order>): Order = mutablePair.second

    override fun apply(t: Pair<Any?, Order>): Order = selectOrder(t)
}
