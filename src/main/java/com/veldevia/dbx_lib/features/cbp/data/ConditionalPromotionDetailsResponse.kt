/*
 * Gson-mapped reply for a single conditional promotion, read from "data", which stays null when
 * the key is absent.
 */
package com.veldevia.dbx_lib.features.cbp.data

import unnamed.BaseResponse
import com.google.gson.annotations.SerializedName as ConfigKey

data class ConditionalPromotionDetailsResponse(
    @field:ConfigKey("data") val conditionalPromotion: ConditionalPromotion? = null
) : BaseResponse()
