/*
 * Returns the triple from a MainAction-triple pair and drops the action.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object MainActionStatusSelector {
    fun selectActionTriple(it: Pair<MainAction, Triple<Int, String, Int>>): Triple<Int, String, Int> =
        it.second
}
