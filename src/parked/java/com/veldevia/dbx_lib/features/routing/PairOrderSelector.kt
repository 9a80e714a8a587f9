package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.model.Order
import unnamed.MapFunction

/**
 * Extracts the order component from a pair that groups payload and order data.
 */
object PairOrderSelector : MapFunction<Pair<Any?, Order>, Order> {
    fun selectOrder(mutablePair: Pair<Any?, Order>): Order = mutablePair.second

    override fun apply(t: Pair<Any?, Order>): Order = selectOrder(t)
}
