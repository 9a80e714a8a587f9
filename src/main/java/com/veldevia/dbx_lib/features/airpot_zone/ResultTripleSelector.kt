/*
 * Returns the triple from a checkout-triple pair and discards the checkout links.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.CheckoutLinks

internal object ResultTripleSelector {
    fun selectResultTriple(it: Pair<CheckoutLinks, Triple<Int, String, Int>>): Triple<Int, String, Int> =
        it.second
}
