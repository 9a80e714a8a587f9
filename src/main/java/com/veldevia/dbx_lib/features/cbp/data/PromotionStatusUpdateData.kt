/*
 * Status update for one promotion as parsed by Gson: id, progress, a celebrate flag and an
 * eligibility code.
 */
package com.veldevia.dbx_lib.features.cbp.data

import com.google.gson.annotations.SerializedName as ConfigKey

data class PromotionStatusUpdateData(
    @ConfigKey("id") val id: Int,
    @ConfigKey("progress") val progress: Int,
    @ConfigKey("celebrate") val celebrate: Boolean,
    @ConfigKey("eligibility") val eligibility: Int,
)
