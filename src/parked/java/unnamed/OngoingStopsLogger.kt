package unnamed

import unnamed.StopPointManager.TrackedStop

object OngoingStopsLogger : YX<List<TrackedStop>> {
    override fun accept(it: List<TrackedStop>) = log("on going stops: {}", it)
}
