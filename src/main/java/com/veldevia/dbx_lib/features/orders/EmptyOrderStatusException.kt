/*
 * Signals an order received with an empty status, keeping its id and trigger.
 */
package com.veldevia.dbx_lib.features.orders

class EmptyOrderStatusException(val orderId: Int, trigger: String) :
    Exception("Received from server Order with empty status. orderId: $orderId trigger: $trigger")
