package unnamed

import unnamed.StopPointManager.TrackedStop

object StopArrivalConsumer : YX<Pair<TrackedStop, Boolean>> {
    override fun accept(it: Pair<TrackedStop, Boolean>) = Unit
}
