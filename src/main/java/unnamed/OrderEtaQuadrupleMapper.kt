package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import kotlin.Triple

object OrderEtaQuadrupleMapper : Function<
    Triple<Triple<Pair<Unit, DriverReactionData>, Boolean, Order>, EstimatedTimeArrival, EstimatedTimeArrival>,
    Quadruple<Boolean, Order, EstimatedTimeArrival, EstimatedTimeArrival>> {
    /**
     * Keeps the Boolean and Order from the inner triple plus both ETAs in order, discarding the
     * Unit and DriverReactionData pair.
     */
    override fun apply(it: Triple<Triple<Pair<Unit, DriverReactionData>, Boolean, Order>, EstimatedTimeArrival, EstimatedTimeArrival>): Quadruple<Boolean, Order, EstimatedTimeArrival, EstimatedTimeArrival> {
        return Quadruple(
            it.first.second,
            it.first.third,
            it.second,
            it.third,
        )
    }
}
