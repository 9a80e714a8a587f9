package com.veldevia.dbx.android.activities.offer

import com.veldevia.dbx.android.activities.OfferActivity

/** Which offer the offer screen shows: the current order's or the upcoming (ADR) one. */
enum class OfferType {
    CURRENT,
    UPCOMING;

    companion object {
        /** The type an ORDER_TYPE_EXTRA value names; anything else is the current order's. */
        fun parse(value: String): OfferType =
            if (value == OfferActivity.ORDER_TYPE_UPCOMING_EXTRA) UPCOMING else CURRENT
    }
}
