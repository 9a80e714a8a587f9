/*
 * Returns the triple from a ZoneEvent-triple pair, the same result as PresenceTripleSelector.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.ZoneEvent

internal object ZoneTripleSelector {
    fun selectZoneTriple(it: Pair<ZoneEvent, Triple<Int, String, Int>>): Triple<Int, String, Int> =
        it.second
}
