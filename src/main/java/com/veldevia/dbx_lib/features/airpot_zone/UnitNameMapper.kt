/*
 * Reads the unit name from a payment result without checking ok() first.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.PaymentResult

internal object UnitNameMapper {
    fun extractUnitName(it: PaymentResult): String =
        it.unitName
}
