package unnamed

import unnamed.StopsTracker.NextStopInfo

/**
 * Keeps infos where isInStopRadius is false, the same test as StopNotEndedFilter.
 */
object ActiveStopFilter : Predicate<NextStopInfo> {
    override fun test(it: NextStopInfo): Boolean {
        return !it.isInStopRadius
    }
}
