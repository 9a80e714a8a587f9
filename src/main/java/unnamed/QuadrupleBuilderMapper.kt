/*
 * Reshapes a local-timeout tuple into a Quadruple of DriverReactionData, inner Boolean, ETA and
 * outer Boolean, in that order. The OrderLocalTimeOut event itself is dropped, and the inner
 * Boolean stays ahead of the outer one.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object QuadrupleBuilderMapper :
    Function<Triple<Triple<OrderEvent.OrderLocalTimeOut, DriverReactionData, Boolean>, EstimatedTimeArrival, Boolean>, Quadruple<DriverReactionData, Boolean, EstimatedTimeArrival, Boolean>> {

    override fun apply(it: Triple<Triple<OrderEvent.OrderLocalTimeOut, DriverReactionData, Boolean>, EstimatedTimeArrival, Boolean>): Quadruple<DriverReactionData, Boolean, EstimatedTimeArrival, Boolean> =
        Quadruple(it.first.second, it.first.third, it.second, it.third)
}
