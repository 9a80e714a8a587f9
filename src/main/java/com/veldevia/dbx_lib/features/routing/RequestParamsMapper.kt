/*
 * Builds the update-ETA request parameters from an order and a triple of flag, Long pair and Int.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.Order
import kotlin.Pair
import kotlin.Triple

/**
 * Creates request parameters for the eta update API from the order and the combined values.
 */
object RequestParamsMapper :
    MapFunction<Pair<Triple<Boolean, Pair<Long, Long>, Int>, Order>, ETARepository.UpdateEtaParams?> {
    fun toRequestParams(mutablePair: Pair<Triple<Boolean, Pair<Long, Long>, Int>, Order>): ETARepository.UpdateEtaParams {
        // The order id, the first Long of the inner pair, the triple's Int and an active flag
        // derived from the order status are used; the triple's Boolean and the second Long are
        // ignored.
        return ETARepository.UpdateEtaParams(
            mutablePair.second.id,
            mutablePair.first.second.first,
            mutablePair.first.third,
            Order.OrderStatus.isOrderActive(mutablePair.second.status)
        )
    }

    override fun apply(t: Pair<Triple<Boolean, Pair<Long, Long>, Int>, Order>): ETARepository.UpdateEtaParams? =
        toRequestParams(t)
}
