package unnamed

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import kotlin.Triple

object TimedResultMapper : FH0<
    Triple<Triple<MR2, Boolean, DriverReactionData>, Boolean, EstimatedTimeArrival>,
    Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival>> {
    /**
     * Drops the MR2 value. Example: ((m, true, r), false, eta) becomes (true, r, false, eta).
     */
    override fun apply(it: Triple<Triple<MR2, Boolean, DriverReactionData>, Boolean, EstimatedTimeArrival>): Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival> {
        return Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival>(
            it.first.second,
            it.first.third,
            it.second,
            it.third,
        )
    }
}
