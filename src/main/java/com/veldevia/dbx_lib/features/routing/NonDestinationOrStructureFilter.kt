package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.Order

/**
 * Passes unless routing to the destination with an order that has stop points but lacks the new structure.
 */
class NonDestinationOrStructureFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<Pair<Long, Order>> {

    /**
     * Any mode other than TO_DESTINATION always passes. In TO_DESTINATION the rule is the same as
     * StopPointsOrNewStructureFilter. The Long in the pair is never read.
     */
    fun isEligible(mutablePair: Pair<Long, Order>): Boolean {
        return mode !== NavigationMode.TO_DESTINATION
                || !mutablePair.second.hasStopPoints()
                || mutablePair.second.isNewOrderStructure
    }

    override fun test(t: Pair<Long, Order>): Boolean = isEligible(t)
}
