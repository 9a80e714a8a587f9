/*
 * Maps a pair of String and NextStopInfo to its String and drops the info.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.RideStopsManager.NextStopInfo

object ExtractStopIdMapper : Function<Pair<String, NextStopInfo>, String> {
    override fun apply(it: Pair<String, NextStopInfo>): String {
        return it.first
    }
}
