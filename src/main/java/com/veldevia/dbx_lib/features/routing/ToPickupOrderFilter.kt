package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.Order

/**
 * Allows only orders that should be navigated to the pickup location.
 */
class ToPickupOrderFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<Order> {

    /**
     * The order is ignored; every order passes only while the construction-time mode is TO_PICKUP.
     */
    fun isToPickup(order: Order): Boolean = mode === NavigationMode.TO_PICKUP

    override fun test(t: Order): Boolean = isToPickup(t)
}
