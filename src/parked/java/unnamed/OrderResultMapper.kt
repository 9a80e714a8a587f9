package unnamed

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

object OrderResultMapper : FH0<
    Quadruple<Boolean, Order, EstimatedTimeArrival, EstimatedTimeArrival>,
    OrderEtaResult> {
    /**
     * Fields pass by position; both ETAs share a type, so swapping them compiles silently.
     */
    override fun apply(quadruple: Quadruple<Boolean, Order, EstimatedTimeArrival, EstimatedTimeArrival>): OrderEtaResult {
        val (isOrderTaken, order, upcomingEta, currentEta) = quadruple
        return OrderEtaResult(isOrderTaken, order, upcomingEta, currentEta)
    }
}
