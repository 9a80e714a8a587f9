/*
 * Carries the claim's info plus the status string sent to the server.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.request

import com.google.gson.annotations.SerializedName

class Shift(
    @SerializedName("info") val info: Info,
    @SerializedName("status") val status: String
)
