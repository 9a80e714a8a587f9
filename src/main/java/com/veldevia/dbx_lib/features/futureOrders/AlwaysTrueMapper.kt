package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function

/**
 * Mapper that always returns true regardless of input.
 */
internal object AlwaysTrueMapper : Function<Any, Boolean> {
    /**
     * Input is ignored, so every value, of any type, becomes true.
     */
    override fun apply(it: Any) = true
}
