package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode

/**
 * Filters interval ticks when navigation is not in pickup mode.
 */
class NonPickupTickFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<Long> {

    /**
     * The tick is ignored; this is the exact complement of ToPickupTickFilter for the same mode.
     */
    fun isNotToPickup(tick: Long): Boolean = mode !== NavigationMode.TO_PICKUP

    override fun test(t: Long): Boolean = isNotToPickup(t)
}
