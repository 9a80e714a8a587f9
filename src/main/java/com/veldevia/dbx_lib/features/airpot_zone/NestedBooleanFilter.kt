/*
 * Reads the Boolean nested in the first pair: ((true, "x"), triple) gives true.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object NestedBooleanFilter {
    fun isFlaggedTrue(it: Pair<Pair<Boolean, String>, Triple<Int, String, Int>>): Boolean =
        it.first.first
}
