/*
 * Pulls the restrictions list out of a future orders response without checking whether that
 * response succeeded.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.Restriction
import io.reactivex.rxjava3.functions.Function
import unnamed.FutureOrdersResponse

/**
 * Mapper that extracts restrictions list from response.
 */
internal object RestrictionsMapper : Function<FutureOrdersResponse, List<Restriction>> {
    override fun apply(it: FutureOrdersResponse) = it.restrictions
}
