/*
 * Keeps only the order from a pair whose first element bundles a Serializable value with an
 * EtaResult.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.Order
import java.io.Serializable

/**
 * Extracts the order component from a pair containing extra metadata.
 */
object PairOrderExtractor : MapFunction<Pair<Pair<Serializable, ETARepository.EtaResult>, Order>, Order> {
    /**
     * The nested Serializable and EtaResult are dropped without being read.
     */
    fun extractOrder(mutablePair: Pair<Pair<Serializable, ETARepository.EtaResult>, Order>): Order =
        mutablePair.second

    override fun apply(t: Pair<Pair<Serializable, ETARepository.EtaResult>, Order>): Order = extractOrder(t)
}
