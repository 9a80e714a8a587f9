/*
 * Returns the triple from a MainAction-triple pair, the same result as MainActionStatusSelector.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object MainActionTripleSelector {
    fun selectTriple(it: Pair<MainAction, Triple<Int, String, Int>>): Triple<Int, String, Int> =
        it.second
}
