package unnamed

import unnamed.StopPointManager.TrackedStop

object DriverRequestLogger : YX<Pair<TrackedStop, Boolean>> {
    override fun accept(it: Pair<TrackedStop, Boolean>) = log("driverRequestToDepartStopPoint {}", it)
}
