/*
 * True when a payment result succeeded and is flagged.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.PaymentResult

internal object OkFlaggedFilter {
    fun isOkFlagged(it: PaymentResult): Boolean =
        it.ok() && it.isFlagged
}
