/*
 * Contract for types that expose a list of deliveries.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.Delivery

interface DeliverableAction {
    val deliveries: List<Delivery>
}
