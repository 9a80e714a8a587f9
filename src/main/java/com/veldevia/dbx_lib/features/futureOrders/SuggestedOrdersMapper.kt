/*
 * Narrows an order list to the suggested orders, keeping their input order.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrder

/**
 * Function: filters only orders that are marked as suggested.
 * @see Function
 */
object SuggestedOrdersMapper : Function<List<FutureBookingOrder>, List<FutureBookingOrder>> {
    override fun apply(it: List<FutureBookingOrder>): List<FutureBookingOrder> {
        // A new list is built and the input is left unchanged, and empty input or a list with no
        // suggested orders yields an empty list.
        val suggestedOrders = ArrayList<FutureBookingOrder>()
        for (order in it) {
            if (order.isSuggested) {
                suggestedOrders.add(order)
            }
        }
        return suggestedOrders
    }
}
