/*
 * Gson-mapped push payload holding the promotion status updates read from the "quests" key and an
 * animation flag that defaults to false.
 */
package com.veldevia.dbx_lib.features.cbp.data

import unnamed.ArrayUtils
import com.google.gson.annotations.SerializedName as ConfigKey

data class CBPStatusUpdatePushMessage(
    @field:ConfigKey("quests") val updates: List<PromotionStatusUpdateData> = ArrayUtils.emptyList(),
    @field:ConfigKey("animation") val shouldAnimate: Boolean = false
)
