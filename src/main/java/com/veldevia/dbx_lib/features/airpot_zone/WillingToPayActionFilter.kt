/*
 * True only for MainAction.WILLING_TO_PAY; every other action fails.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object WillingToPayActionFilter {
    fun isWillingToPay(action: MainAction): Boolean =
        action == MainAction.WILLING_TO_PAY
}
