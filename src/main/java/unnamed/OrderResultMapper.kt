/*
 * Copies the Boolean, Order and two EstimatedTimeArrival values of a Quadruple into an
 * OrderEtaResult; its input shape matches the output of OrderEtaQuadrupleMapper.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

object OrderResultMapper : Function<
    Quadruple<Boolean, Order, EstimatedTimeArrival, EstimatedTimeArrival>,
    OrderEtaResult> {
    override fun apply(quadruple: Quadruple<Boolean, Order, EstimatedTimeArrival, EstimatedTimeArrival>): OrderEtaResult {
        // Destructuring goes by position, and both ETAs share one type, so swapping them upstream
        // would compile yet swap upcomingEta and currentEta.
        val (isOrderTaken, order, upcomingEta, currentEta) = quadruple
        return OrderEtaResult(isOrderTaken, order, upcomingEta, currentEta)
    }
}
