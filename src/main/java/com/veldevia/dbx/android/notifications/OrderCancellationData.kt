package com.veldevia.dbx.android.notifications

import java.io.Serializable

/**
 * Serializable so it can be put into an Intent or Bundle extra. cancellationMessage may be null.
 */
class OrderCancellationData(
    val isUpcomingOrder: Boolean,
    val orderCategory: String,
    val cancellationMessage: String?
) : Serializable {

    /** A cancellation that came with its own message, shown instead of the generic text. */
    fun hasCustomMessage(): Boolean = !cancellationMessage.isNullOrEmpty()
}
