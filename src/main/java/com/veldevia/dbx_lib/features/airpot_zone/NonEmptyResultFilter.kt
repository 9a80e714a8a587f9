/*
 * True only when checkout succeeded and its URL has at least one character.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.CheckoutLinks

internal object NonEmptyResultFilter {
    fun hasNonEmptyResult(it: CheckoutLinks): Boolean =
        it.ok() && it.checkoutUrl.isNotEmpty()
}
