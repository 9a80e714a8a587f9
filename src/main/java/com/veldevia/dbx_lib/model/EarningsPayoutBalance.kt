/*
 * Pairs a header title, read from the display_name key, with its list of balance items.
 */
package com.veldevia.dbx_lib.model

import com.google.gson.annotations.SerializedName as ConfigKey

data class EarningsPayoutBalance(
    @ConfigKey("display_name")
    val headerTitle: String,
    val items: List<EarningsPayoutBalanceItem>
)
