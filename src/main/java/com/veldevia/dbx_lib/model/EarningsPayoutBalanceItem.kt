/*
 * One payout balance entry; Gson fills title from the JSON key "label".
 */
package com.veldevia.dbx_lib.model

import com.google.gson.annotations.SerializedName as ConfigKey

data class EarningsPayoutBalanceItem(
        @ConfigKey("label")
        val title: String,
        val value: Double
)
