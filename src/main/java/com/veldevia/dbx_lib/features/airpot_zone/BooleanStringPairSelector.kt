/*
 * Keeps the Boolean-String half of the pair and drops the triple.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object BooleanStringPairSelector {
    fun selectStatusPair(it: Pair<Pair<Boolean, String>, Triple<Int, String, Int>>): Pair<Boolean, String> =
        it.first
}
