/*
 * Returns the triple from a ZoneEvent-triple pair and discards the event.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.ZoneEvent

internal object PresenceTripleSelector {
    fun selectPresenceTriple(it: Pair<ZoneEvent, Triple<Int, String, Int>>): Triple<Int, String, Int> =
        it.second
}
