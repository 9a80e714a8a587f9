/*
 * Builds a NextStopInfo from a nested tuple of stop, flag and order, plus a float and a location,
 * converting the order through toStopOrderData.
 */
package unnamed

import android.location.Location
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.functions.Function

internal object StopOrderDataCombiner : Function<Triple<Triple<RideStopsManager.TrackedStop, Boolean, Order>, Float, Location>, RideStopsManager.NextStopInfo> {
    override fun apply(t: Triple<Triple<RideStopsManager.TrackedStop, Boolean, Order>, Float, Location>) =
            combineStopOrderData(t)

    /**
     * Arguments go in as stop, flag, the float, the converted order data, then location, so the
     * float moves ahead of the order data.
     */
    private fun combineStopOrderData(t: Triple<Triple<RideStopsManager.TrackedStop, Boolean, Order>, Float, Location>) =
            RideStopsManager.NextStopInfo(t.first.first,
                    t.first.second,
                    t.second,
                    t.first.third.toStopOrderData(),
                    t.third)
}
