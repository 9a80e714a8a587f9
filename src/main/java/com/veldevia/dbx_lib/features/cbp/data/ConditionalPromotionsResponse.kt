/*
 * Gson-mapped reply holding a list of conditional promotions under "data". Its empty and error
 * factories mirror those of the active-promotions response, but this reply has no channel field.
 */
package com.veldevia.dbx_lib.features.cbp.data

import unnamed.ArrayUtils
import unnamed.BaseResponse
import com.google.gson.annotations.SerializedName as ConfigKey

data class ConditionalPromotionsResponse(
    @field:ConfigKey("data") val data: ConditionalPromotionsData = ConditionalPromotionsData(ArrayUtils.emptyList())
) : BaseResponse() {
    /**
     * Shortcut to the nested list, so callers can skip the data wrapper.
     */
    val promotions get() = data.conditionalPromotions

    companion object {
        fun empty() = ConditionalPromotionsResponse(data = ConditionalPromotionsData(ArrayUtils.emptyList()))
        /**
         * Returns an empty list plus the throwable stored through the inherited setter.
         */
        fun error(throwable: Throwable): ConditionalPromotionsResponse {
            return empty().apply { setThrowable(throwable) }
        }
    }
}
