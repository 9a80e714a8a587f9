package unnamed

import com.veldevia.dbx_lib.model.Order
import unnamed.StopPointManager.NextStopInfo
import unnamed.StopPointManager.TrackedStop

/**
 * The trigger event and order are ignored; only the stop is taken.
 */
object StopPointFromTripleMapper : FH0<Triple<TriggerEvent, NextStopInfo, Order>, TrackedStop> {
    override fun apply(it: Triple<TriggerEvent, NextStopInfo, Order>): TrackedStop = it.second.stop
}
