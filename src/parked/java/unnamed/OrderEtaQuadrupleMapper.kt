package unnamed

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import kotlin.Triple

object OrderEtaQuadrupleMapper : FH0<
    Triple<Triple<Pair<MR2, DriverReactionData>, Boolean, Order>, EstimatedTimeArrival, EstimatedTimeArrival>,
    Quadruple<Boolean, Order, EstimatedTimeArrival, EstimatedTimeArrival>> {
    /**
     * Keeps the Boolean and Order from the inner triple plus both ETAs in order, discarding the
     * MR2 and DriverReactionData pair.
     */
    override fun apply(it: Triple<Triple<Pair<MR2, DriverReactionData>, Boolean, Order>, EstimatedTimeArrival, EstimatedTimeArrival>): Quadruple<Boolean, Order, EstimatedTimeArrival, EstimatedTimeArrival> {
        return Quadruple(
            it.first.second,
            it.first.third,
            it.second,
            it.third,
        )
    }
}
