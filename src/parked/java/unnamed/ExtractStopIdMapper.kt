package unnamed

import unnamed.StopsTracker.NextStopInfo

/**
 * Keeps the String half of the pair and drops the stop info.
 */
object ExtractStopIdMapper : Function<Pair<String, NextStopInfo>, String> {
    override fun apply(it: Pair<String, NextStopInfo>): String {
        return it.first
    }
}
