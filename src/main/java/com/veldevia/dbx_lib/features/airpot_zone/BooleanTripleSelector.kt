/*
 * Returns the triple from a Boolean-triple pair, the same result as BooleanStatusSelector.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object BooleanTripleSelector {
    fun selectStatusTriple(it: Pair<Boolean, Triple<Int, String, Int>>): Triple<Int, String, Int> =
        it.second
}
