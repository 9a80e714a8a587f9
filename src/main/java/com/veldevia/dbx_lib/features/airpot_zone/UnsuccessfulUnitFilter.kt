/*
 * True for any payment result whose ok() check fails.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.PaymentResult

internal object UnsuccessfulUnitFilter {
    fun isUnsuccessful(it: PaymentResult): Boolean =
        !it.ok()
}
