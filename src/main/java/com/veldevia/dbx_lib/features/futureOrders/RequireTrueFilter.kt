/*
 * Rx predicate that passes true and drops false, while a null value throws.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate

internal object RequireTrueFilter : Predicate<Boolean> {
    override fun test(b: Boolean?) = b!!
}
