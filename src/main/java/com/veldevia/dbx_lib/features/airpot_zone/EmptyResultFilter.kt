/*
 * True when checkout failed or returned an empty URL, the exact opposite of NonEmptyResultFilter.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.CheckoutLinks

internal object EmptyResultFilter {
    fun isEmptyResult(it: CheckoutLinks): Boolean =
        !it.ok() || it.checkoutUrl.isEmpty()
}
