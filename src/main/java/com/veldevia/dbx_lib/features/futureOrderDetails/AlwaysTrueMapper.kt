/*
 * Maps any emitted value to true, discarding the value itself.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import io.reactivex.rxjava3.functions.Function

object AlwaysTrueMapper : Function<Any, Boolean> {
    override fun apply(ignore: Any): Boolean = true
}
