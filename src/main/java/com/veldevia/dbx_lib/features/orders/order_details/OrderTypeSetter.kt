/*
 * Lets a view model receive the order details type, with a scheduler defaulting to
 * SchedulerProvider's default.
 */
package com.veldevia.dbx_lib.features.orders.order_details

import unnamed.BaseViewModel
import io.reactivex.rxjava3.core.Scheduler as Scheduler2
import unnamed.SchedulerProvider

    interface OrderTypeSetter : BaseViewModel {
        fun setOrderType(
            type: OrderDetailsType,
            scheduler: Scheduler2 = SchedulerProvider.getDefault(),
        )
    }
