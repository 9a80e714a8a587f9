/*
 * True when a payment result succeeded and is not flagged.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.PaymentResult

internal object OkNotFlaggedFilter {
    fun isOkNotFlagged(it: PaymentResult): Boolean =
        it.ok() && !it.isFlagged
}
