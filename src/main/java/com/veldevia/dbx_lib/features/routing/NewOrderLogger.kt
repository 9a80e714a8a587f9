package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.Order
import unnamed.AppLogger

/**
 * Logs a new order together with the current order id.
 */
class NewOrderLogger constructor(
    private val currentId: Int,
) : ActionConsumer<Order> {

    /**
     * currentId is fixed at construction, so it can differ from the incoming order's id.
     */
    fun logNewOrder(order: Order) {
        AppLogger.logFormatted("on new order: {},  current id{}", order.id, currentId)
    }

    override fun accept(t: Order) = logNewOrder(t)
}
