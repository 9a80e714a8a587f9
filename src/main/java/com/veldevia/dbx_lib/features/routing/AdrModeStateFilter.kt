package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode

/**
 * Filters repository result states that belong to the ADR navigation mode.
 */
class AdrModeStateFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<ETARepository.EtaResult> {

    /**
     * The state is ignored; the result depends only on the mode fixed at construction.
     */
    fun isAdrMode(state: ETARepository.EtaResult): Boolean = mode === NavigationMode.ADR

    override fun test(t: ETARepository.EtaResult): Boolean = isAdrMode(t)
}
