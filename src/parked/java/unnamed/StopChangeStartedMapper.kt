package unnamed

import unnamed.StopPointManager.StopChangeResult

/**
 * The incoming flag is ignored; every value yields a new StopsCountChanged.
 */
object StopChangeStartedMapper : FH0<Boolean, StopChangeResult.StopsCountChanged> {
    override fun apply(it: Boolean): StopChangeResult.StopsCountChanged =
        StopChangeResult.StopsCountChanged()
}
