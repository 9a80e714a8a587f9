/*
 * Returns the Int-String-Int triple from a Boolean-triple pair and drops the Boolean.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object BooleanStatusSelector {
    fun selectBooleanTriple(it: Pair<Boolean, Triple<Int, String, Int>>): Triple<Int, String, Int> =
        it.second
}
