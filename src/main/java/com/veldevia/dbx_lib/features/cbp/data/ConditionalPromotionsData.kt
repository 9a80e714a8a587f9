/*
 * Wraps the promotion list that Gson reads from the "quests" key.
 */
package com.veldevia.dbx_lib.features.cbp.data

import com.google.gson.annotations.SerializedName as ConfigKey

data class ConditionalPromotionsData(
    @field:ConfigKey("quests") val conditionalPromotions: List<ConditionalPromotion>
)
