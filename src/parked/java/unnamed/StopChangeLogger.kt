package unnamed

import unnamed.StopPointManager.StopChangeResult

object StopChangeLogger : YX<StopChangeResult> {
    override fun accept(it: StopChangeResult) = log("onStopsChanged type: {}", it)
}
