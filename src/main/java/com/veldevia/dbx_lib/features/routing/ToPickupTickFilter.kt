package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode

/**
 * Filters interval ticks when the repository is in pickup navigation mode.
 */
class ToPickupTickFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<Long> {

    /**
     * Depends only on the mode fixed at construction; the tick value is ignored, so every tick
     * passes or none does.
     */
    fun isToPickup(tick: Long): Boolean = mode === NavigationMode.TO_PICKUP

    override fun test(t: Long): Boolean = isToPickup(t)
}
