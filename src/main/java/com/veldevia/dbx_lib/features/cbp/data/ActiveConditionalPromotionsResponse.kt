/*
 * Gson-mapped reply carrying a channel name and a list of conditional promotions, with factories
 * for an empty instance or one that also holds a failure.
 */
package com.veldevia.dbx_lib.features.cbp.data

import unnamed.ArrayUtils
import unnamed.BaseResponse
import com.google.gson.annotations.SerializedName as ConfigKey

data class ActiveConditionalPromotionsResponse(
    @field:ConfigKey("channel") val pubNubChannel: String = "",
    @field:ConfigKey("data") val data: ConditionalPromotionsData = ConditionalPromotionsData(ArrayUtils.emptyList())
) : BaseResponse() {
    companion object {
        fun empty() = ActiveConditionalPromotionsResponse(
            pubNubChannel = "",
            data = ConditionalPromotionsData(ArrayUtils.emptyList())
        )

        /**
         * Builds the empty value and hands the throwable to the inherited setThrowable, so callers
         * get an empty list rather than null.
         */
        fun error(throwable: Throwable): ActiveConditionalPromotionsResponse {
            return empty().apply { setThrowable(throwable) }
        }
    }
}
