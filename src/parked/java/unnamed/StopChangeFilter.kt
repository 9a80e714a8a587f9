package unnamed

import unnamed.StopPointManager.StopChangeResult

/**
 * Lets only these two kinds through; every other StopChangeResult is dropped.
 */
object StopChangeFilter : a42<StopChangeResult> {
    override fun d(it: StopChangeResult): Boolean =
        it is StopChangeResult.StopsCountChanged || it is StopChangeResult.LastStopChanged
}
