/*
 * Drops the leading Boolean from each pair and passes the mode, settings and order triple on
 * unchanged.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.Order

/**
 * Strips the leading flag from a pair, keeping the navigation settings triple.
 */
object NavigationTripleExtractor : MapFunction<Pair<Boolean, Triple<NavigationMode, ETARepository.EtaSettings, Order>>, Triple<NavigationMode, ETARepository.EtaSettings, Order>> {
    /**
     * The Boolean is not checked here, so any decision based on it must be made upstream, because
     * it is gone after this mapping.
     */
    fun extractTriple(mutablePair: Pair<Boolean, Triple<NavigationMode, ETARepository.EtaSettings, Order>>): Triple<NavigationMode, ETARepository.EtaSettings, Order> {
        return mutablePair.second
    }

    override fun apply(t: Pair<Boolean, Triple<NavigationMode, ETARepository.EtaSettings, Order>>): Triple<NavigationMode, ETARepository.EtaSettings, Order> =
        extractTriple(t)
}
