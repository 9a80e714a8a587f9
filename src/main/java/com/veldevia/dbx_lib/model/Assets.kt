package com.veldevia.dbx_lib.model

import com.google.gson.annotations.SerializedName

/**
 * The server's assets of the driver's region, loaded at startup and kept in the driver
 * preferences: the restriction dialogs by restriction type and the future-orders popup texts.
 */
class Assets {
    @SerializedName("restrictions")
    val restrictions: List<RestrictionConfiguration> = emptyList()

    @SerializedName("future_orders")
    val futureOrders: FutureOrders = FutureOrders()

    /** The texts of the popups shown when a future order is over the driver's rank or zone limit. */
    class FutureOrders {
        @SerializedName("ranking_limitation_popup_message")
        val rankingLimitationPopupMessage: String = ""

        @SerializedName("zone_limitation_popup_message")
        val zoneLimitationPopupMessage: String = ""
    }
}
